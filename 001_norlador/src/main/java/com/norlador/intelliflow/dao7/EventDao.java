/*
 * Stores and reads workflow event data over plain JDBC: full create, update, delete and query on
 * the event queue table Wf_EventQueue, and read-only queries on Wf_EventWatch joined to its
 * activity, process, template and package rows. Each public method takes its own connection from
 * DBConnection, runs one statement, and releases it in a finally block, so calls share no state
 * and no transaction spans two calls. Queue rows become EventQueueVO through the overridden
 * mapRow, while watch rows go through EventWatchRowMapper or EventWatchQueryRowMapper. Paged
 * listing and counting are handed to PagedQuery, and every database failure is rethrown as a
 * WorkflowException carrying the full stack trace text.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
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

public class EventDao extends RowMapper{
	
	/**
	 * Reads columns by name, so it works with the select * queries below no matter how the table
	 * orders its columns. Null timestamps stay null; others are copied into java.util.Date by
	 * their millisecond value.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		EventQueueVO vo = new EventQueueVO();
		vo.setPOID(rs.getString("POID"));
		vo.setTitle(rs.getString("Title"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		if( rs.getTimestamp("CreateDatetime") == null ){
			vo.setCreateDatetime(null);
		}else{
			vo.setCreateDatetime(new java.util.Date(rs.getTimestamp("CreateDatetime").getTime()));
		}
		if( rs.getTimestamp("InvalidateDatetime") == null ){
			vo.setInvalidateDatetime(null);
		}else{
			vo.setInvalidateDatetime(new java.util.Date(rs.getTimestamp("InvalidateDatetime").getTime()));
		}
		vo.setEvent(rs.getString("Event"));
		return vo;
	}
	
	/**
	* Maps the current row to an EventWatchVO.
	*/
	protected EventWatchVO mapEventWatch(ResultSet rs) throws SQLException {
		// A new EventWatchRowMapper is created on each call, so nothing is shared between rows or
		// calls.
		EventWatchRowMapper eventWatchDao = new EventWatchRowMapper();
		return (EventWatchVO) eventWatchDao.mapRow(rs);
	}
	
	/**
	 * The seven placeholders follow the column list in order. paramIndex is raised before each
	 * bind, so the first value goes to index 1 and the last (Event) to index 7.
	 */
	public void insertEventQueue(EventQueueVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		int paramIndex = 0;
		try {
			String sql = "insert into Wf_EventQueue"
			+ "(POID,Title,EventKeys,EventValues,CreateDatetime,InvalidateDatetime,Event)"
			+ " values(?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			paramIndex++; pstmt.setString(paramIndex, vo.getPOID());
			paramIndex++; pstmt.setString(paramIndex, vo.getTitle());
			paramIndex++; pstmt.setString(paramIndex, vo.getEventKeys());
			paramIndex++; pstmt.setString(paramIndex, vo.getEventValues());
			// A null date is bound as SQL NULL; otherwise its millisecond value becomes a
			// java.sql.Timestamp.
			if( vo.getCreateDatetime() == null ){
				paramIndex++; pstmt.setTimestamp(paramIndex, null);
			}else{
				paramIndex++; pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(vo.getCreateDatetime().getTime()));
			}
			if( vo.getInvalidateDatetime() == null ){
				paramIndex++; pstmt.setTimestamp(paramIndex, null);
			}else{
				paramIndex++; pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(vo.getInvalidateDatetime().getTime()));
			}
			paramIndex++; pstmt.setString(paramIndex, vo.getEvent());
			pstmt.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The statement is closed before the connection is released. Exceptions thrown while
			// closing are swallowed, so they never replace a WorkflowException that is already
			// propagating.
			try { if( pstmt != null ) { pstmt.close(); pstmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
	}
	
	
	/**
	 * The bind order differs from insert: the six data columns take indexes 1 to 6 and POID takes
	 * index 7 for the WHERE clause. If no row has that POID, nothing changes and nothing is
	 * reported.
	 */
	public void updateEventQueue(EventQueueVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		int paramIndex = 0;
		try {
			String sql = "update Wf_EventQueue set"
			+ " Title=?,EventKeys=?,EventValues=?,CreateDatetime=?,InvalidateDatetime=?,Event=?" 
			+ "  where POID=?";
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			paramIndex++; pstmt.setString(paramIndex, vo.getTitle());
			paramIndex++; pstmt.setString(paramIndex, vo.getEventKeys());
			paramIndex++; pstmt.setString(paramIndex, vo.getEventValues());
			if( vo.getCreateDatetime() == null ){
				paramIndex++; pstmt.setTimestamp(paramIndex, null);
			}else{
				paramIndex++; pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(vo.getCreateDatetime().getTime()));
			}
			if( vo.getInvalidateDatetime() == null ){
				paramIndex++; pstmt.setTimestamp(paramIndex, null);
			}else{
				paramIndex++; pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(vo.getInvalidateDatetime().getTime()));
			}
			paramIndex++; pstmt.setString(paramIndex, vo.getEvent());
			paramIndex++; pstmt.setString(paramIndex, vo.getPOID());
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( pstmt != null ) { pstmt.close(); pstmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
	}   
	
	/**
	 * Delegates to updateEventQueue. It returns true whenever the update does not throw, so
	 * callers learn of failure only through the WorkflowException.
	 */
	public boolean saveEventQueue(EventQueueVO vo, boolean checkTimestamp) throws WorkflowException{
		this.updateEventQueue(vo);
		return true;
	}
	
	/**
	 * whereSql is appended verbatim after " where ". For example, "POID='a1'" yields "delete from
	 * Wf_EventQueue  where POID='a1'". If whereSql is null or empty, the statement has no
	 * condition and deletes every row.
	 */
	public void deleteEventQueueWhere(String whereSql) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_EventQueue ";
			if( whereSql != null && whereSql.length() > 0 )
				sql += " where " + whereSql;
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( stmt != null ) { stmt.close(); stmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
	}
	/**
	 * Removes the queue rows whose POID equals the bound value. A POID with no match deletes
	 * nothing and raises no error.
	 */
	public void deleteEventQueueByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_EventQueue where POID = ? ";
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( pstmt != null ) { pstmt.close(); pstmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
	}
	
	
	/**
	 * Uses the same verbatim where-clause rule as deleteEventQueueWhere, with null or empty
	 * meaning all rows. It returns a raw List of EventQueueVO, which is empty rather than null
	 * when nothing matches.
	 */
	public List queryEventQueues(String whereSql) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_EventQueue ";
			if( whereSql != null && whereSql.length() > 0 )
				sql += " where " + whereSql;
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while( rs.next() )
				list.add(mapRow(rs));
		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( rs != null ) { rs.close(); rs = null; } } catch (Exception ex) {}
			try { if( stmt != null ) { stmt.close(); stmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
		return list;
	}
	/**
	 * Only the first matching row is mapped. The method returns null when no row has that POID.
	 */
	public EventQueueVO queryEventQueueByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		EventQueueVO vo = null;
		try {
			String sql = "select * from Wf_EventQueue where POID = ? ";
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			if( rs.next() )
				vo = (EventQueueVO) mapRow(rs);
		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，"
					+"请检查事件队列表Wf_EventQueue的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( rs != null ) { rs.close(); rs = null; } } catch (Exception ex) {}
			try { if( pstmt != null ) { pstmt.close(); pstmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
		return vo;
	}
	
	
	/**
	 * Builds the joined-row view object from the current row with a fresh
	 * EventWatchQueryRowMapper.
	 */
	private EventWatchQueryVO mapEventWatchQuery(ResultSet rs, EventWatchVO eventWatchVo) throws SQLException {
		EventWatchQueryRowMapper  eventWatchQueryVo = new EventWatchQueryRowMapper();
	    return (EventWatchQueryVO) eventWatchQueryVo.mapRow(rs);
	}

	
	/**
	 * LEFT JOINs keep a watch row even when its activity, process, template or package is missing,
	 * and those columns then come back null. Because whereSql is added after the joins, it can
	 * test columns of any joined table. Page math and row mapping are done by
	 * PagedQuery.queryPage.
	 */
	public List queryEventWatchPage(String whereSql, int currentPage, int pageSize) throws WorkflowException {
		String sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,"
	        +"Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,"
	        +"Wf_EventWatch.EventValues,TemplateName,"
			+"Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,"
			+"Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle "
			+"FROM Wf_EventWatch "
			+"LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID "
			+"LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID "
			+"LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle "
			+"LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
		if (whereSql != null && whereSql.length() > 0)
			sql += " where " + whereSql;
		return PagedQuery.queryPage(sql, currentPage, pageSize, new EventWatchQueryRowMapper());
	}

	
	/**
	 * Uses the same FROM and JOIN chain as queryEventWatchPage, so the same whereSql counts
	 * exactly the rows that the paged query would list. PagedQuery.queryRowCount reads the single
	 * count result.
	 */
	public int countEventWatches(String whereSql)  throws WorkflowException {
		String sql = "SELECT count(*) as wfrowcount " 
			+"FROM Wf_EventWatch "
			+"LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID "
			+"LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID "
			+"LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle "
			+"LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
		if (whereSql != null && whereSql.length() > 0)
			sql += " where " + whereSql;
		return PagedQuery.queryRowCount(sql);
	}
	
	
	
	/**
	 * Selects the same columns and joins as queryEventWatchPage, but without paging.
	 */
	public List queryEventWatches(String whereSql) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,"
				+"Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,"
				+"Wf_EventWatch.EventValues,TemplateName,"
				+"Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,"
				+"Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle "
				+"FROM Wf_EventWatch "
				+"LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID "
				+"LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID "
				+"LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle "
				+"LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
			
			if( whereSql != null && whereSql.length() > 0 )
				sql += " where " + whereSql;
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			// at most 100 rows are returned
			int row = 0;
			// row is raised before the rows are mapped, so the 100th row is still added before the
			// break. Both a plain EventWatchVO and a joined EventWatchQueryVO are mapped from each
			// row, and only the joined one goes into the list.
			while( rs.next() ){
				row++;
				EventWatchVO eventWatchVo =mapEventWatch(rs);
				EventWatchQueryVO eventWatchQueryVo = mapEventWatchQuery(rs,eventWatchVo);
				list.add(eventWatchQueryVo);
				if(row>=100)break;
			}
		} catch (Exception ex) {
			// The message names both Wf_EventQueue and Wf_EventWatch.
			throw new WorkflowException("查询事件信息出错，"
					+"请检查事件队列表Wf_EventQueue和事件侦听表Wf_EventWatch的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( rs != null ) { rs.close(); rs = null; } } catch (Exception ex) {}
			try { if( stmt != null ) { stmt.close(); stmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
		return list;
	}
	
	/**
	 * Reads only the Wf_EventWatch columns, with no joins, and binds poid as the single parameter.
	 */
	public EventWatchVO queryEventWatchByPoid(String poid) throws WorkflowException {
	
		Connection con = null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;
		String whereSql = " POID = ?";
		EventWatchVO eventWatchVo=null;
		try {
			sql = "SELECT POID,TemplateHandle,ProcessPOID,"
				+"EventActivityPOID,EventTitle,EventKeys,"
				+"EventValues "
				+" FROM Wf_EventWatch ";
			
			// whereSql is a non-empty constant here, so the condition always holds and the POID
			// filter is always appended.
			if( whereSql != null && whereSql.length() > 0 )
				sql += " where " + whereSql;
			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();

			// The break stops after the first row, so at most one row is mapped. eventWatchVo
			// stays null when no row matches.
			while( rs.next() ){
				eventWatchVo =mapEventWatch(rs);
				break;
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件侦听信息出错，"
					+"请检查事件侦听表Wf_EventWatch的表结构，"
					+"异常信息如下："
					+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try { if( rs != null ) { rs.close(); rs = null; } } catch (Exception ex) {}
			try { if( pstmt != null ) { pstmt.close(); pstmt = null; } } catch (Exception ex) {}
			try { if( con != null ) { DBConnection.releaseConnection(con); con = null; } } catch( Exception ex ) {}
		}
		return eventWatchVo;
	}


	
}
