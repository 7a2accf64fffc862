/*
 * Hands out JDBC connections for the engine, checking three sources in order on each call. First
 * is a connection bound to the current thread by setWrapperedConnection. Next is a Spring-managed
 * connection from the injected DataSource when iocEnv is true. Last is a DataSource found in JNDI
 * under the configured DataSourceName and cached in a static field. releaseConnection follows
 * iocEnv the same way, releasing through Spring or with a plain close. insert, update and delete
 * each take a connection, run one SQL string through a Statement, and close and release both.
 * setIocEnv and setExternalDataSource must run before the first getConnection for the Spring path
 * to apply.
 */
package com.norlador.intelliflow.util;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取数据库连接
 *
 */
public class DBConnection {
	/**
	 * Held per thread. Once a wrapper is set, every getConnection of the same thread gets that
	 * connection until clearWrapperedConnection runs; other threads do not see it.
	 */
	private static ThreadLocal wrapperedConnection = new ThreadLocal();
	private static Log log = LogFactory.getLog(DBConnection.class);

	/**
	 * Shared by all threads. It is set by setExternalDataSource or filled lazily by the first JNDI
	 * lookup, and this class never resets it, so later calls reuse it.
	 */
	private static DataSource dataSource = null;

	/**
	 * Filled from the "DataSourceName" property during the lookup and reused in the error message
	 * when every lookup fails.
	 */
	static String dataSourceName = null;

	/**
	 * Switches both getConnection and releaseConnection to Spring's DataSourceUtils.
	 */
	private static boolean iocEnv = false;

	public static boolean isIocEnv() {
		return iocEnv;
	}

	public static void setIocEnv(boolean iocEnv) {
		DBConnection.iocEnv = iocEnv;
	}

	public static void setExternalDataSource(DataSource datasource) {
		dataSource = datasource;
	}

	/**
	 * 在需要远程事务的场合使用wrapper的connection，将connection封装到吧connectionwrapper中的<br>
	 * 同一局部请求范围内，Connection一致性
	 * 
	 * @param connection
	 */
	public static void setWrapperedConnection(ConnectionWrapper connection) {
		// A null argument is ignored, so it does not unbind an earlier wrapper. Only
		// clearWrapperedConnection does that.
		if (connection == null)
			return;

		wrapperedConnection.set(connection);
	}

	public static void clearWrapperedConnection(){
		// Without this call the connection stays bound to the thread and is returned by every
		// later getConnection on it.
		wrapperedConnection.remove();
	}
	
	/**
	 * 获取数据库连接
	 * 
	 * @return Connection
	 * @throws Exception
	 */
	public static Connection getConnection() throws Exception {
		Connection result = null;

		// A thread-bound wrapper takes priority over both iocEnv and the cached DataSource.
		if (wrapperedConnection.get() != null) {
			result = (Connection) wrapperedConnection.get();
		} else {
			if (iocEnv) {
				// DataSourceUtils returns the connection bound to the current Spring transaction
				// if there is one, otherwise a new one from dataSource.
				result = org.springframework.jdbc.datasource.DataSourceUtils.getConnection(dataSource);
			} else {
				result = lookupDataSourceConnection();
			}
		}
		return result;
	}

	/**
	 * 释放数据库连接
	 * 
	 * @param conn
	 *            Connection
	 * @throws Exception
	 */
	public static void releaseConnection(Connection conn) throws Exception {
		if (iocEnv) {
			// Spring leaves a transaction-bound connection open for the transaction and closes any
			// other.
			org.springframework.jdbc.datasource.DataSourceUtils.releaseConnection(conn, dataSource);
		} else {
			try {
				// A failed close is logged with its stack trace and then rethrown to the caller.
				conn.close();
			} catch (Exception e) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw e;
			}
		}

	}

	private static Connection createOracleConnection() throws Exception {
		String driverName = "oracle.jdbc.driver.OracleDriver";
		String url = "jdbc:oracle:thin:@db.example:1521:ORCL";

		String user = "INTELLIFLOW32";
		String password = "<password>";

		ClassCache.getInstance().getClass(driverName);
		return DriverManager.getConnection(url, user, password);
	}

	/**
	 * 获得数据源的连接
	 * 
	 * @return
	 */
	private static Connection lookupDataSourceConnection() throws Exception {
		// The lookup runs only while nothing is cached. Each failed lookup is swallowed so the
		// next name form is tried: a name "jdbc/flow" tries "jdbc/flow", then "java:/jdbc/flow",
		// then "java:/comp/env/jdbc/flow".
		if (dataSource == null) {
			Context context = new InitialContext();
			try {
				dataSourceName = PropertiesUtil.getPropertyValue("DataSourceName");
				dataSource = (DataSource) context.lookup(dataSourceName);
			} catch (Throwable e) {

			}
			if (dataSource == null) {
				try {
					dataSource = (DataSource) context.lookup("java:/" + dataSourceName);
				} catch (Throwable e) {

				}
			}
			if (dataSource == null) {
				try {
					dataSource = (DataSource) context.lookup("java:/comp/env/" + dataSourceName);
				} catch (Throwable e) {

				}
			}
			// Reached only when all three forms failed. The message lists each name that was
			// tried.
			if (dataSource == null) {
				log.error("当前引擎数据源(" + dataSourceName + ")配置不正确，请在引擎配置文件中正确配置数据源！");
				throw new Exception("Cannot lookup DataSource with name " + dataSourceName + ", java:/" + dataSourceName + ", or java:/comp/env/"
						+ dataSourceName);
			}
		}

		// Each call takes a fresh connection from the cached DataSource.
		return dataSource.getConnection();
	}

	/**
	 * 执行 insert sql 操作
	 * 
	 * @param sql
	 * @throws Exception
	 */
	public static void insert(String sql) throws Exception {
		Connection con = null;
		java.sql.Statement statement = null;
		try {
			con = getConnection();
			// On success the statement is closed and the connection released here, and con is set
			// to null so the finally block does not release it a second time.
			statement = con.createStatement();

			statement.execute(sql);

			statement.close();
			releaseConnection(con);
			con = null;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// After a failure the finally block closes the statement and releases the connection,
			// which is still non-null only then. Closing a Statement that is already closed has no
			// effect in JDBC.
			if (null != statement) {
				try {
					statement.close();
				} catch (java.sql.SQLException e1) {
				}
				statement = null;
			}

			if (null != con) {
				try {
					releaseConnection(con);
				} catch (java.sql.SQLException e1) {
				}
			}
		}
	}

	/**
	 * 执行 update sql 操作
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static int update(String sql) throws Exception {
		Connection con = null;
		java.sql.Statement statement = null;
		try {
			con = getConnection();
			statement = con.createStatement();

			// executeUpdate returns the number of rows changed, which the method passes back.
			int affectRows = statement.executeUpdate(sql);

			statement.close();

			releaseConnection(con);
			con = null;

			return affectRows;

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (null != statement) {
				try {
					statement.close();
				} catch (java.sql.SQLException e1) {
				}
				statement = null;
			}

			if (null != con) {
				try {
					releaseConnection(con);
				} catch (java.sql.SQLException e1) {
				}
			}
		}
	}

	/**
	 * 执行 delete sql 操作
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static int delete(String sql) throws Exception {
		// Runs through update, so it returns the number of rows deleted.
		return update(sql);
	}

	/**
	 * 获取数据源
	 * 
	 * @return
	 * @throws Exception
	 */
	public static DataSource getDataSource() throws Exception {
		// Uses the same three-step JNDI lookup and shares the cached field, so a DataSource from
		// setExternalDataSource is returned without any lookup.
		if (dataSource == null) {
			Context context = new InitialContext();
			try {
				dataSourceName = PropertiesUtil.getPropertyValue("DataSourceName");
				dataSource = (DataSource) context.lookup(dataSourceName);
			} catch (Throwable e) {

			}
			if (dataSource == null) {
				try {
					dataSource = (DataSource) context.lookup("java:/" + dataSourceName);
				} catch (Throwable e) {

				}
			}
			if (dataSource == null) {
				try {
					dataSource = (DataSource) context.lookup("java:/comp/env/" + dataSourceName);
				} catch (Throwable e) {

				}
			}
			if (dataSource == null) {
				log.error("当前引擎数据源(" + dataSourceName + ")配置不正确，请在引擎配置文件中正确配置数据源！");
				throw new Exception("Cannot lookup DataSource with name " + dataSourceName + ", java:/" + dataSourceName + ", or java:/comp/env/"
						+ dataSourceName);
			}
		}
		return dataSource;
	}

	public static String DATASOURCE_BEANID = "dataSource";

}
