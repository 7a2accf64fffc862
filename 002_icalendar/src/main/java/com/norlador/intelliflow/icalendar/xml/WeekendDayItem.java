/*
 * Holds one weekend day as a WeekendDayItemNameType and moves it to and from XML through Castor.
 * marshal writes it to a writer or SAX handler, and the static unmarshal builds a new instance
 * from a reader. validate and isValid check it against the rules Castor holds for the class, where
 * WeekendDayItemDescriptor makes the name required.
 */
package com.norlador.intelliflow.icalendar.xml;

import com.norlador.intelliflow.icalendar.xml.types.WeekendDayItemNameType;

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
 * One weekend day, named by its day of the week.
 */
public class WeekendDayItem implements Serializable {

	private static final long serialVersionUID = 2528913395956584909L;

	/**
	 * Null until setName or unmarshalling sets it; while it is null, validate throws and isValid
	 * returns false.
	 */
	private WeekendDayItemNameType name;

	public WeekendDayItem() {
		super();
	}

	public WeekendDayItemNameType getName() {
		return this.name;
	}

	/**
	 * Turns the ValidationException from validate into false, so the reason is lost; call validate
	 * directly to see it.
	 */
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

	public void setName(WeekendDayItemNameType name) {
		this.name = name;
	}

	public static WeekendDayItem unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (WeekendDayItem) Unmarshaller.unmarshal(WeekendDayItem.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
