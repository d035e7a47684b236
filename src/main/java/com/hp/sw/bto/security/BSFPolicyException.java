package com.hp.sw.bto.security;

/**
 * Thrown when a BSF policy forbids the operation.
 */
public class BSFPolicyException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked: the caller must handle or declare the refusal.
	 */
	public BSFPolicyException(String message) {
		super(message);
	}
}
