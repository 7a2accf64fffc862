/*
 * Runs a paged query of Wf_NodeConfig for a criteria object. It builds the SQL from the criteria's
 * condition, ordering and row range, then binds the positional parameters. Each returned row is
 * mapped with mapRow into the list; without an ordering, rows sort by BizCodeChain descending.
 */
package com.norlador.intelliflow.dao.db2;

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

public class NodeConfigDb2 extends NodeConfigDao {

	@Override
	public List searchPage(CriteriaImpl cri) throws WorkflowException {
		List list = new ArrayList();

		String whereCond = cri.getWhereCondition();
		String orderBy = cri.getOrderBy();
		int startRowIndex = cri.getFirstResult();
		int maxRow = cri.getMaxResult();
		Object[] paramValues = cri.getPositionalParameterValues();
		Type[] paramTypes = cri.getPositionalParameterTypes();

		String sql = "";

		// 1.1 如果startRowIndex<=0,则查询全部
		if (startRowIndex <= 0) {

			sql = "select Wf_NodeConfig.* from Wf_NodeConfig ";

			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy == null || orderBy.trim().equals("")) {
				sql += " ORDER BY BizCodeChain DESC ";
			} else {
				sql += " ORDER BY " + orderBy;
			}
		}
		// 1.2 如果startRowIndex>0,则只查询一页数据
		else {
			// The where clause sits inside the wrapped select, so rownumber() counts only matching
			// rows, in the chosen order, and the outer filter keeps a single page.
			sql = "select * from ( ";
			sql += "select Wf_NodeConfig.*, rownumber() over(";

			if (orderBy == null || orderBy.trim().equals("")) {
				sql += " ORDER BY BizCodeChain DESC ";
			} else {
				sql += " ORDER BY " + orderBy;
			}
			sql += ") as rownumber_ from Wf_NodeConfig ";

			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}

			// Row numbers start at 1 and the range is inclusive: startRowIndex 11 with maxRow 10
			// keeps rows 11 to 20.
			sql += ") as temp_ where temp_.rownumber_ between " + (startRowIndex) + " and " + (startRowIndex + maxRow - 1);
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ResultSet reSet = null;
			int iIndexOfParamPos = 0;
			// Values bind at positions 1, 2, ... through their own Type, so both arrays must
			// follow the same order.
			for (int loop = 0; loop < paramValues.length; loop++) {
				paramTypes[loop].nullSafeSet(ps, paramValues[loop], ++iIndexOfParamPos);
			}
			reSet = ps.executeQuery(); //返回null 时，表示查询语句的结果为NULL
			while (reSet != null && reSet.next()) {
				Object nodeconfig = mapRow(reSet);
				list.add(nodeconfig);
			}

		} catch (Exception ex) {
			// Any failure while preparing, binding, running or mapping logs the built SQL and is
			// rethrown.
			WorkflowLog.error("NodeConfigDB2.searchNodeConfig(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询节点页面映射信息出错，请检查Wf_NodeConfig的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Failures during cleanup are swallowed, so they cannot replace the result or the
			// exception thrown above.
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
		return list;
	}

}
