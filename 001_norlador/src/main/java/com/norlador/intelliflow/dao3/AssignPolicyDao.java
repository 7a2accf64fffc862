/*
 * Moves assignment-policy rows between the Wf_AssignPolicy table and AssignPolicyVO objects. Each
 * public method takes its own connection from DBConnection, runs one statement and hands the
 * connection back in its finally block, so calls share no state and need no particular order.
 * Insert and update bind the same eleven columns by position. Both finders build objects through
 * mapRow. Any failure in the main work, including a SQLException raised inside mapRow, reaches the
 * caller as a WorkflowException whose message carries the full stack trace.
 */
package com.norlador.intelliflow.dao3;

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
* 分派策略信息表的DAO封装类
*/

public class AssignPolicyDao {
	/** 将结果集中的当前行转化成一个分派策略对象
	 * 
	 * @param rs 结果集
	 * @return 返回的对象
	 * @exception SQLException 当结果集重获取指定的数据时抛出异常
	 */
	protected AssignPolicyVO mapRow(ResultSet rs) throws SQLException{
		// Columns are read by name, so the select * queries work as long as these columns exist; a
		// missing column throws SQLException, which the caller wraps. JDBC getInt returns 0 for
		// SQL NULL, so a null MainVersion, SubVersion, AssignMode or ExitCount comes back as 0.
		AssignPolicyVO obj = new AssignPolicyVO();
		obj.setPOID(rs.getString("POID"));
		obj.setPackageId(rs.getString("PackageId"));
		obj.setTemplateId(rs.getString("TemplateId"));
		obj.setMainVersion(rs.getInt("MainVersion"));
		obj.setSubVersion(rs.getInt("SubVersion"));
		obj.setNodeId(rs.getString("NodeId"));
		obj.setAssignMode(rs.getInt("AssignMode"));
		obj.setExitCount(rs.getInt("ExitCount"));
		obj.setExitCondition(rs.getString("ExitCondition"));
		obj.setOwnerUnitId(rs.getString("OwnerUnitId"));
		obj.setRemark(rs.getString("Remark"));
		return obj;
	}

	/** 添加一个分派策略
	 * 
	 * @param obj 分派策略对象
	 * @throws WorkflowException 当添加分派策略过程中出现错误时抛出WorkflowException
	 */
	public void addPolicy(AssignPolicyVO obj) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			String strSQL = "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			// The counter is pre-incremented so the first bind lands on index 1, since JDBC
			// parameters are 1-based; the setter order must match the column list, e.g. the
			// seventh call fills AssignMode.
			int i = 0;
			pstmt.setString(++i,obj.getPOID());
			pstmt.setString(++i,obj.getPackageId());
			pstmt.setString(++i,obj.getTemplateId());
			pstmt.setInt(++i,obj.getMainVersion());
			pstmt.setInt(++i,obj.getSubVersion());
			pstmt.setString(++i,obj.getNodeId());
			pstmt.setInt(++i,obj.getAssignMode());
			pstmt.setInt(++i,obj.getExitCount());
			pstmt.setString(++i,obj.getExitCondition());
			pstmt.setString(++i,obj.getOwnerUnitId());
			pstmt.setString(++i,obj.getRemark());
			pstmt.execute();
		}catch(Exception e){
			throw new WorkflowException("新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			// Each close has its own try, so a failure closing the statement still lets the
			// connection be released, and errors here are dropped so they never replace the
			// exception thrown from the try block.
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 更新一个分派策略
	 * 
	 * @param obj 分派策略对象
	 * @throws WorkflowException 当更新分派策略过程中出现错误时抛出WorkflowException
	 */
	public void updatePolicy(AssignPolicyVO obj) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			String strSQL = "update Wf_AssignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?,AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			// Ten set columns take indexes 1 to 10, so POID, which fills the where clause, is
			// bound last at index 11.
			int i = 0;
			pstmt.setString(++i,obj.getPackageId());
			pstmt.setString(++i,obj.getTemplateId());
			pstmt.setInt(++i,obj.getMainVersion());
			pstmt.setInt(++i,obj.getSubVersion());
			pstmt.setString(++i,obj.getNodeId());
			pstmt.setInt(++i,obj.getAssignMode());
			pstmt.setInt(++i,obj.getExitCount());
			pstmt.setString(++i,obj.getExitCondition());
			pstmt.setString(++i,obj.getOwnerUnitId());
			pstmt.setString(++i,obj.getRemark());

			pstmt.setString(++i,obj.getPOID());
			// The updated-row count is discarded, so a POID with no row changes nothing and raises
			// no error.
			pstmt.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 删除符合特定条件的分派策略、
	 * 
	 * @param cond 相应的删除条件子句
	 * @throws WorkflowException 删除的过程中出现异常时抛出WorkflowException
	 */
	public void deletePolicies(String cond) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		try{
			// The condition is appended as raw text after " where ", so it must be a complete SQL
			// condition in this table's column names; null or empty leaves no where clause and
			// deletes every row.
			String strSQL = "delete from Wf_AssignPolicy ";
			if(cond!=null&&cond.length()>0)
				strSQL+=" where "+cond;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(strSQL);
		}catch(Exception e){
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(stmt!=null)
					stmt.close();stmt = null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 删除一个分派策略
	 * 
	 * @param poid 分派策略ID
	 * @throws WorkflowException 当删除分派策略出现错误时抛出WorkflowException
	 */
	public void deletePolicy(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement  pstmt = null;
		try{
			String strSQL = "delete from Wf_AssignPolicy where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			pstmt.setString(1,poid);
			// A poid with no matching row deletes nothing and is not reported.
			pstmt.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
	}
	/** 查询符合特定条件的分派策略
	 * 
	 * @param cond 相应的查询条件子句
	 * @return 返回的相应的分派策略
	 * @throws WorkflowException 查询的过程中出现错误时抛出WorkflowException
	 */
	public List findPolicies(String cond) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the query runs, so a query with no matches returns an empty
		// list, not null.
		List list = new ArrayList();
		try{
			String strSQL = "select * from Wf_AssignPolicy ";
			// As in deletePolicies, a null or empty condition means no where clause, so every
			// policy row is returned.
			if(cond!=null&&cond.length()>0)
				strSQL+=" where "+cond;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSQL);
			while(rs.next()){
				list.add(mapRow(rs));
			}
		}catch(Exception e){
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				// Resources are closed in reverse order of opening: result set, then statement,
				// then connection.
				if(rs!=null)
					rs.close();rs = null;
			}catch(Exception e){}
			try{
				if(stmt!=null)
					stmt.close();stmt = null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
		return list;
	}
	/** 查询符合特定条件的分派策略
	 * 
	 * @param poid 相应分派策略ID
	 * @return 返回的相应的分派策略，如果未找到，则返回null
	 * @throws WorkflowException 查询的过程中出现错误时抛出WorkflowException
	 */
	public AssignPolicyVO findPolicy(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		AssignPolicyVO obj = null;
		try{
			String strSQL = "select * from Wf_AssignPolicy where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(strSQL);
			pstmt.setString(1,poid);
			rs = pstmt.executeQuery();
			// Only the first row is mapped; any further rows with the same POID are ignored, and
			// no row leaves the result null.
			if(rs.next()){
				obj = mapRow(rs);
			}
		}catch(Exception e){
			throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{
				if(rs!=null)
					rs.close();rs = null;
			}catch(Exception e){}
			try{
				if(pstmt!=null)
					pstmt.close();pstmt=null;
			}catch(Exception e){}
			try{
				if(conn!=null)
					DBConnection.releaseConnection(conn);conn=null;
			}catch(Exception e){}
		}
		return obj;
	}

}
