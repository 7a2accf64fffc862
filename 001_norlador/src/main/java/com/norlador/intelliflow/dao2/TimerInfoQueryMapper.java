/*
 * Builds a TimerInfoQueryVO for a timer query that also selects process and template details. The
 * parent TimerInfoRowMapper first reads the timer columns. Those values are copied across, all
 * except MPID. The extra columns are then read from the same row.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

class TimerInfoQueryMapper extends TimerInfoRowMapper {
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		// The parent returns a TimerInfoVO, so the cast holds; both read the same current row
		// without moving the cursor.
		TimerInfoVO timer = (TimerInfoVO) super.mapRow(rs);
		TimerInfoQueryVO vo = new TimerInfoQueryVO();
		vo.setPOID(timer.getPOID());
		vo.setProcessPOID(timer.getProcessPOID());
		vo.setActivityPOID(timer.getActivityPOID());
		vo.setTargetPOID(timer.getTargetPOID());
		vo.setTargetType(timer.getTargetType());
		vo.setStatus(timer.getStatus());
		vo.setLoopKind(timer.getLoopKind());
		vo.setLoopInterval(timer.getLoopInterval());
		vo.setTimes(timer.getTimes());
		vo.setDuration(timer.getDuration());
		vo.setRegisteredTime(timer.getRegisteredTime());
		vo.setTriggerTime(timer.getTriggerTime());
		vo.setEndTime(timer.getEndTime());
		vo.setPolicyName(timer.getPolicyName());
		vo.setRemainPercent(timer.getRemainPercent());
		vo.setRemainTime(timer.getRemainTime());
		vo.setAdapterName(timer.getAdapterName());
		vo.setExceptionHandler(timer.getExceptionHandler());
		vo.setDurationKind(timer.getDurationKind());
		vo.setIntervalKind(timer.getIntervalKind());
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubject(rs.getString("Subject"));
		// StartDatetime may be NULL, and then the field is left unset. Otherwise the Timestamp is
		// turned into a plain java.util.Date through its milliseconds.
		if (rs.getTimestamp("StartDatetime") != null) {
			vo.setStartDatetime(new Date(rs.getTimestamp("StartDatetime").getTime()));
		}
		vo.setNodeName(rs.getString("NodeName"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setPackageName(rs.getString("PackageName"));
		return vo;
	}
}
