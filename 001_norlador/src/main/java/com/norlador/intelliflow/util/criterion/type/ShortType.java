/*
 * Binds a Short parameter with setShort and reports SMALLINT when NullableType binds a null. Any
 * value that is not a Short fails the cast.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ShortType extends NullableType {
	private static final long serialVersionUID = 5824266877000870785L;

	public Serializable getDefaultValue() {
		return zeroShort;
	}

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setShort(index, ((Short) value).shortValue());
	}

	public int sqlType() {
		return java.sql.Types.SMALLINT;
	}

	/**
	 * Shared boxed zero, so every getDefaultValue call returns the same instance.
	 */
	private final static Short zeroShort = new Short((short) 0);

}
