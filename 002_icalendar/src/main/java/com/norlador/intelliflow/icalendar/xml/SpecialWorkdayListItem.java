/*
 * Wraps a single SpecialWorkday so it can stand as one entry of SpecialWorkdayList and be
 * marshalled, unmarshalled and validated through Castor on its own.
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
 * Holds one SpecialWorkday as an entry of SpecialWorkdayList.
 */
public class SpecialWorkdayListItem implements Serializable {

	private static final long serialVersionUID = 3657539002782790541L;

	/**
	 * Null until setSpecialWorkday or unmarshalling fills it; the setter stores the given object
	 * itself.
	 */
	private SpecialWorkday specialWorkday;

	public SpecialWorkdayListItem() {
		super();
	}

	public SpecialWorkday getSpecialWorkday() {
		return this.specialWorkday;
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

	public void setSpecialWorkday(SpecialWorkday specialWorkday) {
		this.specialWorkday = specialWorkday;
	}

	public static SpecialWorkdayListItem unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new item built from the XML in the reader.
		return (SpecialWorkdayListItem) Unmarshaller.unmarshal(SpecialWorkdayListItem.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
