/*
 * Reads and writes rows of the Wf_NodeConfig table for MySQL, where each row ties a node of a
 * template version to its task page, handler, commit adapter and done-task page. Each method
 * borrows a connection from DBConnection, runs one statement and logs its SQL at debug level. It
 * releases the connection in finally and rethrows failures as WorkflowException. Rows map to
 * NodeConfigVO through mapRow and are keyed by POID; delete and find just forward the VO's POID.
 * search builds a filtered, ordered and optionally paged query from a CriteriaImpl and binds its
 * positional parameters.
 */
package com.norlador.intelliflow.dao.mysql;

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

/**
 * 流程结点页面配置表
 *
 */
public class NodeConfigMysql {

	/**
	 * Copies one row into a NodeConfigVO by column name. The condition is read from the _Condition
	 * column, the same name insert and update write to, so all three must change together. Per
	 * JDBC getInt, a NULL version reads as 0.
	 */
	protected NodeConfigVO mapRow(ResultSet rs) throws SQLException {
		NodeConfigVO instance = new NodeConfigVO ();
		
	    instance.setPoid(rs.getString("POID")); 
	    instance.setPackageId(rs.getString("PackageId")); 
	    instance.setTemplateId(rs.getString("TemplateId")); 
	    instance.setMainVersion(rs.getInt("MainVersion")); 
	    instance.setSubVersion(rs.getInt("SubVersion")); 
	    instance.setNodeId(rs.getString("NodeId")); 
	    instance.setNodeName(rs.getString("NodeName")); 
	    instance.setBizCodeChain(rs.getString("BizCodeChain")); 
	    instance.setCondition(rs.getString("_Condition")); 
	    instance.setTaskPage(rs.getString("TaskPage")); 
	    instance.setTaskHandler(rs.getString("TaskHandler")); 
	    instance.setCommitAdapter(rs.getString("CommitAdapter")); 
	    instance.setDoneTaskPage(rs.getString("DoneTaskPage")); 

		return instance;
	}

	/**
	 * Only the POID of p is used; its other fields are ignored.
	 */
	public void delete(NodeConfigVO p) throws WorkflowException {
		deleteByPoid(p.getPoid());
	}
	
	/**
	 * strWhere is appended verbatim after where; a null or empty value adds no where clause and
	 * deletes every node configuration row.
	 */
	public void deleteWhere(String strWhere) throws WorkflowException {
		Connection con = null;
		Statement st = null;

		try {
			String sql = "delete from Wf_NodeConfig ";

			if ((strWhere != null) && (strWhere.length() > 0)) {
				sql += " where " + strWhere;
			}

			con = DBConnection.getConnection();
			st = con.createStatement();
		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			st.executeUpdate(sql);
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			// The closes sit in separate try blocks, so a failed statement close still releases
			// the connection and neither hides the exception thrown above.
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}
	
	public void deleteByPoid(String POID) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "delete from Wf_NodeConfig where POID = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			ps.setString(1, POID);

		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			// row is the affected count and is only logged; zero means no row had that POID and is
			// not treated as an error.
			int row = ps.executeUpdate();
			WorkflowLog.debug("delete row:" + row);
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * The thirteen setters must follow the column list order, since index is pre-incremented from
	 * 0 and the first value binds to parameter 1.
	 */
	public void insert(NodeConfigVO p) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "insert into Wf_NodeConfig(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,BizCodeChain,_Condition,TaskPage,TaskHandler,CommitAdapter,DoneTaskPage) " +
						 "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			int index = 0;

		    ps.setString(++index, p.getPoid());
		    ps.setString(++index, p.getPackageId());
		    ps.setString(++index, p.getTemplateId());
		    ps.setInt(++index, p.getMainVersion());
		    ps.setInt(++index, p.getSubVersion());
		    ps.setString(++index, p.getNodeId());
		    ps.setString(++index, p.getNodeName());
		    ps.setString(++index, p.getBizCodeChain());
		    ps.setString(++index, p.getCondition());
		    ps.setString(++index, p.getTaskPage());
		    ps.setString(++index, p.getTaskHandler());
		    ps.setString(++index, p.getCommitAdapter());
		    ps.setString(++index, p.getDoneTaskPage());

		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			ps.execute();
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns an empty list rather than null when nothing matches; a null or empty strWhere
	 * returns every row, in whatever order the database gives, since no order by is added.
	 */
	public List queryList(String strWhere) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();

		try {
			String sql = "select * from Wf_NodeConfig  ";

			if ((strWhere != null) && (strWhere.length() > 0)) {
				sql += " where " + strWhere;
			}

			con = DBConnection.getConnection();
			st = con.createStatement();
		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			rs = st.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}

		return list;
	}
	
	/**
	 * Looks up by the POID of p alone and returns null when no row matches.
	 */
	public NodeConfigVO find(NodeConfigVO p) throws WorkflowException {
		return findByPoid(p.getPoid());
	}
	
	/**
	 * Only the first row is mapped; the result stays null when the query yields no row.
	 */
	public NodeConfigVO findByPoid(
			String POID) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NodeConfigVO instance = null;

		try {
			String sql = "select * from Wf_NodeConfig where POID = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			ps.setString(1, POID);

		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			rs = ps.executeQuery();

			if (rs.next()) {
				instance = mapRow(rs);
			}
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}

		return instance;
	}

	/**
	 * Overwrites all twelve non-key columns from p; POID is bound thirteenth because it fills the
	 * where placeholder at the end of the statement.
	 */
	public void update(NodeConfigVO p) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			String sql = "update Wf_NodeConfig set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?,NodeName=?,BizCodeChain=?,_Condition=?,TaskPage=?,TaskHandler=?,CommitAdapter=?,DoneTaskPage=? where POID=? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			int index = 0;

		    ps.setString(++index, p.getPackageId());
		    ps.setString(++index, p.getTemplateId());
		    ps.setInt(++index, p.getMainVersion());
		    ps.setInt(++index, p.getSubVersion());
		    ps.setString(++index, p.getNodeId());
		    ps.setString(++index, p.getNodeName());
		    ps.setString(++index, p.getBizCodeChain());
		    ps.setString(++index, p.getCondition());
		    ps.setString(++index, p.getTaskPage());
		    ps.setString(++index, p.getTaskHandler());
		    ps.setString(++index, p.getCommitAdapter());
		    ps.setString(++index, p.getDoneTaskPage());
		    ps.setString(++index, p.getPoid());

		    WorkflowLog.debug("￥￥￥ sql = " + sql);
			ps.executeUpdate();
		}
		catch (Exception ex) {
			throw new WorkflowException(ex);
		}
		finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Results are ordered by BizCodeChain descending when the criteria give no order, and paging
	 * applies only when firstResult is above 0.
	 */
	public List search(CriteriaImpl criteria)throws WorkflowException {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;
		try{   
        	String whereCondition = criteria.getWhereCondition();
        	String orderBy = criteria.getOrderBy();
        	int firstResult = criteria.getFirstResult();
        	int maxResult = criteria.getMaxResult();
        	Object[] positionalParameterValues = criteria.getPositionalParameterValues();
        	Type[] positionalParameterTypes = criteria.getPositionalParameterTypes();
            sql = "select * from Wf_NodeConfig ";
            int index = 0;
            // A condition that is all blanks counts as none, so where is only added when there is
            // real text.
            if(whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }
            if(orderBy != null && !orderBy.trim().equals("")) {
                sql += " order by " + orderBy;
            } else {
            	sql += " order by BizCodeChain DESC ";
            }
            // firstResult is 1-based: firstResult 21 with maxResult 10 gives LIMIT 20,10, which is
            // rows 21 to 30 of the ordered result; a value of 0 or less returns every matching
            // row.
            if(firstResult>0){
            	sql += " LIMIT " + (firstResult - 1) + "," + maxResult; 
            }
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // Each value is bound through the Type at the same position, so the types array needs
            // at least as many entries as the values array. Because index is pre-incremented from
            // 0, binding starts at JDBC position 1.
            for(int i=0; i<positionalParameterValues.length; i++) {
            	positionalParameterTypes[i].nullSafeSet(ps, positionalParameterValues[i], ++index);
            }
            rs = ps.executeQuery();
            while(rs != null && rs.next()) {  
            	list.add(mapRow(rs));
            }
        } catch(Exception e) {
        	// The built SQL, with its condition, order and limit, is logged before the rethrow so
        	// the failing statement can be seen; the new exception carries the cause's full stack
        	// trace as text.
        	WorkflowLog.error("NodeConfigMysql.searchNodeConfig(CriteriaImpl)，sql="+sql);
        	throw new WorkflowException("分页查询结点页面映射信息出错，请检查Wf_NodeConfig的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally{
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception ex) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			}
			catch (Exception ex) {
			}
    	}
		return list;
	}

}
