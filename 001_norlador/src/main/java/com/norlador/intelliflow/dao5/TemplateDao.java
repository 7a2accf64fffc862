/*
 * Stores and loads rows of the Wf_Template table, keyed by Handle, as TemplateVO objects. Each
 * public method borrows a connection from DBConnection and runs one statement. In finally it
 * closes the result set and statement before releasing the connection, so the class keeps no state
 * and its methods need no call order. mapTemplate converts a row into a TemplateVO, turning each
 * SQL timestamp into a java.util.Date and keeping NULL as null; insert and update do the reverse,
 * binding null Dates as SQL NULL timestamps. Lookups by Handle use bound parameters, while the
 * Where methods splice a caller-supplied condition into the SQL text. Failures surface as
 * WorkflowException with the cause's text from ExceptionMsgUtil.getStacktrace.
 */
package com.norlador.intelliflow.dao5;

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

public class TemplateDao {

	/**
	 * Builds a TemplateVO from the row the cursor is on, reading all 22 columns by name, so the
	 * column order of select * does not matter. NULL in MainVersion or SubVersion reads as 0
	 * through getInt, and NULL in Enabled reads as false through getBoolean. As a result, the
	 * object cannot tell a stored zero or false from a missing value.
	 */
	protected TemplateVO mapTemplate(ResultSet rs) throws SQLException {

		TemplateVO instance = new TemplateVO();
		instance.setHandle(rs.getString("Handle"));
		instance.setPackageHandle(rs.getString("PackageHandle"));
		instance.setPackageId(rs.getString("PackageId"));
		instance.setId(rs.getString("Id"));
		instance.setName(rs.getString("Name"));
		instance.setRemark(rs.getString("Remark"));
		instance.setSchemaVersion(rs.getString("SchemaVersion"));
		instance.setMainVersion(rs.getInt("MainVersion"));
		instance.setSubVersion(rs.getInt("SubVersion"));
		instance.setDuration(rs.getString("Duration"));
		instance.setOvertimePolicies(rs.getString("OvertimePolicies"));
		instance.setCancelActions(rs.getString("CancelActions"));
		instance.setCreatorId(rs.getString("CreatorId"));
		instance.setCreatorName(rs.getString("CreatorName"));
		// Each timestamp column is turned into a plain java.util.Date through its millisecond
		// value, which drops any sub-millisecond part a Timestamp can hold. A NULL column gives a
		// null Date instead of a call to getTime on null. The same pattern repeats for the four
		// other datetime columns below.
		Date createddatetime = null;
		Timestamp createddatetimeTemp = rs.getTimestamp("CreatedDatetime");
		if (createddatetimeTemp != null) {
			createddatetime = new Date(createddatetimeTemp.getTime());
		}
		instance.setCreatedDatetime(createddatetime);
		instance.setLastModifierId(rs.getString("LastModifierId"));
		instance.setLastModifierName(rs.getString("LastModifierName"));
		Date lastmodifieddatetime = null;
		Timestamp lastmodifieddatetimeTemp = rs.getTimestamp("LastModifiedDatetime");
		if (lastmodifieddatetimeTemp != null) {
			lastmodifieddatetime = new Date(lastmodifieddatetimeTemp.getTime());
		}
		instance.setLastModifiedDatetime(lastmodifieddatetime);
		Date deployeddatetime = null;
		Timestamp deployeddatetimeTemp = rs.getTimestamp("DeployedDatetime");
		if (deployeddatetimeTemp != null) {
			deployeddatetime = new Date(deployeddatetimeTemp.getTime());
		}
		instance.setDeployedDatetime(deployeddatetime);
		instance.setEnabled(rs.getBoolean("Enabled"));
		Date validfrom = null;
		Timestamp validfromTemp = rs.getTimestamp("ValidFrom");
		if (validfromTemp != null) {
			validfrom = new Date(validfromTemp.getTime());
		}
		instance.setValidFrom(validfrom);
		Date validto = null;
		Timestamp validtoTemp = rs.getTimestamp("ValidTo");
		if (validtoTemp != null) {
			validto = new Date(validtoTemp.getTime());
		}
		instance.setValidTo(validto);

		return instance;
	}

	/**
	 * 新增模板信息，在表Wf_Template中插入一条记录，传入的模板对象信息需要新增到数据库中
	 * 
	 * @param instance
	 *            待新增的模板信息
	 */
	public void insertTemplate(TemplateVO instance) throws WorkflowException {

		// The statement has twenty-two columns and twenty-two placeholders. The binds that follow
		// must keep exactly this column order, since the counter assigns positions purely by
		// sequence.
		String sql = "insert into Wf_Template(Handle,PackageHandle,PackageId,Id,Name,Remark,SchemaVersion,MainVersion,SubVersion,Duration,OvertimePolicies,CancelActions,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,DeployedDatetime,Enabled,ValidFrom,ValidTo) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, instance.getHandle());
			ps.setString(++index, instance.getPackageHandle());
			ps.setString(++index, instance.getPackageId());
			ps.setString(++index, instance.getId());
			ps.setString(++index, instance.getName());
			ps.setString(++index, instance.getRemark());
			ps.setString(++index, instance.getSchemaVersion());
			ps.setInt(++index, instance.getMainVersion());
			ps.setInt(++index, instance.getSubVersion());
			ps.setString(++index, instance.getDuration());
			ps.setString(++index, instance.getOvertimePolicies());
			ps.setString(++index, instance.getCancelActions());
			ps.setString(++index, instance.getCreatorId());
			ps.setString(++index, instance.getCreatorName());

			// setTimestamp with null stores SQL NULL, and the branch is needed because calling
			// getTime on a null Date would throw. Either branch advances the counter exactly once,
			// so later positions stay aligned.
			if (instance.getCreatedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getCreatedDatetime().getTime()));
			}

			ps.setString(++index, instance.getLastModifierId());
			ps.setString(++index, instance.getLastModifierName());

			if (instance.getLastModifiedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getLastModifiedDatetime().getTime()));
			}

			if (instance.getDeployedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getDeployedDatetime().getTime()));
			}

			// setBoolean takes a primitive value, so this method never stores Enabled as NULL.
			ps.setBoolean(++index, instance.isEnabled());

			if (instance.getValidFrom() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getValidFrom().getTime()));
			}

			if (instance.getValidTo() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getValidTo().getTime()));
			}

			ps.execute();
		} catch (Exception e) {
			// Any exception from connecting, binding or executing ends up here as a
			// WorkflowException. This includes the one thrown when instance itself is null.
			throw new WorkflowException("新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released. Each step has its own
			// try, so an error in the first cannot keep the connection from going back.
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
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 更新模版信息，在表Wf_Template中更新记录，传入的模板对象信息需要更新到数据库中
	 * 
	 * @param instance
	 *            待更新的模板信息
	 */
	public void updateTemplate(TemplateVO instance) throws WorkflowException {

		// Handle identifies the row and is absent from the SET list, so the other 21 columns are
		// all overwritten from the object, including the creator and creation-time fields. A
		// caller must pass a fully loaded TemplateVO, or those columns receive whatever nulls and
		// zeros the object holds.
		String sql = "update Wf_Template  with(ROWLOCK) set PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,OvertimePolicies=?,CancelActions=?,CreatorId=?,CreatorName=?,CreatedDatetime=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?,ValidTo=? where Handle=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, instance.getPackageHandle());
			ps.setString(++index, instance.getPackageId());
			ps.setString(++index, instance.getId());
			ps.setString(++index, instance.getName());
			ps.setString(++index, instance.getRemark());
			ps.setString(++index, instance.getSchemaVersion());
			ps.setInt(++index, instance.getMainVersion());
			ps.setInt(++index, instance.getSubVersion());
			ps.setString(++index, instance.getDuration());
			ps.setString(++index, instance.getOvertimePolicies());
			ps.setString(++index, instance.getCancelActions());
			ps.setString(++index, instance.getCreatorId());
			ps.setString(++index, instance.getCreatorName());

			if (instance.getCreatedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getCreatedDatetime().getTime()));
			}

			ps.setString(++index, instance.getLastModifierId());
			ps.setString(++index, instance.getLastModifierName());

			if (instance.getLastModifiedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getLastModifiedDatetime().getTime()));
			}

			if (instance.getDeployedDatetime() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getDeployedDatetime().getTime()));
			}

			ps.setBoolean(++index, instance.isEnabled());

			if (instance.getValidFrom() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getValidFrom().getTime()));
			}

			if (instance.getValidTo() == null) {
				ps.setTimestamp(++index, null);
			} else {
				ps.setTimestamp(++index, new Timestamp(instance.getValidTo().getTime()));
			}

			// Handle fills the last placeholder, the one in the where clause, through the same
			// counter, which reaches 22 after the 21 SET values.
			ps.setString(++index, instance.getHandle());

			// The row count is ignored, so a Handle with no row updates nothing and raises no
			// error.
			ps.executeUpdate();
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 如果传入的条件Where不为空，则按此条件删除模版信息；否则删除所有的模版信息
	 * 
	 * @param where
	 *            删除模版信息的条件
	 */
	public void deleteTemplatesWhere(String where) throws WorkflowException {

		String sql = "delete from Wf_Template ";
		// The condition text is appended after the word where as is. For example, "Enabled = 0"
		// yields "delete from Wf_Template  where Enabled = 0". Null or empty means no condition,
		// so every template row is deleted.
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}
		Connection conn = null;
		Statement st = null;
		try {
			conn = DBConnection.getConnection();
			st = conn.createStatement();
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 根据主键删除模版信息
	 * 
	 * @param handle
	 *            模版的主键
	 */
	public void deleteTemplateByHandle(String handle) throws WorkflowException {

		String sql = "delete from Wf_Template where Handle = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			// Removes only rows whose Handle equals the bound value, and a Handle that matches
			// nothing is not reported.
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * 如果传入的条件Where不为空，则按此条件获取相应的模版信息；否则返回所有的模版信息
	 * 
	 * @param where
	 *            获取模版信息的条件
	 * @return 获取到满足条件的模版信息
	 */
	public List findTemplates(String where) throws WorkflowException {

		// NOLOCK lets the read skip waiting on other transactions' locks, at the cost of possibly
		// seeing uncommitted rows. The where text is appended the same way as in
		// deleteTemplatesWhere.
		String sql = "select * from Wf_Template with(NOLOCK)  ";
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The list starts empty, so a query with no matching rows returns an empty list, never
		// null. It is a raw list whose elements are TemplateVO objects built by mapTemplate.
		List retList = new ArrayList();
		try {
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				retList.add(mapTemplate(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set, statement and connection are released in that order, the reverse of
			// how they were opened.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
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
			} catch (Exception ex2) {
			}
		}
		return retList;
	}

	/**
	 * 根据模版的主键获取模版信息
	 * 
	 * @param handle
	 *            模版的主键
	 * @return 获取到的模版
	 */
	public TemplateVO findTemplateByHandle(String handle) throws WorkflowException {

		String sql = "select * from Wf_Template with(NOLOCK)   where Handle = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TemplateVO instance = null;
		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			rs = ps.executeQuery();
			// Only the first row is mapped. When Handle matches nothing, instance stays null and
			// the method returns null.
			if (rs.next()) {
				instance = mapTemplate(rs);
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
			} catch (Exception ex1) {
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
			} catch (Exception ex2) {
			}
		}
		return instance;
	}
}
