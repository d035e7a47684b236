/*
 * Decides whether a request may access a tenant by asking a remote authorization REST service.
 * isAuthZRequest rejects an empty tenant, then constructWSURL takes the isAuthorisedURL property
 * of the single InUiLwsso handler in the web UI validation configuration. It appends the request's
 * token and the tenant as URL-encoded query parameters, and SAASRestServices performs the call.
 * The token comes from a cookie whose name contains LWSSO_COOKIE_KEY, or else from the LWMDSSO_NRM
 * parameter. Access is granted only when the response body equals {"answer":"YES"} ignoring case;
 * configuration errors and an empty tenant deny it. configure runs the parent configuration before
 * getProperties.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.HandlerType;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.InUiLwsso;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.LwssoConfig;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.PropertiesType;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.UIValidationType;
import com.hp.sw.bto.ast.security.context.LWSSOInternalUtils;
import com.hp.sw.bto.ast.security.context.SAASLWSSOWSReceiverHandler;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationException;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationImpl;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationManager;
import com.hp.sw.bto.ast.security.services.SAASRestServices;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SAASWSAuthZCustomHandler extends SAASLWSSOWSReceiverHandler{

	// members
	private static final Log	logger = LogFactory.getLog(SAASWSAuthZCustomHandler.class);	
	/**
	 * getCookie matches this text as a substring, so any cookie whose name contains it is
	 * accepted.
	 */
	private static final String LWSSO_COOKIE_KEY = "LWSSO_COOKIE_KEY";
	
	@Override
	public void configure(Object obj) {
		super.configure(obj);
		getProperties();
	}

	/**
	 *  Calls "Is Authorized" REST Service in Sercurity Service
	 * @param httpServletRequest
	 * 			the request 
	 * @param tenantId
	 *          the access tenant
	 * @return true if allowed to access tenant 
	 */
	public boolean isAuthZRequest(HttpServletRequest httpServletRequest, String tenantId) {

		boolean ret = false;

		// An empty tenant is denied before any configuration lookup or network call.
		if(LWSSOInternalUtils.isStringEmpty(tenantId)){
			String errorString = "isAuthZRequest: tenantId is empty.";
			logger.error(errorString);
			return false;
		}

		// Construct REST API URL
		String authZWSURL = null;
		// Any exception while building the URL turns into a denial instead of propagating,
		// including configuration exceptions and encoding failures.
		try{
			authZWSURL = constructWSURL(httpServletRequest, tenantId);		
		} catch (Exception e) {
			String errorString = "isAuthZRequest: exception in parsing authorization server URL:"+ e.getMessage();
			logger.error(errorString);
			return false;
		}

		// Call the authorization REST service
		SAASRestServices saasRestServices = new SAASRestServices();
		String isAuth = null;
		// On failure the service returns exception descriptions as its result, and those never
		// match the expected answer, so a failed call also yields false.
		isAuth = saasRestServices.SAASIsAuthZService(httpServletRequest, authZWSURL);

		// Check response
		if("{\"answer\":\"YES\"}".equalsIgnoreCase(isAuth)){
			ret = true;
		}
		return ret;
	} 

	/**
	 * For a configured base U, token "a b" and tenant "42", this builds U?token=a+b&tenantId=42;
	 * the base is assumed to carry no query string of its own.
	 */
	public String constructWSURL(HttpServletRequest httpServletRequest, String tenantId) throws Exception {
		String AuthZWSURL = null;

		//1.Get the authorization_server_url
		AuthZWSURL = getAuthZServerURL();
		if (AuthZWSURL == null){
			String errorString = "AuthZWSURL configuration is missing.";
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
		}

		//2.construct entire WebService URL
		String debugString = "Authorization WS URL= "+AuthZWSURL;
		logger.debug(debugString);

		AuthZWSURL = AuthZWSURL+"?token=";

		// String.valueOf turns a missing token into the text "null", so the service receives
		// token=null rather than the method failing.
		AuthZWSURL = AuthZWSURL+URLEncoder.encode(String.valueOf(getToken(httpServletRequest)), "UTF-8");

		AuthZWSURL = AuthZWSURL+"&tenantId=";

		AuthZWSURL = AuthZWSURL + URLEncoder.encode(String.valueOf(tenantId), "UTF-8");

		return AuthZWSURL;
	}



	/**
	 * Looks in the cookie first and falls back to the URL parameter only when the cookie is
	 * absent; returns null if neither is present.
	 */
	protected String getToken(HttpServletRequest httpServletRequest) {
		if (logger.isTraceEnabled()) {
			logger.trace("getLWSSOToken(HttpServletRequest) - start");
		}

		Cookie lwssoCookie = getCookie(httpServletRequest, LWSSO_COOKIE_KEY);

		String ret = getCookieValue(lwssoCookie);

		// if not found in cookie
		if (ret == null) {

			ret = getSecurityToken4URLParameter(httpServletRequest);
		}

		if (logger.isTraceEnabled()) {
			logger.trace("getLWSSOToken(HttpServletRequest) - end.");
		}
		return ret;
	}


	/**
	 * Returns null when the request has no cookies. The loop does not stop at a match, so if
	 * several cookie names contain the key, the last one wins. The rest of the method is trace
	 * logging only.
	 */
	protected static Cookie getCookie(HttpServletRequest httpServletRequest, String cookieName) {
		if (logger.isTraceEnabled()) {
			logger.trace("getCookie(HttpServletRequest) - start");
		}
		Cookie ret = null;
		Cookie[] cookies = httpServletRequest.getCookies();
		if ((cookies != null) && (cookies.length != 0)){
			if (logger.isTraceEnabled()) {
				logger.trace("Found ["+cookies.length+"] cookies.");
			}
			for(int i=0; i< cookies.length; i++){
				String cookieFromRequestName = cookies[i].getName();

				if (logger.isTraceEnabled()) {
					logger.trace("cookie ["+i+"] has name ["+cookieFromRequestName+"]");
				}

				if (cookieFromRequestName.indexOf(cookieName) >= 0) {
					ret = cookies[i];
					if (logger.isTraceEnabled()) {
						String cookieDomain = cookies[i].getDomain();
						int cookieMaxAge = cookies[i].getMaxAge();
						logger.trace("Found cookie ["+cookieName+"], with "+
								"domain ["+cookieDomain+"] and MaxAge ["+cookieMaxAge+"]. "+
								"RequestInfo is ["+ LWSSOInternalUtils.getRequestInfo4Log(httpServletRequest) + "].");
					}
				}
			}
		}

		if (logger.isTraceEnabled()) {
			// getSession(false) reads the existing session for logging without creating one.
			if (httpServletRequest.isRequestedSessionIdValid()){
				HttpSession currentSession = httpServletRequest.getSession(false);

				if (currentSession!=null){
					String id = currentSession.getId();
					logger.trace("Current HTTP session ID  ["+id+"].");
				}
			}

			logger.trace("getCookie(HttpServletRequest) - end. Ret ["+ ret + "].");
		}
		return ret;
	}


	/**
	 * A null cookie yields a null value, which is what lets getToken fall back to the URL
	 * parameter.
	 */
	protected static String getCookieValue(Cookie cookie) {
		if (logger.isTraceEnabled()) {
			logger.trace("getCookieValue(Cookie) - start");
		}
		String cookieValue = null;
		if (cookie != null) {
			cookieValue = cookie.getValue();
			if (logger.isDebugEnabled()){
				logger.debug("Success to get information from cookie.");
			}
		}
		else {
			logger.debug("can not getCookieValue, cookie is null");
		}
		if (logger.isTraceEnabled()) {
			logger.trace("getCookieValue(Cookie) - end");
		}
		return cookieValue;
	}


	protected String getSecurityToken4URLParameter(HttpServletRequest httpServletRequest) {
		String ret = httpServletRequest.getParameter("LWMDSSO_NRM");
		if (logger.isTraceEnabled()) {
			logger.trace("getSecurityToken4URLParameter(HttpServletRequest) - end.");
		}
		return ret;
	}




	/**
	 * Walks the configuration and enforces these rules: validation must be present, the handler
	 * list must be non-empty, exactly one handler must be an InUiLwsso, its properties must be
	 * non-empty, and exactly one must be named isAuthorisedURL. Each violation is logged and
	 * thrown as LWSSOConfigurationException.
	 */
	private String getAuthZServerURL() {


		LWSSOConfigurationImpl configuration =  LWSSOConfigurationManager.getInstance().getConfiguration();
		LwssoConfig.Webui webui = configuration.getWebuiConfig();
		UIValidationType validation =webui.getValidation();

		String authorizationServer = null;

		if(validation != null){

			List 	handlerList = validation.getHandler();			

			if(handlerList.size() == 0)
			{
				String errorString = "List of validation handlers can not be empty.";
				logger.error(errorString);
				throw new LWSSOConfigurationException(errorString);
			}

			boolean inUiLwssoExist = false ;
			InUiLwsso inUiLwsso = null;
			Iterator iterator = handlerList.iterator();

			while (iterator.hasNext()) {
				HandlerType handler =  (HandlerType) iterator.next();

				if (handler instanceof InUiLwsso) {

					inUiLwsso = (InUiLwsso) handler;					

					// The flag is set only after this check, so the first InUiLwsso passes and a
					// second one throws.
					if(inUiLwssoExist)
					{
						String errorString = "The UI validation chain can not contain more than one InUiLwsso handler.";
						logger.error(errorString);

						throw new LWSSOConfigurationException(errorString);					
					}	

					inUiLwssoExist = true;



				}
				
			}

			if(inUiLwssoExist)
			{				
				
				List<PropertiesType.Property> propertiesList = inUiLwsso.getProperties().getProperty();

				if(propertiesList.size() == 0)
				{
					String errorString = "List of validation handlers can not be empty.";
					logger.error(errorString);
					throw new LWSSOConfigurationException(errorString);
				}
				
				boolean isAuthorisedURLExist= false;
				Iterator<PropertiesType.Property> iterator1 = propertiesList.iterator();
				while (iterator1.hasNext())
				{
					PropertiesType.Property property =  iterator1.next();			
					// Matching ignores case, so a property named ISAUTHORISEDURL is also accepted.
					if(property.getName().compareToIgnoreCase("isAuthorisedURL") ==0 )
					{
						if(isAuthorisedURLExist)
						{
							String errorString = "InUiLwsso configuration can not contain more than one isAuthorisedURL property.";
							logger.error(errorString);
							throw new LWSSOConfigurationException(errorString);	
						}

						authorizationServer = new String(property.getValue());
						isAuthorisedURLExist = true;
					}
					
				}

				if(!isAuthorisedURLExist)
				{
					String errorString = "isAuthorisedURLExist configuration is missing.";
					logger.error(errorString);
					throw new LWSSOConfigurationException(errorString);
				}

			}			

			// Reached when the handler list contains no InUiLwsso at all.
			if(!inUiLwssoExist)
			{
				String errorString = "InUiLwsso configuration is missing.";
				logger.error(errorString);
				throw new LWSSOConfigurationException(errorString);
			}

			return authorizationServer;

		}else{
			String errorString = "webui Validation configuration is missing.";
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
		}

	}


}
