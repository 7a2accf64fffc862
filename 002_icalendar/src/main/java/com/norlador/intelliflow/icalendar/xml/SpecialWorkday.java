/*
 * Describes one date worked out of turn, as year, month and day plus an optional TimeSpanList, and
 * binds it to XML through Castor. Because the date parts are primitive ints and cannot be null,
 * each one has a boolean flag: setX stores the value and raises the flag, deleteX lowers only the
 * flag, and hasX reports it.
 */
package com.norlador.intelliflow.icalendar.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * A date that is worked although it is a weekend day or a holiday, with its own work spans.
 * Without a timeSpanList the spans of an ordinary workday apply.
 */
public class SpecialWorkday implements Serializable {

	private static final long serialVersionUID = 250696812824145317L;

	/**
	 * Zero until setYear is called.
	 */
	private int year;

	/**
	 * getYear ignores this flag, so callers check hasYear first.
	 */
	private boolean yearSet;

	/**
	 * Month, 1 to 12.
	 */
	private int month;

	private boolean monthSet;

	private int day;

	private boolean daySet;

	/**
	 * Null until set or unmarshalled.
	 */
	private TimeSpanList timeSpanList;

	public SpecialWorkday() {
		super();
	}

	/**
	 * Keeps the old value: after setDay(5) and deleteDay(), hasDay() is false but getDay() still
	 * returns 5.
	 */
	public void deleteDay() {
		this.daySet = false;
	}

	public void deleteMonth() {
		this.monthSet = false;
	}

	public void deleteYear() {
		this.yearSet = false;
	}

	public int getDay() {
		return this.day;
	}

	public int getMonth() {
		return this.month;
	}

	public TimeSpanList getTimeSpanList() {
		return this.timeSpanList;
	}

	public int getYear() {
		return this.year;
	}

	public boolean hasDay() {
		return this.daySet;
	}

	public boolean hasMonth() {
		return this.monthSet;
	}

	public boolean hasYear() {
		return this.yearSet;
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

	public void setDay(int day) {
		this.day = day;
		this.daySet = true;
	}

	public void setMonth(int month) {
		this.month = month;
		this.monthSet = true;
	}

	public void setTimeSpanList(TimeSpanList timeSpanList) {
		this.timeSpanList = timeSpanList;
	}

	public void setYear(int year) {
		this.year = year;
		this.yearSet = true;
	}

	public static SpecialWorkday unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new object built from the XML in the reader.
		return (SpecialWorkday) Unmarshaller.unmarshal(SpecialWorkday.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
