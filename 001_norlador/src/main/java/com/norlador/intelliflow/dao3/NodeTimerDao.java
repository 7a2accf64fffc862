/*
 * Stores, changes, removes and reads node timer rows in the Wf_NodeTimer table, where each row
 * pairs a NodeHandle with a TimerDefinition string. The class holds no fields. Every public method
 * takes a connection from DBConnection, runs one statement and hands the connection back to
 * DBConnection.releaseConnection in its finally block, so calls may come in any order. Reads go
 * through mapRow to build NodeTimerVO objects. Any failure, including a null argument object,
 * surfaces as a WorkflowException carrying the full stack trace text.
 */
package com.norlador.intelliflow.dao3;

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

/*
 * 程序说明：结点定时器信息操作类
 */
public class NodeTimerDao {

	/**
	 * 将ResultSet对象的当前记录填充到对象中
	 * @param rs ResultSet对象
	 * @return 对象
	 */
	protected NodeTimerVO mapRow(ResultSet rs) throws SQLException {
		// 设置VO对象
		NodeTimerVO nodeTimerVO = new NodeTimerVO();
		
		// 获取当前记录各个字段的值 
		nodeTimerVO.setNodeHandle(rs.getString("NodeHandle"));
		// Only these two columns are read, so any other column in Wf_NodeTimer is ignored even
		// though the queries use select *.
		nodeTimerVO.setTimerDefinition(rs.getString("TimerDefinition"));
		
		// 返回填充好的对象
		return nodeTimerVO;
	}
	
	/**
	 * 新增结点定时器信息记录
	 * @param	nodeTimerVO 结点定时器信息对象
	 */
	public void insert(NodeTimerVO nodeTimerVO) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// Catching Exception rather than SQLException means a null nodeTimerVO, which fails inside
		// the getter calls, is also reported as a WorkflowException.
		try {
			// sql存储变量
			String sql = "insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,?)";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 变量索引
			int index = 0;
			// 补充sql语句
			ps.setString(++index, nodeTimerVO.getNodeHandle());
			// Placeholders are bound in column-list order: index 1 is NodeHandle and index 2 is
			// TimerDefinition, matching the insert statement.
			ps.setString(++index, nodeTimerVO.getTimerDefinition());
			// 执行语句，但不需要返回值
			ps.execute();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each resource is closed in its own try so that a failure closing the statement still
			// lets the connection be released. Cleanup errors are dropped so they cannot replace a
			// WorkflowException already being thrown.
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
	 * 修改结点定时器信息记录
	 * @param nodeTimerVO 结点定时器信息对象
	 */
	public void update(NodeTimerVO nodeTimerVO) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;

		try {
			// sql存储变量
			String sql = "update Wf_NodeTimer set TimerDefinition=? where NodeHandle=?";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 变量索引
			int index = 0;
			// 补充sql语句
			ps.setString(++index, nodeTimerVO.getTimerDefinition());
			// The fixed index 2 equals the value index would reach here, since the SQL lists
			// TimerDefinition first and the NodeHandle key second. If another column is added to
			// the set clause, this literal must move with it.
			ps.setString(2, nodeTimerVO.getNodeHandle());
			// 执行语句，但不需要返回值
			ps.executeUpdate();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据给定条件删除结点定时器信息记录
	 * @param condition 条件
	 */
	public void delete(String condition) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		Statement st = null;

		try {
			// sql存储变量
			String sql = "delete from Wf_NodeTimer ";
			// The condition is appended as raw SQL after where, so it must be a complete clause
			// such as NodeHandle='n1'. A null or empty condition leaves no where clause and
			// deletes every row of the table.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据流程结点ID删除结点定时器信息记录
	 * @param nodeHandle 流程结点ID
	 */
	public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// Unlike delete, the node handle is bound as a parameter. A handle with no matching row
		// simply deletes nothing, without an error.
		try {
			// 获取信息记录的sql语句
			String sql = "delete from Wf_NodeTimer where NodeHandle = ? ";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 补充sql语句
			ps.setString(1, nodeHandle);
			// 执行语句
			ps.executeUpdate();
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据给定条件查询结点定时器记录列表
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
			String sql = "select * from Wf_NodeTimer ";
			// Same rule as delete: a null or empty condition returns every timer row.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			
			// The list keeps the order in which the database returns rows; with no matching rows
			// it is returned empty, never null.
			while (rs.next()){
				// 填充对象
				returnList.add(mapRow(rs));
			}
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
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
	 * 查询结点定时器信息记录
	 * @param nodeHandle 流程结点ID
	 */
	public NodeTimerVO queryOne(String nodeHandle) throws WorkflowException {
		// 声明数据库连接对象
		Connection conn = null;
		// 声明句柄对象
		PreparedStatement ps = null;
		// 声明结果集对象
		ResultSet rs = null;
		// 声明返回值对象
		NodeTimerVO nodeTimerVO = null;
		
		try {
			// 获取信息记录的sql语句
			String sql = "select * from Wf_NodeTimer where NodeHandle = ? ";
			// 创建数据库连接对象
			conn = DBConnection.getConnection();
			// 创建执行对象
			ps = conn.prepareStatement(sql);
			// 补充sql语句
			ps.setString(1, nodeHandle);
			// 执行语句
			rs = ps.executeQuery();
			// Only the first matching row is used; when no row matches, the method returns null
			// rather than throwing.
			if (rs.next()){
				// 填充对象
				nodeTimerVO = mapRow(rs);
			}
		} catch (Exception e) {
			// 记录异常错误
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
		return nodeTimerVO;
	}
}
