/*
 * JAXB binding of a handler's properties element: its property children, with name and value read
 * from XML attributes through field access. getProperty creates the list on first use, so it never
 * returns null, and additions to the returned list change this object.
 */
package com.hp.astsecurity.idmenablmentfw.lwsso._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The properties of a handler.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PropertiesType {

	protected List<Property> property;

	public List<Property> getProperty() {
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return property;
	}

	/**
	 * A property: <code>&lt;property name="..." value="..."/&gt;</code>.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Property {

		@XmlAttribute
		protected String name;

		@XmlAttribute
		protected String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
