/*
 * Keeps the variables of a process in the Wf_ProcessVariable table using JDBC: list insert, list
 * update, deletes by condition or by id, and queries. The list methods prepare one statement,
 * rebind it for each element and run it once per element. Each public method opens and releases
 * its own connection through DBConnection and wraps any failure in WorkflowException with the
 * stack trace. Both query methods build objects through mapProcessVariable. No state is shared
 * between calls.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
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

/** <p>Description:</p>
 * <p>流程变量数据访问组件</p>
 */

public class ProcessVariableDao {
    /**
     * 装载ProcessVariableVO
     */
    protected ProcessVariableVO mapProcessVariable(ResultSet rs) throws SQLException {
        // Reads ten named columns from the current row; per JDBC, a NULL Kind becomes 0 and a NULL
        // BizKey or ExtStore becomes false.
        ProcessVariableVO o = new ProcessVariableVO();
        
        o.setPOID(rs.getString("POID"));
        o.setMPID(rs.getString("MPID"));
        o.setProcessPOID(rs.getString("ProcessPOID"));
        o.setName(rs.getString("Name"));
        o.setKind(rs.getInt("Kind"));
        o.setBizKey(rs.getBoolean("BizKey"));
        o.setRemark(rs.getString("Remark"));
        o.setExtStore(rs.getBoolean("ExtStore"));
        o.setValue(rs.getString("Value"));
        o.setBizName(rs.getString("BizName"));
        
        return o;
    }
    
    /**
     * 向流程变量表中批量插入流程变量信息
     */
    public void insertAll(List processvariables) throws WorkflowException {
        // One prepared statement is reused for the whole list; each iteration overwrites all ten
        // parameters, so no value carries over from the previous element.
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            String sql =  "insert into "
                                 + "Wf_ProcessVariable(POID,MPID,ProcessPOID,"
                                 + "Name,Kind,BizKey,"
                                 + "Remark,ExtStore,Value,BizName"
                                 + ") "
                                 + "values(?,?,?,"
                                 + "?,?,?,"
                                 + "?,?,?,?"
                                 + ")";
           
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            ProcessVariableVO o = null;
            // Every element must be a ProcessVariableVO, or the cast fails and is reported as
            // WorkflowException. An empty list runs no insert but still opens and releases a
            // connection, and a null list fails on size().
            for(int i = 0, n = processvariables.size(); i < n; i++) {
                o = (ProcessVariableVO)processvariables.get(i);
                // Indexes 1..10 follow the column list order in the SQL above.
                stmt.setString(1,o.getPOID());
                stmt.setString(2,o.getMPID());
                stmt.setString(3,o.getProcessPOID());
                stmt.setString(4,o.getName());
                stmt.setInt(5,o.getKind());
                stmt.setBoolean(6,o.isBizKey());
                stmt.setString(7,o.getRemark());
                stmt.setBoolean(8,o.getExtStore());
                stmt.setString(9,o.getValue());
                stmt.setString(10,o.getBizName());
                            
                // Each element is run on its own, not batched, and this method issues no commit or
                // rollback. With three elements where the second fails, the first insert has
                // already run and the third is never sent.
                stmt.executeUpdate();
            }
        }catch(Exception e) {
            throw new WorkflowException("\u65b0\u589e\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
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
     * 更新流程变量
     */
    public void updateAll(List processvariables) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            // Only ExtStore and Value are written, keyed by POID; changes to any other field of
            // the objects are not stored by this method.
            String sql =  "update Wf_ProcessVariable "
                                 + "set ExtStore=?, Value=? "
                                 + "where POID=?";
           
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            
            ProcessVariableVO o = null;
            for(int i = 0, n = processvariables.size(); i < n; i++) {
                o = (ProcessVariableVO)processvariables.get(i);    
                stmt.setBoolean(1,o.getExtStore());                            
                stmt.setString(2,o.getValue());
                stmt.setString(3,o.getPOID());
                
                // The update count is ignored, so an element whose POID is not in the table is
                // skipped without error.
                stmt.executeUpdate();
            }
        }catch(Exception e) {
            throw new WorkflowException("\u66f4\u65b0\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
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
     * 根据查询条件整批删除指定流程变量信息
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        
        try {
            String sql = "delete from Wf_ProcessVariable ";
            
            // The condition is raw SQL; null or empty removes every row of the table.
            if(condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
           
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            
            stmt.executeUpdate(sql);
        }catch(Exception e) {
            throw new WorkflowException("\u5220\u9664\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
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
     * 批量删除指定流程变量
     */
    public void deleteByIds(List processVariableIds) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            String sql = "delete from Wf_ProcessVariable where POID=? ";

            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
  
            // The list must hold String ids; each id runs its own delete, and ids that match no
            // row are passed over silently.
            for(int i = 0, n = processVariableIds.size(); i < n; i++) {
                stmt.setString(1,(String)processVariableIds.get(i));
                stmt.executeUpdate();
            }
        }catch(Exception e) {
            throw new WorkflowException("\u5220\u9664\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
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
     * 根据查询条件查询流程变量信息
     */
    public List queryProcessVariables(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        
        List result = new ArrayList();
        try {
            sql = "select * from Wf_ProcessVariable    ";
            
            // A null or empty condition selects the whole table; the trailing spaces in the base
            // SQL only separate it from " where ".
            if(condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
                
            rs = stmt.executeQuery(sql);
            ProcessVariableVO vo = null;
            // Each row becomes one ProcessVariableVO; no match gives an empty list, not null.
            while(rs.next()) {
                vo = mapProcessVariable(rs);
                
                result.add(vo);
            }
        }catch(Exception e) {
            throw new WorkflowException("\u67e5\u8be2\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                                              + ExceptionMsgUtil.getStacktrace(e));
        }finally {
            try {
                // Result set, statement and connection are closed in that order, each in its own
                // try so a failed close does not skip the rest.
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
        
        return result;
    }
    
    /**
     * 根据流程变量id查询流程变量信息
     */
    public ProcessVariableVO findProcessVariable(String procvarId)throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "";
        ResultSet rs = null;
        
        ProcessVariableVO result = null;
        try {
            sql =  "select * from Wf_ProcessVariable "
                        + "where POID = ? ";
            
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1,procvarId);
            
            rs = stmt.executeQuery();
            
            // Only the first row is used; an id that matches nothing returns null.
            if(rs.next()) {
                result = mapProcessVariable(rs);
            }
        }catch(Exception e) {
            throw new WorkflowException("\u67e5\u8be2\u6d41\u7a0b\u53d8\u91cf\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u53d8\u91cf\u8868Wf_ProcessVariable\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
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
        
        return result;
    }
}
