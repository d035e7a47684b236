package com.hp.sw.bto.security.authz.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A segment type of permissions, e.g. a region or a product line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthzSegmentType {

	private String uniqueName;

	/**
	 * For JAXB: uniqueName stays null until it is read from XML.
	 */
	public AuthzSegmentType() {
	}

	public AuthzSegmentType(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}
