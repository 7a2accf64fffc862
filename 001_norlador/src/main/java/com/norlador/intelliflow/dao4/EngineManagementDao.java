/*
 * Reads and writes rows of the Wf_EngineManagement table, turning each row into an
 * EngineManagementVO through mapRow and turning value objects back into statement parameters.
 * Every public method takes its own connection from DBConnection and runs one statement. In
 * finally it closes what it opened and hands the connection back with
 * DBConnection.releaseConnection. The IsHTTPS and IsMainEngine flags are integers in the table and
 * booleans in the value object, with 1 meaning true. Any failure is rethrown as a
 * WorkflowException whose message carries the full stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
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
 * 引擎管理表数据访问层
 */
@SuppressWarnings({ "unchecked" })
public class EngineManagementDao {

	/**
	 * 查询方法中取记录的内部方法
	 */
	protected EngineManagementVO mapRow(ResultSet rs) throws SQLException {
		// Copies the row at the cursor's current position, so callers must call rs.next() first.
		// Both flags are true only when the column holds exactly 1, so 0, 2 or SQL NULL (which
		// getInt reads as 0) all give false. A NULL HttpPort likewise becomes port 0.
		EngineManagementVO vo = new EngineManagementVO();

		vo.setId(rs.getString("Id"));
		vo.setName(rs.getString("Name"));
		vo.setIsHTTPS(rs.getInt("IsHTTPS") == 1);
		vo.setNetAddress(rs.getString("NetAddress"));
		vo.setHttpPort(rs.getInt("HttpPort"));
		vo.setIsMainEngine(rs.getInt("IsMainEngine") == 1);
		vo.setRemark(rs.getString("Remark"));

		return vo;
	}

	/**
	 * 新增方法
	 */
	public void insert(EngineManagementVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_EngineManagement(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			// The counter is incremented before each set call so parameter numbers follow the
			// column order in the SQL: Id is 1, IsHTTPS is 3 and Remark is 7. A new column has to
			// be added both to the SQL and here, in the same position.
			int index = 0;

			index++;
			ps.setString(index, vo.getId());

			index++;
			ps.setString(index, vo.getName());

			index++;
			// Booleans are written as 1 or 0, the same encoding mapRow reads back.
			ps.setInt(index, vo.isIsHTTPS() ? 1 : 0);

			index++;
			ps.setString(index, vo.getNetAddress());

			index++;
			ps.setInt(index, vo.getHttpPort());

			index++;
			ps.setInt(index, vo.isIsMainEngine() ? 1 : 0);

			index++;
			ps.setString(index, vo.getRemark());

			ps.execute();
		} catch (Exception e) {
			// Any exception is wrapped, including one from getConnection, and the finally block
			// still closes whatever was opened.
			throw new WorkflowException("新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Close failures are swallowed so they cannot replace the WorkflowException thrown
			// above, and the connection release below still runs.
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
	public void update(EngineManagementVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			// Id is the last placeholder (7) and is only matched, never changed. If no row has
			// that Id, executeUpdate affects nothing and no error is raised, because the row count
			// is not checked.
			String sql = "update Wf_EngineManagement set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=? where Id=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int index = 0;

			index++;
			ps.setString(index, vo.getName());

			index++;
			ps.setInt(index, vo.isIsHTTPS() ? 1 : 0);

			index++;
			ps.setString(index, vo.getNetAddress());

			index++;
			ps.setInt(index, vo.getHttpPort());

			index++;
			ps.setInt(index, vo.isIsMainEngine() ? 1 : 0);

			index++;
			ps.setString(index, vo.getRemark());

			index++;
			ps.setString(index, vo.getId());

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			String sql = "delete from Wf_EngineManagement ";
			// A null or empty condition leaves out the where clause, so every row of the table is
			// deleted. Otherwise the text is appended as-is after " where ", so it must already be
			// a valid SQL condition for this table, e.g. "Name = 'a'".
			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
			conn = DBConnection.getConnection();
			s = conn.createStatement();
			s.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
	public void deleteById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_EngineManagement where Id = ? ";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, id);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
		// The list is created before the query so that a condition matching no rows returns an
		// empty list rather than null.
		List list = new ArrayList();

		try {
			String sql = "select * from Wf_EngineManagement ";
			// Same rule as delete: a null or empty condition selects every row.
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
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are released in reverse order of opening: result set, then statement, then
			// connection.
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
	public EngineManagementVO getById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		EngineManagementVO vo = null;

		try {

			String sql = "select * from Wf_EngineManagement where Id = ? ";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, id);

			rs = ps.executeQuery();

			// Only the first row is mapped, so any further rows sharing the Id are ignored; when
			// there is no row, vo stays null.
			if (rs.next()) {
				vo = mapRow(rs);
			}

		} catch (Exception e) {
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
