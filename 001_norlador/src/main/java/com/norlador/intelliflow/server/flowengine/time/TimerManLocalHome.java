package com.norlador.intelliflow.server.flowengine.time;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <p>
 * EJB中的 TimerMan Local Home 接口。
 * <p>
 */
public interface TimerManLocalHome extends EJBLocalHome {
	public TimerManLocal create() throws CreateException;
}
