/*
 * Writes, reads and deletes operation-log rows in the Wf_Log table using JDBC. Each public method
 * gets its own connection from DBConnection, runs one statement and releases the connection in
 * finally. Any error is turned into a WorkflowException carrying a fixed message plus the stack
 * trace. findLog builds its LogVO through mapLog. No state is kept between calls.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/** <p>Description:</p>
 * <p>操作日志数据访问组件</p>
 */

public class LogDao {
    /**
     * 装载LogVO
     */
    protected LogVO mapLog(ResultSet rs) throws SQLException {
        // getInt returns 0 when TargetType is SQL NULL, so a null type and type 0 look the same on
        // the returned object.
        LogVO o = new LogVO();
        
        o.setPOID(rs.getString("POID"));
        o.setMPID(rs.getString("MPID"));
        o.setTargetId(rs.getString("TargetId"));
        o.setTargetType(rs.getInt("TargetType"));
        o.setActionName(rs.getString("ActionName"));
        
        java.util.Date aDatetime = null;
        // A NULL ActionDatetime stays null; otherwise the Timestamp is turned into a
        // java.util.Date with the same millisecond value.
        if(rs.getTimestamp("ActionDatetime") != null) {
            aDatetime = new java.util.Date(rs.getTimestamp("ActionDatetime").getTime());
        }
        o.setActionDatetime(aDatetime);
        
        o.setOperatorId(rs.getString("OperatorId"));
        o.setOperatorName(rs.getString("OperatorName"));
        o.setRemark(rs.getString("Remark"));
        
        return o;
    }
    
    /**
     * 创建一条操作日志
     */
    public void insertLog(LogVO log) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            String sql =  "insert into Wf_Log("
                                     + "POID,MPID,"
                                     + "TargetId,TargetType,ActionName,ActionDatetime,OperatorId,OperatorName,"
                                     + "Remark)"
                                     + " values(?,?,?,?,?,?,?,?,?)";
               
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
               
            // The index is raised before each bind, giving 1..9 in the order of the column list; a
            // new column needs a bind in the matching position.
            int index = 0;
            index += 1;
            stmt.setString(index,log.getPOID());
            index += 1;
            stmt.setString(index,log.getMPID());
            index += 1;
            stmt.setString(index,log.getTargetId());
            index += 1;
            stmt.setInt(index,log.getTargetType());
            index += 1;
            stmt.setString(index,log.getActionName());
            index += 1;
            
            // ActionDatetime must be set: a null date throws inside the try and is reported as
            // WorkflowException, so no row is written.
            stmt.setTimestamp(index,new Timestamp(log.getActionDatetime().getTime()));
            
            index += 1;
            stmt.setString(index,log.getOperatorId());
            index += 1;
            stmt.setString(index,log.getOperatorName());
            index += 1;
            stmt.setString(index,log.getRemark());
                            
            stmt.execute();
        }catch(Exception e) {
            // Any exception, including one raised while getting the connection, is wrapped with
            // its full stack trace text.
            throw new WorkflowException("\u65b0\u589e\u64cd\u4f5c\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u64cd\u4f5c\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                                              + ExceptionMsgUtil.getStacktrace(e));
        }finally {
            // The statement and connection are freed in separate tries so one failing close does
            // not skip the other, and errors from closing are ignored.
            try {
                if(stmt != null) {
                    stmt.close();
                    stmt = null;
                } 
            } catch(Exception e) {}
            
            try {
                if(conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {}
        }
        
    }
    
    /**
     * 根据logid查询用户操作日志信息
     */
    public LogVO findLog(String logId) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        LogVO o = null;
        try {
            String sql =  "select * from Wf_Log "
                                + "where POID = ? ";
                    
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1,logId);
            
            rs = stmt.executeQuery();
                
            // Only the first matching row is mapped; an unknown id gives null.
            if(rs.next()) {
                o = mapLog(rs);
            }
            
        }catch(Exception e) {
            throw new WorkflowException("\u67e5\u8be2\u64cd\u4f5c\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u64cd\u4f5c\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                                              + ExceptionMsgUtil.getStacktrace(e));
        }finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {}
            
            try {
                if(stmt != null) {
                    stmt.close();
                    stmt = null;
                } 
            } catch(Exception e) {}
            
            try {
                if(conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {}
        }
        
        return o;
    }
    
    /**
     * 删除起始日期和终止日期之间的操作日志
     */
    public void deleteLogsBetween(Date fromDate, Date toDate) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        String sql = null;
        
        try{
              conn = DBConnection.getConnection();
              // The null pattern of the two dates picks the filter: both null targets the whole
              // table, only toDate keeps the bound ActionDatetime <= toDate, only fromDate keeps
              // >= fromDate, and both use BETWEEN.
              if(fromDate == null && toDate == null) {
                  stmt = conn.prepareStatement("delete Wf_Log ");
              } else if(fromDate == null && toDate != null) {
                  stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime <=?");
                  
                  stmt.setTimestamp(1,new Timestamp(toDate.getTime()));
              }else if(fromDate != null && toDate == null) {
                  stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime >=?");
                  
                  stmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
              }else {
                  // BETWEEN includes both ends, so rows stamped exactly fromDate or toDate are
                  // deleted too; if fromDate is later than toDate no row matches.
                  stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime between ? and ?");
                  
                  stmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
                  stmt.setTimestamp(2,new Timestamp(toDate.getTime()));
              }
                    
              stmt.execute();
        }catch(Exception e) {
            throw new WorkflowException("\u5220\u9664\u64cd\u4f5c\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u64cd\u4f5c\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                                              + ExceptionMsgUtil.getStacktrace(e));
        }finally {
            try {
                if(stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) {}

            try {
                if(conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {}
        }
        
    }
    
    /**
     * 根据条件删除操作日志信息
     */
    public void deleteLogsByCondition(String condition) throws WorkflowException{
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_Log ";
            
            // The condition is appended as raw SQL; a null or empty condition deletes every row of
            // Wf_Log.
            if(condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
           
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            
            stmt.executeUpdate(sql);
        }catch(Exception e) {
            throw new WorkflowException("\u5220\u9664\u64cd\u4f5c\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u64cd\u4f5c\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                                              + ExceptionMsgUtil.getStacktrace(e));
        }finally {
            try {
                if(stmt != null) {
                    stmt.close();
                    stmt = null;
                } 
            } catch(Exception e) {}
            
            try {
                if(conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {}
        }    
    }
}
