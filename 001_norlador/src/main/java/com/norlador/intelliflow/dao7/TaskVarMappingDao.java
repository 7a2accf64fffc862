/*
 * Maps rows of the Wf_TaskVarMapping table to TaskVarMappingVO beans and back, with insert,
 * update, delete and query operations. Each public method borrows its own connection from
 * DBConnection, runs one statement, and releases it in its finally block, so calls share no state
 * and need no set order. Any failure is rethrown as a WorkflowException whose message ends with
 * the stack trace text. Both query methods build beans through mapRow, and the writes bind the
 * bean's five fields by position.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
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
 * 与表Wf_TaskVarMapping对象关系映射类
 */
public class TaskVarMappingDao {

	/**
	 * Reads the row the cursor is already on, by column name, so the caller must have called
	 * next() first; it never moves the cursor. Kind is read with getInt, so a SQL NULL there
	 * becomes 0.
	 */
	protected TaskVarMappingVO mapRow(ResultSet rs) throws SQLException {
		TaskVarMappingVO bean = new TaskVarMappingVO();
		bean.setPOID(rs.getString("POID"));
		bean.setNodeHandle(rs.getString("NodeHandle"));
		bean.setKind(rs.getInt("Kind"));
		bean.setVariableName(rs.getString("VariableName"));
		bean.setUserExtColumnName(rs.getString("UserExtColumnName"));
		return bean;
	}

	public void insert(TaskVarMappingVO bean) throws WorkflowException {
		Connection conn = null;
		PreparedStatement sta = null;

		try {
			String sql = "insert into Wf_TaskVarMapping" 
				+ "(POID,NodeHandle,Kind,VariableName,UserExtColumnName)"
				+ " values" + "(?,?,?,?,?)";
			
			conn = DBConnection.getConnection();
			sta = conn.prepareStatement(sql);
			// The counter is pre-incremented before each bind, giving parameters 1 to 5 in the
			// same order as the column list. A new column needs its setter at the matching
			// position.
			int i = 0;
			
			sta.setString(++i, bean.getPOID());
			sta.setString(++i, bean.getNodeHandle());
			sta.setInt(++i, bean.getKind());
			sta.setString(++i, bean.getVariableName());
			sta.setString(++i, bean.getUserExtColumnName());
			
			sta.execute();
		} catch (Exception e) {
			// Every exception is wrapped here, whether it comes from getting the connection,
			// preparing the statement or executing it, such as a rejected duplicate POID.
			throw new WorkflowException("新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released. Each step sits in its own
			// try, so a failed close still lets the connection go back, and close errors are
			// swallowed.
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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

	public void update(TaskVarMappingVO bean) throws WorkflowException {
		Connection conn = null;
		PreparedStatement sta = null;

		try {
			// POID is the match key and is bound last, as the fifth parameter.
			String sql = "update Wf_TaskVarMapping set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=? where POID=?";
			
			conn = DBConnection.getConnection();
			sta = conn.prepareStatement(sql);
			
			int i = 0;
			
			sta.setString(++i, bean.getNodeHandle());
			sta.setInt(++i, bean.getKind());
			sta.setString(++i, bean.getVariableName());
			sta.setString(++i, bean.getUserExtColumnName());
			sta.setString(++i, bean.getPOID());
			
			// The affected row count is ignored, so updating a POID that has no row does nothing
			// and raises no error.
			sta.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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

	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement sta = null;

		try {
			String sql = "delete from Wf_TaskVarMapping ";
			
			// The condition text is appended verbatim after where. A null or empty condition
			// deletes every row. For example, "NodeHandle='n1'" gives "delete from
			// Wf_TaskVarMapping  where NodeHandle='n1'".
			if (condition != null && condition.length() > 0)
				sql += " where " + condition;
			
			conn = DBConnection.getConnection();
			sta = conn.createStatement();
			sta.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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

	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement sta = null;
		try {
			String sql = "delete from Wf_TaskVarMapping where POID = ? ";
			conn = DBConnection.getConnection();
			sta = conn.prepareStatement(sql);
			sta.setString(1, poid);
			// An unknown poid affects zero rows without error.
			sta.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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

	public List findList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement sta = null;
		ResultSet rs = null;
		// Holds TaskVarMappingVO beans in result order. The list is empty, not null, when nothing
		// matches.
		List beans = new ArrayList();
		try {
			String sql = "select * from Wf_TaskVarMapping ";
			
			if (condition != null && condition.length() > 0)
				sql += " where " + condition;
			
			conn = DBConnection.getConnection();
			sta = conn.createStatement();
			rs = sta.executeQuery(sql);
			while (rs.next()) {
				beans.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then the statement, then the connection.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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
		return beans;
	}

	public TaskVarMappingVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement sta = null;
		ResultSet rs = null;
		TaskVarMappingVO bean = null;
		try {
			String sql = "select * from Wf_TaskVarMapping where POID = ? ";
			conn = DBConnection.getConnection();
			sta = conn.prepareStatement(sql);
			sta.setString(1, poid);
			rs = sta.executeQuery();
			// Only the first row is mapped if several share the POID. The method returns null when
			// none match.
			if (rs.next())
				bean = mapRow(rs);
		} catch (Exception e) {
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
				+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (sta != null) {
					sta.close();
					sta = null;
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
		return bean;
	}

}
