/*
 * Reads, writes and deletes rows of the Wf_Log operation-log table over plain JDBC. Each public
 * method borrows a connection from DBConnection and runs one statement. Its finally block then
 * closes the statement, and the result set where there is one, before handing the connection back
 * through releaseConnection, so no state is kept between calls. Any failure, SQL or otherwise, is
 * rethrown as a WorkflowException whose message carries the stack trace text. mapRow is the shared
 * step that turns the current result-set row into a LogVO for the finder.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LogDao {
	/**
	 * Copies the columns of the row the cursor is on into a new LogVO without moving the cursor,
	 * so callers must call next first. TargetType, read with getInt, comes back as 0 when the
	 * column is SQL NULL.
	 */
	protected LogVO mapRow(ResultSet rs) throws SQLException {
		LogVO value = new LogVO();
		value.setPOID(rs.getString("POID"));
		value.setMPID(rs.getString("MPID"));
		value.setTargetId(rs.getString("TargetId"));
		value.setTargetType(rs.getInt("TargetType"));
		value.setActionName(rs.getString("ActionName"));
		Date _actionDate = null;
		// ActionDatetime may be NULL in the table. The check leaves the VO's date null in that
		// case; otherwise the timestamp is turned into a java.util.Date through its millisecond
		// value.
		if (rs.getTimestamp("ActionDatetime") != null) {
			_actionDate = new java.util.Date(rs
					.getTimestamp("ActionDatetime").getTime());
		}
		value.setActionDatetime(_actionDate);
		value.setOperatorId(rs.getString("OperatorId"));
		value.setOperatorName(rs.getString("OperatorName"));
		value.setRemark(rs.getString("Remark"));

		return value;
	}

	public void insert(LogVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String querysql = "insert into Wf_Log(POID,MPID,TargetId,TargetType,ActionName,ActionDatetime,OperatorId,OperatorName,Remark) values(?,?,?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			// The counter is pre-incremented before each set, so parameters bind as 1 through 9 in
			// the same order as the column list. Adding a column means adding a setter at the
			// matching position.
			int i = 0;
			ps.setString(++i, vo.getPOID());
			ps.setString(++i, vo.getMPID());
			ps.setString(++i, vo.getTargetId());
			ps.setInt(++i, vo.getTargetType());
			ps.setString(++i, vo.getActionName());
			// ActionDatetime is required here: a null date throws on getTime, and the catch below
			// reports that as a WorkflowException.
			ps.setTimestamp(++i, new Timestamp(vo.getActionDatetime().getTime()));
			ps.setString(++i, vo.getOperatorId());
			ps.setString(++i, vo.getOperatorName());
			ps.setString(++i, vo.getRemark());

			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Errors while closing are swallowed so that the connection release below still runs.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the log entry with the given POID mapped through mapRow, or null when no row
	 * matches. Only the first row read is used.
	 */
	public LogVO findByPoid(String poid) throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		LogVO vo = null;

		try {
			String querysql = "select * from Wf_Log where POID = ? ";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(querysql);
			ps.setString(1, poid);
			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}

	/**
	 * 
	 * <p>
	 * 方法名称: deleteByDatetimeRange|描述: 按时间区间批量删除日志
	 * </p>
	 * 
	 * @param startDate
	 * @param endDate
	 * @throws WorkflowException
	 */
	public void deleteByDatetimeRange(Date startDate, Date endDate)
			throws WorkflowException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			connection = DBConnection.getConnection();
			// Which bounds are null picks one of four statements. For example, startDate set with
			// endDate null deletes every entry at or after startDate, and both null deletes the
			// whole table.
			if (startDate == null && endDate == null) {
				ps = connection.prepareStatement("delete from Wf_Log ");
			} else if (startDate == null && endDate != null) {
				ps = connection
						.prepareStatement("delete from Wf_Log where ActionDatetime <=?");
				ps.setTimestamp(1, new Timestamp(endDate.getTime()));
			} else if (startDate != null && endDate == null) {
				ps = connection
						.prepareStatement("delete from Wf_Log where ActionDatetime >=?");
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
			} else {
				// SQL BETWEEN includes both ends, so entries stamped exactly at startDate or
				// endDate are deleted too. If startDate is later than endDate, no row matches.
				ps = connection
						.prepareStatement("delete from Wf_Log where ActionDatetime between ? and ?");
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
			}
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes the rows matching a condition given by the caller. The text is appended verbatim
	 * after " where ", so it must be a complete SQL predicate; a null or empty string deletes
	 * every row.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		try {
			String querysql = "delete from Wf_Log ";
			if (where != null && where.length() > 0) {
				querysql += " where " + where;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate(querysql);
		} catch (Exception e) {
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e1) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}
}
