/*
 * Remote home of the event session bean; create() returns an EventListenerInit stub.
 */
package com.norlador.intelliflow.server.flowengine.event;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * 对应EJB Session Bean的接口
 */

public interface EventListenerInitHome extends EJBHome
{   
    EventListenerInit create() throws CreateException, RemoteException;
}
