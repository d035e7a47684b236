package com.hp.sw.bto.ast.security.lwsso;

/**
 * LWSSO settings that are given at run time, a singleton.
 */
public class ConfigurationManagerUtils {

	private static final ConfigurationManagerUtils instance = new ConfigurationManagerUtils();

	/**
	 * volatile: set by one thread and read by request threads without locking.
	 */
	private volatile String authenicationPointServer;

	private ConfigurationManagerUtils() {
	}

	public static ConfigurationManagerUtils getInstance() {
		return instance;
	}

	/**
	 * @return true: a new session is made when a user is authenticated
	 */
	public boolean isPerformSessionFixation() {
		// Always true, so session renewal at login cannot be turned off here.
		return true;
	}

	/**
	 * @return the URL of the authentication point server, or null if not set
	 */
	public String getAuthenicationPointServer() {
		// Null until set. ValidationPointContextConfig uses it only when the validation point
		// names no server.
		return authenicationPointServer;
	}

	/**
	 * @param authenicationPointServer the URL of the authentication point server
	 */
	public void setAuthenicationPointServer(String authenicationPointServer) {
		this.authenicationPointServer = authenicationPointServer;
	}
}
