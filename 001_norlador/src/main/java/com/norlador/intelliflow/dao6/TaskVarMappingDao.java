/*
 * Stores and reads rows of the Wf_TaskVarMapping table, five columns each, as TaskVarMappingVO
 * objects. Every public method gets its own connection from DBConnection, runs one statement, and
 * in finally closes its JDBC objects and returns the connection, so calls share no state. Failures
 * are rethrown as a WorkflowException carrying the stack trace text. Rows are turned into VOs
 * directly by the protected mapRow, which both find methods call for each row they read.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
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
 * TaskVarMapping操作类
 * 
 */
public class TaskVarMappingDao {
    /**
     * 根据记录集生成一个vo对象
     * 
     * @param rs 要转换的记录集
     * @return vo对象
     * @throws SQLException
     */
    protected TaskVarMappingVO mapRow(ResultSet rs) throws SQLException {
        // Columns are read by name, so the column order returned by select * does not matter. A
        // NULL Kind comes back as 0 from getInt.
        TaskVarMappingVO vo = new TaskVarMappingVO();
        vo.setPOID(rs.getString("POID"));
        vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setKind(rs.getInt("Kind"));
        vo.setVariableName(rs.getString("VariableName"));
        vo.setUserExtColumnName(rs.getString("UserExtColumnName"));
        return vo;
    }

    /**
     * 新增TaskVarMapping对象
     * 
     * @param vo 任务扩展字段映射vo对象
     * @throws WorkflowException
     *   
     */
    public void insert(TaskVarMappingVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // The five placeholders are filled in the order of the setters below, starting at
            // index 1 because i is pre-incremented.
            sql = "insert into Wf_TaskVarMapping(POID,NodeHandle,Kind,VariableName,UserExtColumnName) values(?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getPOID());
            pstmt.setString(++i, vo.getNodeHandle());
            pstmt.setInt(++i, vo.getKind());
            pstmt.setString(++i, vo.getVariableName());
            pstmt.setString(++i, vo.getUserExtColumnName());            
            pstmt.execute();
        } catch (Exception e) {
            throw new WorkflowException(
                    "新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新TaskVarMapping对象
     * 
     * @param vo 任务扩展字段映射vo对象
     * @throws WorkflowException
     *   
     */
    public void update(TaskVarMappingVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // POID is only the WHERE key and is never changed by an update. A POID that matches no
            // row updates nothing without error.
            sql = "update Wf_TaskVarMapping set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0; 
    		pstmt.setString(++i, vo.getNodeHandle());
    		pstmt.setInt(++i, vo.getKind());
    		pstmt.setString(++i, vo.getVariableName());
    		pstmt.setString(++i, vo.getUserExtColumnName());
    		// After four increments i is 4, so the literal 5 is the WHERE placeholder. If a column
    		// is added to the SET list, this index must move with it.
    		pstmt.setString(5, vo.getPOID());
    		pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除TaskVarMapping对象
     * 
     * @param condition 条件
     * @throws WorkflowException
     *   
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            // A null or empty condition means no WHERE clause, so every mapping row is deleted.
            // Otherwise the condition text is appended verbatim after " where ".
            sql = "delete from Wf_TaskVarMapping ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
            }
            // The connection is released even if closing the statement failed, because each close
            // has its own try. Close errors are ignored.
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 根据POID删除TaskVarMapping对象
     * 
     * @param dtlPoid POID
     * @throws WorkflowException
     *   
     */
    public void deleteById(String dtlPoid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, dtlPoid);
            // Deleting a POID that does not exist affects zero rows and returns normally.
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查询TaskVarMapping对象
     * 
     * @param condition 条件
     * @throws WorkflowException
     *   
     */
    public List findByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        // Starting with an empty list means a query matching no rows returns an empty list, not
        // null.
        List list = new ArrayList();
        try {
            // The trailing spaces only separate the table name from the optional " where " clause
            // that follows. With a null or empty condition, every row is read.
            sql = "select * from Wf_TaskVarMapping    ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection. Each close sits in its own try so a failure in one cannot stop the later
            // ones.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        return list;
    }
    
    /**
     * 根据POID查询TaskVarMapping对象
     * 
     * @param dtlPoid POID
     * @throws WorkflowException
     *   
     */
    public TaskVarMappingVO findById(String dtlPoid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        // vo stays null when no row has the given POID.
        TaskVarMappingVO vo = null;
        try {
            sql = "select * from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, dtlPoid);
            rs = pstmt.executeQuery();
            // The break returns only the first matching row, even if more rows share the POID.
            while (rs.next()) {
                vo = mapRow(rs);
                break;
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        // Reached only when no exception was thrown, so a null result always means "not found",
        // never a failed query.
        return vo;
    }
}
