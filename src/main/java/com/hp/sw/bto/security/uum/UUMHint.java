package com.hp.sw.bto.security.uum;

/**
 * Additional parameters of a user management search.
 */
public class UUMHint {
}
