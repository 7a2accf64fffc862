/*
 * Connection handle that forwards query, insert, update and delete to the RamManagedConnection it
 * wraps, and creates the interaction, transaction, metadata and result-set info objects for the
 * caller. close detaches the handle from that managed connection and clears the reference, so a
 * second close returns at once.
 */
package com.norlador.intelliflow.ram.connection;

import java.io.PrintWriter;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

import com.norlador.intelliflow.ramconnector.RamManagedConnection;

/**
 * 内存缓存管理实现类
 *
 */
public class RamConnectionImpl implements RamConnection {

	protected PrintWriter logWriter;

	protected RamManagedConnection cache;

	public RamConnectionImpl(RamManagedConnection cache) {
		this.cache = cache;
	}

	public Object query(List data) {
		return cache.query(data);
	}

	public void delete(List data) {
		cache.delete(data);
	}

	public void update(List data) {
		cache.update(data);
	}

	public void insert(List data) {
		cache.insert(data);
	}

	public void reset() {
		// Asks the managed connection to clear its cache, unlike clearCache here, which only drops
		// this handle's reference.
		this.cache.clearCache();
	}

	public RamManagedConnection getCache() {
		return cache;
	}

	public void setCache(RamManagedConnection cache) {
		this.cache = cache;
	}

	public void clearCache() {
		this.cache = null;
	}

	public void setLogWriter(PrintWriter out) {
		logWriter = out;
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	public Interaction createInteraction() throws ResourceException {
		return new RamInteraction(this);
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		return new RamLocalTransaction(this);
	}

	public javax.resource.cci.ConnectionMetaData getMetaData()
			throws ResourceException {
		return new RamConnectionMetaData();
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException {
		return new RamResultSetInfo();
	}

	public void close() throws ResourceException {
		if (cache == null)
			return;

		// Removal and the closed notification both go to the same managed connection before the
		// reference is cleared, since clearing it first would leave nothing to call.
		cache.removeConnection(this);
		cache.notifyConnectionClosed(this);
		cache = null;
    }

}
