/*
 * Reads and writes rows of the Wf_AssignContext table, where each row is keyed by ActivityPOID,
 * and converts between those rows and AssignContextVO objects. Each public method gets a
 * connection from DBConnection and runs one statement. Its finally block then closes the result
 * set and statement and hands the connection back through DBConnection.releaseConnection, so the
 * class holds no connection or other state between calls. Any failure is rethrown as a
 * WorkflowException whose message carries the full stack trace from ExceptionMsgUtil. Both query
 * methods build their results through mapRow.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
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
 * 活动分派上下文信息数据访问
 * 
 */
public class AssignContextDao {
    /**
     * 数据行的映射
     */
    protected AssignContextVO mapRow(ResultSet rs) throws SQLException {
        // The caller must already have moved the cursor onto a row. The six columns are read by
        // name, so the result set must contain all of them. By the JDBC rule for getInt, a NULL
        // ExitCount or AssignMode arrives here as 0.
        AssignContextVO vo = new AssignContextVO();
        vo.setActivityPOID(rs.getString("ActivityPOID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setExitCount(rs.getInt("ExitCount"));
        vo.setExitCondition(rs.getString("ExitCondition"));
        vo.setAssignMode(rs.getInt("AssignMode"));
        return vo;
    }

    /**
     * 添加活动分派上下文信息
     * 
     * @param contextVO 分派上下文信息
     * @throws WorkflowException
     */
    public void insert(AssignContextVO contextVO) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            String sql = "insert into Wf_AssignContext(ActivityPOID,MPID,ProcessPOID,ExitCount,ExitCondition,AssignMode) values(?,?,?,?,?,?)";
            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            // JDBC placeholders are numbered from 1, so the counter starts at 0 and is incremented
            // before each bind. The binds must follow the column order in the SQL; for example,
            // ExitCount is the fourth placeholder.
            int index = 0;

            index++;
            stmt.setString(index, contextVO.getActivityPOID());
            index++;
            stmt.setString(index, contextVO.getMPID());
            index++;
            stmt.setString(index, contextVO.getProcessPOID());
            index++;
            stmt.setInt(index, contextVO.getExitCount());
            index++;
            stmt.setString(index, contextVO.getExitCondition());
            index++;
            stmt.setInt(index, contextVO.getAssignMode());

            stmt.execute();
        } catch (Exception e) {
            // This catches Exception rather than only SQLException. A NullPointerException from a
            // null contextVO or a failed connection lookup therefore also becomes a
            // WorkflowException, and the finally block still closes whatever was opened.
            throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released. Each close sits in its
            // own try, so a failure closing the statement cannot keep the connection from going
            // back. Errors here are dropped so they never replace an exception thrown from the try
            // block.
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
     * 修改活动分派上下文信息
     * 
     * @param contextVO 分派上下文信息
     * @throws WorkflowException
     */
    public void update(AssignContextVO contextVO) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // MPID is not in the set list, so an update leaves the stored MPID unchanged.
            // ActivityPOID serves only as the key and is bound last, as the fifth placeholder,
            // after the four new values.
            String sql = "update Wf_AssignContext set ProcessPOID=?,ExitCount=?,ExitCondition=?,AssignMode=? where ActivityPOID=?";
            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            int index = 0;

            index++;
            stmt.setString(index, contextVO.getProcessPOID());
            index++;
            stmt.setInt(index, contextVO.getExitCount());
            index++;
            stmt.setString(index, contextVO.getExitCondition());
            index++;
            stmt.setInt(index, contextVO.getAssignMode());
            index++;
            stmt.setString(index, contextVO.getActivityPOID());

            // If no row has this ActivityPOID, executeUpdate changes zero rows and the method
            // returns normally without reporting it.
            stmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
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
     * 按检索条件删除分派上下文信息
     * 
     * @param condition
     *            删除条件。例：username = 'xx'
     * @throws WorkflowException
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        try {
            // The condition is appended verbatim after the where keyword, so it must be a complete
            // predicate on Wf_AssignContext columns, for example ActivityPOID = 'a1'. A null or
            // empty condition adds no where clause, and the statement then removes every row in
            // the table.
            String sql = "delete from Wf_AssignContext ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            // A plain Statement is used because the whole SQL text is assembled at run time and
            // has no placeholders to bind.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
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
     * 按活动POID删除分派上下文信息
     * 
     * @param activityPOID 活动POID
     * @throws WorkflowException
     */
    public void deleteByActivityPOID(String activityPOID) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            String sql = "delete from Wf_AssignContext where ActivityPOID = ? ";

            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            // A null activityPOID is bound as SQL NULL. Since a comparison with NULL matches no
            // row, nothing is deleted in that case.
            stmt.setString(1, activityPOID);
            stmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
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
     * 按检索条件查询分派上下文信息
     * 
     * @param condition
     *            检索条件。例：username = 'xx'
     * @return 分派上下文信息
     * @throws WorkflowException
     */
    public List findAllByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        // The list is created before the try, so a query that matches no rows returns an empty
        // list, never null. It is a raw List whose elements are AssignContextVO objects.
        List resultList = new ArrayList();
        try {
            String sql = "select * from Wf_AssignContext ";
            if (condition != null && condition.length() > 0) {
                // This follows the same rule as deleteByCondition: the predicate is inserted as
                // written, and an empty condition selects the whole table.
                sql += " where " + condition;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            // Every returned row is mapped, so the size of the list equals the number of rows the
            // query returns.
            while (rs.next()) {
                resultList.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are closed in the reverse order of opening: result set, then statement,
            // then connection. Each step is guarded on its own so one failure does not skip the
            // rest.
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
        // This is reached only when no exception was thrown, and only after all three resources
        // have been closed.
        return resultList;
    }

    /**
     * 按活动POID查询分派上下文信息
     * 
     * @param activityPOID
     *            活动POID
     * @return 分派上下文信息
     * @throws WorkflowException
     */
    public AssignContextVO findByActivityPOID(String activityPOID) throws WorkflowException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        AssignContextVO vo = null;
        try {
            String sql = "select * from Wf_AssignContext where ActivityPOID = ? ";
            con = DBConnection.getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, activityPOID);
            rs = stmt.executeQuery();
            // Only the first row is read. If several rows share this ActivityPOID, the others are
            // ignored, and the query has no order by, so the database decides which row comes
            // first.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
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
        // Returns null when no row matches, so callers must check the result before using it.
        return vo;
    }

}
