/*
 * Immutable pairing of a Type with the value it binds. toString prints only the value, and the
 * text "null" when the value is null.
 */
package com.norlador.intelliflow.util.criterion.type;

import java.io.Serializable;

public final class TypedValue implements Serializable {
	private static final long serialVersionUID = -8193780208428225239L;
	private final Type type;
	private final Object value;

	public TypedValue(Type type, Object value) {
		this.type = type;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return value == null ? "null" : value.toString();
	}

}
