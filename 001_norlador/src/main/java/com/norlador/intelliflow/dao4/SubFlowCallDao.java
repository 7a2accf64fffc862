/*
 * Stores, changes, deletes and reads rows of the Wf_SubFlowCall table as SubFlowCallVO objects,
 * with NodeHandle as the key for update, single delete and lookup. Each public method gets a
 * connection from DBConnection and runs one statement. In finally it closes the result set and
 * statement and releases the connection, each in its own try so that one failed close does not
 * block the rest. The delete-by-condition and query-by-condition methods build their SQL from a
 * caller-supplied where fragment. Errors are wrapped in WorkflowException with the stack trace
 * text, and every read goes through mapRow.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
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
 * Wf_SubFlowCall表访问类，完成Wf_SubFlowCallVO和Wf_SubFlowCall表的操作。
 */
public class SubFlowCallDao {
	/**
	 * 将结果集中的数据设置到VO中。
	 * @param rs 指定查询的结果集
	 * @return 子流程调用VO
	 */
	protected SubFlowCallVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name, so each query feeding this must return all seven columns;
		// getInt turns a NULL type or mode into 0.
		SubFlowCallVO vo = new SubFlowCallVO();
		vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setSubFlowCallType(rs.getInt("SubFlowCallType"));
        vo.setSubFlowCallMode(rs.getInt("SubFlowCallMode"));
        vo.setRemoteServerId(rs.getString("RemoteServerId"));
        vo.setCalledTemplate(rs.getString("CalledTemplate"));
        vo.setCallMappings(rs.getString("CallMappings"));
        vo.setReturnMappings(rs.getString("ReturnMappings"));
		return vo;
	}
	/**
	 * 新增一条子流程调用数据
	 * @param vo
	 */ 
	public void insertSubFlowCall(SubFlowCallVO vo) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
		try {
			String sqlStr = "insert into Wf_SubFlowCall(NodeHandle,SubFlowCallType,SubFlowCallMode,RemoteServerId,CalledTemplate,CallMappings,ReturnMappings)"; 
			sqlStr += " values(?,?,?,?,?,?,?)"; 
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			// Parameters are bound 1 to 7 in the same order as the column list; changing one side
			// without the other misplaces values.
			int index = 0;
			index++;
			pstmt.setString(index,vo.getNodeHandle());
			index++;
			pstmt.setInt(index,vo.getSubFlowCallType());
			index++;
			pstmt.setInt(index,vo.getSubFlowCallMode());
			index++;
			pstmt.setString(index,vo.getRemoteServerId());
			index++;
			pstmt.setString(index, vo.getCalledTemplate());
			index++;
			pstmt.setString(index, vo.getCallMappings());
			index++;
			pstmt.setString(index, vo.getReturnMappings());
			pstmt.execute();
		} catch (Exception e) {
			// Exceptions, including a NullPointerException from a null vo, are wrapped with the
			// stack trace text so the caller gets one exception type.
			throw new WorkflowException ("新增子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			}
		finally{
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
		}   
	}
	/**
	 * 更新子流程调用信息
	 * @param vo
	 */
	public void updateSubFlowCall(SubFlowCallVO vo) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
		try {
			// NodeHandle is only the where key and is never rewritten, so changing a node handle
			// needs a delete and an insert.
			String sqlStr = "update Wf_SubFlowCall set SubFlowCallType=?,SubFlowCallMode=?,RemoteServerId=?,CalledTemplate=?,CallMappings=?,ReturnMappings=? where NodeHandle=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			int index = 0;
			index++;
			// Binding starts with the six set columns and ends with NodeHandle as parameter 7,
			// matching the placeholder order in the SQL.
			pstmt.setInt(index,vo.getSubFlowCallType());
			index++;
			pstmt.setInt(index,vo.getSubFlowCallMode());
			index++;
			pstmt.setString(index,vo.getRemoteServerId());
			index++;
			pstmt.setString(index, vo.getCalledTemplate());
			index++;
			pstmt.setString(index, vo.getCallMappings());
			index++;
			pstmt.setString(index, vo.getReturnMappings());
			index++;
			pstmt.setString(index, vo.getNodeHandle());
			// A NodeHandle with no row updates zero rows silently; nothing is inserted.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException ("更新子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
		}   
	}
	/**
	 * 删除指定条件的子流程调用信息
	 * @param condition 查询条件
	 */
	public void deleteSubFlowCalls(String condition) throws WorkflowException {
		Connection conn = null;
        Statement stmt = null;
        try {
			String sqlStr = "delete from Wf_SubFlowCall ";
			// A null or empty condition leaves the where clause off, so every row in
			// Wf_SubFlowCall is deleted.
			if(condition != null && condition.length()>0){
				// The condition is appended as raw SQL text, so it must be a valid predicate on
				// this table's columns.
				sqlStr+=" where " + condition;
			}
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // The affected-row count is discarded, so callers cannot tell how many rows were
            // removed.
            stmt.executeUpdate(sqlStr);
        } catch (Exception e) {
			throw new WorkflowException ("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception e1) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
        }
	}
    /**
     * 根据NodeHandle删除子流程调用信息
     * @param nodeHandle 子流程调用
     */
	public void deleteSubFlowCallByNodeHandle(String nodeHandle) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
        try {
			String sqlStr = "delete from Wf_SubFlowCall where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sqlStr);
            // NodeHandle is bound as a parameter, so unlike deleteSubFlowCalls no SQL text from
            // the caller enters the statement.
            pstmt.setString(1, nodeHandle);
            pstmt.executeUpdate();
        } catch (Exception e) {
			throw new WorkflowException ("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e1) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
        }
	}

	/**
	 * 查询指定条件的子流程调用信息
	 * @param condition 查询条件
	 * @return List SubFlowCallVO的列表
	 */
	public List querySubFlowCalls(String condition) throws WorkflowException {
		Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
		// No match yields an empty list, never null; its elements are SubFlowCallVO.
		List returnList = new ArrayList();
        try {
			String sqlStr = "select * from Wf_SubFlowCall ";
			// As in deleteSubFlowCalls, a null or empty condition returns every row, and any other
			// text is used verbatim after " where ".
			if(condition != null && condition.length()>0){
				sqlStr+=" where " + condition;
			}
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlStr);
            while(rs.next())
        	{
        		returnList.add(mapRow(rs));
        	}
        } catch (Exception e) {
			throw new WorkflowException ("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception e1) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
        }
		return returnList;
	}
    /**
     * 根据nodeHandle来查询子流程调用信息
     * @param nodeHandle
     * @return SubFlowCallVO
     */
	public SubFlowCallVO findSubFlowCall(String nodeHandle) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // vo stays null unless a row is found, so callers must check for null.
        SubFlowCallVO vo = null;
        try {
			String sqlStr = "select * from Wf_SubFlowCall where NodeHandle = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sqlStr);
            pstmt.setString(1, nodeHandle);
            rs = pstmt.executeQuery();
            // Only the first row is mapped; if several rows share the NodeHandle, the rest are
            // ignored.
            if(rs.next())
        	{
        		vo = mapRow(rs);
        	}
        } catch (Exception e) {
			throw new WorkflowException ("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e1) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
        }
		return vo;
	}
}
