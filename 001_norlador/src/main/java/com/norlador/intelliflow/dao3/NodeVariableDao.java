/*
 * Reads and writes rows of the Wf_NodeVariable table as NodeVariableVO objects, one per row with a
 * POID key, a node handle, a name, an integer Kind, a remark and a value. Each method opens its
 * own connection through DBConnection, runs a single statement and releases the connection in
 * finally, so calls share no state. mapRow holds the one row-to-object mapping, and findList and
 * findByPoid both use it. Every failure, including a mapping error, is wrapped in a
 * WorkflowException whose message carries the full stack trace.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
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
 * 结点变量表 Wf_NodeVariable 的数据访问。
 */
public class NodeVariableDao {
	
	/**
	 * Reads the current row by column name without moving the cursor, so callers must call next
	 * first. Because it is protected, an override in a subclass applies to both finders.
	 */
	protected NodeVariableVO mapRow(ResultSet rs) throws SQLException {
			
		NodeVariableVO _obj = new NodeVariableVO();
		
		_obj.setPOID(rs.getString("POID"));
		_obj.setNodeHandle(rs.getString("NodeHandle"));
		_obj.setName(rs.getString("Name"));
		// getInt returns 0 when Kind is SQL NULL, so a NULL Kind and a zero Kind come back as the
		// same value.
		_obj.setKind(rs.getInt("Kind"));
		_obj.setRemark(rs.getString("Remark"));
		_obj.setValue(rs.getString("Value"));
		
		return _obj;
	}
	
	public void insert(NodeVariableVO valueObject) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_NodeVariable(POID,NodeHandle,Name,Kind,Remark,Value) values(?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// Pre-incrementing i gives indexes 1 to 6 in the same order as the insert column list;
			// any new column must go into both lists at the same position.
			int i = 0;
			pstmt.setString(++i, valueObject.getPOID());
			pstmt.setString(++i, valueObject.getNodeHandle());
			pstmt.setString(++i, valueObject.getName());
			// Kind is bound with setInt, so it is always written as a number and never as SQL
			// NULL.
			pstmt.setInt(++i, valueObject.getKind());
			pstmt.setString(++i, valueObject.getRemark());
			pstmt.setString(++i, valueObject.getValue());
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close runs in its own try, so if closing the statement fails the connection is
			// still released; errors from either step are swallowed.
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void update(NodeVariableVO valueObject) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_NodeVariable set NodeHandle=?,Name=?,Kind=?,Remark=?,Value=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, valueObject.getNodeHandle());
			pstmt.setString(++i, valueObject.getName());
			pstmt.setInt(++i, valueObject.getKind());
			pstmt.setString(++i, valueObject.getRemark());
			pstmt.setString(++i, valueObject.getValue());
			// POID is bound last, at index 6, because it fills the where placeholder after the
			// five set columns; when no row has that POID the update changes nothing and raises no
			// error.
			pstmt.setString(++i, valueObject.getPOID());
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void deleteWhere(String whereExpr) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_NodeVariable ";
			// whereExpr is added to the SQL text as given, after " where "; a null or empty value
			// produces a bare delete that removes every row of Wf_NodeVariable.
			if (whereExpr != null && whereExpr.length() > 0){
			  sql += " where " + whereExpr;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (stmt != null) { stmt.close(); stmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	public void deleteByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_NodeVariable where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
	}
	
	/**
	 * Returns a raw List of NodeVariableVO, empty when nothing matches; a null or empty whereExpr
	 * selects the whole table.
	 */
	public List findList(String whereExpr) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List retList = new ArrayList();
		try {
			String sql = "select * from Wf_NodeVariable ";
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
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closed in reverse order of opening: the result set, then the statement, then the
			// connection goes back to DBConnection.
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception e) {}
			try { if (stmt != null) { stmt.close(); stmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
		return retList;
	}
	
	public NodeVariableVO findByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		NodeVariableVO retValueObject = null;
		try {
			String sql = "select * from Wf_NodeVariable where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, POID);
			rs = pstmt.executeQuery();
			// Only the first row is mapped, even if several share the POID; when none match, null
			// is returned.
			if (rs.next()) {
				retValueObject = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception e) {}
			try { if (pstmt != null) { pstmt.close(); pstmt = null; } } catch (Exception e) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null;}	} catch (Exception e) {}
		}
		return retValueObject;
	}
}
