/*
 * Converts one row of timer data into a TimerInfoVO; as a RowMapper subclass it can be applied to
 * each row of a query.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 计时器信息的RowMapper
 */
class TimerInfoMapper extends RowMapper {
	/**
	 * The result set must contain every column read here, or JDBC throws SQLException. A SQL NULL
	 * in an int or long column arrives as 0, so a NULL TriggerTime and a zero TriggerTime look the
	 * same.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TimerInfoVO obj=new TimerInfoVO();
		obj.setPOID(rs.getString("POID"));
		obj.setMPID(rs.getString("MPID"));
		obj.setProcessPOID(rs.getString("ProcessPOID"));
		obj.setActivityPOID(rs.getString("ActivityPOID"));
		obj.setTargetPOID(rs.getString("TargetPOID"));
		obj.setTargetType(rs.getInt("TargetType"));
		obj.setStatus(rs.getInt("Status"));
		obj.setLoopKind(rs.getInt("LoopKind"));
		obj.setLoopInterval(rs.getLong("LoopInterval"));
		obj.setTimes(rs.getInt("Times"));
		obj.setDuration(rs.getLong("Duration"));
		obj.setRegisteredTime(rs.getLong("RegisteredTime"));
		obj.setTriggerTime(rs.getLong("TriggerTime"));
		obj.setEndTime(rs.getLong("EndTime"));
		obj.setPolicyName(rs.getString("PolicyName"));
		obj.setRemainPercent(rs.getInt("RemainPercent"));
		obj.setRemainTime(rs.getString("RemainTime"));
		obj.setAdapterName(rs.getString("AdapterName"));
		obj.setExceptionHandler(rs.getString("ExceptionHandler"));
		obj.setDurationKind(rs.getInt("DurationKind"));
		obj.setIntervalKind(rs.getInt("IntervalKind"));
		return obj;
	}
}
