/*
 * Keeps one row per process instance in Wf_ProcessLock, holding the instance id MPID and an
 * integer LockFlag. addLock must run first: it inserts only MPID, leaving LockFlag to the table's
 * default. markLocked then sets the flag to 1, and findLock reads the row back through mapRow.
 * deleteLocks removes rows matching a free-form condition. Each method opens and releases its own
 * connection, so the class holds no state between calls.
 */
package com.norlador.intelliflow.dao3;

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
* 流程实例并发控制锁表的DAO封装类
*/

public class ProcessLockDao extends RowMapper{
	
	/** 将结果集中的当前行转化成一个流程实例并发控制锁对象
	 * 
	 * @param rs 结果集
	 * @return 返回的对象
	 * @exception SQLException 当结果集重获取指定的数据时抛出异常
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException{
		// Overrides RowMapper's mapRow with an Object return type, which is why findLock has to
		// cast. A SQL NULL LockFlag reads as 0.
		ProcessLockVO obj = new ProcessLockVO();
		obj.setMPID(rs.getString("MPID"));
		obj.setLockFlag(rs.getInt("LockFlag"));
		return obj;
	}

	/** 添加一个流程实例并发控制锁
	 * 
	 * @param mpid 流程实例ID
	 * @throws WorkflowException 如果在添加流程实例并发控制锁时出现错误，则抛出WorkflowException
	 */
	public void addLock(String mpid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			// LockFlag is not in the column list, so its initial value comes from the table
			// definition, not from this code.
			String strSQL = "insert into Wf_ProcessLock(MPID) values(?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			int i = 0;
			pstmt.setString(++i,mpid);
			pstmt.execute();
		}catch(Exception e){
			throw new WorkflowException("新增流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 将特定ID的流程实例并发控制锁记录标记为逻辑锁定
	 * 
	 * @param mpid 流程实例ID
	 * @throws WorkflowException 如果在更新流程实例并发控制锁时出现错误，则抛出WorkflowException
	 */
	public void markLocked(String mpid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			String strSQL = "update Wf_ProcessLock set LockFlag=? where MPID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			int i = 0;
			// The flag is always written as 1; no method in this class writes any other value.
			pstmt.setInt(++i, 1);
			pstmt.setString(++i,mpid);
			// With no row for mpid, zero rows are updated and no error is raised, so the flag is
			// only recorded if addLock ran earlier for that id.
			pstmt.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("更新流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 根据指定ID的流程实例并发控制锁
	 * 
	 * @param mpid 流程实例ID
	 * @return 返回相关的流程实例并发控制锁对象
	 * @throws WorkflowException 如果在查询流程实例并发控制锁时出现错误，则抛出WorkflowException
	 */
	public ProcessLockVO findLock(String mpid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessLockVO obj = null;
		try{
			String strSQL = "select * from Wf_ProcessLock where MPID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			pstmt.setString(1,mpid);
			rs = pstmt.executeQuery();
			// A missing row yields null, so callers can tell an absent lock row from one whose
			// flag reads 0.
			if(rs.next()){
				obj = (ProcessLockVO)mapRow(rs);
			}
		}catch(Exception e){
			throw new WorkflowException("查询流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			// Each resource is closed in its own try so one failed close cannot stop the
			// connection from being released.
			try{
				if(rs!=null)
					rs.close();rs=null;
			}catch(Exception e){}
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
		return obj;
	}
	/** 根据指定的条件删除流程实例并发控制锁
	 * 
	 * @param cond 删除条件子句
	 * @throws WorkflowException 如果在删除流程实例并发控制锁时出现错误，则抛出WorkflowException
	 */
	public void deleteLocks(String cond) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		try{
			String strSQL = "delete from Wf_ProcessLock ";
			// The condition is appended verbatim after " where "; null or empty leaves no where
			// clause and removes every lock row.
			if(cond!=null&&cond.length()>0)
				strSQL+=" where "+cond;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(strSQL);
		}catch(Exception e){
			throw new WorkflowException("删除流程并发控制锁信息出错，请检查流程并发控制锁表Wf_ProcessLock的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(stmt!=null)
					stmt.close();stmt = null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}

}
