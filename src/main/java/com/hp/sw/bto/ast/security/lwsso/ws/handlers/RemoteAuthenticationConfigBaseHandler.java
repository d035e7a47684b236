package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.security.lwsso.conf.RemoteAuthenticationContextConfig;

import java.util.Properties;

/**
 * Base of the handlers that authenticate against a remote server. The handler property
 * <code>clientConfigFilePath</code> names the client configuration file.
 */
public abstract class RemoteAuthenticationConfigBaseHandler extends BaseReceiverHandler {

	public void configure(Object configuratonObject) {
		// super first, because getProperties reads what it stores.
		super.configure(configuratonObject);

		Properties props = getProperties();
		String clientConfigFilePath = (props != null) ? props.getProperty("clientConfigFilePath") : null;
		// Replaced at each configure. A missing property gives a config with a null path.
		contextConfig = new RemoteAuthenticationContextConfig(clientConfigFilePath);
	}
}
