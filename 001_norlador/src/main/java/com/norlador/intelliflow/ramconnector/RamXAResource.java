/*
 * XA adapter with no durable log. start records the xid; commit asks the handler to write, then
 * clears its cached data; rollback and forget only clear the cache. prepare always votes XA_OK,
 * recover reports nothing, and the timeout is fixed at 0. A non-null xid marks a transaction in
 * progress, which keeps the owning managed connection from being matched for reuse.
 */
package com.norlador.intelliflow.ramconnector;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * virtual xa
 */
public class RamXAResource implements XAResource {

    protected RamManagedConnection managedConnection;

    /**
     * Set by start and reset to null by commit, rollback and forget; end leaves it unchanged.
     */
    protected Xid xid;

    public RamXAResource(RamManagedConnection managedConnection) {

        this.managedConnection = managedConnection;
    }

    public boolean isStarted() {

        if (xid != null) {

            return true;
        } else {

            return false;
        }

    }

    public int getTransactionTimeout() throws XAException {

        return 0;
    }

    public boolean setTransactionTimeout(int i) throws XAException {

        return true;
    }

    public boolean isSameRM(XAResource xaResource) throws XAException {

        boolean result = false;

        if (xaResource instanceof RamXAResource) {
            RamXAResource otherXAResource = (RamXAResource) xaResource;
            // Two resources count as the same resource manager when their managed connections
            // share an equal factory.
            result = otherXAResource.managedConnection.factory.equals(managedConnection.factory);
        }

        return result;
    }

    public Xid[] recover(int i) throws XAException {

        return new Xid[0];
    }

    public int prepare(Xid xid) throws XAException {

        // Returns XA_OK without checking the handler or the xid.
        return XA_OK;
    }

    /**
     * 清除缓存，并发生回滚
     * @param xid
     * @throws XAException
     */
    public void forget(Xid xid) throws XAException {

        try {
            managedConnection.handler.clearCachedData();
            this.xid = null;
        } catch (Throwable e) {
            XAException ex = new XAException(e.getMessage());
        }
    }

    public void rollback(Xid xid) throws XAException {

        try {
            // Discards the handler's cached data without comparing the given xid to the stored
            // one.
            managedConnection.handler.clearCachedData();
            this.xid = null;
        } catch (Throwable e) {
            XAException ex = new XAException(e.getMessage());
        }
    }

    //==========These are TM methods ============================

    public void end(Xid xid, int i) throws XAException {

        // do nothing
    }


    public void start(Xid xid, int i) throws XAException {

        // Flags are ignored, and a second start simply replaces the stored xid.
        this.xid = xid;
    }

    /**
     * commit
     * @param xid
     * @param b boolean onePhase
     * @throws XAException
     */
    public void commit(Xid xid, boolean b) throws XAException {

        try {
            // Writes before clearing so cached changes are persisted first; if write throws, the
            // clear and the reset are skipped, xid stays set, and the connection still counts as
            // in a transaction.
            managedConnection.handler.write();
            managedConnection.handler.clearCachedData();
            this.xid = null;
        } catch (Throwable e) {
            XAException ex = new XAException(e.getMessage());
            throw ex;
        }
    }

}
