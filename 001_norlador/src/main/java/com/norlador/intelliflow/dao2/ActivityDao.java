/*
 * Maps rows of the Wf_Activity table to and from ActivityVO objects and runs the inserts, column
 * updates, deletes and queries on that table. Every public method takes a connection from
 * DBConnection, runs one SQL statement, then closes the statement and hands the connection back in
 * a finally block. The class has no fields, so calls share no state and need no set order. Both
 * find methods turn rows into objects through readActivity, which reads the same 31 columns that
 * insertActivity writes. Any failure, checked or not, comes back as a WorkflowException whose
 * message holds the cause's stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityDao {

	/**
	 * 读RecordSet的当前行的数据封装成一个ActivityVO
	 */
	protected ActivityVO readActivity(ResultSet rs) throws SQLException{
		// Reads only the row the ResultSet cursor is on now, so the caller must already have
		// called next() and got true. Each column is looked up by name, so renaming a column in
		// the table breaks this mapping even when the SELECT still succeeds.
		ActivityVO act = new ActivityVO();
		act.setPOID(rs.getString("POID"));// 活动的唯一标识
		act.setMPID(rs.getString("MPID"));// 活动的主版本实例ID
		act.setProcessPOID(rs.getString("ProcessPOID"));// 所属流程实例的唯一标识
		act.setNodeHandle(rs.getString("NodeHandle"));
		act.setPackageId(rs.getString("PackageId"));
		act.setTemplateId(rs.getString("TemplateId"));
		// For a NULL number column, getInt returns 0, so a NULL in MainVersion, Status or any
		// cursor column comes back as 0, not as a missing value.
		act.setMainVersion(rs.getInt("MainVersion"));
		act.setSubVersion(rs.getInt("SubVersion"));
		act.setNodeId(rs.getString("NodeId"));
		act.setNodeName(rs.getString("NodeName"));

		act.setNodeKind(rs.getInt("NodeKind"));
		
		act.setExecMode(rs.getInt("ExecMode"));
		act.setCallMode(rs.getInt("CallMode"));
		act.setLocalServerId(rs.getString("LocalServerId"));
		act.setRemoteServerId(rs.getString("RemoteServerId"));
		act.setStatus(rs.getInt("Status"));
		act.setFlag(rs.getInt("Flag"));// 新增记录时，初始化值设置为1
		act.setBackupStatus(rs.getString("BackupStatus"));
		act.setOverdue(rs.getInt("Overdue"));
		act.setPreActionCursor(rs.getInt("PreActionCursor"));
		act.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
		act.setTaskActionCursor(rs.getInt("TaskActionCursor"));
		act.setPostActionCursor(rs.getInt("PostActionCursor"));
		act.setValve(rs.getInt("Valve"));

		// temp is set back to null before each date column is read. Otherwise a NULL column would
		// take the date left from the column before it. For example, a row with a StartDatetime
		// and a NULL Deadline would get the start time as its deadline.
		Date temp = null;

		// 活动开始时间
		if (rs.getTimestamp("StartDatetime") != null)
			temp = new Date(rs.getTimestamp("StartDatetime").getTime());
		act.setStartDatetime(temp);// 节点开始时候

		// 节点期限
		temp = null;
		if (rs.getTimestamp("Deadline") != null)
			temp = new Date(rs.getTimestamp("Deadline").getTime());
		act.setDeadline(temp);// 节点到期时间

		// 节点完成时间
		temp = null;
		if (rs.getTimestamp("DoneDatetime") != null)
			temp = new Date(rs.getTimestamp("DoneDatetime").getTime());
		act.setDoneDatetime(temp); // 节点实际完成时间

		// getBoolean returns false for a NULL column, so a NULL flag reads the same as an explicit
		// false.
		act.setIsReversable(rs.getBoolean("IsReversable"));
		act.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		act.setHoleFlag(rs.getInt("HoleFlag"));
		act.setAssignExecType(rs.getInt("AssignExecType"));
		return act;
	}

	/**
	 * 创建新的activity
	 * 
	 * @param act
	 * @throws WorkflowException
	 */
	public void insertActivity(ActivityVO act) throws WorkflowException {
		// Writes one new row built from every persisted field of act, except that Flag is always
		// stored as 1. A null act, or a POID that breaks a table constraint, fails inside the try
		// and surfaces as a WorkflowException.
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			// The order of the column names is the order of the setter calls below. To add a
			// column, add its name, one more placeholder and its setter at the same position, or
			// the values shift into the wrong columns.
			sql = "insert into Wf_Activity("
					+ "POID,MPID,ProcessPOID,NodeHandle,PackageId,TemplateId,"
					+ "MainVersion,SubVersion,NodeId,NodeName,NodeKind,ExecMode,CallMode,LocalServerId,RemoteServerId,"
					+ "Status,Flag,BackupStatus,Overdue,PreActionCursor,TaskAssignActionCursor,TaskActionCursor,PostActionCursor,Valve,"
					+ "StartDatetime,Deadline,DoneDatetime,IsReversable,IsAssertBackable,HoleFlag,AssignExecType) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// index starts at 0 and each call pre-increments it, so the first parameter gets
			// position 1, as JDBC needs. The position follows the line order, not a fixed number.
			int index = 0;
			stmt.setString(++index, act.getPOID());
			stmt.setString(++index, act.getMPID());
			stmt.setString(++index, act.getProcessPOID());
			stmt.setString(++index, act.getNodeHandle());
			stmt.setString(++index, act.getPackageId());
			stmt.setString(++index, act.getTemplateId());
			stmt.setInt(++index, act.getMainVersion());
			stmt.setInt(++index, act.getSubVersion());
			stmt.setString(++index, act.getNodeId());
			stmt.setString(++index, act.getNodeName());
			stmt.setInt(++index, act.getNodeKind());
			stmt.setInt(++index, act.getExecMode());
			stmt.setInt(++index, act.getCallMode());
			stmt.setString(++index, act.getLocalServerId());
			stmt.setString(++index, act.getRemoteServerId());
			stmt.setInt(++index, act.getStatus());
			// Flag is written as the constant 1, whatever act.getFlag() holds. Changing the flag
			// on the object before the insert has no effect on the stored row.
			stmt.setInt(++index, 1);
			stmt.setString(++index, act.getBackupStatus());
			stmt.setInt(++index, act.getOverdue());
			stmt.setInt(++index, act.getPreActionCursor());
			stmt.setInt(++index, act.getTaskAssignActionCursor());
			stmt.setInt(++index, act.getTaskActionCursor());
			stmt.setInt(++index, act.getPostActionCursor());
			stmt.setInt(++index, act.getValve());
			// A null date is bound as a null Timestamp, which stores NULL. A set date becomes a
			// Timestamp with the same millisecond value. Both branches move index forward by one,
			// which keeps the later positions right.
			if (act.getStartDatetime() == null)
				stmt.setTimestamp(++index, null);
			else
				stmt.setTimestamp(++index, new java.sql.Timestamp(act.getStartDatetime().getTime()));
			if (act.getDeadline() == null)
				stmt.setTimestamp(++index, null);
			else
				stmt.setTimestamp(++index, new java.sql.Timestamp(act.getDeadline().getTime()));
			if (act.getDoneDatetime() == null)
				stmt.setTimestamp(++index, null);
			else
				stmt.setTimestamp(++index, new java.sql.Timestamp(act.getDoneDatetime().getTime()));
			stmt.setBoolean(++index, act.isIsReversable());
			stmt.setBoolean(++index, act.isIsAssertBackable());
			stmt.setInt(++index, act.getHoleFlag());
			stmt.setInt(++index, act.getAssignExecType());
			// execute() returns whether a result set came back. For an INSERT that value has no
			// use, so it is ignored.
			stmt.execute();
		} catch (Exception e) {
			// The whole cause, stack trace included, is folded into the message text, so the
			// caller gets one WorkflowException type for SQL, driver and null-pointer failures
			// alike.
			throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released. Each step has its own try
			// with an empty catch, so a failing close still lets the connection go back and does
			// not hide the exception from the try block.
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新记录的Status值
	 * 
	 * @param activityPOID
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String activityPOID, int status) throws WorkflowException {
		// Sets Status on the row whose POID matches. If no row matches, the update count is 0 and
		// the method returns normally, so a wrong POID goes unnoticed.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setString(2, activityPOID);
			// The returned row count is thrown away. A caller that needs to know whether the row
			// existed has to check with findActivity.
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新overdue字段
	 * 
	 * @param activityPOID
	 * @param overdue
	 * @throws WorkflowException
	 */
	public void updateOverdue(String activityPOID, int overdue) throws WorkflowException {
		// Writes only the Overdue column for one POID and leaves every other column of the row as
		// it is.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, overdue);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param preActionCursor
	 * @throws WorkflowException
	 */
	public void updatePreActionCursor(String activityPOID, int preActionCursor) throws WorkflowException {
		// Stores the new PreActionCursor value as given. There is no range check, so a negative
		// number is written as is.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set PreActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, preActionCursor);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param taskAssignActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskAssignActionCursor(String activityPOID, int taskAssignActionCursor) throws WorkflowException {
		// Replaces TaskAssignActionCursor for one activity with a single-column UPDATE keyed on
		// POID.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set TaskAssignActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, taskAssignActionCursor);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param taskActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskActionCursor(String activityPOID, int taskActionCursor) throws WorkflowException {
		// Replaces TaskActionCursor for one activity. The other three cursor columns are left
		// untouched.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set TaskActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, taskActionCursor);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param postActionCursor
	 * @throws WorkflowException
	 */
	public void updatePostActionCursor(String activityPOID, int postActionCursor) throws WorkflowException {
		// Replaces PostActionCursor for one activity, in the same way as the other single-cursor
		// setters.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set PostActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, postActionCursor);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param taskAssignActionCursor
	 * @param taskActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskAssignAndTaskActionCursors(String activityPOID, int taskAssignActionCursor, int taskActionCursor)
			throws WorkflowException {
		// Both cursors change in one UPDATE statement. Calling the two single-column setters one
		// after the other would take two connections, and another reader could see one cursor
		// moved and the other not.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The column order in SET must match the parameter positions 1 and 2, and POID stays
			// last at position 3.
			String sql = "update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, taskAssignActionCursor);
			stmt.setInt(2, taskActionCursor);
			stmt.setString(3, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param preActionCursor
	 * @param taskActionCursor
	 * @param postActionCursor
	 * @throws WorkflowException
	 */
	public void updatePreTaskAndPostActionCursors(String activityPOID, int preActionCursor, int taskActionCursor,
			int postActionCursor) throws WorkflowException {
		// The pre, task and post cursors are written together in one statement.
		// TaskAssignActionCursor is not part of this update and keeps its stored value.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, preActionCursor);
			stmt.setInt(2, taskActionCursor);
			stmt.setInt(3, postActionCursor);
			stmt.setString(4, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param valve
	 * @throws WorkflowException
	 */
	public void updateValve(String activityPOID, int valve) throws WorkflowException {
		// Writes the Valve integer for one POID. Nothing here checks what was stored before.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Valve=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, valve);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * @param activityPOID
	 * @param status
	 * @param deadline
	 * @throws WorkflowException
	 */
	public void updateStatusAndDeadline(String activityPOID, int status, Date deadline) throws WorkflowException {
		// Status and Deadline are written in one statement. A null deadline stores NULL in
		// Deadline and so clears any deadline already set.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, Deadline=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			// Here the null check uses deadline directly, because this method gets a Date argument
			// rather than a value object.
			if (deadline == null)
				stmt.setTimestamp(2, null);
			else
				stmt.setTimestamp(2, new java.sql.Timestamp(deadline.getTime()));
			stmt.setString(3, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param backup
	 * @throws WorkflowException
	 */
	public void updateStatusAndBackupStatus(String activityPOID, int status, String backup)
			throws WorkflowException {
		// The backup value is bound with setString as given, together with the new Status, in one
		// UPDATE on the matching POID.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setString(2, backup);
			stmt.setString(3, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param taskAssignActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusAndTaskAssignActionCursor(String activityPOID, int status, int taskAssignActionCursor)
			throws WorkflowException {
		// Status and TaskAssignActionCursor change together in one statement. The other cursors
		// and the Valve column are not touched.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setInt(2, taskAssignActionCursor);
			stmt.setString(3, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param taskAssignActionCursor
	 * @param taskActionCursor
	 * @param valve
	 * @throws WorkflowException
	 */
	public void updateStatusTaskAssignTaskActionAndValve(String activityPOID, int status, int taskAssignActionCursor,
			int taskActionCursor, int valve) throws WorkflowException {
		// Four columns change in one statement: Status, the task-assign and task cursors, and
		// Valve. Positions 1 to 4 follow the SET list and POID is bound last at 5.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setInt(2, taskAssignActionCursor);
			stmt.setInt(3, taskActionCursor);
			stmt.setInt(4, valve);
			stmt.setString(5, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param flag
	 * @throws WorkflowException
	 */
	public void updateHoleFlag(String activityPOID, int flag) throws WorkflowException {
		// Although the parameter is named flag, this writes HoleFlag, not the Flag column. The
		// Flag column has no setter in this class and is only set to 1 on insert.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set HoleFlag=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, flag);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param flag
	 * @throws WorkflowException
	 */
	public void updateIsAssertBackable(String activityPOID, boolean flag) throws WorkflowException {
		// The boolean is bound with setBoolean, so the stored value is whatever the driver maps
		// true and false to for this column's type.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set IsAssertBackable=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setBoolean(1, flag);
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param doneDate
	 * @throws WorkflowException
	 */
	public void updateDoneDatetime(String activityPOID, Date doneDate) throws WorkflowException {
		// Sets or clears DoneDatetime alone. A null doneDate stores NULL, and any other value is
		// converted to a Timestamp with the same milliseconds.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			if (doneDate == null)
				stmt.setTimestamp(1, null);
			else
				stmt.setTimestamp(1, new java.sql.Timestamp(doneDate.getTime()));
			stmt.setString(2, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/*
	* 更新 
	*/
	public void updateStatusAndDoneDatetime(String activityPOID, int status, Date doneDate) throws WorkflowException {
		// Status and DoneDatetime are written in one statement, so a caller that marks an activity
		// finished records the state and the finish time together.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (doneDate == null)
				stmt.setTimestamp(2, null);
			else
				stmt.setTimestamp(2, new java.sql.Timestamp(doneDate.getTime()));
			stmt.setString(3, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param doneDate
	 * @param preActionCursor
	 * @param taskActionCursor
	 * @param postActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusDoneDatetimeAndCursors(String activityPOID, int status, Date doneDate, int preActionCursor,
			int taskActionCursor, int postActionCursor) throws WorkflowException {
		// Five columns go in one UPDATE: Status, DoneDatetime and the pre, task and post cursors.
		// TaskAssignActionCursor and Valve keep their stored values.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			// Position 2 is the date slot, whether it gets a value or NULL. The cursor positions
			// that follow (3 to 5) are the same either way.
			if (doneDate == null)
				stmt.setTimestamp(2, null);
			else
				stmt.setTimestamp(2, new java.sql.Timestamp(doneDate.getTime()));
			stmt.setInt(3, preActionCursor);
			stmt.setInt(4, taskActionCursor);
			stmt.setInt(5, postActionCursor);
			stmt.setString(6, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param valve
	 * @param doneDate
	 * @param preActionCursor
	 * @param taskActionCursor
	 * @param postActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusValveDoneDatetimeAndCursors(String activityPOID, int status, int valve, Date doneDate,
			int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		// Like updateStatusDoneDatetimeAndCursors but also sets Valve. That moves the date to
		// position 3 and the cursors to 4 to 6.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setInt(2, valve);
			if (doneDate == null)
				stmt.setTimestamp(3, null);
			else
				stmt.setTimestamp(3, new java.sql.Timestamp(doneDate.getTime()));
			stmt.setInt(4, preActionCursor);
			stmt.setInt(5, taskActionCursor);
			stmt.setInt(6, postActionCursor);
			stmt.setString(7, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param activityPOID
	 * @param status
	 * @param valve
	 * @param doneDate
	 * @param taskAssignActionCursor
	 * @param taskActionCursor
	 * @param postActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusValveDoneDatetimeAssignAndCursors(String activityPOID, int status, int valve, Date doneDate,
			int taskAssignActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		// Like the method above, but writes TaskAssignActionCursor in place of PreActionCursor, so
		// PreActionCursor keeps its stored value.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setInt(2, valve);
			if (doneDate == null)
				stmt.setTimestamp(3, null);
			else
				stmt.setTimestamp(3, new java.sql.Timestamp(doneDate.getTime()));
			stmt.setInt(4, taskAssignActionCursor);
			stmt.setInt(5, taskActionCursor);
			stmt.setInt(6, postActionCursor);
			stmt.setString(7, activityPOID);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除活动记录 有条件删除
	 * 
	 * @param condition
	 */
	public void deleteWhere(String condition) throws WorkflowException {
		// Deletes every row that matches the given SQL predicate, which the caller writes without
		// the WHERE keyword, for example "ProcessPOID = 'x'".
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_Activity ";
			// With a null or empty condition no WHERE clause is added, so the statement removes
			// all rows in Wf_Activity.
			if (condition != null && condition.length() > 0) {
				// The condition text is pasted into the SQL as is and no parameters are bound.
				// Quoting and escaping are left to the caller, so a malformed predicate fails at
				// execution and comes back as a WorkflowException.
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 指定一个POID删除一个ACTIVITY记录
	 * 
	 * @param actPoid
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String actPoid) throws WorkflowException {
		// Deletes the row whose POID equals actPoid. The POID is bound as a parameter, not
		// concatenated. No match is not an error and deletes nothing.
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_Activity where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, actPoid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按条件查询活动记录，条件为空时查询全部
	 * 
	 * @param condition
	 * @return ActivityVO列表
	 */
	public List findActivities(String condition) throws WorkflowException {
		// Returns the matching rows as a raw List of ActivityVO built by readActivity. The
		// condition follows the same rules as in deleteWhere: its text is added as is after WHERE,
		// and null or empty selects every row.
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			// "select *" makes the driver return all columns. readActivity picks out the ones it
			// needs by name, so extra columns in the table do no harm.
			sql = "select * from Wf_Activity    ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// The rows are read in the order the database returns them. No ORDER BY is added, so
			// that order is not fixed.
			while (rs.next()) {
				list.add(readActivity(rs));
			}
		} catch (Exception e) {
			// When any row fails to map, the rows already collected are dropped and only the
			// exception reaches the caller, not a partial list.
			throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then the statement, then the connection, each in its
			// own try, so a failure at one step does not skip the later ones.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
		// When no row matches, the list is empty, not null, so callers can loop over it without a
		// null check.
		return list;
	}

	/**
	 * 根据POID查找指定的一条活动记录
	 * 
	 * @param actPoid
	 * @return 返回查找到的ActivityVO实例
	 */
	public ActivityVO findActivity(String actPoid) throws WorkflowException {
		// Looks up one activity by POID with a bound parameter. It returns null when no row
		// matches, so callers must check for null before using the result.
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		ResultSet rs = null;
		ActivityVO act = null;
		try {
			sql = "select * from Wf_Activity    where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, actPoid);
			rs = stmt.executeQuery();
			// Only the first row is read. If more than one row shares a POID, the rest are
			// ignored, and which one comes first depends on the database.
			if (rs.next()) {
				act = readActivity(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
		// act is still null here when no row matched, and it holds the mapped object otherwise.
		return act;
	}

}
