/*
 * Widens the EventWatchVO from the parent EventWatchRowMapper into an EventWatchQueryVO. The seven
 * event fields are copied, then template, package, version, subject, node and start time columns
 * come from the same row, so the query must select them all.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>将事件监控记录连同模板、流程信息装载为EventWatchQueryVO</p>
 */

class EventWatchQueryMapper extends EventWatchRowMapper {
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        EventWatchVO e = (EventWatchVO)super.mapRow(rs);
        
        EventWatchQueryVO eq = new EventWatchQueryVO();
        
        eq.setPOID(e.getPOID());
        eq.setTemplateHandle(e.getTemplateHandle());
        eq.setProcessPOID(e.getProcessPOID());
        eq.setEventActivityPOID(e.getEventActivityPOID());
        eq.setEventTitle(e.getEventTitle());
        eq.setEventKeys(e.getEventKeys());
        eq.setEventValues(e.getEventValues());
        eq.setTemplateName(rs.getString("TemplateName"));
        eq.setPackageName(rs.getString("PackageName"));
        // getInt yields 0 if MainVersion is NULL; StartDatetime below keeps its Timestamp, or null
        // for SQL NULL.
        eq.setMainVersion(rs.getInt("MainVersion"));
        eq.setSubject(rs.getString("Subject"));
        eq.setNodeName(rs.getString("NodeName"));
        eq.setStartDatetime(rs.getTimestamp("StartDatetime"));
        
        return eq;
    }
}
