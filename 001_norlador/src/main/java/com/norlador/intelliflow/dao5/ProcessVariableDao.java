/*
 * Reads and writes rows of the Wf_ProcessVariable table through JDBC, turning each row into a
 * ProcessVariableVO and back. Every public method borrows a connection from DBConnection, runs its
 * SQL, then in a finally block closes the result set and statement before handing the connection
 * back with releaseConnection, so no connection is kept between calls. The batch methods reuse one
 * prepared statement and run one executeUpdate per list element, while deleteWhere and queryList
 * append the caller's where text to the SQL. Any failure is rethrown as WorkflowException carrying
 * the full stack trace text.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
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

public class ProcessVariableDao {
    /**
     * Copies the ten columns of the current row into a new VO, so the caller must already have
     * moved rs onto a row with next(). A column missing from the table raises SQLException, which
     * each caller turns into WorkflowException.
     */
    protected ProcessVariableVO fromResultSet(ResultSet rs) throws SQLException {
        ProcessVariableVO info = new ProcessVariableVO();
        info.setPOID(rs.getString("POID"));
        info.setMPID(rs.getString("MPID"));
        info.setProcessPOID(rs.getString("ProcessPOID"));
        info.setName(rs.getString("Name"));
        // getInt and getBoolean return 0 and false for SQL NULL, so a NULL Kind, BizKey or
        // ExtStore reads back the same as a stored zero or false.
        info.setKind(rs.getInt("Kind"));
        info.setBizKey(rs.getBoolean("BizKey"));
        info.setRemark(rs.getString("Remark"));
        info.setExtStore(rs.getBoolean("ExtStore"));
        info.setValue(rs.getString("Value"));
        info.setBizName(rs.getString("BizName"));

        return info;
    }

    /**
     * 批量根据VO 插入 流程变量的信息；
     */
    public void insertAll(List infos)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            // The column order here fixes the parameter indexes 1 to 10 bound in the loop below,
            // so adding or moving a column means changing both places together.
            String sql = "insert into Wf_ProcessVariable(POID,MPID,ProcessPOID,Name,Kind,BizKey,Remark,ExtStore,Value,BizName) "
                    + "values(?,?,?,?,?,?,?,?,?,?)";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);
            ProcessVariableVO info = null;
            // The list is raw, so each element must be a ProcessVariableVO or the cast throws and
            // stops the loop part way. This method sets no autocommit mode and issues no commit or
            // rollback, so whether the rows written before a failure stay depends on the
            // connection DBConnection hands out.
            int l = infos.size();
            for (int i = 0; i < l; i++) {
                info = (ProcessVariableVO) infos.get(i);

                ps.setString(1, info.getPOID());
                ps.setString(2, info.getMPID());
                ps.setString(3, info.getProcessPOID());
                ps.setString(4, info.getName());
                ps.setInt(5, info.getKind());
                ps.setBoolean(6, info.isBizKey());
                ps.setString(7, info.getRemark());
                ps.setBoolean(8, info.getExtStore());
                ps.setString(9, info.getValue());
                ps.setString(10, info.getBizName());

                // Each element costs one round trip. An empty list runs no SQL but still borrows
                // and returns a connection.
                ps.executeUpdate();
            }

        } catch (Exception e) {
            // Catching Exception rather than only SQLException means a null element or a failed
            // cast is reported the same way as a database error.
            throw new WorkflowException("新增流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close sits in its own try, so a failure while closing the statement still lets
            // the connection be released. Errors from closing are dropped, so they cannot replace
            // the exception already thrown from the try block.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存流程变量信息：
     */
    public void updateAll(List infos)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            // Only ExtStore and Value are written, and the other columns keep their stored values.
            // The row count from executeUpdate is ignored, so a POID with no matching row changes
            // nothing and raises no error.
            String sql = "update Wf_ProcessVariable set ExtStore=?, Value=? where POID=?";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            ProcessVariableVO info = null;
            int l = infos.size();
            for (int i = 0; i < l; i++) {
                info = (ProcessVariableVO) infos.get(i);

                ps.setBoolean(1, info.getExtStore());
                ps.setString(2, info.getValue());
                ps.setString(3, info.getPOID());

                ps.executeUpdate();
            }

        } catch (Exception e) {
            throw new WorkflowException("更新流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 根据where字句删除流程变量实例；
     */
    public void deleteWhere(String where)
            throws WorkflowException {
        Connection connection = null;
        Statement stmt = null;

        try {

            String sql = "delete from Wf_ProcessVariable ";
            // The where text is appended exactly as given after the word where, for example
            // "ProcessPOID='p1'" gives "delete from Wf_ProcessVariable  where ProcessPOID='p1'". A
            // null or empty argument leaves no condition, so the statement deletes every row in
            // the table.
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            stmt = connection.createStatement();
            stmt.executeUpdate(sql);

        } catch (Exception e) {
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通过ID批量删除流程变量实例；
     */
    public void deleteByIds(List ids)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            String sql = "delete from Wf_ProcessVariable where POID=? ";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            int l = ids.size();
            for (int i = 0; i < l; i++) {
                // Each element is cast to String and bound as the POID. An id that matches no row
                // deletes nothing and raises no error.
                ps.setString(1, (String) ids.get(i));
                ps.executeUpdate();
            }

        } catch (Exception e) {
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查询流程变量信息
     */
    public List queryList(String where)
            throws WorkflowException {
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;
        List infos = new ArrayList();

        try {

            // with(NOLOCK) is a SQL Server table hint: the read takes no shared locks and can
            // return rows that other transactions have not yet committed. A null or empty where
            // returns every row.
            String sql = "select * from Wf_ProcessVariable with(NOLOCK)   ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);

            // Every row is copied into a VO before the finally block closes the result set, so the
            // returned list stays usable after the connection is released. When nothing matches
            // the list is empty, not null.
            while (rs.next()) {
                infos.add(fromResultSet(rs));
            }

        } catch (Exception e) {
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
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
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
        return infos;
    }

    /**
     * 根据ID索引流程变量实例；
     */
    public ProcessVariableVO findByPoid(String poid)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ProcessVariableVO info = null;

        try {
            String sql = "select * from Wf_ProcessVariable   with(NOLOCK)   where POID = ? ";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            ps.setString(1, poid);

            rs = ps.executeQuery();
            // Only the first row is read, which treats POID as unique. null is returned when no
            // row has this POID.
            if (rs.next()) {
                info = fromResultSet(rs);
            }

        } catch (Exception e) {
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Closing runs in the reverse order of opening: result set, then statement, then
            // connection.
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
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
        return info;
    }
}
