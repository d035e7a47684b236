/*
 * Root element identifierPermissions, pairing a user identifier with that user's permissions; JAXB
 * binds the fields directly and writes each permission as a permission element, in the order
 * added.
 */
package com.hp.sw.bto.security.authz.internal;

import com.hp.sw.bto.security.authz.domain.AuthzPermission;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The permissions of one user in an application, each with its segment values.
 */
@XmlRootElement(name = "identifierPermissions")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthzIdentifierAppPermissionWithSegmentsValuesImpl {

	private String identifier;

	/**
	 * The LinkedHashSet keeps insertion order, which is the order of marshalling; AuthzPermission
	 * does not override equals, so two permissions count as duplicates only if they are the same
	 * object.
	 */
	@XmlElement(name = "permission")
	private Set<AuthzPermission> permissions = new LinkedHashSet<AuthzPermission>();

	public AuthzIdentifierAppPermissionWithSegmentsValuesImpl() {
	}

	/**
	 * @param identifier the user's unique id
	 */
	public AuthzIdentifierAppPermissionWithSegmentsValuesImpl(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * There is no setter, so permissions are added only through this live set.
	 */
	public Set<AuthzPermission> getPermissions() {
		return permissions;
	}
}
