package com.hp.sw.bto.ast.security.lwsso;

import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.context.SecurityContextUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * What LWSSO offers to applications.
 */
public class LWSSOUtils {

	/**
	 * @return the security context of the user of the request, or null if the user is not logged in
	 */
	public static SecurityContext getSecurityContext(HttpServletRequest request) {
		// Null without a session or without a stored context. It never creates a session.
		return SecurityContextUtils.getSecurityContext(request);
	}
}
