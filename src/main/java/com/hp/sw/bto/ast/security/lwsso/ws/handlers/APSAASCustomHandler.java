/*
 * Checks incoming requests for an LWSSO authentication-point request, marked by a LWAP_REQ
 * parameter, validates it, and stores the resulting validation-point URL as a request attribute.
 * createSecurityContext does the validation and the storing. The static redirect2VP methods later
 * read that attribute from the same request and redirect the response there, optionally adding a
 * TENANTID parameter. So redirect2VP has effect only after createSecurityContext has stored a URL
 * for that request; otherwise it just logs. One static factory, set at class load, builds the
 * authentication-point context.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.security.context.AuthenticationPointSecurityContext;
import com.hp.sw.bto.ast.security.context.LWSSOInternalUtils;
import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.context.SecurityContextInternalFactory;
import com.hp.sw.bto.ast.security.context.SecurityContextInternalFactoryImpl;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationImpl;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOConfigurationManager;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOContextConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class APSAASCustomHandler extends BaseReceiverHandler{


	
	private static final Log logger = LogFactory.getLog(APSAASCustomHandler.class);
	
	public final static String CUSTOMERID = "CUSTOMERID";
	public final static String TENANTID = "TENANTID";
    public final static String TOKENID = "TOKENID";
	
	/**
	 * Shared by all instances; assigned once in the static initializer at the end of the class.
	 */
	protected final static SecurityContextInternalFactory securityContextFactory;
	/**
	 * Request attribute key under which the validation-point URL passes from createSecurityContext
	 * to redirect2VP.
	 */
	private static final String LWSSO_VP_URL_ATTRIBUTE = "LWSSO_VP_URL_ATTRIBUTE";


    public void configure(Object configuratonObject)
	{
		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - start");
		}

		logger.debug("so use lwsso configuration of UI creation");
		LWSSOConfigurationImpl configuration = LWSSOConfigurationManager.getInstance().getConfiguration();

		// contextConfig is taken from the LWSSO creation context config, not from
		// configuratonObject, and is set before the base class configures the rest.
		contextConfig = configuration.getCreationContextConfig();

		super.configure(configuratonObject);

		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - end");
		}
	}
	
	protected SecurityContext createSecurityContext(MessageContext msgCtxt)  throws Exception {

		if (logger.isTraceEnabled()) {
			logger.trace("createSecurityContext(MessageContext) - start");
		}

		HttpServletRequest request = msgCtxt.getRequest();
		HttpServletResponse response = msgCtxt.getResponse();
		SecurityContext ret = null;
		// Requests lacking a request or a response, or lacking a usable LWAP_REQ parameter, skip
		// validation entirely and get null back.
		if ((request != null) && (response != null) && (isAuthNRequestURL(request))){

			// The cast to LWSSOContextConfig relies on configure having set contextConfig from the
			// LWSSO configuration.
			AuthenticationPointSecurityContext authenticationPointSecurityContext = (AuthenticationPointSecurityContext) securityContextFactory
					.createAuthenticationPointSecurityContext((LWSSOContextConfig)contextConfig);
			boolean validateResult = authenticationPointSecurityContext.validateAuthNRequest(request,response);
			// A failed validation logs request details and throws, so no VP URL is stored and a
			// later redirect2VP only logs that it cannot redirect.
			if (!validateResult) {
				String warnSring = "Can not validate AuthN Request.";
				logger.warn(warnSring
						+ " .RequestInfo is ["
						+ LWSSOInternalUtils.getRequestInfo4Log(request) + "].");
				throw new ValidationErrorException(warnSring);
			}
			String vpURL = constructVpURL(authenticationPointSecurityContext.getValidationPointURL());
			setVpURL2Request(request, vpURL);
		}

		if (logger.isTraceEnabled()) {
			logger.trace("createSecurityContext(MessageContext) - end; ret [" + ret
					+ "]");
		}
		// No context is built here, so null is returned on every path; the result that matters is
		// the request attribute set above.
		return ret;
	}
	
	/**
	 * We always have to validate Security Context
	 * 
	 * @return true
	 */
	protected boolean isValidateAlways() {
		return true;
	}

	private boolean isAuthNRequestURL(HttpServletRequest request) {
		boolean ret = false;
		if (request != null){
			// True only when LWAP_REQ is present and its value is not the text "null" in any
			// letter case; for example LWAP_REQ=abc gives true, while LWAP_REQ=NULL or no
			// parameter gives false.
			if (request.getParameter("LWAP_REQ") != null) {
				String lwapReq = request.getParameter("LWAP_REQ");
				if (lwapReq.equalsIgnoreCase("null")){
					ret = false;
				}else {
					ret = true;
				}
			}
		}

		if (logger.isTraceEnabled()) {
			logger.trace("isAuthNRequestURL(httpServletRequest) - end. Ret is [" + ret
					+ "].");
		}

		return ret;
	}

	private void setVpURL2Request(HttpServletRequest request, String vpURL) {
		request.setAttribute(LWSSO_VP_URL_ATTRIBUTE, vpURL);
	}

	/**
	 * Try to obtain VP URL from request.
	 * 
	 * @param httpServletRequest request holding the VP URL attribute
	 * @return VP URL or null if not present
	 */
	private static String getVpURLFromRequest(HttpServletRequest httpServletRequest) {

		String vpURL = null;
		// A missing attribute, or one that is not a String, yields null, which redirect2VP treats
		// as nothing to redirect to.
		Object attrValue = httpServletRequest.getAttribute(LWSSO_VP_URL_ATTRIBUTE);
		if (attrValue instanceof String) {
			vpURL = (String) attrValue;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("getVpURLFromRequest ret is [" + vpURL + "].");
		}

		return vpURL;
	}
	
	public static void redirect2VP(HttpServletRequest request, HttpServletResponse response)  {
		String vpURL = getVpURLFromRequest(request);
		if (vpURL != null) {
			LWSSOInternalUtils.doRedirect(response,vpURL);
			
			if (logger.isDebugEnabled()) {
				logger.debug("redirect2VP(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)");
			}
	
		} else {
			logger.info("can not redirect. vpURL is null");
		}
		return;	
	}
	
	public static void redirect2VP(HttpServletRequest request, HttpServletResponse response, String tenantid)  {
		String vpURL = getVpURLFromRequest(request);
		if (vpURL != null) {
			
			if (vpURL.indexOf("?") != -1) {
				vpURL = vpURL + "&" + TENANTID + "=" + tenantid;
			}
			else {
				vpURL = vpURL + "?" + TENANTID + "=" + tenantid;
			}
			LWSSOInternalUtils.doRedirect(response,vpURL);
			
			if (logger.isDebugEnabled()) {
				logger.debug("redirect2VP(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)");
			}
	
		} else {
			logger.info("can not redirect. vpURL is null");
		}
		return;	
	}
	
	
	private String constructVpURL(String URLToGo)
	{
		if (logger.isDebugEnabled()) {
			logger.debug("constructVpURL(HttpServletRequest) - start");
		}

		StringBuffer orig_url = new StringBuffer("");
		orig_url.append(URLToGo);
		// the first parameter separator becomes the query start
		String ret = orig_url.toString().replaceFirst("\\&", "?");


		if (logger.isDebugEnabled()) {
			logger.debug("constructVpURL(HttpServletRequest) - end. Ret is [" + ret
					+ "].");
		}
		return ret;
	}	
	
	
    static {
		// Runs once at class load, so every instance and both static redirect methods work with
		// this single factory.
		securityContextFactory = SecurityContextInternalFactoryImpl
				.getInstance();
	}	
	
}
