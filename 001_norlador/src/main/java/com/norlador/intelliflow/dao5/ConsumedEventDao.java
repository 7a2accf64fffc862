/*
 * Reads and writes rows of the Wf_ConsumedEvent table, each keyed by POID and held in a
 * ConsumedEventVO. Each public method borrows a connection from DBConnection and runs one
 * statement. In finally it closes the result set and statement it opened, then hands the
 * connection back through releaseConnection. Any failure is rethrown as a WorkflowException
 * carrying the stack trace text. mapConsumedEvent is the single row-to-VO mapping shared by both
 * reads, so a new column must be added there, in the insert column list and in the update set.
 * Bulk delete and query take a raw condition string, while the single-row methods bind POID as a
 * parameter.
 */
package com.norlador.intelliflow.dao5;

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

/**
 * 已处理事件访问接口。
 */
public class ConsumedEventDao {

	/**
	 * Copies the row at the cursor's current position into a new VO by column name. Column order
	 * in the table doesn't matter, but every named column must exist or the getter throws
	 * SQLException. Integer columns that are SQL NULL come back as 0 through getInt.
	 */
	protected ConsumedEventVO mapConsumedEvent(ResultSet rs) throws SQLException {
		ConsumedEventVO vo = new ConsumedEventVO();
		vo.setPOID(rs.getString("POID"));
		vo.setConsumerId(rs.getString("ConsumerId"));
		vo.setConsumerKind(rs.getInt("ConsumerKind"));
		vo.setTitle(rs.getString("Title"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		vo.setReceivedDatetime(rs.getTimestamp("ReceivedDatetime"));
		vo.setConsumedDatetime(rs.getTimestamp("ConsumedDatetime"));
		vo.setEvent(rs.getString("Event"));
		vo.setStatus(rs.getInt("Status"));
		return vo;
	}

	/**
	 * 新增已处理事件。
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insertConsumedEvent(ConsumedEventVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			sql = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,ReceivedDatetime,ConsumedDatetime,Event,Status) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// JDBC placeholders are 1-based, so i starts at 0 and is pre-incremented. The setter
			// order must match the column list exactly: POID binds to 1 and Status to 10.
			int i = 0;
			stmt.setString(++i, vo.getPOID());
			stmt.setString(++i, vo.getConsumerId());
			stmt.setInt(++i, vo.getConsumerKind());
			stmt.setString(++i, vo.getTitle());
			stmt.setString(++i, vo.getEventKeys());
			stmt.setString(++i, vo.getEventValues());
			stmt.setTimestamp(++i, vo.getReceivedDatetime());
			stmt.setTimestamp(++i, vo.getConsumedDatetime());
			stmt.setString(++i, vo.getEvent());
			stmt.setInt(++i, vo.getStatus());
			stmt.execute();
		} catch (Exception e) {
			// Every failure here, including one from getConnection or a bad VO field, is wrapped
			// with the full stack trace text, so callers see only WorkflowException.
			throw new WorkflowException("新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is returned. Each close has its own
			// try, so a failing statement close still lets the connection be released.
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					// The connection goes back through DBConnection rather than being closed here.
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新已处理事件。
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void updateConsumedEvent(ConsumedEventVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			// ROWLOCK is a SQL Server hint asking for row-level locks on this update. POID appears
			// only in the where clause, so this method can't change a row's key.
			sql = "update Wf_ConsumedEvent with(ROWLOCK) set ConsumerId=?,ConsumerKind=?,Title=?,EventKeys=?,EventValues=?,ReceivedDatetime=?,ConsumedDatetime=?,Event=?,Status=? where POID=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i = 0;
			stmt.setString(++i, vo.getConsumerId());
			stmt.setInt(++i, vo.getConsumerKind());
			stmt.setString(++i, vo.getTitle());
			stmt.setString(++i, vo.getEventKeys());
			stmt.setString(++i, vo.getEventValues());
			stmt.setTimestamp(++i, vo.getReceivedDatetime());
			stmt.setTimestamp(++i, vo.getConsumedDatetime());
			stmt.setString(++i, vo.getEvent());
			stmt.setInt(++i, vo.getStatus());
			// POID binds to the tenth placeholder, the one in the where clause. If no row has that
			// POID, nothing changes and no error is raised.
			stmt.setString(++i, vo.getPOID());
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除已处理事件。
	 * 
	 * @param where
	 * @throws WorkflowException
	 */
	public void deleteConsumedEvents(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_ConsumedEvent ";
			// A null or empty condition leaves out the where clause, so every row in the table is
			// deleted. Otherwise the condition is appended as given and must not include the
			// keyword itself.
			if(where != null && where.length() > 0)
				sql += " where " + where;
			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL is built as text with no placeholders.
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除已处理事件。
	 * 
	 * @param POID
	 * @throws WorkflowException
	 */
	public void deleteConsumedEventByPoid(String POID)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_ConsumedEvent where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, POID);
			// Deleting a POID that doesn't exist affects zero rows and is not treated as an error.
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 查询已处理事件集合。
	 * 
	 * @param where
	 * @return
	 * @throws WorkflowException
	 */
	public List queryConsumedEvents(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		// The list is created before the try, so a query with no rows returns an empty list rather
		// than null.
		List list = new ArrayList();
		try {
			// NOLOCK lets the read proceed without waiting on other transactions' locks, so it may
			// see uncommitted rows. A null or empty condition returns the whole table.
			sql = "select * from Wf_ConsumedEvent with(NOLOCK) ";
			if(where != null && where.length() > 0)
				sql += " where " + where;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				list.add(mapConsumedEvent(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: result set, statement, then
			// connection.
			try {
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 查询已处理事件。
	 * 
	 * @param POID
	 * @return
	 * @throws WorkflowException
	 */
	public ConsumedEventVO findConsumedEvent(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		ResultSet rs = null;
		ConsumedEventVO vo = null;
		try {
			sql = "select * from Wf_ConsumedEvent with(NOLOCK) where POID = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, POID);
			rs = stmt.executeQuery();
			// Only the first matching row is mapped. With no match, vo stays null and null is
			// returned to the caller.
			if(rs.next()) {
				vo = mapConsumedEvent(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}

}
