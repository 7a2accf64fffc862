/*
 * Loads every key/value row of Wf_Config into a HashMap with one query. It borrows a connection
 * from DBConnection and gives it back in finally, and it wraps any failure in a WorkflowException
 * that carries the stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class EngineConfigDao {
	public HashMap loadEngineConfig() throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		HashMap map = new HashMap();
		try {
			String tempStr = "select ConfigKey, ConfigValue from Wf_Config";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(tempStr);
			rs = pstmt.executeQuery();
			String configKey = null;
			String configValue = null;
			// Rows come back in no set order, so if a key repeats, the last row read wins. An
			// empty table yields an empty map, not null.
			while (rs.next()) {
				configKey = rs.getString(1);
				configValue = rs.getString(2);
				map.put(configKey, configValue);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failing close cannot skip the later ones or
			// replace the exception thrown above.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return map;
	}
}
