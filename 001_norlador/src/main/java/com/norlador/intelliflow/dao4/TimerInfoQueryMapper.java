/*
 * Builds a TimerInfoQueryVO from one result-set row for timer queries that also return flow
 * details. The parent mapper first builds a TimerInfoVO, whose fields are copied over one by one.
 * Extra columns are then read straight from the same row, so the query must return both the
 * parent's columns and the ones read here.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 定时器信息查询VO与结果集对应的类。
**/
class TimerInfoQueryMapper extends TimerInfoRowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // The cast works only while the parent mapRow returns a TimerInfoVO; the row cursor is not
        // moved, so the extra columns below come from the same row.
        TimerInfoVO timerInfoVo = (TimerInfoVO) super.mapRow(rs);
        TimerInfoQueryVO timerInfoQueryVo = new TimerInfoQueryVO();

        // 设置PO的属性值
        timerInfoQueryVo.setPOID(timerInfoVo.getPOID());
        
        // 设置TimerInfoVO中定义的属性
        timerInfoQueryVo.setProcessPOID(timerInfoVo.getProcessPOID());
        // Every TimerInfoVO field must be copied here; a field added to TimerInfoVO but not copied
        // stays at its default in the result.
        timerInfoQueryVo.setActivityPOID(timerInfoVo.getActivityPOID());
        timerInfoQueryVo.setTargetPOID(timerInfoVo.getTargetPOID());
        timerInfoQueryVo.setTargetType(timerInfoVo.getTargetType());
        timerInfoQueryVo.setStatus(timerInfoVo.getStatus());
        timerInfoQueryVo.setLoopKind(timerInfoVo.getLoopKind());
        timerInfoQueryVo.setLoopInterval(timerInfoVo.getLoopInterval());
        timerInfoQueryVo.setTimes(timerInfoVo.getTimes());
        timerInfoQueryVo.setDuration(timerInfoVo.getDuration());
        timerInfoQueryVo.setRegisteredTime(timerInfoVo.getRegisteredTime());
        timerInfoQueryVo.setTriggerTime(timerInfoVo.getTriggerTime());
        timerInfoQueryVo.setEndTime(timerInfoVo.getEndTime());
        timerInfoQueryVo.setPolicyName(timerInfoVo.getPolicyName());
        timerInfoQueryVo.setRemainPercent(timerInfoVo.getRemainPercent());
        timerInfoQueryVo.setRemainTime(timerInfoVo.getRemainTime());
        timerInfoQueryVo.setAdapterName(timerInfoVo.getAdapterName());
        timerInfoQueryVo.setExceptionHandler(timerInfoVo.getExceptionHandler());
        timerInfoQueryVo.setDurationKind(timerInfoVo.getDurationKind());
        timerInfoQueryVo.setIntervalKind(timerInfoVo.getIntervalKind());
        
        // MainVersion is read directly from the row, so getInt gives 0 when it is NULL.
        timerInfoQueryVo.setMainVersion(rs.getInt("MainVersion"));
        
        // 设置新属性值
        timerInfoQueryVo.setSubject(rs.getString("Subject"));
        // When StartDatetime is NULL the setter is skipped, so the value stays at whatever
        // TimerInfoQueryVO starts with.
        java.sql.Timestamp startTime = rs.getTimestamp("StartDatetime");
        if (startTime != null) {
	        timerInfoQueryVo.setStartDatetime(new java.util.Date(startTime.getTime()));
        }
        timerInfoQueryVo.setNodeName(rs.getString("NodeName"));
        
        timerInfoQueryVo.setTemplateName(rs.getString("TemplateName"));
        timerInfoQueryVo.setPackageName(rs.getString("PackageName"));

        // The return type is Object, so callers cast the result to TimerInfoQueryVO.
        return timerInfoQueryVo;
    }
}
