/*
 * Stores one context row per task in table Wf_TaskContext, keyed by TaskPOID and also holding
 * MPID, ProcessPOID and a Context string. insert, update, deleteWhere and queryOne each take a
 * connection from DBConnection and run one statement. Each turns any Exception into a
 * WorkflowException carrying the stack trace text and passes its resources to the private close
 * helper in finally. mapRow builds the TaskContextVO that queryOne returns.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 程序说明：任务上下文信息操作类（表 Wf_TaskContext）
 */
public class TaskContextDao {

	/**
	 * 将ResultSet对象的当前记录填充到对象中
	 * @param rs ResultSet对象
	 * @return 对象
	 */
	protected TaskContextVO mapRow(ResultSet rs) throws SQLException {
		// Columns are fetched by name, so the select * in queryOne may return them in any order.
		TaskContextVO taskContextVO = new TaskContextVO();
		taskContextVO.setTaskPOID(rs.getString("TaskPOID"));
		taskContextVO.setMPID(rs.getString("MPID"));
		taskContextVO.setProcessPOID(rs.getString("ProcessPOID"));
		taskContextVO.setContext(rs.getString("Context"));
		return taskContextVO;
	}

	/**
	 * 新增任务上下文信息记录
	 * @param taskContextVO 任务上下文信息对象
	 */
	public void insert(TaskContextVO taskContextVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) values(?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Pre-increment numbers the parameters 1 to 4 in the same order as the column list. A
			// new column therefore needs a setString added at the matching position.
			int index = 0;
			ps.setString(++index, taskContextVO.getTaskPOID());
			ps.setString(++index, taskContextVO.getMPID());
			ps.setString(++index, taskContextVO.getProcessPOID());
			ps.setString(++index, taskContextVO.getContext());
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			close(null, ps, conn);
		}
	}

	/**
	 * 修改任务上下文信息记录
	 * @param taskContextVO 任务上下文信息对象
	 */
	public void update(TaskContextVO taskContextVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_TaskContext set ProcessPOID=?,Context=? where TaskPOID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Binds ProcessPOID, then Context, then TaskPOID for the where clause. MPID is never
			// updated, and a TaskPOID with no row changes nothing without raising an error.
			int index = 0;
			ps.setString(++index, taskContextVO.getProcessPOID());
			ps.setString(++index, taskContextVO.getContext());
			ps.setString(++index, taskContextVO.getTaskPOID());
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			close(null, ps, conn);
		}
	}

	/**
	 * 根据给定条件删除任务上下文信息记录
	 * @param condition 条件，为空时删除全部
	 */
	public void deleteWhere(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_TaskContext ";
			// A null or empty condition leaves no where clause, so every row of the table is
			// deleted. Otherwise the text follows where unchanged.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			close(null, st, conn);
		}
	}

	/**
	 * 查询任务上下文信息记录
	 * @param taskPOID 任务对象ID
	 * @return 任务上下文信息对象，不存在时为null
	 */
	public TaskContextVO queryOne(String taskPOID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TaskContextVO taskContextVO = null;
		try {
			String sql = "select * from Wf_TaskContext where TaskPOID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskPOID);
			rs = ps.executeQuery();
			// Only the first matching row is mapped. When no row matches, the null set above is
			// returned.
			if (rs.next()) {
				taskContextVO = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			close(rs, ps, conn);
		}
		return taskContextVO;
	}

	/**
	 * Closes the result set, then the statement, then the connection, skipping any that are null.
	 * Each step has its own try with an empty catch. A failure on one step therefore still lets
	 * the later ones run and never replaces an exception already leaving the caller.
	 */
	private void close(ResultSet rs, Statement st, Connection conn) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
		}
		try {
			if (st != null) {
				st.close();
			}
		} catch (Exception e) {
		}
		try {
			if (conn != null) {
				DBConnection.releaseConnection(conn);
			}
		} catch (Exception e) {
		}
	}
}
