/*
 * Remote home through which clients get a MappingMgmt stub by calling create.
 */
package com.norlador.intelliflow.server.client.mapping;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MappingMgmtHome extends EJBHome {

    public abstract MappingMgmt create() 
        throws CreateException, RemoteException;
}
