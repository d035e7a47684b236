package com.hp.sw.bto.ast.security.context;

import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOContextConfig;

/**
 * Makes the security contexts LWSSO uses internally.
 */
public interface SecurityContextInternalFactory {

	/**
	 * @param contextConfig the configuration of the authentication point
	 * @return a context that validates authentication requests
	 */
	AuthenticationPointSecurityContext createAuthenticationPointSecurityContext(LWSSOContextConfig contextConfig);
}
