/*
 * ManagedConnectionFactory configured with a handler class name and a data source name. The
 * setters mirror both into one RamConnectionRequestInfo, which is passed to every
 * RamConnectionFactory this class creates. createManagedConnection instantiates the handler class
 * named in the request info through ClassCache and wraps it in a RamManagedConnection.
 * matchManagedConnections hands back an idle managed connection made by this same factory.
 */
package com.norlador.intelliflow.ramconnector;

import com.norlador.intelliflow.ram.connection.RamConnectionFactory;
import com.norlador.intelliflow.ramdriver.RamHandler;
import com.norlador.intelliflow.util.ClassCache;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * ManagedConnectionFactory
 */
public class RamManagedConnectionFactory implements ManagedConnectionFactory{

    private static final long serialVersionUID = -522591558629030897L;

    /**
     * Defaults to a writer over System.out until setLogWriter replaces it.
     */
    protected PrintWriter logWriter = new PrintWriter(System.out);

    /**
     * One instance per factory, updated in place by setRamHandlerClassName and setDataSourceName.
     */
    protected RamConnectionRequestInfo requestInfo;

    protected String ramHandlerClassName;

    protected String dataSourceName;

    /**
     * Each factory has its own requestInfo.
     */
    public RamManagedConnectionFactory() {

        requestInfo = new RamConnectionRequestInfo();
    }

    /**
     * Variant bound to a container ConnectionManager; any Throwable is printed and rethrown as a
     * ResourceException that carries only its message.
     */
    public Object createConnectionFactory(ConnectionManager connectionManager) throws ResourceException {

        RamConnectionFactory connectionFactory = null;
        // Any failure prints the stack trace and is thrown as a ResourceException.
        try {

            connectionFactory = new RamConnectionFactory(this, connectionManager, requestInfo);
            connectionFactory.setLogWriter(logWriter);
        } catch (Throwable e) {

            e.printStackTrace();
            throw new ResourceException(e.getMessage());
        }

        return connectionFactory;
    }

    /**
     * Same as the other variant but passes no ConnectionManager.
     */
    public Object createConnectionFactory() throws ResourceException {

        RamConnectionFactory connectionFactory = null;
        try {

            connectionFactory = new RamConnectionFactory(this,
                    null,
                    requestInfo);
            connectionFactory.setLogWriter(logWriter);
        } catch (Throwable e) {

            e.printStackTrace();
            throw new ResourceException(e.getMessage());
        }

        return connectionFactory;
    }


    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {

        try {

            // The handler name comes from the request info, not the factory's own field. Request
            // info that is not a RamConnectionRequestInfo fails the cast with a
            // ClassCastException, which escapes unwrapped because no catch covers it.
            String handlerClassName = ((RamConnectionRequestInfo) cxRequestInfo).getRamHandlerClassName();
            Class ramHandlerClass =
                    null;
            // The class needs an accessible no-argument constructor. Each call makes a new
            // handler, so managed connections never share one, and reflective failures are printed
            // and rethrown as ResourceException.
            RamHandler ramHandler = (RamHandler) ClassCache.getInstance().getClass(handlerClassName).newInstance();
            return new RamManagedConnection(this, ramHandler);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new ResourceException(e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ResourceException(e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new ResourceException(e.getMessage());
        }
    }

    /**
     * Returns the first match in the set's iteration order and null when none qualifies. A match
     * needs this same factory (the class defines no equals, so this is identity), no bound handles
     * and no started transaction. Subject and request info are not consulted.
     */
    public ManagedConnection matchManagedConnections(Set set, Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {

        for (Iterator i = set.iterator(); i.hasNext();) {
            Object obj = i.next();
            if (obj instanceof RamManagedConnection) {
                RamManagedConnection conn = (RamManagedConnection) obj;
                if (this.equals(conn.getFactory()) && conn.getConnectionCount() == 0 && !conn.isTransactionActive()) {
                    return conn;
                }
            }
        }
        return null;
    }

    public void setLogWriter(PrintWriter out) throws ResourceException {

        logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {

        return logWriter;
    }

    public String getRamHandlerClassName() {

        return this.ramHandlerClassName;
    }

    public void setRamHandlerClassName(String ramHandlerClassName) {

        // Keeps the field and the shared request info in step, which also recomputes its hash.
        this.ramHandlerClassName = ramHandlerClassName;
        requestInfo.setRamHandlerClassName(ramHandlerClassName);
    }

    public String getDataSourceName() {

        return this.dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {

        // Same mirroring as for the handler class name.
        this.dataSourceName = dataSourceName;
        requestInfo.setDataSourceName(dataSourceName);
    }
}
