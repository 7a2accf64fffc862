/*
 * Reads and writes rows of the Wf_NodeEventWatch table as NodeEventWatchVO objects, one per row
 * with a POID key, a node handle, an event title and an event watch definition. Every method takes
 * its own connection from DBConnection, runs one statement and returns the connection through
 * DBConnection.releaseConnection in a finally block, so calls share no state and need no set
 * order. mapRow is the one column-to-object mapping, and both finder methods use it. Any failure,
 * including one inside mapRow, is rethrown as WorkflowException carrying the full stack trace
 * text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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
 * 结点事件侦听表 Wf_NodeEventWatch 的数据访问。
 */
public class NodeEventWatchDao {
	
	/**
	 * Copies the four columns of the current row by column name, so it maps whatever row the
	 * caller's cursor is on and never advances the cursor itself. Because it is protected, a
	 * subclass that overrides it changes the mapping for both finders at once.
	 */
	protected NodeEventWatchVO mapRow(ResultSet rs) throws SQLException {
			
		NodeEventWatchVO _obj = new NodeEventWatchVO();
		
		_obj.setPOID(rs.getString("POID"));
		_obj.setNodeHandle(rs.getString("NodeHandle"));
		_obj.setEventTitle(rs.getString("EventTitle"));
		_obj.setEventWatchDefinition(rs.getString("EventWatchDefinition"));
		
		return _obj;
	}
	
	public void insert(NodeEventWatchVO valueObject) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_NodeEventWatch(POID,NodeHandle,EventTitle,EventWatchDefinition) values(?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// i is pre-incremented before each bind, so the placeholders get indexes 1 to 4 in the
			// same order as the column list in the SQL; adding a column means keeping both lists
			// in step.
			int i = 0;
			pstmt.setString(++i, valueObject.getPOID());
			pstmt.setString(++i, valueObject.getNodeHandle());
			pstmt.setString(++i, valueObject.getEventTitle());
			pstmt.setString(++i, valueObject.getEventWatchDefinition());
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released, and each step has its own
			// try, so a failed close still lets the connection go back to DBConnection; errors
			// while closing are dropped.
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void update(NodeEventWatchVO valueObject) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_NodeEventWatch set NodeHandle=?,EventTitle=?,EventWatchDefinition=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// POID is bound last, at index 4, because its placeholder sits in the where clause
			// after the three set columns; when no row has that POID the update changes nothing
			// and raises no error.
			int i = 0;
			pstmt.setString(++i, valueObject.getNodeHandle());
			pstmt.setString(++i, valueObject.getEventTitle());
			pstmt.setString(++i, valueObject.getEventWatchDefinition());
			pstmt.setString(++i, valueObject.getPOID());
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void deleteWhere(String whereExpr) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_NodeEventWatch ";
			// whereExpr is appended as raw SQL text after " where ", so callers pass a whole
			// condition such as NodeHandle='n1'; a null or empty value leaves the statement with
			// no where clause, and every row of the table is deleted.
			if (whereExpr != null && whereExpr.length() > 0){
			  sql += " where " + whereExpr;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (stmt != null) { stmt.close(); stmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void deleteByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_NodeEventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	/**
	 * Returns a raw List of NodeEventWatchVO that is empty when nothing matches; whereExpr follows
	 * the same rules as in deleteWhere, so null or empty returns all rows.
	 */
	public List findList(String whereExpr) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List retList = new ArrayList();
		try {
			String sql = "select * from Wf_NodeEventWatch ";
			if (whereExpr != null && whereExpr.length() > 0){
			  sql += " where " + whereExpr;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				retList.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: first the result set, then the
			// statement, then the connection is released.
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception e) {}
			try { if (stmt != null) { stmt.close(); stmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
		return retList;
	}
	
	public NodeEventWatchVO findByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		NodeEventWatchVO retValueObject = null;
		try {
			String sql = "select * from Wf_NodeEventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			rs = pstmt.executeQuery();
			// Only the first matching row is mapped; when no row matches, the method returns null
			// rather than throwing.
			if (rs.next()) {
				retValueObject = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception e) {}
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
		return retValueObject;
	}
}
