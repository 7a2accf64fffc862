/*
 * Maps rows of the Wf_Template table to TemplateVO objects and back over plain JDBC. Each public
 * method borrows a connection from DBConnection and runs one statement. In finally it closes the
 * result set and statement, then hands the connection back through releaseConnection, ignoring any
 * errors from that cleanup. Writes bind the scalar columns by position, then fill the two CLOB
 * columns, OvertimePolicies and CancelActions, through ClobHelper keyed on Handle, so the row must
 * exist before those calls. Reads share mapRow to turn each row into a TemplateVO, and any failure
 * surfaces as a WorkflowException whose message carries the full stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 模版持久接口类(Wf_Template)
 */
public class TemplateDao {

	/**
	 * Builds one TemplateVO from the row rs currently points at, so the caller must already have
	 * moved the cursor with next(). JDBC returns 0 from getInt and false from getBoolean for SQL
	 * NULL, so MainVersion, SubVersion and Enabled never come back as null.
	 */
	protected TemplateVO mapRow(ResultSet rs) throws SQLException {
		TemplateVO bean = new TemplateVO();

		bean.setHandle(rs.getString("Handle"));
		bean.setPackageHandle(rs.getString("PackageHandle"));
		bean.setPackageId(rs.getString("PackageId"));
		bean.setId(rs.getString("Id"));
		bean.setName(rs.getString("Name"));
		bean.setRemark(rs.getString("Remark"));
		bean.setSchemaVersion(rs.getString("SchemaVersion"));
		bean.setMainVersion(rs.getInt("MainVersion"));
		bean.setSubVersion(rs.getInt("SubVersion"));
		bean.setDuration(rs.getString("Duration"));
		String tmp = null;
		// A CLOB read failure is rewrapped as SQLException with the original as its cause, so
		// mapRow throws only one checked exception type.
		try {
			tmp = ClobHelper.readClobColumn(rs, "OvertimePolicies");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		bean.setOvertimePolicies(tmp);
		tmp = null;
		try {
			tmp = ClobHelper.readClobColumn(rs, "CancelActions");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		bean.setCancelActions(tmp);
		bean.setCreatorId(rs.getString("CreatorId"));
		bean.setCreatorName(rs.getString("CreatorName"));
		Date d = null;
		// A NULL timestamp stays null in the bean. Otherwise its millisecond value is copied into
		// a java.util.Date, so precision finer than a millisecond is dropped. The same pattern
		// repeats for every date column below.
		if (rs.getTimestamp("CreatedDatetime") != null) {
			d = new java.util.Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		bean.setCreatedDatetime(d);
		bean.setLastModifierId(rs.getString("LastModifierId"));
		bean.setLastModifierName(rs.getString("LastModifierName"));

		d = null;
		if (rs.getTimestamp("LastModifiedDatetime") != null) {
			d = new java.util.Date(rs.getTimestamp("LastModifiedDatetime").getTime());
		}
		bean.setLastModifiedDatetime(d);

		d = null;
		if (rs.getTimestamp("DeployedDatetime") != null) {
			d = new java.util.Date(rs.getTimestamp("DeployedDatetime").getTime());
		}
		bean.setDeployedDatetime(d);

		bean.setEnabled(rs.getBoolean("Enabled"));

		d = null;
		if (rs.getTimestamp("ValidFrom") != null) {
			d = new java.util.Date(rs.getTimestamp("ValidFrom").getTime());
		}
		bean.setValidFrom(d);

		d = null;
		if (rs.getTimestamp("ValidTo") != null) {
			d = new java.util.Date(rs.getTimestamp("ValidTo").getTime());
		}
		bean.setValidTo(d);
		return bean;
	}

	/**
	 * Inserts one template row: the scalar values are bound first and executed, then both CLOB
	 * columns are written on the same connection.
	 */
	public void insert(TemplateVO bean) throws WorkflowException {

		Connection con = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {

			// The statement lists 22 columns but has only 20 placeholders, because the two CLOB
			// columns take empty_clob() in the SQL text. Placeholder numbers therefore fall out of
			// step with column positions after Duration. For example, CreatorId is the 13th column
			// but is bound at placeholder 11. Adding or reordering a column means changing both
			// the column list and the bind sequence below.
			sql = "insert into Wf_Template(Handle,PackageHandle,PackageId,Id,Name,Remark,SchemaVersion,MainVersion,SubVersion,Duration,OvertimePolicies,CancelActions,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,DeployedDatetime,Enabled,ValidFrom,ValidTo) values(?,?,?,?,?,?,?,?,?,?,empty_clob(),empty_clob(),?,?,?,?,?,?,?,?,?,?)";
			// colIndex is incremented before every bind, and each branch of the null checks
			// increments it exactly once, which keeps every later binding aligned.
			int colIndex = 0;

			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			colIndex++;
			stmt.setString(colIndex, bean.getHandle());
			colIndex++;
			stmt.setString(colIndex, bean.getPackageHandle());
			colIndex++;
			stmt.setString(colIndex, bean.getPackageId());
			colIndex++;
			stmt.setString(colIndex, bean.getId());
			colIndex++;
			stmt.setString(colIndex, bean.getName());
			colIndex++;
			stmt.setString(colIndex, bean.getRemark());
			colIndex++;
			stmt.setString(colIndex, bean.getSchemaVersion());
			colIndex++;
			stmt.setInt(colIndex, bean.getMainVersion());
			colIndex++;
			stmt.setInt(colIndex, bean.getSubVersion());
			colIndex++;
			stmt.setString(colIndex, bean.getDuration());

			colIndex++;
			stmt.setString(colIndex, bean.getCreatorId());
			colIndex++;
			stmt.setString(colIndex, bean.getCreatorName());
			// A null date is bound as SQL NULL; otherwise it is converted to java.sql.Timestamp
			// from its millisecond value.
			if (bean.getCreatedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getCreatedDatetime().getTime()));
			}

			colIndex++;
			stmt.setString(colIndex, bean.getLastModifierId());
			colIndex++;
			stmt.setString(colIndex, bean.getLastModifierName());
			if (bean.getLastModifiedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getLastModifiedDatetime().getTime()));
			}
			if (bean.getDeployedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getDeployedDatetime().getTime()));
			}

			colIndex++;
			stmt.setBoolean(colIndex, bean.isEnabled());
			if (bean.getValidFrom() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex, new java.sql.Timestamp(bean.getValidFrom().getTime()));
			}

			if (bean.getValidTo() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex, new java.sql.Timestamp(bean.getValidTo().getTime()));
			}

			// The insert must run before the CLOB writes, because both writeClob calls locate the
			// row by the bean's Handle value.
			stmt.execute();
			// CLOB columns are inserted as empty_clob() and filled afterwards
			ClobHelper.writeClob(con, "Wf_Template", "Handle", bean.getHandle(), "OvertimePolicies",
					bean.getOvertimePolicies());
			ClobHelper.writeClob(con, "Wf_Template", "Handle", bean.getHandle(), "CancelActions", bean.getCancelActions());
		} catch (Exception e) {
			// Any failure, including one from the CLOB writes, becomes a WorkflowException whose
			// message appends the stack trace text from ExceptionMsgUtil.
			WorkflowException ex = new WorkflowException(
					"新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

		} finally {
			// Errors from closing are swallowed, so they cannot replace an exception already
			// thrown from the catch block.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites every scalar column of the row whose Handle matches the bean, then rewrites both
	 * CLOB columns. Null fields in the bean become NULL in the table. An unknown Handle makes
	 * executeUpdate touch zero rows without raising an error.
	 */
	public void update(TemplateVO bean) throws WorkflowException {

		Connection con = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {

			// The 19 SET placeholders come first and Handle is bound last, at 20. The CLOB columns
			// are absent from SET and are written afterwards.
			sql = "update Wf_Template set PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,CreatorId=?,CreatorName=?,CreatedDatetime=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?,ValidTo=? where Handle=?";
			int colIndex = 0;

			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			colIndex++;
			stmt.setString(colIndex, bean.getPackageHandle());
			colIndex++;
			stmt.setString(colIndex, bean.getPackageId());
			colIndex++;
			stmt.setString(colIndex, bean.getId());
			colIndex++;
			stmt.setString(colIndex, bean.getName());
			colIndex++;
			stmt.setString(colIndex, bean.getRemark());
			colIndex++;
			stmt.setString(colIndex, bean.getSchemaVersion());
			colIndex++;
			stmt.setInt(colIndex, bean.getMainVersion());
			colIndex++;
			stmt.setInt(colIndex, bean.getSubVersion());
			colIndex++;
			stmt.setString(colIndex, bean.getDuration());

			colIndex++;
			stmt.setString(colIndex, bean.getCreatorId());
			colIndex++;
			stmt.setString(colIndex, bean.getCreatorName());
			if (bean.getCreatedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getCreatedDatetime().getTime()));
			}

			colIndex++;
			stmt.setString(colIndex, bean.getLastModifierId());
			colIndex++;
			stmt.setString(colIndex, bean.getLastModifierName());
			if (bean.getLastModifiedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getLastModifiedDatetime().getTime()));
			}
			if (bean.getDeployedDatetime() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex,
						new java.sql.Timestamp(bean.getDeployedDatetime().getTime()));
			}

			colIndex++;
			stmt.setBoolean(colIndex, bean.isEnabled());
			if (bean.getValidFrom() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex, new java.sql.Timestamp(bean.getValidFrom().getTime()));
			}

			if (bean.getValidTo() == null) {
				colIndex++;
				stmt.setTimestamp(colIndex, null);
			} else {
				colIndex++;
				stmt.setTimestamp(colIndex, new java.sql.Timestamp(bean.getValidTo().getTime()));
			}
			// colIndex reaches 20 here, the placeholder of the WHERE Handle condition.
			colIndex++;
			stmt.setString(colIndex, bean.getHandle());
			stmt.executeUpdate();
			// The CLOB writes run no matter how many rows executeUpdate reported.
			ClobHelper.writeClob(con, "Wf_Template", "Handle", bean.getHandle(), "OvertimePolicies",
					bean.getOvertimePolicies());
			ClobHelper.writeClob(con, "Wf_Template", "Handle", bean.getHandle(), "CancelActions", bean.getCancelActions());
		} catch (Exception e) {
			WorkflowException ex = new WorkflowException(
					"更新模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes the rows matching a condition that is appended as written after " where ". A null or
	 * empty where leaves the statement without a condition, so every row of Wf_Template is
	 * deleted. A plain Statement is used because nothing is bound.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		try {

			sql = "delete from Wf_Template ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			WorkflowException ex = new WorkflowException(
					"删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes rows whose Handle equals handle, bound as parameter 1. If no row matches, nothing is
	 * deleted and no error is raised.
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {

			sql = "delete from Wf_Template where Handle = ? ";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, handle);
			stmt.executeUpdate();
		} catch (Exception e) {
			WorkflowException ex = new WorkflowException(
					"删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a TemplateVO for each row matching the condition text appended after " where ", or
	 * for the whole table when where is null or empty. The list is created before the try, so on
	 * success it is never null and is empty when no row matches.
	 */
	public List findList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List beanList = new ArrayList();
		try {

			sql = "select * from Wf_Template    ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			// Every row goes through mapRow, so a CLOB read failure on any row aborts the whole
			// query with a WorkflowException instead of returning a partial list.
			while (rs.next()) {
				beanList.add(mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowException ex = new WorkflowException(
					"查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

		} finally {
			// Resources are released in reverse order of opening: result set, then statement, then
			// the connection.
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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return beanList;
	}

	/**
	 * Looks up a template by Handle and returns null when no row matches. If several rows share
	 * the handle, only the first one the database returns is mapped.
	 */
	public TemplateVO findByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		String sql = "";
		ResultSet rs = null;
		TemplateVO bean = null;
		try {

			sql = "select * from Wf_Template where Handle = ? ";

			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, handle);
			rs = stmt.executeQuery();
			if (rs.next()) {
				bean = mapRow(rs);
			}
		} catch (Exception e) {
			WorkflowException ex = new WorkflowException(
					"查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
			throw ex;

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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return bean;
	}

}
