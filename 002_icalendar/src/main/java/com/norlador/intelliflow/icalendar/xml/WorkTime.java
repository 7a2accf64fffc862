/*
 * Keeps a day's work spans as an ordered Vector of WorkTimeItem, with index-based and bulk access
 * alongside Castor marshalling. The list is never null, so every accessor works on an empty
 * instance. The indexed getter and setter check the range themselves and throw with their own
 * message. The positional add and removeWorkTimeItemAt leave the bounds check to the Vector.
 */
package com.norlador.intelliflow.icalendar.xml;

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

/**
 * Ordered list of WorkTimeItem entries, each wrapping one work span of the day.
 */
public class WorkTime implements Serializable {

	private static final long serialVersionUID = 424827022894540763L;

	/**
	 * Never null, because the constructor creates it empty. Order is document order.
	 */
	private Vector workTimeItemList;

	public WorkTime() {
		super();
		this.workTimeItemList = new Vector();
	}

	public void addWorkTimeItem(WorkTimeItem vWorkTimeItem) throws IndexOutOfBoundsException {
		this.workTimeItemList.addElement(vWorkTimeItem);
	}

	/**
	 * Inserts before the element at index and shifts the later ones; index may equal the size to
	 * append, and anything outside 0 to size makes the Vector throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addWorkTimeItem(int index, WorkTimeItem vWorkTimeItem) throws IndexOutOfBoundsException {
		this.workTimeItemList.add(index, vWorkTimeItem);
	}

	/**
	 * The Enumeration walks the live Vector, not a copy, so adding or removing items while
	 * enumerating changes what it yields.
	 */
	public Enumeration enumerateWorkTimeItem() {
		return this.workTimeItemList.elements();
	}

	public WorkTimeItem getWorkTimeItem(int index) throws IndexOutOfBoundsException {
		// On an empty list the message reads [0..-1], since size - 1 is -1.
		if (index < 0 || index >= this.workTimeItemList.size()) {
			throw new IndexOutOfBoundsException("getWorkTimeItem: Index value '" + index + "' not in range [0.." + (this.workTimeItemList.size() - 1) + "]");
		}
		return (WorkTimeItem) this.workTimeItemList.get(index);
	}

	/**
	 * Returns a new array holding the same item objects as the list.
	 */
	public WorkTimeItem[] getWorkTimeItem() {
		// The zero-length array only fixes the runtime component type; toArray then allocates a
		// WorkTimeItem[] of the right size, which is why the cast succeeds.
		WorkTimeItem[] array = new WorkTimeItem[0];
		return (WorkTimeItem[]) this.workTimeItemList.toArray(array);
	}

	public int getWorkTimeItemCount() {
		return this.workTimeItemList.size();
	}

	public boolean isValid() {
		try {
			validate();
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

	public void removeAllWorkTimeItem() {
		this.workTimeItemList.clear();
	}

	/**
	 * WorkTimeItem does not override equals, so this removes the first entry that is the very same
	 * object and returns false when there is none.
	 */
	public boolean removeWorkTimeItem(WorkTimeItem vWorkTimeItem) {
		return this.workTimeItemList.remove(vWorkTimeItem);
	}

	public WorkTimeItem removeWorkTimeItemAt(int index) {
		return (WorkTimeItem) this.workTimeItemList.remove(index);
	}

	public void setWorkTimeItem(int index, WorkTimeItem vWorkTimeItem) throws IndexOutOfBoundsException {
		if (index < 0 || index >= this.workTimeItemList.size()) {
			throw new IndexOutOfBoundsException("setWorkTimeItem: Index value '" + index + "' not in range [0.." + (this.workTimeItemList.size() - 1) + "]");
		}
		this.workTimeItemList.set(index, vWorkTimeItem);
	}

	public void setWorkTimeItem(WorkTimeItem[] vWorkTimeItemArray) {
		// The list is cleared before the array is read, so a null array leaves it empty and then
		// throws NullPointerException; null elements are stored as given.
		this.workTimeItemList.clear();
		for (int i = 0; i < vWorkTimeItemArray.length; i++) {
			this.workTimeItemList.add(vWorkTimeItemArray[i]);
		}
	}

	public static WorkTime unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (WorkTime) Unmarshaller.unmarshal(WorkTime.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
