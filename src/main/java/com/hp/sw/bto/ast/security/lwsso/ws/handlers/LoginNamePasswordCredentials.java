package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

/**
 * The password array is stored and returned by reference, so changes made through either side are
 * visible to the other.
 */
public class LoginNamePasswordCredentials {
	
	/**
	 * user name
	 */
	private String loginName;
	
	/**
	 * Password
	 */
	private char[] password;
	
	/**
	 * 
	 * @param loginName user name
	 * @param password Password
	 */
	public LoginNamePasswordCredentials(String loginName, char[] password) {
		super();
		this.loginName = loginName;
		this.password = password;
	}

	/**
	 * 
	 * @return user name
	 */
	public String getLoginName() {
		return loginName;
	}

	/**
	 * 
	 * @return Password
	 */
	public char[] getPassword() {
		return password;
	}
}
