/*
 * Reads and writes rows of the Wf_DesignTemplate table through JDBC, one DesignTemplateVO per row,
 * keyed by the Handle column. Each public method takes its own connection from DBConnection and
 * runs one statement. It then hands the connection back through DBConnection.releaseConnection in
 * a finally block, so calls share no state and can run in any order. Query methods turn rows into
 * value objects through mapRow, and every failure is rethrown as a WorkflowException that carries
 * the stack trace as text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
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
* 负责Wf_DesignTemplate数据库表的基本数据操作
*/
public class DesignTemplateDao {
    public DesignTemplateDao(){
	}

    /**
     * 填充VO方法
	 * @return DesignTemplateVO
     */
    protected DesignTemplateVO mapRow(ResultSet rs) throws SQLException {
    	// Columns are read by name, so the column order of select * does not matter; getInt yields
    	// 0 and getBoolean yields false when the column is SQL NULL.
    	DesignTemplateVO vo = new DesignTemplateVO();
        vo.setHandle( rs.getString("Handle") );
        vo.setPackageHandle( rs.getString("PackageHandle") );
        vo.setId( rs.getString("Id") );
        vo.setName( rs.getString("Name") );
        vo.setSchemaVersion( rs.getString("SchemaVersion") );
        vo.setMainVersion( rs.getInt("MainVersion") );
        vo.setSubVersion( rs.getInt("SubVersion") );
        vo.setRemark( rs.getString("Remark") );
        vo.setContent( rs.getString("Content") );
        vo.setIsDeployed( rs.getBoolean("IsDeployed") );
        return vo;
    }
    
    /**
	 * 新增设计模板信息
	 */
    public void insert(DesignTemplateVO vo) throws WorkflowException { 
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "insert into Wf_DesignTemplate(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed) "
			 		+ "values(?,?,?,?,?,?,?,?,?,?)";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			// The counter binds placeholders 1 to 10 in the order of the column list above, so a
			// new column must go at the same position in both the SQL and this sequence.
			int i=0;
			stmt.setString( ++i, vo.getHandle() );
			stmt.setString( ++i, vo.getPackageHandle() );
			stmt.setString( ++i, vo.getId() );
			stmt.setString( ++i, vo.getName() );
			stmt.setString( ++i, vo.getSchemaVersion() );
			stmt.setInt( ++i, vo.getMainVersion() );
			stmt.setInt( ++i, vo.getSubVersion() );
			stmt.setString( ++i, vo.getRemark() );
			stmt.setString( ++i, vo.getContent() );
			stmt.setBoolean( ++i, vo.isIsDeployed() );
			stmt.execute();
		} catch (Exception e) {
			// The original exception is not passed on as a cause, so its stack trace survives only
			// as text inside this message.
			throw new WorkflowException("新增设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// Each close has its own try with an empty catch, so a failing close neither skips
			// releasing the connection nor replaces the exception thrown from the try block.
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				// The connection goes back through DBConnection rather than being closed directly,
				// matching how it was obtained.
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
	}
    
    /**
	 * 更新设计模板信息
	 */
    public void update(DesignTemplateVO vo) throws WorkflowException {  
    	Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "update Wf_DesignTemplate set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Remark=?,Content=?,IsDeployed=? "
			 		  + "where Handle=?";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			int i=0;
			stmt.setString( ++i, vo.getPackageHandle() );
			stmt.setString( ++i, vo.getId() );
			stmt.setString( ++i, vo.getName() );
			stmt.setString( ++i, vo.getSchemaVersion() );
			stmt.setInt( ++i, vo.getMainVersion() );
			stmt.setInt( ++i, vo.getSubVersion() );
			stmt.setString( ++i, vo.getRemark() );
			stmt.setString( ++i, vo.getContent() );
			stmt.setBoolean( ++i, vo.isIsDeployed() );
			// After nine ++i calls the counter is at 9, so the Handle for the where clause takes
			// placeholder 10; this literal must change if a set column is added or removed.
			stmt.setString( 10, vo.getHandle() );
			// A Handle with no matching row updates nothing and raises no error, because the row
			// count returned by executeUpdate is ignored.
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
    }
    
    /**
	 * 删除设计模板信息
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "delete from Wf_DesignTemplate ";
			// With a null or empty condition no where clause is added and every row of the table
			// is deleted; otherwise the caller's text is appended verbatim and must be a complete
			// SQL condition.
			if(where!=null && where.length()>0){
				sql +=" where " + where;
			}
			 
			con = DBConnection.getConnection();
			stmt  = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
	}
	/**
	 * 删除设计模板信息
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "delete from Wf_DesignTemplate where Handle = ? ";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			stmt.setString(1, handle);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
	}

    /**
	 * 查询设计模板信息
	 */
	public List findList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the try, so a query with no rows returns an empty list, never
		// null.
		List list = new ArrayList();
		try {
			 // 准备SQL语句
			String sql = "select * from Wf_DesignTemplate ";
			if(where!=null && where.length()>0){
				sql +=" where " + where;
			}

			con = DBConnection.getConnection();
			stmt  = con.createStatement();
			rs = stmt.executeQuery(sql);
			// Each row goes through mapRow; without an order by, rows arrive in whatever order the
			// database returns them.
			while (rs.next()) {
				DesignTemplateVO vo = mapRow(rs);
				list.add(vo);
		    }
		} catch (Exception e) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// The ResultSet is closed first, then the statement, then the connection, which is the
			// reverse of the order they were opened.
			try{if(rs != null){
				rs.close();
				rs = null;
			}}catch(Exception e){}
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
	    return list;
	}

	/**
	 * 查询设计模板信息
	 */
	public DesignTemplateVO findByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// This stays null when no row has the given Handle, and the caller receives that null.
		DesignTemplateVO vo = null;
		try {
			 // 准备SQL语句
			String sql = "select * from Wf_DesignTemplate where Handle = ? ";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			stmt.setString(1, handle);
			rs = stmt.executeQuery();

			// Only the first row is mapped, so if several rows share the Handle the rest are
			// ignored.
			if (rs.next()) {
				vo = mapRow(rs);
		    }
		} catch (Exception e) {
			throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try{if(rs != null){
				rs.close();
				rs = null;
			}}catch(Exception e){}
			try{if(stmt != null){
				stmt.close();
				stmt = null;
			}}catch(Exception e){}
			try{if(con != null){
				DBConnection.releaseConnection(con);
				con = null;
			}}catch(Exception e){}
		}
		return vo;
	}

}
