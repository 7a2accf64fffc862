/*
 * Turns the current result-set row into a TimerInfoVO by reading 21 timer columns by name, the
 * same names the history mapper in TimerInfoHistoryDAO reads.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class TimerInfoRowMapper extends RowMapper {

    /**
     * Reads only the row the cursor is on; the caller must call next first, and every one of these
     * columns must be present in the row.
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        TimerInfoVO timerVo = new TimerInfoVO();

        timerVo.setPOID(rs.getString("POID"));
        timerVo.setMPID(rs.getString("MPID"));
        timerVo.setProcessPOID(rs.getString("ProcessPOID"));
        timerVo.setActivityPOID(rs.getString("ActivityPOID"));
        timerVo.setTargetPOID(rs.getString("TargetPOID"));
        // getInt and getLong return 0 for a SQL NULL, so a NULL numeric column reads the same as a
        // stored 0.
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
        // RemainTime is read as text; string columns come back null when the database value is
        // NULL.
        timerVo.setRemainTime(rs.getString("RemainTime"));
        timerVo.setAdapterName(rs.getString("AdapterName"));
        timerVo.setExceptionHandler(rs.getString("ExceptionHandler"));
        timerVo.setDurationKind(rs.getInt("DurationKind"));
        timerVo.setIntervalKind(rs.getInt("IntervalKind"));
        return timerVo;

    }
}
