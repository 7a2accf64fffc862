/*
 * Runs paged queries over Wf_NodeConfig for Informix, taking the where fragment, order-by,
 * positional parameters and the first, max and total result counts from the criteria object.
 * Paging uses SELECT FIRST n together with a scroll-insensitive cursor positioned by absolute.
 * Depending on where the page lies, it either reads forward from the start or reads backward from
 * the end, fetching fewer rows than a full scan. Each row is turned into an object by the
 * inherited mapRow, and the connection is released in finally.
 */
package com.norlador.intelliflow.dao.informix;

import com.norlador.intelliflow.dao.PagedQuery;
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

public class NodeConfigInformix extends com.norlador.intelliflow.dao.mapping.NodeConfigDao {

	/**
	 * Returns rows firstResult to firstResult+maxResult-1, counted from 1, or every matching row
	 * when firstResult is 0 or less. When firstResult exceeds totalResult no branch runs and the
	 * list comes back empty.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List searchPage(CriteriaImpl ci) throws WorkflowException {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		String sql = null;
		try {
			String where = ci.getWhereCondition();
			String orderby = ci.getOrderBy();

			int fr = ci.getFirstResult();
			int mr = ci.getMaxResult();
			int tr = ci.getTotalResult();
			Object[] paramObj = ci.getPositionalParameterValues();
			Type[] paramType = ci.getPositionalParameterTypes();

			// maxResult is ignored here, and the default order BizCodeChain DESC applies when no
			// order-by is given.
			if (fr <= 0) {
				sql = "select * from Wf_NodeConfig ";
				if (where != null && (!where.trim().equals(""))) {
					sql += " where " + where;
				}
				if (orderby != null && (!orderby.trim().equals(""))) {
					sql += " order by " + orderby;
				} else {
					sql += " order by BizCodeChain DESC ";
				}

				con = DBConnection.getConnection();
				ps = con.prepareStatement(sql);
				int paramindex = 0;
				// Binds each parameter in order starting at position 1, so paramType must have at
				// least as many entries as paramObj.
				for (int i = 0; i < paramObj.length; i++) {
					paramType[i].nullSafeSet(ps, paramObj[i], ++paramindex);
				}
				ResultSet rs = ps.executeQuery();
				while (rs != null && rs.next()) {
					list.add(this.mapRow(rs));
				}
			} else
			{
				if (fr - tr <= 0) {
					// The whole result fits in one page, so all tr rows are fetched and the cursor
					// skips to row fr. For example, tr=8, mr=10, fr=3 returns rows 3 to 8.
					if (tr <= mr) {
						sql = "select first " + tr + " * from Wf_NodeConfig ";
						if (where != null && (!where.trim().equals(""))) {
							sql += " where " + where;
						}
						if (orderby != null && (!orderby.trim().equals(""))) {
							sql += " order by " + orderby;
						} else {
							sql += " order by BizCodeChain DESC ";
						}

						con = DBConnection.getConnection();
						ps = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
						int paramindex = 0;
						for (int i = 0; i < paramObj.length; i++) {
							paramType[i].nullSafeSet(ps, paramObj[i], ++paramindex);
						}
						ResultSet rs = ps.executeQuery();
						if (rs.absolute(fr)) {
							list.add(this.mapRow(rs));
							while (rs != null && rs.next()) {
								list.add(this.mapRow(rs));
							}
						}
					}
					else if ((fr * 2) < tr) {
						sql = "select first " + (fr + mr - 1) + " * from Wf_NodeConfig ";
						if (where != null && (!where.trim().equals(""))) {
							sql += " where " + where;
						}
						if (orderby != null && (!orderby.trim().equals(""))) {
							sql += " order by " + orderby;
						} else {
							sql += " order by BizCodeChain DESC ";
						}

						con = DBConnection.getConnection();
						ps = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
						int paramindex = 0;
						for (int i = 0; i < paramObj.length; i++) {
							paramType[i].nullSafeSet(ps, paramObj[i], ++paramindex);
						}
						ResultSet rs = ps.executeQuery();
						if (rs.absolute(fr)) {
							list.add(this.mapRow(rs));
							while (rs != null && rs.next()) {
								list.add(this.mapRow(rs));
							}
						}
					} else {
						// Near the end: read in reversed order and prepend to restore the requested order
						sql = "select first " + (tr - fr + 1) + " * from Wf_NodeConfig ";
						if (where != null && (!where.trim().equals(""))) {
							sql += " where " + where;
						}
						if (orderby != null && (!orderby.trim().equals(""))) {
							orderby = PagedQuery.reverseOrderBy(orderby);
							sql += " order by " + orderby;
						} else {
							sql += " order by BizCodeChain ASC ";
						}

						con = DBConnection.getConnection();
						ps = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
						int paramindex = 0;
						for (int i = 0; i < paramObj.length; i++) {
							paramType[i].nullSafeSet(ps, paramObj[i], ++paramindex);
						}
						ResultSet rs = ps.executeQuery();
						// pos skips the reversed rows that lie past the end of the page. For
						// example, tr=100, fr=60, mr=10 fetches 41 rows and gives
						// pos=100-60-10+2=32, which is original row 69; prepending the next nine
						// rows (68 down to 60) yields rows 60 to 69 in order. When no more than mr
						// rows remain, pos is 1 and reading starts at the last row.
						int pos = (tr - fr + 1 <= mr) ? 1 : tr - fr - (mr) + 2;
						if (rs.absolute(pos)) {
							list.add(this.mapRow(rs));
							while (rs != null && rs.next()) {
								list.add(0, this.mapRow(rs));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Logs the SQL built so far, which is null if the failure happened before any query
			// text was built.
			WorkflowLog.error("NodeConfigInformix.searchNodeConfig(CriteriaImpl)\uff0csql=" + sql);
			throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u8282\u70b9\u9875\u9762\u6620\u5c04\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5Wf_NodeConfig\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e2) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e1) {
			}
		}
		return list;
	}
}
