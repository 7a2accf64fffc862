/*
 * Reads and writes rows of the Wf_NodeAction table, one NodeActionVO per row, with the POID column
 * as the key. Each call gets a connection from DBConnection and runs one statement. It then closes
 * the statement and releases the connection in finally, so nothing is shared between calls. The
 * two query methods turn rows into objects through mapNodeAction. Every failure is rethrown as a
 * WorkflowException whose message embeds the stack trace text.
 */
package com.norlador.intelliflow.dao4;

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
 * 数据库表Wf_NodeAction的数据库访问对象<br>
 */
public class NodeActionDao {
	
	/**
	 * 用于用ResultSet的数据填充到VO中的一般方法
	 */
	protected NodeActionVO mapNodeAction(ResultSet rs) throws SQLException {
		// Columns are read by name. Under JDBC, a SQL NULL in ActionCategory, Seq, ActionKind or
		// TransactionKind reads as 0, so a 0 here cannot be told apart from a stored null.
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
	 * 新增结点动作信息
	 */
	public void insertNodeAction(NodeActionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// The nine columns must stay in the same order as the nine bind calls, because binding
			// is by position.
			String sql = "insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is incremented before each use, so the binds go to indexes 1 through 9.
			int i=0;
			
			pstmt.setString(++i, vo.getPOID());
			pstmt.setString(++i, vo.getNodeHandle());
			pstmt.setInt(++i, vo.getActionCategory());
			pstmt.setInt(++i, vo.getSeq());
			pstmt.setString(++i, vo.getCondition());
			pstmt.setInt(++i, vo.getActionKind());
			pstmt.setInt(++i, vo.getTransactionKind());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getActionDefinition());
			
			// The return value of execute is ignored; a row the database rejects surfaces as an
			// SQLException.
			pstmt.execute();
		} catch (Exception e) {
			// Runtime errors such as a null vo are also caught and wrapped here.
			throw new WorkflowException("新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close(); pstmt = null;
				}
			} catch (Exception ex1) {
			}
			// The connection is released in its own try so that a failed statement close cannot
			// stop it.
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}
	
	/**
	 * 更新结点动作信息
	 */
	public void updateNodeAction(NodeActionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// POID identifies the row, and all eight other columns are overwritten from the vo.
			String sql = "update Wf_NodeAction set NodeHandle=?,ActionCategory=?,Seq=?,Condition=?,ActionKind=?,TransactionKind=?,Remark=?,ActionDefinition=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i=0;
			
			pstmt.setString(++i, vo.getNodeHandle());
			pstmt.setInt(++i, vo.getActionCategory());
			pstmt.setInt(++i, vo.getSeq());
			pstmt.setString(++i, vo.getCondition());
			pstmt.setInt(++i, vo.getActionKind());
			pstmt.setInt(++i, vo.getTransactionKind());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getActionDefinition());
			
			// The index is the fixed number 9 because eight columns are bound above; adding a
			// column to the SET list means raising it.
			pstmt.setString(9, vo.getPOID());
			
			// If no row has this POID, nothing changes and no error is raised.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close(); pstmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}
	
	/**
	 * 根据where条件删除结点动作信息
	 */
	public void deleteNodeActionsWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_NodeAction ";
			// where is added as raw SQL after " where ". With where = "NodeHandle='n1'" only that
			// node's actions are removed, but null or an empty string deletes every row.
			if (where != null && where.length() > 0) {
				sql += " where "+where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close(); stmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}
	
	/**
	 * 根据poid删除结点动作信息
	 */
	public void deleteNodeActionByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_NodeAction where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// A POID with no matching row deletes nothing and is not reported.
			pstmt.setString(1, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close(); pstmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}
	
	/**
	 * 根据where条件查询结点动作信息
	 */
	public List queryNodeActions(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created up front, so an empty result gives an empty list rather than null.
		List result = new ArrayList();
		try {
			String sql = "select * from Wf_NodeAction ";
			// A null or empty where gives an unfiltered select over the whole table.
			if (where != null && where.length() > 0) {
				sql += " where "+where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result.add(mapNodeAction(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// Cleanup goes from the result set to the statement to the connection, each step
				// in its own try so a failure in one does not skip the rest.
				if (rs != null) {
					rs.close(); rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close(); stmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
		return result;
	}
	
	/**
	 * 根据poid查询NodeAction数据
	 */
	public NodeActionVO queryNodeActionByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// This remains null when no row has the POID; callers must check for null.
		NodeActionVO result = null;
		try {
			String sql = "select * from Wf_NodeAction where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			// Only the first matching row is mapped; any further rows with the same POID are not
			// read.
			if (rs.next()) {
				result = mapNodeAction(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close(); rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (pstmt != null) {
					pstmt.close(); pstmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn); conn = null;
				}
			} catch (Exception ex1) {
			}
		}
		return result;
	}
	
}
