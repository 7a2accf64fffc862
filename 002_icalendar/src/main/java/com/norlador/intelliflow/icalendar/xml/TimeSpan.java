/*
 * Holds the start and end of one work span as two Castor Time values and binds them to XML through
 * Castor. Both stay null until the setters or unmarshal fill them, and each setter stores the
 * object it is given.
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
 * A work span within one day, from fromTime to toTime (hour and minute are used).
 */
public class TimeSpan implements Serializable {

	private static final long serialVersionUID = 1429723279245943054L;

	/**
	 * Start of the span; null until set.
	 */
	private org.exolab.castor.types.Time fromTime;

	/**
	 * End of the span; null until set.
	 */
	private org.exolab.castor.types.Time toTime;

	public TimeSpan() {
		super();
	}

	public org.exolab.castor.types.Time getFromTime() {
		return this.fromTime;
	}

	public org.exolab.castor.types.Time getToTime() {
		return this.toTime;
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
		// Castor writes both times as XML to the writer.
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setFromTime(org.exolab.castor.types.Time fromTime) {
		this.fromTime = fromTime;
	}

	public void setToTime(org.exolab.castor.types.Time toTime) {
		this.toTime = toTime;
	}

	public static TimeSpan unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new span built from the XML in the reader.
		return (TimeSpan) Unmarshaller.unmarshal(TimeSpan.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
