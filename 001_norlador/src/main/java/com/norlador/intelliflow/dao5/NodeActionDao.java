/*
 * Reads and writes rows of the Wf_NodeAction table, one NodeActionVO per row. Each public method
 * borrows a connection from DBConnection, runs one statement, and hands the connection back
 * through DBConnection.releaseConnection in its finally block, so nothing is kept between calls.
 * Both query methods build their VOs through mapRow, while insert and update bind the same nine
 * columns in an order that must match their SQL text. Failures inside each try are rethrown as a
 * WorkflowException whose message ends with the text from ExceptionMsgUtil.getStacktrace.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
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
 * 动作信息表Wf_NodeAction的增删改等操作的Dao。
 */

public class NodeActionDao {

	/**
	 * Copies the row under the cursor into a new VO by column name, so it fits select * whatever
	 * the column order; the caller must already have moved the cursor with next(). Integer columns
	 * holding SQL NULL come back as 0 through getInt.
	 */
	protected NodeActionVO mapRow(ResultSet rs) throws SQLException {
		NodeActionVO vo = new NodeActionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setActionCategory(rs.getInt("ActionCategory"));
		vo.setSeq(rs.getInt("Seq"));
		vo.setCondition(rs.getString("Condition"));
		vo.setActionKind(rs.getInt("ActionKind"));
		vo.setTransactionKind(rs.getInt("TransactionKind"));
		vo.setRemark(rs.getString("Remark"));
		vo.setActionDefinition(rs.getString("ActionDefinition"));
		return vo;
	}

	/**
	 * 添加动作信息。
	 * 
	 * @param vo
	 *            NodeActionVO
	 * @throws WorkflowException
	 */
	public void insert(NodeActionVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sb = "insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sb);
			// pIndex starts at 0 and is raised before each setter, so the nine values land on
			// placeholders 1 to 9 in the order of the column list above; a new column needs its
			// own increment and setter at the matching position.
			int pIndex = 0;
			pIndex++;
			ps.setString(pIndex, vo.getPOID());
			pIndex++;
			ps.setString(pIndex, vo.getNodeHandle());
			pIndex++;
			ps.setInt(pIndex, vo.getActionCategory());
			pIndex++;
			ps.setInt(pIndex, vo.getSeq());
			pIndex++;
			ps.setString(pIndex, vo.getCondition());
			pIndex++;
			ps.setInt(pIndex, vo.getActionKind());
			pIndex++;
			ps.setInt(pIndex, vo.getTransactionKind());
			pIndex++;
			ps.setString(pIndex, vo.getRemark());
			pIndex++;
			ps.setString(pIndex, vo.getActionDefinition());

			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException(
					"新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try so a failure closing the statement still lets the
			// connection be released; close errors are swallowed and never replace an exception
			// thrown from the try.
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
	 * 修改动作信息。
	 * 
	 * @param vo
	 *            NodeActionVO
	 * @throws WorkflowException
	 */
	public void update(NodeActionVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			// ROWLOCK is a SQL Server hint asking for row-level locks; POID is left out of the set
			// list because it picks the row.
			String sql = "update Wf_NodeAction with(ROWLOCK)  set NodeHandle=?,ActionCategory=?,Seq=?,Condition=?,ActionKind=?,TransactionKind=?,Remark=?,ActionDefinition=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int pIndex = 0;
			pIndex++;
			ps.setString(pIndex, vo.getNodeHandle());
			pIndex++;
			ps.setInt(pIndex, vo.getActionCategory());
			pIndex++;
			ps.setInt(pIndex, vo.getSeq());
			pIndex++;
			ps.setString(pIndex, vo.getCondition());
			pIndex++;
			ps.setInt(pIndex, vo.getActionKind());
			pIndex++;
			ps.setInt(pIndex, vo.getTransactionKind());
			pIndex++;
			ps.setString(pIndex, vo.getRemark());
			pIndex++;
			ps.setString(pIndex, vo.getActionDefinition());
			// Unlike insert, POID is bound last here, as placeholder 9, because it fills the where
			// clause.
			pIndex++;
			ps.setString(pIndex, vo.getPOID());
			// If no row has this POID the update touches zero rows and no exception is raised.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
	 * 根据检索条件删去动作的信息。
	 * 
	 * @param strWhere
	 *            String
	 * @throws WorkflowException
	 */

	public void deleteWhere(String strWhere) throws WorkflowException {

		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_NodeAction ";
			// strWhere is appended as raw SQL text, so callers must quote values themselves; for
			// example "NodeHandle='n1'" gives "delete from Wf_NodeAction  where NodeHandle='n1'".
			// A null or empty strWhere leaves no where clause and every row of the table is
			// deleted.
			if (strWhere != null && strWhere.length() > 0) {
				sql = sql + " where " + strWhere;
			}
			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL text is only known at run time.
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException(
					"删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
	 * 根据主键删除动作信息。
	 * 
	 * @param poid
	 *            String
	 * @throws WorkflowException
	 */

	public void deleteByPOID(String poid) throws WorkflowException {

		Connection conn = null;
		PreparedStatement st = null;
		try {
			String sql = "delete from Wf_NodeAction where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			// A POID with no matching row deletes nothing and does not fail.
			st.setString(1, poid);
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
	 * 根据检索条件查询动作信息。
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

		// Created before the try so a query with no matching rows returns an empty list rather
		// than null.
		List li = new ArrayList();
		try {
			// NOLOCK lets SQL Server read without shared locks, so results may include rows not
			// yet committed.
			String sql = "select * from Wf_NodeAction with(NOLOCK)   ";
			// Same rule as deleteWhere: null or empty returns every row of the table.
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
					"查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closed in reverse order of opening, result set, then statement, then connection.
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
	 * 根据主键查询动作信息。
	 * 
	 * @param POID
	 *            String
	 * @throws WorkflowException
	 * @return NodeActionVO
	 */
	public NodeActionVO queryByPOID(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		NodeActionVO vo = null;
		try {
			String sb = "select * from Wf_NodeAction   with(NOLOCK)   where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sb);
			st.setString(1, POID);

			rs = st.executeQuery();
			// Only the first row is read; further rows with the same POID are ignored.
			if (rs.next()) {
				vo = this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
		// Null when no row matches, so callers must check before use.
		return vo;
	}

}
