/*
 * Stores and reads name/definition pairs in the Wf_SharedDefinition table through JDBC, taking and
 * releasing one DBConnection connection per call. Name acts as the key: update, deleteByName and
 * findByName all match on it, while update rewrites only Definition. Inserts and keyed operations
 * bind values through PreparedStatement, while the condition-based delete and list build their
 * where clause as text. Reads convert rows through mapRow. Every failure is rethrown as a
 * WorkflowException holding the stack trace text, and the finally blocks release resources in
 * reverse order of opening.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDao  {


    /**
     * Only the Name and Definition columns are read, so a select * that returns more columns still
     * maps; if either column is missing, SQLException is raised.
     */
    protected SharedDefinitionVO mapRow(ResultSet rs) throws SQLException {
        SharedDefinitionVO vo = new SharedDefinitionVO();

        vo.setName(rs.getString("Name"));
        vo.setDefinition(rs.getString("Definition"));

        return vo;
    }

    public void insert(SharedDefinitionVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            String  sql = "insert into Wf_SharedDefinition(Name,Definition) "
                    + " values(?,?)";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);

            // Index 1 is Name and index 2 is Definition, matching the column list in the insert
            // statement.
            int i = 0;
            pstmt.setString(++i,vo.getName());
            pstmt.setString(++i,vo.getDefinition());

            pstmt.execute();
        } catch (Exception ex) {
            // Any exception from getting the connection, preparing or executing becomes a
            // WorkflowException, so callers handle a single checked type.
            throw new WorkflowException("新增共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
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

    public void update(SharedDefinitionVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            // Name is only matched in the where clause, so update cannot rename an entry; renaming
            // needs deleteByName followed by insert.
            String  sql = "update Wf_SharedDefinition set "
                   + "Definition=? where Name=?";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);

            int i = 0;
            pstmt.setString(++i,vo.getDefinition());
            pstmt.setString(++i,vo.getName());

            // A name that matches no row leaves the table unchanged without an error, because the
            // update count is not checked.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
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
            // A null or empty condition leaves the statement without a where clause and removes
            // every row.
            String sql = "delete from Wf_SharedDefinition ";
            // the condition is appended verbatim as the where clause
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            // Releasing the connection sits in its own try, so a failed statement close does not
            // prevent it.
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {}
        }
    }

    public void deleteByName(String a_name)
            throws WorkflowException{
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "delete from Wf_SharedDefinition "
                    + "where Name = ? ";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);

            // A name with no row deletes nothing and returns normally.
            pstmt.setString(1,a_name);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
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
        // Returned empty when no row matches; on failure nothing is returned because the exception
        // propagates.
        List lst = new ArrayList();
        try {
            // As with deleteByCondition, a null or empty condition selects every row.
            String sql = "select * from Wf_SharedDefinition ";
            // the condition is appended verbatim as the where clause
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                lst.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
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

    public SharedDefinitionVO findByName(String a_name)
            throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Remains null when no row has this Name, which is how callers detect that it is absent.
        SharedDefinitionVO vo = null;
        try {
            String sql = "select * from Wf_SharedDefinition "
                   + "where Name = ? ";

            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1,a_name);
            rs = pstmt.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询共享表达式信息出错，"
                + "请检查共享表达式表Wf_SharedDefinition的表结构，"
                + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closed in reverse order of opening: result set, then statement, then the connection
            // handed back to DBConnection.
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
