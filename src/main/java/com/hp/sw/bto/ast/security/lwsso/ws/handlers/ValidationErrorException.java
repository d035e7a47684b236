package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

/**
 * Thrown by a handler that refuses the request; the host answers it with 403 (Forbidden).
 */
public class ValidationErrorException extends RuntimeException {

	/**
	 * Unchecked, so handlers can throw it without declaring it.
	 */
	private static final long serialVersionUID = 1L;

	public ValidationErrorException(String message) {
		super(message);
	}
}
