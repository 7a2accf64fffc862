/*
 * Stores and retrieves task context records in the Wf_TaskContext table, keyed by TaskPOID and
 * also holding MPID, ProcessPOID and a Context string. Each public method opens its own connection
 * through DBConnection, runs a single statement, and releases the statement and connection in a
 * finally block. As a result, calls share no state and need no particular order. Rows read back
 * become TaskContextVO objects through mapRow, and any failure surfaces as WorkflowException with
 * the stack trace text appended.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务上下文Dao
 */
public class TaskContextDao {
    /**
     * Copies the four columns of the current row as strings, so callers must have positioned rs
     * with next(). A SQL NULL column becomes a null field.
     */
    protected TaskContextVO mapRow(ResultSet rs) throws SQLException {
        TaskContextVO record = new TaskContextVO();
        record.setTaskPOID(rs.getString("TaskPOID"));
        record.setMPID(rs.getString("MPID"));
        record.setProcessPOID(rs.getString("ProcessPOID"));
        record.setContext(rs.getString("Context"));
        return record;
    }

    public void insert(TaskContextVO record) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String sql = "insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) values(?,?,?,?)";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            // The pre-incremented index binds the values in the same order as the column list:
            // TaskPOID 1, MPID 2, ProcessPOID 3 and Context 4.
            int index = 0;
            stmt.setString(++index, record.getTaskPOID());//任务id
            stmt.setString(++index, record.getMPID());
            stmt.setString(++index, record.getProcessPOID());//流程实例id
            stmt.setString(++index, record.getContext());//任务上下文
            // execute() runs the INSERT here, and its boolean result is not read.
            stmt.execute();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            // Each resource is closed in its own try, so a failure closing the statement still
            // lets the connection be released.
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    public void update(TaskContextVO record) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // Only ProcessPOID and Context are rewritten. MPID keeps the value set at insert
            // because it is not in the SET list. TaskPOID is bound third because it belongs to the
            // WHERE clause, and an unknown TaskPOID updates nothing without raising an error.
            String sql = "update Wf_TaskContext with(ROWLOCK)  set ProcessPOID=?,Context=? where TaskPOID=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            int index = 0;
            stmt.setString(++index, record.getProcessPOID());//流程实例id
            stmt.setString(++index, record.getContext());//任务上下文
            stmt.setString(++index, record.getTaskPOID());//任务id
            stmt.executeUpdate();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    /**
     * The condition is concatenated verbatim after " where ", so it must be valid SQL over this
     * table's columns, for example "ProcessPOID = 'p1'". A null or empty condition drops the WHERE
     * clause and deletes every task context.
     */
    public void delete(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_TaskContext ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    /**
     * Removes every row with the given TaskPOID, which may be zero, one or more rows. Finding none
     * is not an error.
     */
    public void deleteByTaskPOID(String iTaskPOID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String sql = "delete from Wf_TaskContext where TaskPOID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, iTaskPOID);//任务id
            stmt.executeUpdate();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    /**
     * Returns an untyped list of TaskContextVO, empty when nothing matches. The where text behaves
     * as in delete, and with(NOLOCK) lets SQL Server return rows from uncommitted transactions.
     */
    public List queryList(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_TaskContext with(NOLOCK)   ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
                list.add(mapRow(rs));
            }
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            // Resources close in the reverse of the order they were opened, each in its own try,
            // so one failure does not stop the rest.
            try {if (rs != null) {rs.close(); rs = null; }} catch (Exception e) {}
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
        return list;
    }

    /**
     * Returns null when no row has the TaskPOID. With duplicate keys, only the first row read is
     * mapped.
     */
    public TaskContextVO findByTaskPOID(String iTaskPOID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        TaskContextVO record = null;
        try {
            String sql = "select * from Wf_TaskContext with(NOLOCK)   where TaskPOID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, iTaskPOID);//任务id
            rs = stmt.executeQuery();
            if(rs.next()){
                record = mapRow(rs);
            }
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (rs != null) {rs.close(); rs = null; }} catch (Exception e) {}
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
        return record;
    }

}
