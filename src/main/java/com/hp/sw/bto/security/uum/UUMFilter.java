package com.hp.sw.bto.security.uum;

/**
 * A filter of a user management search.
 */
public interface UUMFilter {
}
