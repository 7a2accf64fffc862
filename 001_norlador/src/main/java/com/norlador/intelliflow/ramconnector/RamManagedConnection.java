/*
 * Wraps one RamHandler made by the factory and forwards query, insert, update, delete and
 * cache-clearing calls to it. It tracks the RamConnection handles bound to it and the registered
 * event listeners. The factory reuses it only when no handles are bound and its lazily created
 * RamXAResource has no started transaction. Both cleanup and destroy clear each handle's cache,
 * empty the handle set and clear the handler's cache; destroy also marks the connection destroyed,
 * after which cleanup and associateConnection throw.
 */
package com.norlador.intelliflow.ramconnector;

import com.norlador.intelliflow.ram.connection.RamConnection;
import com.norlador.intelliflow.ram.connection.RamConnectionImpl;
import com.norlador.intelliflow.ramdriver.RamHandler;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class RamManagedConnection implements ManagedConnection {
    /**
     * Handles currently bound here; being a HashSet, the same handle is held once, and a size of 0
     * makes this connection eligible for reuse.
     */
    protected Set connections = new HashSet();
    protected Set listeners = new HashSet();
    protected RamManagedConnectionFactory factory;
    protected RamHandler handler;
    /**
     * Stays null until getXAResource is first called, then stays the same object for this
     * connection.
     */
    protected RamXAResource xaResource;
    protected boolean destroyed;
    protected PrintWriter logWriter;

    public RamManagedConnection(RamManagedConnectionFactory factory, RamHandler ramHandler) {
        this.factory = factory;
        this.handler = ramHandler;
    }

    public Object query(List sql) {
        // The statement list goes to the handler unchanged, and the handler's result is returned
        // as is.
        return handler.queryData(sql);
    }

    public void delete(List sql) {
        handler.deleteData(sql);
    }

    public void update(List sql) {
        handler.updateData(sql);
    }

    public void insert(List sql) {
        handler.insertData(sql);
    }

    public void clearCache() {
         handler.clearCachedData();
    }

    public RamManagedConnectionFactory getFactory() {
        return factory;
    }



    public void addConnection(RamConnection connection) {
        connections.add(connection);
    }

    /**
     * 连接删除到connection连接池中
     * @param connection
     */
    public void removeConnection(RamConnection connection) {
        connections.remove(connection);
    }

    /**
     * 目前的连接池中连接对象的个数
     * @return
     */
    public int getConnectionCount() {
        return connections.size();
    }

    public RamHandler getRamHandler(){

        return handler;
    }

    /**
     * 事务是否已开始：true-已开始；false-未开始
     * @return isStarted
     */
    public boolean isTransactionActive() {

        // Without an XAResource no transaction can have been started.
        if (xaResource == null) {

            return false;
        } else {

            return xaResource.isStarted();
        }
    }

    public boolean isDestroyed() {

        return destroyed;
    }

    /**
     * Guard used by cleanup and associateConnection.
     */
    protected void checkNotDestroyed() throws javax.resource.spi.IllegalStateException{

        if (destroyed) {

            throw new javax.resource.spi.IllegalStateException("RamManagedConnection 已经销毁");
        }
    }

    /**
     * 通知所有的注册的listeners
     * @param connection
     */
    public void notifyConnectionClosed(RamConnection connection) {

        // Sends each listener its own CONNECTION_CLOSED event carrying the handle; the handle is
        // not removed from connections here.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            ConnectionEventListener listener = (ConnectionEventListener) iterator.next();
            ConnectionEvent connectionEvent = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
            connectionEvent.setConnectionHandle(connection);
            listener.connectionClosed(connectionEvent);
        }
    }

    /**
     * Ignores subject and request info and always creates a new handle bound to this connection.
     * The handle gets the current log writer, so a later setLogWriter here does not reach it.
     */
    public Object getConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {

        RamConnection connection = new RamConnectionImpl(this);
        connection.setLogWriter(logWriter);
        addConnection(connection);

        return connection;
    }

    public void destroy() throws ResourceException {

        // if we are already destroyed, just return
        if (destroyed)
            return;

        // Each handle's cache is cleared before the set is emptied.
        for (Iterator i = connections.iterator(); i.hasNext();) {
            RamConnection connection = (RamConnection) i.next();
            connection.clearCache();
        }
        connections.clear();
        handler.clearCachedData();
        destroyed = true;
    }

    public void cleanup() throws ResourceException {

        // On a destroyed connection this throws instead of returning quietly.
        checkNotDestroyed();

        for (Iterator i = connections.iterator(); i.hasNext();) {
            RamConnection connection = (RamConnection) i.next();
            connection.clearCache();
        }
        connections.clear();
        handler.clearCachedData();
    }

    /**
     * Moves a handle from its previous managed connection to this one and returns early if it is
     * already here. Any exception from the old owner is ignored so the move goes ahead; a handle
     * with no previous owner gets a NullPointerException that the catch absorbs, and it is simply
     * attached.
     */
    public void associateConnection(Object con) throws ResourceException {

        checkNotDestroyed();
        if (con instanceof RamConnection) {
            RamConnection connection = (RamConnection) con;
            RamManagedConnection oldCache = connection.getCache();

            if (oldCache == this) {
                return;
            }
            try {
                // dissociate called on his cache.
                oldCache.removeConnection(connection);
            } catch (Exception ignored) {
                // failures while detaching from the old cache are ignored
            }
            addConnection(connection);
            connection.setCache(this);
        } else {
            // Any object that is not a RamConnection is rejected.
            throw new javax.resource.spi.IllegalStateException("Invalid connection object: " + con);
        }
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {

        // Kept in a HashSet, so a listener registered twice is notified once per event.
        listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {

        listeners.remove(listener);
    }

    /**
     * virtual xa
     * @return xaResource
     * @throws ResourceException
     */
    public XAResource getXAResource() throws ResourceException {

        // Created on first request; isTransactionActive reads its started state.
        if (xaResource == null) {
            xaResource = new RamXAResource(this);
        }
        return xaResource;
    }

    /**
     * virtual xa
     * @return LocalTransaction
     * @throws ResourceException
     */
    public LocalTransaction getLocalTransaction() throws ResourceException {

        // A new local transaction is returned on each call rather than cached.
        return new RamLocalTransaction(this);
    }

    /**
     * 元信息
     * @return
     * @throws ResourceException ...
     */
    public ManagedConnectionMetaData getMetaData() throws ResourceException {

        return new RamConnectionMetaData();
    }

    /**
     * 设置日志输出
     * @param out logWriter
     * @throws ResourceException ...
     */
    public void setLogWriter(PrintWriter out) throws ResourceException {

        logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {

        return logWriter;
    }
}
