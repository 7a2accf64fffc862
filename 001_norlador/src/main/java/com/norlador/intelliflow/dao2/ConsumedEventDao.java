/*
 * Reads and writes rows of the Wf_ConsumedEvent table as ConsumedEventVO objects over JDBC. Each
 * public method borrows a connection from DBConnection, runs one statement, and in its finally
 * block closes the statement and result set and hands the connection back with releaseConnection,
 * ignoring errors during that cleanup. Any failure inside the try is rethrown as a
 * WorkflowException whose message carries the full stack trace text. Reads send every row through
 * mapRow. Writes bind the plain columns as parameters and then pass the Event column, keyed by
 * POID, to ClobHelper.writeClob on the same connection.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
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
 * Holds no fields, so one instance can be shared; each call gets and releases its own connection.
 */
public class ConsumedEventDao
{
    /**
     * Builds one VO from the row the cursor is on; the caller must already have called rs.next(),
     * and this method never moves the cursor. Columns are read by name, so queries may use select
     * * in any column order.
     */
    protected ConsumedEventVO mapRow(ResultSet rs) throws SQLException
    {
        ConsumedEventVO vo = new ConsumedEventVO();
        vo.setPOID(rs.getString("POID"));
        vo.setConsumerId(rs.getString("ConsumerId"));
        // getInt returns 0 for an SQL NULL, so a NULL ConsumerKind reads the same as 0; the same
        // holds for Status below.
        vo.setConsumerKind(rs.getInt("ConsumerKind"));
        vo.setTitle(rs.getString("Title"));
        vo.setEventKeys(rs.getString("EventKeys"));
        vo.setEventValues(rs.getString("EventValues"));
        vo.setReceivedDatetime(rs.getTimestamp("ReceivedDatetime"));
        vo.setConsumedDatetime(rs.getTimestamp("ConsumedDatetime"));

        // Any exception from reading Event, checked or unchecked, is wrapped as an SQLException
        // with the original as its cause, so mapRow fails with only one exception type.
        String event = null;
        try
        {
            event = ClobHelper.readClobColumn(rs, "Event");
        } catch (Exception e) {
            throw new SQLException("读取已处理事件表Wf_ConsumedEvent的Event字段出错：" + e.getMessage(), e);
        }
        vo.setEvent(event);

        vo.setStatus(rs.getInt("Status"));

        return vo;
    }

    /**
     * Inserts in two steps on one connection: first the scalar columns, with Event set by
     * empty_clob() in the SQL, then ClobHelper.writeClob fills Event for the row whose POID is
     * vo.getPOID(). The second step finds the row by POID, so the POID must be set before the
     * call.
     */
    public void insert(ConsumedEventVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            // Ten columns but only nine placeholders: Event gets empty_clob() in the SQL, so the
            // bindings below skip it and Status is parameter 9.
            sql = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,ReceivedDatetime,ConsumedDatetime,Event,Status)"
                  +" values(?,?,?,?,?,?,?,?,empty_clob(),?)";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            // Each i++ runs before its set call, so indexes start at 1 and follow the column list;
            // for example, ReceivedDatetime is bound when i is 7. Adding a column means adding its
            // set call at the matching position.
            int i = 0;
            i++; pst.setString(i, vo.getPOID());
            i++; pst.setString(i, vo.getConsumerId());
            i++; pst.setInt(i, vo.getConsumerKind());
            i++; pst.setString(i, vo.getTitle());
            i++; pst.setString(i, vo.getEventKeys());
            i++; pst.setString(i, vo.getEventValues());
            i++; pst.setTimestamp(i, vo.getReceivedDatetime());
            i++; pst.setTimestamp(i, vo.getConsumedDatetime());
            i++; pst.setInt(i, vo.getStatus());
            pst.execute();

            // Event是CLOB字段，单独写入
            ClobHelper.writeClob(conn, "Wf_ConsumedEvent", "POID", vo.getPOID(), "Event", vo.getEvent());
        }
        catch (Exception e)
        {
            // A failure in either step lands here, including a CLOB write that fails after the row
            // is inserted. No rollback is issued here, so the connection's commit mode decides
            // whether that row remains.
            throw new WorkflowException(
                    "新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Each close has its own try so a cleanup error cannot replace the WorkflowException
            // above; the statement is closed before the connection is released.
            try { if (pst != null){pst.close(); pst = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn);conn = null;} } catch (Exception ee){}//ignore
        }
    }

    /**
     * Overwrites every non-key column of the row whose POID is vo.getPOID(), then rewrites Event
     * through ClobHelper.writeClob on the same connection. POID is bound last, as parameter 9, to
     * match the WHERE clause. If no row matches, the UPDATE changes nothing and raises no error
     * itself.
     */
    public void update(ConsumedEventVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            sql = "update Wf_ConsumedEvent set ConsumerId=?,ConsumerKind=?,Title=?,EventKeys=?,EventValues=?,ReceivedDatetime=?,ConsumedDatetime=?,Status=? where POID=?";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++; pst.setString(i, vo.getConsumerId());
            i++; pst.setInt(i, vo.getConsumerKind());
            i++; pst.setString(i, vo.getTitle());
            i++; pst.setString(i, vo.getEventKeys());
            i++; pst.setString(i, vo.getEventValues());
            i++; pst.setTimestamp(i, vo.getReceivedDatetime());
            i++; pst.setTimestamp(i, vo.getConsumedDatetime());
            i++; pst.setInt(i, vo.getStatus());
            i++; pst.setString(i, vo.getPOID());
            pst.executeUpdate();
            // Event是CLOB字段，单独写入
            ClobHelper.writeClob(conn, "Wf_ConsumedEvent", "POID", vo.getPOID(), "Event", vo.getEvent());
        }
        catch (Exception e)
        {
            throw new WorkflowException(
                    "更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try { if (pst != null){pst.close(); pst = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn);conn = null;} } catch (Exception ee){}//ignore
        }
    }

    /**
     * Appends sqlWhere verbatim after " where ". A null or empty string adds no WHERE clause, so
     * every row of Wf_ConsumedEvent is deleted. For example, "Status=1" yields delete from
     * Wf_ConsumedEvent  where Status=1.
     */
    public void deleteWhere(String sqlWhere) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try
        {
            sql = "delete from Wf_ConsumedEvent ";
            if (sqlWhere != null && sqlWhere.length() > 0) sql += " where "+sqlWhere;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException(
                    "删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try { if (stmt != null){stmt.close(); stmt = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn); conn = null;} } catch (Exception ee){}//ignore
        }
    }

    /**
     * Deletes the row with the given POID; a POID that matches nothing is not an error.
     */
    public void deleteById(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try
        {
            sql = "delete from Wf_ConsumedEvent where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++; pst.setString(i, POID);
            pst.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException(
                    "删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try { if (pst != null){pst.close(); pst = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn);conn = null;} } catch (Exception ee){}//ignore
        }
    }

    /**
     * Returns a raw List of ConsumedEventVO, one per row, in whatever order the database returns
     * them, since no ORDER BY is added. sqlWhere works as in deleteWhere, so null or empty reads
     * the whole table. No match gives an empty list, never null.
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
            sql = "select * from Wf_ConsumedEvent ";
            if (sqlWhere != null && sqlWhere.length() > 0) sql += " where "+sqlWhere;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next())
            {
                ConsumedEventVO vo = mapRow(rs);
                voList.add(vo);
            }
        } catch (Exception e)
        {
            throw new WorkflowException(
                    "查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Closes in reverse order of opening: result set, then statement, then connection.
            try { if (rs != null){rs.close(); rs = null;} } catch (Exception ee){}//ignore
            try { if (stmt != null){stmt.close(); stmt = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn);conn = null;} } catch (Exception ee){}//ignore
        }
        return voList;
    }

    /**
     * Returns the VO for the given POID, or null when no row matches.
     */
    public ConsumedEventVO findById(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        ConsumedEventVO vo = null;
        try
        {
            sql = "select * from Wf_ConsumedEvent where POID = ? ";
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(sql);

            int i = 0;
            i++; pst.setString(i, POID);
            rs = pst.executeQuery();
            // Uses if, not while, so only the first row is mapped even if several share the POID.
            if (rs.next())
            {
                vo = mapRow(rs);
            }
        } catch (Exception e)
        {
            throw new WorkflowException(
                    "查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："
                    +ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try { if (rs != null){rs.close(); rs = null;} } catch (Exception ee){}//ignore
            try { if (pst != null){pst.close(); pst = null;} } catch (Exception ee){}//ignore
            try { if (conn != null){DBConnection.releaseConnection(conn);conn = null;} } catch (Exception ee){}//ignore
        }
        return vo;
    }
}
