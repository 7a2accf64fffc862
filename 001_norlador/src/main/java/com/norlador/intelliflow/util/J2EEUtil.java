/*
 * Fetches the container's UserTransaction from JNDI, using either the default naming environment
 * or one built from caller-supplied properties.
 */
package com.norlador.intelliflow.util;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class J2EEUtil
{
  public static final String USER_TX = "java:comp/UserTransaction";

  public static UserTransaction getUserTransaction()
    throws NamingException
  {
    InitialContext initCtx = null;
    initCtx = new InitialContext();

    Object objref = initCtx.lookup(USER_TX);
    // The cast throws ClassCastException if the bound object is not a UserTransaction.
    return ((UserTransaction)objref);
  }

  public static UserTransaction getUserTransaction(Properties properties)
    throws NamingException
  {
    InitialContext initCtx = null;
    initCtx = new InitialContext(properties);
    try
    {
      Object objref = initCtx.lookup(USER_TX);
      return ((UserTransaction)objref);
    }
    finally
    {
      // Runs whether the lookup succeeds or throws, so the context built from the properties is
      // closed either way.
      initCtx.close();
    }
  }
}
