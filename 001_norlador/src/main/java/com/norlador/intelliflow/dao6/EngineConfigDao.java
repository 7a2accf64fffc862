/*
 * Loads every row of the Wf_Config table into a map of configuration key to value, using one
 * connection from DBConnection that is handed back to DBConnection when done.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class EngineConfigDao {
	
	/**
	 * Both key and value are read as strings. An empty table gives an empty map. If two rows share
	 * a ConfigKey, the row read later replaces the earlier one, because HashMap.put overwrites.
	 */
	public HashMap loadEngineConfig() throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap hm = new HashMap();
		try{
			String sql = "select ConfigKey, ConfigValue from Wf_Config";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			rs =ps.executeQuery();
			while(rs.next()){
				hm.put(rs.getString(1), rs.getString(2));
			}
		}catch(Exception ex){
			throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (rs!=null) {
					 rs.close();
					 rs=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception ex){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
				}catch(Exception e){
			}
		}
		return hm;
	}
}
