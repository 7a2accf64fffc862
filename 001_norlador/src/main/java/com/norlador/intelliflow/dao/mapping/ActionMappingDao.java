/*
 * Reads and writes rows of Wf_NodeConfig, identified by the five-column key PackageId, TemplateId,
 * MainVersion, SubVersion and NodeId. The keyWhere and setClause fragments supply the
 * placeholders, and both setKeyParams overloads bind the key values in that same order, so the
 * fragments and the binders must change together. Every public method takes its own connection
 * from DBConnection, returns it through releaseConnection in finally, ignores errors raised while
 * closing, and rethrows any other failure as MappingException. mapRow turns result rows into
 * ActionMappingVO objects for the finders.
 */
package com.norlador.intelliflow.dao.mapping;

import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ActionMappingDao {
	/**
	 * Starts and ends with a space, which lets findOne append it directly after "where" with no
	 * separator. Because the field is protected a subclass can replace it, but any replacement
	 * must keep five placeholders in the binding order.
	 */
	protected String keyWhere = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and NodeId=? ";
	/**
	 * Holds the same five key columns written as assignments, so the SET part of update takes five
	 * key parameters before NodeName, TaskPage and Condition.
	 */
	protected String setClause = " PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=? ";

	/**
	 * Reads ten columns by name, so any query feeding it must select all of them, as the select *
	 * statements here do.
	 */
	protected ActionMappingVO mapRow(ResultSet rs) throws SQLException {
		ActionMappingVO nodePageVo = new ActionMappingVO();
		nodePageVo.setPoid(rs.getString("POID"));
		nodePageVo.setPackageId(rs.getString("PackageId"));
		nodePageVo.setTemplateId(rs.getString("TemplateId"));
		nodePageVo.setMainVersion(rs.getInt("MainVersion"));
		nodePageVo.setSubVersion(rs.getInt("SubVersion"));
		nodePageVo.setNodeId(rs.getString("NodeId"));
		nodePageVo.setNodeName(rs.getString("NodeName"));
		nodePageVo.setTaskPage(rs.getString("TaskPage"));
		nodePageVo.setCondition(rs.getString("Condition"));
		nodePageVo.setBizCodeChain(rs.getString("BizCodeChain"));
		return nodePageVo;
	}

	/**
	 * Deletes by the VO's key fields only; the VO's POID and BizCodeChain play no part.
	 */
	public void deleteByVo(ActionMappingVO vo) throws MappingException {
		deleteByKey(vo.getPackageId(), vo.getTemplateId(), vo.getMainVersion(),
				vo.getSubVersion(), vo.getNodeId());
	}

	/**
	 * Takes a raw SQL condition appended as is, not a POID value. With null or empty input the
	 * statement has no where clause and deletes every row of Wf_NodeConfig.
	 */
	public void deleteByPoid(String where) throws MappingException {
		Connection conn = null;
		Statement stm = null;
		try {
			String sql = "delete from Wf_NodeConfig ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			conn = DBConnection.getConnection();
			stm = conn.createStatement();
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			stm.executeUpdate(sql);
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (stm != null) {
					stm.close();
					stm = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Binds the five key values from position 1. The count of deleted rows is only logged, so a
	 * key that matches nothing still returns normally.
	 */
	public void deleteByKey(String packageId, String templateId, int mainVersion, int subVersion, String nodeId) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		int deleteNum = 0;
		try {
			String sql = "delete from Wf_NodeConfig where " + keyWhere;
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);
			setKeyParams(packageId, templateId, mainVersion, subVersion, nodeId, pstm, 0);
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			deleteNum = pstm.executeUpdate();
			WorkflowLog.debug("delete row:" + deleteNum);
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Binds ten values in column-list order, with BizCodeChain seventh after NodeId. A duplicate
	 * or failing insert surfaces as MappingException.
	 */
	public void insert(ActionMappingVO nodePageVo) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			String sql = "insert into Wf_NodeConfig(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,BizCodeChain,NodeName,TaskPage,Condition) values(?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);
			int index = 0;
			pstm.setString(++index, nodePageVo.getPoid());
			pstm.setString(++index, nodePageVo.getPackageId());
			pstm.setString(++index, nodePageVo.getTemplateId());
			pstm.setInt(++index, nodePageVo.getMainVersion());
			pstm.setInt(++index, nodePageVo.getSubVersion());
			pstm.setString(++index, nodePageVo.getNodeId());
			pstm.setString(++index, nodePageVo.getBizCodeChain());
			pstm.setString(++index, nodePageVo.getNodeName());
			pstm.setString(++index, nodePageVo.getTaskPage());
			pstm.setString(++index, nodePageVo.getCondition());
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			pstm.execute();
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Like deleteByPoid, takes a raw condition. With null or empty input it returns every row, and
	 * since there is no order by, the row order is whatever the database returns. The list is
	 * empty when nothing matches.
	 */
	public List findList(String condition) throws MappingException {
		Connection conn = null;
		Statement stm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_NodeConfig  ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection();
			stm = conn.createStatement();
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			rs = stm.executeQuery(sql);
			while (rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (stm != null) {
					stm.close();
					stm = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return list;
	}

	public ActionMappingVO findByVo(ActionMappingVO vo) throws MappingException {
		return findOne(vo.getPackageId(), vo.getTemplateId(), vo.getMainVersion(), vo.getSubVersion(), vo.getNodeId(), vo.getBizCodeChain());
	}

	/**
	 * Returns the first matching row, or null when none matches; if several rows match, the rest
	 * are dropped.
	 */
	public ActionMappingVO findOne(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, String bizCodeChain) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ActionMappingVO nodePageVo = null;
		try {
			String sql = "select * from Wf_NodeConfig where" + keyWhere;
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);
			setKeyParams(packageId, templateId, mainVersion, subVersion, nodeId, pstm, 0);
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			rs = pstm.executeQuery();
			if (rs.next()) {
				nodePageVo = this.mapRow(rs);
			}
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex2) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex3) {
			}
		}
		return nodePageVo;
	}

	public void update(ActionMappingVO nodePageVo) throws MappingException {
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			// The statement has 13 placeholders: five key columns in SET, three for NodeName,
			// TaskPage and Condition, and five key columns in WHERE. The key is bound twice, so
			// the key columns are rewritten with their own values and only the three other columns
			// actually change. POID and BizCodeChain are never updated.
			String sql = "update Wf_NodeConfig set " + setClause + ",NodeName=?,TaskPage=?,Condition=? where " + keyWhere;
			conn = DBConnection.getConnection();
			pstm = conn.prepareStatement(sql);

			int index = 0;
			// Returns 5, so the next three setters use positions 6 to 8, and the second call
			// continues from 8 to bind positions 9 to 13.
			index = this.setKeyParams(nodePageVo, pstm, index);
			pstm.setString(++index, nodePageVo.getNodeName());
			pstm.setString(++index, nodePageVo.getTaskPage());
			pstm.setString(++index, nodePageVo.getCondition());
			index = this.setKeyParams(nodePageVo, pstm, index);
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			pstm.executeUpdate();
		} catch (Exception ex) {
			throw new MappingException(ex);
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
					pstm = null;
				}
			} catch (Exception ex1) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Binds the VO's key starting after index and returns the last position used, so callers can
	 * keep appending parameters. Each bound value is also written to the debug log.
	 */
	protected int setKeyParams(ActionMappingVO nodePageVo, PreparedStatement pstm, int index) throws SQLException {
		String pkgId = nodePageVo.getPackageId();
		pstm.setString(++index, pkgId);
		WorkflowLog.debug("Param" + index + " PACKAGEID:" + pkgId);
		String tplId = nodePageVo.getTemplateId();
		pstm.setString(++index, tplId);
		WorkflowLog.debug("Param" + index + " TEMPLATEID:" + tplId);
		int mainVer = nodePageVo.getMainVersion();
		pstm.setInt(++index, mainVer);
		WorkflowLog.debug("Param" + index + " MAINVERSION:" + mainVer);
		int subVer = nodePageVo.getSubVersion();
		pstm.setInt(++index, subVer);
		WorkflowLog.debug("Param" + index + " SUBVERSION:" + subVer);
		String nodeId = nodePageVo.getNodeId();
		pstm.setString(++index, nodeId);
		WorkflowLog.debug("Param" + index + " NODEID:" + nodeId);
		return index;
	}

	/**
	 * Binds the same values as the VO overload but returns nothing, so it suits statements with no
	 * parameters after the key; deleteByKey and findOne call it with index 0.
	 */
	protected void setKeyParams(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, PreparedStatement pstm, int index) throws SQLException {
		pstm.setString(++index, packageId);
		WorkflowLog.debug("Param" + index + " PACKAGEID:" + packageId);
		pstm.setString(++index, templateId);
		WorkflowLog.debug("Param" + index + " TEMPLATEID:" + templateId);
		pstm.setInt(++index, mainVersion);
		WorkflowLog.debug("Param" + index + " MAINVERSION:" + mainVersion);
		pstm.setInt(++index, subVersion);
		WorkflowLog.debug("Param" + index + " SUBVERSION:" + subVersion);
		pstm.setString(++index, nodeId);
		WorkflowLog.debug("Param" + index + " NODEID:" + nodeId);
	}
}
