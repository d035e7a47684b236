package com.hp.sw.bto.ast.security.context;

import java.io.Serializable;

/**
 * The security context of a logged-in user, kept in the user's HTTP session.
 */
public class SecurityContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept in the HTTP session, so it and its data are Serializable for sessions that are stored
	 * or moved.
	 */
	private final SecurityContextData securityContextData;

	public SecurityContext(SecurityContextData securityContextData) {
		this.securityContextData = securityContextData;
	}

	/**
	 * @return the user's data
	 */
	public SecurityContextData getSecurityContextData() {
		return securityContextData;
	}

	/**
	 * Shows only the login name, for logs. It needs non-null data.
	 */
	public String toString() {
		return "SecurityContext [" + securityContextData.getLoginName() + "]";
	}
}
