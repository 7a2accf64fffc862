/*
 * Hands out cache connections by asking a ConnectionManager to allocate them from the
 * RamManagedConnectionFactory it was built with, passing a RamConnectionRequestInfo that names a
 * data source and a handler class. The constructor copies both names from the managed connection
 * factory. When no manager is given it falls back to a RamConnectionManager, and when no request
 * info is given it builds a default from those names. getConnection with a RamConnectionSpec uses
 * request info built from the spec; without one, the stored default is used.
 */
package com.norlador.intelliflow.ram.connection;

import java.io.PrintWriter;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;

import com.norlador.intelliflow.ramconnector.RamConnectionManager;
import com.norlador.intelliflow.ramconnector.RamConnectionRequestInfo;
import com.norlador.intelliflow.ramconnector.RamManagedConnectionFactory;

/**
 * 连接工厂
 *
 */
public class RamConnectionFactory implements ConnectionFactory {

	private static final long serialVersionUID = -6527202538059819926L;

	protected Reference reference;
	protected RamManagedConnectionFactory connectionSource;

	protected ConnectionManager connectionManager;
	protected RamConnectionRequestInfo connectionRequestInfo;
	protected PrintWriter logWriter;
	protected String handlerClassName;
	protected String dataSourceName;

	public RamConnectionFactory(RamManagedConnectionFactory connectionSource,
			ConnectionManager connectionManager,
			RamConnectionRequestInfo connectionRequestInfo) {
		this.connectionSource = connectionSource;
		// Both names are copied once here; setHandlerClassName and setDataSourceName later change
		// only these fields, not the request info already stored.
		this.handlerClassName = connectionSource.getRamHandlerClassName();
		this.dataSourceName = connectionSource.getDataSourceName();

		if (connectionManager == null) {
			this.connectionManager = new RamConnectionManager();
			((RamConnectionManager) (this.connectionManager)).setLogWriter(logWriter);
		} else {
			this.connectionManager = connectionManager;
		}

		if (connectionRequestInfo != null) {
			this.connectionRequestInfo = connectionRequestInfo;
		} else {
			this.connectionRequestInfo = new RamConnectionRequestInfo(
					dataSourceName, handlerClassName);
		}
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getHandlerClassName() {
		return handlerClassName;
	}

	public void setHandlerClassName(String handlerClassName) {
		this.handlerClassName = handlerClassName;
	}

	public void setLogWriter(PrintWriter out) {
		this.logWriter = out;
		// Only a RamConnectionManager receives the writer; a manager passed in from outside keeps
		// its own.
		if (connectionManager instanceof RamConnectionManager) {
			((RamConnectionManager) connectionManager).setLogWriter(out);
		}
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	public Connection getConnection() throws ResourceException {
		// Uses the request info fixed at construction, and returns whatever handle the manager
		// allocates for it.
		Connection connection = (Connection) connectionManager
				.allocateConnection(connectionSource, connectionRequestInfo);
		return connection;
	}

	public Connection getConnection(ConnectionSpec spec)
			throws ResourceException {
		RamConnectionRequestInfo requestInfo = null;
		if (spec != null) {
			// The cast throws ClassCastException for any ConnectionSpec that is not a
			// RamConnectionSpec.
			RamConnectionSpec myConnectionSpec = (RamConnectionSpec) spec;
			requestInfo = new RamConnectionRequestInfo(myConnectionSpec
					.getDataSourceName(), myConnectionSpec
					.getHandlerClassName());
		} else {
			requestInfo = this.connectionRequestInfo;
		}

		// The result is cast to RamConnection, so with a spec the manager must return a
		// RamConnection handle, while the no-argument getConnection only needs a Connection.
		RamConnection connection = (RamConnection) connectionManager
				.allocateConnection(connectionSource, requestInfo);
		return connection;
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		return null;
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		return null;
	}

	public void setReference(Reference arg0) {
		this.reference = arg0;
	}

	public Reference getReference() throws NamingException {
		return this.reference;
	}
}
