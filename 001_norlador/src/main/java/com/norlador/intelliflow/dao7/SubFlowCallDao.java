/*
 * Stores and loads the subflow call settings of a node in the Wf_SubFlowCall table, one row keyed
 * by NodeHandle with two integer columns (SubFlowCallType, SubFlowCallMode) and four string
 * columns (RemoteServerId, CalledTemplate, CallMappings, ReturnMappings). Every public method
 * opens its own connection through DBConnection, runs a single statement, and releases the
 * connection in finally. The class holds no fields, so calls share no state and need no order.
 * Reads go through mapRow into SubFlowCallVO, and any failure is rethrown as a WorkflowException
 * carrying the cause's stack trace text.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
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
 * <p>子流程调用信息表操作类。
 */
public class SubFlowCallDao {

    /**
     * Reads the seven columns of the current row by name into a new SubFlowCallVO; rs.next() must
     * already have been called, and any query using this must return all seven columns.
     */
    protected SubFlowCallVO mapRow(ResultSet rs) throws SQLException {
        SubFlowCallVO vo = new SubFlowCallVO();
        vo.setNodeHandle(rs.getString("NodeHandle"));
        // getInt returns 0 for a SQL NULL, so a null type or mode reads back as 0 and cannot be
        // told apart from a stored 0.
        vo.setSubFlowCallType(rs.getInt("SubFlowCallType"));
        vo.setSubFlowCallMode(rs.getInt("SubFlowCallMode"));
        vo.setRemoteServerId(rs.getString("RemoteServerId"));
        vo.setCalledTemplate(rs.getString("CalledTemplate"));
        vo.setCallMappings(rs.getString("CallMappings"));
        vo.setReturnMappings(rs.getString("ReturnMappings"));
        return vo;
    }

    /**
     * 新增子流程调用信息。
     * @param vo SubFlowCallVO
     * @throws WorkflowException
     */
    public void insert(SubFlowCallVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql =
                    "insert into Wf_SubFlowCall(NodeHandle,SubFlowCallType,SubFlowCallMode,RemoteServerId,CalledTemplate,CallMappings,ReturnMappings)" +
                    " values(?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // Pre-increment makes the first index 1; the seven set calls must follow the column
            // list of the insert exactly, ending with ReturnMappings at 7.
            int psColumnNo = 0;
            ps.setString(++psColumnNo, vo.getNodeHandle());
            ps.setInt(++psColumnNo, vo.getSubFlowCallType());
            ps.setInt(++psColumnNo, vo.getSubFlowCallMode());
            ps.setString(++psColumnNo, vo.getRemoteServerId());
            ps.setString(++psColumnNo, vo.getCalledTemplate());
            ps.setString(++psColumnNo, vo.getCallMappings());
            ps.setString(++psColumnNo, vo.getReturnMappings());
            // The result of execute is ignored; a failed insert is reported only through the
            // wrapped exception below.
            ps.execute();
        } catch (Exception ex) {
            // Catching Exception also turns a NullPointerException from a null vo into
            // WorkflowException.
            throw new WorkflowException("新增子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Separate try blocks keep a failing statement close from skipping the connection
            // release; close errors are swallowed.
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
     * 更新子流程调用信息。
     * @param vo SubFlowCallVO
     * @throws WorkflowException
     */
    public void update(SubFlowCallVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql =
                    "update Wf_SubFlowCall set SubFlowCallType=?,SubFlowCallMode=?,RemoteServerId=?,CalledTemplate=?,CallMappings=?,ReturnMappings=? where NodeHandle=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // NodeHandle is bound last, at index 7, because it belongs to the where clause after
            // the six set columns; a new column's set call has to go before it or every index
            // shifts wrongly.
            int psColumnNo = 0;
            ps.setInt(++psColumnNo, vo.getSubFlowCallType());
            ps.setInt(++psColumnNo, vo.getSubFlowCallMode());
            ps.setString(++psColumnNo, vo.getRemoteServerId());
            ps.setString(++psColumnNo, vo.getCalledTemplate());
            ps.setString(++psColumnNo, vo.getCallMappings());
            ps.setString(++psColumnNo, vo.getReturnMappings());
            ps.setString(++psColumnNo, vo.getNodeHandle());
            // The row count is ignored, so an unknown NodeHandle updates nothing without error;
            // all six non-key columns are overwritten from the vo, not only changed ones.
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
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
     * 根据条件批量删除子流程调用信息。
     * @param condition String
     * @throws WorkflowException
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_SubFlowCall ";
            // The condition is appended verbatim after where and must be a complete SQL predicate;
            // null or empty removes every row of Wf_SubFlowCall.
            if (condition != null && condition.length() > 0) {
                sql+=" where "+condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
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
     * Removes all rows for one NodeHandle; the value is bound as a parameter rather than spliced
     * into the SQL text as in deleteByCondition.
     */
    public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "delete from Wf_SubFlowCall where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, nodeHandle);
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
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
     * 根据条件查询子流程调用信息。
     * @param condition String
     * @throws WorkflowException
     * @return List
     */
    public List queryList(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        // Allocated up front so an empty result yields an empty list rather than null.
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_SubFlowCall ";
            // As in deleteByCondition, a null or empty condition drops the where clause and
            // returns every row.
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
                                        ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Resources are closed in reverse order of opening: result set, statement, then the
            // connection.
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
     * 根据节点句柄，查询子流程调用信息表。
     * @param nodeHandle String
     * @throws WorkflowException
     * @return SubFlowCallVO
     */
    public SubFlowCallVO findByNodeHandle(String nodeHandle) throws
            WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Remains null when no row has this NodeHandle; callers must check for null.
        SubFlowCallVO vo = null;
        try {
            String sql = "select * from Wf_SubFlowCall where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, nodeHandle);
            rs = ps.executeQuery();
            // Only the first matching row is mapped; extra rows for the same NodeHandle are
            // ignored.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" +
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
