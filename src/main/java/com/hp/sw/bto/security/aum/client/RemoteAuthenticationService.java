/*
 * Sends a login name and password as a URL-encoded form POST to the server's authentication
 * resource and turns the plain-text reply into an AuthenticationStatus. The constructor fixes the
 * resource URL once; the REST client comes from AbstractRestClientService, set up with the
 * handlers given to the constructor, and form values are encoded by
 * UserManagementService.encodeFormValue.
 */
package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.authentication.AuthenticationService;
import com.hp.sw.bto.security.authentication.AuthenticationStatus;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.handlers.ClientHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authenticates users against the authentication service of the BSF server.
 */
public class RemoteAuthenticationService extends AbstractRestClientService implements AuthenticationService {

	private static final Logger logger = LoggerFactory.getLogger(RemoteAuthenticationService.class);

	private final String authenticationUrl;

	RemoteAuthenticationService(String baseUrl, ClientHandler... handlers) {
		super(handlers);
		this.authenticationUrl = baseUrl + "/authentication";
	}

	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.authentication.AuthenticationService#authenticate(java.lang.String, char[])
	 */
	public AuthenticationStatus authenticate(String loginName, char[] password) {
		// Only the login name is logged here; the password is not.
		logger.trace("loginName: {}", loginName);
		// The body has the form loginName=...&password=..., with each value passed through
		// UserManagementService.encodeFormValue first.
		String body = "loginName=" + UserManagementService.encodeFormValue(loginName)
				+ "&password=" + UserManagementService.encodeFormValue(new String(password));
		ClientResponse response = getRestClient().resource(authenticationUrl)
				.accept(new String[]{MediaType.TEXT_PLAIN})
				.contentType(MediaType.APPLICATION_FORM_URLENCODED).post(body);
		// The entity is read before the status check so that it is available to the error log as
		// well.
		String entity = response.getEntity(String.class);
		if (response.getStatusCode() == Response.Status.OK.getStatusCode()) {
			// On 200 the trimmed text must be exactly an enum name, e.g. "AUTHENTICATION_OK\n"
			// becomes AUTHENTICATION_OK; any other text makes valueOf throw
			// IllegalArgumentException.
			return AuthenticationStatus.valueOf(entity.trim());
		}
		logger.error("Got error: Status: {} entity: {}", response.getStatusCode(), entity);
		// Every status other than 200 reaches the caller as a failed authentication.
		return AuthenticationStatus.AUTHENTICATION_FAILED_ERROR;
	}
}
