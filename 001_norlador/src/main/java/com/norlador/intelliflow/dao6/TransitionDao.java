/*
 * Stores TransitionVO records in the Wf_Transition table and adds one count query that also reads
 * Wf_Activity. The insert, update, delete and query methods follow one pattern: a pooled
 * connection from DBConnection, one statement, then cleanup in finally that ignores its own
 * errors. Failures become a WorkflowException carrying the stack trace text. CreatedDatetime is
 * converted between java.util.Date and java.sql.Timestamp in mapRow, insert and update, and null
 * stays null in both directions. POID is the key for update, deleteByPoid and queryByPoid.
 * countOutgoing wraps the original exception itself and prints cleanup errors instead of ignoring
 * them.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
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

public class TransitionDao {

	/**
	 * Fills a TransitionVO from the current row by column name; getInt returns 0 for a NULL Kind.
	 */
	public TransitionVO mapRow(java.sql.ResultSet rs) throws java.sql.SQLException {
		TransitionVO po = new TransitionVO();

		po.setPOID(rs.getString("POID"));
		po.setMPID(rs.getString("MPID"));
		po.setProcessPOID(rs.getString("ProcessPOID"));
		po.setRouteHandle(rs.getString("RouteHandle"));
		po.setKind(rs.getInt("Kind"));

		java.util.Date createdDatetime = null;
		// getTimestamp is read twice, once for the null test and once for the value; the copy goes
		// through epoch milliseconds, e.g. a Timestamp whose getTime() is 1000 becomes new
		// Date(1000), so the VO holds a plain Date rather than a Timestamp.
		if (rs.getTimestamp("CreatedDatetime") != null) {
			createdDatetime = new java.util.Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		po.setCreatedDatetime(createdDatetime);

		po.setFromActivityPOID(rs.getString("FromActivityPOID"));
		po.setToActivityPOID(rs.getString("ToActivityPOID"));

		return po;
	}

	public void insert(TransitionVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			// Writes all eight columns, including MPID, which update never touches.
			sql = "insert into Wf_Transition(POID,MPID,ProcessPOID,RouteHandle,Kind,CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// Pre-incremented index, so parameters run from 1 to 8 in the same order as the column
			// list.
			int i = 0;
			pstmt.setString(++i, po.getPOID());

			pstmt.setString(++i, po.getMPID());

			pstmt.setString(++i, po.getProcessPOID());

			pstmt.setString(++i, po.getRouteHandle());

			pstmt.setInt(++i, po.getKind());

			// A null date is bound as a null Timestamp, so the column gets SQL NULL. Both branches
			// use ++i exactly once, keeping FromActivityPOID at index 7 either way.
			if (po.getCreatedDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new java.sql.Timestamp(po.getCreatedDatetime().getTime()));
			}

			pstmt.setString(++i, po.getFromActivityPOID());

			pstmt.setString(++i, po.getToActivityPOID());

			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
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
	 * Updates every column except POID and MPID, so MPID keeps its inserted value; no error is
	 * raised when no row has this POID, since the count is discarded.
	 */
	public void update(TransitionVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			sql = "update Wf_Transition set ProcessPOID=?,RouteHandle=?,Kind=?,CreatedDatetime=?,FromActivityPOID=?,ToActivityPOID=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			int i = 0;

			pstmt.setString(++i, po.getProcessPOID());

			pstmt.setString(++i, po.getRouteHandle());

			pstmt.setInt(++i, po.getKind());

			if (po.getCreatedDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new java.sql.Timestamp(po.getCreatedDatetime().getTime()));
			}

			pstmt.setString(++i, po.getFromActivityPOID());

			pstmt.setString(++i, po.getToActivityPOID());

			// POID is bound last, as parameter seven, for the where clause.
			pstmt.setString(++i, po.getPOID());

			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("更新变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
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

	// condition is a raw SQL where-clause fragment; empty or null deletes all rows
	public void delete(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_Transition ";
			if ((condition != null) && condition.length() > 0) {
				// The condition is appended verbatim, e.g. "ProcessPOID='P1'" deletes every
				// transition of that process.
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex) {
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
	 * Removes the rows whose POID equals the argument; no error is raised when none match.
	 */
	public void deleteByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		try {
			sql = "delete from Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			pstmt.setString(1, POID);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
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

	// condition is a raw SQL where-clause fragment; empty or null selects all rows
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		java.sql.ResultSet rs = null;
		// Created before the try, so an empty result gives an empty list rather than null.
		List list = new ArrayList();
		try {
			sql = "select * from Wf_Transition ";
			if ((condition != null) && condition.length() > 0) {
				sql = sql + " where " + condition;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				TransitionVO po = mapRow(rs);
				list.add(po);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex) {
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
	 * Returns the first row with this POID mapped through mapRow, or null when none exists.
	 */
	public TransitionVO queryByPoid(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		String sql = "";
		java.sql.ResultSet rs = null;
		TransitionVO po = null;
		try {
			sql = "select * from Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);


			pstmt.setString(1, POID);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				po = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return po;
	}
	
	// Counts transitions leaving the most recently started activity of the given node in the process
	public int countOutgoing(String processPOID, String nodeHandle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int outgoing = 0;
		try {
			// The subquery takes the POID of the node's latest-started activity in the process,
			// sorting by StartDatetime descending and keeping one row. If activity A2 started
			// after A1 and two transitions leave A2, the result is 2. If there is no activity, the
			// subquery gives NULL, the comparison matches no row, and the count is 0.
			String sql ="select count(*) outTrans from Wf_Transition where FromActivityPOID="
					+ "(select POID from Wf_Activity where ProcessPOID=? and NodeHandle=? order by StartDatetime DESC fetch first 1 rows only)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processPOID);
			pstmt.setString(2, nodeHandle);
			
			rs = pstmt.executeQuery();
			// count(*) returns one row even when nothing matches; outgoing keeps its initial 0
			// only if no row comes back.
			if (rs.next()) {
				outgoing = rs.getInt("outTrans");
			}
		} catch (Exception e) {
			// Passes the cause object to WorkflowException instead of embedding stack trace text
			// in the message the way the other methods do.
			throw new WorkflowException(e);
		} finally {
			// A close failure is printed to standard error and cleanup goes on, so the statement
			// and connection are still released.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				rs = null;
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				pstmt = null;
			}
			if (conn != null) {
				try {
					DBConnection.releaseConnection(conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				conn = null;
			}
		}
		return outgoing;
	}
}
