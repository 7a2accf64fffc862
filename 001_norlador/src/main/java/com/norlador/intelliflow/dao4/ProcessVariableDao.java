/*
 * Moves process-variable rows between the Wf_ProcessVariable table and ProcessVariableVO objects.
 * It covers bulk insert, bulk update of the stored value, deletes by a POID list or a where-clause
 * string, and lookups by POID or by condition. Each method gets one connection from DBConnection
 * and runs its statements. In finally it closes the result set and the statement, then releases
 * the connection, each step in its own try. The list-based methods reuse a single prepared
 * statement for every element, and findList and findById both read rows through mapRow. Every
 * error is rethrown as a WorkflowException.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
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
 * 流程变量数据层处理类.
 */
public class ProcessVariableDao {	
	
	/**
	 * Builds a ProcessVariableVO from the row rs is already on; it reads by column name and never
	 * calls next(). Following the JDBC getters, a SQL NULL in Kind becomes 0, and a NULL in BizKey
	 * or ExtStore becomes false.
	 */
	protected ProcessVariableVO mapRow(ResultSet rs) throws SQLException {
		ProcessVariableVO vo = new ProcessVariableVO();
		
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setBizKey((rs.getBoolean("BizKey")));
		vo.setRemark(rs.getString("Remark"));
		vo.setExtStore((rs.getBoolean("ExtStore")));
		vo.setValue(rs.getString("Value"));
		vo.setBizName(rs.getString("BizName"));			
		return vo;
	}	
	/**
	 * 批量新增流程变量信息
	 * @param list:流程变量信息集合
	 * @throws WorkflowException
	 */
	public void insertAll(List list) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			
			String sql = "insert into Wf_ProcessVariable(POID,MPID,ProcessPOID,Name,Kind,BizKey,Remark,ExtStore,Value,BizName) values(?,?,?,?,?,?,?,?,?,?)";
			
			c = DBConnection.getConnection();			
			// One prepared statement is created and refilled for each element, so all ten
			// placeholders are set again on every pass before executeUpdate. No batching is used,
			// so a list of 3 sends 3 separate inserts.
			ps = c.prepareStatement(sql);
			ProcessVariableVO pvVO = null;
			int listCount = list.size();
			// Elements must be ProcessVariableVO, and any other type fails the cast. If element i
			// fails, the inserts for the elements before i have already run on this connection,
			// and nothing here undoes them. An empty list runs no insert but still takes and
			// releases a connection.
			for(int i=0; i<listCount; i++){
				pvVO = (ProcessVariableVO)list.get(i);
				
				ps.setString(1, pvVO.getPOID());
				ps.setString(2, pvVO.getMPID());
				ps.setString(3, pvVO.getProcessPOID());
				ps.setString(4, pvVO.getName());
				ps.setInt(5, pvVO.getKind());
				ps.setBoolean(6, pvVO.isBizKey());
				ps.setString(7, pvVO.getRemark());
				ps.setBoolean(8, pvVO.getExtStore());
				ps.setString(9, pvVO.getValue());
				ps.setString(10, pvVO.getBizName());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException("新增流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
	 * 批量更新流程变量信息
	 * @param list:流程变量信息集合
	 * @throws WorkflowException
	 */
	public void updateAll(List list) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			
			// Only ExtStore and Value are rewritten, matched on POID, and all other columns keep
			// their stored values. A POID with no row updates nothing and raises no error.
			String sql = "update Wf_ProcessVariable set ExtStore=?, Value=? where POID=?";
			c = DBConnection.getConnection();			
			ps = c.prepareStatement(sql);
			ProcessVariableVO pvVO = null;
			int listCount = list.size();
			for(int i=0; i<listCount; i++){
				pvVO = (ProcessVariableVO)list.get(i);
				ps.setBoolean(1, pvVO.getExtStore());
				ps.setString(2, pvVO.getValue());
				ps.setString(3, pvVO.getPOID());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new WorkflowException("更新流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
	 * 根据查询条件删除流程变量信息
	 * @param condition:查询条件,格式为：字段1=？ and 字段2=？ and 。。。
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection c = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_ProcessVariable " ;
			// A null or empty condition drops the where clause, so every variable row is deleted;
			// otherwise the condition string is placed after where exactly as given.
			if(condition != null && condition.length() > 0)
				sql += " where " + condition;
			
			c = DBConnection.getConnection();			
			stmt = c.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
	
	/**
	 * 根据ID值删除流程变量信息
	 * @param ids:待删除流程变量ID值集合
	 * @throws WorkflowException
	 */
	public void deleteByIds(List ids) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from Wf_ProcessVariable where POID=? " ;
			
			c = DBConnection.getConnection();			
			ps = c.prepareStatement(sql);
			int idCount = ids.size();
			// Each id runs its own delete through the reused statement, so ids must be Strings,
			// and an id with no matching row passes without error. A null ids list fails on size()
			// and is reported as a WorkflowException.
			for(int i=0; i<idCount; i++){
				ps.setString(1, (String)ids.get(i));
				ps.executeUpdate();
			}
			
		} catch (Exception e) {
			throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
	 * 根据查询条件查询流程变量
	 * @param condition:查询条件,格式为：字段1=？ and 字段2=？ and 。。。
	 * @return List:流程变量信息集合,其元素是ProcessVariableVO对象
	 * @throws WorkflowException
	 */
	public List findList(String condition) throws WorkflowException {
		Connection c = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the query, so a search with no matching rows returns an empty
		// list rather than null.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_ProcessVariable " ;
			if(condition != null && condition.length() > 0)
				sql += " where " + condition;
			c = DBConnection.getConnection();			
			stmt = c.createStatement();
			rs=stmt.executeQuery(sql);
			// No order by is added here, so rows are added in whatever order the database returns
			// them.
			while(rs.next()){
				list.add(this.mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
		return list;
	}
	
	
	/**
	 * 根据ID值查询流程变量信息
	 * @param id:流程变量ID值
	 * @return ProcessVariableVO:流程变量信息
	 * @throws WorkflowException
	 */
	public ProcessVariableVO findById(String id) throws WorkflowException {
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProcessVariableVO pvVO= null;
		
		try {
			String sql = "select * from Wf_ProcessVariable where POID = ? ";
			c = DBConnection.getConnection();
			ps = c.prepareStatement(sql);
			ps.setString(1, id);
			rs = ps.executeQuery();
			// Only the first row with this POID is mapped; when none exists pvVO stays null and
			// null is returned.
			if (rs.next()) {
				pvVO = mapRow(rs);
			}
			
		} catch (Exception e) {
			throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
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
		return pvVO;
	}
	
}
