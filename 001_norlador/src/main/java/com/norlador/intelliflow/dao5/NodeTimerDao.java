/*
 * Stores and reads the timer definition text attached to a node, in Wf_NodeTimer rows keyed by
 * NodeHandle. Each public method takes a connection from DBConnection and runs one statement. It
 * then closes the result set and statement and returns the connection in finally, turning any
 * failure into a WorkflowException that carries the stack trace text. Both queries share mapRow to
 * build a NodeTimerVO. Lookups and writes by key bind NodeHandle as a parameter, while the
 * condition methods splice their text into the statement.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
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

public class NodeTimerDao
{
	/**
	 * Only these two columns are read, by name. TimerDefinition is copied as a string without
	 * being parsed.
	 */
	protected NodeTimerVO mapRow(ResultSet rs) throws SQLException
	{
		NodeTimerVO vo = new NodeTimerVO();
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setTimerDefinition(rs.getString("TimerDefinition"));

		return vo;
	}
	
	public void insert(NodeTimerVO vo) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{			
			// Both values come straight from the VO. Whether a row for that NodeHandle already
			// exists is not checked here.
			sql = "insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,?)";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, vo.getNodeHandle());
			index += 1;
			stmt.setString(index, vo.getTimerDefinition());
			
			stmt.execute();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
	 * Only TimerDefinition changes, and the row is chosen by NodeHandle. A NodeHandle with no row
	 * updates nothing and raises no error.
	 */
	public void update(NodeTimerVO vo) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{			
			sql = "update Wf_NodeTimer with(ROWLOCK)  set TimerDefinition=? where NodeHandle=?";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, vo.getTimerDefinition());
			// NodeHandle is bound to the second placeholder, in the where clause, by a fixed
			// number rather than by the index counter.
			stmt.setString(2, vo.getNodeHandle());
			
			stmt.executeUpdate();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
     * The condition is appended as a raw SQL where clause.
     */
	public void deleteByCondition(String condition) throws WorkflowException
	{
		Connection conn = null;		
		Statement stmt = null;
		String sql = null;
		try
		{			
			sql = "delete from Wf_NodeTimer ";
			// A null or empty condition leaves out the where clause, so every timer row is
			// deleted.
			if(condition != null && condition.length() >0){
			   sql = sql + " where " + condition;
		    }	
			conn = DBConnection.getConnection();		
			stmt = conn.createStatement();

			stmt.executeUpdate(sql);
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
	 * Removes the timer rows of one node. The handle is bound as a parameter rather than spliced
	 * into the text.
	 */
	public void deleteByNodeHandle(String nodeHandle) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{
			sql = "delete from Wf_NodeTimer where NodeHandle = ? ";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, nodeHandle);
			
			stmt.executeUpdate();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
     * The condition is appended as a raw SQL where clause.
     */
	public List findByCondition(String condition) throws WorkflowException
	{
		Connection conn = null;		
		Statement stmt = null;
		ResultSet rs = null;
		List<NodeTimerVO> voList = new ArrayList<NodeTimerVO>();
		String sql = null;
		try
		{			
			// NOLOCK reads without waiting for other transactions' locks, so uncommitted rows may
			// appear. A null or empty condition returns all rows, and no match yields an empty
			// list.
			sql = "select * from Wf_NodeTimer   with(NOLOCK)   ";
			if(condition != null && condition.length() > 0){
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();		
			stmt = conn.createStatement();			
			rs = stmt.executeQuery(sql);
			while(rs.next()){
			   voList.add(mapRow(rs));
			}			
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception e){}
	    }
	    return voList;
	}
	
	/**
	 * Returns null when the node has no timer row. If several rows match, only the first is
	 * mapped.
	 */
	public NodeTimerVO findByNodeHandle(String nodeHandle) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		NodeTimerVO vo = null;
		String sql = null;
		try
		{			
			sql = "select * from Wf_NodeTimer with(NOLOCK)   where NodeHandle = ? ";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, nodeHandle);
			
			rs = stmt.executeQuery();
			if(rs.next()) 
			{
			   vo = mapRow(rs);
			}						
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// The result set, statement and connection are released in that order. Each is guarded
			// on its own, so one failing close does not skip the rest.
			try{ if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
			try{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception e){}
	    }
	    return vo;
	}
	
}
