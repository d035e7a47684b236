/*
 * JAX-RS provider that hands out one JAXBContext covering the BSF service bodies.
 * createJAXBContext has to run before getContext, which returns null until then; after that the
 * same context is returned whatever type is asked for.
 */
package com.hp.sw.bto.security.authz.internal;

import com.hp.sw.bto.security.BSFRuntimeException;
import com.hp.sw.bto.security.context.builders.GroupBuilder;
import com.hp.sw.bto.security.domain.BSFEntitiesTree;
import com.hp.sw.bto.security.internal.JaxbQuery;
import com.hp.sw.bto.security.internal.PrincipleImpl;
import com.hp.sw.bto.security.internal.SearchResults;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * The JAXB context of the bodies of the BSF services.
 */
@Provider
public class AuthzJaxbContextResolver implements ContextResolver<JAXBContext> {

	/**
	 * Null until createJAXBContext runs; each further call replaces it with a new context.
	 */
	private JAXBContext context;

	/**
	 * Creates the context that {@link #getContext(Class)} gives.
	 * 
	 * @return the context
	 */
	public JAXBContext createJAXBContext() {
		try {
			// Classes referenced by these fields, such as AuthzPermission and SortCriteria, are
			// pulled in by JAXB on its own, but elements of the generic lists, like PrincipleImpl
			// and GroupImpl, have to be named here for the lax any-element fields to unmarshal
			// them.
			context = JAXBContext.newInstance(PrincipleImpl.class, GroupBuilder.GroupImpl.class, SearchResults.class,
					BSFEntitiesTree.class, JaxbQuery.class, PermissionsSearchResults.class,
					AuthzIdentifierAppPermissionWithSegmentsValuesImpl.class);
		} catch (JAXBException e) {
			// The checked JAXBException is wrapped so that the failure surfaces as an unchecked
			// BSFRuntimeException.
			throw new BSFRuntimeException(e);
		}
		return context;
	}

	public JAXBContext getContext(Class<?> type) {
		// The requested type is ignored.
		return context;
	}
}
