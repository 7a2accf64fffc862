/*
 * Maps rows of the Wf_Task table to TaskVO objects and writes them back: one full insert, many
 * narrow updates that each set a fixed group of columns on the row whose POID matches, two deletes
 * and two queries. mapRow is the single column-to-field mapping that both queries share, and
 * insert binds the same columns from the same TaskVO getters. Every method gets its own connection
 * from DBConnection, runs one statement, wraps any failure in WorkflowException, and closes the
 * statement and releases the connection in finally. No state is kept between calls, and no method
 * here calls commit or rollback.
 */
package com.norlador.intelliflow.dao3;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends RowMapper so mapRow can be reached through that type. The class declares no fields, so
 * each call depends only on its arguments and the database.
 */
public class TaskDao extends RowMapper {
	
	/**
	 * Builds one TaskVO from the row the cursor is on and never moves the cursor, so callers must
	 * call rs.next() first. Columns are read by label, so a renamed or missing column throws
	 * SQLException. By JDBC rules getInt and getBoolean return 0 and false for SQL NULL, so a NULL
	 * Priority or NodeKind cannot be told apart from 0. getString keeps NULL as null.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TaskVO taskVO = new TaskVO();
		taskVO.setPOID(rs.getString("POID"));
		taskVO.setProcessPOID(rs.getString("ProcessPOID"));
		taskVO.setMPID(rs.getString("MPID"));
		taskVO.setActivityPOID(rs.getString("ActivityPOID"));
		taskVO.setNodeId(rs.getString("NodeId"));
		taskVO.setNodeName(rs.getString("NodeName"));
		taskVO.setNodeKind(rs.getInt("NodeKind"));
		taskVO.setPackageId(rs.getString("PackageId"));
		taskVO.setPackageName(rs.getString("PackageName"));
		taskVO.setTemplateId(rs.getString("TemplateId"));
		taskVO.setTemplateName(rs.getString("TemplateName"));
		taskVO.setMainVersion(rs.getInt("MainVersion"));
		taskVO.setSubVersion(rs.getInt("SubVersion"));
		taskVO.setOwnerServerId(rs.getString("OwnerServerId"));
		taskVO.setCreateMode(rs.getInt("CreateMode"));
		taskVO.setTriggerSource(rs.getString("TriggerSource"));
		taskVO.setSubject(rs.getString("Subject"));
		taskVO.setAssignMode(rs.getInt("AssignMode"));
		taskVO.setAssignTargetId(rs.getString("AssignTargetId"));
		taskVO.setAssignTargetType(rs.getInt("AssignTargetType"));
		taskVO.setAssignTargetRandom(rs.getInt("AssignTargetRandom"));
		taskVO.setOwnerId(rs.getString("OwnerId"));
		taskVO.setOwnerName(rs.getString("OwnerName"));
		taskVO.setOwnerPositionId(rs.getString("OwnerPositionId"));
		taskVO.setOwnerUnitId(rs.getString("OwnerUnitId"));
		taskVO.setOwnerOrgId(rs.getString("OwnerOrgId"));
		taskVO.setOwnerGroupId(rs.getString("OwnerGroupId"));
		taskVO.setExecutorId(rs.getString("ExecutorId"));
		taskVO.setExecutorName(rs.getString("ExecutorName"));
		taskVO.setExecutorPositionId(rs.getString("ExecutorPositionId"));
		taskVO.setPriority(rs.getInt("Priority"));
		taskVO.setWeight(rs.getInt("Weight"));
		taskVO.setStatus(rs.getInt("Status"));
		taskVO.setFlag(rs.getInt("Flag"));
		taskVO.setBackupStatus(rs.getString("BackupStatus"));
		taskVO.setOverdue(rs.getInt("Overdue"));
		taskVO.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		// One Timestamp variable is reused for all four date columns. Each value is tested before
		// conversion, so a NULL column becomes a null Date instead of a NullPointerException.
		java.sql.Timestamp timestamp = null;
		java.util.Date createdDatetime = null;
		if((timestamp = rs.getTimestamp("CreatedDatetime"))!= null){
			// Converting through getTime() keeps millisecond precision: a Timestamp holding
			// 12:00:00.123456789 becomes a Date at 12:00:00.123, and the sub-millisecond nanos are
			// dropped.
			createdDatetime = new java.util.Date(timestamp.getTime());
		}
		taskVO.setCreatedDatetime(createdDatetime);
		java.util.Date startDatetime = null;
		if((timestamp = rs.getTimestamp("StartDatetime"))!= null){
			startDatetime = new java.util.Date(timestamp.getTime());
		}
		taskVO.setStartDatetime(startDatetime);
		java.util.Date deadline = null;
		if((timestamp = rs.getTimestamp("Deadline"))!= null){
			deadline = new java.util.Date(timestamp.getTime());
		}
		taskVO.setDeadline(deadline);
		java.util.Date doneDatetime = null;
		if((timestamp = rs.getTimestamp("DoneDatetime"))!= null){
			doneDatetime = new java.util.Date(timestamp.getTime());
		}
		taskVO.setDoneDatetime(doneDatetime);
		taskVO.setMemo(rs.getString("Memo"));
		taskVO.setRejectMemo(rs.getString("RejectMemo"));
		taskVO.setTaskSequence(rs.getInt("TaskSequence"));
		taskVO.setTaskKind(rs.getInt("TaskKind"));
		taskVO.setOriginalTaskPOID(rs.getString("OriginalTaskPOID"));
		taskVO.setUserExtString1(rs.getString("UserExtString1"));
		taskVO.setUserExtString2(rs.getString("UserExtString2"));
		taskVO.setUserExtString3(rs.getString("UserExtString3"));
		taskVO.setUserExtString4(rs.getString("UserExtString4"));
		taskVO.setUserExtString5(rs.getString("UserExtString5"));
		taskVO.setUserExtString6(rs.getString("UserExtString6"));
		taskVO.setUserExtString7(rs.getString("UserExtString7"));
		taskVO.setUserExtString8(rs.getString("UserExtString8"));
		// The result is returned as Object to match RowMapper; queryByPoid casts it back to
		// TaskVO.
		return taskVO;
	}
	
	/**
	 * Writes every column of a task in one insert. POID comes from the caller, since nothing here
	 * generates a key. A null taskVO fails on the first getter, and that failure is wrapped like
	 * any SQL error.
	 */
	public void insert(TaskVO taskVO) throws WorkflowException {
		
		// Both locals start as null so that finally can tell which resources were actually opened
		// when getConnection or prepareStatement throws.
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			// The column list and the setter sequence below must stay in step. Each of the 54
			// named columns is bound exactly once, in list order, through the running index i.
			String sql = "insert into Wf_Task(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,OwnerServerId,CreateMode,TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,AssignTargetRandom,OwnerId,OwnerName,OwnerPositionId,OwnerUnitId,OwnerOrgId,OwnerGroupId,ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,Status,Flag,BackupStatus,Overdue,IsAssertBackable,CreatedDatetime,StartDatetime,Deadline,DoneDatetime,Memo,RejectMemo,TaskSequence,TaskKind,OriginalTaskPOID,UserExtString1,UserExtString2,UserExtString3,UserExtString4,UserExtString5,UserExtString6,UserExtString7,UserExtString8) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is pre-incremented before each bind, so the first parameter is 1 and i reaches 54
			// at UserExtString8. Adding a column means adding its setter at the matching position,
			// because every later index shifts by one.
			int i = 0;
			pstmt.setString(++i, taskVO.getPOID());
			pstmt.setString(++i, taskVO.getProcessPOID());
			pstmt.setString(++i, taskVO.getMPID());
			pstmt.setString(++i, taskVO.getActivityPOID());
			pstmt.setString(++i, taskVO.getNodeId());
			pstmt.setString(++i, taskVO.getNodeName());
			pstmt.setInt(++i, taskVO.getNodeKind());
			pstmt.setString(++i, taskVO.getPackageId());
			pstmt.setString(++i, taskVO.getPackageName());
			pstmt.setString(++i, taskVO.getTemplateId());
			pstmt.setString(++i, taskVO.getTemplateName());
			pstmt.setInt(++i, taskVO.getMainVersion());
			pstmt.setInt(++i, taskVO.getSubVersion());
			pstmt.setString(++i, taskVO.getOwnerServerId());
			pstmt.setInt(++i, taskVO.getCreateMode());
			pstmt.setString(++i, taskVO.getTriggerSource());
			pstmt.setString(++i, taskVO.getSubject());
			pstmt.setInt(++i, taskVO.getAssignMode());
			pstmt.setString(++i, taskVO.getAssignTargetId());
			// AssignTargetType is bound here and then read again to choose the value bound at the
			// next index, AssignTargetRandom.
			pstmt.setInt(++i, taskVO.getAssignTargetType());
			
			// assign target type 1 gets no random distribution slot
			if(taskVO.getAssignTargetType()!=1) {
				// The VO's own AssignTargetRandom is not read; the value is computed here instead.
				// Math.random() lies in [0,1), so the truncated product lies in 0 to count-1. With
				// a count of 4 and a draw of 0.73, 0.73*4 = 2.92, which becomes 2. A count of 0
				// gives 0.
				pstmt.setInt(++i, (int)(Math.random() * ConfigInfo.getConcurrentCount()));
			} else {
				pstmt.setInt(++i, 0);
			}
			pstmt.setString(++i, taskVO.getOwnerId());
			pstmt.setString(++i, taskVO.getOwnerName());
			pstmt.setString(++i, taskVO.getOwnerPositionId());
			pstmt.setString(++i, taskVO.getOwnerUnitId());
			pstmt.setString(++i, taskVO.getOwnerOrgId());
			pstmt.setString(++i, taskVO.getOwnerGroupId());
			pstmt.setString(++i, taskVO.getExecutorId());
			pstmt.setString(++i, taskVO.getExecutorName());
			pstmt.setString(++i, taskVO.getExecutorPositionId());
			pstmt.setInt(++i, taskVO.getPriority());
			pstmt.setInt(++i, taskVO.getWeight());
			pstmt.setInt(++i, taskVO.getStatus());
			// Flag is written as the constant 1 regardless of what taskVO holds, so every newly
			// inserted row starts with Flag 1.
			pstmt.setInt(++i, 1);
			pstmt.setString(++i, taskVO.getBackupStatus());
			pstmt.setInt(++i, taskVO.getOverdue());
			// IsAssertBackable is bound as a JDBC boolean. How it is stored depends on the column
			// type and the driver, and mapRow reads it back with getBoolean.
			pstmt.setBoolean(++i, taskVO.isIsAssertBackable());				
			// Each date is bound as NULL when absent and otherwise converted to a Timestamp with
			// the same millisecond value. This mirrors the reads in mapRow, so a date round-trips
			// unchanged at millisecond precision.
			if(taskVO.getCreatedDatetime()== null){
				pstmt.setTimestamp(++i, null);
			}else{
				pstmt.setTimestamp(++i, new java.sql.Timestamp(taskVO.getCreatedDatetime().getTime()));
			}		
			if(taskVO.getStartDatetime()== null){
				pstmt.setTimestamp(++i, null);
			}else{
				pstmt.setTimestamp(++i, new java.sql.Timestamp(taskVO.getStartDatetime().getTime()));
			}			
			if(taskVO.getDeadline()== null){
				pstmt.setTimestamp(++i, null);
			}else{
				pstmt.setTimestamp(++i, new java.sql.Timestamp(taskVO.getDeadline().getTime()));
			}
			if(taskVO.getDoneDatetime()== null){
				pstmt.setTimestamp(++i, null);
			}else{
				pstmt.setTimestamp(++i, new java.sql.Timestamp(taskVO.getDoneDatetime().getTime()));
			}
			pstmt.setString(++i, taskVO.getMemo());
			pstmt.setString(++i, taskVO.getRejectMemo());
			pstmt.setInt(++i, taskVO.getTaskSequence());
			pstmt.setInt(++i, taskVO.getTaskKind());
			pstmt.setString(++i, taskVO.getOriginalTaskPOID());
			pstmt.setString(++i, taskVO.getUserExtString1());
			pstmt.setString(++i, taskVO.getUserExtString2());
			pstmt.setString(++i, taskVO.getUserExtString3());
			pstmt.setString(++i, taskVO.getUserExtString4());
			pstmt.setString(++i, taskVO.getUserExtString5());
			pstmt.setString(++i, taskVO.getUserExtString6());
			pstmt.setString(++i, taskVO.getUserExtString7());
			pstmt.setString(++i, taskVO.getUserExtString8());			
			// execute is used rather than executeUpdate, and its boolean result is ignored;
			// success is judged only by the absence of an exception.
			pstmt.execute();
		} catch (Exception ex) {
			// Catching Exception also wraps runtime failures, such as a null taskVO or an error
			// inside ConfigInfo. Callers therefore see only WorkflowException, with
			// ExceptionMsgUtil.getStacktrace output appended to the message.
			throw new WorkflowException("Error when inserting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The statement is closed before the connection is released. Each step sits in its own
			// try, so a failing close still lets the connection go back to DBConnection. Because
			// these exceptions are swallowed, they never replace the WorkflowException thrown from
			// catch.
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}

	/**
	 * Changes only CreateMode on the row with the given POID. The affected-row count from
	 * executeUpdate is discarded, so an unknown POID updates nothing and reports no error; the
	 * same holds for every update below.
	 */
	public void updateCreateMode(String taskPOID, int createMode) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set CreateMode=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setString(2, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Sets CreateMode and Status in a single statement, so both change in one row write. Calling
	 * updateCreateMode and then updateStatus would use two separate connections instead.
	 */
	public void updateCreateModeAndStatus(String taskPOID, int createMode, int newStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set CreateMode=?, Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setInt(2, newStatus);
			pstmt.setString(3, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Records completion in one write: CreateMode, Status, DoneDatetime, ExecutorId and
	 * ExecutorName. A null doneDatetime clears DoneDatetime to NULL rather than keeping the old
	 * value.
	 */
	public void updateCompletion(String taskPOID, int createMode, int newStatus, Date doneDatetime, String executorId, String executorName) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, createMode);
			pstmt.setInt(2, newStatus);
			if(doneDatetime == null){
				pstmt.setTimestamp(3, null);
			}else{
				pstmt.setTimestamp(3, new java.sql.Timestamp(doneDatetime.getTime()));
			}
			pstmt.setString(4, executorId);
			pstmt.setString(5, executorName);
			pstmt.setString(6, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}

	/**
	 * Writes only Status. The numeric value comes from the caller and is stored without any range
	 * check here.
	 */
	public void updateStatus(String taskPOID, int newStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			pstmt.setString(2, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Overwrites Memo with the given string. Passing null binds SQL NULL, which clears the
	 * existing memo instead of leaving it in place.
	 */
	public void updateMemo(String taskPOID, String memo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Memo=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, memo);
			pstmt.setString(2, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}

	/**
	 * Stores Overdue exactly as given. The parameter is a primitive int, so this method can never
	 * write NULL to the column.
	 */
	public void updateOverdue(String taskPOID, int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, overdue);
			pstmt.setString(2, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Status and BackupStatus change together. BackupStatus is bound as a string, unlike the
	 * integer Status, and a null backupStatus clears it.
	 */
	public void updateStatusAndBackupStatus(String taskPOID, int newStatus, String backupStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			pstmt.setString(2, backupStatus);
			pstmt.setString(3, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Sets Status and StartDatetime. A null startTime binds NULL and clears any earlier start
	 * time.
	 */
	public void updateStatusAndStartTime(String taskPOID, int newStatus, Date startTime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=?, StartDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			if(startTime == null){
				pstmt.setTimestamp(2, null);
			}else{
				pstmt.setTimestamp(2, new java.sql.Timestamp(startTime.getTime()));
			}	
			pstmt.setString(3, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}

    /**
     * Extends updateStatusAndStartTime with OwnerId and OwnerName. Both branches of each owner
     * null check bind the same value, so a null id or name is stored as NULL. OwnerPositionId,
     * OwnerUnitId and OwnerOrgId are left unchanged.
     */
    public void updateStartAndOwner(String taskPOID, int newStatus, Date startTime,
            String ownerId, String ownerName) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;       
        try {
            String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, newStatus);
            if(startTime == null){
                pstmt.setTimestamp(2, null);
            }else{
                pstmt.setTimestamp(2, new java.sql.Timestamp(startTime.getTime()));
            }    
            if(ownerId == null){
                pstmt.setString(3, null);
            }else{
                pstmt.setString(3, ownerId);
            }    
            if(ownerName == null){
                pstmt.setString(4, null);
            }else{
                pstmt.setString(4, ownerName);
            }    
            pstmt.setString(5, taskPOID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try{                
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }catch(Exception ee){}
            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception ee){}
        }
    
        
    }    


	/**
	 * Does the same as updateStartAndOwner and also sets OwnerPositionId. The values bind in
	 * SET-list order, with POID moved to index 6.
	 */
	public void updateStartAndOwnerPosition(String taskPOID, int newStatus,
			Date startTime, String ownerId, String ownerName, String ownerPositionId)
			throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;       
        try {
            String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, newStatus);
            if(startTime == null){
                pstmt.setTimestamp(2, null);
            }else{
                pstmt.setTimestamp(2, new java.sql.Timestamp(startTime.getTime()));
            }    
            if(ownerId == null){
                pstmt.setString(3, null);
            }else{
                pstmt.setString(3, ownerId);
            }    
            if(ownerName == null){
                pstmt.setString(4, null);
            }else{
                pstmt.setString(4, ownerName);
            }    
            if(ownerPositionId == null){
            	pstmt.setString(5, null);
            }else{
            	pstmt.setString(5, ownerPositionId);
            }
            
            pstmt.setString(6, taskPOID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try{                
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }catch(Exception ee){}
            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception ee){}
        }
	}
	
	
	/**
	 * The widest owner update: it also sets OwnerUnitId and OwnerOrgId, with POID moved to index
	 * 8. OwnerGroupId is not in the SET list, so it keeps its previous value.
	 */
	public void updateStartAndOwnerFull(String taskPOID, int newStatus,
			Date startTime, String ownerId, String ownerName, String ownerPositionId, String ownerUnitId, String ownerOrgId)
			throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;       
        try {
            String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=?, OwnerUnitId=?, OwnerOrgId=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, newStatus);
            if(startTime == null){
                pstmt.setTimestamp(2, null);
            }else{
                pstmt.setTimestamp(2, new java.sql.Timestamp(startTime.getTime()));
            }    
            if(ownerId == null){
                pstmt.setString(3, null);
            }else{
                pstmt.setString(3, ownerId);
            }    
            if(ownerName == null){
                pstmt.setString(4, null);
            }else{
                pstmt.setString(4, ownerName);
            }    
            if(ownerPositionId == null){
            	pstmt.setString(5, null);
            }else{
            	pstmt.setString(5, ownerPositionId);
            }
            if(ownerUnitId == null){
            	pstmt.setString(6, null);
            }else{
            	pstmt.setString(6, ownerUnitId);
            }
            if(ownerOrgId == null){
            	pstmt.setString(7, null);
            }else{
            	pstmt.setString(7, ownerOrgId);
            }
            
            pstmt.setString(8, taskPOID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try{                
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }catch(Exception ee){}
            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception ee){}
        }
	}	

	/**
	 * Sets only Status and DoneDatetime. The executor columns keep whatever they held, unlike in
	 * updateDoneAndExecutor.
	 */
	public void updateStatusAndDoneTime(String taskPOID, int newStatus, Date doneTime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			if(doneTime == null){
				pstmt.setTimestamp(2, null);
			}else{
				pstmt.setTimestamp(2, new java.sql.Timestamp(doneTime.getTime()));
			}	
			pstmt.setString(3, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Records completion with the executor's id and name. ExecutorPositionId and CreateMode are
	 * left untouched; updateCompletion is the variant that also sets CreateMode.
	 */
	public void updateDoneAndExecutor(String taskPOID, int newStatus, Date doneTime, String executorId, String executorName) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			if(doneTime == null){
				pstmt.setTimestamp(2, null);
			}else{
				pstmt.setTimestamp(2, new java.sql.Timestamp(doneTime.getTime()));
			}	
			pstmt.setString(3, executorId);
			pstmt.setString(4, executorName);
			pstmt.setString(5, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * memo comes before the executor fields, both in the signature and in the SET list. Because
	 * all of them are strings, a call that swaps the arguments still compiles and stores the memo
	 * as an executor id.
	 */
	public void updateDoneAndExecutorPosition(String taskPOID, int newStatus, Date doneTime, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			if(doneTime == null){
				pstmt.setTimestamp(2, null);
			}else{
				pstmt.setTimestamp(2, new java.sql.Timestamp(doneTime.getTime()));
			}	
			pstmt.setString(3, memo);
			pstmt.setString(4, executorId);
			pstmt.setString(5, executorName);
			pstmt.setString(6, executorPositionId);
			pstmt.setString(7, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * Reassigns the task. The same ownerId is written to both OwnerId and AssignTargetId, so the
	 * two columns match after this call. AssignTargetType and AssignTargetRandom are not changed.
	 */
	public void updateOwnerAndAssignTarget(String taskPOID, String ownerId, String ownerName, String ownerPositionId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set OwnerId=?, OwnerName=?, OwnerPositionId=?, AssignTargetId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, ownerId);
			pstmt.setString(2, ownerName);
			pstmt.setString(3, ownerPositionId);
			// AssignTargetId is bound from ownerId; there is no separate parameter for it.
			pstmt.setString(4, ownerId);
			pstmt.setString(5, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * Sets the backable flag and the three executor columns. Status, Memo and DoneDatetime are
	 * left unchanged.
	 */
	public void updateAssertBackableAndExecutor(String taskPOID, boolean isAssertBackable, String executorId, String executorName, String executorPositionId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, executorId);
			pstmt.setString(3, executorName);
			pstmt.setString(4, executorPositionId);
			pstmt.setString(5, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * Sets the backable flag, memo and executor columns, and stamps DoneDatetime in the same
	 * write, while leaving Status as it was.
	 */
	public void updateAssertBackableMemoAndDone(String taskPOID, boolean isAssertBackable, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, memo);
			pstmt.setString(3, executorId);
			pstmt.setString(4, executorName);
			pstmt.setString(5, executorPositionId);
			// DoneDatetime is not a parameter. It is taken from new Date() at bind time, so it
			// records the application's clock, not the database's.
			pstmt.setTimestamp(6, new java.sql.Timestamp(new java.util.Date().getTime()));
			pstmt.setString(7, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * Updates Memo and the three executor columns only. No status or timestamp column is touched.
	 */
	public void updateMemoAndExecutor(String taskPOID, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {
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
			pstmt.setString(5, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}	
	
	/**
	 * Deletes rows using a caller-built SQL fragment appended after where. The fragment is sent as
	 * text rather than bound, so it must be complete SQL with its own quoting. A null or empty
	 * whereClause leaves the statement unconditional and deletes every row of Wf_Task.
	 */
	public void deleteByCondition(String whereClause)throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;		
		try {
			String sql = "delete from Wf_Task ";
			// The check uses length(), not trim. A whereClause of only spaces still appends "
			// where " and fails as invalid SQL, which surfaces as WorkflowException. For
			// "Status=5" the text becomes "delete from Wf_Task  where Status=5".
			if (whereClause != null && whereClause.length() > 0) {
				sql = sql + " where " + whereClause;
			}			
			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL text is assembled at runtime and has no
			// placeholders to bind.
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * Deletes the rows whose POID equals taskPoid. An id that matches nothing deletes nothing and
	 * is not reported.
	 */
	public void deleteByPoid(String taskPoid)throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "delete from Wf_Task where POID = ? ";							
			conn = DBConnection.getConnection();			
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, taskPoid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
	}
	
	/**
	 * 根据条件查询匹配的任务
	 * @param condition condition的格式为：“tableName1,tableName2##where condition”。“##”前面是需要关联的表名；“##”后面是where条件
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {
		// Builds the SELECT from the condition string and maps every row with mapRow into a raw
		// List of TaskVO. It returns an empty list, never null, when nothing matches; any failure
		// throws instead.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "";
		List result = new ArrayList();				
		try {	
			String tableName = null;
			String whereClause = null;
			// A null or blank condition leaves both tableName and whereClause null, so the query
			// selects every task.
			if (condition == null || condition.trim().equals("")) {
           	}	else {        		
        		// Only the first "##" splits the string. "TableA##Wf_Task.POID=TableA.TaskPOID"
        		// gives tableName "TableA" and whereClause "Wf_Task.POID=TableA.TaskPOID". Without
        		// "##", the whole string becomes the where clause. A condition of just "##" yields
        		// two empty parts and again selects everything.
        		int index = condition.indexOf("##");
        		if (index != -1) {
        			tableName = condition.substring(0, index);   
        			whereClause = condition.substring(index + 2);
        		} else {
        			whereClause = condition;
        		}
        	}
			// Extra tables are appended with commas, which makes a cross join restricted only by
			// the where clause, so a task matching several joined rows appears once per match.
			// With select *, the Wf_Task columns come first, and JDBC returns the first column
			// matching a label, so mapRow reads Wf_Task's own values for shared names such as
			// POID.
			sql = "select * from Wf_Task ";
			if (tableName != null && !tableName.trim().equals("")) {
				sql = sql + "," + tableName;
			}
			// As in deleteByCondition, only length() is checked here, so a whitespace-only where
			// part produces invalid SQL.
			if (whereClause != null && whereClause.length() > 0) {
				sql = sql + " where " + whereClause;
			}	
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// The whole cursor is read before anything is closed, because mapRow only reads the
			// current row and needs the result set open.
			while (rs.next()) {
				result.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Resources close in reverse order of creation: result set, then statement, then the
			// connection release. Each step is guarded separately so one failure does not skip the
			// rest.
			try{
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}catch(Exception ee){}
			try{
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
		return result;
	}
	
	/**
	 * Returns the mapped task, or null when no row has this POID. If several rows share the POID,
	 * only the first one the database returns is mapped.
	 */
	public TaskVO queryByPoid(String taskPoid) throws WorkflowException {		
			Connection conn = null;
			PreparedStatement pstmt = null;		
			ResultSet rs = null;	
			TaskVO returnVO = null;   
			try {
				String sql = "select * from Wf_Task where POID = ? ";
				conn = DBConnection.getConnection();			
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, taskPoid);
				rs = pstmt.executeQuery();				
				if (rs.next()) {
					// mapRow is declared to return Object, but it always builds a TaskVO, so the
					// cast holds.
					returnVO = (TaskVO) this.mapRow(rs);
				}
				} catch (Exception ex) {
					throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(ex));
				} finally {
				try{				
				if (rs != null) {
				rs.close();
				rs = null;
				}
				}catch(Exception ee){}
				try{				
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}catch(Exception ee){}	
				
				try{
					if (conn != null) {
						DBConnection.releaseConnection(conn);
						conn = null;
					}
				}catch(Exception ee){}
			}
			return returnVO;
	}

	/**
	 * Writes only Priority, following the same pattern as the other single-column updates. The
	 * text of its failure message is in Chinese rather than English like the rest of the class.
	 */
	public void updatePriority(String taskPOID, int priority)
			throws WorkflowException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update Wf_Task set Priority=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, priority);
			pstmt.setString(2, taskPOID);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{				
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){}
			try{
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception ee){}
		}
		
	}
	
	
}
