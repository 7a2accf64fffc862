/*
 * Wraps a JDBC Connection and forwards each call to the wrapped delegate, with two exceptions:
 * close does nothing when the wrapper was built with keepOpen true, and closeIfOpen closes the
 * delegate whatever the flag says. This lets one physical connection be handed to code that closes
 * it when done, while the owner keeps it open and shuts it later through closeIfOpen. Statements,
 * metadata, LOBs and savepoints come straight from the delegate and are not wrapped, so anything
 * reached through them refers to the delegate itself rather than to this wrapper.
 */
package com.norlador.intelliflow.ramdriver;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Implements every Connection method; only close and the two extra public methods add behaviour of
 * their own.
 */
public class ConnectionWrapper2 implements Connection {

	/**
	 * Set once in the constructor; when true, close becomes a no-op and only closeIfOpen can shut
	 * the delegate.
	 */
	private boolean keepOpen = false;
	/**
	 * Receives every forwarded call; the constructor stores whatever it is given without checking
	 * for null.
	 */
	Connection delegate = null;
	
	/**
	 * For example, new ConnectionWrapper2(c, true).close() leaves c open, while new
	 * ConnectionWrapper2(c, false).close() closes c.
	 */
	public ConnectionWrapper2(Connection conn ,boolean open) {
		delegate = conn;
		keepOpen = open;
	}
	
	/**
	 * Reports the runtime class of the delegate, so callers can see which driver's connection sits
	 * behind the wrapper without unwrapping it.
	 */
	public Class getDelegateClass(){
		return delegate.getClass();
	}

	/**
	 * Bypasses keepOpen, so this is how the owner of a kept-open connection shuts it; the isClosed
	 * check makes a repeated call skip the close.
	 */
	public void closeIfOpen() throws SQLException {
		if(!delegate.isClosed())
			delegate.close();
	}
  public int getHoldability() throws SQLException {
	  return delegate.getHoldability();
  }
  public int getTransactionIsolation() throws SQLException {
	  return delegate.getTransactionIsolation();
  }

  public void clearWarnings() throws SQLException {
	  delegate.clearWarnings();
  }

  /**
   * With keepOpen set the delegate stays open, so isClosed still reports false afterwards and
   * whoever holds the wrapper can keep using the connection.
   */
  public void close() throws SQLException {
	  if (keepOpen) {
		  return;
	  } else{
		delegate.close();
	  }
  }

  /**
   * Transaction control goes straight to the delegate, so a commit or rollback here also covers
   * work done on the same physical connection by any other holder.
   */
  public void commit() throws SQLException {
	  delegate.commit();
  }

  public void rollback() throws SQLException {
	  delegate.rollback();
  }

  public boolean getAutoCommit() throws SQLException {
		  return delegate.getAutoCommit();
  }

  public boolean isClosed() throws SQLException {
	  return delegate.isClosed();
  }
  public boolean isReadOnly() throws SQLException {
	  return delegate.isReadOnly();
  }
  public void setHoldability(int holdability) throws SQLException {
	  delegate.setHoldability(holdability);
  }
  public void setTransactionIsolation(int level) throws SQLException {
	  delegate.setTransactionIsolation(level);
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
	  delegate.setAutoCommit(autoCommit);
  }
  public void setReadOnly(boolean readOnly) throws SQLException {
	  delegate.setReadOnly(readOnly);
  }
   public String getCatalog() throws SQLException {
	   return delegate.getCatalog();
   }
   public void setCatalog(String catalog) throws SQLException {
	   delegate.setCatalog(catalog);
   }
   public DatabaseMetaData getMetaData() throws SQLException {
	   return delegate.getMetaData();
   }
   public SQLWarning getWarnings() throws SQLException {
	   return delegate.getWarnings();
   }
   public Savepoint setSavepoint() throws SQLException {
	   return delegate.setSavepoint();
   }
   public void releaseSavepoint(Savepoint savepoint) throws SQLException {
	   delegate.releaseSavepoint(savepoint);
   }

   public void rollback(Savepoint savepoint) throws SQLException {

	   delegate.rollback(savepoint);
  }
  /**
   * Statements are created by the delegate and returned unwrapped; closing them never passes
   * through this wrapper.
   */
  public Statement createStatement() throws SQLException {
	  return delegate.createStatement();
  }
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
	  return delegate.createStatement(resultSetType,resultSetConcurrency);
  }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
	  return delegate.createStatement(resultSetType,resultSetConcurrency,resultSetHoldability);
  }
  public Map getTypeMap() throws SQLException {
	 return delegate.getTypeMap();
  }
  public void setTypeMap(Map map) throws SQLException {
	  delegate.setTypeMap(map);
  }
  public String nativeSQL(String sql) throws SQLException {
	  return delegate.nativeSQL(sql);
  }
   public CallableStatement prepareCall(String sql) throws SQLException {
	   return delegate.prepareCall(sql);
   }
   public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
	   return delegate.prepareCall(sql, resultSetType,resultSetConcurrency);
  }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
	  return delegate.prepareCall(sql,resultSetType,resultSetConcurrency,resultSetHoldability);
  }
  public PreparedStatement prepareStatement(String sql) throws SQLException {
	  return delegate.prepareStatement(sql);
  }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
	  return delegate.prepareStatement(sql, autoGeneratedKeys);
  }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
	  return delegate.prepareStatement(sql, resultSetType, resultSetConcurrency);
  }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
	  return delegate.prepareStatement(sql,resultSetType,resultSetConcurrency,resultSetHoldability );
  }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
	  return delegate.prepareStatement(sql, columnIndexes);
  }
  public Savepoint setSavepoint(String name) throws SQLException {
	  return delegate.setSavepoint( name);
  }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
	  return delegate.prepareStatement(sql, columnNames);
  }
  public Clob createClob() throws SQLException {
	  return delegate.createClob();
  }
  public Blob createBlob() throws SQLException {
	  return delegate.createBlob();
  }
  public NClob createNClob() throws SQLException {
	  return delegate.createNClob();
  }
  public SQLXML createSQLXML() throws SQLException {
	  return delegate.createSQLXML();
  }
  public boolean isValid(int timeout) throws SQLException {
	  return delegate.isValid(timeout);
  }
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
	  delegate.setClientInfo(name, value);
  }
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
	  delegate.setClientInfo(properties);
  }
  public String getClientInfo(String name) throws SQLException {
	  return delegate.getClientInfo(name);
  }
  public Properties getClientInfo() throws SQLException {
	  return delegate.getClientInfo();
  }
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
	  return delegate.createArrayOf(typeName, elements);
  }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
	  return delegate.createStruct(typeName, attributes);
  }
  public void setSchema(String schema) throws SQLException {
	  delegate.setSchema(schema);
  }
  public String getSchema() throws SQLException {
	  return delegate.getSchema();
  }
  public void abort(Executor executor) throws SQLException {
	  delegate.abort(executor);
  }
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
	  delegate.setNetworkTimeout(executor, milliseconds);
  }
  public int getNetworkTimeout() throws SQLException {
	  return delegate.getNetworkTimeout();
  }
  /**
   * Unwrapping is answered by the delegate alone; this wrapper's own type takes no part in the
   * check.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
	  return delegate.unwrap(iface);
  }
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
	  return delegate.isWrapperFor(iface);
  }
  	
}
