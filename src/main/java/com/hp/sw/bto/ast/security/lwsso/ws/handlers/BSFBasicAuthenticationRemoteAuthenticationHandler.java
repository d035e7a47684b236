/*
 * Supplies the login name and password from the HTTP Basic Authorization header to the BSF remote
 * authentication flow in the base handler. configure first runs the base configuration. It then
 * lets the properties basicAuthenticationChallenge and basicAuthenticationRealm replace the
 * defaults "Basic" and "BSF" when they are set and non-empty. An empty user name becomes a 401
 * carrying that challenge and realm. A missing password, or a header that fails to parse, returns
 * null, which the base handler answers with a 401 without a challenge.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.security.context.LWSSOInternalUtils;
import com.hp.sw.bto.ast.security.lwcrypto.LWCryptoException;
import com.hp.sw.bto.ast.security.lwsso.utils.BAParser;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BSFBasicAuthenticationRemoteAuthenticationHandler extends BSFRemoteAuthenticationBaseHandler {
	
	private static final Log logger = LogFactory.getLog(BSFRemoteAuthenticationBaseHandler.class);

	/**
	 * The challenge which server uses when returns its to client 
	 */
	private String basicAuthenticationChallenge = "Basic";

	/**
	 * Part of the challenge which server uses when returns its to client 
	 */
	private String basicAuthenticationRealm = "BSF";

	public void configure(Object configuratonObject) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - start");
		}

		// Base configuration runs first, including loading the BSF client, before the challenge
		// settings are read.
		super.configure(configuratonObject);
		
		Properties props = getProperties();

		// With no properties, or with empty values, the defaults stay in place.
		if (props != null) {
			String basicAuthenticationChallengeValue = props.getProperty("basicAuthenticationChallenge");
			if (!LWSSOInternalUtils.isStringEmpty(basicAuthenticationChallengeValue)) {
				basicAuthenticationChallenge = basicAuthenticationChallengeValue;
				logger.debug("basicAuthenticationChallenge is [" + basicAuthenticationChallenge + "]");
			}
			String basicAuthenticationRealmValue = props.getProperty("basicAuthenticationRealm");
			if (!LWSSOInternalUtils.isStringEmpty(basicAuthenticationRealmValue)) {
				basicAuthenticationRealm = basicAuthenticationRealmValue;
				logger.debug("basicAuthenticationRealm is [" + basicAuthenticationRealm + "]");
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - end");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.hp.sw.bto.ast.security.lwsso.ws.handlers.BSFRemoteAuthenticationBaseHandler#obtainLoginNamePasswordCredentials(com.hp.sw.bto.ast.generichandlers.MessageContext)
	 */
	protected LoginNamePasswordCredentials obtainLoginNamePasswordCredentials(MessageContext msgCtxt) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("obtainLoginNamePassword(MessageContext) - start");
		}
		
		LoginNamePasswordCredentials ret = null;
		
		HttpServletRequest request = msgCtxt.getRequest();
		
		BAParser basicAuthParser = null;
		try {
			// Parses the Authorization header of the request; a parse failure surfaces as
			// LWCryptoException, caught below.
			basicAuthParser = new BAParser(request);
			String userName = basicAuthParser.getUsername();
			String userPassword = basicAuthParser.getPassword();
			
			/* 
			 * send basic authentication challenge if user name is empty
			 */
			if ((userName == null) || (userName.length() == 0)) {
				if (logger.isDebugEnabled()) {
					logger.debug("userName is empty. Send Basic Auth challenge.");
				}
				
				/*
				 * The request requires user basic authentication credentials
				 */
				String msg = "The request requires user basic authentication credentials";
				// Carries the configured challenge and realm along with the 401 status.
				throw new ValidationAuthenticationException(msg, HttpServletResponse.SC_UNAUTHORIZED, basicAuthenticationChallenge, basicAuthenticationRealm);
			}
			
			// A user name with a null password yields null here rather than credentials.
			if (userPassword != null) {
				ret = new LoginNamePasswordCredentials(userName, userPassword.toCharArray());
			}
		} catch (LWCryptoException e) {
			// Parse errors are logged and swallowed, so ret stays null and the base handler
			// rejects the request.
			logger.warn("Can not parse Basic Authentication header ", e);
		} 
		
		
		if (logger.isDebugEnabled()) {
			logger.debug("obtainLoginNamePassword(MessageContext) - end.");
		}
			
		return ret;
	}
}
