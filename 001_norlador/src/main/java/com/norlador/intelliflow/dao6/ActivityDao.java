/*
 * Reads and writes rows of the Wf_Activity table, converting between result-set columns and
 * ActivityVO objects through mapRow on the way in and positional statement parameters on the way
 * out. Every public method gets a connection from DBConnection, runs exactly one SQL statement,
 * and in a finally block closes its result set and statement and hands the connection back through
 * DBConnection.releaseConnection, so nothing is held between calls. Single-row writes and reads
 * key on the POID column, and each update method sets a fixed group of columns so several fields
 * can change in one statement. deleteWhere and queryList instead take a caller-written condition.
 * Any failure reaches the caller as WorkflowException, whose message carries the text from
 * ExceptionMsgUtil.getStacktrace for the cause.
 */
package com.norlador.intelliflow.dao6;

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

/*
 * 活动表 Wf_Activity 的增删改查
 */
public class ActivityDao
 
{
	/**
	 * Copies the current result-set row into a new ActivityVO, reading every column by name, so it
	 * works with the select * queries whatever the column order but needs each named column to
	 * exist; a missing column throws SQLException, which the calling query wraps into
	 * WorkflowException. It never moves the cursor, so callers must call rs.next() first.
	 */
	protected ActivityVO mapRow(ResultSet rs) throws SQLException 
	{
		ActivityVO dto = new ActivityVO();
		dto.setPOID(rs.getString("POID"));
		dto.setMPID(rs.getString("MPID"));
		dto.setProcessPOID(rs.getString("ProcessPOID"));
		dto.setNodeHandle(rs.getString("NodeHandle"));
		dto.setPackageId(rs.getString("PackageId"));
		dto.setTemplateId(rs.getString("TemplateId"));
		// Per JDBC, getInt returns 0 when the column is SQL NULL, so a null MainVersion, or any
		// other integer column here, arrives in the VO as 0 and looks the same as a stored 0.
		dto.setMainVersion(rs.getInt("MainVersion"));
		dto.setSubVersion(rs.getInt("SubVersion"));
		dto.setNodeId(rs.getString("NodeId"));
		dto.setNodeName(rs.getString("NodeName"));
		dto.setNodeKind(rs.getInt("NodeKind"));
		dto.setExecMode(rs.getInt("ExecMode"));
		dto.setCallMode(rs.getInt("CallMode"));
		dto.setLocalServerId(rs.getString("LocalServerId"));
		dto.setRemoteServerId(rs.getString("RemoteServerId"));
		dto.setStatus(rs.getInt("Status"));
		dto.setFlag(rs.getInt("Flag"));
		dto.setBackupStatus(rs.getString("BackupStatus"));
		dto.setOverdue(rs.getInt("Overdue"));
		dto.setPreActionCursor(rs.getInt("PreActionCursor"));
		dto.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
		dto.setTaskActionCursor(rs.getInt("TaskActionCursor"));
		dto.setPostActionCursor(rs.getInt("PostActionCursor"));
		dto.setValve(rs.getInt("Valve"));
		// _v is reused for all three timestamp columns, and each column assigns it on both
		// branches before it is used, so a value never carries over from the previous column.
		Date _v;
		// A NULL column stays null; otherwise the Timestamp's millisecond value becomes a plain
		// java.util.Date, dropping any sub-millisecond part before it reaches the VO. The column
		// is read twice, once for the null test and once for the value.
		if(rs.getTimestamp("StartDatetime") == null){ _v = null;}else{ _v = new Date(rs.getTimestamp("StartDatetime").getTime()); }
		dto.setStartDatetime(_v);
		if(rs.getTimestamp("Deadline") == null){ _v = null;}else{ _v = new Date(rs.getTimestamp("Deadline").getTime()); }
		dto.setDeadline(_v);
		if(rs.getTimestamp("DoneDatetime") == null){ _v = null;}else{ _v = new Date(rs.getTimestamp("DoneDatetime").getTime()); }
		dto.setDoneDatetime(_v);
		// getBoolean yields false for SQL NULL, so a null IsReversable or IsAssertBackable reads
		// as false.
		dto.setIsReversable(rs.getBoolean("IsReversable"));
		dto.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		dto.setHoleFlag(rs.getInt("HoleFlag"));
		dto.setAssignExecType(rs.getInt("AssignExecType"));
		return dto;
	}
	
	
	/**
	 * Writes one new row from the VO's fields in a single INSERT. Nothing checks for an existing
	 * POID first, so a duplicate key is left to the database, and its error, like any other, comes
	 * back as WorkflowException.
	 */
	public void insert(ActivityVO vo) throws WorkflowException
	{
		// Both handles start null so the finally block can tell what was actually opened: if
		// getConnection fails, pstmt stays null and only non-null handles are closed. Errors
		// during cleanup are swallowed so they don't replace the WorkflowException already being
		// thrown.
		Connection connection = null;
		PreparedStatement pstmt = null;
		String _sql="";
		try
		{
			// The 31 column names and 31 placeholders pair up by position with the setter calls
			// below. Adding or moving a column means changing the column list, the placeholder
			// count and the setter sequence together, or values land in the wrong columns.
			_sql="insert into Wf_Activity(POID,MPID,ProcessPOID,NodeHandle,PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,NodeKind,ExecMode,CallMode,LocalServerId,RemoteServerId,Status,Flag,BackupStatus,Overdue,PreActionCursor,TaskAssignActionCursor,TaskActionCursor,PostActionCursor,Valve,StartDatetime,Deadline,DoneDatetime,IsReversable,IsAssertBackable,HoleFlag,AssignExecType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			// _sn is the 1-based parameter index, incremented before each setter, so POID goes to
			// index 1 and AssignExecType, the last, to index 31.
			int _sn=0;
			
			_sn++; pstmt.setString(_sn, vo.getPOID());
			_sn++; pstmt.setString(_sn, vo.getMPID());
			_sn++; pstmt.setString(_sn, vo.getProcessPOID());
			_sn++; pstmt.setString(_sn, vo.getNodeHandle());
			_sn++; pstmt.setString(_sn, vo.getPackageId());
			_sn++; pstmt.setString(_sn, vo.getTemplateId());
			_sn++; pstmt.setInt(_sn, vo.getMainVersion());
			_sn++; pstmt.setInt(_sn, vo.getSubVersion());
			_sn++; pstmt.setString(_sn, vo.getNodeId());
			_sn++; pstmt.setString(_sn, vo.getNodeName());
			_sn++; pstmt.setInt(_sn, vo.getNodeKind());
			_sn++; pstmt.setInt(_sn, vo.getExecMode());
			_sn++; pstmt.setInt(_sn, vo.getCallMode());
			_sn++; pstmt.setString(_sn, vo.getLocalServerId());
			_sn++; pstmt.setString(_sn, vo.getRemoteServerId());
			_sn++; pstmt.setInt(_sn, vo.getStatus());
			// Flag is always stored as 1 here; the VO's own flag value is not read, so a caller
			// cannot pick another flag at insert time.
			_sn++; pstmt.setInt(_sn, 1);
			_sn++; pstmt.setString(_sn, vo.getBackupStatus());
			_sn++; pstmt.setInt(_sn, vo.getOverdue());
			_sn++; pstmt.setInt(_sn, vo.getPreActionCursor());
			_sn++; pstmt.setInt(_sn, vo.getTaskAssignActionCursor());
			_sn++; pstmt.setInt(_sn, vo.getTaskActionCursor());
			_sn++; pstmt.setInt(_sn, vo.getPostActionCursor());
			_sn++; pstmt.setInt(_sn, vo.getValve());
			// Each nullable date is either converted to a Timestamp with the same millisecond
			// value or bound as SQL NULL. Both branches advance _sn, so the later indexes stay
			// aligned whether or not the date is present.
			if(vo.getStartDatetime() != null) { _sn++; pstmt.setTimestamp(_sn, new Timestamp(vo.getStartDatetime().getTime())); } else { _sn++;  pstmt.setTimestamp(_sn, null); }
			if(vo.getDeadline() != null) { _sn++; pstmt.setTimestamp(_sn, new Timestamp(vo.getDeadline().getTime())); } else { _sn++;  pstmt.setTimestamp(_sn, null); }
			if(vo.getDoneDatetime() != null) { _sn++; pstmt.setTimestamp(_sn, new Timestamp(vo.getDoneDatetime().getTime())); } else { _sn++;  pstmt.setTimestamp(_sn, null); }
			_sn++; pstmt.setBoolean(_sn, vo.isIsReversable());
			_sn++; pstmt.setBoolean(_sn, vo.isIsAssertBackable());
			_sn++; pstmt.setInt(_sn, vo.getHoleFlag());
			_sn++; pstmt.setInt(_sn, vo.getAssignExecType());
			// execute is used rather than executeUpdate and its result is ignored, so success
			// means only that no exception was thrown.
			pstmt.execute();
		}
		catch (Exception e){throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets only Status on the row whose POID matches. The affected-row count is discarded, so an
	 * unknown POID changes nothing and raises no error. Like every method here it obtains and
	 * releases its own connection, so two calls in a row run as separate statements.
	 */
	public void updateStatus(String poid, int status) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			// Parameter 1 is the new value and parameter 2 the key, matching the order of the ?
			// marks in the SQL text.
			pstmt.setInt(1, status);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Writes the Overdue integer for one POID; an unmatched key is silently a no-op, as in
	 * updateStatus.
	 */
	public void updateOverdue(String poid, int overdue)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Overdue=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, overdue);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets PreActionCursor alone. The four cursor columns are independent, so the task-assign,
	 * task and post cursors keep their stored values.
	 */
	public void updatePreActionCursor(String poid, int preActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set PreActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, preActionCursor);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }	
	}
	
	
	/**
	 * Sets TaskAssignActionCursor alone for one POID, leaving the other cursors and Status as
	 * stored.
	 */
	public void updateTaskAssignActionCursor(String poid, int taskAssignActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set TaskAssignActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			
			pstmt.setInt(1, taskAssignActionCursor);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets TaskActionCursor alone; use the combined methods below when other columns must change
	 * in the same statement.
	 */
	public void updateTaskActionCursor(String poid, int taskActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set TaskActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, taskActionCursor);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets PostActionCursor alone for one POID.
	 */
	public void updatePostActionCursor(String poid, int postActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set PostActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, postActionCursor);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Moves the task-assign and task cursors in one UPDATE, so both columns change in the same
	 * statement instead of in two separate calls to the single-cursor methods.
	 */
	public void updateTaskAssignAndTaskActionCursors(String poid, int taskAssignActionCursor, int taskActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			// Bind order follows the SET list: task-assign cursor 1, task cursor 2, POID 3.
			pstmt.setInt(1, taskAssignActionCursor);
			pstmt.setInt(2, taskActionCursor);
			pstmt.setString(3, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Updates three of the four cursors in one statement; TaskAssignActionCursor is not touched.
	 * The order is pre, task, post, then POID as parameter 4.
	 */
	public void updatePreTaskPostActionCursors(String poid, int preActionCursor, int taskActionCursor, int postActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, preActionCursor);
			pstmt.setInt(2, taskActionCursor);
			pstmt.setInt(3, postActionCursor);
			pstmt.setString(4, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Writes the Valve integer for one POID.
	 */
	public void updateValve(String poid, int valve)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Valve=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, valve);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets Status and Deadline together for one POID.
	 */
	public void updateStatusAndDeadline(String poid, int status, Date deadline)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, Deadline=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, status);
			// A null deadline is bound as SQL NULL, which clears any stored deadline rather than
			// keeping it; otherwise the Date's milliseconds become a Timestamp.
			if(deadline == null) pstmt.setTimestamp(2, null); else pstmt.setTimestamp(2, new Timestamp(deadline.getTime()));
			pstmt.setString(3, poid);

			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets Status and the string BackupStatus in one statement; backupStatus is passed to
	 * setString unchanged, null included.
	 */
	public void updateStatusAndBackupStatus(String poid, int status, String backupStatus)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, BackupStatus=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, status);
			pstmt.setString(2, backupStatus);
			pstmt.setString(3, poid);

			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Changes Status and TaskAssignActionCursor together, with POID as parameter 3.
	 */
	public void updateStatusAndTaskAssignActionCursor(String poid, int status, int taskAssignActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;

		try
		{
			String _sql="update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
							
			pstmt.setInt(1, status);
			pstmt.setInt(2, taskAssignActionCursor);
			pstmt.setString(3, poid);
										
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Writes status, both task cursors and valve in one statement, with POID last as parameter 5.
	 * PreActionCursor and PostActionCursor keep their stored values.
	 */
	public void updateStatusTaskAssignTaskActionValve(String poid, int status, int taskAssignActionCursor, int taskActionCursor, int valve)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, status);
			pstmt.setInt(2, taskAssignActionCursor);
			pstmt.setInt(3, taskActionCursor);
			pstmt.setInt(4, valve);
			pstmt.setString(5, poid);
				
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Writes the HoleFlag integer for one POID.
	 */
	public void updateHoleFlag(String poid, int holeFlag)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set HoleFlag=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, holeFlag);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * The value is bound with setBoolean, the counterpart of the getBoolean read in mapRow.
	 */
	public void updateIsAssertBackable(String poid, boolean isAssertBackable)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set IsAssertBackable=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setBoolean(1, isAssertBackable);
			pstmt.setString(2, poid);
			
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Writes DoneDatetime alone for one POID.
	 */
	public void updateDoneDatetime(String poid, Date doneDatetime)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set DoneDatetime=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
						
			// Null clears the column to SQL NULL; a non-null date keeps its millisecond value as a
			// Timestamp.
			if(doneDatetime == null) pstmt.setTimestamp(1, null); else pstmt.setTimestamp(1, new Timestamp(doneDatetime.getTime()));
			pstmt.setString(2, poid);
						
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets Status and DoneDatetime together; a null date stores SQL NULL, as in
	 * updateDoneDatetime.
	 */
	public void updateStatusAndDoneDatetime(String poid, int status, Date doneDatetime)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, status);
			if(doneDatetime == null) pstmt.setTimestamp(2, null); else pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			pstmt.setString(3, poid);

			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Sets status, done time and three cursors at once, leaving Valve and TaskAssignActionCursor
	 * unchanged. Parameters: status 1, doneDatetime 2 (NULL when null), pre 3, task 4, post 5,
	 * POID 6.
	 */
	public void updateStatusDoneDatetimeCursors(String poid, int status, Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
				
			pstmt.setInt(1, status);
			if(doneDatetime == null) pstmt.setTimestamp(2, null); else pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			pstmt.setInt(3, preActionCursor);
			pstmt.setInt(4, taskActionCursor);
			pstmt.setInt(5, postActionCursor);
			pstmt.setString(6, poid);
				
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Same as the previous method plus Valve, which moves doneDatetime to parameter 3 and POID to
	 * 7; the setter indexes must follow the column order in the SQL text.
	 */
	public void updateStatusValveDoneDatetimeCursors(String poid, int status, int valve, Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			
			pstmt.setInt(1, status);
			pstmt.setInt(2, valve);
			if(doneDatetime == null) pstmt.setTimestamp(3, null); else pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			pstmt.setInt(4, preActionCursor);
			pstmt.setInt(5, taskActionCursor);
			pstmt.setInt(6, postActionCursor);
			pstmt.setString(7, poid);
								
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Differs from updateStatusValveDoneDatetimeCursors only in writing TaskAssignActionCursor
	 * instead of PreActionCursor at parameter 4, so the pre cursor keeps its stored value here.
	 */
	public void updateStatusValveDoneDatetimeTaskCursors(String poid, int status, int valve, Date doneDatetime, int taskAssignActionCursor, int taskActionCursor, int postActionCursor)throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		
		try
		{
			String _sql="update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			
			pstmt.setInt(1, status);
			pstmt.setInt(2, valve);
			if(doneDatetime == null) pstmt.setTimestamp(3, null); else pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
			pstmt.setInt(4, taskAssignActionCursor);
			pstmt.setInt(5, taskActionCursor);
			pstmt.setInt(6, postActionCursor);
			pstmt.setString(7, poid);
								
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	// where 为调用方给出的 SQL 条件片段，原样拼接
	public void deleteWhere(String where) throws WorkflowException
	{
		// A plain Statement is used because the SQL is assembled at run time from the caller's
		// condition and has no bound parameters.
		Connection connection = null;
		Statement stmt = null;
		String _sql="";
		try
		{
			_sql = "delete from Wf_Activity ";
			// Only a non-null, non-empty condition adds a WHERE clause; null or empty leaves the
			// bare statement, which removes every row in Wf_Activity. Example: where =
			// "ProcessPOID='p1'" gives "delete from Wf_Activity  where ProcessPOID='p1'".
			if(where != null && where.length() > 0) _sql = _sql + " where " + where;

			connection= DBConnection.getConnection();
			stmt = connection.createStatement();
			// The number of deleted rows is neither returned nor checked, so a condition matching
			// nothing completes without error.
			stmt.executeUpdate(_sql);
		}
		catch (Exception e){throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(stmt!=null){stmt.close();stmt=null;} }catch(Exception e){stmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	/**
	 * Removes the row keyed by POID through a bound parameter; an unknown POID deletes nothing and
	 * raises no error.
	 */
	public void deleteByPoid(String poid) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		String _sql="";
		try
		{
			_sql = "delete from Wf_Activity where POID = ? ";

			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();
		}
		catch (Exception e){throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
	}
	
	
	// where 为调用方给出的 SQL 条件片段，原样拼接
	public List queryList(String where) throws WorkflowException
	{
		// The result set is closed first in the finally block, then the statement, then the
		// connection is released, the reverse of the order they were opened.
		Connection connection = null;
		Statement stmt = null;
		String _sql="";
		ResultSet rs = null;
		// The list is created before the try, so a query with no matching rows returns an empty
		// list, never null; on failure the exception is thrown instead of a return value.
		List lst = new ArrayList();
		try
		{
			_sql = "select * from Wf_Activity    ";
			// As in deleteWhere, a null or empty condition drops the WHERE clause and returns
			// every row of the table.
			if(where != null && where.length() > 0) _sql = _sql + " where " + where;

			connection= DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(_sql);
			// Each row becomes a fresh ActivityVO through mapRow, added in the order the database
			// returns them; without an ORDER BY in the caller's condition that order is not fixed.
			while(rs.next())
			{
				ActivityVO dto = mapRow(rs);
				lst.add(dto);
			}
		}
		catch (Exception e){throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(rs!=null){rs.close();rs=null;} }catch(Exception e){rs=null;}try{if(stmt!=null){stmt.close();stmt=null;} }catch(Exception e){stmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
		return lst;
	}
	
	
	/**
	 * Looks up one activity by POID with a bound parameter.
	 */
	public ActivityVO queryByPoid(String poid) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		String _sql="";
		ResultSet rs = null;
		ActivityVO dto = null;
		try
		{
			_sql = "select * from Wf_Activity    where POID = ? ";

			connection= DBConnection.getConnection();
			pstmt = connection.prepareStatement(_sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			// Only the first row is mapped; if none matches, dto stays null and null is returned,
			// so callers must check for it.
			if(rs.next()) dto = mapRow(rs);
		}
		catch (Exception e){throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));}
		finally{try{if(rs!=null){rs.close();rs=null;} }catch(Exception e){rs=null;}try{if(pstmt!=null){pstmt.close();pstmt=null;} }catch(Exception e){pstmt=null;}try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;} }catch(Exception e){connection=null;} }
		return dto;
	}

}
