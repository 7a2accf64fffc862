/*
 * Reads and writes rows of the Wf_NodeTimer table, which pairs a NodeHandle with a TimerDefinition
 * string, through JDBC. Each public method takes its own connection from
 * DBConnection.getConnection, runs one statement, and hands the connection back to
 * DBConnection.releaseConnection in a finally block. No connection or other state is kept on the
 * instance, so calls share nothing and need no particular order. Query results become NodeTimerVO
 * objects through mapRow. Any failure, SQL or otherwise, is rethrown as a WorkflowException whose
 * message carries the text from ExceptionMsgUtil.getStacktrace for the cause.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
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
 * <p>定时节点信息操作类。
 */
public class NodeTimerDao {

    /**
     * Builds a NodeTimerVO from the current row by column name, so any query passed through here
     * must return the NodeHandle and TimerDefinition columns, and the cursor must already sit on a
     * row after rs.next().
     */
    protected NodeTimerVO mapRow(ResultSet rs) throws SQLException {
        NodeTimerVO vo = new NodeTimerVO();
        vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setTimerDefinition(rs.getString("TimerDefinition"));
        return vo;
    }

    /**
     * 新增节点信息。
     * @param vo NodeTimerVO
     * @throws WorkflowException
     */
    public void insert(NodeTimerVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // JDBC parameter indexes start at 1, so pre-incrementing gives 1 for NodeHandle and 2
            // for TimerDefinition, matching the column order in the insert.
            int psColumnNo = 0;
            ps.setString(++psColumnNo, vo.getNodeHandle());
            ps.setString(++psColumnNo, vo.getTimerDefinition());
            // The result of execute is ignored; a rejected row, such as a duplicate key if the
            // table has one, shows up only as the exception wrapped below.
            ps.execute();
        } catch (Exception ex) {
            // Catching Exception rather than SQLException also wraps a NullPointerException from a
            // null vo, so callers only ever see WorkflowException.
            throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Each close sits in its own try with errors swallowed, so a failing statement close
            // still lets the connection be released.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 更新节点信息。
     * @param vo NodeTimerVO
     * @throws WorkflowException
     */
    public void update(NodeTimerVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql =
                    "update Wf_NodeTimer set TimerDefinition=? where NodeHandle=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int psColumnNo = 0;
            // The placeholders run TimerDefinition first and NodeHandle second, so index 1 takes
            // the new definition and index 2 takes the key used in the where clause.
            ps.setString(++psColumnNo, vo.getTimerDefinition());
            ps.setString(++psColumnNo, vo.getNodeHandle());
            // The affected row count is ignored: a NodeHandle with no row updates nothing and
            // raises no error.
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据条件批量删除节点信息。
     * @param condition String
     * @throws WorkflowException
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_NodeTimer ";
            // The condition is appended verbatim after where, so it must be a complete SQL
            // predicate; a null or empty condition leaves no where clause and deletes every row in
            // the table.
            if (condition != null && condition.length() > 0) {
                sql+=" where "+condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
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
     * Deletes every row whose NodeHandle equals the argument; zero matching rows is not an error.
     */
    public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "delete from Wf_NodeTimer where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, nodeHandle);
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据条件查询节点信息。
     * @param condition String
     * @throws WorkflowException
     * @return List
     */
    public List queryList(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        // Created before the try so the method returns an empty list, never null, when no row
        // matches.
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_NodeTimer ";
            // Same rule as deleteByCondition: a null or empty condition selects all rows, and any
            // other text must be a full predicate.
            if (condition != null && condition.length() > 0) {
                sql+=" where "+condition;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closes in reverse order of opening, result set then statement then connection, each
            // guarded on its own.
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
     * 根据节点句柄，查询结点定时器信息。
     * @param nodeHandle String
     * @throws WorkflowException
     * @return NodeTimerVO
     */
    public NodeTimerVO findByNodeHandle(String nodeHandle) throws
            WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Stays null when no row matches, and that null is what the caller receives.
        NodeTimerVO vo = null;
        try {
            String sql = "select * from Wf_NodeTimer where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, nodeHandle);
            rs = ps.executeQuery();
            // Only the first row is mapped; any further rows with the same NodeHandle are ignored.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
