/*
 * Stores, changes, removes and looks up rows of Wf_AssignContext, each mirrored by one
 * AssignContextVO keyed by ActivityPOID. The class holds no fields. Every public method takes a
 * connection from DBConnection, runs one statement and hands the connection back in its finally
 * block, so calls need no particular order. Both finders build value objects through
 * mapAssignContext, and every failure reaches the caller as a WorkflowException carrying the stack
 * trace text.
 */
package com.norlador.intelliflow.dao5;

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
     * Reads the row under the cursor by column name, so a renamed column raises SQLException, and
     * the caller must already have called next(). getInt returns 0 for SQL NULL, so a null
     * ExitCount or AssignMode looks the same as a stored zero.
     */
    protected AssignContextVO  mapAssignContext(ResultSet rs) throws SQLException {
         AssignContextVO t = new AssignContextVO();
         t.setActivityPOID(rs.getString("ActivityPOID"));
         t.setMPID(rs.getString("MPID"));
         t.setProcessPOID(rs.getString("ProcessPOID"));
         t.setExitCount(rs.getInt("ExitCount"));
         t.setExitCondition(rs.getString("ExitCondition"));
         t.setAssignMode(rs.getInt("AssignMode"));
         return t;
    }
  
    
    
   public void insertAssignContext(AssignContextVO t)throws WorkflowException{
	   String sql;
       Connection conn = null;
       PreparedStatement stmt = null;
       try {
			sql = "insert into Wf_AssignContext(ActivityPOID,MPID,ProcessPOID,ExitCount,ExitCondition,AssignMode) values(?,?,?,?,?,?)";
            conn=DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            // attrIndex is incremented before each bind, so the six setters use indexes 1 to 6 in
            // the order of the column list above. Adding a column means adding a placeholder, an
            // increment and a setter at the same position.
            int attrIndex=0;
            attrIndex++;
            stmt.setString(attrIndex,t.getActivityPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getMPID());
            attrIndex++;
            stmt.setString(attrIndex,t.getProcessPOID());
            attrIndex++;
            stmt.setInt(attrIndex,t.getExitCount());
            attrIndex++;
            stmt.setString(attrIndex,t.getExitCondition());
            attrIndex++;
            stmt.setInt(attrIndex,t.getAssignMode());
            stmt.execute();
        } catch(Exception e) {
            throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                             + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Each cleanup step has its own try, so a failing statement close still releases the
            // connection. Cleanup errors are dropped rather than replacing an exception thrown
            // above.
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn);  conn=null;}catch(Exception ex){}
        }
    }
    
    public void updateAssignContext(AssignContextVO t)throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // ActivityPOID selects the row and is bound last, as parameter 5. MPID is absent from
            // SET, so it keeps its inserted value. ROWLOCK is a SQL Server hint requesting
            // row-level locks.
            sql = "update Wf_AssignContext with(ROWLOCK) set ProcessPOID=?,ExitCount=?,ExitCondition=?,AssignMode=? where ActivityPOID=?";
            conn=DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            int attrIndex=0;
            attrIndex++;
            stmt.setString(attrIndex,t.getProcessPOID());
            attrIndex++;
            stmt.setInt(attrIndex,t.getExitCount());
            attrIndex++;
            stmt.setString(attrIndex,t.getExitCondition());
            attrIndex++;
            stmt.setInt(attrIndex,t.getAssignMode());
            attrIndex++;
            stmt.setString(attrIndex,t.getActivityPOID());
            // The affected-row count is not read, so an ActivityPOID with no row changes nothing
            // and raises no error.
            stmt.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                             + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn);  conn=null;}catch(Exception ex){}
        }
    }

   
    public void deleteAssignContextWhere(String whereSql) throws WorkflowException {
        String sql;
        Connection conn = null;
        Statement stmt = null;
        try {
            sql = "delete from Wf_AssignContext ";
            // With a null or empty whereSql no WHERE is added and every row is deleted. Otherwise
            // the text is appended as is: "ProcessPOID='P1'" yields "delete from Wf_AssignContext
            // where ProcessPOID='P1'". A plain Statement runs it because there are no
            // placeholders.
            if (whereSql != null && whereSql.length() > 0) {
                sql += " where " + whereSql;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch(Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                             + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
    }
    

    public void deleteAssignContext(String PK) throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            sql = "delete from Wf_AssignContext where ActivityPOID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, PK);
            stmt.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                             + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close();stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
    }

  
    
    
    public List findAssignContexts(String whereSql) throws WorkflowException{
        String sql;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            // NOLOCK is a SQL Server hint that reads without shared locks, so rows from
            // uncommitted transactions may appear. As in the delete above, a null or empty
            // whereSql selects the whole table.
            sql =  "select * from Wf_AssignContext  with(NOLOCK)  ";
            if (whereSql != null && whereSql.length() > 0) {
                sql += " where " + whereSql;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                list.add(mapAssignContext(rs));
            }
        } catch(Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                            + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(rs!=null) rs.close();  rs=null;}catch(Exception ex){}
            try{ if(stmt!=null) stmt.close(); stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
        // Never null: with no matching rows the list is empty, and otherwise it holds one
        // AssignContextVO per row in the order returned.
        return list;
    }

    public AssignContextVO findAssignContext(String PK) throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        AssignContextVO  t = null;
        try {
            sql =  "select * from Wf_AssignContext  with(NOLOCK)  where ActivityPOID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, PK);
            rs = stmt.executeQuery();
            // Only the first matching row is mapped. With none, t stays null and is returned as
            // null.
            if (rs.next()) {
                t = mapAssignContext(rs);
            }
        } catch(Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                                        + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(rs!=null) rs.close(); rs=null;}catch(Exception ex){}
            try{ if(stmt!=null) stmt.close(); stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
        return t;
    }
}
