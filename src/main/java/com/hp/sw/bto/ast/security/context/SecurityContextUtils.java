package com.hp.sw.bto.ast.security.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps the security context of a user in the user's HTTP session.
 */
public class SecurityContextUtils {

	/**
	 * getSecurityContext and setSecurityContext must use this same session attribute name.
	 */
	private static final String SECURITY_CONTEXT_ATTRIBUTE = "LWSSO_SECURITY_CONTEXT";

	private static final String SET_COOKIE_ATTRIBUTE = "LWSSO_SET_COOKIE";

	/**
	 * @return the security context of the request's session, or null without one
	 */
	public static SecurityContext getSecurityContext(HttpServletRequest request) {
		// false: reading never creates a session, so requests without one stay without one.
		HttpSession session = request.getSession(false);
		return (session != null) ? (SecurityContext) session.getAttribute(SECURITY_CONTEXT_ATTRIBUTE) : null;
	}

	/**
	 * Keeps the security context in the request's session, creating the session if needed.
	 */
	public static void setSecurityContext(HttpServletRequest request, SecurityContext securityContext) {
		// true: storing creates a session if needed. The context then lasts as long as the
		// session.
		request.getSession(true).setAttribute(SECURITY_CONTEXT_ATTRIBUTE, securityContext);
	}

	/**
	 * Marks whether the LWSSO cookie is to be set on the response of the request.
	 */
	public static void setRequestSetCookie(HttpServletRequest request, boolean setCookie) {
		// A request attribute, so the mark ends with the request and never reaches later ones.
		request.setAttribute(SET_COOKIE_ATTRIBUTE, Boolean.valueOf(setCookie));
	}
}
