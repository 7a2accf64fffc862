/*
 * Carries data between callers and RamInteraction: the items list is the input handed to the cache
 * operations, and value holds the result of a QUERY.
 */
package com.norlador.intelliflow.ram;

import java.util.ArrayList;
import java.util.List;

import javax.resource.cci.Record;

public class RamRecord implements Record {
	private static final long serialVersionUID = 977107375987458710L;
	String recordName;
	/**
	 * Starts as an empty list, so a record from the no-argument constructor gives an empty list
	 * from getItems rather than null.
	 */
	List items = new ArrayList();
	Object value;

	public RamRecord() {
	}

	public RamRecord(List items) {
		this.items = items;
	}

	public String getRecordName() {
		return this.recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public void setRecordShortDescription(String recordShortDescription) {

	}

	public String getRecordShortDescription() {
		return null;
	}

	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
