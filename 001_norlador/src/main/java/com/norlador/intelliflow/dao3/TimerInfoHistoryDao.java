/*
 * Stores and reads records of the Wf_TimerInfoHistory table, keyed by POID, with
 * TimerInfoHistoryVO as the in-memory form of a row. insert binds all twenty-one columns by
 * position, and the queries turn each result row into a value object through mapRow, which hands
 * off to the inner TimerInfoHistoryRowMapper. Each method opens its own connection from
 * DBConnection and runs one statement. Its finally block then closes its JDBC objects and releases
 * the connection, so calls share no state. Any failure is rethrown as a WorkflowException that
 * carries the stack trace text.
 */
package com.norlador.intelliflow.dao3;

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

public class TimerInfoHistoryDao {

    /**
     * Builds a new inner mapper on every call and casts its Object result back to
     * TimerInfoHistoryVO. The cursor must already sit on a row.
     */
    public TimerInfoHistoryVO mapRow(ResultSet rs) throws SQLException {
        return (TimerInfoHistoryVO) new TimerInfoHistoryRowMapper().mapRow(rs);
    }

    /**
     * Writes one history record from every field of the value object. POID is taken from the
     * object as given, since this method does not generate it.
     */
    public void insert(TimerInfoHistoryVO timerInfoHistoryItem) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            // The twenty-one column names here match the twenty-one placeholders below and the
            // twenty-one setter calls. All three lists must change together and keep the same
            // order.
            sbSQL.append("insert into Wf_TimerInfoHistory(");
            sbSQL.append("POID,");
            sbSQL.append("MPID,");
            sbSQL.append("ProcessPOID,");
            sbSQL.append("ActivityPOID,");
            sbSQL.append("TargetPOID,");
            sbSQL.append("TargetType,");
            sbSQL.append("Status,");
            sbSQL.append("LoopKind,");
            sbSQL.append("LoopInterval,");
            sbSQL.append("Times,");
            sbSQL.append("Duration,");
            sbSQL.append("RegisteredTime,");
            sbSQL.append("TriggerTime,");
            sbSQL.append("EndTime,");
            sbSQL.append("PolicyName,");
            sbSQL.append("RemainPercent,");
            sbSQL.append("RemainTime,");
            sbSQL.append("AdapterName,");
            sbSQL.append("ExceptionHandler,");
            sbSQL.append("DurationKind,");
            sbSQL.append("IntervalKind");
            sbSQL.append(") values(");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?");
            sbSQL.append(")");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());
            String sSQLTmpVal = new String("");

            // Pre-incrementing from 0 binds POID to parameter 1 and IntervalKind to parameter 21.
            int index = 0;
            pstmt.setString(++index, timerInfoHistoryItem.getPOID());	//POID
            pstmt.setString(++index, timerInfoHistoryItem.getMPID());
            pstmt.setString(++index, timerInfoHistoryItem.getProcessPOID());
            pstmt.setString(++index, timerInfoHistoryItem.getActivityPOID());
            pstmt.setString(++index, timerInfoHistoryItem.getTargetPOID());
            pstmt.setInt(++index, timerInfoHistoryItem.getTargetType());
            pstmt.setInt(++index, timerInfoHistoryItem.getStatus());
            pstmt.setInt(++index, timerInfoHistoryItem.getLoopKind());
            // LoopInterval, Duration and the three time fields are bound with setLong, matching
            // the getLong reads in the mapper. Kinds, counts, status and RemainPercent use setInt.
            pstmt.setLong(++index, timerInfoHistoryItem.getLoopInterval());
            pstmt.setInt(++index, timerInfoHistoryItem.getTimes());
            pstmt.setLong(++index, timerInfoHistoryItem.getDuration());
            pstmt.setLong(++index, timerInfoHistoryItem.getRegisteredTime());
            pstmt.setLong(++index, timerInfoHistoryItem.getTriggerTime());
            pstmt.setLong(++index, timerInfoHistoryItem.getEndTime());
            pstmt.setString(++index, timerInfoHistoryItem.getPolicyName());
            pstmt.setInt(++index, timerInfoHistoryItem.getRemainPercent());
            pstmt.setString(++index, timerInfoHistoryItem.getRemainTime());
            pstmt.setString(++index, timerInfoHistoryItem.getAdapterName());
            pstmt.setString(++index, timerInfoHistoryItem.getExceptionHandler());
            pstmt.setInt(++index, timerInfoHistoryItem.getDurationKind());
            pstmt.setInt(++index, timerInfoHistoryItem.getIntervalKind());

            pstmt.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each cleanup step has its own try, so a failure closing the statement neither skips
            // releasing the connection nor replaces the WorkflowException thrown above.
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }

    /**
     * Appends whereSQL verbatim after WHERE; a null or empty value selects every history row. The
     * result is a raw List of TimerInfoHistoryVO, empty rather than null when nothing matches.
     */
    public List queryList(String whereSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer sbSQL = new StringBuffer();

        List itemList = new ArrayList();

        try {
            sbSQL.append("select * from Wf_TimerInfoHistory ");
            if( whereSQL!=null && whereSQL.length()>0 ) {
                sbSQL.append(" where " + whereSQL);
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sbSQL.toString());
            while(rs.next()) {
                itemList.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Cleanup runs in the reverse order of opening: result set, then statement, then
            // connection.
            try {
                if(rs!=null) {
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {
            }
            try {
                if(stmt!=null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }

        return itemList;
    }

    /**
     * Maps only the first row whose POID equals the argument and returns null when there is none.
     */
    public TimerInfoHistoryVO findByPOID(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sbSQL = new StringBuffer();

        TimerInfoHistoryVO timerInfoHistoryItem = null;

        try {
            sbSQL.append("select * from Wf_TimerInfoHistory ");
            sbSQL.append("where POID = ? ");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());

            pstmt.setString(1, poid);
            rs = pstmt.executeQuery();

            if(rs.next()) {
                timerInfoHistoryItem = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(rs!=null) {
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {
            }
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }

        return timerInfoHistoryItem;
    }

    /**
     * Removes the rows that match the given condition text. With null or empty input there is no
     * WHERE clause, so the whole history table is cleared.
     */
    public void deleteWhere(String whereSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            sbSQL.append("delete from Wf_TimerInfoHistory ");
            if(whereSQL!=null && whereSQL.length()>0) {
                sbSQL.append(" where " + whereSQL);
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sbSQL.toString());
        } catch (Exception e) {
            throw new WorkflowException("删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(stmt!=null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }

    /**
     * A non-static inner subclass of RowMapper, so it is created through a DAO instance. It reads
     * every column by name, so the column order that select * returns does not matter.
     */
    class TimerInfoHistoryRowMapper extends RowMapper {

        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            TimerInfoHistoryVO tempObj = new TimerInfoHistoryVO();
            tempObj.setPOID(rs.getString("POID"));	//POID
            tempObj.setMPID(rs.getString("MPID"));
            tempObj.setProcessPOID(rs.getString("ProcessPOID"));
            tempObj.setActivityPOID(rs.getString("ActivityPOID"));
            tempObj.setTargetPOID(rs.getString("TargetPOID"));
            tempObj.setTargetType(rs.getInt("TargetType"));
            tempObj.setStatus(rs.getInt("Status"));
            tempObj.setLoopKind(rs.getInt("LoopKind"));
            tempObj.setLoopInterval(rs.getLong("LoopInterval"));
            tempObj.setTimes(rs.getInt("Times"));
            tempObj.setDuration(rs.getLong("Duration"));
            tempObj.setRegisteredTime(rs.getLong("RegisteredTime"));
            tempObj.setTriggerTime(rs.getLong("TriggerTime"));
            tempObj.setEndTime(rs.getLong("EndTime"));
            tempObj.setPolicyName(rs.getString("PolicyName"));
            tempObj.setRemainPercent(rs.getInt("RemainPercent"));
            tempObj.setRemainTime(rs.getString("RemainTime"));
            tempObj.setAdapterName(rs.getString("AdapterName"));
            tempObj.setExceptionHandler(rs.getString("ExceptionHandler"));
            tempObj.setDurationKind(rs.getInt("DurationKind"));
            tempObj.setIntervalKind(rs.getInt("IntervalKind"));

            return tempObj;
        }
    }

}
