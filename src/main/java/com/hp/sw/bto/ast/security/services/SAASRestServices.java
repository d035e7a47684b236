/*
 * Performs a GET with the Apache Wink client against a URL the caller has already built.
 * SAASIsAuthZService returns the response body, or on any exception a semicolon-joined chain of
 * exception descriptions. Because of that, callers must inspect the returned text rather than test
 * it for null.
 */
package com.hp.sw.bto.ast.security.services;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;

public class SAASRestServices {

	private static final Log	logger = LogFactory.getLog(SAASRestServices.class);	

	/**
	 * This function calls the "Is Authorized" REST service in Security service
	 * 
	 * @param httpServletRequest
	 *           the request
	 * @param targetUrl
	 *           the full URL of the REST service
	 * @return the response body, or the exception chain description on failure
	 */
	public String SAASIsAuthZService (HttpServletRequest httpServletRequest, String targetUrl) {
		if (logger.isDebugEnabled()) {
			logger.debug("callRestService SAASIsAuthZService(HttpServletRequest) - start");
		}

		String ret = null;

		try{

			RestClient restClient = new RestClient();
			Resource resource = restClient.resource(targetUrl);
			resource.accept("application/xml");
			ClientResponse clientResponse = resource.get();
			ret = clientResponse.getEntity(String.class);
			// A non-200 status is only logged; the body read above is still returned to the
			// caller.
			int statusCode = clientResponse.getStatusCode();
			if(statusCode != HttpServletResponse.SC_OK){
				String errorString = "Got status code and message: "+statusCode + clientResponse.getMessage();
				logger.error(errorString);
			}


		} catch (Exception e) {

			logger.warn("callRestService SAASIsAuthZService(HttpServletRequest)",e);

			e.printStackTrace();
			ret = e.toString();

			// Appends each cause, e.g. an exception A caused by B gives
			// "A.toString();B.toString()".
			Throwable ex = e;
			while(ex.getCause() != null) {
				ex = ex.getCause();
				ret = ret + ";" + ex.toString();
			} 

		}

		if (logger.isDebugEnabled()) {
			logger.debug("callRestService SAASIsAuthZService(HttpServletRequest) - end; ret= "+ret);
		}
		return ret;
	}

	private static void makeCall (Resource resource ) {


		ClientResponse clientResponse = resource.get();

		System.out.println("Status: " + clientResponse.getStatusCode());
		String response = clientResponse.getEntity(String.class);
		System.out.println(response);
	}


}
