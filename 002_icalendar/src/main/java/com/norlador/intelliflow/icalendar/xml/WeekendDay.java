/*
 * Keeps the weekend days of the ordinary week as an ordered Vector of WeekendDayItem values and
 * binds the list to XML through Castor. Callers fill or edit it with the add, set and remove
 * methods, read it by index, as an array or as an enumeration, then marshal or unmarshal it. Index
 * reads and replacements check the range themselves, while inserts and index removals leave that
 * check to Vector.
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
 * The days of the week that are not worked.
 */
public class WeekendDay implements Serializable {

	private static final long serialVersionUID = 808274314679650467L;

	/**
	 * Never null, because the constructor creates it empty. Order is document order.
	 */
	private Vector weekendDayItemList;

	public WeekendDay() {
		super();
		// Creating the vector here lets every other method use it without a null check.
		this.weekendDayItemList = new Vector();
	}

	public void addWeekendDayItem(WeekendDayItem vWeekendDayItem) throws IndexOutOfBoundsException {
		// Appends at the end; Vector accepts a null or repeated item as well.
		this.weekendDayItemList.addElement(vWeekendDayItem);
	}

	public void addWeekendDayItem(int index, WeekendDayItem vWeekendDayItem) throws IndexOutOfBoundsException {
		// Vector.add accepts 0 to size, where size appends; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.weekendDayItemList.add(index, vWeekendDayItem);
	}

	public Enumeration enumerateWeekendDayItem() {
		// The enumeration reads the vector itself, not a copy.
		return this.weekendDayItemList.elements();
	}

	public WeekendDayItem getWeekendDayItem(int index) throws IndexOutOfBoundsException {
		// With 2 items, index 2 fails and the message reads "[0..1]"; on an empty list the upper
		// bound prints as -1.
		if (index < 0 || index >= this.weekendDayItemList.size()) {
			throw new IndexOutOfBoundsException("getWeekendDayItem: Index value '" + index + "' not in range [0.." + (this.weekendDayItemList.size() - 1) + "]");
		}
		return (WeekendDayItem) this.weekendDayItemList.get(index);
	}

	/**
	 * Returns a new array holding the same item objects as the list.
	 */
	public WeekendDayItem[] getWeekendDayItem() {
		// The empty array only fixes the element type; toArray sizes the result to the list.
		WeekendDayItem[] array = new WeekendDayItem[0];
		return (WeekendDayItem[]) this.weekendDayItemList.toArray(array);
	}

	public int getWeekendDayItemCount() {
		return this.weekendDayItemList.size();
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
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllWeekendDayItem() {
		this.weekendDayItemList.clear();
	}

	public boolean removeWeekendDayItem(WeekendDayItem vWeekendDayItem) {
		// Vector.remove removes only the first entry equal to the argument; false means none was
		// found.
		return this.weekendDayItemList.remove(vWeekendDayItem);
	}

	public WeekendDayItem removeWeekendDayItemAt(int index) {
		// Without its own check, an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException from Vector; later items shift down by one.
		return (WeekendDayItem) this.weekendDayItemList.remove(index);
	}

	public void setWeekendDayItem(int index, WeekendDayItem vWeekendDayItem) throws IndexOutOfBoundsException {
		// set only replaces, so this check stops it from growing the list.
		if (index < 0 || index >= this.weekendDayItemList.size()) {
			throw new IndexOutOfBoundsException("setWeekendDayItem: Index value '" + index + "' not in range [0.." + (this.weekendDayItemList.size() - 1) + "]");
		}
		this.weekendDayItemList.set(index, vWeekendDayItem);
	}

	public void setWeekendDayItem(WeekendDayItem[] vWeekendDayItemArray) {
		// The list is cleared first, so a null array leaves it empty when reading its length
		// throws NullPointerException.
		this.weekendDayItemList.clear();
		for (int i = 0; i < vWeekendDayItemArray.length; i++) {
			this.weekendDayItemList.add(vWeekendDayItemArray[i]);
		}
	}

	public static WeekendDay unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Castor builds a new WeekendDay from the XML read from the reader.
		return (WeekendDay) Unmarshaller.unmarshal(WeekendDay.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
