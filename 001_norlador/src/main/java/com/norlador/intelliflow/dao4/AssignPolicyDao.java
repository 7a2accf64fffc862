/*
 * Reads and writes rows of the Wf_AssignPolicy table, one AssignPolicyVO per row keyed by POID.
 * Each public method borrows its own connection from DBConnection, runs a single statement, and in
 * its finally block closes the statement (and result set) and hands the connection back through
 * DBConnection.releaseConnection, so no state is kept between calls. Any failure, including a SQL
 * error, is rethrown as a WorkflowException whose message carries the full stack trace. Both
 * finders build their objects through mapRow, so a column change must be made there as well as in
 * the insert and update statements.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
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

public class AssignPolicyDao {

	/**
	 * Copies the current row into a new value object by column name, so the table's column order
	 * does not matter; the caller must already have moved the cursor onto a row with next(). For
	 * the four integer columns a SQL NULL comes back as 0.
	 */
	protected AssignPolicyVO mapRow(ResultSet rs) throws SQLException
	{
		AssignPolicyVO vo = new AssignPolicyVO();
		vo.setPOID(rs.getString("POID"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setAssignMode(rs.getInt("AssignMode"));
		vo.setExitCount(rs.getInt("ExitCount"));
		vo.setExitCondition(rs.getString("ExitCondition"));
		vo.setOwnerUnitId(rs.getString("OwnerUnitId"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}

	public void insert(AssignPolicyVO vo) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion," +
					"NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// The pre-incremented index starts binding at 1, as JDBC requires, and must follow the
			// insert column list exactly: POID is parameter 1 and Remark is parameter 11.
			int parameterIndex = 0;
			ps.setString(++parameterIndex, vo.getPOID());
			ps.setString(++parameterIndex, vo.getPackageId());
			ps.setString(++parameterIndex, vo.getTemplateId());
			ps.setInt(++parameterIndex, vo.getMainVersion());
			ps.setInt(++parameterIndex, vo.getSubVersion());
			ps.setString(++parameterIndex, vo.getNodeId());
			ps.setInt(++parameterIndex, vo.getAssignMode());
			ps.setInt(++parameterIndex, vo.getExitCount());
			ps.setString(++parameterIndex, vo.getExitCondition());
			ps.setString(++parameterIndex, vo.getOwnerUnitId());
			ps.setString(++parameterIndex, vo.getRemark());
			ps.execute();
		}catch(Exception e)
		{
			throw new WorkflowException("新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			// Each close sits in its own try, so a failure closing the statement still lets the
			// connection be released. Errors here are swallowed and do not replace a
			// WorkflowException thrown from the catch.
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
				}
			}
	
	public void update(AssignPolicyVO vo) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_AssignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?," +
					"NodeId=?,AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// POID is bound last, as parameter 11 for the where clause, so the ten set columns
			// take indexes 1 to 10. An update never changes POID itself.
			int parameterIndex = 0;
			ps.setString(++parameterIndex, vo.getPackageId());
			ps.setString(++parameterIndex, vo.getTemplateId());
			ps.setInt(++parameterIndex, vo.getMainVersion());
			ps.setInt(++parameterIndex, vo.getSubVersion());
			ps.setString(++parameterIndex, vo.getNodeId());
			ps.setInt(++parameterIndex, vo.getAssignMode());
			ps.setInt(++parameterIndex, vo.getExitCount());
			ps.setString(++parameterIndex, vo.getExitCondition());
			ps.setString(++parameterIndex, vo.getOwnerUnitId());
			ps.setString(++parameterIndex, vo.getRemark());
			ps.setString(++parameterIndex, vo.getPOID());
			// A POID with no matching row updates nothing and raises no error, because the
			// returned row count is not checked.
			ps.executeUpdate();
		}catch(Exception e)
		{
			throw new WorkflowException("更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}		
	}

	// condition is appended as a raw SQL where clause
	public void deleteByCondition(String condition) throws WorkflowException 
	{
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_AssignPolicy ";
			// A null or empty condition adds no where clause, so every row of the table is
			// deleted.
			if (condition != null && condition.length() > 0)
			{
				sql += " where "+condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		}catch(Exception e)
		{
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (stmt != null) { stmt.close(); stmt = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}	
	}
	
	public void deleteById(String poid) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_AssignPolicy where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Deleting a POID that has no row is not an error.
			ps.setString(1, poid);
			ps.executeUpdate();
		}catch(Exception e)
		{
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}		
	}	

	// condition is appended as a raw SQL where clause
	public List findList(String condition) throws WorkflowException 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the query, so when no row matches, an empty list is returned
		// rather than null.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_AssignPolicy ";
			// With a null or empty condition every row of the table is returned.
			if (condition != null && condition.length() > 0)
			{
				sql += " where "+condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next())
			{
				list.add(mapRow(rs));
			}
		}catch(Exception e)
		{
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				// Resources are closed in the reverse order of opening: result set, then
				// statement, then connection.
				if (rs != null) { rs.close(); rs = null; }
			} catch (Exception e2) {}
			try {
				if (stmt != null) { stmt.close(); stmt = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}
		return list;
	}

	public AssignPolicyVO findById(String poid) throws WorkflowException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		AssignPolicyVO vo = null;
		try {
			String sql = "select * from Wf_AssignPolicy where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			rs = ps.executeQuery();
			// Only the first row is read. If no row matches, vo stays null and null is returned,
			// so callers must check for it.
			if (rs.next())
			{
				vo = mapRow(rs);
			}
		}catch(Exception e)
		{
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally
		{
			try {
				if (rs != null) { rs.close(); rs = null; }
			} catch (Exception e2) {}
			try {
				if (ps != null) { ps.close(); ps = null; }
			} catch (Exception e2) {}
			try {
				if (conn != null){DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception e2) {}		
		}
		return vo;
	}	
}
