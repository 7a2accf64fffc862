/*
 * Keeps the work spans of a special workday as an ordered Vector of TimeSpanListItem wrappers and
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
 * Ordered list of TimeSpanListItem entries: the work spans of a special workday.
 */
public class TimeSpanList implements Serializable {

	private static final long serialVersionUID = 2124107923819486963L;

	/**
	 * Never null, because the constructor creates it empty. Order is document order.
	 */
	private Vector timeSpanListItemList;

	public TimeSpanList() {
		super();
		// Creating the vector here lets every other method use it without a null check.
		this.timeSpanListItemList = new Vector();
	}

	public void addTimeSpanListItem(TimeSpanListItem vTimeSpanListItem) throws IndexOutOfBoundsException {
		// Appends at the end; Vector accepts a null item as well.
		this.timeSpanListItemList.addElement(vTimeSpanListItem);
	}

	public void addTimeSpanListItem(int index, TimeSpanListItem vTimeSpanListItem) throws IndexOutOfBoundsException {
		// Vector.add accepts 0 to size, where size appends; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.timeSpanListItemList.add(index, vTimeSpanListItem);
	}

	public Enumeration enumerateTimeSpanListItem() {
		// The enumeration reads the vector itself, not a copy.
		return this.timeSpanListItemList.elements();
	}

	public TimeSpanListItem getTimeSpanListItem(int index) throws IndexOutOfBoundsException {
		// With 4 items, index 4 fails and the message reads "[0..3]"; on an empty list the upper
		// bound prints as -1.
		if (index < 0 || index >= this.timeSpanListItemList.size()) {
			throw new IndexOutOfBoundsException("getTimeSpanListItem: Index value '" + index + "' not in range [0.." + (this.timeSpanListItemList.size() - 1) + "]");
		}
		return (TimeSpanListItem) this.timeSpanListItemList.get(index);
	}

	/**
	 * Returns a new array holding the same item objects as the list.
	 */
	public TimeSpanListItem[] getTimeSpanListItem() {
		// The empty array only fixes the element type; toArray sizes the result to the list.
		TimeSpanListItem[] array = new TimeSpanListItem[0];
		return (TimeSpanListItem[]) this.timeSpanListItemList.toArray(array);
	}

	public int getTimeSpanListItemCount() {
		return this.timeSpanListItemList.size();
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

	public void removeAllTimeSpanListItem() {
		this.timeSpanListItemList.clear();
	}

	public boolean removeTimeSpanListItem(TimeSpanListItem vTimeSpanListItem) {
		// The items do not override equals, so only the first entry that is this same object is
		// removed; false means none was found.
		return this.timeSpanListItemList.remove(vTimeSpanListItem);
	}

	public TimeSpanListItem removeTimeSpanListItemAt(int index) {
		// Without its own check, an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException from Vector; later items shift down by one.
		return (TimeSpanListItem) this.timeSpanListItemList.remove(index);
	}

	public void setTimeSpanListItem(int index, TimeSpanListItem vTimeSpanListItem) throws IndexOutOfBoundsException {
		// set only replaces, so this check stops it from growing the list.
		if (index < 0 || index >= this.timeSpanListItemList.size()) {
			throw new IndexOutOfBoundsException("setTimeSpanListItem: Index value '" + index + "' not in range [0.." + (this.timeSpanListItemList.size() - 1) + "]");
		}
		this.timeSpanListItemList.set(index, vTimeSpanListItem);
	}

	public void setTimeSpanListItem(TimeSpanListItem[] vTimeSpanListItemArray) {
		// The list is cleared first, so a null array leaves it empty when reading its length
		// throws NullPointerException.
		this.timeSpanListItemList.clear();
		for (int i = 0; i < vTimeSpanListItemArray.length; i++) {
			this.timeSpanListItemList.add(vTimeSpanListItemArray[i]);
		}
	}

	public static TimeSpanList unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Castor builds a new TimeSpanList from the XML read from the reader.
		return (TimeSpanList) Unmarshaller.unmarshal(TimeSpanList.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
