/*
 * Provides create, read, update and delete access to the Wf_EngineManagement table, where each
 * record describes an engine by address, port, HTTPS flag and main-engine flag. Every public
 * method borrows a connection from DBConnection, runs one statement, and hands the connection back
 * through DBConnection.releaseConnection in a finally block, so calls share no connection or
 * state. Rows read by queryList and findById become EngineManagementVO objects through mapRow,
 * which also turns the integer flag columns back into booleans. Any failure is rethrown as
 * WorkflowException with the full stack trace text appended.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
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
 * 引擎管理Dao
 */
public class EngineManagementDao {
    /**
     * Builds one value object from the current row of rs without moving the cursor, so callers
     * must call next() first. Each flag column becomes true only when the stored integer is
     * exactly 1. A stored 0 or 2 gives false, and so does a SQL NULL, which getInt reads as 0. A
     * NULL HttpPort likewise becomes 0.
     */
    protected EngineManagementVO mapRow(ResultSet rs) throws SQLException {
        EngineManagementVO record = new EngineManagementVO();
        record.setId(rs.getString("Id"));
        record.setName(rs.getString("Name"));
        record.setIsHTTPS(rs.getInt("IsHTTPS")==1?true:false);
        record.setNetAddress(rs.getString("NetAddress"));
        record.setHttpPort(rs.getInt("HttpPort"));
        record.setIsMainEngine(rs.getInt("IsMainEngine")==1?true:false);
        record.setRemark(rs.getString("Remark"));
        return record;
    }

    public void insert(EngineManagementVO record) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String sql = "insert into Wf_EngineManagement(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            // Parameter positions come from pre-incrementing index, so the setter order must match
            // the column list in the SQL: Id lands at 1, Name at 2 and Remark at 7.
            int index = 0;
            stmt.setString(++index, record.getId());//引擎id
            stmt.setString(++index, record.getName());//引擎名称
            // Booleans are stored as 1 or 0, the same encoding that mapRow decodes.
            stmt.setInt(++index, record.isIsHTTPS()?1:0);//是否https
            stmt.setString(++index, record.getNetAddress());//网络地址
            stmt.setInt(++index, record.getHttpPort());//http端口
            stmt.setInt(++index, record.isIsMainEngine()?1:0);//是否主引擎
            stmt.setString(++index, record.getRemark());//备注
            stmt.execute();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            // The statement is closed before the connection is released. Errors raised while
            // closing are ignored, so they cannot replace an exception already thrown from the try
            // block.
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    public void update(EngineManagementVO record) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // Id is the last placeholder because it sits in the WHERE clause, so it is bound
            // seventh, after the six SET columns. If no row has that Id, nothing changes and no
            // error is raised, because the update count is not checked.
            String sql = "update Wf_EngineManagement with(ROWLOCK)  set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=? where Id=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            int index = 0;
            stmt.setString(++index, record.getName());//引擎名称
            stmt.setInt(++index, record.isIsHTTPS()?1:0);//是否https
            stmt.setString(++index, record.getNetAddress());//网络地址
            stmt.setInt(++index, record.getHttpPort());//http端口
            stmt.setInt(++index, record.isIsMainEngine()?1:0);//是否主引擎
            stmt.setString(++index, record.getRemark());//备注
            stmt.setString(++index, record.getId());//引擎id
            stmt.executeUpdate();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    /**
     * The where text is appended as raw SQL with no parameters, so it must already be a complete,
     * valid condition. Null or empty text leaves the statement without a WHERE clause, which
     * removes every row in the table.
     */
    public void delete(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_EngineManagement ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    public void deleteById(String iId) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String sql = "delete from Wf_EngineManagement where Id = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, iId);//引擎id
            stmt.executeUpdate();
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
    }

    /**
     * Returns an untyped list of EngineManagementVO in the order the database yields them, or an
     * empty list when no row matches. The where text follows the same raw-text rule as delete, and
     * null or empty text returns all rows. with(NOLOCK) is a SQL Server hint that reads without
     * shared locks, so rows from uncommitted transactions can appear.
     */
    public List queryList(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_EngineManagement   with(NOLOCK)   ";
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
                    "查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            // The result set, statement and connection close in the reverse of the order they were
            // opened.
            try {if (rs != null) {rs.close(); rs = null; }} catch (Exception e) {}
            try {if (stmt != null) {stmt.close(); stmt = null; }} catch (Exception e) {}
            try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null; }} catch (Exception e) {}
        }
        return list;
    }

    /**
     * Returns null when no row has the given Id. If several rows share that Id, only the first row
     * read is mapped.
     */
    public EngineManagementVO findById(String iId) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        EngineManagementVO record = null;
        try {
            String sql = "select * from Wf_EngineManagement with(NOLOCK) where Id = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, iId);//引擎id
            rs = stmt.executeQuery();
            if(rs.next()){
                record = mapRow(rs);
            }
        }
        catch (Exception ex) {
            throw new WorkflowException(
                    "查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" +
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
