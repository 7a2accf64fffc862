/*
 * Maintains the Wf_SubFlowCall table, where each row, keyed by NodeHandle, holds a node's sub-flow
 * call type and mode, remote server id, called template, and call and return mapping texts. The
 * methods do not depend on each other. Each takes a connection from DBConnection and runs one
 * statement, then closes the statement and result set and releases the connection in finally, even
 * when the statement fails. The finders and query pass rows through mapRow, and every failure is
 * wrapped in a WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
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

public class SubFlowCallDao {
	/**
	 * Builds a SubFlowCallVO from the current row without advancing the cursor. The two integer
	 * columns come back as 0 when NULL, so a stored NULL and a stored 0 look the same to callers.
	 */
	protected SubFlowCallVO mapRow(ResultSet rs) throws SQLException {
		SubFlowCallVO value = new SubFlowCallVO();
		value.setNodeHandle(rs.getString("NodeHandle"));
		value.setSubFlowCallType(rs.getInt("SubFlowCallType"));
		value.setSubFlowCallMode(rs.getInt("SubFlowCallMode"));
		value.setRemoteServerId(rs.getString("RemoteServerId"));
		value.setCalledTemplate(rs.getString("CalledTemplate"));
		value.setCallMappings(rs.getString("CallMappings"));
		value.setReturnMappings(rs.getString("ReturnMappings"));

		return value;
	}

	public void insert(SubFlowCallVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String querysql = "insert into Wf_SubFlowCall(NodeHandle,SubFlowCallType,SubFlowCallMode,RemoteServerId,CalledTemplate,CallMappings,ReturnMappings) values(?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			// Parameters are numbered by pre-increment, 1 to 7, matching the column order in the
			// insert text.
			int i = 0;
			ps.setString(++i, vo.getNodeHandle());
			ps.setInt(++i, vo.getSubFlowCallType());
			ps.setInt(++i, vo.getSubFlowCallMode());
			ps.setString(++i, vo.getRemoteServerId());
			ps.setString(++i, vo.getCalledTemplate());
			ps.setString(++i, vo.getCallMappings());
			ps.setString(++i, vo.getReturnMappings());

			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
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
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites the six non-key columns of the row whose NodeHandle equals the VO's. The
	 * affected-row count is not checked, so when no such row exists the call completes without
	 * changing anything.
	 */
	public void update(SubFlowCallVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String querysql = "update Wf_SubFlowCall set SubFlowCallType=?,SubFlowCallMode=?,RemoteServerId=?,CalledTemplate=?,CallMappings=?,ReturnMappings=? where NodeHandle=?";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			ps.setInt(1, vo.getSubFlowCallType());
			ps.setInt(2, vo.getSubFlowCallMode());
			ps.setString(3, vo.getRemoteServerId());
			ps.setString(4, vo.getCalledTemplate());
			ps.setString(5, vo.getCallMappings());
			ps.setString(6, vo.getReturnMappings());
			// NodeHandle binds last because its placeholder sits in the where clause, after the
			// six placeholders of the set list.
			ps.setString(7, vo.getNodeHandle());
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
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
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The condition string is appended verbatim after " where ", so it must be a complete SQL
	 * predicate. A null or empty string removes every row of the table.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		try {
			String querysql = "delete from Wf_SubFlowCall ";
			if (where != null && where.length() > 0) {
				querysql += " where " + where;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate(querysql);
		} catch (Exception e) {
			throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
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
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the rows for one node through a bound parameter. No error is raised when nothing
	 * matches.
	 */
	public void deleteByNodeHandle(String NodeHandle) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String querysql = "delete from Wf_SubFlowCall where NodeHandle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			ps.setString(1, NodeHandle);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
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
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a raw List holding one SubFlowCallVO per matching row, in the order the database
	 * returns them. A null or empty condition selects the whole table.
	 */
	public List query(String where) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the try, so a query that finds no rows returns an empty list
		// rather than null.
		List list = new ArrayList();
		try {
			String querysql = "select * from Wf_SubFlowCall ";
			if (where != null && where.length() > 0) {
				querysql += " where " + where;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(querysql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Result set, statement and connection are closed in that order, each in its own try,
			// so a failure closing one does not keep the others open.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Returns the row for the given NodeHandle mapped through mapRow, or null when the node has
	 * none. Only the first row read is used.
	 */
	public SubFlowCallVO findByNodeHandle(String NodeHandle)
			throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		SubFlowCallVO vo = null;

		try {
			String querysql = "select * from Wf_SubFlowCall where NodeHandle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			ps.setString(1, NodeHandle);
			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}
}
