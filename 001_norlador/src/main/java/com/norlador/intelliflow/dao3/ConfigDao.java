/*
 * Reads and updates the engine settings held in table Wf_Config. loadConfigs flattens the table
 * into a key-to-value map. The two list methods build one ConfigVO per row, either for every row
 * or for one category. updateConfigValue rewrites the value stored under a key. Each method takes
 * its own connection from DBConnection and hands it back in finally, so calls share no state and
 * may run in any order. Any failure, including failing to get a connection, is rethrown as a
 * WorkflowException whose message carries the stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.ConfigVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置数据操作对象。
 *
 */
public class ConfigDao{

	/**
	 * 加载所有的配置参数，返回HashMap, 其主键为ConfigKey,Value为ConfigValue
	 * @return
	 * @throws WorkflowException
	 */
	public HashMap loadConfigs() throws WorkflowException {
		
		Connection conn = null;
		PreparedStatement preStatement = null;
		ResultSet rs = null;

		// Raw map of key strings to value strings; an empty table yields an empty map, not null.
		HashMap map = new HashMap();
		
		try {
			
			String sql = "select ConfigKey, ConfigValue from Wf_Config";
			
			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);
			
			rs = preStatement.executeQuery();
			
			while(rs.next()){
				// Columns are read by position, 1 then 2, following the select list; if two rows
				// share a ConfigKey, HashMap.put keeps the one read last.
				map.put(rs.getString(1), rs.getString(2));
			}	
			
		} catch (Exception ex) {
			
			throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的" +
					"表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex) );
			
		} finally {
			// Resources are closed in reverse order of opening, each in its own try, so a failing
			// close cannot stop the connection from being released or hide the result or the
			// exception already thrown.
			try{ if(rs!=null) rs.close(); rs=null; }catch (Exception e){}
			try{ if(preStatement!=null) preStatement.close(); preStatement=null; }catch (Exception e){}
			try{ if(conn!=null) DBConnection.releaseConnection(conn); conn = null; } catch (Exception e){}
		}
		
		return map;
	}
	/**
	 * 取得所有的引擎配置参数，并返回一个list.
	 * @return
	 * @throws WorkflowException
	 */
	public List listAllConfigs() throws WorkflowException {
		
		Connection conn = null;
		PreparedStatement preStatement = null;
		ResultSet rs = null;

		List configs = new ArrayList();
		
		try {
			
			String sql = "select POID, CategoryPOID, ConfigName, ConfigKey, ConfigValue, Remark from Wf_Config";
			
			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);
			
			rs = preStatement.executeQuery();
			
			while(rs.next()){
				// Getter indices 1 to 6 follow the select list order; changing that order means
				// changing every index below.
				ConfigVO vo = new ConfigVO();
				vo.setPOID(rs.getString(1));
				vo.setCategoryPOID(rs.getString(2));
				vo.setConfigName(rs.getString(3));
				vo.setConfigKey(rs.getString(4));
				vo.setConfigValue(rs.getString(5));
				vo.setRemark(rs.getString(6));
				
				configs.add(vo);
			}	
			
		} catch (Exception ex) {
			
			throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的" +
					"表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex) );
			
		} finally {
			try{ if(rs!=null) rs.close(); rs=null; }catch (Exception e){}
			try{ if(preStatement!=null) preStatement.close(); preStatement=null; }catch (Exception e){}
			try{ if(conn!=null) DBConnection.releaseConnection(conn); conn = null; } catch (Exception e){}
		}
		
		return configs;		
	}	
	

	/**
	 * 根据参数类别 属性取得所有的配置参数，并返回一个list.
	 * @param categoryPoid
	 * @return
	 * @throws WorkflowException
	 */
	public List listConfigsByCategory(String categoryPoid) throws WorkflowException {
		
		Connection conn = null;
		PreparedStatement preStatement = null;
		ResultSet rs = null;

		List configs = new ArrayList();
		
		try {
			
			String sql = "select POID, CategoryPOID, ConfigName, ConfigKey, ConfigValue, Remark from Wf_Config where CategoryPOID=?";
			
			conn = DBConnection.getConnection();
			preStatement = conn.prepareStatement(sql);
			// The category is bound as a parameter; a null value makes the SQL test CategoryPOID =
			// NULL, which matches no row, so the list comes back empty.
			preStatement.setString(1, categoryPoid);
			
			rs = preStatement.executeQuery();
			
			while(rs.next()){
				ConfigVO vo = new ConfigVO();
				vo.setPOID(rs.getString(1));
				vo.setCategoryPOID(rs.getString(2));
				vo.setConfigName(rs.getString(3));
				vo.setConfigKey(rs.getString(4));
				vo.setConfigValue(rs.getString(5));
				vo.setRemark(rs.getString(6));
				
				configs.add(vo);
			}	
			
		} catch (Exception ex) {
			
			throw new WorkflowException("查询引擎参数配置信息出错，请检查引擎参数配置表Wf_Config的" +
					"表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex) );
			
		} finally {
			try{ if(rs!=null) rs.close(); rs=null; }catch (Exception e){}
			try{ if(preStatement!=null) preStatement.close(); preStatement=null; }catch (Exception e){}
			try{ if(conn!=null) DBConnection.releaseConnection(conn); conn = null; } catch (Exception e){}
		}
		
		return configs;		
	}	
	
	
	
	/**
	 * 更新配置表里的配置值.
	 * @param configKey
	 * @param configValue
	 * @return
	 * @throws WorkflowException
	 */
	public int updateConfigValue(String configKey, String configValue) throws WorkflowException {
			
			Connection conn = null;
			PreparedStatement preStatement = null;
			String sql = "update Wf_Config set ConfigValue=? where ConfigKey=?";
			
			try {						
				
				conn = DBConnection.getConnection();
				preStatement = conn.prepareStatement(sql);
				preStatement.setString(1, configValue);
				preStatement.setString(2, configKey);
				
				// Returns the driver's row count: 0 when no row has this key, since nothing is
				// inserted, or more than 1 if the key occurs in several rows; finally still runs
				// after this return.
				return preStatement.executeUpdate();
				
			} catch (Exception ex) {
				
				throw new WorkflowException("更新引擎参数配置信息出错, SQL=" + sql + ", 请检查引擎参数配置表Wf_Config的" +
						"表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex) );
				
			} finally {
				
				// No ResultSet is opened for an update, so only the statement and the connection
				// need releasing.
				try{ if(preStatement!=null) preStatement.close(); preStatement=null; }catch (Exception e){}
				try{ if(conn!=null) DBConnection.releaseConnection(conn); conn = null; } catch (Exception e){}
			}
			
	}
}
