/*
 * Groups the two parts of the ordinary week, a WorkDays object and a WeekendDay list, and binds
 * them to XML through Castor.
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
 * The ordinary week: the daily work spans of a workday and the weekend days.
 */
public class NormalCalendar implements Serializable {

	private static final long serialVersionUID = 4469044294058531044L;

	/**
	 * Null until setWorkDays or unmarshalling fills it.
	 */
	private WorkDays workDays;

	/**
	 * Null until setWeekendDay or unmarshalling fills it.
	 */
	private WeekendDay weekendDay;

	public NormalCalendar() {
		super();
	}

	public WeekendDay getWeekendDay() {
		return this.weekendDay;
	}

	public WorkDays getWorkDays() {
		return this.workDays;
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

	public void setWeekendDay(WeekendDay weekendDay) {
		this.weekendDay = weekendDay;
	}

	public void setWorkDays(WorkDays workDays) {
		this.workDays = workDays;
	}

	public static NormalCalendar unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new object built from the XML in the reader.
		return (NormalCalendar) Unmarshaller.unmarshal(NormalCalendar.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
