/*
 * Reads and writes rows of the Wf_EngineManagement table through JDBC, one connection per call.
 * mapRow turns a result row into an EngineManagementVO, and both finders use it. The insert and
 * update copy the VO's fields into positional parameters. Each method takes a connection from
 * DBConnection and hands it back through DBConnection.releaseConnection in its finally block. Any
 * failure is rethrown as a WorkflowException that carries the stack trace of the cause.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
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

public class EngineManagementDao {
	
	/**
	 * Builds a fresh VO from the current row of the cursor, reading columns by name, so it works
	 * for any query that selects all the table's columns; it does not advance the cursor.
	 */
	protected EngineManagementVO mapRow(ResultSet rs) throws SQLException{
		EngineManagementVO engineManagementVO = new EngineManagementVO();
		engineManagementVO.setId(rs.getString("Id"));
		engineManagementVO.setName(rs.getString("Name"));
		// The flag columns are stored as integers, and only the value 1 maps to true, so a stored
		// 2 or -1 reads back as false.
		engineManagementVO.setIsHTTPS(1==rs.getInt("IsHTTPS"));
		engineManagementVO.setNetAddress(rs.getString("NetAddress"));
		engineManagementVO.setHttpPort(rs.getInt("HttpPort"));
		engineManagementVO.setIsMainEngine(1==rs.getInt("IsMainEngine"));
		engineManagementVO.setRemark(rs.getString("Remark"));
		return engineManagementVO;
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *                           EngineManagement common methods
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	public void addEngine(EngineManagementVO engineManagementVO) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			String sql = "insert into Wf_EngineManagement(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// Bind positions are taken from a pre-incremented counter, so the setter calls must
			// stay in the same order as the column list in the insert: Id gets 1 and Remark gets
			// 7.
			int i=0;
			stmt.setString(++i, engineManagementVO.getId());
			stmt.setString(++i, engineManagementVO.getName());
			stmt.setInt(++i, engineManagementVO.isIsHTTPS()?1:0);
			stmt.setString(++i, engineManagementVO.getNetAddress());
			stmt.setInt(++i, engineManagementVO.getHttpPort());
			stmt.setInt(++i, engineManagementVO.isIsMainEngine()?1:0);
			stmt.setString(++i, engineManagementVO.getRemark());
			stmt.execute();
		}catch(Exception e){
			// The message (error adding engine management data; check the structure of
			// Wf_EngineManagement) ends with the full stack trace of the cause, so the original
			// exception text reaches the caller.
			throw new WorkflowException("新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// The statement is closed before the connection is released, and each close swallows
			// its own exception, so a failed close cannot mask the WorkflowException or stop the
			// connection from being returned.
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	/**
	 * Overwrites every non-key column of the row matching the VO's Id; if no row matches, nothing
	 * changes and no error is raised.
	 */
	public void updateEngine(EngineManagementVO engineManagementVO) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			String sql = "update Wf_EngineManagement set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=? where Id=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i=0;
			stmt.setString(++i, engineManagementVO.getName());
			stmt.setInt(++i, engineManagementVO.isIsHTTPS()?1:0);
			stmt.setString(++i, engineManagementVO.getNetAddress());
			stmt.setInt(++i, engineManagementVO.getHttpPort());
			stmt.setInt(++i, engineManagementVO.isIsMainEngine()?1:0);
			stmt.setString(++i, engineManagementVO.getRemark());
			// Id is bound last because it fills the placeholder in the where clause, which comes
			// after the six set placeholders.
			stmt.setString(++i, engineManagementVO.getId());
			stmt.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	/**
	 * The caller's text is appended verbatim after " where ", so it must be a complete SQL
	 * condition written against this table's column names.
	 */
	public void deleteWhere(String where) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		try{
			String sql = "delete from Wf_EngineManagement ";
			// A null or empty condition leaves the statement without a where clause, which deletes
			// every engine row.
			if(where!=null && where.length()>0){sql +=" where "+where;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e){
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	public void deleteById(String id) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			String sql = "delete from Wf_EngineManagement where Id = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			stmt.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	/**
	 * Returns a raw List of EngineManagementVO in database order. It is empty, not null, when
	 * nothing matches, and a null or empty condition selects every row.
	 */
	public List findEngines(String where) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try{
			String sql = "select * from Wf_EngineManagement ";
			if(where!=null && where.length()>0){sql +=" where "+where;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				result.add(mapRow(rs));
			}
		}catch(Exception e){
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(rs!=null){rs.close();rs=null;}}catch(Exception ex){}
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Returns null when no row has the given Id.
	 */
	public EngineManagementVO findEngine(String id) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		EngineManagementVO result = null;
		try{
			String sql = "select * from Wf_EngineManagement where Id = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			// Only the first matching row is mapped; any further rows with the same Id are
			// ignored.
			if(rs.next()){
				result = mapRow(rs);
			}
		}catch(Exception e){
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(rs!=null){rs.close();rs=null;}}catch(Exception ex){}
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
		return result;
	}
}
