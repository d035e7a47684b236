package com.hp.sw.bto.ast.security.lwsso.conf;

/**
 * The configuration a handler creates its security contexts with.
 */
public class LWSSOContextConfig {
}
