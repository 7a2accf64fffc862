/*
 * Reads and writes rows of Wf_TaskContext, where each task's context text is kept in the CLOB
 * column Context. Each public method gets its own connection from DBConnection, runs its statement
 * and returns the connection through DBConnection.releaseConnection in finally, so no state is
 * shared between calls. Insert and update first write the plain columns, then fill Context by
 * calling ClobHelper.writeClob on the same connection. Both finders build objects through mapRow,
 * which reads Context with ClobHelper.readClobColumn. Any failure reaches the caller as a
 * WorkflowException that carries the full stack trace text.
 */
package com.norlador.intelliflow.dao2;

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

/**
* 任务上下文信息表
* 表名：Wf_TaskContext
* 说明：任务上下文信息表包含如下字段：<br>
*		TaskPOID，MPID，ProcessPOID，Context
*/
public class TaskContextDAO {

	/**
	* 把结果集行映射为一个TaskContextVO<br>
	*/
	protected TaskContextVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name, so the column order returned by "select *" does not matter.
		TaskContextVO t = new TaskContextVO();
		t.setTaskPOID(rs.getString("TaskPOID"));
		t.setMPID(rs.getString("MPID"));
		t.setProcessPOID(rs.getString("ProcessPOID"));
		String value = null;
		try {
			value = ClobHelper.readClobColumn(rs,"Context");
		} catch (WorkflowException e) {
			// The CLOB read error is rewrapped as SQLException so mapRow keeps its signature;
			// findList and findByTaskPOID then wrap it again in WorkflowException.
			throw new SQLException("读取任务上下文Context字段出错：" + e.getMessage(), e);
		}
		t.setContext(value);
		return t;
	}
	
	/**
	* 新增任务上下文信息<br>
	* Context字段先以empty_clob()插入，再单独写入内容<br>
	*/
	public void insert(TaskContextVO o)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
			// Context is inserted as an empty CLOB; the real text is written by the
			// ClobHelper.writeClob call that follows, which is given the table, the key column,
			// the key value and the target column.
			sql="insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) values(?,?,?,empty_clob())";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// k is advanced before each bind, so the positions match the column list: 1 TaskPOID,
			// 2 MPID, 3 ProcessPOID.
			int k=0;
			k++;pstmt.setString(k, o.getTaskPOID());
			k++;pstmt.setString(k, o.getMPID());
			k++;pstmt.setString(k, o.getProcessPOID());
			pstmt.execute();
			// The statement is closed before the CLOB write; the close in finally then runs on an
			// already closed statement, which JDBC treats as a no-op.
			pstmt.close();
			// Runs on the connection that did the insert, and any failure here falls into the same
			// catch as the insert.
			ClobHelper.writeClob(conn,"Wf_TaskContext","TaskPOID",o.getTaskPOID(),"Context",o.getContext());
	
		} catch (Exception exp) {
			throw new WorkflowException("新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
			} finally {
			// Each close has its own try, so a failure closing the statement still lets the
			// connection be released.
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}	
	
	/**
	* 修改任务上下文信息<br>
	*/
	public void update(TaskContextVO o)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
			// MPID is not in the set clause, so it keeps the value it was inserted with; Context
			// is rewritten separately below.
			sql="update Wf_TaskContext set ProcessPOID=?"
				+" where TaskPOID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			k++;pstmt.setString(k, o.getProcessPOID());
			k++;pstmt.setString(k, o.getTaskPOID());
			// The affected row count is ignored, so an unknown TaskPOID raises no error at this
			// step.
			pstmt.executeUpdate();
			ClobHelper.writeClob(conn,"Wf_TaskContext","TaskPOID",o.getTaskPOID(),"Context",o.getContext());
			} catch (Exception exp) {
			throw new WorkflowException("更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
	} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	/**
	 * 删除任务上下文信息<br>
	 * strWhere为不含关键字 where 的条件子句，为空时删除全部记录<br>
	 */
	public void deleteWhere(String strWhere)throws WorkflowException{
		Connection conn=null;
		Statement stmt=null;
		try{
			String sql="";
			sql = "delete from Wf_TaskContext ";
			// Example: strWhere "ProcessPOID='P1'" gives "delete from Wf_TaskContext  where
			// ProcessPOID='P1'"; the text is appended exactly as given.
			if (strWhere != null && strWhere.length() > 0) {sql += " where " + strWhere;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
			} catch (Exception exp) {
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
	} finally {
			try {
				if (stmt != null) {stmt.close();stmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	/**
	* 根据主键删除任务上下文信息<br>
	*/
	public void deleteByTaskPOID(String TaskPOID)throws WorkflowException {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
			sql ="delete from Wf_TaskContext where TaskPOID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,TaskPOID);
			// If no row has this TaskPOID, nothing is deleted and no error is raised.
			pstmt.executeUpdate();
		} catch (Exception exp) {
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	
	/**
	 * 查询任务上下文信息列表<br>
	 */
	public List findList(String strWhere)throws WorkflowException {
		Connection conn=null;
		Statement stmt=null;
		ResultSet rs = null;
		// The list is created before the query, so a query with no matching rows returns an empty
		// list rather than null.
		List list=new ArrayList();
		try{
			String sql="";
			sql = "select * from Wf_TaskContext    ";
			if (strWhere != null && strWhere.length() > 0) {
				sql += " where " + strWhere;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// mapRow also reads the Context CLOB for each row.
				list.add(mapRow(rs));
			}
		} catch (Exception exp) {
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
	} finally {
			try {
				// The result set, the statement and the connection are closed in that order, each
				// in its own try.
				if (rs != null) {rs.close();rs = null;}
			} catch (Exception ex) {} try {
				if (stmt != null) {stmt.close();stmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
		return list;
	}
	/**
	* 根据主键查询任务上下文信息<br>
	*/
	public TaskContextVO findByTaskPOID(String TaskPOID)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs = null;
		// Stays null when no row matches; if several rows match, only the first is mapped.
		TaskContextVO t=null;
		try{
			String sql="";
			sql ="select * from Wf_TaskContext where TaskPOID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,TaskPOID);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				t=mapRow(rs);
			}
		} catch (Exception exp) {
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
	} finally {
			try {
				if (rs != null) {rs.close();rs = null;}
			} catch (Exception ex) {}
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
		return t;
	}
	
}
