package com.hp.sw.bto.security.uum;

import java.util.List;

/**
 * A chunk of the sorted results of a user management search.
 */
public class UUMSortedChunkSearchResults<T> {

	private final List<T> results;

	private final int firstPosition;

	/**
	 * @param results the entities of the chunk
	 * @param firstPosition the position of the first entity among all the results, -1 if there are none
	 * @param chunkIdentifier the identifier of the chunk; the BSF services give none, so it is not kept
	 */
	public UUMSortedChunkSearchResults(List<T> results, int firstPosition, Object chunkIdentifier) {
		// chunkIdentifier is dropped. The list is kept itself, not copied, and firstPosition is
		// stored exactly as the caller passes it.
		this.results = results;
		this.firstPosition = firstPosition;
	}

	public List<T> getResults() {
		return results;
	}

	public int getFirstPosition() {
		return firstPosition;
	}
}
