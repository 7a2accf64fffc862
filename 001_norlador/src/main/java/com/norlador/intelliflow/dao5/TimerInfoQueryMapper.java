/*
 * Turns a timer query row into a TimerInfoQueryVO. The parent TimerInfoRowMapper's result is cast
 * to TimerInfoVO and its timer fields are copied across. Version, subject, start time, node,
 * template and package columns are then read from the same row.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Maps a timer info query row to a TimerInfoQueryVO
 *
 */
class TimerInfoQueryMapper extends TimerInfoRowMapper {

    /**
     * Mapping Row to a VO
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
    	TimerInfoVO tmpvo = (TimerInfoVO)super.mapRow(rs);
    	TimerInfoQueryVO vo = new TimerInfoQueryVO();
		// MPID is not among the copied fields, so it is not set from the parent here.
		vo.setPOID(tmpvo.getPOID());
		vo.setProcessPOID(tmpvo.getProcessPOID());
		vo.setActivityPOID(tmpvo.getActivityPOID());
		vo.setTargetPOID(tmpvo.getTargetPOID());
		vo.setTargetType(tmpvo.getTargetType());
		vo.setStatus(tmpvo.getStatus());
		vo.setLoopKind(tmpvo.getLoopKind());
		vo.setLoopInterval(tmpvo.getLoopInterval());
		vo.setTimes(tmpvo.getTimes());
		vo.setDuration(tmpvo.getDuration());
		vo.setRegisteredTime(tmpvo.getRegisteredTime());
		vo.setTriggerTime(tmpvo.getTriggerTime());
		vo.setEndTime(tmpvo.getEndTime());
		vo.setPolicyName(tmpvo.getPolicyName());
		vo.setRemainPercent(tmpvo.getRemainPercent());
		vo.setRemainTime(tmpvo.getRemainTime());
		vo.setAdapterName(tmpvo.getAdapterName());
		vo.setExceptionHandler(tmpvo.getExceptionHandler());
		vo.setDurationKind(tmpvo.getDurationKind());
		vo.setIntervalKind(tmpvo.getIntervalKind());
		

        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubject(rs.getString("Subject"));
        // StartDatetime is read once into t. When it is NULL the start time stays unset; otherwise
        // the Timestamp becomes a java.util.Date with the same milliseconds.
        Timestamp t = null;
        if((t=rs.getTimestamp("StartDatetime"))!=null){
        	vo.setStartDatetime(new Date(t.getTime()));
        }
        vo.setNodeName(rs.getString("NodeName"));
        vo.setTemplateName(rs.getString("TemplateName"));
        vo.setPackageName(rs.getString("PackageName"));
        
        return vo;
    }

}
