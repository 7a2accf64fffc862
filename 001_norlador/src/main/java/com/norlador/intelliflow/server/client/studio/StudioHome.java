/*
 * Remote home that StudioUtil.getHome returns; clients call create on it to get a Studio session.
 */
package com.norlador.intelliflow.server.client.studio;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * 工作流接口SessionBean,供用户在网络上远程调用
 */
public interface StudioHome extends EJBHome {

	Studio create() throws CreateException, RemoteException;
	
}
