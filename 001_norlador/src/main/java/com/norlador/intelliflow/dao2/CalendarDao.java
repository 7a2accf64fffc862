/*
 * Reads and writes rows of the Wf_Calendar table through plain JDBC, converting between result
 * rows and CalendarVO objects. Every public method borrows a connection from DBConnection, runs
 * one statement and hands the connection back in its finally block, whether or not the work
 * succeeded. Rows become value objects only through mapCalendar, which both lookup methods share.
 * The Content CLOB is handled apart from the other columns: writes send it through
 * ClobHelper.writeClob after the main statement, and reads pull it through
 * ClobHelper.readClobColumn. Any failure reaches callers as a WorkflowException whose message
 * carries the full stack trace text.
 */
package com.norlador.intelliflow.dao2;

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
     * Maps the row rs is currently on into a new CalendarVO, so the caller must already have moved
     * the cursor with next(). SQL NULL string columns come through as null, while a NULL Enabled
     * becomes false, because JDBC getBoolean returns false for NULL.
     */
    protected CalendarVO mapCalendar(ResultSet rs) throws SQLException {
        CalendarVO tableVO = new CalendarVO();
        tableVO.setCalendarId(rs.getString("CalendarId"));
        tableVO.setCalendarName(rs.getString("CalendarName"));
        tableVO.setCreatorId(rs.getString("CreatorId"));
        tableVO.setCreatorName(rs.getString("CreatorName"));
        Date CreatedDatetime0 = null;
        // Timestamps are copied into plain java.util.Date by their millisecond value, and a NULL
        // column leaves the date null instead of failing on getTime().
        if (rs.getTimestamp("CreatedDatetime") != null) {
            CreatedDatetime0 = new Date(rs.getTimestamp("CreatedDatetime").
                                        getTime());
        }
        ;
        tableVO.setCreatedDatetime(CreatedDatetime0);
        ;
        tableVO.setLastModifierId(rs.getString("LastModifierId"));
        tableVO.setLastModifierName(rs.getString("LastModifierName"));
        java.util.Date LastModifiedDatetime0 = null;
        if (rs.getTimestamp("LastModifiedDatetime") != null) {
            LastModifiedDatetime0 = new java.util.Date(rs.getTimestamp(
                    "LastModifiedDatetime").getTime());
        }
        ;
        tableVO.setLastModifiedDatetime(LastModifiedDatetime0);
        ;
        tableVO.setEnabled(rs.getBoolean("Enabled"));
        tableVO.setUnitId(rs.getString("UnitId"));
        tableVO.setExt1(rs.getString("Ext1"));
        tableVO.setExt2(rs.getString("Ext2"));
        tableVO.setExt3(rs.getString("Ext3"));
        String Content0 = null;
        // Any failure reading the CLOB, checked or unchecked, is rewrapped as SQLException with
        // the original kept as cause, so the method keeps its SQLException-only signature and the
        // callers' catch blocks still see it.
        try {
            Content0 = ClobHelper.readClobColumn(rs, "Content");
        } catch (Exception ce) {
            throw new SQLException(ce.getMessage(), ce);
        }
        tableVO.setContent(Content0);
        tableVO.setRemark(rs.getString("Remark"));
        return tableVO;
    }

    /**
     * 新增工作历信息.
     * @param vo CalendarVO工作历值对象
     * @throws WorkflowException 抛出的数据库操作异常或连接异常
     */
    public void insert(CalendarVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // Fifteen columns but only fourteen placeholders: Content is seeded with the
            // empty_clob() function instead of a bind value, so the running index i ends at 14 on
            // Remark, not 15. The setter calls below must follow this column order exactly, since
            // i is simply incremented once per call.
            String sql = "insert into Wf_Calendar(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,Enabled,UnitId,Ext1,Ext2,Ext3,Content,Remark) values(?,?,?,?,?,?,?,?,?,?,?,?,?,empty_clob(),?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getCalendarId());
            pstmt.setString(++i, vo.getCalendarName());
            pstmt.setString(++i, vo.getCreatorId());
            pstmt.setString(++i, vo.getCreatorName());
            // A null CreatedDatetime is bound as SQL NULL; otherwise the Date is turned into a
            // Timestamp with the same millisecond value. LastModifiedDatetime follows the same
            // pattern.
            if (vo.getCreatedDatetime() == null) {
                pstmt.setTimestamp(++i, null);
            } else {
                pstmt.setTimestamp(++i,
                                   new Timestamp(vo.getCreatedDatetime().
                                                 getTime()));
            };
            pstmt.setString(++i, vo.getLastModifierId());
            pstmt.setString(++i, vo.getLastModifierName());
            if (vo.getLastModifiedDatetime() == null) {
                pstmt.setTimestamp(++i, null);
            } else {
                pstmt.setTimestamp(++i,
                                   new Timestamp(vo.getLastModifiedDatetime().
                                                 getTime()));
            };
            pstmt.setBoolean(++i, vo.isEnabled());
            pstmt.setString(++i, vo.getUnitId());
            pstmt.setString(++i, vo.getExt1());
            pstmt.setString(++i, vo.getExt2());
            pstmt.setString(++i, vo.getExt3());
            pstmt.setString(++i, vo.getRemark());
            pstmt.execute();
            // The CLOB text is written only after the row exists, on the same connection,
            // addressing it by table name, the CalendarId column and vo.getCalendarId(), so that
            // id has to identify the new row.
            ClobHelper.writeClob(conn, "Wf_Calendar", "CalendarId",
                                 vo.getCalendarId(), "Content", vo.getContent());
        } catch (Exception e) {
            // Every failure, whether from the insert or from the CLOB write, is turned into text
            // by ExceptionMsgUtil.getStacktrace and put into the message; the original exception
            // is not attached as a cause.
            throw new WorkflowException(
                    "新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close errors are swallowed so they cannot replace an exception already in flight,
            // and the statement is closed before the connection goes back to DBConnection.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 更新工作历信息.
     * @param vo CalendarVO工作历值对象
     * @throws WorkflowException 抛出的数据库操作异常或连接异常
     */
    public void update(CalendarVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // Rewrites every editable column but leaves CreatorId, CreatorName and CreatedDatetime
            // untouched; CalendarId is the eleventh and last bind value because it sits in the
            // WHERE clause.
            String sql = "update Wf_Calendar set CalendarName=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,Enabled=?,UnitId=?,Ext1=?,Ext2=?,Ext3=?,Remark=? where CalendarId=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getCalendarName());
            pstmt.setString(++i, vo.getLastModifierId());
            pstmt.setString(++i, vo.getLastModifierName());
            if (vo.getLastModifiedDatetime() == null) {
                pstmt.setTimestamp(++i, null);
            } else {
                pstmt.setTimestamp(++i,
                                   new Timestamp(vo.getLastModifiedDatetime().
                                                 getTime()));
            };
            pstmt.setBoolean(++i, vo.isEnabled());
            pstmt.setString(++i, vo.getUnitId());
            pstmt.setString(++i, vo.getExt1());
            pstmt.setString(++i, vo.getExt2());
            pstmt.setString(++i, vo.getExt3());
            pstmt.setString(++i, vo.getRemark());
            pstmt.setString(++i, vo.getCalendarId());
            // The result of execute() is not checked, so updating a CalendarId that does not exist
            // raises no error from this statement.
            pstmt.execute();
            // Content is not part of the UPDATE and is rewritten separately through
            // ClobHelper.writeClob, keyed by CalendarId, on the same connection.
            ClobHelper.writeClob(conn, "Wf_Calendar", "CalendarId",
                                 vo.getCalendarId(), "Content", vo.getContent());
        } catch (Exception e) {
            throw new WorkflowException(
                    "更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 删除工作历信息.
     * @param id String 工作历id
     * @throws WorkflowException 抛出的数据库操作异常或连接异常
     */
    public void delete(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // Deletes by CalendarId only; an id with no row deletes nothing and raises no error.
            String sql = "delete from Wf_Calendar where CalendarId=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, id);
            pstmt.execute();
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 按照工作历id查找工作历信息.
     * @param id String 工作历id
     * @throws WorkflowException 抛出的数据库操作异常或连接异常
     * @return CalendarVO 工作历值对象
     */
    public CalendarVO findById(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        CalendarVO tableVO = null;
        try {
            String sql = "select * from Wf_Calendar where CalendarId=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();
            // Only the first matching row is mapped; when no row matches, tableVO stays null and
            // null is returned, so callers must check for it.
            if (rs.next()) {
                tableVO = mapCalendar(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // ResultSet, statement and connection are released in that order, each in its own try,
            // so one failing close does not skip the rest.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
        return tableVO;
    }

    /**
     * 查询所有工作历信息.
     * @param condition java.lang.String 查询条件
     * @throws WorkflowException 抛出的数据库操作异常或连接异常
     * @return List 工作历值对象的集合
     */
    public List findAll(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List result = new ArrayList();
        try {
            String sql = "select * from Wf_Calendar ";
            // A null or empty condition selects the whole table; otherwise the text is appended as
            // it stands after WHERE, so it must be a complete SQL boolean expression over
            // Wf_Calendar's columns, for example "UnitId='U1'".
            if (condition != null && condition.length() > 0) {
                sql = sql + " where " + condition;
            }
            conn = DBConnection.getConnection();
            // A plain Statement is used because the SQL text is built at run time and has no
            // placeholders.
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Rows are added in the order the database returns them; no ORDER BY is added, so the
            // list order is not fixed. With no matching rows the empty list created above is
            // returned, never null.
            while (rs.next()) {
                result.add(mapCalendar(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
        return result;
    }
}
