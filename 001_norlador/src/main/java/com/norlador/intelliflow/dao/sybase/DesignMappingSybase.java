/*
 * Reads and updates rows of Wf_DesignMapping, turning each row into a DesignMappingVO through the
 * inherited mapRow. Rows can be fetched by a free-form condition or by their Handle, and update
 * rewrites all stored columns of the row whose Handle matches. Every method takes a connection
 * from DBConnection, returns it in finally, and rethrows any failure as MappingException.
 */
package com.norlador.intelliflow.dao.sybase;

import com.norlador.intelliflow.dao.mapping.DesignMappingDao;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DesignMappingSybase extends DesignMappingDao {

	/**
	 * 查询多个DesignMappingVO，存放在列表中。
	 * @param where
	 * @throws MappingException
	 */
	@Override
	public List findList(String where) throws MappingException {
		Connection cn = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_DesignMapping ";
			// A null or empty where returns every row of the table. Otherwise the text is appended
			// after " where " unchanged, so it must be valid SQL for this table.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			cn = DBConnection.getConnection();
			st = cn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {

			// The result set, statement and connection are released in that order. Each close is
			// guarded separately so one failed close does not leave the others open, and close
			// errors are ignored.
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
	 * 根据Handle取值
	 * @param Handle
	 * @throws MappingException
	 */
	@Override
	public DesignMappingVO findByHandle(String Handle) throws MappingException {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DesignMappingVO vo = null;
		try {
			String sql = "select * from Wf_DesignMapping where Handle = ? ";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			ps.setString(1, Handle);
			rs = ps.executeQuery();
			// Only the first row is used, so an unknown Handle gives null rather than an
			// exception.
			if (rs.next()) {
				vo = mapRow(rs);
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
	 * 按Handle更新设计映射信息
	 * @param mapping
	 * @throws MappingException
	 */
	@Override
	public void update(DesignMappingVO mapping) throws MappingException {
		Connection cn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_DesignMapping" + " set PkgId=?,TemplateId=?,MainVersion=?,SubVersion=?," + "Content=?,IsDeployed=?,Remark=?,SchemaVersion=? where Handle=?";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			// Parameters are numbered by pre-incrementing i, so the setters must stay in the same
			// order as the placeholders in sql. The eight column values take 1-8, and Handle takes
			// 9 for the where clause.
			int i = 0;
			ps.setString(++i, mapping.getPkgId());
			ps.setString(++i, mapping.getTemplateId());
			ps.setInt(++i, mapping.getMainVersion());
			ps.setInt(++i, mapping.getSubVersion());
			ps.setString(++i, mapping.getContent());
			ps.setBoolean(++i, mapping.isIsDeployed());
			ps.setString(++i, mapping.getRemark());
			ps.setString(++i, mapping.getSchemaVersion());
			ps.setString(++i, mapping.getHandle());
			// A Handle that matches no row updates nothing and raises no error, because the
			// affected-row count is not checked.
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
