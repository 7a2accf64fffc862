/*
 * Maps one result-set row, column by column, into a TimerInfoVO for callers that work through the
 * RowMapper contract.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Declared package-private, so only classes in this package can refer to it.
 */
class TimerInfoRowMapper extends RowMapper {
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TimerInfoVO value = new TimerInfoVO();
		value.setPOID(rs.getString("POID"));
		value.setMPID(rs.getString("MPID"));
		value.setProcessPOID(rs.getString("ProcessPOID"));
		value.setActivityPOID(rs.getString("ActivityPOID"));
		value.setTargetPOID(rs.getString("TargetPOID"));
		value.setTargetType(rs.getInt("TargetType"));
		value.setStatus(rs.getInt("Status"));

		// Numeric columns are read with getInt or getLong, which yield 0 for SQL NULL. An unset
		// loop interval, times or duration therefore reads as 0.
		value.setLoopKind(rs.getInt("LoopKind"));
		value.setLoopInterval(rs.getLong("LoopInterval"));
		value.setTimes(rs.getInt("Times"));
		value.setDuration(rs.getLong("Duration"));

		// The three time columns are read as long numbers rather than timestamps and are passed
		// through unchanged.
		value.setRegisteredTime(rs.getLong("RegisteredTime"));
		value.setTriggerTime(rs.getLong("TriggerTime"));
		value.setEndTime(rs.getLong("EndTime"));

		value.setPolicyName(rs.getString("PolicyName"));
		value.setRemainPercent(rs.getInt("RemainPercent"));
		value.setRemainTime(rs.getString("RemainTime"));
		value.setAdapterName(rs.getString("AdapterName"));
		value.setExceptionHandler(rs.getString("ExceptionHandler"));
		value.setDurationKind(rs.getInt("DurationKind"));
		value.setIntervalKind(rs.getInt("IntervalKind"));
		return value;
	}
}
