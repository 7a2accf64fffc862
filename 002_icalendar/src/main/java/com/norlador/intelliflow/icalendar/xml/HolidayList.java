/*
 * Keeps the holidays of a calendar as an ordered Vector of HolidayListItem wrappers and binds the
 * list to XML through Castor. Callers fill or edit it with the add, set and remove methods, read
 * it by index, as an array or as an enumeration, then call marshal to write XML or the static
 * unmarshal to read it back. Index reads and replacements check the range themselves, while
 * inserts and index removals leave that check to Vector.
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
 * Ordered list of HolidayListItem entries, each wrapping one Holiday.
 */
public class HolidayList implements Serializable {

	private static final long serialVersionUID = 4020826809425794485L;

	/**
	 * Never null, because the constructor creates it empty. Order is document order.
	 */
	private Vector holidayListItemList;

	public HolidayList() {
		super();
		// Creating the vector here lets every other method use it without a null check.
		this.holidayListItemList = new Vector();
	}

	public void addHolidayListItem(HolidayListItem vHolidayListItem) throws IndexOutOfBoundsException {
		// Appends at the end; Vector accepts a null item as well.
		this.holidayListItemList.addElement(vHolidayListItem);
	}

	public void addHolidayListItem(int index, HolidayListItem vHolidayListItem) throws IndexOutOfBoundsException {
		// Vector.add accepts 0 to size, where size appends; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.holidayListItemList.add(index, vHolidayListItem);
	}

	public Enumeration enumerateHolidayListItem() {
		// The enumeration reads the vector itself, not a copy.
		return this.holidayListItemList.elements();
	}

	public HolidayListItem getHolidayListItem(int index) throws IndexOutOfBoundsException {
		// With 3 items, index 3 fails and the message reads "[0..2]"; on an empty list the upper
		// bound prints as -1.
		if (index < 0 || index >= this.holidayListItemList.size()) {
			throw new IndexOutOfBoundsException("getHolidayListItem: Index value '" + index + "' not in range [0.." + (this.holidayListItemList.size() - 1) + "]");
		}
		return (HolidayListItem) this.holidayListItemList.get(index);
	}

	/**
	 * Returns a new array holding the same item objects as the list.
	 */
	public HolidayListItem[] getHolidayListItem() {
		// The empty array only fixes the element type; toArray sizes the result to the list.
		HolidayListItem[] array = new HolidayListItem[0];
		return (HolidayListItem[]) this.holidayListItemList.toArray(array);
	}

	public int getHolidayListItemCount() {
		return this.holidayListItemList.size();
	}

	public boolean isValid() {
		try {
			// Only a ValidationException becomes false; other exceptions still propagate.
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

	public void removeAllHolidayListItem() {
		this.holidayListItemList.clear();
	}

	public boolean removeHolidayListItem(HolidayListItem vHolidayListItem) {
		// The items do not override equals, so only the first entry that is this same object is
		// removed; false means none was found.
		return this.holidayListItemList.remove(vHolidayListItem);
	}

	public HolidayListItem removeHolidayListItemAt(int index) {
		// Without its own check, an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException from Vector; later items shift down by one.
		return (HolidayListItem) this.holidayListItemList.remove(index);
	}

	public void setHolidayListItem(int index, HolidayListItem vHolidayListItem) throws IndexOutOfBoundsException {
		// set only replaces, so this check stops it from growing the list.
		if (index < 0 || index >= this.holidayListItemList.size()) {
			throw new IndexOutOfBoundsException("setHolidayListItem: Index value '" + index + "' not in range [0.." + (this.holidayListItemList.size() - 1) + "]");
		}
		this.holidayListItemList.set(index, vHolidayListItem);
	}

	public void setHolidayListItem(HolidayListItem[] vHolidayListItemArray) {
		// The list is cleared first, so a null array leaves it empty when reading its length
		// throws NullPointerException.
		this.holidayListItemList.clear();
		for (int i = 0; i < vHolidayListItemArray.length; i++) {
			this.holidayListItemList.add(vHolidayListItemArray[i]);
		}
	}

	public static HolidayList unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Castor builds a new HolidayList from the XML read from the reader.
		return (HolidayList) Unmarshaller.unmarshal(HolidayList.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
