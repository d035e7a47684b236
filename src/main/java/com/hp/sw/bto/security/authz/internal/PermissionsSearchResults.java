/*
 * The same chunk of results as SearchResults, but under the root element permissionsSearchResults
 * instead of searchResults.
 */
package com.hp.sw.bto.security.authz.internal;

import com.hp.sw.bto.security.internal.SearchResults;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The permissions of users found by a search.
 */
@XmlRootElement(name = "permissionsSearchResults")
public class PermissionsSearchResults<T> extends SearchResults<T> {

	public PermissionsSearchResults() {
	}

	public PermissionsSearchResults(List<T> list) {
		// The whole list is treated as one chunk, so its first position is 0.
		super(list, 0);
	}
}
