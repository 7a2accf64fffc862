/*
 * Stores and reads node event watch records in the Wf_NodeEventWatch table, where each row pairs a
 * POID with a node handle, an event title and an event watch definition. Each public method gets
 * its own connection from DBConnection, runs one statement and then closes the statement (and
 * result set) in its finally block before handing the connection back through releaseConnection,
 * so no state is kept between calls. Both query methods turn rows into NodeEventWatchVO objects
 * through mapRow. Any failure is rethrown as a WorkflowException whose message includes the stack
 * trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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

public class NodeEventWatchDAO {

	/**
	 * Reads columns by name, so it works with the select * queries below whatever the column
	 * order; a missing column makes getString throw SQLException, which the callers turn into
	 * WorkflowException.
	 */
	protected NodeEventWatchVO mapRow(ResultSet rs) throws SQLException 
	{
		NodeEventWatchVO vo = new NodeEventWatchVO();
		vo.setPOID(rs.getString("POID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setEventTitle(rs.getString("EventTitle"));
		vo.setEventWatchDefinition(rs.getString("EventWatchDefinition"));
       return vo;
    }
 
	public void insert(NodeEventWatchVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;

		try 
		{
			String sql = "insert into Wf_NodeEventWatch(POID,NodeHandle,EventTitle,EventWatchDefinition) values(?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// JDBC parameters are numbered from 1, so index is incremented before each bind; the
			// binding order must match the column list in the insert text.
			int index = 0;
			index++;stmt.setString(index, vo.getPOID() );
			index++;stmt.setString(index, vo.getNodeHandle() );
			index++;stmt.setString(index, vo.getEventTitle() );
			index++;stmt.setString(index, vo.getEventWatchDefinition() );
			stmt.execute();
		} catch (Exception e)
		{
			// Any failure, including one from getConnection, is wrapped with a message pointing at
			// the table structure plus the stack trace text from ExceptionMsgUtil.
			throw new WorkflowException("新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			// Each cleanup step has its own try, so a failing close still lets the connection be
			// released; errors here are swallowed and do not replace the exception thrown above.
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
	}

	public void update(NodeEventWatchVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;

		try 
		{
			// POID selects the row and is itself never changed; a POID with no matching row
			// updates nothing and raises no error.
			String sql = "update Wf_NodeEventWatch set NodeHandle=?,EventTitle=?,EventWatchDefinition=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);

			int index = 0;
			index++;stmt.setString(index, vo.getNodeHandle() );
			index++;stmt.setString(index, vo.getEventTitle() );
			index++;stmt.setString(index, vo.getEventWatchDefinition() );
			// The where placeholder is the fourth, after the three counted set parameters; if a
			// column is added to the set list, this position has to move with it.
			stmt.setString(4, vo.getPOID() );
			stmt.executeUpdate();
		} catch (Exception e)
		{
			throw new WorkflowException("更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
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
			// With where = "NodeHandle='n1'" the text becomes "delete from Wf_NodeEventWatch
			// where NodeHandle='n1'"; the doubled space is harmless.
			String sql = "delete from Wf_NodeEventWatch ";
			if( where != null  && where.length() > 0)
			{
				sql += " where " +  where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e)
		{
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
	}

    public void deleteByPOID(String p_POID) throws WorkflowException
    {
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    try
	    {
       	    // Removes every row with this POID; zero matches is not an error.
       	    String sql = "delete from Wf_NodeEventWatch where POID = ? ";
       	    conn = DBConnection.getConnection();
       	    stmt = conn.prepareStatement(sql);
			stmt.setString(1,p_POID);

       	    stmt.executeUpdate();
	    } catch (Exception e)
	    {
		     throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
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
		// Created before the try, so an empty table yields an empty list rather than null; it
		// holds NodeEventWatchVO objects in the order the database returns them.
		List vos = new ArrayList();
		try 
		{
			String sql = "select * from Wf_NodeEventWatch ";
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
			// A failure partway through the loop drops the rows collected so far and throws
			// instead of returning a partial list.
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			// The result set is closed before its statement, and the connection is released last.
			try{if(rs != null){rs.close(); rs = null;}} catch(Exception e){}
			try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
			try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
		}
		return vos;
	}

 
	public NodeEventWatchVO findByPOID(String p_POID) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		// Stays null when no row has this POID, so callers must check for null.
		NodeEventWatchVO vo = null;
		try 
		{
			String sql = "select * from Wf_NodeEventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,p_POID);

			rs = stmt.executeQuery();
			// Only the first row is mapped; if the POID occurs more than once, the other rows are
			// ignored.
			if (rs.next()) 
			{
		    	vo = mapRow(rs) ;
			}
		} catch (Exception e)
		{
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e) );
		} finally
		{
			try{if(rs != null){rs.close(); rs = null;}} catch(Exception e){}
	        try{if(stmt != null){stmt.close(); stmt = null;}} catch(Exception e){}
	        try{if(conn != null){DBConnection.releaseConnection(conn);conn = null;}} catch(Exception e){}
        }

        return vo;

    }


}
