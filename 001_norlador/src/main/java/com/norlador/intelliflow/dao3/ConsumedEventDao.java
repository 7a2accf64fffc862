/*
 * Reads and writes rows of the Wf_ConsumedEvent table, converting between its columns and
 * ConsumedEventVO objects. Every public method borrows a connection from DBConnection, runs one
 * statement, and hands the connection back through DBConnection.releaseConnection in a finally
 * block. Because the class keeps no fields and nothing stays open between calls, the methods can
 * be called in any order. Both query methods share mapRow to turn result rows into VOs, so a new
 * column needs a matching line there and in the insert and update SQL. Any failure, including a
 * runtime error such as a null VO, is rethrown as WorkflowException with the full stack trace text
 * in its message.
 */
package com.norlador.intelliflow.dao3;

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
 * 已处理事件信息Dao组件。
 */
public class ConsumedEventDao {

    /**
     * 从结果集执行一次Next()后映射VO对象。<br>
     * 
     * @param rs ResultSet型参数值，表示结果集对象
     * @return VO对象
     * @throws SQLException 异常信息
     */
    protected ConsumedEventVO mapRow(ResultSet rs) throws SQLException {
        // Columns are read by label, so a result set missing any of these ten columns throws
        // SQLException. Because getInt returns 0 for SQL NULL, a NULL ConsumerKind or Status
        // arrives as 0, while NULL strings and timestamps stay null.
        ConsumedEventVO vo = new ConsumedEventVO();

        // 事件POID
        vo.setPOID(rs.getString("POID"));
        // 消费人ID
        vo.setConsumerId(rs.getString("ConsumerId"));
        // 消费人类型
        vo.setConsumerKind(rs.getInt("ConsumerKind"));
        // 标题
        vo.setTitle(rs.getString("Title"));
        // 事件键值
        vo.setEventKeys(rs.getString("EventKeys"));
        // 事件变量
        vo.setEventValues(rs.getString("EventValues"));
        // 收到事件时间
        vo.setReceivedDatetime(rs.getTimestamp("ReceivedDatetime"));
        // 处理时间
        vo.setConsumedDatetime(rs.getTimestamp("ConsumedDatetime"));
        // 事件内容
        vo.setEvent(rs.getString("Event"));

        // 状态
        vo.setStatus(rs.getInt("Status"));

        return vo;
    }

    /**
     * 新增一个VO对象到表。
     * 
     * @param vo 待新增VO对象
     * @throws WorkflowException 异常信息
     */
    public void insert(ConsumedEventVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String sql = "";
        // The ten placeholders follow this column list, and each value below is bound by position,
        // so the setter sequence must keep exactly this order.
        sql = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,ReceivedDatetime,ConsumedDatetime,Event,Status) values(?,?,?,?,?,?,?,?,?,?)";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            // The counter is raised before each bind so JDBC's 1-based positions run from 1 to 10.
            // A new column needs one more increment and setter at the matching place.
            int iIndex = 0;
            iIndex++;
            pstmt.setString(iIndex, vo.getPOID());
            iIndex++;
            pstmt.setString(iIndex, vo.getConsumerId());
            iIndex++;
            pstmt.setInt(iIndex, vo.getConsumerKind());
            iIndex++;
            pstmt.setString(iIndex, vo.getTitle());
            iIndex++;
            pstmt.setString(iIndex, vo.getEventKeys());
            iIndex++;
            pstmt.setString(iIndex, vo.getEventValues());
            iIndex++;
            pstmt.setTimestamp(iIndex, vo.getReceivedDatetime());
            iIndex++;
            pstmt.setTimestamp(iIndex, vo.getConsumedDatetime());
            iIndex++;
            pstmt.setString(iIndex, vo.getEvent());
            iIndex++;
            pstmt.setInt(iIndex, vo.getStatus());
            // The result is not inspected. A constraint violation reported by the database
            // surfaces as SQLException and goes to the catch below.
            pstmt.execute();
        }
        catch (Exception e) {
            // The catch takes Exception rather than only SQLException. A null vo
            // (NullPointerException from vo.getPOID()) or any error thrown by
            // DBConnection.getConnection therefore also becomes a WorkflowException carrying the
            // stack trace text.
            throw new WorkflowException("新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // The statement and the connection are cleaned up in separate try blocks, so a failure
            // closing the statement still lets the connection be released. Cleanup errors are
            // dropped, so they never replace the exception thrown from the catch.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    // Release goes through DBConnection rather than con.close(), pairing with the
                    // DBConnection.getConnection call at the start of the try.
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
    }

    /**
     * 更新一个VO对象到表。
     * 
     * @param vo 待更新VO对象
     * @throws WorkflowException 异常信息
     */
    public void update(ConsumedEventVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String sql = "";
        // POID serves only as the key in the where clause and is never changed. It is bound last,
        // as the tenth parameter after the nine set columns.
        sql = "update Wf_ConsumedEvent set ConsumerId=?,ConsumerKind=?,Title=?,EventKeys=?,EventValues=?,ReceivedDatetime=?,ConsumedDatetime=?,Event=?,Status=? where POID=?";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            int iIndex = 0;
            iIndex++;
            pstmt.setString(iIndex, vo.getConsumerId());
            iIndex++;
            pstmt.setInt(iIndex, vo.getConsumerKind());
            iIndex++;
            pstmt.setString(iIndex, vo.getTitle());
            iIndex++;
            pstmt.setString(iIndex, vo.getEventKeys());
            iIndex++;
            pstmt.setString(iIndex, vo.getEventValues());
            iIndex++;
            pstmt.setTimestamp(iIndex, vo.getReceivedDatetime());
            iIndex++;
            pstmt.setTimestamp(iIndex, vo.getConsumedDatetime());
            iIndex++;
            pstmt.setString(iIndex, vo.getEvent());
            iIndex++;
            pstmt.setInt(iIndex, vo.getStatus());
            iIndex++;
            pstmt.setString(iIndex, vo.getPOID());
            // The affected-row count is ignored. If no row has this POID, nothing is updated and
            // the method returns normally instead of failing.
            pstmt.executeUpdate();
        }
        catch (Exception e) {
            throw new WorkflowException("更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
    }

    /**
     * 根据条件删除表记录。
     * 
     * @param sqlWhereClause String型参数值，表示SQL条件语句
     * @throws WorkflowException 异常信息
     */
    public void deleteWhere(String sqlWhereClause) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        String sql = "";

        sql = "delete from Wf_ConsumedEvent ";
        // A null or empty clause leaves the statement without a where clause, so it deletes every
        // row in the table. Otherwise the clause is appended as raw SQL without the word where:
        // "Status=1" gives "delete from Wf_ConsumedEvent  where Status=1".
        if (null != sqlWhereClause && sqlWhereClause.length() > 0) {
            sql += " where " + sqlWhereClause;
        }

        try {
            con = DBConnection.getConnection();
            // A plain Statement is used because the whole condition comes from the caller as text,
            // and no parameters are bound.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception ex) {
            throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
    }

    /**
     * 根据POID删除一个记录。
     * 
     * @param poid String型参数值，表示待删除记录POID值
     * @throws WorkflowException 异常信息
     */
    public void deleteById(String poid) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String sql = "";
        sql = "delete from Wf_ConsumedEvent where POID = ? ";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, poid);
            // Deleting a POID that does not exist removes nothing and raises no error, since the
            // row count is not checked.
            pstmt.executeUpdate();
        }
        catch (Exception e) {
            throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
    }

    /**
     * 根据条件查询VO对象列表。
     * 
     * @param sqlWhereClause String型参数值，表示SQL参数条件语句
     * @return List型返回值，表示VO对象列表
     * @throws WorkflowException 异常信息
     */
    public List queryList(String sqlWhereClause) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List v = new ArrayList();

        sql = "select * from Wf_ConsumedEvent ";
        // The same rule as deleteWhere applies: null or empty returns every row, and otherwise the
        // caller's text follows " where " verbatim, e.g. "ConsumerId='u1'".
        if (null != sqlWhereClause && sqlWhereClause.length() > 0) {
            sql += " where " + sqlWhereClause;
        }

        try {
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            // Each row becomes a new VO through mapRow, added in the order the database returns
            // rows. Unless the caller's clause orders them, this code sets no order.
            while (rs.next()) {
                v.add(mapRow(rs));
            }
        }
        catch (Exception e) {
            throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                // The result set, then the statement, then the connection are closed, the reverse
                // of the order they were opened. Each close has its own try, so one failure does
                // not skip the rest.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
        // The returned list is never null, and a query with no matches yields an empty list. It is
        // a raw List whose elements are ConsumedEventVO, so callers must cast each one.
        return v;
    }

    /**
     * 根据表记录ID查询VO对象，如不存在，则返回null。
     * 
     * @param poid String型参数值，表示表记录ID值
     * @return VO对象
     * @throws WorkflowException 异常信息
     */
    public ConsumedEventVO findById(String poid) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        ConsumedEventVO vo = null;
        sql = "select * from Wf_ConsumedEvent where POID = ? ";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, poid);
            rs = pstmt.executeQuery();
            // If several rows shared this POID, only the first one returned would be mapped.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        }
        catch (Exception e) {
            throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
            }
        }
        return vo;
    }
}
