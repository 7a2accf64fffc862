/*
 * Joins the three parts of one calendar, a NormalCalendar, a HolidayList and a SpecialWorkdayList,
 * under a name, and binds them to XML through Castor. The constructor creates none of the parts,
 * unlike the list classes that create their own vectors, so each getter returns null until a
 * setter or unmarshal fills it.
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
 * The calendar of one time zone: the normal working week, the holidays and the special workdays.
 * The name is informational; all dates are read in the JVM default time zone.
 */
public class Timezone implements Serializable {

	private static final long serialVersionUID = 2876464011417561794L;

	/**
	 * Null until setName or unmarshalling fills it.
	 */
	private String name;

	/**
	 * Null until set; holds the work spans and weekend days of the ordinary week.
	 */
	private NormalCalendar normalCalendar;

	/**
	 * Null until set, which is not the same as an empty HolidayList.
	 */
	private HolidayList holidayList;

	/**
	 * Null until set, which is not the same as an empty SpecialWorkdayList.
	 */
	private SpecialWorkdayList specialWorkdayList;

	public Timezone() {
		super();
	}

	public HolidayList getHolidayList() {
		return this.holidayList;
	}

	public String getName() {
		return this.name;
	}

	public NormalCalendar getNormalCalendar() {
		return this.normalCalendar;
	}

	public SpecialWorkdayList getSpecialWorkdayList() {
		return this.specialWorkdayList;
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

	public void setHolidayList(HolidayList holidayList) {
		this.holidayList = holidayList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormalCalendar(NormalCalendar normalCalendar) {
		this.normalCalendar = normalCalendar;
	}

	public void setSpecialWorkdayList(SpecialWorkdayList specialWorkdayList) {
		this.specialWorkdayList = specialWorkdayList;
	}

	public static Timezone unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns a new Timezone built from the XML in the reader, with whichever parts the XML
		// contains.
		return (Timezone) Unmarshaller.unmarshal(Timezone.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
