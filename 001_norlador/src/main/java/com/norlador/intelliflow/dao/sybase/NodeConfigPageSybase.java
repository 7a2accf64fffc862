/*
 * Fetches one page of Wf_NodeConfig rows for a CriteriaImpl, which supplies the where and order by
 * text, the positional parameters with their types, the first row index, the page size and the
 * total row count. searchPage chooses a query shape from these numbers and binds the parameters
 * through each Type's nullSafeSet. Rows are mapped with the inherited mapRow. For pages in the
 * back half it queries in reverse order and then rebuilds ascending order in the list.
 */
package com.norlador.intelliflow.dao.sybase;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.mapping.NodeConfigDao;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:节点页面
 * </p>
 */
public class NodeConfigPageSybase extends NodeConfigDao {
	/**
	 * 分页查询
	 */
	@Override
	public List searchPage(CriteriaImpl criteria) throws WorkflowException {
		List list = new ArrayList();
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;
		try {
			String whereClause = criteria.getWhereCondition();
			String orderClause = criteria.getOrderBy();
			int beginRowIndex = criteria.getFirstResult();
			int limit = criteria.getMaxResult();
			int TotalResults = criteria.getTotalResult();
			Object[] parameters = criteria.getPositionalParameterValues();
			Type[] types = criteria.getPositionalParameterTypes();
			// A first index of zero or less means no paging: the query has no TOP and returns
			// every matching row. readpast and at isolation 1 are Sybase clauses that skip locked
			// rows and read at isolation level 1.
			if (beginRowIndex <= 0) {
				sql = "select * from Wf_NodeConfig ";
				sql += " readpast ";
				if (whereClause != null && !whereClause.trim().equals("")) {
					sql += " where " + whereClause;
				}
				if (orderClause != null && !orderClause.trim().equals("")) {
					sql += " order by " + orderClause;
				} else {
					sql += " order by BizCodeChain DESC "; //默认排序字段
				}
				sql += " at isolation 1 ";
				cn = DBConnection.getConnection();
				ps = cn.prepareStatement(sql);
				int i = 0;
				// parameters and types are parallel arrays, and value m is bound to placeholder
				// m+1.
				for (int m = 0; m < parameters.length; m++) {
					types[m].nullSafeSet(ps, parameters[m], ++i);
				}
				rs = ps.executeQuery();
				while (rs != null && rs.next()) {
					list.add(mapRow(rs));
				}
			} else if (beginRowIndex - TotalResults <= 0) {
				// When everything fits in one page, the query fetches all TotalResults rows and
				// scrolls to beginRowIndex. For example, total 8, limit 10 and begin 3 return rows
				// 3 to 8.
				if (TotalResults <= limit) {
					sql = "select TOP " + TotalResults + " * from Wf_NodeConfig ";
					sql += " readpast ";
					if (whereClause != null && !whereClause.trim().equals("")) {
						sql += " where " + whereClause;
					}
					if (orderClause != null && !orderClause.trim().equals("")) {
						sql += " order by " + orderClause;
					} else {
						sql += " order by BizCodeChain DESC "; //默认排序字段
					}
					sql += " at isolation 1 ";
					cn = DBConnection.getConnection();
					ps = cn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
					int i = 0;
					for (int m = 0; m < parameters.length; m++) {
						types[m].nullSafeSet(ps, parameters[m], ++i);
					}
					rs = ps.executeQuery();
					if (rs.absolute(beginRowIndex)) {
						list.add(mapRow(rs));
						while (rs != null && rs.next()) {
							list.add(mapRow(rs));
						}
					}
				} else {
					// For a page in the front half, only the rows up to the end of the page are
					// fetched. For example, begin 11 and limit 10 give TOP 20, and absolute(11)
					// then yields rows 11 to 20.
					if (beginRowIndex * 2 < TotalResults) {
						sql = "select TOP " + (beginRowIndex + limit - 1) + " * from Wf_NodeConfig ";
						sql += " readpast ";
						if (whereClause != null && !whereClause.trim().equals("")) {
							sql += " where " + whereClause;
						}
						if (orderClause != null && !orderClause.trim().equals("")) {
							sql += " order by " + orderClause;
						} else {
							sql += " order by BizCodeChain DESC "; //默认排序字段
						}
						sql += " at isolation 1 ";
						cn = DBConnection.getConnection();
						ps = cn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
						int i = 0;
						for (int m = 0; m < parameters.length; m++) {
							types[m].nullSafeSet(ps, parameters[m], ++i);
						}
						rs = ps.executeQuery();
						if (rs.absolute(beginRowIndex)) {
							list.add(mapRow(rs));
							while (rs != null && rs.next()) {
								list.add(mapRow(rs));
							}
						}
					} else {
						// For a page in the back half the order is reversed, so TOP only needs the
						// rows from the page start to the end. For example, begin 81 of 100
						// fetches 20 rows, last row first.
						int startId = TotalResults - beginRowIndex + 1;
						sql = "select TOP " + startId + " * from Wf_NodeConfig ";
						if (whereClause != null && !whereClause.trim().equals("")) {
							sql += " where " + whereClause;
						}
						if (orderClause != null && !orderClause.trim().equals("")) {
							// 反转排序方向，从尾部取数据
							String orderStr = PagedQuery.reverseOrderBy(orderClause);
							sql += " ORDER BY " + orderStr;
						} else {
							sql += " ORDER BY BizCodeChain ASC "; //默认排序字段
						}
						cn = DBConnection.getConnection();
						ps = cn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
						int i = 0;
						for (int m = 0; m < parameters.length; m++) {
							types[m].nullSafeSet(ps, parameters[m], ++i);
						}
						rs = ps.executeQuery();
						// The cursor goes to absolute(1) when the remaining rows fit in one page;
						// otherwise it skips the rows past the end of the page. For begin 81,
						// limit 10 and total 100, the start is 100-81-10+2 = 11, which is the row
						// ranked 90.
						if (rs.absolute(TotalResults - beginRowIndex + 1 <= limit ? 1 : TotalResults - beginRowIndex - limit + 2)) {
							list.add(mapRow(rs));
							while (rs != null && rs.next()) {
								// Inserting at the front undoes the reversal: rows read as 90, 89
								// ... 81 end up in the list as 81 ... 90.
								list.add(0, mapRow(rs));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The failing SQL is logged first, then the cause is rethrown as a WorkflowException
			// whose message carries its stack trace text.
			WorkflowLog.error("NodeConfigSybase.searchNodeConfig(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询节点页面映射信息出错，请检查Wf_NodeConfig的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
}
