/*
 * Reads and writes rows of the Wf_NodeVariable table as NodeVariableVO objects, taking one
 * connection from DBConnection per call. Every read goes through mapNodeVariable, which copies the
 * plain columns with JDBC getters and fetches Value through InformixTextDemo.readColumn. Inserts
 * and updates work in two steps on the same connection. First a prepared statement writes the
 * plain columns, then InformixTextDemo.updateValue writes Value onto the row found by POID. Each
 * public method turns any failure into a WorkflowException and releases its statement and
 * connection in finally.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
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

public class NodeVariableDao  {

    /**
     * Builds one VO from the row rs currently points at, so the caller must have called next()
     * first. Any exception from readColumn, checked or not, is rethrown as an SQLException with a
     * prefixed message and the original cause, so callers only have to handle SQLException.
     */
    protected NodeVariableVO mapNodeVariable(ResultSet rs) throws SQLException {
        NodeVariableVO vo = new NodeVariableVO();
        vo.setPOID(rs.getString("POID"));
        vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setName(rs.getString("Name"));
        vo.setKind(rs.getInt("Kind"));
        vo.setRemark(rs.getString("Remark"));
        // Value 列单独读取，读取失败时抛出异常
        String _valRead = null;
        try {
            _valRead = InformixTextDemo.readColumn(rs, "Value");
        } catch (Exception _e) {
            throw new SQLException("读取结点变量 Value 列出错：" + _e.getMessage(), _e);
        }
        vo.setValue(_valRead);
        return vo;
    }

    /**
     * Binds five placeholders, index 1 to 5 for POID, NodeHandle, Name, Kind and Remark, while
     * Value is stored as literal null. After execute() the row exists, and updateValue writes the
     * real Value onto it by POID. POID must therefore be set before the call, because it is both
     * the inserted key and the lookup key for the second step.
     */
    public void insertNodeVariable(NodeVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "insert into Wf_NodeVariable(POID,NodeHandle,Name,Kind,Remark,Value) values(?,?,?,?,?,null)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            pstmt.setString(++index, vo.getPOID());
            pstmt.setString(++index, vo.getNodeHandle());
            pstmt.setString(++index, vo.getName());
            pstmt.setInt(++index, vo.getKind());
            pstmt.setString(++index, vo.getRemark());
            pstmt.execute();
            // Value 列在插入后单独写入
            InformixTextDemo.updateValue(conn, "Wf_NodeVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        } catch (Exception ex) {
            // Any failure ends here, whether from the insert or from the Value write. Only a
            // message string is passed on, built with the stack trace text from ExceptionMsgUtil,
            // not a chained cause.
            throw new WorkflowException("新增结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Each resource is closed in its own try, so an error closing the statement still lets
            // the connection be released; close errors are discarded.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Binds the four plain columns at index 1 to 4 and POID last at 5 to select the row, then
     * rewrites Value through updateValue. The affected-row count is ignored, so an unknown POID
     * raises no error in this statement.
     */
    public void updateNodeVariable(NodeVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "update Wf_NodeVariable set NodeHandle=?,Name=?,Kind=?,Remark=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            pstmt.setString(++index, vo.getNodeHandle());
            pstmt.setString(++index, vo.getName());
            pstmt.setInt(++index, vo.getKind());
            pstmt.setString(++index, vo.getRemark());
            pstmt.setString(++index, vo.getPOID());
            pstmt.executeUpdate();
            // Value 列在更新后单独写入
            InformixTextDemo.updateValue(conn, "Wf_NodeVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        } catch (Exception ex) {
            throw new WorkflowException("更新结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * The condition is raw SQL appended after " where "; for example "NodeHandle='n1'" gives
     * "delete from Wf_NodeVariable  where NodeHandle='n1'". A null or empty condition leaves no
     * where clause, so every row in the table is deleted.
     */
    public void deleteNodeVariables(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql="";
        try {
            sql = "delete from Wf_NodeVariable ";
            if (condition != null && condition.length() > 0) sql += " where " + condition;
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            st.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
           } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Deletes the row whose POID equals the bound value; a POID with no row deletes nothing and is
     * not reported.
     */
    public void deleteNodeVariable(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "delete from Wf_NodeVariable where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, POID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Returns one VO per matching row, using the same raw condition rule as deleteNodeVariables,
     * in whatever order the database yields, since no order by is added. No rows give an empty
     * list, not null. A mapping failure on any row aborts the whole call with a WorkflowException,
     * so no partial list is returned.
     */
    public List queryNodeVariables(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql="";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_NodeVariable   ";
            if (condition != null && condition.length() > 0) sql += " where " + condition;
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                NodeVariableVO vo = mapNodeVariable(rs);
                list.add(vo);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closes in reverse order of opening: result set, statement, then connection.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
        return list;
    }

    /**
     * Maps only the first row found for the POID and returns null when none matches, so callers
     * must check for null.
     */
    public NodeVariableVO getNodeVariable(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        ResultSet rs = null;
        NodeVariableVO vo = null;
        try {
            sql = "select * from Wf_NodeVariable   where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, POID);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                vo = mapNodeVariable(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
           } catch (Exception ex1) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
        return vo;
    }
}
