/*
 * Reads and writes rows of the Wf_AssignDescription table, keyed by POID, and converts each row to
 * and from an AssignDescriptionVO. Each public method takes its own connection from DBConnection,
 * runs one statement and hands the connection back in a finally block, so calls share no state.
 * Insert and update write the PolicyScript column in a second step through InformixTextDemo on the
 * same connection, and mapRow reads that column back the same way. Every failure is rethrown as a
 * WorkflowException whose message carries the stack trace text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.SQLException;

public class AssignDescriptionDao{
	/**
	 * Both query methods call this after next() has put rs on a row; it copies that row's columns
	 * into a new VO.
	 */
	protected AssignDescriptionVO mapRow(java.sql.ResultSet rs) throws SQLException
	{
		AssignDescriptionVO vo=new AssignDescriptionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
		vo.setCondition(rs.getString("Condition"));
		String policyScript=null;
		byte[] b=null;
		try
		{
			policyScript = InformixTextDemo.readColumn(rs,"PolicyScript");
		}
		catch(Exception e)
		{
			// Any failure while reading PolicyScript is rewrapped as SQLException so mapRow keeps
			// its declared signature; the query methods then turn it into a WorkflowException.
			throw new SQLException("读取PolicyScript字段出错："+e.getMessage(), e);
		}
		vo.setPolicyScript(policyScript);
		vo.setEnabled(rs.getBoolean("Enabled"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}

	//新增分派描述
	public void insert(AssignDescriptionVO vo) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";

		try
		{
			// PolicyScript is bound as a literal null here and written afterwards by updateValue,
			// keyed on this POID, so the row must exist before that call.
			sql="insert into Wf_AssignDescription(POID,AssignPolicyPOID,Condition,PolicyScript,Enabled,Remark) values(?,?,?,null,?,?)";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			// i is pre-incremented, so the five values bind to placeholders 1 to 5 in the order of
			// the column list.
			int i=0;
			ps.setString(++i,vo.getPOID());
			ps.setString(++i,vo.getAssignPolicyPOID());
			ps.setString(++i,vo.getCondition());
			ps.setBoolean(++i,vo.isEnabled());
			ps.setString(++i,vo.getRemark());
			ps.execute();
			InformixTextDemo.updateValue(con,"Wf_AssignDescription","POID",vo.getPOID(),"PolicyScript",vo.getPolicyScript());
		}
		catch(Exception e)
		{
			throw new WorkflowException("新增分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			// Close errors are swallowed so cleanup cannot replace the WorkflowException thrown
			// above; the statement is closed before the connection is released.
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

	//更新分派描述
	public void update(AssignDescriptionVO vo) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";

		try
		{
			// PolicyScript is not in the SET list; it is passed to updateValue below on every
			// update, even when only other fields changed.
			sql="update Wf_AssignDescription set AssignPolicyPOID=?,Condition=?,Enabled=?,Remark=? where POID=?";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			int i=0;
			ps.setString(++i,vo.getAssignPolicyPOID());
			ps.setString(++i,vo.getCondition());
			ps.setBoolean(++i,vo.isEnabled());
			ps.setString(++i,vo.getRemark());
			// POID binds to the where placeholder at fixed index 5, after the four SET values;
			// adding a SET column means changing this number too.
			ps.setString(5,vo.getPOID());
			ps.executeUpdate();
			InformixTextDemo.updateValue(con,"Wf_AssignDescription","POID",vo.getPOID(),"PolicyScript",vo.getPolicyScript());
		}
		catch(Exception e)
		{
			throw new WorkflowException("更新分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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


	//根据条件删除分派描述。conditionClause为查询条件语句中的where子句，如无条件则为空字符串
	public void deleteWhere(String conditionClause) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.Statement st=null;
	    String sql="";

		try
		{
			sql="delete from Wf_AssignDescription ";
			// A null or empty clause adds no where part, so every row of the table is deleted;
			// otherwise the clause text is appended after where as given.
			if(conditionClause!=null&&conditionClause.length()>0) sql+=" where "+conditionClause;

			con=DBConnection.getConnection();
			st=con.createStatement();
			st.executeUpdate(sql);
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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


	//根据POID删除分派描述
	public void deleteByPoid(String POID) throws WorkflowException
	{
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";

		try
		{
			sql="delete from Wf_AssignDescription where POID = ? ";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,POID);
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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


	//根据条件查询分派描述。conditionClause为查询条件语句中的where子句，如无条件则为空字符串
	public java.util.List queryList(String conditionClause) throws WorkflowException
	{
	    java.util.List list=new java.util.ArrayList();
		java.sql.Connection con=null;
	    java.sql.Statement st=null;
	    String sql="";
	    java.sql.ResultSet rs=null;
		try
		{
			sql="select * from Wf_AssignDescription     ";
			// Example: AssignPolicyPOID='P1' yields select * from Wf_AssignDescription where
			// AssignPolicyPOID='P1'; null or empty selects the whole table, and no match returns
			// an empty list, not null.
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
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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


	//根据POID查询分派描述
	public AssignDescriptionVO queryByPoid(String POID) throws WorkflowException
	{
	    AssignDescriptionVO vo=null;
		java.sql.Connection con=null;
	    java.sql.PreparedStatement ps=null;
	    String sql="";
	    java.sql.ResultSet rs=null;
		try
		{
			sql="select * from Wf_AssignDescription where POID = ? ";

			con=DBConnection.getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,POID);
			rs=ps.executeQuery();
			// Only the first matching row is mapped; vo stays null when no row has this POID, so
			// callers must check for null.
			if(rs.next())
			{
				vo=mapRow(rs);
			}
		}
		catch(Exception e)
		{
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
