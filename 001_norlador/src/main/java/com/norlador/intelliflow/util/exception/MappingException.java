package com.norlador.intelliflow.util.exception;

import java.io.Serializable;

/**
 * The mapping services report their failures with this checked exception instead of
 * WorkflowException; it travels serialized between the studio servlet and its clients.
 */
public class MappingException extends Exception implements Serializable {
	private static final long serialVersionUID = 3614706377385610231L;

	public MappingException() {
		super();
	}

	public MappingException(String message) {
		super(message);
	}

	public MappingException(Throwable cause) {
		super(cause);
	}

	public MappingException(String message, Throwable cause) {
		super(message, cause);
	}
}
