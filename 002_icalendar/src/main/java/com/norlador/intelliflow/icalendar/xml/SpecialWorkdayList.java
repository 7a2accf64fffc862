/*
 * Keeps the special workdays of a calendar as an ordered Vector of SpecialWorkdayListItem wrappers
 * and binds the list to XML through Castor. Callers fill or edit it with the add, set and remove
 * methods, read it by index, as an array or as an enumeration, then call marshal to write XML or
 * the static unmarshal to read it back. Index reads and replacements check the range themselves,
 * while inserts and index removals leave that check to Vector.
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
 * Ordered list of SpecialWorkdayListItem entries, each wrapping one SpecialWorkday.
 */
public class SpecialWorkdayList implements Serializable {

	private static final long serialVersionUID = 343236474660090603L;

	/**
	 * Never null, because the constructor creates it empty. Order is document order.
	 */
	private Vector specialWorkdayListItemList;

	public SpecialWorkdayList() {
		super();
		// Creating the vector here lets every other method use it without a null check.
		this.specialWorkdayListItemList = new Vector();
	}

	public void addSpecialWorkdayListItem(SpecialWorkdayListItem vSpecialWorkdayListItem) throws IndexOutOfBoundsException {
		// Appends at the end; Vector accepts a null item as well.
		this.specialWorkdayListItemList.addElement(vSpecialWorkdayListItem);
	}

	public void addSpecialWorkdayListItem(int index, SpecialWorkdayListItem vSpecialWorkdayListItem) throws IndexOutOfBoundsException {
		// Vector.add accepts 0 to size, where size appends; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.specialWorkdayListItemList.add(index, vSpecialWorkdayListItem);
	}

	public Enumeration enumerateSpecialWorkdayListItem() {
		// The enumeration reads the vector itself, not a copy.
		return this.specialWorkdayListItemList.elements();
	}

	public SpecialWorkdayListItem getSpecialWorkdayListItem(int index) throws IndexOutOfBoundsException {
		// With 2 items, index 2 fails and the message reads "[0..1]"; on an empty list the upper
		// bound prints as -1.
		if (index < 0 || index >= this.specialWorkdayListItemList.size()) {
			throw new IndexOutOfBoundsException("getSpecialWorkdayListItem: Index value '" + index + "' not in range [0.." + (this.specialWorkdayListItemList.size() - 1) + "]");
		}
		return (SpecialWorkdayListItem) this.specialWorkdayListItemList.get(index);
	}

	/**
	 * Returns a new array holding the same item objects as the list.
	 */
	public SpecialWorkdayListItem[] getSpecialWorkdayListItem() {
		// The empty array only fixes the element type; toArray sizes the result to the list.
		SpecialWorkdayListItem[] array = new SpecialWorkdayListItem[0];
		return (SpecialWorkdayListItem[]) this.specialWorkdayListItemList.toArray(array);
	}

	public int getSpecialWorkdayListItemCount() {
		return this.specialWorkdayListItemList.size();
	}

	public boolean isValid() {
		try {
			// Only a ValidationException becomes false; other exceptions propagate.
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(Writer out) throws MarshalException, ValidationException {
		// Castor writes this list and its items as XML to the writer.
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		// Sends the same XML as SAX events to the handler.
		Marshaller.marshal(this, handler);
	}

	public void removeAllSpecialWorkdayListItem() {
		this.specialWorkdayListItemList.clear();
	}

	public boolean removeSpecialWorkdayListItem(SpecialWorkdayListItem vSpecialWorkdayListItem) {
		// The items do not override equals, so only the first entry that is this same object is
		// removed; false means none was found.
		return this.specialWorkdayListItemList.remove(vSpecialWorkdayListItem);
	}

	public SpecialWorkdayListItem removeSpecialWorkdayListItemAt(int index) {
		// Without its own check, an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException from Vector; later items shift down by one.
		return (SpecialWorkdayListItem) this.specialWorkdayListItemList.remove(index);
	}

	public void setSpecialWorkdayListItem(int index, SpecialWorkdayListItem vSpecialWorkdayListItem) throws IndexOutOfBoundsException {
		// set only replaces, so this check stops it from growing the list.
		if (index < 0 || index >= this.specialWorkdayListItemList.size()) {
			throw new IndexOutOfBoundsException("setSpecialWorkdayListItem: Index value '" + index + "' not in range [0.." + (this.specialWorkdayListItemList.size() - 1) + "]");
		}
		this.specialWorkdayListItemList.set(index, vSpecialWorkdayListItem);
	}

	public void setSpecialWorkdayListItem(SpecialWorkdayListItem[] vSpecialWorkdayListItemArray) {
		// The list is cleared first, so a null array leaves it empty when reading its length
		// throws NullPointerException.
		this.specialWorkdayListItemList.clear();
		for (int i = 0; i < vSpecialWorkdayListItemArray.length; i++) {
			this.specialWorkdayListItemList.add(vSpecialWorkdayListItemArray[i]);
		}
	}

	public static SpecialWorkdayList unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Castor builds a new SpecialWorkdayList from the XML read from the reader.
		return (SpecialWorkdayList) Unmarshaller.unmarshal(SpecialWorkdayList.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
