/*
 * Persists and reads task context rows in Wf_TaskContext, each keyed by TaskPOID and carrying
 * MPID, ProcessPOID and a Context string. It has the same shape as NodeTimerDao: every public
 * method opens its own connection through DBConnection, executes one statement and releases the
 * connection in finally. mapRow turns each fetched row into a TaskContextVO, and no state is kept
 * between calls. Errors of any kind are wrapped in WorkflowException with the stack trace appended
 * to the message.
 */
package com.norlador.intelliflow.dao3;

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

/*
 * 程序说明：任务上下文信息操作类
 */
public class TaskContextDao {
	
	/**
	 * 将ResultSet对象的当前记录填充到对象中
	 * @param rs ResultSet对象
	 * @return 对象
	 */
	protected TaskContextVO mapRow(ResultSet rs) throws SQLException {
		// 设置VO对象
		TaskContextVO taskContextVO = new TaskContextVO();
		
		// 获取当前记录各个字段的值 
		taskContextVO.setTaskPOID(rs.getString("TaskPOID"));
		// These setters mirror the four columns written by insert, so every column stored there is
		// read back here.
		taskContextVO.setMPID(rs.getString("MPID"));
		taskContextVO.setProcessPOID(rs.getString("ProcessPOID"));
		taskContextVO.setContext(rs.getString("Context"));
		
		// 返回填充好的对象
		return taskContextVO;
	}
	
	/**
	 * 新增任务上下文信息记录
	 * @param	taskContextVO 任务上下文信息对象
	 */
	public void insert(TaskContextVO taskContextVO) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// Any exception inside this try, including one from a null taskContextVO, is rethrown as
		// WorkflowException. The finally block still runs, so the connection is released either
		// way.
		try {
			// sql存储变量
			String sql = "insert into Wf_TaskContext(TaskPOID,MPID,ProcessPOID,Context) values(?,?,?,?)";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 变量索引
			int index = 0;
			// 补充sql语句
			ps.setString(++index, taskContextVO.getTaskPOID());
			// Parameter order must match the column list TaskPOID, MPID, ProcessPOID, Context,
			// because ++index numbers them 1 to 4 in call order.
			ps.setString(++index, taskContextVO.getMPID());
			ps.setString(++index, taskContextVO.getProcessPOID());
			ps.setString(++index, taskContextVO.getContext());
			// 执行语句，但不需要返回值
			ps.execute();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("新增任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 修改任务上下文信息记录
	 * @param taskContextVO 任务上下文信息对象
	 */
	public void update(TaskContextVO taskContextVO) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;

		// The update rewrites ProcessPOID and Context only, so MPID keeps its inserted value. A
		// TaskPOID with no row updates nothing without raising an error.
		try {
			// sql存储变量
			String sql = "update Wf_TaskContext set ProcessPOID=?,Context=? where TaskPOID=?";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 变量索引
			int index = 0;
			// 补充sql语句
			ps.setString(++index, taskContextVO.getProcessPOID());
			// TaskPOID is bound last because it fills the where placeholder, the third ? in the
			// statement; moving it earlier would write the key into a data column.
			ps.setString(++index, taskContextVO.getContext());
			ps.setString(++index, taskContextVO.getTaskPOID());
			// 执行语句，但不需要返回值
			ps.executeUpdate();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("更新任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Statement and connection are closed in separate try blocks so a close failure on one
			// does not skip the other, and errors here are discarded.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据给定条件删除任务上下文信息记录
	 * @param condition 条件
	 */
	public void delete(String condition) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		Statement st = null;

		try {
			// sql存储变量
			String sql = "delete from Wf_TaskContext ";
			// The condition text is pasted after where verbatim, so the caller supplies a valid
			// SQL predicate, for example TaskPOID='t1' and MPID='m1'. A null or empty condition
			// removes all task contexts.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据任务对象ID删除任务上下文信息记录
	 * @param taskPOID 任务对象ID
	 */
	public void deleteByTaskPOID(String taskPOID) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// Deleting by key binds taskPOID as a parameter, so the value needs no quoting, unlike the
		// condition string taken by delete.
		try {
			// 获取信息记录的sql语句
			String sql = "delete from Wf_TaskContext where TaskPOID = ? ";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 补充sql语句
			ps.setString(1, taskPOID);
			// 执行语句
			ps.executeUpdate();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("删除任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据给定条件查询任务上下文记录列表
	 * @param condition 查询条件
	 */
	public List queryList(String condition) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		Statement st = null;
		// 声明结果集对象
		ResultSet rs = null;
		// 声明返回值对象
		List returnList = new ArrayList();

		try {
			// sql存储变量
			String sql = "select * from Wf_TaskContext ";
			// With a null or empty condition the query becomes select * from Wf_TaskContext and
			// returns every row.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			
			// Each row is converted by mapRow while the cursor sits on it. The list starts empty,
			// so a query with no hits returns an empty list instead of null.
			while (rs.next()){
				// 填充对象
				returnList.add(mapRow(rs));
			}
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closing runs from result set to statement to connection, the reverse of how they
			// were opened.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		// 返回列表
		return returnList;
	}

	/**
	 * 查询任务上下文信息记录
	 * @param taskPOID 任务对象ID
	 */
	public TaskContextVO queryOne(String taskPOID) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// 声明结果集对象
		ResultSet rs = null;
		// 声明返回值对象
		TaskContextVO taskContextVO = null;
		
		try {
			// 获取信息记录的sql语句
			String sql = "select * from Wf_TaskContext where TaskPOID = ? ";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 补充sql语句
			ps.setString(1, taskPOID);
			// 执行语句
			rs = ps.executeQuery();
			// If several rows share this TaskPOID, only the first returned is mapped; if none
			// match, the method returns null.
			if (rs.next()){
				// 填充对象
				taskContextVO = mapRow(rs);
			}
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("查询任务上下文信息出错，请检查任务上下文表Wf_TaskContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		// 返回对象
		return taskContextVO;
	}
}
