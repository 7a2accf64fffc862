/*
 * Reads and writes event queue rows in Wf_EventQueue, and reads event watch rows from
 * Wf_EventWatch, either alone or left-joined to activity, process, template and package data.
 * mapRow turns one queue row into an EventQueueVO and is reused by queryEvents and
 * findEventByPoid, while watch rows go through EventWatchRowMapper and EventWatchQueryMapper.
 * Inserts and updates set the ordinary columns with a prepared statement first, then write the
 * Event column through InformixTextDemo on the same connection, keyed by POID. Each method takes
 * its own connection from DBConnection, releases it in finally, and reports any failure as a
 * WorkflowException.
 */
package com.norlador.intelliflow.dao6;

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

public class EventQueueDao extends RowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        EventQueueVO eventQueueVO = new EventQueueVO();
        eventQueueVO.setPOID(rs.getString("POID"));
        eventQueueVO.setTitle(rs.getString("Title"));
        eventQueueVO.setEventKeys(rs.getString("EventKeys"));
        eventQueueVO.setEventValues(rs.getString("EventValues"));
        Date createDatetime;
        // getTimestamp is read twice per column, once for the null test and once for the value.
        if (rs.getTimestamp("CreateDatetime") == null) {
            createDatetime = null;
        }
        else {
            createDatetime = new Date(rs.getTimestamp("CreateDatetime").getTime());
        }
        eventQueueVO.setCreateDatetime(createDatetime);
        Date invalidateDatetime;
        if (rs.getTimestamp("InvalidateDatetime") == null) {
            invalidateDatetime = null;
        }
        else {
            invalidateDatetime = new Date(rs.getTimestamp("InvalidateDatetime").getTime());
        }
        eventQueueVO.setInvalidateDatetime(invalidateDatetime);
        String event;
        // readColumn may throw a checked exception that is not an SQLException, and mapRow may
        // declare only SQLException. Wrapping keeps the original exception as the cause.
        try {
            event = InformixTextDemo.readColumn(rs, "Event");
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
        eventQueueVO.setEvent(event);

        return eventQueueVO;
    }

    /**
     * 添加EventQueue vo 对象
     *
     * @param eventQueueVO
     * @throws WorkflowException
     */
    public void insertEvent(EventQueueVO eventQueueVO) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        // Six placeholders are bound in column order: POID, Title, EventKeys, EventValues,
        // CreateDatetime, InvalidateDatetime, which is 1 to 6. The Event column is given as a
        // literal null here.
        final String insertSql = "insert into Wf_EventQueue(POID,Title,EventKeys,EventValues,CreateDatetime,InvalidateDatetime,Event) " +
                "values(?,?,?,?,?,?,null)";
        try {
            sql = insertSql;
            // aIndex is increased just before each bind, so the first bind uses 1 and the last
            // uses 6.
            int aIndex = 0;
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getPOID());
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getTitle());
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getEventKeys());
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getEventValues());
            // A null date is bound as a null Timestamp, which stores SQL NULL. Otherwise the Date
            // is copied into a Timestamp by its milliseconds.
            if (eventQueueVO.getCreateDatetime() == null) {
                aIndex++;
                pst.setTimestamp(aIndex, null);
            }
            else {
                aIndex++;
                pst.setTimestamp(aIndex, new Timestamp(eventQueueVO.getCreateDatetime().getTime()));
            }
            if (eventQueueVO.getInvalidateDatetime() == null) {
                aIndex++;
                pst.setTimestamp(aIndex, null);
            }
            else {
                aIndex++;
                pst.setTimestamp(aIndex, new Timestamp(eventQueueVO.getInvalidateDatetime().getTime()));
            }
            pst.execute();
            //执行成功后写入Event字段
            InformixTextDemo.updateValue(conn, "Wf_EventQueue", "POID", eventQueueVO.getPOID(), "Event", eventQueueVO.getEvent());
        } catch (Exception e) {
            throw new WorkflowException("新增事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // Each resource is closed in its own try, so an error closing the statement still lets
            // the connection be released. Errors here are swallowed so they do not replace an
            // exception already thrown.
            try {
                if (pst != null) {
                    pst.close();
                    pst = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
    }

    /**
     * 更新一个事件
     *
     * @param eventQueueVO
     * @throws WorkflowException
     */
    public void updateEvent(EventQueueVO eventQueueVO) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        // SET columns take placeholders 1 to 5, and POID in the WHERE clause takes 6.
        final String insertSql = "update Wf_EventQueue set Title=?,EventKeys=?,EventValues=?,CreateDatetime=?,InvalidateDatetime=? " +
                "where POID=?";
        try {
            sql = insertSql;
            int aIndex = 0;
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getTitle());
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getEventKeys());
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getEventValues());
            if (eventQueueVO.getCreateDatetime() == null) {
                aIndex++;
                pst.setTimestamp(aIndex, null);
            }
            else {
                aIndex++;
                pst.setTimestamp(aIndex, new Timestamp(eventQueueVO.getCreateDatetime().getTime()));
            }
            if (eventQueueVO.getInvalidateDatetime() == null) {
                aIndex++;
                pst.setTimestamp(aIndex, null);
            }
            else {
                aIndex++;
                pst.setTimestamp(aIndex, new Timestamp(eventQueueVO.getInvalidateDatetime().getTime()));
            }
            //POID
            aIndex++;
            pst.setString(aIndex, eventQueueVO.getPOID());
            // The update count is not checked, so zero matched rows looks the same to the caller
            // as one.
            pst.executeUpdate();
            //执行成功后写入Event字段
            InformixTextDemo.updateValue(conn, "Wf_EventQueue", "POID", eventQueueVO.getPOID(), "Event", eventQueueVO.getEvent());
        } catch (Exception e) {
            throw new WorkflowException("更新事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pst != null) {
                    pst.close();
                    pst = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
    }

    /**
     * 保存事件记录(始终按更新处理)
     *
     * @param eventQueueVO
     * @param isInsert
     * @return
     * @throws WorkflowException
     */
    public boolean saveEvent(EventQueueVO eventQueueVO, boolean isInsert) throws WorkflowException {
        updateEvent(eventQueueVO);
        return true;
    }

    /**
     * 删除Wf_EventQueue 事件
     *
     * @param condition 条件(可为空)
     */
    public void deleteEvents(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_EventQueue ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // The number of deleted rows is not returned.
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
    }

    /**
     * 通过POID删除事件队列
     *
     * @param poid
     * @throws WorkflowException
     */
    public void deleteEventByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try {
            sql = "delete from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);
            pst.setString(1, poid);
            pst.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pst != null) {
                    pst.close();
                    pst = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
    }

    /**
     * 事件队列
     *
     * @param condition 条件(可为空)
     * @return
     * @throws WorkflowException
     */
    public List queryEvents(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_EventQueue    ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Each row goes through mapRow, so a failure reading Event in any row aborts the whole
            // query with a WorkflowException.
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // Closing order is result set, then statement, then the connection is handed back to
            // DBConnection. Nulling the locals has no effect outside this method.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * 通过POID查询事件队列
     *
     * @return
     * @throws WorkflowException
     */
    public EventQueueVO findEventByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        EventQueueVO event = null;
        try {
            sql = "select * from Wf_EventQueue where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);
            pst.setString(1, poid);
            rs = pst.executeQuery();
            if (rs.next()) {
                event = (EventQueueVO) mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件队列信息出错，请检查事件队列表Wf_EventQueue的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (pst != null) {
                    pst.close();
                    pst = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
        return event;
    }

    /**
     * Delegates to a new EventWatchQueryMapper for each call, which reads the current row of the
     * joined watch query.
     */
    private EventWatchQueryVO mapWatchQuery(ResultSet rs, EventWatchVO eventWatchVO) throws SQLException {
        EventWatchQueryMapper eventWatchQueryDao = new EventWatchQueryMapper();
        return (EventWatchQueryVO) eventWatchQueryDao.mapRow(rs);
    }

    /**
     * Maps the current row with a new EventWatchRowMapper. Used both for the joined query rows and
     * for plain Wf_EventWatch rows in findWatchByPoid.
     */
    protected EventWatchVO mapWatch(ResultSet rs) throws SQLException {
        EventWatchRowMapper eventWatchDao = new EventWatchRowMapper();
        return (EventWatchVO) eventWatchDao.mapRow(rs);
    }

    /**
     * 事件侦听器分页查询
     *
     * @param condition
     * @param startRecord
     * @param pageRecordNum
     * @return
     * @throws WorkflowException
     */
    public List queryWatchPage(String condition, int startRecord, int pageRecordNum) throws WorkflowException {
        // The joins are LEFT JOINs, so a watch with no matching activity, process, template or
        // package still appears, with nulls in the joined columns. EventTitle is selected twice.
        String sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues," +
                "TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ," +
                "Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle " +
                "FROM Wf_EventWatch " +
                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";

        // POID also exists in Wf_Activity and Wf_Process, which are joined here, so a condition
        // naming POID needs a table prefix such as Wf_EventWatch.POID to avoid an ambiguous column
        // error.
        if (condition != null && condition.length() > 0) {
            sql += " where " + condition;
        }
        return PagedQuery.queryPage(sql, startRecord, pageRecordNum, new EventWatchQueryMapper());
    }

    /**
     * 事件侦听器统计
     *
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public int countWatches(String condition) throws WorkflowException {
        String sql = "SELECT count(*) as wfrowcount " +
                "FROM Wf_EventWatch " +
                "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
        if (condition != null && condition.length() > 0) {
            sql += " where " + condition;
        }
        // The count is read from the column aliased wfrowcount.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 事件侦听器查询(最多返回100条)
     *
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public List queryWatchQueries(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        int rowrs = 0;
        try {
            sql = "SELECT Wf_EventWatch.POID,Wf_EventWatch.TemplateHandle,Wf_EventWatch.ProcessPOID,Wf_EventWatch.EventActivityPOID,Wf_EventWatch.EventTitle,Wf_EventWatch.EventKeys,Wf_EventWatch.EventValues," +
                    "TemplateName,Wf_Package.Name as PackageName,Wf_Process.MainVersion as MainVersion ," +
                    "Subject,Wf_Activity.StartDatetime as StartDatetime ,NodeName,EventTitle " +
                    "FROM Wf_EventWatch " +
                    "LEFT JOIN Wf_Activity ON Wf_EventWatch.EventActivityPOID = Wf_Activity.POID " +
                    "LEFT JOIN Wf_Process ON Wf_Process.POID = Wf_EventWatch.ProcessPOID " +
                    "LEFT JOIN Wf_Template ON Wf_Template.Handle = Wf_Process.TemplateHandle " +
                    "LEFT JOIN Wf_Package ON Wf_Template.PackageId = Wf_Package.Id   ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // With 250 matching rows, rows 1 to 100 are mapped. On the 101st next() rowrs is
                // 100, so the loop breaks and the list holds 100 entries. With 40 rows, the loop
                // ends on its own with 40.
                if (rowrs < 100) {
                    rowrs++;
                    // Each row is read twice, once by EventWatchRowMapper and once by
                    // EventWatchQueryMapper. Only the EventWatchQueryVO is added to the list.
                    EventWatchVO eventWatchVO = mapWatch(rs);
                    EventWatchQueryVO eventWatchQueryVO = mapWatchQuery(rs, eventWatchVO);
                    list.add(eventWatchQueryVO);
                } else {
                    break;
                }

            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件信息出错，请检查事件队列表Wf_EventQueue和事件侦听表Wf_EventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * 通过POID查询事件侦听
     *
     * @param poid
     * @return
     * @throws WorkflowException
     */
    public EventWatchVO findWatchByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "";
        ResultSet rs = null;
        // The condition is fixed, so the if below always appends it, giving a WHERE clause with
        // one placeholder that is bound to poid.
        String condition = " POID = ? ";
        EventWatchVO eventWatch = null;
        try {
            sql = "SELECT POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues  FROM Wf_EventWatch ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, poid);
            rs = stmt.executeQuery();
            if (rs.next()) {
                eventWatch = mapWatch(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e2) {
            }
        }
        return eventWatch;
    }


}
