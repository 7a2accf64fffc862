/*
 * Reads and writes rows of the Wf_ConsumedEvent table through JDBC. Each call takes a connection
 * from DBConnection and hands it back in a finally block. insert and update bind all ten columns
 * of a ConsumedEventVO as parameters, deleteById and findById match on POID, and deleteWhere and
 * queryList use an optional condition supplied by the caller. Both read methods turn rows into
 * ConsumedEventVO through mapRow. Any exception inside a method's try block, including one from
 * getting the connection, is rethrown as a WorkflowException whose message names the table and
 * includes the cause's stack trace.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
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

public class ConsumedEventDao {

	/**
	 * Reads the cursor's current row by column label, so it relies on the select returning these
	 * exact column names, in any order. The caller must already have moved the cursor with next().
	 * A SQL NULL in ConsumerKind or Status comes back from getInt as 0, while the string and
	 * timestamp getters return null.
	 */
	protected ConsumedEventVO mapRow(ResultSet rs) throws SQLException {
		ConsumedEventVO consumedEventVO = new ConsumedEventVO();
		consumedEventVO.setPOID(rs.getString("POID"));
		consumedEventVO.setConsumerId(rs.getString("ConsumerId"));
		consumedEventVO.setConsumerKind(rs.getInt("ConsumerKind"));
		consumedEventVO.setTitle(rs.getString("Title"));
		consumedEventVO.setEventKeys(rs.getString("EventKeys"));
		consumedEventVO.setEventValues(rs.getString("EventValues"));
		consumedEventVO.setReceivedDatetime(rs.getTimestamp("ReceivedDatetime"));
		consumedEventVO.setConsumedDatetime(rs.getTimestamp("ConsumedDatetime"));
		consumedEventVO.setEvent(rs.getString("Event"));
		consumedEventVO.setStatus(rs.getInt("Status"));

		return consumedEventVO;
	}

	/**
	 * Binds the VO's fields in the same order as the column list. The counter starts at 0 and is
	 * pre-incremented, so the first index is 1. Adding a column means adding its name, a ? and a
	 * setter call at the same position.
	 */
	public void insert(ConsumedEventVO consumedEventVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		String sql = "";
		try {
			sql = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,ReceivedDatetime,ConsumedDatetime,Event,Status) values(?,?,?,?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			int i = 0;
			prestmt.setString(++i, consumedEventVO.getPOID());
			prestmt.setString(++i, consumedEventVO.getConsumerId());
			prestmt.setInt(++i, consumedEventVO.getConsumerKind());
			prestmt.setString(++i, consumedEventVO.getTitle());
			prestmt.setString(++i, consumedEventVO.getEventKeys());
			prestmt.setString(++i, consumedEventVO.getEventValues());
			prestmt.setTimestamp(++i, consumedEventVO.getReceivedDatetime());
			prestmt.setTimestamp(++i, consumedEventVO.getConsumedDatetime());
			prestmt.setString(++i, consumedEventVO.getEvent());
			prestmt.setInt(++i, consumedEventVO.getStatus());

			prestmt.execute();
		} catch (Exception e) {
			// Catches every failure in the try block, from getting the connection to executing the
			// statement. The cause is passed only as stack-trace text inside the message, so
			// callers see nothing but WorkflowException.
			throw new WorkflowException("新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each resource is closed in its own try, so a failure closing the statement still
			// lets the connection be released. Errors while closing are dropped and do not replace
			// an exception already thrown from the catch block.
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites every non-key column of the row whose POID matches. POID is bound last, at index
	 * 10, because it fills the WHERE placeholder. If no row has that POID, nothing changes and no
	 * error is raised.
	 */
	public void update(ConsumedEventVO consumedEventVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		String sql = "";
		try {
			sql = "update Wf_ConsumedEvent set " + "ConsumerId=?," + "ConsumerKind=?," + "Title=?," + "EventKeys=?,"
					+ "EventValues=?," + "ReceivedDatetime=?," + "ConsumedDatetime=?," + "Event=?," + "Status=?"
					+ " where POID=?";

			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			int i = 0;
			prestmt.setString(++i, consumedEventVO.getConsumerId());
			prestmt.setInt(++i, consumedEventVO.getConsumerKind());
			prestmt.setString(++i, consumedEventVO.getTitle());
			prestmt.setString(++i, consumedEventVO.getEventKeys());
			prestmt.setString(++i, consumedEventVO.getEventValues());
			prestmt.setTimestamp(++i, consumedEventVO.getReceivedDatetime());
			prestmt.setTimestamp(++i, consumedEventVO.getConsumedDatetime());
			prestmt.setString(++i, consumedEventVO.getEvent());
			prestmt.setInt(++i, consumedEventVO.getStatus());
			prestmt.setString(++i, consumedEventVO.getPOID());
			prestmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A null or empty condition adds no WHERE clause, so every row of the table is removed. For
	 * example, where = "Status=1" builds "delete from Wf_ConsumedEvent  where Status=1".
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_ConsumedEvent ";
			// the condition is appended as raw SQL
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A POID that matches no row deletes nothing and is not an error.
	 */
	public void deleteById(String POID) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_ConsumedEvent where POID = ? ";

			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			prestmt.setString(1, POID);

			prestmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a raw List of ConsumedEventVO in whatever order the database yields, since no ORDER
	 * BY is added. The list is empty but never null when nothing matches. A null or empty
	 * condition returns every row.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			sql = "select * from Wf_ConsumedEvent ";
			// the condition is appended as raw SQL
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then its statement, and the connection is released
			// last.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns null when no row has this POID. If several rows match, only the first one read is
	 * mapped.
	 */
	public ConsumedEventVO findById(String POID) throws WorkflowException {
		ConsumedEventVO consumedEventVO = null;
		Connection con = null;
		PreparedStatement prestmt = null;
		String sql = "";
		ResultSet rs = null;
		try {
			sql = "select * from Wf_ConsumedEvent where POID = ? ";

			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			prestmt.setString(1, POID);

			rs = prestmt.executeQuery();

			if (rs.next()) {
				consumedEventVO = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return consumedEventVO;
	}
}
