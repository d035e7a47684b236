package com.hp.sw.bto.security.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A chunk of the results of a search, with the position of its first item among all the results.
 */
@XmlRootElement(name = "searchResults")
@XmlAccessorType(XmlAccessType.FIELD)
public class SearchResults<T> {

	/**
	 * Lax: items whose element the JAXB context knows become that class; others stay DOM elements.
	 */
	@XmlAnyElement(lax = true)
	private List<T> list = new ArrayList<T>();

	private int firstPosition;

	public SearchResults() {
	}

	public SearchResults(List<T> list, int firstPosition) {
		// Keeps the given list itself, not a copy.
		this.list = list;
		this.firstPosition = firstPosition;
	}

	public List<T> getList() {
		return list;
	}

	public int getFirstPosition() {
		return firstPosition;
	}
}
