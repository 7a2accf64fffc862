/*
 * Stores and reads distributed-server settings in the Wf_DistributedServer table, converting rows
 * to and from DistributedServerVO objects. Each public method gets its own connection from
 * DBConnection, runs one statement, and returns the connection through
 * DBConnection.releaseConnection in a finally block, so calls share no state and can come in any
 * order. The read methods pass every row through mapRow. Any failure is rethrown as a
 * WorkflowException whose message carries the full stack trace text. The HTTPS flag is written as
 * the integer 1 or 0 and read back by comparing with 1.
 */
package com.norlador.intelliflow.dao4;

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

public class DistributedServerDao 
{
    /**
     * Reads only the row under the cursor, so the caller must already have called next(). IsHTTPS
     * becomes true only for the value 1, so a stored 0 or 2 both read as false. IsLocal is copied
     * as a raw int, and a SQL NULL in HttpPort or IsLocal comes back as 0 from getInt.
     */
    protected DistributedServerVO mapRow(ResultSet rs) throws SQLException
    {
    	DistributedServerVO obj = new DistributedServerVO();
    	obj.setServerId(rs.getString("ServerId"));
    	obj.setIsHTTPS((rs.getInt("IsHTTPS")==1)?true:false);
    	obj.setNetAddress(rs.getString("NetAddress"));
    	obj.setHttpPort(rs.getInt("HttpPort"));
    	obj.setIsLocal(rs.getInt("IsLocal"));
    	obj.setRemark(rs.getString("Remark"));
        return obj;

    }
    
    public void insert(DistributedServerVO vo) throws WorkflowException
    {
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	try
        {
    		String sql = "insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark) values(?,?,?,?,?,?)";
    		conn = DBConnection.getConnection();
    		pstmt = conn.prepareStatement(sql);
    		// The index is pre-incremented so the first bind uses 1, matching JDBC's 1-based
    		// parameters. The set calls must follow the column order in the insert text.
    		int p=0;
    		pstmt.setString(++p, vo.getServerId());
    		// true is stored as 1 and false as 0, the inverse of the check in mapRow.
    		pstmt.setInt(++p, (vo.isIsHTTPS()?1:0));
    		pstmt.setString(++p, vo.getNetAddress());
    		pstmt.setInt(++p, vo.getHttpPort());
    		pstmt.setInt(++p, vo.getIsLocal());
    		pstmt.setString(++p, vo.getRemark());
    		pstmt.execute();
        } catch (Exception e) {
            // The finally block below still closes the statement and releases the connection
            // before this exception leaves the method.
            throw new WorkflowException("新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	// The statement is closed before the connection is released. Each close has its own
        	// try, so an error while closing the statement cannot skip the release.
        	try{
        		if (pstmt != null){
	        		pstmt.close();
	        		pstmt = null;
        		}
        	}catch (Exception ex){
        	}
    		try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    }
    
    public void update(DistributedServerVO vo) throws WorkflowException
    {
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	try
        {
    		String sql = "update Wf_DistributedServer set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=? where ServerId=?";
    		conn = DBConnection.getConnection();
    		pstmt = conn.prepareStatement(sql);
    		int p=0;
    		pstmt.setInt(++p, (vo.isIsHTTPS()?1:0));
    		pstmt.setString(++p, vo.getNetAddress());
    		pstmt.setInt(++p, vo.getHttpPort());
    		pstmt.setInt(++p, vo.getIsLocal());
    		pstmt.setString(++p, vo.getRemark());
    		// ServerId is bound last because it fills the where placeholder that follows the five
    		// set columns. The row count is not checked, so an unknown ServerId updates nothing
    		// and raises no error.
    		pstmt.setString(++p, vo.getServerId());
    		pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	try{
        		if (pstmt != null){
	        		pstmt.close();
	        		pstmt = null;
        		}
        	}catch (Exception ex){
        	}
    		try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    }
    
    // The condition is appended as raw SQL; an empty condition deletes every row.
    public void deleteWhere(String where) throws WorkflowException
    {
    	Connection conn = null;
    	Statement stmt = null;
    	try
        {
    		String sql = "delete from Wf_DistributedServer ";
    		// Only null or a zero-length string skips the clause. A string of spaces is still
    		// appended after " where ".
    		if(where!=null && where.length()>0){
    			sql +=" where "+ where;
    		}
    		
    		conn = DBConnection.getConnection();
    		stmt = conn.createStatement();
    		stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	try{
        		if (stmt != null){
	        		stmt.close();
	        		stmt = null;
        		}
        	}catch (Exception ex){
        	}
    		try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    }
    
    public void deleteByServerId(String ServerId) throws WorkflowException
    {
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	try
        {
    		String sql = "delete from Wf_DistributedServer where ServerId=?";
    		conn = DBConnection.getConnection();
    		pstmt = conn.prepareStatement(sql);
    		int p=0;
    		pstmt.setString(++p, ServerId);
    		// When no row matches, zero rows are deleted and no error is raised.
    		pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	try{
        		if (pstmt != null){
	        		pstmt.close();
	        		pstmt = null;
        		}
        	}catch (Exception ex){
        	}
    		try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    }
    
    // The condition is appended as raw SQL; an empty condition returns every row.
    public List queryList(String where) throws WorkflowException
    {
    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rs = null;
    	// The list is created before the try, so a query that matches nothing returns an empty
    	// list rather than null. The list is raw but holds only DistributedServerVO objects built
    	// by mapRow.
    	List list = new ArrayList();
    	try
        {
    		String sql = "select * from Wf_DistributedServer ";
    		if(where!=null && where.length()>0){
    			sql +=" where "+ where;
    		}
    		
    		conn = DBConnection.getConnection();
    		stmt = conn.createStatement();
    		rs = stmt.executeQuery(sql);
    		while(rs.next()){
    			list.add(mapRow(rs));
    		}
        } catch (Exception e) {
            throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	// Resources are closed in the reverse order they were opened: result set, then
        	// statement, then connection.
        	try{
        		if (rs != null){
	        		rs.close();
	        		rs = null;
        		}
        	}catch (Exception ex){
        	}
        	try{
        		if (stmt != null){
	        		stmt.close();
	        		stmt = null;
        		}
        	}catch (Exception ex){
        	}
        	try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    	return list;
    }
    
    public DistributedServerVO queryByServerId(String ServerId) throws WorkflowException
    {
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	// vo stays null when no row matches, so callers get null for an unknown id. If several
    	// rows share the ServerId, only the first one returned is mapped.
    	DistributedServerVO vo = null;
    	try
        {
    		String sql = "select * from Wf_DistributedServer where ServerId=? ";
    		conn = DBConnection.getConnection();
    		pstmt = conn.prepareStatement(sql);
    		int p=0;
    		pstmt.setString(++p, ServerId);
    		rs = pstmt.executeQuery();
    		if(rs.next()){
    			vo = mapRow(rs);
    		}
        } catch (Exception e) {
            throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
        	try{
        		if (rs != null){
	        		rs.close();
	        		rs = null;
        		}
        	}catch (Exception ex){
        	}
        	try{
        		if (pstmt != null){
	        		pstmt.close();
	        		pstmt = null;
        		}
        	}catch (Exception ex){
        	}
    		try{
	    		if (conn != null){
	    			DBConnection.releaseConnection(conn); 
	    			conn = null;
    			}
    		}catch (Exception ex){
    		}
        }
    	return vo;
    }

}
