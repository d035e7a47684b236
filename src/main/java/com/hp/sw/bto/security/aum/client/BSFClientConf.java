package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.BSFRuntimeException;
import com.hp.sw.bto.security.authentication.AuthenticationService;
import com.hp.sw.bto.security.context.SecurityContextPopulator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The configuration of a {@link BSFClient}, from properties:
 * <ul>
 * <li><code>bsf.server.url</code> - the URL of the BSF server</li>
 * <li><code>bsf.services.url</code> - the URL of its REST services</li>
 * <li><code>bsf.ssl.trustStore</code>, <code>bsf.ssl.trustStorePassword</code> - the trust store of https services (optional)</li>
 * </ul>
 * The default configuration is the class path resource <code>client-config.properties</code>.
 */
public class BSFClientConf {

	private static final String CLIENT_CONFIG_FILE_NAME = "client-config.properties";

	private final Properties properties;

	/**
	 * Creates the default configuration.
	 */
	public BSFClientConf() {
		// Fails with BSFRuntimeException when the class path resource is missing or can't be read.
		this(loadDefaultProperties());
	}

	/**
	 * @param properties the configuration's properties
	 */
	public BSFClientConf(Properties properties) {
		// Keeps the given object, not a copy. The getters read it on each call, so later changes
		// to it show.
		this.properties = properties;
	}

	private static Properties loadDefaultProperties() {
		Properties properties = new Properties();
		try (InputStream inputStream = BSFClientConf.class.getClassLoader().getResourceAsStream(CLIENT_CONFIG_FILE_NAME)) {
			// getResourceAsStream returns null, not an exception, for a missing resource. Turning
			// it into IOException sends it down the same path as a read failure.
			if (inputStream == null) {
				throw new IOException("Class path resource [" + CLIENT_CONFIG_FILE_NAME + "] is missing.");
			}
			properties.load(inputStream);
		} catch (IOException e) {
			throw new BSFRuntimeException(e);
		}
		return properties;
	}

	public String getServerURL() {
		// Null when the property is missing, as for every getter here.
		return properties.getProperty("bsf.server.url");
	}

	public String getServicesURL() {
		return properties.getProperty("bsf.services.url");
	}

	/**
	 * @return a new user management service on the services URL
	 */
	public UserManagementService getUserManagementService() {
		// A new service on every call; nothing is cached.
		return new UserManagementService(getServicesURL());
	}

	/**
	 * @return a new authentication service on the services URL
	 */
	public AuthenticationService getAuthenticationService() {
		return new RemoteAuthenticationService(getServicesURL());
	}

	/**
	 * @return the security context populators; none are configured
	 */
	public List<SecurityContextPopulator> getPopulators() {
		return Collections.emptyList();
	}

	/**
	 * @return the socket factory that trusts the configured trust store, or null when none is configured
	 */
	public SSLSocketFactory getSSLSocketFactory() {
		String trustStore = properties.getProperty("bsf.ssl.trustStore");
		// No trust store configured: null, and no file is read.
		if (trustStore == null) {
			return null;
		}
		// The value is a file system path, not a class path resource. The factory is built anew on
		// each call.
		try (InputStream inputStream = new FileInputStream(trustStore)) {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(inputStream, properties.getProperty("bsf.ssl.trustStorePassword", "").toCharArray());
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Trust managers only: with no key managers, no client certificate is offered. A null
			// random source means the default is used.
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			return sslContext.getSocketFactory();
		} catch (IOException | GeneralSecurityException e) {
			// A missing file, a wrong password or an unreadable store all end here, unchecked.
			throw new BSFRuntimeException(e);
		}
	}
}
