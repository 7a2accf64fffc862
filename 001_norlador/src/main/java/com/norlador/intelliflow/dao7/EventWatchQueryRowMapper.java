/*
 * Builds the query-view object for an event watch: the parent mapper reads the base watch columns,
 * those values are copied into an EventWatchQueryVO, and then extra template, process and node
 * columns are read from the same row.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;

import java.sql.ResultSet;
import java.sql.SQLException;

class EventWatchQueryRowMapper extends EventWatchRowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // The cast relies on the parent mapper returning an EventWatchVO for this row.
        EventWatchVO watchVo = (EventWatchVO) super.mapRow(rs);
        EventWatchQueryVO watchQueryVo = new EventWatchQueryVO();
        watchQueryVo.setPOID(watchVo.getPOID());
        watchQueryVo.setTemplateHandle(watchVo.getTemplateHandle());
        watchQueryVo.setProcessPOID(watchVo.getProcessPOID());
        watchQueryVo.setEventActivityPOID(watchVo.getEventActivityPOID());
        watchQueryVo.setEventTitle(watchVo.getEventTitle());
        watchQueryVo.setEventKeys(watchVo.getEventKeys());
        watchQueryVo.setEventValues(watchVo.getEventValues());

        // These columns are not part of the base watch row, so the SQL that feeds this mapper must
        // select them too, or a column-not-found SQLException is thrown.
        watchQueryVo.setTemplateName(rs.getString("TemplateName"));
        watchQueryVo.setPackageName(rs.getString("PackageName"));
        // JDBC getInt gives 0 for a SQL NULL, while getTimestamp below gives null.
        watchQueryVo.setMainVersion(rs.getInt("MainVersion"));
        watchQueryVo.setSubject(rs.getString("Subject"));
        watchQueryVo.setNodeName(rs.getString("NodeName"));
        watchQueryVo.setStartDatetime(rs.getTimestamp("StartDatetime"));
        return watchQueryVo;
    }
}
