/*
 * Stores process variable objects in Wf_ProcessVariableObject over JDBC, each row being an
 * ObjectUUID, an MPID and a string Value. Every public method takes a connection from DBConnection
 * and runs its SQL. In a finally block it closes the result set and statement and releases the
 * connection, and it turns any exception into WorkflowException with the stack trace text. The
 * list methods insert, update and deleteByObjectUUIDs reuse one prepared statement for all
 * elements, rebinding its parameters and executing once per item. No commit or rollback appears
 * here, so whether earlier items stay written when a later one fails depends on how DBConnection
 * sets up the connection.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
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
 * ProcessVariableObjectDAO
 */
public class ProcessVariableObjectDAO {
	/**
	 * 可供继承类确定如何解析结果集中当前行的内容映射为对应的VO
	 * 
	 * @param rs 要映射结果集
	 * 
	 * @return 结果集中当前行的内容映射为对应的VO，生成ProcessVariableObjectVO对象
	 * 
	 */
	protected ProcessVariableObjectVO mapRow(ResultSet rs) throws SQLException {
		// Only three columns are read, and the row must already be positioned by next(). Value is
		// handed over as a plain string, whatever it encodes.
		ProcessVariableObjectVO vo = new ProcessVariableObjectVO();
		vo.setObjectUUID(rs.getString("ObjectUUID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setValue(rs.getString("Value"));
		return vo;
	}

	/**
	 * 新增流程复杂变量信息。<br>
	 * 
	 * @param datas 要新增的流程复杂变量信息列表。<br>
	 */
	public void insert(List datas) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "insert into Wf_ProcessVariableObject(ObjectUUID,MPID,Value) values(?,?,?)";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			ProcessVariableObjectVO vo = null;
			// The size is read once before the loop. An empty list runs no statement but still
			// opens and releases a connection. A null list throws NullPointerException, which the
			// catch reports as WorkflowException.
			int maxSize = datas.size();
			for (int index = 0; index < maxSize; index++) {
				// Each element must be a ProcessVariableObjectVO. Any other type throws
				// ClassCastException partway through the loop, after the earlier items have
				// already been executed.
				vo = (ProcessVariableObjectVO) datas.get(index);
				stmt.setString(1, vo.getObjectUUID());
				stmt.setString(2, vo.getMPID());
				stmt.setString(3, vo.getValue());
				// Each item is executed on its own rather than batched, so a list of three items
				// means three separate executions on the same statement.
				stmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new WorkflowException("新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新流程复杂变量信息。<br>
	 * 
	 * @param datas 要更新的流程复杂变量信息列表。<br>
	 */
	public void update(List datas) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "update Wf_ProcessVariableObject set Value=? where ObjectUUID=?";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			ProcessVariableObjectVO vo = null;
			int maxSize = datas.size();
			for (int index = 0; index < maxSize; index++) {
				vo = (ProcessVariableObjectVO) datas.get(index);
				stmt.setString(1, vo.getValue());
				stmt.setString(2, vo.getObjectUUID());
				stmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按过滤条件删除流程复杂变量信息。<br>
	 * 
	 * @param where 删除过滤条件。<br>
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			// 设置sql
			String sql = "delete from Wf_ProcessVariableObject ";
			// A null or empty where removes every row; any other text is appended verbatim as the
			// SQL condition.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按ObjectUUID删除流程复杂变量信息。<br>
	 * 
	 * @param objectUUIDs ObjectUUID列表
	 */
	public void deleteByObjectUUIDs(List objectUUIDs) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "delete from Wf_ProcessVariableObject where ObjectUUID = ? ";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			String objectUUID = null;
			// Elements are cast to String, and one delete runs per UUID. A UUID with no row simply
			// deletes nothing, and duplicate UUIDs just repeat a delete that matches nothing.
			int maxSize = objectUUIDs.size();
			for (int index = 0; index < maxSize; index++) {
				objectUUID = (String) objectUUIDs.get(index);
				stmt.setString(1, objectUUID);
				stmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按过滤查询流程复杂变量信息。<br>
	 * 
	 * @param where 查询过滤条件。<br>
	 * @return List(ProcessVariableObjectVO)
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		// An empty list, never null, is returned when nothing matches.
		List datas = new ArrayList();
		try {
			// 设置sql
			String sql = "select * from Wf_ProcessVariableObject ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			// Each row is mapped through mapRow, so a subclass override applies here too.
			while (rs.next()) {
				datas.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The result set is closed first, then the statement, then the connection is released.
			// Each step is in its own try so a failing close cannot keep the connection from going
			// back.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return datas;
	}

	/**
	 * 根据ObjectUUID获取流程复杂变量信息
	 * 
	 * @param objectUUID
	 * @return ProcessVariableObjectVO
	 * @throws WorkflowException
	 */
	public ProcessVariableObjectVO findByObjectUUID(String objectUUID) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// This is null when no row has the given ObjectUUID, and only the first matching row is
		// mapped.
		ProcessVariableObjectVO vo = null;
		try {
			// 设置sql
			String sql = "select * from Wf_ProcessVariableObject where ObjectUUID = ? ";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, objectUUID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}

}
