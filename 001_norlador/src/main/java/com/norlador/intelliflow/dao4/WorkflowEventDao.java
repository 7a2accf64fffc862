/*
 * Reads and writes the Wf_EventQueue table and queries the Wf_EventWatch table through JDBC. The
 * class is itself the row mapper for queue rows: mapRow turns the current row into an
 * EventQueueVO, and both queue query methods call it once per row, while watch rows go through
 * EventWatchRowMapper and EventWatchQueryMapper. Each method takes its own connection from
 * DBConnection and runs one statement. A finally block then closes the result set and statement
 * and hands the connection back with releaseConnection, so no state is kept between calls. Every
 * failure is rethrown as a WorkflowException whose message carries the stack trace text.
 */
package com.norlador.intelliflow.dao4;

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
 * Holds no fields, so one instance can be shared and called repeatedly without setup.
 */
public class WorkflowEventDao extends RowMapper {

    public WorkflowEventDao() {
    }

    @Override
    public Object mapRow(ResultSet rs)
        throws SQLException {
        // Reads the row at the cursor's current position without advancing it. Both date columns
        // use the same rule: a null timestamp stays null, and any other is copied by its
        // millisecond value into a java.util.Date. Nanoseconds below one millisecond are dropped,
        // so 1500 ms plus 300 ns becomes a Date of 1500 ms.
        EventQueueVO cvo = new EventQueueVO();
        cvo.setPOID(rs.getString("POID"));
        cvo.setTitle(rs.getString("Title"));
        cvo.setEventKeys(rs.getString("EventKeys"));
        cvo.setEventValues(rs.getString("EventValues"));
        // CreateDatetime
        Date createdatetime = null;
        if (rs.getTimestamp("CreateDatetime") != null) {
            createdatetime = new Date(rs.getTimestamp("CreateDatetime").getTime());
        }
        cvo.setCreateDatetime(createdatetime);
        // InvalidateDatetime
        Date invalidatedatetime = null;
        if (rs.getTimestamp("InvalidateDatetime") != null) {
            invalidatedatetime = new Date(rs.getTimestamp("InvalidateDatetime").getTime());
        }
        cvo.setInvalidateDatetime(invalidatedatetime);
        cvo.setEvent(rs.getString("Event"));
        return cvo;
    }

    /**
     *新增事件队列信息
     *
     * @param cvo EventQueueVO
     * @throws WorkflowException
     */
    public void insertEventQueue(EventQueueVO cvo) throws WorkflowException {
        String sql = "";
        // conn and pstmt start as null so the finally block can tell which resources were actually
        // opened when getConnection or prepareStatement throws.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            int ii;
            // The column list and the binds below must stay in the same order: POID is parameter 1
            // and Event is parameter 7, with all seven values coming from cvo.
            sql =
                    "insert into Wf_EventQueue(POID,Title,EventKeys,EventValues,CreateDatetime,InvalidateDatetime,Event)" +
                    " values(?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // ii is raised before each bind, so the first bind uses index 1. Both branches of each
            // date check raise it, so the index stays in step whether or not a date is present.
            ii = 0;
            // POID
            ii = ii + 1;
            pstmt.setString(ii, cvo.getPOID());
            // Title
            ii = ii + 1;
            pstmt.setString(ii, cvo.getTitle());
            // EventKeys
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEventKeys());
            // EventValues
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEventValues());
            // CreateDatetime
            if (cvo.getCreateDatetime() == null) {
                ii = ii + 1;
                // A null date is bound as SQL NULL. Any other date is converted to a Timestamp
                // through its millisecond value.
                pstmt.setTimestamp(ii, null);
            } else {
                ii = ii + 1;
                pstmt.setTimestamp(ii, new Timestamp(cvo.getCreateDatetime().getTime()));
            }
            // InvalidateDatetime
            if (cvo.getInvalidateDatetime() == null) {
                ii = ii + 1;
                pstmt.setTimestamp(ii, null);
            } else {
                ii = ii + 1;
                pstmt.setTimestamp(ii, new Timestamp(cvo.getInvalidateDatetime().getTime()));
            }
            // Event
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEvent());
            pstmt.execute();
        } catch (Exception ex) {
            // Any failure is caught here and wrapped, including a null cvo, a failed getConnection
            // or a rejected insert such as a duplicate key. The message names Wf_EventQueue and
            // appends the stack trace text.
            throw new WorkflowException(
                    "新增事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Each cleanup step has its own try, so a failing close cannot stop the connection
            // from being released. Errors swallowed here never replace the WorkflowException
            // thrown above.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    // The connection goes back through DBConnection.releaseConnection rather than
                    // being closed directly, matching how it was obtained.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     *更新事件队列信息
     *
     * @param cvo EventQueueVO
     * @throws WorkflowException
     */
    public void updateEventQueue(EventQueueVO cvo) throws WorkflowException {
        String sql = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            int ii;
            ii = 0;
            // Parameters 1 to 6 fill the SET columns and POID is bound last as parameter 7 for the
            // where clause. Every column except POID is overwritten, so a null field in cvo writes
            // NULL to that column.
            sql =
                    "update Wf_EventQueue set Title=?,EventKeys=?,EventValues=?,CreateDatetime=?,InvalidateDatetime=?,Event=? " +
                    " where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // Title
            ii = ii + 1;
            pstmt.setString(ii, cvo.getTitle());
            // EventKeys
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEventKeys());
            // EventValues
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEventValues());
            // CreateDatetime
            if (cvo.getCreateDatetime() == null) {
                ii = ii + 1;
                pstmt.setTimestamp(ii, null);
            } else {
                ii = ii + 1;
                pstmt.setTimestamp(ii, new Timestamp(cvo.getCreateDatetime().getTime()));
            }
            // InvalidateDatetime
            if (cvo.getInvalidateDatetime() == null) {
                ii = ii + 1;
                pstmt.setTimestamp(ii, null);
            } else {
                ii = ii + 1;
                pstmt.setTimestamp(ii, new Timestamp(cvo.getInvalidateDatetime().getTime()));
            }
            // Event
            ii = ii + 1;
            pstmt.setString(ii, cvo.getEvent());
            // POID
            ii = ii + 1;
            pstmt.setString(ii, cvo.getPOID());
            // If no row has that POID, nothing changes and no error is raised, because the update
            // count is not read.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException(
                    "更新事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     *保存事件队列信息
     *
     * @param  cvo EventQueueVO
     * @param  isSaveToHistory boolean
     * @return boolean
     * @throws WorkflowException
     */
    public boolean saveEventQueue(EventQueueVO cvo, boolean isSaveToHistory) throws
        WorkflowException {
        updateEventQueue(cvo);
        return true;
    }

    /**
     *删除事件队列信息
     *
     * @param condition String 删除条件
     * @throws WorkflowException
     */
    public void deleteEventQueues(String condition) throws WorkflowException {
        String sql = "";
        Connection conn = null;
        Statement stmt = null;
        try {
            // With a null or empty condition no where clause is added, and every row of
            // Wf_EventQueue is deleted. Otherwise the condition text follows " where " unchanged:
            // "Title = 'x'" gives "delete from Wf_EventQueue  where Title = 'x'".
            sql = "delete from Wf_EventQueue ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            // A plain Statement is used because the condition is already part of the SQL text and
            // carries no placeholders.
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException(
                    "删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     *根据POID删除记录
     *
     * @param strPOID POID
     * @throws WorkflowException
     */
    public void deleteEventQueueByPoid(String strPOID) throws WorkflowException {
        String sql = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // The POID is passed as a bound parameter. A POID with no match deletes nothing and
            // raises no error.
            sql = "delete from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, strPOID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException(
                    "删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     *查询事件队列信息
     *
     * @param condition String 查询条件
     * @throws WorkflowException
     */
    public List queryEventQueues(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = "";
        // The list is created before the try, so the method returns an empty list, never null,
        // when the table or the condition yields no rows.
        List list = new ArrayList();
        try {
            // select * feeds mapRow, which reads seven columns by name, so the result must contain
            // all of them. With a null or empty condition every row is returned.
            sql = "select * from Wf_EventQueue ";
            if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Rows are added in the order the database returns them. The query has no order by, so
            // that order is not fixed.
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException(
                    "查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The result set is closed first, then the statement, then the connection is released,
            // each in its own try.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ignore) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
        return list;
    }

    /**
     *根据POID查询使用的事件
     *
     * @param strPOID POID
     * @throws WorkflowException
     */
    public EventQueueVO queryEventQueueByPoid(String strPOID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        EventQueueVO queueVO = null;
        try {
            // The POID is bound as parameter 1 and select * supplies every column mapRow reads.
            sql = "select * from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, strPOID);
            rs = pstmt.executeQuery();
            // Only the first matching row is mapped. With no match, queueVO stays null and null is
            // returned.
            if (rs.next()) {
                queueVO = (EventQueueVO)mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException(
                    "查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ignore) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
        return queueVO;
    }

    /**
     * 根据ResultSet的内容，生成EventWatchQueryVO的列表的元素
     * @param rs ResultSet 接收参数：查询数据库的结果集
     * @param vo EventWatchVO
     * @return EventWatchQueryVO
     * @throws SQLException
     */
    private EventWatchQueryVO mapEventWatchQuery(ResultSet rs, EventWatchVO vo) throws SQLException {
        EventWatchQueryVO qvo = null;
        // A new EventWatchQueryMapper is created for each call and maps the row at the current
        // cursor position.
        qvo = (EventWatchQueryVO)new EventWatchQueryMapper().mapRow(rs);
        return qvo;
    }

    /**
     * 根据ResultSet的内容，生成EventWatchVO的列表的元素
     * @param rs ResultSet 接收参数：查询数据库的结果集
     * @return EventWatchVO
     * @throws SQLException
     */
    protected EventWatchVO mapEventWatch(ResultSet rs) throws SQLException {
        EventWatchVO svo = null;
        // A new EventWatchRowMapper is created for each call. The method is protected, so
        // subclasses in other packages can call it.
        svo = (EventWatchVO)new EventWatchRowMapper().mapRow(rs);
        return svo;
    }

    /**
     * 分页查询事件queryEventWatchQueries
     * @param condition
     * @param iCurrentPage
     * @param iPageSize
     * @return
     * @throws WorkflowException
     */
    public List queryEventWatchQueries(String condition, int iCurrentPage, int iPageSize) throws
        WorkflowException {
        String sql = "";
        // The left joins keep every watch row even when its activity, process, template or package
        // row is missing, leaving those joined columns null. A template is reached through the
        // process's TemplateHandle, and a package through the template's PackageId.
        sql =
                "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle FROM Wf_EventWatch " +

                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +

                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +

                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +

                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";

                // With a null or empty condition no where clause is added and all watches are
                // included. Otherwise the condition may name any column from the joined tables.
                if (condition != null && condition.length() > 0)
            sql = sql + " where " + condition;
        // Paging and row mapping are left to PagedQuery, which receives the full SQL, the page
        // arguments as given and an EventWatchQueryMapper for the rows.
        return PagedQuery.queryPage(sql,iCurrentPage,iPageSize,new EventWatchQueryMapper());
    }

    /**
     * 统计事件总数countEventWatches
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public int countEventWatches(String condition) throws
        WorkflowException {
        String sql = "";
        // Uses the same FROM and join chain as queryEventWatchQueries. A condition that names
        // joined columns such as Wf_Package.Name therefore works in both, and the count is taken
        // over the same joined rows the paged query reads.
        sql =
                    "SELECT count(*) as wfrowcount FROM Wf_EventWatch " +

                    "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +

                    "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +

                    "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +

                    "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";

                    if (condition != null && condition.length() > 0)
                sql = sql + " where " + condition;
                    return PagedQuery.queryRowCount(sql);
    }

    /**
     *
     * 查询事件queryEventWatchQueryList（最多返回100条）
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public List queryEventWatchQueryList(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "";
            // Same select list and joins as queryEventWatchQueries, but all rows are read here
            // directly instead of a page through PagedQuery.
            sql =
                    "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues,TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ,Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle FROM Wf_EventWatch " +

                    "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +

                    "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +

                    "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +

                    "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";

                                    if (condition != null && condition.length() > 0)
                                sql = sql + " where " + condition;

                                                        conn = DBConnection.getConnection();
                                                        stmt = conn.createStatement();
                                // count is raised before each add, and the loop breaks once it
                                // reaches 100, so at most 100 rows are returned. On the 100th row
                                // count becomes 100, the row is added, and the loop stops before
                                // row 101 is read. With fewer rows the loop ends when next returns
                                // false.
                                int count = 0;
                                                                
                                rs = stmt.executeQuery(sql);
                                                                
                                while (rs.next()) {
                                                                        count++;
                                                                        list.add(mapEventWatchQuery(rs, mapEventWatch(rs)));
                                                                        if (count < 100) {
                                                                        } else {
                                                                                break;
                                                                        }
                                }
        } catch (Exception ex) {
            // The message names both Wf_EventQueue and Wf_EventWatch, although only Wf_EventWatch
            // and its joined tables are queried here.
            throw new WorkflowException(
                    "查询事件信息出错，请检查事件队列表Wf_EventQueue和事件侦听表Wf_EventWatch的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ignore) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
        return list;
    }

    /**
     * 根据poid查询事件
     * @param poid
     * @return
     * @throws WorkflowException
     */
    public com.norlador.intelliflow.flowmodel.vo.EventWatchVO queryEventWatchByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "";
        ResultSet rs = null;
        // The condition holds one placeholder, which is bound to poid below. The SQL then reads
        // "... FROM Wf_EventWatch  where  POID = ?".
        String condition=" POID = ?";
        com.norlador.intelliflow.flowmodel.vo.EventWatchVO vo = null;
        try {
            sql = "";
            // Selects seven Wf_EventWatch columns with no joins, and the row is handed to
            // mapEventWatch.
            sql =
                    "SELECT POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues  FROM Wf_EventWatch ";

                    if (condition != null && condition.length() > 0)
                                sql = sql + " where " + condition;

                                conn = DBConnection.getConnection();
                                stmt = conn.prepareStatement(sql);
                                // poid is bound as parameter 1 rather than written into the SQL
                                // text.
                                stmt.setString(1, poid);
                                
                                rs = stmt.executeQuery();
                                                                
                                // Returns null when no watch has that POID. With several matches,
                                // only the first row returned is mapped.
                                if (rs.next()) {
                                   vo =  mapEventWatch(rs);
                                }
           } catch (Exception ex) {
            // As in the other methods, any failure, including a failed connection or a mapping
            // error, becomes a WorkflowException carrying the stack trace text.
            throw new WorkflowException(
                    "查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" +
                    ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ignore) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ignore1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ignore2) {
            }
        }
        return vo;
    }
}
