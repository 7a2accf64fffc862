/*
 * Reads and writes rows of the Wf_TaskVarMapping table through JDBC, converting between table rows
 * and TaskVarMappingVO objects. Each public method gets its own connection from DBConnection, runs
 * one statement, then closes the statement and hands the connection back in a finally block, so no
 * connection or other state is shared between calls. Both finders turn rows into objects through
 * mapRow. Any failure, including failure to get a connection, is rethrown as a WorkflowException
 * whose message ends with the stack trace text of the cause.
 */
package com.norlador.intelliflow.dao3;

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

public class TaskVarMappingDao {

	/**
	 * Reads the row under the cursor by column name, so the caller must already have called next()
	 * and the order of the reads does not matter.
	 */
	protected TaskVarMappingVO mapRow(ResultSet rs) throws SQLException {
		TaskVarMappingVO vo = new TaskVarMappingVO();
		vo.setPOID(rs.getString("POID"));
		String nodeHandle = rs.getString("NodeHandle");
		vo.setKind(rs.getInt("Kind"));
		vo.setNodeHandle(nodeHandle);
		vo.setVariableName(rs.getString("VariableName"));
		vo.setUserExtColumnName(rs.getString("UserExtColumnName"));
		return vo;
	}

	public void insert(TaskVarMappingVO taskVarMappingVo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement s = null;
		try {
			String sql = "insert into Wf_TaskVarMapping(POID,NodeHandle,Kind,VariableName,UserExtColumnName) values(?,?,?,?,?)";
			conn = DBConnection.getConnection();
			s = conn.prepareStatement(sql);
			// JDBC parameters are numbered from 1, so the pre-increment binds 1 through 5 in the
			// same order as the column list in the SQL.
			int index = 0;
			s.setString(++index, taskVarMappingVo.getPOID());
			s.setString(++index, taskVarMappingVo.getNodeHandle());
			s.setInt(++index, taskVarMappingVo.getKind());
			s.setString(++index, taskVarMappingVo.getVariableName());
			s.setString(++index, taskVarMappingVo.getUserExtColumnName());
			s.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}

		}

	}

	/**
	 * Overwrites every column except POID, which is bound last because it sits in the WHERE clause
	 * as placeholder 5. The affected row count is ignored, so a POID with no row raises no error.
	 */
	public void update(TaskVarMappingVO taskVarMappingVo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement s = null;
		try {
			String sql = "update Wf_TaskVarMapping set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=? where POID=?";
			conn = DBConnection.getConnection();
			s = conn.prepareStatement(sql);

			int index = 0;
			s.setString(++index, taskVarMappingVo.getNodeHandle());
			s.setInt(++index, taskVarMappingVo.getKind());
			s.setString(++index, taskVarMappingVo.getVariableName());
			s.setString(++index, taskVarMappingVo.getUserExtColumnName());

			s.setString(++index, taskVarMappingVo.getPOID());

			s.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}

		}

	}

	/**
	 * The where text is appended to the SQL unchanged, without binding. For example, "Kind = 1"
	 * gives "delete from Wf_TaskVarMapping  where Kind = 1". A null or empty argument leaves out
	 * the WHERE clause and deletes every row.
	 */
	public void delete(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		try {
			String sql = "delete from Wf_TaskVarMapping ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			s = conn.createStatement();
			s.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Binds the key as a parameter; when no row has this POID, nothing is deleted and no error is
	 * raised.
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement s = null;
		try {
			String sql = "delete from Wf_TaskVarMapping where POID = ? ";
			conn = DBConnection.getConnection();
			s = conn.prepareStatement(sql);
			s.setString(1, poid);
			s.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Builds the same optional WHERE clause as delete. Returns an untyped list of TaskVarMappingVO
	 * in the order the database returns the rows. The list is empty, not null, when no row
	 * matches.
	 */
	public List findList(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try {
			String sql = "select * from Wf_TaskVarMapping ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			s = conn.createStatement();
			rs = s.executeQuery(sql);
			while (rs.next()) {
				TaskVarMappingVO taskVarMappingVo = mapRow(rs);
				resultList.add(taskVarMappingVo);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Closes in reverse order of opening: the result set, then the statement, then the
			// connection.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}

		}
		return resultList;
	}

	/**
	 * Only the first row returned is mapped. Any further rows with the same POID are ignored.
	 */
	public TaskVarMappingVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		TaskVarMappingVO taskVarMappingVo = null;
		try {
			String sql = "select * from Wf_TaskVarMapping where POID = ? ";
			conn = DBConnection.getConnection();
			s = conn.prepareStatement(sql);
			s.setString(1, poid);
			rs = s.executeQuery();
			if (rs.next()) {
				taskVarMappingVo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
		// Still null when the query returned no row.
		return taskVarMappingVo;
	}
}
