/*
 * Stores template variables in Wf_TemplateVariable, one row per POID, with TemplateHandle, Name,
 * integer Kind, boolean BizKey, Value, Remark and BizName. mapRow turns a row into a
 * TemplateVariableVO and is shared by findVariables and findByPoid. insertVariable and
 * updateVariable bind the same eight fields through prepared statements, while deleteWhere and
 * findVariables take a raw where-clause fragment. Every method gets its own connection from
 * DBConnection and returns it in finally, and all failures are reported as WorkflowException.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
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

public class TemplateVariableDao {
	/**
	 * Reads the eight columns by name from the current row. getInt and getBoolean return 0 and
	 * false when Kind or BizKey is SQL NULL, so a missing value looks the same as a stored zero or
	 * false.
	 */
	protected TemplateVariableVO mapRow(ResultSet rs) throws SQLException {
		TemplateVariableVO vo = new TemplateVariableVO();
		vo.setPOID(rs.getString("POID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setBizKey(rs.getBoolean("BizKey"));
		vo.setValue(rs.getString("Value"));
		vo.setRemark(rs.getString("Remark"));
		vo.setBizName(rs.getString("BizName"));
		return vo;
	}

	/**
	 * 新增模板变量信息
	 */
	public void insertVariable(TemplateVariableVO oTemplateVariable) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		// The index is pre-incremented before each bind, so the eight setters fill placeholders 1
		// to 8. Their order must match the column list in the insert statement, starting with
		// POID.
		int index = 0;
		try {
			String sql = "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(++index, oTemplateVariable.getPOID());
			stmt.setString(++index, oTemplateVariable.getTemplateHandle());
			stmt.setString(++index, oTemplateVariable.getName());
			// Kind and BizKey are bound with typed setters, as an int and a boolean; the other six
			// fields are bound as strings.
			stmt.setInt(++index, oTemplateVariable.getKind());
			stmt.setBoolean(++index, oTemplateVariable.isBizKey());
			stmt.setString(++index, oTemplateVariable.getValue());
			stmt.setString(++index, oTemplateVariable.getRemark());
			stmt.setString(++index, oTemplateVariable.getBizName());
			stmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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
	 * 更新模板变量信息
	 */
	public void updateVariable(TemplateVariableVO oTemplateVariableVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		int index = 0;
		try {
			// POID appears only in the where clause and is bound last, as placeholder 8. The other
			// seven columns are all overwritten, so any field left null on the VO becomes NULL in
			// the row.
			String sql = "update Wf_TemplateVariable set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Value=?,Remark=?,BizName=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(++index, oTemplateVariableVO.getTemplateHandle());
			stmt.setString(++index, oTemplateVariableVO.getName());
			stmt.setInt(++index, oTemplateVariableVO.getKind());
			stmt.setBoolean(++index, oTemplateVariableVO.isBizKey());
			stmt.setString(++index, oTemplateVariableVO.getValue());
			stmt.setString(++index, oTemplateVariableVO.getRemark());
			stmt.setString(++index, oTemplateVariableVO.getBizName());
			stmt.setString(++index, oTemplateVariableVO.getPOID());
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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
	 * 删除模板变量信息
	 */
	public void deleteWhere(String sWhere) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {

			String sql = "delete from Wf_TemplateVariable ";
			// sWhere is appended verbatim after " where ", for example TemplateHandle='t1'. A null
			// or empty sWhere deletes every template variable.
			if (sWhere != null && sWhere.length() > 0) {
				sql += " where " + sWhere;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

			// Each close is in its own try, so a failure closing the statement still lets the
			// connection be released.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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
	 * 根据模板变量信息主键删除模板变量信息
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {

			String sql = "delete from Wf_TemplateVariable where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// The key is bound as a parameter. A null poid compares as POID = NULL, which matches
			// no row under SQL rules, so nothing is deleted.
			stmt.setString(1, poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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
	 * 查询模板变量信息集合
	 */
	public List findVariables(String sWhere) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Created before the query runs, so no matching rows, or an empty table, yields an empty
		// raw List of TemplateVariableVO rather than null.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_TemplateVariable ";
			// The same rule as deleteWhere applies: a null or empty sWhere returns every row in
			// the table.
			if (sWhere != null && sWhere.length() > 0) {
				sql += " where " + sWhere;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// Each row is mapped as soon as the cursor advances, because the result set is
				// closed in finally and cannot be read afterwards.
				list.add(this.mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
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
				if (stmt != null) {
					stmt.close();
					stmt = null;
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
		return list;
	}

	/**
	 * 根据模板变量信息主键查询模板变量信息
	 */
	public TemplateVariableVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TemplateVariableVO oTemplateVariableVO = null;
		try {
			String sql = "select * from Wf_TemplateVariable where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();
			// Only the first row is read. A poid with no matching row leaves the variable null,
			// and null is returned.
			if (rs.next()) {
				oTemplateVariableVO = this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closes the result set, then the statement, then releases the connection, each
			// guarded on its own so one failure does not block the rest.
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return oTemplateVariableVO;
	}
}
