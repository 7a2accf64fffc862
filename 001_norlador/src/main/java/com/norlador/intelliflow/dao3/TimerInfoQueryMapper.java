/*
 * Builds a TimerInfoQueryVO from a row that holds timer columns plus process and template details.
 * The parent TimerInfoRowMapper reads the timer fields, and these are copied across, MPID
 * included. The extra columns are then read from the same row.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

class TimerInfoQueryMapper extends TimerInfoRowMapper {

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		// The cast relies on the parent returning a TimerInfoVO; the cursor is not moved, so both
		// read one row.
		TimerInfoVO timerInfoVO = (TimerInfoVO) super.mapRow(rs);
		TimerInfoQueryVO po = new TimerInfoQueryVO();
		po.setPOID(timerInfoVO.getPOID());
		po.setMPID(timerInfoVO.getMPID());
		po.setProcessPOID(timerInfoVO.getProcessPOID());
		po.setActivityPOID(timerInfoVO.getActivityPOID());
		po.setTargetPOID(timerInfoVO.getTargetPOID());
		po.setTargetType(timerInfoVO.getTargetType());
		po.setStatus(timerInfoVO.getStatus());
		po.setLoopKind(timerInfoVO.getLoopKind());
		po.setLoopInterval(timerInfoVO.getLoopInterval());
		po.setTimes(timerInfoVO.getTimes());
		po.setDuration(timerInfoVO.getDuration());
		po.setRegisteredTime(timerInfoVO.getRegisteredTime());
		po.setTriggerTime(timerInfoVO.getTriggerTime());
		po.setEndTime(timerInfoVO.getEndTime());
		po.setPolicyName(timerInfoVO.getPolicyName());
		po.setRemainPercent(timerInfoVO.getRemainPercent());
		po.setRemainTime(timerInfoVO.getRemainTime());
		po.setAdapterName(timerInfoVO.getAdapterName());
		po.setExceptionHandler(timerInfoVO.getExceptionHandler());
		po.setDurationKind(timerInfoVO.getDurationKind());
		po.setIntervalKind(timerInfoVO.getIntervalKind());

		// getInt gives 0 when MainVersion is NULL.
		po.setMainVersion(rs.getInt("MainVersion"));
		po.setSubject(rs.getString("Subject"));
		// The assignment inside the condition reads StartDatetime once; a SQL NULL leaves the
		// start time unset instead of calling getTime on null.
		Timestamp start = null;
		if ((start = rs.getTimestamp("StartDatetime")) != null) {
			po.setStartDatetime(new Date(start.getTime()));
		}
		po.setNodeName(rs.getString("NodeName"));
		po.setTemplateName(rs.getString("TemplateName"));
		po.setPackageName(rs.getString("PackageName"));
		return po;
	}
}
