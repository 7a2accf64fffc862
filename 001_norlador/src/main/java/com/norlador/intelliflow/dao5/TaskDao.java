/*
 * Stores and loads workflow task rows in the Wf_Task table and maps them to and from TaskVO
 * objects. mapRow turns one result row into a TaskVO and is the shared read path for queryList and
 * queryByPoid. insert writes a full row, the many update methods each change a fixed set of
 * columns for the row with a given POID, and the two delete methods remove rows. Each method takes
 * its own connection from DBConnection, runs one statement, and turns any exception into a
 * WorkflowException carrying the stack trace text. The class keeps no state between calls, so its
 * methods can be called in any order.
 */
package com.norlador.intelliflow.dao5;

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
 * Has no fields, so every method works only on locals and the connection it gets for that call;
 * concurrent calls share nothing held by this class.
 */
public class TaskDao extends RowMapper {
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TaskVO task = new TaskVO();
		task.setPOID(rs.getString("POID"));
		task.setProcessPOID(rs.getString("ProcessPOID"));
		task.setMPID(rs.getString("MPID"));
		task.setActivityPOID(rs.getString("ActivityPOID"));
		task.setNodeId(rs.getString("NodeId"));
		task.setNodeName(rs.getString("NodeName"));
		task.setNodeKind(rs.getInt("NodeKind"));
		task.setPackageId(rs.getString("PackageId"));
		task.setPackageName(rs.getString("PackageName"));
		task.setTemplateId(rs.getString("TemplateId"));
		task.setTemplateName(rs.getString("TemplateName"));
		task.setMainVersion(rs.getInt("MainVersion"));
		task.setSubVersion(rs.getInt("SubVersion"));
		task.setOwnerServerId(rs.getString("OwnerServerId"));
		task.setCreateMode(rs.getInt("CreateMode"));
		task.setTriggerSource(rs.getString("TriggerSource"));
		task.setSubject(rs.getString("Subject"));
		task.setAssignMode(rs.getInt("AssignMode"));
		task.setAssignTargetId(rs.getString("AssignTargetId"));
		task.setAssignTargetType(rs.getInt("AssignTargetType"));
		task.setAssignTargetRandom(rs.getInt("AssignTargetRandom"));
		task.setOwnerId(rs.getString("OwnerId"));
		task.setOwnerName(rs.getString("OwnerName"));
		task.setOwnerPositionId(rs.getString("OwnerPositionId"));
		task.setOwnerUnitId(rs.getString("OwnerUnitId"));
		task.setOwnerOrgId(rs.getString("OwnerOrgId"));
		task.setOwnerGroupId(rs.getString("OwnerGroupId"));
		task.setExecutorId(rs.getString("ExecutorId"));
		task.setExecutorName(rs.getString("ExecutorName"));
		task.setExecutorPositionId(rs.getString("ExecutorPositionId"));
		task.setPriority(rs.getInt("Priority"));
		task.setWeight(rs.getInt("Weight"));
		task.setStatus(rs.getInt("Status"));
		task.setFlag(rs.getInt("Flag"));
		task.setBackupStatus(rs.getString("BackupStatus"));
		task.setOverdue(rs.getInt("Overdue"));
		// A NULL IsAssertBackable column is read as false.
		task.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));

		// Each date column is copied into a plain java.util.Date that keeps the same millisecond
		// value, for example 1000 ms past the epoch stays 1000. A NULL column leaves the VO field
		// null rather than setting it to the epoch.
		Timestamp createdDatetime;
		Date createdDatetimePdd=null;
		if ((createdDatetime = rs.getTimestamp("CreatedDatetime")) != null) {
			createdDatetimePdd = new Date(createdDatetime.getTime());
		}
		task.setCreatedDatetime(createdDatetimePdd);
		
		Timestamp startDatetime;
		Date startDatetimePdd=null;
		if ((startDatetime = rs.getTimestamp("StartDatetime")) != null) {
			startDatetimePdd = new Date(startDatetime.getTime());
		}
		task.setStartDatetime(startDatetimePdd);
		
		// Deadline and DoneDatetime use the same null-preserving conversion as the two dates
		// above.
		Timestamp deadline;
		java.util.Date datalineDD=null;
		if ((deadline = rs.getTimestamp("Deadline")) != null) {
			datalineDD = new Date(deadline.getTime());
		}
		task.setDeadline(datalineDD);
		Timestamp doneDatetime;
		java.util.Date doneDatetimeDD=null;
		if ((doneDatetime = rs.getTimestamp("DoneDatetime")) != null) {
			doneDatetimeDD = new Date(doneDatetime.getTime());
		}
		task.setDoneDatetime(doneDatetimeDD);
		// Memo, RejectMemo, OriginalTaskPOID and the eight UserExtString columns are copied as
		// they are; NULL stays null.
		task.setMemo(rs.getString("Memo"));
		task.setRejectMemo(rs.getString("RejectMemo"));
		task.setTaskSequence(rs.getInt("TaskSequence"));
		task.setTaskKind(rs.getInt("TaskKind"));
		task.setOriginalTaskPOID(rs.getString("OriginalTaskPOID"));
		task.setUserExtString1(rs.getString("UserExtString1"));
		task.setUserExtString2(rs.getString("UserExtString2"));
		task.setUserExtString3(rs.getString("UserExtString3"));
		task.setUserExtString4(rs.getString("UserExtString4"));
		task.setUserExtString5(rs.getString("UserExtString5"));
		task.setUserExtString6(rs.getString("UserExtString6"));
		task.setUserExtString7(rs.getString("UserExtString7"));
		task.setUserExtString8(rs.getString("UserExtString8"));

		// Returned as Object to match the RowMapper signature; callers cast it to TaskVO, as
		// queryByPoid does.
		return task;
	}

	/**
	 * Writes a whole task row in one INSERT using the values held by the VO, except for
	 * AssignTargetRandom and Flag, which are computed here. The caller must fill POID, because no
	 * key is generated here.
	 */
	public void insert(TaskVO task) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The column list and the placeholder list each have 54 entries, and the setter calls
			// below bind them in the same order. Adding a column needs a new name, a new "?" and a
			// new setter at the matching position; otherwise the values shift into the wrong
			// columns or the driver reports a parameter count mismatch.
			sql = "insert into Wf_Task(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,OwnerServerId,CreateMode,TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,AssignTargetRandom,OwnerId,OwnerName,OwnerPositionId,OwnerUnitId,OwnerOrgId,OwnerGroupId,ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,Status,Flag,BackupStatus,Overdue,IsAssertBackable,CreatedDatetime,StartDatetime,Deadline,DoneDatetime,Memo,RejectMemo,TaskSequence,TaskKind,OriginalTaskPOID,UserExtString1,UserExtString2,UserExtString3,UserExtString4,UserExtString5,UserExtString6,UserExtString7,UserExtString8) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// Pre-increment makes the first bound index 1, as JDBC requires, and each later setter
			// takes the next index. Reordering any two setters swaps the values of those two
			// columns.
			int i = 0;
			stmt.setString(++i, task.getPOID());
			stmt.setString(++i, task.getProcessPOID());
			stmt.setString(++i, task.getMPID());
			stmt.setString(++i, task.getActivityPOID());
			stmt.setString(++i, task.getNodeId());
			stmt.setString(++i, task.getNodeName());
			stmt.setInt(++i, task.getNodeKind());
			stmt.setString(++i, task.getPackageId());
			stmt.setString(++i, task.getPackageName());
			stmt.setString(++i, task.getTemplateId());
			stmt.setString(++i, task.getTemplateName());
			stmt.setInt(++i, task.getMainVersion());
			stmt.setInt(++i, task.getSubVersion());
			stmt.setString(++i, task.getOwnerServerId());
			stmt.setInt(++i, task.getCreateMode());
			stmt.setString(++i, task.getTriggerSource());
			stmt.setString(++i, task.getSubject());
			stmt.setInt(++i, task.getAssignMode());
			stmt.setString(++i, task.getAssignTargetId());
			stmt.setInt(++i, task.getAssignTargetType());

			// AssignTargetRandom: a random slot below the concurrent count, 0 for target type 1
			if(task.getAssignTargetType()!=1){
				stmt.setInt(++i, (int)(Math.random()*ConfigInfo.getConcurrentCount()) );
			}else{
				stmt.setInt(++i, 0);
			}
			stmt.setString(++i, task.getOwnerId());
			stmt.setString(++i, task.getOwnerName());
			stmt.setString(++i, task.getOwnerPositionId());
			stmt.setString(++i, task.getOwnerUnitId());
			stmt.setString(++i, task.getOwnerOrgId());
			stmt.setString(++i, task.getOwnerGroupId());
			stmt.setString(++i, task.getExecutorId());
			stmt.setString(++i, task.getExecutorName());
			stmt.setString(++i, task.getExecutorPositionId());
			stmt.setInt(++i, task.getPriority());
			stmt.setInt(++i, task.getWeight());
			stmt.setInt(++i, task.getStatus());
			// Flag is always stored as 1 on insert
			stmt.setInt(++i, 1);
			stmt.setString(++i, task.getBackupStatus());
			stmt.setInt(++i, task.getOverdue());
			// Takes the value from the VO getter named isIsAssertBackable and binds it as a
			// boolean column.
			stmt.setBoolean(++i, task.isIsAssertBackable());
			// A null date is bound as SQL NULL; otherwise it becomes a Timestamp with the same
			// millisecond value. The three date columns that follow use the same rule.
			if (task.getCreatedDatetime() == null) {
				stmt.setTimestamp(++i, null);
			} else {
				stmt.setTimestamp(++i, new Timestamp(task
						.getCreatedDatetime().getTime()));
			}
			if (task.getStartDatetime() == null) {
				stmt.setTimestamp(++i, null);
			} else {
				stmt.setTimestamp(++i, new Timestamp(task
						.getStartDatetime().getTime()));
			}
			if (task.getDeadline() == null) {
				stmt.setTimestamp(++i, null);
			} else {
				stmt.setTimestamp(++i, new Timestamp(task.getDeadline()
						.getTime()));
			}
			if (task.getDoneDatetime() == null) {
				stmt.setTimestamp(++i, null);
			} else {
				stmt.setTimestamp(++i, new Timestamp(task
						.getDoneDatetime().getTime()));
			}
			stmt.setString(++i, task.getMemo());
			stmt.setString(++i, task.getRejectMemo());
			stmt.setInt(++i, task.getTaskSequence());
			stmt.setInt(++i, task.getTaskKind());
			stmt.setString(++i, task.getOriginalTaskPOID());
			stmt.setString(++i, task.getUserExtString1());
			stmt.setString(++i, task.getUserExtString2());
			stmt.setString(++i, task.getUserExtString3());
			stmt.setString(++i, task.getUserExtString4());
			stmt.setString(++i, task.getUserExtString5());
			stmt.setString(++i, task.getUserExtString6());
			stmt.setString(++i, task.getUserExtString7());
			stmt.setString(++i, task.getUserExtString8());
			// The boolean result of execute is ignored. Any SQLException raised here, such as a
			// constraint violation, is caught below.
			stmt.execute();
		} catch (Exception e) {
			// Catches Exception, not just SQLException, so a failure in DBConnection or a null VO
			// is also reported as WorkflowException. The message includes the full stack trace
			// text of the cause.
			throw new WorkflowException(
					"Error when inserting task, please check the table Wf_Task, error message:"
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released. Each step has its own try
			// so that a failure while closing the statement still lets the connection be released.
			// Errors here are swallowed, so they never replace an exception already thrown from
			// the try block.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					// The connection is handed back through DBConnection rather than closed
					// directly, so it goes back the same way it was obtained. The later methods
					// clean up in the same way.
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets only CreateMode on the row with the given POID. If no row matches, zero rows are
	 * updated and no error is raised, because the update count is ignored; the other update
	 * methods below behave the same way.
	 */
	public void updateCreateMode(String poid, int createMode)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set CreateMode=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, createMode);
			stmt.setString(2, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Changes CreateMode and Status together in one statement, so a reader never sees one column
	 * changed without the other.
	 */
	public void updateCreateModeAndStatus(String poid, int createMode,
			int status) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set CreateMode=?, Status=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, createMode);
			stmt.setInt(2, status);
			stmt.setString(3, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Records completion: sets CreateMode, Status, the done time and the executor in one update. A
	 * null doneDatetime clears the column.
	 */
	public void updateCreateModeStatusDoneExecutor(String poid, int createMode,
			int status, java.util.Date doneDatetime, String executorId,
			String executorName) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, createMode);
			stmt.setInt(2, status);
			if (doneDatetime == null) {
				stmt.setTimestamp(3, null);
			} else {
				stmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			}
			stmt.setString(4, executorId);
			stmt.setString(5, executorName);
			stmt.setString(6, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Changes only Status and leaves the timestamps and the people columns as they are.
	 */
	public void updateStatus(String poid, int status) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setString(2, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Replaces Memo; a null memo stores SQL NULL.
	 */
	public void updateMemo(String poid, String memo) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Memo=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, memo);
			stmt.setString(2, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Stores the Overdue value as given; nothing here checks its range.
	 */
	public void updateOverdue(String poid, int overdue)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, overdue);
			stmt.setString(2, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Sets Status and BackupStatus together; BackupStatus is a string column, unlike Status.
	 */
	public void updateStatusBackupStatus(String poid, int status,
			String backupStatus) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			stmt.setString(2, backupStatus);
			stmt.setString(3, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Sets Status and StartDatetime; passing null for startDatetime clears the stored start time.
	 */
	public void updateStatusStartDatetime(String poid, int status,
			java.util.Date startDatetime) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, StartDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (startDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			stmt.setString(3, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Sets Status, StartDatetime and the owner id and name in one statement. The null branches
	 * bind SQL NULL, which has the same effect as passing the value straight through.
	 */
	public void updateStatusStartOwner(String poid, int status,
			java.util.Date startDatetime, String ownerId, String ownerName)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (startDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			if (ownerId == null) {
				stmt.setString(3, null);
			} else {
				stmt.setString(3, ownerId);
			}
			if (ownerName == null) {
				stmt.setString(4, null);
			} else {
				stmt.setString(4, ownerName);
			}
			stmt.setString(5, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Same as updateStatusStartOwner, with OwnerPositionId added; parameter indexes shift so that
	 * POID is bound at index 6.
	 */
	public void updateStatusStartOwnerPosition(String poid, int status,
			java.util.Date startDatetime, String ownerId, String ownerName,
			String ownerPositionId) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (startDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			if (ownerId == null) {
				stmt.setString(3, null);
			} else {
				stmt.setString(3, ownerId);
			}
			if (ownerName == null) {
				stmt.setString(4, null);
			} else {
				stmt.setString(4, ownerName);
			}
			if (ownerPositionId == null) {
				stmt.setString(5, null);
			} else {
				stmt.setString(5, ownerPositionId);
			}
			stmt.setString(6, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Widest owner update: besides Status and StartDatetime it writes five owner columns,
	 * OwnerGroupId excluded. POID moves to index 8, so any new column must push it along.
	 */
	public void updateStatusStartOwnerFull(String poid, int status,
			java.util.Date startDatetime, String ownerId, String ownerName,
			String ownerPositionId, String ownerUnitId, String ownerOrgId)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=?, OwnerUnitId=?, OwnerOrgId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (startDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(startDatetime.getTime()));
			}
			if (ownerId == null) {
				stmt.setString(3, null);
			} else {
				stmt.setString(3, ownerId);
			}
			if (ownerName == null) {
				stmt.setString(4, null);
			} else {
				stmt.setString(4, ownerName);
			}
			if (ownerPositionId == null) {
				stmt.setString(5, null);
			} else {
				stmt.setString(5, ownerPositionId);
			}
			if (ownerUnitId == null) {
				stmt.setString(6, null);
			} else {
				stmt.setString(6, ownerUnitId);
			}
			if (ownerOrgId == null) {
				stmt.setString(7, null);
			} else {
				stmt.setString(7, ownerOrgId);
			}
			stmt.setString(8, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Sets Status and DoneDatetime only; the executor columns keep their earlier values.
	 */
	public void updateStatusDone(String poid, int status,
			java.util.Date doneDatetime) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (doneDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			stmt.setString(3, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Sets Status, DoneDatetime and the executor id and name, but not ExecutorPositionId, which
	 * stays as it was.
	 */
	public void updateStatusDoneExecutor(String poid, int status,
			java.util.Date doneDatetime, String executorId, String executorName)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (doneDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			stmt.setString(3, executorId);
			stmt.setString(4, executorName);
			stmt.setString(5, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Completes a task together with its memo and all three executor columns; seven parameters,
	 * POID last.
	 */
	public void updateStatusDoneMemoExecutor(String poid, int status,
			java.util.Date doneDatetime, String memo, String executorId,
			String executorName, String executorPositionId)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, status);
			if (doneDatetime == null) {
				stmt.setTimestamp(2, null);
			} else {
				stmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			stmt.setString(3, memo);
			stmt.setString(4, executorId);
			stmt.setString(5, executorName);
			stmt.setString(6, executorPositionId);
			stmt.setString(7, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Reassigns the task's owner.
	 */
	public void updateOwnerAssignTarget(String poid, String ownerId,
			String ownerName, String ownerPositionId) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set OwnerId=?, OwnerName=?, OwnerPositionId=?, AssignTargetId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, ownerId);
			stmt.setString(2, ownerName);
			stmt.setString(3, ownerPositionId);
			// The owner id is bound a second time here, so AssignTargetId always equals the new
			// OwnerId after this update.
			stmt.setString(4, ownerId);
			stmt.setString(5, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Changes the back-off flag and the executor columns without touching Status or DoneDatetime.
	 */
	public void updateAssertBackableExecutor(String poid,
			boolean isAssertBackable, String executorId, String executorName,
			String executorPositionId) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setBoolean(1, isAssertBackable);
			stmt.setString(2, executorId);
			stmt.setString(3, executorName);
			stmt.setString(4, executorPositionId);
			stmt.setString(5, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Unlike the other completion updates, this one takes no done time from the caller.
	 */
	public void updateAssertBackableMemoDone(String poid,
			boolean isAssertBackable, String memo, String executorId,
			String executorName, String executorPositionId)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setBoolean(1, isAssertBackable);
			stmt.setString(2, memo);
			stmt.setString(3, executorId);
			stmt.setString(4, executorName);
			stmt.setString(5, executorPositionId);
			// DoneDatetime is set from the clock of the JVM running this code at the moment of
			// binding, not from the database clock.
			stmt.setTimestamp(6, new Timestamp(new java.util.Date().getTime()));
			stmt.setString(7, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Updates memo and executor columns while leaving Status and every timestamp unchanged.
	 */
	public void updateMemoExecutor(String poid, String memo, String executorId,
			String executorName, String executorPositionId)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, memo);
			stmt.setString(2, executorId);
			stmt.setString(3, executorName);
			stmt.setString(4, executorPositionId);
			stmt.setString(5, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"Error when updating task, please check the table Wf_Task, error message:"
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
	 * Deletes the rows matched by a raw SQL condition that is appended after "where". A null or
	 * empty condition deletes every row in Wf_Task.
	 */
	public void deleteAll(String condition) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		Statement stmt = null;
		try {
			sql = "delete from Wf_Task ";
			if ((condition != null) && (condition.length() > 0)) {
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			// Uses a plain Statement, because the condition is inserted into the SQL text rather
			// than bound as a parameter.
			stmt = conn.createStatement();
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
	 * Deletes at most the rows whose POID equals the argument; a POID that matches nothing deletes
	 * nothing and raises no error.
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "delete from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			stmt.executeUpdate();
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
	 * Returns a raw List of TaskVO, never null; it is empty when nothing matches. Any failure
	 * throws instead of returning part of the list.
	 */
	public List queryList(String condition) throws WorkflowException {
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List tasks = new ArrayList();
		try {
			// condition is either "where" or "extraTables##where"
			String from = null;
			String where = null;
			// A null condition, or one made only of whitespace, leaves both parts null, so every
			// Wf_Task row is returned.
			if ((condition != null) && (!condition.trim().equals(""))) {
				// Splits at the first "##". For "T2 t##Wf_Task.X=t.Y", from is "T2 t" and where is
				// "Wf_Task.X=t.Y". For "##Status=1", from is empty and is skipped below.
				int pos = condition.indexOf("##");
				if (pos != -1) {
					from = condition.substring(0, pos);
					where = condition.substring(pos + 2);
				} else {
					where = condition;
				}
			}
			// with(NOLOCK) is a SQL Server table hint: the read takes no shared locks, so it can
			// see changes that are not yet committed.
			sql = "select * from Wf_Task with(NOLOCK) ";
			if ((from != null) && (!from.trim().equals(""))) {
				// Extra tables are added with a comma, which makes a cross join that the where
				// part must restrict. Their columns also appear in "select *". When names repeat,
				// JDBC getters by name return the first matching column, which is the Wf_Task one
				// because Wf_Task is listed first.
				sql += "," + from;
			}
			if ((where != null) && (where.length() > 0)) {
				// The where text goes into the SQL as it is, so it must be valid SQL for the table
				// aliases in use. A where part made only of spaces still adds " where " and fails.
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// Each row goes through mapRow, so the columns it needs must all be present in the
			// result.
			while (rs.next()) {
				tasks.add(mapRow(rs));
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
		return tasks;
	}

	/**
	 * Returns null when no row has this POID. Otherwise it maps only the first row returned.
	 */
	public TaskVO queryByPoid(String poid) throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TaskVO task = null;
		try {
			sql = "select * from Wf_Task with(NOLOCK) where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();
			// If several rows share the POID, only the first row that the database returns is
			// used; which one that is depends on the database.
			if (rs.next()) {
				task = (TaskVO) mapRow(rs);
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
		return task;
	}

	/**
	 * Sets Priority for one task; like the other updates it ignores the count, so a missing POID
	 * goes unnoticed.
	 */
	public void updatePriority(String poid, int priority)
			throws WorkflowException {
		String sql = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = "update Wf_Task set Priority=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, priority);
			stmt.setString(2, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			// Same handling as the other methods; only the text of the error message differs.
			throw new WorkflowException(
					"更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下："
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
