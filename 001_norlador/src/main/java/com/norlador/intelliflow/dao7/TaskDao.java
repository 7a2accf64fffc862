/*
 * Maps rows of the Wf_Task table to TaskVO objects and writes them back. mapRow turns one
 * result-set row into a TaskVO; insertTask writes a whole TaskVO as a new row; and each update
 * method overwrites a fixed group of columns on the row whose POID matches. The two query methods
 * either fetch one row by POID or run a filter built by the caller, and both pass every fetched
 * row through mapRow. Every method gets its own connection from DBConnection, releases it in a
 * finally block, and turns any failure into a WorkflowException that carries the full stack-trace
 * text. TaskDao declares no fields, so no state is carried from one call to the next.
 */
package com.norlador.intelliflow.dao7;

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
 * Supplies the row-to-object step that RowMapper expects. queryTasks and queryByPoid call it once
 * for each row they read.
 */
public class TaskDao extends RowMapper {
	/**
	 * Reads each column by name, so column order in the result set does not matter, but every name
	 * read here must be present. A missing column raises SQLException, which the query methods
	 * wrap. Under JDBC rules getInt returns 0 and getBoolean returns false for SQL NULL, so a NULL
	 * numeric or flag column cannot be told apart from a stored 0 or false.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TaskVO t = new TaskVO();
		t.setPOID(rs.getString("POID"));
		t.setProcessPOID(rs.getString("ProcessPOID"));
		t.setMPID(rs.getString("MPID"));
		t.setActivityPOID(rs.getString("ActivityPOID"));
		t.setNodeId(rs.getString("NodeId"));
		t.setNodeName(rs.getString("NodeName"));
		// NodeKind and the other int columns (versions, modes, priority, weight, status, flag,
		// overdue) are copied straight across with no range check.
		t.setNodeKind(rs.getInt("NodeKind"));
		t.setPackageId(rs.getString("PackageId"));
		t.setPackageName(rs.getString("PackageName"));
		t.setTemplateId(rs.getString("TemplateId"));
		t.setTemplateName(rs.getString("TemplateName"));
		t.setMainVersion(rs.getInt("MainVersion"));
		t.setSubVersion(rs.getInt("SubVersion"));
		t.setOwnerServerId(rs.getString("OwnerServerId"));
		t.setCreateMode(rs.getInt("CreateMode"));
		t.setTriggerSource(rs.getString("TriggerSource"));
		t.setSubject(rs.getString("Subject"));
		t.setAssignMode(rs.getInt("AssignMode"));
		t.setAssignTargetId(rs.getString("AssignTargetId"));
		t.setAssignTargetType(rs.getInt("AssignTargetType"));
		t.setAssignTargetRandom(rs.getInt("AssignTargetRandom"));
		t.setOwnerId(rs.getString("OwnerId"));
		t.setOwnerName(rs.getString("OwnerName"));
		t.setOwnerPositionId(rs.getString("OwnerPositionId"));
		t.setOwnerUnitId(rs.getString("OwnerUnitId"));
		t.setOwnerOrgId(rs.getString("OwnerOrgId"));
		t.setOwnerGroupId(rs.getString("OwnerGroupId"));
		t.setExecutorId(rs.getString("ExecutorId"));
		t.setExecutorName(rs.getString("ExecutorName"));
		t.setExecutorPositionId(rs.getString("ExecutorPositionId"));
		t.setPriority(rs.getInt("Priority"));
		t.setWeight(rs.getInt("Weight"));
		t.setStatus(rs.getInt("Status"));
		t.setFlag(rs.getInt("Flag"));
		t.setBackupStatus(rs.getString("BackupStatus"));
		t.setOverdue(rs.getInt("Overdue"));
		// A NULL IsAssertBackable column maps to false.
		t.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		
		// The four date columns are each read twice, once for the null test and once for the
		// value. A NULL column stays a null Date. A non-null one becomes a java.util.Date holding
		// the same millisecond value as the Timestamp.
		Date dCreatedDatetime=null;
		if(rs.getTimestamp("CreatedDatetime")!=null){
			dCreatedDatetime=new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		t.setCreatedDatetime(dCreatedDatetime);
		
		Date dStartDatetime=null;
		if(rs.getTimestamp("StartDatetime")!=null){
			dStartDatetime=new Date(rs.getTimestamp("StartDatetime").getTime());
		}
		t.setStartDatetime(dStartDatetime);
		
		Date dDeadline=null;
		if(rs.getTimestamp("Deadline")!=null){
			dDeadline=new Date(rs.getTimestamp("Deadline").getTime());
		}
		t.setDeadline(dDeadline);
		
		Date dDoneDatetime=null;
		if(rs.getTimestamp("DoneDatetime")!=null){
			dDoneDatetime=new Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		t.setDoneDatetime(dDoneDatetime);
		// Memo and RejectMemo are plain nullable strings, so NULL in the table comes back as null.
		t.setMemo(rs.getString("Memo"));
		t.setRejectMemo(rs.getString("RejectMemo"));
		t.setTaskSequence(rs.getInt("TaskSequence"));
		t.setTaskKind(rs.getInt("TaskKind"));
		// OriginalTaskPOID is copied as a string. Nothing in this class checks that it refers to
		// an existing row.
		t.setOriginalTaskPOID(rs.getString("OriginalTaskPOID"));
		// The eight UserExtString columns are copied one to one, with the same index in the column
		// name and the setter name.
		t.setUserExtString1(rs.getString("UserExtString1"));
		t.setUserExtString2(rs.getString("UserExtString2"));
		t.setUserExtString3(rs.getString("UserExtString3"));
		t.setUserExtString4(rs.getString("UserExtString4"));
		t.setUserExtString5(rs.getString("UserExtString5"));
		t.setUserExtString6(rs.getString("UserExtString6"));
		t.setUserExtString7(rs.getString("UserExtString7"));
		t.setUserExtString8(rs.getString("UserExtString8"));
		// Returned as Object to match the RowMapper signature, so callers here cast the result
		// back to TaskVO.
		return t;
	}

	/**
	 * 插入任务表记录 <br>
	 * 
	 * @param task
	 * @throws WorkflowException
	 */
	public void insertTask(TaskVO task) throws WorkflowException {
		// Writes every column of one new Wf_Task row from the TaskVO, except two columns that are
		// computed here instead: AssignTargetRandom and Flag.
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// The column list fixes the order of the ? placeholders, and the setter calls below
			// bind in exactly this order. Adding or moving a column means changing both places at
			// the same position. The pieces "User" and "ExtString1" join into UserExtString1 when
			// the string is concatenated.
			String strSQL="insert into Wf_Task(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,"
				+ "SubVersion,OwnerServerId,CreateMode,TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,AssignTargetRandom,"
				+ "OwnerId,OwnerName,OwnerPositionId,OwnerUnitId,OwnerOrgId,OwnerGroupId,"
				+ "ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,Status,Flag,"
				+ "BackupStatus,Overdue,IsAssertBackable,CreatedDatetime,StartDatetime,Deadline,DoneDatetime,"
				+ "Memo,RejectMemo,TaskSequence,TaskKind,OriginalTaskPOID,User"
				+ "ExtString1,UserExtString2,UserExtString3,UserExtString4,UserExtString5,UserExtString6,UserExtString7,UserExtString8)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The connection is requested only after the SQL text is built, and it is handed back
			// in the finally block below.
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			
			// i starts at 0 and each call pre-increments it, so the first parameter index is 1 as
			// JDBC requires. After the last setter i has reached 54, one per column in the list
			// above.
			int i=0;
			ps.setString(++i, task.getPOID());
			ps.setString(++i, task.getProcessPOID());
			ps.setString(++i, task.getMPID());
			ps.setString(++i, task.getActivityPOID());
			ps.setString(++i, task.getNodeId());
			ps.setString(++i, task.getNodeName());
			ps.setInt   (++i, task.getNodeKind());
			ps.setString(++i, task.getPackageId());
			ps.setString(++i, task.getPackageName());
			ps.setString(++i, task.getTemplateId());
			ps.setString(++i, task.getTemplateName());
			ps.setInt   (++i, task.getMainVersion());
			ps.setInt   (++i, task.getSubVersion());
			ps.setString(++i, task.getOwnerServerId());
			ps.setInt   (++i, task.getCreateMode());
			ps.setString(++i, task.getTriggerSource());
			ps.setString(++i, task.getSubject());
			ps.setInt   (++i, task.getAssignMode());
			ps.setString(++i, task.getAssignTargetId());
			// AssignTargetType is bound from the VO and also drives the branch below that picks
			// the AssignTargetRandom value.
			ps.setInt   (++i, task.getAssignTargetType());
			
			// 指派目标类型不为1时，随机分配一个并发序号
			if(task.getAssignTargetType()!=1){
				// Math.random() is in [0,1), so after the int cast the stored value lies between 0
				// and ConfigInfo.getConcurrentCount() minus 1. For example, with a count of 4 and
				// a random draw of 0.73, the product is 2.92 and the cast stores 2. The TaskVO's
				// own AssignTargetRandom is not read on this path.
				ps.setInt   (++i, (int)(Math.random()*ConfigInfo.getConcurrentCount()));
			}else{
				// A target type of exactly 1 always stores 0 for AssignTargetRandom, whatever the
				// TaskVO holds.
				ps.setInt   (++i, 0);
			}
			
			ps.setString(++i, task.getOwnerId());
			ps.setString(++i, task.getOwnerName());
			ps.setString(++i, task.getOwnerPositionId());
			ps.setString(++i, task.getOwnerUnitId());
			ps.setString(++i, task.getOwnerOrgId());
			ps.setString(++i, task.getOwnerGroupId());
			ps.setString(++i, task.getExecutorId());
			ps.setString(++i, task.getExecutorName());
			ps.setString(++i, task.getExecutorPositionId());
			ps.setInt   (++i, task.getPriority());
			ps.setInt   (++i, task.getWeight());
			ps.setInt   (++i, task.getStatus());
			// Flag is always inserted as 1; task.getFlag() is not consulted here.
			ps.setInt   (++i, 1);
			ps.setString(++i, task.getBackupStatus());
			ps.setInt   (++i, task.getOverdue());
			// The boolean accessor is isIsAssertBackable, the counterpart of the
			// setIsAssertBackable used in mapRow.
			ps.setBoolean(++i,task.isIsAssertBackable());
			// Each of the four dates is bound as SQL NULL when absent. Otherwise it is wrapped in
			// a java.sql.Timestamp with the same millisecond value, so a round trip through mapRow
			// gives back an equal Date.
			if (task.getCreatedDatetime()==null){
				ps.setTimestamp(++i, null);
			}else{
				ps.setTimestamp(++i, new java.sql.Timestamp(task.getCreatedDatetime().getTime()));
			}
			
			if (task.getStartDatetime()==null){
				ps.setTimestamp(++i, null);
			}else{
				ps.setTimestamp(++i, new java.sql.Timestamp(task.getStartDatetime().getTime()));
			}
			
			if (task.getDeadline()==null){
				ps.setTimestamp(++i, null);
			}else{
				ps.setTimestamp(++i, new java.sql.Timestamp(task.getDeadline().getTime()));
			}
			
			if (task.getDoneDatetime()==null){
				ps.setTimestamp(++i, null);
			}else{
				ps.setTimestamp(++i, new java.sql.Timestamp(task.getDoneDatetime().getTime()));
			}
			// Memo and RejectMemo go in as given, and a null value becomes SQL NULL.
			ps.setString(++i, task.getMemo());
			ps.setString(++i, task.getRejectMemo());
			// TaskSequence and TaskKind are primitive ints, so a TaskVO that never set them
			// inserts 0.
			ps.setInt   (++i, task.getTaskSequence());
			ps.setInt   (++i, task.getTaskKind());
			ps.setString(++i, task.getOriginalTaskPOID());
			ps.setString(++i, task.getUserExtString1());
			ps.setString(++i, task.getUserExtString2());
			ps.setString(++i, task.getUserExtString3());
			ps.setString(++i, task.getUserExtString4());
			ps.setString(++i, task.getUserExtString5());
			ps.setString(++i, task.getUserExtString6());
			ps.setString(++i, task.getUserExtString7());
			ps.setString(++i, task.getUserExtString8());
			// The boolean returned by execute is ignored. A failed insert shows up only as the
			// SQLException caught below.
			ps.execute();
		}catch (Exception e){
			// Catches every Exception, not just SQLException. A null task, for example, fails with
			// a NullPointerException at the first getter and comes out as a WorkflowException. The
			// stack-trace text is appended so the cause survives the rewrap.
			throw new WorkflowException("Error when inserting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// The statement is closed before the connection is handed back. Each step has its own
			// try, so a failure closing the statement still lets the connection be released.
			// Errors at this stage are swallowed so they neither hide an exception already thrown
			// nor fail a call that succeeded.
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					// Returned through DBConnection.releaseConnection instead of conn.close(),
					// which keeps connection handling in the DBConnection class.
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}

	/**
	 * 更新创建方式 <br>
	 * 
	 * @param poid
	 * @param createMode
	 * @throws WorkflowException
	 */
	public void updateCreateMode(String poid, int createMode)
			throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Changes only CreateMode. The WHERE on POID limits the change to that task, and a
			// POID that matches no row changes nothing without raising an error.
			String strSQL="update Wf_Task set CreateMode=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, createMode);
			ps.setString(2, poid);
			// The row count from executeUpdate is not checked, so callers cannot tell whether any
			// row was updated.
			ps.executeUpdate();
		}catch (Exception e){
			// Like every other update method here, this rewraps any failure, including a
			// null-connection or driver error, as a WorkflowException.
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}
	/**
	 * 更新创建方式和状态 <br>
	 * 
	 * @param poid
	 * @param createMode
	 * @param status
	  */
	public void updateCreateModeAndStatus(String poid, int createMode,int status)
			throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Sets CreateMode and Status in a single statement, so the two columns change together
			// for the row.
			String strSQL="update Wf_Task set CreateMode=?, Status=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, createMode);
			ps.setInt(2, status);
			ps.setString(3, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}
	
	/**
	 * 更新创建方式、状态、结果时间、当前办理人<br>
	 * @throws WorkflowException 
	  */
	public void updateCreateModeStatusDoneExecutor(String poid, int createMode,
			int status,Date doneDateTime, String executorId, String executorName) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Parameters bind in the order CreateMode (1), Status (2), DoneDatetime (3),
			// ExecutorId (4), ExecutorName (5) and POID (6). Swapping any setter index below would
			// write a value into the wrong column.
			String strSQL="update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, createMode);
			ps.setInt(2, status);
			// A null doneDateTime clears DoneDatetime to SQL NULL instead of leaving the old value
			// in place.
			if (doneDateTime==null){
				ps.setTimestamp(3, null);
			}else{
				ps.setTimestamp(3, new java.sql.Timestamp(doneDateTime.getTime()));
			}
			ps.setString(4, executorId);
			ps.setString(5, executorName);
			ps.setString(6, poid);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}

	 
	/**
	 * 更新任务状态 
	 * 
	 * @param poid
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String poid, int status)
			throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Updates Status alone. No start or done time is touched, unlike the combined
			// updateStatus* methods below.
			String strSQL="update Wf_Task set Status=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			ps.setString(2, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}

	 
	/**
	 * 更新任务办理意见<br>
	 * 
	 * @param poid
	 * @param memo
	 * @throws WorkflowException
	 */
	public void updateMemo(String poid, String memo)
			throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// A null memo is bound as SQL NULL and so clears any existing Memo.
			String strSQL="update Wf_Task set Memo=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setString(1, memo);
			ps.setString(2, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}

	/**
	 * 更新到期标志 <br>
	 * 
	 * @param poid
	 * @param overdue
	 * @throws WorkflowException
	 */
	public void updateOverdue(String poid, int overdue) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Overdue is written as the raw int passed in. Its allowed values are not checked
			// here.
			String strSQL="update Wf_Task set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, overdue);
			ps.setString(2, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}	
	
	/**
	 * 更新任务状态和备份状态<br>
	 * 
	 * @param poid
	 * @param status
	 * @param backupStatus
	 * @throws WorkflowException
	 */
	public void updateStatusBackupStatus(String poid, int status, String backupStatus) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Status is an int column and BackupStatus a string column. Both are written in one
			// statement, so they stay consistent for the row.
			String strSQL="update Wf_Task set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			ps.setString(2, backupStatus);
			ps.setString(3, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
	
	/**
	 * 更新任务状态和开始时间<br>
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @throws WorkflowException
	 */
	public void updateStatusStartDatetime(String poid, int status, Date startDatetime) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Sets Status and StartDatetime together. Passing a null date clears StartDatetime.
			String strSQL="update Wf_Task set Status=?, StartDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			// The null test and the conversion mirror insertTask, so a time stored through either
			// path keeps its millisecond value.
			if (startDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(startDatetime.getTime()));
			}
			ps.setString(3, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 更新任务状态、开始时间、办理人<br>
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @param ownerId
	 * @param ownerName
	 * @throws WorkflowException
	 */
	public void updateStatusStartOwner(String poid, int status,
			Date startDatetime, String ownerId, String ownerName) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Placeholders 1 to 5 are Status, StartDatetime, OwnerId, OwnerName and POID.
			String strSQL="update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (startDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(startDatetime.getTime()));
			}
			// Both branches bind the same value, because setString with null already produces SQL
			// NULL. A null ownerId or ownerName therefore clears the column.
			if (ownerId==null){
				ps.setString(3, null);
			}else{
				ps.setString(3, ownerId);
			}
			if (ownerName==null){
				ps.setString(4, null);
			}else{
				ps.setString(4, ownerName);
			}
			ps.setString(5, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
	
	/**
	 * 更新任务状态、开始时间、办理人、办理岗位<br>
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @param ownerId
	 * @param ownerName
	 * @param ownerPositionId
	 * @throws WorkflowException
	 */
	public void updateStatusStartOwnerPosition(String poid, int status,
			Date startDatetime, String ownerId, String ownerName, String ownerPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Same as updateStatusStartOwner, with OwnerPositionId added as parameter 5, which
			// moves POID to 6.
			String strSQL="update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (startDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(startDatetime.getTime()));
			}
			if (ownerId==null){
				ps.setString(3, null);
			}else{
				ps.setString(3, ownerId);
			}
			if (ownerName==null){
				ps.setString(4, null);
			}else{
				ps.setString(4, ownerName);
			}
			if (ownerPositionId==null){
				ps.setString(5, null);
			}else{
				ps.setString(5, ownerPositionId);
			}
			ps.setString(6, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}	
	
	/**
	 * 更新任务状态、开始时间、办理人、办理岗位、办理人单位和机构<br>
	 * 
	 * @param poid
	 * @param status
	 * @param startDatetime
	 * @param ownerId
	 * @param ownerName
	 * @param ownerPositionId
	 * @param ownerUnitId
	 * @param ownerOrgId
	 * @throws WorkflowException
	 */
	public void updateStatusStartOwnerUnitOrg(String poid, int status,
			Date startDatetime, String ownerId, String ownerName, String ownerPositionId,String ownerUnitId,String ownerOrgId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Eight parameters in all: Status, StartDatetime, the five owner columns through
			// OwnerOrgId, then POID at index 8. OwnerGroupId is not part of this update.
			String strSQL="update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=?, OwnerUnitId=?, OwnerOrgId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (startDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(startDatetime.getTime()));
			}
			if (ownerId==null){
				ps.setString(3, null);
			}else{
				ps.setString(3, ownerId);
			}
			if (ownerName==null){
				ps.setString(4, null);
			}else{
				ps.setString(4, ownerName);
			}
			if (ownerPositionId==null){
				ps.setString(5, null);
			}else{
				ps.setString(5, ownerPositionId);
			}
			// A null ownerUnitId or ownerOrgId clears that column, the same as the other owner
			// fields above.
			if (ownerUnitId==null){
				ps.setString(6, null);
			}else{
				ps.setString(6, ownerUnitId);
			}
			if (ownerOrgId==null){
				ps.setString(7, null);
			}else{
				ps.setString(7, ownerOrgId);
			}
			ps.setString(8, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
	
	
	
	/**
	 * 更新任务状态和结束时间<br>
	 * 
	 * @param poid
	 * @param status
	 * @param doneDatetime
	 * @throws WorkflowException
	 */
	public void updateStatusDoneDatetime(String poid, int status,
			Date doneDatetime) throws WorkflowException  {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Sets Status and DoneDatetime. The executor columns keep whatever values they already
			// hold.
			String strSQL="update Wf_Task set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (doneDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(doneDatetime.getTime()));
			}
			ps.setString(3, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 更新任务状态、结果时间、当前办理人<br>
	 * 
	 * @param poid
	 * @param status
	 * @param doneDatetime
	 * @param executorId
	 * @param executorName
	 * @throws WorkflowException
	 */
	public void updateStatusDoneExecutor(String poid, int status,
			Date doneDatetime, String executorId, String executorName) throws WorkflowException  {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Writes the same columns as updateCreateModeStatusDoneExecutor except CreateMode, so
			// POID moves to parameter 5.
			String strSQL="update Wf_Task set Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (doneDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(doneDatetime.getTime()));
			}
			// Executor values are bound directly, and a null value clears the column.
			ps.setString(3, executorId);
			ps.setString(4, executorName);
			ps.setString(5, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
	
	/**
	 * 更新任务状态、处理意见、结果时间、当前办理人<br>
	 * 
	 * @param poid
	 * @param status
	 * @param doneDatetime
	 * @param memo
	 * @param executorId
	 * @param executorName
	 * @param executorPositionId
	 * @throws WorkflowException
	 */
	public void updateStatusDoneMemoExecutor(String poid, int status,
			Date doneDatetime,String memo, String executorId, String executorName,
			String executorPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Writes Status, DoneDatetime, Memo and all three executor columns in one statement,
			// seven parameters with POID last.
			String strSQL="update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, status);
			if (doneDatetime==null){
				ps.setTimestamp(2, null);
			}else{
				ps.setTimestamp(2, new java.sql.Timestamp(doneDatetime.getTime()));
			}
			ps.setString(3, memo);
			ps.setString(4, executorId);
			ps.setString(5, executorName);
			ps.setString(6, executorPositionId);
			ps.setString(7, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 更新办理人指派目标<br>
	 * 
	 * @param poid
	 * @param ownerId
	 * @param ownerName
	 * @param ownerPositionId
	 * @throws WorkflowException
	 */
	public void updateOwnerAssignTarget(String poid, String ownerId,
			String ownerName, String ownerPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Writes the owner columns and AssignTargetId in one statement. AssignTargetType is
			// not changed here.
			String strSQL="update Wf_Task set OwnerId=?, OwnerName=?, OwnerPositionId=?, AssignTargetId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setString(1, ownerId);
			ps.setString(2, ownerName);
			ps.setString(3, ownerPositionId);
			// ownerId is bound a second time, so AssignTargetId always ends up equal to the new
			// OwnerId. For example, passing "u1" stores "u1" in both columns.
			ps.setString(4, ownerId);
			ps.setString(5, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 更新可撤销标志、执行人信息<br>
	 * 
	 * @param poid
	 * @param isAssertBackable
	 * @param executorId
	 * @param executorName
	 * @param executorPositionId
	 * @throws WorkflowException
	 */
	public void updateAssertBackableExecutor(String poid,
			boolean isAssertBackable, String executorId, String executorName,
			String executorPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Parameter 1 is a JDBC boolean. How it is stored depends on the IsAssertBackable
			// column type and the driver.
			String strSQL="update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setBoolean(1, isAssertBackable);
			ps.setString(2, executorId);
			ps.setString(3, executorName);
			ps.setString(4, executorPositionId);
			ps.setString(5, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 更新可撤销标志、办理意见与完成时间、执行人信息<br>
	 * 
	 * @param poid 任务的POID
	 * @param isAssertBackable 是否可撤销
	 * @param memo 办理意见
	 * @param executorId 执行人ID
	 * @param executorName 执行人名称
	 * @param executorPositionId 执行人岗位ID
	 * @throws WorkflowException
	 */
	public void updateAssertBackableMemoExecutor(String poid,
			boolean isAssertBackable,String memo, String executorId,
			String executorName, String executorPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Unlike updateMemoExecutor, this also sets IsAssertBackable and stamps DoneDatetime,
			// giving seven parameters with POID last.
			String strSQL="update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setBoolean(1, isAssertBackable);
			ps.setString(2, memo);
			ps.setString(3, executorId);
			ps.setString(4, executorName);
			ps.setString(5, executorPositionId);
			// DoneDatetime is not taken from the caller. It is the JVM clock at the moment of the
			// call, so it reflects the application server's time, not the database's.
			ps.setTimestamp(6, new java.sql.Timestamp(new Date().getTime()));
			ps.setString(7, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
	
	
	/**
	 * 更新办理意见和执行人信息<br>
	 * 
	 * @param poid
	 * @param memo
	 * @param executorId
	 * @param executorName
	 * @param executorPositionId
	 * @throws WorkflowException
	 */
	public void updateMemoExecutor(String poid, String memo,String executorId,
			String executorName,String executorPositionId) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Changes the memo and the three executor columns only, leaving IsAssertBackable and
			// DoneDatetime as they are.
			String strSQL="update Wf_Task set Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setString(1, memo);
			ps.setString(2, executorId);
			ps.setString(3, executorName);
			ps.setString(4, executorPositionId);
			ps.setString(5, poid);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}

	/**
	 * 根据条件，删除Wf_Task的表记录<br>
	 * 条件为空时删除全部记录<br>
	 * 
	 * @param whereStr
	 * @throws WorkflowException
	 */
	public void deleteWhere(String whereStr) throws WorkflowException{
		Connection conn=null;
		Statement stm=null;
		try{
			// The trailing space lets the WHERE clause be appended directly.
			String strSQL="delete from Wf_Task ";
			// A null or zero-length whereStr deletes every row in Wf_Task. Any other value is
			// appended verbatim after WHERE, so it must already be a valid SQL condition written
			// against Wf_Task's columns.
			if(whereStr!=null&&whereStr.length()>0){
				strSQL = strSQL + " where " + whereStr;
			}
			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL text is assembled from the caller's string
			// and cannot be prepared with placeholders.
			stm = conn.createStatement();
			stm.executeUpdate(strSQL);
		}catch (Exception e){
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (stm!=null){
					stm.close();
					stm=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}
	
	/**
	 * 根据POID，删除对应的task<br>
	 * 
	 * @param taskPOID
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String taskPOID) throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		try{
			// The POID is bound as a parameter. A POID with no matching row deletes nothing and
			// raises no error.
			String strSQL="delete from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setString(1, taskPOID);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
	}

	/***
	 * 按条件查询Wf_Task表记录：select * from Wf_Task where 条件
	 * <br>条件可写为“扩展表##条件”，##之前的部分追加到from子句中，##之后的部分作为where条件。
	 * <br>条件为空时查询全部记录。
	 * @param whereStr
	 * @return
	 * @throws WorkflowException 
	 */
	public List queryTasks(String whereStr) throws WorkflowException{
		// Builds SELECT * from a filter string that may carry an extra FROM-clause part, maps
		// every row to a TaskVO, and returns them in result-set order.
		Connection conn=null;
		Statement stm = null;
		ResultSet rs = null;
		String strSQL = "";
		// Starts empty, so a query that matches nothing returns an empty list, never null.
		List<TaskVO> list = new ArrayList<TaskVO>();
		try{
			String tempExt=null;
			String tempWhereStr=null;
			// A null or all-blank whereStr leaves both parts null, which selects every row.
			if(whereStr!=null&&!whereStr.trim().equals("")){
				// Only the first "##" splits the string. For example, "Wf_Ext e##e.TaskPOID =
				// Wf_Task.POID" gives tempExt "Wf_Ext e" and tempWhereStr "e.TaskPOID =
				// Wf_Task.POID". Without "##", the whole string is the condition.
				int pos = whereStr.indexOf("##");
				if (pos != -1) {
					tempExt=whereStr.substring(0,pos);
					tempWhereStr= whereStr.substring(pos+2);
				} else {	
					tempWhereStr = whereStr;
				}
			}
			
			strSQL = "select * from Wf_Task ";
			// The extra part follows a comma after Wf_Task, joining it as a second table in the
			// FROM list. The example above becomes "select * from Wf_Task ,Wf_Ext e where
			// e.TaskPOID = Wf_Task.POID".
			if(tempExt!=null&&!tempExt.trim().equals("")){
				strSQL = strSQL + ","+tempExt;
			}
			// An input ending in "##" leaves tempWhereStr empty, so no WHERE is added and only the
			// extra table is joined.
			if(tempWhereStr!=null&&tempWhereStr.length()>0){
				strSQL = strSQL + " where " + tempWhereStr;
			}
			conn = DBConnection.getConnection();
			stm = conn.createStatement();
			rs = stm.executeQuery(strSQL);
			while(rs.next()){
				// mapRow reads by column name. With an extra table in the FROM list, the row also
				// carries that table's columns, and only the Wf_Task names listed in mapRow are
				// used.
				TaskVO task=(TaskVO) mapRow(rs);
				list.add(task);
			}
		}catch (Exception e) {
			// On any error no partial list is returned. The method throws before the return below.
			throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set, statement and connection are closed in that order, each in its own
			// try, so one failure does not stop the rest from being released.
			try{
				if (rs!=null){
					rs.close();
					rs=null;
				}
			}catch(Exception pse){}
			try{
				if (stm!=null){
					stm.close();
					stm=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
		// Returned as a raw List. The elements are TaskVO objects, so callers cast them.
		return list;		
	}

	
	/**
	 * 查询Wf_Task表对应的记录<br>
	 * 
	 * @param poid
	 * @return
	 * @throws WorkflowException
	 */
	public TaskVO queryByPoid(String poid) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when no row has the given POID, so callers must check for null before using
		// the result.
		TaskVO wfProcessInstance=null;
		try{
			String strSQL="select * from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setString(1, poid);
			rs=ps.executeQuery();
			// Only the first row is mapped. If several rows shared a POID, the rest would be
			// ignored.
			if(rs.next()){
				wfProcessInstance=(TaskVO) mapRow(rs);
			}
		}catch (Exception e){
			throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (rs!=null){
					rs.close();
					rs=null;
				}
			}catch(Exception pse){}
			
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}
		return wfProcessInstance;
	}
	
	/**
	 * 更新任务优先级<br>
	 * @param taskPOID
	 * @param priority
	 * @throws WorkflowException
	 */
	public void updatePriority(String taskPOID, int priority) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			// Changes only Priority for the row with this POID. The value is written as given,
			// with no range check.
			String strSQL="update Wf_Task set Priority=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(strSQL);
			ps.setInt(1, priority);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		}catch (Exception e){
			// Same wrapping as the other methods, but the message text here is in Chinese instead
			// of English.
			throw new WorkflowException("更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下：" +ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if (ps!=null){
					ps.close();
					ps=null;
				}
			}catch(Exception pse){}
			
			try{
				if (conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ce){}
		}		
	}
}
