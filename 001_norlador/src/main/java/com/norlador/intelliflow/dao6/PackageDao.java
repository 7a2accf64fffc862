/*
 * Maps the Wf_Package table, keyed by Handle, to and from PackageVO objects, with methods to
 * insert, update, delete and query rows. Each public method opens its own connection through
 * DBConnection, runs a single statement, and releases statement and connection in a finally block,
 * so calls share no state and need no fixed order. Every failure is rethrown as a
 * WorkflowException whose message embeds the stack trace text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.SQLException;

public class PackageDao{
	/**
	 * Copies the six columns of the current row into a new PackageVO; the caller must already have
	 * moved rs onto a row with next().
	 */
	protected PackageVO mapRow(java.sql.ResultSet rs) throws SQLException
	{
		PackageVO vo=new PackageVO();
		vo.setHandle(rs.getString("Handle"));
		vo.setId(rs.getString("Id"));
		vo.setRelativeId(rs.getString("RelativeId"));
		vo.setName(rs.getString("Name"));
		vo.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}

	//新增模版包
	public void insert(PackageVO vo) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";


		try
		{
			sql="insert into Wf_Package(Handle,Id,RelativeId,Name,SuperPkgHandle,Remark) values(?,?,?,?,?,?)";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			// i is pre-incremented, so the six values bind to placeholders 1 to 6 in the same
			// order as the column list; reordering one side alone shifts every value.
			int i=0;
			ps.setString(++i,vo.getHandle());
			ps.setString(++i,vo.getId());
			ps.setString(++i,vo.getRelativeId());
			ps.setString(++i,vo.getName());
			ps.setString(++i,vo.getSuperPkgHandle());
			ps.setString(++i,vo.getRemark());
			ps.execute();
		}
		catch(Exception e)
		{
			throw new WorkflowException("新增模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// Close failures are ignored so they cannot hide the WorkflowException from the catch
			// block; the statement is closed before the connection goes back to DBConnection.
			try{
			  if(ps!=null){
				  ps.close();}
			}catch(Exception e){}

			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
	}

	//更新模版包
	public void update(PackageVO vo) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";

		try
		{
			// Handle is the only key and is not in the SET list, so a package's Handle cannot be
			// changed through this method.
			sql="update Wf_Package set Id=?,RelativeId=?,Name=?,SuperPkgHandle=?,Remark=? where Handle=?";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			int i=0;
			ps.setString(++i,vo.getId());
			ps.setString(++i,vo.getRelativeId());
			ps.setString(++i,vo.getName());
			ps.setString(++i,vo.getSuperPkgHandle());
			ps.setString(++i,vo.getRemark());
			// Handle goes to the where placeholder at fixed index 6, after the five SET values
			// bound through i.
			ps.setString(6,vo.getHandle());
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			throw new WorkflowException("更新模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{
			  if(ps!=null){
				  ps.close();}
			}catch(Exception e){}

			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
	}


	//根据条件删除模版包。conditionClause为查询条件语句中的where子句，如无条件则为空字符串
	public void deleteWhere(String conditionClause) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.Statement st=null;
	    String sql="";

		try
		{
			sql="delete from Wf_Package ";
			// With a null or empty conditionClause the where part is omitted and all packages are
			// deleted; otherwise the text follows where verbatim, so it must be valid SQL for this
			// table.
			if(conditionClause!=null&&conditionClause.length()>0) sql+=" where "+conditionClause;

			con=DBConnection.getConnection();
			st=con.createStatement();
			st.executeUpdate(sql);
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{
			  if(st!=null){
				  st.close();}
			}catch(Exception e){}
			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
	}


	//根据Handle删除模版包
	public void deleteByHandle(String Handle) throws WorkflowException{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";

		try
		{
			sql="delete from Wf_Package where Handle = ? ";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,Handle);
			// Deleting a Handle that does not exist affects zero rows and completes without error.
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{
			  if(ps!=null){
				  ps.close();}
			}catch(Exception e){}

			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
	}


	//根据条件查询模版包。conditionClause为查询条件语句中的where子句，如无条件则为空字符串
	public java.util.List queryList(String conditionClause) throws WorkflowException
	{
	    java.util.List list=new java.util.ArrayList();
		java.sql.Connection con=null;
	    java.sql.Statement st=null;
	    String sql="";
	    java.sql.ResultSet rs=null;
		try
		{
			sql="select * from Wf_Package   ";
			// For example Name='Main' gives select * from Wf_Package where Name='Main'; each
			// matching row becomes one PackageVO, and an empty list is returned when none match.
			if(conditionClause!=null&&conditionClause.length()>0) sql+=" where "+conditionClause;

			con=DBConnection.getConnection();
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
				list.add(mapRow(rs));
			}
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{
			  if(rs!=null){
				  rs.close();}
			}catch(Exception e){}
			try{
			  if(st!=null){
				  st.close();}
			}catch(Exception e){}
			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
		return list;
	}


	//根据Handle查询模版包
	public PackageVO queryByHandle(String Handle) throws WorkflowException
	{
	    PackageVO vo=null;
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";
	    java.sql.ResultSet rs=null;
		try
		{
			sql="select * from Wf_Package where Handle = ? ";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,Handle);
			rs=ps.executeQuery();
			// Only the first row is read; the method returns null when no package has this Handle.
			if(rs.next())
			{
				vo=mapRow(rs);
			}
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try{
			  if(rs!=null){
				  rs.close();}
			}catch(Exception e){}
			try{
			  if(ps!=null){
				  ps.close();}
			}catch(Exception e){}
			try{
			  if(con!=null){
				  DBConnection.releaseConnection(con);}
			}catch(Exception e){}

		}
		return vo;
	}

}
