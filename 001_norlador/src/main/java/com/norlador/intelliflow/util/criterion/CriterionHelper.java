package com.norlador.intelliflow.util.criterion;

import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.criterion.type.BooleanType;
import com.norlador.intelliflow.util.criterion.type.DateType;
import com.norlador.intelliflow.util.criterion.type.DoubleType;
import com.norlador.intelliflow.util.criterion.type.FloatType;
import com.norlador.intelliflow.util.criterion.type.IntegerType;
import com.norlador.intelliflow.util.criterion.type.LongType;
import com.norlador.intelliflow.util.criterion.type.ShortType;
import com.norlador.intelliflow.util.criterion.type.StringType;
import com.norlador.intelliflow.util.criterion.type.Type;

/**
 * Helpers for criteria values: the Type that binds a value, and the SQL literal of a value.
 */
public class CriterionHelper {

	private CriterionHelper() {
	}

	/**
	 * Returns the value as an SQL literal: strings and dates in single quotes (quotes inside
	 * doubled, dates as yyyy-MM-dd HH:mm:ss), booleans as 1 or 0, numbers as they print, and
	 * null as NULL.
	 */
	public static String getStringRepresentation(Object value) {
		if (value == null) {
			return "NULL";
		} else if (value instanceof java.util.Date) {
			return "'" + DatetimeUtil.toDatetimeString((java.util.Date) value) + "'";
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		} else if (value instanceof Number) {
			return value.toString();
		} else {
			return "'" + value.toString().replaceAll("'", "''") + "'";
		}
	}

	/**
	 * Returns the Type that binds a value of this class. A null value is bound as a VARCHAR null.
	 * @throws IllegalArgumentException for a class that no Type binds
	 */
	public static Type getType(Object value) {
		if (value == null || value instanceof String) {
			return new StringType();
		} else if (value instanceof Integer) {
			return new IntegerType();
		} else if (value instanceof Long) {
			return new LongType();
		} else if (value instanceof Short) {
			return new ShortType();
		} else if (value instanceof Float) {
			return new FloatType();
		} else if (value instanceof Double) {
			return new DoubleType();
		} else if (value instanceof Boolean) {
			return new BooleanType();
		} else if (value instanceof java.util.Date) {
			return new DateType();
		}
		throw new IllegalArgumentException("No criterion type for values of "
				+ value.getClass().getName());
	}
}
