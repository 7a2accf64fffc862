/*
 * Stores and reads history records of timers in Wf_TimerInfoHistory as TimerInfoHistoryVO objects.
 * Insert and lookup by POID use prepared statements with bound values. findList and
 * deleteByCondition append a caller-written WHERE text to a plain Statement. Row mapping lives in
 * an inner RowMapper subclass, which mapTimerInfoHistory wraps for both finders. Each method
 * borrows a connection from DBConnection, wraps any exception in a WorkflowException carrying the
 * stack trace text, and closes its JDBC objects and releases the connection in finally.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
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
 * <pre>
 * 定时器历史信息访问数据库操作类.
 * </pre>
 */
public class TimerInfoHistoryDao {
    // maps one row of Wf_TimerInfoHistory to a TimerInfoHistoryVO
    class 	TimerInfoHistoryRowMapper extends RowMapper {

        /**
         * Maps the current row, so the cursor must already be positioned with next(). Columns are
         * read by name; numeric columns that are SQL NULL come back as 0 from getInt and getLong.
         */
        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            TimerInfoHistoryVO m = new TimerInfoHistoryVO();
            m.setPOID(rs.getString("POID"));
            m.setMPID(rs.getString("MPID"));
            m.setProcessPOID(rs.getString("ProcessPOID"));
            m.setActivityPOID(rs.getString("ActivityPOID"));
            m.setTargetPOID(rs.getString("TargetPOID"));
            m.setTargetType(rs.getInt("TargetType"));
            m.setStatus(rs.getInt("Status"));
            m.setLoopKind(rs.getInt("LoopKind"));
            m.setLoopInterval(rs.getLong("LoopInterval"));
            m.setTimes(rs.getInt("Times"));
            m.setDuration(rs.getLong("Duration"));
            m.setRegisteredTime(rs.getLong("RegisteredTime"));
            m.setTriggerTime(rs.getLong("TriggerTime"));
            m.setEndTime(rs.getLong("EndTime"));
            m.setPolicyName(rs.getString("PolicyName"));
            m.setRemainPercent(rs.getInt("RemainPercent"));
            m.setRemainTime(rs.getString("RemainTime"));
            m.setAdapterName(rs.getString("AdapterName"));
            m.setExceptionHandler(rs.getString("ExceptionHandler"));
            m.setDurationKind(rs.getInt("DurationKind"));
            m.setIntervalKind(rs.getInt("IntervalKind"));
            return m;
        }

    }

    public TimerInfoHistoryVO mapTimerInfoHistory(ResultSet rs)  throws SQLException {
        // Creates a new mapper on each call; the cast is needed because mapRow returns Object.
        return (TimerInfoHistoryVO) new TimerInfoHistoryRowMapper().mapRow(rs);
    }

    public void insert(TimerInfoHistoryVO m) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            // There are 21 columns and 21 placeholders, and their order must match the setter
            // sequence below one to one.
            sql = "insert into Wf_TimerInfoHistory(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // ++index binds POID at 1 and IntervalKind at 21. A new column needs a placeholder and
            // a setter at the same position.
            int index = 0;
            ps.setString(++index, m.getPOID());
            ps.setString(++index, m.getMPID());
            ps.setString(++index, m.getProcessPOID());
            ps.setString(++index, m.getActivityPOID());
            ps.setString(++index, m.getTargetPOID());
            ps.setInt(++index, m.getTargetType());
            ps.setInt(++index, m.getStatus());
            ps.setInt(++index, m.getLoopKind());
            ps.setLong(++index, m.getLoopInterval());
            ps.setInt(++index, m.getTimes());
            ps.setLong(++index, m.getDuration());
            ps.setLong(++index, m.getRegisteredTime());
            ps.setLong(++index, m.getTriggerTime());
            ps.setLong(++index, m.getEndTime());
            ps.setString(++index, m.getPolicyName());
            ps.setInt(++index, m.getRemainPercent());
            ps.setString(++index, m.getRemainTime());
            ps.setString(++index, m.getAdapterName());
            ps.setString(++index, m.getExceptionHandler());
            ps.setInt(++index, m.getDurationKind());
            ps.setInt(++index, m.getIntervalKind());
            // The boolean result of execute is ignored. Success is assumed unless an exception is
            // thrown.
            ps.execute();
        } catch (Exception e) {
            // Any failure, from getting the connection through binding or executing, is rethrown
            // as WorkflowException with the full stack trace in its message.
            throw new WorkflowException("新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    public List findList(String queryStr) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        String sql = "";
        List list = new ArrayList();
        try {
            sql = "select * from Wf_TimerInfoHistory ";
            // queryStr is appended verbatim as SQL with nothing bound, so any values must already
            // be written into the text. Null or empty text selects every row.
            if (queryStr != null && queryStr.length() > 0) {
                sql += " where " + queryStr;
            }
            con = DBConnection.getConnection();
            // A plain Statement is used because the SQL is complete text; it is passed at
            // executeQuery time rather than prepared.
            st = con.createStatement();
            rs = st.executeQuery(sql);
            // Each row becomes one TimerInfoHistoryVO, and an empty table or no matches yields an
            // empty list.
            while (rs.next()) {
                TimerInfoHistoryVO m = mapTimerInfoHistory(rs);
                list.add(m);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    public TimerInfoHistoryVO findByPoid(String poid) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";
        // Stays null when no row has this POID, so callers get null rather than an exception.
        TimerInfoHistoryVO m = null;
        try {
            sql = "select * from Wf_TimerInfoHistory where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, poid);
            rs = ps.executeQuery();
            // Only the first matching row is mapped. Any further rows with the same POID are
            // ignored.
            if (rs.next()){
                m = mapTimerInfoHistory(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
        return m;
    }

    public void deleteByCondition(String queryStr) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        String sql = "";
        try {
            sql = "delete from Wf_TimerInfoHistory ";
            // As in findList, the text goes in verbatim. Null or empty queryStr deletes every row
            // of the history table.
            if (queryStr != null && queryStr.length() > 0) {
                sql += " where " + queryStr;
            }
            con = DBConnection.getConnection();
            st = con.createStatement();
            // The number of deleted rows is not checked, so deleting nothing counts as success.
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close errors are swallowed so that the connection release below still runs.
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

}
