package com.hp.sw.bto.ast.security.lwsso.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * Session fixation protection.
 */
public class SessionUtils {

	/**
	 * Gives the request's session a new id, keeping its attributes. Without a session, one is made
	 * when <code>enforce</code> is true.
	 */
	public static void createOrRecreateSession(HttpServletRequest request, boolean enforce) {
		if (request.getSession(false) != null) {
			// Gives a new id and keeps the attributes, so a session id known before login no
			// longer works after it.
			request.changeSessionId();
		} else if (enforce) {
			request.getSession(true);
		}
	}
}
