/*
 * Reads and writes rows of the Wf_DistributedServer table over JDBC, turning each fetched row into
 * a DistributedServerVO through mapRow. Every public method takes a connection from DBConnection
 * and runs one statement. It wraps any exception in a WorkflowException that carries the stack
 * trace text. In finally it closes the result set and statement and hands the connection back with
 * DBConnection.releaseConnection. Inserts, updates and id lookups bind parameters, while
 * deleteWhere and queryList append a caller-written condition to the SQL text.
 */
package com.norlador.intelliflow.dao3;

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

/**
 * <code>DistributedServer</code>的DAO操作类，负责单张表的访问。
 * */
public class DistributedServerDao {
	/**
	 * Copies the current row only and does not advance rs. IsHTTPS becomes true only when the
	 * column holds 1, so 0, 2 or SQL NULL (read as 0 by getInt) all give false; IsLocal is kept as
	 * the raw int.
	 */
	protected DistributedServerVO mapRow(ResultSet rs) throws SQLException {
		DistributedServerVO vo = new DistributedServerVO();
		vo.setServerId(rs.getString("ServerId"));
		vo.setIsHTTPS(rs.getInt("IsHTTPS")==1);
		vo.setNetAddress(rs.getString("NetAddress"));
		vo.setHttpPort(rs.getInt("HttpPort"));
		vo.setIsLocal(rs.getInt("IsLocal"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}
	
	public void insert(DistributedServerVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try{
			// The placeholder order here must match the index sequence below, so ServerId is
			// parameter 1 and Remark is parameter 6.
			StringBuffer sql = new StringBuffer("insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark) values(?,?,?,?,?,?)");
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql.toString());
			int index = 0;

			index++;
			ps.setString(index, vo.getServerId());
			index++;
			// The boolean is stored as 1 or 0, the same encoding mapRow reads back.
			ps.setInt(index, vo.isIsHTTPS()==true?1:0);
			index++;
			ps.setString(index, vo.getNetAddress());
			index++;
			ps.setInt(index, vo.getHttpPort());
			index++;
			ps.setInt(index, vo.getIsLocal());
			index++;
			ps.setString(index, vo.getRemark());
			
			ps.execute();
		}catch(Exception e) {
			// Any failure, from getting the connection to executing the insert, surfaces only as
			// this exception with the stack trace appended to the message.
			throw new WorkflowException("新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			// Close errors are swallowed on purpose so that a failing close still lets the
			// connection be released below.
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
	}

	public void update(DistributedServerVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try{
			// ServerId sits in the where clause, so it is bound last as parameter 6 after the five
			// set columns. An id with no matching row updates nothing and raises no error.
			StringBuffer sql = new StringBuffer("update Wf_DistributedServer set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=? where ServerId=?");
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql.toString());
			int index = 0;
			
			index++;
			ps.setInt(index, vo.isIsHTTPS()==true?1:0);
			index++;
			ps.setString(index, vo.getNetAddress());
			index++;
			ps.setInt(index, vo.getHttpPort());
			index++;
			ps.setInt(index, vo.getIsLocal());
			index++;
			ps.setString(index, vo.getRemark());
			
			index++;
			ps.setString(index, vo.getServerId());
			ps.executeUpdate();
		}catch(Exception e) {
			throw new WorkflowException("更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
	}

	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try{
			String sql = "delete from Wf_DistributedServer ";
			// The caller passes the condition without the word where. A null or empty condition
			// leaves no where clause, so every row in the table is deleted.
			if(where!=null && where.length()>0){
				sql+=" where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try{
				if(stmt!=null){
					stmt.close();
					stmt=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
	}
	
	public void deleteByServerId(String serverId) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try{
			String sql = "delete from Wf_DistributedServer where ServerId=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			// Removes every row with this id. If none match, nothing happens and no error is
			// thrown.
			ps.setString(1, serverId);
			ps.executeUpdate();
		}catch(Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
	}
	
	/**
	 * Returns DistributedServerVO elements in an untyped list, in whatever order the database
	 * yields. The list is empty when no row matches. A null or empty condition selects the whole
	 * table.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try{
			String sql = "select * from Wf_DistributedServer ";
			if(where!=null && where.length()>0){
				sql+=" where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				list.add(mapRow(rs));
			}
		}catch(Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			// Closes in reverse order of opening, first the result set, then the statement, then
			// the connection.
			try{
				if(rs!=null){
					rs.close();
					rs=null;
				}
			} catch(Exception ex){}
			try{
				if(stmt!=null){
					stmt.close();
					stmt=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
		return list;
	}
	
	/**
	 * Returns null when no row has this id. If several rows share it, only the first one returned
	 * is mapped.
	 */
	public DistributedServerVO findByServerId(String serverId) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DistributedServerVO vo = null;
		try{
			String sql = "select * from Wf_DistributedServer where ServerId=? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, serverId);
			rs = ps.executeQuery();
			if(rs.next()){
				vo = mapRow(rs);
			}
		}catch(Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try{
				if(rs!=null){
					rs.close();
					rs=null;
				}
			} catch(Exception ex){}
			try{
				if(ps!=null){
					ps.close();
					ps=null;
				}
			} catch(Exception ex){}
			try{
				if(con!=null){
					DBConnection.releaseConnection(con);
					con=null;
				}
			} catch(Exception ex){}
		}
		return vo;
	}
}
