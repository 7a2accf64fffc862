/*
 * ConnectionManager that keeps no pool. Each allocateConnection asks the given factory for a
 * brand-new managed connection and hands back a connection handle created by it.
 */
package com.norlador.intelliflow.ramconnector;

import com.norlador.intelliflow.ram.connection.RamConnection;

import java.io.PrintWriter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * 定制的ConnectionManager
 */
public class RamConnectionManager implements ConnectionManager {

    private static final long serialVersionUID = 5042811701115962497L;

    protected PrintWriter logWriter;

    public RamConnectionManager() {
    }

    public void setLogWriter(PrintWriter out) {

        logWriter = out;
    }

    public PrintWriter getLogWriter() {

        return logWriter;
    }

    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo info) throws ResourceException {

        // The factory must produce RamManagedConnection, otherwise the cast fails; no Subject is
        // passed.
        RamManagedConnection managedConnection = (RamManagedConnection) mcf.createManagedConnection(null, info);

        // The returned handle is also registered in that managed connection's handle set.
        return (RamConnection) managedConnection.getConnection(null, info);
    }
}
