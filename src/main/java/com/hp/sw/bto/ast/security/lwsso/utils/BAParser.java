package com.hp.sw.bto.ast.security.lwsso.utils;

import com.hp.sw.bto.ast.security.lwcrypto.LWCryptoException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

/**
 * Parses the Basic authentication header of a request: <code>Authorization: Basic base64(user:password)</code>.
 */
public class BAParser {

	private static final String BASIC_PREFIX = "Basic ";

	private String username;

	private String password;

	/**
	 * @param request the request; without a Basic authorization header the user name and password are null
	 * @throws LWCryptoException if the credentials are not valid base64
	 */
	public BAParser(HttpServletRequest request) throws LWCryptoException {
		String header = request.getHeader("Authorization");
		// The prefix check ignores case, so "basic " matches too. Any other scheme leaves both
		// fields null.
		if ((header != null) && header.regionMatches(true, 0, BASIC_PREFIX, 0, BASIC_PREFIX.length())) {
			String credentials;
			try {
				// Trailing spaces are trimmed before decoding. For example, "Basic dXNlcjpwYXNz"
				// decodes to "user:pass".
				credentials = new String(Base64.getDecoder().decode(header.substring(BASIC_PREFIX.length()).trim()), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				throw new LWCryptoException("Basic authentication credentials are not base64.", e);
			}
			// Splits at the first colon only, so the password may contain colons: "a:b:c" gives a
			// and b:c.
			int colon = credentials.indexOf(':');
			if (colon < 0) {
				// No colon: the whole string is the user name, and the password stays null.
				username = credentials;
			} else {
				username = credentials.substring(0, colon);
				password = credentials.substring(colon + 1);
			}
		}
	}

	/**
	 * @return the user name, or null
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the password, or null
	 */
	public String getPassword() {
		return password;
	}
}
