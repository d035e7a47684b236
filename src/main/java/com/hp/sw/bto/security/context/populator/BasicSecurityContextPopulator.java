package com.hp.sw.bto.security.context.populator;

import com.hp.sw.bto.security.context.SecurityContextPopulator;

import java.util.List;

/**
 * The populator of a BSF client: the configured populators, in order.
 */
public class BasicSecurityContextPopulator implements SecurityContextPopulator {

	private final List<SecurityContextPopulator> populators;

	public BasicSecurityContextPopulator(List<SecurityContextPopulator> populators) {
		// Keeps the given list itself; its order is the order of the populators.
		this.populators = populators;
	}
}
