/*
 * Authenticates users against a remote BSF service and turns a successful login into a security
 * context, while subclasses only supply the login name and password. configure runs the base
 * configuration and then builds the BSF client from a properties file. createSecurityContext
 * reuses a context already on the request, or else authenticates the obtained credentials. Every
 * failure in that path throws a 401 ValidationAuthenticationException, whether credentials are
 * missing, there is no client, or the login is rejected. After a successful login the session may
 * be recreated when session fixation is enabled in the global configuration.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.generichandlers.utils.FileLoader;
import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.context.SecurityContextFactory;
import com.hp.sw.bto.ast.security.context.SecurityContextFactoryUtils;
import com.hp.sw.bto.ast.security.context.SecurityContextUtils;
import com.hp.sw.bto.ast.security.lwsso.ConfigurationManagerUtils;
import com.hp.sw.bto.ast.security.lwsso.conf.RemoteAuthenticationContextConfig;
import com.hp.sw.bto.ast.security.lwsso.utils.SessionUtils;
import com.hp.sw.bto.security.aum.client.BSFClient;
import com.hp.sw.bto.security.aum.client.BSFClientConf;
import com.hp.sw.bto.security.authentication.AuthenticationService;
import com.hp.sw.bto.security.authentication.AuthenticationStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Use this handler with remote access to BSF for authentication user. User name and password are 
 * obtained by the subclass. Authenticate user and create Security Context for it.  
 * 
 *
 */
public abstract class BSFRemoteAuthenticationBaseHandler extends RemoteAuthenticationConfigBaseHandler{


	private static final Log logger = LogFactory.getLog(BSFRemoteAuthenticationBaseHandler.class);

	/**
	 * Stays null when the client properties cannot be loaded, and every new authentication then
	 * fails with 401.
	 */
	private BSFClient bsfClient;

	/**
	 * Default file name, used either under the bsf_conf directory or on its own.
	 */
	private String clientConfigFileName = "client-config.properties";
	
	/**
	 * Builds the security context for a login name after successful authentication.
	 */
	private SecurityContextFactory factory  = SecurityContextFactoryUtils.getSecurityContextFactory();


	public void configure(Object configuratonObject) {

		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - start");
		}

		super.configure(configuratonObject);

		// Runs after super.configure, so loadBsfClient reads contextConfig as the base
		// configuration left it.
		loadBsfClient();

		if (logger.isDebugEnabled()) {
			logger.debug("configure(Object) - end");
		}
	}

	/**
	 * loads BSFClient object
	 */
	private void loadBsfClient() {
		// The cast throws ClassCastException unless contextConfig holds a
		// RemoteAuthenticationContextConfig.
		RemoteAuthenticationContextConfig remoteAuthenticationContextConfig = (RemoteAuthenticationContextConfig)contextConfig;

		String fullPath = null;

		String configFilePath = remoteAuthenticationContextConfig.getClientConfigFilePath();

		// The path is resolved in this order: the explicit config path first, then the bsf_conf
		// system property, then the bare file name. For example, bsf_conf=/opt/bsf on a Unix
		// system gives /opt/bsf/client-config.properties.
		if (configFilePath != null)	{
			/*
			 * file path was provided during handler configuration
			 */
			fullPath = configFilePath;
		}
		else {
			/*
			 * get full file path based on system property
			 */
			String bsfConfPath = System.getProperty("bsf_conf");
			if (bsfConfPath != null) {
				fullPath = bsfConfPath + File.separator + clientConfigFileName;
			}
			else {
				/*
				 * now full path is the same as file name one
				 */
				fullPath = clientConfigFileName;
			}
		}

		Properties bsfClientProperties = new Properties();

		InputStream inputStream = null;

		// Any FileNotFoundException or IOException below is logged rather than thrown, so
		// configure completes and bsfClient keeps its previous value, which is null on the first
		// load.
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("trying to load properties from the file [" + fullPath + "].");				
			}
			
			inputStream = FileLoader.loadFileAsStream(fullPath);

			bsfClientProperties.load(inputStream);

			bsfClient = new BSFClient(new BSFClientConf(bsfClientProperties));
		} catch (FileNotFoundException e) {
			logger.error("Can not instantiate bsfClient since can not load properties from the file [" + fullPath + "].",e);
		} catch (IOException e) {
			logger.error("Can not instantiate bsfClient since can not load properties from the file [" + fullPath + "].",e);
		}
		finally {
			// The stream is closed whether or not loading succeeded; a failure to close is
			// ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
	}

	/**
	 * @return true the session have to be recreated during authentication.
	 */
	private boolean isEnforceSessionCreation()	{
		// Passed to SessionUtils.createOrRecreateSession when session fixation is on.
		return true;
	}

	/**
	 * Validate old security context or create new one via  authentication using basic authentication or parameters. 
	 */
	protected SecurityContext createSecurityContext(MessageContext msgCtxt) {

		if (logger.isDebugEnabled()) {
			logger.debug("createSecurityContext(MessageContext) - start");
		}

		HttpServletRequest request = msgCtxt.getRequest();

		// A context already on the request is returned unchanged, skipping the credential lookup
		// and the remote call.
		SecurityContext previousSecurityContext = SecurityContextUtils.getSecurityContext(request);
		
		if (previousSecurityContext == null) {
			
			if (logger.isTraceEnabled()) {
				logger.trace("previousSecurityContext is null, so authenticate.");				
			}			
			
			SecurityContext securityContext = null;

			LoginNamePasswordCredentials userNamePassword = obtainLoginNamePasswordCredentials(msgCtxt);
			
			/*
			 * without login name and password there is nothing to authenticate
			 */
			if ((userNamePassword == null) || (userNamePassword.getLoginName() == null) || (userNamePassword.getPassword() == null)) {
				String warnString = "Failed to authenticate";
				logger.warn(warnString	+ " since can not obtain LoginName or Password.");
				// Unlike the 401 thrown by the Basic subclass, this one carries no challenge or
				// realm.
				throw new ValidationAuthenticationException(warnString, HttpServletResponse.SC_UNAUTHORIZED, null, null);
				
			}
			
			String loginName = userNamePassword.getLoginName();
			
			if (bsfClient != null) {

				AuthenticationStatus authenticationStatus = AuthenticationStatus.AUTHENTICATION_FAILED_ERROR; 
				AuthenticationService remoteAuthenticationService = bsfClient.getAuthenticationService();

				if (logger.isDebugEnabled())
				{
					logger.debug("authenticate user [" + loginName + "].");
				}

				// The password char array goes to the remote service as is; any status other than
				// AUTHENTICATION_OK is treated as a failure.
				authenticationStatus = remoteAuthenticationService.authenticate(loginName, userNamePassword.getPassword());
				
				if (AuthenticationStatus.AUTHENTICATION_OK.equals(authenticationStatus)){
					securityContext = factory.createSecurityContext(loginName);

					// Whether to apply session fixation is decided at each login; when it is on,
					// the session is created or recreated before the context is returned.
					if (isPerformSessionFixation()) {
						SessionUtils.createOrRecreateSession(request, isEnforceSessionCreation());
					}

					SecurityContextUtils.setRequestSetCookie(request, false);

					if (logger.isDebugEnabled()) {
						logger.debug("createSecurityContext(MessageContext) - end; ret is ["
								+ securityContext + "].");
					}

					return securityContext;
				}
				else {
					String warnString = "Failed to authenticate";			
					logger.warn(warnString	+ " user [" + loginName + "]; ret status is [" + authenticationStatus + "].");
					throw new ValidationAuthenticationException(warnString, HttpServletResponse.SC_UNAUTHORIZED, null, null);
				}
			}
			else {
				String warnString = "Failed to authenticate";			
				logger.warn(warnString	+ " user [" + loginName + "] since bsfClient is null.");
				throw new ValidationAuthenticationException(warnString, HttpServletResponse.SC_UNAUTHORIZED, null, null);
			}
		}
		else {

			if (logger.isTraceEnabled()) {
				logger.trace("createSecurityContext(MessageContext) - end; previousSecurityContext is not null, so return it; ret is ["
						+ previousSecurityContext + "].");
			}			

			/*
			 * previousSecurityContext is not null. so we do not need to authnticate
			 */
			return previousSecurityContext;			
		}
	}


	/**
	 * @return true - do session fixation during authentication user
	 */
	protected boolean isPerformSessionFixation() {
		boolean performSessionFixation = false;

		// Read from the ConfigurationManagerUtils singleton on each call rather than cached in the
		// handler.
		performSessionFixation = ConfigurationManagerUtils.getInstance().isPerformSessionFixation();

		return performSessionFixation;
	}
	
	/**
	 * validateall the time since we can not use previously created token.
	 */
	protected boolean isValidateAlways() {
		return true;
	}
	
	/**
	 * 
	 * @return LoginName Password credentials for user if exists
	 */
	protected abstract LoginNamePasswordCredentials obtainLoginNamePasswordCredentials(MessageContext msgCtxt);
	
}
