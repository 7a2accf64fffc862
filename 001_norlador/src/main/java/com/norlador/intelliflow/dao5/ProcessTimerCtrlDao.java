/*
 * Reads and writes rows of the Wf_ProcessTimerCtrl table, turning each row into a
 * ProcessTimerCtrlVO with fifteen columns and back. Each public method gets a connection from
 * DBConnection and runs one statement. Its finally block closes the result set and statement, then
 * hands the connection back through releaseConnection, so every method releases what it obtained
 * before returning. Single-row lookup and delete bind POID as a parameter, while the bulk delete
 * and list query append the caller's WHERE text as given. Any failure, including one while mapping
 * a row, is rethrown as WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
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
 * 流程定时器控制表数据库对象
 */
public class ProcessTimerCtrlDao {

	/**
	 * Builds a new mapper on each call and casts its Object result. The cursor must already be on
	 * a row; both query methods ensure this by calling next() first.
	 */
	public ProcessTimerCtrlVO mapRow(ResultSet rs) throws java.sql.SQLException {
		return (ProcessTimerCtrlVO) new ProcessTimerCtrlRowMapper().mapRow(rs);
	}

	/**
	 * Copies the current row into a new VO by column name. A missing column makes the getter throw
	 * SQLException, which the callers wrap in WorkflowException. Integer columns come back as 0
	 * when SQL NULL, because getInt cannot return null.
	 */
	class ProcessTimerCtrlRowMapper extends RowMapper {
		@Override
		public Object mapRow(ResultSet rs) throws SQLException {
			ProcessTimerCtrlVO vo = new ProcessTimerCtrlVO();
			vo.setPOID(rs.getString("POID"));
			vo.setMPID(rs.getString("MPID"));
			vo.setProcessPOID(rs.getString("ProcessPOID"));
			vo.setOperatorId(rs.getString("OperatorId"));
			vo.setOperatorName(rs.getString("OperatorName"));
			vo.setNodeHandle(rs.getString("NodeHandle"));
			vo.setStatus(rs.getInt("Status"));
			vo.setLoopKind(rs.getInt("LoopKind"));
			vo.setLoopInterval(rs.getString("LoopInterval"));
			vo.setTimes(rs.getInt("Times"));
			vo.setDuration(rs.getString("Duration"));
			// CreatedTime is the only column read as a Timestamp; Duration, LoopInterval and
			// EndTime stay strings, matching how the insert and update bind them.
			vo.setCreatedTime(rs.getTimestamp("CreatedTime"));
			vo.setEndTime(rs.getString("EndTime"));

			vo.setDurationKind(rs.getInt("DurationKind"));
			vo.setIntervalKind(rs.getInt("IntervalKind"));
			return vo;
		}
	}

	/**
	 * 新增流程定时器控制表信息对象.
	 * 
	 * @param processTimerCtrlVO
	 *            对象
	 */
	public void addTimerCtrl(ProcessTimerCtrlVO processTimerCtrlVO)
			throws WorkflowException {

		Connection con = null;
		PreparedStatement ps = null;
		String insertSQL = "";
		try {
			// The column list order must match the ++i bindings below, with fifteen placeholders
			// bound as indexes 1 through 15.
			insertSQL = "insert into Wf_ProcessTimerCtrl(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status,LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(insertSQL);
			// i starts at 0 and is pre-incremented, so POID binds to index 1 and IntervalKind to
			// 15. A new column needs its setter placed at the matching position.
			int i = 0;

			ps.setString(++i, processTimerCtrlVO.getPOID());
			ps.setString(++i, processTimerCtrlVO.getMPID());
			ps.setString(++i, processTimerCtrlVO.getProcessPOID());
			ps.setString(++i, processTimerCtrlVO.getOperatorId());
			ps.setString(++i, processTimerCtrlVO.getOperatorName());
			ps.setString(++i, processTimerCtrlVO.getNodeHandle());
			ps.setInt(++i, processTimerCtrlVO.getStatus());
			ps.setInt(++i, processTimerCtrlVO.getLoopKind());
			ps.setString(++i, processTimerCtrlVO.getLoopInterval());
			ps.setInt(++i, processTimerCtrlVO.getTimes());
			ps.setString(++i, processTimerCtrlVO.getDuration());
			ps.setTimestamp(++i, processTimerCtrlVO.getCreatedTime());
			ps.setString(++i, processTimerCtrlVO.getEndTime());
			ps.setInt(++i, processTimerCtrlVO.getDurationKind());
			ps.setInt(++i, processTimerCtrlVO.getIntervalKind());
			ps.execute();
		} catch (Exception pe) {
			// Catching Exception also wraps a NullPointerException raised by a null VO argument.
			throw new WorkflowException(
					"新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			// Each close has its own try, so a failure closing the statement still lets the
			// connection be released. Close errors are discarded and never replace the
			// WorkflowException from the catch.
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新流程定时器控制信息对象.
	 * 
	 * @param processTimerCtrlVO
	 *            对象
	 */
	public void updateTimerCtrl(ProcessTimerCtrlVO processTimerCtrlVO)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// POID is not in the SET list and is bound last as parameter 14, so an update never
			// changes the key. MPID is also absent and keeps its inserted value. ROWLOCK is a SQL
			// Server hint requesting row-level locks.
			String updateSQL = "update Wf_ProcessTimerCtrl with(ROWLOCK) set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(updateSQL);
			int i = 0;
			ps.setString(++i, processTimerCtrlVO.getProcessPOID());
			ps.setString(++i, processTimerCtrlVO.getOperatorId());
			ps.setString(++i, processTimerCtrlVO.getOperatorName());
			ps.setString(++i, processTimerCtrlVO.getNodeHandle());
			ps.setInt(++i, processTimerCtrlVO.getStatus());
			ps.setInt(++i, processTimerCtrlVO.getLoopKind());
			ps.setString(++i, processTimerCtrlVO.getLoopInterval());
			ps.setInt(++i, processTimerCtrlVO.getTimes());
			ps.setString(++i, processTimerCtrlVO.getDuration());
			ps.setTimestamp(++i, processTimerCtrlVO.getCreatedTime());
			ps.setString(++i, processTimerCtrlVO.getEndTime());
			ps.setInt(++i, processTimerCtrlVO.getDurationKind());
			ps.setInt(++i, processTimerCtrlVO.getIntervalKind());
			ps.setString(++i, processTimerCtrlVO.getPOID());
			// The affected-row count is ignored, so an unknown POID returns normally with nothing
			// changed.
			ps.executeUpdate();
		} catch (Exception pe) {
			throw new WorkflowException(
					"更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 批量删除流程定时器控制信息对象.
	 * 
	 * @param whereClause
	 *            WHERE子句
	 */
	public void deleteTimerCtrlsWhere(String whereClause)
			throws WorkflowException {
		Connection con = null;
		Statement statement = null;
		try {
			String deleteSQL = "delete from Wf_ProcessTimerCtrl ";
			// A null or empty clause adds no WHERE, so every row in the table is deleted. Example:
			// "Status=1" gives "delete from Wf_ProcessTimerCtrl  where Status=1".
			if (whereClause != null && whereClause.length() > 0) {
				deleteSQL += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			// A plain Statement is used because the clause arrives as finished SQL text with
			// nothing to bind.
			statement = con.createStatement();
			statement.executeUpdate(deleteSQL);
		} catch (Exception pe) {
			throw new WorkflowException(
					"删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (statement != null)
					statement.close();
				statement = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除流程定时器控制信息对象.
	 * 
	 * @param poid
	 *            POID
	 */
	public void deleteTimerCtrl(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String deleteSQL = "delete from Wf_ProcessTimerCtrl where POID = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(deleteSQL);
			ps.setString(1, poid);
			// A POID with no matching row affects zero rows and raises nothing.
			ps.executeUpdate();
		} catch (Exception pe) {
			throw new WorkflowException(
					"删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 查询流程定时器控制信息对象.
	 * 
	 * @param whereClause
	 *            WHERE子句
	 * 
	 * @return List List<ProcessTimerCtrlVO>
	 */
	public List queryTimerCtrls(String whereClause) throws WorkflowException {
		Connection con = null;
		Statement statement = null;
		ResultSet rs = null;
		// Created before the try, so a query matching no rows returns an empty list, not null.
		List ret = new ArrayList();
		try {
			// NOLOCK is a SQL Server hint that reads without shared locks, so rows from
			// uncommitted transactions can be returned.
			String querySQL = "select * from Wf_ProcessTimerCtrl with(NOLOCK) ";
			if (whereClause != null && whereClause.length() > 0) {
				querySQL += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			statement = con.createStatement();

			rs = statement.executeQuery(querySQL);
			while (rs.next()) {
				// Rows are kept in the order the database returns them. No ORDER BY is added
				// unless the caller's clause ends with one.
				ret.add(mapRow(rs));
			}
		} catch (Exception pe) {
			throw new WorkflowException(
					"查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (statement != null)
					statement.close();
				statement = null;
			} catch (Exception ex1) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * @param poid
	 * @return ProcessTimerCtrlVO
	 * @throws WorkflowException
	 */
	public ProcessTimerCtrlVO queryTimerCtrl(String poid)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when no row has the given POID, so callers must check for null.
		ProcessTimerCtrlVO ret = null;

		try {
			String querySQL = "select * from Wf_ProcessTimerCtrl with(NOLOCK) where POID = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(querySQL);
			ps.setString(1, poid);
			rs = ps.executeQuery();

			// Only the first matching row is mapped; any further rows with the same POID are
			// ignored.
			if (rs.next()) {
				ret = mapRow(rs);
			}
		} catch (Exception pe) {
			throw new WorkflowException(
					"查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex1) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
		return ret;
	}
}
