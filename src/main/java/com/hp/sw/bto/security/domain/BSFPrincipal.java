package com.hp.sw.bto.security.domain;

import java.util.Map;

/**
 * A BSF user.
 */
public interface BSFPrincipal {

	/**
	 * The user name attribute of searches: the login name, matched exactly
	 */
	String ATTRIBUTE_USER_NAME = "userName";

	/**
	 * @return the user's unique id
	 */
	String getUniqueID();

	/**
	 * @return the user's login name
	 */
	String getLoginName();

	/**
	 * @return the user's attributes (those asked for), by name
	 */
	Map<String, String> getAttributes();
}
