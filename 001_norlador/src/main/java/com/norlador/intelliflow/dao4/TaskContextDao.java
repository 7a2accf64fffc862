/*
 * Stores one Wf_TaskContext row per task, keyed by TaskPOID, holding the MPID, ProcessPOID and
 * Context strings as a TaskContextVO. Each public method borrows a connection from DBConnection,
 * runs one statement, closes its resources and releases the connection in finally, and wraps any
 * error in a WorkflowException carrying the stack trace. No state is kept between calls. findList
 * and findById share mapRow to turn rows into objects, so a column change must be made there and
 * in the insert and update statements.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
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

public class TaskContextDao {

	/**
	 * Maps the current row by column name; the caller must already have moved the cursor onto a
	 * row.
	 */
	protected TaskContextVO mapRow(ResultSet rs) throws SQLException
	{
		TaskContextVO vo = new TaskContextVO();
		vo.setTaskPOID(rs.getString("TaskPOID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setContext(rs.getString("Context"));
		return vo;
	}

	public void insert(TaskContextVO vo) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) values(?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// The binding order matches the insert column list: TaskPOID is 1, MPID 2, ProcessPOID
			// 3 and Context 4.
			int parameterIndex = 0;
			ps.setString(++parameterIndex, vo.getTaskPOID());
			ps.setString(++parameterIndex, vo.getMPID());
			ps.setString(++parameterIndex, vo.getProcessPOID());
			ps.setString(++parameterIndex, vo.getContext());
			ps.execute();
		}catch(Exception e)
		{
			throw new WorkflowException("新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			// Separate try blocks let the connection be released even if closing the statement
			// fails. Close errors are swallowed so they do not replace an exception thrown from
			// the catch.
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
				}
			}
	
	public void update(TaskContextVO vo) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			// MPID is not in the set list, so an update keeps the MPID stored at insert time and
			// ignores the one on vo. TaskPOID, bound third, only selects the row.
			String sql = "update Wf_TaskContext set ProcessPOID=?,Context=? where TaskPOID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, vo.getProcessPOID());
			ps.setString(++parameterIndex, vo.getContext());
			ps.setString(++parameterIndex, vo.getTaskPOID());
			// If no row has that TaskPOID, nothing is written and no error is raised.
			ps.executeUpdate();
		}catch(Exception e)
		{
			throw new WorkflowException("更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}		
	}

	// condition is appended as a raw SQL where clause
	public void deleteByCondition(String condition) throws WorkflowException 
	{
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_TaskContext ";
			// A null or empty condition adds no where clause, so every task context row is
			// removed.
			if (condition != null && condition.length() > 0)
			{
				sql += " where "+condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e)
		{
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (stmt != null) { stmt.close(); stmt = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}	
	}
	
	public void deleteById(String taskPoid) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_TaskContext where TaskPOID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// A TaskPOID with no row deletes nothing and is not treated as an error.
			ps.setString(1, taskPoid);
			ps.executeUpdate();
		}catch(Exception e)
		{
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}		
	}	

	// condition is appended as a raw SQL where clause
	public List findList(String condition) throws WorkflowException 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list exists before the query runs, so a query that matches nothing returns an empty
		// list, never null.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_TaskContext ";
			if (condition != null && condition.length() > 0)
			{
				sql += " where "+condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// Each row becomes one TaskContextVO, kept in the order the database returns them.
			while (rs.next())
			{
				list.add(mapRow(rs));
			}
		}catch(Exception e)
		{
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (rs != null) { rs.close(); rs = null; }
			} catch (Exception e2) {}
			try {
				if (stmt != null) { stmt.close(); stmt = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}
		return list;
	}

	public TaskContextVO findById(String taskPoid) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TaskContextVO vo = null;
		try {
			String sql = "select * from Wf_TaskContext where TaskPOID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskPoid);
			rs = ps.executeQuery();
			// Only the first row is read. If no row matches, null is returned and callers must
			// check for it.
			if (rs.next())
			{
				vo = mapRow(rs);
			}
		}catch(Exception e)
		{
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				// The result set is closed before its statement, and the connection is released
				// last.
				if (rs != null) { rs.close(); rs = null; }
			} catch (Exception e2) {}
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}
		return vo;
	}	
}
