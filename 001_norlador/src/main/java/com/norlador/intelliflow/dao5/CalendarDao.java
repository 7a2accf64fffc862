/*
 * Reads and writes rows of the Wf_Calendar table as CalendarVO objects using plain JDBC. Each
 * public method gets a connection from DBConnection and runs one statement. Any exception becomes
 * a WorkflowException that carries the cause's stack trace text. In finally, the method closes its
 * result set and statement and hands the connection back through DBConnection.releaseConnection.
 * The class holds no state between calls, and mapRow is the one row-to-object conversion shared by
 * findById and queryList, so its column names must match the columns insert writes.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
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
 * <p>
 * 工作历持久层
 * 
 * 
 */
public class CalendarDao {

	/**
	 * Builds one CalendarVO from the row rs is currently on, reading every column by name so it
	 * works with any select * over Wf_Calendar; the caller must have moved the cursor with next()
	 * first. Both datetime columns are turned from Timestamp into java.util.Date through
	 * getTime(), which keeps millisecond precision, and stay null when the column is SQL NULL.
	 */
	protected CalendarVO mapRow(ResultSet rs) throws SQLException {

		CalendarVO o = new CalendarVO();

		o.setCalendarId(rs.getString("CalendarId"));
		o.setCalendarName(rs.getString("CalendarName"));
		o.setCreatorId(rs.getString("CreatorId"));
		o.setCreatorName(rs.getString("CreatorName"));
		Date creationDate = null;
		if (rs.getTimestamp("CreatedDatetime") != null) {
			creationDate = new Date(rs.getTimestamp("CreatedDatetime")
					.getTime());
		}
		o.setCreatedDatetime(creationDate);
		o.setLastModifierId(rs.getString("LastModifierId"));
		o.setLastModifierName(rs.getString("LastModifierName"));
		// The local is reset before the second datetime column; without this a null
		// LastModifiedDatetime would carry over the creation date read just above.
		creationDate = null;
		if (rs.getTimestamp("LastModifiedDatetime") != null) {
			creationDate = new Date(rs.getTimestamp("LastModifiedDatetime")
					.getTime());
		}
		o.setLastModifiedDatetime(creationDate);
		// JDBC getBoolean returns false for SQL NULL, so a row with no Enabled value maps as
		// disabled.
		o.setEnabled(rs.getBoolean("Enabled"));
		o.setUnitId(rs.getString("UnitId"));
		o.setExt1(rs.getString("Ext1"));
		o.setExt2(rs.getString("Ext2"));
		o.setExt3(rs.getString("Ext3"));
		o.setContent(rs.getString("Content"));
		o.setRemark(rs.getString("Remark"));

		return (o);

	}

	/**
	 * 
	 * 新增工作历信息
	 * 
	 * 
	 * @param calendarVO
	 *            工作历信息
	 * @throws WorkflowException
	 */
	public void insert(CalendarVO calendarVO) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			String sql = "insert into Wf_Calendar(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,Enabled,UnitId,Ext1,Ext2,Ext3,Content,Remark)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			// i is the 1-based parameter index, pre-incremented on each bind, so the setter calls
			// must follow the column list exactly: 15 columns, 15 placeholders, ending with Remark
			// at i = 15.
			int i = 0;
			pstmt.setString(++i, calendarVO.getCalendarId());
			pstmt.setString(++i, calendarVO.getCalendarName());
			pstmt.setString(++i, calendarVO.getCreatorId());
			pstmt.setString(++i, calendarVO.getCreatorName());
			// A null date is bound as SQL NULL rather than calling getTime() on it, which would
			// throw a NullPointerException.
			if (calendarVO.getCreatedDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(calendarVO
						.getCreatedDatetime().getTime()));
			}
			pstmt.setString(++i, calendarVO.getLastModifierId());
			pstmt.setString(++i, calendarVO.getLastModifierName());
			if (calendarVO.getLastModifiedDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(calendarVO
						.getLastModifiedDatetime().getTime()));
			}
			pstmt.setBoolean(++i, calendarVO.isEnabled());
			pstmt.setString(++i, calendarVO.getUnitId());
			pstmt.setString(++i, calendarVO.getExt1());
			pstmt.setString(++i, calendarVO.getExt2());
			pstmt.setString(++i, calendarVO.getExt3());
			pstmt.setString(++i, calendarVO.getContent());
			pstmt.setString(++i, calendarVO.getRemark());
			pstmt.execute();
		} catch (Exception exc) {
			// Any failure is rethrown as one WorkflowException whose message embeds the full stack
			// trace of the cause, including a failure from DBConnection.getConnection before any
			// SQL runs.
			throw new WorkflowException(
					"新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			// The statement is closed before the connection is released, each in its own try so
			// that a failure closing one still lets the other run. Close errors are dropped so
			// they cannot replace an exception already thrown from the try block.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 更新工作历信息
	 * 
	 * 
	 * @param calendarVO
	 *            工作历信息
	 * @throws WorkflowException
	 */
	public void update(CalendarVO calendarVO) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			// Only the name, modifier, Enabled flag, unit, extension and text columns are
			// rewritten; CreatorId, CreatorName and CreatedDatetime keep the values set at insert.
			// A CalendarId that matches no row updates nothing and raises no error.
			String sql = "update Wf_Calendar set CalendarName=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,Enabled=?,UnitId=?,Ext1=?,Ext2=?,Ext3=?,Content=?,Remark=?"
					+ " where CalendarId=?";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, calendarVO.getCalendarName());
			pstmt.setString(++i, calendarVO.getLastModifierId());
			pstmt.setString(++i, calendarVO.getLastModifierName());
			if (calendarVO.getLastModifiedDatetime() == null) {
				pstmt.setTimestamp(++i, null);
			} else {
				pstmt.setTimestamp(++i, new Timestamp(calendarVO
						.getLastModifiedDatetime().getTime()));
			}
			pstmt.setBoolean(++i, calendarVO.isEnabled());
			pstmt.setString(++i, calendarVO.getUnitId());
			pstmt.setString(++i, calendarVO.getExt1());
			pstmt.setString(++i, calendarVO.getExt2());
			pstmt.setString(++i, calendarVO.getExt3());
			pstmt.setString(++i, calendarVO.getContent());
			pstmt.setString(++i, calendarVO.getRemark());
			// CalendarId is bound twelfth and last because its placeholder sits in the where
			// clause after the 11 set columns.
			pstmt.setString(++i, calendarVO.getCalendarId());
			pstmt.execute();
		} catch (Exception exc) {
			throw new WorkflowException(
					"更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 根据工作历信息Id删除工作历信息
	 * 
	 * 
	 * @param calendarId
	 *            工作历信息Id
	 * @throws WorkflowException
	 */
	public void deleteById(String calendarId) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			// Deleting an id that does not exist affects no rows and completes without an
			// exception.
			String sql = "delete from Wf_Calendar where CalendarId=?";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, calendarId);
			pstmt.execute();
		} catch (Exception exc) {
			throw new WorkflowException(
					"删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 根据工作历信息Id查询工作历信息
	 * 
	 * 
	 * @param calendarId
	 *            工作历信息Id
	 * @return 工作历信息
	 * @throws WorkflowException
	 */
	public CalendarVO findById(String calendarId) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		CalendarVO calendarVO = null;

		try {
			String sql = "select * from Wf_Calendar where CalendarId=?";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, calendarId);
			rs = pstmt.executeQuery();

			// Only the first matching row is mapped; when nothing matches, the method returns null
			// instead of throwing.
			if (rs.next()) {
				calendarVO = mapRow(rs);
			}
		} catch (Exception exc) {
			throw new WorkflowException(
					"查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

		return (calendarVO);
	}

	/**
	 * 
	 * 按条件查询工作历信息
	 * 
	 * 
	 * @param whereSQL
	 *            where子sql语句
	 * @return 工作历信息列表
	 * @throws WorkflowException
	 */
	public List queryList(String whereSQL) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		List result = new ArrayList();

		try {
			String sql = "select * from Wf_Calendar ";
			// whereSQL is added verbatim after the where keyword, so it is raw SQL over
			// Wf_Calendar columns; null or an empty string leaves the query unfiltered and returns
			// every row.
			if (whereSQL != null && whereSQL.length() > 0) {
				sql += " where " + whereSQL;
			}

			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);

			// Each row becomes one CalendarVO in result-set order; with no rows the list is empty,
			// never null.
			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception exc) {
			throw new WorkflowException(
					"查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

		return result;
	}

}
