/*
 * Reads and writes rows of the Wf_DesignPolicy table, each mapped to a DesignPolicyVO keyed by
 * Handle. Every public method borrows a connection from DBConnection, runs one statement, and
 * hands the connection back through DBConnection.releaseConnection in a finally block, so no
 * connection or statement is kept between calls. The read methods share mapRow to turn a result
 * row into a value object. Any failure is rethrown as a WorkflowException whose message names the
 * table and carries the full stack trace.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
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

public class DesignPolicyDao {

	/**
	 * Copies the ten columns by name from the current row of rs, so the query must select all of
	 * them. The version columns are read with getInt and IsDeployed with getBoolean, which yield 0
	 * and false when the column is SQL NULL. The cursor is not moved here, so callers must advance
	 * it first.
	 */
	protected DesignPolicyVO mapRow(ResultSet rs) throws SQLException {

		DesignPolicyVO vo = new DesignPolicyVO();

		vo.setHandle(rs.getString("Handle"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
		vo.setOwnerOrgName(rs.getString("OwnerOrgName"));
		vo.setContent(rs.getString("Content"));
		vo.setDeployed(rs.getBoolean("IsDeployed"));
		vo.setRemark(rs.getString("Remark"));

		return vo;
	}

	/**
	 * Writes one new row with all ten columns taken from info, including the Handle supplied by
	 * the caller. A null info or any SQL error, such as a duplicate key, surfaces as
	 * WorkflowException.
	 */
	public void insert(DesignPolicyVO info) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// field is incremented before each set, so the parameters are numbered 1 through 10 in
			// the same order as the column list above. Adding a column means adding its setter at
			// the matching position.
			int field = 0;
			ps.setString(++field, info.getHandle());
			ps.setString(++field, info.getPackageId());
			ps.setString(++field, info.getTemplateId());
			ps.setInt(++field, info.getMainVersion());
			ps.setInt(++field, info.getSubVersion());
			ps.setString(++field, info.getOwnerOrgId());
			ps.setString(++field, info.getOwnerOrgName());
			ps.setString(++field, info.getContent());
			ps.setBoolean(++field, info.isDeployed());
			ps.setString(++field, info.getRemark());
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Close errors are swallowed so they cannot replace a WorkflowException already thrown
			// from the catch block. The statement is closed before the connection is released.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites every column except Handle in the row whose Handle matches info. If no row
	 * matches, executeUpdate changes nothing and no error is raised.
	 */
	public void update(DesignPolicyVO info) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_DesignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,OwnerOrgName=?,Content=?,IsDeployed=?,Remark=? where Handle=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int field = 0;

			ps.setString(++field, info.getPackageId());
			ps.setString(++field, info.getTemplateId());
			ps.setInt(++field, info.getMainVersion());
			ps.setInt(++field, info.getSubVersion());
			ps.setString(++field, info.getOwnerOrgId());
			ps.setString(++field, info.getOwnerOrgName());
			ps.setString(++field, info.getContent());
			ps.setBoolean(++field, info.isDeployed());
			ps.setString(++field, info.getRemark());
			// Handle is bound last because it fills the where placeholder, which is the tenth
			// parameter after the nine set columns.
			ps.setString(++field, info.getHandle());
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Appends where verbatim after " where ", so it must be a complete SQL condition. A null or
	 * empty string leaves no condition and deletes every row in the table.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_DesignPolicy ";

			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();

			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the row keyed by handle through a bound parameter. A handle that matches nothing
	 * deletes nothing.
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_DesignPolicy where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the select the same way as deleteWhere, so a null or empty where returns all rows.
	 * The result is a raw list of DesignPolicyVO, empty rather than null when nothing matches.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		List infoList = new ArrayList();
		try {
			String sql = "select * from Wf_DesignPolicy ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				infoList.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources close in reverse order of opening: the result set, then the statement,
			// then the connection.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return infoList;
	}

	/**
	 * Returns the first matching row mapped by mapRow, or null when no row has that handle.
	 */
	public DesignPolicyVO findByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DesignPolicyVO info = null;
		try {
			String sql = "select * from Wf_DesignPolicy where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			rs = ps.executeQuery();
			if (rs.next()) {
				info = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return info;
	}
}
