/*
 * Stores and reads timer records in the Wf_TimerInfo table over plain JDBC. Every method borrows a
 * connection from DBConnection and runs one statement. Its finally block then closes the result
 * set and statement, hands the connection back through DBConnection.releaseConnection and ignores
 * any error from that cleanup. Writes bind TimerInfoVO fields by position, and reads turn rows
 * into value objects through TimerInfoMapper or, for the joined views, TimerInfoQueryMapper.
 * Filtering methods take a raw SQL condition that is appended after " where ", and a failure in
 * the main step is rethrown as a WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so nothing is kept between calls and each call opens and releases its own
 * connection.
 */
public class TimerInfoDao {

    /**
     * Maps the row the cursor currently points at, so the caller must have advanced the ResultSet
     * with next() first. A new mapper is made on each call.
     */
    public TimerInfoVO mapTimerInfo(ResultSet rs) throws SQLException{
        TimerInfoMapper mapper = new TimerInfoMapper();
        return (TimerInfoVO)mapper.mapRow(rs);
    }
	
    /**
     * 新增定时器信息表的记录
     */
    public void insert(TimerInfoVO vo) throws WorkflowException {
        // Connection and statement start as null so the finally block can tell which resources
        // were actually obtained before a failure.
        Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try{
            // The 21 placeholders follow the column list in order, and the binding below must keep
            // the same sequence. If two setters of the same type were swapped, their values would
            // be stored in the wrong columns without any error.
            sql = "insert into Wf_TimerInfo(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,"
                    + "Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,"
                    + "EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,"
                    + "DurationKind,IntervalKind) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            // i is incremented before every setter, so binding starts at JDBC index 1 and the last
            // setter, IntervalKind, lands on 21. Adding a column means adding both a placeholder
            // and an i++/setter pair at the same position.
            int i=0;
            i++;
            statement.setString(i, vo.getPOID());
            i++;
            statement.setString(i, vo.getMPID());
            i++;
            statement.setString(i, vo.getProcessPOID());
            i++;
            statement.setString(i, vo.getActivityPOID());
            i++;
            statement.setString(i, vo.getTargetPOID());
            i++;
            // Numeric fields go through setInt or setLong, so this method never writes NULL into
            // these columns, even for a VO whose numbers were never set.
            statement.setInt(i, vo.getTargetType());
            i++;
            statement.setInt(i, vo.getStatus());            
            i++;
            statement.setInt(i, vo.getLoopKind());
            i++;
            statement.setLong(i, vo.getLoopInterval());
            i++;
            statement.setInt(i, vo.getTimes());
            i++;
            statement.setLong(i, vo.getDuration());            
            i++;
            statement.setLong(i, vo.getRegisteredTime());
            i++;
            statement.setLong(i, vo.getTriggerTime());
            i++;
            statement.setLong(i, vo.getEndTime());            
            i++;
            statement.setString(i, vo.getPolicyName());
            i++;
            statement.setInt(i, vo.getRemainPercent());
            i++;
            statement.setString(i, vo.getRemainTime());            
            i++;
            statement.setString(i, vo.getAdapterName());
            i++;
            statement.setString(i, vo.getExceptionHandler());
            i++;
            statement.setInt(i, vo.getDurationKind());            
            i++;
            statement.setInt(i, vo.getIntervalKind());
            // Any SQL error, such as a duplicate POID or a column missing from the table, is
            // caught below and turned into a WorkflowException.
            statement.execute();
         }
         catch(Exception e){	
	       // Catches Exception rather than only SQLException, so errors from the VO getters or
	       // from DBConnection are reported with the same table-structure message.
	       throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         }
	     finally{
	        // Each resource is closed in its own try, so a failure closing the statement still
	        // lets the connection be released.
	        try{
	            if (statement != null){
	                statement.close();
	                statement = null;
	            }
	        }
	        catch (Exception ex){
	        }
	        try{
	            if (connection != null){
	                DBConnection.releaseConnection(connection);
	                connection = null;
	            }
	         }
	         catch (Exception ex){
	         }
         }
    }

    /**
     * 更新定时器信息表的记录
     */
    public void update(TimerInfoVO vo) throws WorkflowException {
        Connection connection = null;
        PreparedStatement statement = null;	
        String sql = "";
        try{
            // MPID and POID are not in the SET list, so an update never changes them, and POID
            // only picks the row.
            sql = "update Wf_TimerInfo set ProcessPOID=?,ActivityPOID=?,TargetPOID=?,"
                    + "TargetType=?,Status=?,LoopKind=?,LoopInterval=?,"
                    + "Times=?,Duration=?,RegisteredTime=?,TriggerTime=?,"
                    + "EndTime=?,PolicyName=?,RemainPercent=?,RemainTime=?,"
                    + "AdapterName=?,ExceptionHandler=?,DurationKind=?,IntervalKind=? where POID=?";
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            // Indexes run 1 to 19 for the SET columns, then POID is bound at 20 for the where
            // clause.
            int i=0;
            //主键 donot allow change
            i++;
            statement.setString(i, vo.getProcessPOID());
            i++;
            statement.setString(i, vo.getActivityPOID());
            i++;
            statement.setString(i, vo.getTargetPOID());
            i++;
            statement.setInt(i, vo.getTargetType());
            i++;
            statement.setInt(i, vo.getStatus());            
            i++;
            statement.setInt(i, vo.getLoopKind());
            i++;
            statement.setLong(i, vo.getLoopInterval());
            i++;
            statement.setInt(i, vo.getTimes());
            i++;
            statement.setLong(i, vo.getDuration());            
            i++;
            statement.setLong(i, vo.getRegisteredTime());
            i++;
            statement.setLong(i, vo.getTriggerTime());
            i++;
            statement.setLong(i, vo.getEndTime());            
            i++;
            statement.setString(i, vo.getPolicyName());
            i++;
            statement.setInt(i, vo.getRemainPercent());
            i++;
            statement.setString(i, vo.getRemainTime());            
            i++;
            statement.setString(i, vo.getAdapterName());
            i++;
            statement.setString(i, vo.getExceptionHandler());
            i++;
            statement.setInt(i, vo.getDurationKind());            
            i++;
            statement.setInt(i, vo.getIntervalKind());
            i++;
            statement.setString(i, vo.getPOID());
            // The affected-row count is dropped, so a POID with no matching row changes nothing
            // and raises no error.
            statement.executeUpdate();
        }catch(Exception e){
            throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally{
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * 删除定时器信息表的记录
     */
    public void deleteWhere(String where) throws WorkflowException {
        Connection connection = null;
        Statement statement = null;
        String sql = "";
        try{
            // With a null or empty condition no where clause is added, and every timer row is
            // deleted.
            sql = "delete from Wf_TimerInfo ";
            // The condition is pasted into the SQL text as given. For "Status=1" the statement
            // becomes "delete from Wf_TimerInfo  where Status=1", and the doubled space does not
            // affect the SQL.
            if (where != null && where.length() > 0)
                sql = sql + " where " + where;
            connection = DBConnection.getConnection();
            // A plain Statement is used because the condition arrives as finished SQL text with no
            // parameters to bind.
            statement = connection.createStatement();
            statement.executeUpdate(sql);
        }catch(Exception e){
            throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally{
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * 删除定时器信息表的记录
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try{
            // Removes only rows whose POID equals the argument, and when none match the call
            // completes without error.
            sql = "delete from Wf_TimerInfo where POID = ? ";		
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            statement.setString(1, poid);
            statement.executeUpdate();
        }catch(Exception e){
            throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * 查询定时器信息表的记录
     */
    public List queryList(String where) throws WorkflowException {
        Connection connection = null;
        Statement statement = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try{
            // Only Wf_TimerInfo columns are available here, so unlike queryJoinedList and
            // queryPage the condition cannot name columns of the other workflow tables.
            sql = "select * from Wf_TimerInfo    ";
            if (where != null && where.length() > 0)
                sql = sql + " where " + where;
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            rs = statement.executeQuery(sql);
            // Each row becomes a TimerInfoVO, and an empty result gives an empty list rather than
            // null.
            while (rs.next()){
                TimerInfoVO vo = mapTimerInfo(rs);
                list.add(vo);
            }
         }catch(Exception e){
                throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         }finally{
            // The result set is closed before its statement, and both before the connection goes
            // back, so resources are freed in reverse order of creation.
            try{
                if (rs != null){
                    rs.close();
                    rs = null;
                }
            }catch (Exception ex){
            }
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
         }
         // Reached only when no exception was thrown, so the caller never receives a partly filled
         // list.
         return list;
    }

    /**
     * Builds a TimerInfoQueryVO from the current row of the joined query using
     * TimerInfoQueryMapper, reading the values from the ResultSet.
     */
    protected TimerInfoQueryVO mapQueryRow(ResultSet rs, TimerInfoVO vo) throws SQLException {
    	TimerInfoQueryMapper mapper = new TimerInfoQueryMapper();
		return (TimerInfoQueryVO)mapper.mapRow(rs);
	}
    
    /**
     * Returns one page of the joined timer view. startRow and pageSize are passed unchanged to
     * PagedQuery.queryPage, which runs the SQL and maps rows with TimerInfoQueryMapper.
     */
    public List queryPage(String where, int startRow, int pageSize)
            throws WorkflowException {
        // The LEFT JOINs keep timers whose activity, process, template or package is missing, and
        // the joined columns of such rows come back as null. Columns that exist in several tables
        // are qualified with Wf_TimerInfo and aliased to their plain names. The package name is
        // aliased as PackageName.
        String sql = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind,Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName FROM Wf_TimerInfo "
                + "LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID "
                + "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID "
                + "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle "
                + "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";

        // The condition may refer to any joined table, for example "Wf_Process.Subject like
        // '%x%'". Because of the joins, columns that exist in several tables, such as POID, need
        // table-qualified names.
        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }

        return PagedQuery.queryPage(sql, startRow, pageSize,
                new TimerInfoQueryMapper());
    }

    /**
     * Uses the same FROM and joins as queryPage, so for one condition the count matches the rows
     * that paging can reach. Keep the two in step when the joins change.
     */
    public int countWhere(String where) throws WorkflowException {
        String sql = "SELECT count(*) as wfrowcount FROM Wf_TimerInfo "
                + "LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID "
                + "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID "
                + "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle "
                + "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";

        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }

        // The count query is handed to PagedQuery.queryRowCount, which does the database work.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 查询定时器信息表的记录
     */
    public List queryJoinedList(String where) throws WorkflowException {
        Connection connection = null;
        Statement statement = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try{
            // Same select list and joins as queryPage, but every matching row is loaded at once
            // instead of one page.
            sql = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind,Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
            "LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
            "LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
            "LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
            if(where != null && where.length() > 0){
                sql = sql + " where " + where;
            }
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            rs = statement.executeQuery(sql);
            while (rs.next()){
                // Each row is read by both mappers, and only the TimerInfoQueryVO, which carries
                // the joined columns, goes into the list.
                TimerInfoVO vo = mapTimerInfo(rs);
                TimerInfoQueryVO queryVo = mapQueryRow(rs, vo);
                list.add(queryVo);
            }
        }catch(Exception e){
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (rs != null){
                    rs.close();
                    rs = null;
                }
            }catch (Exception ex){
            }
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
        }
        // Elements are TimerInfoQueryVO objects, while queryList returns TimerInfoVO elements, so
        // callers must cast to the right type.
        return list;
    }

    /**
     * 查询定时器信息表的记录
     */
    public TimerInfoVO findByPoid(String poid) throws WorkflowException {
        Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        ResultSet rs = null;
        TimerInfoVO vo = null;
        try{
            // POID is used as the key. If several rows shared it, only the first one the database
            // returned would be mapped.
            sql = "select * from Wf_TimerInfo where POID = ? ";
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            statement.setString(1, poid);
            rs = statement.executeQuery();
            // When no row matches, vo stays null, so callers must check for null instead of
            // expecting an exception.
            if (rs.next()){
                vo = mapTimerInfo(rs);
            }
        }catch(Exception e){
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (rs != null){
                    rs.close();
                    rs = null;
                }
            }catch (Exception ex){
            }
            try{
                if (statement != null){
                    statement.close();
                    statement = null;
                }
            }catch (Exception ex){
            }
            try{
                if (connection != null){
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception ex){
            }
        }
    return vo;
    }
}
