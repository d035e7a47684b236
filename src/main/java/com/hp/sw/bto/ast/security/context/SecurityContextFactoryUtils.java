/*
 * Holds one SecurityContextFactory, created when the class loads; every call returns that same
 * instance.
 */
package com.hp.sw.bto.ast.security.context;

/**
 * Gives the {@link SecurityContextFactory}.
 */
public class SecurityContextFactoryUtils {

	private static final SecurityContextFactory factory = new SecurityContextFactory();

	public static SecurityContextFactory getSecurityContextFactory() {
		return factory;
	}
}
