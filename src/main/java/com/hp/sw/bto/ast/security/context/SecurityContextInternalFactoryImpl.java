/*
 * Singleton: the private constructor leaves the eagerly created instance as the only one. Each
 * create call returns a new AuthenticationPointSecurityContext, since each keeps the URL of its
 * last validated request, and it ignores the configuration it is given.
 */
package com.hp.sw.bto.ast.security.context;

import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOContextConfig;

/**
 * The {@link SecurityContextInternalFactory}, a singleton.
 */
public class SecurityContextInternalFactoryImpl implements SecurityContextInternalFactory {

	private static final SecurityContextInternalFactoryImpl instance = new SecurityContextInternalFactoryImpl();

	private SecurityContextInternalFactoryImpl() {
	}

	public static SecurityContextInternalFactoryImpl getInstance() {
		return instance;
	}

	public AuthenticationPointSecurityContext createAuthenticationPointSecurityContext(LWSSOContextConfig contextConfig) {
		return new AuthenticationPointSecurityContext();
	}
}
