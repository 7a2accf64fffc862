/*
 * Reads and writes rows of the Wf_NodeAction table over JDBC, using connections obtained from
 * DBConnection and returned through releaseConnection. Each public method opens, uses and releases
 * its own connection and statement inside one call, so nothing is shared between calls and no call
 * order is needed. Query methods turn rows into NodeActionVO objects through mapRow. Any exception
 * inside a public method's try block is wrapped in a WorkflowException whose message includes the
 * stack trace text.
 */
package com.norlador.intelliflow.dao3;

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
 * 结点执行动作信息DAO
 */
public class NodeActionDao {
	/**
	 * 将结果集的内容转换成VO对象
	 * 
	 * @param rs
	 *            数据库结果集对象
	 * @return 结点执行动作信息VO对象
	 * @exception SQLException
	 */
	protected NodeActionVO mapRow(ResultSet rs) throws SQLException {
		// Must be called with the cursor on a valid row. getInt returns 0 for SQL NULL, so a null
		// ActionCategory, Seq, ActionKind or TransactionKind reads back as 0.
		NodeActionVO vo = new NodeActionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setActionCategory(rs.getInt("ActionCategory"));
		vo.setSeq(rs.getInt("Seq"));
		// The condition is held in the column named _Condition, not Condition.
		vo.setCondition(rs.getString("_Condition"));
		vo.setActionKind(rs.getInt("ActionKind"));
		vo.setTransactionKind(rs.getInt("TransactionKind"));
		vo.setRemark(rs.getString("Remark"));
		vo.setActionDefinition(rs.getString("ActionDefinition"));
		return vo;
	}

	public void insert(NodeActionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// The nine placeholders are bound in this column order; the four numeric columns use
			// setInt and the rest use setString.
			String sql = "insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,_Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			// i is pre-incremented, so binds run from index 1 to 9.
			int i = 0;
			st.setString(++i, vo.getPOID());
			st.setString(++i, vo.getNodeHandle());
			st.setInt(++i, vo.getActionCategory());
			st.setInt(++i, vo.getSeq());
			st.setString(++i, vo.getCondition());
			st.setInt(++i, vo.getActionKind());
			st.setInt(++i, vo.getTransactionKind());
			st.setString(++i, vo.getRemark());
			st.setString(++i, vo.getActionDefinition());
			st.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}
	}

	public void update(NodeActionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// Eight SET placeholders come first and POID is the ninth, in the WHERE clause.
			String sql = "update Wf_NodeAction set NodeHandle=?,ActionCategory=?,Seq=?,_Condition=?,ActionKind=?,TransactionKind=?,Remark=?,ActionDefinition=? where POID=?";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			int i = 0;
			st.setString(++i, vo.getNodeHandle());
			st.setInt(++i, vo.getActionCategory());
			st.setInt(++i, vo.getSeq());
			st.setString(++i, vo.getCondition());
			st.setInt(++i, vo.getActionKind());
			st.setInt(++i, vo.getTransactionKind());
			st.setString(++i, vo.getRemark());
			st.setString(++i, vo.getActionDefinition());

			// The index is fixed at 9 here rather than taken from ++i; it equals i + 1 only while
			// there are eight SET columns, so adding a column to the SET list means changing this
			// number too.
			st.setString(9, vo.getPOID());
			// The row count is ignored, so an unknown POID updates nothing without raising an
			// error.
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public void deleteWhere(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		
		try {
			String sql = "delete from Wf_NodeAction ";
			// A null or empty condition removes every node action; otherwise the text is appended
			// as raw SQL after " where ".
			if (condition != null && condition.length() > 0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// A missing POID deletes nothing and raises no error.
			String sql = "delete from Wf_NodeAction where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, poid);
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// Created before the query, so no matching rows gives an empty list, never null.
		List list = new ArrayList();
		
		try {
			String sql = "select * from Wf_NodeAction ";
			// A null or empty condition returns the whole table.
			if (condition != null && condition.length() > 0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			// Each row becomes one NodeActionVO, in the order the database returns them, since no
			// ORDER BY is added.
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// Cleanup runs result set, then statement, then connection, each in its own try so
				// one failure does not stop the rest.
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}
		
		return list;
	}	
	
	public NodeActionVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		NodeActionVO vo = null;
		
		try {
			String sql = "select * from Wf_NodeAction where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, poid);
			rs = st.executeQuery();
			// Only the first row is mapped; the result is null when no row has this POID.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}	
		
		return vo;
	}
}
