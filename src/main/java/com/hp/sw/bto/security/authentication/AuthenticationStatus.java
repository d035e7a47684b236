package com.hp.sw.bto.security.authentication;

/**
 * The result of an authentication.
 */
public enum AuthenticationStatus {

	/** the login name and password are right */
	AUTHENTICATION_OK,

	/** the user is unknown or the password is wrong */
	AUTHENTICATION_FAILED_ERROR
}
