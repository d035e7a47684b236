package com.hp.sw.bto.ast.security.context;

/**
 * Base of the SaaS handlers of the web services: the tenant of the request is checked
 * as for the UI.
 */
public abstract class SAASLWSSOWSReceiverHandler extends SAASLWSSOUIReceiverHandler {
}
