/*
 * Reads the current row of a timer query into a new TimerInfoVO, one column per field, and returns
 * it for the RowMapper base and for subclasses that extend the result.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class TimerInfoRowMapper extends RowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        TimerInfoVO timerInfo = new TimerInfoVO();

        timerInfo.setPOID(rs.getString("POID"));
        timerInfo.setMPID(rs.getString("MPID"));
        timerInfo.setProcessPOID(rs.getString("ProcessPOID"));
        timerInfo.setActivityPOID(rs.getString("ActivityPOID"));
        timerInfo.setTargetPOID(rs.getString("TargetPOID"));
        // Numeric columns use getInt and getLong, which return 0 for SQL NULL, so a null and a
        // stored zero look the same.
        timerInfo.setTargetType(rs.getInt("TargetType"));
        timerInfo.setStatus(rs.getInt("Status"));
        timerInfo.setLoopKind(rs.getInt("LoopKind"));
        timerInfo.setLoopInterval(rs.getLong("LoopInterval"));
        timerInfo.setTimes(rs.getInt("Times"));
        timerInfo.setDuration(rs.getLong("Duration"));
        // RegisteredTime, TriggerTime and EndTime are kept as raw long numbers with no conversion
        // to dates.
        timerInfo.setRegisteredTime(rs.getLong("RegisteredTime"));
        timerInfo.setTriggerTime(rs.getLong("TriggerTime"));
        timerInfo.setEndTime(rs.getLong("EndTime"));
        timerInfo.setPolicyName(rs.getString("PolicyName"));
        timerInfo.setRemainPercent(rs.getInt("RemainPercent"));
        // RemainTime is read as text, unlike RemainPercent, which is read as an int.
        timerInfo.setRemainTime(rs.getString("RemainTime"));
        timerInfo.setAdapterName(rs.getString("AdapterName"));
        timerInfo.setExceptionHandler(rs.getString("ExceptionHandler"));
        timerInfo.setDurationKind(rs.getInt("DurationKind"));
        timerInfo.setIntervalKind(rs.getInt("IntervalKind"));
        return timerInfo;

    }
}
