/*
 * Binds a String parameter with setString and declares VARCHAR as the type code that NullableType
 * uses when the value is null.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class StringType extends NullableType {
	private static final long serialVersionUID = 4345452171621348507L;

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setString(index, (String) value);
	}

	public int sqlType() {
		return java.sql.Types.VARCHAR;
	}

}
