/*
 * Reads and writes rows of the Wf_DesignTemplate table, one DesignTemplateVO per row, with the
 * Handle column as the key. Each public method gets its own connection from DBConnection and runs
 * one statement. It then closes the statement and hands the connection back through
 * DBConnection.releaseConnection in a finally block, so no connection or statement is kept between
 * calls. Both query methods build their objects through mapDesignTemplate. Any failure, SQL or
 * runtime, is rethrown as a WorkflowException whose message carries the full stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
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
 * 数据库表Wf_DesignTemplate的数据库访问对象<br>
 */
public class DesignTemplateDao {
	
	/**
	 * 用于用ResultSet的数据填充到VO中的一般方法
	 */
	protected DesignTemplateVO mapDesignTemplate(ResultSet rs) throws SQLException {
		// Columns are read by name, so the order of columns in a select * result does not matter,
		// but a missing column makes the getter throw SQLException. Under JDBC a SQL NULL in
		// MainVersion or SubVersion reads as 0, and in IsDeployed as false, never as null.
		DesignTemplateVO vo = new DesignTemplateVO();
		vo.setHandle(rs.getString("Handle"));
		vo.setPackageHandle(rs.getString("PackageHandle"));
		vo.setId(rs.getString("Id"));
		vo.setName(rs.getString("Name"));
		vo.setSchemaVersion(rs.getString("SchemaVersion"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setRemark(rs.getString("Remark"));
		vo.setContent(rs.getString("Content"));
		vo.setIsDeployed(rs.getBoolean("IsDeployed"));
		return vo;
	}
	
	/**
	 * 新增设计模板信息
	 */
	public void insertDesignTemplate(DesignTemplateVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// The column list must stay in the same order as the ten bind calls below, because
			// parameters are bound by position.
			String sql = "insert into Wf_DesignTemplate(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is incremented before each use, so the first bind goes to index 1 and the last to
			// index 10.
			int i=0;
			
			pstmt.setString(++i, vo.getHandle());
			pstmt.setString(++i, vo.getPackageHandle());
			pstmt.setString(++i, vo.getId());
			pstmt.setString(++i, vo.getName());
			pstmt.setString(++i, vo.getSchemaVersion());
			pstmt.setInt(++i, vo.getMainVersion());
			pstmt.setInt(++i, vo.getSubVersion());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getContent());
			pstmt.setBoolean(++i, vo.isIsDeployed());
			
			// The boolean returned by execute is ignored; a row the database rejects shows up as
			// an SQLException and is wrapped below.
			pstmt.execute();
		} catch (Exception e) {
			// Exception is caught, not only SQLException, so a NullPointerException from a null vo
			// is also reported as a WorkflowException.
			throw new WorkflowException("新增设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each cleanup step has its own try, so a failure closing the statement still lets the
			// connection be released. Errors here are discarded, so they never replace the
			// exception thrown from the try block.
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
	 * 更新设计模板信息
	 */
	public void updateDesignTemplate(DesignTemplateVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Every column except Handle is overwritten, so callers must pass a fully filled vo;
			// fields left unset are written as null or 0.
			String sql = "update Wf_DesignTemplate set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Remark=?,Content=?,IsDeployed=? where Handle=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i=0;
			
			pstmt.setString(++i, vo.getPackageHandle());
			pstmt.setString(++i, vo.getId());
			pstmt.setString(++i, vo.getName());
			pstmt.setString(++i, vo.getSchemaVersion());
			pstmt.setInt(++i, vo.getMainVersion());
			pstmt.setInt(++i, vo.getSubVersion());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getContent());
			pstmt.setBoolean(++i, vo.isIsDeployed());
			
			// The index is the fixed number 10, not ++i. It matches only while nine columns are
			// bound above, so adding a column means changing this number too.
			pstmt.setString(10, vo.getHandle());
			
			// The row count is ignored, so a Handle that matches no row changes nothing and raises
			// no error.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据where条件删除设计模板信息
	 */
	public void deleteDesignTemplatesWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_DesignTemplate ";
			// where is appended unchanged as SQL text. With where = "PackageHandle='p1'" the
			// statement becomes "delete from Wf_DesignTemplate  where PackageHandle='p1'". If
			// where is null or empty, no condition is added and every row in the table is deleted.
			if (where != null && where.length() > 0) {
				sql += " where "+where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据handle删除设计模板信息
	 */
	public void deleteDesignTemplateByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_DesignTemplate where Handle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// Deleting a handle that has no matching row is not an error.
			pstmt.setString(1, handle);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据where条件查询设计模板信息
	 */
	public List queryDesignTemplates(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the try, so a query that matches nothing returns an empty
		// list, never null.
		List result = new ArrayList();
		try {
			String sql = "select * from Wf_DesignTemplate ";
			// The same rule as the delete applies: null or empty where returns every row in the
			// table.
			if (where != null && where.length() > 0) {
				sql += " where "+where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result.add(mapDesignTemplate(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// The result set is closed first, then its statement, then the connection is
				// released.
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
	 * 根据handle查询DesignTemplate数据
	 */
	public DesignTemplateVO queryDesignTemplateByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// This stays null when no row has the handle, so callers get null rather than an
		// exception.
		DesignTemplateVO result = null;
		try {
			String sql = "select * from Wf_DesignTemplate where Handle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, handle);
			rs = pstmt.executeQuery();
			// Only the first row is mapped; if several rows share the handle, the rest are
			// ignored.
			if (rs.next()) {
				result = mapDesignTemplate(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
