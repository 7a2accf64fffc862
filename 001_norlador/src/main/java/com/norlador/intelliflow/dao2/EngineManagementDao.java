/*
 * Reads and writes rows of the Wf_EngineManagement table as EngineManagementVO objects, following
 * the same pattern: each method takes a connection from DBConnection, runs one statement, and in
 * finally closes resources and releases the connection. Failures are rethrown as WorkflowException
 * with the stack trace text. IsHTTPS and IsMainEngine are stored as integers, 1 for true and 0 for
 * false, and mapRow turns them back into booleans. The methods keyed on Id use bound parameters.
 * deleteWhere and queryList build the SQL text from the given condition and run it on a plain
 * Statement, so the condition carries its values inline.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 引擎管理
 */
public class EngineManagementDao
{
	/**
	 * <pre>
	 * Description   将当前行数据转换为一个Vo对象
	 * </pre>
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	protected EngineManagementVO mapRow(ResultSet rs) throws SQLException
	{
		EngineManagementVO bean = new EngineManagementVO();
		bean.setId(rs.getString("Id"));
		bean.setName(rs.getString("Name"));
		// Only 1 maps to true; 0, any other number, or SQL NULL (which getInt returns as 0) gives
		// false.
		bean.setIsHTTPS(rs.getInt("IsHTTPS")==1?true:false);
		bean.setNetAddress(rs.getString("NetAddress"));
		bean.setHttpPort(rs.getInt("HttpPort"));
		bean.setIsMainEngine(rs.getInt("IsMainEngine")==1?true:false);
		bean.setRemark(rs.getString("Remark"));
		return bean;
	}
	
	/**
	 * <pre>
	 *  Description 新增引擎管理
	 * </pre>
	 * @param bean
	 * @throws WorkflowException
	 */
	public void insert(EngineManagementVO bean) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			sql = "insert into Wf_EngineManagement(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql); 
			int i = 0;
			st.setString(++i,bean.getId());
			st.setString(++i, bean.getName());
			// Booleans are written as 1 or 0, the inverse of the ==1 test in mapRow.
			st.setInt(++i, bean.isIsHTTPS()?1:0);
			st.setString(++i, bean.getNetAddress());
			st.setInt(++i, bean.getHttpPort());
			st.setInt(++i, bean.isIsMainEngine()?1:0);
			st.setString(++i, bean.getRemark());
			st.execute();
		}
		catch (Exception e)
		{
			throw new WorkflowException("新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			// Close errors are ignored so that the connection is still released.
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}
	
	/**
	 * <pre>
	 *  Description 根据主键Id，更新引擎管理
	 * </pre>
	 * @param bean
	 * @throws WorkflowException
	 */
	public void update(EngineManagementVO bean) throws WorkflowException
	{	
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			sql = "update Wf_EngineManagement"
				+ " set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=?"
				+ " where Id=?";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			int i = 0;
			st.setString(++i,bean.getName());
			st.setInt(++i, bean.isIsHTTPS()?1:0);
			st.setString(++i, bean.getNetAddress());
			st.setInt(++i, bean.getHttpPort());
			st.setInt(++i, bean.isIsMainEngine()?1:0);
			st.setString(++i, bean.getRemark());
			// Id binds last (index 7) for the WHERE clause after the six SET columns.
			st.setString(++i, bean.getId());
			// The update count is not checked; an unknown Id updates nothing and raises no error.
			st.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}

	/**
	 * <pre>
	 * Description   根据sWhere删除引擎管理，sWhere为SQL条件语句
	 * </pre>
	 * @param sWhere
	 * @throws WorkflowException
	 */
	public void deleteWhere(String sWhere) throws WorkflowException
	{
		Connection connection = null;
		Statement st = null;
		String sql = "";
		try
		{
			sql = "delete from Wf_EngineManagement ";
			// A null or empty condition adds no WHERE, so every engine row is deleted.
			if(sWhere != null && sWhere.length()>0)
			{
				sql = sql+" where "+sWhere;
			}
			connection = DBConnection.getConnection();
			// A plain Statement takes no parameters, so sWhere must be complete SQL with its
			// values written inline, for example "Name = 'e1'".
			st = connection.createStatement();
			st.executeUpdate(sql);
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	} 
	
	/**
	 * <pre>
	 *  Description 根据KEY,删除引擎管理
	 * </pre>
	 * @param Id
	 * @throws WorkflowException
	 */
	public void deleteById(String Id) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			sql = "delete from Wf_EngineManagement where Id = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1,Id);
			st.executeUpdate(); 
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}
	
	/**
	 * <pre>
	 * Description   根据sWhere查询引擎管理，sWhere为SQL条件语句
	 * </pre>
	 * @param sWhere
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String sWhere) throws WorkflowException
	{
		Connection connection = null;
		Statement st = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try
		{
			sql = "select * from Wf_EngineManagement   ";
			// A null or empty condition returns all rows.
			if(sWhere != null && sWhere.length()>0)
			{
				sql = sql + " where "+sWhere;
			}
			connection = DBConnection.getConnection();
			st = connection.createStatement();
			// The condition text is run as given, with no parameter binding.
			rs = st.executeQuery(sql);
			// The list stays empty, not null, when nothing matches.
			while(rs.next()) {list.add(mapRow(rs));}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
		return list;
	}
	
	/**
	 * <pre>
	 * Description   根据主键Id查询单条引擎管理，返回Vo对象
	 * </pre>
	 * @param Id
	 * @return
	 * @throws WorkflowException
	 */
	public EngineManagementVO queryById(String Id) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		ResultSet rs = null;
		EngineManagementVO vo = null;
		try
		{
			sql = "select * from Wf_EngineManagement where Id = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1,Id);
			rs = st.executeQuery(); 
			// Only the first row for the Id is mapped; null is returned when there is none.
			if(rs.next()) {vo = mapRow(rs);}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(rs!=null){rs.close();rs=null;}}catch(Exception e){}
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
		return vo;
	}

}
