package com.hp.sw.bto.security.authz.domain;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A permission of a user in an application, with the segment values it is granted on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthzPermission {

	private String uniqueName;

	/**
	 * Set only by the constructor, when the singleton is passed in; getSegments then returns the
	 * singleton again.
	 */
	private boolean allSegments;

	@XmlElement(name = "segment")
	private Set<AuthzSegmentValue> segments = new LinkedHashSet<AuthzSegmentValue>();

	public AuthzPermission() {
	}

	/**
	 * @param segments the segment values, or {@link AuthzSegValueAll} for all segments
	 */
	public AuthzPermission(String uniqueName, Set<AuthzSegmentValue> segments) {
		this.uniqueName = uniqueName;
		// Adding the singleton copies nothing because it is empty, so this flag alone records
		// "all". Null segments throw NullPointerException on the next line.
		this.allSegments = segments instanceof AuthzSegValueAll;
		this.segments.addAll(segments);
	}

	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * @return the segment values, or {@link AuthzSegValueAll} if the permission is granted on all segments
	 */
	public Set<AuthzSegmentValue> getSegments() {
		return allSegments ? AuthzSegValueAll.getInstance() : segments;
	}
}
