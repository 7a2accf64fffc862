/*
 * Reads and writes rows of table Wf_ProcessVariableObject, each made of an ObjectUUID, an MPID and
 * a string Value. Each public method opens a connection through DBConnection and runs its SQL. It
 * wraps any Exception in a WorkflowException that carries the stack trace text, and in finally it
 * closes its resources and releases the connection. The list methods reuse one prepared statement
 * and run it once per element. The condition methods splice caller-written WHERE text into the
 * SQL. mapRow builds the ProcessVariableObjectVO that both finders return.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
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
 * 流程实例复杂变量数据访问
 * 
 */
public class ProcessVariableObjectDao {
    /**
     * 数据行的映射
     */
    protected ProcessVariableObjectVO mapRow(ResultSet rs) throws SQLException {
        // Columns are read by name, so the column order that select * returns does not matter. A
        // missing column raises SQLException, which both finders wrap in WorkflowException.
        ProcessVariableObjectVO vo = new ProcessVariableObjectVO();
        vo.setObjectUUID(rs.getString("ObjectUUID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setValue(rs.getString("Value"));
        return vo;
    }

    /**
     * 添加流程实例复杂变量信息
     * 
     * @param objectList
     *            流程实例复杂变量信息
     * @throws WorkflowException
     */
    public void insert(List objectList) throws WorkflowException {
        // These are declared outside try so finally can see them. They stay null if getConnection
        // throws, and the null checks in finally then skip them.
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            String sql = "insert into Wf_ProcessVariableObject(ObjectUUID,MPID,Value) values(?,?,?)";

            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            ProcessVariableObjectVO para = null; // 流程实例复杂变量信息
            // A null list throws NullPointerException here after the connection is already open.
            // The catch below wraps it, and finally still releases the connection. An empty list
            // opens and releases a connection but executes nothing.
            for (int i = 0, size = objectList.size(); i < size; i++) {
                // An element that is not a ProcessVariableObjectVO fails this cast and stops the
                // loop. This method issues no rollback for rows already executed for earlier
                // elements.
                para = (ProcessVariableObjectVO) objectList.get(i);
                stmt.setString(1, para.getObjectUUID());
                stmt.setString(2, para.getMPID());
                stmt.setString(3, para.getValue());
                // There is one executeUpdate per element, with all three parameters rebound each
                // time. A list of 3 VOs runs the insert 3 times on one statement.
                stmt.executeUpdate();
            }
        } catch (Exception e) {
            // Any Exception from the steps above, including the null and cast cases, leaves as
            // this WorkflowException. ExceptionMsgUtil.getStacktrace adds the cause's trace text
            // to the message.
            throw new WorkflowException("新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close has its own try with an empty catch. A failure closing the statement
            // therefore neither skips releasing the connection nor replaces the WorkflowException
            // already being thrown.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
    }

    /**
     * 修改流程实例复杂变量信息
     * 
     * @param objectList
     *            流程实例复杂变量信息
     * @throws WorkflowException
     */
    public void update(List objectList) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            String sql = "update Wf_ProcessVariableObject set Value=? where ObjectUUID=?";

            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);

            ProcessVariableObjectVO para = null; // 流程实例复杂变量信息
            for (int i = 0, size = objectList.size(); i < size; i++) {
                para = (ProcessVariableObjectVO) objectList.get(i);
                // Parameter 1 is the new Value and parameter 2 is the ObjectUUID, matching the
                // order of the ? marks; MPID is never changed. An ObjectUUID with no row updates
                // nothing and raises no error, because the returned count is not checked.
                stmt.setString(1, para.getValue());
                stmt.setString(2, para.getObjectUUID());
                stmt.executeUpdate();
            }
        } catch (Exception e) {
            throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
    }

    /**
     * 按检索条件删除流程实例复杂变量信息
     * 
     * @param condition
     *            删除条件。例：ProcessPOID = 'xx'
     * @throws WorkflowException
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_ProcessVariableObject ";
            // The condition text goes after where unchanged. Null or empty leaves a bare delete
            // that removes every row of the table. With MPID = 'm1' the SQL becomes delete from
            // Wf_ProcessVariableObject  where MPID = 'm1'.
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
    }

    /**
     * 按对象UUIDs删除流程实例复杂变量信息
     * 
     * @param objectUUIDs 对象UUID
     * @throws WorkflowException
     */
    public void deleteByObjectUUIDs(List objectUUIDs) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            String sql = "delete from Wf_ProcessVariableObject where ObjectUUID=?";

            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);

            // Each element is cast to String and bound as the ObjectUUID, with one delete per
            // element. An unknown UUID deletes nothing, and a repeated UUID runs a second delete
            // that finds no row.
            for (int i = 0, size = objectUUIDs.size(); i < size; i++) {
                stmt.setString(1, (String) objectUUIDs.get(i));
                stmt.executeUpdate();
            }
        } catch (Exception e) {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
    }

    /**
     * 按检索条件查询流程实例复杂变量信息
     * 
     * @param condition
     *            检索条件。例：ProcessPOID = 'xx'
     * @return 流程实例复杂变量信息
     * @throws WorkflowException
     */
    public List findAllByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        // The list is created before try, so a query with no matching rows returns an empty list,
        // not null. On failure the exception is thrown instead.
        List resultList = new ArrayList();
        try {
            String sql = "select * from Wf_ProcessVariableObject ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            // mapRow is called only after next() returns true, so it always reads a real row. No
            // order by is added, so the list keeps whatever order the database returns.
            while (rs.next()) {
                resultList.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception all) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
        return resultList;
    }

    /**
     * 按对象UUID查询流程实例复杂变量信息
     * 
     * @param objectUUID
     *            对象UUID
     * @return 流程实例复杂变量信息
     * @throws WorkflowException
     */
    public ProcessVariableObjectVO findByObjectUUID(String objectUUID) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        // This stays null unless a row matches, so null is the not-found result.
        ProcessVariableObjectVO vo = null;
        try {
            String sql = "select * from Wf_ProcessVariableObject where ObjectUUID = ? ";
            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, objectUUID);
            rs = stmt.executeQuery();
            // This is if, not while: when several rows share the ObjectUUID, only the first one
            // returned is mapped.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception all) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception all) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception all) {
            }
        }
        return vo;
    }
}
