/*
 * Holds GroupImpl, the group bean that JAXB binds by field and writes as a group element with its
 * unique name and attribute map.
 */
package com.hp.sw.bto.security.context.builders;

import com.hp.sw.bto.security.domain.BSFGroup;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Builds the groups of the BSF services.
 */
public class GroupBuilder {

	/**
	 * The {@link BSFGroup} that the BSF services read and write.
	 */
	@XmlRootElement(name = "group")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class GroupImpl implements BSFGroup {

		private String uniqueName;

		/**
		 * A HashMap, so the order of attributes, including in toString, is unspecified.
		 */
		private HashMap<String, String> attributes = new HashMap<String, String>();

		/**
		 * The no-argument constructor lets JAXB create the object when unmarshalling.
		 */
		public GroupImpl() {
		}

		/**
		 * Attributes start empty and are filled through getAttributes.
		 */
		public GroupImpl(String uniqueName) {
			this.uniqueName = uniqueName;
		}

		public String getUniqueName() {
			return uniqueName;
		}

		/**
		 * Returns the live map; changes to it change the group.
		 */
		public Map<String, String> getAttributes() {
			return attributes;
		}

		public String toString() {
			// e.g. a group named admins with no attributes prints as GroupImpl [admins, {}].
			return "GroupImpl [" + uniqueName + ", " + attributes + "]";
		}
	}
}
