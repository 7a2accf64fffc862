/*
 * Stores and loads rows of the Wf_DesignTemplate table as DesignTemplateVO objects, with the
 * Handle column as the key. Each public method takes its own connection from DBConnection and runs
 * one statement. Any exception becomes a WorkflowException carrying the stack trace, and a finally
 * block closes the statement and result set and releases the connection. mapDesignTemplate turns
 * one row into an object for both the single lookup and the list query. Deletion goes either by
 * one handle through a bound parameter or by a caller-written condition.
 */
package com.norlador.intelliflow.dao7;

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

public class DesignTemplateDao {

		
	/**
	 * Maps only the current row. JDBC returns 0 for NULL version numbers and false for a NULL
	 * IsDeployed.
	 */
	protected DesignTemplateVO mapDesignTemplate(ResultSet rs) throws SQLException{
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
	 * Writes all ten columns, taking the Handle from the caller; the setter order must match the
	 * column list.
	 */
	public void insertDesignTemplate(DesignTemplateVO dtVO) throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String s = "insert into Wf_DesignTemplate"+
			"(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed)"+
			" values(?,?,?,?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			int nPerPara = 0;
			ps.setString(++nPerPara, dtVO.getHandle());
			ps.setString(++nPerPara, dtVO.getPackageHandle());
			ps.setString(++nPerPara, dtVO.getId());
			ps.setString(++nPerPara, dtVO.getName());
			ps.setString(++nPerPara, dtVO.getSchemaVersion());
			ps.setInt(++nPerPara, dtVO.getMainVersion());
			ps.setInt(++nPerPara, dtVO.getSubVersion());
			ps.setString(++nPerPara, dtVO.getRemark());
			ps.setString(++nPerPara, dtVO.getContent());
			ps.setBoolean(++nPerPara, dtVO.isIsDeployed());
			ps.execute();
		}catch (Exception ex) {
			throw new WorkflowException("新增设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * Updates every column except Handle, matching on Handle.
	 */
	public void updateDesignTemplate(DesignTemplateVO dtVO)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try{
			String s = "update Wf_DesignTemplate set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Remark=?,Content=?,IsDeployed=? where Handle=?";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			int nPerPara = 0;
			ps.setString(++nPerPara, dtVO.getPackageHandle());
			ps.setString(++nPerPara, dtVO.getId());
			ps.setString(++nPerPara, dtVO.getName());
			ps.setString(++nPerPara, dtVO.getSchemaVersion());
			ps.setInt(++nPerPara, dtVO.getMainVersion());
			ps.setInt(++nPerPara, dtVO.getSubVersion());
			ps.setString(++nPerPara, dtVO.getRemark());
			ps.setString(++nPerPara, dtVO.getContent());
			ps.setBoolean(++nPerPara, dtVO.isIsDeployed());
			// After nine pre-increments the counter is 9, so the fixed index 10 is the
			// where-clause slot. Adding a SET column means changing this number too.
			ps.setString(10, dtVO.getHandle());
			// The updated-row count is not used, so a Handle that matches no row passes silently.
			ps.executeUpdate();
		}catch (Exception ex) {
			throw new WorkflowException("更新设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	// strWhere is appended verbatim as a raw SQL condition
	public void deleteDesignTemplates(String strWhere)throws WorkflowException{
		// With a null or empty condition no where clause is added and every row in the table is
		// deleted.
		Connection connection = null;
		Statement stmt = null;
		try {
			String s = "delete from Wf_DesignTemplate ";
			if(strWhere != null && strWhere.length()>0){
				s += " where " + strWhere;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			// executeUpdate returns the number of deleted rows, which is not used.
			stmt.executeUpdate(s);
		}catch (Exception ex) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {if (stmt != null) {stmt.close();stmt = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * Deletes the rows with this Handle, bound at index 1; none matching is not an error.
	 */
	public void deleteDesignTemplate(String handle)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String s = "delete from Wf_DesignTemplate where Handle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			// The handle is bound as a parameter, so its text is never parsed as SQL.
			ps.setString(1, handle);
			ps.executeUpdate();
		}catch (Exception ex) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try{if(ps != null){ps.close();ps = null;}}catch(Exception e){}
			try{if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	// strWhere is appended verbatim as a raw SQL condition
	public List listDesignTemplates(String strWhere)throws WorkflowException{
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Filled with DesignTemplateVO objects in result order; empty when nothing matches.
		List ret = new ArrayList();
		try {
			String s = "select * from Wf_DesignTemplate ";
			// A null or empty condition returns every template.
			if(strWhere != null && strWhere.length()>0){
				s += " where "+strWhere;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(s);
			while(rs.next()){
				ret.add(mapDesignTemplate(rs));
			}
		}catch (Exception ex) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {if (rs != null) {rs.close();rs = null;}} catch (Exception e) {}
			try {if (stmt != null) {stmt.close();stmt = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
		return ret;
	}
	
	/**
	 * Returns null when no template has this Handle; only the first matching row is mapped.
	 */
	public DesignTemplateVO getDesignTemplate(String handle)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DesignTemplateVO vo = null;
		try {
			String s = "select * from Wf_DesignTemplate where Handle = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			ps.setString(1, handle);
			rs = ps.executeQuery();
			if(rs.next()){
				vo = mapDesignTemplate(rs);
			}
		}catch (Exception ex) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Closes the result set, then the statement, then releases the connection, each in its
			// own try so that one failure does not skip the rest.
			try {if (rs != null) {rs.close();rs = null;}} catch (Exception e) {}
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
		return vo;
	}

	
}
