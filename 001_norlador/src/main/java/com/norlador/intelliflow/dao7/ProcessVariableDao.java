/*
 * Persists Wf_ProcessVariable rows as ProcessVariableVO objects keyed by POID. The list methods
 * loop over their input and run one prepared statement per element on a single borrowed
 * connection. Each call gets its connection from DBConnection and returns it in a finally block,
 * so calls are independent of one another. Queries reuse mapRow to build value objects. Any
 * exception, including a wrong element type or a null list, is rethrown as WorkflowException with
 * the stack trace appended.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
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

public class ProcessVariableDao {

	/**
	 * Reads the ten columns by name from the row rs is positioned on. Kind maps through getInt,
	 * and BizKey and ExtStore through getBoolean, which give 0 or false when the column is NULL.
	 */
	protected ProcessVariableVO mapRow(ResultSet rs) throws SQLException {

		ProcessVariableVO vo = new ProcessVariableVO();

		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setBizKey(rs.getBoolean("BizKey"));
		vo.setRemark(rs.getString("Remark"));
		vo.setExtStore(rs.getBoolean("ExtStore"));
		vo.setValue(rs.getString("Value"));
		vo.setBizName(rs.getString("BizName"));

		return vo;
	}

	/**
	 * Each element must be a ProcessVariableVO. Rows are sent one executeUpdate at a time rather
	 * than as a JDBC batch, so a failure on, say, the third of five elements stops the loop after
	 * the first two were executed. An empty list runs no statement.
	 */
	public void insertBatch(List infoList) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_ProcessVariable(POID,MPID,ProcessPOID,Name,Kind,BizKey,Remark,ExtStore,Value,BizName) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ProcessVariableVO vo = null;
			int len = infoList.size();
			for (int i = 0; i < len; i++) {
				vo = (ProcessVariableVO) infoList.get(i);
				// Parameters are bound by fixed index here, so the numbers 1 to 10 must follow the
				// column order of the insert list.
				ps.setString(1, vo.getPOID());

				ps.setString(2, vo.getMPID());
				ps.setString(3, vo.getProcessPOID());
				ps.setString(4, vo.getName());
				ps.setInt(5, vo.getKind());
				ps.setBoolean(6, vo.isBizKey());
				ps.setString(7, vo.getRemark());
				ps.setBoolean(8, vo.getExtStore());
				ps.setString(9, vo.getValue());
				ps.setString(10, vo.getBizName());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"新增流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Changes only ExtStore and Value for each element's POID, and the other fields in the objects
	 * are ignored. A POID with no matching row updates nothing and raises no error.
	 */
	public void updateBatch(List infoList) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_ProcessVariable set ExtStore=?, Value=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ProcessVariableVO vo = null;
			int len = infoList.size();
			for (int i = 0; i < len; i++) {
				vo = (ProcessVariableVO) infoList.get(i);
				ps.setBoolean(1, vo.getExtStore());
				ps.setString(2, vo.getValue());
				ps.setString(3, vo.getPOID());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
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
	 * where is appended as raw SQL text after " where ". A null or empty value removes every
	 * process variable in the table.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_ProcessVariable ";

			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			conn = DBConnection.getConnection();

			st = conn.createStatement();

			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Deletes one row per string in POIDs by rebinding the single parameter on each pass. Elements
	 * must be Strings, or the cast fails and the remaining ids are not processed.
	 */
	public void deleteByPOIDs(List POIDs) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_ProcessVariable where POID=? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			String POID = null;

			int len = POIDs.size();

			for (int i = 0; i < len; i++) {
				POID = (String) POIDs.get(i);
				ps.setString(1, POID);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Handles the condition the same way as deleteWhere, where null or empty means all rows.
	 * Returns an empty list when nothing matches.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		List infoList = new ArrayList();
		try {
			String sql = "select * from Wf_ProcessVariable ";

			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			conn = DBConnection.getConnection();
			st = conn.createStatement();

			rs = st.executeQuery(sql);

			while (rs.next()) {
				infoList.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failure closing the result set still lets the
			// statement and connection be released.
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
		return infoList;
	}

	/**
	 * Looks up the variable by bound POID and maps only the first row. Returns null when no
	 * variable has that id.
	 */
	public ProcessVariableVO findByPOID(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProcessVariableVO info = null;

		try {
			String sql = "select * from Wf_ProcessVariable where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, POID);

			rs = ps.executeQuery();
			if (rs.next()) {
				info = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
		return info;
	}
}
