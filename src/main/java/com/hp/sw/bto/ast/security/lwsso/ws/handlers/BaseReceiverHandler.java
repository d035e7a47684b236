package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.context.SecurityContextUtils;
import com.hp.sw.bto.ast.security.lwsso.conf.LWSSOContextConfig;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the LWSSO receiver handlers. The host configures a handler once and then calls
 * {@link #invoke(MessageContext)} for each request; the security context the handler creates
 * is kept for the following requests of the session.
 */
public abstract class BaseReceiverHandler {

	private static final Log logger = LogFactory.getLog(BaseReceiverHandler.class);

	/**
	 * The context configuration the handler works with, set by the subclass during configuration
	 */
	protected LWSSOContextConfig contextConfig;

	/**
	 * The handler's properties, null when it has none
	 */
	private Properties properties;

	/**
	 * @param configuratonObject the handler's {@link Properties}, or null
	 */
	public void configure(Object configuratonObject) {
		// Anything else, null included, is ignored. Properties from an earlier call stay in place.
		if (configuratonObject instanceof Properties) {
			properties = (Properties) configuratonObject;
		}
	}

	/**
	 * @return the handler's properties, or null when it has none
	 */
	protected Properties getProperties() {
		return properties;
	}

	/**
	 * Handles one request: creates its security context and keeps it when there is one.
	 * 
	 * @param msgCtxt the request and its response
	 * @throws ValidationErrorException if the request is refused
	 * @throws ValidationAuthenticationException if the request must be authenticated
	 */
	public void invoke(MessageContext msgCtxt) throws Exception {
		// If this throws, the session is left as it was. The host turns the two validation
		// exceptions into responses.
		SecurityContext securityContext = createSecurityContext(msgCtxt);
		// null stores nothing, so an earlier context in the session stays. A non-null context
		// replaces it and creates a session if there is none.
		if (securityContext != null) {
			SecurityContextUtils.setSecurityContext(msgCtxt.getRequest(), securityContext);
		}
		// Guarded so the message is not built when debug is off.
		if (logger.isDebugEnabled()) {
			logger.debug("invoke(MessageContext) - end; security context is [" + securityContext + "].");
		}
	}

	/**
	 * @return the security context of the request, or null when it creates none
	 */
	protected abstract SecurityContext createSecurityContext(MessageContext msgCtxt) throws Exception;
}
