/*
 * The principal bean the services exchange as a principal element: unique id, login name and
 * attribute map, all bound by field.
 */
package com.hp.sw.bto.security.internal;

import com.hp.sw.bto.security.domain.BSFPrincipal;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The {@link BSFPrincipal} that the BSF services read and write.
 */
@XmlRootElement(name = "principal")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrincipleImpl implements BSFPrincipal {

	private String uniqueID;

	private String loginName;

	/**
	 * Starts empty; holds only the attributes the search asked for.
	 */
	private HashMap<String, String> attributes = new HashMap<String, String>();

	/**
	 * The no-argument constructor lets JAXB create the object when unmarshalling.
	 */
	public PrincipleImpl() {
	}

	/**
	 * Attributes start empty and are filled through getAttributes.
	 */
	public PrincipleImpl(String uniqueID, String loginName) {
		this.uniqueID = uniqueID;
		this.loginName = loginName;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * Returns the live map; changes to it change the principal.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String toString() {
		// e.g. PrincipleImpl [u1, alice, {}] for a user with no attributes.
		return "PrincipleImpl [" + uniqueID + ", " + loginName + ", " + attributes + "]";
	}
}
