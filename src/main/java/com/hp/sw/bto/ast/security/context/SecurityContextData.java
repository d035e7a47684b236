package com.hp.sw.bto.ast.security.context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of a security context: the user's login name and the tenants the user is authorized for.
 */
public class SecurityContextData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String loginName;

	/**
	 * Starts empty. getAuthorizedTenantsAsList returns this list itself, so callers add tenants
	 * through it.
	 */
	private final List<String> authorizedTenants = new ArrayList<String>();

	public SecurityContextData(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * @return the user's login name
	 */
	public String getLoginName() {
		return loginName;
	}

	/**
	 * @return the tenants the user is authorized for
	 */
	public List<String> getAuthorizedTenantsAsList() {
		return authorizedTenants;
	}
}
