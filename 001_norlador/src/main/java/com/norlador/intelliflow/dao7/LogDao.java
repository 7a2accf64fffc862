/*
 * Stores and removes operation-log rows in the Wf_Log table over JDBC. Each method opens its own
 * connection and returns it in a finally block. mapRow converts a row into a LogVO and is used for
 * the single-row lookup by POID. Rows can be deleted by a time range on ActionDatetime or by a
 * free-form condition. Database errors surface as WorkflowException carrying the cause's stack
 * trace.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LogDao {
	
	/**
	 * Reads every column by name from the cursor's current row; it expects select * or an
	 * equivalent column set.
	 */
	protected LogVO mapRow(ResultSet rs) throws SQLException{
		LogVO logVO = new LogVO();
		logVO.setPOID(rs.getString("POID"));
		logVO.setMPID(rs.getString("MPID"));
		logVO.setTargetId(rs.getString("TargetId"));
		logVO.setTargetType(rs.getInt("TargetType"));
		logVO.setActionName(rs.getString("ActionName"));
		Date dtActionDatetime = null;
		// A null ActionDatetime column stays a null Date instead of failing, and a non-null one is
		// converted to java.util.Date through its millisecond value.
		if(rs.getTimestamp("ActionDatetime")!=null){dtActionDatetime = new Date(rs.getTimestamp("ActionDatetime").getTime());}
		logVO.setActionDatetime(dtActionDatetime);
		logVO.setOperatorId(rs.getString("OperatorId"));
		logVO.setOperatorName(rs.getString("OperatorName"));
		logVO.setRemark(rs.getString("Remark"));
		return logVO;
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *                              Log common methods
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	
	public void addLog(LogVO logVO) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			String sql = "insert into Wf_Log(POID,MPID,TargetId,TargetType,ActionName,ActionDatetime,OperatorId,OperatorName,Remark) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i=0;
			stmt.setString(++i, logVO.getPOID());
			stmt.setString(++i, logVO.getMPID());
			stmt.setString(++i, logVO.getTargetId());
			stmt.setInt(++i, logVO.getTargetType());
			stmt.setString(++i, logVO.getActionName());
			// ActionDatetime must be set on the VO: a null date throws inside the try block and
			// reaches the caller as a WorkflowException, and no row is inserted.
			stmt.setTimestamp(++i, new Timestamp(logVO.getActionDatetime().getTime()));
			stmt.setString(++i, logVO.getOperatorId());
			stmt.setString(++i, logVO.getOperatorName());
			stmt.setString(++i, logVO.getRemark());
			stmt.execute();
		}catch(Exception e){
			throw new WorkflowException("新增操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	/**
	 * Looks up by POID and maps only the first row found, returning null when there is none.
	 */
	public LogVO findLog(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		LogVO result = null;
		try{
			String sql = "select * from Wf_Log where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();
			if(rs.next()){
				result = mapRow(rs);
			}
		}catch(Exception e){
			throw new WorkflowException("查询操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(rs!=null){rs.close();rs=null;}}catch(Exception ex){}
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Picks one of four statements depending on which bounds are null, so a missing bound means
	 * that side of the range is open.
	 */
	public void deleteByTime(Date startTime,Date endTime) throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = DBConnection.getConnection();
			// With both bounds null the statement has no condition and clears the whole log table.
			if(startTime==null && endTime==null){
				stmt = conn.prepareStatement("delete Wf_Log ");
			}else if(startTime==null && endTime!=null){
				stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime <=?");
				stmt.setTimestamp(1,new Timestamp(endTime.getTime()));
			}else if(startTime!=null && endTime==null){
				stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime >=?");
				stmt.setTimestamp(1,new Timestamp(startTime.getTime()));
			}else{
				// Between includes both ends: for a range from 09:00 to 10:00, rows stamped
				// exactly 09:00 or exactly 10:00 are both deleted.
				stmt = conn.prepareStatement("delete Wf_Log where ActionDatetime between ? and ?");
				stmt.setTimestamp(1,new Timestamp(startTime.getTime()));
				stmt.setTimestamp(2,new Timestamp(endTime.getTime()));
			}
			stmt.execute();
		}catch(Exception e){
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
	
	/**
	 * The condition is concatenated unchanged after " where ", so callers must pass valid SQL
	 * using Wf_Log column names.
	 */
	public void deleteWhere(String where) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		try{
			String sql = "delete from Wf_Log ";
			// A null or empty condition deletes every log row.
			if(where!=null && where.length()>0){sql +=" where "+where;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e){
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception ex){}
			try{if(conn!=null){DBConnection.releaseConnection(conn);conn=null;}}catch(Exception ex){}
		}
	}
}
