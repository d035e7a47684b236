package com.hp.astsecurity.idmenablmentfw.lwsso._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A handler of a validation chain, with its properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HandlerType {

	/**
	 * Null when the handler element has no properties child. JAXB sets the field directly.
	 */
	protected PropertiesType properties;

	public PropertiesType getProperties() {
		return properties;
	}
}
