/*
 * Reads and writes rows of the Wf_Transition table as TransitionVO objects. CreatedDatetime is
 * converted between java.util.Date in the object and SQL Timestamp in the database. Each method
 * opens a connection from DBConnection, runs one statement and releases the connection in finally.
 * The insert, update, delete and query methods wrap failures in WorkflowException with stack-trace
 * text and silently ignore close errors. queryList and queryByPoid share mapRow for row
 * conversion. countOutTransitions links this table to Wf_Activity by treating FromActivityPOID as
 * an activity POID, and it prints close errors instead of ignoring them.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: 变迁表数据访问层</p>
 */

public class TransitionDao {

	/**
	 * Fills all eight columns of the current row without moving the cursor. Kind is read with
	 * getInt, so a SQL NULL there becomes 0.
	 */
	public TransitionVO mapRow(ResultSet rs)
			throws SQLException {
		TransitionVO vo = new TransitionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setRouteHandle(rs.getString("RouteHandle"));
		vo.setKind(rs.getInt("Kind"));
		java.util.Date nullDate=null;
		Timestamp ts=null;
		// A NULL CreatedDatetime leaves the date null and avoids calling getTime() on null.
		// Otherwise the timestamp's millisecond value becomes a plain Date, and precision below a
		// millisecond is dropped.
		if((ts=rs.getTimestamp("CreatedDatetime"))!=null)
			nullDate=new Date(ts.getTime());
		vo.setCreatedDatetime(nullDate);
		vo.setFromActivityPOID(rs.getString("FromActivityPOID"));
		vo.setToActivityPOID(rs.getString("ToActivityPOID"));

		return vo;
	}

	/**
	 * 新增变迁实例对象的信息
	 * @param vo 变迁实例值对象
	 * @throws WorkflowException
	 */
	public void insert(TransitionVO vo) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			// The eight placeholders are filled in the statement's column order, with index
			// running from 1 to 8.
			String sql = "insert into Wf_Transition(POID,MPID,ProcessPOID,RouteHandle,Kind,CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int index = 0;
			pstmt.setString(++index, vo.getPOID());
			pstmt.setString(++index, vo.getMPID());
			pstmt.setString(++index, vo.getProcessPOID());
			pstmt.setString(++index, vo.getRouteHandle());
			pstmt.setInt(++index, vo.getKind());
			// A null date is bound as SQL NULL. Otherwise the Date is turned into a Timestamp with
			// the same millisecond value.
			if(vo.getCreatedDatetime()==null)
				pstmt.setTimestamp(++index,null);
			else
				pstmt.setTimestamp(++index,new Timestamp(vo.getCreatedDatetime().getTime()));
			pstmt.setString(++index, vo.getFromActivityPOID());
			pstmt.setString(++index, vo.getToActivityPOID());
			pstmt.execute();
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null vo, becomes
			// WorkflowException with the stack trace in its message.
			throw new WorkflowException("新增变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新变迁实例对象的信息
	 * @param vo 变迁实例值对象
	 * @throws WorkflowException
	 */
	public void update(TransitionVO vo) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			// MPID is neither set nor used in the where clause, so update keeps the value written
			// by insert. POID fills the seventh and last placeholder.
			String sql = "update Wf_Transition with(ROWLOCK) set ProcessPOID=?,RouteHandle=?,Kind=?,CreatedDatetime=?,FromActivityPOID=?,ToActivityPOID=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			int index = 0;
			pstmt.setString(++index, vo.getProcessPOID());
			pstmt.setString(++index, vo.getRouteHandle());
			pstmt.setInt(++index, vo.getKind());
			if(vo.getCreatedDatetime()==null)
				pstmt.setTimestamp(++index,null);
			else
				pstmt.setTimestamp(++index,new Timestamp(vo.getCreatedDatetime().getTime()));
			pstmt.setString(++index, vo.getFromActivityPOID());
			pstmt.setString(++index, vo.getToActivityPOID());
			pstmt.setString(++index, vo.getPOID());
			pstmt.executeUpdate();


		} catch (Exception e) {
			throw new WorkflowException("更新变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * 删除所有符合条件的变迁信息
	 * @param condition 查询条件
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {		
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_Transition ";

			// 如果没有查询条件，就只把所有的记录删除，否则按照查询条件来删除
			if (condition != null && condition.length() > 0) {
				// The condition is raw SQL text after where. For example, "ProcessPOID='p1'"
				// removes every transition of that process instance.
				sql += " where " + condition;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);

		} catch (Exception e) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * 根据POID删除变迁信息
	 * @param poid 变迁实例的POID
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String poid) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement ps = null;
		try {

			String sql = "delete from Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			ps.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * 根据条件查询变迁信息
	 * @param condition 查询条件
	 * @return List 结果列表,元素为TransitionVO
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rst = null;

		// Created before the try, so no matches yields an empty list, not null.
		List list = new ArrayList();
		try {

			// NOLOCK reads without waiting on writers' locks, so rows from uncommitted
			// transactions may appear.
			String sql = "select * from Wf_Transition with(NOLOCK)  ";
			// 如果条件变量有值的话，就拼写查询条件
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rst = stmt.executeQuery(sql);

			while (rst.next()) {
				TransitionVO vo=mapRow(rst);
				list.add(vo);
			}

		} catch (Exception e) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then the statement, then the connection is released,
			// each in its own try.
			try {
				if (rst != null) {
					rst.close();
					rst = null;
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}


	/**
	 * 根据POID查询变迁信息
	 * @param poid 变迁实例的POID
	 * @return TransitionVO 变迁实例值对象
	 * @throws WorkflowException
	 */
	public TransitionVO queryByPoid(String poid) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rst = null;
		// Remains null when no row matches the POID, and that null is returned to the caller.
		TransitionVO vo=null;
		try {
			String sql = "select * from Wf_Transition with(NOLOCK) where POID = ? ";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			rst = ps.executeQuery();

			// Only the first matching row is mapped.
			if (rst.next()) {
				vo=mapRow(rst);
			}

		} catch (Exception e) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rst != null) {
					rst.close();
					rst = null;
				}
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}
	
	  /**
	   * 计算流程实例中特定结点最近一次活动实例的输出变迁数量
	   * @param processPOID 流程实例的POID
	   * @param nodeHandle 结点句柄
	   * @return 输出变迁数量
	   * @throws WorkflowException
	   */
	  public int countOutTransitions(String processPOID,String nodeHandle) throws WorkflowException
	  { int rtn = 0;
	    // rtn stays 0 if the query returns no row. count(*) is also 0 when the node has no
	    // activity, because the subquery then yields NULL and no FromActivityPOID equals NULL.
	    Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    try {

	      // The subquery uses SQL Server's top 1 with StartDatetime descending to pick the newest
	      // Wf_Activity row for this process and node. The outer query counts transitions leaving
	      // that activity. For example, if A1 started before A2, with three transitions from A1
	      // and two from A2, the result is 2.
	      String sql = "select count(*) outTrans from Wf_Transition where FromActivityPOID=(select top 1 POID from Wf_Activity where ProcessPOID=? and NodeHandle=? order by StartDatetime DESC)";
	      conn = DBConnection.getConnection();
	      pstmt = conn.prepareStatement(sql);
	      pstmt.setString(1, processPOID);
	      pstmt.setString(2, nodeHandle);
	      rs = pstmt.executeQuery();
	      if (rs.next()) {
	        // The count is read by its alias outTrans from the select list.
	        rtn = rs.getInt("outTrans");
	         }
	    } catch (Exception sqx) {
	      // The caught exception itself is handed to WorkflowException, not its stack-trace text
	      // as in the other methods.
	      throw new WorkflowException(sqx);
	    } finally {
	      // A SQLException while closing is printed and the next resource is still closed. Each
	      // reference is set to null whether or not its close succeeded.
	      if (rs != null) {
	        try {
	          rs.close();
	        } catch (SQLException sqe) {
	          sqe.printStackTrace();
	        }
	        rs = null;
	      }
	      if (pstmt != null) {
	        try {
	          pstmt.close();
	        } catch (SQLException sqe) {
	          sqe.printStackTrace();
	        }
	        pstmt = null;
	      }
	      if (conn != null) {
	        try {
	          DBConnection.releaseConnection(conn);
	        } catch (Exception sqe) {
	          sqe.printStackTrace();
	        }
	        conn = null;
	      }

	    }
	    
	    return rtn;
	  }
}
