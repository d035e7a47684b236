/*
 * A generic tree node holding one entity and its child nodes, marshalled recursively as
 * entitiesTree with child elements.
 */
package com.hp.sw.bto.security.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An entity with the trees of its children.
 */
@XmlRootElement(name = "entitiesTree")
@XmlAccessorType(XmlAccessType.FIELD)
public class BSFEntitiesTree<T> {

	/**
	 * With lax set, the entity is unmarshalled into a bound class, such as PrincipleImpl, when its
	 * element is known to the context, and left as a DOM element otherwise.
	 */
	@XmlAnyElement(lax = true)
	private T entity;

	/**
	 * Starts empty, so a leaf has an empty list of children rather than null.
	 */
	@XmlElement(name = "child")
	private List<BSFEntitiesTree<T>> children = new ArrayList<BSFEntitiesTree<T>>();

	public BSFEntitiesTree() {
	}

	public BSFEntitiesTree(T entity) {
		this.entity = entity;
	}

	public T getEntity() {
		return entity;
	}

	/**
	 * Returns the live list; children are added through it.
	 */
	public List<BSFEntitiesTree<T>> getChildren() {
		return children;
	}
}
