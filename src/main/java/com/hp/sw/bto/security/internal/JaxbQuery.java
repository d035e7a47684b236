package com.hp.sw.bto.security.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The body of a search by chunks: the attributes to return, the filters (an entity matches when it
 * matches all the restrictions of one of them), the sort criteria and the chunk: the items
 * <code>beforeCount</code> before to <code>afterCount</code> after the one at <code>startIndex</code>.
 */
@XmlRootElement(name = "query")
@XmlAccessorType(XmlAccessType.FIELD)
public class JaxbQuery {

	/**
	 * Null until set; there is no default list.
	 */
	@XmlElement(name = "attribute")
	private List<String> attributes;

	@XmlElement(name = "filter")
	@XmlJavaTypeAdapter(RestrictionsAdapter.class)
	private List<Map<String, String>> filter;

	@XmlElement(name = "sortCriteria")
	private List<SortCriteria> sortCriterias;

	/**
	 * The chunk bounds default to 0. For example, startIndex 10, beforeCount 2 and afterCount 3
	 * ask for the items at 8 to 13, six in all.
	 */
	private int startIndex;

	private int beforeCount;

	private int afterCount;

	public List<String> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}

	public List<Map<String, String>> getFilter() {
		return filter;
	}

	public void setFilter(List<Map<String, String>> filter) {
		this.filter = filter;
	}

	public List<SortCriteria> getSortCriterias() {
		return sortCriterias;
	}

	public void setSortCriterias(List<SortCriteria> sortCriterias) {
		this.sortCriterias = sortCriterias;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getBeforeCount() {
		return beforeCount;
	}

	public void setBeforeCount(int beforeCount) {
		this.beforeCount = beforeCount;
	}

	public int getAfterCount() {
		return afterCount;
	}

	public void setAfterCount(int afterCount) {
		this.afterCount = afterCount;
	}

	/**
	 * The XML form of one filter: its attribute restrictions.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Restrictions {

		/**
		 * A HashMap, so the order of restrictions is not kept in the XML.
		 */
		private HashMap<String, String> restrictions = new HashMap<String, String>();
	}

	/**
	 * Maps a filter to its XML form.
	 */
	public static class RestrictionsAdapter extends XmlAdapter<Restrictions, Map<String, String>> {

		public Map<String, String> unmarshal(Restrictions value) {
			// Returns the inner map itself, not a copy.
			return value.restrictions;
		}

		public Restrictions marshal(Map<String, String> value) {
			// Copies the map, so later changes to the filter don't reach the XML. A null map
			// throws NullPointerException.
			Restrictions ret = new Restrictions();
			ret.restrictions.putAll(value);
			return ret;
		}
	}
}
