/*
 * Checked exception with the four usual Exception constructors, so callers must catch or declare
 * it and may chain the underlying cause.
 */
package com.norlador.intelliflow.icalendar;

/**
 * Failure of a work calendar computation (CalendarService).
 */
public class CalendarException extends Exception {

	private static final long serialVersionUID = 2270356421862217744L;

	public CalendarException() {
		super();
	}

	public CalendarException(String message) {
		super(message);
	}

	public CalendarException(String message, Throwable cause) {
		super(message, cause);
	}

	public CalendarException(Throwable cause) {
		super(cause);
	}
}
