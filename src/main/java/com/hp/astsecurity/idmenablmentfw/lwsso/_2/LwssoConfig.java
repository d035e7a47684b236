package com.hp.astsecurity.idmenablmentfw.lwsso._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element of the LWSSO configuration file (<code>lwssofmconf.xml</code>).
 */
@XmlRootElement(name = "lwssoConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class LwssoConfig {

	/**
	 * Null when the file has no webui element; getWebuiConfig passes that null on.
	 */
	protected Webui webui;

	public Webui getWebui() {
		return webui;
	}

	/**
	 * The configuration of the web UI.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Webui {

		/**
		 * Null when webui has no validation element.
		 */
		protected UIValidationType validation;

		public UIValidationType getValidation() {
			return validation;
		}
	}
}
