/*
 * Reads and writes rows of the Wf_ProcessLock table, one row per MPID holding a LockFlag. A row is
 * created with insert, flagged with lock, read back with findByMpid (which builds a ProcessLockVO
 * through mapRow) and removed with deleteWhere. Each method takes its own connection from
 * DBConnection and releases it in finally. Any failure becomes a WorkflowException carrying the
 * stack trace text, so callers see one exception type.
 */
package com.norlador.intelliflow.dao5;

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
 * 流程并发控制锁数据库操作类
 */
public class ProcessLockDao extends RowMapper
{
	/**
	 * 映射结果集当前行的数据，形成ProcessLockVO
	 * @return  Object  ProcessLockVO
	 * @param rs
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException
	{
		ProcessLockVO  ProcessLockVO  = new ProcessLockVO();
		ProcessLockVO.setMPID(rs.getString("MPID"));
		// getInt yields 0 when LockFlag is SQL NULL, so a null flag reads back the same as an
		// explicit 0.
		ProcessLockVO.setLockFlag(rs.getInt("LockFlag"));

		return ProcessLockVO;
	}

	/**
	 * 新增流程并发控制信息
	 * @param strMPID
	 * @return void
	 * @throws WorkflowException
	 */
	public void insert(String strMPID) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			String sql="";
			// Only MPID is written, so LockFlag takes whatever value the table's column definition
			// supplies.
			sql = "insert into Wf_ProcessLock(MPID) values(?)";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i,strMPID);
			pstmt.execute();
		}
		catch ( Exception e )
		{
			// Any failure, including a failed getConnection, is rethrown as WorkflowException with
			// the full stack trace appended to the message.
			throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// Close failures are swallowed so they cannot replace the WorkflowException thrown
			// from the catch block.
			try { if(pstmt!=null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}
	}

	/** 
	 * 锁定流程并发控制信息（LockFlag置为1）
	 * @param strMPID
	 * @return void
	 * @throws WorkflowException 
	 */
	public void lock(String strMPID) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			String sql="";
			//添加WITH(ROWLOCK)，SQL语句使用行锁。
			sql = "update Wf_ProcessLock with(ROWLOCK) set LockFlag=? where MPID=?";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			int i = 0;
			// Binds 1 as the flag value. If no row exists for strMPID, the update touches zero
			// rows and raises no error, so insert must have run for that MPID first.
			pstmt.setInt(++i,1);
			pstmt.setString(++i,strMPID);
			pstmt.executeUpdate();
		}
		catch ( Exception e )
		{
			throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try { if (pstmt != null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if (conn != null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}		
	}

	/**
	 * 按照流程主鍵查询流程并发控制信息
	 * @param strMPID
	 * @return ProcessLockVO
	 * @throws WorkflowException 
	 */

	public ProcessLockVO findByMpid(String strMPID) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessLockVO vo =  null;
		try
		{
			// NOLOCK reads without taking shared locks, so the row may reflect changes another
			// transaction has not yet committed.
			String sql="select * from Wf_ProcessLock with(NOLOCK) where MPID=?";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,strMPID);
			rs=pstmt.executeQuery();
			// Only the first matching row is mapped because the break ends the loop after it, and
			// vo stays null when nothing matches.
			while (rs.next()) {
				vo = (ProcessLockVO)mapRow(rs);
				break;
			}

		}
		catch ( Exception e )
		{
			throw new WorkflowException("查询流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if (rs != null){rs.close();rs=null;}} catch(Exception e){}
			try { if (pstmt != null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if (conn != null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}
		return vo;		
	}

	/** 
	 * 按条件删除流程并发控制锁信息
	 * 
	 * @param wherePhrase 为null或空时删除全部
	 * @return void
	 * @throws WorkflowException 
	 */				
	public void deleteWhere(String wherePhrase) throws WorkflowException
	{
		Connection conn = null;
		Statement pstmt = null;
		try
		{
			String sql="delete from Wf_ProcessLock ";
			// wherePhrase is appended as raw SQL text: for example MPID='A1' yields delete from
			// Wf_ProcessLock  where MPID='A1', while null or empty deletes every row.
			if (wherePhrase!=null && wherePhrase.length()>0)	 sql+=" where "+wherePhrase;
			conn=DBConnection.getConnection();
			pstmt=conn.createStatement();
			pstmt.executeUpdate(sql);
		}
		catch ( Exception e )
		{
			throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if(pstmt!=null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}		
	}
}
