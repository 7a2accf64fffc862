/*
 * Reads and writes rows of the Wf_Task table for workflow tasks, converting between JDBC rows and
 * TaskVO objects. Each data-access method takes its own connection from DBConnection and runs one
 * SQL statement. In a finally block it closes the statement and any result set, then hands the
 * connection back through DBConnection.releaseConnection, so no connection state is shared between
 * calls. Failures while building or running a statement are rethrown as WorkflowException with the
 * full stack trace text, while failures during cleanup are swallowed. The two finders pass each
 * row through mapRow, so the column names it reads must match the ones insert writes. Every update
 * and deleteByPoid matches rows by POID through a prepared statement; deleteWhere and findTasks
 * instead append caller-supplied SQL text to a plain Statement.
 */
package com.norlador.intelliflow.dao4;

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
 * Extends RowMapper and overrides its mapRow, which findTasks and findByPoid call for each row.
 * The class declares no fields, so all state for a call lives in that method's local variables.
 */
public class TaskDao extends RowMapper {
    /**
     * 将结果集映射成对象
     * @param result
     * @return
     * @throws SQLException
     */
    @Override
    public Object mapRow(ResultSet result) throws SQLException {
        
        // Builds a new TaskVO from the cursor's current row. The caller must already have advanced
        // the ResultSet with next(), and this method never moves the cursor. Columns are read by
        // name, so their order in the select does not matter, but every column named here must be
        // present in the result.
        TaskVO task = new TaskVO();
        task.setPOID(result.getString("POID"));
        task.setProcessPOID(result.getString("ProcessPOID"));
        task.setMPID(result.getString("MPID"));
        task.setActivityPOID(result.getString("ActivityPOID"));           
        task.setNodeId(result.getString("NodeId"));
        task.setNodeName(result.getString("NodeName"));
        // getInt returns 0 for a NULL database value, and getBoolean below returns false for NULL.
        // The TaskVO therefore cannot tell a missing number from zero, or a missing flag from
        // false.
        task.setNodeKind(result.getInt("NodeKind"));
        task.setPackageId(result.getString("PackageId"));
        task.setPackageName(result.getString("PackageName"));
        task.setTemplateId(result.getString("TemplateId"));
        task.setTemplateName(result.getString("TemplateName"));
        task.setMainVersion(result.getInt("MainVersion"));
        task.setSubVersion(result.getInt("SubVersion"));
        task.setOwnerServerId(result.getString("OwnerServerId"));
        task.setCreateMode(result.getInt("CreateMode"));
        task.setTriggerSource(result.getString("TriggerSource"));
        task.setSubject(result.getString("Subject"));
        task.setAssignMode(result.getInt("AssignMode"));
        task.setAssignTargetId(result.getString("AssignTargetId"));
        task.setAssignTargetType(result.getInt("AssignTargetType"));
        task.setAssignTargetRandom(result.getInt("AssignTargetRandom"));
        task.setOwnerId(result.getString("OwnerId"));
        task.setOwnerName(result.getString("OwnerName"));
        task.setOwnerPositionId(result.getString("OwnerPositionId"));
        task.setOwnerUnitId(result.getString("OwnerUnitId"));
        task.setOwnerOrgId(result.getString("OwnerOrgId"));
        task.setOwnerGroupId(result.getString("OwnerGroupId"));
        task.setExecutorId(result.getString("ExecutorId"));
        task.setExecutorName(result.getString("ExecutorName"));
        task.setExecutorPositionId(result.getString("ExecutorPositionId"));
        task.setPriority(result.getInt("Priority"));
        task.setWeight(result.getInt("Weight"));
        task.setStatus(result.getInt("Status"));
        task.setFlag(result.getInt("Flag"));
        task.setBackupStatus(result.getString("BackupStatus"));
        task.setOverdue(result.getInt("Overdue"));
        task.setIsAssertBackable(result.getBoolean("IsAssertBackable"));
       
        // Each of the four date columns is read twice: once to test for NULL and once to convert
        // it. A non-null Timestamp is copied into a plain java.util.Date through its millisecond
        // value, so a Timestamp at epoch millis 1000 becomes new Date(1000) and any fraction below
        // a millisecond is dropped. A NULL column leaves the property null.
        Date dt1 = null;
        if(result.getTimestamp("CreatedDatetime") != null){
            dt1 = new Date(result.getTimestamp("CreatedDatetime").getTime());
        }       
        task.setCreatedDatetime(dt1);
        
        Date dt2 = null;
        if(result.getTimestamp("StartDatetime") != null){
            dt2 = new Date(result.getTimestamp("StartDatetime").getTime());
        }
        task.setStartDatetime(dt2);
        
        Date dt3 = null;
        if(result.getTimestamp("Deadline") != null){
            dt3 = new Date(result.getTimestamp("Deadline").getTime());
        }
        task.setDeadline(dt3);
        
        Date dt4 = null;
        if(result.getTimestamp("DoneDatetime") != null){
            dt4 = new Date(result.getTimestamp("DoneDatetime").getTime());
        }
        task.setDoneDatetime(dt4);

        // Memo and RejectMemo are separate columns; the update methods in this class write Memo
        // but never write RejectMemo, so it holds whatever insert stored.
        task.setMemo(result.getString("Memo"));
        task.setRejectMemo(result.getString("RejectMemo"));
        task.setTaskSequence(result.getInt("TaskSequence"));
        task.setTaskKind(result.getInt("TaskKind"));
        task.setOriginalTaskPOID(result.getString("OriginalTaskPOID"));
        task.setUserExtString1(result.getString("UserExtString1"));
        task.setUserExtString2(result.getString("UserExtString2"));
        task.setUserExtString3(result.getString("UserExtString3"));
        task.setUserExtString4(result.getString("UserExtString4"));
        task.setUserExtString5(result.getString("UserExtString5"));
        task.setUserExtString6(result.getString("UserExtString6"));
        task.setUserExtString7(result.getString("UserExtString7"));
        task.setUserExtString8(result.getString("UserExtString8"));

        return task;
    }  
    
    /**
     * 向任务表添加一条记录
     * @param task
     * @throws WorkflowException
     */
    public void insert(TaskVO task) throws WorkflowException {
        // Writes every column of one task with a single INSERT. POID and the other keys come from
        // the caller and are not generated here; the only values this method chooses itself are
        // AssignTargetRandom and Flag. No commit or rollback is issued in this method.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            // The column list, the placeholder list and the setter sequence below must match in
            // order and length. There are 54 columns and 54 question marks (five groups of ten
            // plus four), and count ends at 54. To add a column, add its name, one placeholder and
            // one setter, all at the same position.
            sql.append("insert into Wf_Task");
            sql.append("(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,");
            sql.append("PackageName,TemplateId,TemplateName,MainVersion,SubVersion,OwnerServerId,");
            sql.append("CreateMode,TriggerSource,Subject,AssignMode,AssignTargetId,AssignTargetType,");
            sql.append("AssignTargetRandom,OwnerId,OwnerName,OwnerPositionId,OwnerUnitId,OwnerOrgId,");
            sql.append("OwnerGroupId,ExecutorId,ExecutorName,ExecutorPositionId,Priority,Weight,");
            sql.append("Status,Flag,BackupStatus,Overdue,IsAssertBackable,CreatedDatetime,StartDatetime,");
            sql.append("Deadline,DoneDatetime,Memo,RejectMemo,TaskSequence,TaskKind,OriginalTaskPOID,");
            sql.append("UserExtString1,UserExtString2,UserExtString3,UserExtString4,UserExtString5,");
            sql.append("UserExtString6,UserExtString7,UserExtString8) values(");
            sql.append("?,?,?,?,?,?,?,?,?,?,");
            sql.append("?,?,?,?,?,?,?,?,?,?,");
            sql.append("?,?,?,?,?,?,?,?,?,?,");
            sql.append("?,?,?,?,?,?,?,?,?,?,");
            sql.append("?,?,?,?,?,?,?,?,?,?,");
            sql.append("?,?,?,?)");
            
            // The connection is taken only after the SQL text is built. If getConnection throws,
            // con stays null and the finally block skips the release.
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            
            // count is incremented before each bind, so the first setter binds parameter 1 and
            // each later one binds the next index. Moving a setter shifts every value after it
            // into the wrong column without any error.
            int count = 0;
            ps.setString(++count, task.getPOID());
            ps.setString(++count, task.getProcessPOID());
            ps.setString(++count, task.getMPID());
            ps.setString(++count, task.getActivityPOID());
            ps.setString(++count, task.getNodeId());
            ps.setString(++count, task.getNodeName());
            ps.setInt(++count, task.getNodeKind());
            ps.setString(++count, task.getPackageId());        
            ps.setString(++count, task.getPackageName());
            ps.setString(++count, task.getTemplateId());
            ps.setString(++count, task.getTemplateName());
            ps.setInt(++count, task.getMainVersion());
            ps.setInt(++count, task.getSubVersion());
            ps.setString(++count, task.getOwnerServerId());
            ps.setInt(++count, task.getCreateMode());
            ps.setString(++count, task.getTriggerSource());
            ps.setString(++count, task.getSubject());
            ps.setInt(++count, task.getAssignMode());
            ps.setString(++count, task.getAssignTargetId());
            ps.setInt(++count, task.getAssignTargetType());
            // 目标类型不为1时随机分配一个并发槽位，否则为0
            if(task.getAssignTargetType()!=1){
                // The stored slot is computed here; the task's own AssignTargetRandom value is
                // never read by insert. Math.random() returns a value in [0,1): with a concurrent
                // count of 4, a draw of 0.73 gives 2.92, which is truncated to 2. Results
                // therefore run from 0 to count minus 1, and a count of 0 always gives 0.
                ps.setInt(++count, (int)(Math.random()*ConfigInfo.getConcurrentCount()));
            }else{
                ps.setInt(++count, 0);
            }
            ps.setString(++count, task.getOwnerId());
            ps.setString(++count, task.getOwnerName());
            ps.setString(++count, task.getOwnerPositionId());
            ps.setString(++count, task.getOwnerUnitId());
            ps.setString(++count, task.getOwnerOrgId());
            ps.setString(++count, task.getOwnerGroupId());
            ps.setString(++count, task.getExecutorId());
            ps.setString(++count, task.getExecutorName());
            ps.setString(++count, task.getExecutorPositionId());
            ps.setInt(++count, task.getPriority());
            ps.setInt(++count, task.getWeight());
            ps.setInt(++count, task.getStatus());
            // Flag is always inserted as 1; whatever the TaskVO holds in its flag property is not
            // read here.
            ps.setInt(++count, 1);
            ps.setString(++count, task.getBackupStatus());
            ps.setInt(++count, task.getOverdue());
            ps.setBoolean(++count, task.isIsAssertBackable());
    
            // A null date is bound as a null timestamp. Otherwise the Date's millisecond value is
            // wrapped in a java.sql.Timestamp, which is the reverse of the conversion in mapRow.
            if (task.getCreatedDatetime()==null) {                
                ps.setTimestamp(++count, null);
            } else {
                ps.setTimestamp(++count,new Timestamp(task.getCreatedDatetime().getTime()));
            }
            
            if (task.getStartDatetime() == null) {
                ps.setTimestamp(++count, null);
            } else {
                ps.setTimestamp(++count, new Timestamp(task.getStartDatetime().getTime()));
            }

            if (task.getDeadline() == null) {
                ps.setTimestamp(++count, null);
            } else {
                ps.setTimestamp(++count, new Timestamp(task.getDeadline().getTime()));
            }

            if (task.getDoneDatetime() == null) {
                ps.setTimestamp(++count, null);
            } else {
                ps.setTimestamp(++count, new Timestamp(task.getDoneDatetime().getTime()));
            }
            
            ps.setString(++count, task.getMemo());
            ps.setString(++count, task.getRejectMemo());
            ps.setInt(++count, task.getTaskSequence());
            ps.setInt(++count, task.getTaskKind());
            ps.setString(++count, task.getOriginalTaskPOID());
            ps.setString(++count, task.getUserExtString1());
            ps.setString(++count, task.getUserExtString2());
            ps.setString(++count, task.getUserExtString3());
            ps.setString(++count, task.getUserExtString4());
            ps.setString(++count, task.getUserExtString5());
            ps.setString(++count, task.getUserExtString6());
            ps.setString(++count, task.getUserExtString7());
            ps.setString(++count, task.getUserExtString8());
              
            // execute() is used instead of executeUpdate, so the number of inserted rows is never
            // checked.
            ps.execute();
        } catch (Exception e) {
            // Any exception from getting the connection, preparing, binding or executing, checked
            // or unchecked, is wrapped with its full stack trace appended to the message.
            throw new WorkflowException("Error when inserting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Errors while closing are swallowed, so they cannot replace the WorkflowException
            // thrown above or turn a successful insert into a failure. The statement is closed
            // before the connection is handed back.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
                
            try {
                if (con != null) {
                    // The connection is returned through DBConnection rather than closed directly,
                    // matching how it was obtained.
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 更新任务的创建模式
     * @param poid
     * @param status
     * @throws WorkflowException
     */
    public void updateCreateMode(String poid, int status)
            throws WorkflowException {
        
        // The argument named status is written to CreateMode, not to Status, and the Status column
        // is left untouched. The affected-row count from executeUpdate is ignored, so an unknown
        // POID changes nothing and raises no error.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set CreateMode=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);            
            ps.setString(2, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 更新任务的创建模式和状态
     * @param poid
     * @param createMode
     * @param taskStatus
     * @throws WorkflowException
     */
    public void updateCreateModeAndStatus(String poid, int createMode, int taskStatus) throws WorkflowException {
        
        // Writes CreateMode and Status in one statement on one borrowed connection, instead of two
        // separate calls that would each borrow their own. As in the other updates, an unknown
        // POID is not reported.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set CreateMode=?, Status=? where POID=?");            
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, createMode);
            ps.setInt(2, taskStatus);
            ps.setString(3, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
        
    }

    /**
     * 更改任务创建模式、状态、完成时间和最终办理人
     * @param poid
     * @param createMode
     * @param taskStatus
     * @param doneDatetime
     * @param executorId
     * @param executorName
     * @throws WorkflowException
     */
    public void updateDoneExecutor(String poid, int createMode, int taskStatus, Date doneDatetime,
            String executorId, String executorName) throws WorkflowException {
        
        // Sets CreateMode, Status, DoneDatetime and the executor id and name for one POID. The
        // order of columns in the SQL fixes the bind indices 1 to 6, with POID always last.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set CreateMode=?, Status=?, DoneDatetime=?, ExecutorId=?, ExecutorName=? ");
            sql.append("where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, createMode);
            ps.setInt(2, taskStatus);
            // A null doneDatetime writes a null completion time, clearing any earlier value rather
            // than keeping it.
            if (doneDatetime == null) {
                ps.setTimestamp(3, null);
            } else {
                ps.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(4, executorId);
            ps.setString(5, executorName);
            ps.setString(6, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }        
        
    }
    
    /**
     * 更新TASK 状态
     * @param poid
     * @param status
     * @throws WorkflowException
     */
    public void updateStatus(String poid, int status)
            throws WorkflowException {

        // Changes only Status for the row with this POID; dates, owner and executor columns keep
        // their stored values.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            ps.setString(2, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 为任务添加备注
     * @param poid
     * @param memo
     * @throws WorkflowException
     */
    public void updateMemo(String poid, String memo) throws WorkflowException {

        // The previous memo is overwritten with the given text, not appended to. The memo string
        // is passed straight to setString without any check.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();

        try {
            sql.append("update Wf_Task set Memo=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, memo);
            ps.setString(2, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {
                
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {
            }
        }
    }

    /**
     * 更新任务逾期状态
     * @param poid
     * @param overdue
     * @throws WorkflowException
     */
    public void updateOverdue(String poid, int overdue) throws WorkflowException {
        // Writes the overdue value exactly as given, with no range check or mapping; mapRow later
        // reads it back with getInt.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Overdue=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, overdue);
            ps.setString(2, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {
                
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {
            }
        }

    }
    /**
     * 更新TASK 状态和备份状态
     * @param poid
     * @param status
     * @param backupStatus
     * @throws WorkflowException
     */
    public void updateStatusBackupStatus(String poid, int status, 
            String backupStatus) 
            throws WorkflowException {
        
        // Sets Status and BackupStatus together. Status is bound as an int, while BackupStatus is
        // a string column bound with setString and read back with getString in mapRow.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, BackupStatus=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            ps.setString(2, backupStatus);
            ps.setString(3, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    } 
    
    /**
     * 更新TASK 状态和开始时间
     * @param poid
     * @param status
     * @param startDatetime
     * @throws WorkflowException
     */
    public void updateStatusStartTime(String poid, int status, 
            Date startDatetime)
            throws WorkflowException {

        // Sets Status and StartDatetime. A null start date writes a null timestamp, clearing any
        // earlier start time.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, StartDatetime=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            if (startDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(startDatetime.getTime()));
            }
            ps.setString(3, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

    /**
     * 更新TASK 状态、开始时间和由谁签收
     * @param poid
     * @param status
     * @param startDatetime
     * @param ownerId
     * @param ownerName
     * @throws WorkflowException
     */
    public void updateStatusStartOwner(String poid, int status, 
            Date startDatetime, String ownerId, String ownerName)
            throws WorkflowException {

        // Sets Status, StartDatetime, OwnerId and OwnerName for one POID. OwnerPositionId,
        // OwnerUnitId, OwnerOrgId and OwnerGroupId are not written, so they keep whatever was
        // stored for the task before.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, StartDatetime=?, ");
            sql.append("OwnerId=?, OwnerName=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, status);

            if (startDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(startDatetime.getTime()));
            }

            // Both branches bind the same value, so a null owner id or name is written as null and
            // a non-null one is written as given.
            if (ownerId == null) {
                ps.setString(3, null);
            } else {
                ps.setString(3, ownerId);
            }

            if (ownerName == null) {
                ps.setString(4, null);
            } else {
                ps.setString(4, ownerName);
            }
            ps.setString(5, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

    /**
     * 更新TASK 状态、开始时间、由谁签收和岗位
     * @param poid
     * @param status
     * @param startDatetime
     * @param ownerId
     * @param ownerName
     * @param ownerPositionId
     * @throws WorkflowException
     */
    public void updateStatusStartOwnerPosition(String poid, int status, 
            Date startDatetime, String ownerId, String ownerName,
            String ownerPositionId)
            throws WorkflowException {

        // Does the same as updateStatusStartOwner and also writes OwnerPositionId. Bind indices
        // run: status 1, start time 2, owner id 3, owner name 4, position 5, POID 6.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, StartDatetime=?, ");
            sql.append("OwnerId=?, OwnerName=?, OwnerPositionId=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, status);

            if (startDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(startDatetime.getTime()));
            }

            if (ownerId == null) {
                ps.setString(3, null);
            } else {
                ps.setString(3, ownerId);
            }

            if (ownerName == null) {
                ps.setString(4, null);
            } else {
                ps.setString(4, ownerName);
            }
            if (ownerPositionId == null) {
                ps.setString(5, null);
            } else {
                ps.setString(5, ownerPositionId);
            }
            
            ps.setString(6, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 更新TASK 状态、开始时间、由谁签收、岗位、单位、机构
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
    public void updateStatusStartOwnerFull(String poid, int status, 
            Date startDatetime, String ownerId, String ownerName,
            String ownerPositionId,String ownerUnitId,String ownerOrgId)
            throws WorkflowException {

        // The widest of the start-and-owner updates: it adds OwnerUnitId and OwnerOrgId, giving
        // eight placeholders with POID bound last at index 8. OwnerGroupId is still not among the
        // columns written.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, StartDatetime=?, ");
            sql.append("OwnerId=?, OwnerName=?, OwnerPositionId=?, ");
            sql.append("OwnerUnitId=?, OwnerOrgId=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, status);

            if (startDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(startDatetime.getTime()));
            }

            if (ownerId == null) {
                ps.setString(3, null);
            } else {
                ps.setString(3, ownerId);
            }

            if (ownerName == null) {
                ps.setString(4, null);
            } else {
                ps.setString(4, ownerName);
            }
            if (ownerPositionId == null) {
                ps.setString(5, null);
            } else {
                ps.setString(5, ownerPositionId);
            }
            if (ownerUnitId == null) {
                ps.setString(6, null);
            } else {
                ps.setString(6, ownerUnitId);
            }
            if (ownerOrgId == null) {
                ps.setString(7, null);
            } else {
                ps.setString(7, ownerOrgId);
            }
            
            ps.setString(8, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

    /**
     * 更新TASK 状态和办理完成日期
     * @param poid
     * @param status
     * @param doneDatetime
     * @throws WorkflowException
     */
    public void updateStatusDoneTime(String poid, int status, Date doneDatetime)
            throws WorkflowException {

        // Sets Status and DoneDatetime only; the executor columns keep their stored values.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, DoneDatetime=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(3, poid);            
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

    /**
     * 修改TASK 状态，办理完成日期，办理人
     * @param poid
     * @param status
     * @param doneDatetime
     * @param executorId
     * @param executorName
     * @throws WorkflowException
     */
    public void updateStatusDoneExecutorName(String poid, int status, Date doneDatetime,
            String executorId, String executorName) throws WorkflowException {

        // Like updateDoneExecutor but without CreateMode. It writes Status, DoneDatetime,
        // ExecutorId and ExecutorName, and leaves ExecutorPositionId and CreateMode unchanged.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, DoneDatetime=?, ");
            sql.append("ExecutorId=?, ExecutorName=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            
            ps.setString(3, executorId);
            ps.setString(4, executorName);
            ps.setString(5, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 结束一项任务，更改任务状态、办理完成日期、意见与办理人信息
     * @param poid
     * @param status
     * @param doneDatetime
     * @param memo
     * @param executorId
     * @param executorName
     * @param executorPositionId
     * @throws WorkflowException
     */
    public void updateStatusDoneMemoExecutor(String poid, int status, Date doneDatetime,
            String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {

        // Writes the finished state in one statement: Status, DoneDatetime, Memo and all three
        // executor columns, with POID at index 7. The memo replaces any earlier memo instead of
        // being added to it.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set Status=?, DoneDatetime=?, Memo=?, ");
            sql.append("ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, status);
            
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(3, memo);
            ps.setString(4, executorId);
            ps.setString(5, executorName);
            ps.setString(6, executorPositionId);
            ps.setString(7, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 更新任务承载人及分配目标
     * @param poid
     * @param ownerId
     * @param ownerName
     * @param ownerPositionId
     * @throws WorkflowException
     */
    public void updateOwnerAssignTarget(String poid, String ownerId, 
            String ownerName, String ownerPositionId) throws WorkflowException {

        // Moves the task to a new owner. The ownerId argument is bound twice, to OwnerId and to
        // AssignTargetId, so after the call both columns hold the same id. AssignTargetType and
        // AssignTargetRandom are not changed.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();
        
        try {
            sql.append("update Wf_Task set OwnerId=?, OwnerName=?, ");
            sql.append("OwnerPositionId=?, AssignTargetId=? where POID=?");           
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, ownerId);
            ps.setString(2, ownerName);
            ps.setString(3, ownerPositionId);
            // Index 4 reuses ownerId because this method has no separate assign-target argument,
            // so changing the owner here always changes the assignment target too.
            ps.setString(4, ownerId);
            ps.setString(5, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

   /**
    * 更新任务执行人
    * @param poid
    * @param assertBackable
    * @param executorId
    * @param executorName
    * @param executorPositionId
    * @throws WorkflowException
    */
    public void updateAssertBackableExecutor(String poid, boolean assertBackable, String executorId, String executorName, String executorPositionId) throws WorkflowException {
        // Sets IsAssertBackable together with the executor id, name and position. Unlike
        // updateAssertBackableMemoExecutor, it leaves Memo and DoneDatetime untouched.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();

        try {
            sql.append("update Wf_Task set IsAssertBackable=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setBoolean(1, assertBackable);
            ps.setString(2, executorId);
            ps.setString(3, executorName);
            ps.setString(4, executorPositionId);
            ps.setString(5, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
   }
   /**
    * 更新任务的可退回标志、备注、执行人，完成时间取当前时间
    * @param poid
    * @param assertBackable
    * @param memo
    * @param executorId
    * @param executorName
    * @param executorPositionId
    */
    public void updateAssertBackableMemoExecutor(String poid, boolean assertBackable, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {
        // Writes the backable flag, the memo and the three executor columns. It also stamps
        // DoneDatetime with a time this method takes itself; the caller cannot pass one in.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();

        try {
            sql.append("update Wf_Task set IsAssertBackable=?, Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=?, DoneDatetime=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setBoolean(1, assertBackable);
            ps.setString(2, memo);
            ps.setString(3, executorId);
            ps.setString(4, executorName);
            ps.setString(5, executorPositionId);
            // new Date() reads the JVM clock at the moment this line runs. The stored completion
            // time therefore reflects when the update was bound, not any time the caller holds or
            // the database clock.
            ps.setTimestamp(6, new Timestamp(new Date().getTime()));
            ps.setString(7, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
   
    /**
     * 更新任务备注和执行人
     */
    public void updateMemoExecutor(String poid, String memo, String executorId, String executorName, String executorPositionId) throws WorkflowException {
        // Replaces Memo and the three executor columns for one POID without touching Status or
        // DoneDatetime, so the task's state and completion time stay as they were.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();

        try {
            sql.append("update Wf_Task set Memo=?, ExecutorId=?, ExecutorName=?, ExecutorPositionId=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, memo);
            ps.setString(2, executorId);
            ps.setString(3, executorName);
            ps.setString(4, executorPositionId);
            ps.setString(5, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when updating task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }

    /**
     * 根据传入的条件删除TASK
     * @param deleteCondition
     * @throws WorkflowException
     */
    public void deleteWhere(String deleteCondition) throws WorkflowException {
        
        // Deletes the rows that match a raw SQL condition appended after "where". With a null or
        // empty condition no where clause is added, and the statement removes every row of
        // Wf_Task.
        Connection con = null;
        Statement s = null;
        StringBuilder sql = new StringBuilder();
 
        try {
            sql.append("delete from Wf_Task ");

            // The condition is checked with length() and is not trimmed, so only null or the empty
            // string take the path with no where clause. For example, POID='x' produces "delete
            // from Wf_Task  where POID='x'".
            if (deleteCondition != null && deleteCondition.length() > 0) {
                sql.append(" where ").append(deleteCondition);
            }

            con = DBConnection.getConnection();
            // A plain Statement is used because the condition is already SQL text; no value is
            // bound as a parameter.
            s = con.createStatement();
            s.executeUpdate(sql.toString());
        } catch (Exception e) {
            throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (s != null) {
                    s.close();
                    s = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
    
    /**
     * 根据传入TASK POID删除TASK
     * @param poid
     * @throws WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException {
                
        // Deletes the rows whose POID equals the argument. If none match, nothing is removed and
        // no error is raised, because the affected-row count is ignored.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();        
        try {
            sql.append("delete from Wf_Task where POID = ? ");            
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("Error when deleting task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
        
    }
    
    
    /**
     * TaskVO的查询方法，条件格式为"附加表##where条件"
     * @param findCondition
     * @return
     * @throws WorkflowException
     */
    public List findTasks(String findCondition) throws WorkflowException {
       
        // Returns a raw List holding one TaskVO per row, in whatever order the database returns
        // them, since no order by is added. When nothing matches, the list is empty rather than
        // null. join and where start as empty strings, so a null or blank condition selects every
        // task.
        Connection con = null;
        Statement statement = null;
        ResultSet result = null;
        String join = "";
        String where = "";
       
        List taskList = new ArrayList();
        StringBuilder sql = new StringBuilder();
       
        try {
   
            if (findCondition != null && !findCondition.trim().equals("")) {
                // The first "##" splits the condition: text before it is appended after a comma as
                // extra tables, and text after it becomes the where clause. For example, "A
                // a##a.ID=Wf_Task.POID" gives "select * from Wf_Task ,A a where
                // a.ID=Wf_Task.POID". Without "##", the whole string is used as the where clause.
                int p = findCondition.indexOf("##");
                if (p != -1) {
                    join = findCondition.substring(0, p);
                    where = findCondition.substring(p + 2);
                } else {
                    where = findCondition;
                }
    
            }
            sql.append("select * from Wf_Task ");
            if (join != null && !join.trim().equals("")) {
                // A join part that is blank after trimming is skipped, so a condition that starts
                // with "##" behaves as a plain where clause.
                sql.append(",").append(join);
            }
            if (where != null && where.length() > 0) {
                sql.append(" where ").append(where);
            }
    
            con = DBConnection.getConnection();
            statement = con.createStatement();
    
            result = statement.executeQuery(sql.toString());
    
            // Every row is mapped with mapRow while the connection is still open, so the whole
            // result is held in memory before any resource is released.
            while (result.next()) {
                taskList.add(mapRow(result));
            }
        } catch (Exception e) {
            throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The result set, the statement and the connection are released in that order, each
            // inside its own try, so a failure in one still lets the others run.
            try {
                if (result != null) {
                    result.close();
                    result = null;
                }
            } catch (Exception ee) {}
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ee) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
       
        return taskList;
       
    }
    
    /**
     * 根据传入TASK POID,查找对应的任务
     * @param poid
     * @return
     * @throws WorkflowException
     */
    public TaskVO findByPoid(String poid) throws WorkflowException{
                
        // Returns the mapped task, or null when no row has this POID. Only the first row is read,
        // so if several rows shared the POID, the rest would be ignored.
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet result = null;
        TaskVO task = null;       
        StringBuilder sql = new StringBuilder();
        
        try {
            
            sql.append("select * from Wf_Task where POID = ? ");            
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, poid);
            result = ps.executeQuery();
            
            // An if is used instead of a loop because at most one task is returned; task keeps its
            // initial null when the result set is empty.
            if(result.next()){
                task = (TaskVO)mapRow(result);
            }
        } catch (Exception e) {
            throw new WorkflowException("Error when querying task, please check the table Wf_Task, error message:" + ExceptionMsgUtil.getStacktrace(e));
        } finally {       
           
            try {
                if (result != null) {
                    result.close();
                    result = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}
            
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
        
        return task;
    }
    
    /**
     * 更新任务优先级
     * @param poid
     * @param priority
     * @throws WorkflowException
     */
    public void updatePriority(String poid, int priority)
            throws WorkflowException {

        // Sets Priority for one POID and, like the other updates, reports nothing when the POID
        // matches no row. Its failure message is in Chinese, whereas the other methods here use
        // English messages.
        Connection con = null;
        PreparedStatement ps = null;
        StringBuilder sql = new StringBuilder();

        try {
            sql.append("update Wf_Task set Priority=? where POID=?");
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, priority);
            ps.setString(2, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新任务优先级出错，请检查任务表Wf_Task的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));            
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ee) {}

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ee) {}
        }
    }
 
}
