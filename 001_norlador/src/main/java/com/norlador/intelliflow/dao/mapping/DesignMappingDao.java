/*
 * Reads and writes rows of the Wf_DesignMapping table, each row carried as a DesignMappingVO.
 * Every method takes a connection from DBConnection, runs one statement, and in a finally block
 * closes the statement and hands the connection back through DBConnection.releaseConnection. Any
 * failure is rethrown wrapped in MappingException. Reads go through mapRow, which fills one value
 * object from the current result-set row. findList and deleteWhere add a caller-written where
 * clause to the SQL text, while the handle-based methods bind the handle as a parameter.
 */
package com.norlador.intelliflow.dao.mapping;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DesignMappingDao {


	/**
	 * Reads the current row by column name without moving the cursor. JDBC getInt and getBoolean
	 * return 0 and false for SQL NULL, so a null version or deployed flag comes back as 0 or
	 * false.
	 */
	protected DesignMappingVO mapRow(ResultSet rs) throws SQLException {
		DesignMappingVO vo = new DesignMappingVO();
		vo.setHandle(rs.getString("Handle"));
		vo.setPkgId(rs.getString("PkgId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setContent(rs.getString("Content"));
		vo.setIsDeployed(rs.getBoolean("IsDeployed"));
		vo.setRemark(rs.getString("Remark"));
		vo.setSchemaVersion(rs.getString("SchemaVersion"));
		return vo;
	}


	/**
	 * The where text is added to the statement unchanged, so it must be valid SQL for this table.
	 */
	public void deleteWhere(String where) throws MappingException {
		Connection connection = null;
		Statement st = null;
		String sql = null;
		try {
			sql = "delete from Wf_DesignMapping ";
			// A null or empty where leaves the statement without a condition, so every row in the
			// table is deleted.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			st = connection.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
	}


	/**
	 * The number of deleted rows is ignored, so a handle that matches nothing completes without
	 * error.
	 */
	public void deleteByHandle(String handle) throws MappingException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		try {
			sql = "delete from Wf_DesignMapping where Handle = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1, handle);
			st.executeUpdate();
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
	}


	/**
	 * The ++column pattern binds 1-based parameter indexes in the same order as the column list,
	 * so adding a column means changing both the list and the calls below together.
	 */
	public void insert(DesignMappingVO vo) throws MappingException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		int column = 0;
		try {
			sql = "insert into Wf_DesignMapping(Handle,PkgId,TemplateId,MainVersion,SubVersion,Content,IsDeployed,Remark,SchemaVersion) values(?,?,?,?,?,?,?,?,?)";

			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(++column, vo.getHandle());
			st.setString(++column, vo.getPkgId());
			st.setString(++column, vo.getTemplateId());
			st.setInt(++column, vo.getMainVersion());
			st.setInt(++column, vo.getSubVersion());
			st.setString(++column, vo.getContent());
			st.setBoolean(++column, vo.isIsDeployed());
			st.setString(++column, vo.getRemark());
			st.setString(++column, vo.getSchemaVersion());

			st.execute();
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
	}


	/**
	 * Returns a raw List of DesignMappingVO in database order, because no order by is added. It is
	 * empty, not null, when nothing matches.
	 */
	public List findList(String where) throws MappingException {
		Connection connection = null;
		Statement st = null;
		ResultSet rs = null;
		String sql = null;
		List result = new ArrayList();
		try {
			sql = "select * from Wf_DesignMapping ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			st = connection.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
		return result;
	}


	/**
	 * Only the first matching row is mapped. The result is null when no row has this handle.
	 */
	public DesignMappingVO findByHandle(String handle) throws MappingException {
		Connection connection = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		String sql = null;
		DesignMappingVO vo = null;
		try {
			sql = "select * from Wf_DesignMapping  where Handle = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1, handle);
			rs = st.executeQuery();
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
			} catch (Exception e) {}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
		return vo;
	}


	/**
	 * Overwrites every column except Handle. The row count is ignored, so updating a handle that
	 * is not stored changes nothing and raises no error.
	 */
	public void update(DesignMappingVO vo) throws MappingException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		int column = 0;
		try {
			sql = "update Wf_DesignMapping set PkgId=?,TemplateId=?,MainVersion=?,SubVersion=?,Content=?,IsDeployed=?,Remark=?,SchemaVersion=? where Handle=?";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(++column, vo.getPkgId());
			st.setString(++column, vo.getTemplateId());
			st.setInt(++column, vo.getMainVersion());
			st.setInt(++column, vo.getSubVersion());
			st.setString(++column, vo.getContent());
			st.setBoolean(++column, vo.isIsDeployed());
			st.setString(++column, vo.getRemark());
			st.setString(++column, vo.getSchemaVersion());

			// Handle is the ninth and last parameter because it binds the where clause that
			// follows the set list.
			st.setString(++column, vo.getHandle());

			st.executeUpdate();
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {}
		}
	}
}
