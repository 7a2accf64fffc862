/*
 * Binds a Boolean parameter to a JDBC statement with setBoolean and declares BIT as its SQL type,
 * which NullableType uses when the value is null; the default value is false.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BooleanType extends NullableType {
	private static final long serialVersionUID = -1798995899369819438L;

	public Serializable getDefaultValue() {
		return Boolean.FALSE;
	}

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setBoolean(index, ((Boolean) value).booleanValue());
	}

	public int sqlType() {
		return java.sql.Types.BIT;
	}

}
