/*
 * JAXB binding of the web UI validation chain. inUiLwsso and validationPoint children are
 * unmarshalled, in document order, into one list as InUiLwsso or ValidationPoint objects.
 * getHandler never returns null.
 */
package com.hp.astsecurity.idmenablmentfw.lwsso._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

/**
 * The validation chain of the web UI: its handlers, in order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UIValidationType {

	@XmlElements({
		@XmlElement(name = "inUiLwsso", type = InUiLwsso.class),
		@XmlElement(name = "validationPoint", type = ValidationPoint.class)
	})
	protected List<HandlerType> handler;

	public List<HandlerType> getHandler() {
		if (handler == null) {
			handler = new ArrayList<HandlerType>();
		}
		return handler;
	}
}
