/*
 * Maps one row of a query that joins event watches with process, activity and package data into an
 * EventWatchQueryVO. The parent mapper handles the base watch columns, and the extra joined
 * columns are read here by label.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchQueryMapper extends EventWatchRowMapper {
    //重载父类 Mapper 
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		//从事件监控表与流程实例表和环节实例表的连接查询结果集中映射事件监控信息
		EventWatchVO eVO= (EventWatchVO) super.mapRow(rs);
		// The parent returns an EventWatchVO, and seven of its fields are copied across one by one
		// because a separate query VO is built.
		EventWatchQueryVO target = new EventWatchQueryVO() ;
		target.setPOID(eVO.getPOID());
		target.setTemplateHandle(eVO.getTemplateHandle());
		target.setProcessPOID(eVO.getProcessPOID());
		target.setEventActivityPOID(eVO.getEventActivityPOID());
		target.setEventTitle(eVO.getEventTitle()); 
		target.setEventKeys(eVO.getEventKeys());
		target.setEventValues(eVO.getEventValues());
		// Each of these labels must be in the result set, or the getter throws SQLException. Under
		// JDBC rules a NULL MainVersion reads as 0 and a NULL StartDatetime as null.
		target.setTemplateName(rs.getString("TemplateName"));
		target.setPackageName(rs.getString("PackageName"));
		target.setMainVersion(rs.getInt("MainVersion"));
		target.setSubject(rs.getString("Subject"));
		target.setNodeName(rs.getString("NodeName"));
		target.setStartDatetime(rs.getTimestamp("StartDatetime")); 
		return target;
	}
}
