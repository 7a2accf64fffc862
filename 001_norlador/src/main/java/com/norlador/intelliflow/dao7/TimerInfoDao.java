/*
 * Reads and writes timer rows in the Wf_TimerInfo table over JDBC, turning each row into a
 * TimerInfoVO or, with joined activity, process and package columns, a TimerInfoQueryVO. Each
 * public method takes its own connection from DBConnection, runs one statement and hands the
 * connection back in a finally block, so no connection or transaction state is shared between
 * calls. Any failure is rethrown as a WorkflowException carrying the full stack trace text.
 * Methods taking a condition string paste it unchanged after " where ", so it may name columns of
 * any table in that method's FROM clause.
 */
package com.norlador.intelliflow.dao7;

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

/**
 * 定时器信息表Wf_TimerInfo的数据访问。
 */
public class TimerInfoDao {

	public TimerInfoDao() {
	}

	/**
	 * Maps only the row the cursor is on now; the caller must already have called rs.next() and
	 * get true.
	 */
	public TimerInfoVO readTimerInfo(ResultSet rs) throws SQLException {
		TimerInfoRowMapper rowmap = new TimerInfoRowMapper();
		return (TimerInfoVO) rowmap.mapRow(rs);
	}

	public void insertTimerInfo(TimerInfoVO vo) throws WorkflowException {
		Connection db = null;
		PreparedStatement ps = null;
		try {
			// The 21 column names and the 21 placeholders must stay in the same order as the
			// setter calls below, since binding is purely by position.
			String sql = "insert into Wf_TimerInfo(POID,MPID,ProcessPOID,ActivityPOID,"
				+ "TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			db = DBConnection.getConnection();
			ps = db.prepareStatement(sql);
			// pos starts at 0 and is pre-incremented, so the first value binds to index 1, as JDBC
			// indexes start at 1, and the last to 21.
			int pos = 0;
			ps.setString(++pos, vo.getPOID());
			ps.setString(++pos, vo.getMPID());
			ps.setString(++pos, vo.getProcessPOID());
			ps.setString(++pos, vo.getActivityPOID());
			ps.setString(++pos, vo.getTargetPOID());
			ps.setInt(++pos, vo.getTargetType());
			ps.setInt(++pos, vo.getStatus());
			ps.setInt(++pos, vo.getLoopKind());
			ps.setLong(++pos, vo.getLoopInterval());
			ps.setInt(++pos, vo.getTimes());
			ps.setLong(++pos, vo.getDuration());
			ps.setLong(++pos, vo.getRegisteredTime());
			ps.setLong(++pos, vo.getTriggerTime());
			ps.setLong(++pos, vo.getEndTime());
			ps.setString(++pos, vo.getPolicyName());
			ps.setInt(++pos, vo.getRemainPercent());
			ps.setString(++pos, vo.getRemainTime());
			ps.setString(++pos, vo.getAdapterName());
			ps.setString(++pos, vo.getExceptionHandler());
			ps.setInt(++pos, vo.getDurationKind());
			ps.setInt(++pos, vo.getIntervalKind());
			// The count returned by execute is not read, so a row that fails a constraint surfaces
			// only through the exception below.
			ps.execute();
		} catch (Exception ex) {
			// Catching Exception rather than SQLException also wraps failures from DBConnection
			// and from a null vo into the same WorkflowException.
			throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The statement is closed before the connection is released, and each close has its
			// own try so a failing close cannot stop the connection from going back.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	public void updateTimerInfo(TimerInfoVO vo) throws WorkflowException {
		Connection db = null;
		PreparedStatement ps = null;
		try {
			// Sets 19 columns and keys on POID; MPID is not in the list, so an update never
			// changes it.
			String sql = "update Wf_TimerInfo set "
				+ "ProcessPOID=?,ActivityPOID=?,TargetPOID=?,TargetType=?,Status=?,"
				+ "LoopKind=?,LoopInterval=?,Times=?,Duration=?,RegisteredTime=?,TriggerTime=?,EndTime=?,PolicyName=?,"
				+ "RemainPercent=?,RemainTime=?,AdapterName=?,ExceptionHandler=?,DurationKind=?,IntervalKind=? "
				+ "where POID=?";
			db = DBConnection.getConnection();
			ps = db.prepareStatement(sql);
			int pos = 0;
			ps.setString(++pos, vo.getProcessPOID());
			ps.setString(++pos, vo.getActivityPOID());
			ps.setString(++pos, vo.getTargetPOID());
			ps.setInt(++pos, vo.getTargetType());
			ps.setInt(++pos, vo.getStatus());
			ps.setInt(++pos, vo.getLoopKind());
			ps.setLong(++pos, vo.getLoopInterval());
			ps.setInt(++pos, vo.getTimes());
			ps.setLong(++pos, vo.getDuration());
			ps.setLong(++pos, vo.getRegisteredTime());
			ps.setLong(++pos, vo.getTriggerTime());
			ps.setLong(++pos, vo.getEndTime());
			ps.setString(++pos, vo.getPolicyName());
			ps.setInt(++pos, vo.getRemainPercent());
			ps.setString(++pos, vo.getRemainTime());
			ps.setString(++pos, vo.getAdapterName());
			ps.setString(++pos, vo.getExceptionHandler());
			ps.setInt(++pos, vo.getDurationKind());
			ps.setInt(++pos, vo.getIntervalKind());
			// POID binds last, at index 20, because the where placeholder follows all 19 set
			// placeholders.
			ps.setString(++pos, vo.getPOID());
			// The row count is ignored, so a POID with no matching row finishes without error and
			// changes nothing.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Uses a plain Statement because the condition is SQL text, not a bound value.
	 */
	public void deleteTimerInfos(String condition) throws WorkflowException {
		Connection db = null;
		Statement ps = null;
		try {
			String sql = "delete from Wf_TimerInfo ";
			// With a null or empty condition no where clause is added and every row in
			// Wf_TimerInfo is deleted; with "Status=1" the SQL becomes "delete from Wf_TimerInfo
			// where Status=1".
			if (condition != null && condition.length() > 0) {
				sql += (" where " + condition);
			}
			db = DBConnection.getConnection();
			ps = db.createStatement();
			ps.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Deletes at most the rows whose POID equals the bound value; a null or unknown POID matches
	 * nothing and raises no error.
	 */
	public void deleteTimerInfo(String POID) throws WorkflowException {
		Connection db = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_TimerInfo where POID = ? ";
			db = DBConnection.getConnection();
			ps = db.prepareStatement(sql);
			ps.setString(1, POID);
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns a raw List of TimerInfoVO; when no row matches it is empty, not null.
	 */
	public List listTimerInfos(String condition) throws WorkflowException {
		Connection db = null;
		Statement ps = null;
		ResultSet rs = null;
		// The list is created before the try, so the method either returns it, possibly empty, or
		// throws with nothing returned.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_TimerInfo ";
			if (condition != null && condition.length() > 0) {
				sql += (" where " + condition);
			}
			db = DBConnection.getConnection();
			ps = db.createStatement();
			rs = ps.executeQuery(sql);
			while (rs.next()) {
				TimerInfoVO vo = readTimerInfo(rs);
				list.add(vo);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The result set is closed first, then the statement, then the connection is released,
			// the reverse of the order they were opened in.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
		return list;
	}

	/**
	 * Returns null when no row has this POID; if several did, only the first one read would be
	 * kept.
	 */
	public TimerInfoVO findTimerInfo(String POID) throws WorkflowException {
		Connection db = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TimerInfoVO vo = null;
		try {
			String sql = "select * from Wf_TimerInfo where POID = ? ";
			db = DBConnection.getConnection();
			ps = db.prepareStatement(sql);
			ps.setString(1, POID);
			rs = ps.executeQuery();
			if (rs.next()) {
				vo = readTimerInfo(rs);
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
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
		return vo;
	}

	/**
	 * Builds the joined view from the current row alone through TimerInfoQueryRowMapper.
	 */
	protected TimerInfoQueryVO readTimerInfoQuery(ResultSet rs, TimerInfoVO vo)
		throws SQLException {
		TimerInfoQueryRowMapper rowmap = new TimerInfoQueryRowMapper();
		return (TimerInfoQueryVO) rowmap.mapRow(rs);
	}

	public List queryTimerInfoPage(String condition, int startRow, int rowCount)
		throws WorkflowException {
		// LEFT JOINs keep every timer row even when its activity, process, template or package is
		// missing; the joined columns such as NodeName or PackageName then come back as SQL null.
		// The timer columns carry aliases so the row mapper can read them by plain name.
		String sql = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind,Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName "
				+ "FROM Wf_TimerInfo "
				+ "LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID "
				+ "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID "
				+ "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle "
				+ "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		// The condition may filter on joined columns, for example Wf_Process.Subject, because
		// those tables are in the FROM clause.
		if (condition != null && condition.length() > 0) {
			sql += (" where " + condition);
		}
		TimerInfoQueryRowMapper rowmap = new TimerInfoQueryRowMapper();
		// Connection handling and the choice of rows from startRow for rowCount rows are left to
		// PagedQuery.queryPage, which maps each row through rowmap.
		return PagedQuery.queryPage(sql, startRow, rowCount, rowmap);
	}

	/**
	 * Uses the same FROM and joins as queryTimerInfoPage, so the same condition yields a count
	 * that matches the rows that query can page through.
	 */
	public int countTimerInfos(String condition) throws WorkflowException {
		// The count is aliased as wfrowcount, the alias present for PagedQuery.queryRowCount to
		// read.
		String sql = "SELECT count(*) as wfrowcount "
				+ "FROM Wf_TimerInfo "
				+ "LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID "
				+ "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID "
				+ "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle "
				+ "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		if (condition != null && condition.length() > 0) {
			sql += (" where " + condition);
		}
		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * Same joined select as queryTimerInfoPage, but it loads every matching row in one pass
	 * instead of a single page.
	 */
	public List listTimerInfoQueries(String condition) throws WorkflowException {
		Connection db = null;
		Statement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind,Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName "
					+ "FROM Wf_TimerInfo "
					+ "LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID "
					+ "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID "
					+ "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle "
					+ "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
			if (condition != null && condition.length() > 0) {
				sql += (" where " + condition);
			}
			db = DBConnection.getConnection();
			ps = db.createStatement();
			rs = ps.executeQuery(sql);
			while (rs.next()) {
				// Both mappers read the same cursor row before rs.next() moves on; only the
				// TimerInfoQueryVO goes into the list, so the result holds TimerInfoQueryVO
				// objects, not TimerInfoVO.
				TimerInfoVO vo = readTimerInfo(rs);
				TimerInfoQueryVO queryVO = readTimerInfoQuery(rs, vo);
				list.add(queryVO);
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
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (db != null) {
					DBConnection.releaseConnection(db);
					db = null;
				}
			} catch (Exception ignore) {
			}
		}
		// Empty when no row matches; the caller gets this list only if no exception was thrown.
		return list;
	}
}
