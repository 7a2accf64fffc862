/*
 * Stores and reads named shared definitions in the Wf_SharedDefinition table, where each row is a
 * Name with its Definition text. Each public method gets its own connection from DBConnection,
 * runs one statement, then closes the statement (and result set) and releases the connection in
 * its finally block, so nothing carries over between calls. Both query methods build
 * SharedDefinitionVO objects through mapRow, and Name is the key used to find, update and delete
 * single rows. Failures surface as WorkflowException with the stack trace text in the message.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDAO {

	/**
	 * Maps the Name and Definition columns by name, so it matches the select * queries below
	 * whatever the column order.
	 */
	protected SharedDefinitionVO mapRow(ResultSet rs) throws SQLException 
	{
		SharedDefinitionVO vo = new SharedDefinitionVO();
		vo.setName(rs.getString("Name"));
		vo.setDefinition(rs.getString("Definition"));
       return vo;
    }
 
	public void insert(SharedDefinitionVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;

		try 
		{
			// What happens when a Name already exists depends on the table's constraints; this
			// method does no check of its own first.
			String sql = "insert into Wf_SharedDefinition(Name,Definition)  values(?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int index = 0;
			index++;stmt.setString(index, vo.getName() );
			index++;stmt.setString(index, vo.getDefinition() );
			stmt.execute();
		} catch (Exception e)
		{
			// Any failure, including one from getConnection, becomes a WorkflowException whose
			// message names the table and appends the stack trace from ExceptionMsgUtil.
			throw new WorkflowException("新增共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			// Separate try blocks make sure the connection is still released if closing the
			// statement fails; cleanup errors are swallowed.
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
	}

	public void update(SharedDefinitionVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;

		try 
		{
			// Only Definition changes, so renaming takes a delete of the old Name and an insert of
			// the new one; an unknown Name updates zero rows without error.
			String sql = "update Wf_SharedDefinition set Definition=? where Name=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);

			int index = 0;
			index++;stmt.setString(index, vo.getDefinition() );
			// Definition binds to the first placeholder and Name to the second, the order they
			// appear in the statement text.
			index++;stmt.setString(index, vo.getName() );
			stmt.executeUpdate();
		} catch (Exception e)
		{
			throw new WorkflowException("更新共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
	}
	// where is a raw SQL condition appended after "where"; empty or null deletes all rows
	public void deleteWhere(String where) throws WorkflowException
	{
		Connection conn = null;
		Statement stmt = null;

		try 
		{
			// With where = "Name like 'a%'" the text becomes "delete from Wf_SharedDefinition
			// where Name like 'a%'".
			String sql = "delete from Wf_SharedDefinition ";
			if( where != null  && where.length() > 0)
			{
				sql += " where " +  where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e)
		{
			throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
	}

    public void deleteByName(String p_name) throws WorkflowException
    {
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    try
	    {
       	    // Deletes every row with this Name; no match is not an error.
       	    String sql = "delete from Wf_SharedDefinition where Name = ? ";
       	    conn = DBConnection.getConnection();
       	    stmt = conn.prepareStatement(sql);
			stmt.setString(1,p_name);

       	    stmt.executeUpdate();
	    } catch (Exception e)
	    {
		     throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
     	} finally
     	{
       	    try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
	        try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
        }
    }
	// where is a raw SQL condition appended after "where"; empty or null selects all rows
	public List queryList(String where) throws WorkflowException
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Built before the try, so an empty result gives an empty list rather than null; it holds
		// SharedDefinitionVO objects in database order.
		List vos = new ArrayList();
		try 
		{
			String sql = "select * from Wf_SharedDefinition ";
			if( where != null  && where.length() > 0)
			{
				sql += " where " +  where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) 
			{
				vos.add(mapRow(rs) );
			}
		} catch (Exception e)
		{
			// An error during the loop throws away rows already collected, so callers never get a
			// partial list.
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			// The result set, then the statement, are closed before the connection goes back to
			// DBConnection.
			try{if(rs != null){rs.close(); rs = null;}} catch(Exception e){}
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
		return vos;
	}


	public SharedDefinitionVO findByName(String p_name) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		// Remains null when no row has this Name, so callers must test for null.
		SharedDefinitionVO vo = null;
		try 
		{
			String sql = "select * from Wf_SharedDefinition where Name = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,p_name);

			rs = stmt.executeQuery();
			// Only the first matching row is mapped; any further rows with the same Name are
			// ignored.
			if (rs.next()) 
			{
		    	vo = mapRow(rs) ;
			}
		} catch (Exception e)
		{
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(rs != null){rs.close(); rs = null;}} catch(Exception e){}
	        try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
	        try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
        }

        return vo;

    }

}
