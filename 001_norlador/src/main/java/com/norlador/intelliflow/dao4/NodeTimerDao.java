/*
 * Stores and reads node timer rows in the Wf_NodeTimer table, where each row pairs a NodeHandle
 * with a TimerDefinition string. Each public method gets a connection from DBConnection, runs a
 * single statement, and in finally closes what it opened and returns the connection through
 * releaseConnection, ignoring errors raised while closing. Any exception in the main work,
 * including failing to get a connection, is rethrown as WorkflowException with the cause's stack
 * trace text appended to the message. Query methods turn rows into NodeTimerVO objects through
 * mapRow. The class has no fields, so calls share no state and can come in any order.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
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

public class NodeTimerDao {

	/**
	 * Reads only the two named columns at the current cursor position, so callers must call next()
	 * first. Any other columns in the row are ignored.
	 */
	protected NodeTimerVO mapRow(ResultSet rs) throws SQLException {
		NodeTimerVO vo = new NodeTimerVO();
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setTimerDefinition(rs.getString("TimerDefinition"));
		return vo;
	}

	public void insert(NodeTimerVO nodeTimerVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,?)";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			// The first ++i gives 1 and the second gives 2, which matches the order of the two
			// placeholders in the insert.
			int i = 0;
			ps.setString(++i, nodeTimerVO.getNodeHandle());
			ps.setString(++i, nodeTimerVO.getTimerDefinition());
			// The boolean returned by execute is discarded, so the caller learns of a failure only
			// through the thrown WorkflowException.
			ps.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close has its own try, so an error while closing the statement still lets the
			// connection be released.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	public void update(NodeTimerVO nodeTimerVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_NodeTimer set TimerDefinition=? where NodeHandle=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int i = 0;
			ps.setString(++i, nodeTimerVO.getTimerDefinition());
			// The first ++i gives 1, so TimerDefinition fills the SET placeholder and NodeHandle
			// fills index 2, the WHERE placeholder.
			ps.setString(2, nodeTimerVO.getNodeHandle());
			// The affected row count is ignored, so an unknown NodeHandle changes nothing and
			// raises no error.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	// whereClause is appended to the statement verbatim as SQL
	public void deleteByCondition(String whereClause) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_NodeTimer ";
			// A null or empty clause adds no WHERE, and then every row in the table is deleted.
			if (whereClause != null && whereClause.length() > 0) {
				sql += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	public void deleteByNodeHandle(String nodehandle) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_NodeTimer where NodeHandle = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, nodehandle);
			// Deletes every row with this handle. If no row matches, nothing is deleted and no
			// error is raised.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	// whereClause is appended to the statement verbatim as SQL
	public List findList(String whereClause) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the query runs, so a query with no matches returns an empty
		// list, not null. Its elements are NodeTimerVO objects.
		List resultList = new ArrayList();
		try {
			String sql = "select * from Wf_NodeTimer ";
			// With no clause the query returns the whole table.
			if (whereClause != null && whereClause.length() > 0) {
				sql += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				resultList.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Resources are closed in the reverse order of opening: result set, then statement,
			// then connection.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
		return resultList;
	}

	public NodeTimerVO findByNodeHandle(String nodehandle)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when no row matches, so callers receive null rather than an exception.
		NodeTimerVO vo = null;
		try {
			String sql = "select * from Wf_NodeTimer where NodeHandle = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, nodehandle);
			rs = ps.executeQuery();
			// The break stops after the first row. If several rows share a handle, the one
			// returned depends on the order the database gives.
			while (rs.next()) {
				vo = this.mapRow(rs);
				break;
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ignored) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ignored) {
			}
		}
		return vo;
	}

}
