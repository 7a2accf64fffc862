/*
 * Stores and reads timer history records in the Wf_TimerInfoHistory table, keyed by POID. Rows are
 * mapped to TimerInfoHistoryVO by an inner RowMapper subclass, which queryList and findByPoid both
 * reach through the public mapRow. insert binds all 21 columns as parameters, while queryList and
 * deleteWhere build their SQL by appending a caller-supplied condition. Each method takes its own
 * connection from DBConnection, releases it in finally, and rethrows any failure as a
 * WorkflowException holding the stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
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

public class TimerInfoHistoryDao {
	/**
	 * Creates a fresh TimerInfoHistoryRowMapper on each call and casts its Object result back to
	 * TimerInfoHistoryVO; the cast holds because that mapper returns this type on every path.
	 */
	public TimerInfoHistoryVO mapRow(ResultSet rs) throws SQLException {
		return (TimerInfoHistoryVO)(new TimerInfoHistoryRowMapper()).mapRow(rs);
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing TimerInfoHistoryDao; it
	 * keeps no state of its own.
	 */
	class TimerInfoHistoryRowMapper extends RowMapper {
		@Override
		public Object mapRow(ResultSet rs) throws SQLException {
			TimerInfoHistoryVO vo = new TimerInfoHistoryVO();            
			vo.setPOID(rs.getString("POID"));
			vo.setMPID(rs.getString("MPID"));
			vo.setProcessPOID(rs.getString("ProcessPOID"));
			vo.setActivityPOID(rs.getString("ActivityPOID"));
			vo.setTargetPOID(rs.getString("TargetPOID"));
			// Numeric columns are read with getInt or getLong, which return 0 for SQL NULL, so a
			// NULL and a stored zero both reach the VO as 0.
			vo.setTargetType(rs.getInt("TargetType"));
			vo.setStatus(rs.getInt("Status"));
			vo.setLoopKind(rs.getInt("LoopKind"));
			vo.setLoopInterval(rs.getLong("LoopInterval"));
			vo.setTimes(rs.getInt("Times"));
			vo.setDuration(rs.getLong("Duration"));
			vo.setRegisteredTime(rs.getLong("RegisteredTime"));
			vo.setTriggerTime(rs.getLong("TriggerTime"));
			vo.setEndTime(rs.getLong("EndTime"));
			vo.setPolicyName(rs.getString("PolicyName"));
			vo.setRemainPercent(rs.getInt("RemainPercent"));
			vo.setRemainTime(rs.getString("RemainTime"));
			vo.setAdapterName(rs.getString("AdapterName"));
			vo.setExceptionHandler(rs.getString("ExceptionHandler")); 
			vo.setDurationKind(rs.getInt("DurationKind"));
			vo.setIntervalKind(rs.getInt("IntervalKind"));
			return vo;
		}
	}

	public void insert(TimerInfoHistoryVO obj) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		PreparedStatement ps = null;
		// The column list and the placeholders each hold 21 entries; the binds below must keep
		// exactly this order, since position is the only link between a value and its column.
		sql = "insert into Wf_TimerInfoHistory(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			// Pre-incrementing i starts binding at 1 and ends at 21 with IntervalKind; adding a
			// column means adding it to the SQL and a bind at the matching position.
			int i = 0;
			ps.setString(++i, obj.getPOID());
			ps.setString(++i, obj.getMPID());
			ps.setString(++i, obj.getProcessPOID());
			ps.setString(++i, obj.getActivityPOID());
			ps.setString(++i, obj.getTargetPOID());
			ps.setInt(++i, obj.getTargetType());
			ps.setInt(++i, obj.getStatus());
			ps.setInt(++i, obj.getLoopKind());
			ps.setLong(++i, obj.getLoopInterval());
			ps.setInt(++i, obj.getTimes());
			ps.setLong(++i, obj.getDuration());
			ps.setLong(++i, obj.getRegisteredTime());
			ps.setLong(++i, obj.getTriggerTime());
			ps.setLong(++i, obj.getEndTime());
			ps.setString(++i, obj.getPolicyName());
			ps.setInt(++i, obj.getRemainPercent());
			ps.setString(++i, obj.getRemainTime());
			ps.setString(++i, obj.getAdapterName());
			ps.setString(++i, obj.getExceptionHandler());
			ps.setInt(++i, obj.getDurationKind());
			ps.setInt(++i, obj.getIntervalKind());
			ps.execute();

		} catch (Exception ex) {
			// Every exception type ends here, including a NullPointerException from the getters
			// when obj is null, and the full stack trace becomes part of the message.
			throw new WorkflowException("新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

 
	/**
	 * Builds select * from Wf_TimerInfoHistory plus " where " and the given text when where is
	 * non-empty; returns an empty list when no row matches, and every row when where is null or
	 * empty.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		Statement st = null;
		ResultSet rs = null;
		List aryObjects = new ArrayList();
		sql = "select * from Wf_TimerInfoHistory ";
		if (where != null && where.length() > 0)
			sql += (" where " + where);
		try {

			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				aryObjects.add(mapRow(rs));
			}

		} catch (Exception ex) {
			throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
				;
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}

		return aryObjects;
	}

	/**
	 * Looks up one history record by POID and returns null when none exists; if more than one row
	 * matches, only the first is mapped.
	 */
	public TimerInfoHistoryVO findByPoid(String poid) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		TimerInfoHistoryVO vo = null;
		sql = "select * from Wf_TimerInfoHistory where POID = ? ";
		try {

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, poid);
			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
				;
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}

		return vo;
	}

	/**
	 * The where text is appended verbatim; a null or empty argument yields an unconditional delete
	 * that empties Wf_TimerInfoHistory.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		String sql = "";
		Statement st = null;
		sql = "delete from Wf_TimerInfoHistory ";
		if (where != null && where.length() > 0)
			sql += (" where " + where);
		try {

			con = DBConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);

		} catch (Exception ex) {
			throw new WorkflowException("删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

}
