/*
 * Local transaction whose begin, commit and rollback do nothing; it keeps the managed connection
 * it was created for but performs no work on it.
 */
package com.norlador.intelliflow.ramconnector;

import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;

/**
 * 本地事务virtual xa的本地事务
 */
public class RamLocalTransaction implements LocalTransaction{

    protected RamManagedConnection managedConnection;

    public RamLocalTransaction(RamManagedConnection mc) {
        this.managedConnection = mc;
    }

    public void begin() throws ResourceException {
    }

    public void commit() throws ResourceException {
    }

    public void rollback() throws ResourceException {
    }
}
