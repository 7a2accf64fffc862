/*
 * Reads every key/value pair from the Wf_Config table into a map, taking a connection from
 * DBConnection and handing it back in the finally block, so callers get the whole engine
 * configuration in one call.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 引擎参数配置类DAO
 *
 */
public class ConfigDAO {

    /**
     * 读取引擎配置
     *
     * @return HashMap
     */
    public HashMap loadConfig() throws WorkflowException {
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        HashMap map = new HashMap();
        try {
            // Both columns are read as strings, so numeric or boolean settings reach the caller as
            // text and must be parsed there.
            String sql = "select ConfigKey, ConfigValue from Wf_Config";
            conn = DBConnection.getConnection();
            st = conn.prepareStatement(sql);
            rs = st.executeQuery();
            Object key = null;
            Object value = null;
            while (rs.next()) {
                // If two rows share a ConfigKey, the later row read overwrites the earlier one,
                // and the order is whatever the database returns.
                map.put(rs.getString(1), rs.getString(2));
            }
        } catch (Exception ex) {
            // Any failure, whether getting the connection, preparing the query or reading a row,
            // becomes a WorkflowException carrying the full stack trace text.
            throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Result set, statement and connection are closed in that order, each in its own try,
            // so a failing close never stops the connection from being released.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        // An empty table yields an empty map, never null.
        return map;
    }
}
