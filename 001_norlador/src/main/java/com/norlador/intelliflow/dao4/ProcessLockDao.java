/*
 * Keeps one row per process in Wf_ProcessLock, keyed by MPID, whose LockFlag column marks whether
 * that process is locked. insert adds the row, lock sets LockFlag to 1, findByMpid reads the row
 * back through mapRow, and deleteByCondition removes rows. Each method borrows its own connection
 * from DBConnection and hands it back in a finally block, so no state is shared between calls. Any
 * failure is rethrown as a WorkflowException that carries the full stack trace as text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 流程并发控制锁处理类
 *
 */
public class ProcessLockDao extends RowMapper {
    /**
     * Builds a ProcessLockVO from the current row, reading only the MPID and LockFlag columns;
     * with JDBC, a NULL LockFlag comes back as 0.
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        ProcessLockVO vo = new ProcessLockVO();
        vo.setMPID(rs.getString("MPID"));
        vo.setLockFlag(rs.getInt("LockFlag"));
        return vo;
    }

    /**
     * 新增流程并发控制锁信息
     *
     * @param mpid String
     */
    public void insert(String mpid) throws WorkflowException {
        Connection cc = null;
        PreparedStatement preStmt = null;
        String sql = "";
        try {
            // Only MPID is supplied, so LockFlag on the new row is whatever the table gives it
            // when the column is omitted.
            sql = "insert into Wf_ProcessLock(MPID) values(?)";
            cc = DBConnection.getConnection();
            preStmt = cc.prepareStatement(sql);
            int index = 0;
            preStmt.setString(++index, mpid);
            preStmt.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each resource is closed in its own try with the error swallowed, so a failed close
            // can neither hide the exception above nor stop the connection from being returned.
            try {
                if (preStmt != null) {
                    preStmt.close();
                    preStmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cc != null) {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 更新流程并发控制锁信息，将锁标志置为1
     *
     * @param mpid
     */
    public void lock(String mpid) throws WorkflowException {
        Connection cc = null;
        PreparedStatement preStmt = null;
        try {
            String sql = "update Wf_ProcessLock set LockFlag=? where MPID=?";
            cc = DBConnection.getConnection();
            preStmt = cc.prepareStatement(sql);
            int index = 0;
            // LockFlag is always set to 1 and MPID goes to parameter 2. The update count is
            // ignored, so an MPID that has no row changes nothing and raises no error.
            preStmt.setInt(++index, 1);
            preStmt.setString(++index, mpid);
            preStmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (preStmt != null) {
                    preStmt.close();
                    preStmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cc != null) {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据MPID，查询流程并发控制锁信息
     *
     * @param mpid String
     * @return ProcessLockVO
     */
    public ProcessLockVO findByMpid(String mpid) throws WorkflowException {
        Connection cc = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ProcessLockVO vo = null;
        try {
            String sql = "select * from Wf_ProcessLock where MPID=?";
            cc = DBConnection.getConnection();
            stmt = cc.prepareStatement(sql);
            stmt.setString(1, mpid);
            rs = stmt.executeQuery();
            // Only the first matching row is mapped, and null is returned when the MPID has no
            // row.
            if (rs.next()) {
                vo = (ProcessLockVO) mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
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
            } catch (Exception ex) {
            }
            try {
                if (cc != null) {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            } catch (Exception e) {
            }
        }
        return vo;
    }

    /**
     * 根据查询条件，删除流程并发控制锁信息
     *
     * @param where String
     */
    public void deleteByCondition(String where) throws WorkflowException {
        Connection cc = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_ProcessLock ";
            // A null or empty condition leaves the statement unfiltered, so every lock row is
            // deleted. Otherwise the text is appended as is, e.g. "MPID='a'" gives "delete from
            // Wf_ProcessLock  where MPID='a'".
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            cc = DBConnection.getConnection();
            stmt = cc.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (cc != null) {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            } catch (Exception e) {
            }
        }
    }
}
