/*
 * Top of the calendar object tree: one ICalendar holds one Timezone, which leads on to the normal
 * week, the holidays and the special workdays. Reading a calendar starts with the static unmarshal
 * here and writing with marshal.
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
 * Root of a work calendar document (table Wf_Calendar, column Content).
 */
public class ICalendar implements Serializable {

	private static final long serialVersionUID = 3492238522145196113L;

	/**
	 * Null until setTimezone or unmarshalling fills it.
	 */
	private Timezone timezone;

	public ICalendar() {
		super();
	}

	public Timezone getTimezone() {
		return this.timezone;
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

	public void setTimezone(Timezone timezone) {
		this.timezone = timezone;
	}

	public static ICalendar unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new calendar built from the XML in the reader.
		return (ICalendar) Unmarshaller.unmarshal(ICalendar.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
