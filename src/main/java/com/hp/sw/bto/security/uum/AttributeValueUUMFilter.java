package com.hp.sw.bto.security.uum;

import java.util.Map;

/**
 * Matches the entities whose attributes have all the given values; values other than those of the
 * name attributes may hold <code>*</code> wildcards.
 */
public class AttributeValueUUMFilter implements UUMFilter {

	private final Map<String, String> _attributeRestrictions;

	/**
	 * @param attributeRestrictions attribute name to value
	 */
	public AttributeValueUUMFilter(Map<String, String> attributeRestrictions) {
		// Keeps the map itself, not a copy, so later changes to it change the filter.
		_attributeRestrictions = attributeRestrictions;
	}

	public Map<String, String> get_attributeRestrictions() {
		return _attributeRestrictions;
	}
}
