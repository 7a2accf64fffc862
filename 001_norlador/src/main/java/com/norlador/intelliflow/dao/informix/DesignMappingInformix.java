/*
 * Stores and loads design mapping rows of Wf_DesignMapping for Informix by overriding the
 * inherited row mapper, insert and update. The scalar columns go through ordinary prepared
 * statements. The Content column is handled separately by InformixTextDemo: readColumn reads it
 * when a row is mapped, and updateValue writes it after the main statement. Insert and update each
 * take one connection from DBConnection, run the statement and then the Content write on that same
 * connection, and release the connection in a finally block. Any failure in these steps is
 * rethrown as MappingException.
 */
package com.norlador.intelliflow.dao.informix;

import com.norlador.intelliflow.dao6.InformixTextDemo;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DesignMappingInformix extends
		com.norlador.intelliflow.dao.sybase.DesignMappingSybase {

	/**
	 * Builds one DesignMappingVO from the current row, so the caller must already have moved the
	 * cursor onto a row. Content is read through InformixTextDemo rather than getString, and any
	 * failure there is logged and rethrown as SQLException so callers see a single exception type.
	 */
	@Override
	protected DesignMappingVO mapRow(ResultSet rs) throws SQLException {
		DesignMappingVO designMappingVo = new DesignMappingVO();
		designMappingVo.setHandle(rs.getString("Handle"));
		designMappingVo.setPkgId(rs.getString("PkgId"));
		designMappingVo.setTemplateId(rs.getString("TemplateId"));
		designMappingVo.setMainVersion(rs.getInt("MainVersion"));
		designMappingVo.setSubVersion(rs.getInt("SubVersion"));
		String content = null;
		try {
			content = InformixTextDemo.readColumn(rs, "Content");
		} catch (Exception e) {
			WorkflowLog.error("", e);
			throw new SQLException(e);
		}
		designMappingVo.setContent(content);
		designMappingVo.setIsDeployed(rs.getBoolean("IsDeployed"));
		designMappingVo.setRemark(rs.getString("Remark"));
		designMappingVo.setSchemaVersion(rs.getString("SchemaVersion"));
		return designMappingVo;
	}

	/**
	 * Writes the row in two steps. The insert leaves Content out, then updateValue writes Content
	 * keyed by Handle on the same connection, so the second step follows the first within one
	 * session.
	 */
	@Override
	public void insert(DesignMappingVO designMappingVo) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			String sql = "insert into Wf_DesignMapping(Handle,PkgId,TemplateId,MainVersion,SubVersion,IsDeployed,Remark,SchemaVersion) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);

			// Pre-incrementing from 0 binds positions 1 to 8 in the same order as the column list,
			// so a new column must be added at the matching place in both.
			int index = 0;
			pstm.setString(++index, designMappingVo.getHandle());
			pstm.setString(++index, designMappingVo.getPkgId());
			pstm.setString(++index, designMappingVo.getTemplateId());
			pstm.setInt(++index, designMappingVo.getMainVersion());
			pstm.setInt(++index, designMappingVo.getSubVersion());
			pstm.setBoolean(++index, designMappingVo.isIsDeployed());
			pstm.setString(++index, designMappingVo.getRemark());
			pstm.setString(++index, designMappingVo.getSchemaVersion());
			pstm.execute();

			String tableName = "Wf_DesignMapping";
			String idColName = "Handle";
			String idColValue = designMappingVo.getHandle();
			String colName = "Content";
			String colValue = designMappingVo.getContent();
			InformixTextDemo.updateValue(conn, tableName, idColName, idColValue, colName, colValue);
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex1) {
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
	 * Updates every scalar column by Handle, then rewrites Content the same way insert does.
	 * Handle is bound last because it fills the WHERE placeholder, which is the eighth parameter.
	 */
	@Override
	public void update(DesignMappingVO designMappingVo) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			String sql = "update Wf_DesignMapping set PkgId=?,TemplateId=?,MainVersion=?,SubVersion=?,IsDeployed=?,Remark=?,SchemaVersion=? where Handle=?";
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);

			int index = 0;
			pstm.setString(++index, designMappingVo.getPkgId());
			pstm.setString(++index, designMappingVo.getTemplateId());
			pstm.setInt(++index, designMappingVo.getMainVersion());
			pstm.setInt(++index, designMappingVo.getSubVersion());
			pstm.setBoolean(++index, designMappingVo.isIsDeployed());
			pstm.setString(++index, designMappingVo.getRemark());
			pstm.setString(++index, designMappingVo.getSchemaVersion());
			pstm.setString(++index, designMappingVo.getHandle());
			pstm.executeUpdate();

			String tableName = "Wf_DesignMapping";
			String idColName = "Handle";
			String idColValue = designMappingVo.getHandle();
			String colName = "Content";
			String colValue = designMappingVo.getContent();
			InformixTextDemo.updateValue(conn, tableName, idColName, idColValue, colName, colValue);
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex1) {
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
}
