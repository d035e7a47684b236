package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

/**
 * Thrown by a handler when the request has to be authenticated. The host answers with the status
 * and, when a challenge is given, with the header <code>WWW-Authenticate: &lt;challenge&gt; realm="&lt;realm&gt;"</code>.
 */
public class ValidationAuthenticationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as given, for example 401.
	 */
	private final int status;

	/**
	 * Null means the host sends no WWW-Authenticate header.
	 */
	private final String challenge;

	private final String realm;

	/**
	 * @param message the reason
	 * @param status the HTTP status to answer
	 * @param challenge the authentication scheme to ask for, or null
	 * @param realm the realm of the challenge
	 */
	public ValidationAuthenticationException(String message, int status, String challenge, String realm) {
		// The host writes this message into the response body, so the client sees it.
		super(message);
		this.status = status;
		this.challenge = challenge;
		this.realm = realm;
	}

	public int getStatus() {
		return status;
	}

	public String getChallenge() {
		return challenge;
	}

	public String getRealm() {
		return realm;
	}
}
