/*
 * Maps one joined result row to an EventWatchQueryVO. The parent row mapper first builds an
 * EventWatchVO from the row, and its seven fields are copied across. Six more columns are then
 * read straight from the same row. The query feeding this mapper must therefore return both the
 * parent's columns and these six.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchQueryMapper extends EventWatchRowMapper
{


	/**
	 * 本类继承EventWatchRowMapper 目的在于使用 mapRow(ResultSet rs) 实现不同的结果
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException
	{
		// The cast depends on the parent mapRow returning an EventWatchVO; any other type would
		// throw ClassCastException here.
		EventWatchVO eventWatchVO=(EventWatchVO)super.mapRow(rs);
		EventWatchQueryVO eventWatchQueryVO=new EventWatchQueryVO();
		eventWatchQueryVO.setPOID(eventWatchVO.getPOID());
		eventWatchQueryVO.setTemplateHandle(eventWatchVO.getTemplateHandle());
		eventWatchQueryVO.setProcessPOID(eventWatchVO.getProcessPOID());
		eventWatchQueryVO.setEventActivityPOID(eventWatchVO.getEventActivityPOID());
		eventWatchQueryVO.setEventTitle(eventWatchVO.getEventTitle());
		eventWatchQueryVO.setEventKeys(eventWatchVO.getEventKeys());
		eventWatchQueryVO.setEventValues(eventWatchVO.getEventValues());

		// These columns are read by name, so a query without any of them throws SQLException, and
		// a NULL MainVersion comes back as 0 from getInt.
		eventWatchQueryVO.setTemplateName(rs.getString("TemplateName"));
		eventWatchQueryVO.setPackageName(rs.getString("PackageName"));
		eventWatchQueryVO.setMainVersion(rs.getInt("MainVersion"));
		eventWatchQueryVO.setSubject(rs.getString("Subject"));
		eventWatchQueryVO.setNodeName(rs.getString("NodeName"));
		eventWatchQueryVO.setStartDatetime(rs.getTimestamp("StartDatetime"));

		return eventWatchQueryVO;
	}

}
