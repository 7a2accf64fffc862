/*
 * Stores and reads dispatch policy rows in the Wf_AssignPolicy table, converting between table
 * columns and AssignPolicyVO objects. Each public method takes a connection from DBConnection,
 * runs one SQL statement, and in its finally block closes what it opened and hands the connection
 * back through DBConnection.releaseConnection. Any exception is rethrown as a WorkflowException
 * whose message carries the stack trace text from ExceptionMsgUtil. Both query methods turn rows
 * into objects through mapRow. The class has no fields, so calls share no state and need no
 * particular order.
 */
package com.norlador.intelliflow.dao6;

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
 * 分派策略dao类
 */
public class AssignPolicyDao {
	/**
	 * 将结果集当前行映射为分派策略信息
	 */
	protected AssignPolicyVO mapRow(ResultSet resultSet) throws SQLException{
		// Reads the row the cursor is already on, so callers must call next() first; columns are
		// read by name, which relies on "select *" returning these labels, and getInt turns SQL
		// NULL into 0.
		AssignPolicyVO assignPolicyVO = new AssignPolicyVO();
		assignPolicyVO.setPOID(resultSet.getString("POID"));
		assignPolicyVO.setPackageId(resultSet.getString("PackageId"));
		assignPolicyVO.setTemplateId(resultSet.getString("TemplateId"));
		assignPolicyVO.setMainVersion(resultSet.getInt("MainVersion"));
		assignPolicyVO.setSubVersion(resultSet.getInt("SubVersion"));
		assignPolicyVO.setNodeId(resultSet.getString("NodeId"));
		assignPolicyVO.setAssignMode(resultSet.getInt("AssignMode"));
		assignPolicyVO.setExitCount(resultSet.getInt("ExitCount"));
		assignPolicyVO.setExitCondition(resultSet.getString("ExitCondition"));
		assignPolicyVO.setOwnerUnitId(resultSet.getString("OwnerUnitId"));
		assignPolicyVO.setRemark(resultSet.getString("Remark"));
		return assignPolicyVO;
	}
	/**
	 *  新增分派策略信息
	 * @param assignPolicyVO
	 * @throws WorkflowException
	 */
	public void insert(AssignPolicyVO assignPolicyVO) throws WorkflowException{
		Connection conn = null;
		PreparedStatement prep = null;
		String errMsg = "";		

		try {
			// The eleven columns listed here must stay in the same order as the setter calls
			// below, because placeholders are bound by position.
			String sql = "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?)";
			int i;
			
			conn = DBConnection.getConnection();
			prep = conn.prepareStatement(sql);

			// Starting at 0 and pre-incrementing gives JDBC's 1-based indexes 1 to 11; adding a
			// setter in the middle shifts every later index.
			i = 0;
			prep.setString(++i, assignPolicyVO.getPOID());
			prep.setString(++i, assignPolicyVO.getPackageId());
			prep.setString(++i, assignPolicyVO.getTemplateId());
			prep.setInt(++i, assignPolicyVO.getMainVersion());
			prep.setInt(++i, assignPolicyVO.getSubVersion());
			prep.setString(++i, assignPolicyVO.getNodeId());
			prep.setInt(++i, assignPolicyVO.getAssignMode());
			prep.setInt(++i, assignPolicyVO.getExitCount());
			prep.setString(++i, assignPolicyVO.getExitCondition());
			prep.setString(++i, assignPolicyVO.getOwnerUnitId());
			prep.setString(++i, assignPolicyVO.getRemark());

			// The boolean from execute() is ignored, so success is judged only by the absence of
			// an exception.
			prep.execute();			
			
		} catch (Exception e) {
			// Catching Exception also wraps a NullPointerException from a null assignPolicyVO, so
			// callers only ever see WorkflowException.
			errMsg = "新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			// Each close sits in its own try so that a failure closing the statement cannot stop
			// the connection from being released.
			try { if (prep != null) { prep.close(); prep = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
	}
	
	/**
	 * 更新分派策略信息
	 * @param assignPolicyVO
	 * @throws WorkflowException
	 */
	public void update(AssignPolicyVO assignPolicyVO) throws WorkflowException{
		Connection conn = null;
		PreparedStatement prep = null;
		String errMsg = "";		

		try {
			// POID is the WHERE key and the last placeholder, so it is bound eleventh, after the
			// ten columns being set.
			String sql = "update Wf_AssignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?,AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? "
					+ "where POID=?";
			int i;
			
			conn = DBConnection.getConnection();
			prep = conn.prepareStatement(sql);

			i = 0;
			prep.setString(++i, assignPolicyVO.getPackageId());
			prep.setString(++i, assignPolicyVO.getTemplateId());
			prep.setInt(++i, assignPolicyVO.getMainVersion());
			prep.setInt(++i, assignPolicyVO.getSubVersion());
			prep.setString(++i, assignPolicyVO.getNodeId());
			prep.setInt(++i, assignPolicyVO.getAssignMode());
			prep.setInt(++i, assignPolicyVO.getExitCount());
			prep.setString(++i, assignPolicyVO.getExitCondition());
			prep.setString(++i, assignPolicyVO.getOwnerUnitId());
			prep.setString(++i, assignPolicyVO.getRemark());
			prep.setString(++i, assignPolicyVO.getPOID());

			// The affected-row count is discarded; a POID with no matching row changes nothing and
			// raises no error.
			prep.executeUpdate();			
			
		} catch (Exception e) {
			errMsg = "更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			try { if (prep != null) { prep.close(); prep = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
	}
	
	/**
	 * 根据条件删除分派策略，条件为空时删除全部
	 * @param condition
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException{
		Connection conn = null;
		Statement stat = null;
		String errMsg = "";		

		try {
			String sql = "delete from Wf_AssignPolicy ";
			
			// Condition is raw SQL text placed after " where "; for example "NodeId='n1'" becomes
			// "delete from Wf_AssignPolicy  where NodeId='n1'", while null or "" leaves the
			// statement with no WHERE clause.
			if(condition != null && condition.length() > 0){
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			// A plain Statement is used because the whole filter arrives as text, with no values
			// to bind.
			stat = conn.createStatement();
			
			stat.executeUpdate(sql);
			
		} catch (Exception e) {
			errMsg = "删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			try { if (stat != null) { stat.close(); stat = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
	}
	
	/**
	 * 根据策略主键删除策略	
	 * @param poid 策略主键
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement prep = null;
		String errMsg = "";		

		try {
			// Removes at most the row or rows whose POID matches; no match is not treated as an
			// error.
			String sql = "delete from Wf_AssignPolicy where POID = ? ";
			
			conn = DBConnection.getConnection();
			prep = conn.prepareStatement(sql);
			prep.setString(1, poid);
			
			prep.executeUpdate();
			
		} catch (Exception e) {
			errMsg = "删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			try { if (prep != null) { prep.close(); prep = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
	}
	
	/**
	 * 根据查询条件获取分派策略信息集合
	 * @param condition
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException{
		Connection conn = null;
		Statement stat = null;
		String errMsg = "";	
		ResultSet rs = null;
		// On success the result is never null; it is empty when no row matches, and its elements
		// are AssignPolicyVO objects.
		List assignPolicyVOLists = new ArrayList();

		try {
			String sql = "select * from Wf_AssignPolicy   ";
			
			// Same raw-text filter rule as deleteByCondition: null or "" selects every row.
			if(condition != null && condition.length() > 0){
				sql += " where " + condition;
			}			
			
			conn = DBConnection.getConnection();
			stat = conn.createStatement();
			
			rs = stat.executeQuery(sql);
			
			// Rows are added in the order the database returns them, since the query has no ORDER
			// BY.
			while(rs.next()){
				assignPolicyVOLists.add(mapRow(rs));
			}
		} catch (Exception e) {
			errMsg = "查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			// Resources are closed in the reverse of the order they were opened: result set, then
			// statement, then connection.
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ign) {}
			try { if (stat != null) { stat.close(); stat = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
		
		return assignPolicyVOLists;
	}
	
	/**
	 * 根据分派策略主键查询分派策略
	 * @param poid
	 * @throws WorkflowException
	 */
	public AssignPolicyVO queryByPoid(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement prep = null;
		String errMsg = "";	
		ResultSet rs = null;
		// Stays null when no row matches, and that null is what the method returns.
		AssignPolicyVO assignPolicyVO = null;

		try {
			String sql = "select * from Wf_AssignPolicy where POID = ? ";
			
			
			conn = DBConnection.getConnection();
			prep = conn.prepareStatement(sql);
			prep.setString(1, poid);
			
			rs = prep.executeQuery();
			
			// Only the first row is mapped; if several rows shared the POID, the rest would be
			// ignored.
			if(rs.next()){
				assignPolicyVO = mapRow(rs);
			}
		} catch (Exception e) {
			errMsg = "查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e);
			throw new WorkflowException(errMsg);
		} finally {
			try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ign) {}
			try { if (prep != null) { prep.close(); prep = null; } } catch (Exception ign) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ign) {}
		}
		
		return assignPolicyVO;
	}
}
