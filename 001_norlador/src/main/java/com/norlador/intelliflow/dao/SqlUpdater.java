/*
 * Runs one data-changing SQL statement per call on a connection from DBConnection and returns the
 * affected row count, closing the statement and releasing the connection in finally and wrapping
 * any exception in WorkflowException.
 */
package com.norlador.intelliflow.dao;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * @class describe 更改数据库
 *
 */
public class SqlUpdater {

    /**
     * Executes the SQL text exactly as given through a plain Statement, with no parameter binding.
     */
    static public int update(String strSQL) throws
            WorkflowException {
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // The finally block still closes the statement and releases the connection before this
            // count reaches the caller; close errors are swallowed so they cannot hide a thrown
            // exception.
            return stmt.executeUpdate(strSQL);
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Runs one modifying statement with its values bound in order and returns the affected row
     * count; failures as in update(String).
     */
    static public int update(String strSQL, Object[] params) throws
            WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(strSQL);
            // params must not be null; otherwise its NullPointerException is wrapped like any
            // other failure. An empty array runs the statement with nothing bound.
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                }
            } catch (Exception e) {}
        }
    }
}
