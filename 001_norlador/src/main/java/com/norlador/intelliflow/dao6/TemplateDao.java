/*
 * Maps the Wf_Template table to TemplateVO objects with JDBC, using Handle as the key. Inserts and
 * updates bind the ordinary columns through a PreparedStatement, then write the two text columns
 * OvertimePolicies and CancelActions with InformixTextDemo on the same connection; mapRow reads
 * those columns back with the same helper. Lookups and deletes come in two forms: by Handle with a
 * bound parameter, or by a where clause that the caller supplies and that is appended to the SQL.
 * Each method takes a connection from DBConnection, returns it in a finally block and reports any
 * failure as a WorkflowException.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * It is use to operate the Wf_Template 
 */
public class TemplateDao {

	/**
	 * Maps the current row of the result set to a TemplateVO. The text
	 * columns OvertimePolicies and CancelActions are read through
	 * InformixTextDemo and left null when they cannot be read.
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	protected TemplateVO mapRow(ResultSet rs) throws SQLException {
		// Reads only the row under the cursor; findWhere and findByHandle are the ones that
		// advance it.
		TemplateVO vo = new TemplateVO();

		// 获取字段的值.Get the field value
		vo.setHandle(rs.getString("Handle"));
		vo.setPackageHandle(rs.getString("PackageHandle"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setId(rs.getString("Id"));
		vo.setName(rs.getString("Name"));
		vo.setRemark(rs.getString("Remark"));
		vo.setSchemaVersion(rs.getString("SchemaVersion"));
		// Under JDBC, getInt returns 0 for a NULL MainVersion or SubVersion, so a missing version
		// reads as 0.
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setDuration(rs.getString("Duration"));

		String value = null;

		try {

			// A failure here is rethrown as an SQLException that keeps the original cause, which
			// aborts the whole row; CancelActions below behaves the same way.
			value = InformixTextDemo.readColumn(rs, "OvertimePolicies");
		} catch (Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		}

		vo.setOvertimePolicies(value);

		value = null;

		try {

			value = InformixTextDemo.readColumn(rs, "CancelActions");
		} catch (Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		}

		vo.setCancelActions(value);

		vo.setCreatorId(rs.getString("CreatorId"));
		vo.setCreatorName(rs.getString("CreatorName"));
		Date date = null;

		// Each date column follows one pattern: SQL NULL stays null, otherwise the timestamp's
		// milliseconds become a java.util.Date. The date variable is reset to null before each
		// column so one column's value cannot carry into the next.
		if (rs.getTimestamp("CreatedDatetime") != null) {
			date = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}

		vo.setCreatedDatetime(date);
		vo.setLastModifierId(rs.getString("LastModifierId"));
		vo.setLastModifierName(rs.getString("LastModifierName"));
		date = null;

		if (rs.getTimestamp("LastModifiedDatetime") != null) {
			date = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
		}

		vo.setLastModifiedDatetime(date);
		date = null;

		if (rs.getTimestamp("DeployedDatetime") != null) {
			date = new Date(rs.getTimestamp("DeployedDatetime").getTime());
		}

		vo.setDeployedDatetime(date);
		// Under JDBC, getBoolean returns false for a NULL Enabled.
		vo.setEnabled(rs.getBoolean("Enabled"));
		date = null;

		if (rs.getTimestamp("ValidFrom") != null) {
			date = new Date(rs.getTimestamp("ValidFrom").getTime());
		}

		vo.setValidFrom(date);
		date = null;

		if (rs.getTimestamp("ValidTo") != null) {
			date = new Date(rs.getTimestamp("ValidTo").getTime());
		}

		vo.setValidTo(date);
		return vo;
	}

	/**
	 * It is use to save the new model.
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(TemplateVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = "";

		try {

			// The text columns are inserted as null and written afterwards
			sql = "insert into "
					+ "Wf_Template(Handle,PackageHandle,PackageId,Id,Name,Remark,SchemaVersion,MainVersion,SubVersion,Duration,"
					+ "OvertimePolicies,CancelActions,"
					+ "CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,"
					+ "LastModifiedDatetime,DeployedDatetime,Enabled,ValidFrom,ValidTo)" + " values(?,?,?,?,?,?,?,?,?,?,null,null,?,?,?,?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(sql);

			// index runs 1 to 20. The two text columns are literal nulls in the SQL and take no
			// placeholder, so CreatorId follows Duration at 11 and ValidTo ends at 20; the set
			// calls must keep the column order of the SQL.
			int index = 0;
			ps.setString(++index, vo.getHandle());
			ps.setString(++index, vo.getPackageHandle());
			ps.setString(++index, vo.getPackageId());
			ps.setString(++index, vo.getId());
			ps.setString(++index, vo.getName());
			ps.setString(++index, vo.getRemark());
			ps.setString(++index, vo.getSchemaVersion());
			ps.setInt(++index, vo.getMainVersion());
			ps.setInt(++index, vo.getSubVersion());
			ps.setString(++index, vo.getDuration());

			ps.setString(++index, vo.getCreatorId());
			ps.setString(++index, vo.getCreatorName());

			// A null date is bound as SQL NULL instead of calling getTime on null; each date below
			// is handled the same way.
			if (vo.getCreatedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getCreatedDatetime()
						.getTime()));
			}

			ps.setString(++index, vo.getLastModifierId());
			ps.setString(++index, vo.getLastModifierName());

			// 空处理
			if (vo.getLastModifiedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo
						.getLastModifiedDatetime().getTime()));
			}

			// 空处理
			if (vo.getDeployedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo
						.getDeployedDatetime().getTime()));
			}

			ps.setBoolean(++index, vo.isEnabled());

			// 空处理
			if (vo.getValidFrom() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getValidFrom()
						.getTime()));
			}

			// 空处理
			if (vo.getValidTo() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getValidTo()
						.getTime()));
			}

			// The row must exist before the text columns are written, because updateValue finds it
			// by Handle.
			ps.execute();

			// Write the text columns into the row just inserted
			InformixTextDemo.updateValue(connection, "Wf_Template",
					"Handle", vo.getHandle(), "OvertimePolicies", vo
							.getOvertimePolicies());

			// Each text column takes its own call. If this second call fails, the insert and the
			// first text write have already run, and the caller sees only a WorkflowException.
			InformixTextDemo.updateValue(connection, "Wf_Template",
					"Handle", vo.getHandle(), "CancelActions", vo
							.getCancelActions());

		} catch (Exception e) {

			throw new WorkflowException("新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {

			// Close errors are swallowed so they neither hide the insert's exception nor keep the
			// connection from being released.
			try {

				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}
			try {

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * It is use to update the model.
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void update(TemplateVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = "";

		try {
			// The text columns are written separately after the update
			sql = "update "
					+ "Wf_Template set PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,"
					+ "CreatorId=?,CreatorName=?,CreatedDatetime=?,LastModifierId=?,LastModifierName=?,"
					+ "LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?,ValidTo=? where Handle=?";
			// Every set column is overwritten with the VO's value, so a field left null in the VO
			// becomes NULL in the row, CreatedDatetime and CreatorId included.
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(sql);

			// index covers the nineteen set placeholders as 1 to 19, and Handle in the where
			// clause is 20; Handle is never set, so this method cannot change a template's key.
			int index = 0;
			ps.setString(++index, vo.getPackageHandle());
			ps.setString(++index, vo.getPackageId());
			ps.setString(++index, vo.getId());
			ps.setString(++index, vo.getName());
			ps.setString(++index, vo.getRemark());
			ps.setString(++index, vo.getSchemaVersion());
			ps.setInt(++index, vo.getMainVersion());
			ps.setInt(++index, vo.getSubVersion());
			ps.setString(++index, vo.getDuration());
			ps.setString(++index, vo.getCreatorId());
			ps.setString(++index, vo.getCreatorName());

			// 空处理
			if (vo.getCreatedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getCreatedDatetime()
						.getTime()));
			}

			ps.setString(++index, vo.getLastModifierId());
			ps.setString(++index, vo.getLastModifierName());

			// 空处理
			if (vo.getLastModifiedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo
						.getLastModifiedDatetime().getTime()));
			}

			// 空处理
			if (vo.getDeployedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo
						.getDeployedDatetime().getTime()));
			}
			ps.setBoolean(++index, vo.isEnabled());
			// 空处理
			if (vo.getValidFrom() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getValidFrom()
						.getTime()));
			}

			// 空处理
			if (vo.getValidTo() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(vo.getValidTo()
						.getTime()));
			}

			// Bound last because the where placeholder follows all the set placeholders.
			ps.setString(++index, vo.getHandle());
			// A Handle with no row updates nothing and does not throw, yet the two text writes
			// below still run with that Handle.
			ps.executeUpdate();

			// Both text columns are rewritten on every update, so a null OvertimePolicies or
			// CancelActions in the VO is passed on to updateValue as null.
			InformixTextDemo.updateValue(connection, "Wf_Template",
					"Handle", vo.getHandle(), "OvertimePolicies", vo
							.getOvertimePolicies());

			InformixTextDemo.updateValue(connection, "Wf_Template",
					"Handle", vo.getHandle(), "CancelActions", vo
							.getCancelActions());
		} catch (Exception e) {

			throw new WorkflowException("更新模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

			try {

				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Delete model according to the given SQL expression
	 * 
	 * @param where
	 * @throws WorkflowException
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection connection = null;
		Statement st = null;
		String logstr = "";

		try {

			// A null or empty where deletes every row in the table; otherwise the clause is
			// appended as written, so "PackageId='p1'" yields delete from Wf_Template  where
			// PackageId='p1'.
			String sql = "delete from Wf_Template ";

			if (where != null) { // 可能为空选择全部执行时

				if (where.length() > 0) {

					sql += " where " + where;
				}
			}

			connection = DBConnection.getConnection();
			st = connection.createStatement();
			// A plain Statement is used here because the SQL text is built from the where string
			// rather than from bound parameters.
			st.executeUpdate(sql);
		} catch (Exception e) {

			throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

			try {

				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}

			try {

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Delete model data based on the primary keys
	 * 
	 * @param handle
	 * @throws WorkflowException
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		String logstr = "";

		try {

			String sql = "delete from Wf_Template where Handle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(1, handle);
			// A Handle with no row removes nothing and does not throw.
			ps.executeUpdate();
		} catch (Exception e) {

			throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

			try {

				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}

			try {

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Query model data according to the given SQL expression
	 * 
	 * @param where
	 * @return List
	 * @throws WorkflowException
	 */
	public List findWhere(String where) throws WorkflowException {
		Connection connection = null;
		Statement st = null;
		String logstr = "";
		ResultSet rs = null;
		List list = new ArrayList();

		try {

			// A null or empty where returns every template; otherwise the clause is appended as
			// written, the same way as in deleteWhere.
			String sql = "select * from Wf_Template    ";

			if (where != null) {

				if (where.length() > 0) {

					sql += " where " + where;
				}
			}

			connection = DBConnection.getConnection();
			st = connection.createStatement();
			rs = st.executeQuery(sql);

			// Each row goes through mapRow, so a text column that cannot be read fails the whole
			// query rather than skipping that row.
			while (rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch (Exception e) {

			throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {

			// The result set, statement and connection are closed in that order, each in its own
			// try, so a failing close neither skips the next one nor masks the query's exception.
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

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}

		// Returns an empty list, never null, when no row matches.
		return list;
	}

	/**
	 * Query model data based on the primary keys
	 * 
	 * @param handle
	 * @return TemplateVO
	 * @throws WorkflowException
	 */
	public TemplateVO findByHandle(String handle) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		String logstr = "";
		ResultSet rs = null;
		TemplateVO vo = null;

		try {

			String sql = "select * from Wf_Template where Handle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(1, handle);
			rs = ps.executeQuery();

			// This is an if rather than a loop: when several rows share the handle, only the first
			// one returned is mapped. When there are none, vo stays null and null is returned.
			if (rs.next()) {
				vo = this.mapRow(rs);
			}
		} catch (Exception e) {

			throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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

				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}

		return vo;
	}

}
