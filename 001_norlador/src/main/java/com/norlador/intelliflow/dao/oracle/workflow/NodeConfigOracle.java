/*
 * Runs one paged query over Wf_NodeConfig built from a criteria object's where clause, ordering
 * and paging window. Positional parameters are bound in order, and each row is turned into a list
 * item by the inherited mapRow. Paging wraps the query in Oracle rownum subqueries, but only when
 * firstResult is positive. Any failure is logged with the final SQL and rethrown as
 * WorkflowException. The statement is closed and the connection handed back to DBConnection on
 * every path.
 */
package com.norlador.intelliflow.dao.oracle.workflow;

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

public class NodeConfigOracle extends NodeConfigDao{
	
	/*
	 * 分页查询节点页面映射表的信息
	 */
	@Override
	public List searchPage(CriteriaImpl aCriteria) throws WorkflowException {
		
		List mappingList = new ArrayList();
		String whereString = aCriteria.getWhereCondition();
		String orderString = aCriteria.getOrderBy();
		int firstResult = aCriteria.getFirstResult();
		int maxResult = aCriteria.getMaxResult();
		Type[] whereParamTypes = aCriteria.getPositionalParameterTypes();
		Object[] whereParamValues = aCriteria.getPositionalParameterValues();
		String sqlPaging = null;
        String sql = "select * from Wf_NodeConfig ";
        if (whereString != null && !whereString.trim().equals("")){
            sql += " where " + whereString;
        }
        if (orderString != null && !orderString.trim().equals("")){
            sql += " order by " + orderString;
        }else{
        	// Without a caller ordering, rows fall back to BizCodeChain descending, so the rownum
        	// window below still cuts an ordered result.
        	sql += " order by BizCodeChain DESC ";
        }
        // firstResult is 1-based: firstResult 11 and maxResult 10 give to 20, returning rows 11
        // through 20; firstResult 0 or less skips paging and ignores maxResult.
        if(firstResult>0){
        	int to = firstResult+maxResult-1;
		    StringBuffer buf = new StringBuffer( sql.length()+110 );
	        buf.append("select * from ( select row_.*, rownum rownum_ from ( ");
	        buf.append(sql);
		    buf.append(" ) row_ where rownum <= "+to+") where rownum_ >= "+firstResult);
		    sqlPaging = buf.toString();
        }else
        {
        	sqlPaging = sql;
        }
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			con = DBConnection.getConnection();
			pre = con.prepareStatement(sqlPaging);
			int index = 0;
			
			// Types and values share an index, so the types array must be at least as long as the
			// values array.
			for(int i = 0; i< whereParamValues.length;i++){
				index++;
				whereParamTypes[i].nullSafeSet(pre, whereParamValues[i], index);
			}
			rs = pre.executeQuery();
			while (rs != null && rs.next()) {
				mappingList.add(this.mapRow(rs));
			}
		} catch (Exception ex) {
			WorkflowLog.error("NodeConfigOracle.searchNodeConfig(CriteriaImpl)，sql="+sqlPaging);
			throw new WorkflowException("分页查询节点页面映射信息出错，请检查Wf_NodeConfig的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close sits in its own try, so a failing statement close still lets the
			// connection be released.
			try {
				if (pre != null) {
					pre.close();
					pre = null;
				}
			} catch (Exception e1) {
			}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e1) {
            }
		}
		return mappingList;
		
	}
}
