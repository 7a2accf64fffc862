/*
 * Reads and writes rows of the Wf_EngineManagement table, which holds per engine an Id, a name, an
 * HTTPS flag, a network address, an HTTP port, a main-engine flag and a remark. Each public method
 * takes its own connection from DBConnection, runs one statement, and hands the connection back
 * through DBConnection.releaseConnection in a finally block. No state is shared between calls, so
 * they can be made in any order. Rows come back through mapRow, which turns the 1/0 integer
 * columns into booleans, and insert and update do the reverse. Every failure surfaces as a
 * WorkflowException whose message embeds the cause's stack trace as text.
 */
package com.norlador.intelliflow.dao6;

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
 * 类名：EngineManagementDao 描述：数据访问接口类，对应的表：Wf_EngineManagement
 */
public class EngineManagementDao {

    /**
     * 将数据库记录行转换成EngineManagementVO对象
     *
     * @param rs
     *            ResultSet 结果集
     * @return EngineManagementVO
     */
    protected EngineManagementVO mapRow(java.sql.ResultSet rs)
            throws SQLException {
        EngineManagementVO obj = new EngineManagementVO();
        obj.setId(rs.getString("Id"));
        obj.setName(rs.getString("Name"));
        // Only the value 1 counts as true. A 0, any other number, and a NULL column (which getInt
        // reads as 0) all map to false, which matches the 1/0 that insert and update write.
        obj.setIsHTTPS(rs.getInt("IsHTTPS") == 1 ? true : false);
        obj.setNetAddress(rs.getString("NetAddress"));
        // A NULL HttpPort comes back as 0, since getInt cannot report NULL.
        obj.setHttpPort(rs.getInt("HttpPort"));
        obj.setIsMainEngine(rs.getInt("IsMainEngine") == 1 ? true : false);
        obj.setRemark(rs.getString("Remark"));
        return obj;
    }

    /**
     * 将EngineManagementVO对象记录插入到数据库中
     *
     * @param obj
     *            EngineManagementVO
     * @throws WorkflowException
     */
    public void insert(EngineManagementVO obj) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "insert into Wf_EngineManagement(Id,Name,IsHTTPS,NetAddress,HttpPort,IsMainEngine,Remark) values(?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // index is pre-incremented before each bind, so the first parameter gets 1 and the
            // seventh gets 7, in the same order as the column list above; adding a column means
            // adding its bind at the matching position.
            int index = 0;
            ps.setString(++index, obj.getId());
            ps.setString(++index, obj.getName());
            ps.setInt(++index, obj.isIsHTTPS() ? 1 : 0);
            ps.setString(++index, obj.getNetAddress());
            ps.setInt(++index, obj.getHttpPort());
            ps.setInt(++index, obj.isIsMainEngine() ? 1 : 0);
            ps.setString(++index, obj.getRemark());
            ps.execute();
        } catch (Exception e) {
            // Any exception, including a failure to get a connection, is rethrown as
            // WorkflowException with the cause's stack trace appended as text, so callers see only
            // this type.
            throw new WorkflowException(
                    "新增引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released, and each step sits in its
            // own try, so a failing close still lets the connection go back through
            // releaseConnection. Errors here are dropped so they cannot replace the exception
            // thrown from the try block.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception eps) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
    }

    /**
     * 将EngineManagementVO对象记录更新到数据库中
     *
     * @param obj
     *            EngineManagementVO
     * @throws WorkflowException
     */
    public void update(EngineManagementVO obj) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            // Id moves to the last placeholder because it feeds the where clause, so the binding
            // order here differs from insert.
            sql = "update Wf_EngineManagement set Name=?,IsHTTPS=?,NetAddress=?,HttpPort=?,IsMainEngine=?,Remark=? where Id=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int index = 0;
            ps.setString(++index, obj.getName());
            ps.setInt(++index, obj.isIsHTTPS() ? 1 : 0);
            ps.setString(++index, obj.getNetAddress());
            ps.setInt(++index, obj.getHttpPort());
            ps.setInt(++index, obj.isIsMainEngine() ? 1 : 0);
            ps.setString(++index, obj.getRemark());
            ps.setString(++index, obj.getId());
            // The affected-row count is not checked, so an Id with no matching row leaves the
            // table unchanged and raises nothing.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "更新引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception eps) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
    }

    /**
     * 根据条件，删除Wf_EngineManagement表中符合条件的数据
     *
     * @param sqlWhere
     *            String 条件（不含where）
     * @throws WorkflowException
     */
    public void deleteWhere(String sqlWhere) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql = "";
        try {
            sql = "delete from Wf_EngineManagement ";
            // A null or empty condition adds no where clause, so the statement deletes every row
            // in the table. For sqlWhere "Name='a'" the SQL becomes delete from
            // Wf_EngineManagement  where Name='a'.
            if (sqlWhere != null && sqlWhere.length() > 0) {
                sql += " where " + sqlWhere;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            // The condition text is sent as written, so it must be valid SQL over this table's
            // columns.
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception est) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
    }

    /**
     * 根据主键，删除数据库中的记录
     *
     * @param id
     *            String 引擎Id
     * @return void
     */
    public void deleteById(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "delete from Wf_EngineManagement where Id = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // An id with no row deletes nothing and throws nothing.
            ps.setString(1, id);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception eps) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
    }

    /**
     * 根据条件查询数据库中的记录，并返回数据库中所有记录
     *
     * @param sqlWhere
     *            String 查询条件（可以为空）
     * @return List<EngineManagementVO>
     */
    public List queryList(String sqlWhere) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_EngineManagement   ";
            // Same rule as deleteWhere: a null or empty condition returns all rows; otherwise the
            // text is appended after where.
            if (sqlWhere != null && sqlWhere.length() > 0) {
                sql += " where " + sqlWhere;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            // Each row is mapped as it is read, so an exception in mapRow aborts the whole query
            // and discards rows already collected. An empty result gives an empty list, not null.
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources close in reverse order of opening: the result set, then the statement,
            // then the connection.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception err) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception est) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
        return list;
    }

    /**
     * 根据主键，获取数据库中对应的表的一条记录
     *
     * @param id
     *            String 引擎Id
     * @return EngineManagementVO
     */
    public EngineManagementVO queryById(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "";
        ResultSet rs = null;
        EngineManagementVO obj = null;
        try {
            sql = "select * from Wf_EngineManagement where Id = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, id);
            rs = ps.executeQuery();
            // Only the first row is read; when no row matches, obj stays null and null is
            // returned.
            if (rs.next()) {
                obj = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询引擎管理信息出错，请检查引擎管理表Wf_EngineManagement的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception err) {
            }
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception eps) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception epool) {
            }
        }
        return obj;
    }
}
