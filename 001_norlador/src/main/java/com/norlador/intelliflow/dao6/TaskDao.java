/*
 * Maps rows of the Wf_Task table to and from TaskVO objects over plain JDBC. Every method takes
 * its own connection from DBConnection, runs one statement, and hands the connection back through
 * DBConnection.releaseConnection in a finally block. No state is held between calls, and no two
 * calls share a connection inside this class. Writes are keyed by POID: insertTask adds a full
 * row, each update method overwrites a fixed set of columns, and the delete methods remove rows by
 * POID or by a caller-built clause. Reads go through queryList and queryByPoid, which turn each
 * result row into a TaskVO with mapRow, and every failure leaves as a WorkflowException carrying
 * the stack trace text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.ConfigInfo;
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
 * Data access for Wf_Task that overrides RowMapper.mapRow, so both query methods share one
 * row-to-object conversion. It declares no fields of its own; everything a call needs lives in
 * that call's local variables.
 */
public class TaskDao extends RowMapper {

	/**
	 * Builds one TaskVO from the row the cursor is on, reading every column by label, so the query
	 * must return all of these columns; both queries here use select *. The caller must already
	 * have called rs.next(), and this method never moves the cursor.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TaskVO vo = new TaskVO();
		vo.setPOID(rs.getString("POID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setActivityPOID(rs.getString("ActivityPOID"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setNodeName(rs.getString("NodeName"));
		// Integer columns go through getInt, which returns 0 for SQL NULL, so a NULL NodeKind,
		// Priority, Status and so on reads back as 0 and cannot be told apart from a stored 0.
		vo.setNodeKind(rs.getInt("NodeKind"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setPackageName(rs.getString("PackageName"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setOwnerServerId(rs.getString("OwnerServerId"));
		vo.setCreateMode(rs.getInt("CreateMode"));
		vo.setTriggerSource(rs.getString("TriggerSource"));
		vo.setSubject(rs.getString("Subject"));
		vo.setAssignMode(rs.getInt("AssignMode"));
		vo.setAssignTargetId(rs.getString("AssignTargetId"));
		vo.setAssignTargetType(rs.getInt("AssignTargetType"));
		vo.setAssignTargetRandom(rs.getInt("AssignTargetRandom"));
		vo.setOwnerId(rs.getString("OwnerId"));
		vo.setOwnerName(rs.getString("OwnerName"));
		vo.setOwnerPositionId(rs.getString("OwnerPositionId"));
		vo.setOwnerUnitId(rs.getString("OwnerUnitId"));
		vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
		vo.setOwnerGroupId(rs.getString("OwnerGroupId"));
		vo.setExecutorId(rs.getString("ExecutorId"));
		vo.setExecutorName(rs.getString("ExecutorName"));
		vo.setExecutorPositionId(rs.getString("ExecutorPositionId"));
		vo.setPriority(rs.getInt("Priority"));
		vo.setWeight(rs.getInt("Weight"));
		vo.setStatus(rs.getInt("Status"));
		vo.setFlag(rs.getInt("Flag"));
		vo.setBackupStatus(rs.getString("BackupStatus"));
		vo.setOverdue(rs.getInt("Overdue"));
		// getBoolean likewise yields false when IsAssertBackable is NULL.
		vo.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		
		// Each timestamp column is read twice, once to test for NULL and once to convert. A NULL
		// stays a null Date; otherwise the millisecond value goes into a new java.util.Date, so
		// callers receive plain Date objects rather than java.sql.Timestamp.
		Date createdDatetime = null;
		if(rs.getTimestamp("CreatedDatetime") != null) {
			createdDatetime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		vo.setCreatedDatetime(createdDatetime);
		
		Date startDatetime = null;
		if(rs.getTimestamp("StartDatetime") != null) {
			startDatetime = new Date(rs.getTimestamp("StartDatetime").getTime());
		}
		vo.setStartDatetime(startDatetime);
		
		Date deadline = null;
		if(rs.getTimestamp("Deadline") != null) {
			deadline = new Date(rs.getTimestamp("Deadline").getTime());
		}
		vo.setDeadline(deadline);
		
		Date doneDatetime = null;
		if(rs.getTimestamp("DoneDatetime") != null) {
			doneDatetime = new Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		vo.setDoneDatetime(doneDatetime);
		
		vo.setMemo(rs.getString("Memo"));
		vo.setRejectMemo(rs.getString("RejectMemo"));
		// TaskSequence and TaskKind follow the same getInt rule, so NULL reads as 0.
		vo.setTaskSequence(rs.getInt("TaskSequence"));
		vo.setTaskKind(rs.getInt("TaskKind"));
		vo.setOriginalTaskPOID(rs.getString("OriginalTaskPOID"));
		
		// The eight extension strings are passed through as read, null when the column is NULL.
		vo.setUserExtString1(rs.getString("UserExtString1"));
		vo.setUserExtString2(rs.getString("UserExtString2"));
		vo.setUserExtString3(rs.getString("UserExtString3"));
		vo.setUserExtString4(rs.getString("UserExtString4"));
		vo.setUserExtString5(rs.getString("UserExtString5"));
		vo.setUserExtString6(rs.getString("UserExtString6"));
		vo.setUserExtString7(rs.getString("UserExtString7"));
		vo.setUserExtString8(rs.getString("UserExtString8"));
		return vo;
	}
	
	/**
	 * 插入task对象
	 * 
	 * @param vo task对象
	 */
	public void insertTask(TaskVO vo) throws WorkflowException {
		// vo must not be null: a null vo throws NullPointerException at the first getter, and the
		// catch below turns that into a WorkflowException. A duplicate POID or any other
		// constraint error from the database is reported the same way.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// The column list and the placeholder groups must stay in step. Both hold 54 entries,
			// grouped 8,7,6,6,5,8,5,3,4,2. Adding a column means adding its name here, a "?" below
			// and a setter at the same position further down.
			String sql = "insert into Wf_Task("
				+ "POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,"
				+ "PackageName,TemplateId,TemplateName,MainVersion,SubVersion,OwnerServerId,CreateMode,"
				+ "TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,AssignTargetRandom,"
				+ "OwnerId,OwnerName,OwnerPositionId,OwnerUnitId,OwnerOrgId,OwnerGroupId,"
				+ "ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,"
				+ "Status,Flag,BackupStatus,Overdue,IsAssertBackable,CreatedDatetime,StartDatetime,Deadline,"
				+ "DoneDatetime,Memo,RejectMemo,TaskSequence,TaskKind,"
				+ "OriginalTaskPOID,UserExtString1,UserExtString2,"
				+ "UserExtString3,UserExtString4,UserExtString5,UserExtString6,"
				+ "UserExtString7,UserExtString8"
				+ ") values("
				+ "?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,"
				+ "?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,"
				+ "?,?,?,"
				+ "?,?,?,?,"
				+ "?,?"
				+ ")";

			// The connection is taken only after the SQL text is built. If getConnection throws,
			// conn stays null and the finally block skips the release.
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			// index counts placeholders from 1, as JDBC requires, and each setter is preceded by
			// index++, so the Nth setter binds the Nth column. Tracing it: POID is 1,
			// AssignTargetType 20, AssignTargetRandom 21, Weight 32, Status 33, Flag 34, and
			// UserExtString8 ends at 54. Moving or dropping a single setter shifts every later
			// binding by one column.
			int index = 0;

			index ++;
			pstmt.setString(index, vo.getPOID());
			index ++;
			pstmt.setString(index, vo.getProcessPOID());
			index ++;
			pstmt.setString(index, vo.getMPID());
			index ++;
			pstmt.setString(index, vo.getActivityPOID());
			index ++;
			pstmt.setString(index, vo.getNodeId());
			index ++;
			pstmt.setString(index, vo.getNodeName());
			index ++;
			pstmt.setInt(index, vo.getNodeKind());
			index ++;
			pstmt.setString(index, vo.getPackageId());
			index ++;
			pstmt.setString(index, vo.getPackageName());
			index ++;
			pstmt.setString(index, vo.getTemplateId());
			index ++;
			pstmt.setString(index, vo.getTemplateName());
			index ++;
			pstmt.setInt(index, vo.getMainVersion());
			index ++;
			pstmt.setInt(index, vo.getSubVersion());
			index ++;
			pstmt.setString(index, vo.getOwnerServerId());
			index ++;
			pstmt.setInt(index, vo.getCreateMode());
			index ++;
			pstmt.setString(index, vo.getTriggerSource());
			index ++;
			pstmt.setString(index, vo.getSubject());
			index ++;
			pstmt.setInt(index, vo.getAssignMode());
			index ++;
			pstmt.setString(index, vo.getAssignTargetId());
			index ++;
			pstmt.setInt(index, vo.getAssignTargetType());
			
			// AssignTargetRandom: a random slot below the concurrent count, except for target type 1
			if(vo.getAssignTargetType() != 1) {
				index ++;
				// The value lies in 0 to getConcurrentCount()-1 for a positive count, because
				// Math.random() is below 1 and the int cast truncates. Example: a count of 4 and a
				// random 0.73 give 2.92, stored as 2. A count of 0 always gives 0. On this path
				// the vo's own AssignTargetRandom is not read.
				pstmt.setInt(index, (int) (Math.random() * ConfigInfo.getConcurrentCount()));
			} else {
				index ++;
				// Target type 1 always stores 0, again without reading the vo's value.
				pstmt.setInt(index, 0);
			}
			
			index ++;
			pstmt.setString(index, vo.getOwnerId());
			index ++;
			pstmt.setString(index, vo.getOwnerName());
			index ++;
			pstmt.setString(index, vo.getOwnerPositionId());
			index ++;
			pstmt.setString(index, vo.getOwnerUnitId());
			index ++;
			pstmt.setString(index, vo.getOwnerOrgId());
			index ++;
			pstmt.setString(index, vo.getOwnerGroupId());
			index ++;
			pstmt.setString(index, vo.getExecutorId());
			index ++;
			pstmt.setString(index, vo.getExecutorName());
			index ++;
			pstmt.setString(index, vo.getExecutorPositionId());
			index ++;
			pstmt.setInt(index, vo.getPriority());
			index ++;
			pstmt.setInt(index, vo.getWeight());

			index ++;
			pstmt.setInt(index, vo.getStatus());
			index ++;
			// Flag is always inserted as 1, whatever vo holds for it.
			pstmt.setInt(index, 1);
			index ++;
			pstmt.setString(index, vo.getBackupStatus());
			index ++;
			pstmt.setInt(index, vo.getOverdue());
			index ++;
			pstmt.setBoolean(index, vo.isIsAssertBackable());
			
			// Each of the four dates binds SQL NULL when absent, or a Timestamp with the same
			// millisecond value when present. Both branches advance index exactly once, so the
			// count stays in step either way.
			if(vo.getCreatedDatetime() == null) {
				index ++;
				pstmt.setTimestamp(index, null);
			} else {
				index ++;
				pstmt.setTimestamp(index, new Timestamp(vo.getCreatedDatetime().getTime()));
			}
			
			if(vo.getStartDatetime() == null) {
				index ++;
				pstmt.setTimestamp(index, null);
			} else {
				index ++;
				pstmt.setTimestamp(index, new Timestamp(vo.getStartDatetime().getTime()));
			}
			
			if(vo.getDeadline() == null) {
				index ++;
				pstmt.setTimestamp(index, null);
			} else {
				index ++;
				pstmt.setTimestamp(index, new Timestamp(vo.getDeadline().getTime()));
			}
			
			if(vo.getDoneDatetime() == null) {
				index ++;
				pstmt.setTimestamp(index, null);
			} else {
				index ++;
				pstmt.setTimestamp(index, new Timestamp(vo.getDoneDatetime().getTime()));
			}

			index ++;
			pstmt.setString(index, vo.getMemo());
			index ++;
			pstmt.setString(index, vo.getRejectMemo());
			index ++;
			pstmt.setInt(index, vo.getTaskSequence());
			index ++;
			pstmt.setInt(index, vo.getTaskKind());
			index ++;
			pstmt.setString(index, vo.getOriginalTaskPOID());

			index ++;
			pstmt.setString(index, vo.getUserExtString1());
			index ++;
			pstmt.setString(index, vo.getUserExtString2());
			index ++;
			pstmt.setString(index, vo.getUserExtString3());
			index ++;
			pstmt.setString(index, vo.getUserExtString4());
			index ++;
			pstmt.setString(index, vo.getUserExtString5());
			index ++;
			pstmt.setString(index, vo.getUserExtString6());
			index ++;
			pstmt.setString(index, vo.getUserExtString7());
			index ++;
			pstmt.setString(index, vo.getUserExtString8());

			// execute() is used here, and neither its result flag nor any row count is read.
			pstmt.execute();
		} catch (Exception e) {
			// Any exception, including one from getConnection or from a null vo, is rethrown as a
			// WorkflowException. Its message carries the full stack trace as text via
			// ExceptionMsgUtil.getStacktrace, and only that string is handed to the constructor.
			throw new WorkflowException(
				"Error when inserting task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released, and each step has its own
			// try with an empty catch. A failing close therefore neither skips the release nor
			// replaces the exception already thrown from the catch block.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			// The connection goes back through DBConnection.releaseConnection rather than
			// conn.close(), and every method in this class ends the same way.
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param createMode
	 */
	public void updateCreateMode(String poid, int createMode) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Overwrites only CreateMode on the row with this POID. An unknown POID updates zero
			// rows, and since the count from executeUpdate is ignored, the call still ends without
			// error; the same holds for every update method below.
			String sql = "update Wf_Task set CreateMode=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param createMode
	 * @param status
	 */
	public void updateCreateModeAndStatus(String poid, int createMode, int status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// CreateMode and Status change together in one statement on the same row.
			String sql = "update Wf_Task set CreateMode=?, Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setInt(2, status);
			pstmt.setString(3, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param createMode
	 * @param status
	 * @param doneDatetime
	 * @param executorId
	 * @param executorName
	 */
	public void updateStatusDoneExecutor(String poid, int createMode, int status, Date doneDatetime, String executorId, String executorName)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Sets CreateMode, Status, DoneDatetime and the executor pair in one statement. Bind
			// positions 1 to 6 follow the column order in this string, with POID last.
			String sql = "update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setInt(2, status);
			// A null doneDatetime writes SQL NULL, which clears any earlier completion time.
			if (doneDatetime == null) {
				pstmt.setTimestamp(3, null);
			} else {
				pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			}
			// executorId and executorName are bound as given, so a null clears the stored value.
			pstmt.setString(4, executorId);
			pstmt.setString(5, executorName);

			pstmt.setString(6, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 */
	public void updateStatus(String poid, int status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Only Status changes; timestamps, owner and executor columns keep their stored
			// values.
			String sql = "update Wf_Task set Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param memo
	 */
	public void updateMemo(String poid, String memo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Replaces the Memo text; a null memo writes NULL.
			String sql = "update Wf_Task set Memo=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, memo);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param overdue
	 */
	public void updateOverdue(String poid, int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Overdue is written as given, with no range check here.
			String sql = "update Wf_Task set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, overdue);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param backupStatus
	 */
	public void updateStatusBackupStatus(String poid, int status, String backupStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Status and BackupStatus are written together; BackupStatus is bound as a string
			// while Status is an int.
			String sql = "update Wf_Task set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setString(2, backupStatus);
			pstmt.setString(3, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 */
	public void updateStatusStartDatetime(String poid, int status, Date startDatetime)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Status and StartDatetime change together, and a null startDatetime clears the start
			// time.
			String sql = "update Wf_Task set Status=?, StartDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (startDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			pstmt.setString(3, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @param ownerId
	 * @param ownerName
	 */
	public void updateStatusStartOwner(String poid, int status, Date startDatetime, String ownerId,
		String ownerName) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Adds owner id and name to the status and start-time update. Null owner values are
			// bound as SQL NULL, so passing null clears the stored owner rather than keeping it.
			String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (startDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			if (ownerId == null) {
				pstmt.setString(3, null);
			} else {
				pstmt.setString(3, ownerId);
			}
			if (ownerName == null) {
				pstmt.setString(4, null);
			} else {
				pstmt.setString(4, ownerName);
			}

			pstmt.setString(5, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * Works like updateStatusStartOwner plus OwnerPositionId at bind 5, which moves POID to bind
	 * 6. A null argument clears the matching column.
	 */
	public void updateStatusStartOwnerPosition(String poid, int status, Date startDatetime, String ownerId,
			String ownerName, String ownerPositionId) throws WorkflowException {
			Connection conn = null;
			PreparedStatement pstmt = null;
			try {
				String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?";
				conn = DBConnection.getConnection();
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, status);
				if (startDatetime == null) {
					pstmt.setTimestamp(2, null);
				} else {
					pstmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
				}
				if (ownerId == null) {
					pstmt.setString(3, null);
				} else {
					pstmt.setString(3, ownerId);
				}
				if (ownerName == null) {
					pstmt.setString(4, null);
				} else {
					pstmt.setString(4, ownerName);
				}
				if (ownerPositionId == null) {
					pstmt.setString(5, null);
				} else {
					pstmt.setString(5, ownerPositionId);
				}

				pstmt.setString(6, poid);
				pstmt.executeUpdate();
			} catch (Exception e) {
				throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
						+ ExceptionMsgUtil.getStacktrace(e));
			} finally {
				try {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @param ownerId
	 * @param ownerName
	 * @param ownerPositionId
	 * @param ownerUnitId
	 * @param ownerOrgId
	 */
	public void updateStatusStartOwnerUnitOrg(String poid, int status, Date startDatetime, String ownerId, String ownerName, String ownerPositionId,
		String ownerUnitId, String ownerOrgId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Status, start time and five owner columns in one statement, with POID last at bind
			// 8. A null for any of them writes NULL over the stored value.
			String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=?, OwnerUnitId=?, OwnerOrgId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (startDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			if (ownerId == null) {
				pstmt.setString(3, null);
			} else {
				pstmt.setString(3, ownerId);
			}
			if (ownerName == null) {
				pstmt.setString(4, null);
			} else {
				pstmt.setString(4, ownerName);
			}
			if (ownerPositionId == null) {
				pstmt.setString(5, null);
			} else {
				pstmt.setString(5, ownerPositionId);
			}
			if (ownerUnitId == null) {
				pstmt.setString(6, null);
			} else {
				pstmt.setString(6, ownerUnitId);
			}
			if (ownerOrgId == null) {
				pstmt.setString(7, null);
			} else {
				pstmt.setString(7, ownerOrgId);
			}

			pstmt.setString(8, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param doneDatetime
	 */
	public void updateStatusDone(String poid, int status, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Status and DoneDatetime only; the executor columns stay as stored.
			String sql = "update Wf_Task set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			pstmt.setString(3, poid);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task according the poid
	 * 
	 * @param poid
	 * @param status
	 * @param doneDatetime
	 * @param executorId
	 * @param executorName
	 */
	public void updateStatusDoneExecutorName(String poid, int status, Date doneDatetime, String executorId, String executorName)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Like updateStatusDoneExecutor but without CreateMode, so POID sits at bind 5.
			String sql = "update Wf_Task set Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			pstmt.setString(3, executorId);
			pstmt.setString(4, executorName);

			pstmt.setString(5, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * Completion update that also records the memo and the executor's position, with seven binds
	 * and POID last. The done time comes from the caller and may be null, which clears it, unlike
	 * updateBackableExecutorDone, which always uses the current time.
	 */
	public void updateStatusDoneExecutorMemo(String poid, int status, Date doneDatetime, String memo, String executorId, 
			String executorName, String executorPositionId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			pstmt.setString(3, memo);
			pstmt.setString(4, executorId);
			pstmt.setString(5, executorName);
			pstmt.setString(6, executorPositionId);
			pstmt.setString(7, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task owner and assignTargetId according the poid
	 * 
	 * @param poid the poid of the Task
	 * @param ownerId ownerId, also stored as the assignTargetId
	 * @param ownerName the ownerName
	 * @param ownerPositionId the ownerPositionId
	 */
	public void updateOwnerAndAssignTarget(String poid, String ownerId, String ownerName, String ownerPositionId)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// ownerId is written to both OwnerId and AssignTargetId, so after this call the two
			// columns hold the same value. AssignTargetType and AssignTargetRandom are left
			// untouched.
			String sql = "update Wf_Task set OwnerId=?, OwnerName=?, OwnerPositionId=?, AssignTargetId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, ownerId);
			pstmt.setString(2, ownerName);
			pstmt.setString(3, ownerPositionId);
			// Second binding of the same ownerId, this time for AssignTargetId.
			pstmt.setString(4, ownerId);

			pstmt.setString(5, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * Sets the backable flag and the three executor columns without changing Status or any
	 * timestamp.
	 */
	public void updateBackableExecutor(String poid, boolean isAssertBackable,String executorId, String executorName, String executorPositionId)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// POID is bound last at position 5, and a null executor value writes NULL.
			String sql = "update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, executorId);
			pstmt.setString(3, executorName);
			pstmt.setString(4, executorPositionId);

			pstmt.setString(5, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * update the task's backable flag, memo and executor according the poid,
	 * setting the done datetime to now
	 * 
	 * @param poid the poid of the Task
	 * @param isAssertBackable the backable flag
	 * @param memo the memo
	 * @param executorId the executorId
	 * @param executorName the executorName
	 * @param executorPositionId the executorPositionId
	 */
	public void updateBackableExecutorDone(String poid, boolean isAssertBackable, String memo, String executorId, String executorName, String executorPositionId)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Seven binds: the flag, the memo, three executor fields, the current time for
			// DoneDatetime, and POID last. Status is not changed by this method.
			String sql = "update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, memo);
			pstmt.setString(3, executorId);
			pstmt.setString(4, executorName);
			pstmt.setString(5, executorPositionId);
			// DoneDatetime comes from the application's clock at the moment of binding, not from a
			// caller argument or the database clock.
			pstmt.setTimestamp(6, new Timestamp(new Date().getTime()));

			pstmt.setString(7, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * Records the memo and executor fields only; Status, IsAssertBackable and DoneDatetime stay as
	 * stored.
	 */
	public void updateMemoExecutor(String poid, String memo, String executorId, String executorName, String executorPositionId)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Task set Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, memo);
			pstmt.setString(2, executorId);
			pstmt.setString(3, executorName);
			pstmt.setString(4, executorPositionId);

			pstmt.setString(5, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when updating task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * delete the task according the where sql
	 * 
	 * @param whereSql
	 */
	public void deleteWhere(String whereSql) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_Task ";
			// A null or empty whereSql adds no clause, so the statement becomes "delete from
			// Wf_Task " and removes every row in the table. A non-empty value is appended as given
			// after " where ", so it must be a complete SQL condition by itself.
			if (whereSql != null && whereSql.length() > 0) {
				sql += (" where " + whereSql);
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			// The number of deleted rows is not read; deleting nothing still ends without error.
			stmt.executeUpdate(sql);

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when deleting task, please check the table Wf_Task, error message:"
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
	 * delete the task according the poid
	 * 
	 * @param poid
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			// Removes the row whose POID matches through a bound parameter; zero matches ends
			// without error.
			sql = "delete from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when deleting task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * query the tasks according the where sql
	 * 
	 * @param where with format [A##B], A is table name joined to Wf_Task, B is
	 *        where condition.
	 */
	public List queryList(String where) throws WorkflowException {
		// Returns a raw List whose elements are TaskVO objects built by mapRow. The list is never
		// null and is empty when nothing matches.
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();

		try {
			String joinTable = null;
			String whereSql = null;
			// Splits on the first "##" only. For "T2##x=1" the join part is "T2" and the condition
			// is "x=1", giving "select * from Wf_Task ,T2 where x=1". Without "##", the whole
			// string is the condition. A null or blank argument leaves both parts null, so every
			// task row is returned.
			if (null != where && !where.trim().equals("")) {
				int idx = where.indexOf("##");
				if (-1 != idx) {
					joinTable = where.substring(0, idx);
					whereSql = where.substring(idx + 2);
				} else {
					whereSql = where;
				}
			}
			sql = "select * from Wf_Task ";
			// A blank join part adds no table, and an empty condition after "##" adds no where
			// clause. "T2##" therefore gives "select * from Wf_Task ,T2" with no filter.
			if (null != joinTable && !joinTable.trim().equals("")) {
				sql += ("," + joinTable);
			}
			if (whereSql != null && whereSql.length() > 0) {
				sql += (" where " + whereSql);
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			// With a join, select * also returns the other table's columns. mapRow reads by name,
			// and JDBC returns the first column with a matching name. Because Wf_Task is listed
			// first, a column name shared by both tables resolves to the Wf_Task column.
			rs = stmt.executeQuery(sql);

			// Every row is mapped into the list before the connection is released, so the returned
			// objects do not depend on the result set.
			while (rs.next()) {
				list.add(mapRow(rs));
			}

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when querying task, please check the table Wf_Task, error message:"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then the statement, then the connection is released,
			// the reverse of the order they were opened.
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

		return list;
	}

	/**
	 * query the task according the poid
	 * 
	 * @param poid
	 */
	public TaskVO queryByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;
		TaskVO vo = null;

		try {
			sql = "select * from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();

			// Only the first row is mapped. When no row matches, vo stays null, so callers must
			// check for null rather than expect an exception; if several rows shared a POID, only
			// one would come back.
			if (rs.next()) {
				vo = (TaskVO) mapRow(rs);
			}

		} catch (Exception e) {
			throw new WorkflowException(
				"Error when querying task, please check the table Wf_Task, error message:"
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
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
		// Returns the mapped task, or null when the POID was not found.
		return vo;
	}
	
	/**
	 * update the task according the poid, update the priority
	 * 
	 * @param poid
	 * @param priority
	 */
	public void updatePriority(String poid, int priority) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Only Priority changes. A failure is wrapped the same way as in the other methods,
			// with a message of its own.
			String sql = "update Wf_Task set Priority=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, priority);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
				"更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
