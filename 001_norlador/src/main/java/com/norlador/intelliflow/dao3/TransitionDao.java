/*
 * Persists Wf_Transition rows, each holding a process POID, a route handle, a kind, a created time
 * and from- and to-activity POIDs, and maps them to TransitionVO. The created time crosses the
 * JDBC boundary as java.sql.Timestamp and is converted to and from java.util.Date in mapRow,
 * insert and update. Each method opens a connection from DBConnection, runs one statement and
 * releases the connection in finally. Key lookups use bound parameters, while deleteAll and
 * queryList append caller-written conditions. countOutTransitions also reads Wf_Activity to find
 * the latest activity of a node.
 */
package com.norlador.intelliflow.dao3;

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

public class TransitionDao {

	public TransitionVO mapRow(ResultSet rs) throws SQLException {
		TransitionVO po = new TransitionVO();
		po.setPOID(rs.getString("POID"));
		po.setMPID(rs.getString("MPID"));
		po.setProcessPOID(rs.getString("ProcessPOID"));
		po.setRouteHandle(rs.getString("RouteHandle"));
		po.setKind(rs.getInt("Kind"));
		// A NULL CreatedDatetime leaves created null. Otherwise the Timestamp's millisecond value
		// becomes a Date, which drops any precision finer than a millisecond.
		Timestamp createdTime = null;
		Date created = null;
		if ((createdTime = rs.getTimestamp("CreatedDatetime")) != null) {
			created = new Date(createdTime.getTime());
		}
		po.setCreatedDatetime(created);
		po.setFromActivityPOID(rs.getString("FromActivityPOID"));
		po.setToActivityPOID(rs.getString("ToActivityPOID"));
		return po;
	}
	
	public void insert(TransitionVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			String sql = "insert into Wf_Transition(POID,MPID,ProcessPOID,RouteHandle,Kind,CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, po.getPOID());
			ps.setString(++index, po.getMPID());
			ps.setString(++index, po.getProcessPOID());
			ps.setString(++index, po.getRouteHandle());
			ps.setInt(++index, po.getKind());
			// Both branches advance index exactly once, so the activity POIDs still land on
			// positions 7 and 8 whether or not a time is set. A missing date is bound as a null
			// Timestamp.
			if(po.getCreatedDatetime() == null){
				ps.setTimestamp(++index,null);
			} else{
				ps.setTimestamp(++index, new Timestamp(po.getCreatedDatetime().getTime()));
			}
			ps.setString(++index, po.getFromActivityPOID());
			ps.setString(++index, po.getToActivityPOID());
			
			ps.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	public void update(TransitionVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			// POID is the key and MPID is not in the SET list, so neither changes. The date check
			// below mirrors insert, and POID ends up at position 7.
			String sql = "update Wf_Transition set ProcessPOID=?,RouteHandle=?,Kind=?,CreatedDatetime=?,FromActivityPOID=?,ToActivityPOID=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			
			ps.setString(++index, po.getProcessPOID());
			ps.setString(++index, po.getRouteHandle());
			ps.setInt(++index, po.getKind());
			if(po.getCreatedDatetime() == null){
				ps.setTimestamp(++index,null);
			} else{
				ps.setTimestamp(++index, new Timestamp(po.getCreatedDatetime().getTime()));
			}
			ps.setString(++index, po.getFromActivityPOID());
			ps.setString(++index, po.getToActivityPOID());
			
			ps.setString(++index, po.getPOID());
			
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	public void deleteAll(String conditions) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from " + "Wf_Transition ";
			// A null or empty conditions string removes every transition. Otherwise the fragment
			// is appended as written after " where ".
			if (conditions != null && conditions.length() > 0) {
				sql += " where " + conditions;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 根据poid删除变迁信息
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "delete from " + "Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// A POID with no matching row deletes nothing and raises no error.
			ps.setString(1, poid);
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	public List queryList(String conditions) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// Callers get an empty list, never null, when nothing matches.
		List polist = new ArrayList();
		try {
			String sql = "select * from " + "Wf_Transition ";
			if (conditions != null && conditions.length() > 0) {
				sql += " where " + conditions;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				TransitionVO po = mapRow(rs);
				polist.add(po);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
		return polist;
	}

	public TransitionVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TransitionVO po = null;
		try {
			String sql = "select * from " + "Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			rs = ps.executeQuery();
			// The break keeps only the first row. With no match, null is returned.
			while (rs.next()) {
				po = mapRow(rs);
				break; // 唯一结果
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
		return po;
	}

	/**
	 * 获取某个节点的变迁数量
	 */
	public int countOutTransitions(String processpoid,String nodepoid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rtnCount = 0;
		try {
			// The subquery picks this process's Wf_Activity row for the node with the latest
			// StartDatetime, and the outer query counts transitions leaving that activity. For
			// example, if a node ran twice, only transitions from its second activity are counted.
			// If the node has no activity, the subquery yields NULL, nothing matches and the count
			// is 0.
			String sql = "select count(*) outTrans from "+"Wf_Transition where FromActivityPOID=(select POID from Wf_Activity "
					+"where ProcessPOID=? and NodeHandle=? order by StartDatetime DESC LIMIT 1)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, processpoid);
			// The second argument is compared with Wf_Activity.NodeHandle.
			ps.setString(2, nodepoid);
			rs = ps.executeQuery();
			// count(*) returns a single row, so this loop reads the total once under the alias
			// outTrans.
			while (rs.next()) {
				rtnCount = rs.getInt("outTrans");
				break; // 唯一结果
			}
		} catch (Exception ex) {
			// Here the cause itself is handed to WorkflowException instead of a message carrying
			// its stack trace.
			throw new WorkflowException(ex);
		} finally {
			// Close failures in this method are printed with printStackTrace rather than silenced.
			// They still do not stop the remaining cleanup or the return of rtnCount.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException ex1) {
				ex1.printStackTrace();
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (SQLException ex1) {
				ex1.printStackTrace();
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
		return rtnCount;
	}
}
