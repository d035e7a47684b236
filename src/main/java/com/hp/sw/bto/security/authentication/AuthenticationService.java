package com.hp.sw.bto.security.authentication;

/**
 * Authenticates users by login name and password.
 */
public interface AuthenticationService {

	/**
	 * @param loginName the user's login name
	 * @param password the user's password
	 * @return the result of the authentication
	 */
	AuthenticationStatus authenticate(String loginName, char[] password);
}
