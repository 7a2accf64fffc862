/*
 * Stores and loads node event watch entries in the Wf_NodeEventWatch table with plain JDBC, keyed
 * by POID. Each public method takes a connection from DBConnection, runs one statement and returns
 * the connection in its finally block. Rows become NodeEventWatchVO objects only through
 * mapNodeEventWatch, shared by both finders. The EventWatchDefinition CLOB is never bound
 * directly: insert seeds it with empty_clob(), insert and update then write it through
 * ClobHelper.writeClob, and reads use ClobHelper.readClobColumn. findAll and deleteAll take a raw
 * SQL condition string that is appended after WHERE.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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

public class NodeEventWatchDao {

    /**
     * Builds a NodeEventWatchVO from the row rs is currently on; the caller moves the cursor. CLOB
     * read errors are rewrapped as SQLException using ce.toString(), so the message includes the
     * original exception's class name, and the original is kept as the cause.
     */
    protected NodeEventWatchVO mapNodeEventWatch(ResultSet rs) throws
            SQLException {
        NodeEventWatchVO vo = new NodeEventWatchVO();
        vo.setPOID(rs.getString("POID"));
        vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setEventTitle(rs.getString("EventTitle"));
        String EventWatchDefinition = null;
        try {
            EventWatchDefinition = ClobHelper.readClobColumn(rs,
                    "EventWatchDefinition");
        } catch (Exception ce) {
            throw new SQLException(ce.toString(), ce);
        }
        vo.setEventWatchDefinition(EventWatchDefinition);
        return vo;
    }

    /**
     * 新增结点事件侦听信息
     * @param vo NodeEventWatchVO
     * @throws WorkflowException
     */
    public void insert(NodeEventWatchVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // Three bind values for four columns: EventWatchDefinition gets empty_clob() inside
            // the statement, so the index i runs 1 to 3 for POID, NodeHandle and EventTitle.
            sql =
                    "insert into Wf_NodeEventWatch(POID,NodeHandle,EventTitle,EventWatchDefinition) values(?,?,?,empty_clob())";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getPOID());
            pstmt.setString(++i, vo.getNodeHandle());
            pstmt.setString(++i, vo.getEventTitle());
            pstmt.execute();
            // The definition text is written after the insert has run, on the same connection,
            // addressing the row by the POID column and vo.getPOID(), so it reaches the new row
            // only when that POID identifies it.
            ClobHelper.writeClob(conn, "Wf_NodeEventWatch", "POID",
                                 vo.getPOID(), "EventWatchDefinition",
                                 vo.getEventWatchDefinition());
        } catch (Exception e) {
            // Failures become a WorkflowException whose message holds the stack trace as text; the
            // cause is not chained.
            throw new WorkflowException(
                    "新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close failures are ignored so they neither hide the original exception nor stop the
            // connection from being released.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 更新结点事件侦听信息
     * @param vo NodeEventWatchVO
     * @throws WorkflowException
     */
    public void update(NodeEventWatchVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // The UPDATE changes only NodeHandle and EventTitle, with POID as the third bind value
            // in the WHERE clause; the CLOB column is left to the writeClob call that follows.
            sql =
                    "update Wf_NodeEventWatch set NodeHandle=?,EventTitle=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getNodeHandle());
            pstmt.setString(++i, vo.getEventTitle());
            pstmt.setString(++i, vo.getPOID());
            // The row count from executeUpdate is ignored, so an unknown POID updates nothing
            // without an error from this statement.
            pstmt.executeUpdate();
            ClobHelper.writeClob(conn, "Wf_NodeEventWatch", "POID",
                                 vo.getPOID(), "EventWatchDefinition",
                                 vo.getEventWatchDefinition());
        } catch (Exception e) {
            throw new WorkflowException(
                    "更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 删除结点事件侦听信息
     * @param condition 条件
     * @throws WorkflowException
     */
    public void deleteAll(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_NodeEventWatch ";
            // With a null or empty condition the statement has no WHERE clause and removes every
            // row in Wf_NodeEventWatch; otherwise condition is appended as it stands, so
            // "NodeHandle='N1'" gives a delete limited to rows where NodeHandle='N1'.
            if (condition != null && condition.length() > 0) {
                sql = sql + " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // The row count is discarded, so callers cannot tell how many entries were removed.
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 按照id删除结点事件侦听信息
     * @param poid String ID号
     * @throws WorkflowException
     */
    public void deleteById(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // Removes the rows whose POID equals poid; an id with no row is not an error.
            sql = "delete from Wf_NodeEventWatch where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 查询所有结点事件侦听信息
     * @param condition 条件
     * @throws WorkflowException
     * @return List
     */
    public List findAll(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List result = new ArrayList();
        try {
            // The trailing spaces only separate the table name from the optional WHERE clause
            // added next.
            sql = "select * from Wf_NodeEventWatch    ";
            // A null or empty condition returns every row; otherwise it is appended after WHERE as
            // raw SQL.
            if (condition != null && condition.length() > 0) {
                sql = sql + " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Each row, CLOB included, is mapped while the connection is still open; the returned
            // list is empty rather than null when nothing matches.
            while (rs.next()) {
                result.add(mapNodeEventWatch(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * 按照ID查询结点事件侦听信息
     * @param poid String ID号
     * @throws WorkflowException
     * @return NodeEventWatchVO
     */
    public NodeEventWatchVO findById(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        NodeEventWatchVO vo = null;
        try {
            sql = "select * from Wf_NodeEventWatch where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            rs = pstmt.executeQuery();
            // Only the first row with this POID is mapped; if none exists, vo stays null and null
            // is returned.
            if (rs.next()) {
                vo = mapNodeEventWatch(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are closed from innermost to outermost, each in its own try, so one
            // failure does not keep the others open.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
        return vo;
    }
}
