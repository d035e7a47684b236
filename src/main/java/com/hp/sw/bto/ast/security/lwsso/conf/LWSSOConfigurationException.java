package com.hp.sw.bto.ast.security.lwsso.conf;

/**
 * Thrown when the LWSSO configuration is missing or wrong.
 */
public class LWSSOConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of getConfiguration need not declare it.
	 */
	public LWSSOConfigurationException(String message) {
		super(message);
	}
}
