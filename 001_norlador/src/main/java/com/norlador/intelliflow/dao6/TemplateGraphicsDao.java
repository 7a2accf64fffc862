/*
 * Stores and reads template graphics in Wf_TemplateGraphics, keyed by TemplateHandle, with
 * ImageKind as a plain column and GraphicsDefinition, Svg and RasterImage as text columns. Writes
 * set the plain columns through a prepared statement, then pass the same connection to
 * InformixTextDemo.updateValue once per text column, so the row must exist before its text is
 * written. Reads go through mapRow, shared by queryList and queryByHandle. Each public method gets
 * and releases its own DBConnection connection and turns any failure into a WorkflowException with
 * the stack trace appended.
 */
package com.norlador.intelliflow.dao6;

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

public class TemplateGraphicsDao {
	
	/**
	 * Copies TemplateHandle and ImageKind with getString and the three text columns with
	 * InformixTextDemo.readColumn. A failure in any text read becomes an SQLException that keeps
	 * the original message and cause, and the calling query then wraps it as WorkflowException.
	 */
	protected TemplateGraphicsVO mapRow(ResultSet rs)  throws SQLException  {
		TemplateGraphicsVO vo=new TemplateGraphicsVO();
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		String  GraphicsDefinition=null;
		try{
			GraphicsDefinition=InformixTextDemo.readColumn(rs,"GraphicsDefinition");
		}catch(Exception e){
			throw new SQLException(e.getMessage(), e);
		}
		vo.setGraphicsDefinition(GraphicsDefinition);
		String  Svg=null;
		try{
			Svg=InformixTextDemo.readColumn(rs,"Svg");
			
		}catch(Exception e){
			throw new SQLException(e.getMessage(), e);
		}
		vo.setSvg(Svg);
		vo.setImageKind(rs.getString("ImageKind"));
		String  RasterImage=null;
		try{
			RasterImage=InformixTextDemo.readColumn(rs,"RasterImage");
			
		}catch(Exception e){
			throw new SQLException(e.getMessage(), e);
		}
		vo.setRasterImage(RasterImage);
		return vo;
	}
	
	/**
	 * Inserts the row with its three text columns null and binds only the two placeholders:
	 * ++index yields 1 for TemplateHandle and 2 for ImageKind. The three updateValue calls that
	 * follow find the new row by its handle. If one of them throws, the calls after it are skipped
	 * and the error surfaces as WorkflowException.
	 */
	public void insertGraphics(TemplateGraphicsVO vo) throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		String tempSql1="";
		try{
			String sql = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) values(?,null,null,?,null)";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index=0;
				
				ps.setString(++index ,vo.getTemplateHandle());
			
				
				ps.setString(++index ,vo.getImageKind());
			
			
			ps.execute();		
			// the text columns are written separately after the row exists
			InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"GraphicsDefinition",vo.getGraphicsDefinition());
			
			InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"Svg",vo.getSvg());
			
			InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"RasterImage",vo.getRasterImage());
		}catch(Exception ex){
			throw new WorkflowException("新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception e){
			}
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * Binds ImageKind to the first placeholder and the handle to the second, matching their order
	 * in the SQL. It then rewrites all three text columns whether or not they changed. A handle
	 * with no row makes executeUpdate change nothing, and no error is raised for that here.
	 */
	public void updateGraphics(TemplateGraphicsVO vo) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps = null;
		String tempSql1="";
		try{
			String sql = "update Wf_TemplateGraphics set ImageKind=? where TemplateHandle=?";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index=0;
				
				ps.setString(++index ,vo.getImageKind());
			
				
				ps.setString(++index ,vo.getTemplateHandle());
			
				ps.executeUpdate();
				InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"GraphicsDefinition",vo.getGraphicsDefinition());
				
				
				InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"Svg",vo.getSvg());
				
				
				InformixTextDemo.updateValue(conn,"Wf_TemplateGraphics","TemplateHandle",vo.getTemplateHandle(),"RasterImage",vo.getRasterImage());
		}catch(Exception ex){
			throw new WorkflowException("更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception e){
			}
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){
				}
		}
	}
	

	/**
	 * The where text is appended as given. Null or empty deletes every row of Wf_TemplateGraphics.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn=null;
		Statement st = null;
		String tempSql1="";
		try{
			String sql = "delete from Wf_TemplateGraphics ";
			if(where!=null&&where.length()>0)sql +=" where " + where;
			conn=DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		}catch(Exception ex){
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (st!=null) {
					 st.close();
					 st=null;
				 }
			}catch(Exception e){
			}
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * Deletes by exact TemplateHandle. The affected row count is ignored, so a handle with no row
	 * passes silently.
	 */
	public void deleteByHandle(String handle) throws WorkflowException {
		Connection conn=null;
		PreparedStatement ps = null;
		String tempSql1="";
		try{
			String sql = "delete from Wf_TemplateGraphics where TemplateHandle = ? ";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,handle);
			ps.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{
				if (ps!=null) {
					 ps.close();
					 ps=null;
				 }
			}catch(Exception e){
			 }
			try{
				if (conn != null){	
					DBConnection.releaseConnection(conn);
					conn=null;
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * Uses the same optional where handling as deleteWhere and maps each row through mapRow. An
	 * empty result gives an empty list, not null.
	 */
	public List queryList(String where) throws WorkflowException{
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		String tempSql1="";
		List list = new ArrayList();
		try{
			String sql = "select * from Wf_TemplateGraphics    ";
			if(where!=null&&where.length()>0)sql +=" where " + where;
			conn=DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while(rs.next()){
				list.add(mapRow(rs));
			}
		}catch(Exception ex){
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// The result set, statement and connection are closed in reverse order of opening,
			// each in its own try, so a failed close does not stop the connection from being
			// released.
			try{
				if (rs!=null) {
					 rs.close();
					 rs=null;
				 }
			}catch(Exception ex){
			}
			try{
				if (st!=null) {
					 st.close();
					 st=null;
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
		return list;
	}
	
	/**
	 * Returns null when the handle has no row, otherwise the first matching row mapped by mapRow.
	 */
	public TemplateGraphicsVO queryByHandle(String handle)throws WorkflowException{
		Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String tempSql1="";
		TemplateGraphicsVO obj = null;
		try{
			String sql = "select * from Wf_TemplateGraphics where TemplateHandle = ? ";
			conn=DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,handle);
			rs = ps.executeQuery();
			if(rs.next()){
				obj = mapRow(rs);
			}
		}catch(Exception ex){
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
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
		return obj;
	}

}
