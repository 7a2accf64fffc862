/*
 * Base for the parameter-binding types. nullSafeSet is the final entry point: it sends a null
 * value to setNull with the subclass's sqlType code and any other value to the subclass's set.
 * Both catch blocks rethrow the exception unchanged, so a failed cast or an SQLException reaches
 * the caller as raised.
 */
package com.norlador.intelliflow.util.criterion.type;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class NullableType implements Type {
	public NullableType() {
	}

	public abstract void set(PreparedStatement preparedstatement, Object obj,
			int i) throws WorkflowException, SQLException;

	public abstract int sqlType();

	public final void nullSafeSet(PreparedStatement st, Object value, int index)
			throws WorkflowException, SQLException {
		try {
			if (value == null) {
				st.setNull(index, sqlType());
			} else {
				set(st, value, index);
			}
			return;
		} catch (RuntimeException re) {
			throw re;
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

}
