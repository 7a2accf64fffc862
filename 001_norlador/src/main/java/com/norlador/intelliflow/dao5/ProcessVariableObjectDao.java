/*
 * Manages rows of Wf_ProcessVariableObject, each an ObjectUUID with an MPID and a Value string,
 * through inserts, updates, deletes and queries. Every method takes its own connection from
 * DBConnection. In a finally block it closes the statement and any result set, then returns the
 * connection with releaseConnection. The batch methods reuse one prepared statement and run
 * executeUpdate once per list element. No method commits or rolls back, so if a list fails
 * partway, whether the earlier rows persist depends on the connection's commit mode. Failures
 * become a WorkflowException whose message holds the full stack trace of the cause.
 */
package com.norlador.intelliflow.dao5;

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
 * 流程复杂变量定义信息表Wf_ProcessVariableObject的增删改等操作的Dao。
 */

public class ProcessVariableObjectDao {

	/**
	 * Reads only the three columns and leaves the cursor where it is; queryList and queryByUUID
	 * call it once per row.
	 */
	protected ProcessVariableObjectVO mapRow(ResultSet rs) throws SQLException {
		ProcessVariableObjectVO vo = new ProcessVariableObjectVO();
		vo.setObjectUUID(rs.getString("ObjectUUID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setValue(rs.getString("Value"));
		return vo;
	}

	/**
	 * 批量添加流程复杂变量信息。MPID只取第一条记录的值。
	 * 
	 * @param list
	 *            ProcessVariableObjectVO的列表
	 * @throws WorkflowException
	 */
	public void insertBatch(List list) throws WorkflowException {

		// Every element must be a ProcessVariableObjectVO, and each row is written with that
		// element's own MPID. An empty list still opens and releases a connection but runs no
		// insert. A null list throws inside the try and surfaces as WorkflowException.
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_ProcessVariableObject(ObjectUUID,MPID,Value) values(?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ProcessVariableObjectVO vo = null;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				vo = (ProcessVariableObjectVO) list.get(i);
				// Parameters are reset for every element before executeUpdate, so no value carries
				// over from the previous row.
				ps.setString(1, vo.getObjectUUID());
				ps.setString(2, vo.getMPID());
				ps.setString(3, vo.getValue());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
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

	/**
	 * 批量按ObjectUUID更新流程复杂变量的值。
	 * 
	 * @param list
	 *            ProcessVariableObjectVO的列表
	 * @throws WorkflowException
	 */
	public void updateBatch(List list) throws WorkflowException {

		// Only Value changes; MPID is left as stored. An ObjectUUID with no row updates nothing
		// and raises no error.
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_ProcessVariableObject set Value=? where ObjectUUID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ProcessVariableObjectVO vo = null;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				vo = (ProcessVariableObjectVO) list.get(i);
				// Value is bound first and ObjectUUID second, matching the order of the
				// placeholders in the SQL.
				ps.setString(1, vo.getValue());
				ps.setString(2, vo.getObjectUUID());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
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

	/**
	 * 根据检索条件删去流程复杂变量的信息。
	 * 
	 * @param strWhere
	 *            String
	 * @throws WorkflowException
	 */

	public void deleteWhere(String strWhere) throws WorkflowException {

		Connection conn = null;
		Statement st = null;
		try {
			// strWhere is appended raw after " where "; null or empty deletes every row of the
			// table.
			String sql = "delete from Wf_ProcessVariableObject ";
			if (strWhere != null && strWhere.length() > 0) {
				sql = sql + " where " + strWhere;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据ObjectUUID列表批量删除流程复杂变量信息。
	 * 
	 * @param uuids
	 *            String的列表
	 * @throws WorkflowException
	 */
	public void deleteByUUIDs(List uuids) throws WorkflowException {

		// Each element is cast to String, so a non-String element ends the loop with a
		// WorkflowException after the earlier deletes have run. Unknown IDs delete nothing.
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_ProcessVariableObject where ObjectUUID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int size = uuids.size();
			for (int i = 0; i < size; i++) {
				ps.setString(1, (String) uuids.get(i));
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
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

	/**
	 * 根据检索条件查询流程复杂变量信息。
	 * 
	 * @param strWhere
	 *            String
	 * @throws WorkflowException
	 * @return List
	 */
	public List queryList(String strWhere) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;

		List li = new ArrayList();
		try {
			// with(NOLOCK) is a SQL Server table hint that reads without shared locks, so rows
			// from uncommitted transactions can be returned. A null or empty strWhere returns all
			// rows, and no match gives an empty list.
			String sql = "select * from Wf_ProcessVariableObject with(NOLOCK)   ";
			if (strWhere != null && strWhere.length() > 0) {
				sql = sql + " where " + strWhere;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				li.add(this.mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closed in reverse order of opening, each in its own try so one failure cannot skip
			// the others.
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
		return li;
	}
	
	/**
	 * 根据UUID查询流程复杂变量信息
	 * 
	 * @param UUID
	 *            String
	 * @throws WorkflowException
	 * @return ProcessVariableObjectVO
	 */
	public ProcessVariableObjectVO queryByUUID(String UUID) throws WorkflowException {
		// Returns null when no row has this ObjectUUID; if several do, only the first fetched is
		// mapped.
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		ProcessVariableObjectVO vo = null;
		try {
			String sql = "select * from Wf_ProcessVariableObject with(NOLOCK)   where ObjectUUID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, UUID);

			rs = st.executeQuery();
			if (rs.next()) {
				vo = this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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
		return vo;
	}

}
