package com.hp.sw.bto.security.context;

/**
 * Adds data to the security context of a user.
 */
public interface SecurityContextPopulator {
}
