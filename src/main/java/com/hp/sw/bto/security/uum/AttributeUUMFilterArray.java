package com.hp.sw.bto.security.uum;

/**
 * Matches the entities that match any of its filters.
 */
public class AttributeUUMFilterArray implements UUMFilter {

	private final AttributeValueUUMFilter[] _filters;

	public AttributeUUMFilterArray(AttributeValueUUMFilter[] filters) {
		// Keeps the array itself; the getter returns that same array.
		_filters = filters;
	}

	public AttributeValueUUMFilter[] get_filters() {
		return _filters;
	}
}
