package com.hp.sw.bto.ast.security.context;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers of the LWSSO handlers.
 */
public class LWSSOInternalUtils {

	private static final Log logger = LogFactory.getLog(LWSSOInternalUtils.class);

	/**
	 * @return true if the string is null or empty
	 */
	public static boolean isStringEmpty(String value) {
		// Whitespace counts as content: " " is not empty.
		return (value == null) || (value.length() == 0);
	}

	/**
	 * @return the method, URL and client address of the request, for logs
	 */
	public static String getRequestInfo4Log(HttpServletRequest request) {
		return "method [" + request.getMethod() + "], URL [" + request.getRequestURL()
				+ "], client address [" + request.getRemoteAddr() + "]";
	}

	/**
	 * Redirects the client to the URL.
	 */
	public static void doRedirect(HttpServletResponse response, String url) {
		try {
			// IOException is logged, not thrown, so the caller cannot tell the redirect failed.
			// IllegalStateException from a committed response is not caught here.
			response.sendRedirect(url);
		} catch (IOException e) {
			logger.error("Can not redirect to [" + url + "].", e);
		}
	}
}
