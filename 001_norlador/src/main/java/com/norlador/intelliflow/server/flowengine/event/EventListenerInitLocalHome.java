/*
 * Local home of the event session bean; create() returns EventListenerInitLocal.
 */
package com.norlador.intelliflow.server.flowengine.event;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * 对应EJB Session Bean的本地接口
 */

public interface EventListenerInitLocalHome extends EJBLocalHome
{    
    EventListenerInitLocal create() throws CreateException;
}
