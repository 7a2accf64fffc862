package com.norlador.intelliflow.util;

import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.rfc.common.ExceptionMsgUtil;

import java.sql.Connection;

/**
 * Tells the DAO factories which database the engine works on.
 * The type is read once from the product name of a connection's metadata and kept:
 * 1 SQL Server, 2 Oracle, 3 DB2, 4 Sybase, 5 Informix, 6 MySQL (MariaDB included).
 */
public class DatabaseUtil {
	private static final int DB_UNKNOWN = 0;
	private static final int DB_SQLSERVER = 1;
	private static final int DB_ORACLE = 2;
	private static final int DB_DB2 = 3;
	private static final int DB_SYBASE = 4;
	private static final int DB_INFORMIX = 5;
	private static final int DB_MYSQL = 6;

	private static int dbType = DB_UNKNOWN;

	private DatabaseUtil() {
	}

	/**
	 * Returns the type code of the engine's database, or 0 when no connection can be had or the
	 * product is none of the six. Only a recognised type is kept, so a failed attempt is made
	 * again on the next call. Never throws.
	 */
	public static int getDb_Type() {
		if (dbType == DB_UNKNOWN) {
			Connection conn = null;
			try {
				conn = DBConnection.getConnection();
				String productName = conn.getMetaData().getDatabaseProductName();
				int type = getTypeByProductName(productName);
				if (type == DB_UNKNOWN) {
					WorkflowLog.error("DatabaseUtil.getDb_Type(): unsupported database product " + productName);
				}
				dbType = type;
			} catch (Throwable e) {
				WorkflowLog.error("DatabaseUtil.getDb_Type(): the database type could not be read. "
						+ ExceptionMsgUtil.getStacktrace(e));
			} finally {
				try {
					if (conn != null) {
						DBConnection.releaseConnection(conn);
						conn = null;
					}
				} catch (Throwable e) {
				}
			}
		}
		return dbType;
	}

	/**
	 * Maps a JDBC product name (DatabaseMetaData.getDatabaseProductName) to the type code.
	 * MariaDB's driver reports "MariaDB" or "MySQL", both give 6.
	 */
	static int getTypeByProductName(String productName) {
		if (productName == null) {
			return DB_UNKNOWN;
		}
		String name = productName.toLowerCase();
		if (name.indexOf("mysql") >= 0 || name.indexOf("mariadb") >= 0) {
			return DB_MYSQL;
		} else if (name.indexOf("oracle") >= 0) {
			return DB_ORACLE;
		} else if (name.indexOf("db2") >= 0) {
			return DB_DB2;
		} else if (name.indexOf("informix") >= 0) {
			return DB_INFORMIX;
		} else if (name.indexOf("sybase") >= 0 || name.indexOf("adaptive server") >= 0) {
			return DB_SYBASE;
		} else if (name.indexOf("sql server") >= 0) {
			return DB_SQLSERVER;
		}
		return DB_UNKNOWN;
	}
}
