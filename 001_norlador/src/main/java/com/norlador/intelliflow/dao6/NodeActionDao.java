/*
 * Maps rows of table Wf_NodeAction to NodeActionVO objects and writes them back through JDBC. Each
 * public method takes its own connection from DBConnection, runs one statement, and in its finally
 * block closes what it opened and hands the connection back. The ActionDefinition column never
 * travels in the main SQL: insert and update write it afterwards with InformixTextDemo.updateValue
 * on the same connection, keyed by POID, and mapRow reads it with InformixTextDemo.readColumn.
 * Every failure reaches the caller as a WorkflowException whose message carries the stack trace as
 * text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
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
 * 模型结点动作数据访问对象
 * 
 */
public class NodeActionDao
{
	/**
	 * 内部将结果集转换成业务对象
	 * 
	 * @param rs
	 *            结果集
	 * @return nac 结点动作值对象
	 * @throws SQLException
	 */
	protected NodeActionVO mapRow(ResultSet rs) throws SQLException
	{
		// Reads only the row the cursor is on, so the caller must already have called next() and
		// got true. Under JDBC, getInt turns SQL NULL into 0 for the four numeric fields.
		NodeActionVO nac = new NodeActionVO();
		nac.setPOID(rs.getString("POID"));
		nac.setNodeHandle(rs.getString("NodeHandle"));
		nac.setActionCategory(rs.getInt("ActionCategory"));
		nac.setSeq(rs.getInt("Seq"));
		nac.setCondition(rs.getString("Condition"));
		nac.setActionKind(rs.getInt("ActionKind"));
		nac.setTransactionKind(rs.getInt("TransactionKind"));
		nac.setRemark(rs.getString("Remark"));

		String ActionDefinition = null;
		try
		{
			// Any exception from readColumn, checked or unchecked, is rethrown as an SQLException
			// that keeps it as the cause. The callers then see a single failure type, which they
			// wrap into a WorkflowException.
			ActionDefinition = InformixTextDemo.readColumn(rs, "ActionDefinition");
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
		nac.setActionDefinition(ActionDefinition);

		return nac;
	}

	public void insert(NodeActionVO ctg) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			// 动作定义为大字段，先插入空值，再单独写入
			psql
					.append("insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,null)");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());
			// The index starts at 0 and is pre-incremented, so the first value binds to parameter
			// 1. The eight setters follow the column order of the eight placeholders, while
			// ActionDefinition is given as a literal null.
			int i = 0;
			ps.setString(++i, ctg.getPOID());
			ps.setString(++i, ctg.getNodeHandle());
			ps.setInt(++i, ctg.getActionCategory());
			ps.setInt(++i, ctg.getSeq());
			ps.setString(++i, ctg.getCondition());
			ps.setInt(++i, ctg.getActionKind());
			ps.setInt(++i, ctg.getTransactionKind());
			ps.setString(++i, ctg.getRemark());

			ps.execute();
			// This must run after execute, because the row is found by POID and does not exist
			// before the insert. It reuses connection c, so it runs before the finally block
			// releases it.
			InformixTextDemo.updateValue(c, "Wf_NodeAction", "POID", ctg.getPOID(),
					"ActionDefinition", ctg.getActionDefinition());
		}
		catch (Exception e)
		{
			// Only a message string reaches WorkflowException. The original exception survives as
			// text from ExceptionMsgUtil.getStacktrace, appended after the table hint.
			throw new WorkflowException("新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// Each close sits in its own try, so a failure closing the statement still lets the
			// connection be released. Errors here are dropped so they cannot replace an exception
			// already thrown from the try block.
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

	public void update(NodeActionVO ctg) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			psql
					.append("update Wf_NodeAction set NodeHandle=?,ActionCategory=?,Seq=?,Condition=?,ActionKind=?,TransactionKind=?,Remark=? where POID=?");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());
			int i = 0;

			ps.setString(++i, ctg.getNodeHandle());
			ps.setInt(++i, ctg.getActionCategory());
			ps.setInt(++i, ctg.getSeq());
			ps.setString(++i, ctg.getCondition());
			ps.setInt(++i, ctg.getActionKind());
			ps.setInt(++i, ctg.getTransactionKind());
			ps.setString(++i, ctg.getRemark());

			// POID is the eighth parameter and fills only the where clause, so this method can
			// change every column except the key.
			ps.setString(++i, ctg.getPOID());
			ps.executeUpdate();
			// This runs whatever executeUpdate returned. The affected-row count is not checked, so
			// a POID with no row still reaches this second write.
			InformixTextDemo.updateValue(c, "Wf_NodeAction", "POID", ctg.getPOID(),
					"ActionDefinition", ctg.getActionDefinition());
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
			psql.append("delete from Wf_NodeAction ");
			// A null or empty criteria adds no where clause, and the statement then deletes every
			// row of Wf_NodeAction. Otherwise the text is appended as raw SQL without the keyword:
			// for example NodeHandle='n1' gives "delete from Wf_NodeAction  where
			// NodeHandle='n1'".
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
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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

	public void deleteByPOID(String POID) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		try
		{
			psql.append("delete from Wf_NodeAction where POID = ? ");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());

			int i = 0;
			// The key is bound as a parameter. If no row matches, executeUpdate deletes nothing
			// and no exception is raised.
			ps.setString(++i, POID);

			ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
	 * 查询多个结点动作对象
	 * 
	 * @param criteria
	 *            传入的where子句条件
	 * @return 结点动作值对象列表
	 * @throws WorkflowException
	 */
	public List queryList(String criteria) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;
		StringBuffer psql = new StringBuffer();
		ResultSet rs = null;
		// The list is created before the try, so a query that matches nothing returns an empty
		// list rather than null. Its elements are NodeActionVO objects produced by mapRow.
		List l = new ArrayList();
		try
		{
			psql.append("select * from Wf_NodeAction    ");
			// The same criteria rule as delete applies: an empty or null condition selects the
			// whole table.
			if (criteria != null && criteria.length() > 0)
			{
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
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// Resources close in reverse order of opening: result set, then statement, then
			// connection.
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

	public NodeActionVO findByPOID(String POID) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		StringBuffer psql = new StringBuffer();
		ResultSet rs = null;
		NodeActionVO ctg = null;
		try
		{
			psql.append("select * from Wf_NodeAction where POID = ? ");
			c = DBConnection.getConnection();
			ps = c.prepareStatement(psql.toString());
			int i = 0;
			ps.setString(++i, POID);

			rs = ps.executeQuery();
			// Only the first matching row is mapped. If nothing matches, ctg stays null and null
			// is returned.
			if (rs.next())
			{
				ctg = mapRow(rs);
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："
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
