/*
 * Holds one data value plus the previous and next links that BiLinkedList rewrites as it adds and
 * removes nodes; the node checks nothing, so its links stay consistent only while the list manages
 * them.
 */
package com.norlador.intelliflow.util;

import java.io.Serializable;

public class BiLinkedListNode implements Serializable {

	private static final long serialVersionUID = -3268764961529260377L;

	private Object data = null;
	private BiLinkedListNode prevNode = null;
	private BiLinkedListNode nextNode = null;

	public BiLinkedListNode getPrevNode() {

		return prevNode;
	}

	public void setPrevNode(BiLinkedListNode prevNode) {

		this.prevNode = prevNode;
	}

	public BiLinkedListNode getNextNode() {

		return nextNode;
	}

	public void setNextNode(BiLinkedListNode nextNode) {

		this.nextNode = nextNode;
	}

	public Object getData() {

		return data;
	}

	public void setData(Object data) {

		this.data = data;
	}
}
