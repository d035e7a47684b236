package com.hp.sw.bto.ast.security.lwcrypto;

/**
 * Thrown when encoded security data can not be decoded.
 */
public class LWCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers of BAParser must handle a bad header. The cause keeps the decoder's
	 * error.
	 */
	public LWCryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
