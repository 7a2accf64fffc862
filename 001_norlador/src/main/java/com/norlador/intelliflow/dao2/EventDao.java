/*
 * Stores workflow event-queue rows in Wf_EventQueue and reads event-watch rows from Wf_EventWatch,
 * joined with the activity, process, template and package tables. Each public method opens its own
 * connection from DBConnection and runs one statement. In a finally block it closes the result set
 * and the statement, then returns the connection through DBConnection.releaseConnection. Any
 * failure surfaces as a WorkflowException that carries the stack trace text. Queue rows are
 * written in two steps: plain columns go through a prepared statement, then the Event large-text
 * column goes through ClobHelper.writeClob, keyed by POID. mapRow reads that column back with
 * ClobHelper.readClobColumn, while watch rows are turned into objects by EventWatchRowMapper and
 * EventWatchQueryMapper.
 */
package com.norlador.intelliflow.dao2;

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
import java.util.List;

/**
 * 事件队列与事件侦听的持久化类。
 */
public class EventDao extends RowMapper {

    /**
     * 将resultset中的数据附给VO对象,包括大字段信息。
     * @param rs
     * @return Object
     * @throws SQLException
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // Builds one EventQueueVO from the current row. queryEventQueues and findEventQueue both
        // call it after a select *, so every column named here must exist in Wf_EventQueue.
        EventQueueVO object = new EventQueueVO();
        object.setPOID(rs.getString("POID"));
        object.setTitle(rs.getString("Title"));

        object.setEventKeys(rs.getString("EventKeys"));
        object.setEventValues(rs.getString("EventValues"));

        java.util.Date createDatetime = null;
        // The timestamp column may be null. The check keeps null in the VO instead of calling
        // getTime() on it, and a non-null value is copied into a plain java.util.Date with the
        // same millisecond value.
        if (rs.getTimestamp("CreateDatetime") != null) {
            createDatetime = new java.util.Date(rs.getTimestamp("CreateDatetime").getTime());
        }
        object.setCreateDatetime(createDatetime);

        java.util.Date invalidateDatetime = null;
        if (rs.getTimestamp("InvalidateDatetime") != null) {
            invalidateDatetime = new java.util.Date(rs.getTimestamp("InvalidateDatetime").getTime());
        }
        object.setInvalidateDatetime(invalidateDatetime);

        String event = null;
        try {
            // Any exception from reading the Event clob is rewrapped as SQLException, so mapRow
            // keeps its declared signature and callers' catch blocks still see the failure.
            event = ClobHelper.readClobColumn(rs, "Event");
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
        object.setEvent(event);


        return object;
    }

    /**
     * 将事件队列VO新增到数据库。新增时包含大字段信息。
     * @param object EventQueueVO
     * @throws WorkflowException
     */
    public void insertEventQueue(EventQueueVO object) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stat = null;
        String sql = "";
        try {
            // Event is inserted as Oracle's empty_clob() rather than bound as a parameter. Its
            // content is written afterwards by ClobHelper.writeClob, which is given the POID, so
            // the insert must run before that call.
            sql =
                    "insert into Wf_EventQueue(POID,Title,EventKeys,EventValues,CreateDatetime,InvalidateDatetime,Event) values(?,?,?,?,?,?,empty_clob())";
            conn = DBConnection.getConnection();
            stat = conn.prepareStatement(sql);
            // i is pre-incremented on each bind, so parameter indexes run 1 to 6 in the column
            // order of the insert. Adding a column means placing its set call at the matching
            // position.
            int i = 0;
            //poid
            stat.setString(++i, object.getPOID());
            //title
            stat.setString(++i, object.getTitle());

            stat.setString(++i, object.getEventKeys());
            stat.setString(++i, object.getEventValues());
            //createDatetime
            if (object.getCreateDatetime() == null) {
                stat.setTimestamp(++i, null);
            } else {
                stat.setTimestamp(++i, new Timestamp(object.getCreateDatetime().getTime()));
            }
            //invalidateDatetime
            if (object.getInvalidateDatetime() == null) {
                stat.setTimestamp(++i, null);
            } else {
                stat.setTimestamp(++i, new Timestamp(object.getInvalidateDatetime().getTime()));
            }

            stat.execute();
            // The clob write reuses this method's connection and passes table, key column, key
            // value, clob column and text in that order. The row it targets is the one just
            // inserted under the same POID.
            ClobHelper.writeClob(conn, "Wf_EventQueue", "POID", object.getPOID(), "Event", object.getEvent());
        } catch (Exception e) {
            // A failure in either the insert or the clob write ends up as one WorkflowException
            // whose message embeds the full stack trace text.
            throw new WorkflowException("新增事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be released. Errors during cleanup are swallowed and never replace the
            // original exception.
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 将事件队列VO更新到数据库。更新时包含大字段Event。
     * @param object EventQueueVO
     * @throws WorkflowException
     */
    public void updateEventQueue(EventQueueVO object) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stat = null;
        String sql = "";
        try {
            // POID is bound last as the where parameter, so indexes 1 to 5 are the set columns and
            // 6 is the key. Event is not in this statement and is rewritten afterwards by
            // writeClob.
            sql =
                    "update Wf_EventQueue set Title=?,EventKeys=?,EventValues=?,CreateDatetime=?,InvalidateDatetime=? where POID=?";
            conn = DBConnection.getConnection();
            stat = conn.prepareStatement(sql);
            int i = 0;
            //title
            stat.setString(++i, object.getTitle());

            stat.setString(++i, object.getEventKeys());
            stat.setString(++i, object.getEventValues());
            //createDatetime
            if (object.getCreateDatetime() == null) {
                stat.setTimestamp(++i, null);
            } else {
                stat.setTimestamp(++i, new Timestamp(object.getCreateDatetime().getTime()));
            }
            //invalidateDatetime;
            if (object.getInvalidateDatetime() == null) {
                stat.setTimestamp(++i, null);
            } else {
                stat.setTimestamp(++i, new Timestamp(object.getInvalidateDatetime().getTime()));
            }
            //poid
            stat.setString(++i, object.getPOID());

            // When no row has this POID, executeUpdate changes zero rows and raises no error here,
            // and writeClob is still called with that POID.
            stat.executeUpdate();
            ClobHelper.writeClob(conn, "Wf_EventQueue", "POID", object.getPOID(), "Event", object.getEvent());
        } catch (Exception e) {
            throw new WorkflowException("更新事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存事件队列VO
     * @param object EventQueueVO
     * @param transactional boolean
     * @return boolean
     * @throws WorkflowException
     */
    public boolean saveEventQueue(EventQueueVO object, boolean transactional) throws WorkflowException {
        // Saving is done only as an update, so an object whose POID has no row is not inserted by
        // this method. It returns true whenever updateEventQueue does not throw.
        updateEventQueue(object);
        return true;
    }

    /**
     * 根据指定的条件删除符合条件的事件队列信息。
     * @param condition String
     * @throws WorkflowException
     */
    public void deleteEventQueues(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stat = null;
        String sql = "";
        try {
            // The condition is appended verbatim after " where ", so it must be a complete SQL
            // predicate on Wf_EventQueue's columns. A null or empty condition leaves no where
            // clause and deletes every row of the table.
            sql = "delete from Wf_EventQueue ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            stat = conn.createStatement();
            stat.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除指定的事件队列
     * @param poid String
     * @throws WorkflowException
     */
    public void deleteEventQueue(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stat = null;
        String sql = "";
        try {
            // Deletes by key with a bound parameter. A POID that matches no row deletes nothing
            // and raises no error.
            sql = "delete from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            stat = conn.prepareStatement(sql);
            stat.setString(1, poid);
            stat.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 根据指定的条件查询符合条件的事件队列信息。
     * @param condition String 查询条件
     * @return List
     * @throws WorkflowException
     */
    public List queryEventQueues(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stat = null;
        String sql = "";
        ResultSet rs = null;
        List queries = new ArrayList();

        try {
            // As with deleteEventQueues, the condition text is appended verbatim, and null or
            // empty selects all rows. Rows are mapped through mapRow in result order, and no match
            // gives an empty list, never null.
            sql = "select * from Wf_EventQueue    ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            stat = conn.createStatement();
            rs = stat.executeQuery(sql);
            while (rs.next()) {
                EventQueueVO object = (EventQueueVO) this.mapRow(rs);
                queries.add(object);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        return queries;
    }

    /**
     * 根据POID精确查询事件队列信息
     * @param poid String 事件队列POID
     * @return EventQueueVO 事件队列VO
     * @throws WorkflowException
     */
    public EventQueueVO findEventQueue(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stat = null;
        String sql = "";
        ResultSet rs = null;
        EventQueueVO object = null;
        try {
            sql = "select * from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            stat = conn.prepareStatement(sql);
            stat.setString(1, poid);
            rs = stat.executeQuery();
            // Only the first matching row is mapped. When nothing matches, object stays null and
            // the method returns null, so callers must check for it.
            if (rs.next()) {
                object = (EventQueueVO) this.mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        return object;
    }


    private EventWatchQueryVO mapEventWatchQuery(ResultSet rs, EventWatchVO watch) throws SQLException {
        // Maps the same current row that mapEventWatch has already read into an EventWatchQueryVO,
        // using a new EventWatchQueryMapper.
        EventWatchQueryVO result = (EventWatchQueryVO) new EventWatchQueryMapper().mapRow(rs);

        return result;
    }



    protected EventWatchVO mapEventWatch(ResultSet rs) throws SQLException {
          // A new EventWatchRowMapper is created on each call, and its result is cast to
          // EventWatchVO, so that mapper must return that type.
          EventWatchRowMapper  eventWatchDao =new EventWatchRowMapper();
         return (EventWatchVO) eventWatchDao.mapRow(rs);
    }


    /**
     * 查询事件监督列表
     * @param searchCriteria
     * @param pageNo
     * @param pagesize
     * @return
     * @throws WorkflowException
     */
    public List queryEventWatchPage(String searchCriteria,int pageNo, int pagesize) throws WorkflowException {
        // The joins are LEFT JOINs, so a watch whose activity, process, template or package row is
        // missing is still listed, with those columns null. TemplateName, Subject and NodeName are
        // unqualified and resolve against whichever joined table holds them.
        String sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues," +
                "TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle "+
                "FROM Wf_EventWatch " +
                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
        // searchCriteria may reference columns of any joined table. Passing the same text to
        // countEventWatches gives a total that matches these pages.
        if (searchCriteria != null && searchCriteria.length() > 0)
            sql = sql + " where " + searchCriteria;

        // Paging is left to PagedQuery.queryPage, which receives the full SQL, the page number,
        // the page size and the mapper used for each row.
        return  PagedQuery.queryPage(sql, pageNo, pagesize,new EventWatchQueryMapper());

    }

    /**
     * 获取监督事件数量
     * @param searchCriteria
     * @return
     * @throws WorkflowException
     */
    public int countEventWatches(String searchCriteria) throws WorkflowException {
        // Repeats the FROM and LEFT JOIN chain of queryEventWatchPage, so identical criteria count
        // exactly the rows that the paged query can return. The count is aliased wfrowcount and
        // read by PagedQuery.queryRowCount.
        String sql = "SELECT count(*) as wfrowcount FROM " +

                "Wf_EventWatch " +
                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
        if (searchCriteria != null && searchCriteria.length() > 0)
            sql = sql + " where " + searchCriteria;

        return  PagedQuery.queryRowCount(sql);
    }

    /**
     * 查询事件监督列表，最多返回100条。
     * @param condition
     * @return List<EventWatchQueryVO>
     * @throws WorkflowException
     */
    public List queryEventWatches(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stat = null;
        String sql = "";
        ResultSet rs = null;
        List queries = new ArrayList();
        // count caps the result. It is incremented before each row is added and the loop breaks
        // once it reaches 100, so 250 matching rows yield only the first 100 in the order the
        // database returns them.
        int count=0;
        try {
             sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues," +
                "TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle "+
                "FROM Wf_EventWatch " +
                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            stat = conn.createStatement();
            rs = stat.executeQuery(sql);
            while (rs.next()) {
                count++;
                // Each row is mapped twice from the same cursor position, first as an EventWatchVO
                // and then as an EventWatchQueryVO. Only the EventWatchQueryVO goes into the list.
                EventWatchVO watch = this.mapEventWatch(rs);

                queries.add(this.mapEventWatchQuery(rs, watch));
                if (count >= 100) break;
            }
        } catch (Exception e) {
            // This message names both the queue and the watch table, though this query reads only
            // Wf_EventWatch and its joins.
            throw new WorkflowException("查询事件信息出错，请检查事件队列表Wf_EventQueue和事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        return queries;
    }

    /**
     * 查询指定POID的事件监督信息
     * @param poid
     * @return EventWatchVO
     * @throws WorkflowException
     */
    public EventWatchVO findEventWatch(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stat = null;
        String sql = "";
        ResultSet rs = null;
        // The condition is fixed text with one placeholder, so the non-empty check below always
        // passes and the key is bound as parameter 1.
        String condition = " POID = ?";
        EventWatchVO watch = null;
        try {
            // Only the seven Wf_EventWatch columns are selected, with no joins. mapEventWatch
            // reads this row, so it can rely only on these columns.
            sql = "SELECT POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues  FROM ";
            sql = sql + "Wf_EventWatch ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            stat = conn.prepareStatement(sql);
            stat.setString(1, poid);
            rs = stat.executeQuery();
            // When no watch has this POID, watch stays null and the method returns null.
            if (rs.next()) {
                watch = this.mapEventWatch(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
        return watch;
    }


}
