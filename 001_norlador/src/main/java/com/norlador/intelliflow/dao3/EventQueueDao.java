/*
 * Stores and reads event-queue rows in Wf_EventQueue and queries event-watch rows from
 * Wf_EventWatch, joined to the activity, process, template and package tables. mapRow turns one
 * queue row into an EventQueueVO, and queryEvents and findEvent reuse it. Watch rows go through
 * EventWatchRowMapper and EventWatchQueryMapper, either directly or via PagedQuery for paged reads
 * and counts. Several methods take a where fragment and append it to their SQL text as given. Each
 * method gets its own connection from DBConnection and releases it in finally, so there is no
 * shared state or call order; failures surface as WorkflowException.
 */
package com.norlador.intelliflow.dao3;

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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 事件队列Dao
 */
public class EventQueueDao extends RowMapper {

	/**
	 * implements RowMapper.mapRow(ResultSet)
	 */
	@Override
	public Object mapRow(ResultSet pRs) throws SQLException {

		// Columns are read by name rather than position, so this works with the select * queries
		// below whatever the table's column order.
		EventQueueVO vo = new EventQueueVO();

		vo.setPOID(pRs.getString("POID"));
		vo.setTitle(pRs.getString("Title"));
		vo.setEventKeys(pRs.getString("EventKeys"));
		vo.setEventValues(pRs.getString("EventValues"));

		// SQL timestamps become java.util.Date through their epoch milliseconds; a null column
		// stays a null Date.
		Timestamp t = pRs.getTimestamp("CreateDatetime");
		Date date = null;
		if (t != null) {
			date = new Date(t.getTime());
		}
		vo.setCreateDatetime(date);

		// date must be reset to null in the else branch, otherwise a null InvalidateDatetime would
		// get the CreateDatetime value left over from above.
		t = pRs.getTimestamp("InvalidateDatetime");
		if (t != null) {
			date = new Date(t.getTime());
		} else {
			date = null;
		}
		vo.setInvalidateDatetime(date);
		vo.setEvent(pRs.getString("Event"));

		return vo;
	}

	/**
	 * 新增事件
	 * 
	 * @param eventQueueVO
	 * @throws WorkflowException
	 */
	public void addEvent(EventQueueVO eventQueueVO) throws WorkflowException {

		Connection conn = null;
		PreparedStatement preStatement = null;

		try {

			String sql = "insert into Wf_EventQueue(POID,Title,EventKeys,"
					+ "EventValues,CreateDatetime,InvalidateDatetime,Event) values(?,?,?,?,?,?,?)";

			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);
			// i is pre-incremented, so parameters are bound as 1 to 7 in the order of the column
			// list; adding a column means adding its setter at the matching position.
			int i = 0;
			preStatement.setString(++i, eventQueueVO.getPOID());
			preStatement.setString(++i, eventQueueVO.getTitle());
			preStatement.setString(++i, eventQueueVO.getEventKeys());
			preStatement.setString(++i, eventQueueVO.getEventValues());
			// A null date is bound as a SQL null instead of calling getTime on it, which would
			// throw NullPointerException.
			if (eventQueueVO.getCreateDatetime() == null)
				preStatement.setTimestamp(++i, null);
			else
				preStatement.setTimestamp(++i, new Timestamp(eventQueueVO
						.getCreateDatetime().getTime()));

			if (eventQueueVO.getInvalidateDatetime() == null)
				preStatement.setTimestamp(++i, null);
			else
				preStatement.setTimestamp(++i, new Timestamp(eventQueueVO
						.getInvalidateDatetime().getTime()));

			preStatement.setString(++i, eventQueueVO.getEvent());

			preStatement.execute();

		} catch (Exception ex) {
			throw new WorkflowException("新增事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (preStatement != null)
					preStatement.close();
				preStatement = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新事件
	 * 
	 * @param eventQueueVO
	 * @throws WorkflowException
	 */
	public void updateEvent(EventQueueVO eventQueueVO) throws WorkflowException {

		Connection conn = null;
		PreparedStatement preStatement = null;
		try {
			// Every column except POID is overwritten, with SQL null wherever the VO field is
			// null; POID is the key and so is bound last, as parameter 7.
			String sql = "update Wf_EventQueue set Title=?,EventKeys=?,"
					+ "EventValues=?,CreateDatetime=?,InvalidateDatetime=?,Event=? where POID=?";

			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);

			int i = 0;

			preStatement.setString(++i, eventQueueVO.getTitle());
			preStatement.setString(++i, eventQueueVO.getEventKeys());
			preStatement.setString(++i, eventQueueVO.getEventValues());

			if (eventQueueVO.getCreateDatetime() == null)
				preStatement.setTimestamp(++i, null);
			else
				preStatement.setTimestamp(++i, new Timestamp(eventQueueVO
						.getCreateDatetime().getTime()));

			if (eventQueueVO.getInvalidateDatetime() == null)
				preStatement.setTimestamp(++i, null);
			else
				preStatement.setTimestamp(++i, new Timestamp(eventQueueVO
						.getInvalidateDatetime().getTime()));

			preStatement.setString(++i, eventQueueVO.getEvent());
			preStatement.setString(++i, eventQueueVO.getPOID());

			// The affected-row count is not checked, so a POID with no row changes nothing and
			// raises no error.
			preStatement.executeUpdate();

		} catch (Exception ex) {
			throw new WorkflowException("更新事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (preStatement != null)
					preStatement.close();
				preStatement = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存事件（总是按更新处理）
	 * 
	 * @param eventQueueVO
	 * @param isNew
	 * @return
	 * @throws WorkflowException
	 */
	public boolean saveEvent(EventQueueVO eventQueueVO, boolean isNew)
			throws WorkflowException {

		boolean updated = false;

		// The save always goes through updateEvent, and true is returned whenever that call
		// returns normally; a failure comes back only as its WorkflowException.
		updateEvent(eventQueueVO);
		updated = true;
		return updated;
	}

	/**
	 * 删除事件
	 * 
	 * @param pWhere
	 *            -删除条件，例如= " POID='1001' and Title=''"
	 * @throws WorkflowException
	 */
	public void deleteEvents(String pWhere) throws WorkflowException {

		Connection conn = null;
		Statement stmt = null;

		try {

			// With a null or empty fragment no where clause is added, so every row of
			// Wf_EventQueue is deleted.
			String sql = "delete from Wf_EventQueue ";
			if (pWhere != null && pWhere.length() > 0) {
				sql += " where " + pWhere;
			}

			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL is built from caller text and has no
			// placeholders to bind.
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);

		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按POID删除事件
	 * 
	 * @param poid
	 * @throws WorkflowException
	 */
	public void deleteEvent(String poid) throws WorkflowException {

		Connection conn = null;
		PreparedStatement preStatement = null;

		try {

			String sql = "delete from Wf_EventQueue where POID = ? ";

			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);

			preStatement.setString(1, poid);

			// A POID with no matching row deletes nothing and raises no error.
			preStatement.executeUpdate();

		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (preStatement != null)
					preStatement.close();
				preStatement = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 查询事件队列
	 * 
	 * @param pWhere
	 *            -查询条件，例如="POID = '1012' or POID='1012'"
	 * @return
	 * @throws WorkflowException
	 */
	public List queryEvents(String pWhere) throws WorkflowException {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		List list = new ArrayList();

		try {

			// select * makes sure every column that mapRow reads by name is present; with no
			// fragment, all queue rows are returned.
			String sql = "select * from Wf_EventQueue ";
			if (pWhere != null && pWhere.length() > 0) {
				sql += " where " + pWhere;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}

		return list;

	}

	/**
	 * 查询事件
	 * 
	 * @param poid
	 * @return
	 * @throws WorkflowException
	 */
	public EventQueueVO findEvent(String poid) throws WorkflowException {

		Connection conn = null;
		PreparedStatement preStatement = null;
		ResultSet rs = null;

		EventQueueVO vo = null;

		try {
			String sql = "select * from Wf_EventQueue where POID = ? ";

			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);

			preStatement.setString(1, poid);

			rs = preStatement.executeQuery();

			// Only the first matching row is mapped; null is returned when the POID has no row.
			if (rs.next())
				vo = (EventQueueVO) this.mapRow(rs);

		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (preStatement != null)
					preStatement.close();
				preStatement = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
		return vo;
	}
	/**
	 * Maps the current row of rs with a fresh EventWatchQueryMapper and casts the result, so the
	 * joined select must supply the columns that mapper reads.
	 */
	private EventWatchQueryVO mapWatchQuery(ResultSet rs, EventWatchVO vo) throws SQLException {
		EventWatchQueryMapper mapper = new EventWatchQueryMapper();
		return (EventWatchQueryVO)mapper.mapRow(rs);
	}
	/**
	 * A new EventWatchRowMapper is created on each call and reads only the current row of rs.
	 */
	protected EventWatchVO mapWatch(ResultSet rs) throws SQLException {
		EventWatchRowMapper mapper = new EventWatchRowMapper();
		return (EventWatchVO)mapper.mapRow(rs);
	
	}
	/**
	 * 分页查询事件侦听
	 * 
	 * @param pWhere
	 *            -查询条件，例如= " POID='1001' and Title=''"
	 * @return
	 * @throws WorkflowException
	 */
	public List queryWatchPage(String pWhere, int pageIndex, int pageSize) throws WorkflowException {
	
		// LEFT JOINs keep watch rows that have no matching activity, process, template or package;
		// the columns from those tables then come back as null.
		String sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,"
				+ "Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,"
				+ "Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,"
				+ "Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,"
				+ "NodeName,EventTitle FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN "
				+ "Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN "
				+ "Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id " + "  ";
		
		if (pWhere != null && pWhere.length() > 0) {
			sql += " where " + pWhere;
		}
		// Paging by pageIndex and pageSize, and row mapping through EventWatchQueryMapper, are
		// both left to PagedQuery.
		return PagedQuery.queryPage(sql, pageIndex, pageSize, new EventWatchQueryMapper());
	}
	/**
	 * 事件侦听计数
	 * 
	 * @param pWhere
	 *            -查询条件，例如= " POID='1001' and Title=''"
	 * @return
	 * @throws WorkflowException
	 */
	public int countWatches(String pWhere) throws WorkflowException {
		
		// Uses the same FROM and JOIN chain as queryWatchPage, so for a given fragment the count
		// matches the rows that query pages through; the two must be changed together.
		String sql = "SELECT count(*) as wfrowcount FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN "
				+ "Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN "
				+ "Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id "
				+ "  ";
		
		if (pWhere != null && pWhere.length() > 0) {
			sql += " where " + pWhere;
		}
		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * 查询事件DAO方法，最多返回100条
	 * 
	 * @param pWhere
	 *            -查询条件，例如= " POID='1001' and Title=''"
	 * @return list of EventWatchQueryVO
	 * @throws WorkflowException
	 */
	public List queryWatchQueries(String pWhere) throws WorkflowException {

		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;

		List list = new ArrayList();

		try {

			sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,"
				+ "Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,"
				+ "Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,"
				+ "Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,"
				+ "NodeName,EventTitle FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN "
				+ "Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN "
				+ "Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id "
				+ "  ";
			if (pWhere != null && pWhere.length() > 0) {
				sql += " where " + pWhere;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			// i < 100 is tested before rs.next, so the cursor never moves past the hundredth row;
			// for example, 250 matching rows give a list of 100.
			for (int i = 0; i < 100 && rs.next(); i++) {
				// The argument mapWatch(rs) is evaluated first, then mapWatchQuery reads the same
				// current row; the list holds the EventWatchQueryVO returned by mapWatchQuery.
				list.add(mapWatchQuery(rs, mapWatch(rs)));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件信息出错，请检查事件队列表Wf_EventQueue和"
					+ "事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 查询事件侦听信息
	 * 
	 * @param poid
	 * @return
	 * @throws WorkflowException
	 */
	public EventWatchVO findWatch(String poid) throws WorkflowException {

		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		ResultSet rs = null;

		// The where clause is fixed text holding one placeholder, so the POID is bound as a
		// parameter and never concatenated into the SQL.
		String where = " WHERE POID = ?";
		EventWatchVO vo = null;

		try {
			
			sql = "SELECT POID,TemplateHandle,ProcessPOID,"
				+ "EventActivityPOID,EventTitle,EventKeys,"
				+ "EventValues  FROM Wf_EventWatch ";
			if (where != null && where.length() > 0) {
				sql += where;
			}

			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();
			// Only the first row is mapped, through mapWatch; null is returned when no watch has
			// this POID.
			if (rs.next())
				vo = this.mapWatch(rs);

		} catch (Exception ex) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的"
					+ "表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					DBConnection.releaseConnection(conn);
				conn = null;
			} catch (Exception e) {
			}
		}
		return vo;
	}

}
