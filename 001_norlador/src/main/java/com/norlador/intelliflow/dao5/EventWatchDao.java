/*
 * Persists and queries rows in Wf_EventWatch, one EventWatchVO per row identified by POID,
 * alongside the template handle, process, event activity, title and the key and value strings. The
 * class keeps no fields: each method acquires its own connection from DBConnection, runs a single
 * statement and releases statement and connection in finally, so calls are independent. Finders
 * convert rows through mapEventWatch, and every error is rethrown as a WorkflowException with the
 * stack trace appended.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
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

public class EventWatchDao {
    /**
     * All seven columns are read as strings by name from the current cursor row, so SQL NULL
     * becomes a null field rather than a default, and a missing column throws SQLException.
     * EventKeys and EventValues are copied as whole strings with no splitting here.
     */
    protected EventWatchVO  mapEventWatch(ResultSet rs) throws SQLException {
         EventWatchVO t = new EventWatchVO();
         t.setPOID(rs.getString("POID"));
         t.setTemplateHandle(rs.getString("TemplateHandle"));
         t.setProcessPOID(rs.getString("ProcessPOID"));
         t.setEventActivityPOID(rs.getString("EventActivityPOID"));
         t.setEventTitle(rs.getString("EventTitle"));
         t.setEventKeys(rs.getString("EventKeys"));
         t.setEventValues(rs.getString("EventValues"));
         return t;
    }
  
    
    
   public void insertEventWatch(EventWatchVO t)throws WorkflowException{
	   String sql;
       Connection conn = null;
       PreparedStatement stmt = null;
       try {
			// There are seven placeholders in column-list order. The setters below bind positions
			// 1 through 7 by incrementing attrIndex before each call, so the column list and the
			// setters must change together.
			sql = "insert into Wf_EventWatch(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) values(?,?,?,?,?,?,?)";
            conn=DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            int attrIndex=0;
            attrIndex++;
            stmt.setString(attrIndex,t.getPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getTemplateHandle());
            attrIndex++;
            stmt.setString(attrIndex,t.getProcessPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventActivityPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventTitle());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventKeys());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventValues());
            stmt.execute();
        } catch(Exception e) {
            // The catch covers every exception type. The message names Wf_EventWatch and appends
            // the stack trace text from ExceptionMsgUtil.
            throw new WorkflowException("新增事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Separate try blocks let the connection be released even if closing the statement
            // fails. Errors here are discarded so they do not override an exception from the try
            // block.
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn);  conn=null;}catch(Exception ex){}
        }
    }
    
    public void updateEventWatch(EventWatchVO t)throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // POID is the WHERE key and goes last, as parameter 7, after the six SET values. Every
            // non-key column is overwritten from t.
            sql = "update Wf_EventWatch with(ROWLOCK)  set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?";
            conn=DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            int attrIndex=0;
            attrIndex++;
            stmt.setString(attrIndex,t.getTemplateHandle());
            attrIndex++;
            stmt.setString(attrIndex,t.getProcessPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventActivityPOID());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventTitle());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventKeys());
            attrIndex++;
            stmt.setString(attrIndex,t.getEventValues());
            attrIndex++;
            stmt.setString(attrIndex,t.getPOID());
            // No row-count check follows, so an unknown POID updates nothing silently.
            stmt.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("更新事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn);  conn=null;}catch(Exception ex){}
        }
    }

   
    public void deleteEventWatchWhere(String whereSql) throws WorkflowException {
        String sql;
        Connection conn = null;
        Statement stmt = null;
        try {
            sql = "delete from Wf_EventWatch ";
            // An empty or null whereSql leaves out WHERE and clears the whole table. A value such
            // as "ProcessPOID='P1'" is concatenated directly, giving "delete from Wf_EventWatch
            // where ProcessPOID='P1'", which is why a Statement rather than a PreparedStatement
            // runs it.
            if (whereSql != null && whereSql.length() > 0) {
                sql += " where " + whereSql;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch(Exception e) {
            throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close(); stmt = null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
    }
    

    public void deleteEventWatch(String PK) throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // Deletes by POID; a PK that matches no row is not an error.
            sql = "delete from Wf_EventWatch where POID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, PK);
            stmt.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(stmt!=null) stmt.close();stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
    }

  
    
    
    public List findEventWatches(String whereSql) throws WorkflowException{
        String sql;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            // The NOLOCK hint makes SQL Server read without shared locks, so uncommitted rows from
            // other transactions can be returned. A null or empty whereSql returns every row.
            sql =  "select * from Wf_EventWatch   with(NOLOCK)   ";
            if (whereSql != null && whereSql.length() > 0) {
                sql += " where " + whereSql;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                list.add(mapEventWatch(rs));
            }
        } catch(Exception e) {
            throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(rs!=null) rs.close();  rs=null;}catch(Exception ex){}
            try{ if(stmt!=null) stmt.close(); stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
        // The result is an empty list, not null, when nothing matches.
        return list;
    }

    public EventWatchVO findEventWatch(String PK) throws WorkflowException{
        String sql;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        EventWatchVO  t = null;
        try {
            sql =  "select * from Wf_EventWatch with(NOLOCK)   where POID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, PK);
            rs = stmt.executeQuery();
            // Only the first row is mapped. A POID with no row leaves t null, which is what the
            // caller receives.
            if (rs.next()) {
                t = mapEventWatch(rs);
            }
        } catch(Exception e) {
            throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{ if(rs!=null) rs.close(); rs=null;}catch(Exception ex){}
            try{ if(stmt!=null) stmt.close(); stmt=null;}catch(Exception ex){}
            try{ if(conn!=null) DBConnection.releaseConnection(conn); conn=null;}catch(Exception ex){}
        }
        return t;
    }
}
