/*
 * Reports fixed metadata for managed connections: product name, version, connection limit and user
 * name, all constants that do not depend on any connection.
 */
package com.norlador.intelliflow.ramconnector;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * virtual xa的元信息
 */
public class RamConnectionMetaData implements ManagedConnectionMetaData{

    public String getEISProductName() throws ResourceException {

        return "RamCache";
    }

    public String getEISProductVersion() throws ResourceException {

        return "1.0";
    }

    public int getMaxConnections() throws ResourceException {

        return 10000;
    }

    public String getUserName() throws ResourceException {

        return "intelliFlowEngine";
    }
}
