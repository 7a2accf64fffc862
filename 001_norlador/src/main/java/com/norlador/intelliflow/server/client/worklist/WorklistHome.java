/*
 * Remote EJB home whose create() yields a Worklist, or throws CreateException or RemoteException.
 */
package com.norlador.intelliflow.server.client.worklist;

public interface WorklistHome extends javax.ejb.EJBHome
{
   public com.norlador.intelliflow.server.client.worklist.Worklist create()
         throws javax.ejb.CreateException,java.rmi.RemoteException;
}
