/*
 * Reads and updates rows of the Wf_NodeConfig table over JDBC, turning each row into an
 * ActionMappingVO through the inherited mapRow. Rows can be fetched by a free-form condition or by
 * their key columns, and update rewrites the row that the key matches. The key fragments keyWhere
 * and setClause and the setKeyParams binders come from the parent class. Each method takes its own
 * connection from DBConnection, hands it back in finally, and rethrows any failure as
 * MappingException.
 */
package com.norlador.intelliflow.dao.sybase;

import com.norlador.intelliflow.dao.mapping.ActionMappingDao;
import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ActionMappingSybase extends ActionMappingDao {
	/**
	 * 按条件查询节点配置
	 * 
	 * @param where
	 * @return List 返回所有符合条件的信息
	 * @throws MappingException
	 */
	@Override
	public List findList(String where) throws MappingException {
		Connection cn = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_NodeConfig ";
			// A null or empty condition leaves the query unfiltered, so every row is returned.
			// Otherwise the condition text is appended as is rather than bound as a parameter.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			cn = DBConnection.getConnection();
			st = cn.createStatement();
			WorkflowLog.debug("￥￥￥ sql = " + sql);
			rs = st.executeQuery(sql);
			while (rs.next()) {
				list.add(this.mapRow(rs));
			}

		} catch (Exception e) {
			throw new MappingException(e);
		} finally {

			// Each resource is closed in its own try, so a failure closing one does not skip the
			// others. Close errors are swallowed so they cannot replace the result or the
			// exception already thrown.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ne) {
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ne) {
			}

			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception ne) {
			}
		}
		return list;
	}

	/**
	 * 针对Key值查询
	 * 
	 */
	public ActionMappingVO findNodeConfig(String appId, String key, int appName, int category, String actionType) throws MappingException {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ActionMappingVO vo = null;
		try {
			String sql = "select * from Wf_NodeConfig " + " where" + keyWhere;

			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);

			// Binds the key values starting at the first placeholder. Their count and order must
			// match the placeholders in keyWhere.
			this.setKeyParams(appId, key, appName, category, actionType, ps, 0);
			WorkflowLog.debug("￥￥￥ sql = " + sql);

			rs = ps.executeQuery();
			// Only the first matching row is read, and null is returned when nothing matches.
			if (rs.next()) {
				vo = this.mapRow(rs);
			}

		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ne) {
			}

			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ne) {
			}

			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception ne) {
			}
		}
		return vo;
	}

	/**
	 * 针对Key值进行更新，其它列信息更新到数据表中。
	 * 
	 */
	@Override
	public void update(ActionMappingVO vo) throws MappingException {
		Connection cn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_NodeConfig set " + setClause + ",NodeName=?,TaskPage=?,Condition=? where " + keyWhere;

			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);

			// The first setKeyParams call fills the placeholders inside setClause, and its
			// returned value is used as the last index filled. The three column values are bound
			// right after it, and the second call then fills the where-clause key placeholders.
			// For example, if setKeyParams binds five values, the set part uses 1-5, the columns
			// use 6-8 and the where part uses 9-13.
			int i = this.setKeyParams(vo, ps, 0);
			ps.setString(++i, vo.getNodeName());
			ps.setString(++i, vo.getTaskPage());
			ps.setString(++i, vo.getCondition());
			this.setKeyParams(vo, ps, i);
			WorkflowLog.debug("￥￥￥ sql = " + sql);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}

	}

}
