/*
 * Reads and writes rows of the Wf_DesignPolicy table as DesignPolicyVO objects: insert, update by
 * Handle, delete by condition or by Handle, list query and single lookup by Handle. Each public
 * method takes its own connection from DBConnection and runs its statement. In finally it closes
 * the result set and statement and hands the connection back through
 * DBConnection.releaseConnection. Any exception is rethrown as a WorkflowException whose message
 * carries the full stack trace text. Both query methods share mapRow to turn the current row into
 * a VO. Insert and update write the Content column in a second step on the same connection.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计策略
 */
public class DesignPolicyDao
{
	/**
	 * <pre>
	 * Description   将当前行数据转换为一个Vo对象
	 * </pre>
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	protected DesignPolicyVO mapRow(ResultSet rs) throws SQLException
	{
		// Reads columns by name from the row the cursor is on, so the caller must already have
		// called next() and got true.
		DesignPolicyVO bean = new DesignPolicyVO();
		bean.setHandle(rs.getString("Handle"));
		bean.setPackageId(rs.getString("PackageId"));
		bean.setTemplateId(rs.getString("TemplateId"));
		bean.setMainVersion(rs.getInt("MainVersion"));
		bean.setSubVersion(rs.getInt("SubVersion"));
		bean.setOwnerOrgId(rs.getString("OwnerOrgId"));
		bean.setOwnerOrgName(rs.getString("OwnerOrgName"));
		String clob = null;
		// Any failure while reading Content is rethrown as SQLException with the cause kept, so
		// mapRow only ever throws SQLException and the callers' catch blocks handle it like any
		// other column error.
		try{clob =  ClobHelper.readClobColumn(rs,"Content");}catch(Exception e){throw new SQLException("读取设计策略Content字段出错："+e.getMessage(), e);}
		bean.setContent(clob);
		bean.setDeployed(rs.getBoolean("IsDeployed"));
		bean.setRemark(rs.getString("Remark"));
		return bean;
	}
	
	/**
	 * <pre>
	 *  Description 新增设计策略
	 * </pre>
	 * @param bean
	 * @throws WorkflowException
	 */
	public void insert(DesignPolicyVO bean) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			// Content is given empty_clob() in the SQL rather than a placeholder, so there are
			// nine parameters; Content's text is written afterwards by ClobHelper.writeClob, keyed
			// on the Handle just inserted.
			sql = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark) values(?,?,?,?,?,?,?,empty_clob(),?,?)";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql); 
			// Pre-increment makes the first setter use index 1, matching JDBC's 1-based
			// parameters; the counter reaches 9 at Remark.
			int i = 0;
			st.setString(++i,bean.getHandle());
			st.setString(++i, bean.getPackageId());
			st.setString(++i, bean.getTemplateId());
			st.setInt(++i, bean.getMainVersion());
			st.setInt(++i, bean.getSubVersion());
			st.setString(++i, bean.getOwnerOrgId());
			st.setString(++i, bean.getOwnerOrgName());
			// Index 8, not 9, because Content has no placeholder between OwnerOrgName (7) and
			// IsDeployed.
			st.setBoolean(++i,bean.isDeployed());
			st.setString(++i, bean.getRemark());
			st.execute();
			// Content 字段先以 empty_clob() 插入，再单独写入 CLOB 内容
			ClobHelper.writeClob(connection,"Wf_DesignPolicy","Handle",bean.getHandle(),"Content",bean.getContent());
		}
		catch (Exception e)
		{
			// This catch also covers failures in the second, Content-writing step, and the message
			// embeds the stack trace text rather than chaining the exception.
			throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// Close errors are swallowed so that the connection release on the next line still
			// runs.
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}
	
	/**
	 * <pre>
	 *  Description 根据主键Handle，更新设计策略
	 * </pre>
	 * @param bean
	 * @throws WorkflowException
	 */
	public void update(DesignPolicyVO bean) throws WorkflowException
	{	
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			// Content is left out of SET; it is written afterwards by ClobHelper.writeClob, keyed
			// on Handle.
			sql = "update Wf_DesignPolicy "
				+ " set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,OwnerOrgName=?,IsDeployed=?,Remark=?"
				+ " where Handle=?";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			int i = 0;
			st.setString(++i,bean.getPackageId());
			st.setString(++i, bean.getTemplateId());
			st.setInt(++i, bean.getMainVersion());
			st.setInt(++i, bean.getSubVersion());
			st.setString(++i, bean.getOwnerOrgId());
			st.setString(++i, bean.getOwnerOrgName());
			st.setBoolean(++i,bean.isDeployed());
			st.setString(++i, bean.getRemark());
			// Handle binds last (index 9) because it fills the WHERE placeholder after the eight
			// SET columns.
			st.setString(++i, bean.getHandle());
			// The update count is not checked: a Handle with no matching row changes nothing and
			// raises no error, and the Content write still runs.
			st.executeUpdate();
			ClobHelper.writeClob(connection,"Wf_DesignPolicy","Handle",bean.getHandle(),"Content",bean.getContent());
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}

	/**
	 * <pre>
	 * Description   根据sWhere删除设计策略，sWhere为SQL条件语句
	 * </pre>
	 * @param sWhere
	 * @throws WorkflowException
	 */
	public void deleteWhere(String sWhere, Object... params) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			sql = "delete from Wf_DesignPolicy ";
			// A null or empty condition adds no WHERE, so every row in the table is deleted.
			if(sWhere != null && sWhere.length()>0)
			{
				sql = sql+" where "+sWhere;
			}
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			// Values bind in order to the '?' marks inside sWhere; for example, sWhere "PackageId
			// = ?" with params ("p1") binds "p1" at index 1. The count must match the number of
			// marks.
			for(int i=0;i<params.length;i++) {st.setObject(i+1,params[i]);}
			st.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	} 
	
	/**
	 * <pre>
	 *  Description 根据KEY,删除设计策略
	 * </pre>
	 * @param Handle
	 * @throws WorkflowException
	 */
	public void deleteByHandle(String Handle) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		try
		{
			sql = "delete from Wf_DesignPolicy where Handle = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1,Handle);
			st.executeUpdate(); 
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{if(st!=null){st.close();st=null;}}catch(Exception e){}
			try{if(connection!=null){DBConnection.releaseConnection(connection);connection = null;}}catch(Exception e){}
		}
	}
	
	/**
	 * <pre>
	 * Description   根据sWhere查询设计策略，sWhere为SQL条件语句
	 * </pre>
	 * @param sWhere
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String sWhere, Object... params) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try
		{
			sql = "select * from Wf_DesignPolicy  ";
			// With a null or empty condition, every row in the table is returned.
			if(sWhere != null && sWhere.length()>0)
			{
				sql = sql + " where "+sWhere;
			}
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			for(int i=0;i<params.length;i++) {st.setObject(i+1,params[i]);}
			rs = st.executeQuery();
			// Each row goes through mapRow; with no matches the list stays empty rather than null.
			while(rs.next()) {list.add(mapRow(rs));}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * Description   根据主键Handle查询单条设计策略，返回Vo对象
	 * </pre>
	 * @param Handle
	 * @return
	 * @throws WorkflowException
	 */
	public DesignPolicyVO queryByHandle(String Handle) throws WorkflowException
	{
		Connection connection = null;
		PreparedStatement st = null;
		String sql = "";
		ResultSet rs = null;
		DesignPolicyVO vo = null;
		try
		{
			sql = "select * from Wf_DesignPolicy where Handle = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1,Handle);
			rs = st.executeQuery(); 
			// Only the first matching row is mapped; if none matches, null is returned.
			if(rs.next()) {vo = mapRow(rs);}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
