/*
 * Keeps an ordered, growable list of CallMappingsItem entries in a Vector and exposes it through
 * indexed add, get, set and remove methods, plus marshalling to a Writer or SAX handler,
 * unmarshalling from a Reader and validation through Castor. Every list method works on the same
 * Vector, which the constructor creates, so the list is never null but may be empty. Positions are
 * zero-based and shift when items are inserted or removed in the middle.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class CallMappings implements Serializable {
	
	private static final long serialVersionUID = -8449332879434623967L;
	
	/**
	 * Untyped Vector; the add and set methods accept only CallMappingsItem, which keeps the casts
	 * in the getters valid.
	 */
	private Vector callMappingsItems;

	
	
	public CallMappings() {
		

		this.callMappingsItems = new Vector();
	
	}


	
	public void addCallMappingsItem(CallMappingsItem vCallMappingsItem) throws IndexOutOfBoundsException {
		this.callMappingsItems.addElement(vCallMappingsItem);
	}

	
	/**
	 * Inserts before the given position; index may equal the size to append, and Vector throws for
	 * anything outside 0..size.
	 */
	public void addCallMappingsItem(int index, CallMappingsItem vCallMappingsItem) throws IndexOutOfBoundsException {
		this.callMappingsItems.add(index, vCallMappingsItem);
	}

	
	/**
	 * The Enumeration is backed by the live Vector rather than a snapshot.
	 */
	public Enumeration enumerateCallMappingsItem() {
		return callMappingsItems.elements();
	}

	
	public CallMappingsItem getCallMappingsItem(int index) throws IndexOutOfBoundsException {
		
		// Checked here so the message names the valid range: with three items, index 3 fails with
		// range [0..2], and an empty list reports [0..-1].
		if ((index < 0) || (index >= this.callMappingsItems.size())) {
			throw new IndexOutOfBoundsException("getCallMappingsItem: Index value '" + index + "' not in range [0.." + (this.callMappingsItems.size() - 1) + "]");
		}

		return (CallMappingsItem) this.callMappingsItems.get(index);
	}

	
	public CallMappingsItem[] getCallMappingsItem() {
		
		// Passing a zero-length typed array makes toArray allocate a new array of the list's size,
		// so changing the result leaves the list untouched.
		CallMappingsItem[] array = new CallMappingsItem[0];
		return (CallMappingsItem[]) this.callMappingsItems.toArray(array);
	}

	
	public int getCallMappingsItemCount() {
		
		return this.callMappingsItems.size();
	}

	
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	
	public void marshal(Writer out) throws MarshalException, ValidationException {
		
		Marshaller.marshal(this, out);
	}

	
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		
		Marshaller.marshal(this, handler);
	}

	
	public void removeAllCallMappingsItem() {
		
		this.callMappingsItems.clear();
	}

	
	public boolean removeCallMappingsItem(CallMappingsItem vCallMappingsItem) {
		
		// Removes the first equal element and returns false if none; CallMappingsItem does not
		// override equals, so matching is by identity.
		boolean removed = callMappingsItems.remove(vCallMappingsItem);
		return removed;
	}

	
	public CallMappingsItem removeCallMappingsItemAt(int index) {
		
		// No range check here; a bad index raises Vector's own ArrayIndexOutOfBoundsException, and
		// later items shift down by one.
		Object obj = this.callMappingsItems.remove(index);
		return (CallMappingsItem) obj;
	}

	
	public void setCallMappingsItem(int index, CallMappingsItem vCallMappingsItem) throws IndexOutOfBoundsException {
		
		// Replacement only, never append: the index must already exist, so on an empty list every
		// index fails.
		if ((index < 0) || (index >= this.callMappingsItems.size())) {
			throw new IndexOutOfBoundsException("setCallMappingsItem: Index value '" + index + "' not in range [0.." + (this.callMappingsItems.size() - 1) + "]");
		}

		this.callMappingsItems.set(index, vCallMappingsItem);
	}

	
	public void setCallMappingsItem(CallMappingsItem[] vCallMappingsItemArray) {
		
		
		// Cleared before copying, so the list ends up holding exactly the array's items in order;
		// a null array leaves it empty and then throws NullPointerException.
		this.callMappingsItems.clear();
		for (int i = 0; i < vCallMappingsItemArray.length; i++) {
			this.callMappingsItems.add(vCallMappingsItemArray[i]);
		}
	}

	
	public static CallMappings unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (CallMappings) Unmarshaller.unmarshal(CallMappings.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
