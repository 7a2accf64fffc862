/*
 * Stores and reads task context records in the Wf_TaskContext table, keyed by TaskPOID and holding
 * MPID, ProcessPOID and a Context text column. Each public method borrows a connection from
 * DBConnection, runs its statements, and hands the connection back through
 * DBConnection.releaseConnection in a finally block, so no state is shared between calls. Context
 * is never bound as an ordinary parameter: writes go through InformixTextDemo.updateValue after
 * the row statement, and reads go through InformixTextDemo.readColumn in mapRow. Every failure
 * surfaces as a WorkflowException whose message carries the full stack trace of the cause.
 */
package com.norlador.intelliflow.dao6;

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
	 * 将当前行记录按照表字段关系映射为对象
	 * 
	 * @param rs
	 * @return
	 */
	protected TaskContextVO mapRow(ResultSet rs) throws SQLException {
		TaskContextVO taskContextVO = new TaskContextVO();
		taskContextVO.setTaskPOID(rs.getString("TaskPOID"));
		taskContextVO.setMPID(rs.getString("MPID"));
		taskContextVO.setProcessPOID(rs.getString("ProcessPOID"));
		String str = null;
		try {
			// Context is read with InformixTextDemo.readColumn rather than rs.getString; its
			// WorkflowException is rewrapped as SQLException so mapRow keeps its SQLException
			// signature, and the calling query methods then wrap it back into a WorkflowException.
			str = InformixTextDemo.readColumn(rs, "Context");
		} catch (WorkflowException e) {
			throw new SQLException(e.getMessage(), e);
		}
		taskContextVO.setContext(str);
		return taskContextVO;
	}

	/**
	 * 新增任务上下文信息
	 * 
	 * @param taskContextVO
	 * @throws WorkflowException
	 */
	public void insert(TaskContextVO taskContextVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// The row is created with Context null; the text itself is written in a second step
			// below, once the row exists.
			sql = "insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) " + "values(?,?,?,null)";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int columnIndex = 0;
			// The pre-increment counter binds TaskPOID, MPID and ProcessPOID to placeholders 1, 2
			// and 3, matching the order of the column list.
			ps.setString(++columnIndex, taskContextVO.getTaskPOID());
			ps.setString(++columnIndex, taskContextVO.getMPID());
			ps.setString(++columnIndex, taskContextVO.getProcessPOID());
			ps.execute();
			ps.close();
			// Runs on the same connection after the insert, passing the table, the key column
			// TaskPOID with this task's value and the Context column, so the row keyed by this
			// TaskPOID already exists when Context is written.
			InformixTextDemo.updateValue(con, "Wf_TaskContext", "TaskPOID", taskContextVO.getTaskPOID(), "Context",
					taskContextVO.getContext());
		} catch (Exception e) {
			throw new WorkflowException("新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，"
					+ "异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each resource is closed in its own try so a failing statement close cannot stop the
			// connection from being released; errors from closing are swallowed.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
	}

	public void update(TaskContextVO taskContextVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// 保存任务步骤的上下文环境
			sql = "update Wf_TaskContext" + "   set ProcessPOID=?" + " where TaskPOID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int columnIndex = 0;
			ps.setString(++columnIndex, taskContextVO.getProcessPOID());
			ps.setString(++columnIndex, taskContextVO.getTaskPOID());
			ps.executeUpdate();
			
			// Context is rewritten separately on the same connection, keyed by TaskPOID, as in
			// insert.
			InformixTextDemo.updateValue(con, "Wf_TaskContext", "TaskPOID", taskContextVO.getTaskPOID(), "Context",
					taskContextVO.getContext());
		} catch (Exception e) {
			throw new WorkflowException("更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，"
					+ "异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
	}

	public void deleteWhere(String condition) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		try {
			// condition is raw SQL text appended after "where"; with a null or empty condition
			// every row of the table is deleted. For example "TaskPOID='T1'" yields "delete from
			// Wf_TaskContext  where TaskPOID='T1'".
			sql = "delete from Wf_TaskContext ";
			if (condition != null && condition.length() > 0) {
				sql = sql + " where " + condition;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，"
					+ "异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
	}
	
	
	
	public void deleteByTaskPOID(String taskPOID) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		try {

			// Deletes every row whose TaskPOID equals the argument; zero matches is not an error.
			sql = "delete from Wf_TaskContext " + "where TaskPOID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, taskPOID);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，"
					+ "异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
	}

	/**
	 * 根据sql条件查找上下文信息
	 * 
	 * @param condition
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		String sql = "";
		ResultSet rs = null;
		// Returns an untyped list of TaskContextVO in result-set order, empty when no row matches;
		// the list itself is never null.
		List list = new ArrayList();
		try {
			// As in deleteWhere, a null or empty condition selects every row.
			sql = "select * from Wf_TaskContext   " + " ";
			if (condition != null && condition.length() > 0) {
				sql = sql + " where " + condition;
			}
			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，"
					+ "异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs = null;
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
				st = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
		return list;
	}

	/**
	 * 通过任务编号查找上下文数据
	 * 
	 * @param taskPOID
	 *            任务编号
	 * @return
	 * @throws WorkflowException
	 */
	public TaskContextVO findByTaskPOID(String taskPOID) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		ResultSet rs = null;
		TaskContextVO taskContextVO = null;
		try {
			sql = "select * " + "from Wf_TaskContext   " + " " + "where TaskPOID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, taskPOID);
			rs = ps.executeQuery();
			// Only the first matching row is mapped; with no match the method returns null.
			if (rs.next()) {
				taskContextVO = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，" + "异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs = null;
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				con = null;
			}
		}
		return taskContextVO;
	}

}
