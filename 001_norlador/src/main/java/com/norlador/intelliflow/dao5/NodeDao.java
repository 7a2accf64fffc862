/*
 * Reads and writes rows of the Wf_Node table, one NodeVO per row, and keeps no fields of its own.
 * Each public method takes its own connection from DBConnection, runs a single statement, and
 * hands the connection back through DBConnection.releaseConnection in a finally block, so calls
 * share nothing and can run in any order. Reads go through mapRow, which copies eleven named
 * columns into a NodeVO; insert and update bind the same eleven fields in a fixed order. Any
 * exception raised inside a method's try block is rethrown as a WorkflowException whose message
 * ends with the cause's stack trace text.
 */
package com.norlador.intelliflow.dao5;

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
	 * Copies the current result-set row into a new NodeVO by column name, so column order in the
	 * table does not matter, but every named column must exist or the getter throws SQLException.
	 * getInt returns 0 and getBoolean returns false for SQL NULL, so a null Kind or ExecMode
	 * becomes 0 and a null flag becomes false. It does not advance the cursor, so callers must
	 * call next() first.
	 */
	protected NodeVO mapRow(ResultSet p_rs_val)	throws SQLException 
	{
		NodeVO l_node_val = new NodeVO();
		l_node_val.setHandle(p_rs_val.getString("Handle"));
		l_node_val.setTemplateHandle(p_rs_val.getString("TemplateHandle"));
		l_node_val.setTemplateName(p_rs_val.getString("TemplateName"));
		l_node_val.setId(p_rs_val.getString("Id"));
		l_node_val.setName(p_rs_val.getString("Name"));
		l_node_val.setKind(p_rs_val.getInt("Kind"));
		l_node_val.setMatchId(p_rs_val.getString("MatchId"));
		l_node_val.setRemark(p_rs_val.getString("Remark"));
		l_node_val.setExecMode(p_rs_val.getInt("ExecMode"));
		l_node_val.setIsSecret(p_rs_val.getBoolean("IsSecret"));
		l_node_val.setIsReversable(p_rs_val.getBoolean("IsReversable"));
		
		
		return l_node_val;		
	}
	
	/**
	 * Adds one Wf_Node row with all eleven columns, Handle included, so the caller must supply the
	 * handle. Placeholders are bound through a pre-incremented counter: the first setter fills
	 * index 1 and the eleventh fills index 11. The setter order must match the column list, so
	 * adding a column means adding one name, one '?' and one setter at the same position.
	 */
	public void insert(NodeVO p_node_val)throws WorkflowException
    {
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "insert into Wf_Node(" +
					"Handle," +
					"TemplateHandle," +
					"TemplateName," +
					"Id," +
					"Name," +
					"Kind," +
					"MatchId," +
					"Remark," +
					"ExecMode," +
					"IsSecret," +
					"IsReversable" +
					") values(?,?,?,?,?,?,?,?,?,?,?)";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;
			l_ps_val.setString(++l_int_colcount, p_node_val.getHandle());
			l_ps_val.setString(++l_int_colcount, p_node_val.getTemplateHandle());
			l_ps_val.setString(++l_int_colcount, p_node_val.getTemplateName());
			l_ps_val.setString(++l_int_colcount, p_node_val.getId());
			l_ps_val.setString(++l_int_colcount, p_node_val.getName());
			l_ps_val.setInt(++l_int_colcount, p_node_val.getKind());
			l_ps_val.setString(++l_int_colcount, p_node_val.getMatchId());
			l_ps_val.setString(++l_int_colcount, p_node_val.getRemark());
			l_ps_val.setInt(++l_int_colcount, p_node_val.getExecMode());
			l_ps_val.setBoolean(++l_int_colcount, p_node_val.isIsSecret());
			l_ps_val.setBoolean(++l_int_colcount, p_node_val.isIsReversable());
			
			// execute() returns whether a result set came back, and that value is ignored here.
			l_ps_val.execute();
		} 
		catch (Exception l_expt_val)
		{
			// Wraps any exception, including a failed connection lookup, in WorkflowException with
			// the stack trace appended, so callers handle a single checked type.
			throw new WorkflowException("\u65b0\u589e\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
		}
		finally 
		{
			
			// Each close sits in its own try with an empty catch. A failure closing the statement
			// therefore cannot skip releasing the connection, and cannot replace the exception
			// already thrown from the catch block.
			try 
			{
				if (l_ps_val != null) 
				{	l_ps_val.close();
					l_ps_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}
    }

	/**
	 * Rewrites every column except Handle for the row whose Handle equals the VO's handle. The
	 * ROWLOCK table hint asks SQL Server for row-level locks. If no row matches, executeUpdate
	 * returns 0, which is ignored, so the call completes without error and nothing changes.
	 */
	public void update(NodeVO p_node_val)throws WorkflowException
	{
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "update Wf_Node with(ROWLOCK) set " +					
					"TemplateHandle=?," +
					"TemplateName=?," +
					"Id=?," +
					"Name=?," +
					"Kind=?," +
					"MatchId=?," +
					"Remark=?," +
					"ExecMode=?," +
					"IsSecret=?," +
					"IsReversable=?" +
					" where Handle=?";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;
						
			l_ps_val.setString(++l_int_colcount, p_node_val.getTemplateHandle());
			l_ps_val.setString(++l_int_colcount, p_node_val.getTemplateName());
			l_ps_val.setString(++l_int_colcount, p_node_val.getId());
			l_ps_val.setString(++l_int_colcount, p_node_val.getName());
			l_ps_val.setInt(++l_int_colcount, p_node_val.getKind());
			l_ps_val.setString(++l_int_colcount, p_node_val.getMatchId());
			l_ps_val.setString(++l_int_colcount, p_node_val.getRemark());
			l_ps_val.setInt(++l_int_colcount, p_node_val.getExecMode());
			l_ps_val.setBoolean(++l_int_colcount, p_node_val.isIsSecret());
			l_ps_val.setBoolean(++l_int_colcount, p_node_val.isIsReversable());
			// Bound last, at index 11, because the WHERE placeholder follows the ten SET
			// placeholders.
			l_ps_val.setString(++l_int_colcount, p_node_val.getHandle());
			
			l_ps_val.executeUpdate();
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u66f4\u65b0\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
		}
		finally 
		{
			
			try 
			{
				if (l_ps_val != null) 
				{	l_ps_val.close();
					l_ps_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}
		
    }

	// p_str_condition is a raw SQL where clause supplied by the caller
	public void deleteByCondition(String p_str_condition)throws WorkflowException
	{
		String l_str_sql = null;		
		Connection l_con_val = null;
		Statement l_st_val = null;
		
		
		try 
		{
			l_str_sql = "delete from Wf_Node ";
			
			// A null or zero-length condition leaves the statement without a WHERE clause, so
			// every row in Wf_Node is deleted.
			if ((p_str_condition != null) && (p_str_condition.length() > 0))
	          l_str_sql += " where "+ p_str_condition;
			
			l_con_val = DBConnection.getConnection();
			// A plain Statement is used because the condition text is appended to the SQL rather
			// than bound as a parameter.
			l_st_val = l_con_val.createStatement();
			l_st_val.executeUpdate(l_str_sql);
		}
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u5220\u9664\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
		}
		finally 
		{
			
			try 
			{
				if (l_st_val != null) 
				{	l_st_val.close();
					l_st_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}	
    }

	/**
	 * Removes the row whose Handle equals the argument. A handle with no matching row deletes
	 * nothing and raises no error, because the update count is not checked.
	 */
	public void deleteByHandle(String p_str_id)throws WorkflowException
	{
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "delete from Wf_Node where Handle = ? ";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;			
			
			l_ps_val.setString(++l_int_colcount, p_str_id);
			l_ps_val.executeUpdate();
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u5220\u9664\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
		}
		finally 
		{
			
			try 
			{
				if (l_ps_val != null) 
				{	l_ps_val.close();
					l_ps_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}	
    }

    // p_str_condition is a raw SQL where clause supplied by the caller
    public List queryList(String p_str_condition)throws WorkflowException
    {
    	ResultSet l_rs_val = null;
    	String l_str_sql = null;
    	Connection l_con_val = null;
    	Statement l_st_val = null;
		// Created before the try, so a query that finds no rows returns an empty list rather than
		// null. Its elements are NodeVO objects built by mapRow.
		List l_list_rst = new ArrayList();
		
		
		
		try 
		{
			// The NOLOCK table hint reads without taking shared locks, so the rows can include
			// changes other transactions have not yet committed.
			l_str_sql = "select * from Wf_Node    with(NOLOCK)   " ;
			
			if ((p_str_condition != null) && (p_str_condition.length() > 0))
	          l_str_sql += " where "+ p_str_condition;
			
			l_con_val = DBConnection.getConnection();
			l_st_val = l_con_val.createStatement();
			l_rs_val = l_st_val.executeQuery(l_str_sql);
			
			// Rows are mapped in result-set order. No ORDER BY is added here, so the order comes
			// from the condition text or the database.
			while(l_rs_val.next())
			{
				l_list_rst.add(mapRow(l_rs_val));
			}			
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u67e5\u8be2\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));      		
		}
		finally 
		{
			// Closes the result set, then the statement, then releases the connection, which is
			// the reverse of the order they were opened.
			try 
			{
				if (l_rs_val != null) 
				{
					l_rs_val.close();
					l_rs_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}

			try 
			{
				if (l_st_val != null) 
				{	l_st_val.close();
					l_st_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}
		
		return l_list_rst;
        
    }
    
    /**
     * Looks up one node by Handle and returns it, or null when no row matches. The single
     * if(next()) reads only the first row, so if several rows share the handle, the rest are
     * ignored.
     */
    public NodeVO queryByHandle(String p_str_handle)throws WorkflowException
	{
		ResultSet l_rs_val = null;
		String l_str_sql = null;
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
		NodeVO l_node_val = null;
		
		
		try 
		{
			l_str_sql = "select * from Wf_Node with(NOLOCK)   where Handle = ? ";			
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;						
			
			l_ps_val.setString(++l_int_colcount, p_str_handle);
			l_rs_val = l_ps_val.executeQuery();
			
			if(l_rs_val.next())
			{
				l_node_val = this.mapRow(l_rs_val);
			}
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u67e5\u8be2\u7ed3\u70b9\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7ed3\u70b9\u8868Wf_Node\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
		}
		finally 
		{
			try 
			{
				if (l_rs_val != null) 
				{
					l_rs_val.close();
					l_rs_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}

			try 
			{
				if (l_ps_val != null) 
				{	l_ps_val.close();
					l_ps_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
			
			try 
			{
				if (l_con_val != null) 
				{
					DBConnection.releaseConnection(l_con_val);
					l_con_val = null;
				}
			}
			catch (Exception l_expt_val) 
			{
			}
		}
		
		// Stays null when no row matched, so callers must check before use. A database error
		// throws instead of returning null.
		return l_node_val;
		
    }
}
