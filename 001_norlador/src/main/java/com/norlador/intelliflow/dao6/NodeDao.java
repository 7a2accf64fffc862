/*
 * Maps rows of the Wf_Node table to NodeVO objects and back, with methods to insert, update,
 * delete and query them. Each method borrows a connection from DBConnection and runs one
 * statement. Its finally block closes the result set and statement, then hands the connection back
 * through DBConnection.releaseConnection, ignoring any error raised during that cleanup. A failure
 * while building or running the statement is rethrown as a WorkflowException whose message
 * includes the full stack trace text from ExceptionMsgUtil. Both query methods build objects
 * through mapRow, so mapRow and the SQL column lists must change together.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class NodeDao {

	/**
	 * Reads the current row by column name, so column order in "select *" does not matter; getInt
	 * and getBoolean return 0 and false for SQL NULL, so a NULL Kind reads the same as 0.
	 */
	protected NodeVO mapRow(java.sql.ResultSet rs) throws java.sql.SQLException {
		NodeVO po = new NodeVO();

		po.setHandle(rs.getString("Handle"));
		po.setTemplateHandle(rs.getString("TemplateHandle"));
		po.setTemplateName(rs.getString("TemplateName"));
		po.setId(rs.getString("Id"));
		po.setName(rs.getString("Name"));
		po.setKind(rs.getInt("Kind"));
		po.setMatchId(rs.getString("MatchId"));
		po.setRemark(rs.getString("Remark"));
		po.setExecMode(rs.getInt("ExecMode"));
		po.setIsSecret(rs.getBoolean("IsSecret"));
		po.setIsReversable(rs.getBoolean("IsReversable"));

		return po;
	}

	/**
	 * Writes all eleven columns in one statement without checking for an existing Handle, so
	 * whether a duplicate is accepted depends on the table's constraints; a rejection surfaces as
	 * a WorkflowException.
	 */
	public void insert(NodeVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			sql = "insert into Wf_Node(Handle,TemplateHandle,TemplateName,Id,Name,Kind,MatchId,Remark,ExecMode,IsSecret,IsReversable) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is pre-incremented before each set call, so the first parameter gets index 1 as
			// JDBC requires; the set calls must stay in the same order as the column list in sql.
			int i = 0;
			pstmt.setString(++i, po.getHandle());

			pstmt.setString(++i, po.getTemplateHandle());

			pstmt.setString(++i, po.getTemplateName());

			pstmt.setString(++i, po.getId());

			pstmt.setString(++i, po.getName());

			pstmt.setInt(++i, po.getKind());

			pstmt.setString(++i, po.getMatchId());

			pstmt.setString(++i, po.getRemark());

			pstmt.setInt(++i, po.getExecMode());

			pstmt.setBoolean(++i, po.isIsSecret());

			pstmt.setBoolean(++i, po.isIsReversable());

			// execute is used rather than executeUpdate, and its boolean result is ignored.
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failing statement close still lets the
			// connection be released.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					// The connection goes back through DBConnection rather than conn.close(),
					// leaving its lifecycle to DBConnection.
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites every column except Handle, which selects the row; a Handle matching no row
	 * changes nothing and raises no error, since the count from executeUpdate is discarded.
	 */
	public void update(NodeVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			sql = "update Wf_Node set TemplateHandle=?,TemplateName=?,Id=?,Name=?,Kind=?,MatchId=?,Remark=?,ExecMode=?,IsSecret=?,IsReversable=? where Handle=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			// Binding order is the ten set columns first, then Handle as parameter eleven for the
			// where clause.
			int i = 0;

			pstmt.setString(++i, po.getTemplateHandle());

			pstmt.setString(++i, po.getTemplateName());

			pstmt.setString(++i, po.getId());

			pstmt.setString(++i, po.getName());

			pstmt.setInt(++i, po.getKind());

			pstmt.setString(++i, po.getMatchId());

			pstmt.setString(++i, po.getRemark());

			pstmt.setInt(++i, po.getExecMode());

			pstmt.setBoolean(++i, po.isIsSecret());

			pstmt.setBoolean(++i, po.isIsReversable());

			pstmt.setString(++i, po.getHandle());

			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("更新结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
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

	// condition is a raw SQL where-clause fragment; empty or null deletes all rows
	public void delete(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_Node ";
			if ((condition != null) && condition.length() > 0) {
				// The condition is appended verbatim, e.g. "TemplateHandle='T1'" gives "delete
				// from Wf_Node  where TemplateHandle='T1'".
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex) {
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
	 * Removes every row whose Handle equals the argument, reporting no error when none match.
	 */
	public void deleteByHandle(String Handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			sql = "delete from Wf_Node where Handle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			pstmt.setString(1, Handle);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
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

	// condition is a raw SQL where-clause fragment; empty or null selects all rows
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		java.sql.ResultSet rs = null;
		// Created before the try, so a query with no matching rows returns an empty list rather
		// than null.
		List list = new ArrayList();
		try {
			sql = "select * from Wf_Node    ";
			if ((condition != null) && condition.length() > 0) {
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// Rows are added in the order the database returns them; the select has no ORDER BY,
			// so that order is not fixed.
			while (rs.next()) {
				NodeVO po = mapRow(rs);
				list.add(po);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// Cleanup runs in reverse order of opening: result set, then statement, then
				// connection.
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex) {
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
	 * Returns the NodeVO for the first row with this Handle, or null when there is none; any
	 * further rows with the same Handle are ignored.
	 */
	public NodeVO queryByHandle(String Handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		java.sql.ResultSet rs = null;
		NodeVO po = null;
		try {
			sql = "select * from Wf_Node where Handle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			pstmt.setString(1, Handle);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				po = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		// po stays null unless rs.next() found a row.
		return po;
	}
}
