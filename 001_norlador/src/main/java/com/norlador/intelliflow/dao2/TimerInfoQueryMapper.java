package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

class TimerInfoQueryMapper extends TimerInfoRowMapper {
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		TimerInfoVO o1 = (TimerInfoVO) super.mapRow(rs);
		TimerInfoQueryVO vo = new TimerInfoQueryVO();
		vo.setPOID(o1.getPOID());
		vo.setProcessPOID(o1.getProcessPOID());
		vo.setActivityPOID(o1.getActivityPOID());
		vo.setTargetPOID(o1.getTargetPOID());
		vo.setTargetType(o1.getTargetType());
		vo.setStatus(o1.getStatus());
		vo.setLoopKind(o1.getLoopKind());
		vo.setLoopInterval(o1.getLoopInterval());
		vo.setTimes(o1.getTimes());
		vo.setDuration(o1.getDuration());
		vo.setRegisteredTime(o1.getRegisteredTime());
		vo.setTriggerTime(o1.getTriggerTime());
		vo.setEndTime(o1.getEndTime());
		vo.setPolicyName(o1.getPolicyName());
		vo.setRemainPercent(o1.getRemainPercent());
		vo.setRemainTime(o1.getRemainTime());
		vo.setAdapterName(o1.getAdapterName());
		vo.setExceptionHandler(o1.getExceptionHandler());
		vo.setDurationKind(o1.getDurationKind());
		vo.setIntervalKind(o1.getIntervalKind());
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubject(rs.getString("Subject"));
		if (rs.getTimestamp("StartDatetime") != null) {
			vo.setStartDatetime(new Date(rs.getTimestamp("StartDatetime").getTime()));
		}
		vo.setNodeName(rs.getString("NodeName"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setPackageName(rs.getString("PackageName"));
		return vo;
	}
}
