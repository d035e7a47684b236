package com.hp.sw.bto.ast.security.context;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Validates an authentication request that a validation point sent to the authentication point:
 * its <code>LWAP_REQ</code> parameter is the URL of the validation point to send the user back to.
 */
public class AuthenticationPointSecurityContext {

	private static final Log logger = LogFactory.getLog(AuthenticationPointSecurityContext.class);

	private String validationPointURL;

	/**
	 * @return true if <code>LWAP_REQ</code> is an absolute http or https URL
	 */
	public boolean validateAuthNRequest(HttpServletRequest request, HttpServletResponse response) {
		String lwapReq = request.getParameter("LWAP_REQ");
		// Cleared first, so a failed check never leaves the URL of an earlier request.
		validationPointURL = null;
		if (!LWSSOInternalUtils.isStringEmpty(lwapReq)) {
			try {
				URI uri = new URI(lwapReq);
				if ((uri.getHost() != null) && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
					validationPointURL = lwapReq;
				}
			} catch (URISyntaxException e) {
				// A malformed value is only logged at debug level and counts as invalid.
				logger.debug("LWAP_REQ [" + lwapReq + "] is not a URL.", e);
			}
		}
		return validationPointURL != null;
	}

	/**
	 * @return the URL of the validation point of the last valid request, else null
	 */
	public String getValidationPointURL() {
		return validationPointURL;
	}
}
