/*
 * Reads every row of the Wf_Config table into a map of ConfigKey to ConfigValue strings, using one
 * query. Any failure is rethrown as WorkflowException with the cause's stack trace appended. In
 * finally, the result set, then the statement, then the connection (through
 * DBConnection.releaseConnection) are released in that order, and errors raised while closing are
 * ignored.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class ConfigDao {

	public HashMap loadConfig() throws WorkflowException {
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap config = new HashMap();
		try {

			String s = "select ConfigKey, ConfigValue from Wf_Config";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(s);
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				// A key repeated across rows keeps the value from the last row read. An empty
				// table yields an empty map, not null.
				config.put(rs.getString(1), rs.getString(2));
					
			}
			
			

		} catch (Exception e) {

			throw new WorkflowException(
					"查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));

		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ey) {

			}
		}
		return config;
	}
}
