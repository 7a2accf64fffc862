/*
 * Stores and reads rows of the Wf_Package table through plain JDBC, using one short-lived
 * connection per call. Each public method takes a connection from DBConnection and runs one
 * statement. A finally block then closes the result set and statement and hands the connection
 * back through DBConnection.releaseConnection, so nothing is kept between calls. Writes bind
 * values from a PackageVO by position, reads turn rows into PackageVO objects through mapRow, and
 * Handle is the key for update, single delete and single lookup. Any failure, checked or runtime,
 * is rethrown as a WorkflowException carrying the stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.PackageVO;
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

public class PackageDao  {

    /**
     * Reads the six columns by name, so the query must return columns called Handle, Id,
     * RelativeId, Name, SuperPkgHandle and Remark. A missing one raises SQLException, which
     * findList and findByHandle wrap into WorkflowException.
     */
    protected PackageVO mapRow(ResultSet rs) throws SQLException {
        PackageVO vo = new PackageVO();

        vo.setHandle(rs.getString("Handle"));
        vo.setId(rs.getString("Id"));
        vo.setRelativeId(rs.getString("RelativeId"));
        vo.setName(rs.getString("Name"));
        vo.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
        vo.setRemark(rs.getString("Remark"));

        return vo;
    }

    public void insert(PackageVO vo) throws WorkflowException {

        Connection con = null;
        PreparedStatement pstmt = null;
        try {

            String sql = "insert into Wf_Package(Handle,Id,RelativeId,Name,"
                    + "SuperPkgHandle,Remark) values(?,?,?,?,?,?)";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);

            // The pre-increment makes the first bound index 1, matching JDBC's one-based
            // placeholders, so the order of the setString calls must follow the column list in the
            // SQL.
            int i = 0;
            pstmt.setString(++i,vo.getHandle());
            pstmt.setString(++i,vo.getId());
            pstmt.setString(++i,vo.getRelativeId());
            pstmt.setString(++i,vo.getName());
            pstmt.setString(++i,vo.getSuperPkgHandle());
            pstmt.setString(++i,vo.getRemark());

            pstmt.execute();

        } catch (Exception ex) {
            // Catching Exception also wraps runtime failures. A null vo, for example, throws
            // NullPointerException at the first getter after the connection is taken; that also
            // becomes a WorkflowException, and the finally block still releases the connection.
            throw new WorkflowException("新增模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Each resource is closed in its own try, so a failure closing the statement cannot
            // skip releasing the connection. Cleanup exceptions are dropped so they never replace
            // the WorkflowException thrown above.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
    }

    public void update(PackageVO vo) throws WorkflowException {

        Connection con = null;
        PreparedStatement pstmt = null;
        try {

            // Handle appears only in the where clause, so it selects the row and is never changed
            // by an update.
            String sql = "update Wf_Package set Id=?,RelativeId=?,"
                   + "Name=?,SuperPkgHandle=?,Remark=? where Handle=?";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            int i = 0;

            pstmt.setString(++i, vo.getId());
            pstmt.setString(++i, vo.getRelativeId());
            pstmt.setString(++i, vo.getName());
            pstmt.setString(++i, vo.getSuperPkgHandle());
            pstmt.setString(++i, vo.getRemark());

            // The five SET values take indexes 1 to 5 through i, so the key is bound to the fixed
            // index 6; adding a column to the SET list means moving this index too.
            pstmt.setString(6,vo.getHandle());

            // The affected-row count is ignored, so a Handle that matches no row leaves the table
            // unchanged and raises no error.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
    }

    public void deleteByCondition(String condition)
            throws WorkflowException {

        Connection con = null;
        Statement stmt = null;
        try {
            // A null or empty condition adds no where clause, so every row of Wf_Package is
            // deleted.
            String sql = "delete from Wf_Package ";
            // the condition is appended verbatim as the where clause
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            // A plain Statement is used because the where clause arrives as text rather than as
            // bound parameters.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
    }

    public void deleteByHandle(String a_handle)
            throws WorkflowException {

        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "delete from Wf_Package "
                    + "where Handle = ? ";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);

            // Deletes every row whose Handle equals the argument; a Handle that matches nothing is
            // not an error.
            pstmt.setString(1,a_handle);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
    }

    public List findList(String condition) throws
            WorkflowException {

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the query, so a query with no matching rows returns an empty
        // list rather than null.
        List lst = new ArrayList();
        try {
            // With a null or empty condition no where clause is added and every row is returned.
            String sql = "select * from Wf_Package ";
            // the condition is appended verbatim as the where clause
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // Rows are added in the order the result set delivers them; there is no order by,
                // so the order is whatever the database returns.
                lst.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The result set is closed before its statement, and the statement before the
            // connection is released, the reverse of the order they were opened.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
        return lst;
    }

    public PackageVO findByHandle(String a_handle)
            throws WorkflowException {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // vo stays null when no row has the given Handle, so callers receive null rather than an
        // exception.
        PackageVO vo = null;
        try {
            String sql = "select * from Wf_Package "
                    + "where Handle = ? ";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1,a_handle);
            rs = pstmt.executeQuery();
            // Only the first row is mapped; if several rows shared a Handle, the rest would be
            // ignored.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询模版包信息出错，"
                + "请检查模版包表Wf_Package的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {}
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {}
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
        return vo;
    }
}
