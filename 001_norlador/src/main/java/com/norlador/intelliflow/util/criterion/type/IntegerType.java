/*
 * Binds an Integer parameter with setInt and reports INTEGER when NullableType binds a null. Any
 * value that is not an Integer fails the cast.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class IntegerType extends NullableType {
	private static final long serialVersionUID = -8122784761232115757L;

	public Serializable getDefaultValue() {
		return zeroInteger;
	}

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setInt(index, ((Integer) value).intValue());
	}

	public int sqlType() {
		return java.sql.Types.INTEGER;
	}

	/**
	 * Shared boxed zero, so every getDefaultValue call returns the same instance.
	 */
	private final static Integer zeroInteger = new Integer(0);

}
