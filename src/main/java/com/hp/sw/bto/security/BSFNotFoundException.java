package com.hp.sw.bto.security;

/**
 * Thrown when a BSF entity (user, group) can not be found.
 */
public class BSFNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a message, getMessage() returns null.
	 */
	public BSFNotFoundException() {
		super();
	}

	/**
	 * @param message the id or name of the entity that was not found
	 */
	public BSFNotFoundException(String message) {
		super(message);
	}
}
