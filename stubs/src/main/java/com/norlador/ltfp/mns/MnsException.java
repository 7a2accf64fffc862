/*
 * Stand-in for com.norlador.ltfp.mns.MnsException, the checked exception of the maker's message
 * notification service (Mns), which no registry serves. The engine catches it and wraps it into
 * WorkflowException.
 */
package com.norlador.ltfp.mns;

public class MnsException extends Exception {

	private static final long serialVersionUID = 6214780322619507135L;

	public MnsException(String message) {
		super(message);
	}

	public MnsException(String message, Throwable cause) {
		super(message, cause);
	}
}
