/*
 * Maps the Wf_Transition table to TransitionVO objects through JDBC. Each insert, update, delete
 * and query method obtains, uses and releases its own DBConnection connection, so calls share no
 * state and need no order. mapRow converts one row, turning the CreatedDatetime timestamp into a
 * java.util.Date, and the write methods turn it back; null stays null both ways.
 * countOutTransitions also reads Wf_Activity to find the most recently started activity for a node
 * of a process, then counts the transitions leaving it. Errors are rethrown as WorkflowException,
 * and the CRUD methods put the table name and stack trace in the message.
 */
package com.norlador.intelliflow.dao4;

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

	public TransitionDao() {
	}

	/**
	 * Reads the current row by column name, so the cursor must already be on a row. getInt gives 0
	 * for a NULL Kind. CreatedDatetime is read once for the null check and again for its value,
	 * and the resulting Date keeps the same millisecond time.
	 */
	public TransitionVO mapRow(ResultSet rs) throws SQLException {
		TransitionVO vo = new TransitionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setRouteHandle(rs.getString("RouteHandle"));
		vo.setKind(rs.getInt("Kind"));
		Date tmpDate = null;
		if (rs.getTimestamp("CreatedDatetime") != null) {
			tmpDate = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		vo.setCreatedDatetime(tmpDate);
		vo.setFromActivityPOID(rs.getString("FromActivityPOID"));
		vo.setToActivityPOID(rs.getString("ToActivityPOID"));
		return vo;
	}

	public void insert(TransitionVO vo) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			// Eight placeholders are bound in column order, POID at 1 through ToActivityPOID at 8.
			String sql = "insert into Wf_Transition(POID,MPID,ProcessPOID,RouteHandle,Kind,CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			int idx = 0;
			idx++;
			ps.setString(idx, vo.getPOID());
			idx++;
			ps.setString(idx, vo.getMPID());
			idx++;
			ps.setString(idx, vo.getProcessPOID());
			idx++;
			ps.setString(idx, vo.getRouteHandle());
			idx++;
			ps.setInt(idx, vo.getKind());
			// Both branches advance idx exactly once, so CreatedDatetime always lands on position
			// 6 whether or not it is null; a null date is written as SQL NULL, otherwise its
			// milliseconds become a Timestamp.
			if (vo.getCreatedDatetime() == null) {
				idx++;
				ps.setTimestamp(idx, null);
			} else {
				idx++;
				ps.setTimestamp(idx, new Timestamp(vo.getCreatedDatetime().getTime()));
			}
			idx++;
			ps.setString(idx, vo.getFromActivityPOID());
			idx++;
			ps.setString(idx, vo.getToActivityPOID());
			ps.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {

				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}

	}

	public void update(TransitionVO vo) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			// POID and MPID are not in the set list, so update never changes them; only
			// ProcessPOID through ToActivityPOID are rewritten, and an unmatched POID updates
			// nothing.
			String sql = "update Wf_Transition set ProcessPOID=?,RouteHandle=?,Kind=?,CreatedDatetime=?,FromActivityPOID=?,ToActivityPOID=? where POID=?";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			int idx = 0;
			idx++;
			ps.setString(idx, vo.getProcessPOID());
			idx++;
			ps.setString(idx, vo.getRouteHandle());
			idx++;
			ps.setInt(idx, vo.getKind());
			if (vo.getCreatedDatetime() == null) {
				idx++;
				ps.setTimestamp(idx, null);
			} else {
				idx++;
				ps.setTimestamp(idx, new Timestamp(vo.getCreatedDatetime().getTime()));
			}
			idx++;
			ps.setString(idx, vo.getFromActivityPOID());
			idx++;
			ps.setString(idx, vo.getToActivityPOID());

			// The where key takes the fixed index 7, one past the six set columns bound through
			// idx at positions 1 to 6; adding a set column means moving this index too.
			ps.setString(7, vo.getPOID());
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * A null or empty condition drops the where clause and removes every transition; any other
	 * text is appended unchanged after "where".
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection cn = null;
		Statement st = null;

		try {
			String sql = "delete from Wf_Transition ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			cn = DBConnection.getConnection();
			st = cn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public void deleteByPOID(String POID) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			String sql = "delete from Wf_Transition where POID = ? ";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);

			ps.setString(1, POID);

			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one TransitionVO per row with mapRow and returns the list in the order the database
	 * yields rows. That order is unspecified unless the condition text itself ends with an order
	 * by. The list is empty, never null, when no row matches.
	 */
	public List queryByCondition(String condition) throws WorkflowException {
		Connection cn = null;
		Statement st = null;
		ResultSet rs = null;
		List ret = new ArrayList();

		try {
			String sql = "select * from Wf_Transition ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			cn = DBConnection.getConnection();
			st = cn.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				ret.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null if no transition has this POID; if several rows match, only the first one
	 * returned is mapped.
	 */
	public TransitionVO findByPOID(String POID) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TransitionVO vo = null;

		try {
			String sql = "select * from Wf_Transition where POID = ? ";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);

			ps.setString(1, POID);

			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表" + "Wf_Transition" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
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
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}

	/**
	 * 返回流程中该节点最近一次活动的输出变迁数量
	 * 
	 * @param processPOID 流程POID
	 * @param activeNodeHandle 节点句柄
	 * @return 输出变迁数量
	 * @throws WorkflowException 查询出错时
	 */
	public int countOutTransitions(String processPOID, String activeNodeHandle) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int transitionCount = 0;

		try {
			// The subquery sorts the activities of the given process and node by StartDatetime,
			// newest first, and keeps one row, so only transitions from the latest activity are
			// counted. fetch first 1 rows only is standard SQL row limiting, which the database
			// must support. If no activity matches, the subquery is NULL, the equality matches
			// nothing and the count is 0.
			String sql = "select count(*) outTrans from Wf_Transition where FromActivityPOID=(select POID from Wf_Activity where ProcessPOID=? and NodeHandle=? order by StartDatetime DESC fetch first 1 rows only)";

			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			ps.setString(1, processPOID);
			ps.setString(2, activeNodeHandle);
			rs = ps.executeQuery();
			// count(*) without group by returns exactly one row, so this branch normally runs;
			// transitionCount keeps its initial 0 otherwise.
			if (rs.next()) {
				transitionCount = rs.getInt("outTrans");
			}
		} catch (Exception ex) {
			// Here the caught exception is wrapped as it is, with no table-specific message like
			// the one the CRUD methods build.
			throw new WorkflowException(ex);
		} finally {
			// Close failures here are printed to standard error instead of being dropped silently;
			// each resource is still cleaned up independently, and the connection is released
			// last.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				rs = null;
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				ps = null;
			}

			if (cn != null) {
				try {
					DBConnection.releaseConnection(cn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cn = null;
			}
		}
		return transitionCount;
	}

}
