/*
 * A checked exception that only carries one value, set when it is constructed and read back
 * through getReturnedValue.
 */
package com.norlador.intelliflow.assign.parser;

public class ReturnException extends Exception {

	private static final long serialVersionUID = -1716545107110919774L;
  
	
  Object returnedValue;
  
  public ReturnException(Object value)
  {
      this.returnedValue = value;
  }
  
  public Object getReturnedValue()
  {
      return this.returnedValue;
  }
 
  
}
