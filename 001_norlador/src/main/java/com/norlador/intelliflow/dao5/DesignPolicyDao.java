/*
 * Reads and writes rows of the Wf_DesignPolicy table, one DesignPolicyVO per row, keyed by the
 * Handle column. Each public method borrows a connection from DBConnection, runs one SQL statement
 * and returns the connection through DBConnection.releaseConnection in its finally block, so calls
 * share no state. Both read methods turn rows into VOs through mapRow. Any failure is rethrown as
 * a WorkflowException whose message carries the cause's stack trace. Reads use the SQL Server
 * NOLOCK table hint and the update uses ROWLOCK.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents Wf_DesignPolicy Database Table Data Access Object
 *
 */
public class DesignPolicyDao {


    /**
     * Mapping Row to a VO
     */
    protected DesignPolicyVO mapRow(ResultSet rs) throws SQLException {
        // Copies ten columns by name from the current row of rs, so the caller must already have
        // advanced the cursor with next(). A SQL NULL in MainVersion or SubVersion arrives as 0,
        // and a NULL in IsDeployed arrives as false, because getInt and getBoolean return those
        // defaults.
        DesignPolicyVO vo = new DesignPolicyVO();

        vo.setHandle(rs.getString("Handle"));
        vo.setPackageId(rs.getString("PackageId"));
        vo.setTemplateId(rs.getString("TemplateId"));
        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubVersion(rs.getInt("SubVersion"));
        vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
        vo.setOwnerOrgName(rs.getString("OwnerOrgName"));
        vo.setContent(rs.getString("Content"));
        vo.setDeployed(rs.getBoolean("IsDeployed"));
        vo.setRemark(rs.getString("Remark"));
        return vo;
    }

    /**
     * Insert data into Table
     */
    public void insert(DesignPolicyVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // The column list order must match the ten setter calls below, which bind placeholders
            // in that same sequence.
            String sql = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark)" +
            		" values(?,?,?,?,?,?,?,?,?,?)";

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // i is pre-incremented, so the first parameter index is 1, as JDBC requires, and the
            // last is 10.
            int i = 0;
            pstmt.setString(++i, vo.getHandle());
            pstmt.setString(++i, vo.getPackageId());
            pstmt.setString(++i, vo.getTemplateId());
            pstmt.setInt(++i, vo.getMainVersion());
            pstmt.setInt(++i, vo.getSubVersion());
            pstmt.setString(++i, vo.getOwnerOrgId());
            pstmt.setString(++i, vo.getOwnerOrgName());
            pstmt.setString(++i, vo.getContent());
            pstmt.setBoolean(++i, vo.isDeployed());
            pstmt.setString(++i, vo.getRemark());
            pstmt.execute();

        } catch (Exception e) {
			// Every exception, including a failure to get a connection, is wrapped so that callers
			// see one exception type; the message appends the full stack trace of the cause.
			throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each cleanup step has its own try, so a failure closing the statement still lets the
            // connection be released. Exceptions from cleanup are discarded and do not replace one
            // thrown from the try block.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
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
     * Update Table data
     */
    public void update(DesignPolicyVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            // Handle is the WHERE key and is bound last as parameter 10, after the nine SET values
            // in column order. If no row has that Handle, nothing changes and no error is raised.
            String sql = "update Wf_DesignPolicy  with(ROWLOCK)  set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,"
					+ "OwnerOrgName=?,Content=?,IsDeployed=?,Remark=? where Handle=?";
            conn= DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
			pstmt.setString(++i, vo.getPackageId());
			pstmt.setString(++i, vo.getTemplateId());
			pstmt.setInt(++i, vo.getMainVersion());
			pstmt.setInt(++i, vo.getSubVersion());
			pstmt.setString(++i, vo.getOwnerOrgId());
			pstmt.setString(++i, vo.getOwnerOrgName());
			pstmt.setString(++i, vo.getContent());
			pstmt.setBoolean(++i, vo.isDeployed());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getHandle());
            // The affected-row count returned here is not checked.
            pstmt.executeUpdate();
        }catch (Exception e) {
			throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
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
     * Delete Table Record according to condition
     */
    public void deleteByCondition(String condition, Object... params) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try{
            String delsql = "delete from Wf_DesignPolicy ";
            // A null or empty condition leaves out the WHERE clause, so every row in the table is
            // deleted. Otherwise condition is appended as SQL text after WHERE, and its ?
            // placeholders are filled from params.
            if(condition!=null && condition.length()>0){
                delsql += " where "+condition;
            }
            conn= DBConnection.getConnection();
            stmt = conn.prepareStatement(delsql);
            // params[0] binds to placeholder 1. For example, condition "PackageId = ? and
            // MainVersion = ?" with params ("P1", 2) binds "P1" first and then 2. params must
            // supply one value per ? in condition.
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.executeUpdate();

        } catch(Exception ex) {
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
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
     * Delete Table Record by primary key
     */
    public void deleteByHandle(String pkvalue) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            // Deletes the rows whose Handle equals pkvalue; an unknown handle deletes nothing and
            // raises no error.
            String delsql = "delete from Wf_DesignPolicy where Handle = ? ";
            conn= DBConnection.getConnection();
            pstmt = conn.prepareStatement(delsql);
            pstmt.setString(1, pkvalue);
            pstmt.executeUpdate();
        } catch (Exception ex) {
			throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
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
     * Query Table Data according to condition
     */
    public List queryList(String condition, Object... params) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The list is created before the query runs, so a condition that matches no rows returns
        // an empty list rather than null. Each element is a DesignPolicyVO built by mapRow.
        List list = new ArrayList();

        try {
            String sql = "select * from Wf_DesignPolicy with(NOLOCK) ";
            // Follows the same condition rule as deleteByCondition: a null or empty condition
            // selects the whole table.
            if(condition!=null&& condition.length()>0){
                sql += " where "+condition;
            }
            conn= DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }

            rs = stmt.executeQuery();

            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are released in the reverse of the order they were opened: the result set,
            // then the statement, then the connection.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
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
        return list;
    }



    /**
     * Search TableRow data by primary key
     */
    public DesignPolicyVO findByHandle(String pkvalue) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // vo stays null when no row matches, so callers must check for null.
        DesignPolicyVO vo = null;

        try {
            String sql = "select * from Wf_DesignPolicy  with(NOLOCK)  where Handle = ? ";
            conn= DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pkvalue);
            rs = pstmt.executeQuery();

            // Only the first row is read; if several rows shared a Handle, the rest would be
            // ignored.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception ex) {
			throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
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
        return vo;
    }


}
