/*
 * Reads and writes rows of the Wf_DesignPolicy table as DesignPolicyVO objects over plain JDBC.
 * Each public method takes its own connection from DBConnection, runs its statement, and releases
 * the connection in a finally block, so calls share no state. The Content column is kept out of
 * the main insert and update SQL. It is written afterwards through InformixTextDemo.updateValue on
 * the same connection, keyed by Handle, and read back through InformixTextDemo.readColumn in
 * mapRow, which both query methods use to build their results.
 */
package com.norlador.intelliflow.dao6;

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

public class DesignPolicyDao {
	/**
	 * Builds one DesignPolicyVO from the row the cursor is on, so callers must already have called
	 * rs.next(). Under JDBC, a SQL NULL in MainVersion or SubVersion comes back as 0, and a NULL
	 * IsDeployed comes back as false.
	 */
	protected DesignPolicyVO mapRow(ResultSet rs) throws SQLException
	{
		DesignPolicyVO obj=new DesignPolicyVO();
		obj.setHandle(rs.getString("Handle"));
		obj.setPackageId(rs.getString("PackageId"));
		obj.setTemplateId(rs.getString("TemplateId"));
		obj.setMainVersion(rs.getInt("MainVersion"));
		obj.setSubVersion(rs.getInt("SubVersion"));
		obj.setOwnerOrgId(rs.getString("OwnerOrgId"));
		obj.setOwnerOrgName(rs.getString("OwnerOrgName"));
		String content = null; 
		// Whatever readColumn throws is rewrapped as SQLException, so this method keeps its narrow
		// throws clause.
		try {
			content = InformixTextDemo.readColumn(rs,"Content");
		} catch (Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		}
		obj.setContent(content);
		obj.setDeployed(rs.getBoolean("IsDeployed"));
		obj.setRemark(rs.getString("Remark"));
		return obj;
	}
	
	
	
	
	/**
	 * Inserts in two steps: first the scalar columns with Content left null, then Content. The
	 * insert runs first so that the write keyed on Handle has a row to target.
	 */
	public void insert(DesignPolicyVO obj)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		String sql = "";
		try{
			sql = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark) values(?,?,?,?,?,?,?,null,?,?)";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			// Content is a literal null in the SQL, so there are nine markers. The binds run 1
			// through 9, with IsDeployed at 8 and Remark at 9. A new column needs its bind in the
			// same position as in the column list.
			int count=0;
			ptmt.setString(++count,obj.getHandle());
			ptmt.setString(++count,obj.getPackageId());
			ptmt.setString(++count,obj.getTemplateId());
			ptmt.setInt(++count,obj.getMainVersion());
			ptmt.setInt(++count,obj.getSubVersion());
			ptmt.setString(++count,obj.getOwnerOrgId());
			ptmt.setString(++count,obj.getOwnerOrgName());
			ptmt.setBoolean(++count,obj.isDeployed());
			ptmt.setString(++count,obj.getRemark());
			ptmt.execute();

			InformixTextDemo.updateValue(conn, "Wf_DesignPolicy","Handle",obj.getHandle(),"Content",obj.getContent());
		}catch(Exception ex){
			// Any failure is reported as a WorkflowException whose message embeds the full stack
			// trace. This includes a failure in the Content write after the row was already
			// inserted.
			throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// The statement is closed before the connection is released, and close errors are
			// swallowed so they cannot replace the exception thrown above.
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
	 * Rewrites every column of the row whose Handle matches, again in two steps. An unknown Handle
	 * simply updates zero rows in the first step.
	 */
	public void update(DesignPolicyVO obj)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		String sql = "";
		try{
			sql = "update Wf_DesignPolicy  set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,OwnerOrgName=?,IsDeployed=?,Remark=? where Handle=?";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,obj.getPackageId());
			ptmt.setString(++count,obj.getTemplateId());
			ptmt.setInt(++count,obj.getMainVersion());
			ptmt.setInt(++count,obj.getSubVersion());
			ptmt.setString(++count,obj.getOwnerOrgId());
			ptmt.setString(++count,obj.getOwnerOrgName());
			ptmt.setBoolean(++count,obj.isDeployed());
			ptmt.setString(++count,obj.getRemark());
			// Handle is bound last, at index 9, because it fills the WHERE marker that follows the
			// eight SET values.
			ptmt.setString(++count,obj.getHandle());
			ptmt.executeUpdate();
			
			// Content is not in the SET list, and it is passed to updateValue on every update,
			// whatever its value.
			InformixTextDemo.updateValue(conn, "Wf_DesignPolicy","Handle",obj.getHandle(),"Content",obj.getContent());
			
		}catch(Exception ex){
			throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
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
	 * A null or empty whereClause leaves the statement without a WHERE, so every row in the table
	 * is deleted.
	 */
	public void deleteWhere(String whereClause, Object... params)throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try{
			sql = "delete from Wf_DesignPolicy ";
			if ((whereClause!=null) && whereClause.length()>0) {
				sql=sql+" where "+whereClause;
			}
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// Binding is positional from 1, so params must match the ? markers one to one. For
			// example, "PackageId = ? and MainVersion = ?" needs exactly two params, in that
			// order.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();

		}catch(Exception ex){
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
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








	

	public void deleteByHandle(java.lang.String handle)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt = null;
		String sql= "";
		try{
			sql = "delete from Wf_DesignPolicy where Handle = ? ";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,handle);
			ptmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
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
	 * Uses the same where-clause and binding rules as deleteWhere and returns a raw List of
	 * DesignPolicyVO. When no rows match, the list is empty, not null.
	 */
	public List queryList(String whereClause, Object... params)throws WorkflowException{
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql="";
		ResultSet rs=null;
		List list = new ArrayList();
		try{
			sql="select * from Wf_DesignPolicy  ";
			if ((whereClause!=null) && (whereClause.length()>0)) {
				sql=sql+" where "+whereClause;
			}
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DesignPolicyVO vo = mapRow(rs);
				list.add(vo);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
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
	 * Returns null when no row has this Handle; otherwise only the first row returned is mapped.
	 */
	public DesignPolicyVO findByHandle(String handle)throws WorkflowException{
		Connection conn = null;
		PreparedStatement ptmt=null;
		String sql="";
		ResultSet rs=null;
		DesignPolicyVO vo=null;
		try{
			sql="select * from Wf_DesignPolicy    where Handle = ? ";
			conn = DBConnection.getConnection();
			ptmt = conn.prepareStatement(sql);
			int count=0;
			ptmt.setString(++count,handle);
			rs = ptmt.executeQuery();
			if (rs.next()) {
				vo = mapRow(rs);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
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
