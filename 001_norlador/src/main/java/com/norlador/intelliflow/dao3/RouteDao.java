/*
 * Reads and writes rows of the Wf_Route table, and each row is mapped to a RouteVO whose fields
 * follow the column names. Every public method opens its own connection from DBConnection and runs
 * one statement. In finally it closes the result set and statement, then returns the connection
 * through DBConnection.releaseConnection, so no state is shared and no call order is needed.
 * Lookups and deletes by Handle bind the value as a parameter, while deleteAll and queryList
 * splice a caller-written WHERE fragment into the SQL. Any failure surfaces as a WorkflowException
 * whose message carries the full stack trace.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.RouteVO;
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

public class RouteDao {

	/**
	 * Copies the row at the cursor's current position into a new RouteVO, so the caller must
	 * already have moved the cursor with next(). A SQL NULL in IsDefault or IsVisible comes back
	 * from getBoolean as false, while NULL text columns stay null.
	 */
	protected RouteVO mapRow(ResultSet rs) throws SQLException {
		RouteVO po = new RouteVO();
		po.setHandle(rs.getString("Handle"));
		po.setCondition(rs.getString("_Condition"));
		po.setNotation(rs.getString("Notation"));
		po.setRemark(rs.getString("Remark"));
		po.setTemplateHandle(rs.getString("TemplateHandle"));
		po.setFromNodeHandle(rs.getString("FromNodeHandle"));
		po.setToNodeHandle(rs.getString("ToNodeHandle"));
		po.setIsDefault(rs.getBoolean("IsDefault"));
		po.setIsVisible(rs.getBoolean("IsVisible"));
		return po;
	}
	
	public void insert(RouteVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			// The column order here fixes the parameter positions below: index starts at 0 and is
			// pre-incremented, so the first bind goes to position 1 and IsVisible to 9.
			String sql = "insert into Wf_Route(Handle,_Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			
			ps.setString(++index, po.getHandle());
			ps.setString(++index, po.getCondition());
			ps.setString(++index, po.getNotation());
			ps.setString(++index, po.getRemark());
			ps.setString(++index, po.getTemplateHandle());
			ps.setString(++index, po.getFromNodeHandle());
			ps.setString(++index, po.getToNodeHandle());
			ps.setBoolean(++index, po.isIsDefault());
			ps.setBoolean(++index, po.isIsVisible());
			
			ps.execute();
		} catch (Exception ex) {
			// Every Exception is caught, not just SQLException, so a null po (a
			// NullPointerException from getHandle) also reaches the caller as a WorkflowException.
			throw new WorkflowException("新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each resource is closed in its own try so that a failing ps.close() still lets the
			// connection be released. Close errors are swallowed so they never replace an
			// exception already being thrown.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	public void update(RouteVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			// Handle appears only in WHERE, so this method never changes a route's Handle. A
			// Handle that matches no row updates nothing and raises no error.
			String sql = "update Wf_Route set _Condition=?,Notation=?,Remark=?,TemplateHandle=?,FromNodeHandle=?,ToNodeHandle=?,IsDefault=?,IsVisible=? where Handle=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			
			ps.setString(++index, po.getCondition());
			ps.setString(++index, po.getNotation());
			ps.setString(++index, po.getRemark());
			ps.setString(++index, po.getTemplateHandle());
			ps.setString(++index, po.getFromNodeHandle());
			ps.setString(++index, po.getToNodeHandle());
			ps.setBoolean(++index, po.isIsDefault());
			ps.setBoolean(++index, po.isIsVisible());
			
			// The literal 9 is the slot right after the eight SET parameters that index reached,
			// so adding a SET column means changing this number too.
			ps.setString(9, po.getHandle());
			
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
			} catch (Exception ex1) {
			}
		}
	}

	public void deleteAll(String conditions) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from " + "Wf_Route ";
			// A null or empty conditions string leaves out the WHERE clause and deletes every
			// route. Otherwise the fragment is appended unchanged, so "FromNodeHandle='n1'" gives
			// "delete from Wf_Route  where FromNodeHandle='n1'".
			if (conditions != null && conditions.length() > 0) {
				sql += " where " + conditions;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 根据handle删除路由边信息
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from " + "Wf_Route where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
			} catch (Exception ex1) {
			}
		}
	}

	public List queryList(String conditions) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The list exists before the query runs, so a query with no matches returns an empty list
		// rather than null.
		List polist = new ArrayList();
		try {
			String sql = "select * from " + "Wf_Route ";
			if (conditions != null && conditions.length() > 0) {
				sql += " where " + conditions;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				RouteVO po = mapRow(rs);
				polist.add(po);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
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
			} catch (Exception ex1) {
			}
		}
		return polist;
	}

	public RouteVO findByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RouteVO po = null;
		try {
			String sql = "select * from " + "Wf_Route where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			rs = ps.executeQuery();
			// The break makes this loop act as a single if. With no match po stays null and null
			// is returned; with no ORDER BY, database row order decides which duplicate would win.
			while (rs.next()) {
				po = mapRow(rs);
				break; // 唯一结果
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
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
			} catch (Exception ex1) {
			}
		}
		return po;
	}
}
