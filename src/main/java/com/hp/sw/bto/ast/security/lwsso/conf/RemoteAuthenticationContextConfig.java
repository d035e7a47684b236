package com.hp.sw.bto.ast.security.lwsso.conf;

/**
 * The configuration of the handlers that authenticate against a remote server.
 */
public class RemoteAuthenticationContextConfig extends LWSSOContextConfig {

	/**
	 * Null when the handler had no properties or no clientConfigFilePath property.
	 */
	private final String clientConfigFilePath;

	/**
	 * @param clientConfigFilePath the path of the client configuration file, or null
	 */
	public RemoteAuthenticationContextConfig(String clientConfigFilePath) {
		this.clientConfigFilePath = clientConfigFilePath;
	}

	/**
	 * @return the path of the client configuration file, or null if not configured
	 */
	public String getClientConfigFilePath() {
		return clientConfigFilePath;
	}
}
