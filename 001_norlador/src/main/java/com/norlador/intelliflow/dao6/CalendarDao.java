/*
 * Reads and writes rows of the Wf_Calendar table through JDBC, converting between table rows and
 * CalendarVO objects. Each public method takes a connection from DBConnection, runs one statement,
 * and returns the connection with DBConnection.releaseConnection in its finally block, after
 * closing any result set and statement. The Content column is never bound in the insert or update
 * SQL: insert writes a literal null, then both insert and update pass Content to
 * InformixTextDemo.updateValue on the same connection. mapRow reads Content back through
 * InformixTextDemo.readColumn. Any failure is wrapped in a WorkflowException whose message carries
 * the full stack trace.
 */
package com.norlador.intelliflow.dao6;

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

public class CalendarDao {
	
	/**
	 * Builds one CalendarVO from the row the ResultSet is currently on, so the caller must already
	 * have called next(). Columns are read by name, so their order in "select *" does not matter.
	 */
	protected CalendarVO mapRow(ResultSet rs) throws SQLException {
		CalendarVO calendarVO = new CalendarVO();
		
		calendarVO.setCalendarId(rs.getString("CalendarId"));
		calendarVO.setCalendarName(rs.getString("CalendarName"));
		calendarVO.setCreatorId(rs.getString("CreatorId"));
		calendarVO.setCreatorName(rs.getString("CreatorName"));
		Date createdDatetime = null;
		// A SQL NULL timestamp stays null in the VO instead of becoming a Date. getTimestamp is
		// called once to test for null and again to convert.
		if(rs.getTimestamp("CreatedDatetime")!=null){
			createdDatetime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		calendarVO.setCreatedDatetime(createdDatetime);
		calendarVO.setLastModifierId(rs.getString("LastModifierId"));
		calendarVO.setLastModifierName(rs.getString("LastModifierName"));
		Date lastModifiedDatetime = null;
		if(rs.getTimestamp("LastModifiedDatetime")!=null){
			lastModifiedDatetime = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
		}
		calendarVO.setLastModifiedDatetime(lastModifiedDatetime);
		
		// JDBC getBoolean returns false for a SQL NULL, so a missing Enabled value reads as
		// disabled.
		calendarVO.setEnabled(rs.getBoolean("Enabled"));
		calendarVO.setUnitId(rs.getString("UnitId"));
		calendarVO.setExt1(rs.getString("Ext1"));
		calendarVO.setExt2(rs.getString("Ext2"));
		calendarVO.setExt3(rs.getString("Ext3"));
		String contentValue = null;
		// Any exception from the Content helper is rethrown as SQLException so it fits mapRow's
		// throws clause. The callers' catch blocks then turn it into a WorkflowException.
		try{
			contentValue=InformixTextDemo.readColumn(rs, "Content");
		}catch(Exception e){
			throw new SQLException(e.getMessage(), e);
		}
		calendarVO.setContent(contentValue);
		calendarVO.setRemark(rs.getString("Remark"));
		return calendarVO;
	}

	/**
	 * 新增工作历信息
	 */
	public void insert(CalendarVO calendarVO) throws WorkflowException {
		// The parameter index i is pre-incremented, so the order of the setX calls must match the
		// column list exactly.
		Connection connection = null;
		PreparedStatement statement = null;
		try {			
			StringBuilder sb = new StringBuilder();
			sb.append("insert into Wf_Calendar(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,Enabled,UnitId,Ext1,Ext2,Ext3,Content,Remark) ");
			// Fifteen columns but fourteen placeholders: Content is the literal null, so Remark
			// binds as parameter 14, not 15.
			sb.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,null,?)");
            
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
            int i = 0;
			
			statement.setString(++i, calendarVO.getCalendarId());
			statement.setString(++i, calendarVO.getCalendarName());
			statement.setString(++i, calendarVO.getCreatorId());
			statement.setString(++i, calendarVO.getCreatorName());
			// A null date is still bound explicitly so that i advances and every later index stays
			// aligned.
			if(calendarVO.getCreatedDatetime()==null){
				statement.setTimestamp(++i, null);
			}else{
				statement.setTimestamp(++i, new Timestamp(calendarVO.getCreatedDatetime().getTime()));
			}
			
			statement.setString(++i, calendarVO.getLastModifierId());
			statement.setString(++i, calendarVO.getLastModifierName());
			if(calendarVO.getLastModifiedDatetime()==null){
				statement.setTimestamp(++i, null);
			}else{
				statement.setTimestamp(++i, new Timestamp(calendarVO.getLastModifiedDatetime().getTime()));
			}
			
			statement.setBoolean(++i, calendarVO.isEnabled());
			statement.setString(++i, calendarVO.getUnitId());
			statement.setString(++i, calendarVO.getExt1());
			statement.setString(++i, calendarVO.getExt2());
			statement.setString(++i, calendarVO.getExt3());
			statement.setString(++i, calendarVO.getRemark());
			
			statement.execute();
			// Content is written only after execute has created the row, because updateValue
			// locates that row by its CalendarId.
			InformixTextDemo.updateValue(connection, "Wf_Calendar", "CalendarId", calendarVO.getCalendarId(), "Content", calendarVO.getContent());
		} catch (Exception e) {
			// All exceptions, including SQLException, are caught here and rethrown as the single
			// WorkflowException type.
			throw new WorkflowException("新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failure while closing the statement still lets
			// the connection be released. Close errors are swallowed.
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 更新工作历信息
	 */
	public void update(CalendarVO calendarVO) throws WorkflowException {
		// Rewrites ten columns plus Content; CreatorId, CreatorName and CreatedDatetime are left
		// as stored. A CalendarId that matches no row updates nothing and raises no error, though
		// updateValue is still called.
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("update Wf_Calendar set CalendarName=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,Enabled=?,UnitId=?,Ext1=?,Ext2=?,Ext3=?,Remark=? where CalendarId=?");

			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			int i = 0;
			statement.setString(++i, calendarVO.getCalendarName());
			statement.setString(++i, calendarVO.getLastModifierId());
			statement.setString(++i, calendarVO.getLastModifierName());
			if(calendarVO.getLastModifiedDatetime()==null){
				statement.setTimestamp(++i, null);
			}else{
				statement.setTimestamp(++i, new Timestamp(calendarVO.getLastModifiedDatetime().getTime()));
			}
			statement.setBoolean(++i, calendarVO.isEnabled());
			statement.setString(++i, calendarVO.getUnitId());
			statement.setString(++i, calendarVO.getExt1());
			statement.setString(++i, calendarVO.getExt2());
			statement.setString(++i, calendarVO.getExt3());
			statement.setString(++i, calendarVO.getRemark());

			// The key is bound last, as parameter 11, to match the placeholder in the where
			// clause.
			statement.setString(++i, calendarVO.getCalendarId());
			
			statement.execute();
			InformixTextDemo.updateValue(connection, "Wf_Calendar", "CalendarId", calendarVO.getCalendarId(), "Content", calendarVO.getContent());
		} catch (Exception e) {
			throw new WorkflowException("更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 删除工作历信息
	 */
	public void delete(String calendarId) throws WorkflowException {
		// The execute result is ignored, so deleting an id that matches no row completes without
		// error.
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			String sql = "delete from Wf_Calendar where calendarId=?";
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			
			int i = 0;
			statement.setString(++i, calendarId);
			
			statement.execute();
		} catch (Exception e) {
			throw new WorkflowException("删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 根据工作日历标识，查询工作日历信息
	 */
	public CalendarVO findById(String calendarId) throws WorkflowException {
		// Returns null when no row matches. If several rows share the id, only the first one is
		// mapped.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		CalendarVO calendar = null;
		try {
			String sql = "select * from Wf_Calendar where CalendarId=?";
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			statement.setString(1, calendarId);

			rs = statement.executeQuery();
			// Uses if rather than while, so at most one row is read.
			if (rs.next()) {
				calendar = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
		return calendar;
	}
	
	/**
	 * 根据条件搜索工作历信息
	 * @param whereFilter 搜索条件 where 子句
	 */
	public List findByCondition(String whereFilter) throws WorkflowException {
		// whereFilter is appended verbatim after " where " and run through a plain Statement. For
		// example, "Enabled=1" gives "select * from Wf_Calendar  where Enabled=1". A null or empty
		// filter selects every row.
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		// The list is created before the query, so the method returns an empty list, never null,
		// when no rows match.
		List ret = new ArrayList();
		try {
			String sql = "select * from Wf_Calendar ";
			
			if (whereFilter !=null && whereFilter.length()>0) {
				sql = sql + " where " + whereFilter;
			}
			
			connection = DBConnection.getConnection();
			statement = connection.createStatement();

			rs = statement.executeQuery(sql);
			while (rs.next()) {
				ret.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
		// Returns a raw List whose elements are CalendarVO objects built by mapRow, in whatever
		// order the database returns them.
		return ret;
	}
}
