/*
 * Local home that creates MappingMgmtLocal references for callers in the same container.
 */
package com.norlador.intelliflow.server.client.mapping;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface MappingMgmtLocalHome extends EJBLocalHome {

    public abstract MappingMgmtLocal create() throws CreateException;
}
