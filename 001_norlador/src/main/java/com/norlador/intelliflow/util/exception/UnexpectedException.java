package com.norlador.intelliflow.util.exception;

/**
 * This is used when an unexpected exception is catched. It defines a 
 * Runtime exception.
 * 
 */
public class UnexpectedException extends RuntimeException {
	private static final long serialVersionUID = -3246961455500941385L;
	/**
	 * The wrapped throwable is kept only here and not passed to super, so getCause() returns null.
	 */
	private Throwable nestedException;

	
    public UnexpectedException(String msg, Throwable e) {
        super(msg);
        nestedException = e;
    }

    public UnexpectedException(Throwable e) {
        nestedException = e;
    }

    public Throwable getNestedException() {
            return nestedException;
    }

}
