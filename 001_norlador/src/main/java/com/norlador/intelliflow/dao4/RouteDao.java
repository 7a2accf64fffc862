/*
 * Reads and writes rows of the Wf_Route table and maps each row to a RouteVO. A row holds a
 * condition, notation and remark, plus the template handle and the from and to node handles it
 * links. Handle is the key for update, deleteByHandle and getByHandle, while delete and list take
 * a free SQL condition. Each public method takes its own connection from DBConnection, runs one
 * statement, and in finally closes what it opened before releasing the connection. IsDefault and
 * IsVisible go through as JDBC booleans both ways, and every failure is rethrown as a
 * WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao4;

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

/**
 * 路由边表(Wf_Route)数据访问层
 */
@SuppressWarnings({ "unchecked" })
public class RouteDao {

	/**
	 * 查询方法中取记录的内部方法
	 */
	protected RouteVO mapRow(ResultSet rs) throws SQLException {
		// Reads the row under the cursor, so callers advance with rs.next() first. getBoolean
		// yields false for SQL NULL, so a missing IsDefault or IsVisible reads as false.
		RouteVO vo = new RouteVO();

		vo.setHandle(rs.getString("Handle"));
		vo.setCondition(rs.getString("Condition"));
		vo.setNotation(rs.getString("Notation"));
		vo.setRemark(rs.getString("Remark"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setFromNodeHandle(rs.getString("FromNodeHandle"));
		vo.setToNodeHandle(rs.getString("ToNodeHandle"));
		vo.setIsDefault(rs.getBoolean("IsDefault"));
		vo.setIsVisible(rs.getBoolean("IsVisible"));

		return vo;
	}

	/**
	 * 新增方法
	 */
	public void insert(RouteVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_Route(Handle,Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			// Nine placeholders are filled in column order, with Handle first and IsVisible ninth.
			// Incrementing the counter before each call keeps the numbers aligned with the column
			// list in the SQL.
			int index = 0;

			index++;
			ps.setString(index, vo.getHandle());

			index++;
			ps.setString(index, vo.getCondition());

			index++;
			ps.setString(index, vo.getNotation());

			index++;
			ps.setString(index, vo.getRemark());

			index++;
			ps.setString(index, vo.getTemplateHandle());

			index++;
			ps.setString(index, vo.getFromNodeHandle());

			index++;
			ps.setString(index, vo.getToNodeHandle());

			index++;
			// The flags are bound with setBoolean, matching the getBoolean reads in mapRow, so the
			// driver decides the column encoding.
			ps.setBoolean(index, vo.isIsDefault());

			index++;
			ps.setBoolean(index, vo.isIsVisible());

			// The handle comes from the caller's value object; nothing here generates it.
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 更新方法(不包括主键字段的更新)
	 */
	public void update(RouteVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			// The eight set columns come first and Handle is the ninth placeholder, in the where
			// clause, so the handle itself is never changed.
			String sql = "update Wf_Route set Condition=?,Notation=?,Remark=?,TemplateHandle=?,FromNodeHandle=?,ToNodeHandle=?,IsDefault=?,IsVisible=? where Handle=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int index = 0;

			index++;
			ps.setString(index, vo.getCondition());

			index++;
			ps.setString(index, vo.getNotation());

			index++;
			ps.setString(index, vo.getRemark());

			index++;
			ps.setString(index, vo.getTemplateHandle());

			index++;
			ps.setString(index, vo.getFromNodeHandle());

			index++;
			ps.setString(index, vo.getToNodeHandle());

			index++;
			ps.setBoolean(index, vo.isIsDefault());

			index++;
			ps.setBoolean(index, vo.isIsVisible());

			// This uses the literal 9 rather than the counter, which has reached 8 at this point.
			// Adding or removing a set column means changing this number as well.
			ps.setString(9, vo.getHandle());

			// A handle that matches no row updates nothing and raises no error, since the returned
			// count is not examined.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 根据条件删除数据方法
	 */
	public void delete(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		try {
			String sql = "delete from Wf_Route ";
			// A null or empty condition leaves out the where clause and deletes all routes.
			// Otherwise the text is appended as-is, e.g. "TemplateHandle = 'T1'" removes every
			// route of that template.
			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
			conn = DBConnection.getConnection();
			s = conn.createStatement();
			s.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 根据主键删除一条记录的方法
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_Route where Handle = ? ";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			// Deletes the rows whose Handle equals the argument; finding no match is not an error.
			ps.setString(1, handle);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 根据条件查询数据方法，如果检索条件为null，则查询所有数据
	 */
	public List list(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;
		// The list is returned empty, not null, when the condition matches nothing.
		List list = new ArrayList();

		try {
			String sql = "select * from Wf_Route ";
			// A null or empty condition lists every route in the table.
			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
			conn = DBConnection.getConnection();
			s = conn.createStatement();
			rs = s.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}

		} catch (Exception e) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening, each in its own try. One failed
			// close therefore neither stops the rest nor hides the WorkflowException being thrown.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (Exception ex) {
			}

			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}

		return list;
	}

	/**
	 * 根据主键查询一条记录，不存在时返回null
	 */
	public RouteVO getByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RouteVO vo = null;

		try {

			String sql = "select * from Wf_Route where Handle = ? ";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, handle);

			rs = ps.executeQuery();

			// Only the first matching row is mapped; when none matches, vo stays null and null is
			// returned.
			if (rs.next()) {
				vo = mapRow(rs);
			}

		} catch (Exception e) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception ex) {
			}
		}

		return vo;
	}

}
