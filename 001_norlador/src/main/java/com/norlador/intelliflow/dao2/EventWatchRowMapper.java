/*
 * Copies the seven event watch columns of the current row, each read as a string, into a new
 * EventWatchVO and returns it as an Object for the RowMapper base; the cursor is not moved.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 事件监控dao类
 * 
 */
class EventWatchRowMapper extends RowMapper {

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		EventWatchVO vo = new EventWatchVO();
		vo.setPOID(rs.getString("POID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setEventActivityPOID(rs.getString("EventActivityPOID"));
		vo.setEventTitle(rs.getString("EventTitle"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		return vo;
	}
}
