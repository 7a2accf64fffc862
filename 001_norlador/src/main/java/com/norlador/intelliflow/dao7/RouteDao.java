/*
 * Stores and loads Wf_Route rows. Each row links a from-node handle to a to-node handle under a
 * template handle, with condition, notation and remark text plus the IsDefault and IsVisible
 * flags. Every public method borrows a connection from DBConnection for one statement and, in
 * finally, releases it after closing its statement and any result set. mapRow is the single place
 * that turns a row into a RouteVO, and both finders use it. Errors of any kind are rethrown as
 * WorkflowException, and Handle is the key for update, deleteByHandle and findByHandle.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.RouteVO;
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
 * <code>RouteDao</code>Wf_Route数据库访问对象
 *
 */
public class RouteDao {
	/**
	 * Reads the nine columns of the current row by name without moving the cursor. getBoolean
	 * returns false for SQL NULL, so a NULL IsDefault or IsVisible comes back as false and cannot
	 * be told apart from a stored false.
	 */
	protected RouteVO mapRow(ResultSet rs) throws SQLException {
        RouteVO voRoute = new RouteVO();
        voRoute.setHandle(rs.getString("Handle"));
        voRoute.setCondition(rs.getString("Condition"));
        voRoute.setNotation(rs.getString("Notation"));
        voRoute.setRemark(rs.getString("Remark"));
        voRoute.setTemplateHandle(rs.getString("TemplateHandle"));
        voRoute.setFromNodeHandle(rs.getString("FromNodeHandle"));
        voRoute.setToNodeHandle(rs.getString("ToNodeHandle"));
        voRoute.setIsDefault(rs.getBoolean("IsDefault"));
        voRoute.setIsVisible(rs.getBoolean("IsVisible"));
        return voRoute;
    }
	
	/**
	 * Writes one route with all nine columns. The Handle comes from the caller's VO, since no key
	 * is generated here, and a duplicate or schema mismatch shows up as WorkflowException.
	 */
	public void insert(RouteVO voRoute) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
			String sql = "insert into Wf_Route(Handle,Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// Pre-increment starts at placeholder 1. The seven string columns take 1 to 7, and the
			// two flags take 8 and 9 through setBoolean, matching the insert's column list.
			int index = 0;
			ps.setString(++index, voRoute.getHandle());
			ps.setString(++index, voRoute.getCondition());
			ps.setString(++index, voRoute.getNotation());
			ps.setString(++index, voRoute.getRemark());
			ps.setString(++index, voRoute.getTemplateHandle());
			ps.setString(++index, voRoute.getFromNodeHandle());
			ps.setString(++index, voRoute.getToNodeHandle());
			ps.setBoolean(++index, voRoute.isIsDefault());
			ps.setBoolean(++index, voRoute.isIsVisible());
			ps.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close is guarded separately with an empty catch. A statement that fails to
			// close still lets the connection be released, and cleanup never hides the
			// WorkflowException from the catch.
			try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
			
		}
	}

	/**
	 * Rewrites all eight non-key columns of the route whose Handle matches, including both flags.
	 * A Handle with no row does nothing and raises no error, because the update count is ignored.
	 */
	public void update(RouteVO voRoute) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
			String sql = "update Wf_Route set Condition=?,Notation=?,Remark=?,TemplateHandle=?,FromNodeHandle=?,ToNodeHandle=?,IsDefault=?,IsVisible=? where Handle=?";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, voRoute.getCondition());
			ps.setString(++index, voRoute.getNotation());
			ps.setString(++index, voRoute.getRemark());
			ps.setString(++index, voRoute.getTemplateHandle());
			ps.setString(++index, voRoute.getFromNodeHandle());
			ps.setString(++index, voRoute.getToNodeHandle());
			ps.setBoolean(++index, voRoute.isIsDefault());
			ps.setBoolean(++index, voRoute.isIsVisible());
			// After eight pre-increments index is 8, so the where clause's Handle is placeholder
			// 9, bound by its fixed position.
			ps.setString(9, voRoute.getHandle());
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
            
		}
	}

	/**
	 * The condition text is appended as is after where. With a null or empty sWhere the statement
	 * has no where clause and deletes every route. Example: "TemplateHandle = 't1'" gives "delete
	 * from Wf_Route  where TemplateHandle = 't1'".
	 */
	public void deleteWhere(String sWhere) throws WorkflowException{
		Connection  conn = null;
		Statement stat = null;
		try {
			String sql = "delete from Wf_Route ";
	        if (sWhere != null && sWhere.length() > 0) {
	        	sql += " where " + sWhere;
	        }
			conn = DBConnection.getConnection();
			stat = conn.createStatement();
			stat.executeUpdate(sql);	
		} catch (Exception e) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
		}
	}

	/**
	 * Deletes the route with this Handle; finding no matching row is not an error.
	 */
	public void deleteByHandle(String handle) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
			String sql = "delete from Wf_Route where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);
			ps.executeUpdate();	
		} catch (Exception e) {
			throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
		}
	}
	
    /**
     * A null or empty sWhere selects all routes; otherwise the text follows where unchanged. Each
     * row becomes a RouteVO in database order, and the result is an empty list rather than null
     * when nothing matches.
     */
    public List findByCondition(String sWhere) throws WorkflowException {
		Connection  conn = null;
		Statement stat = null;
		ResultSet  rs = null;		
		List List = new ArrayList();
		try {		
		    String sql = "select * from Wf_Route ";
		    if(sWhere != null && sWhere.length() >0) {
		    	sql += " where " + sWhere;
		    }			
			conn = DBConnection.getConnection();
			stat = conn.createStatement();
			rs = stat.executeQuery(sql);
			while(rs.next()){
				List.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are released in reverse order of opening: result set, statement, then
			// connection.
			try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {

            }
			try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
		}	
	    return List;
	}
    
    /**
     * Returns the route with this Handle, or null if there is none. When more than one row
     * matches, only the first is mapped.
     */
    public RouteVO findByHandle(String handle) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		ResultSet  rs = null;		
		RouteVO retVO = null;
		try {
			String sql = "select * from Wf_Route where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, handle);		
			rs = ps.executeQuery();
			if(rs.next()){
				retVO = this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {	
			try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {

            }
			try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {

            }
		}
		return retVO;
    }

}
