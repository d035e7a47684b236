package com.hp.sw.bto.security.domain;

import java.util.Map;

/**
 * A BSF group.
 */
public interface BSFGroup {

	/**
	 * The group name attribute of searches: the unique name, matched exactly
	 */
	String ATTRIBUTE_GROUP_NAME = "groupName";

	/**
	 * @return the group's unique name
	 */
	String getUniqueName();

	/**
	 * @return the group's attributes, by name
	 */
	Map<String, String> getAttributes();
}
