package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.generichandlers.MessageContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Use this handler with remote access to BSF for authentication user. User name and password should be present 
 * on specified parameters. Authenticate user and create Security Context for it.  
 * 
 *
 */
public class BSFUrlParametersRemoteAuthenticationHandler extends BSFRemoteAuthenticationBaseHandler{
	
	/* (non-Javadoc)
	 * @see com.hp.sw.bto.ast.security.lwsso.ws.handlers.BSFRemoteAuthenticationBaseHandler#obtainLoginNamePasswordCredentials(com.hp.sw.bto.ast.generichandlers.MessageContext)
	 */
	protected LoginNamePasswordCredentials obtainLoginNamePasswordCredentials(MessageContext msgCtxt) {
		// Both parameters must be present, or null is returned and the base handler answers 401.
		// Empty strings are accepted and passed on for remote authentication.
		LoginNamePasswordCredentials ret = null;
		
		HttpServletRequest request = msgCtxt.getRequest();

		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");
		
		if ((loginName != null) && (password != null)) {
			ret = new LoginNamePasswordCredentials(loginName, password.toCharArray());
		}
		
		return ret;
	}
}
