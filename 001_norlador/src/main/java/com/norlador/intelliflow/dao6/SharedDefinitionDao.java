/*
 * Stores named definitions in the Wf_SharedDefinition table, where Name is the key and Definition
 * is the only other mapped column. Each method takes and releases its own connection. Definition
 * is written after the row exists, through InformixTextDemo.updateValue, and read through
 * InformixTextDemo.readColumn in mapRow. Failures become a WorkflowException carrying the stack
 * trace text. The where-clause methods here send the clause as plain SQL, with no bound
 * parameters.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDao {
	/**
	 * Maps the current row to a SharedDefinitionVO, so the cursor must already be positioned. A
	 * readColumn failure is rethrown as SQLException.
	 */
	protected SharedDefinitionVO mapRow(ResultSet rs) throws SQLException
	{
		SharedDefinitionVO obj=new SharedDefinitionVO();
		obj.setName(rs.getString("Name"));
		String  definition = null;
		try {
			definition = InformixTextDemo.readColumn(rs,"Definition");
		} catch (Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		}
		obj.setDefinition(definition);
		return obj;
	}
	
	
	
	
	/**
	 * Inserts the name with a null Definition, then fills Definition, keyed on that name, on the
	 * same connection.
	 */
	public void insert(SharedDefinitionVO obj)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		String sql = "";
		try{
			sql = "insert into Wf_SharedDefinition(Name,Definition)  values(?,null)";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,obj.getName());
			ptmt.execute();
			InformixTextDemo.updateValue(conn, "Wf_SharedDefinition","Name",obj.getName(),"Definition",obj.getDefinition());
		}catch(Exception ex){
			throw new WorkflowException("新增共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ptmt != null){
					ptmt.close();
					ptmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
	}

	/**
	 * Name is the key, so only Definition can change. The update is therefore a single updateValue
	 * call with no SQL statement of its own.
	 */
	public void update(SharedDefinitionVO obj)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		try{
			conn = DBConnection.getConnection();
			InformixTextDemo.updateValue(conn, "Wf_SharedDefinition","Name",obj.getName(),"Definition",obj.getDefinition());
		}catch(Exception ex){
			throw new WorkflowException("更新共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ptmt != null){
					ptmt.close();
					ptmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
	}






	

	/**
	 * The clause is appended to the statement text as written, so any values must appear in it as
	 * SQL literals. A null or empty whereClause deletes every row.
	 */
	public void deleteWhere(String whereClause)throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try{
			sql = "delete from Wf_SharedDefinition ";
			if ((whereClause!=null) && whereClause.length()>0) {
				sql=sql+" where "+whereClause;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);

		}catch(Exception ex){
			throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (stmt != null){
					stmt.close();
					stmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
	}








	

	/**
	 * Deletes the row with exactly this name; a missing name affects no rows and raises nothing.
	 */
	public void deleteByName(java.lang.String name)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		String sql= "";
		try{
			sql = "delete from Wf_SharedDefinition where Name = ? ";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,name);
			ptmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ptmt != null){
					ptmt.close();
					ptmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
	}








	/**
	 * Runs the select through a plain Statement with the clause appended as written, mapping each
	 * row. An empty result yields an empty list.
	 */
	public List queryList(String whereClause)throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		String sql="";
		ResultSet rs=null;
		List list = new ArrayList();
		try{
			sql="select * from Wf_SharedDefinition ";
			if ((whereClause!=null) && (whereClause.length()>0)) {
				sql=sql+" where "+whereClause;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				SharedDefinitionVO vo = mapRow(rs);
				list.add(vo);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (rs != null){
					rs.close();
					rs=null;
				}
			}catch(Exception ex){
			}
			try{
				if (stmt != null){
					stmt.close();
					stmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
		return list;
	}




	
	/**
	 * Returns the definition with this name, or null when none exists.
	 */
	public SharedDefinitionVO findByName(String name)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt=null;
		String sql="";
		ResultSet rs=null;
		SharedDefinitionVO vo=null;
		try{
			sql="select * from Wf_SharedDefinition where Name = ? ";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,name);
			rs = ptmt.executeQuery();
			if (rs.next()) {
				vo = mapRow(rs);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (rs != null){
					rs.close();
					rs=null;
				}
			}catch(Exception ex){
			}
			try{
				if (ptmt != null){
					ptmt.close();
					ptmt=null;
				}
			}catch(Exception ex){
			}
			try{
				if (conn != null){
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception ex){
			}
		}
		return vo;
	}
	
	
	
	
	

	
	
}
