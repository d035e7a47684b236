package com.hp.astsecurity.idmenablmentfw.lwsso._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The validation point handler, with the authentication point server it sends users to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ValidationPoint extends HandlerType {

	/**
	 * Null or empty makes ValidationPointContextConfig fall back to the server set at run time.
	 */
	protected String authenticationPoint;

	public String getAuthenticationPoint() {
		return authenticationPoint;
	}
}
