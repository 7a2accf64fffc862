/*
 * Defines seven fixed instances, MONDAY to SUNDAY, each pairing an int code from 0 for Monday to 6
 * for Sunday with its upper-case name. The constructor is private, so no other instances can be
 * created. valueOf finds each instance by name through a table filled once when the class loads.
 */
package com.norlador.intelliflow.icalendar.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Day of the week named by a WeekendDayItem of the calendar's normal week.
 */
public class WeekendDayItemNameType implements Serializable {
	private static final long serialVersionUID = -3712569025187840163L;
	public static final int MONDAY_TYPE = 0;

	public static final WeekendDayItemNameType MONDAY = new WeekendDayItemNameType(
			MONDAY_TYPE, "MONDAY");

	public static final int TUESDAY_TYPE = 1;

	public static final WeekendDayItemNameType TUESDAY = new WeekendDayItemNameType(
			TUESDAY_TYPE, "TUESDAY");

	public static final int WEDNESDAY_TYPE = 2;

	public static final WeekendDayItemNameType WEDNESDAY = new WeekendDayItemNameType(
			WEDNESDAY_TYPE, "WEDNESDAY");

	public static final int THURSDAY_TYPE = 3;

	public static final WeekendDayItemNameType THURSDAY = new WeekendDayItemNameType(
			THURSDAY_TYPE, "THURSDAY");

	public static final int FRIDAY_TYPE = 4;

	public static final WeekendDayItemNameType FRIDAY = new WeekendDayItemNameType(
			FRIDAY_TYPE, "FRIDAY");

	public static final int SATURDAY_TYPE = 5;

	public static final WeekendDayItemNameType SATURDAY = new WeekendDayItemNameType(
			SATURDAY_TYPE, "SATURDAY");

	public static final int SUNDAY_TYPE = 6;

	public static final WeekendDayItemNameType SUNDAY = new WeekendDayItemNameType(
			SUNDAY_TYPE, "SUNDAY");

	/**
	 * Must stay below the constants: static fields initialize in text order.
	 */
	private static Hashtable _memberTable = init();

	/**
	 * The int code, for example SATURDAY_TYPE 5, lets callers switch on getType instead of
	 * comparing objects.
	 */
	private final int type;

	/**
	 * Also the key under which init stores the constant, so valueOf(x.toString()) returns x
	 * itself.
	 */
	private String stringValue = null;

	private WeekendDayItemNameType(int type, String value) {
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration enumerate() {
		// Hashtable keeps no fixed order, so the constants need not come out with Monday first.
		return _memberTable.elements();
	}

	public int getType() {
		return this.type;
	}

	private static Hashtable init() {
		Hashtable members = new Hashtable();
		members.put("MONDAY", MONDAY);
		members.put("TUESDAY", TUESDAY);
		members.put("WEDNESDAY", WEDNESDAY);
		members.put("THURSDAY", THURSDAY);
		members.put("FRIDAY", FRIDAY);
		members.put("SATURDAY", SATURDAY);
		members.put("SUNDAY", SUNDAY);
		return members;
	}

	/**
	 * Replaces a deserialized copy with the shared constant so == comparisons still hold.
	 */
	private Object readResolve() {
		// If the stream holds a name that is not in the table, valueOf throws
		// IllegalArgumentException out of deserialization.
		return valueOf(this.stringValue);
	}

	public String toString() {
		return this.stringValue;
	}

	/**
	 * Looks up by name; null and unknown names both throw IllegalArgumentException.
	 */
	public static WeekendDayItemNameType valueOf(String string) {
		Object obj = null;
		if (string != null) {
			// Lookup is exact and case-sensitive: "SATURDAY" finds the constant, while "Saturday"
			// finds nothing and throws.
			obj = _memberTable.get(string);
		}

		if (obj == null) {
			String err = string + " is not a valid WeekendDayItemNameType";
			throw new IllegalArgumentException(err);
		}

		return (WeekendDayItemNameType) obj;
	} // valueOf

}
