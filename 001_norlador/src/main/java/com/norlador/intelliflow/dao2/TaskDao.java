/*
 * Stores workflow tasks in the Wf_Task table and reads them back as TaskVO objects: mapRow turns
 * the current result-set row into a TaskVO, insertTask writes a whole row, and each update method
 * sets a fixed group of columns on the row whose POID matches. Two delete methods and two query
 * methods remove or fetch rows, and both query methods build their results through mapRow. Each
 * call takes a Connection from DBConnection, runs one statement, then in a finally block closes
 * the statement and any result set and hands the connection back through
 * DBConnection.releaseConnection, so no JDBC resource outlives a call. Any exception thrown inside
 * a try block is rethrown as a WorkflowException carrying the stack-trace text from
 * ExceptionMsgUtil, while failures during cleanup are ignored.
 */
package com.norlador.intelliflow.dao2;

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
 * Extends RowMapper and supplies mapRow, which queryTasks and queryTask call once for each fetched
 * row. The class declares no fields of its own, so nothing is carried from one call to the next.
 */
public class TaskDao extends RowMapper {
	
	/**
	 * Reads the current row by column name, so the query must return every column named here; a
	 * missing column makes the getter throw SQLException. JDBC getInt returns 0 and getBoolean
	 * returns false for SQL NULL, so NULL numeric or flag columns come back as 0 or false, while
	 * string columns keep null. The cursor is not moved, so the caller must position it with
	 * next() first.
	 */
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
		task.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		
		// Each date column is read once for the null test and again for the value, then converted
		// through getTime(). Only whole milliseconds survive: a Timestamp ending in .123456789
		// becomes a Date ending in .123.
		Date tmDate = null;
		if(rs.getTimestamp("CreatedDatetime")!=null){
			tmDate = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		task.setCreatedDatetime(tmDate);
		// tmDate is reset before each column. Without the reset, a NULL StartDatetime would
		// inherit the CreatedDatetime value that was set just above.
		tmDate = null;
		if(rs.getTimestamp("StartDatetime")!=null){
			tmDate = new Date(rs.getTimestamp("StartDatetime").getTime());
		}
		task.setStartDatetime(tmDate);
		tmDate = null;
		if(rs.getTimestamp("Deadline")!=null){
			tmDate = new Date(rs.getTimestamp("Deadline").getTime());
		}
		task.setDeadline(tmDate);
		tmDate = null;
		if(rs.getTimestamp("DoneDatetime")!=null){
			tmDate = new Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		task.setDoneDatetime(tmDate);
		// Memo and RejectMemo are separate columns, each filled only from its own column.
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
		
		// Returned as Object to match the RowMapper signature, so callers such as queryTask cast
		// it to TaskVO.
		return task;
	}
	
	/**
	 * Writes one complete Wf_Task row from the TaskVO. Most values are copied from the getters,
	 * but AssignTargetRandom is computed here and Flag is forced to 1, so a later mapRow read can
	 * differ from the object that was passed in. A null task fails at the first getter with a
	 * NullPointerException, which the catch below wraps as a WorkflowException.
	 */
	public void insertTask(TaskVO task) throws WorkflowException {
		// The columns come in eight groups of 11, 3, 10, 9, 4, 6, 3 and 8, for 54 in total. The
		// placeholder rows below use the same grouping, so column k takes parameter k.
		String sql = 
			"insert into Wf_Task(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName," +
			"MainVersion,SubVersion,OwnerServerId," +
			"CreateMode,TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,AssignTargetRandom,OwnerId,OwnerName,OwnerPositionId," +
			"OwnerUnitId,OwnerOrgId,OwnerGroupId,ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,Status," +
			"Flag,BackupStatus,Overdue,IsAssertBackable," +
			"CreatedDatetime,StartDatetime,Deadline,DoneDatetime,Memo,RejectMemo," +
			"TaskSequence,TaskKind,OriginalTaskPOID," +
			"UserExtString1,UserExtString2,UserExtString3,UserExtString4,UserExtString5,UserExtString6,UserExtString7,UserExtString8) " +
			"values(" +
			"?,?,?,?,?,?,?,?,?,?,?, " +
			"?,?,?, " +
			"?,?,?,?,?,?,?,?,?,?, " +
			"?,?,?,?,?,?,?,?,?, " +
			"?,?,?,?, " +
			"?,?,?,?,?,?, " +
			"?,?,? ," +
			"?,?,?,? ,?,?,?,?" +
			")";
		
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			// The connection is taken inside the try block, so a failure to obtain one is also
			// reported as a WorkflowException, and the finally block skips the release because
			// conn is still null.
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Every setter is preceded by index++, so parameters are bound strictly in column-list
			// order, from 1 up to 54. To add a column, insert the column name, a placeholder and
			// an index++/setter pair at the same position, or every later value shifts one column
			// over.
			int index = 0;
			index ++;
			ps.setString(index, task.getPOID());
			index ++;
			ps.setString(index, task.getProcessPOID());
			index ++;
			ps.setString(index, task.getMPID());
			index ++;
			ps.setString(index, task.getActivityPOID());
			index ++;
			ps.setString(index, task.getNodeId());
			index ++;
			ps.setString(index, task.getNodeName());
			index ++;
			ps.setInt(index , task.getNodeKind());
			index ++;
			ps.setString(index, task.getPackageId());
			index ++;
			ps.setString(index, task.getPackageName());
			index ++;
			ps.setString(index, task.getTemplateId());
			index ++;
			ps.setString(index, task.getTemplateName());
			index ++;
			ps.setInt(index , task.getMainVersion());
			index ++;
			ps.setInt(index , task.getSubVersion());
			index ++;
			ps.setString(index, task.getOwnerServerId());
			index ++;
			ps.setInt(index , task.getCreateMode());
			index ++;
			ps.setString(index, task.getTriggerSource());
			index ++;
			ps.setString(index, task.getSubject());
			index ++;
			ps.setInt(index , task.getAssignMode());
			index ++;
			ps.setString(index, task.getAssignTargetId());
			index ++;
			// AssignTargetType is bound at position 20 and then decides the value for
			// AssignTargetRandom at position 21.
			ps.setInt(index, task.getAssignTargetType());
			
			// targets other than type 1 get a random slot below the concurrent count
			if(task.getAssignTargetType() != 1){
				index ++;
				// Math.random() is in [0,1), and the cast truncates toward zero. With a concurrent
				// count of 4, a draw of 0.8 gives (int)3.2 = 3, so the stored value is 0, 1, 2 or
				// 3. A count of 0 always gives 0. The VO's own AssignTargetRandom value is not
				// read.
				ps.setInt(index, (int)(Math.random()*ConfigInfo.getConcurrentCount()));
			} else {
				// Both branches bind exactly one parameter, so the index stays aligned whichever
				// way the test goes.
				index ++;
				ps.setInt(index, 0 );
			}
			index ++;
			ps.setString(index, task.getOwnerId());
			index ++;
			ps.setString(index, task.getOwnerName());
			index ++;
			ps.setString(index, task.getOwnerPositionId());
			index ++;
			ps.setString(index, task.getOwnerUnitId());
			index ++;
			ps.setString(index, task.getOwnerOrgId());
			index ++;
			ps.setString(index, task.getOwnerGroupId());
			index ++;
			ps.setString(index, task.getExecutorId());
			index ++;
			ps.setString(index, task.getExecutorName());
			index ++;
			ps.setString(index, task.getExecutorPositionId());
			index ++;
			ps.setInt(index , task.getPriority());
			index ++;
			ps.setInt(index , task.getWeight());
			index ++;
			ps.setInt(index , task.getStatus());
			index ++;
			// Flag is always stored as 1 on insert
			ps.setInt(index , 1	);
			index ++;
			ps.setString(index, task.getBackupStatus());
			index ++;
			ps.setInt(index , task.getOverdue());
			index ++;
			// Stored through setBoolean and read back through getBoolean in mapRow, so the column
			// round-trips as a boolean.
			ps.setBoolean(index , task.isIsAssertBackable());
			// The four date fields share one pattern: a null Date becomes a NULL timestamp, and
			// any other value becomes a Timestamp with the same millisecond value. Each branch
			// increments index once, so the following parameters stay aligned.
			if(task.getCreatedDatetime()==null){
				index ++;
				ps.setTimestamp(index, null);
			} else {
				index ++;
				ps.setTimestamp(index, new Timestamp(task.getCreatedDatetime().getTime()));
			}
			if(task.getStartDatetime()==null){
				index ++;
				ps.setTimestamp(index, null );
			} else {
				index ++;
				ps.setTimestamp(index, new Timestamp(task.getStartDatetime().getTime()) );
			}
			if(task.getDeadline()==null){
				index ++;
				ps.setTimestamp(index, null );
			} else {
				index ++;
				ps.setTimestamp(index, new Timestamp(task.getDeadline().getTime()));
			}
			if(task.getDoneDatetime()==null){
				index ++;
				ps.setTimestamp(index, null );
			} else {
				index ++;
				ps.setTimestamp(index, new Timestamp(task.getDoneDatetime().getTime()));
			}
			// Positions 42 to 54 follow: the two memo columns, three sequence and kind fields, and
			// the eight user extension strings. The last one lands on 54, which matches the
			// placeholder count.
			index ++;
			ps.setString(index, task.getMemo());
			index ++;
			ps.setString(index, task.getRejectMemo());
			index ++;
			ps.setInt(index , task.getTaskSequence());
			index ++;
			ps.setInt(index , task.getTaskKind());
			index ++;
			ps.setString(index, task.getOriginalTaskPOID());
			index ++;
			ps.setString(index, task.getUserExtString1());
			index ++;
			ps.setString(index, task.getUserExtString2());
			index ++;
			ps.setString(index, task.getUserExtString3());
			index ++;
			ps.setString(index, task.getUserExtString4());
			index ++;
			ps.setString(index, task.getUserExtString5());
			index ++;
			ps.setString(index, task.getUserExtString6());
			index ++;
			ps.setString(index, task.getUserExtString7());
			index ++;
			ps.setString(index, task.getUserExtString8());
		
			// The boolean returned by execute() is ignored. If the database rejects the row, for
			// example because a constraint is violated, the SQLException reaches the catch below.
			ps.execute();
		} catch (Exception e){
			throw new WorkflowException("Error when inserting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			// Returning the connection through DBConnection.releaseConnection rather than
			// conn.close() lets DBConnection decide what happens to it. All other methods in this
			// class use the same pair of steps.
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}	
	}
	
	/**
	 * Sets only CreateMode. The row count from executeUpdate is ignored here and in every other
	 * update method, so an unknown POID updates nothing and the method still returns normally.
	 */
	public void updateCreateMode(String taskPOID, int createMode) throws WorkflowException{
		String sql = "update Wf_Task set CreateMode=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, createMode);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets CreateMode and Status together in one statement, so the two columns are never seen with
	 * only one of them changed.
	 */
	public void updateCreateModeAndStatus(String taskPOID, int createMode, int status) throws WorkflowException{
		String sql = "update Wf_Task set CreateMode=?, Status=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, createMode);
			ps.setInt(2, status);
			ps.setString(3, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets CreateMode, Status, DoneDatetime and the executor's id and name in one statement. A
	 * null datetime clears DoneDatetime to NULL rather than leaving the old value.
	 */
	public void updateStatusDoneExecutor(String taskPOID, int createMode,  int status, Date datetime, String executorId, String executorName) throws WorkflowException{
		String sql = "update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, createMode);
			ps.setInt(2, status);
			// Parameter 3 is always bound, either to NULL or to the converted time, so the six
			// placeholders always get six values.
			if(datetime==null){
				ps.setTimestamp(3, null);
			} else {
				ps.setTimestamp(3, new Timestamp(datetime.getTime()));
			}
			ps.setString(4, executorId);
			ps.setString(5, executorName);
			ps.setString(6, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Changes only Status and leaves every date, owner and executor column as it was.
	 */
	public void updateStatus(String taskPOID, int status) throws WorkflowException{
		String sql = "update Wf_Task set Status=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Replaces Memo on the matching row. RejectMemo is a separate column and is not touched.
	 */
	public void updateMemo(String taskPOID, String memo) throws WorkflowException{
		String sql = "update Wf_Task set Memo=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setString(1, memo);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Writes Overdue as an int, which mapRow reads back with getInt.
	 */
	public void updateOverdue(String taskPOID, int overdue) throws WorkflowException{
		String sql = "update Wf_Task set Overdue=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, overdue);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		}catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Status is an int column, but BackupStatus is bound with setString, which matches mapRow
	 * reading it with getString.
	 */
	public void updateStatusAndBackupStatus(String taskPOID, int status, String backupStatus) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, BackupStatus=? where POID=?";
		Connection conn = null;
		PreparedStatement ps= null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			ps.setString(2, backupStatus);
			ps.setString(3, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * A null startTime writes NULL into StartDatetime and clears any start time already stored.
	 */
	public void updateStatusAndStartTime(String taskPOID, int status, Date startTime) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, StartDatetime=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			// Converts through getTime(), the same millisecond conversion that insertTask uses.
			if(startTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(startTime.getTime()));
			}
			ps.setString(3, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets Status, StartDatetime, OwnerId and OwnerName. The owner position, unit, org and group
	 * columns are left unchanged.
	 */
	public void updateStatusStartOwner(String taskPOID, int status, Date startTime, String ownerId, String ownerName) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(startTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(startTime.getTime()));
			}
			// Whichever branch runs, parameter 3 receives ownerId as given, so a null id is
			// written to the column as well.
			if(ownerId==null){
				ps.setString(3, null);
			} else {
				ps.setString(3, ownerId);
			}
			if(ownerName==null){
				ps.setString(4, null);
			} else {
				ps.setString(4, ownerName);
			}
			ps.setString(5, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Does the same as updateStatusStartOwner and also sets OwnerPositionId at parameter 5, which
	 * moves POID to parameter 6.
	 */
	public void updateStatusStartOwnerPosition(String taskPOID, int status, Date startTime, String ownerId, String ownerName, String ownerPositionId) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(startTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(startTime.getTime()));
			}
			if(ownerId==null){
				ps.setString(3, null);
			} else {
				ps.setString(3, ownerId);
			}
			if(ownerName==null){
				ps.setString(4, null);
			} else {
				ps.setString(4, ownerName);
			}
			if(ownerPositionId==null){
				ps.setString(5, null);
			} else {
				ps.setString(5, ownerPositionId);
			}
			ps.setString(6, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Extends the owner update to unit and org as well, for eight parameters in total.
	 * OwnerGroupId is the one owner column this method still leaves alone.
	 */
	public void updateStatusStartOwnerUnitOrg(String taskPOID, int status, Date startTime, String ownerId, String ownerName, String ownerPositionId, String ownerUnitId, String ownerOrgId) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, StartDatetime=?, OwnerId=?, OwnerName=?, OwnerPositionId=?, OwnerUnitId=?, OwnerOrgId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(startTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(startTime.getTime()));
			}
			if(ownerId==null){
				ps.setString(3, null);
			} else {
				ps.setString(3, ownerId);
			}
			if(ownerName==null){
				ps.setString(4, null);
			} else {
				ps.setString(4, ownerName);
			}
			if(ownerPositionId==null){
				ps.setString(5, null);
			} else {
				ps.setString(5, ownerPositionId);
			}
			if(ownerUnitId==null){
				ps.setString(6, null);
			} else {
				ps.setString(6, ownerUnitId);
			}
			if(ownerOrgId==null){
				ps.setString(7, null);
			} else {
				ps.setString(7, ownerOrgId);
			}
			// POID is bound last because the where clause comes after all seven SET placeholders.
			ps.setString(8, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets Status and DoneDatetime only. A null doneTime clears the stored done time.
	 */
	public void updateStatusDoneTime(String taskPOID, int status, Date doneTime) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, DoneDatetime=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(doneTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(doneTime.getTime()));
			}
			ps.setString(3, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Like updateStatusDoneTime, but also records the executor's id and name. ExecutorPositionId
	 * is not changed.
	 */
	public void updateStatusDoneTimeAndExecutor(String taskPOID, int status, Date doneTime, String executorId, String executorName) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(doneTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(doneTime.getTime()));
			}
			// The executor values are bound exactly as passed, with no null check.
			ps.setString(3, executorId);
			ps.setString(4, executorName);
			ps.setString(5, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets seven parameters: status, done time, memo and the executor's id, name and position.
	 * Memo is overwritten, so a null or empty memo replaces the previous text.
	 */
	public void updateStatusDoneMemoExecutor(String taskPOID, int status, Date doneTime, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException{
		String sql = "update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, status);
			if(doneTime==null){
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(doneTime.getTime()));
			}
			ps.setString(3, memo);
			ps.setString(4, executorId);
			ps.setString(5, executorName);
			ps.setString(6, executorPositionId);
			ps.setString(7, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Reassigns the task to a new owner. ownerId is written to both OwnerId and AssignTargetId, so
	 * afterwards the assignment target equals the owner, while AssignTargetType and
	 * AssignTargetRandom stay as they were.
	 */
	public void updateOwnerAndAssignTarget(String taskPOID, String ownerId, String ownerName, String ownerPositionId) throws WorkflowException{
		String sql = "update Wf_Task set OwnerId=?, OwnerName=?, OwnerPositionId=?, AssignTargetId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setString(1, ownerId);
			ps.setString(2, ownerName);
			ps.setString(3, ownerPositionId);
			// The same ownerId is bound a second time here, for the AssignTargetId placeholder.
			ps.setString(4, ownerId);
			ps.setString(5, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Sets the IsAssertBackable flag and the executor's id, name and position. Status and dates
	 * are left unchanged.
	 */
	public void updateBackableExecutor(String taskPOID, boolean isAssertBackable, String executorId, String executorName, String executorPositionId) throws WorkflowException{
		String sql = "update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setBoolean(1, isAssertBackable);
			ps.setString(2, executorId);
			ps.setString(3, executorName);
			ps.setString(4, executorPositionId);
			ps.setString(5, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Takes no done time from the caller. DoneDatetime is always set to the clock of the JVM
	 * running this code at the moment the statement is bound.
	 */
	public void updateBackableMemoExecutorDone(String taskPOID, boolean isAssertBackable, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException{
		String sql = "update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setBoolean(1, isAssertBackable);
			ps.setString(2, memo);
			ps.setString(3, executorId);
			ps.setString(4, executorName);
			ps.setString(5, executorPositionId);
			// new Date() is taken here, just before executeUpdate, so the stored value is the time
			// of this update, not the time the caller decided the task was done.
			ps.setTimestamp(6, new Timestamp((new Date()).getTime()));
			ps.setString(7, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Like updateBackableMemoExecutorDone without the flag and without the timestamp, so
	 * DoneDatetime and IsAssertBackable keep their values.
	 */
	public void updateMemoExecutor(String taskPOID, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException{
		String sql = "update Wf_Task set Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setString(1, memo);
			ps.setString(2, executorId);
			ps.setString(3, executorName);
			ps.setString(4, executorPositionId);
			ps.setString(5, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * whereCond is raw SQL placed after "where". Null or empty text produces "delete from
	 * Wf_Task", which removes every row in the table. A plain Statement is used because the
	 * condition has no bound parameters.
	 */
	public void deleteTasks(String whereCond) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		
		try{
			sql = "delete from Wf_Task ";
			// Unlike queryTasks, this method does not split on "##" and does not trim: a
			// whitespace-only condition yields an empty where clause, and the database rejects
			// that statement.
			if(whereCond!=null && whereCond.length()>0){
				sql = sql + " where " + whereCond;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e){
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(stmt!=null){
					stmt.close();
					stmt=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Deletes the single row whose POID matches, as a bound parameter. An unknown POID deletes
	 * nothing and raises no error.
	 */
	public void deleteTask(String taskPOID) throws WorkflowException{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		
		try{
			sql = "delete from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Returns a raw List of TaskVO, built with mapRow and in the order the database returns the
	 * rows. The list is empty when nothing matches. The condition text goes into the SQL
	 * unchanged, so the caller is responsible for its syntax.
	 */
	public List queryTasks(String whereCond) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "";
		List tasks = new ArrayList();
		
		try{
			String joinCond = null;
			String simpleCond = null;
			
			// "tables##condition": the part before ## is appended to the from clause
			if(whereCond!=null && !whereCond.trim().equals("")){
				// Only the first "##" splits the text. For "T2##x=1", joinCond is "T2" and
				// simpleCond is "x=1". Without "##", the whole text becomes the condition.
				int pos = whereCond.indexOf("##");
				if(pos!=-1){
					joinCond = whereCond.substring(0, pos);
					simpleCond = whereCond.substring(pos+2);
				} else {
					simpleCond = whereCond;
				}
			}
			
			// Worked example: "T2##x=1" builds "select * from Wf_Task ,T2 where x=1". Null or
			// blank input builds "select * from Wf_Task", which returns every row.
			sql = "select * from Wf_Task ";
			if(joinCond!=null && !joinCond.trim().equals("")){
				// When a table is joined, select * also returns its columns. For a column name
				// found in both tables, JDBC's getter by name returns the first match, and Wf_Task
				// is listed first.
				sql = sql + "," + joinCond;
			}
			if(simpleCond!=null && simpleCond.length()>0){
				sql = sql + " where " + simpleCond;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			
			// mapRow is called once per row while the cursor is on that row, and each call returns
			// a new TaskVO.
			while(rs.next()){
				tasks.add(this.mapRow(rs));
			}
		} catch (Exception e){
			throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// The result set, statement and connection are closed in that order, each in its own
			// try block, so a failure closing one does not stop the others.
			try{
				if(rs!=null){
					rs.close();
					rs=null;
				}
			}catch(Exception e){}
			try{
				if(stmt!=null){
					stmt.close();
					stmt=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
		// Reached only when no exception was thrown. Any failure before this point becomes a
		// WorkflowException instead of a partial list.
		return tasks;
	}
	
	/**
	 * Looks up one task by POID and returns null when no row matches. If more than one row shared
	 * the POID, only the first row returned would be mapped.
	 */
	public TaskVO queryTask(String taskPOID) throws WorkflowException{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		ResultSet rs =null;
		TaskVO task = null;
		
		try{
			sql = "select * from Wf_Task where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskPOID);
			rs = ps.executeQuery();
			
			// if instead of while: at most one row is read, and any further rows are dropped when
			// the result set is closed.
			if(rs.next()){
				task = (TaskVO)this.mapRow(rs);
			}
		} catch (Exception e){
			throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:"+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(rs!=null){
					rs.close();
					rs=null;
				}
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
		return task;
	}
	
	/**
	 * Sets only Priority and follows the same bind, execute and release steps as the other
	 * single-column updates. Only the wording of its error message is different.
	 */
	public void updatePriority(String taskPOID, int priority) throws WorkflowException{
		String sql = "update Wf_Task set Priority=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DBConnection.getConnection();
			ps  = conn.prepareStatement(sql);
			ps.setInt(1, priority);
			ps.setString(2, taskPOID);
			ps.executeUpdate();
		} catch (Exception e){
			throw new WorkflowException("更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			}	catch(Exception e){}
			try{
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){}
		}
	}
}
