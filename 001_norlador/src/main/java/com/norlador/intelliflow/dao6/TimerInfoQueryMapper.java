/*
 * Maps a timer row that also carries version, subject, start time and naming columns into a
 * TimerInfoQueryVO. The parent mapper reads the timer columns first, then this class reads the
 * extra columns from the same row.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 查询计时器信息的RowMapper
 */
class TimerInfoQueryMapper extends TimerInfoMapper {
	/**
	 * The result set must hold both the parent's timer columns and MainVersion, Subject,
	 * StartDatetime, NodeName, TemplateName and PackageName. A missing label makes JDBC throw
	 * SQLException.
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		// first, get the TimerInfoVO
		TimerInfoVO timer = (TimerInfoVO) super.mapRow(rs);

		// Timer fields are copied one by one from the parent's VO into a new object. A field added
		// to the parent mapper needs its own line here before it shows up in query results.
		TimerInfoQueryVO timerQ = new TimerInfoQueryVO();
		timerQ.setPOID(timer.getPOID());
		timerQ.setProcessPOID(timer.getProcessPOID());
		timerQ.setActivityPOID(timer.getActivityPOID());
		timerQ.setTargetPOID(timer.getTargetPOID());
		timerQ.setTargetType(timer.getTargetType());
		timerQ.setStatus(timer.getStatus());
		timerQ.setLoopKind(timer.getLoopKind());
		timerQ.setLoopInterval(timer.getLoopInterval());
		timerQ.setTimes(timer.getTimes());
		timerQ.setDuration(timer.getDuration());
		timerQ.setRegisteredTime(timer.getRegisteredTime());
		timerQ.setTriggerTime(timer.getTriggerTime());
		timerQ.setEndTime(timer.getEndTime());
		timerQ.setPolicyName(timer.getPolicyName());
		timerQ.setRemainPercent(timer.getRemainPercent());
		timerQ.setRemainTime(timer.getRemainTime());
		timerQ.setAdapterName(timer.getAdapterName());
		timerQ.setExceptionHandler(timer.getExceptionHandler());
		timerQ.setDurationKind(timer.getDurationKind());
		timerQ.setIntervalKind(timer.getIntervalKind());

		// then, grab other information
		timerQ.setMainVersion(rs.getInt("MainVersion"));
		timerQ.setSubject(rs.getString("Subject"));
		// When the column is NULL, StartDatetime is left unset. Otherwise the Timestamp becomes a
		// java.util.Date through its millisecond value, which drops any sub-millisecond nanos.
		if (rs.getTimestamp("StartDatetime")!=null)
		    timerQ.setStartDatetime(new Date(rs.getTimestamp("StartDatetime").getTime()));
		timerQ.setNodeName(rs.getString("NodeName"));
		timerQ.setTemplateName(rs.getString("TemplateName"));
		timerQ.setPackageName(rs.getString("PackageName"));

		return timerQ;
	}
}
