/*
 * Reads and writes rows of the Wf_EngineManagement table. Each row describes an engine by id,
 * name, network address, HTTP port, an HTTPS flag, a main-engine flag and a remark. Every public
 * method takes its own connection from DBConnection and runs one statement. In a finally block it
 * closes what it opened and returns the connection through DBConnection.releaseConnection, so no
 * state is shared between calls. The two flags are stored as 1 or 0 and turned back into booleans
 * by mapRow, which both query methods use to build EngineManagementVO objects.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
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
 * This class provides database access for table WF_ENGINEMANAGEMENT
 */

public class EngineManagementDao {

	/**
	 * Copies the current row into a new EngineManagementVO; the caller must already have moved the
	 * cursor onto a row with next(). Columns are read by name, so the query must return all seven
	 * of them.
	 */
	protected EngineManagementVO mapRow(ResultSet rs) throws SQLException {
		EngineManagementVO vo = new EngineManagementVO();
        vo.setId(rs.getString("Id"));
        vo.setName(rs.getString("Name"));
        // Only the value 1 becomes true; 0, any other number, or SQL NULL (which getInt reports as
        // 0) becomes false.
        vo.setIsHTTPS((rs.getInt("IsHTTPS")==1)?true:false);
        vo.setNetAddress(rs.getString("NetAddress"));
        // getInt returns 0 for a NULL column, so a missing port reads back as 0.
        vo.setHttpPort(rs.getInt("HttpPort"));
        vo.setIsMainEngine((rs.getInt("IsMainEngine")==1)?true:false);
        vo.setRemark(rs.getString("Remark"));
        return vo;
    }

	/**
	 * 引擎管理信息新增
	 * @param vo
	 * @throws WorkflowException
	 */
    public void insert(EngineManagementVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        // The column order here must match the order of the setter calls below, because parameters
        // are bound by position.
        String sql = "insert into " + "Wf_EngineManagement" + "(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            // The counter is pre-incremented, so the first value goes to index 1, where JDBC
            // parameter indexes start; for example, Name is bound at 2 and Remark at 7.
            int i = 0;
            pstmt.setString(++i, vo.getId());
            pstmt.setString(++i, vo.getName());
            // Booleans are written as 1 or 0, the same encoding that mapRow reads back.
            pstmt.setInt(++i, vo.isIsHTTPS()?1:0);
            pstmt.setString(++i, vo.getNetAddress());
            pstmt.setInt(++i, vo.getHttpPort());
            pstmt.setInt(++i, vo.isIsMainEngine()?1:0);
            pstmt.setString(++i, vo.getRemark());
            pstmt.execute();
        } catch (Exception e) {
			// Any exception, including one from getConnection, is wrapped here, so callers only
			// handle WorkflowException; the message carries the full stack trace text.
			throw new WorkflowException("新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // A failure to close is swallowed, so releasing the connection below still runs and
            // the exception thrown from the catch block is not replaced.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex2) {
            }
        }
    }


	/**
	 * 引擎管理信息修改
	 * @param vo
	 * @throws WorkflowException
	 */
    public void update(EngineManagementVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        // Id comes last in this statement, so it is bound seventh, after the six columns being
        // set.
        String sql = "update Wf_EngineManagement set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=? where Id=?";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            int i=0;
            pstmt.setString(++i, vo.getName());
            pstmt.setInt(++i, vo.isIsHTTPS()?1:0);
            pstmt.setString(++i, vo.getNetAddress());
            pstmt.setInt(++i, vo.getHttpPort());
            pstmt.setInt(++i, vo.isIsMainEngine()?1:0);
            pstmt.setString(++i, vo.getRemark());
            pstmt.setString(++i, vo.getId());
            // The update count is not checked, so an Id with no matching row changes nothing and
            // raises no error.
            pstmt.executeUpdate();
        } catch (Exception e) {
			throw new WorkflowException("更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex2) {
            }
        }
    }


	/**
	 * 根据条件删除关于引擎管理表Wf_EngineManagement的信息
	 * @param where
	 * @throws WorkflowException
	 */
    public void deleteWhere(String where) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        String sql = "delete from " + "Wf_EngineManagement" + " ";
        try {
        	// The condition is appended as raw SQL text after the keyword where. A null or empty
        	// string leaves the statement with no where clause, so it removes every row of the
        	// table.
        	if(where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
            con = DBConnection.getConnection();
            // A plain Statement is used because the full SQL text is built above and has no
            // parameters to bind.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex2) {
            }
        }
    }


	/**
	 * 根据主键Id删除关于引擎管理表Wf_EngineManagement的信息
	 * @param id
	 * @throws WorkflowException
	 */
    public void deleteById(String id) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String sql = "delete from " + "Wf_EngineManagement" + " where Id = ? ";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, id);
            // If the Id is not present, zero rows are affected, and this is not treated as an
            // error.
            pstmt.executeUpdate();
        } catch (Exception e) {
			throw new WorkflowException("删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex2) {
            }
        }
    }


	/**
	 * 根据查询条件查询关于引擎管理表Wf_EngineManagement的所有注册信息
	 * @param where
	 * @return List EngineManagementVO集合
	 * @throws WorkflowException
	 */
    public List queryList(String where) throws WorkflowException {
    	Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = "select * from " + "Wf_EngineManagement" + " ";
        // The list is raw-typed, and each element is an EngineManagementVO built by mapRow. It
        // stays empty when no row matches.
        List list = new ArrayList();
        try {
        	// This uses the same where handling as deleteWhere: a null or empty condition selects
        	// every row.
        	if(where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
            	// Each row is mapped while the result set is still open, before the finally block
            	// closes it.
            	list.add(mapRow(rs));
            }
        } catch (Exception e) {
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are closed in the reverse order of opening: the result set, then the
            // statement, then the connection.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex3) {
            }
        }
        // This is reached only after cleanup. If any step fails, the exception is thrown instead,
        // so a caller never receives a partly filled list.
        return list;
    }

    
	/**
	 * 根据条件主键Id查询关于引擎管理表Wf_EngineManagement的信息
	 * @param id
	 * @return EngineManagementVO
	 * @throws WorkflowException
	 */
    public EngineManagementVO findById(String id) throws WorkflowException {
    	Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // vo stays null unless a matching row is found.
        EngineManagementVO vo = null;
        String sql = "select * from " + "Wf_EngineManagement" + " where Id = ? ";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();
            // Only the first row is read. If no row matches, null is returned, and callers must
            // check for it.
            if (rs.next()) {
            	vo = mapRow(rs);
            }
        } catch (Exception e) {
			throw new WorkflowException("查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex3) {
            }
        }
        return vo;
    }
}
