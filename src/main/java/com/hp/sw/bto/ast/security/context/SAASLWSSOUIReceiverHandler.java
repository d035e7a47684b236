package com.hp.sw.bto.ast.security.context;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.BaseReceiverHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.ValidationErrorException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the SaaS handlers of the UI: the request goes on with the logged-in user's security context,
 * unless it asks for a tenant (<code>TENANTID</code> parameter) that the subclass does not authorize.
 */
public abstract class SAASLWSSOUIReceiverHandler extends BaseReceiverHandler {

	private static final Log logger = LogFactory.getLog(SAASLWSSOUIReceiverHandler.class);

	protected SecurityContext createSecurityContext(MessageContext msgCtxt) {
		HttpServletRequest request = msgCtxt.getRequest();

		// Without TENANTID the subclass is never asked.
		String tenantId = request.getParameter("TENANTID");
		// An empty TENANTID is not null, so it is still checked.
		if ((tenantId != null) && !isAuthZRequest(request, tenantId)) {
			String warnString = "Access to tenant [" + tenantId + "] is not authorized.";
			logger.warn(warnString + " RequestInfo is [" + LWSSOInternalUtils.getRequestInfo4Log(request) + "].");
			// The host answers this with 403, and nothing is stored in the session.
			throw new ValidationErrorException(warnString);
		}
		// The session's existing context or null. invoke stores it again, or stores nothing when
		// it is null.
		return SecurityContextUtils.getSecurityContext(request);
	}

	/**
	 * @param httpServletRequest the request
	 * @param tenantId the tenant the request asks for
	 * @return true if the request may access the tenant
	 */
	public abstract boolean isAuthZRequest(HttpServletRequest httpServletRequest, String tenantId);
}
