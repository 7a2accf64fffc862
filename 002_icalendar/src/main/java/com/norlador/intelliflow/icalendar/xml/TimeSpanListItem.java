/*
 * Wraps a single TimeSpan so it can stand as one entry of TimeSpanList and be marshalled,
 * unmarshalled and validated through Castor on its own.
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
 * Holds one TimeSpan as an entry of TimeSpanList.
 */
public class TimeSpanListItem implements Serializable {

	private static final long serialVersionUID = 3181520193645349835L;

	/**
	 * Null until setTimeSpan or unmarshalling fills it; the setter stores the given object itself.
	 */
	private TimeSpan timeSpan;

	public TimeSpanListItem() {
		super();
	}

	public TimeSpan getTimeSpan() {
		return this.timeSpan;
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

	public void setTimeSpan(TimeSpan timeSpan) {
		this.timeSpan = timeSpan;
	}

	public static TimeSpanListItem unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new item built from the XML in the reader.
		return (TimeSpanListItem) Unmarshaller.unmarshal(TimeSpanListItem.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
