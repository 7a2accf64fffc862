/*
 * Stores and reads DesignPolicyVO records in Wf_DesignPolicy, keyed by Handle. insert and update
 * write all ten columns, deleteByHandle and findByHandle act on one Handle, and deleteWhere and
 * findList take a condition fragment from the caller plus positional parameters. Both read paths
 * share mapRow, which maps by column name, so they rely on select * returning those names. Each
 * method gets its own connection from DBConnection, releases it in finally, and turns any failure
 * into a WorkflowException; the class has no fields, so calls need no set order.
 */
package com.norlador.intelliflow.dao3;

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
 * 设计策略Dao
 */
public class DesignPolicyDao{

    /**
     * Reads by column label, so the order of columns in select * does not matter. getInt gives 0
     * and getBoolean gives false for SQL NULL, so a NULL MainVersion, SubVersion or IsDeployed
     * cannot be told apart from a stored 0 or false here.
     */
    protected DesignPolicyVO mapRow(ResultSet rs) throws SQLException {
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
     * The caller supplies Handle; nothing here generates it. The result of execute is ignored, and
     * a duplicate Handle fails only if the table enforces it, in which case the error becomes a
     * WorkflowException.
     */
    public void insert(DesignPolicyVO vo) throws WorkflowException {
        Connection connection = null;
        PreparedStatement pstmt = null;
        try {
            String sql_buf = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark) values(?,?,?,?,?,?,?,?,?,?)";
            connection = DBConnection.getConnection();
            pstmt = connection.prepareStatement(sql_buf);
            // ii is incremented before each bind, so the first value goes to parameter 1 and the
            // tenth to 10; the set calls must stay in the same order as the column list.
            int ii = 0;
            pstmt.setString(++ii, vo.getHandle());
            pstmt.setString(++ii, vo.getPackageId());
            pstmt.setString(++ii, vo.getTemplateId());
            pstmt.setInt(++ii, vo.getMainVersion());
            pstmt.setInt(++ii, vo.getSubVersion());
            pstmt.setString(++ii, vo.getOwnerOrgId());
            pstmt.setString(++ii, vo.getOwnerOrgName());
            pstmt.setString(++ii, vo.getContent());
            pstmt.setBoolean(++ii, vo.isDeployed());
            pstmt.setString(++ii, vo.getRemark());
            pstmt.execute();
        } 
        catch (Exception exe) {
            throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" +  ExceptionMsgUtil.getStacktrace(exe));
        } 
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
    }

    /**
     * Handle is not one of the SET columns; it only selects the row, so it is bound last to match
     * the trailing where clause. If no row has that Handle, executeUpdate changes nothing and its
     * count is discarded, so no error is raised.
     */
    public void update(DesignPolicyVO vo) throws WorkflowException {
        Connection connection = null;
        PreparedStatement pstmt = null;
        try {
            String sql_buf = "update Wf_DesignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,OwnerOrgName=?,Content=?,IsDeployed=?,Remark=? where Handle=?";
            connection = DBConnection.getConnection();
            pstmt = connection.prepareStatement(sql_buf);
            // Same pre-increment binding: the nine SET values take parameters 1 to 9, and Handle
            // takes 10.
            int ii = 0;
            pstmt.setString(++ii, vo.getPackageId());
            pstmt.setString(++ii, vo.getTemplateId());
            pstmt.setInt(++ii, vo.getMainVersion());
            pstmt.setInt(++ii, vo.getSubVersion());
            pstmt.setString(++ii, vo.getOwnerOrgId());
            pstmt.setString(++ii, vo.getOwnerOrgName());
            pstmt.setString(++ii, vo.getContent());
            pstmt.setBoolean(++ii, vo.isDeployed());
            pstmt.setString(++ii, vo.getRemark());
            pstmt.setString(++ii, vo.getHandle());
            pstmt.executeUpdate();
        } 
        catch (Exception exe) {
            throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exe) );
        } 
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
    }

    /**
     * When where_cond is null or empty, no where clause is added and every row in the table is
     * deleted.
     */
    public void deleteWhere(String where_cond, Object... params) throws WorkflowException {
        Connection connection = null;
        PreparedStatement stmt = null;
        try {
        	String sql_buf = "delete from Wf_DesignPolicy ";
            if (where_cond != null && where_cond.length() > 0) {
                // The condition text is appended exactly as given after " where ", and its ?
                // placeholders are then filled from params in order. For example,
                // deleteWhere("PackageId=? and MainVersion<?", "p1", 3) binds "p1" to 1 and 3 to
                // 2.
                sql_buf += " where " + where_cond;
            }
            connection = DBConnection.getConnection();
            stmt = connection.prepareStatement(sql_buf);
            // The number of params must match the number of ? in where_cond; a mismatch makes the
            // driver throw, and that is wrapped below. setObject leaves the SQL type to the
            // driver.
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.executeUpdate();
        } 
        catch (Exception exe) {
            throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" +  ExceptionMsgUtil.getStacktrace(exe));
        } 
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
    }

    /**
     * Deletes only rows with exactly this Handle; if none match, executeUpdate returns 0 and no
     * error is raised.
     */
    public void deleteByHandle(String handle) throws WorkflowException {
        Connection connection = null;
        PreparedStatement pstmt = null;
        try {
            String sql_buf = "delete from Wf_DesignPolicy where Handle = ? ";
            connection = DBConnection.getConnection();
            pstmt = connection.prepareStatement(sql_buf);
            pstmt.setString(1, handle);
            pstmt.executeUpdate();
        } 
        catch (Exception exe) {
            throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" +  ExceptionMsgUtil.getStacktrace(exe));
        } 
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
    }

    /**
     * Returns a raw List holding DesignPolicyVO objects from mapRow, empty when nothing matches. A
     * null or empty where_cond returns every row, and binding follows the same rules as
     * deleteWhere.
     */
    public List findList(String where_cond, Object... params) throws WorkflowException {
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            String sql_buf = "select * from Wf_DesignPolicy ";
            if (where_cond != null && where_cond.length() > 0) {
                sql_buf += " where " + where_cond;
            }
            connection = DBConnection.getConnection();
            stmt = connection.prepareStatement(sql_buf);
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            rs = stmt.executeQuery();
            // Each row goes through mapRow, so a renamed or missing column makes the read fail
            // with a SQLException, which is wrapped as a WorkflowException.
            while (rs.next()) {
                list.add(this.mapRow(rs));
            }
        } catch (Exception exe) {
            throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" +  ExceptionMsgUtil.getStacktrace(exe));
        } 
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
        return list;
    }

    /**
     * Returns null when no row has this Handle. If several rows share it, only the first one the
     * database returns is mapped.
     */
    public DesignPolicyVO findByHandle(String handle) throws WorkflowException {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        DesignPolicyVO vo = null;
        try {
            String sql_buf = "select * from Wf_DesignPolicy where Handle = ? ";
            connection = DBConnection.getConnection();
            pstmt = connection.prepareStatement(sql_buf);
            pstmt.setString(1, handle);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } 
        catch (Exception exe) {
            throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下：" +  ExceptionMsgUtil.getStacktrace(exe));
        } 
        finally {
            // Closes the result set, then the statement, then releases the connection, each
            // guarded separately so one failed close does not skip the rest.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } 
            catch (Exception ex) {}
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } 
            catch (Exception ex) {}
        }
        return vo;
    }
}
