/*
 * Binds a Long parameter with setLong and reports BIGINT when NullableType binds a null. Any value
 * that is not a Long fails the cast.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LongType extends NullableType {
	private static final long serialVersionUID = 6992440557387527218L;

	public Serializable getDefaultValue() {
		return zeroLong;
	}

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setLong(index, ((Long) value).longValue());
	}

	public int sqlType() {
		return java.sql.Types.BIGINT;
	}

	/**
	 * Shared boxed zero, so every getDefaultValue call returns the same instance.
	 */
	private final static Long zeroLong = new Long(0L);

}
