/*
 * Reads the seven event watch columns of the current row into a new EventWatchVO, all as strings,
 * and hands it back as an Object for the RowMapper base.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps an event watch row to an EventWatchVO
 *
 */
class EventWatchRowMapper extends RowMapper {

    /**
     * Mapping Row to a VO
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        EventWatchVO vo = new EventWatchVO();
        vo.setPOID(rs.getString("POID"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setEventActivityPOID(rs.getString("EventActivityPOID"));
        vo.setEventTitle(rs.getString("EventTitle"));
        
        // EventKeys and EventValues are copied as the raw strings stored in the row; any parsing
        // is left to the caller.
        vo.setEventKeys(rs.getString("EventKeys"));
        vo.setEventValues(rs.getString("EventValues"));
        
		return vo;
	}
}
