/*
 * Reads and writes rows of the Wf_Node table, converting between each row and a NodeVO. Each
 * public method borrows a connection from DBConnection and runs one statement. In its finally
 * block it closes the result set and statement, then hands the connection back, each step in its
 * own try so a failed close cannot skip the release. Any exception inside the main block is
 * rethrown as a WorkflowException carrying the full stack trace text. Reads go through mapRow, so
 * the eleven columns named there must match those written by insert and update.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.NodeVO;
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

public class NodeDao
{
	
	/**
	* 映射到VO对象
	* @param rs ResultSet 结果集
	* @throws SQLException
	* @return NodeVO VO对象
	*/
	protected NodeVO mapRow(ResultSet rs)
		throws SQLException
	{
		// Columns are read by name, so their order in "select *" does not matter. Per JDBC getInt
		// and getBoolean, a NULL in Kind or ExecMode comes back as 0 and a NULL in IsSecret or
		// IsReversable comes back as false.
		NodeVO node = new NodeVO();
		node.setHandle(rs.getString("Handle"));
		node.setTemplateHandle(rs.getString("TemplateHandle"));
		node.setTemplateName(rs.getString("TemplateName"));
		node.setId(rs.getString("Id"));
		node.setName(rs.getString("Name"));
		node.setKind(rs.getInt("Kind"));
		node.setMatchId(rs.getString("MatchId"));
		node.setRemark(rs.getString("Remark"));
		node.setExecMode(rs.getInt("ExecMode"));
		node.setIsSecret(rs.getBoolean("IsSecret"));
		node.setIsReversable(rs.getBoolean("IsReversable"));
		return node;
	}


	/**
	 * Adds one node row with all eleven columns filled from the VO; the Handle key is supplied by
	 * the caller and nothing is generated here.
	 */
	public void insert(NodeVO node)
		throws WorkflowException
	{
	   String sql = "";
	   Connection conn = null;
	   PreparedStatement pstmt = null;
	   try {
			 sql = "insert into Wf_Node(Handle,TemplateHandle,TemplateName,Id,Name,Kind,MatchId,Remark,ExecMode,IsSecret,IsReversable) " +
			 		"values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// The counter is pre-incremented, so the first placeholder, Handle, gets index 1 as
			// JDBC requires and the last, IsReversable, gets 11. The setter calls must follow the
			// column list in the insert text exactly.
			int i = 0;								  
			pstmt.setString(++i, node.getHandle());
			pstmt.setString(++i, node.getTemplateHandle());
			pstmt.setString(++i, node.getTemplateName());
			pstmt.setString(++i, node.getId());
			pstmt.setString(++i, node.getName());
			pstmt.setInt(++i, node.getKind());
			pstmt.setString(++i, node.getMatchId());
			pstmt.setString(++i, node.getRemark());
			pstmt.setInt(++i, node.getExecMode());
			pstmt.setBoolean(++i, node.isIsSecret());
			pstmt.setBoolean(++i, node.isIsReversable());
			pstmt.execute();
	    }catch(Exception e){
	    	throw new WorkflowException("新增结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	    }finally{
	       // Statement first, connection second; an error while closing is swallowed so the
	       // connection is still released.
	       try{
				if(pstmt != null)
		    	{
					pstmt.close();
					pstmt = null;
		    	}
			}catch(Exception e){}
			try{
				if(conn != null)
		    	{
					DBConnection.releaseConnection(conn);
					conn = null;
		    	}
			}catch(Exception e){}
		}
	}


	/**
	 * Rewrites every column except Handle for the row whose Handle matches the VO. If no row
	 * matches, executeUpdate changes zero rows, its count is ignored and no error is raised.
	 */
	public void update(NodeVO node)
		throws WorkflowException
	{
	   String sql = "";
	   Connection conn = null;
	   PreparedStatement pstmt = null;
	   try {
		 sql = "update Wf_Node set TemplateHandle=?,TemplateName=?,Id=?,Name=?,Kind=?,MatchId=?,Remark=?," +
		 		"ExecMode=?,IsSecret=?,IsReversable=? where Handle=?";
		 conn = DBConnection.getConnection();
		 pstmt = conn.prepareStatement(sql);
		 int i = 0;
		 pstmt.setString(++i, node.getTemplateHandle());
		 pstmt.setString(++i, node.getTemplateName());
		 pstmt.setString(++i, node.getId());
		 pstmt.setString(++i, node.getName());
		 pstmt.setInt(++i, node.getKind());
		 pstmt.setString(++i, node.getMatchId());
		 pstmt.setString(++i, node.getRemark());
		 pstmt.setInt(++i, node.getExecMode());
		 pstmt.setBoolean(++i, node.isIsSecret());
		 pstmt.setBoolean(++i, node.isIsReversable());
		 // Handle is bound last, as placeholder 11, because it fills the where clause that follows
		 // the ten set columns.
		 pstmt.setString(++i, node.getHandle());
		 pstmt.executeUpdate();
	    }catch(Exception e){
	    	throw new WorkflowException("更新结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	    }finally{
	       try{
				if(pstmt != null)
		    	{
					pstmt.close();
					pstmt = null;
		    	}
			}catch(Exception e){}
			try{
				if(conn != null)
		    	{
					DBConnection.releaseConnection(conn);
					conn = null;
		    	}
			}catch(Exception e){}
		}	
	}

	
	public void deleteWhere(String where)
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		try {
			 sql = "delete from Wf_Node ";

			 // The condition text is appended as-is after " where ". A null or empty condition
			 // leaves no where clause, so every row of Wf_Node is deleted.
			 if(where != null && where.length() > 0)
				 sql += " where "+where;	 

			 conn = DBConnection.getConnection();
			 stmt = conn.createStatement();
			 stmt.executeUpdate(sql);
	   	}catch(Exception e){
	   		throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	   	}finally{
			try{
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}catch(Exception e){}
			try{
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception e){}
		}  
	}
	
	
	/**
	 * Deletes the rows whose Handle equals the argument; a handle with no matching row is not
	 * treated as an error.
	 */
	public void deleteById(String handle)
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			 sql = "delete from Wf_Node where Handle = ? ";		
			 conn = DBConnection.getConnection();
			 pstmt = conn.prepareStatement(sql);
			 pstmt.setString(1, handle);
			 pstmt.executeUpdate();
	   	}catch(Exception e){
	   		throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	   	}finally{
			try{
				if(pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception e){}
			try{
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception e){}
		}  
	}
	
		
	/**
	* 查询结点信息
	* @param where 查询条件
	* @throws WorkflowException
	* @return List of NodeVO
	*/
	public List queryList(String where) 
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the query, so a result with no rows returns an empty list
		// rather than null.
		List returnList = new ArrayList();
		try {
			 sql = "select * from Wf_Node ";
			 // Same rule as deleteWhere: a null or empty condition selects every node.
			 if(where != null && where.length() > 0)
			 sql += " where "+where;
			 conn = DBConnection.getConnection();
			 stmt = conn.createStatement();
			 rs =  stmt.executeQuery(sql);
			 while(rs.next())
			    returnList.add(mapRow(rs));
		}catch(Exception e){
		   	throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
			// Cleanup runs in reverse order of opening: result set, then statement, then the
			// connection is released.
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			}catch(Exception e){}
			try{
			if(stmt != null)
	        {
				stmt.close();
				stmt = null;
	        }
			}catch(Exception e){}
			try{
			if(conn != null)
	        {
				DBConnection.releaseConnection(conn);
				conn = null;
	        }
			}catch(Exception e){}
		}
		return returnList; 
	}


	/**
	*  查询结点信息
	* @param handle 
	* @throws WorkflowException
	* @return 结点信息
	*/
	public NodeVO queryById(String handle) 
	 throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		NodeVO node = null;
		try {
			sql = "select * from Wf_Node where Handle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, handle);
			rs =  pstmt.executeQuery();
			// Only the first matching row is mapped. With no match, node stays null and null is
			// returned.
			if(rs.next())
	        	node = mapRow(rs);
	     }catch(Exception e){
	    	throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	     }finally{
	    	try{
			if(rs != null)
		 	{
				rs.close();
				rs = null;
		 	}
			}catch(Exception e){}
			try{
			if(pstmt != null)
		 	{
				pstmt.close();
				pstmt = null;
		 	}
			}catch(Exception e){}
			try{
			if(conn != null)
		 	{
				DBConnection.releaseConnection(conn);
				conn = null;
		 	}
			}catch(Exception e){}
		}
		return node;
	}
}
