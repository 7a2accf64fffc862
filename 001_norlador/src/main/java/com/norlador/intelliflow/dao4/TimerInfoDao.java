/*
 * Reads and writes Wf_TimerInfo rows with plain JDBC. Each public method takes its own connection
 * from DBConnection, runs one statement, and closes the result set and statement and releases the
 * connection in finally, so calls share no state. Plain rows become TimerInfoVO through
 * TimerInfoRowMapper. The joined queries add activity, process and package columns and map rows
 * with TimerInfoQueryMapper, and the paged variants pass their SQL to PagedQuery. Every failure is
 * rethrown as a WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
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

public class TimerInfoDao {

	/**
	 * Maps only the row the cursor is on now, so the caller must already have moved to a row with
	 * rs.next().
	 */
	public TimerInfoVO mapTimerInfo(ResultSet rs) throws SQLException {
		return (TimerInfoVO) new TimerInfoRowMapper().mapRow(rs);
	}

	// 插入数据
	public void insert(TimerInfoVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			String sql = "insert into Wf_TimerInfo(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,"
					+ "Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,"
					+ "PolicyName,RemainPercent,RemainTime,AdapterName," + "ExceptionHandler,DurationKind,IntervalKind)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is pre-incremented, so the first parameter is 1. The 21 setters must keep the same
			// order as the 21 columns and placeholders above, and a new column needs a name, a
			// placeholder and a setter.
			int i = 0;
			pstmt.setString(++i, vo.getPOID());
			pstmt.setString(++i, vo.getMPID());
			pstmt.setString(++i, vo.getProcessPOID());
			pstmt.setString(++i, vo.getActivityPOID());
			pstmt.setString(++i, vo.getTargetPOID());
			// These values are bound with setInt and setLong, so these columns always receive a
			// number and never SQL NULL from this method.
			pstmt.setInt(++i, vo.getTargetType());
			pstmt.setInt(++i, vo.getStatus());
			pstmt.setInt(++i, vo.getLoopKind());
			pstmt.setLong(++i, vo.getLoopInterval());
			pstmt.setInt(++i, vo.getTimes());
			pstmt.setLong(++i, vo.getDuration());
			pstmt.setLong(++i, vo.getRegisteredTime());
			pstmt.setLong(++i, vo.getTriggerTime());
			pstmt.setLong(++i, vo.getEndTime());
			pstmt.setString(++i, vo.getPolicyName());
			pstmt.setInt(++i, vo.getRemainPercent());
			pstmt.setString(++i, vo.getRemainTime());
			pstmt.setString(++i, vo.getAdapterName());
			pstmt.setString(++i, vo.getExceptionHandler());
			pstmt.setInt(++i, vo.getDurationKind());
			pstmt.setInt(++i, vo.getIntervalKind());
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released. Each step has its own
			// try, so one failure does not skip the other.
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

	// 更新数据
	public void update(TimerInfoVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			// POID is only the key in the WHERE clause and MPID is not in the SET list, so update
			// never changes either column.
			String sql = "update Wf_TimerInfo set ProcessPOID=?,ActivityPOID=?,TargetPOID=?,TargetType=?,"
					+ "Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,RegisteredTime=?,TriggerTime=?,"
					+ "EndTime=?,PolicyName=?,RemainPercent=?,RemainTime=?,AdapterName=?,"
					+ "ExceptionHandler=?,DurationKind=?,IntervalKind=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// The nineteen SET values are bound first, then POID becomes the 20th parameter for
			// the WHERE clause. The order must match the column list above.
			int i = 0;
			pstmt.setString(++i, vo.getProcessPOID());
			pstmt.setString(++i, vo.getActivityPOID());
			pstmt.setString(++i, vo.getTargetPOID());
			pstmt.setInt(++i, vo.getTargetType());
			pstmt.setInt(++i, vo.getStatus());
			pstmt.setInt(++i, vo.getLoopKind());
			pstmt.setLong(++i, vo.getLoopInterval());
			pstmt.setInt(++i, vo.getTimes());
			pstmt.setLong(++i, vo.getDuration());
			pstmt.setLong(++i, vo.getRegisteredTime());
			pstmt.setLong(++i, vo.getTriggerTime());
			pstmt.setLong(++i, vo.getEndTime());
			pstmt.setString(++i, vo.getPolicyName());
			pstmt.setInt(++i, vo.getRemainPercent());
			pstmt.setString(++i, vo.getRemainTime());
			pstmt.setString(++i, vo.getAdapterName());
			pstmt.setString(++i, vo.getExceptionHandler());
			pstmt.setInt(++i, vo.getDurationKind());
			pstmt.setInt(++i, vo.getIntervalKind());
			pstmt.setString(++i, vo.getPOID());
			// The returned row count is not checked, so a POID that matches no row changes nothing
			// and raises no error.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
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

	// 删除数据
	public void deleteWhere(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_TimerInfo ";
			// The condition is raw SQL text placed after WHERE. A null or empty condition adds no
			// WHERE clause, so every timer row is deleted.
			if (condition != null && condition.length() > 0)
				sql += " where " + condition;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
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
			} catch (Exception ex2) {
			}
		}
	}

	// 删除数据
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_TimerInfo where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			// A POID that matches no row deletes nothing and raises no error.
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	// 查询数据
	public List queryTimerInfos(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_TimerInfo ";
			// With a null or empty condition, every row of the table is returned.
			if (condition != null && condition.length() > 0)
				sql += " where " + condition;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				// Each row becomes a TimerInfoVO. An empty result gives an empty list, never null.
				list.add(mapTimerInfo(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return list;
	}

	// 取记录
	public TimerInfoVO queryByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TimerInfoVO vo = null;
		try {
			// Unlike queryTimerInfos, this binds the POID as a parameter instead of splicing in
			// condition text.
			String sql = "select * from Wf_TimerInfo where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();

			// Only the first matching row is read. If no row matches, vo stays null and null is
			// returned.
			if (rs.next()) {
				vo = mapTimerInfo(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return vo;
	}

	/**
	 * Builds the joined-row object from the current row of rs alone, using TimerInfoQueryMapper.
	 */
	protected TimerInfoQueryVO mapQueryRow(ResultSet rs, TimerInfoVO timerVO) throws SQLException {
		return (TimerInfoQueryVO) (new TimerInfoQueryMapper()).mapRow(rs);
	}

	// 分页查询定时器
	public List queryPage(String condition, int currentPage, int numPerPage) throws WorkflowException {
		// Uses the same columns and joins as queryWithDetails. The LEFT JOINs keep timers whose
		// activity, process, template or package row is absent, and those columns come back null.
		// The condition may refer to columns of any joined table.
		String sqlStr = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind,Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		if (condition != null && condition.length() > 0)
			sqlStr += " where " + condition;
		// PagedQuery receives the full SQL, the page number, the page size and the mapper, and
		// builds the page from them.
		return PagedQuery.queryPage(sqlStr, currentPage, numPerPage, new TimerInfoQueryMapper());
	}

	public int countTimerInfos(String condition) throws WorkflowException {
		// Repeats the FROM and JOIN clause of queryPage, so with the same condition the count
		// covers the same rows that queryPage splits into pages. Any change to one join must be
		// made in both.
		String sqlStr = "SELECT count(*) as wfrowcount FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		if (condition != null && condition.length() > 0)
			sqlStr += " where " + condition;
		return PagedQuery.queryRowCount(sqlStr);
	}

	// 查询定时器信息及附加信息
	public List queryWithDetails(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sqlStr = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			// Same joined query as queryPage, but every matching row is returned at once with no
			// paging.
			sqlStr = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID," +
					"Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID," +
					"Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval," +
					"Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime," +
					"Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent," +
					"Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName," +
					"Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind," +
					"Wf_TimerInfo.IntervalKind as IntervalKind," +
					"Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject," +
					"Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName " +
					"FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
					"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
					"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
					"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
			if (condition != null && condition.length() > 0) {
				sqlStr += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlStr);

			while (rs.next()) {
				// Both mappers read the same current row before the next call to rs.next(). Only
				// the TimerInfoQueryVO is added, so the list holds TimerInfoQueryVO objects.
				TimerInfoVO timerVO = mapTimerInfo(rs);
				TimerInfoQueryVO resultVO = mapQueryRow(rs, timerVO);
				list.add(resultVO);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The result set, statement and connection are closed in reverse order of opening.
			// Close errors are swallowed so the list is still returned or the WorkflowException
			// still propagates.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return list;
	}

}
