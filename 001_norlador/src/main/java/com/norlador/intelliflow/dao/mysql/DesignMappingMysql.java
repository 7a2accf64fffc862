/*
 * Reads and writes rows of the Wf_DesignMapping table for MySQL, overriding the data access
 * methods inherited from DesignMappingSybase. Each operation borrows a connection from
 * DBConnection and runs one statement. In finally it closes the result set and statement, then
 * releases the connection, swallowing close errors so the main result or exception is kept.
 * Queries turn each row into a DesignMappingVO through mapRow, and every failure is rethrown
 * wrapped in MappingException. Rows are keyed by Handle, while deleteWhere and findList take a raw
 * SQL condition instead.
 */
package com.norlador.intelliflow.dao.mysql;

import com.norlador.intelliflow.dao.sybase.DesignMappingSybase;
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

/**
 * 用于记录某个模板的编辑信息
 *
 */
public class DesignMappingMysql extends DesignMappingSybase {

	/**
	 * Builds one DesignMappingVO from the current row by column name; findList and findByHandle
	 * both use it, so a column rename must change here and in insert and update. Per JDBC, a NULL
	 * version column reads as 0 and a NULL IsDeployed as false.
	 */
	@Override
	protected DesignMappingVO mapRow(ResultSet rs) throws SQLException {
		DesignMappingVO instance = new DesignMappingVO ();
		
		instance.setHandle(rs.getString("Handle")); 
		instance.setPkgId(rs.getString("PkgId")); 
		instance.setTemplateId(rs.getString("TemplateId")); 
		instance.setMainVersion(rs.getInt("MainVersion")); 
		instance.setSubVersion(rs.getInt("SubVersion")); 
		instance.setContent(rs.getString("Content")); 
		instance.setIsDeployed(rs.getBoolean("IsDeployed")); 
		instance.setRemark(rs.getString("Remark")); 
		instance.setSchemaVersion(rs.getString("SchemaVersion"));

		return instance;
	}
	
	/**
	 * strWhere is appended verbatim after where, so it must be a complete SQL condition; a null or
	 * empty string adds no where clause and deletes every row in the table.
	 */
	@Override
	public void deleteWhere(String strWhere) throws MappingException {
		Connection con = null;
		Statement st = null;

		try {
			String sql = "delete from Wf_DesignMapping ";

			if ((strWhere != null) && (strWhere.length() > 0)) {
				sql += " where " + strWhere;
			}

			con = DBConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			// Each close has its own try, so a failed statement close still returns the connection
			// to DBConnection and neither replaces an exception already thrown.
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Removes the row whose Handle matches; a handle with no row deletes nothing and raises no
	 * error.
	 */
	@Override
	public void deleteByHandle(String Handle) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "delete from Wf_DesignMapping where Handle = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			ps.setString(1, Handle);

			ps.executeUpdate();
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Column list and setter calls must stay in the same order: index is pre-incremented from 0,
	 * so Handle binds to parameter 1 and SchemaVersion to parameter 9.
	 */
	@Override
	public void insert(DesignMappingVO p) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "insert into Wf_DesignMapping(Handle,PkgId,TemplateId,MainVersion,SubVersion,Content,IsDeployed,Remark,SchemaVersion) " +
					     "values(?,?,?,?,?,?,?,?,?)";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			int index = 0;

			ps.setString(++index, p.getHandle());
			ps.setString(++index, p.getPkgId());
		    ps.setString(++index, p.getTemplateId());
		    ps.setInt(++index, p.getMainVersion());
		    ps.setInt(++index, p.getSubVersion());
		    ps.setString(++index, p.getContent());
		    ps.setBoolean(++index, p.isIsDeployed());
		    ps.setString(++index, p.getRemark());
		    ps.setString(++index, p.getSchemaVersion());
		    
			ps.execute();
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns a raw List of DesignMappingVO in database order, empty rather than null when nothing
	 * matches, and every row when strWhere is null or empty.
	 */
	@Override
	public List findList(String strWhere) throws MappingException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();

		try {
			String sql = "select * from Wf_DesignMapping ";

			if ((strWhere != null) && (strWhere.length() > 0)) {
				sql += " where " + strWhere;
			}

			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}

		return list;
	}
	
	/**
	 * Returns the mapped row for handle, or null when none matches; if several rows share the
	 * handle, only the first one the database returns is used.
	 */
	@Override
	public DesignMappingVO findByHandle(
			String handle) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DesignMappingVO instance = null;

		try {
			String sql = "select * from Wf_DesignMapping where Handle = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			ps.setString(1, handle);

			rs = ps.executeQuery();

			if (rs.next()) {
				instance = mapRow(rs);
			}
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}

		return instance;
	}

	/**
	 * Every column except Handle is overwritten from p, null fields included; Handle is bound last
	 * because it fills the where placeholder, the ninth parameter.
	 */
	@Override
	public void update(DesignMappingVO p) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "update Wf_DesignMapping set PkgId=?,TemplateId=?,MainVersion=?,SubVersion=?,Content=?,IsDeployed=?,Remark=?,SchemaVersion=? where Handle=?" ;

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			int index = 0;

			ps.setString(++index, p.getPkgId());
		    ps.setString(++index, p.getTemplateId());
		    ps.setInt(++index, p.getMainVersion());
		    ps.setInt(++index, p.getSubVersion());
		    ps.setString(++index, p.getContent());
		    ps.setBoolean(++index, p.isIsDeployed());
		    ps.setString(++index, p.getRemark());
		    ps.setString(++index, p.getSchemaVersion());
		    ps.setString(++index, p.getHandle());

			ps.executeUpdate();
		}
		catch (Exception ex) {
			throw new MappingException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}
}
