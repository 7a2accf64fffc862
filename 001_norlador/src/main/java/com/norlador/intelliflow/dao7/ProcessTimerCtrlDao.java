/*
 * Stores, changes, removes and reads rows of the Wf_ProcessTimerCtrl table through JDBC, with each
 * method getting its own connection from DBConnection and releasing it in a finally block. Rows
 * become ProcessTimerCtrlVO objects through mapRow, which hands each row to the inner
 * ProcessTimerCtrlRowMapper, and both queryTimerCtrls and findTimerCtrl go through it. Insert and
 * update bind their values by position, so the order of the setters must track the column lists in
 * their SQL. The two methods that take a condition string append it unchanged as the where clause,
 * while the methods keyed by POID bind it as a parameter. Failures are wrapped in
 * WorkflowException.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ProcessTimerCtrlDao
{
	/**
	 * 将结果集映射为ProcessTimerCtrlVO对象
	 * @param rs 结果集
	 * @return com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO 流程定时器控制信息
	 * @throws java.sql.SQLException
	 */
	public ProcessTimerCtrlVO mapRow(java.sql.ResultSet rs) throws java.sql.SQLException
	{
		// A new mapper is created for each row; the cast is needed because RowMapper.mapRow
		// returns Object.
		return  (ProcessTimerCtrlVO)new ProcessTimerCtrlRowMapper().mapRow(rs);
	}

	/**
	 * 将新增流程定时器控制信息，傻瓜式编程，不验证
	 * @param poid 流程定时器
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public void insertTimerCtrl(ProcessTimerCtrlVO poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		
		String POID = "";
		try
		{
			String sql = "insert into Wf_ProcessTimerCtrl" +
				"(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status," +
				"LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind)" +
				" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// The insert has fifteen placeholders; each ++i binding below fills the next one,
			// matching the column list from POID to IntervalKind.
			int i=0;
			
			ps.setString(++i, poid.getPOID()); // POID 
			ps.setString(++i, poid.getMPID()); // MPID 
			ps.setString(++i, poid.getProcessPOID());//ProcessPOID 
			ps.setString(++i, poid.getOperatorId());//OperatorId 
			ps.setString(++i, poid.getOperatorName());//OperatorName 
			ps.setString(++i, poid.getNodeHandle());//NodeHandle 
			// Status, LoopKind, Times, DurationKind and IntervalKind are bound as ints, so the
			// VO's primitive values are always written and cannot be stored as SQL NULL.
			ps.setInt(++i, poid.getStatus());//Status 
			ps.setInt(++i, poid.getLoopKind()); //LoopKind
			ps.setString(++i, poid.getLoopInterval()); //LoopInterval
			ps.setInt(++i, poid.getTimes()); //Times
			ps.setString(++i, poid.getDuration()); //Duration
			// CreatedTime is bound as a Timestamp taken straight from the VO, while EndTime on the
			// next line is stored as a string.
			ps.setTimestamp(++i, poid.getCreatedTime()); //CreatedTime
			ps.setString(++i, poid.getEndTime());//EndTime
			ps.setInt(++i, poid.getDurationKind());//DurationKind
			ps.setInt(++i, poid.getIntervalKind());//IntervalKind
			ps.execute();
		} 
		catch (Exception ex) 
		{
			throw new WorkflowException("新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try{if ( ps != null ) {ps.close() ;ps=null;}}catch( Exception e ){}
			try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
		}
	}


    /**
     * 更新流程定时器控制
     * @param poid 流程定时器对象
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public void updateTimerCtrl(ProcessTimerCtrlVO poid) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        try
        {
            // Every column except POID and MPID is overwritten; MPID keeps whatever value the
            // insert gave it, and POID only selects the row.
            String sql =
                "update Wf_ProcessTimerCtrl set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?," +
                    "LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=?" +
                " where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int i = 0;
            ps.setString(++i, poid.getProcessPOID());//ProcessPOID
            ps.setString(++i, poid.getOperatorId());//OperatorId
            ps.setString(++i, poid.getOperatorName());//OperatorName
            ps.setString(++i, poid.getNodeHandle());//NodeHandle
            ps.setInt(++i, poid.getStatus());//Status
            ps.setInt(++i, poid.getLoopKind()); //LoopKind
            ps.setString(++i, poid.getLoopInterval()); //LoopInterval
            ps.setInt(++i, poid.getTimes()); //Times
            ps.setString(++i, poid.getDuration()); //Duration
            ps.setTimestamp(++i, poid.getCreatedTime()); //CreatedTime
            ps.setString(++i, poid.getEndTime());//EndTime
            ps.setInt(++i, poid.getDurationKind());//DurationKind
            ps.setInt(++i, poid.getIntervalKind());//IntervalKind
            // POID is bound last, as parameter 14, because the where clause follows the thirteen
            // set columns.
            ps.setString(++i, poid.getPOID());//POID 
            // The row count is not checked, so an unknown POID updates nothing without an error.
            ps.executeUpdate();
        } 
        catch (Exception ex) 
        {
            throw new WorkflowException("更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        }
        finally
        {
            try{if ( ps != null ) {ps.close() ;ps=null;}}catch( Exception e ){}
            try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
        }
    }

    /**
     * 删除流程定时器控制
     * @param condition sql语句的查询条件如:'status in (1,2,3)'。无须填写
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public void deleteTimerCtrls(String condition) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        try
        {
            String sql =
                "delete from Wf_ProcessTimerCtrl ";
            // With a null or empty condition no where clause is added and every row of the table
            // is deleted; with "status in (1,2,3)" only those rows go.
            if (condition != null && condition.length() > 0)
            {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } 
        catch (Exception ex) 
        {
            throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        }
        finally
        {
            try{if ( stmt != null ) {stmt.close() ;stmt=null;}}catch( Exception e ){}
            try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
        }
    }
    
	/**
	 * 删除流程定时器控制
	 * @param poid 流程定时器控制POID
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public void deleteTimerCtrl(String poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			// Unlike deleteTimerCtrls, the key here is bound as a parameter rather than joined
			// into the SQL text.
			String sql = "delete from Wf_ProcessTimerCtrl where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			ps.executeUpdate();
		} 
		catch (Exception ex) 
		{
			throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try{if ( ps != null ) {ps.close() ;ps=null;}}catch( Exception e ){}
			try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
		}
	}

	/**
	 * 查询流程定时器控制
	 *
	 * @param condition sql语句的查询条件如:'status in (1,2,3)'。无须填写
	 * @return java.util.List ProcessTimerCtrlVO列表
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public List queryTimerCtrls( String condition )throws WorkflowException
	{
		Connection conn = null ;
		Statement stmt = null ;
		ResultSet rs = null ;
		// Returned as an empty list when no row matches.
		List objs = new ArrayList() ;
		try
		{
			String sql = "select * from Wf_ProcessTimerCtrl ";
			if (condition != null && condition.length() > 0)
			{
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement() ;
			rs = stmt.executeQuery(sql) ;
			while( rs.next() )
			{
				// Each row goes through this class's mapRow, and so through a fresh
				// ProcessTimerCtrlRowMapper.
				objs.add(mapRow(rs));
			}
		}
		catch ( Exception ex )
		{
			throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try{if ( rs != null ) {rs.close() ;rs=null;}}catch( Exception e ){}
			try{if ( stmt != null ) {stmt.close() ;stmt=null;}}catch( Exception e ){}
			try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
		}
		return objs;
	}

	/**
	 * 查询流程定时器控制
	 * @param poid 流程定时器控制的POID
	 * @return com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public ProcessTimerCtrlVO findTimerCtrl( String poid )throws WorkflowException
	{
		Connection conn = null ;
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		// Stays null when no row has the given POID, so callers must expect a null result.
		ProcessTimerCtrlVO ptps = null;
		try
		{
			String sql = "select * from Wf_ProcessTimerCtrl where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql) ;
			ps.setString(1, poid) ;
			rs = ps.executeQuery() ;
			// Only the first row is mapped; any further rows with the same POID are ignored.
			if( rs.next() )
			{
				ptps = mapRow(rs) ;
			}
		}
		catch ( Exception ex )
		{
			throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try{if ( rs != null ) {rs.close() ;rs=null;}}catch( Exception e ){}
			try{if ( ps != null ) {ps.close() ;ps=null;}}catch( Exception e ){}
			try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
		}
		return ptps;
	}	


	/**
	 * An inner, non-static class, so each instance is tied to the enclosing DAO; it overrides
	 * RowMapper.mapRow to build the VO column by column.
	 */
	class ProcessTimerCtrlRowMapper extends RowMapper
	{
		@Override
		public Object mapRow(java.sql.ResultSet rs) throws java.sql.SQLException
		{
			ProcessTimerCtrlVO obj = new ProcessTimerCtrlVO();
			obj.setPOID(rs.getString("POID"));
			obj.setMPID(rs.getString("MPID"));
			obj.setProcessPOID(rs.getString("ProcessPOID"));
			obj.setOperatorId(rs.getString("OperatorId"));
			obj.setOperatorName(rs.getString("OperatorName"));
			obj.setNodeHandle(rs.getString("NodeHandle"));
			// The int columns use getInt, which returns 0 for SQL NULL, so a NULL status and a
			// status of 0 map to the same value.
			obj.setStatus(rs.getInt("Status"));
			obj.setLoopKind(rs.getInt("LoopKind"));
			obj.setLoopInterval(rs.getString("LoopInterval"));
			obj.setTimes(rs.getInt("Times"));
			obj.setDuration(rs.getString("Duration"));
			// CreatedTime is kept as the java.sql.Timestamp the driver returns, with no conversion
			// to java.util.Date.
			obj.setCreatedTime(rs.getTimestamp("CreatedTime"));
			obj.setEndTime(rs.getString("EndTime"));
			obj.setDurationKind(rs.getInt("DurationKind"));
			obj.setIntervalKind(rs.getInt("IntervalKind"));
			return obj;
		}
	}
}
