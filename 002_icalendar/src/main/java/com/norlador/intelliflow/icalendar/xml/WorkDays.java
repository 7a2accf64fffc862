/*
 * Wraps the WorkTime that lists a workday's work spans and gives it the same Castor methods as the
 * other calendar classes: marshal to a writer or SAX handler, unmarshal into a new instance, and
 * validate or isValid to check it.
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
 * Working hours of an ordinary workday.
 */
public class WorkDays implements Serializable {

	private static final long serialVersionUID = 384493375735971400L;

	/**
	 * Held by reference, so later changes to the WorkTime returned by getWorkTime show in this
	 * object; null until set.
	 */
	private WorkTime workTime;

	public WorkDays() {
		super();
	}

	public WorkTime getWorkTime() {
		return this.workTime;
	}

	/**
	 * Only ValidationException is turned into false; any other runtime failure from Castor still
	 * propagates.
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

	public void setWorkTime(WorkTime workTime) {
		this.workTime = workTime;
	}

	public static WorkDays unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (WorkDays) Unmarshaller.unmarshal(WorkDays.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
