/*
 * Stores and reads rows of the Wf_EventQueue table over JDBC, and reads event watch rows from
 * Wf_EventWatch, optionally joined to activity, process, template and package tables. Most methods
 * take a connection from DBConnection, run one statement and, in finally, close the result set,
 * then the statement, then release the connection, ignoring errors raised while closing. Any
 * exception in the body is rethrown as WorkflowException with the full stack trace in its message.
 * mapRow turns one queue row into an EventQueueVO for findWhere and findByPoid. Watch rows go
 * through EventWatchRowMapper and EventWatchQueryMapper, and the paged watch query and row count
 * are handed to PagedQuery.
 */
package com.norlador.intelliflow.dao5;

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
 * Wf_EventQueue对象关系映射表Dao.
 */
public class EventQueueDao extends RowMapper{
	
    /**
     * Maps a ResultSet to a object.
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
    	// Columns are read by name, so a renamed column fails here and surfaces as a
    	// WorkflowException from the calling find method.
    	EventQueueVO obj = new EventQueueVO();

    	obj.setPOID(rs.getString("POID"));   
    	obj.setTitle(rs.getString("Title"));   
    	obj.setEventKeys(rs.getString("EventKeys"));   
    	obj.setEventValues(rs.getString("EventValues"));   
        Timestamp ts1 = null;
        // The timestamp is read once and converted to a java.util.Date by its millisecond value
        // only when present; a SQL NULL leaves the date null instead of calling getTime on null.
        if ((ts1 = rs.getTimestamp("CreateDatetime")) != null) {
        	obj.setCreateDatetime(new Date(ts1.getTime()));
        } else {
        	obj.setCreateDatetime(null);
        }   
        Timestamp ts2 = null;
        if ((ts2 = rs.getTimestamp("InvalidateDatetime")) != null) {
        	obj.setInvalidateDatetime(new Date(ts2.getTime()));
        } else {
        	obj.setInvalidateDatetime(null);
        }   
    	obj.setEvent(rs.getString("Event"));   
        return obj;
    }

	/**
	 * Insert a row in the Wf_EventQueue table.
	 */
	public void insert(EventQueueVO obj) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String SQL = "";
		
		try {
			// Placeholder order is POID, Title, EventKeys, EventValues, CreateDatetime,
			// InvalidateDatetime, Event, so parameters 1 to 7 must be set in exactly this order.
			SQL = "insert into Wf_EventQueue(POID,Title,EventKeys,EventValues,CreateDatetime,InvalidateDatetime,Event) values(?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(SQL);
			// index is raised before every set call, so a new column needs both a new placeholder
			// in the SQL and a set call at the matching position.
			int index = 0;

			index++;		
			ps.setString(index, obj.getPOID());

			index++;		
			ps.setString(index, obj.getTitle());

			index++;		
			ps.setString(index, obj.getEventKeys());

			index++;		
			ps.setString(index, obj.getEventValues());

			// A null date is bound as a null timestamp, which stores NULL in the column.
			if(obj.getCreateDatetime() == null){
				index++;				
				ps.setTimestamp(index, null);
			}else{
				index++;				
				ps.setTimestamp(index, new java.sql.Timestamp(obj.getCreateDatetime().getTime()));
			}
			if(obj.getInvalidateDatetime() == null){
				index++;				
				ps.setTimestamp(index, null);
			}else{
				index++;				
				ps.setTimestamp(index, new java.sql.Timestamp(obj.getInvalidateDatetime().getTime()));
			}
			index++;		
			ps.setString(index, obj.getEvent());

			ps.execute();
		} catch (Exception ex) {
			// Any exception, including a NullPointerException when obj is null, is wrapped so
			// callers only ever see WorkflowException.
			throw new WorkflowException("新增事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close sits in its own try block, so a failing close on the statement still lets
			// the connection be released.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

  /**
	 * Update a row in the Wf_EventQueue table.
	 */
	public void update(EventQueueVO obj) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String SQL = "";

		try {
			// POID is bound last (parameter 7) because it is in the where clause; if no row has
			// that POID nothing changes and no error is raised, since the update count is ignored.
			SQL = "update Wf_EventQueue with(ROWLOCK)  set Title=?,EventKeys=?,EventValues=?,CreateDatetime=?,InvalidateDatetime=?,Event=? where POID=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(SQL);
			int index = 0;

			index++;		
			ps.setString(index, obj.getTitle());

			index++;		
			ps.setString(index, obj.getEventKeys());

			index++;		
			ps.setString(index, obj.getEventValues());

			if(obj.getCreateDatetime() == null){
				index++;				
				ps.setTimestamp(index, null);
			}else{
				index++;				
				ps.setTimestamp(index, new java.sql.Timestamp(obj.getCreateDatetime().getTime()));
			}
			if(obj.getInvalidateDatetime() == null){
				index++;				
				ps.setTimestamp(index, null);
			}else{
				index++;				
				ps.setTimestamp(index, new java.sql.Timestamp(obj.getInvalidateDatetime().getTime()));
			}
			index++;		
			ps.setString(index, obj.getEvent());

			index++;		
			ps.setString(index, obj.getPOID());

			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Save a row by updating it; the commit flag is not used.
	 */
	public  boolean save(EventQueueVO obj, boolean commit) throws WorkflowException {
        // Because this only updates, a VO whose POID is not yet in the table is not stored, and
        // true is returned whatever the number of rows changed.
        update(obj);
		return true;
	}

  /**
	 * Delete multiple rows in the Wf_EventQueue table.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String SQL = "";
		try {
			SQL = "delete from Wf_EventQueue ";
			// The caller's text is appended after " where " as raw SQL; a null or empty string
			// leaves no condition, so every row in Wf_EventQueue is deleted.
			if (where != null && where.length() > 0) {
				SQL = SQL + " where " + where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(SQL);
		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

  /**
	 * Delete a row from the Wf_EventQueue table.
	 */
	public void deleteByPoid(String obj) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String SQL = "";
		try {
			SQL = "delete from Wf_EventQueue where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(SQL);

			// A POID matching no row makes this a no-op without error.
			ps.setString(1, obj);

			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

  /**
	 * 多条件查询事件队列信息.
	 */
	public List findWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String SQL = "";
		List result = new ArrayList();
		
		try {
			// With where "Event = 'x'" the statement becomes "select * from Wf_EventQueue
			// with(NOLOCK) where Event = 'x'"; null or empty where returns every row.
			SQL = "select * from Wf_EventQueue with(NOLOCK)   ";
			if (where != null && where.length() > 0) {
				SQL = SQL + " where " + where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(SQL);
			// Every row is mapped through mapRow; no matches give an empty list, never null.
			while (rs.next()) {
				result.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}

		return result;
	}

  /**
	 * Find a single row by its POID.
	 */
	public EventQueueVO findByPoid(String obj)
		throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String SQL = "";
		EventQueueVO vo = null;

		try {
			SQL = "select * from Wf_EventQueue with(NOLOCK)   where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(SQL);

			ps.setString(1, obj);

			rs = ps.executeQuery();
			// Only the first matching row is mapped; null is returned when the POID is not found.
			if (rs.next()) {
				vo = (EventQueueVO) this.mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}

		return vo;
	}
	
    /**
     * A fresh EventWatchQueryMapper maps the row at the cursor's current position, and its result
     * is cast to EventWatchQueryVO.
     */
    private EventWatchQueryVO mapWatchQuery(ResultSet rs,EventWatchVO watchEvent) throws SQLException {
    	RowMapper mapper = new EventWatchQueryMapper();
    	
    	return (EventWatchQueryVO)mapper.mapRow(rs);
    }
	
    /**
     * A fresh EventWatchRowMapper reads the current row and its result is cast to EventWatchVO;
     * this is used both for the joined list rows and for the plain lookup by POID.
     */
    protected EventWatchVO mapWatch(ResultSet rs) throws SQLException {
    	RowMapper mapper = new EventWatchRowMapper();
    	
    	return (EventWatchVO)mapper.mapRow(rs);
    }

    
    @SuppressWarnings("rawtypes")
	public List findWatchPage(String where,int pageIndex,int pageSize)
    		throws WorkflowException {
    	String SQL = "";
    	
		// The left joins keep every watch row even when no activity, process, template or package
		// matches, leaving those selected columns null. Paging itself is done by
		// PagedQuery.queryPage with EventWatchQueryMapper.
		SQL = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
		if (where != null && where.length() > 0) {
			SQL = SQL + " where " + where;
		}

		RowMapper rowMapper = new EventWatchQueryMapper();
		return PagedQuery.queryPage(SQL, pageIndex, pageSize, rowMapper);
	}

    public int countWatch(String where)
        throws WorkflowException {
		String SQL = "";
	
		// The FROM and join clauses match findWatchPage, so passing the same where string to both
		// lets a caller pair the total count with the pages; the count is returned under the alias
		// wfrowcount.
		SQL = "SELECT count(*) as wfrowcount FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
		if (where != null && where.length() > 0) {
			SQL = SQL + " where " + where;
		}
		
    	return PagedQuery.queryRowCount(SQL);
	}
    
    @SuppressWarnings("rawtypes")
	public List findWatchList(String where)
			throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String SQL = "";
		List result = new ArrayList();
		
		try {
			// Same select and joins as findWatchPage, but rows are read here directly instead of
			// through PagedQuery.
			SQL = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle FROM Wf_EventWatch LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
			if (where != null && where.length() > 0) {
				SQL = SQL + " where " + where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(SQL);
			int len = 0;
			while (rs.next()) {
				// Java evaluates the argument first, so mapWatch reads the current row before
				// mapWatchQuery reads the same row again; the cursor is not advanced between them.
				EventWatchQueryVO vo = mapWatchQuery(rs,mapWatch(rs));
				result.add(vo);
				//取不超过100条
				len++;
				// With 250 matching rows only the first 100 returned by the database are kept; the
				// query has no ORDER BY, so which 100 depends on the database.
				if(len >= 100){
					break;
				}
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件信息出错，请检查事件队列表Wf_EventQueue和事件侦听表Wf_EventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}
		
		return result;
	}
	
	public EventWatchVO findWatchByPoid(String obj)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String SQL = "";
		// where is fixed here, so the condition below is always taken and the statement ends in "
		// where  POID = ?", with the POID bound as parameter 1.
		String where = " POID = ?";
		EventWatchVO vo = null;
		
		try {
			// Only the seven Wf_EventWatch columns are selected, with none of the joined columns
			// that the list and page queries return.
			SQL = "SELECT POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues  FROM Wf_EventWatch ";
			if (where != null && where.length() > 0) {
				SQL = SQL + " where " + where;
			}
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(SQL);
			ps.setString(1, obj);
			rs = ps.executeQuery();
			// Only the first row is mapped; null is returned when no watch row has that POID.
			if (rs.next()) {
				vo = mapWatch(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex1) {
			}
		}

		return vo;
	}

}
