/*
 * Stores named variables in Wf_NodeVariable, each keyed by POID and tied to a node through
 * NodeHandle, using the same connection handling as the node table. The Value column is a CLOB and
 * is handled apart from the other columns. Writes save the plain columns first and then call
 * ClobHelper.writeClob with the same connection and POID. Reads pass Value through
 * ClobHelper.readClobColumn inside mapRow. Failures are rethrown as WorkflowException with the
 * stack trace as text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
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

public class NodeVariableDao
{
	/**
	 * The cursor must already be on a row, and a SQL NULL in Kind arrives as 0. A CLOB read
	 * failure is wrapped in SQLException so that mapRow keeps its declared signature. findAll and
	 * findByPoid then wrap that SQLException again as WorkflowException.
	 */
	protected NodeVariableVO mapRow(ResultSet rs) throws SQLException
	{
		NodeVariableVO vo = new NodeVariableVO();

		vo.setPOID(rs.getString("POID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setRemark(rs.getString("Remark"));

		String value = null;

		try
		{
			value = ClobHelper.readClobColumn(rs, "Value");
		}
		catch (Exception e)
		{
			// an unreadable CLOB is reported to the caller
			throw new SQLException("Cannot read column Value of Wf_NodeVariable", e);
		}

		vo.setValue(value);

		return vo;
	}

	public void insert(NodeVariableVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try
		{
			// Only five parameters are bound, because Value starts as empty_clob() and is filled
			// afterwards by writeClob, keyed by POID. If writeClob fails, the caller gets a
			// WorkflowException even though the insert statement has already run.
			sql = "insert into Wf_NodeVariable(POID,NodeHandle,Name,Kind,Remark,Value) values(?,?,?,?,?,empty_clob())";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int i = 0;
			ps.setString(++i, vo.getPOID());
			ps.setString(++i, vo.getNodeHandle());
			ps.setString(++i, vo.getName());
			ps.setInt(++i, vo.getKind());
			ps.setString(++i, vo.getRemark());

			ps.execute();

			// the CLOB value is written once the row exists
			ClobHelper.writeClob(conn, "Wf_NodeVariable", "POID", vo.getPOID(), "Value", vo.getValue());
		}
		catch (Exception e)
		{
			throw new WorkflowException("新增结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public void update(NodeVariableVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try
		{
			// Value is left out of this statement. It is rewritten afterwards by writeClob, so
			// every update also replaces the stored CLOB with vo.getValue().
			sql = "update Wf_NodeVariable set NodeHandle=?,Name=?,Kind=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int i = 0;
			ps.setString(++i, vo.getNodeHandle());
			ps.setString(++i, vo.getName());
			ps.setInt(++i, vo.getKind());
			ps.setString(++i, vo.getRemark());
			// The literal 5 is the index the next ++i would produce after the four calls above, so
			// it binds POID to the fifth placeholder.
			ps.setString(5, vo.getPOID());

			ps.executeUpdate();

			ClobHelper.writeClob(conn, "Wf_NodeVariable", "POID", vo.getPOID(), "Value", vo.getValue());
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * The argument follows " where " unchanged, as in NodeDao. A null or empty argument deletes
	 * every variable row.
	 */
	public void deleteWhere(String where) throws WorkflowException
	{
		Connection conn = null;
		Statement s = null;
		String sql = "";

		try
		{
			sql = "delete from Wf_NodeVariable ";

			if (where != null && where.length() > 0)
			{
				sql = sql + " where " + where;
			}

			conn = DBConnection.getConnection();
			s = conn.createStatement();

			s.executeUpdate(sql);
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * A POID with no matching row is not an error, and nothing is deleted.
	 */
	public void deleteByPoid(String poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try
		{
			sql = "delete from Wf_NodeVariable where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, poid);

			ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Each row's Value goes through the CLOB reader as well. One unreadable CLOB fails the whole
	 * call and no partial list is returned. No match gives an empty list.
	 */
	public List findAll(String where) throws WorkflowException
	{
		Connection conn = null;
		Statement s = null;
		String sql = "";
		ResultSet rs = null;

		List list = new ArrayList();

		try
		{
			sql = "select * from Wf_NodeVariable   ";

			if (where != null && where.length() > 0)
			{
				sql = sql + " where " + where;
			}

			conn = DBConnection.getConnection();
			s = conn.createStatement();

			rs = s.executeQuery(sql);

			while (rs.next())
			{
				list.add(this.mapRow(rs));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}

		return list;
	}

	/**
	 * Returns null when no row has this POID. Otherwise returns the first match, with Value
	 * already read into a string.
	 */
	public NodeVariableVO findByPoid(String poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		ResultSet rs = null;

		NodeVariableVO vo = null;

		try
		{
			sql = "select * from Wf_NodeVariable where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, poid);

			rs = ps.executeQuery();

			if (rs.next())
			{
				vo = this.mapRow(rs);
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// The result set is closed before its statement, and both before the connection is
			// released.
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
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e)
			{
			}
		}

		return vo;
	}
}
