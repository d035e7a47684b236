package com.hp.sw.bto.security;

/**
 * Thrown when BSF can not work at all, e.g. when its client is configured wrongly.
 */
public class BSFRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked; the message becomes the cause's toString() and the cause is kept for the stack
	 * trace.
	 */
	public BSFRuntimeException(Throwable cause) {
		super(cause);
	}
}
