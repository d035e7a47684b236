package com.hp.sw.bto.ast.generichandlers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds one HTTP request and its response while the handlers of the chain process it.
 */
public class MessageContext {

	/**
	 * Final: a context belongs to one request. The host makes a new one for each request.
	 */
	private final HttpServletRequest request;

	private final HttpServletResponse response;

	/**
	 * @param request the request being handled
	 * @param response the response of that request
	 */
	public MessageContext(HttpServletRequest request, HttpServletResponse response) {
		// No null check. Handlers use getRequest() without checking, so both must be given.
		this.request = request;
		this.response = response;
	}

	/**
	 * @return the request being handled
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * @return the response of the request
	 */
	public HttpServletResponse getResponse() {
		return response;
	}
}
