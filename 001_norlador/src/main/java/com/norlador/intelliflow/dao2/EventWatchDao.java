/*
 * Reads and writes rows of the Wf_EventWatch table as EventWatchVO objects over JDBC, keyed by
 * POID. Each public method takes a connection from DBConnection, runs one SQL statement, and in
 * its finally block closes the result set and statement and releases the connection, ignoring
 * errors there. Failures inside the try are rethrown as WorkflowException with the stack trace
 * appended to the message. Every column is read with getString and bound with setString, and each
 * write is a single statement with no separate CLOB step.
 */
package com.norlador.intelliflow.dao2;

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

/**
 * Holds no state; each call gets and gives back its own connection, so one instance can be shared.
 */
public class EventWatchDao
{

    /**
     * Copies the seven columns of the current row into a new VO. The caller positions the cursor
     * with rs.next() and mapRow never moves it. Columns are found by name, which lets queryList
     * and findById use select *.
     */
    protected EventWatchVO mapRow(ResultSet rs) throws SQLException
    {
        EventWatchVO vo = new EventWatchVO();
        vo.setPOID(rs.getString("POID"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setEventActivityPOID(rs.getString("EventActivityPOID"));
        vo.setEventTitle(rs.getString("EventTitle"));
        vo.setEventKeys(rs.getString("EventKeys"));
        vo.setEventValues(rs.getString("EventValues"));

        return vo;
    }

    /**
     * Inserts one row with all seven columns bound as strings, in the order of the column list:
     * POID is parameter 1 and EventValues is parameter 7.
     */
    public void insert(EventWatchVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            sql
                    = "insert into Wf_EventWatch(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) values(?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            // Incrementing before each set makes the first index 1, since JDBC parameter indexes
            // start at 1; moving a set call out of order would shift the values into the wrong
            // columns.
            int i = 0;
            i++;
            pst.setString(i, vo.getPOID());
            i++;
            pst.setString(i, vo.getTemplateHandle());
            i++;
            pst.setString(i, vo.getProcessPOID());
            i++;
            pst.setString(i, vo.getEventActivityPOID());
            i++;
            pst.setString(i, vo.getEventTitle());
            i++;
            pst.setString(i, vo.getEventKeys());
            i++;
            pst.setString(i, vo.getEventValues());
            pst.execute();
        } catch (Exception e)
        {
            // The message names the table and appends the full stack trace text from
            // ExceptionMsgUtil, so the cause is still visible even though it arrives only as text.
            throw new WorkflowException(
                    "新增事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally
        {
            // Each close has its own try, so a failure closing the statement still lets the
            // connection be released below.
            try
            {
                if (pst != null)
                {
                    pst.close();
                    pst = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
    }

    /**
     * Overwrites all six non-key columns of the row whose POID is vo.getPOID(). Fields left null
     * in the VO are bound as they are, not skipped. POID is bound last, as parameter 7, to match
     * its place in the WHERE clause.
     */
    public void update(EventWatchVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            sql
                    = "update Wf_EventWatch set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++;
            pst.setString(i, vo.getTemplateHandle());
            i++;
            pst.setString(i, vo.getProcessPOID());
            i++;
            pst.setString(i, vo.getEventActivityPOID());
            i++;
            pst.setString(i, vo.getEventTitle());
            i++;
            pst.setString(i, vo.getEventKeys());
            i++;
            pst.setString(i, vo.getEventValues());
            i++;
            pst.setString(i, vo.getPOID());
            pst.executeUpdate();
        }
        catch (Exception e)
        {
            // A POID that matches no row is not caught here, because executeUpdate simply reports
            // zero rows and that count is not read.
            throw new WorkflowException(
                    "更新事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (pst != null)
                {
                    pst.close();
                    pst = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
    }

    /**
     * Appends sqlWhere verbatim after " where ", so the caller must supply a valid fragment with
     * any quoting. A null or empty string leaves out the WHERE clause and deletes every row of
     * Wf_EventWatch. For example, "ProcessPOID='P1'" yields delete from Wf_EventWatch  where
     * ProcessPOID='P1'.
     */
    public void deleteWhere(String sqlWhere) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try
        {
            sql = "delete from Wf_EventWatch ";
            if (sqlWhere != null && sqlWhere.length() > 0)
                sql += " where " + sqlWhere;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException(
                    "删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Statement first, then connection, each guarded on its own so one failed close does
            // not block the other.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
    }

    /**
     * Deletes the row with the given POID through a bound parameter; if no row matches, nothing
     * changes and no exception is raised.
     */
    public void deleteById(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            sql = "delete from Wf_EventWatch where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++;
            pst.setString(i, POID);
            pst.executeUpdate();
        } catch (Exception e)
        {
            throw new WorkflowException(
                    "删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally
        {
            try
            {
                if (pst != null)
                {
                    pst.close();
                    pst = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
    }

    /**
     * Returns a raw List of EventWatchVO, one per matching row, in database order, since no ORDER
     * BY is added. sqlWhere is handled as in deleteWhere, so null or empty returns the whole
     * table.
     */
    public List queryList(String sqlWhere) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List voList = new ArrayList();
        try
        {
            // The trailing spaces keep a separator before any appended " where " text.
            sql = "select * from Wf_EventWatch    ";
            if (sqlWhere != null && sqlWhere.length() > 0)
                sql += " where " + sqlWhere;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Each row goes through mapRow. If one row fails to map, the rows already collected
            // are discarded, because the method throws instead of returning the partial list.
            while (rs.next())
            {
                EventWatchVO vo = mapRow(rs);
                voList.add(vo);
            }
        } catch (Exception e)
        {
            throw new WorkflowException(
                    "查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally
        {
            // Cleanup runs in reverse order of opening: result set, statement, connection.
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
        // No matching rows give an empty list, never null.
        return voList;
    }

    /**
     * Looks up a single row by POID with a bound parameter and returns it as a VO, or null when
     * none exists.
     */
    public EventWatchVO findById(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        EventWatchVO vo = null;
        try
        {
            sql = "select * from Wf_EventWatch where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++;
            pst.setString(i, POID);
            rs = pst.executeQuery();
            // Uses if rather than while, so at most one row is mapped; with no match vo stays null
            // and null is returned.
            if (rs.next())
            {
                vo = mapRow(rs);
            }
        } catch (Exception e)
        {
            throw new WorkflowException(
                    "查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally
        {
            // Result set, statement and connection are each closed in their own try, so one failed
            // close does not stop the rest.
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (pst != null)
                {
                    pst.close();
                    pst = null;
                }
            } catch (Exception ee)
            {
            } // ignore

            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ee)
            {
            } // ignore
        }
        return vo;
    }
}
