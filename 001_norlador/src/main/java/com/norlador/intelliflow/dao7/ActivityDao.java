/*
 * Reads and writes rows of the Wf_Activity table as ActivityVO objects over plain JDBC. Every
 * public method borrows a connection from DBConnection, runs exactly one SQL statement, and hands
 * the connection back through DBConnection.releaseConnection in its finally block. The class keeps
 * no fields, so calls do not depend on one another's order. The two read methods turn each result
 * row into a value object through extractActivity. The write methods either insert a whole row or
 * set chosen columns of the single row picked by POID. Any failure along the way is rethrown as a
 * WorkflowException whose message carries the stack trace text.
 */
package com.norlador.intelliflow.dao7;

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
	 * Copies the row the cursor is on into a new ActivityVO. It never calls rs.next(), so the
	 * caller must have moved the cursor onto a row first. Columns are read by name rather than by
	 * position, which is why the "select *" queries below work whatever the table's column order
	 * is. Under JDBC, getInt returns 0 and getBoolean returns false for a SQL NULL, while string
	 * columns stay null.
	 */
	protected ActivityVO extractActivity(ResultSet rs) throws SQLException{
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
		activity.setFlag(rs.getInt("Flag"));
		activity.setBackupStatus(rs.getString("BackupStatus"));
		activity.setOverdue(rs.getInt("Overdue"));
		activity.setPreActionCursor(rs.getInt("PreActionCursor"));
		activity.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
		activity.setTaskActionCursor(rs.getInt("TaskActionCursor"));
		activity.setPostActionCursor(rs.getInt("PostActionCursor"));
		activity.setValve(rs.getInt("Valve"));
		
		// Each of the three date columns is checked for null before getTime() is called, so a NULL
		// column becomes a null Date rather than an exception. A present value is rebuilt as a
		// plain java.util.Date from its millisecond count, so callers never receive the Timestamp
		// subclass, and any precision finer than milliseconds is dropped.
		Date startDatetime = null;
		if (rs.getTimestamp("StartDatetime")!=null)
            startDatetime = new Date(rs.getTimestamp("StartDatetime").getTime());
		activity.setStartDatetime(startDatetime);
		
		Date deadline = null;
		if (rs.getTimestamp("Deadline")!=null)
            deadline = new Date(rs.getTimestamp("Deadline").getTime());
		activity.setDeadline(deadline);
		
		Date doneDatetime = null;
		if (rs.getTimestamp("DoneDatetime")!=null)
            doneDatetime = new Date(rs.getTimestamp("DoneDatetime").getTime());
		activity.setDoneDatetime(doneDatetime);
		
		// A NULL in either boolean column comes back as false, so the value object cannot tell
		// "not set" apart from false.
		activity.setIsReversable(rs.getBoolean("IsReversable"));
		activity.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		activity.setHoleFlag(rs.getInt("HoleFlag"));
		activity.setAssignExecType(rs.getInt("AssignExecType"));
		return activity;
	}
	
	/**
	 * Writes every column of one new row from the value object. The column list, the 31
	 * placeholders and the setter calls below must stay in the same order and the same count.
	 * Adding a column therefore means adding its name, one more "?" and one setter, all at the
	 * same position.
	 */
	public void insertActivity(ActivityVO activity) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "insert into Wf_Activity(POID,MPID,ProcessPOID,NodeHandle,PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,NodeKind,ExecMode,CallMode,LocalServerId,RemoteServerId,Status,Flag,BackupStatus,Overdue,PreActionCursor,TaskAssignActionCursor,TaskActionCursor,PostActionCursor,Valve,StartDatetime,Deadline,DoneDatetime,IsReversable,IsAssertBackable,HoleFlag,AssignExecType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            // The counter is incremented before each setter, so the first parameter gets index 1,
            // which is what JDBC expects. Because each index comes from the running count, a
            // setter inserted in the middle shifts every later index along with it.
            int i = 0;
            i++;pstmt.setString(i, activity.getPOID());
            i++;pstmt.setString(i, activity.getMPID());
            i++;pstmt.setString(i, activity.getProcessPOID());
            i++;pstmt.setString(i, activity.getNodeHandle());
            i++;pstmt.setString(i, activity.getPackageId());
            i++;pstmt.setString(i, activity.getTemplateId());
            i++;pstmt.setInt(i, activity.getMainVersion());
            i++;pstmt.setInt(i, activity.getSubVersion());
            i++;pstmt.setString(i, activity.getNodeId());
            i++;pstmt.setString(i, activity.getNodeName());
            i++;pstmt.setInt(i, activity.getNodeKind());
            i++;pstmt.setInt(i, activity.getExecMode());
            i++;pstmt.setInt(i, activity.getCallMode());
            i++;pstmt.setString(i, activity.getLocalServerId());
            i++;pstmt.setString(i, activity.getRemoteServerId());
            i++;pstmt.setInt(i, activity.getStatus());
            i++;pstmt.setInt(i, 1);// Flag is always inserted as 1
            // Flag is the only column where the value object's field is ignored; every other
            // column takes the value object's field as it is.
            i++;pstmt.setString(i, activity.getBackupStatus());
            i++;pstmt.setInt(i, activity.getOverdue());
            i++;pstmt.setInt(i, activity.getPreActionCursor());
            i++;pstmt.setInt(i, activity.getTaskAssignActionCursor());
            i++;pstmt.setInt(i, activity.getTaskActionCursor());
            i++;pstmt.setInt(i, activity.getPostActionCursor());
            i++;pstmt.setInt(i, activity.getValve());
            // In each date branch, both the null path and the non-null path advance the counter.
            // If one path skipped the increment, every later parameter would land one position
            // off. A null date is bound as SQL NULL; otherwise the millisecond value is wrapped in
            // a Timestamp.
            if (activity.getStartDatetime()==null){
            	i++;pstmt.setTimestamp(i,null);
            }else{
            	i++;pstmt.setTimestamp(i, new Timestamp(activity.getStartDatetime().getTime()));
            }
            if (activity.getDeadline()==null){
            	i++;pstmt.setTimestamp(i,null);
            }else{
            	i++;pstmt.setTimestamp(i, new Timestamp(activity.getDeadline().getTime()));
            }
            if (activity.getDoneDatetime()==null){
            	i++;pstmt.setTimestamp(i,null);
            }else{
            	i++;pstmt.setTimestamp(i, new Timestamp(activity.getDoneDatetime().getTime()));
            }
            i++;pstmt.setBoolean(i, activity.isIsReversable());
            i++;pstmt.setBoolean(i, activity.isIsAssertBackable());
            i++;pstmt.setInt(i, activity.getHoleFlag());
            i++;pstmt.setInt(i, activity.getAssignExecType());
            // The result of execute() is not inspected, so the method returns normally once the
            // driver accepts the insert.
            pstmt.execute();
        } catch (Exception ex) {
            throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Sets only Status on the row whose POID matches. The updated-row count from executeUpdate is
	 * ignored, so an unknown POID changes nothing and raises no error. The update methods below
	 * follow this same shape: open a connection, bind values in placeholder order with the POID
	 * last, execute, then close and release.
	 */
	public void updateStatus(String poid, int status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of Overdue, following the same pattern as updateStatus.
	 */
	public void updateOverdue(String poid, int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Overdue=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, overdue);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of PreActionCursor. The other cursor columns of the row are left as
	 * they are.
	 */
	public void updatePreActionCursor(String poid, int preActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set PreActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, preActionCursor);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of TaskAssignActionCursor.
	 */
	public void updateTaskAssignActionCursor(String poid, int taskAssignActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set TaskAssignActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, taskAssignActionCursor);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of TaskActionCursor.
	 */
	public void updateTaskActionCursor(String poid, int taskActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set TaskActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, taskActionCursor);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of PostActionCursor.
	 */
	public void updatePostActionCursor(String poid, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set PostActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, postActionCursor);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Writes both cursors in one UPDATE statement. This avoids two separate calls, each of which
	 * would take and release its own connection.
	 */
	public void updateTaskAssignAndTaskActionCursors(String poid, int taskAssignActionCursor, int taskActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, taskAssignActionCursor);
            pstmt.setInt(2, taskActionCursor);
            pstmt.setString(3, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Sets the pre, task and post cursors together. TaskAssignActionCursor is not part of this
	 * statement and keeps its stored value.
	 */
	public void updatePreTaskPostActionCursors(String poid, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, preActionCursor);
            pstmt.setInt(2, taskActionCursor);
            pstmt.setInt(3, postActionCursor);
            pstmt.setString(4, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Single-column update of Valve.
	 */
	public void updateValve(String poid, int valve) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Valve=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, valve);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Passing a null deadline writes SQL NULL, which clears the stored deadline rather than
	 * leaving it unchanged.
	 */
	public void updateStatusAndDeadline(String poid, int status, Date deadline) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, Deadline=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            if (deadline==null){
            	pstmt.setTimestamp(2,null);
            }else{
            	pstmt.setTimestamp(2, new Timestamp(deadline.getTime()));
            }
            pstmt.setString(3, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Status is bound as an int and BackupStatus as a string, in that order, with the POID as the
	 * third parameter.
	 */
	public void updateStatusAndBackupStatus(String poid, int status, String backupStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, BackupStatus=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setString(2, backupStatus);
            pstmt.setString(3, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Sets Status and TaskAssignActionCursor in one statement; the other cursors are not touched.
	 */
	public void updateStatusAndTaskAssignActionCursor(String poid, int status, int taskAssignActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setInt(2, taskAssignActionCursor);
            pstmt.setString(3, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Four columns are written in one statement. The parameter indices 1 to 4 follow the order of
	 * the SET list, and the POID is bound last at index 5.
	 */
	public void updateStatusTaskCursorsAndValve(String poid, int status, int taskAssignActionCursor, int taskActionCursor, int valve) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setInt(2, taskAssignActionCursor);
            pstmt.setInt(3, taskActionCursor);
            pstmt.setInt(4, valve);
            pstmt.setString(5, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
    
	
	/**
	 * Single-column update of HoleFlag.
	 */
	public void updateHoleFlag(String poid, int holeFlag) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set HoleFlag=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, holeFlag);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	
	/**
	 * The boolean is bound with setBoolean, so how true and false are stored depends on the column
	 * type and the driver.
	 */
	public void updateIsAssertBackable(String poid, boolean isAssertBackable) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set IsAssertBackable=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setBoolean(1, isAssertBackable);
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * A null argument clears DoneDatetime by writing SQL NULL; otherwise the millisecond value is
	 * stored as a Timestamp.
	 */
	public void updateDoneDatetime(String poid, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set DoneDatetime=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            if (doneDatetime==null){
            	pstmt.setTimestamp(1,null);
            }else{
            	pstmt.setTimestamp(1, new Timestamp(doneDatetime.getTime()));
            }
            pstmt.setString(2, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Sets Status and DoneDatetime together. A null doneDatetime clears the column, as in
	 * updateDoneDatetime.
	 */
	public void updateStatusAndDoneDatetime(String poid, int status, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            if (doneDatetime==null){
            	pstmt.setTimestamp(2,null);
            }else{
            	pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            pstmt.setString(3, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * The index order follows the placeholders in the SQL: Status is 1, DoneDatetime is 2, the
	 * three cursors are 3 to 5, and POID is 6. Reordering the SET list without renumbering the
	 * setters would write values into the wrong columns.
	 */
	public void updateStatusDoneDatetimeAndCursors(String poid, int status, Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            if (doneDatetime==null){
            	pstmt.setTimestamp(2,null);
            }else{
            	pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            pstmt.setInt(3, preActionCursor);
            pstmt.setInt(4, taskActionCursor);
            pstmt.setInt(5, postActionCursor);
            pstmt.setString(6, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Like updateStatusDoneDatetimeAndCursors, with Valve added at index 2; every later index is
	 * shifted by one, so POID ends at 7.
	 */
	public void updateStatusValveDoneDatetimeAndCursors(String poid, int status, int valve, Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setInt(2, valve);
            if (doneDatetime==null){
            	pstmt.setTimestamp(3,null);
            }else{
            	pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
            }
            pstmt.setInt(4, preActionCursor);
            pstmt.setInt(5, taskActionCursor);
            pstmt.setInt(6, postActionCursor);
            pstmt.setString(7, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Differs from updateStatusValveDoneDatetimeAndCursors only in the fourth column: it writes
	 * TaskAssignActionCursor and leaves PreActionCursor unchanged.
	 */
	public void updateStatusValveDoneDatetimeAndAssignCursors(String poid, int status, int valve, Date doneDatetime, int taskAssignActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
        	conn = DBConnection.getConnection(); 
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, status);
            pstmt.setInt(2, valve);
            if (doneDatetime==null){
            	pstmt.setTimestamp(3,null);
            }else{
            	pstmt.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
            }
            pstmt.setInt(4, taskAssignActionCursor);
            pstmt.setInt(5, taskActionCursor);
            pstmt.setInt(6, postActionCursor);
            pstmt.setString(7, poid);
            pstmt.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * The filter text is appended as-is after " where ". For example, the filter ProcessPOID='p1'
	 * yields the statement delete from Wf_Activity  where ProcessPOID='p1'. A null or empty filter
	 * leaves no WHERE clause, so every row in the table is deleted.
	 */
	public void deleteActivities(String filter) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
        try {
        	String sql = "delete from Wf_Activity ";
        	if(filter!=null && filter.length()>0){
        		sql = sql + " where "+filter;
        	}
        	conn = DBConnection.getConnection(); 
            // A plain Statement is used here because the whole SQL text, filter included, is
            // already built and there are no parameters to bind. The number of deleted rows is not
            // returned.
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (stmt!=null){stmt.close();stmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	
	}
	
	/**
	 * Deletes the row or rows whose POID matches, using a bound parameter. No matching row is not
	 * treated as an error.
	 */
	public void deleteActivity(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	String sql = "delete from Wf_Activity where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
		
	}
	
	/**
	 * Builds its WHERE clause from the filter exactly as deleteActivities does; a null or empty
	 * filter returns every row. The raw List holds ActivityVO elements. It comes back empty, not
	 * null, when no row matches. Row order is whatever the database returns unless the filter text
	 * itself ends with an ORDER BY.
	 */
	public List listActivities(String filter) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
        try {
        	String sql = "select * from Wf_Activity ";
        	if(filter!=null && filter.length()>0){
        		sql = sql + " where "+filter;
        	}
        	conn = DBConnection.getConnection(); 
            stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// extractActivity is called while the cursor sits on the current row, so every row
			// becomes one new ActivityVO in result order.
			while(rs.next()){
				list.add(extractActivity(rs));
			}
        } catch (Exception ex) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	// Cleanup runs in reverse order of opening: result set, then statement, then
        	// connection. Each step has its own try, so one failure does not stop the rest.
        	try {
				if (rs!=null){rs.close();rs=null;}
			} catch (Exception ex){}
        	try {
				if (stmt!=null){stmt.close();stmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	// This return is reached only when no exception was thrown; on failure the
    	// WorkflowException leaves the method after the finally block has run.
    	return list;
	}
	
	/**
	 * Looks up a single activity by POID and returns null when no row matches, so callers must
	 * check for null.
	 */
	public ActivityVO findActivity(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ActivityVO activity = null;
        try {
        	String sql = "select * from Wf_Activity where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            rs = pstmt.executeQuery();
            // Only the first row is read. If more than one row shared a POID, the rest would be
            // ignored.
            if(rs.next()){
            	activity = extractActivity(rs);
            }
            
        } catch (Exception ex) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
        	try {
				if (rs!=null){rs.close();rs=null;}
			} catch (Exception ex){}
        	try {
				if (pstmt!=null){pstmt.close();pstmt=null;}
			} catch (Exception ex){}
			try {
				if (conn!=null){DBConnection.releaseConnection(conn);conn=null;}
			} catch (Exception ex){}
        }
    	// The value is either the mapped row or the initial null when the query found nothing.
    	return activity;
		
	}
    
}
