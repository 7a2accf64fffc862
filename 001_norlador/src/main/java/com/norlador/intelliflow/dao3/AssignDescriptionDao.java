/*
 * Reads and writes rows of the Wf_AssignDescription table and maps each row to an
 * AssignDescriptionVO. Every public method takes a connection from DBConnection and runs a single
 * statement. In finally it closes the statement and hands the connection back through
 * DBConnection.releaseConnection. An error while the statement runs is rethrown as a
 * WorkflowException that carries the full stack trace text, while errors during cleanup are
 * ignored. The class keeps no fields, so calls share no state beyond the database, and queryList
 * and findByPoid both build their results through mapRow.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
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

public class AssignDescriptionDao{
	/**
	 * Reads the row the cursor is on, by column name, so the caller must already have moved the
	 * cursor with next(); the condition column is named _Condition in the table, and a NULL
	 * Enabled reads as false.
	 */
	protected AssignDescriptionVO mapRow(ResultSet rs) throws SQLException {
		AssignDescriptionVO desc = new AssignDescriptionVO();
		desc.setPOID(rs.getString("POID"));
		desc.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
		desc.setCondition(rs.getString("_Condition"));
		desc.setPolicyScript(rs.getString("PolicyScript"));
		desc.setEnabled(rs.getBoolean("Enabled"));
		desc.setRemark(rs.getString("Remark"));
		return desc;
	}
	public void insert(AssignDescriptionVO desc) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_AssignDescription(POID,AssignPolicyPOID,_Condition,PolicyScript,Enabled,Remark) values(?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// k is pre-incremented, so the first parameter index is 1; the setter calls must
			// follow the column order in the insert text one for one.
			int k = 0;
			pstmt.setString(++k, desc.getPOID());
			pstmt.setString(++k, desc.getAssignPolicyPOID());
			pstmt.setString(++k, desc.getCondition());
			pstmt.setString(++k, desc.getPolicyScript());
			pstmt.setBoolean(++k, desc.isEnabled());
			pstmt.setString(++k, desc.getRemark());
			pstmt.execute();
		} catch (Exception ex) {
			// Any exception in the try, including a failure to obtain a connection, becomes a
			// WorkflowException whose message names the table and appends the stack trace.
			throw new WorkflowException("新增分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close sits in its own try so that a failure closing the statement cannot stop
			// the connection from being released.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	public void update(AssignDescriptionVO desc) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_AssignDescription set AssignPolicyPOID=?,_Condition=?,PolicyScript=?,Enabled=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k = 0;
			pstmt.setString(++k, desc.getAssignPolicyPOID());
			pstmt.setString(++k, desc.getCondition());
			pstmt.setString(++k, desc.getPolicyScript());
			pstmt.setBoolean(++k, desc.isEnabled());
			pstmt.setString(++k, desc.getRemark());
			// After the five ++k calls k is 5, so the literal 6 is the POID placeholder in the
			// where clause; if columns are added to the set list, this index must move with them.
			pstmt.setString(6,desc.getPOID());
			// A POID that matches no row updates nothing and raises no error.
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	// condition is a raw SQL where clause; empty or null deletes every row
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			// The trailing space plus " where " gives a double space, which SQL ignores; for
			// condition "Enabled=1" the text becomes "delete from Wf_AssignDescription  where
			// Enabled=1".
			String sql = "delete from Wf_AssignDescription ";
			if (condition != null && condition.length() > 0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			// A plain Statement is used because the condition is pasted into the SQL text and has
			// no parameters to bind.
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Deletes at most the rows whose POID equals the argument; no match deletes nothing and throws
	 * nothing.
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_AssignDescription where POID = ? ";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();

		} catch (Exception ex) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
	 * Returns a raw List of AssignDescriptionVO in the order the database yields; the condition is
	 * appended as in deleteByCondition, so null or empty returns every row, and no match returns
	 * an empty list.
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is returned only when the query succeeds; on failure the WorkflowException
		// replaces it.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_AssignDescription ";
			if (condition != null && condition.length() > 0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Resources are closed in reverse order of opening: result set, statement, then
			// connection.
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	/**
	 * Returns null when no row has this POID; if several rows share it, only the first one read is
	 * mapped.
	 */
	public AssignDescriptionVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		AssignDescriptionVO desc = null;
		try {
			String sql = "select * from Wf_AssignDescription where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				desc = mapRow(rs);
			}

		} catch (Exception ex) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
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
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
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
		return desc;
	}
}
