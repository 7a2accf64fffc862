/*
 * Binds date values to a JDBC statement as timestamps: a java.util.Date is first wrapped as a
 * java.sql.Date, and its millisecond value is then passed to setTimestamp. A null value never
 * reaches set, because NullableType binds it through setNull with the DATE type code.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DateType extends NullableType {
	private static final long serialVersionUID = 3400322614864932061L;
	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		Date date;
		if ((value instanceof java.sql.Date)) {
			date = (java.sql.Date) value;
		} else {
			date = new java.sql.Date(((java.util.Date) value).getTime());
		}
		st.setTimestamp(index, new Timestamp(date.getTime()));
	}

	public int sqlType() {
		return java.sql.Types.DATE;
	}

}
