/*
 * Manages Wf_ProcessLock rows, each keyed by MPID and holding an integer LockFlag. insertLock
 * creates a row with only MPID given, so LockFlag takes whatever the table supplies. updateLock
 * sets the flag to 1, findLock reads the row back, and deleteLock removes the rows that match a
 * caller-supplied SQL condition. Each call opens and releases its own connection and statement
 * through DBConnection, and failures are rethrown as WorkflowException with the stack trace text.
 */
package com.norlador.intelliflow.dao7;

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
 * 流程并发控制锁表数据访问对象
 */
public class ProcessLockDao extends RowMapper {
	/**
	 * Overrides RowMapper's mapRow, which returns Object, so findLock casts the result back to
	 * ProcessLockVO. LockFlag is read with getInt, which yields 0 for SQL NULL.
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
	 */
	public void insertLock(String mPID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		int index = 0;
		try {
			String sql = "insert into Wf_ProcessLock(MPID) values(?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(++index, mPID);
			stmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each cleanup step has its own try, so a failed statement close does not stop the
			// connection from being released.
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
	}

	/**
	 * 更新流程并发控制锁信息
	 */
	public void updateLock(String mPID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		int index = 0;
		try {
			String sql = "update Wf_ProcessLock set LockFlag=? where MPID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// The flag is always set to the constant 1; nothing in this class sets it back to 0.
			// An MPID with no row updates nothing and raises no error.
			stmt.setInt(++index, 1);
			stmt.setString(++index, mPID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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
	}

	/**
	 * 查询流程并发控制锁信息
	 */
	public ProcessLockVO findLock(String mPID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 0;
		ProcessLockVO vo = null;
		try {

			String sql = "select * from Wf_ProcessLock where MPID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(++index, mPID);
			rs = stmt.executeQuery();
			// Returns null when no row exists for the MPID, so callers can tell a missing lock row
			// apart from a row whose flag is 0.
			if (rs.next()) {
				vo = (ProcessLockVO) mapRow(rs);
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
		return vo;
	}

	/**
	 * 删除流程并发控制锁信息
	 */
	public void deleteLock(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_ProcessLock ";
			// The condition is appended verbatim after " where ". A null or empty condition
			// deletes every row in Wf_ProcessLock.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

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
	}
}
