package com.norlador.intelliflow.util.criterion.type;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds a value of one Java type to a statement parameter. The criteria queries hand each of
 * their positional values to the Type built for it.
 */
public interface Type extends Serializable {

	/**
	 * Binds value (which may be null) to parameter index (1-based) of the statement.
	 */
	public void nullSafeSet(PreparedStatement st, Object value, int index)
			throws WorkflowException, SQLException;
}
