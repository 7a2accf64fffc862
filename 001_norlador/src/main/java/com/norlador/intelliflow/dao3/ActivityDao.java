/*
 * Reads and writes rows of the Wf_Activity table as ActivityVO objects through plain JDBC.
 * insertActivity binds the columns of a new row, each update method rewrites one fixed set of
 * columns on the row whose POID matches, the delete methods remove rows, and both query methods
 * turn result rows into value objects through mapActivity. Every public method takes its own
 * connection from DBConnection, runs exactly one statement, and hands the connection to
 * DBConnection.releaseConnection in a finally block. No state is kept between calls, so the
 * methods have no required call order. Any failure, including a null argument, is rethrown as
 * WorkflowException with a message naming the Wf_Activity table plus the text from
 * ExceptionMsgUtil.getStacktrace.
 */
package com.norlador.intelliflow.dao3;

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

/**
 * Holds no fields, so separate instances behave identically and one instance can be shared between
 * callers.
 */
public class ActivityDao {
	
	/**
	 * Copies the row rs currently points at into a new ActivityVO, reading each column by name so
	 * the select * queries work whatever the column order is. The caller must already have moved
	 * rs onto a row with next(). getInt and getBoolean return 0 and false for a SQL NULL, so a
	 * NULL cursor, status or flag column comes back as 0 or false. getString keeps NULL as null.
	 */
	protected ActivityVO mapActivity(ResultSet rs) throws SQLException {
		ActivityVO activity = new ActivityVO();
		
		activity.setPOID(rs.getString("POID"));
		activity.setMPID(rs.getString("MPID"));
		activity.setProcessPOID(rs.getString("ProcessPOID"));
		activity.setNodeHandle(rs.getString("NodeHandle"));
		activity.setPackageId(rs.getString("PackageId"));
		activity.setTemplateId(rs.getString("TemplateId"));
		activity.setMainVersion(rs.getInt("MainVersion"));
		activity.setSubVersion(rs.getInt("SubVersion"));
		activity.setNodeId(rs.getString("NodeId"));
		activity.setNodeName(rs.getString("NodeName"));
		activity.setNodeKind(rs.getInt("NodeKind"));
		activity.setExecMode(rs.getInt("ExecMode"));
		activity.setCallMode(rs.getInt("CallMode"));
		activity.setLocalServerId(rs.getString("LocalServerId"));
		activity.setRemoteServerId(rs.getString("RemoteServerId"));
		activity.setStatus(rs.getInt("Status"));
		
		// Flag is read back as stored, but insertActivity ignores the value object's flag and
		// writes 1, so a freshly inserted row maps back with flag 1.
		activity.setFlag(rs.getInt("Flag"));
		activity.setBackupStatus(rs.getString("BackupStatus"));
		activity.setOverdue(rs.getInt("Overdue"));
		activity.setPreActionCursor(rs.getInt("PreActionCursor"));
		activity.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
		activity.setTaskActionCursor(rs.getInt("TaskActionCursor"));
		activity.setPostActionCursor(rs.getInt("PostActionCursor"));
		activity.setValve(rs.getInt("Valve"));
		
		// The three datetime columns share one local Timestamp. A NULL column leaves the Date
		// null; otherwise the millisecond value becomes a plain java.util.Date, so the value
		// object never holds a java.sql.Timestamp.
		Timestamp t = null;		
		Date startDatetime = null;
		t = rs.getTimestamp("StartDatetime");
		if (t != null) {
			startDatetime = new Date(t.getTime());
		}
		activity.setStartDatetime(startDatetime);
		
		Date deadline = null;
		t = rs.getTimestamp("Deadline");
		if (t != null) {
			deadline = new Date(t.getTime());
		}
		activity.setDeadline(deadline);
		
		Date doneDatetime = null;
		t = rs.getTimestamp("DoneDatetime");
		if (t != null) {
			doneDatetime = new Date(t.getTime());
		}
		activity.setDoneDatetime(doneDatetime);
		
		// The boolean columns must hold something the driver can convert with getBoolean, such as
		// a bit or a 0/1 number.
		activity.setIsReversable(rs.getBoolean("IsReversable"));
		activity.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		activity.setHoleFlag(rs.getInt("HoleFlag"));
		activity.setAssignExecType(rs.getInt("AssignExecType"));
		
		return activity;
	}
	
	/**
	 * Inserts one new row from the fields of activity, except Flag, which is fixed at 1. The
	 * column list, the placeholder groups and the setter calls below must stay in the same order
	 * and count. Adding a column means extending all three together; otherwise the statement fails
	 * or values land in the wrong columns. A null activity or any database error reaches the
	 * caller as WorkflowException.
	 */
	public void insertActivity(ActivityVO activity) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try {
			// There are 31 column names, matched by 31 placeholders written in groups of 10, 10
			// and 11.
			String sql = "insert into Wf_Activity (" +
					"POID," +
					"MPID," +
					"ProcessPOID," +
					"NodeHandle," +
					"PackageId," +
					"TemplateId," +
					"MainVersion," +
					"SubVersion," +
					"NodeId," +
					"NodeName," +
					"NodeKind," +
					"ExecMode," +
					"CallMode," +
					"LocalServerId," +
					"RemoteServerId," +
					"Status," +
					"Flag," +
					"BackupStatus," +
					"Overdue," +
					"PreActionCursor," +
					"TaskAssignActionCursor," +
					"TaskActionCursor," +
					"PostActionCursor," +
					"Valve," +
					"StartDatetime," +
					"Deadline," +
					"DoneDatetime," +
					"IsReversable," +
					"IsAssertBackable," +
					"HoleFlag," +
					"AssignExecType" +
					") values(" +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?,?" +
					")";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			
			// Pre-incrementing i gives the first bind index 1, as JDBC requires, and each later
			// bind the next index. After the last bind i is 31, which equals the placeholder
			// count. Moving a line here changes which value goes into which column.
			int i = 0;			
			pstmt.setString(++i, activity.getPOID());	
			pstmt.setString(++i, activity.getMPID());		
			pstmt.setString(++i, activity.getProcessPOID());
			pstmt.setString(++i, activity.getNodeHandle());
			pstmt.setString(++i, activity.getPackageId());
			pstmt.setString(++i, activity.getTemplateId());
			pstmt.setInt(++i, activity.getMainVersion());
			pstmt.setInt(++i, activity.getSubVersion());
			pstmt.setString(++i, activity.getNodeId());
			pstmt.setString(++i, activity.getNodeName());
			pstmt.setInt(++i, activity.getNodeKind());
			pstmt.setInt(++i, activity.getExecMode());
			pstmt.setInt(++i, activity.getCallMode());
			pstmt.setString(++i, activity.getLocalServerId());
			pstmt.setString(++i, activity.getRemoteServerId());
			pstmt.setInt(++i, activity.getStatus());
			
			// The seventeenth parameter, Flag, is bound to the constant 1 rather than to
			// activity.getFlag(), so every new row starts with Flag 1 whatever the value object
			// holds.
			pstmt.setInt(++i, 1);
			pstmt.setString(++i, activity.getBackupStatus());
			pstmt.setInt(++i, activity.getOverdue());
			pstmt.setInt(++i, activity.getPreActionCursor());
			pstmt.setInt(++i, activity.getTaskAssignActionCursor());
			pstmt.setInt(++i, activity.getTaskActionCursor());
			pstmt.setInt(++i, activity.getPostActionCursor());
			pstmt.setInt(++i, activity.getValve());
			
			// A null date is bound as a SQL NULL. A non-null date is wrapped in a Timestamp with
			// the same millisecond value, because setTimestamp takes java.sql.Timestamp. The same
			// pattern follows for Deadline and DoneDatetime.
			if (activity.getStartDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(activity.getStartDatetime().getTime()));
			}
			
			if (activity.getDeadline() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(activity.getDeadline().getTime()));
			}
			
			if (activity.getDoneDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(activity.getDoneDatetime().getTime()));
			}
			
			pstmt.setBoolean(++i, activity.isIsReversable());
			pstmt.setBoolean(++i, activity.isIsAssertBackable());
			pstmt.setInt(++i, activity.getHoleFlag());
			pstmt.setInt(++i, activity.getAssignExecType());
			
			// The boolean returned by execute() is ignored, so the insert counts as successful
			// unless it throws.
			pstmt.execute();
		} catch (Exception e) {
			// Catching Exception rather than only SQLException also wraps runtime errors, such as
			// the NullPointerException from a null activity, so callers see only WorkflowException
			// here.
			throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement and the connection are closed in separate try blocks, so a failing
			// statement close still lets the connection go back through releaseConnection. Errors
			// from either close are discarded and never replace the exception already thrown from
			// the catch block.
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
	 * Sets Status on the row whose POID matches. The row count from executeUpdate is ignored, so
	 * an unknown POID, or a null one, which never equals anything in SQL, changes nothing and
	 * still returns normally. Every update method below follows this pattern: one connection, one
	 * parameterized UPDATE keyed by POID, and the same cleanup.
	 */
	public void updateStatus(String POID, int status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));			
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
	 * Writes Overdue exactly as given, with no range check and no read of the old value.
	 */
	public void updateOverdue(String POID, int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Overdue=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, overdue);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Overwrites PreActionCursor with the argument instead of incrementing it in SQL. Moving the
	 * cursor forward therefore needs a read, an add and this write. If two callers write the same
	 * POID, the one that writes last wins.
	 */
	public void updatePreActionCursor(String POID, int preActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set PreActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, preActionCursor);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Overwrites TaskAssignActionCursor with the argument. The capitalised parameter is bound at
	 * index 1 and POID at index 2, matching the order of the placeholders in the SQL text.
	 */
	public void updateTaskAssignActionCursor(String POID, int TaskAssignActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set TaskAssignActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, TaskAssignActionCursor);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Overwrites TaskActionCursor with the argument. No other cursor or column changes.
	 */
	public void updateTaskActionCursor(String POID, int taskActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set TaskActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, taskActionCursor);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Overwrites PostActionCursor with the argument. No other cursor or column changes.
	 */
	public void updatePostActionCursor(String POID, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set PostActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, postActionCursor);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Sets TaskAssignActionCursor and TaskActionCursor in one UPDATE. The pair changes in a single
	 * statement on one connection, instead of two calls to the single-column methods that would
	 * each take their own connection.
	 */
	public void updateTaskAssignActionAndTaskActionCursors(String POID, int TaskAssignActionCursor, int TaskActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, TaskAssignActionCursor);
			pstmt.setInt(2, TaskActionCursor);
			pstmt.setString(3, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * The parameter actionCursor is written to the TaskActionCursor column. Bind indexes 1 to 4
	 * must follow the column order in the SQL text: Pre, Task, Post, then POID.
	 */
	public void updatePreTaskAndPostActionCursors(String POID, int preActionCursor, int actionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, preActionCursor);
			pstmt.setInt(2, actionCursor);
			pstmt.setInt(3, postActionCursor);
			pstmt.setString(4, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Overwrites Valve with the given integer for one activity. Nothing else in the row changes.
	 */
	public void updateValve(String POID, int valve) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Valve=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, valve);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Writes Status and Deadline together. A null deadline clears the Deadline column to NULL
	 * instead of keeping the old value, so a caller that wants to change only Status must use
	 * updateStatus.
	 */
	public void updateStatusAndDeadline(String POID, int status, Date deadline) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, Deadline=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);		
			
			if (deadline == null) {
				pstmt.setTimestamp(2, null);	
			} else {
				pstmt.setTimestamp(2, new Timestamp(deadline.getTime()));	
			}
			
			pstmt.setString(3, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * backupStatus is bound with setString, so a null argument stores NULL in BackupStatus instead
	 * of leaving it unchanged.
	 */
	public void updateStatusAndBackupStatus(String POID, int status, String backupStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, BackupStatus=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setString(2, backupStatus);
			pstmt.setString(3, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Updates Status and TaskAssignActionCursor in one statement, binding status, then the cursor,
	 * then POID, in placeholder order.
	 */
	public void updateStatusAndTaskAssignActionCursor(String POID, int status, int TaskAssignActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setInt(2, TaskAssignActionCursor);
			pstmt.setString(3, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Writes four columns at once. Bind indexes run Status 1, TaskAssignActionCursor 2,
	 * TaskActionCursor 3, Valve 4 and POID 5, matching the SQL text, so the parameter order here
	 * must match it too.
	 */
	public void updateStatusTaskAssignTaskActionAndValve(String POID, int status, int TaskAssignActionCursor, int TaskActionCursor, int valve) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setInt(2, TaskAssignActionCursor);
			pstmt.setInt(3, TaskActionCursor);
			pstmt.setInt(4, valve);
			pstmt.setString(5, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Overwrites HoleFlag with the given integer, with no check on the value.
	 */
	public void updateHoleFlag(String POID, int holeFlag) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set HoleFlag=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, holeFlag);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Stores the boolean through setBoolean. The driver converts it to whatever type the
	 * IsAssertBackable column uses, the same way insertActivity stores it.
	 */
	public void updateIsAssertBackable(String POID, boolean isAssertBackable) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set IsAssertBackable=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));					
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
	 * Sets DoneDatetime alone. A null argument clears the column to NULL; otherwise the Date is
	 * sent as a Timestamp with the same milliseconds.
	 */
	public void updateDoneDatetime(String POID, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set DoneDatetime=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			if (doneDatetime == null) {
				pstmt.setTimestamp(1, null);
			} else {
				pstmt.setTimestamp(1, new Timestamp(doneDatetime.getTime()));
			}			
			pstmt.setString(2, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Writes Status and DoneDatetime in one statement. A null doneDatetime clears the column, so
	 * this cannot change the status while keeping an earlier completion time.
	 */
	public void updateStatusAndDoneDatetime(String POID, int status, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}		
			pstmt.setString(3, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Writes Status, DoneDatetime, PreActionCursor, TaskActionCursor (from actionCursor) and
	 * PostActionCursor in one statement. TaskAssignActionCursor and Valve are left as they were.
	 */
	public void updateStatusDoneDatetimeAndCursors(String POID, int status, Date doneDatetime, int preActionCursor, int actionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}			
			pstmt.setInt(3, preActionCursor);
			pstmt.setInt(4, actionCursor);
			pstmt.setInt(5, postActionCursor);
			pstmt.setString(6, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Same as updateStatusDoneDatetimeAndCursors plus Valve at index 2. Every later bind shifts by
	 * one: DoneDatetime is 3, the cursors are 4 to 6 and POID is 7.
	 */
	public void updateStatusValveDoneDatetimeAndCursors(String POID, int status, int valve, Date doneDatetime, int preActionCursor, int actionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setInt(2, valve);
			
			if (doneDatetime == null) {
				pstmt.setTimestamp(3, null);
			} else {
				pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			}			
			pstmt.setInt(4, preActionCursor);
			pstmt.setInt(5, actionCursor);
			pstmt.setInt(6, postActionCursor);
			pstmt.setString(7, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Differs from updateStatusValveDoneDatetimeAndCursors only in writing TaskAssignActionCursor
	 * (from assignCursor) instead of PreActionCursor. PreActionCursor keeps its stored value,
	 * while taskCursor and postCursor go to TaskActionCursor and PostActionCursor.
	 */
	public void updateStatusValveDoneDatetimeAssignTaskAndPostCursors(String POID, int status, int valve, Date doneDatetime, int assignCursor, int taskCursor, int postCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		
		try {
			String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, status);
			pstmt.setInt(2, valve);
			
			if (doneDatetime == null) {
				pstmt.setTimestamp(3, null);
			} else {
				pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			}			
			pstmt.setInt(4, assignCursor);
			pstmt.setInt(5, taskCursor);
			pstmt.setInt(6, postCursor);
			pstmt.setString(7, POID);
			
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Deletes every row matching whereClause. The text is appended verbatim after " where " rather
	 * than bound as a parameter, so it must be a complete SQL condition with its literals already
	 * quoted. For example, ProcessPOID='P1' yields "delete from Wf_Activity  where
	 * ProcessPOID='P1'"; the doubled space is harmless. A null or empty whereClause adds no
	 * condition and deletes all rows.
	 */
	public void deleteActivities(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;	
		
		try {
			String sql = "delete from Wf_Activity ";
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
		
			// A plain Statement is used because the SQL text has no placeholders to bind.
			conn = DBConnection.getConnection();	
			stmt = conn.createStatement();
			
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
	 * Deletes the single row whose POID matches, bound as a parameter. A POID with no matching row
	 * deletes nothing and raises no error.
	 */
	public void deleteActivity(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;	
		
		try {
			String sql = "delete from Wf_Activity where POID = ? ";			
		
			conn = DBConnection.getConnection();	
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));		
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
	 * Loads every row matching whereClause, which is appended verbatim under the same rules as
	 * deleteActivities. A null or empty clause returns the whole table. With no ORDER BY, rows
	 * arrive in whatever order the database returns them. The raw List holds only ActivityVO
	 * objects built by mapActivity.
	 */
	public List queryActivities(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;	
		ResultSet rs = null;
		// The list is created before the query, so a query that matches nothing returns an empty
		// list rather than null. A failure throws instead of returning a partial list.
		List activities = new ArrayList();
		
		try {
			String sql = "select * from Wf_Activity ";
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
		
			conn = DBConnection.getConnection();	
			stmt = conn.createStatement();			
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				activities.add(mapActivity(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
		} finally {
			// The result set is closed first, then the statement, then the connection, which is
			// the reverse of the order they were opened. Each close sits in its own try block, so
			// one failure does not skip the rest.
			try {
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
		
		return activities;
	}
	
	/**
	 * Loads the one row whose POID matches and returns null when none does. If several rows share
	 * the POID, only the first row the database returns is mapped.
	 */
	public ActivityVO queryActivity(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;	
		ResultSet rs = null;
		ActivityVO activity = null;
		
		try {
			String sql = "select * from Wf_Activity where POID = ? ";			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			
			rs = pstmt.executeQuery();
			// The if, instead of a loop, is why any rows after the first are never read.
			if (rs.next()) {
				activity = mapActivity(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));	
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
		
		return activity;
	}
}
