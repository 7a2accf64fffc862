/*
 * Reads and writes rows of the Wf_NodeConfig table, each row carried as a NodeConfigVO keyed by
 * POID. Every method takes a connection from DBConnection, logs the SQL at debug level, runs one
 * statement, and in finally closes the statement and releases the connection, wrapping failures in
 * WorkflowException. delete and findByEntity only pass the object's POID on to deleteByPoid and
 * findByPoid. searchPage fetches one page of rows described by a CriteriaImpl. To read only as far
 * as needed, it builds a TOP query counted from whichever end of the sorted result is closer to
 * the page.
 */
package com.norlador.intelliflow.dao.mapping;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class NodeConfigDao {

	/**
	 * Fills a NodeConfigVO from the current row by column name. SQL NULL versions come back as 0.
	 */
	protected NodeConfigVO mapRow(ResultSet rs) throws SQLException {
		NodeConfigVO vo = new NodeConfigVO();
		vo.setPoid(rs.getString("POID"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setNodeName(rs.getString("NodeName"));
		vo.setBizCodeChain(rs.getString("BizCodeChain"));
		vo.setCondition(rs.getString("Condition"));
		vo.setTaskPage(rs.getString("TaskPage"));
		vo.setTaskHandler(rs.getString("TaskHandler"));
        vo.setCommitAdapter(rs.getString("CommitAdapter"));
        vo.setDoneTaskPage(rs.getString("DoneTaskPage"));
		return vo;
	}


	/**
	 * Only the POID of the given object is used, and a null vo throws NullPointerException before
	 * any database work.
	 */
	public void delete(NodeConfigVO vo) throws WorkflowException {

		deleteByPoid(vo.getPoid());

	}


	/**
	 * A null or empty where deletes every row in Wf_NodeConfig. Otherwise the text is added
	 * unchanged after "where".
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection connection = null;
		Statement st = null;
		String sql = null;
		try {
			sql = "delete from Wf_NodeConfig ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			st = connection.createStatement();
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}


	public void deleteByPoid(String poid) throws WorkflowException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		try {
			sql = "delete from Wf_NodeConfig where POID = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1, poid);
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			// The affected-row count is only logged, so deleting an unknown POID still completes
			// normally.
			int i = st.executeUpdate();
			WorkflowLog.debug("delete row:" + i);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * The thirteen placeholders are bound by ++column in the same order as the column list.
	 * Changing the columns means editing the SQL and these calls together.
	 */
	public void insert(NodeConfigVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		int column = 0;
		try {
			sql = "insert into Wf_NodeConfig(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,"
					+ "BizCodeChain,Condition,TaskPage,TaskHandler,CommitAdapter,DoneTaskPage) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";

			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(++column, vo.getPoid());
			st.setString(++column, vo.getPackageId());
			st.setString(++column, vo.getTemplateId());
			st.setInt(++column, vo.getMainVersion());
			st.setInt(++column, vo.getSubVersion());
			st.setString(++column, vo.getNodeId());
			st.setString(++column, vo.getNodeName());
			st.setString(++column, vo.getBizCodeChain());
			st.setString(++column, vo.getCondition());
			st.setString(++column, vo.getTaskPage());
			st.setString(++column, vo.getTaskHandler());
			st.setString(++column, vo.getCommitAdapter());
			st.setString(++column, vo.getDoneTaskPage());
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			st.execute();
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Returns every matching row in database order, because no order by is added. The list is
	 * empty rather than null when nothing matches.
	 */
	public List findList(String where) throws WorkflowException {
		Connection connection = null;
		Statement st = null;
		ResultSet rs = null;
		String sql = null;
		List result = new ArrayList();
		try {
			sql = "select * from Wf_NodeConfig  ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			st = connection.createStatement();
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			rs = st.executeQuery(sql);
			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}


	/**
	 * Looks up by the object's POID alone. Its other fields are ignored.
	 */
	public NodeConfigVO findByEntity(NodeConfigVO vo) throws WorkflowException {

		return findByPoid(vo.getPoid());
	}


	/**
	 * Maps only the first row found and returns null when the POID is absent.
	 */
	public NodeConfigVO findByPoid(String poid) throws WorkflowException {
		Connection connection = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		String sql = null;
		NodeConfigVO vo = null;
		try {
			sql = "select * from Wf_NodeConfig where POID = ? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(1, poid);
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			rs = st.executeQuery();
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}


	/**
	 * Rewrites all columns except POID. The row count is ignored, so an unknown POID is silently
	 * left untouched.
	 */
	public void update(NodeConfigVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement st = null;
		String sql = null;
		int column = 0;
		try {
			sql = "update Wf_NodeConfig set PackageId=?,TemplateId=?,MainVersion=?,"
					+ "SubVersion=?,NodeId=?,NodeName=?,BizCodeChain=?,Condition=?,"
					+ "TaskPage=?,TaskHandler=?,CommitAdapter=?,DoneTaskPage=? where POID=? ";
			connection = DBConnection.getConnection();
			st = connection.prepareStatement(sql);
			st.setString(++column, vo.getPackageId());
			st.setString(++column, vo.getTemplateId());
			st.setInt(++column, vo.getMainVersion());
			st.setInt(++column, vo.getSubVersion());
			st.setString(++column, vo.getNodeId());
			st.setString(++column, vo.getNodeName());
			st.setString(++column, vo.getBizCodeChain());
			st.setString(++column, vo.getCondition());
			st.setString(++column, vo.getTaskPage());
			st.setString(++column, vo.getTaskHandler());
			st.setString(++column, vo.getCommitAdapter());
			st.setString(++column, vo.getDoneTaskPage());
			// POID is bound last because its placeholder sits in the where clause after the twelve
			// set columns.
			st.setString(++column, vo.getPoid());
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);
			st.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * pageStartNum is the 1-based position of the first wanted row and totalResult is the number
	 * of matching rows, which the caller has already counted. The where condition may contain ?
	 * placeholders, which are filled from the criteria's positional values. The result list holds
	 * at most pageSize rows in the requested order, except when pageStartNum <= 0, where every
	 * matching row is returned.
	 */
	public List searchPage(CriteriaImpl cImpl) throws WorkflowException {
		List resultList = new ArrayList();
		Connection connection = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		String sql = null;
		try {
			String whereCondition = cImpl.getWhereCondition();
			String orderByCondition = cImpl.getOrderBy();
			int pageStartNum = cImpl.getFirstResult();
			int pageSize = cImpl.getMaxResult();
			int totalResult = cImpl.getTotalResult();
			// params and types are read as parallel arrays. Each value is bound through the Type
			// at the same index, so types needs at least as many entries as params.
			Object[] params = cImpl.getPositionalParameterValues();
			Type[] types = cImpl.getPositionalParameterTypes();

			// no paging: return every matching row
			if (pageStartNum <= 0) {
				sql = "select * from Wf_NodeConfig ";
				if (whereCondition != null && !whereCondition.trim().equals("")) {
					sql += " where " + whereCondition;
				}
				if (orderByCondition != null && !orderByCondition.trim().equals("")) {
					sql += " order by " + orderByCondition;
				} else {
					// With no caller ordering, rows are sorted by BizCodeChain descending. The
					// reversed branch below relies on this being the default.
					sql += " order by BizCodeChain DESC ";
				}
				
				connection = DBConnection.getConnection();
				st = connection.prepareStatement(sql);

				int count = 0;
				// Placeholders are numbered from 1 in array order, matching the ? marks in
				// whereCondition from left to right.
				for (int i = 0; i < params.length; i++) {
					types[i].nullSafeSet(st, params[i], (++count));
				}
				rs = st.executeQuery();

				while (rs != null && rs.next()) {
					resultList.add(mapRow(rs));
				}
			} else if ((pageStartNum - totalResult) <= 0) {
				// Small result: everything fits in one page. Example: totalResult 8, pageSize 10,
				// pageStartNum 3 gives TOP 8, and the list gets rows 3 to 8.
				if (totalResult <= pageSize) {
					sql = "select TOP " + (totalResult) + " Wf_NodeConfig.* from Wf_NodeConfig ";
					if (whereCondition != null && !whereCondition.trim().equals("")) {
						sql += " where " + whereCondition;
					}
					if (orderByCondition != null && !orderByCondition.trim().equals("")) {
						sql += " order by " + orderByCondition;
					} else {
						sql += " ORDER BY BizCodeChain DESC ";
					}
					
					connection = DBConnection.getConnection();
					st = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

					int count = 0;
					for (int i = 0; i < params.length; i++) {
						types[i].nullSafeSet(st, params[i], (++count));
					}
					rs = st.executeQuery();
					

					// absolute needs the scroll-insensitive statement. It returns false when fewer
					// rows exist than pageStartNum, for example if rows were deleted after
					// counting, and the list then stays empty.
					if (rs.absolute(pageStartNum)) {
						resultList.add(mapRow(rs));

						while (rs != null && rs.next()) {
							resultList.add(mapRow(rs));
						}
					}
				} else if ((pageStartNum * 2) < totalResult) {
					// page in the first half: read forward up to the end of the page
					sql = "select TOP " + (pageStartNum + pageSize - 1) + " * from Wf_NodeConfig ";
					if (whereCondition != null && !whereCondition.trim().equals("")) {
						sql += " where " + whereCondition;
					}
					if (orderByCondition != null && !orderByCondition.trim().equals("")) {
						sql += " order by " + orderByCondition;
					} else {
						sql += " ORDER BY BizCodeChain DESC ";
					}
					
					connection = DBConnection.getConnection();
					st = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

					int count = 0;
					for (int i = 0; i < params.length; i++) {
						types[i].nullSafeSet(st, params[i], (++count));
					}
					rs = st.executeQuery();					

					if (rs.absolute(pageStartNum)) {
						resultList.add(mapRow(rs));
						while (rs != null && rs.next()) {
							resultList.add(mapRow(rs));
						}
					}

				} else {
					// page in the second half: query with the sort order reversed and
					// insert rows at the front to restore the requested order
					sql = "select TOP " + (totalResult - pageStartNum + 1) + " * from Wf_NodeConfig ";
					if (whereCondition != null && !whereCondition.trim().equals("")) {
						sql += " where " + whereCondition;
					}
					if (orderByCondition != null && !orderByCondition.trim().equals("")) {
					
						orderByCondition = PagedQuery.reverseOrderBy(orderByCondition);

						sql += " order by " + orderByCondition;


					} else {
						// Reverses the default BizCodeChain DESC, so the reversed query starts
						// from the rows that would otherwise come last.
						sql += " ORDER BY BizCodeChain ASC ";
					}
					
					
					connection = DBConnection.getConnection();
					st = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

					int count = 0;
					for (int i = 0; i < params.length; i++) {
						types[i].nullSafeSet(st, params[i], (++count));
					}

					rs = st.executeQuery();					

					int currentRow = 0;

					// currentRow is the reversed position of the page's last row. Example: total
					// 100, start 81, size 10 gives 100 - 81 - 10 + 2 = 11, and reversed row 11 is
					// original row 90. When the rows from start to the end fit in one page, it is
					// 1, the original last row.
					if ((totalResult - pageStartNum + 1) <= pageSize) {
						currentRow = 1;
					} else {

						currentRow = totalResult - pageStartNum - pageSize + 2;

					}

					// The first mapped row is the page's last row. Each further reversed row
					// belongs earlier, so it is inserted at index 0. In the example, 90 is added
					// first, then 89 down to 81 go in front, which yields 81 through 90.
					if (rs.absolute(currentRow)) {
						resultList.add(mapRow(rs));
						while (rs != null && rs.next()) {
							resultList.add(0, mapRow(rs));
						}
					}
				}
			}
			
		} catch (Exception e) {
			// The failing SQL is logged before the original stack trace is folded into the
			// WorkflowException message.
			WorkflowLog.error("NodeConfigSqlserver.searchNodeConfig(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询节点页面映射信息出错，请检查Wf_NodeConfig的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Only the statement and connection are cleaned up here. Close errors are ignored so
			// they do not mask the thrown exception.
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception e) {
			}
		}
		// Holds the page rows in requested order, or is empty when the start lies beyond
		// totalResult or nothing matches.
		return resultList;
	}
}
