/*
 * Inserts, updates, deletes and reads rows of Wf_TemplateGraphics, where one row holds a
 * template's graphics definition, SVG, image kind and raster image, keyed by TemplateHandle. Each
 * method takes its own connection from DBConnection, runs a single statement, turns any exception
 * into a WorkflowException with the stack trace text, and in finally closes the statement and
 * releases the connection. The handle-based methods bind the handle as a parameter, while
 * findWhere and deleteWhere paste the caller's condition into the SQL text. Both finders build
 * objects through mapRow.
 */
package com.norlador.intelliflow.dao7;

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
 * 模版图形的数据库存取类
 *
 */
public class TemplateGraphicsDAO {

	/**
	 * Reads the row the cursor is on by column name and does not move the cursor, so callers must
	 * call next first; the select * queries must return all five columns.
	 */
	protected TemplateGraphicsVO mapRow(ResultSet rs) throws SQLException {
		TemplateGraphicsVO vo = new TemplateGraphicsVO();
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setGraphicsDefinition(rs.getString("GraphicsDefinition"));
		vo.setSvg(rs.getString("Svg"));
		vo.setImageKind(rs.getString("ImageKind"));
		vo.setRasterImage(rs.getString("RasterImage"));
		return vo;
	}

	/**
	 * 模版图形对象插入方法
	 *
	 * @param templateGraphicsVO
	 *            TemplateGraphicsVO实体类
	 */
	public void insert(TemplateGraphicsVO templateGraphicsVO)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			sql = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) values(?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Pre-incrementing from 0 makes the first placeholder 1, so the order of the setString
			// calls below must match the column list in the SQL.
			int i = 0;
			ps.setString(++i, templateGraphicsVO.getTemplateHandle());
			ps.setString(++i, templateGraphicsVO.getGraphicsDefinition());
			ps.setString(++i, templateGraphicsVO.getSvg());
			ps.setString(++i, templateGraphicsVO.getImageKind());
			ps.setString(++i, templateGraphicsVO.getRasterImage());
			// The result is not checked; a duplicate handle or a constraint failure surfaces only
			// as the wrapped exception.
			ps.execute();
		} catch (Exception ex) {
			throw new WorkflowException(
					"新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 模版图形对象更新方法
	 *
	 * @param templateGraphicsVO
	 *            TemplateGraphicsVO实体类
	 */
	public void update(TemplateGraphicsVO templateGraphicsVO)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			sql = "update Wf_TemplateGraphics set GraphicsDefinition=?,Svg=?,ImageKind=?,RasterImage=? where TemplateHandle=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// TemplateHandle is bound last because it fills the WHERE placeholder: i runs 1 to 4
			// for the four SET columns and reaches 5 for the handle.
			int i = 0;
			ps.setString(++i, templateGraphicsVO.getGraphicsDefinition());
			ps.setString(++i, templateGraphicsVO.getSvg());
			ps.setString(++i, templateGraphicsVO.getImageKind());
			ps.setString(++i, templateGraphicsVO.getRasterImage());
			ps.setString(++i, templateGraphicsVO.getTemplateHandle());
			// The affected-row count is ignored, so updating a handle that has no row silently
			// changes nothing.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException(
					"更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 删除满足条件的模版图形对象
	 *
	 * @param whereCondition
	 *            查询条件
	 */
	public void deleteWhere(String whereCondition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_TemplateGraphics ";
			// A null or empty condition leaves out the WHERE clause, which deletes every row in
			// the table.
			if (whereCondition != null && whereCondition.length() > 0) {
				// The condition is appended verbatim, for example "TemplateHandle = 'a'" gives
				// "delete from Wf_TemplateGraphics  where TemplateHandle = 'a'", so it must be
				// valid SQL for this table.
				sql += " where " + whereCondition;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException(
					"删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 根据模版句柄删除对应的模版图形
	 *
	 * @param templateHandle
	 *            模版句柄
	 */
	public void deleteByHandle(String templateHandle)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		try {
			String sql = "delete from Wf_TemplateGraphics where TemplateHandle = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, templateHandle);
			// Removes every row with this handle; zero matches is not an error.
			st.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException(
					"删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 根据查询条件查询对象
	 *
	 * @param whereCondition
	 *            查询条件
	 * @return List
	 * @throws WorkflowException
	 */
	public List findWhere(String whereCondition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_TemplateGraphics ";
			// As in deleteWhere, a null or empty condition returns every row of the table.
			if (whereCondition != null && whereCondition.length() > 0) {
				sql += " where " + whereCondition;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				// Each row becomes a fresh VO through mapRow; no matches give an empty list, never
				// null.
				list.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException(
					"查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close has its own try and any exception is swallowed, so a failure while
			// closing never hides the result or the earlier WorkflowException.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
		return list;
	}

	/**
	 * 根据模版句柄查询对象
	 *
	 * @param templateHandle
	 *            模版句柄
	 * @return TemplateGraphicsVO
	 * @throws WorkflowException
	 */
	public TemplateGraphicsVO findByHandle(String templateHandle)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		TemplateGraphicsVO vo = null;
		try {
			String sql = "select * from Wf_TemplateGraphics where TemplateHandle = ? ";
			conn = DBConnection.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, templateHandle);
			rs = st.executeQuery();
			// Only the first matching row is mapped; the method returns null when no row has this
			// handle.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException(
					"查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex) {
			}
		}
		return vo;
	}

}
