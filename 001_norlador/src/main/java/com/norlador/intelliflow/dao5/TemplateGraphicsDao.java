/*
 * Stores and loads template graphics rows in the Wf_TemplateGraphics table, keyed by
 * TemplateHandle, with all five columns handled as strings. Each public method gets a connection
 * from DBConnection, runs one statement, turns any failure into a WorkflowException holding the
 * stack trace text, and closes the result set, statement and connection in that order in its
 * finally block. Reads build TemplateGraphicsVO objects through mapRow, and insert and update
 * write back the same five columns.
 */
package com.norlador.intelliflow.dao5;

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
 * 模版图形
 * 
 */
public class TemplateGraphicsDao {
	/**
	 * 将结果集当前行转换为模版图形信息
	 */
	protected TemplateGraphicsVO mapRow(ResultSet rs) throws SQLException {
		// Every column is read with getString, so SQL NULL comes back as null; lookups are by
		// name, and a missing column raises SQLException, which the callers wrap.
		TemplateGraphicsVO vo = new TemplateGraphicsVO();
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setGraphicsDefinition(rs.getString("GraphicsDefinition"));
		vo.setSvg(rs.getString("Svg"));
		vo.setImageKind(rs.getString("ImageKind"));
		vo.setRasterImage(rs.getString("RasterImage"));
		return vo;
	}

	/**
	 * 添加模版图形信息
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(TemplateGraphicsVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The placeholder order must match the column list: i is pre-incremented from 0, so
			// TemplateHandle binds at 1 and RasterImage at 5.
			String sql = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) values(?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i =0;
			stmt.setString(++i, vo.getTemplateHandle());
			stmt.setString(++i, vo.getGraphicsDefinition());
			stmt.setString(++i, vo.getSvg());
			stmt.setString(++i, vo.getImageKind());
			stmt.setString(++i, vo.getRasterImage());
			stmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			// Each close has its own try and its exception is dropped, so the connection is still
			// released when closing the statement fails, and the exception already thrown is kept.
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 更新模版图形信息
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void update(TemplateGraphicsVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// ROWLOCK is a table hint asking for row-level locks. All four non-key columns are
			// overwritten, so the vo must carry full current values; the row count is ignored, so
			// an unknown handle changes nothing.
			String sql = "update Wf_TemplateGraphics with(ROWLOCK)  set GraphicsDefinition=?,Svg=?,ImageKind=?,RasterImage=? where TemplateHandle=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i =0;
			stmt.setString(++i, vo.getGraphicsDefinition());
			stmt.setString(++i, vo.getSvg());
			stmt.setString(++i, vo.getImageKind());
			stmt.setString(++i, vo.getRasterImage());
			// The handle is bound at a fixed index 5, which matches only while the set list has
			// four columns; adding a set column means changing this index too.
			stmt.setString(5, vo.getTemplateHandle());
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 删除模版图形信息
	 * 
	 * @param whereClause
	 * @throws WorkflowException
	 */
	public void deleteWhere(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_TemplateGraphics ";
			// The clause is appended as raw SQL after " where "; a null or empty clause adds no
			// where, so every row in the table is deleted.
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 根据id删除模版图形信息
	 * 
	 * @param id
	 * @throws WorkflowException
	 */
	public void deleteById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The handle is bound as a parameter; a handle that matches no row deletes nothing and
			// raises no error.
			String sql = "delete from Wf_TemplateGraphics where TemplateHandle = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
	}

	/**
	 * 查询模版图形信息
	 * 
	 * @param whereClause
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			// NOLOCK lets the read skip shared locks, so it may see uncommitted data. The clause,
			// e.g. "ImageKind='k1'", is appended as raw SQL, and null or empty selects every row.
			String sql = "select * from Wf_TemplateGraphics    with(NOLOCK)   ";
			if (whereClause != null && whereClause.length() > 0) {
				sql += (" where " + whereClause);
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// Rows are mapped while the result set is open; no matching rows yields an empty
				// list, never null.
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs =null;
			}
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
		return list;
	}

	/**
	 * 根据id查询模版图形信息
	 * 
	 * @param id
	 * @return
	 * @throws WorkflowException
	 */
	public TemplateGraphicsVO findById(String id) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TemplateGraphicsVO vo = null;
		try {
			String sql = "select * from Wf_TemplateGraphics   with(NOLOCK)   where TemplateHandle = ? ";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			// At most the first matching row is read; with no match the method returns null.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally{
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				rs =null;
			}
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				stmt =null;
			}
			try {
				if(conn!=null){
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				conn =null;
			}
		}
		return vo;
	}

}
