package com.norlador.intelliflow.server.flowengine.time;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <p>
 * EJB中的 TimerMan  Home 接口。
 * <p>
 */
public interface TimerManHome extends EJBHome {
	public TimerMan create()throws CreateException, RemoteException;
}
