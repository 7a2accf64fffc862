/*
 * Reads and writes rows of the Wf_Activity table over JDBC, converting between table rows and
 * ActivityVO objects. mapRow turns the current result row into a value object and is shared by
 * queryList and findByPoid. insert writes all 31 columns in one statement, and the many update
 * methods each rewrite a fixed set of columns for the row whose POID matches. Each method other
 * than mapRow follows the same path: get a connection from DBConnection, prepare and run one
 * statement, wrap any failure in a WorkflowException, then close the statement and any result set
 * in a finally block before handing the connection back. The class keeps no fields, so nothing
 * carries over from one call to the next.
 */
package com.norlador.intelliflow.dao4;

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
import java.util.List;

/**
 * No method shares a connection with another, so calling updateStatus and then updateDoneDatetime
 * issues two separate statements; when several columns must change in one statement, use the
 * combined method that names them, such as updateStatusAndDoneDatetime.
 */
public class ActivityDao {

    /**
	 * 将结果集映射为对象实例
	 * @param rs
	 * @return
	 * @throws SQLException 
	 */
	public ActivityVO mapRow(ResultSet rs) throws SQLException{
		// Reads only the row the cursor is already on and never moves it, so the caller must have
		// called rs.next() first. Every column named below must exist in the result or the lookup
		// throws SQLException, which is why both callers select * from Wf_Activity.
		ActivityVO vo = new ActivityVO();
		// POID is the key: insert binds it first, and every update, deleteByPoid and findByPoid
		// match rows on it.
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		// For int columns JDBC getInt returns 0 when the stored value is SQL NULL, so a NULL
		// MainVersion or NodeKind arrives in the object as 0 and cannot be told apart from a real
		// 0.
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setNodeName(rs.getString("NodeName"));
		vo.setNodeKind(rs.getInt("NodeKind"));
		vo.setExecMode(rs.getInt("ExecMode"));
		vo.setCallMode(rs.getInt("CallMode"));
		// String columns such as LocalServerId keep SQL NULL as a Java null.
		vo.setLocalServerId(rs.getString("LocalServerId"));
		vo.setRemoteServerId(rs.getString("RemoteServerId"));
		vo.setStatus(rs.getInt("Status"));
		vo.setFlag(rs.getInt("Flag"));
		// BackupStatus is read as text even though Status is read as an int; insert and
		// updateStatusAndBackupStatus bind it with setString to match.
		vo.setBackupStatus(rs.getString("BackupStatus"));
		vo.setOverdue(rs.getInt("Overdue"));
		// The four cursor columns are plain ints; the update methods below rewrite them singly or
		// in groups of two or three.
		vo.setPreActionCursor(rs.getInt("PreActionCursor"));
		vo.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
		vo.setTaskActionCursor(rs.getInt("TaskActionCursor"));
		vo.setPostActionCursor(rs.getInt("PostActionCursor"));
		vo.setValve(rs.getInt("Valve"));
		// Each date column is fetched twice, once to test for NULL and once to convert; NULL
		// leaves the field null, otherwise the Timestamp's millisecond value becomes a plain
		// java.util.Date, dropping any sub-millisecond nanos.
		java.util.Date StartDatetimeValue = null;
		if(rs.getTimestamp("StartDatetime")!=null){
			StartDatetimeValue = new java.util.Date(rs.getTimestamp("StartDatetime").getTime());
		}
		vo.setStartDatetime(StartDatetimeValue);
		// Deadline gets the same NULL check; it is written by insert and by
		// updateStatusAndDeadline.
		java.util.Date DeadlineValue = null;
		if(rs.getTimestamp("Deadline")!=null){
			DeadlineValue = new java.util.Date(rs.getTimestamp("Deadline").getTime());
		}
		vo.setDeadline(DeadlineValue);
		// DoneDatetime is written by insert and by every update method that takes a doneDatetime
		// argument.
		java.util.Date DoneDatetimeValue = null;
		if(rs.getTimestamp("DoneDatetime")!=null){
			DoneDatetimeValue = new java.util.Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		vo.setDoneDatetime(DoneDatetimeValue);
		// getBoolean turns SQL NULL into false, so a NULL in either flag column reads as false.
		vo.setIsReversable(rs.getBoolean("IsReversable"));
		vo.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
		vo.setHoleFlag(rs.getInt("HoleFlag"));
		vo.setAssignExecType(rs.getInt("AssignExecType"));
        return vo;
    }
	
	/**
	 * 新增活动信息
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(ActivityVO vo) throws WorkflowException{
        // Both resources are declared outside the try so the finally block can release whatever
        // was obtained, even when getConnection or prepareStatement fails part way.
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// The column list and placeholders must stay in step: 31 columns are named across the
	    	// appends and 31 question marks follow (three groups of ten plus one). Adding a column
	    	// needs a name here, one more ?, and a bind call at the matching position below.
	    	StringBuffer sql = new StringBuffer();
	    	sql.append("insert into Wf_Activity");
	    	sql.append("(POID,MPID,ProcessPOID,NodeHandle,");
	    	sql.append("PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,");
	    	sql.append("NodeKind,ExecMode,CallMode,LocalServerId,RemoteServerId,");
	    	sql.append("Status,Flag,BackupStatus,Overdue,");
	    	sql.append("PreActionCursor,TaskAssignActionCursor,TaskActionCursor,PostActionCursor,");
	    	sql.append("Valve,StartDatetime,Deadline,DoneDatetime,IsReversable,");
	    	sql.append("IsAssertBackable,HoleFlag,AssignExecType) ");
	    	sql.append("values(");
	    	sql.append("?,?,?,?,?,?,?,?,?,?,");
	    	sql.append("?,?,?,?,?,?,?,?,?,?,");
	    	sql.append("?,?,?,?,?,?,?,?,?,?,");
	    	sql.append("?)");
        	
            // The SQL text is built first, so the connection is only held while preparing and
            // running the statement.
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql.toString());

            // pos is incremented before each set call, giving indexes 1 through 31 in exactly the
            // order of the column list; for example POID is 1, PackageId is 5, Status is 16 and
            // Flag is 17.
            int pos = 0;
            pos++; ps.setString(pos,vo.getPOID());
            pos++; ps.setString(pos,vo.getMPID());
            pos++; ps.setString(pos,vo.getProcessPOID());
            pos++; ps.setString(pos,vo.getNodeHandle());
            
            pos++; ps.setString(pos,vo.getPackageId());
            pos++; ps.setString(pos,vo.getTemplateId());
            // MainVersion and SubVersion go in as ints at indexes 7 and 8, the same type mapRow
            // reads them with.
            pos++; ps.setInt(pos,vo.getMainVersion());
            pos++; ps.setInt(pos,vo.getSubVersion());
            pos++; ps.setString(pos,vo.getNodeId());
            pos++; ps.setString(pos,vo.getNodeName());
            
            pos++; ps.setInt(pos,vo.getNodeKind());
            pos++; ps.setInt(pos,vo.getExecMode());
            pos++; ps.setInt(pos,vo.getCallMode());
            pos++; ps.setString(pos,vo.getLocalServerId());
            pos++; ps.setString(pos,vo.getRemoteServerId());

            pos++; ps.setInt(pos,vo.getStatus());
            // Flag is written as the constant 1 rather than taken from vo, so a value given
            // through setFlag before insert is not what this statement stores.
            pos++; ps.setInt(pos,1);//Flag
            pos++; ps.setString(pos,vo.getBackupStatus());
            pos++; ps.setInt(pos,vo.getOverdue());
            
            pos++; ps.setInt(pos,vo.getPreActionCursor());
            pos++; ps.setInt(pos,vo.getTaskAssignActionCursor());
            pos++; ps.setInt(pos,vo.getTaskActionCursor());
            pos++; ps.setInt(pos,vo.getPostActionCursor());
            
            // Valve takes index 24, the last int before the three date columns at 25, 26 and 27.
            pos++; ps.setInt(pos,vo.getValve());
            // Each date branch advances pos exactly once whichever way it goes, so later indexes
            // stay fixed; a null date is bound as SQL NULL and a non-null one becomes a Timestamp
            // built from its millisecond value.
            if(vo.getStartDatetime()==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(vo.getStartDatetime().getTime()));
            }
            if(vo.getDeadline()==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(vo.getDeadline().getTime()));
            }
            if(vo.getDoneDatetime()==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(vo.getDoneDatetime().getTime()));
            }
            
            // The two boolean flags come from the isIs getters of ActivityVO and land at indexes
            // 28 and 29.
            pos++; ps.setBoolean(pos,vo.isIsReversable());
            pos++; ps.setBoolean(pos,vo.isIsAssertBackable());
            pos++; ps.setInt(pos,vo.getHoleFlag());
            // AssignExecType fills index 31, the last placeholder; binds and column names must
            // match one for one, since the driver matches them only by position.
            pos++; ps.setInt(pos,vo.getAssignExecType());

            // The boolean that execute returns is not used; failures arrive only as exceptions.
            ps.execute();
        } catch (Exception e) {
			// Any exception is wrapped here, whether a SQLException or a NullPointerException from
			// a null vo; only the text that ExceptionMsgUtil.getStacktrace returns is passed to
			// WorkflowException, not the exception object itself.
			throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Close failures are swallowed so they cannot replace the WorkflowException thrown
            // from the catch; the statement is closed before the connection is handed back.
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    // The connection is returned through DBConnection.releaseConnection instead of
                    // being closed here; every method pairs getConnection with this call.
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
	
	/**
	 * 更新活动状态
	 * @param POID
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String POID,int status) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Only the row with this POID changes; the count from executeUpdate is discarded, so a
	    	// POID that matches no row returns normally with no change and no error.
	    	String sql = "update Wf_Activity set Status=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            // Binds follow the placeholders: Status at 1, POID at 2.
            pos++; ps.setInt(pos,status);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
			// All update methods share this message text, so the message alone does not say which
			// column was being written.
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
	
	/**
	 * 更新Overdue
	 * @param POID
	 * @param overdue
	 * @throws WorkflowException
	 */
	public void updateOverdue(String POID,int overdue) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Rewrites only Overdue for one POID; the rest of the row keeps its values.
	    	String sql = "update Wf_Activity set Overdue=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            // overdue is bound at 1 and POID at 2, the same layout as updateStatus.
            pos++; ps.setInt(pos,overdue);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
	
	/**
	 * 更新PreActionCursor
	 * @param POID
	 * @param PreActionCursor
	 * @throws WorkflowException
	 */
	public void updatePreActionCursor(String POID,int PreActionCursor) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Sets PreActionCursor alone; to change it together with the task and post cursors in
	    	// one statement, updatePreTaskAndPostActionCursors is the matching method.
	    	String sql = "update Wf_Activity set PreActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,PreActionCursor);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
	
	/**
	 * 更新TaskAssignActionCursor
	 * @param POID
	 * @param TaskAssignActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskAssignActionCursor(String POID,int TaskAssignActionCursor) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Writes TaskAssignActionCursor only; updateTaskAssignAndTaskActionCursors and
	    	// updateStatusAndTaskAssignCursor write it together with other columns.
	    	String sql = "update Wf_Activity set TaskAssignActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,TaskAssignActionCursor);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
    /**
	 * 更新TaskActionCursor
	 * @param POID
	 * @param TaskActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskActionCursor(String POID,int TaskActionCursor) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Writes TaskActionCursor only; several of the combined methods further down also
	    	// write this column.
	    	String sql = "update Wf_Activity set TaskActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,TaskActionCursor);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
    /**
	 * 更新PostActionCursor
	 * @param POID
	 * @param PostActionCursor
	 * @throws WorkflowException
	 */
	public void updatePostActionCursor(String POID,int PostActionCursor) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Writes PostActionCursor only; each single-column setter opens its own connection and
	    	// statement, so calling two of them in a row issues two updates.
	    	String sql = "update Wf_Activity set PostActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,PostActionCursor);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
	/**
	 * 更新TaskAssignActionCursor,TaskActionCursor
	 * 
	 * @param POID
	 * @param TaskAssignActionCursor
	 * @param TaskActionCursor
	 * @throws WorkflowException
	 */
	public void updateTaskAssignAndTaskActionCursors(String POID, 
			int TaskAssignActionCursor, int TaskActionCursor) throws WorkflowException {
		Connection dbconn = null;
		PreparedStatement ps = null;

		try {
			// Both cursors are set by one UPDATE statement rather than by two calls to the
			// single-column setters.
			String sql = "update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
			dbconn = DBConnection.getConnection();
			ps = dbconn.prepareStatement(sql);

			// Indexes: TaskAssignActionCursor 1, TaskActionCursor 2, POID 3; in every update
			// method the WHERE parameter is bound last.
			int pos = 0;
			pos++;
			ps.setInt(pos, TaskAssignActionCursor);
			pos++;
			ps.setInt(pos,TaskActionCursor);
			pos++;
			ps.setString(pos, POID);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (dbconn != null) {
					DBConnection.releaseConnection(dbconn);
					dbconn = null;
				}
			} catch (Exception ee) {
			}
		}
	}

	/**
	 * 更新PreActionCursor,TaskActionCursor,PostActionCursor
	 * 
	 * @param POID
	 * @param PreActionCursor
	 * @param TaskActionCursor
	 * @param PostActionCursor
	 * @throws WorkflowException
	 */
	public void updatePreTaskAndPostActionCursors(String POID,
	        int PreActionCursor, int TaskActionCursor,int PostActionCursor)
	        throws WorkflowException {
		Connection dbconn = null;
		PreparedStatement ps = null;

		try {
			// Writes the three cursor columns other than TaskAssignActionCursor in one statement;
			// TaskAssignActionCursor keeps its stored value.
			String sql = "update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			dbconn = DBConnection.getConnection();
			ps = dbconn.prepareStatement(sql);

			// PreActionCursor binds at 1, TaskActionCursor at 2, PostActionCursor at 3, POID at 4;
			// because all three cursors are ints, swapping two setInt calls still compiles and
			// runs but stores the values in the wrong columns.
			int pos = 0;
			pos++;
			ps.setInt(pos, PreActionCursor);
			pos++;
			ps.setInt(pos, TaskActionCursor);
			pos++;
			ps.setInt(pos, PostActionCursor);
			pos++;
			ps.setString(pos, POID);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (dbconn != null) {
					DBConnection.releaseConnection(dbconn);
					dbconn = null;
				}
			} catch (Exception ee) {
			}
		}
	}

    /**
	 * 更新Valve
	 * @param POID
	 * @param Valve
	 * @throws WorkflowException
	 */
	public void updateValve(String POID,int Valve) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Writes Valve alone; updateStatusCursorsAndValve and the two updateStatusValve
	    	// methods write it together with Status.
	    	String sql = "update Wf_Activity set Valve=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,Valve);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
    /**
	 * 更新Status,Deadline
	 * @param POID
	 * @param status
	 * @param deadline
	 * @throws WorkflowException
	 */
	public void updateStatusAndDeadline(String POID,int status,java.util.Date deadline) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Status and Deadline change in the same statement.
	    	String sql = "update Wf_Activity set Status=?, Deadline=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,status);
            // A null deadline is bound as SQL NULL and so clears any stored Deadline rather than
            // leaving it as it was; pos still advances once, keeping POID at index 3.
            if(deadline==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(deadline.getTime()));
            }
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新Status,BackupStatus
	 * @param POID
	 * @param status
	 * @param BackupStatus
	 * @throws WorkflowException
	 */
	public void updateStatusAndBackupStatus(String POID,int status,String BackupStatus) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Status is bound as an int and BackupStatus as a string, matching how mapRow reads
	    	// the two columns.
	    	String sql = "update Wf_Activity set Status=?, BackupStatus=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,status);
            // Index 2 is BackupStatus and index 3 is POID.
            pos++; ps.setString(pos,BackupStatus);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新Status,TaskAssignActionCursor
	 * @param POID
	 * @param status
	 * @param TaskAssignActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusAndTaskAssignCursor(String POID,int status,int TaskAssignActionCursor) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Status and TaskAssignActionCursor are written together; TaskActionCursor is left
	    	// untouched, unlike in updateStatusCursorsAndValve.
	    	String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,status);
            pos++; ps.setInt(pos,TaskAssignActionCursor);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新Status,TaskAssignActionCursor,TaskActionCursor,Valve
	 * @param POID
	 * @param status
	 * @param TaskAssignActionCursor
	 * @param TaskActionCursor
	 * @param Valve
	 * @throws WorkflowException
	 */
	public void updateStatusCursorsAndValve(String POID,int status,int TaskAssignActionCursor,int TaskActionCursor,int Valve) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Four columns in one statement: Status 1, TaskAssignActionCursor 2, TaskActionCursor
	    	// 3, Valve 4, POID 5; PreActionCursor and PostActionCursor keep their stored values.
	    	String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,status);
            pos++; ps.setInt(pos,TaskAssignActionCursor);
            pos++; ps.setInt(pos,TaskActionCursor);
            pos++; ps.setInt(pos,Valve);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新HoleFlag
	 * @param POID
	 * @param HoleFlag
	 * @throws WorkflowException
	 */
	public void updateHoleFlag(String POID,int HoleFlag) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Writes HoleFlag alone, bound as an int at index 1.
	    	String sql = "update Wf_Activity set HoleFlag=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,HoleFlag);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新IsAssertBackable
	 * @param POID
	 * @param IsAssertBackable
	 * @throws WorkflowException
	 */
	public void updateAssertBackable(String POID,boolean IsAssertBackable) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// IsAssertBackable is bound with setBoolean, the counterpart of the getBoolean read in
	    	// mapRow; in this class IsReversable is written only by insert.
	    	String sql = "update Wf_Activity set IsAssertBackable=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setBoolean(pos,IsAssertBackable);
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新DoneDatetime
	 * @param POID
	 * @param doneDatetime
	 * @throws WorkflowException
	 */
	public void updateDoneDatetime(String POID,java.util.Date doneDatetime) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Sets DoneDatetime without touching Status; updateStatusAndDoneDatetime covers the
	    	// case where both must change in one statement.
	    	String sql = "update Wf_Activity set DoneDatetime=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            // Passing null clears DoneDatetime to SQL NULL; for a date whose getTime() is 1000,
            // the bound Timestamp holds the same 1000 milliseconds.
            if(doneDatetime==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(doneDatetime.getTime()));
            }
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新Status,DoneDatetime
	 * @param POID
	 * @param status
	 * @param doneDatetime
	 * @throws WorkflowException
	 */
	public void updateStatusAndDoneDatetime(String POID,int status,java.util.Date doneDatetime) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Status and DoneDatetime change together, with Status at index 1.
	    	String sql = "update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);

            int pos = 0;
            pos++; ps.setInt(pos,status);
            // Whichever branch runs, pos rises by exactly one, so POID stays at index 3.
            if(doneDatetime==null){
                pos++; ps.setTimestamp(pos, null);	
            }else{
                pos++; ps.setTimestamp(pos, new Timestamp(doneDatetime.getTime()));
            }
            pos++; ps.setString(pos,POID);

            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
	/**
	 * 更新Status,DoneDatetime,PreActionCursor,TaskActionCursor,PostActionCursor
	 * @param POID
	 * @param status
	 * @param doneDatetime
	 * @param PreActionCursor
	 * @param TaskActionCursor
	 * @param PostActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusDoneDatetimeAndActionCursors(String POID, int status, 
			java.util.Date doneDatetime, int PreActionCursor, int TaskActionCursor, int PostActionCursor) throws WorkflowException {
		Connection dbconn = null;
		PreparedStatement ps = null;

		try {
			// Five columns plus the key make six placeholders; TaskAssignActionCursor and Valve
			// are left as stored.
			String sql = "update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			dbconn = DBConnection.getConnection();
			ps = dbconn.prepareStatement(sql);

			// Trace of indexes: Status 1, DoneDatetime 2 (NULL when doneDatetime is null),
			// PreActionCursor 3, TaskActionCursor 4, PostActionCursor 5, POID 6.
			int pos = 0;
			pos++;
			ps.setInt(pos, status);
			if (doneDatetime == null) {
				pos++;
				ps.setTimestamp(pos, null);
			} else {
				pos++;
				ps.setTimestamp(pos, new Timestamp(doneDatetime.getTime()));
			}
			pos++;
			ps.setInt(pos, PreActionCursor);
			pos++;
			ps.setInt(pos, TaskActionCursor);
			pos++;
			ps.setInt(pos, PostActionCursor);
			pos++;
			ps.setString(pos, POID);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (dbconn != null) {
					DBConnection.releaseConnection(dbconn);
					dbconn = null;
				}
			} catch (Exception ee) {
			}
		}
	}
	/**
	 * 更新Status,Valve,DoneDatetime,PreActionCursor,TaskActionCursor,PostActionCursor
	 * 
	 * @param POID
	 * @param status
	 * @param Valve
	 * @param doneDatetime
	 * @param PreActionCursor
	 * @param TaskActionCursor
	 * @param PostActionCursor
	 * @throws WorkflowException
	 */
	public void updateStatusValveDoneDatetimeAndPreActionCursors(String POID,
	        int status, int Valve, java.util.Date doneDatetime,
	        int PreActionCursor, int TaskActionCursor, int PostActionCursor)
	        throws WorkflowException {
		Connection dbconn = null;
		PreparedStatement ps = null;

		try {
			// Same as updateStatusDoneDatetimeAndActionCursors with Valve added at index 2, which
			// moves DoneDatetime to 3, the pre, task and post cursors to 4, 5 and 6, and POID to
			// 7.
			String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
			dbconn = DBConnection.getConnection();
			ps = dbconn.prepareStatement(sql);

			int pos = 0;
			pos++;
			ps.setInt(pos, status);
			pos++;
			ps.setInt(pos, Valve);
			if (doneDatetime == null) {
				pos++;
				ps.setTimestamp(pos, null);
			} else {
				pos++;
				ps.setTimestamp(pos, new Timestamp(doneDatetime.getTime()));
			}
			pos++;
			ps.setInt(pos, PreActionCursor);
			pos++;
			ps.setInt(pos, TaskActionCursor);
			pos++;
			ps.setInt(pos, PostActionCursor);
			pos++;
			ps.setString(pos, POID);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (dbconn != null) {
					DBConnection.releaseConnection(dbconn);
					dbconn = null;
				}
			} catch (Exception ee) {
			}
		}
	}
    /**
     * 更新Status,Valve,DoneDatetime,TaskAssignActionCursor,TaskActionCursor,PostActionCursor
     * 
     * @param POID
     * @param status
     * @param Valve
     * @param doneDatetime
     * @param TaskAssignActionCursor
     * @param TaskActionCursor
     * @param PostActionCursor
     * @throws WorkflowException
     */
    public void updateStatusValveDoneDatetimeAndAssignCursors(String POID,
            int status, int Valve, java.util.Date doneDatetime,
            int TaskAssignActionCursor, int TaskActionCursor, int PostActionCursor)
            throws WorkflowException {
        Connection dbconn = null;
        PreparedStatement ps = null;
        
        try {
            // Differs from the previous method only by writing TaskAssignActionCursor at index 4
            // where that one writes PreActionCursor; PreActionCursor is left unchanged here, and
            // POID is again at 7.
            String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);
            
            int pos = 0;
            pos++;
            ps.setInt(pos, status);
            pos++;
            ps.setInt(pos, Valve);
            if (doneDatetime == null) {
                pos++;
                ps.setTimestamp(pos, null);
            } else {
                pos++;
                ps.setTimestamp(pos, new Timestamp(doneDatetime.getTime()));
            }
            pos++;
            ps.setInt(pos, TaskAssignActionCursor);
            pos++;
            ps.setInt(pos, TaskActionCursor);
            pos++;
            ps.setInt(pos, PostActionCursor);
            pos++;
            ps.setString(pos, POID);
            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {
            }
            try {
                if (dbconn != null) {
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            } catch (Exception ee) {
            }
        }
    }
    
    /**
     * 根据查询条件删除活动信息
     * @param condition
     * @throws WorkflowException
     */
    public void deleteWhere(String condition) throws WorkflowException{
        Connection dbconn = null;
        // A plain Statement is used because the condition arrives as SQL text rather than as
        // values to bind.
        Statement st = null;
        
        try{
	    	// The condition is appended verbatim after where, so it must be complete SQL with its
	    	// own quoting; ProcessPOID='p1' yields delete from Wf_Activity  where ProcessPOID='p1'
	    	// (the double space is harmless). A null or empty condition adds no WHERE and deletes
	    	// every row in the table.
	    	String sql = "delete from Wf_Activity ";
	    	if(condition!=null && condition.length()>0){
	    		sql = sql + " where " + condition;
	    	}
            dbconn = DBConnection.getConnection();
            st = dbconn.createStatement();
            // The number of deleted rows is discarded.
            st.executeUpdate(sql);
        } catch (Exception e) {
            // Failures here and in deleteByPoid produce the same message text.
            throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(st!=null){
                    st.close();
                    st = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
    /**
     * 根据poid删除活动信息
     * @param POID
     * @throws WorkflowException
     */
    public void deleteByPoid(String POID) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;

        try {
	    	// Deletes by key with a bound parameter; a POID matching no row deletes nothing and
	    	// returns normally.
	    	String sql = "delete from Wf_Activity where POID = ? ";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);
            ps.setString(1,POID);  
            ps.executeUpdate();
        } catch (Exception e) {
        	throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
    }
    
    /**
     * 根据查询条件获得活动信息
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public List queryList(String condition) throws WorkflowException{
        Connection dbconn = null;
        Statement st = null;
        ResultSet rs = null;
        // The list is created before the try, so a query with no matching rows returns an empty
        // list, never null; on failure the exception is thrown and no partial list is returned. It
        // is a raw List whose elements are ActivityVO objects made by mapRow.
        List list = new ArrayList();
        
        try{
	    	// select * makes every column mapRow reads available; the condition follows the same
	    	// verbatim rule as deleteWhere, and null or empty returns every row.
	    	String sql = "select * from Wf_Activity ";
	    	if(condition!=null && condition.length()>0){
	    		sql = sql + " where " + condition;
	    	}
            dbconn = DBConnection.getConnection();
            st = dbconn.createStatement();
            rs = st.executeQuery(sql);
            // Rows are mapped in the order the cursor yields them; there is no ORDER BY unless the
            // condition text supplies one.
            while(rs.next()){
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                // The result set is closed first, then the statement, then the connection is
                // released, each in its own try so a failure in one does not skip the others.
                if(rs!=null){
                    rs.close();
                    rs = null;
                }
            }catch(Exception ee){}
            try{
                if(st!=null){
                    st.close();
                    st = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
        // Returned only after the finally block has released the connection.
        return list;
    }
    
    /**
     * 根据poid获得活动信息
     * @param POID
     * @return
     * @throws WorkflowException
     */
    public ActivityVO findByPoid(String POID) throws WorkflowException{
        Connection dbconn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Stays null when no row has this POID, so callers must check the result for null.
        ActivityVO vo = null;
        try {
	    	String sql = "select * from Wf_Activity where POID = ? ";
            dbconn = DBConnection.getConnection();
            ps = dbconn.prepareStatement(sql);
            ps.setString(1,POID);  
            rs = ps.executeQuery();
            // The while with an immediate break reads at most one row; if several rows shared a
            // POID only the first one the database returned would be mapped.
            while(rs.next()){
                vo = mapRow(rs);
                break;
            }
        } catch (Exception e) {
        	throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
            }finally{
            try{
                if(rs!=null){
                    rs.close();
                    rs = null;
                }
            }catch(Exception ee){}
            try{
                if(ps!=null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception ee){}
            try{
                if(dbconn!=null){
                    DBConnection.releaseConnection(dbconn);
                    dbconn = null;
                }
            }catch(Exception ee){}
        }
        // Returns the mapped row or null, after all three resources have been released.
        return vo;
    }
}
