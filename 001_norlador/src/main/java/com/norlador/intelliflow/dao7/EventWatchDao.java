/*
 * Reads and writes rows of the Wf_EventWatch table, mapping each row to an EventWatchVO of seven
 * string columns. Every method gets its own connection from DBConnection and runs one statement.
 * In its finally block it closes the result set and the statement, then hands the connection back
 * through DBConnection.releaseConnection, so no state is kept between calls. Any exception is
 * rethrown as a WorkflowException whose message carries the stack trace text. Lookups by POID bind
 * the key as a parameter, while the condition-based delete and query place the caller's text
 * directly into the SQL.
 */
package com.norlador.intelliflow.dao7;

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
 * 事件侦听信息
 */
public class EventWatchDao {
	
	/**
	 * Copies the current row's seven columns, by name, into a new EventWatchVO. The caller must
	 * already have moved the cursor onto a row with next(). queryList and findByPoid both use this
	 * method.
	 */
	protected EventWatchVO mapRow(ResultSet rs) throws SQLException {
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

	/**
	 * 新增事件侦听信息
	 */
	public void insert(EventWatchVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "insert into Wf_EventWatch(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) values(?,?,?,?,?,?,?)";
			conn=DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// The index starts at 0 and is pre-incremented, so the seven setString calls fill
			// placeholders 1 to 7 in the column order of the insert statement. Adding a column
			// means keeping both lists in the same order.
			int i = 0;
			stmt.setString(++i, vo.getPOID());
			stmt.setString(++i, vo.getTemplateHandle());
			stmt.setString(++i, vo.getProcessPOID());
			stmt.setString(++i, vo.getEventActivityPOID());
			stmt.setString(++i, vo.getEventTitle());
			stmt.setString(++i, vo.getEventKeys());
			stmt.setString(++i, vo.getEventValues());
			
			stmt.execute();

		} catch (Exception e) {
			// This catches Exception rather than only SQLException, so a null vo, which fails at
			// vo.getPOID(), is also reported as a WorkflowException.
			throw new WorkflowException("新增事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failure while closing the statement still lets
			// the connection be released; errors during cleanup are discarded.
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
	}

	
	/**
	 * 更新事件侦听信息
	 */
	public void update(EventWatchVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// POID is the key and is bound last, as placeholder 7, after the six updated columns.
			// A POID that matches no row updates nothing and raises no error.
			String sql = "update Wf_EventWatch set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?";
			conn=DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i = 0;
			stmt.setString(++i, vo.getTemplateHandle());
			stmt.setString(++i, vo.getProcessPOID());
			stmt.setString(++i, vo.getEventActivityPOID());
			stmt.setString(++i, vo.getEventTitle());
			stmt.setString(++i, vo.getEventKeys());
			stmt.setString(++i, vo.getEventValues());
			
			stmt.setString(++i, vo.getPOID());
			stmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("更新事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
	}

	
	/**
	 * 根据条件删除事件侦听信息（批量删除）
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_EventWatch ";
			// The condition is appended verbatim after " where ", so it must be valid SQL for this
			// table, for example ProcessPOID='p1'. A null or empty condition leaves no where
			// clause and deletes every row.
			if (condition != null && condition.length() > 0) {sql += " where "+ condition;}
			
			conn=DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
	}

	
	/**
	 * 根据主键Poid，删除事件侦听信息
	 */
	public void deleteByPoid(String Poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "delete from Wf_EventWatch where POID = ? ";
			conn=DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, Poid);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
	}

	
	/**
	 * 根据条件查询事件侦听信息（无分页查询）
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the try, so a query that matches nothing returns an empty
		// list rather than null. It is a raw List holding EventWatchVO elements.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_EventWatch ";
			// The same rule applies as in deleteByCondition: a null or empty condition selects
			// every row in the table.
			if (condition != null && condition.length() > 0) { sql += " where "+ condition;	}
			conn=DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening (result set, statement,
			// connection), each guarded on its own.
			try { if (rs != null) { rs.close(); rs = null;} } catch (Exception e) { }
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
		return list;
	}

	
	/**
	 * 根据主键Poid，查询事件侦听信息
	 */
	public EventWatchVO findByPoid(String Poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		EventWatchVO vo = null;
		try {
			String sql = "select * from Wf_EventWatch where POID = ? ";
			conn=DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, Poid);
			rs = stmt.executeQuery();
			// Only the first matching row is mapped. If no row has this POID, vo stays null and
			// null is returned.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (rs != null) { rs.close(); rs = null;} } catch (Exception e) { }
			try { if (stmt != null) { stmt.close(); stmt = null;} } catch (Exception e) { }
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; }  } catch (Exception e) { }
		}
		return vo;
	}
}
