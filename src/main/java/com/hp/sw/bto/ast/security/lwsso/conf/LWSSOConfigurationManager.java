package com.hp.sw.bto.ast.security.lwsso.conf;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.LwssoConfig;
import com.hp.sw.bto.ast.generichandlers.utils.FileLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the LWSSO configuration, a singleton. The file <code>lwssofmconf.xml</code> is taken from the
 * directory named by the system property <code>lwsso_conf</code>, else from the working directory or the
 * class path. It is read at each call, so that a changed file takes effect at once.
 */
public class LWSSOConfigurationManager {

	private static final Log logger = LogFactory.getLog(LWSSOConfigurationManager.class);

	private static final String CONFIGURATION_FILE_NAME = "lwssofmconf.xml";

	private static final LWSSOConfigurationManager instance = new LWSSOConfigurationManager();

	private JAXBContext jaxbContext;

	private LWSSOConfigurationManager() {
	}

	public static LWSSOConfigurationManager getInstance() {
		return instance;
	}

	/**
	 * @return the configuration
	 * @throws LWSSOConfigurationException if the file is missing or wrong
	 */
	public LWSSOConfigurationImpl getConfiguration() {
		// Read at each call, so changing the property affects the next read.
		String confPath = System.getProperty("lwsso_conf");
		// For example, lwsso_conf=/etc/lwsso gives /etc/lwsso/lwssofmconf.xml. Without it, the
		// bare name is tried in the working directory, then on the class path.
		String fullPath = (confPath != null) ? confPath + File.separator + CONFIGURATION_FILE_NAME : CONFIGURATION_FILE_NAME;
		try (InputStream inputStream = FileLoader.loadFileAsStream(fullPath)) {
			LwssoConfig lwssoConfig = (LwssoConfig) getJaxbContext().createUnmarshaller().unmarshal(inputStream);
			return new LWSSOConfigurationImpl(lwssoConfig);
		} catch (IOException | JAXBException e) {
			String errorString = "Can not read the LWSSO configuration [" + fullPath + "]: " + e;
			logger.error(errorString);
			throw new LWSSOConfigurationException(errorString);
		}
	}

	/**
	 * The JAXBContext is made once and shared, since it is thread-safe. Each read makes its own
	 * Unmarshaller, since unmarshallers are not.
	 */
	private synchronized JAXBContext getJaxbContext() throws JAXBException {
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance(LwssoConfig.class);
		}
		return jaxbContext;
	}
}
