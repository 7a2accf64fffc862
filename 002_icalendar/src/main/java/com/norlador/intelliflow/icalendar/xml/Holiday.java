package com.norlador.intelliflow.icalendar.xml;

import com.norlador.intelliflow.icalendar.xml.types.HolidayType;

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
 * A holiday of one or more days, from month/day on. A GREGORIAN_HOLIDAY gives a date of the
 * Gregorian calendar, a LUNAR_HOLIDAY a date of the Chinese lunar calendar (the Gregorian dates are
 * worked out for each year). Without a year it recurs every year.
 */
public class Holiday implements Serializable {

	private static final long serialVersionUID = 2907237657185948128L;

	private String name;

	private HolidayType type;

	/**
	 * Year of a one-off holiday; unset means every year.
	 */
	private int year;

	private boolean yearSet;

	/**
	 * Month, 1 to 12.
	 */
	private int month;

	private boolean monthSet;

	/**
	 * Day of the month.
	 */
	private int day;

	private boolean daySet;

	/**
	 * Number of consecutive days; unset means 1.
	 */
	private int days;

	private boolean daysSet;

	public Holiday() {
		super();
	}

	public void deleteDay() {
		this.daySet = false;
	}

	public void deleteDays() {
		this.daysSet = false;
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

	public int getDays() {
		return this.days;
	}

	public int getMonth() {
		return this.month;
	}

	public String getName() {
		return this.name;
	}

	public HolidayType getType() {
		return this.type;
	}

	public int getYear() {
		return this.year;
	}

	public boolean hasDay() {
		return this.daySet;
	}

	public boolean hasDays() {
		return this.daysSet;
	}

	public boolean hasMonth() {
		return this.monthSet;
	}

	public boolean hasYear() {
		return this.yearSet;
	}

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

	public void setDay(int day) {
		this.day = day;
		this.daySet = true;
	}

	public void setDays(int days) {
		this.days = days;
		this.daysSet = true;
	}

	public void setMonth(int month) {
		this.month = month;
		this.monthSet = true;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(HolidayType type) {
		this.type = type;
	}

	public void setYear(int year) {
		this.year = year;
		this.yearSet = true;
	}

	public static Holiday unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (Holiday) Unmarshaller.unmarshal(Holiday.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
