package com.hp.sw.bto.ast.security.lwsso.conf;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.LwssoConfig;

/**
 * The LWSSO configuration read from <code>lwssofmconf.xml</code>.
 */
public class LWSSOConfigurationImpl {

	private final LwssoConfig lwssoConfig;

	public LWSSOConfigurationImpl(LwssoConfig lwssoConfig) {
		// No null check; getWebuiConfig needs a non-null configuration.
		this.lwssoConfig = lwssoConfig;
	}

	/**
	 * @return the configuration of the web UI, or null if there is none
	 */
	public LwssoConfig.Webui getWebuiConfig() {
		return lwssoConfig.getWebui();
	}

	/**
	 * @return the configuration that UI security contexts are created with
	 */
	public LWSSOContextConfig getCreationContextConfig() {
		// Each call gives a new, empty config; nothing from the file goes into it.
		return new LWSSOContextConfig();
	}
}
