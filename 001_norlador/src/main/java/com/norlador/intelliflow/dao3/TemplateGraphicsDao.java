/*
 * Stores per-template graphics data (definition, SVG, image kind and raster image text) in the
 * Wf_TemplateGraphics table, one TemplateGraphicsVO per row, keyed by TemplateHandle. Each method
 * follows the same per-call pattern as DesignTemplateDao: it opens its own connection from
 * DBConnection and runs a single statement. It then releases the connection in finally and
 * rethrows any failure as a WorkflowException. Both queries build value objects only through
 * mapRow.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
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
* 负责Wf_TemplateGraphics数据库表的基本数据操作
*/
public class TemplateGraphicsDao {
    public TemplateGraphicsDao(){
	}

    /**
     * 填充VO方法
	 * @return TemplateGraphicsVO
     */
    protected TemplateGraphicsVO mapRow(ResultSet rs) throws SQLException {
    	// All five columns are read with getString, so RasterImage arrives as text rather than
    	// bytes, and a SQL NULL column gives a null field.
    	TemplateGraphicsVO vo = new TemplateGraphicsVO();
        vo.setTemplateHandle( rs.getString("TemplateHandle") );
        vo.setGraphicsDefinition( rs.getString("GraphicsDefinition") );
        vo.setSvg( rs.getString("Svg") );
        vo.setImageKind( rs.getString("ImageKind") );
        vo.setRasterImage( rs.getString("RasterImage") );
        return vo;
    }
    
    /**
	 * 新增模版图形信息
	 */
    public void insert(TemplateGraphicsVO vo) throws WorkflowException { 
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) "
			 		+ "values(?,?,?,?,?)";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			// Placeholders 1 to 5 follow the column list of the insert; TemplateHandle is bound
			// first here but last in update.
			int i=0;
			stmt.setString( ++i, vo.getTemplateHandle() );
			stmt.setString( ++i, vo.getGraphicsDefinition() );
			stmt.setString( ++i, vo.getSvg() );
			stmt.setString( ++i, vo.getImageKind() );
			stmt.setString( ++i, vo.getRasterImage() );
			stmt.execute();
		} catch (Exception e) {
			// Every exception, checked or runtime, from getting the connection through executing,
			// ends up here as a WorkflowException whose message holds the stack trace text.
			throw new WorkflowException("新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// Statement and connection are released in separate tries, so a failure closing the
			// statement still lets the connection go back to DBConnection.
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
	 * 更新模版图形信息
	 */
    public void update(TemplateGraphicsVO vo) throws WorkflowException {  
    	Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "update Wf_TemplateGraphics set GraphicsDefinition=?,Svg=?,ImageKind=?,RasterImage=? "
			 		  + "where TemplateHandle=?";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			int i=0;
			stmt.setString( ++i, vo.getGraphicsDefinition() );
			stmt.setString( ++i, vo.getSvg() );
			stmt.setString( ++i, vo.getImageKind() );
			stmt.setString( ++i, vo.getRasterImage() );
			// Four ++i calls leave the counter at 4, so the key takes placeholder 5 in the where
			// clause; this literal must follow the number of set columns.
			stmt.setString( 5, vo.getTemplateHandle() );
			// When no row has this TemplateHandle, nothing is updated and no error is raised,
			// because the update count is not checked.
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 删除模版图形信息
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "delete from Wf_TemplateGraphics ";
			// A null or empty condition deletes every graphics row; any other text is appended
			// after " where " unchanged and must be a full SQL condition.
			if(where!=null && where.length()>0){
				sql +=" where " + where;
			}
			 
			con = DBConnection.getConnection();
			stmt  = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 删除模版图形信息
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			 // 准备SQL语句
			String sql = "delete from Wf_TemplateGraphics where TemplateHandle = ? ";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			stmt.setString(1, handle);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 查询模版图形信息
	 */
	public List findList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is allocated up front, so the method returns either a list, possibly empty, or
		// throws, and never returns null.
		List list = new ArrayList();
		try {
			 // 准备SQL语句
			String sql = "select * from Wf_TemplateGraphics ";
			if(where!=null && where.length()>0){
				sql +=" where " + where;
			}

			con = DBConnection.getConnection();
			stmt  = con.createStatement();
			rs = stmt.executeQuery(sql);
			// One value object is built per row; without an order by, the row order is whatever
			// the database returns.
			while (rs.next()) {
				TemplateGraphicsVO vo = mapRow(rs);
				list.add(vo);
		    }
		} catch (Exception e) {
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// Resources are closed from innermost to outermost: the result set, then the
			// statement, then the connection.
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
	 * 查询模版图形信息
	 */
	public TemplateGraphicsVO findByHandle(String handle) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// This remains null, and is returned as null, when no row has the given TemplateHandle.
		TemplateGraphicsVO vo = null;
		try {
			 // 准备SQL语句
			String sql = "select * from Wf_TemplateGraphics where TemplateHandle = ? ";

			con = DBConnection.getConnection();
			stmt  = con.prepareStatement(sql);
			stmt.setString(1, handle);
			rs = stmt.executeQuery();

			// Only the first row is read; any further rows with the same TemplateHandle are
			// ignored.
			if (rs.next()) {
				vo = mapRow(rs);
		    }
		} catch (Exception e) {
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
