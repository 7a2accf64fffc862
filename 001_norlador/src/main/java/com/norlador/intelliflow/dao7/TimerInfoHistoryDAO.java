/*
 * Writes and reads timer history records in Wf_TimerInfoHistory, each a row of 21 timer fields
 * keyed by POID. insert binds all 21 fields in column order, and findWhere and findByPoid turn
 * rows back into TimerInfoHistoryVO objects by passing each row to mapRow, which delegates to the
 * inner row mapper. deleteWhere and findWhere append the caller's raw SQL condition, while
 * findByPoid binds the key. Every method uses its own connection from DBConnection, wraps any
 * exception in a WorkflowException with the stack trace text, and closes its resources in finally.
 */
package com.norlador.intelliflow.dao7;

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
 * <p>
 * 定时器历史信息表的数据库存取类
 * </p>
 * 
 */
public class TimerInfoHistoryDAO {
    
    /**
     * A new inner mapper is created for every row; it is a non-static inner class, so it is tied
     * to this DAO instance, which this method supplies implicitly.
     */
    public TimerInfoHistoryVO mapRow(ResultSet rs) throws SQLException {
        return (TimerInfoHistoryVO) new TimerInfoHistoryRowMapper().mapRow(rs);
    }

    /**
     * 定时器历史对象插入方法
     * 
     * @param timerVo
     *            定时器历史实体类
     */
    public void insert(TimerInfoHistoryVO timerVo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            // The 21 columns match 21 placeholders, and the setter calls below must follow this
            // exact column order.
            sql = "insert into Wf_TimerInfoHistory(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // Pre-incrementing from 0 makes POID placeholder 1, and the counter reaches 21 at
            // IntervalKind.
            int i = 0;
            ps.setString(++i, timerVo.getPOID());
            ps.setString(++i, timerVo.getMPID());
            ps.setString(++i, timerVo.getProcessPOID());
            ps.setString(++i, timerVo.getActivityPOID());
            ps.setString(++i, timerVo.getTargetPOID());
            // Kind, status and count fields are bound with setInt, while the interval, duration
            // and the three time fields use setLong, so the table columns must hold those ranges.
            ps.setInt(++i, timerVo.getTargetType());
            ps.setInt(++i, timerVo.getStatus());
            ps.setInt(++i, timerVo.getLoopKind());
            ps.setLong(++i, timerVo.getLoopInterval());
            ps.setInt(++i, timerVo.getTimes());
            ps.setLong(++i, timerVo.getDuration());
            // RegisteredTime, TriggerTime and EndTime are stored as plain long numbers rather than
            // SQL timestamps, and the mapper reads them back with getLong.
            ps.setLong(++i, timerVo.getRegisteredTime());
            ps.setLong(++i, timerVo.getTriggerTime());
            ps.setLong(++i, timerVo.getEndTime());
            ps.setString(++i, timerVo.getPolicyName());
            ps.setInt(++i, timerVo.getRemainPercent());
            // RemainTime is stored as text, unlike RemainPercent just above, which is an int.
            ps.setString(++i, timerVo.getRemainTime());
            ps.setString(++i, timerVo.getAdapterName());
            ps.setString(++i, timerVo.getExceptionHandler());
            ps.setInt(++i, timerVo.getDurationKind());
            ps.setInt(++i, timerVo.getIntervalKind());
            // The result of execute is not checked; a duplicate POID or a constraint error reaches
            // the caller only as the wrapped WorkflowException.
            ps.execute();
        } catch (Exception ex) {
            throw new WorkflowException(
                                        "新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Statement and connection are closed in separate try blocks that swallow errors, so a
            // failing close never keeps the connection from being released.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据查询条件查询对象
     * 
     * @param whereCondition
     *            查询条件
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String whereCondition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_TimerInfoHistory ";
            // A null or empty condition skips the WHERE clause and returns the whole history
            // table; any other text is appended as raw SQL.
            if (whereCondition != null && whereCondition.length() > 0) {
                sql += " where " + whereCondition;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                // Each row is mapped separately; no matches give an empty list, never null.
                list.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException(
                                        "查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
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
        return list;
    }

    /**
     * 根据POID查询对象
     * 
     * @param poid
     *            poid主键
     * @return TimerInfoHistoryVO
     * @throws WorkflowException
     */
    public TimerInfoHistoryVO findByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        TimerInfoHistoryVO timerVo = null;
        try {
            String sql = "select * from Wf_TimerInfoHistory where POID = ? ";
            conn = DBConnection.getConnection();
            st = conn.prepareStatement(sql);
            st.setString(1, poid);
            rs = st.executeQuery();
            // Only the first row is mapped, and null is returned when no row has this POID.
            if (rs.next()) {
                timerVo = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException(
                                        "查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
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
        return timerVo;
    }

    /**
     * 删除满足条件的定时器历史对象
     * 
     * @param whereCondition
     *            查询条件
     */
    public void deleteWhere(String whereCondition) throws WorkflowException {
        Connection conn = null;
        Statement statement = null;
        try {
            String sql = "delete from Wf_TimerInfoHistory ";
            // A null or empty condition deletes every history row, because no WHERE clause is
            // added.
            if (whereCondition != null && whereCondition.length() > 0) {
                sql += " where " + whereCondition;
            }
            conn = DBConnection.getConnection();
            statement = conn.createStatement();
            // The number of rows deleted is ignored, so deleting when nothing matches is not
            // reported.
            statement.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException(
                                        "删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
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
     * Reads by name the same 21 columns that insert writes, so any column added to the insert must
     * also be read here, or it is lost on reading. Through JDBC, getInt and getLong give 0 for a
     * SQL NULL, so a NULL numeric field comes back as 0.
     */
    class TimerInfoHistoryRowMapper extends RowMapper {
        
        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            TimerInfoHistoryVO timerVo = new TimerInfoHistoryVO();
            timerVo.setPOID(rs.getString("POID"));
            timerVo.setMPID(rs.getString("MPID"));
            timerVo.setProcessPOID(rs.getString("ProcessPOID"));
            timerVo.setActivityPOID(rs.getString("ActivityPOID"));
            timerVo.setTargetPOID(rs.getString("TargetPOID"));
            timerVo.setTargetType(rs.getInt("TargetType"));
            timerVo.setStatus(rs.getInt("Status"));
            timerVo.setLoopKind(rs.getInt("LoopKind"));
            timerVo.setLoopInterval(rs.getLong("LoopInterval"));
            timerVo.setTimes(rs.getInt("Times"));
            timerVo.setDuration(rs.getLong("Duration"));
            timerVo.setRegisteredTime(rs.getLong("RegisteredTime"));
            timerVo.setTriggerTime(rs.getLong("TriggerTime"));
            timerVo.setEndTime(rs.getLong("EndTime"));
            timerVo.setPolicyName(rs.getString("PolicyName"));
            timerVo.setRemainPercent(rs.getInt("RemainPercent"));
            timerVo.setRemainTime(rs.getString("RemainTime"));
            timerVo.setAdapterName(rs.getString("AdapterName"));
            timerVo.setExceptionHandler(rs.getString("ExceptionHandler"));
            timerVo.setDurationKind(rs.getInt("DurationKind"));
            timerVo.setIntervalKind(rs.getInt("IntervalKind"));
            return timerVo;
        }
    }
}
