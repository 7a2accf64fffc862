/*
 * Keeps per-process lock rows in Wf_ProcessLock, keyed by an MPID string with an integer LockFlag.
 * insert creates a row with only MPID set, updateLockFlag then sets the flag to 1, findByMpid
 * reads the row back through mapRow, and deleteWhere removes rows matching a raw condition. Each
 * method opens its own connection, turns any failure into a WorkflowException carrying the stack
 * trace, and closes resources in finally while ignoring close errors.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * RowMapper declares mapRow(ResultSet) returning Object, which this class overrides to build lock
 * value objects.
 */
public class ProcessLockDao extends RowMapper{

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		ProcessLockVO vo=new ProcessLockVO();
		vo.setMPID(rs.getString("MPID"));
		// getInt returns 0 for SQL NULL, so a row whose LockFlag was never set reads as 0.
		vo.setLockFlag(rs.getInt("LockFlag"));
		return vo;
	}
	

	/**
	 * No existence check is made before inserting, so whether a repeated MPID is rejected is left
	 * to the table.
	 */
	public void insert(String mpId) throws WorkflowException
	{
		Connection conn = null; // 数据库连接
		PreparedStatement pstmt = null; // 数据库操作

		try
		{
			String sql = "insert into Wf_ProcessLock(MPID) values(?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int idx = 0;

			//MPID
			pstmt.setString(++idx, mpId);
			pstmt.execute();
		}
		catch (Exception e)
		{
			throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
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

	public void updateLockFlag(String mpId)throws WorkflowException
	{
		Connection conn = null; // 数据库连接
		PreparedStatement pstmt = null; // 数据库操作

		try
		{
			String sql = "update Wf_ProcessLock set LockFlag=? where MPID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int idx = 0;

			//LockFlag
			pstmt.setInt(++idx, 1);
			pstmt.setString(++idx, mpId);

			// If no row has this MPID, the update matches zero rows and returns quietly. insert
			// must run first for the flag to be recorded.
			pstmt.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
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

	public ProcessLockVO findByMpid(String mpId)throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessLockVO processLockDO = null;
		try
		{
			String sql = "select * from Wf_ProcessLock where MPID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, mpId);
			rs = pstmt.executeQuery();
			if (rs.next())
				processLockDO = (ProcessLockVO)mapRow(rs);
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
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
		// Null when no lock row exists for the MPID.
		return processLockDO;
	}

	public void deleteWhere(String whereString)throws WorkflowException
	{
		Connection conn = null; // 数据库连接
		Statement stmt = null; // 数据库操作
		String sql = "";

		try
		{
			sql = "delete from Wf_ProcessLock ";
			// A null or empty condition drops the where clause, so every lock row is deleted.
			if (whereString != null && whereString.length() > 0)
			{
				// The condition is appended as raw SQL text, for example MPID='p1' gives "delete
				// from Wf_ProcessLock  where MPID='p1'".
				sql = sql + " where " + whereString;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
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

}
