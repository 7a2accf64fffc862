/*
 * Local home that StudioUtil.getLocalHome finds and caches; create returns a StudioLocal.
 */
package com.norlador.intelliflow.server.client.studio;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * 工作流接口SessionBean的本地Home接口
 */
public interface StudioLocalHome extends EJBLocalHome {

	StudioLocal create() throws CreateException;

}
