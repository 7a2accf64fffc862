/*
 * Maps rows of table Wf_NodeTimer, keyed by NodeHandle, to NodeTimerVO objects and back through
 * JDBC. Each public method gets a connection from DBConnection and releases it in finally,
 * ignoring errors on close. TimerDefinition is the only other column mapped. It is written after
 * the row exists with InformixTextDemo.updateValue and read with InformixTextDemo.readColumn.
 * Errors are wrapped in WorkflowException with the stack trace as message text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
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
 * 模型结点定时器数据访问对象
 * 
 */
public class NodeTimerDao
{
	/**
	 * 内部将结果集转换成业务对象
	 * 
	 * @param rs
	 *            结果集
	 * @return nte 结点定时器值对象
	 * @throws SQLException
	 */
	protected NodeTimerVO mapRow(ResultSet rs) throws SQLException
	{
		// Only NodeHandle and TimerDefinition are copied from the current row, so the caller must
		// have advanced the cursor first.
		NodeTimerVO nte = new NodeTimerVO();
		nte.setNodeHandle(rs.getString("NodeHandle"));
		String TimerDefinition = null;
		try
		{
			TimerDefinition = InformixTextDemo.readColumn(rs, "TimerDefinition");
		}
		catch (Exception e)
		{
			// This builds the SQLException from the message and attaches the cause with initCause.
			// The original exception can therefore still be reached through getCause.
			SQLException se = new SQLException(e.getMessage());
			se.initCause(e);
			throw se;
		}
		nte.setTimerDefinition(TimerDefinition);
		return nte;
	}

	public void insert(NodeTimerVO ctg) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			// 定时器定义为大字段，先插入空值，再单独写入
			psql
					.append("insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,null)");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());
			int i = 0;
			ps.setString(++i, ctg.getNodeHandle());
			// The row is created with a null TimerDefinition. The updateValue call below then
			// fills it, located by the same NodeHandle, which is why the insert has to come first.
			ps.execute();
			InformixTextDemo.updateValue(c, "Wf_NodeTimer", "NodeHandle", ctg
					.getNodeHandle(), "TimerDefinition", ctg.getTimerDefinition());
		}
		catch (Exception e)
		{
			throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
	}

	public void update(NodeTimerVO ctg) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		try
		{
			c = DBConnection.getConnection();
			// The only write is TimerDefinition for the given NodeHandle. The key is used only to
			// find the row, so this method cannot change it.
			InformixTextDemo.updateValue(c, "Wf_NodeTimer", "NodeHandle", ctg
					.getNodeHandle(), "TimerDefinition", ctg.getTimerDefinition());
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
	}

	public void delete(String criteria) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			psql.append("delete from Wf_NodeTimer ");
			// A null or empty criteria deletes every timer row. Otherwise the text is appended as
			// a raw condition after "where".
			if (criteria != null && criteria.length() > 0)
			{
				psql.append(" where " + criteria);
			}
			c = DBConnection.getConnection();
			s = c.createStatement();
			s.executeUpdate(psql.toString());
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (s != null)
				{
					s.close();
					s = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
	}

	public void deleteByNodeHandle(String nodeHandle) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			psql.append("delete from Wf_NodeTimer where NodeHandle = ? ");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());

			int i = 0;
			// The handle is bound as a parameter. A handle with no row deletes nothing and does
			// not fail.
			ps.setString(++i, nodeHandle);

			ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
	}

	/**
	 * 查询多个结点定时器对象
	 * 
	 * @param criteria
	 *            传入的where子句条件
	 * @return 结点定时器值对象列表
	 * @throws WorkflowException
	 */
	public List queryList(String criteria) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;
		StringBuffer psql = new StringBuffer();
		ResultSet rs = null;
		// Created before the query, so a query that matches nothing returns an empty list, never
		// null.
		List l = new ArrayList();
		try
		{
			psql.append("select * from Wf_NodeTimer   ");
			if (criteria != null && criteria.length() > 0)
			{
				// Same criteria rule as delete: without a condition, every row of Wf_NodeTimer is
				// mapped.
				psql.append(" where " + criteria);
			}
			c = DBConnection.getConnection();
			s = c.createStatement();
			rs = s.executeQuery(psql.toString());
			while (rs.next())
			{
				l.add(mapRow(rs));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (s != null)
				{
					s.close();
					s = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
		return l;
	}

	public NodeTimerVO findByNodeHandle(String nodeHandle) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		ResultSet rs = null;
		NodeTimerVO ctg = null;
		try
		{
			psql.append("select * from Wf_NodeTimer where NodeHandle = ? ");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());
			int i = 0;
			ps.setString(++i, nodeHandle);

			rs = ps.executeQuery();
			// Maps at most one row. If the handle has no row, ctg stays null, and callers must
			// expect a null result.
			if (rs.next())
			{
				ctg = mapRow(rs);
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{
				;
			}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e2)
			{
				;
			}
		}
		return ctg;
	}
}
