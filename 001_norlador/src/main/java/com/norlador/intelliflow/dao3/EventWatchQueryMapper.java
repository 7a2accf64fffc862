/*
 * Maps one row of an event-watch query into an EventWatchQueryVO. The parent mapper reads the base
 * watch fields, and this class copies them over. It then reads six more columns from the same row,
 * so the query must return those columns too.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchQueryMapper extends EventWatchRowMapper {

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		// The cast expects the parent to produce an EventWatchVO. Calling super first also means
		// that a missing base column fails before the extra columns are read.
		EventWatchVO watchVo = (EventWatchVO)super.mapRow(rs);
		EventWatchQueryVO queryVo = new EventWatchQueryVO();
		queryVo.setPOID(watchVo.getPOID());
		queryVo.setTemplateHandle(watchVo.getTemplateHandle());
		queryVo.setProcessPOID(watchVo.getProcessPOID());
		queryVo.setEventActivityPOID(watchVo.getEventActivityPOID());
		queryVo.setEventTitle(watchVo.getEventTitle());
		queryVo.setEventKeys(watchVo.getEventKeys());
		queryVo.setEventValues(watchVo.getEventValues());
		// Each of these columns must be in the result set, otherwise getString, getInt or
		// getTimestamp throws SQLException.
		queryVo.setTemplateName(rs.getString("TemplateName"));
		queryVo.setPackageName(rs.getString("PackageName"));
		queryVo.setMainVersion(rs.getInt("MainVersion"));
		queryVo.setSubject(rs.getString("Subject"));
		queryVo.setNodeName(rs.getString("NodeName"));
		queryVo.setStartDatetime(rs.getTimestamp("StartDatetime"));
		return queryVo;
	}

}
