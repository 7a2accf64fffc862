/*
 * Reads and writes rows of the Wf_Calendar table, copying each row to or from a CalendarVO. Every
 * public method takes its own connection from DBConnection and runs one statement. Any exception
 * becomes a WorkflowException carrying the full stack trace. A finally block then closes the
 * result set and statement and returns the connection through DBConnection.releaseConnection.
 * mapCalendar is the single row-to-object mapping, shared by the lookup by id and the list query.
 * The class has no fields, so nothing is kept between calls.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工作历管理数据操作类
 */
public class CalendarDao {

	/**
	 * Maps only the row the cursor is on, so callers must call next() first. It reads by column
	 * name and relies on select * returning every column listed here.
	 */
	protected CalendarVO mapCalendar(ResultSet rs) throws SQLException{
		CalendarVO ret = new CalendarVO();
		ret.setCalendarId(rs.getString("CalendarId"));
		ret.setCalendarName(rs.getString("CalendarName"));
		ret.setCreatorId(rs.getString("CreatorId"));
		ret.setCreatorName(rs.getString("CreatorName"));
		Date createdDatatime = null;
		// getTimestamp is called twice, once for the null check and once for the value. A SQL NULL
		// leaves the field null, and anything else keeps its milliseconds in a java.util.Date.
		if(rs.getTimestamp("CreatedDatetime") !=null){
			createdDatatime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
		}
		ret.setCreatedDatetime(createdDatatime);
		ret.setLastModifierId(rs.getString("LastModifierId"));
		ret.setLastModifierName(rs.getString("LastModifierName"));
		Date lastModifiedDatetime = null;
		if(rs.getTimestamp("LastModifiedDatetime") != null){
			lastModifiedDatetime = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
		}
		ret.setLastModifiedDatetime(lastModifiedDatetime);
		// JDBC getBoolean returns false for a SQL NULL, so a row with no Enabled value maps as
		// disabled.
		ret.setEnabled(rs.getBoolean("Enabled"));
		ret.setUnitId(rs.getString("UnitId"));
		ret.setExt1(rs.getString("Ext1"));
		ret.setExt2(rs.getString("Ext2"));
		ret.setExt3(rs.getString("Ext3"));
		ret.setContent(rs.getString("Content"));
		ret.setRemark(rs.getString("Remark"));
		return ret;
	}
	
	/**
	 * Writes all fifteen columns, including the CalendarId the caller supplies; no key is
	 * generated here.
	 */
	public void insertCalendar(CalendarVO cvo)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			String s = "insert into Wf_Calendar" +
					"(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime," +
					"LastModifierId,LastModifierName,LastModifiedDatetime,Enabled," +
					"UnitId,Ext1,Ext2,Ext3,Content,Remark)" +
					" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			// The counter is pre-incremented, so the first placeholder gets index 1. The setter
			// calls must follow the column list exactly: after CreatorName the counter is 4, so
			// CreatedDatetime binds at 5.
			int nPerPara = 0;
			ps.setString(++nPerPara, cvo.getCalendarId());
			ps.setString(++nPerPara, cvo.getCalendarName());
			ps.setString(++nPerPara, cvo.getCreatorId());
			ps.setString(++nPerPara, cvo.getCreatorName());
			// A null date is bound as SQL NULL. Otherwise it is copied into a java.sql.Timestamp
			// through getTime().
			if(cvo.getCreatedDatetime() == null)
				ps.setTimestamp(++nPerPara, null);
			else
				ps.setTimestamp(++nPerPara, new java.sql.Timestamp(cvo.getCreatedDatetime().getTime()));
			ps.setString(++nPerPara, cvo.getLastModifierId());
			ps.setString(++nPerPara, cvo.getLastModifierName());
			if(cvo.getLastModifiedDatetime() == null)
				ps.setTimestamp(++nPerPara, null);
			else
				ps.setTimestamp(++nPerPara, new java.sql.Timestamp(cvo.getLastModifiedDatetime().getTime()));
			ps.setBoolean(++nPerPara, cvo.isEnabled());
			ps.setString(++nPerPara, cvo.getUnitId());
			ps.setString(++nPerPara, cvo.getExt1());
			ps.setString(++nPerPara, cvo.getExt2());
			ps.setString(++nPerPara, cvo.getExt3());
			ps.setString(++nPerPara, cvo.getContent());
			ps.setString(++nPerPara, cvo.getRemark());
			ps.execute();
		} catch (Exception ex) {
			// Also catches runtime errors such as a NullPointerException from a null cvo, so
			// callers see only WorkflowException.
			throw new WorkflowException("新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Close failures are swallowed so that the connection is still released; the statement
			// is closed before the connection goes back.
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * Overwrites every column except CalendarId, CreatorId, CreatorName and CreatedDatetime,
	 * matching on CalendarId. An id that matches no row changes nothing and raises no error.
	 */
	public void updateCalendar(CalendarVO cvo)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try{
			String s = "update Wf_Calendar set CalendarName=?,"+
			"LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,Enabled=?," +
			"UnitId=?,Ext1=?,Ext2=?,Ext3=?,Content=?,Remark=?" +
			" where CalendarId=?";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			// The eleven SET placeholders take indexes 1 to 11, so CalendarId, bound last, lands
			// at 12.
			int nPerPara = 0;
			ps.setString(++nPerPara, cvo.getCalendarName());
			ps.setString(++nPerPara, cvo.getLastModifierId());
			ps.setString(++nPerPara, cvo.getLastModifierName());
			if(cvo.getLastModifiedDatetime() == null)
				ps.setTimestamp(++nPerPara, null);
			else
				ps.setTimestamp(++nPerPara, new java.sql.Timestamp(cvo.getLastModifiedDatetime().getTime()));
			ps.setBoolean(++nPerPara	, cvo.isEnabled());
			ps.setString(++nPerPara, cvo.getUnitId());
			ps.setString(++nPerPara, cvo.getExt1());
			ps.setString(++nPerPara, cvo.getExt2());
			ps.setString(++nPerPara, cvo.getExt3());
			ps.setString(++nPerPara, cvo.getContent());
			ps.setString(++nPerPara, cvo.getRemark());
			ps.setString(++nPerPara, cvo.getCalendarId());
			ps.execute();
		}catch(Exception ex){
			throw new WorkflowException("更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * Deletes the rows whose CalendarId equals the argument; none matching is not an error.
	 */
	public void deleteCalendar(String calendarId)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		try{
			String s = "delete from Wf_Calendar where CalendarId=?";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			int nPerPara = 0;
			ps.setString(++nPerPara, calendarId);
			ps.execute();
		}catch(Exception ex){
			throw new WorkflowException("删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * Returns null when no row matches. If several rows share the id, only the first one returned
	 * is mapped.
	 */
	public CalendarVO getCalendar(String calendarId)throws WorkflowException{
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CalendarVO cvo = null;
		try{
			String s = "select * from Wf_Calendar where CalendarId=?";
			connection = DBConnection.getConnection();
			ps = connection.prepareStatement(s);
			int nPerPara = 0;
			ps.setString(++nPerPara, calendarId);
			rs = ps.executeQuery();
			if(rs.next()){
				cvo = mapCalendar(rs);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// Closes in reverse order of opening: result set, then statement, then the connection
			// release.
			try {if (rs != null) {rs.close();rs = null;}} catch (Exception e) {}
			try {if (ps != null) {ps.close();ps = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}	
		return cvo;
	}
	
	// strWhere is appended verbatim as a raw SQL condition
	public List listCalendars(String strWhere)throws WorkflowException{
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Holds CalendarVO objects in result order; an empty list is returned when nothing
		// matches.
		List ret = new ArrayList();
		try {
			String s = "select * from Wf_Calendar ";
			// A null or empty condition leaves out the where clause and lists the whole table.
			if(strWhere != null && strWhere.length()>0){
				s += " where "+strWhere;
			}
			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(s);
			while(rs.next()){
				ret.add(mapCalendar(rs));
			}
		}catch (Exception ex) {
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {if (rs != null) {rs.close();rs = null;}} catch (Exception e) {}
			try {if (stmt != null) {stmt.close();stmt = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection
			.releaseConnection(connection);connection = null;}} catch (Exception e) {}
		}
		return ret;
	}
	
}
