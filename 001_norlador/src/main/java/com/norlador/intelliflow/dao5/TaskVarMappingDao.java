/*
 * Reads and writes rows of the Wf_TaskVarMapping table, each keyed by POID and carrying a
 * NodeHandle, a Kind, a VariableName and a UserExtColumnName. Writes go through insert and update.
 * Reads go through findList and findByPoid, both turning rows into TaskVarMappingVO objects via
 * mapRow. Removal goes through deleteByPoid or the free-form deleteWhere. Every method opens its
 * own connection from DBConnection, releases it in finally and wraps any exception in a
 * WorkflowException whose message carries the stack trace text. Nothing is kept between calls, so
 * the methods may be called in any order.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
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
 * 任务扩展字段映射表Wf_TaskVarMapping数据库操作类
 */

public class TaskVarMappingDao
{
	/**
	 * 映射结果集当前行的数据，形成TaskVarMappingVO
	 * @return TaskVarMappingVO
	 * @param rs
	 */
	protected TaskVarMappingVO mapRow(ResultSet rs) throws SQLException
	{
		// Copies the row's five columns into a new TaskVarMappingVO. The cursor must already be on
		// a row, and Kind reads as 0 when the column is SQL NULL.
		TaskVarMappingVO  taskVarMappingVO  = new TaskVarMappingVO();
		taskVarMappingVO.setPOID(rs.getString("POID"));
		String nodeHandle = rs.getString("NodeHandle");
		taskVarMappingVO.setKind(rs.getInt("Kind"));
		taskVarMappingVO.setNodeHandle(nodeHandle);
		taskVarMappingVO.setVariableName(rs.getString("VariableName"));
		taskVarMappingVO.setUserExtColumnName(rs.getString("UserExtColumnName"));
		
		return taskVarMappingVO;
	}	

	/** 
	 * 新增任务扩展字段映射信息
	 * @param taskVarMappingVO 不能为null
	 * @return void
	 * @throws WorkflowException 
	 */
	public void insert(TaskVarMappingVO taskVarMappingVO) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			String sql="";
			// All five columns are written, so a null POID or other null string field is bound as
			// SQL NULL and left to the table's own constraints.
			sql = "insert into Wf_TaskVarMapping(POID,NodeHandle,Kind,VariableName,UserExtColumnName) values(?,?,?,?,?)";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			int i = 0;
			// A counter fills the placeholders in the same order as the column list: POID=1,
			// NodeHandle=2, Kind=3, VariableName=4, UserExtColumnName=5.
			pstmt.setString(++i,taskVarMappingVO.getPOID());
			pstmt.setString(++i,taskVarMappingVO.getNodeHandle());
			pstmt.setInt(++i,taskVarMappingVO.getKind());
			pstmt.setString(++i,taskVarMappingVO.getVariableName());
			pstmt.setString(++i,taskVarMappingVO.getUserExtColumnName());
			pstmt.execute();
		}
		catch ( Exception e )
		{
			throw new WorkflowException("新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if(pstmt!=null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}		
	}

	/** 
	 * 更新任务扩展字段映射信息
	 * @param taskVarMappingVO 不能为null
	 * @return void
	 * @throws WorkflowException 
	 */
	public void update(TaskVarMappingVO taskVarMappingVO) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			String sql="";
			//添加WITH(ROWLOCK)，SQL语句使用行锁。
			sql = "update Wf_TaskVarMapping with(ROWLOCK)  set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=? where POID=?";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			int i = 0;
			// The SET columns take positions 1 to 4, and POID, used only in the WHERE clause,
			// takes position 5, so reordering the SQL requires reordering these calls.
			pstmt.setString(++i,taskVarMappingVO.getNodeHandle());
			pstmt.setInt(++i,taskVarMappingVO.getKind());
			pstmt.setString(++i,taskVarMappingVO.getVariableName());
			pstmt.setString(++i,taskVarMappingVO.getUserExtColumnName());
			pstmt.setString(++i,taskVarMappingVO.getPOID());
			// Zero matched rows is not an error: an update for a POID with no row changes nothing,
			// and POID itself cannot be changed through this method.
			pstmt.executeUpdate();
		}
		catch ( Exception e )
		{
			throw new WorkflowException("更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try { if (pstmt != null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if (conn != null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}		
	}		
	/** 
	 * 按条件删除任务扩展字段映射信息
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
			String sql="delete from Wf_TaskVarMapping ";
			// The phrase is appended verbatim: for example Kind=2 gives delete from
			// Wf_TaskVarMapping  where Kind=2, while null or empty removes all rows.
			if (wherePhrase!=null && wherePhrase.length()>0)  sql+= " where "+wherePhrase;
			conn=DBConnection.getConnection();
			pstmt=conn.createStatement();
			pstmt.executeUpdate(sql);
		}
		catch ( Exception e )
		{
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if(pstmt!=null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}		
	}
	/** 			
	 * 按照POID删除任务扩展字段映射信息
	 * @param poid
	 * @return void
	 * @throws WorkflowException 
	 */
	public void deleteByPoid(String  poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			// Unlike deleteWhere, the POID is bound as a parameter rather than spliced into the
			// SQL text, and every row with that POID is removed.
			String sql="delete from Wf_TaskVarMapping where POID = ? ";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,poid);
			pstmt.executeUpdate();
		}
		catch ( Exception e )
		{
			throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if(pstmt!=null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}			
		}
	}
	/** 					
	 * 按条件查询任务扩展字段映射信息
	 * @param wherePhrase 为null或空时查询全部
	 * @return List TaskVarMappingVO
	 * @throws WorkflowException 
	 */				
	public List findList(String wherePhrase) throws WorkflowException
	{
		Connection conn = null;
		Statement pstmt = null;
		ResultSet rs = null;
		// The list starts empty and is returned as is when nothing matches, so callers get an
		// empty list rather than null.
		List myList = new ArrayList();
		try
		{
			String sql="select * from Wf_TaskVarMapping    with(NOLOCK)   ";
			// The phrase is appended raw, as in deleteWhere. NOLOCK in the base text reads without
			// shared locks, so uncommitted changes from other transactions may appear.
			if (wherePhrase!=null && wherePhrase.length()>0)	sql+=" where "+wherePhrase;
			conn=DBConnection.getConnection();
			pstmt=conn.createStatement();
			rs=pstmt.executeQuery(sql);
			while (rs.next()) {
				// Rows are added in the order the database returns them, since no ORDER BY is
				// applied.
				myList.add(mapRow(rs));
			}
			
		}
		catch ( Exception e )
		{
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if (rs != null){rs.close();rs=null;}} catch(Exception e){}
			try { if (pstmt != null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if (conn != null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}
		return myList;
	}	


	/** 			
	 * 按照POID查询任务扩展字段映射信息
	 * @param poid
	 * @return TaskVarMappingVO
	 * @throws WorkflowException 
	 */					
	public TaskVarMappingVO findByPoid(String  poid) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		TaskVarMappingVO vo =  null;
		try
		{
			String sql="select * from Wf_TaskVarMapping with(NOLOCK)   where POID = ? ";
			conn=DBConnection.getConnection();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,poid);
			rs=pstmt.executeQuery();
			// Only the first row is mapped. If several rows share the POID the rest are ignored,
			// and vo stays null when none exists.
			while (rs.next()) {
				vo = mapRow(rs);
				break;
			}
			
		}
		catch ( Exception e )
		{
			throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try { if (rs != null){rs.close();rs=null;}} catch(Exception e){}
			try { if (pstmt != null){pstmt.close();pstmt=null;}} catch(Exception e){}
			try { if (conn != null){DBConnection.releaseConnection(conn);conn=null;}} catch(Exception e){}
		}
		return vo;	
	}
		
	
}
