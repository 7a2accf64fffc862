/*
 * Reads and writes rows of the Wf_EventWatch table over JDBC, using connections obtained from
 * DBConnection and handed back through DBConnection.releaseConnection. Each public method takes
 * its own connection, runs one statement and releases everything in its finally block. No
 * connection or statement is shared between calls, so the methods can be called in any order. Rows
 * read by queryList and findByPoid are turned into EventWatchVO objects by mapRow. Any exception
 * inside a public method's try block is rethrown as a WorkflowException whose message carries the
 * full stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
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
 * 事件侦听配置信息DAO
 */
public class EventWatchDao {
	/**
	 * 将结果集的内容转换成VO对象
	 * @param rs 数据库结果集对象
	 * @return 事件侦听配置信息VO对象
	 * @exception SQLException
	 */
	protected EventWatchVO mapRow( ResultSet rs ) throws SQLException {
		// Reads the row the cursor is on now, so the caller must already have called next(); all
		// seven columns are read as strings, so a SQL NULL becomes a null field.
		EventWatchVO vo = new EventWatchVO();
		vo.setPOID(rs.getString("POID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setEventActivityPOID(rs.getString("EventActivityPOID"));
		vo.setEventTitle(rs.getString("EventTitle"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		return vo;
	}

	public void insert( EventWatchVO vo ) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// Placeholders are bound by position, so this column list and the order of the
			// setString calls below must stay in step.
			String sql = "insert into Wf_EventWatch(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) values(?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			// i is pre-incremented, so the first bind uses index 1 and the seventh uses index 7,
			// one for each placeholder.
			int i = 0;
			st.setString(++i, vo.getPOID());
			st.setString(++i, vo.getTemplateHandle());
			st.setString(++i, vo.getProcessPOID());
			st.setString(++i, vo.getEventActivityPOID());
			st.setString(++i, vo.getEventTitle());
			st.setString(++i, vo.getEventKeys());
			st.setString(++i, vo.getEventValues());
			// The insert result is not inspected; a duplicate key or a missing column only shows
			// up as the exception caught below.
			st.execute();
		} catch (Exception e) {
			// The cause is not chained; its stack trace is flattened into the message text
			// instead.
			throw new WorkflowException("新增事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released, and each step has its own
			// try, so a failure closing the statement still lets the connection go back; errors
			// during cleanup are dropped.
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}
	}

	public void update( EventWatchVO vo ) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// POID is the last placeholder, so the six SET values bind to indexes 1 to 6 and POID
			// binds to 7.
			String sql = "update Wf_EventWatch set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			int i = 0;
			st.setString(++i, vo.getTemplateHandle());
			st.setString(++i, vo.getProcessPOID());
			st.setString(++i, vo.getEventActivityPOID());
			st.setString(++i, vo.getEventTitle());
			st.setString(++i, vo.getEventKeys());
			st.setString(++i, vo.getEventValues());

			st.setString(++i, vo.getPOID());
			// The affected row count is ignored, so an unknown POID changes nothing and raises no
			// error.
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public void deleteWhere( String condition ) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		
		try {
			String sql = "delete from Wf_EventWatch ";
			// A null or empty condition leaves out the WHERE clause and deletes every row.
			// Otherwise the condition is appended as raw SQL text without the keyword, e.g.
			// "ProcessPOID='P1'" gives "delete from Wf_EventWatch  where ProcessPOID='P1'".
			if (condition != null && condition.length() >0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public void deleteByPoid( String poid ) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			// An unknown POID deletes nothing and raises no error.
			String sql = "delete from Wf_EventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, poid);
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}		
	}

	public List queryList( String condition ) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the query, so a query that matches no rows returns an empty
		// list, never null.
		List list = new ArrayList();
		
		try {
			String sql = "select * from Wf_EventWatch  ";
			// Same rule as deleteWhere: a null or empty condition selects the whole table.
			if (condition != null && condition.length() >0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// The result set is closed first, then the statement, then the connection is
				// released.
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}
		
		return list;
	}	
	
	public EventWatchVO findByPoid( String poid ) throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		EventWatchVO vo = null;
		
		try {
			String sql = "select * from Wf_EventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, poid);
			rs = st.executeQuery();
			// Only the first matching row is mapped; vo stays null when none matches, and callers
			// must check for that.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {}
		}	
		
		return vo;
	}
}
