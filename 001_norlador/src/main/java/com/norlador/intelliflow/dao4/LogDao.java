/*
 * Reads, writes and deletes rows of the Wf_Log table. Each method takes its own connection from
 * DBConnection and hands it back through DBConnection.releaseConnection in a finally block.
 * findById turns a row into a LogVO through mapRow, and insert writes the same nine columns back.
 * Every failure, including a failure to get the connection, comes out as a WorkflowException whose
 * message carries the stack trace text. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.norlador.intelliflow.dao4;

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

/**
 * 日志信息数据层处理类.
 */
public class LogDao {	
	
	/**
	 * Copies the row that rs is already on into a new LogVO, reading each column by name, and
	 * never calls next(), so the caller must position the cursor first. A SQL NULL in TargetType
	 * reads as 0, which is how JDBC getInt reports NULL.
	 */
	protected LogVO mapRow(ResultSet rs) throws SQLException {
		LogVO vo = new LogVO();
		
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setTargetId(rs.getString("TargetId"));
		vo.setTargetType(rs.getInt("TargetType")); 
		vo.setActionName(rs.getString("ActionName"));

		// A NULL ActionDatetime stays a null Date instead of failing; otherwise the millisecond
		// value of the Timestamp is copied into a plain java.util.Date.
		Timestamp ts = rs.getTimestamp("ActionDatetime");
		Date actionDate = null;
		if(ts!=null)
			actionDate = new Date(rs.getTimestamp("ActionDatetime").getTime());
		vo.setActionDatetime(actionDate);

		vo.setOperatorId(rs.getString("OperatorId"));
		vo.setOperatorName(rs.getString("OperatorName"));
		vo.setRemark(rs.getString("Remark"));
		
		return vo;
	}
	
	/**
	 * 新增日志信息
	 * @param vo:日志信息
	 * @throws WorkflowException
	 */
	public void insert(LogVO vo) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			
			String sql = "insert into Wf_Log(POID,MPID,TargetId,TargetType,ActionName,ActionDatetime,OperatorId,OperatorName,Remark) values(?,?,?,?,?,?,?,?,?)";
			
			c = DBConnection.getConnection();			
			ps = c.prepareStatement(sql);
			// paramIndex is increased before each set, so the placeholders are filled 1 to 9 in
			// the same order as the column list in sql. A new column must go in at the same
			// position in both places.
			int paramIndex = 0;
			
			paramIndex++;
			ps.setString(paramIndex, vo.getPOID());
			
			paramIndex++;
			ps.setString(paramIndex, vo.getMPID());
			
			paramIndex++;
			ps.setString(paramIndex, vo.getTargetId());
			
			paramIndex++;
			ps.setInt(paramIndex, vo.getTargetType());
			
			paramIndex++;
			ps.setString(paramIndex, vo.getActionName());			

			paramIndex++;
			// ActionDatetime must be set on vo. A null date throws here, the catch below turns it
			// into a WorkflowException, and no row is written.
			ps.setTimestamp(paramIndex, new Timestamp(vo.getActionDatetime().getTime()));
			
			paramIndex++;
			ps.setString(paramIndex, vo.getOperatorId());

			paramIndex++;
			ps.setString(paramIndex, vo.getOperatorName());

			paramIndex++;
			ps.setString(paramIndex, vo.getRemark());
			
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close has its own try, so a failure while closing the statement still lets the
			// connection be released; the statement is closed before its connection.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			try {
				if (c != null) {
					DBConnection.releaseConnection(c);
					c = null;
				}
			} catch (Exception e) {
				c = null;
			}
		}		
	}
		
	
	
	/**
	 * 根据ID值查询日志信息
	 * @param id:ID值
	 * @return LogVO:日志信息
	 * @throws WorkflowException
	 */
	public LogVO findById(String id) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		LogVO vo= null;
		
		try {
			String sql = "select * from Wf_Log where POID = ? ";
			c = DBConnection.getConnection();
			ps = c.prepareStatement(sql);
			ps.setString(1, id);
			rs = ps.executeQuery();
			// Only the first matching row is mapped; with no match vo stays null and null is
			// returned.
			if (rs.next()) {
				vo = mapRow(rs);
			}
			
		} catch (Exception e) {
			throw new WorkflowException("查询操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs = null;
			}
			
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			
			try {
				if (c != null) {
					DBConnection.releaseConnection(c);
					c = null;
				}
			} catch (Exception e) {
				c = null;
			}
		}
		return vo;
	}
		
	/**
	 * 根据起始结束日期删除日志信息
	 * @param startDate:起始日期
	 * @param endDate:结束日期
	 * @throws WorkflowException
	 */
	public void deleteByDateRange(Date startDate, Date endDate) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DBConnection.getConnection();
			// The two bounds choose the filter. Both null removes every row, and a single null
			// leaves that side open. With both set, between includes both ends, so a range from
			// 00:00 to 23:59 of one day also deletes rows stamped exactly 00:00 or 23:59.
			if(startDate==null && endDate==null)
				ps = c.prepareStatement("delete Wf_Log ");
			else if(startDate==null)
			{
				ps = c.prepareStatement("delete Wf_Log where ActionDatetime <=?");
				ps.setTimestamp(1, new Timestamp(endDate.getTime()));				
			}
			else if(endDate==null)
			{
				ps = c.prepareStatement("delete Wf_Log where ActionDatetime >=?");
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));				
			}
			else
			{
				ps = c.prepareStatement("delete Wf_Log where ActionDatetime between ? and ?");
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));									
			}
			ps.execute();				
			
		} catch (Exception e) {
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
				ps = null;
			}
			
			try {
				if (c != null) {
					DBConnection.releaseConnection(c);
					c = null;
				}
			} catch (Exception e) {
				c = null;
			}
		}		
	}
	
	
	/**
	 * 根据查询条件删除日志信息
	 * @param condition:查询条件,格式为：字段1=？ and 字段2=？ and 。。。
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection c = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_Log " ;
			// With a null or empty condition no where clause is added and every row of Wf_Log is
			// deleted. Otherwise the condition text follows where exactly as given, with no
			// parameters bound.
			if(condition != null && condition.length() > 0)
				sql += " where " + condition;
			
			c = DBConnection.getConnection();			
			stmt = c.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt = null;
			}
			try {
				if (c != null) {
					DBConnection.releaseConnection(c);
					c = null;
				}
			} catch (Exception e) {
				c = null;
			}
		}
	}
}
