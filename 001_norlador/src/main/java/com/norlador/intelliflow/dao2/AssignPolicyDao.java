/*
 * Reads and writes rows of the Wf_AssignPolicy table, one AssignPolicyVO per row, keyed by POID.
 * Each public method gets its own connection from DBConnection and runs a single statement. In its
 * finally block it hands the connection back through DBConnection.releaseConnection, so nothing is
 * shared or kept open between calls. The two query methods build objects through mapRow, while
 * insert and update bind the same eleven fields in the other direction. Any failure, including
 * failing to get a connection, is rethrown as a WorkflowException whose message carries the full
 * stack trace of the cause.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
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
 * 分派策略表 Dao
 * 对应数据：Wf_AssignPolicy
 */
public class AssignPolicyDao {

    /**
     * 行数据转换
     *
     * @param rs ResultSet
     * @return 结果
     * @throws SQLException SQLException
     */
    protected AssignPolicyVO mapRow(ResultSet rs) throws SQLException {
        // Columns are read by name, so their order in the table does not matter, but each name
        // must be present in the result. A missing column raises SQLException, which the calling
        // query method wraps in a WorkflowException. For the integer columns getInt yields 0 when
        // the stored value is SQL NULL, so a NULL ExitCount and an ExitCount of 0 map to the same
        // value.
        AssignPolicyVO vo = new AssignPolicyVO();
        vo.setPOID(rs.getString("POID"));
        vo.setPackageId(rs.getString("PackageId"));
        vo.setTemplateId(rs.getString("TemplateId"));
        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubVersion(rs.getInt("SubVersion"));
        vo.setNodeId(rs.getString("NodeId"));
        vo.setAssignMode(rs.getInt("AssignMode"));
        vo.setExitCount(rs.getInt("ExitCount"));
        vo.setExitCondition(rs.getString("ExitCondition"));
        vo.setOwnerUnitId(rs.getString("OwnerUnitId"));
        vo.setRemark(rs.getString("Remark"));
        return vo;
    }

    /**
     * 新增
     *
     * @param assignPolicyVO AssignPolicyVO
     * @throws WorkflowException WorkflowException
     */
    public void insert(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        // index is pre-incremented before each bind, so POID goes to placeholder 1 and Remark to
        // placeholder 11. The setter calls must stay in the same order as the column list in the
        // SQL text, or values land in the wrong columns.
        int index = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) values(?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);

            pstmt.setString(++index, assignPolicyVO.getPOID());
            pstmt.setString(++index, assignPolicyVO.getPackageId());
            pstmt.setString(++index, assignPolicyVO.getTemplateId());
            pstmt.setInt(++index, assignPolicyVO.getMainVersion());
            pstmt.setInt(++index, assignPolicyVO.getSubVersion());
            pstmt.setString(++index, assignPolicyVO.getNodeId());
            pstmt.setInt(++index, assignPolicyVO.getAssignMode());
            pstmt.setInt(++index, assignPolicyVO.getExitCount());
            pstmt.setString(++index, assignPolicyVO.getExitCondition());
            pstmt.setString(++index, assignPolicyVO.getOwnerUnitId());
            pstmt.setString(++index, assignPolicyVO.getRemark());

            // execute is used and the affected row count is not looked at. A rejected insert shows
            // up only as an exception from the driver.
            pstmt.execute();
        } catch (Exception e) {
            // Catching Exception rather than only SQLException also wraps runtime failures in a
            // WorkflowException. For example, a null assignPolicyVO fails with a
            // NullPointerException at getPOID.
            throw new WorkflowException("新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released, and each step sits in its
            // own try. A failure while closing the statement therefore still lets the connection
            // be released. Exceptions from either step are discarded, so they never replace the
            // WorkflowException thrown from the catch block.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 修改操作
     *
     * @param assignPolicyVO AssignPolicyVO
     * @throws WorkflowException WorkflowException
     */
    public void update(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        // Every column except POID is rewritten from the object, so fields the caller leaves unset
        // are written as well. POID is bound last, as placeholder 11, because it appears only in
        // the WHERE clause.
        int index = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "update Wf_AssignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?," +
                    "AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);

            pstmt.setString(++index, assignPolicyVO.getPackageId());
            pstmt.setString(++index, assignPolicyVO.getTemplateId());
            pstmt.setInt(++index, assignPolicyVO.getMainVersion());
            pstmt.setInt(++index, assignPolicyVO.getSubVersion());
            pstmt.setString(++index, assignPolicyVO.getNodeId());
            pstmt.setInt(++index, assignPolicyVO.getAssignMode());
            pstmt.setInt(++index, assignPolicyVO.getExitCount());
            pstmt.setString(++index, assignPolicyVO.getExitCondition());
            pstmt.setString(++index, assignPolicyVO.getOwnerUnitId());
            pstmt.setString(++index, assignPolicyVO.getRemark());
            pstmt.setString(++index, assignPolicyVO.getPOID());
            // The returned row count is ignored. When no row has the given POID, the call changes
            // nothing and returns normally.
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 删除操作
     *
     * @param filter String
     * @throws WorkflowException WorkflowException
     */
    public void delete(String filter) throws WorkflowException {
        Statement stmt = null;
        Connection conn = null;
        String sql = "";
        try {
            sql = "delete from Wf_AssignPolicy ";
            // filter is SQL text appended after WHERE exactly as given, so it must be a complete
            // condition such as POID='A1'. A null or empty filter leaves the statement without a
            // WHERE clause, which deletes every row of Wf_AssignPolicy.
            if (filter != null && filter.length() > 0) {
                sql = sql + " where " + filter;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }


    /**
     * 删除操作
     *
     * @param POID String
     * @throws WorkflowException WorkflowException
     */
    public void deleteById(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_AssignPolicy where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // POID is bound as a parameter, so only rows whose POID equals the argument are
            // removed. If none match, nothing happens and no error is raised.
            pstmt.setString(1, POID);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }


    /**
     * 查询操作
     *
     * @param filter String
     * @return 返回值
     * @throws WorkflowException Execption
     */
    public List findList(String filter) throws WorkflowException {
        Statement stmt = null;
        Connection conn = null;
        String sql = "";
        ResultSet rs = null;
        // The list is created before the query runs, so a query matching no rows returns an empty
        // list rather than null. On failure the exception is thrown instead, and any rows already
        // collected are dropped.
        List dv = new ArrayList();

        try {

            sql = "select * from Wf_AssignPolicy   ";

            // The same filter rule as delete applies: a null or empty filter selects the whole
            // table. Because WHERE is always written in front of the filter, trailing clauses such
            // as ORDER BY must follow a condition inside it.
            if (filter != null && filter.length() > 0) {
                sql = sql + " where " + filter;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);

            // Rows are mapped one at a time as the cursor advances, so the list keeps the order in
            // which the database returns them.
            while (rs.next()) {
                dv.add(mapRow(rs));
            }

        } catch (Exception e) {
            throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                // Resources are released in the reverse order they were opened: result set, then
                // statement, then connection.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }

        }
        return dv;
    }


    /**
     * 按主键查询
     *
     * @param POID String
     * @return 返回值
     * @throws WorkflowException Execption
     */
    public AssignPolicyVO findById(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        AssignPolicyVO assignPolicyVO = null;
        try {
            sql = "select * from Wf_AssignPolicy where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, POID);
            rs = pstmt.executeQuery();
            // Only the first row is read. If no row matches, the result stays null; if several
            // rows share the POID, the rest are ignored.
            if (rs.next()) {
                assignPolicyVO = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }

        }
        // A null return means no row had this POID; a database failure is reported by the
        // exception instead.
        return assignPolicyVO;
    }

}
