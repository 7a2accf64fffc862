/*
 * Stores and loads Wf_SubFlowCall rows, each keyed by NodeHandle and mapped to a SubFlowCallVO
 * with seven fields. The class keeps no fields: every method opens a connection through
 * DBConnection, runs one statement and releases the connection in finally, so calls are
 * independent. Lookups and deletes by node handle use bound parameters, while queryList and
 * deleteByCondition append caller text after ' where '. Any exception raised inside a method's try
 * block is turned into a WorkflowException carrying the cause's stack trace.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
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

public class SubFlowCallDao
{
	/**
	 * Builds a SubFlowCallVO from the current row by column name. SubFlowCallType and
	 * SubFlowCallMode come from getInt, which yields 0 for SQL NULL; the other five columns are
	 * read as strings, and a null stays null. A missing column makes the getter throw
	 * SQLException, which the calling method converts into a WorkflowException.
	 */
	protected SubFlowCallVO mapRow(ResultSet p_rs_val)	throws SQLException 
	{
		SubFlowCallVO l_subFlowCall_val = new SubFlowCallVO();
		l_subFlowCall_val.setNodeHandle(p_rs_val.getString("NodeHandle"));
		l_subFlowCall_val.setSubFlowCallType(p_rs_val.getInt("SubFlowCallType"));
		l_subFlowCall_val.setSubFlowCallMode(p_rs_val.getInt("SubFlowCallMode"));
		l_subFlowCall_val.setRemoteServerId(p_rs_val.getString("RemoteServerId"));
		l_subFlowCall_val.setCalledTemplate(p_rs_val.getString("CalledTemplate"));
		l_subFlowCall_val.setCallMappings(p_rs_val.getString("CallMappings"));
		l_subFlowCall_val.setReturnMappings(p_rs_val.getString("ReturnMappings"));
		
		return l_subFlowCall_val;		
	}
	
	/**
	 * Inserts one row with all seven columns, NodeHandle first. The pre-incremented counter binds
	 * positions 1 through 7 in the same order as the column list, so moving one setter would store
	 * its value in the wrong column.
	 */
	public void insert(SubFlowCallVO p_subFlowCall_val)throws WorkflowException
    {
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "insert into Wf_SubFlowCall(" +
					"NodeHandle," +
					"SubFlowCallType," +
					"SubFlowCallMode," +
					"RemoteServerId," +
					"CalledTemplate," +
					"CallMappings," +
					"ReturnMappings" +
					") values(?,?,?,?,?,?,?)";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getNodeHandle());
			l_ps_val.setInt(++l_int_colcount, p_subFlowCall_val.getSubFlowCallType());
			l_ps_val.setInt(++l_int_colcount, p_subFlowCall_val.getSubFlowCallMode());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getRemoteServerId());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getCalledTemplate());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getCallMappings());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getReturnMappings());
						
			l_ps_val.execute();
		} 
		catch (Exception l_expt_val)
		{
			// The cause's stack trace is appended to the fixed message, so the original
			// SQLException detail survives the rethrow.
			throw new WorkflowException("\u65b0\u589e\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
		}
		finally 
		{
			
			// The two cleanup steps are guarded separately and swallow their own errors, so the
			// connection is still released when closing the statement fails.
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
	 * Updates the six non-key columns of the row whose NodeHandle matches the VO, so NodeHandle
	 * itself cannot be changed this way. The SET values take positions 1 to 6 and the key takes 7.
	 * A handle that matches nothing updates zero rows without any error.
	 */
	public void update(SubFlowCallVO p_subFlowCall_val)throws WorkflowException
	{
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "update Wf_SubFlowCall with(ROWLOCK) set " +									
					"SubFlowCallType=?," +
					"SubFlowCallMode=?," +
					"RemoteServerId=?," +
					"CalledTemplate=?," +
					"CallMappings=?," +
					"ReturnMappings=?" +					
					" where NodeHandle=?";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;
									
			l_ps_val.setInt(++l_int_colcount, p_subFlowCall_val.getSubFlowCallType());
			l_ps_val.setInt(++l_int_colcount, p_subFlowCall_val.getSubFlowCallMode());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getRemoteServerId());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getCalledTemplate());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getCallMappings());
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getReturnMappings());
			// Position 7 is the WHERE placeholder, so the key is set after the six SET values.
			l_ps_val.setString(++l_int_colcount, p_subFlowCall_val.getNodeHandle());
			
			l_ps_val.executeUpdate();
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u66f4\u65b0\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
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
			l_str_sql = "delete from Wf_SubFlowCall ";
						
			// Only a non-null, non-empty condition adds a WHERE clause. Otherwise the statement
			// removes every Wf_SubFlowCall row.
			if ((p_str_condition != null) && (p_str_condition.length() > 0))
	          l_str_sql += " where "+ p_str_condition;
			
			l_con_val = DBConnection.getConnection();
			// The SQL text is fully built before it runs and has no placeholders, so a plain
			// Statement is enough.
			l_st_val = l_con_val.createStatement();
			l_st_val.executeUpdate(l_str_sql);
		}
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u5220\u9664\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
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
	 * Deletes the rows with the given NodeHandle through a bound parameter. The executeUpdate
	 * count is discarded, so a handle with no rows is not reported.
	 */
	public void deleteByNodeHandle(String nodeHandle)throws WorkflowException
	{
		String l_str_sql = null;		
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
	
		
		try 
		{
			l_str_sql = "delete from Wf_SubFlowCall where NodeHandle = ? ";
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;			
			
			l_ps_val.setString(++l_int_colcount, nodeHandle);
			l_ps_val.executeUpdate();
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u5220\u9664\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
			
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
		// Built before the query runs, so no match yields an empty list rather than null. A
		// failure throws, and no list is returned at all.
		List l_list_rst = new ArrayList();
		
		
		
		try 
		{
			// NOLOCK lets the read proceed without shared locks, so it does not wait on
			// transactions that are writing to the table.
			l_str_sql = "select * from Wf_SubFlowCall with(NOLOCK)   " ;
			
			if ((p_str_condition != null) && (p_str_condition.length() > 0))
	          l_str_sql += " where "+ p_str_condition;
			
			l_con_val = DBConnection.getConnection();
			l_st_val = l_con_val.createStatement();
			l_rs_val = l_st_val.executeQuery(l_str_sql);
			
			// Rows are added in the order the result set delivers them, each converted by mapRow.
			while(l_rs_val.next())
			{
				l_list_rst.add(mapRow(l_rs_val));
			}			
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u67e5\u8be2\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));      		
		}
		finally 
		{
			// Cleanup runs in reverse order of acquisition: result set, then statement, then
			// connection. Each step sits in its own try so one failure does not skip the rest.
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
     * Returns the first row whose NodeHandle matches, or null when there is none. Any further
     * matching rows are never read.
     */
    public SubFlowCallVO queryByNodeHandle(String nodeHandle)throws WorkflowException
	{
		ResultSet l_rs_val = null;
		String l_str_sql = null;
		Connection l_con_val = null;
		PreparedStatement l_ps_val = null;
		int l_int_colcount = 0;
		SubFlowCallVO l_subFlowCall_val = null;
		
		
		try 
		{
			l_str_sql = "select * from Wf_SubFlowCall with(NOLOCK) where NodeHandle = ? ";			
			
			l_con_val = DBConnection.getConnection();
			l_ps_val = l_con_val.prepareStatement(l_str_sql);
			l_int_colcount = 0;						
			
			l_ps_val.setString(++l_int_colcount, nodeHandle);
			l_rs_val = l_ps_val.executeQuery();
			
			if(l_rs_val.next())
			{
				l_subFlowCall_val = this.mapRow(l_rs_val);
			}
		} 
		catch (Exception l_expt_val)
		{
			throw new WorkflowException("\u67e5\u8be2\u5b50\u6d41\u7a0b\u8c03\u7528\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5b50\u6d41\u7a0b\u8c03\u7528\u8868Wf_SubFlowCall\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(l_expt_val));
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
		
		// Null here means no row matched. A database error throws instead, so the two cases stay
		// distinct.
		return l_subFlowCall_val;
		
    }
}
