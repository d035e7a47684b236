package com.hp.sw.bto.security;

/**
 * Thrown when a BSF service fails; the message is the server's.
 */
public class BSFLocalizedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked: every caller of a BSF service must handle or declare it.
	 */
	public BSFLocalizedException(String message) {
		super(message);
	}
}
