/*
 * Keeps a doubly linked list of caller-supplied nodes, and every public method is synchronized on
 * the list so links and size change together. Nodes are added or removed at either end, unlinked
 * by reference, moved to the head by adjustToFirst, or found by scanning their data from the head.
 * Each method picks its branch from size, so first, last and size must always agree.
 */
package com.norlador.intelliflow.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class BiLinkedList implements Serializable {

	private static final long serialVersionUID = 856053632306698653L;

	private BiLinkedListNode first;
	private BiLinkedListNode last;
	private int size = 0;

	/**
	 * The node's own links are overwritten, so a node still linked into a list must be removed
	 * before it is added again, or its old neighbours keep pointing at it.
	 */
	public synchronized void addFirst(BiLinkedListNode node) {

		if (size == 0) {
			first = node;
			last = node;
			node.setPrevNode(null);
			node.setNextNode(null);
		} else {
			node.setPrevNode(null);
			node.setNextNode(first);
			first.setPrevNode(node);
			first = node;
		}

		size++;
	}

	public synchronized BiLinkedListNode removeFirst() {

		BiLinkedListNode returnObj = first;

		if (size == 0) {
			throw new NoSuchElementException();
		} else if (size == 1) {
			first = null;
			last = null;
		} else {
			BiLinkedListNode newFirst = first.getNextNode();
			newFirst.setPrevNode(null);
			first = newFirst;
		}

		size--;
		// The head's previous link is already null, so clearing the next link is enough to detach
		// it.
		returnObj.setNextNode(null);

		return returnObj;
	}

	public synchronized void addLast(BiLinkedListNode node) {
		if (size == 0) {
			node.setPrevNode(null);
			node.setNextNode(null);
			first = node;
			last = node;
		} else {
			last.setNextNode(node);
			node.setPrevNode(last);
			node.setNextNode(null);
			last = node;
		}

		size++;
	}

	public synchronized BiLinkedListNode removeLast() {

		BiLinkedListNode returnObj = last;

		if (size == 0) {
			throw new NoSuchElementException();
		} else if (size == 1) {
			first = null;
			last = null;
		} else {
			BiLinkedListNode newLast = last.getPrevNode();
			newLast.setNextNode(null);
			last = newLast;
		}

		size--;
		returnObj.setPrevNode(null);

		return returnObj;
	}

	/**
	 * A middle node is unlinked by joining its neighbours, but its own links stay set;
	 * adjustToFirst relies on addFirst to overwrite them.
	 */
	public synchronized void remove(BiLinkedListNode node) {

		if (size == 0) {
			throw new NoSuchElementException();
		} else if (size == 1) {
			this.removeFirst();
		} else if (node == first) {
			this.removeFirst();
		} else if (node == last) {
			this.removeLast();
		} else {
			BiLinkedListNode prevNode = node.getPrevNode();
			BiLinkedListNode nextNode = node.getNextNode();
			prevNode.setNextNode(nextNode);
			nextNode.setPrevNode(prevNode);
			size--;
		}
	}

	/**
	 * 把指定的节点从双向链表中该位置删除并放在链表的头部
	 * 
	 * @param node
	 */
	public synchronized void adjustToFirst(BiLinkedListNode node) {

		// remove and addFirst run under one lock, so no other thread can act between the two
		// steps.
		remove(node);
		addFirst(node);
	}
	
	public synchronized BiLinkedListNode getFirst(){
		return this.first;
	}
	
	public synchronized BiLinkedListNode getLast(){
		return this.last;
	}
	
	/**
	 * Walks from the head and returns the first node whose data equals the argument, or null when
	 * none does; each stored data value must be non-null, because equals is called on it.
	 */
	public synchronized BiLinkedListNode getNode(Object data){

		BiLinkedListNode node = this.first;
		
		while(node!=null){
			Object obj = node.getData();
			if(obj.equals(data)){
				return node;
			}
			else{
				node = node.getNextNode();
			}
		}
		
		return null;
	}
}
