/*
 * Reads and writes rows of the Wf_DesignTemplate table through plain JDBC, with Handle as the key
 * for single-row work. Each public method borrows a connection from DBConnection and runs one
 * statement. In its finally block it closes the result set and statement and then hands the
 * connection back through releaseConnection, ignoring any error from that cleanup. Any failure
 * during the work is rethrown as a WorkflowException whose message carries the full stack trace
 * text. Both queries use mapRow to turn a result row into a DesignTemplateVO.
 */
package com.norlador.intelliflow.dao5;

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

public class DesignTemplateDao
{
	/**
	 * Reads each column by name, so the column order that select * returns does not matter. As
	 * JDBC getInt and getBoolean do, a SQL NULL in MainVersion or SubVersion comes back as 0, and
	 * in IsDeployed as false. The caller must already have moved the cursor onto a row.
	 */
	protected DesignTemplateVO mapRow(ResultSet rs) throws SQLException
	{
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
	 * Writes all ten fields, including the caller-supplied Handle. Nothing here checks for an
	 * existing row with the same Handle; the database decides what a duplicate does.
	 */
	public void insert(DesignTemplateVO vo) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{			
			sql = "insert into Wf_DesignTemplate(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			// The counter walks parameters 1 to 10 in the same order as the column list in the
			// insert text. A new column must be added at the matching place in both.
			int index = 0;
			index += 1;
			stmt.setString(index, vo.getHandle());
			index += 1;
			stmt.setString(index, vo.getPackageHandle());
			index += 1;
			stmt.setString(index, vo.getId());
			index += 1;
			stmt.setString(index, vo.getName());
			index += 1;
			stmt.setString(index, vo.getSchemaVersion());
			index += 1;
			stmt.setInt(index, vo.getMainVersion());
			index += 1;
			stmt.setInt(index, vo.getSubVersion());
			index += 1;			
			stmt.setString(index, vo.getRemark());
			index += 1;
			stmt.setString(index, vo.getContent());
			index += 1;
			stmt.setBoolean(index, vo.isIsDeployed());
			
			stmt.execute();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("新增设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// The statement is closed before the connection goes back to DBConnection. Each close
			// has its own try, so a failure closing the statement still releases the connection.
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
	 * Rewrites every column except Handle, which selects the row. If no row has that Handle,
	 * nothing changes and no error is raised, because the update count is not checked.
	 */
	public void update(DesignTemplateVO vo) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{			
			// The ROWLOCK hint asks SQL Server to lock only the affected rows rather than whole
			// pages or the table.
			sql = "update Wf_DesignTemplate with(ROWLOCK)  set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Remark=?,Content=?,IsDeployed=? where Handle=?";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, vo.getPackageHandle());
			index += 1;
			stmt.setString(index, vo.getId());
			index += 1;
			stmt.setString(index, vo.getName());
			index += 1;
			stmt.setString(index, vo.getSchemaVersion());
			index += 1;
			stmt.setInt(index, vo.getMainVersion());
			index += 1;
			stmt.setInt(index, vo.getSubVersion());
			index += 1;			
			stmt.setString(index, vo.getRemark());
			index += 1;
			stmt.setString(index, vo.getContent());
			index += 1;
			stmt.setBoolean(index, vo.isIsDeployed());
			// Handle fills the tenth placeholder, the one in the where clause, after the nine set
			// columns bound above. It is a fixed 10 rather than the next index value, so changing
			// the set list means changing this number too.
			stmt.setString(10, vo.getHandle());
			
			stmt.executeUpdate();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("更新设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
     * The condition is appended as a raw SQL where clause.
     */
	public void deleteByCondition(String condition) throws WorkflowException
	{
		Connection conn = null;		
		Statement stmt = null;
		String sql = null;
		try
		{			
			sql = "delete from Wf_DesignTemplate ";
			// With a null or empty condition no where clause is added, so the statement removes
			// every row of the table.
			if(condition != null && condition.length() >0){
			   sql = sql + " where " + condition;
		    }	
			conn = DBConnection.getConnection();		
			stmt = conn.createStatement();

			stmt.executeUpdate(sql);
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
	 * Deletes the rows whose Handle equals the argument, bound as a parameter. A Handle with no
	 * row is a silent no-op.
	 */
	public void deleteByHandle(String handle) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		String sql = null;
		try
		{
			sql = "delete from Wf_DesignTemplate where Handle = ? ";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, handle);
			
			stmt.executeUpdate();
		}
		catch(Exception e)
		{			
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ingnore){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ingnore){}
		}		
	}
	
	/**
     * The condition is appended as a raw SQL where clause.
     */
	public List findByCondition(String condition) throws WorkflowException
	{
		Connection conn = null;		
		Statement stmt = null;
		ResultSet rs = null;
		List<DesignTemplateVO> voList = new ArrayList<DesignTemplateVO>();
		String sql = null;
		try
		{			
			// NOLOCK lets the read skip waiting on locks held by other transactions, so it may
			// return rows that are not yet committed.
			sql = "select * from Wf_DesignTemplate with(NOLOCK)  ";
			// A null or empty condition returns the whole table. When nothing matches, the result
			// is an empty list, not null.
			if(condition != null && condition.length() > 0){
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();		
			stmt = conn.createStatement();			
			rs = stmt.executeQuery(sql);
			while(rs.next()){
			   voList.add(mapRow(rs));
			}			
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{ if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try
			{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
			try
			{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception e){}
	    }
	    return voList;
	}
	
	/**
	 * Returns null when no row matches. If several rows share the Handle, only the first one the
	 * database returns is mapped.
	 */
	public DesignTemplateVO findByHandle(String handle) throws WorkflowException
	{
		Connection conn = null;		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DesignTemplateVO vo = null;
		String sql = null;
		try
		{			
			sql = "select * from Wf_DesignTemplate with(NOLOCK)  where Handle = ? ";
			conn = DBConnection.getConnection();		
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index += 1;
			stmt.setString(index, handle);
			
			rs = stmt.executeQuery();
			if(rs.next()) 
			{
			   vo = mapRow(rs);
			}						
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{ if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try{ if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
			try{ if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception e){}
	    }
	    return vo;
	}
	
}
