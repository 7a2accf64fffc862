/*
 * Reads, writes and deletes rows of the Wf_Log operation-log table through JDBC, mapping each row
 * to a LogVO. Every public method takes a connection from DBConnection, runs one statement and
 * hands the connection back through DBConnection.releaseConnection in its finally block, so no
 * connection is held between calls. Any failure is rethrown as a WorkflowException whose message
 * carries the full stack trace text. mapRow is shared by the query method to turn the current
 * result row into a value object.
 */
package com.norlador.intelliflow.dao5;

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
	 * Reads the current row by column name, so the caller must already have moved the cursor with
	 * next(); it is protected so subclasses can reuse the same mapping.
	 */
	protected LogVO mapRow(ResultSet rs) throws SQLException {
		LogVO vo = new LogVO();

		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setTargetId(rs.getString("TargetId"));
		vo.setTargetType(rs.getInt("TargetType"));
		vo.setActionName(rs.getString("ActionName"));

		Date actionDatetime = null;
		// ActionDatetime may be SQL NULL, in which case the field stays null; otherwise the value
		// is copied into a java.util.Date by its millisecond count.
		if (rs.getTimestamp("ActionDatetime") != null) {
			actionDatetime = new Date(rs.getTimestamp("ActionDatetime").getTime());
		}
		vo.setActionDatetime(actionDatetime);
		vo.setOperatorId(rs.getString("OperatorId"));
		vo.setOperatorName(rs.getString("OperatorName"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}	

	public void insert(LogVO log) throws WorkflowException {
		String sql;
		// Tracks the placeholder position, going from 1 to 9 in the same order as the column list;
		// a new column must be added at the same position both in the SQL and in this sequence.
		int index = 0;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			sql = "insert into Wf_Log"
		        + "(POID,MPID,TargetId,TargetType,ActionName,ActionDatetime,OperatorId,OperatorName,Remark) "
		        + "values(?,?,?,?,?,?,?,?,?)";
        
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);	

			index++;
			pstmt.setString(index, log.getPOID());
			
			index++;
			pstmt.setString(index, log.getMPID());
			
			index++;
			pstmt.setString(index, log.getTargetId());
			
			index++;
			pstmt.setInt(index, log.getTargetType());
			
			index++;
			pstmt.setString(index, log.getActionName());
			
			index++;
			// Requires a non-null action time: calling getTime on null throws, the catch below
			// turns that into a WorkflowException, and no row is inserted.
			pstmt.setTimestamp(index, new Timestamp(log.getActionDatetime().getTime()));
			
			index++;
			pstmt.setString(index, log.getOperatorId());
			
			index++;
			pstmt.setString(index, log.getOperatorName());
			
			index++;
			pstmt.setString(index, log.getRemark());
			
			pstmt.execute();
		}catch(Exception e) {
			WorkflowException we = new WorkflowException("新增操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			throw we;
		}finally {
			
			try{
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception e){}
			
			try{
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){}
		}
	}		

	public LogVO findByPoid(String POID) throws WorkflowException {
		String sql;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		LogVO log = null;
		
		try {
			sql = "select * from Wf_Log where POID = ? ";	
			
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);	
			pstmt.setString(1, POID);
			rs = pstmt.executeQuery();
			// Maps only the first matching row; any further rows are ignored, and null is returned
			// when nothing matches.
			if (rs.next()) {
				log = mapRow(rs);
			}
		}catch(Exception e) {
			WorkflowException we = new WorkflowException("查询操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			throw we;
		}finally {
			
			try{
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}catch(Exception e){}
			
			try{
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception e){}
			
			try{
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){}
		}
		return log;		
	}	
	
	public void deleteBetween(java.util.Date startDate,java.util.Date endDate) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			con = DBConnection.getConnection();
			// The four branches pick the filter from which bounds are given: neither deletes every
			// row, one bound gives an open-ended range, and both use BETWEEN, which includes both
			// ends, so a row stamped exactly at endDate is deleted too.
			if (startDate==null && endDate==null){
				pstmt = con.prepareStatement("delete Wf_Log ");	
			}else if (startDate==null && endDate!=null){
				pstmt = con.prepareStatement("delete Wf_Log where ActionDatetime <=?");
				
				pstmt.setTimestamp(1, new java.sql.Timestamp(endDate.getTime()));
				
			}else if (startDate!=null && endDate==null){
				pstmt = con.prepareStatement("delete Wf_Log where ActionDatetime >=?");
				
				pstmt.setTimestamp(1, new java.sql.Timestamp(startDate.getTime()));
				
			}else {
				pstmt = con.prepareStatement("delete Wf_Log where ActionDatetime between ? and ?");
				
				pstmt.setTimestamp(1, new java.sql.Timestamp(startDate.getTime()));
				pstmt.setTimestamp(2, new java.sql.Timestamp(endDate.getTime()));
			}
			pstmt.execute();
		}catch(Exception e) {
			WorkflowException we = new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			throw we;
		}finally {
			
			try{
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception e){}
			
			try{
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){}
		}
		return;		
	}	
	
	public void deleteWhere(String where) throws WorkflowException {
		String sql;
		Connection con = null;
		Statement stmt = null;
		
		try {
			sql = "delete from Wf_Log ";	
			// The text is appended as-is after " where ", so it must be a complete SQL condition;
			// a null or empty string deletes every row in the table.
			if (where != null && where.length() > 0){
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e) {
			WorkflowException we = new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			throw we;
		}finally {
			
			try{
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}catch(Exception e){}
			
			try{
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){}
		}
	}		

}
