/*
 * A mutable sort criterion carried inside JaxbQuery: an attribute name and a direction, bound by
 * field.
 */
package com.hp.sw.bto.security.internal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A sort criterion of a {@link JaxbQuery}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SortCriteria {

	private String attributeName;

	/**
	 * Defaults to false, so a criterion whose direction is never set sorts descending.
	 */
	private boolean ascending;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
