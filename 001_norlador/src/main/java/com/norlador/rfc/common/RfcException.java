/*
 * Checked exception whose message lives in its own field, so `getMessage` and `toString` return it
 * and `setMessage` can replace it.
 */
package com.norlador.rfc.common;

public class RfcException extends Exception{
    private static final long serialVersionUID = -4228865285198009347L;

    private String message;

    public RfcException(String message){
        this.message = message;
    }

    /**
     * Copies only the message; the given exception is not kept as the cause.
     */
    public RfcException(Exception e){
        this.message = e.getMessage();
    }

    public String getMessage(){
        return this.message;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String toString(){
        return message;
    }
}
