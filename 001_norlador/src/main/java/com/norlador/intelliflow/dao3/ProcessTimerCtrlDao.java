/*
 * Reads and writes rows of the Wf_ProcessTimerCtrl table keyed by POID, converting each row to and
 * from a ProcessTimerCtrlVO. Row reading is delegated to the inner ProcessTimerCtrlRowMapper,
 * which queryList and queryById both reach through mapRow. Each public method borrows a connection
 * from DBConnection and runs one statement. It then closes the result set and statement and
 * releases the connection, each in a separate try, so a failed close never prevents the release.
 * Any exception inside the main block is rethrown as a WorkflowException that embeds the stack
 * trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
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

public class ProcessTimerCtrlDao {
	
	/**
	* 映射到VO对象
	* @param rs ResultSet 结果集
	* @throws SQLException
	* @return ProcessTimerCtrlVO VO对象
	*/
	public ProcessTimerCtrlVO mapRow(ResultSet rs)
		throws SQLException
	{
		// A new mapper is built on every call. The cast is needed because the overridden
		// RowMapper.mapRow is declared to return Object.
		return (ProcessTimerCtrlVO)new ProcessTimerCtrlRowMapper().mapRow(rs);
	}
	
	
	/**
	* 插入一条数据
	* @param processtimerctrlVO
	* @throws WorkflowException
	*/
	public void insert(ProcessTimerCtrlVO processtimerctrlVO)
		throws WorkflowException
	{
	   String sql = "";
	   Connection conn = null;
	   PreparedStatement pstmt = null;
	   try {
			 // Fifteen columns and fifteen placeholders; the setter calls below must follow this
			 // column order one for one.
			 sql = "insert into Wf_ProcessTimerCtrl(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status,LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind) " +	 			
				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// With i starting at 0, ++i gives POID index 1, NodeHandle index 6 and IntervalKind
			// index 15.
			int i = 0;								  
			pstmt.setString(++i, processtimerctrlVO.getPOID());
			pstmt.setString(++i, processtimerctrlVO.getMPID());
			pstmt.setString(++i, processtimerctrlVO.getProcessPOID());
			pstmt.setString(++i, processtimerctrlVO.getOperatorId());
			pstmt.setString(++i, processtimerctrlVO.getOperatorName());
			pstmt.setString(++i, processtimerctrlVO.getNodeHandle());
			pstmt.setInt(++i, processtimerctrlVO.getStatus());
			pstmt.setInt(++i, processtimerctrlVO.getLoopKind());
			pstmt.setString(++i, processtimerctrlVO.getLoopInterval());
			pstmt.setInt(++i, processtimerctrlVO.getTimes());
			pstmt.setString(++i, processtimerctrlVO.getDuration());
			// CreatedTime is bound as a Timestamp, while EndTime, LoopInterval and Duration are
			// bound as strings. This matches how the row mapper reads them back.
			pstmt.setTimestamp(++i, processtimerctrlVO.getCreatedTime());
			pstmt.setString(++i, processtimerctrlVO.getEndTime());
			pstmt.setInt(++i, processtimerctrlVO.getDurationKind());
			pstmt.setInt(++i, processtimerctrlVO.getIntervalKind());
			pstmt.execute();
	    }catch(Exception e){
	    	throw new WorkflowException("新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	    }finally{
	       // Statement first, connection second. An exception while closing is swallowed so the
	       // connection is still handed back to DBConnection.
	       try{
				if(pstmt != null)
		    	{
					pstmt.close();
					pstmt = null;
		    	}
			}catch(Exception e){}
			try{
				if(conn != null)
		    	{
					DBConnection.releaseConnection(conn);
					conn = null;
		    	}
			}catch(Exception e){}
		}
	}


	/**
	* 根据ID修改一条数据
	* @param processtimerctrlVO
	* @throws WorkflowException
	*/
	public void update(ProcessTimerCtrlVO processtimerctrlVO)
		throws WorkflowException
	{
	   String sql = "";
	   Connection conn = null;
	   PreparedStatement pstmt = null;
	   try {
			 // POID and MPID are absent from the set list, so an update never changes MPID. The
			 // other thirteen columns are overwritten from the VO.
			 sql = "update Wf_ProcessTimerCtrl set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, processtimerctrlVO.getProcessPOID());
			pstmt.setString(++i, processtimerctrlVO.getOperatorId());
			pstmt.setString(++i, processtimerctrlVO.getOperatorName());
			pstmt.setString(++i, processtimerctrlVO.getNodeHandle());
			pstmt.setInt(++i, processtimerctrlVO.getStatus());
			pstmt.setInt(++i, processtimerctrlVO.getLoopKind());
			pstmt.setString(++i, processtimerctrlVO.getLoopInterval());
			pstmt.setInt(++i, processtimerctrlVO.getTimes());
			pstmt.setString(++i, processtimerctrlVO.getDuration());
			pstmt.setTimestamp(++i, processtimerctrlVO.getCreatedTime());
			pstmt.setString(++i, processtimerctrlVO.getEndTime());
			pstmt.setInt(++i, processtimerctrlVO.getDurationKind());
			pstmt.setInt(++i, processtimerctrlVO.getIntervalKind());
			// POID is placeholder 14, after the thirteen set columns, and selects the row. A POID
			// with no row means zero rows changed; the count is ignored and no error is raised.
			pstmt.setString(++i, processtimerctrlVO.getPOID());
			pstmt.executeUpdate();
	    }catch(Exception e){
	    	throw new WorkflowException("更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	    }finally{
	       try{
				if(pstmt != null)
		    	{
					pstmt.close();
					pstmt = null;
		    	}
			}catch(Exception e){}
			try{
				if(conn != null)
		    	{
					DBConnection.releaseConnection(conn);
					conn = null;
		    	}
			}catch(Exception e){}
		}	
	}

	
	/**
	* 根据查询条件删除数据 
	* @param where 查询条件
	* @throws WorkflowException
	*/
	public void deleteWhere(String where)
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		try {
			 sql = "delete from Wf_ProcessTimerCtrl ";
			 // The condition is appended as-is after " where ". A null or empty condition leaves
			 // no where clause and deletes every timer control row.
			 if(where != null && where.length() > 0)
				 sql += " where "+where;
			 conn = DBConnection.getConnection();
			 stmt = conn.createStatement();
			 stmt.executeUpdate(sql);
	   	}catch(Exception e){
	   		throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	   	}finally{
			try{
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}catch(Exception e){}
			try{
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception e){}
		}  
	}
	

	/**
	* 按主键删除
	* @param poid PK
	* @throws WorkflowException
	*/
	public void deleteById(String poid)
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			 // Deletes the rows whose POID equals the argument; a POID with no matching row is not
			 // treated as an error.
			 sql = "delete from Wf_ProcessTimerCtrl where POID = ? ";		
			 conn = DBConnection.getConnection();
			 pstmt = conn.prepareStatement(sql);
			 pstmt.setString(1, poid);
			 pstmt.executeUpdate();
	   	}catch(Exception e){
	   		throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	   	}finally{
			try{
				if(pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception e){}
			try{
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			}catch(Exception e){}
		}  
	}
	
		
	/**
	* 查询流程定时器控制
	* @param where 查询条件
	* @throws WorkflowException
	* @return List of ProcessTimerCtrlVO
	*/
	public List queryList(String where) 
		throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Created before the query runs, so a result with no rows returns an empty list, never
		// null.
		List returnList = new ArrayList();
		try {
			 sql = "select * from Wf_ProcessTimerCtrl ";
			 // A null or empty condition selects the whole table, as in deleteWhere.
			 if(where != null && where.length() > 0)
			 sql += " where "+where;
			 conn = DBConnection.getConnection();
			 stmt = conn.createStatement();
			 rs =  stmt.executeQuery(sql);
			 while(rs.next())
			    returnList.add(mapRow(rs));
		}catch(Exception e){
		   	throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
			// Cleanup mirrors the opening order in reverse: result set, statement, then the
			// connection.
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			}catch(Exception e){}
			try{
			if(stmt != null)
	        {
				stmt.close();
				stmt = null;
	        }
			}catch(Exception e){}
			try{
			if(conn != null)
	        {
				DBConnection.releaseConnection(conn);
				conn = null;
	        }
			}catch(Exception e){}
		}
		return returnList; 
	}


	/**
	* 根据ID查询流程定时器控制
	* @param poid PK 
	* @throws WorkflowException
	* @return ProcessTimerCtrl
	*/
	public ProcessTimerCtrlVO queryById(String poid) 
	 throws WorkflowException
	{
		String sql = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessTimerCtrlVO processtimerctrlVO = null;
		try {
			sql = "select * from Wf_ProcessTimerCtrl where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs =  pstmt.executeQuery();
			// Only the first matching row is mapped. With no match the VO stays null and null is
			// returned to the caller.
			if(rs.next())
	        	processtimerctrlVO = mapRow(rs);
	     }catch(Exception e){
	    	throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
	     }finally{
	    	try{
			if(rs != null)
		 	{
				rs.close();
				rs = null;
		 	}
			}catch(Exception e){}
			try{
			if(pstmt != null)
		 	{
				pstmt.close();
				pstmt = null;
		 	}
			}catch(Exception e){}
			try{
			if(conn != null)
		 	{
				DBConnection.releaseConnection(conn);
				conn = null;
		 	}
			}catch(Exception e){}
		}
		return processtimerctrlVO;
	}
	
	/**
	* 内部类，结果集映射为ProcessTimerCtrlVO
	*/
	class ProcessTimerCtrlRowMapper extends RowMapper
	{
		
		/**
		 * Reads each column by name. Per JDBC getInt and getTimestamp, a NULL Status, LoopKind,
		 * Times, DurationKind or IntervalKind becomes 0, and a NULL CreatedTime stays null.
		 */
		@Override
		public Object mapRow(ResultSet rs)
			throws SQLException
		{
			// The inner class is not static, so each mapper instance belongs to the DAO instance
			// whose mapRow created it.
			ProcessTimerCtrlVO processtimerctrlVO = new ProcessTimerCtrlVO();
			processtimerctrlVO.setPOID(rs.getString("POID"));
			processtimerctrlVO.setMPID(rs.getString("MPID"));
			processtimerctrlVO.setProcessPOID(rs.getString("ProcessPOID"));
			processtimerctrlVO.setOperatorId(rs.getString("OperatorId"));
			processtimerctrlVO.setOperatorName(rs.getString("OperatorName"));
			processtimerctrlVO.setNodeHandle(rs.getString("NodeHandle"));
			processtimerctrlVO.setStatus(rs.getInt("Status"));
			processtimerctrlVO.setLoopKind(rs.getInt("LoopKind"));
			processtimerctrlVO.setLoopInterval(rs.getString("LoopInterval"));
			processtimerctrlVO.setTimes(rs.getInt("Times"));
			processtimerctrlVO.setDuration(rs.getString("Duration"));
			processtimerctrlVO.setCreatedTime(rs.getTimestamp("CreatedTime"));
			processtimerctrlVO.setEndTime(rs.getString("EndTime"));
			processtimerctrlVO.setDurationKind(rs.getInt("DurationKind"));
			processtimerctrlVO.setIntervalKind(rs.getInt("IntervalKind"));
			return processtimerctrlVO;
		}
	}
}
