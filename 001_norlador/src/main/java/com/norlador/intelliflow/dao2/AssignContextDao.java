/*
 * Reads and writes rows of the Wf_AssignContext table, with one AssignContextVO per row keyed by
 * ActivityPOID. Every method takes its own connection from DBConnection, runs a single statement
 * and hands the connection back through DBConnection.releaseConnection in a finally block, so
 * calls share no connection or statement. Read methods turn rows into value objects through
 * mapRow. Any failure reaches the caller as a WorkflowException whose message carries the text
 * ExceptionMsgUtil.getStacktrace returns for the cause.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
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

public class AssignContextDao {

	/**
	 * 映射			*/
	protected   AssignContextVO mapRow(ResultSet rs) throws SQLException {
		 
	  // Columns are read by name, so the select * queries below need these six columns to exist
	  // but not in any particular order. getInt returns 0 when ExitCount or AssignMode is SQL
	  // NULL, so a null and a zero look the same here.
	  AssignContextVO vo = new AssignContextVO();
	  vo.setActivityPOID(rs.getString("ActivityPOID"));
	  vo.setMPID(rs.getString("MPID"));
	  vo.setProcessPOID(rs.getString("ProcessPOID"));
	  vo.setExitCount(rs.getInt("ExitCount"));
	  vo.setExitCondition(rs.getString("ExitCondition"));
	  vo.setAssignMode(rs.getInt("AssignMode"));
	  return vo;
	}

	/**
	 * 插入			*/
	public void insert(AssignContextVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  sqlstm = "insert into Wf_AssignContext(ActivityPOID,MPID,ProcessPOID,ExitCount,ExitCondition,AssignMode) values(?,?,?,?,?,?)";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		    // k is pre-incremented, so the first bind uses index 1 and the six calls fill the
		    // placeholders in the same order as the insert's column list.
		    int k=0;
		    ps.setString(++k, vo.getActivityPOID());
		    ps.setString(++k, vo.getMPID());
		    ps.setString(++k, vo.getProcessPOID());
		    ps.setInt(++k, vo.getExitCount());
		    ps.setString(++k, vo.getExitCondition());
		    ps.setInt(++k, vo.getAssignMode());
		  ps.execute();
		} catch (Exception ex) {
		  // Every exception is caught here and rethrown as WorkflowException, including the
		  // NullPointerException from a null vo. The original exception survives only as text in
		  // the message.
		  throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  // The statement and the connection are released in separate try blocks. A failure while
		  // closing the statement still lets the connection go back, and close errors are
		  // swallowed rather than replacing an exception already being thrown.
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 更新			*/
	public void update(AssignContextVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  // MPID is not in the set list, so it stays unchanged. If no row has the ActivityPOID,
		  // nothing is updated and no error is raised, because the row count is ignored.
		  sqlstm = "update Wf_AssignContext set ProcessPOID=?,ExitCount=?,ExitCondition=?,AssignMode=? where ActivityPOID=?";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		    int k=0;
		    ps.setString(++k, vo.getProcessPOID());
		    ps.setInt(++k, vo.getExitCount());
		    ps.setString(++k, vo.getExitCondition());
		    ps.setInt(++k, vo.getAssignMode());
		    ps.setString(++k, vo.getActivityPOID());
		  ps.executeUpdate();
		} catch (Exception ex) {
		  throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 删除			*/
	public void deleteByCondition(String cond) throws WorkflowException {

		Connection conn = null;
		Statement ps = null;
		String sqlstm = "";
		try {
		  sqlstm = "delete from Wf_AssignContext ";
		  // cond is SQL text appended after WHERE. For example, cond "MPID='7'" gives "delete from
		  // Wf_AssignContext  where MPID='7'". A null or empty cond leaves out the WHERE and
		  // removes every row.
		  if (cond!= null && cond.length() > 0) {
		    sqlstm += " where " + cond;
		  }

		  conn = DBConnection.getConnection();
		  ps = conn.createStatement();
		  ps.executeUpdate(sqlstm);
		} catch (Exception ex) {
		  throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 删除			*/
	public void deleteByActivityPOID(String s) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  sqlstm = "delete from Wf_AssignContext where ActivityPOID = ? ";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		  ps.setString(1, s);
		  ps.executeUpdate();
		} catch (Exception ex) {
		  throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 查询			*/
	public List  queryList(String cond) throws WorkflowException {

		Connection conn = null;
		Statement ps = null;
		String sqlstm = "";
		ResultSet rs = null;
		// The list is created before the try, so a query that matches no rows returns an empty
		// list rather than null.
		List vos = new ArrayList();
		try {
		  sqlstm = "select * from Wf_AssignContext    ";
		  if (cond!= null && cond.length() > 0) {
		    sqlstm += " where " + cond;
		  }
		  conn = DBConnection.getConnection();
		  ps = conn.createStatement();
		  rs = ps.executeQuery(sqlstm);
		  while (rs.next()) {
		    AssignContextVO vo = mapRow(rs);
		    vos.add(vo);
		  }
		} catch (Exception ex) {
		  throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ex) {}
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
		return vos;
	}
	/**
	 * 查询分派上下文信息			*/
	public AssignContextVO  findByActivityPOID(String s) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		ResultSet rs = null;
		// Stays null when no row matches, so callers must check for null. If several rows share
		// the ActivityPOID, only the first one returned is mapped.
		AssignContextVO vo = null;
		try {
		  sqlstm = "select * from Wf_AssignContext where ActivityPOID = ? ";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		  ps.setString(1, s);
		  rs = ps.executeQuery();
		  if (rs.next()) {
		    vo = mapRow(rs);
		  }
		} catch (Exception ex) {
		  throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ex) {}
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
		return vo;
	}
}
