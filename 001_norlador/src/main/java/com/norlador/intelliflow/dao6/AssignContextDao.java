/*
 * Reads and writes rows of the Wf_AssignContext table, keyed by ActivityPOID, and maps them to and
 * from AssignContextVO. Every public method borrows a connection from DBConnection, runs one
 * statement, and hands the connection back through DBConnection.releaseConnection in a finally
 * block, so the class holds no connection or other state between calls. Key-based lookups and
 * updates bind ActivityPOID as a parameter. deleteWhere and findList instead paste a
 * caller-written condition after " where ". Any failure, checked or unchecked, reaches the caller
 * as a WorkflowException whose message carries the text ExceptionMsgUtil.getStacktrace produces
 * for the cause.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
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

public class AssignContextDao {


    /**
     * Copies the current row into a new VO by column name, so the caller must already have moved
     * the cursor onto a row with next(). Numeric columns are read through getInt, which under JDBC
     * yields 0 for SQL NULL, so a NULL ExitCount or AssignMode comes back as 0.
     */
    protected AssignContextVO toAssignContext(ResultSet rs) throws SQLException{
        AssignContextVO vo = new AssignContextVO();
        vo.setActivityPOID(rs.getString("ActivityPOID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setExitCount(rs.getInt("ExitCount"));
        vo.setExitCondition(rs.getString("ExitCondition"));
        vo.setAssignMode(rs.getInt("AssignMode"));
        return vo;
    }



    public void insert(AssignContextVO vo) throws WorkflowException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "insert into Wf_AssignContext(ActivityPOID,MPID,ProcessPOID,ExitCount,ExitCondition,AssignMode) values(?,?,?,?,?,?)";
            conn =DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // Parameter indexes run from 1 to 6 in the same order as the column list above.
            // Reordering either side without the other stores values in the wrong columns.
            int nCol=1;
            pstmt.setString(nCol++, vo.getActivityPOID());
            pstmt.setString(nCol++, vo.getMPID());
            pstmt.setString(nCol++, vo.getProcessPOID());
            pstmt.setInt(nCol++, vo.getExitCount());
            pstmt.setString(nCol++, vo.getExitCondition());
            pstmt.setInt(nCol++, vo.getAssignMode());
            pstmt.execute();
        } catch (Exception e) {
            // Catching Exception rather than only SQLException also turns a NullPointerException
            // from a null vo into a WorkflowException.
            throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Each close sits in its own try and swallows its error. A failing statement close
            // still lets the connection be released, and it never replaces an exception already
            // thrown from the try block.
            try{if (pstmt != null) {pstmt.close();pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }


    public void update(AssignContextVO vo) throws WorkflowException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // ActivityPOID is the key and is bound last, as parameter 5, and MPID is left
            // unchanged. If no row has that ActivityPOID, zero rows are affected and no error is
            // raised, because the update count is not checked.
            sql = "update Wf_AssignContext set ProcessPOID=?,ExitCount=?,ExitCondition=?,AssignMode=? where ActivityPOID=?";
            conn =DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int nCol=1;
            pstmt.setString(nCol++, vo.getProcessPOID());
            pstmt.setInt(nCol++, vo.getExitCount());
            pstmt.setString(nCol++, vo.getExitCondition());
            pstmt.setInt(nCol++, vo.getAssignMode());
            pstmt.setString(nCol++, vo.getActivityPOID());
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (pstmt != null) {pstmt.close();pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }


    public void deleteWhere(String where) throws WorkflowException {

        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_AssignContext ";
            // A null or empty condition leaves the statement without a where clause, so every row
            // in the table is deleted. A non-empty condition is appended verbatim: "MPID='m1'"
            // gives delete from Wf_AssignContext  where MPID='m1'.
            if((where != null) && (where.length() > 0)){
                sql += (" where " + where);
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (stmt != null) { stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }


    public void deleteByActivityPOID(String activityPOID) throws WorkflowException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_AssignContext where ActivityPOID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, activityPOID);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (pstmt != null) { pstmt.close(); pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){  DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }


    public List findList(String where) throws WorkflowException {

        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_AssignContext    ";
            // Same rule as deleteWhere: a null or empty condition selects the whole table, and
            // otherwise the text is appended verbatim as the condition.
            if((where != null) && (where.length() > 0)){
                sql += (" where " + where);
            }
            conn =DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
                list.add(toAssignContext(rs));
            }
        } catch (Exception e) {
            // On failure, the rows collected so far are discarded and only the exception reaches
            // the caller.
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (rs != null) { rs.close(); rs = null;}}catch (Exception e) {}
            try{if (stmt != null) { stmt.close(); stmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
        // When no row matches, the result is an empty list, never null.
        return list;
    }



    public AssignContextVO findByActivityPOID(String activityPOID)throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        AssignContextVO vo = null;
        try {
            sql = "select * from Wf_AssignContext where ActivityPOID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, activityPOID);
            rs = pstmt.executeQuery();
            // Only the first row is read. If several rows share the ActivityPOID, the database
            // decides which one comes back, since there is no order by. With no match, vo stays
            // null and null is returned.
            if(rs.next()){
                vo = toAssignContext(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (rs != null) { rs.close();rs = null;}}catch (Exception e) {}
            try{if (pstmt != null) {pstmt.close();pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }

        return vo;
    }

}
