/*
 * Stores and reads process variable objects in Wf_ProcessVariableObject, each with an ObjectUUID,
 * an MPID and a text Value. Plain columns go through JDBC directly. Value is written in this class
 * only by InformixTextDemo.updateValue, after its row exists, and is read back by
 * InformixTextDemo.readColumn inside mapRow, which both query methods share. Every public method
 * takes its own connection from DBConnection, releases it in finally, and reports any failure as a
 * WorkflowException carrying the original stack trace.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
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

public class ProcessVariableObjectDao {
	
	/**
	 * Builds one VO from the current row by column name. A failure in the text reader is rewrapped
	 * as SQLException so the method keeps its SQLException signature. The calling query then wraps
	 * it again as WorkflowException.
	 */
	protected ProcessVariableObjectVO mapRow(ResultSet rs)  throws SQLException  {
		ProcessVariableObjectVO vo=new ProcessVariableObjectVO();
		vo.setObjectUUID(rs.getString("ObjectUUID"));
		vo.setMPID(rs.getString("MPID"));
		String Value = null;
		try{
			Value=InformixTextDemo.readColumn(rs,"Value");
		}catch(Exception e){
			throw new SQLException("Failed to read column Value", e);
		}
		vo.setValue(Value);
		return vo;
	}
	
	/**
	 * Each element must be a ProcessVariableObjectVO and is inserted with Value set to null. The
	 * same connection is then passed to updateValue so the text lands on the row just inserted. An
	 * empty list still opens and releases a connection without running SQL. A null list fails at
	 * size() inside the try and surfaces as WorkflowException.
	 */
	public void insertAll(List list) throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		try{
			String sql = "insert into Wf_ProcessVariableObject(ObjectUUID,MPID,Value) values(?,?,null)";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ProcessVariableObjectVO obj1 = null;
			int size = list.size();
			for(int i=0;i<size;i++){
				obj1 = (ProcessVariableObjectVO)list.get(i);
				ps.setString(1 ,obj1.getObjectUUID());
				ps.setString(2 ,obj1.getMPID());
				ps.executeUpdate();
				// Value is written separately after the row exists
				InformixTextDemo.updateValue(conn,"Wf_ProcessVariableObject","ObjectUUID",obj1.getObjectUUID(),"Value",obj1.getValue());
			}
		}catch(Exception ex){
			throw new WorkflowException("新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
	}
	
	/**
	 * Rewrites only the Value column of each element, matched by ObjectUUID, and leaves MPID as it
	 * is. No statement of this class's own is prepared, so only the connection needs releasing.
	 */
	public void updateAll(List list) throws WorkflowException {
		Connection conn=null;
		try{
			conn=DBConnection.getConnection();
			ProcessVariableObjectVO obj1=null;
			int size = list.size();
			for(int i=0;i<size;i++){
				obj1 = (ProcessVariableObjectVO)list.get(i);
				InformixTextDemo.updateValue(conn,"Wf_ProcessVariableObject","ObjectUUID",obj1.getObjectUUID(),"Value",obj1.getValue());
			}
		}catch(Exception ex){
			throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
	}
	

	/**
	 * The caller's text is appended verbatim as a SQL condition, so a where of "MPID='m1'" gives
	 * "delete from Wf_ProcessVariableObject  where MPID='m1'". Null or an empty string adds no
	 * where clause and deletes every row.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn=null;
		Statement st = null;
		try{
			String sql = "delete from Wf_ProcessVariableObject ";
			if(where!=null&&where.length()>0)sql +=" where " + where;
			conn=DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		}catch(Exception ex){
			throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (st!=null) {
					 st.close();
					 st=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
	}
	
	/**
	 * Reuses one prepared statement, rebinding and executing it once per id. Elements are cast to
	 * String, so any other type raises ClassCastException, which is reported as WorkflowException.
	 */
	public void deleteByUuids(List uuids) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps = null;
		try{
			String sql = "delete from Wf_ProcessVariableObject where ObjectUUID=?";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int slen = uuids.size();
			for(int i=0;i<slen;i++){
				ps.setString(1,(String)uuids.get(i));
				ps.executeUpdate();
			}
		}catch(Exception ex){
			throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
	}
	
	/**
	 * Uses the same optional where handling as deleteWhere and maps each row through mapRow. No
	 * matching rows gives an empty list, not null.
	 */
	public List queryList(String where) throws WorkflowException{
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		String tempSql1="";
		List list = new ArrayList();
		try{
			String sql = "select * from Wf_ProcessVariableObject    ";
			if(where!=null&&where.length()>0)sql +=" where " + where;
			conn=DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while(rs.next()){
				list.add(mapRow(rs));
			}
		}catch(Exception ex){
			throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (rs!=null) {
					 rs.close();
					 rs=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (st!=null) {
					 st.close();
					 st=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
		return list;
	}
	
	/**
	 * Returns null when no row has this ObjectUUID. If several rows match, only the first one
	 * returned is mapped.
	 */
	public ProcessVariableObjectVO queryByUuid(String uuid)throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String tempSql1="";
		ProcessVariableObjectVO obj = null;
		try{
			String sql = "select * from Wf_ProcessVariableObject where ObjectUUID = ? ";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,uuid);
			rs = ps.executeQuery();
			if(rs.next()){
				obj = mapRow(rs);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (rs!=null) {
					 rs.close();
					 rs=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
		return obj;
	}
	
	

}
