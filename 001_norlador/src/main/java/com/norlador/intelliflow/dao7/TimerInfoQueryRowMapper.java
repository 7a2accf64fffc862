/*
 * Maps one row of a timer query that also carries process, node, template and package columns. The
 * parent TimerInfoRowMapper first builds a TimerInfoVO from the timer columns. This class then
 * copies that VO into a TimerInfoQueryVO and adds six more columns. The result set must therefore
 * hold both the parent's timer columns and MainVersion, Subject, StartDatetime, NodeName,
 * TemplateName and PackageName.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 定时器信息的映射
 * 
 */
class TimerInfoQueryRowMapper extends TimerInfoRowMapper {

    /**
     * 数据行的映射
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // 定时器信息
        TimerInfoVO timer = (TimerInfoVO) super.mapRow(rs);
        // 复杂查询返回的VO
        TimerInfoQueryVO timerQuery = new TimerInfoQueryVO();
        // Twenty fields are copied one by one from the parent's result. A field added to
        // TimerInfoVO is not carried over unless a line is added here.
        timerQuery.setPOID(timer.getPOID());
        timerQuery.setProcessPOID(timer.getProcessPOID());
        timerQuery.setActivityPOID(timer.getActivityPOID());
        timerQuery.setTargetPOID(timer.getTargetPOID());
        timerQuery.setTargetType(timer.getTargetType());
        timerQuery.setStatus(timer.getStatus());
        timerQuery.setLoopKind(timer.getLoopKind());
        timerQuery.setLoopInterval(timer.getLoopInterval());
        timerQuery.setTimes(timer.getTimes());
        timerQuery.setDuration(timer.getDuration());
        timerQuery.setRegisteredTime(timer.getRegisteredTime());
        timerQuery.setTriggerTime(timer.getTriggerTime());
        timerQuery.setEndTime(timer.getEndTime());
        timerQuery.setPolicyName(timer.getPolicyName());
        timerQuery.setRemainPercent(timer.getRemainPercent());
        timerQuery.setRemainTime(timer.getRemainTime());
        timerQuery.setAdapterName(timer.getAdapterName());
        timerQuery.setExceptionHandler(timer.getExceptionHandler());
        timerQuery.setDurationKind(timer.getDurationKind());
        timerQuery.setIntervalKind(timer.getIntervalKind());
        // 流程主版本及主题
        timerQuery.setMainVersion(rs.getInt("MainVersion"));
        timerQuery.setSubject(rs.getString("Subject"));
        // 流程开始时间
        if (rs.getTimestamp("StartDatetime") != null) {
            // The null check comes first because a NULL start time makes getTimestamp return null;
            // in that case StartDatetime is left unset. Otherwise the Timestamp's millisecond
            // value becomes a java.util.Date.
            timerQuery.setStartDatetime(new Date(rs.getTimestamp("StartDatetime").getTime()));
        }
        // 活动名
        timerQuery.setNodeName(rs.getString("NodeName"));
        // 模板名
        timerQuery.setTemplateName(rs.getString("TemplateName"));
        // 包名
        timerQuery.setPackageName(rs.getString("PackageName"));

        return timerQuery;
    }
}
