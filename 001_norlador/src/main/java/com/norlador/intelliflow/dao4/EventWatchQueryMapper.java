/*
 * Extends the parent mapper's EventWatchVO into an EventWatchQueryVO. Its seven fields are copied,
 * then template, package, version, subject, node and start time columns are read from the same
 * row.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchQueryMapper extends EventWatchRowMapper {

	/**
	 * 可供继承类确定如何解析结果集中当前行的内容映射为对应的VO
	 */
	@Override
    public Object mapRow(ResultSet rs) throws SQLException {
		EventWatchVO vo = (EventWatchVO) super.mapRow(rs);
		EventWatchQueryVO vo4Query = new EventWatchQueryVO();
		vo4Query.setPOID(vo.getPOID());
		vo4Query.setTemplateHandle(vo.getTemplateHandle());
		vo4Query.setProcessPOID(vo.getProcessPOID());
		vo4Query.setEventActivityPOID(vo.getEventActivityPOID());
		vo4Query.setEventTitle(vo.getEventTitle());
		vo4Query.setEventKeys(vo.getEventKeys());
		vo4Query.setEventValues(vo.getEventValues());
		vo4Query.setTemplateName(rs.getString("TemplateName"));
		vo4Query.setPackageName(rs.getString("PackageName"));
		vo4Query.setMainVersion(rs.getInt("MainVersion"));
		vo4Query.setSubject(rs.getString("Subject"));
		vo4Query.setNodeName(rs.getString("NodeName"));
		// The Timestamp is passed on as is, with a SQL NULL becoming null; no null check is needed
		// since nothing is called on it.
		vo4Query.setStartDatetime(rs.getTimestamp("StartDatetime"));
		return vo4Query;
	}

}
