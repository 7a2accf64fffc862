/*
 * Stores and loads assignment policy rows in the Wf_AssignPolicy table, keyed by POID. Each public
 * method gets a connection from DBConnection, runs one statement, turns any failure into a
 * WorkflowException carrying the stack trace text, and hands the connection back through
 * releaseConnection in its finally block, so no state is kept between calls. Both read paths build
 * AssignPolicyVO objects through mapRow, and insert and update write the same eleven columns.
 */
package com.norlador.intelliflow.dao5;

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

/**
 * 分派策略
 *
 */
public class AssignPolicyDao {
	/**
	 * 将结果集当前行转换为分派策略信息
	 */
	protected AssignPolicyVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name, so the select * queries may return them in any order; a
		// renamed or missing column raises SQLException, which the callers wrap in
		// WorkflowException.
		AssignPolicyVO vo = new AssignPolicyVO();
		vo.setPOID(rs.getString("POID"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		// getInt yields 0 for SQL NULL, so a null MainVersion, SubVersion, AssignMode or ExitCount
		// reads back as 0 and cannot be told apart from a stored 0.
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

	/**
	 * 添加分派策略信息
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(AssignPolicyVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// JDBC indexes start at 1; pre-incrementing i from 0 binds POID at 1 through Remark at
			// 11, so the setter order must follow the column list in the SQL.
			int i =0;
			stmt.setString(++i, vo.getPOID());
			stmt.setString(++i, vo.getPackageId());
			stmt.setString(++i, vo.getTemplateId());
			stmt.setInt(++i, vo.getMainVersion());
			stmt.setInt(++i, vo.getSubVersion());
			stmt.setString(++i, vo.getNodeId());
			stmt.setInt(++i, vo.getAssignMode());
			stmt.setInt(++i, vo.getExitCount());
			stmt.setString(++i, vo.getExitCondition());
			stmt.setString(++i, vo.getOwnerUnitId());
			stmt.setString(++i, vo.getRemark());
			stmt.execute();
		} catch (Exception e) {
			// Catching Exception also wraps failures from getConnection and runtime errors such as
			// a null vo, all under the same message naming the table.
			throw new WorkflowException("新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			// Cleanup runs in reverse order of acquisition, and each close has its own try, so a
			// failing statement close still lets the connection be released; cleanup errors are
			// dropped and do not replace the exception already thrown.
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 更新分派策略信息
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void update(AssignPolicyVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// ROWLOCK is a table hint asking for row-level locks. Every column except POID is
			// overwritten, so the vo must carry all current values, not only the changed ones.
			String sql = "update Wf_AssignPolicy  with(ROWLOCK)  set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?,AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i =0;
			stmt.setString(++i, vo.getPackageId());
			stmt.setString(++i, vo.getTemplateId());
			stmt.setInt(++i, vo.getMainVersion());
			stmt.setInt(++i, vo.getSubVersion());
			stmt.setString(++i, vo.getNodeId());
			stmt.setInt(++i, vo.getAssignMode());
			stmt.setInt(++i, vo.getExitCount());
			stmt.setString(++i, vo.getExitCondition());
			stmt.setString(++i, vo.getOwnerUnitId());
			stmt.setString(++i, vo.getRemark());
			// POID is bound last, at index 11, because its placeholder sits in the where clause
			// after the ten set columns.
			stmt.setString(++i, vo.getPOID());
			// The affected row count is ignored, so an unknown POID updates nothing and raises no
			// error.
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 删除分派策略信息
	 * 
	 * @param whereClause
	 * @throws WorkflowException
	 */
	public void deleteWhere(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_AssignPolicy ";
			// The clause is appended as raw SQL after " where ", e.g. "PackageId='p1'" gives
			// "delete from Wf_AssignPolicy  where PackageId='p1'"; a null or empty clause adds no
			// where, so every row in the table is deleted.
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 根据id删除分派策略信息
	 * 
	 * @param id
	 * @throws WorkflowException
	 */
	public void deleteById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "delete from Wf_AssignPolicy where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 查询分派策略信息
	 * 
	 * @param whereClause
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			// NOLOCK reads without taking shared locks, so results may include uncommitted
			// changes; as in deleteWhere, the clause is raw SQL, and null or empty returns the
			// whole table.
			String sql = "select * from Wf_AssignPolicy with(NOLOCK)  ";
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// Each row is mapped while the result set is still open; no matching rows gives an
			// empty list, never null.
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs =null;
			}
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
		return list;
	}

	/**
	 * 根据id查询分派策略信息
	 * 
	 * @param id
	 * @return
	 * @throws WorkflowException
	 */
	public AssignPolicyVO findById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		AssignPolicyVO vo = null;
		try {
			String sql = "select * from Wf_AssignPolicy  with(NOLOCK)  where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			// Only the first row is read; if none matches, vo stays null and the method returns
			// null.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs =null;
			}
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
		return vo;
	}

}
