/*
 * Stores, changes, deletes and reads rows of the Wf_DistributedServer table, converting each row
 * to and from a DistributedServerVO. Each public method gets its own connection from DBConnection
 * and runs one statement. In finally it closes the result set and the statement, then hands the
 * connection back through releaseConnection, and it ignores any error from that cleanup. A failure
 * in the main work is rethrown as WorkflowException with the full stack trace text from
 * ExceptionMsgUtil. Both read methods go through mapRow, so its column names and flag encoding
 * must match what insert and update write.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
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

public class DistributedServerDao {

	/**
	 * Builds a value object from the row the cursor is on. Only an IsHTTPS value of 1 maps to
	 * true, so 0, 2 or SQL NULL (which getInt reads as 0) all give false. IsLocal is copied as a
	 * raw int with no such mapping.
	 */
	protected DistributedServerVO mapRow(ResultSet rs) throws SQLException {
		DistributedServerVO vo = new DistributedServerVO();
		vo.setServerId(rs.getString("ServerId"));
		vo.setIsHTTPS(rs.getInt("IsHTTPS")==1?true:false);
		vo.setNetAddress(rs.getString("NetAddress"));
		vo.setHttpPort(rs.getInt("HttpPort"));
		vo.setIsLocal(rs.getInt("IsLocal"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}
	
	/**
	 * The index counter starts at 0 and is pre-incremented, so the first parameter is 1. The
	 * setters must stay in the same order as the column list, or values land in the wrong columns.
	 */
	public void insert(DistributedServerVO server) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark) values(?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int index = 0;
			pstmt.setString(++index, server.getServerId());
			// Writes the HTTPS flag as 1 or 0, which is the inverse of the mapping in mapRow.
			pstmt.setInt(++index, server.isIsHTTPS()==true ? 1:0);
			pstmt.setString(++index, server.getNetAddress());
			pstmt.setInt(++index, server.getHttpPort());
			pstmt.setInt(++index, server.getIsLocal());
			pstmt.setString(++index, server.getRemark());
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each cleanup step has its own try, so a failing statement close still lets the
			// connection be released.
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
	}
	
	/**
	 * ServerId is bound last because it sits in the where clause after the five set columns.
	 * ServerId itself is never changed, and an id with no matching row updates nothing without
	 * raising an error.
	 */
	public void update(DistributedServerVO server) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_DistributedServer set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=? where ServerId=?";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int index = 0;
			pstmt.setInt(++index, server.isIsHTTPS()==true ? 1:0);
			pstmt.setString(++index, server.getNetAddress());
			pstmt.setInt(++index, server.getHttpPort());
			pstmt.setInt(++index, server.getIsLocal());
			pstmt.setString(++index, server.getRemark());
			pstmt.setString(++index, server.getServerId());
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
	}
	
	/**
	 * whereClause is appended as raw SQL text after "where". A null or empty clause produces an
	 * unconditional delete that removes every row.
	 */
	public void delete(String whereClause) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_DistributedServer ";
			if (whereClause != null && whereClause.length() > 0)
				sql += " where " + whereClause;
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null){
					stmt.close();
					stmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
	}
	
	/**
	 * Deletes by ServerId with the id bound as a parameter, so the id is never joined into the SQL
	 * text.
	 */
	public void deleteByServerId(String serverId) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_DistributedServer where ServerId=?";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, serverId);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
	}
	
	/**
	 * Returns a raw List holding one DistributedServerVO per matching row, or an empty list when
	 * nothing matches. The whereClause rule is the same as in delete: null or empty selects every
	 * row.
	 */
	public List queryList(String whereClause) throws WorkflowException{
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_DistributedServer ";
			if (whereClause != null && whereClause.length() > 0)
				sql += " where " + whereClause;
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// Resources are closed in the reverse order they were opened: result set, then
				// statement, then connection.
				if(rs != null){
					rs.close();
					rs = null ;
				}
			} catch (Exception ignore) {}
			try {
				if(stmt != null){
					stmt.close();
					stmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
		return list;
	}
	
	/**
	 * Returns null when no row has this ServerId. If several rows share the id, only the first one
	 * the driver returns is mapped.
	 */
	public DistributedServerVO queryOne(String serverId) throws WorkflowException{
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DistributedServerVO vo = null;
		try {
			String sql = "select * from Wf_DistributedServer where ServerId=? ";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, serverId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(rs != null){
					rs.close();
					rs = null;
				}
			} catch (Exception ignore) {}
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null ;
				}
			} catch (Exception ignore) {}
			try{
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ignore) {}
		}
		return vo;
	}
	
}
