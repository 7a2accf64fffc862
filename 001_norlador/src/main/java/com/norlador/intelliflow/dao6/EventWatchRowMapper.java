/*
 * Reads the seven event watch columns of the current row, all as strings, into a new EventWatchVO;
 * EventWatchQueryMapper in this package starts from this result and adds joined columns.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchRowMapper extends RowMapper {

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		EventWatchVO dli = new EventWatchVO();
		dli.setPOID(rs.getString("POID"));
		dli.setTemplateHandle(rs.getString("TemplateHandle"));
		dli.setProcessPOID(rs.getString("ProcessPOID"));
		dli.setEventActivityPOID(rs.getString("EventActivityPOID"));
		dli.setEventTitle(rs.getString("EventTitle"));
		dli.setEventKeys(rs.getString("EventKeys"));
		dli.setEventValues(rs.getString("EventValues"));
		return dli;
	}

}
