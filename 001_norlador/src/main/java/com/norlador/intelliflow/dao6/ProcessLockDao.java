/*
 * Reads and writes rows of the Wf_ProcessLock table, where each row pairs a process MPID with an
 * integer LockFlag. Every method takes a connection from DBConnection and runs one statement. Any
 * exception is rethrown as a WorkflowException whose message carries the stack trace text. A
 * finally block then closes the result set and statement and hands the connection back, ignoring
 * errors raised while closing. insertLock writes only MPID, so LockFlag takes the table's default
 * until lock updates that same row; lock changes nothing for an MPID that has no row yet. No
 * method here sets LockFlag back, and deleteWhere removes rows instead.
 */
package com.norlador.intelliflow.dao6;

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
 * The inherited mapRow contract returns Object, so callers such as findByMpid must cast the result
 * to ProcessLockVO.
 */
public class ProcessLockDao extends RowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // Reads only the current row and never advances the cursor; a SQL NULL LockFlag comes back
        // from getInt as 0.
        ProcessLockVO vo = new ProcessLockVO();
        vo.setMPID(rs.getString("MPID"));
        vo.setLockFlag(rs.getInt("LockFlag"));
        return vo;
    }

    public void insertLock(String MPID) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "insert into Wf_ProcessLock(MPID) values(?)";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            // The counter starts at 0 and is pre-incremented, so the first bind targets JDBC
            // parameter 1; binds must stay in the order of the '?' marks in the SQL.
            int i = 0;
            ps.setString(++i, MPID);
            // Any SQL error, including one raised by a table constraint on a repeated MPID, lands
            // in the catch below.
            ps.execute();
        } catch (Exception e) {
            // Only a String is passed, so callers get the original failure as text inside the
            // message rather than as a separate exception object.
            throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be released after it.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    // The connection goes back through DBConnection rather than through
                    // cn.close().
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // Sets LockFlag to 1 for the given process.
    public void lock(String MPID) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "update Wf_ProcessLock set LockFlag=? where MPID=?";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            int i = 0;
            ps.setInt(++i, 1);
            ps.setString(++i, MPID);
            // The returned row count is ignored, so an MPID with no row passes without error and
            // nothing is locked.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public ProcessLockVO findByMpid(String MPID) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";
        ProcessLockVO plvo = null;
        try {
            sql = "select * from Wf_ProcessLock where MPID=?";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            ps.setString(1, MPID);
            rs = ps.executeQuery();
            // If several rows share the MPID, only the first one the database returns is mapped.
            if (rs.next()) {
                plvo = (ProcessLockVO) this.mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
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
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
        // Null means no row exists for that MPID, so callers must check before reading LockFlag.
        return plvo;
    }

    // The where clause is appended to the statement as given; empty or null deletes all rows.
    public void deleteWhere(String where) throws WorkflowException {
        Connection cn = null;
        Statement st = null;
        String sql = "";
        try {
            sql = "delete from Wf_ProcessLock ";
            // A string of only spaces counts as non-empty, so it produces "delete from
            // Wf_ProcessLock  where   ", which fails and surfaces as WorkflowException.
            if ((where != null) && (where.length() > 0)) {
                sql += " where " + where;
            }

            cn = DBConnection.getConnection();
            st = cn.createStatement();
            // A plain Statement is used because the text has no placeholders to bind.
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }
}
