package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds a Float parameter with setFloat and reports FLOAT for null binding; the default value is
 * 0.0f. Any value that is not a Float fails the cast.
 */
public class FloatType extends NullableType {
	private static final long serialVersionUID = -5909150921839860886L;

	public Serializable getDefaultValue() {
		return new Float(0.0f);
	}

	public void set(PreparedStatement st, Object value, int index)
			throws SQLException {
		st.setFloat(index, ((Float) value).floatValue());
	}

	public int sqlType() {
		return java.sql.Types.FLOAT;
	}

}
