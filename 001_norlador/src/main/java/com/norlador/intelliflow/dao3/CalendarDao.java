/*
 * Reads and writes rows of the Wf_Calendar table as CalendarVO objects through plain JDBC. Each
 * public method borrows a connection from DBConnection, runs one statement and hands the
 * connection back with DBConnection.releaseConnection in a finally block, so no connection or
 * statement outlives a call. mapRow turns the current result-set row into a bean, and both
 * findById and findByCondition use it. Any failure, including one caused by a null argument, is
 * rethrown as a WorkflowException whose message carries the full stack trace from
 * ExceptionMsgUtil.
 */
package com.norlador.intelliflow.dao3;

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
 * Has no instance state; every method works only with its own locals and the connection it borrows
 * for that call.
 */
public class CalendarDao {
    /**
     * 填充结果
     * 
     */
    protected CalendarVO mapRow(ResultSet rs) throws SQLException {
        // Reads the row the cursor already points at, so callers must have called rs.next() and
        // seen true first; it never moves the cursor. Columns are read by name, so the query must
        // return every column named here.
        CalendarVO bean = new CalendarVO();
        bean.setCalendarId(rs.getString("CalendarId"));
        bean.setCalendarName(rs.getString("CalendarName"));
        bean.setCreatorId(rs.getString("CreatorId"));
        bean.setCreatorName(rs.getString("CreatorName"));
        Date createdDatetime = null;
        // A SQL NULL timestamp stays a null Date. Otherwise the Timestamp becomes a java.util.Date
        // through its millisecond value, so any precision finer than a millisecond is dropped.
        if (rs.getTimestamp("CreatedDatetime") != null)
            createdDatetime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
        bean.setCreatedDatetime(createdDatetime);
        bean.setLastModifierId(rs.getString("LastModifierId"));
        bean.setLastModifierName(rs.getString("LastModifierName"));
        Date lastModifiedDatetime = null;
        if (rs.getTimestamp("LastModifiedDatetime") != null)
            lastModifiedDatetime = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
        bean.setLastModifiedDatetime(lastModifiedDatetime);
        // JDBC getBoolean returns false for SQL NULL, so a row with no Enabled value maps to a
        // disabled calendar.
        bean.setEnabled(rs.getBoolean("Enabled"));
        bean.setUnitId(rs.getString("UnitId"));
        bean.setExt1(rs.getString("Ext1"));
        bean.setExt2(rs.getString("Ext2"));
        bean.setExt3(rs.getString("Ext3"));
        bean.setContent(rs.getString("Content"));
        bean.setRemark(rs.getString("Remark"));
        return bean;
    }

    /**
     * 插入
     * 
     * @throws WorkflowException
     */
    public void insert(CalendarVO bean) throws WorkflowException {
        // Locals start as null so the finally block can tell which resources were actually opened
        // before a failure.
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String sql = "insert into Wf_Calendar"
                    + "(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,"
                    + "LastModifiedDatetime,Enabled,UnitId,Ext1,Ext2,Ext3,Content,Remark) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            // Parameter indexes start at 1, so i starts at 0 and each ++i gives the next position.
            // The setter calls must stay in the exact order of the fifteen column names above: for
            // example, CalendarName goes to 2 and Remark to 15.
            int i = 0;
            stmt.setString(++i, bean.getCalendarId());
            stmt.setString(++i, bean.getCalendarName());
            stmt.setString(++i, bean.getCreatorId());
            stmt.setString(++i, bean.getCreatorName());
            // A null date is bound as a null Timestamp, which stores SQL NULL instead of failing
            // on getTime().
            if (bean.getCreatedDatetime() == null)
                stmt.setTimestamp(++i, null);
            else
                stmt.setTimestamp(++i, new Timestamp(bean.getCreatedDatetime().getTime()));
            stmt.setString(++i, bean.getLastModifierId());
            stmt.setString(++i, bean.getLastModifierName());
            if (bean.getLastModifiedDatetime() == null)
                stmt.setTimestamp(++i, null);
            else
                stmt.setTimestamp(++i, new Timestamp(bean.getLastModifiedDatetime().getTime()));
            stmt.setBoolean(++i, bean.isEnabled());
            stmt.setString(++i, bean.getUnitId());
            stmt.setString(++i, bean.getExt1());
            stmt.setString(++i, bean.getExt2());
            stmt.setString(++i, bean.getExt3());
            stmt.setString(++i, bean.getContent());
            stmt.setString(++i, bean.getRemark());
            stmt.execute();
        } catch (Exception ex) {
            // Catches Exception rather than only SQLException, so a null bean or a failed
            // getConnection also reaches the caller as a WorkflowException.
            throw new WorkflowException("新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The statement is closed before the connection is released. Each close sits in its
            // own try, so a failure while closing the statement still lets the connection go back.
            // Close failures are discarded, so they never replace the WorkflowException being
            // thrown.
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
     * 更新
     * 
     * @throws WorkflowException
     */
    public void update(CalendarVO bean) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // The creator columns and CreatedDatetime are not in the SET list, so an update keeps
            // the values written at insert. CalendarId is used only to select the row.
            String sql = "update Wf_Calendar set CalendarName=?,LastModifierId=?,LastModifierName=?,"
                    + "LastModifiedDatetime=?,Enabled=?,UnitId=?,Ext1=?,Ext2=?,Ext3=?,Content=?,"
                    + "Remark=? where CalendarId=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            int i = 0;
            stmt.setString(++i, bean.getCalendarName());
            stmt.setString(++i, bean.getLastModifierId());
            stmt.setString(++i, bean.getLastModifierName());
            if (bean.getLastModifiedDatetime() == null)
                stmt.setTimestamp(++i, null);
            else
                stmt.setTimestamp(++i, new Timestamp(bean.getLastModifiedDatetime().getTime()));
            stmt.setBoolean(++i, bean.isEnabled());
            stmt.setString(++i, bean.getUnitId());
            stmt.setString(++i, bean.getExt1());
            stmt.setString(++i, bean.getExt2());
            stmt.setString(++i, bean.getExt3());
            stmt.setString(++i, bean.getContent());
            stmt.setString(++i, bean.getRemark());
            // The twelfth placeholder is the WHERE key, so CalendarId is bound last. If no row has
            // that id, execute() changes nothing and no error is raised.
            stmt.setString(++i, bean.getCalendarId());
            stmt.execute();
        } catch (Exception ex) {
            throw new WorkflowException("更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
     * 删除
     * 
     * @throws WorkflowException
     */
    public void delete(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // Deleting an id that does not exist removes no rows and returns normally.
            String sql = "delete from Wf_Calendar where CalendarId=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            int i = 0;
            stmt.setString(++i, id);
            stmt.execute();
        } catch (Exception ex) {
            throw new WorkflowException("删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
     * 按照ID查询
     * 
     * @throws WorkflowException
     */
    public CalendarVO findById(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        CalendarVO bean = null;
        try {
            String sql = "select * from Wf_Calendar where CalendarId=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rs = stmt.executeQuery();
            // Only the first matching row is mapped. With no match, bean stays null and null is
            // returned after cleanup.
            if (rs.next()) {
                bean = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The ResultSet, the statement and the connection are closed in the reverse of the
            // order they were opened.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        return bean;
    }

    /**
     * 按条件查询
     * 
     * @throws WorkflowException
     */
    public List findByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // Created before the try, so a query that matches no rows returns an empty list, never
        // null.
        List appDefines = new ArrayList();
        try {
            String sql = "select * from Wf_Calendar ";
            // A null or empty condition selects every row. Otherwise the text is appended
            // unchanged after " where ", so it must be a complete SQL predicate over Wf_Calendar
            // columns, such as CalendarName='Default'.
            if (condition != null && condition.length() > 0)
                sql += " where " + condition;
            conn = DBConnection.getConnection();
            // A plain Statement is used because the SQL text is complete before execution and no
            // parameters are bound.
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Every row is mapped in result order, so the returned raw List holds only CalendarVO
            // elements.
            while (rs.next()) {
                appDefines.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        // The list is returned only after the finally block has released the connection, so the
        // beans hold plain values with no link to the open result set.
        return (appDefines);
    }
}
