/*
 * Stores and loads the graphics of a workflow template in Wf_TemplateGraphics, one row per
 * TemplateHandle. GraphicsDefinition, Svg and RasterImage are large text columns handled through
 * ClobHelper, while ImageKind is a plain string. Writes go in two stages on one connection: first
 * the ordinary statement, then one ClobHelper.writeClob call per large column, located by
 * TemplateHandle. Reads go through mapRow, which pulls the large columns with
 * ClobHelper.readClobColumn. Each method acquires and releases its own DBConnection connection and
 * reports any failure as a WorkflowException.
 */
package com.norlador.intelliflow.dao2;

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
	 * 映射			*/
	protected   TemplateGraphicsVO mapRow(ResultSet rs) throws SQLException {
		 
	  TemplateGraphicsVO vo = new TemplateGraphicsVO();
	  vo.setTemplateHandle(rs.getString("TemplateHandle"));

	  String sGraphicsDefinition = null;
	  try {
		  // The catch takes any Exception from readClobColumn and rethrows it as SQLException,
		  // keeping the original as its cause, so mapRow declares only SQLException. queryList and
		  // findByTemplateHandle then wrap it in a WorkflowException.
		  sGraphicsDefinition = ClobHelper.readClobColumn(rs, "GraphicsDefinition");
	  } catch (Exception ex) {
		  throw new SQLException(ex.getMessage(), ex);
	  }
	  vo.setGraphicsDefinition(sGraphicsDefinition);

	  String sSVG = null;
	  try {
		  sSVG = ClobHelper.readClobColumn(rs, "Svg");
	  } catch (Exception ex) {
		  throw new SQLException(ex.getMessage(), ex);
	  }
	  vo.setSvg(sSVG);

	  // ImageKind is read with plain getString. Because every column is fetched by name, the order
	  // of these reads need not follow the table's column order.
	  vo.setImageKind(rs.getString("ImageKind"));

	  String sRaseterImage = null;
	  try {
		  sRaseterImage = ClobHelper.readClobColumn(rs, "RasterImage");
	  } catch (Exception ex) {
		  throw new SQLException(ex.getMessage(), ex);
	  }
	  vo.setRasterImage(sRaseterImage);

	  return vo;
	}

	/**
	 * 插入			*/
	public void insert(TemplateGraphicsVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  // Only TemplateHandle and ImageKind are bound, and the three large columns start as
		  // empty_clob() values. The row must exist before the writeClob calls below can fill
		  // those columns by TemplateHandle.
		  sqlstm = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) values(?,empty_clob(),empty_clob(),?,empty_clob())";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		    int k=0;
		    ps.setString(++k, vo.getTemplateHandle());
		    ps.setString(++k, vo.getImageKind());
		  ps.execute();
		  //Clob
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "GraphicsDefinition", vo.getGraphicsDefinition());
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "Svg", vo.getSvg());
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "RasterImage", vo.getRasterImage());
		  //Clob end
		} catch (Exception ex) {
		  throw new WorkflowException("新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 更新			*/
	public void update(TemplateGraphicsVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  // Only ImageKind goes through this statement. The three large columns are then rewritten
		  // by the writeClob calls, unconditionally, even if only one of them changed in vo.
		  sqlstm = "update Wf_TemplateGraphics set ImageKind=? where TemplateHandle=?";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		    int k=0;
		    ps.setString(++k, vo.getImageKind());
		    ps.setString(++k, vo.getTemplateHandle());
		  ps.executeUpdate();
		  //Clob
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "GraphicsDefinition", vo.getGraphicsDefinition());
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "Svg", vo.getSvg());
		  ClobHelper.writeClob(conn, "Wf_TemplateGraphics", "TemplateHandle",  vo.getTemplateHandle(), "RasterImage", vo.getRasterImage());
		  //Clob end
		} catch (Exception ex) {
		  throw new WorkflowException("更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 删除			*/
	public void deleteByCondition(String cond) throws WorkflowException {

		Connection conn = null;
		Statement ps = null;
		String sqlstm = "";
		try {
		  sqlstm = "delete from Wf_TemplateGraphics ";
		  // cond is SQL text appended after WHERE. A null or empty cond produces a bare delete
		  // that removes the graphics of every template.
		  if (cond!= null && cond.length() > 0) {
		    sqlstm += " where " + cond;
		  }

		  conn = DBConnection.getConnection();
		  ps = conn.createStatement();
		  ps.executeUpdate(sqlstm);
		} catch (Exception ex) {
		  throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 删除			*/
	public void deleteByTemplateHandle(String s) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		try {
		  sqlstm = "delete from Wf_TemplateGraphics where TemplateHandle = ? ";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		  ps.setString(1, s);
		  ps.executeUpdate();
		} catch (Exception ex) {
		  throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
	}
	/**
	 * 查询			*/
	public List  queryList(String cond) throws WorkflowException {

		Connection conn = null;
		Statement ps = null;
		String sqlstm = "";
		ResultSet rs = null;
		List  vos = new ArrayList();
		try {
		  sqlstm = "select * from Wf_TemplateGraphics    ";
		  if (cond!= null && cond.length() > 0) {
		    sqlstm += " where " + cond;
		  }
		  conn = DBConnection.getConnection();
		  ps = conn.createStatement();
		  rs = ps.executeQuery(sqlstm);
		  // Every row goes through mapRow, so a failed large-column read on any row aborts the
		  // whole query with a WorkflowException and no partial list is returned.
		  while (rs.next()) {
		    TemplateGraphicsVO vo = mapRow(rs);
		    vos.add(vo);
		  }
		} catch (Exception ex) {
		  throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ex) {}
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
		return vos;
	}
	/**
	 * 查询模板图形信息			*/
	public TemplateGraphicsVO  findByTemplateHandle(String s) throws WorkflowException {

		Connection conn = null;
		PreparedStatement ps = null;
		String sqlstm = "";
		ResultSet rs = null;
		TemplateGraphicsVO vo = null;
		try {
		  sqlstm = "select * from Wf_TemplateGraphics   where TemplateHandle = ? ";
		  conn = DBConnection.getConnection();
		  ps = conn.prepareStatement(sqlstm);
		  ps.setString(1, s);
		  rs = ps.executeQuery();
		  // vo stays null when no row has the handle. With several matching rows, only the first
		  // one returned is mapped.
		  if (rs.next()) {
		    vo = mapRow(rs);
		  }
		} catch (Exception ex) {
		  throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
		  try { if (rs != null) { rs.close(); rs = null; } } catch (Exception ex) {}
		  try { if (ps != null) { ps.close(); ps = null; } } catch (Exception ex) {}
			try { if (conn != null) { DBConnection.releaseConnection(conn); conn = null; } } catch (Exception ex) {}
		}
		return vo;
	}
}
