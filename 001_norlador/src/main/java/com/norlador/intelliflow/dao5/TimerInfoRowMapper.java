/*
 * Maps one row of a timer query to a TimerInfoVO, copying each column by name into the matching
 * setter. Following JDBC getInt and getLong, integer and long columns read as 0 when the value is
 * SQL NULL.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Package-private, so only classes in this package can use it as a mapper.
 */
class TimerInfoRowMapper extends RowMapper {

	/**
	 * 将结果集映射成实体
	 * 
	 * @param rs
	 * @return Object
	 * @throws SQLException
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TimerInfoVO vo = new TimerInfoVO();
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setActivityPOID(rs.getString("ActivityPOID"));
		vo.setTargetPOID(rs.getString("TargetPOID"));
		vo.setTargetType(rs.getInt("TargetType"));
		vo.setStatus(rs.getInt("Status"));
		vo.setLoopKind(rs.getInt("LoopKind"));
		vo.setLoopInterval(rs.getLong("LoopInterval"));
		vo.setTimes(rs.getInt("Times"));
		vo.setDuration(rs.getLong("Duration"));
		vo.setRegisteredTime(rs.getLong("RegisteredTime"));
		vo.setTriggerTime(rs.getLong("TriggerTime"));
		vo.setEndTime(rs.getLong("EndTime"));
		vo.setPolicyName(rs.getString("PolicyName"));
		vo.setRemainPercent(rs.getInt("RemainPercent"));
		// RemainTime is read as a string, while the other time values above are read as longs.
		vo.setRemainTime(rs.getString("RemainTime"));

		vo.setAdapterName(rs.getString("AdapterName"));
		vo.setExceptionHandler(rs.getString("ExceptionHandler"));
		vo.setDurationKind(rs.getInt("DurationKind"));
		vo.setIntervalKind(rs.getInt("IntervalKind"));
		return vo;
	}

}
