package com.hp.sw.bto.security.authz.domain;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The segments of a permission that is granted on all segment values, a singleton.
 */
public final class AuthzSegValueAll extends AbstractSet<AuthzSegmentValue> {

	/**
	 * Compare against the instance by identity or instanceof: under AbstractSet.equals it equals
	 * any empty set.
	 */
	private static final AuthzSegValueAll instance = new AuthzSegValueAll();

	private AuthzSegValueAll() {
	}

	public static AuthzSegValueAll getInstance() {
		return instance;
	}

	public Iterator<AuthzSegmentValue> iterator() {
		return Collections.<AuthzSegmentValue>emptySet().iterator();
	}

	/**
	 * Zero, so isEmpty() is true even though it stands for all segment values.
	 */
	public int size() {
		return 0;
	}

	public String toString() {
		return "ALL";
	}
}
