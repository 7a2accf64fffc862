/*
 * Reads and writes rows of the Wf_NodeVariable table, keyed by POID, as NodeVariableVO objects.
 * Each public method borrows a connection from DBConnection and runs one SQL statement. In finally
 * it closes the result set and statement, then hands the connection back through
 * DBConnection.releaseConnection, so no state is kept between calls and the methods may be called
 * in any order. Reads go through mapNodeVariable, which turns the current row into a value object.
 * Any failure, including one thrown while binding or mapping, is rethrown as a WorkflowException
 * whose message carries the text from ExceptionMsgUtil.getStacktrace.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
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

public class NodeVariableDao {

	/**
	 * Copies the six columns of the row the cursor is on into a new NodeVariableVO. Columns are
	 * looked up by name, so the column order of select * does not matter. A SQL NULL in Kind comes
	 * back from getInt as 0, while NULL text columns stay null. The caller must have advanced the
	 * cursor with next() first.
	 */
	protected NodeVariableVO mapNodeVariable(ResultSet rs) throws SQLException {

		NodeVariableVO instance = new NodeVariableVO();
		instance.setPOID(rs.getString("POID"));
		instance.setNodeHandle(rs.getString("NodeHandle"));
		instance.setName(rs.getString("Name"));
		instance.setKind(rs.getInt("Kind"));
		instance.setRemark(rs.getString("Remark"));
		instance.setValue(rs.getString("Value"));

		return instance;
	}

	/**
	 * 新增结点变量信息，在表Wf_NodeVariable中插入一条记录，传入的结点变量对象信息需要新增到数据库中
	 * 
	 * @param instance
	 *            待新增的结点变量信息
	 */
	public void insertNodeVariable(NodeVariableVO instance) throws WorkflowException {

		// The column list and the setter order below must match one for one, because placeholder n
		// takes the nth column.
		String sql = "insert into Wf_NodeVariable(POID,NodeHandle,Name,Kind,Remark,Value) values(?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// The counter is pre-incremented, so the first bind goes to index 1, where JDBC
			// parameter indexes start, and the sixth bind goes to 6.
			int index = 0;
			ps.setString(++index, instance.getPOID());
			ps.setString(++index, instance.getNodeHandle());
			ps.setString(++index, instance.getName());
			ps.setInt(++index, instance.getKind());
			ps.setString(++index, instance.getRemark());
			ps.setString(++index, instance.getValue());

			ps.execute();
		} catch (Exception e) {
			// Only a message string reaches WorkflowException, so the caught exception travels on
			// as text and not as an object.
			throw new WorkflowException("新增结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failure closing the statement still lets the
			// connection go back to DBConnection. Errors from closing are dropped and never
			// replace the exception raised in the try block.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 更新结点变量信息，在表Wf_NodeVariable中更新记录，传入的结点变量对象信息需要更新到数据库中
	 * 
	 * @param instance
	 *            待更新的结点变量信息
	 */
	public void updateNodeVariable(NodeVariableVO instance) throws WorkflowException {

		// POID is the row key and is left out of the SET list, so an update can change every other
		// column but never the key. The ROWLOCK hint asks the server to lock rows rather than
		// pages or the whole table.
		String sql = "update Wf_NodeVariable with(ROWLOCK)  set NodeHandle=?,Name=?,Kind=?,Remark=?,Value=? where POID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, instance.getNodeHandle());
			ps.setString(++index, instance.getName());
			ps.setInt(++index, instance.getKind());
			ps.setString(++index, instance.getRemark());
			ps.setString(++index, instance.getValue());
			// POID binds the where placeholder by the fixed number 6 instead of the counter, which
			// stops at 5 after the SET values. Adding or removing a SET column means changing this
			// number too.
			ps.setString(6, instance.getPOID());

			// The affected-row count is ignored, so a POID with no matching row updates nothing
			// and raises no error.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 如果传入的条件Where不为空，则按此条件删除结点变量信息；否则删除所有的结点变量信息
	 * 
	 * @param where
	 *            删除结点变量信息的条件
	 */
	public void deleteNodeVariablesWhere(String where) throws WorkflowException {

		String sql = "delete from Wf_NodeVariable ";
		// The where text is appended after the word where as given, so callers pass a bare
		// condition. For example, "Name = 'a'" gives "delete from Wf_NodeVariable  where Name =
		// 'a'". A null or empty string leaves no condition, and the statement deletes every row in
		// the table.
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}
		Connection conn = null;
		Statement st = null;
		try {
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 根据主键删除结点变量信息
	 * 
	 * @param POID
	 *            结点变量的主键
	 */
	public void deleteNodeVariableByPoid(String POID) throws WorkflowException {

		String sql = "delete from Wf_NodeVariable where POID = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, POID);
			// As with update, a POID that matches no row deletes nothing and no error is raised.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 如果传入的条件Where不为空，则按此条件获取相应的结点变量信息；否则返回所有的结点变量信息
	 * 
	 * @param where
	 *            获取结点变量信息的条件
	 * @return 获取到满足条件的结点变量信息
	 */
	public List findNodeVariables(String where) throws WorkflowException {

		// The NOLOCK hint lets the read run without waiting for locks held by other transactions,
		// so it may return rows that are not yet committed.
		String sql = "select * from Wf_NodeVariable   with(NOLOCK)   ";
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the query, so when no row matches, the method returns an
		// empty list rather than null.
		List retList = new ArrayList();
		try {
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				retList.add(mapNodeVariable(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
		return retList;
	}

	/**
	 * 根据结点变量的主键获取结点变量信息
	 * 
	 * @param POID
	 *            结点变量的主键
	 * @return 获取到的结点变量
	 */
	public NodeVariableVO findNodeVariableByPoid(String POID) throws WorkflowException {

		String sql = "select * from Wf_NodeVariable with(NOLOCK)   where POID = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NodeVariableVO instance = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, POID);
			rs = ps.executeQuery();
			// Only the first row is mapped. If no row has this POID, instance stays null and null
			// is returned.
			if (rs.next()) {
				instance = mapNodeVariable(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
		return instance;
	}
}
