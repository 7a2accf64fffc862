/*
 * Models the two holiday kinds, Gregorian and lunar, as fixed singletons that each pair an int
 * code with a name. A static table maps each name to its instance. valueOf reads that table, and
 * readResolve sends deserialization through valueOf so each kind stays a single object.
 */
package com.norlador.intelliflow.icalendar.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class HolidayType implements Serializable {
	private static final long serialVersionUID = 7045252006296828995L;
	public static final int GREGORIAN_HOLIDAY_TYPE = 0;

	public static final HolidayType GREGORIAN_HOLIDAY = new HolidayType(
			GREGORIAN_HOLIDAY_TYPE, "GREGORIAN_HOLIDAY");

	public static final int LUNAR_HOLIDAY_TYPE = 1;

	public static final HolidayType LUNAR_HOLIDAY = new HolidayType(
			LUNAR_HOLIDAY_TYPE, "LUNAR_HOLIDAY");

	/**
	 * Must stay below both constants, because statics initialize in textual order; if it ran
	 * earlier, init would put null values and Hashtable.put would throw NullPointerException.
	 */
	private static Hashtable _memberTable = init();

	private final int type;

	private String stringValue = null;

	private HolidayType(int type, String value) {
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration enumerate() {
		return _memberTable.elements();
	}

	public int getType() {
		return this.type;
	}

	private static Hashtable init() {
		Hashtable members = new Hashtable();
		members.put("GREGORIAN_HOLIDAY", GREGORIAN_HOLIDAY);
		members.put("LUNAR_HOLIDAY", LUNAR_HOLIDAY);
		return members;
	}

	private Object readResolve() {
		return valueOf(this.stringValue);
	}

	public String toString() {
		return this.stringValue;
	}

	/**
	 * Lookup is exact and case-sensitive, so null, "lunar_holiday" or any unknown name throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static HolidayType valueOf(String string) {
		Object obj = null;
		if (string != null) {
			obj = _memberTable.get(string);
		}

		if (obj == null) {
			String err = string + " is not a valid HolidayType";
			throw new IllegalArgumentException(err);
		}

		return (HolidayType) obj;
	} // valueOf

}
