package com.hp.sw.bto.ast.security.context;

/**
 * Makes the security contexts of authenticated users.
 */
public class SecurityContextFactory {

	/**
	 * @param loginName the login name of the authenticated user
	 * @return the user's security context
	 */
	public SecurityContext createSecurityContext(String loginName) {
		// Each call gives a new context with no authorized tenants.
		return new SecurityContext(new SecurityContextData(loginName));
	}
}
