package com.hp.sw.bto.ast.security.lwsso.conf;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.ValidationPoint;
import com.hp.sw.bto.ast.security.context.LWSSOInternalUtils;
import com.hp.sw.bto.ast.security.lwsso.ConfigurationManagerUtils;

/**
 * The configuration of a validation point.
 */
public class ValidationPointContextConfig extends LWSSOContextConfig {

	private final ValidationPoint validationPoint;

	public ValidationPointContextConfig(ValidationPoint validationPoint) {
		this.validationPoint = validationPoint;
	}

	/**
	 * @return the validation point's own authentication point server, else the one set through
	 * {@link ConfigurationManagerUtils}
	 */
	public String getAuthenicationPointServer() {
		// The file's value wins. Only null or empty falls back, so "" in the XML uses the run-time
		// server.
		String server = validationPoint.getAuthenticationPoint();
		if (LWSSOInternalUtils.isStringEmpty(server)) {
			server = ConfigurationManagerUtils.getInstance().getAuthenicationPointServer();
		}
		// Null when neither is set.
		return server;
	}
}
