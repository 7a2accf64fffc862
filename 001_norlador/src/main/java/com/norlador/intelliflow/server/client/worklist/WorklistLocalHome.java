/*
 * Local EJB home whose create() yields a WorklistLocal or throws CreateException.
 */
package com.norlador.intelliflow.server.client.worklist;

public interface WorklistLocalHome extends javax.ejb.EJBLocalHome
{
   public com.norlador.intelliflow.server.client.worklist.WorklistLocal create()
         throws javax.ejb.CreateException;
}
