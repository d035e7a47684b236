package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.BSFRuntimeException;
import com.hp.sw.bto.security.authentication.AuthenticationService;
import com.hp.sw.bto.security.context.SecurityContextPopulator;
import com.hp.sw.bto.security.context.populator.BasicSecurityContextPopulator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The client to access the core services of BSF.
 * 
 */
public class BSFClient {
	
	private final SecurityContextPopulator contextPopulator;
	private final UserManagementService userManagementService;
	private final AuthenticationService authenticationService;
	private final String serverUrl;

	/**
	 * Creates new {@link BSFClient} with a default configuration.
	 */
	public BSFClient() {
		// Uses a BSFClientConf built with its no-argument constructor.
		this(new BSFClientConf());
	}

	/**
	 * Creates new {@link BSFClient} with specified configuration.
	 * 
	 * @param clientConf
	 *            the client configuration
	 */
	public BSFClient(BSFClientConf clientConf) {
		URL servicesUrl = null;
		// Only a malformed services URL is wrapped. It becomes a BSFRuntimeException, so the
		// client is never half-built.
		try {
			contextPopulator = new BasicSecurityContextPopulator(clientConf.getPopulators());
			userManagementService = clientConf.getUserManagementService();
			authenticationService = clientConf.getAuthenticationService();
			serverUrl = clientConf.getServerURL();
			servicesUrl = new URL(clientConf.getServicesURL());
		} catch (MalformedURLException e) {
			// throw std runtime exception to prevent client initialization
			throw new BSFRuntimeException(e);
		}

		// The SSL factory is installed only for an https services URL (case-insensitive) and a
		// non-null factory. setDefaultSSLSocketFactory is JVM-wide, so it affects every
		// HttpsURLConnection created afterwards in the process, not just this client.
		if (servicesUrl.getProtocol().equalsIgnoreCase("https")) {
			SSLSocketFactory sslSocketFactory = clientConf.getSSLSocketFactory();
			if (sslSocketFactory != null) {
				HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
			}
		}
	}

	/**
	 * Returns the security context populator.
	 */
	public SecurityContextPopulator getContextPopulator() {
		return contextPopulator;
	}

	/**
	 * Returns the user management service.
	 */
	public UserManagementService getUserManagerService() {
		return userManagementService;
	}

	/**
	 * Returns the authentication service.
	 */
	public AuthenticationService getAuthenticationService() {
		return authenticationService;
	}

	/**
	 * Returns the server url.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

}
