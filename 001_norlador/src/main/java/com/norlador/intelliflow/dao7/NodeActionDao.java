/*
 * Reads and writes rows of the Wf_NodeAction table, turning each row into a NodeActionVO and back.
 * Each public method gets its own connection from DBConnection and runs one statement. A finally
 * block then closes the statement and any result set and hands the connection back through
 * DBConnection.releaseConnection, so the class keeps no state between calls. Lookups and changes
 * by key bind POID as a parameter, while deleteWhere and queryList append caller-supplied
 * condition text after "where". Both reads build their objects through mapRow, and any failure
 * reaches the caller as a WorkflowException.
 */
package com.norlador.intelliflow.dao7;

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
 * 节点动作表Wf_NodeAction的数据访问.
 */
public class NodeActionDao {
	/**
	 * 将ResultSet转换成VO.
	 */
	protected NodeActionVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name, so their order in the select does not matter. For the int
		// columns a SQL NULL comes back as 0, by the JDBC getInt rules. The caller must already
		// have moved rs onto a row.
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
	 * 新增一条NodeActionVO.
	 */
	public void insert(NodeActionVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// The nine placeholders follow this column list, and the index counter below advances
			// in the same order, POID first, so reordering either one puts values into the wrong
			// columns.
			String sql = "insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int index = 0;
			index++;
			ps.setString(index, vo.getPOID());
			index++;
			ps.setString(index, vo.getNodeHandle());
			index++;
			ps.setInt(index, vo.getActionCategory());
			index++;
			ps.setInt(index, vo.getSeq());
			index++;
			ps.setString(index, vo.getCondition());
			index++;
			ps.setInt(index, vo.getActionKind());
			index++;
			ps.setInt(index, vo.getTransactionKind());
			index++;
			ps.setString(index, vo.getRemark());
			index++;
			ps.setString(index, vo.getActionDefinition());
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// A failure while closing is ignored so that the connection release below still runs.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e1) {
			}
		}
	}
	/**
	 * 更新一条NodeActionVO.
	 */	
	public void update(NodeActionVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// The eight SET columns take placeholders 1 to 8, and POID in the WHERE clause is the
			// ninth, which is why it is bound with a fixed index after the counter stops at 8.
			String sql = "update Wf_NodeAction set NodeHandle=?,ActionCategory=?,Seq=?,Condition=?,ActionKind=?,TransactionKind=?,Remark=?,ActionDefinition=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int index = 0;
			index++;
			ps.setString(index, vo.getNodeHandle());
			index++;
			ps.setInt(index, vo.getActionCategory());
			index++;
			ps.setInt(index, vo.getSeq());
			index++;
			ps.setString(index, vo.getCondition());
			index++;
			ps.setInt(index, vo.getActionKind());
			index++;
			ps.setInt(index, vo.getTransactionKind());
			index++;
			ps.setString(index, vo.getRemark());
			index++;
			ps.setString(index, vo.getActionDefinition());
			ps.setString(9, vo.getPOID());
			// If no row has this POID, nothing changes and no error is raised.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e1) {
			}
		}
	}
	/**
	 * 按条件删除.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_NodeAction ";
			// A null or empty condition leaves out the WHERE clause, so every row is deleted.
			// Example: the condition NodeHandle='N1' gives "delete from Wf_NodeAction  where
			// NodeHandle='N1'".
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e1) {
			}
		}
	}
	/**
	 * 按POID删除.
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_NodeAction where POID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, poid);
			// Deleting a POID that is not present affects zero rows and is not reported as an
			// error.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e1) {
			}
		}
	}
	/**
	 * 按条件查询.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_NodeAction ";
			// As in deleteWhere, a null or empty condition returns the whole table. No ORDER BY is
			// added, so rows arrive in whatever order the database yields.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// the connection goes back through DBConnection.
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
		// On success the list is never null; it is empty when nothing matches.
		return list;
	}
	/**
	 * 按POID查询.
	 */
	public NodeActionVO findByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NodeActionVO vo = null;
		try {
			String sql = "select * from Wf_NodeAction where POID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, poid);
			rs = ps.executeQuery();
			// Only the first matching row is mapped. When no row matches, vo stays null and null
			// is returned.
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
