/*
 * An immutable pair of sort attribute name and direction, both fixed once in the constructor.
 */
package com.hp.sw.bto.security.uum;

/**
 * A sort criterion of a user management search.
 */
public class UUMSortCriteria {

	private final String _sortAttributeName;

	private final boolean _sortInAscendingOrder;

	/**
	 * Neither argument is checked, so the attribute name may be null.
	 */
	public UUMSortCriteria(String sortAttributeName, boolean sortInAscendingOrder) {
		_sortAttributeName = sortAttributeName;
		_sortInAscendingOrder = sortInAscendingOrder;
	}

	public String get_sortAttributeName() {
		return _sortAttributeName;
	}

	public boolean is_sortInAscendingOrder() {
		return _sortInAscendingOrder;
	}
}
