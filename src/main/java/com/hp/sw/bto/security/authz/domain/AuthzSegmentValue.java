/*
 * Pairs one segment type with the set of values it covers, as a field-bound JAXB bean whose values
 * are written as repeated value elements.
 */
package com.hp.sw.bto.security.authz.domain;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The values of one segment type that a permission is granted on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthzSegmentValue {

	private AuthzSegmentType segmentType;

	@XmlElement(name = "value")
	private Set<String> value = new LinkedHashSet<String>();

	public AuthzSegmentValue() {
	}

	public AuthzSegmentValue(AuthzSegmentType segmentType, Set<String> value) {
		this.segmentType = segmentType;
		// The values are copied into this object's own insertion-ordered set, so duplicates
		// collapse to one and later changes to the argument do not reach it.
		this.value.addAll(value);
	}

	public AuthzSegmentType getSegmentType() {
		return segmentType;
	}

	/**
	 * Returns the live internal set; changes made through it change this object.
	 */
	public Set<String> getValue() {
		return value;
	}
}
