/*
 * Stores routing edges between nodes in the Wf_Route table, converting rows to and from RouteVO
 * with nine columns keyed by Handle. readRoute is the one row-to-object mapping, shared by both
 * query methods. The insert and update bind VO fields in the same order as their SQL column lists.
 * Every method takes a connection from DBConnection, runs one statement, and in finally closes the
 * result set and statement and releases the connection, even on error. Failures are rethrown as
 * WorkflowException with the stack trace text appended.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 路由边数据库对象
 */
public class RouteDao {

	/**
	 * Expects the cursor on a row. IsDefault and IsVisible come back false when SQL NULL, since
	 * getBoolean returns false for NULL. Being protected, a subclass can override the mapping both
	 * queries use.
	 */
	protected RouteVO readRoute(ResultSet rs) throws java.sql.SQLException {
		RouteVO o = new RouteVO();

		o.setHandle(rs.getString("Handle"));
		o.setCondition(rs.getString("Condition"));
		o.setNotation(rs.getString("Notation"));
		o.setRemark(rs.getString("Remark"));
		o.setTemplateHandle(rs.getString("TemplateHandle"));
		o.setFromNodeHandle(rs.getString("FromNodeHandle"));
		o.setToNodeHandle(rs.getString("ToNodeHandle"));
		o.setIsDefault(rs.getBoolean("IsDefault"));
		o.setIsVisible(rs.getBoolean("IsVisible"));
		return o;
	}

	/**
	 * 新增路由边信息对象.
	 * 
	 * @param route
	 *            对象
	 */
	public void addRoute(RouteVO route) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Nine placeholders in column order; the ++i bindings below fill indexes 1 through 9
			// to match.
			String insertSQL = "insert into Wf_Route(Handle,Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(insertSQL);
			int i = 0;

			ps.setString(++i, route.getHandle());
			ps.setString(++i, route.getCondition());
			ps.setString(++i, route.getNotation());
			ps.setString(++i, route.getRemark());
			ps.setString(++i, route.getTemplateHandle());
			ps.setString(++i, route.getFromNodeHandle());
			ps.setString(++i, route.getToNodeHandle());
			ps.setBoolean(++i, route.isIsDefault());
			ps.setBoolean(++i, route.isIsVisible());

			ps.execute();
		} catch (Exception pe) {
			throw new WorkflowException(
					"新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 更新路由边信息对象.
	 * 
	 * @param route
	 *            route对象
	 */
	public void updateRoute(RouteVO route) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Handle appears only in the WHERE clause, never in SET, so an update cannot change an
			// edge's key.
			String updateSQL = "update Wf_Route  with(ROWLOCK) set Condition=?,Notation=?,Remark=?,TemplateHandle=?,FromNodeHandle=?,ToNodeHandle=?,IsDefault=?,IsVisible=? where Handle=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(updateSQL);
			int i = 0;
			ps.setString(++i, route.getCondition());
			ps.setString(++i, route.getNotation());
			ps.setString(++i, route.getRemark());
			ps.setString(++i, route.getTemplateHandle());
			ps.setString(++i, route.getFromNodeHandle());
			ps.setString(++i, route.getToNodeHandle());
			ps.setBoolean(++i, route.isIsDefault());
			ps.setBoolean(++i, route.isIsVisible());
			// Index 9 is written as a literal instead of ++i. It equals what ++i would give after
			// the eight SET bindings, so adding a SET column means changing this number as well.
			ps.setString(9, route.getHandle());
			// No row with this Handle is not an error; the update count is ignored.
			ps.executeUpdate();
		} catch (Exception pe) {
			throw new WorkflowException(
					"更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 批量删除路由边信息对象.
	 * 
	 * @param whereClause
	 *            WHERE子句
	 */
	public void deleteRoutesWhere(String whereClause) throws WorkflowException {
		Connection con = null;
		Statement statement = null;
		try {
			String deleteSQL = "delete from Wf_Route ";
			// A null or empty clause adds no WHERE, so every edge in the table is deleted.
			// Example: "TemplateHandle='t1'" is appended after " where ".
			if (whereClause != null && whereClause.length() > 0) {
				deleteSQL += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			statement = con.createStatement();

			statement.executeUpdate(deleteSQL);
		} catch (Exception pe) {
			throw new WorkflowException(
					"删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (statement != null)
					statement.close();
				statement = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除路由边信息对象.
	 * 
	 * @param handle
	 *            handle
	 */
	public void deleteRoute(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String deleteSQL = "delete from Wf_Route where Handle = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(deleteSQL);
			ps.setString(1, handle);

			// Deleting an unknown Handle affects zero rows and returns normally.
			ps.executeUpdate();
		} catch (Exception pe) {
			throw new WorkflowException(
					"删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 查询路由边信息对象.
	 * 
	 * @param whereClause
	 *            WHERE子句
	 * @return List List<RouteVO>
	 */
	public List queryRoutes(String whereClause) throws WorkflowException {
		// Created before the try, so no matches yields an empty list rather than null.
		List ret = new ArrayList();
		Connection con = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			// NOLOCK reads without shared locks, so edges written by uncommitted transactions can
			// appear in the result.
			String querySQL = "select * from Wf_Route with(NOLOCK)   ";
			if (whereClause != null && whereClause.length() > 0) {
				querySQL += " where " + whereClause;
			}
			con = DBConnection.getConnection();
			statement = con.createStatement();
			rs = statement.executeQuery(querySQL);

			while (rs.next()) {
				ret.add(readRoute(rs));
			}
		} catch (Exception pe) {
			throw new WorkflowException(
					"查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (statement != null)
					statement.close();
				statement = null;
			} catch (Exception ex1) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Looks up one edge by Handle and returns null when none matches. If several rows share the
	 * key, only the first is mapped.
	 */
	public RouteVO queryRoute(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RouteVO route = null;

		try {
			String querySQL = "select * from Wf_Route with(NOLOCK)   where Handle = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(querySQL);
			ps.setString(1, handle);
			rs = ps.executeQuery();
			if (rs.next()) {
				route = readRoute(rs);
			}
		} catch (Exception pe) {
			throw new WorkflowException(
					"查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(pe));
		} finally {
			// Closes in reverse order of opening, result set then statement, then releases the
			// connection; each step is guarded so one failure does not skip the rest.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex1) {
			}
			try {
				if (con != null)
					DBConnection.releaseConnection(con);
				con = null;
			} catch (Exception e) {
			}
		}
		return route;
	}
}
