/*
 * Base class for REST client services that share one Wink RestClient, fixed at construction. The
 * handlers-only constructor supplies a default Application whose sole singleton is a JAXB context
 * resolver. That constructor chains through application-plus-handlers (no explicit proxy) to
 * initClientConfig. handleError turns an error response into a BSFLocalizedException carrying the
 * response body.
 */
package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.BSFLocalizedException;
import com.hp.sw.bto.security.authz.internal.AuthzJaxbContextResolver;

import java.util.Collections;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.ClientHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRestClientService {

	private final static Logger logger = LoggerFactory.getLogger(AbstractRestClientService.class);

	private final RestClient restClient;

	protected AbstractRestClientService(ClientHandler... handlers) {
		this(new Application() {

			/*
			 * (non-Javadoc)
			 * @see javax.ws.rs.core.Application#getClasses()
			 */
			@Override
			public Set<Class<?>> getClasses() {
				return Collections.emptySet();
			}

			/*
			 * (non-Javadoc)
			 * @see javax.ws.rs.core.Application#getSingletons()
			 */
			@Override
			public Set<Object> getSingletons() {
				// The JAXB context is created before the resolver is handed out, and each call to
				// getSingletons builds a new resolver.
				AuthzJaxbContextResolver cr = new AuthzJaxbContextResolver();
				cr.createJAXBContext();
				return Collections.<Object>singleton(cr);
			}			
		}, handlers);
	}

	protected AbstractRestClientService(Application application, ClientHandler... handlers) {
		this(application, null, null, handlers);
	}

	protected AbstractRestClientService(Application application, String proxyHost,
										Integer proxyPort, ClientHandler... handlers) {
		this(initClientConfig(application, proxyHost, proxyPort, handlers));
	}

	protected AbstractRestClientService(ClientConfig config) {
		restClient = new RestClient(config);
	}

	private static ClientConfig initClientConfig(Application application, String proxyHost,
												 Integer proxyPort,
												 ClientHandler... handlers) {
		ClientConfig config = new ClientConfig();

		String proxyHostProperty = System.getProperty("http.proxyHost");
		String proxyPortProperty = System.getProperty("http.proxyPort");

		// Host and port are chosen independently: an explicit value wins over the
		// http.proxyHost/http.proxyPort system properties. An explicit host may therefore be
		// paired with a system-property port.
		if (proxyHost != null) {
			config.proxyHost(proxyHost);
		} else if (proxyHostProperty != null) {
			config.proxyHost(proxyHostProperty);
		}
		if (proxyPort != null) {
			config.proxyPort(proxyPort);
		} else if (proxyPortProperty != null) {
			// A non-numeric http.proxyPort such as "80a" throws NumberFormatException, which fails
			// construction of the service.
			config.proxyPort(Integer.parseInt(proxyPortProperty));
		}
		if (application != null) {
			config.applications(application);
		}
		if (handlers != null) {
			config.handlers(handlers);
		}
		return config;
	}

	public RestClient getRestClient() {
		return restClient;
	}

	/**
	 * Always throws; the body is read as a string for both the log entry and the exception
	 * message.
	 */
	protected void handleError(ClientResponse response) throws BSFLocalizedException {
		String entity = response.getEntity(String.class);
		logger.error("Got error: Status: {} entity: {}", response.getStatusCode(),
				entity);
		throw new BSFLocalizedException(entity);
	}
}
