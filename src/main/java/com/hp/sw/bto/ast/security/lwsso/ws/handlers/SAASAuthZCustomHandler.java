/*
 * Decides whether the current HTTP request may act for a given tenant and finds the LWSSO token
 * and the authorization service address that the decision needs. isAuthZRequest and its static
 * twin isAuthZRequestStatic first try cheap local answers: tenants carried in the validated
 * security context, tenants already approved earlier in this HTTP session, and two fixed tenant
 * ids. Only when these fail do they build a service URL from the token and tenant and call the
 * REST service. A YES answer is remembered in the session attribute LAST_AUTHORIZED_TENANTS, so
 * later checks for that tenant are answered locally. The service address is read from the webui
 * validation handler chain in the LWSSO configuration on every call.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.HandlerType;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.InUiLwsso;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.LwssoConfig;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.PropertiesType;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.UIValidationType;
import com.hp.astsecurity.idmenablmentfw.lwsso._2.ValidationPoint;
import com.hp.sw.bto.ast.security.context.LWSSOInternalUtils;
import com.hp.sw.bto.ast.security.context.SAASLWSSOUIReceiverHandler;
import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.lwsso.LWSSOUtils;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationException;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationImpl;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationManager;
import com.hp.sw.bto.ast.security.lwsso.conf.ValidationPointContextConfig;
import com.hp.sw.bto.ast.security.services.SAASRestServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * the custom handler for tenant login support.
 */
public class SAASAuthZCustomHandler extends SAASLWSSOUIReceiverHandler{

	private static final Log logger = LogFactory.getLog(SAASAuthZCustomHandler.class);
	private static final String LWSSO_COOKIE_KEY = "LWSSO_COOKIE_KEY";

	/**
	 * Accepted without a remote call, but only when a validated security context exists.
	 */
	private static final String LWSSO_ADMIN_TENAT ="-100";
	private static final String LWSSO_DEFAULT_TENAT ="0";
	
	
	/**
	 * Default Constructor, does nothing.
	 */
	public SAASAuthZCustomHandler(){
	}

	/**
	 * The base handler is configured first, and getProperties() is called only after it has run.
	 */
	@Override
	public void configure(Object objectConfig) {
		super.configure(objectConfig);
		//if parameters are needed to this handler, 
		//read them from the objectConfig and create properties 
		getProperties();
	}
	
	/**
	 * Same checks, order and session caching as isAuthZRequest, but callable without a handler
	 * instance. Returns false for an empty tenant id, a failed URL build or any service answer
	 * other than YES.
	 */
	public static boolean isAuthZRequestStatic(HttpServletRequest httpServletRequest,String tenantId) {

		boolean ret = false;
		
		//fetch response from Authorization service
		String isAuth=null;
		
		if (LWSSOInternalUtils.isStringEmpty(tenantId)) {
			String errorString = "isAuthZRequest: tenantId is empty.";
			logger.error(errorString);
			return false;
		}
		
		// When no security context is found, all three local shortcuts are skipped and the request
		// goes straight to the remote service.
		SecurityContext validatedSC = LWSSOUtils.getSecurityContext(httpServletRequest);
		    	
    	
 
		
			if (validatedSC!=null){
				
				//Check if this tenant was sent by validation point.
				List<String> tenats = validatedSC.getSecurityContextData().getAuthorizedTenantsAsList();
				if (tenats!=null&&(tenats.contains(tenantId))) {
					return true;
				}
				
				//Check if this tenant was loginAs tenant exist in the session, do not check with rest service
				List<String> alreadyAuthTenats = (List<String>)httpServletRequest.getSession().getAttribute("LAST_AUTHORIZED_TENANTS");
				if (alreadyAuthTenats!=null&&(alreadyAuthTenats.contains(tenantId))) {
					return true;
				}
				
				if (tenantId.equalsIgnoreCase(LWSSO_ADMIN_TENAT)||tenantId.equalsIgnoreCase(LWSSO_DEFAULT_TENAT)) {
					return true;
				}
				
				
			}
		// Reached when no context exists or no local shortcut matched. Any configuration or
		// encoding error while building the URL becomes a false result instead of an exception.
		String AuthZWSURL = null;
		try {
			AuthZWSURL = constructWSURL(httpServletRequest, tenantId);
			
		} catch (Exception e) {
			String errorString = "isAuthZRequest: exception in parsing authorization server URL:"+e.getMessage();
			logger.error(errorString);
			return false;
		}
		
		
		SAASRestServices saasRestServices = new SAASRestServices();
	
		isAuth = saasRestServices.SAASIsAuthZService(httpServletRequest, AuthZWSURL);
		// Only this exact body, ignoring letter case, counts as approval. Any other body,
		// including the same JSON with added spaces, leaves the result false.
		if ("{\"answer\":\"YES\"}".equalsIgnoreCase(isAuth)) {
			// The tenant is appended without checking for a duplicate. Without a security context
			// the list is never consulted first, so repeated calls can append the same tenant
			// again.
			List<String> alreadyAuthTenats = (List<String>)httpServletRequest.getSession().getAttribute("LAST_AUTHORIZED_TENANTS");
			if (alreadyAuthTenats!=null) {
		
				alreadyAuthTenats.add(tenantId);
			}else {
			// A synchronized list is created because concurrent requests in one session can reach
			// the same list.
			alreadyAuthTenats = Collections.synchronizedList(new ArrayList<String>());
			alreadyAuthTenats.add(tenantId);
			}
			// Set again even when the list already existed, so the session always holds the list
			// that was just updated.
			httpServletRequest.getSession().setAttribute("LAST_AUTHORIZED_TENANTS", alreadyAuthTenats);
			ret = true;
		}		
		
		
		
		
		return ret;
	}
	
	/**
	 * Checks, in order: an empty tenant id gives false; the context's authorized tenants, the
	 * session's approved tenants and the two fixed ids give true; otherwise the remote service
	 * decides.
	 */
	public boolean isAuthZRequest(HttpServletRequest httpServletRequest,String tenantId) {

		boolean ret = false;
		
		//fetch response from Authorization service
		String isAuth=null;
		
		// An empty tenant id is rejected before any session or context lookup.
		if (LWSSOInternalUtils.isStringEmpty(tenantId)) {
			String errorString = "isAuthZRequest: tenantId is empty.";
			logger.error(errorString);
			return false;
		}
		
		SecurityContext validatedSC = LWSSOUtils.getSecurityContext(httpServletRequest);
		    	
    	
 
		
			if (validatedSC!=null){
				
				//Check if this tenant was sent by validation point.
				List<String> tenats = validatedSC.getSecurityContextData().getAuthorizedTenantsAsList();
				if (tenats!=null&&(tenats.contains(tenantId))) {
					return true;
				}
				
				//Check if this tenant was loginAs tenant exist in the session, do not check with rest service
				List<String> alreadyAuthTenats = (List<String>)httpServletRequest.getSession().getAttribute("LAST_AUTHORIZED_TENANTS");
				if (alreadyAuthTenats!=null&&(alreadyAuthTenats.contains(tenantId))) {
					return true;
				}
				
				if (tenantId.equalsIgnoreCase(LWSSO_ADMIN_TENAT)||tenantId.equalsIgnoreCase(LWSSO_DEFAULT_TENAT)) {
					return true;
				}
				
				
			}
		// The remote service decides only when no context exists or no local shortcut matched.
		// Configuration errors become false here.
		String AuthZWSURL = null;
		try {
			AuthZWSURL = constructWSURL(httpServletRequest, tenantId);
			
		} catch (Exception e) {
			String errorString = "isAuthZRequest: exception in parsing authorization server URL:"+e.getMessage();
			logger.error(errorString);
			return false;
		}
		
		
		SAASRestServices saasRestServices = new SAASRestServices();
	
		isAuth = saasRestServices.SAASIsAuthZService(httpServletRequest, AuthZWSURL);
		if ("{\"answer\":\"YES\"}".equalsIgnoreCase(isAuth)) {
			// The result is set before the session is updated; the session list is then extended
			// exactly as in the static version.
			ret = true;
			List<String> alreadyAuthTenats = (List<String>)httpServletRequest.getSession().getAttribute("LAST_AUTHORIZED_TENANTS");
			if (alreadyAuthTenats!=null) {
		
				alreadyAuthTenats.add(tenantId);
			}else {
			alreadyAuthTenats = Collections.synchronizedList(new ArrayList<String>());
			alreadyAuthTenats.add(tenantId);
			}
			httpServletRequest.getSession().setAttribute("LAST_AUTHORIZED_TENANTS", alreadyAuthTenats);
		}		
		
		
		
		
		return ret;
	}
	
	
	/**
	 * Appends the token and the tenant id to the configured base URL as encoded query parameters.
	 * For base S, token "a b" and tenant 7, the result is S?token=a+b&tenantId=7. Throws
	 * LWSSOConfigurationException when no base URL is configured.
	 */
	private static String constructWSURL(HttpServletRequest httpServletRequest,String tenantId) throws Exception {
		
		String AuthZWSURL = null;
		AuthZWSURL = getAuthZServerURL();
		if (AuthZWSURL == null) {
			String errorString = "AuthZWSURL configuration is missing.";
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
		}    		  		      		         	    		  		   
		String debugString = "Authorization WS URL= "+AuthZWSURL;
		logger.debug(debugString);
        //construct web services url with header info as the parameters
		AuthZWSURL  +="?token=";
		// When no token is found, getToken returns null and String.valueOf turns it into the text
		// null, which is then sent as the token.
		AuthZWSURL +=URLEncoder.encode(String.valueOf(getToken(httpServletRequest)), "UTF-8");
		AuthZWSURL += "&tenantId=";
		AuthZWSURL +=URLEncoder.encode(tenantId, "UTF-8");
		
		return AuthZWSURL;
	}
	
	/**
	 * look under the webui element for an element in the validation chain that is a ValidationPoint instance
	 * fetch the authentication server from the ValidationPoint <code>&lt;authenticationPoint/&gt;</code> element.
	 * @return the web service in that
	 * @throws LWSSOConfigurationException in case the the webui is <b>not</b> configurred
	 */
	@SuppressWarnings("unchecked")
	private String getAuthNPointServer()
	{
		// The configuration is fetched again on every call, so the result follows the current
		// configuration.
		LWSSOConfigurationImpl configuration = LWSSOConfigurationManager.getInstance().getConfiguration();
		//get the webui element from the configuration.
		LwssoConfig.Webui webui = configuration.getWebuiConfig();
		
		UIValidationType validation = webui.getValidation();
		String authenticationPointServer = null;
    	if(validation!=null)
    	{
    		List handlerList = validation.getHandler();
    		// An empty handler list is a configuration error, not a null result.
    		if(handlerList.size()==0)
    		{
    			String errorString = "List of validation handlers can not be empty.";
    			logger.error(errorString);
    			throw new LWSSOConfigurationException(errorString);
    		}
    		boolean validationPointHandlerExist = false;
    		ValidationPoint validationPointHandler = null;
    		ValidationPointContextConfig validationPointContextConfig = null;
    		for (Iterator iterator = handlerList.iterator(); iterator.hasNext();) {
    			HandlerType handler = (HandlerType) iterator.next();
    			if(handler instanceof ValidationPoint)
    			{
    				validationPointHandler = (ValidationPoint) handler;
    				// A second ValidationPoint in the chain is rejected, so at most one
    				// authentication server can be read.
    				if(validationPointHandlerExist)
    				{
    					String errorString = "The UI validation chain can not contain more than one ValidationPoint handler.";
        				logger.error(errorString);
        				throw new LWSSOConfigurationException(errorString);
    				}
    				validationPointContextConfig = new ValidationPointContextConfig(validationPointHandler);
    				validationPointHandlerExist = true;
    				
    				//read the authentication point server
    				authenticationPointServer = validationPointContextConfig.getAuthenicationPointServer();
    				
    				
    			}
    				
        	}
    		// Without any ValidationPoint handler the method throws instead of returning null.
    		if(!validationPointHandlerExist)
    		{
    			String errorString = "ValidationPoint configuration is missing.";
				logger.error(errorString);
				throw new LWSSOConfigurationException(errorString);
    		}
    	}
    	else
    	{
    		String errorString = "webui Validation configuration is missing.";
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
    	}
    	return authenticationPointServer;
	}

	/**
	 * Looks first for a cookie whose name contains LWSSO_COOKIE_KEY and falls back to a request
	 * parameter. Returns null when neither is present.
	 */
	public static String getToken(HttpServletRequest httpServletRequest) {
		if (logger.isTraceEnabled()) {
			logger.trace("getLWSSOToken(HttpServletRequest) - start");
		}
		
		String ret = null;
		//Fetch the LWSSO token from the cookie.
		Cookie lwssoCookie = getCookie(httpServletRequest,LWSSO_COOKIE_KEY );
		ret = getCookieValue( lwssoCookie);
		// Only a missing cookie or a cookie with a null value triggers the fallback. An empty
		// cookie value is returned as it is.
		if(ret==null){
			// during redirection to login UI request we might had been added cookie as a parameter
			 ret = getSecurityToken4URLParameter(httpServletRequest);
		}
		

		if (logger.isTraceEnabled()) {
			logger.trace("getLWSSOToken(HttpServletRequest) - end.");
		}
		return ret;
	}
	/**
	 * Returns the last cookie of the request whose name contains the given name.
	 * @param httpServletRequest the <code>HttpServletRequest</code> instance
	 * @param cookieName the name to look for
	 * @return the matching <code>Cookie</code>, or <code>null</code> if none is found
	 */
	protected static Cookie getCookie(HttpServletRequest httpServletRequest,String cookieName) {
		if (logger.isTraceEnabled()) {
			logger.trace("getCookie(HttpServletRequest) - start");
		}
		
		Cookie ret = null;
		Cookie[] cookies = httpServletRequest.getCookies();
		// getCookies() may return null when the request has no cookies; this guard makes that case
		// return null.
		if ((cookies != null) && (cookies.length != 0)) {
			if (logger.isTraceEnabled()) {
				logger.trace("Found ["+cookies.length+"] cookies.");
			}

			for (int i = 0; i < cookies.length; i++) {
				String cookieFromRequestName = cookies[i].getName();
				if (logger.isTraceEnabled()) {
					logger.trace("cookie ["+i+"] has name ["+cookieFromRequestName+"]");
				}

				//Match any cookie whose name contains the given name.
				if (cookieFromRequestName.indexOf(cookieName) >= 0) {
					// found a cookie.
					
					ret = cookies[i];

					if (logger.isTraceEnabled()) {
						String cookieDomain = cookies[i].getDomain();
						int cookieMaxAge = cookies[i].getMaxAge();
						
						logger.trace("Found cookie ["+cookieName+"], domain ["+cookieDomain+"] and MaxAge ["+cookieMaxAge+"]. RequestInfo is ["+LWSSOInternalUtils.getRequestInfo4Log(httpServletRequest)+"].");					
					}
				}
			}
		}
		
		if (logger.isTraceEnabled()){
			// The session is read with getSession(false) so trace logging never creates a session.
			if(httpServletRequest.isRequestedSessionIdValid()) {
				HttpSession currentSession  = httpServletRequest.getSession(false);
				if(currentSession != null) {
					String id = currentSession.getId(); 						
			    	logger.trace("Current HTTP session ID  ["+id+"].");
				}
			}
			logger.trace("getCookie(HttpServletRequest) - end. Ret ["+ret+"].");
		}
		return ret;
	}
    /**
     * Returns the {@link java.lang.String} value of the passed {@link javax.servlet.http.Cookie}.
     * @param cookie the {@link javax.servlet.http.Cookie}.
     * @return the {@link java.lang.String} value of the {@link javax.servlet.http.Cookie},
     *         or  <CODE>null</CODE> in case the {@link javax.servlet.http.Cookie} is null.
     */    
    protected static String getCookieValue(Cookie cookie) {
    	if (logger.isTraceEnabled()){
    		logger.trace("getCookieValue(Cookie) - start");
    	}
    	
        String cookieValue = null;
        if(cookie!=null)
        {
        	cookieValue = cookie.getValue();
	        
	        if (logger.isDebugEnabled()){
	
		        logger.debug("Success to get information from cookie.");
	        }
        }
        else
        	logger.debug("can not getCookieValue, cookie is null");
        
    	if (logger.isTraceEnabled()){
    		logger.trace("getCookieValue(Cookie) - end");
    	}

        return cookieValue;
    }
    
    /**
     * Returns the security token expected to be part of URL parameter.
     * @param httpServletRequest the servlet request.
     * @return the security token expected to be part of URL parameter.
     * Currently, the parameter expected has predefined key
     */
    protected static String getSecurityToken4URLParameter(HttpServletRequest httpServletRequest){
		// getParameter reads both query string and form parameters; null when the parameter is
		// absent.
		String ret = httpServletRequest.getParameter("LWMDSSO_NRM");

		if (logger.isTraceEnabled()) {
			logger.trace("getSecurityToken4URLParameter(HttpServletRequest) - end.");
		}
		return ret;
    }
    
	
	
	
	/**
	 * Reads the authorization service address from the single InUiLwsso handler in the webui
	 * validation chain. That handler must hold exactly one property whose name equals
	 * isAuthorisedURL, ignoring case. Every missing or duplicated element is logged and thrown as
	 * LWSSOConfigurationException, so a returned value always comes from such a property.
	 */
	public static String getAuthZServerURL()
	{
		LWSSOConfigurationImpl configuration = LWSSOConfigurationManager.getInstance().getConfiguration();
		//get the webui element from the configuration.
		LwssoConfig.Webui webui = configuration.getWebuiConfig();

		UIValidationType validation = webui.getValidation();
		String authorizationServer = null;
    	if(validation!=null)
    	{
    		List handlerList = validation.getHandler();
    		// An empty chain fails here before any InUiLwsso lookup.
    		if(handlerList.size()==0)
    		{
    			String errorString = "List of validation handlers can not be empty.";
    			logger.error(errorString);
    			throw new LWSSOConfigurationException(errorString);
    		}
    		boolean inUiLwssoExist = false;
    		InUiLwsso inUiLwsso = null;
    		for (Iterator iterator = handlerList.iterator(); iterator.hasNext();) {
    			HandlerType handler = (HandlerType) iterator.next();
    			if(handler instanceof InUiLwsso)
    			{
    				inUiLwsso = (InUiLwsso) handler;
    				// The check runs after the cast but before the flag is set, so the second
    				// InUiLwsso found causes the exception.
    				if(inUiLwssoExist)
    				{
    					String errorString = "The UI validation chain can not contain more than one InUiLwsso handler.";
        				logger.error(errorString);
        				throw new LWSSOConfigurationException(errorString);
    				}
    				
    				inUiLwssoExist = true;
    				
    			}
    				
        	}
    		// The properties are read only when an InUiLwsso handler was found; otherwise the
    		// check further down throws.
    		if(inUiLwssoExist)
    		{
    			List<PropertiesType.Property> propertiesList = inUiLwsso.getProperties().getProperty();
	    		// An InUiLwsso handler with no properties is rejected before the name search.
	    		if(propertiesList.size()==0)
	    		{
	    			String errorString = "List of validation handlers can not be empty.";
	    			logger.error(errorString);
	    			throw new LWSSOConfigurationException(errorString);
	    		}
	    		boolean isAuthorisedURLExist = false;
	    		PropertiesType.Property property;
	    		for (Iterator iterator = propertiesList.iterator(); iterator.hasNext();) {
	    			property = (PropertiesType.Property) iterator.next();
	    			// The name comparison ignores case, so ISAUTHORISEDURL also matches, and two
	    			// spellings of the name count as a duplicate.
	    			if(property.getName().compareToIgnoreCase("isAuthorisedURL")==0)
	    			{
	    				if(isAuthorisedURLExist)
	    				{
	    					String errorString = "InUiLwsso configuration can not contain more than one isAuthorisedURL property.";
	        				logger.error(errorString);
	        				throw new LWSSOConfigurationException(errorString);
	    				}
	    				authorizationServer =  new String(property.getValue());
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
    			
    		// Reached after the loop when no handler in the chain was an InUiLwsso.
    		if(!inUiLwssoExist)
    		{
    			String errorString = "InUiLwsso configuration is missing.";
				logger.error(errorString);
				throw new LWSSOConfigurationException(errorString);
    		}
    	}
    	else
    	{
    		String errorString = "webui Validation configuration is missing.";
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
    	}
    	return authorizationServer;
	}
}
