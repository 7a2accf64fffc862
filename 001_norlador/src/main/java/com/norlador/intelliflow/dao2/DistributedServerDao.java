/*
 * Stores and loads rows of the Wf_DistributedServer table, each holding a ServerId, an HTTPS flag,
 * a network address, an HTTP port, a local flag and a remark, carried as a DistributedServerVO.
 * Every public method takes its own connection from DBConnection, runs one statement and releases
 * the connection in its finally block. The query methods build objects through mapRow, while
 * insert and update write the same six fields back. The HTTPS flag is a boolean in the object but
 * an integer in the table, converted in both directions. Any failure is rethrown as a
 * WorkflowException carrying the stack trace of the cause.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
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
 * 分布式服务器配置表
 * 对应数据库表：Wf_DistributedServer
 */
public class DistributedServerDao {

    /**
     * 行数据转换
     *
     * @param rs ResultSet
     * @return 结果
     * @throws SQLException SQLException
     */
    protected DistributedServerVO mapRow(ResultSet rs) throws SQLException {
        DistributedServerVO vo = new DistributedServerVO();
        vo.setServerId(rs.getString("ServerId"));
        // IsHTTPS is stored as an integer, and only the value 1 becomes true. A value of 0, any
        // other number, and SQL NULL (which getInt reports as 0) all become false.
        vo.setIsHTTPS(rs.getInt("IsHTTPS") == 1);
        vo.setNetAddress(rs.getString("NetAddress"));
        vo.setHttpPort(rs.getInt("HttpPort"));
        // Unlike IsHTTPS, IsLocal is passed through as the raw integer, so its meaning is left to
        // whoever reads the object.
        vo.setIsLocal(rs.getInt("IsLocal"));
        vo.setRemark(rs.getString("Remark"));
        return vo;
    }

    /**
     * 新增
     *
     * @param distributedServerVO DistributedServerVO
     * @throws WorkflowException WorkflowException
     */
    public void insert(DistributedServerVO distributedServerVO) throws WorkflowException {
        // index is pre-incremented before each bind, so placeholders are filled in column-list
        // order, from ServerId at 1 to Remark at 6.
        int index = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark) values(?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(++index, distributedServerVO.getServerId());
            // The boolean is written as 1 for true and 0 for false, the same encoding that mapRow
            // decodes, so a row written here reads back with the same flag.
            pstmt.setInt(++index, distributedServerVO.isIsHTTPS() ? 1 : 0);
            pstmt.setString(++index, distributedServerVO.getNetAddress());
            pstmt.setInt(++index, distributedServerVO.getHttpPort());
            pstmt.setInt(++index, distributedServerVO.getIsLocal());
            pstmt.setString(++index, distributedServerVO.getRemark());
            pstmt.execute();
        } catch (Exception e) {
            // Any exception is wrapped with the full stack trace of its cause. This includes a
            // failure to obtain a connection or a NullPointerException from a null argument.
            throw new WorkflowException("新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released, each in its own try. A
            // failed close is discarded, so it neither blocks the release nor replaces the
            // exception from the catch block.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 修改操作
     *
     * @param distributedServerVO DistributedServerVO
     * @throws WorkflowException WorkflowException
     */
    public void update(DistributedServerVO distributedServerVO) throws WorkflowException {
        int index = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "update Wf_DistributedServer set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=? where ServerId=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // ServerId is the only column not rewritten. It is bound last, as placeholder 6,
            // because it appears only in the WHERE clause. If no row has that ServerId, the update
            // changes nothing and returns normally.
            pstmt.setInt(++index, distributedServerVO.isIsHTTPS() ? 1 : 0);
            pstmt.setString(++index, distributedServerVO.getNetAddress());
            pstmt.setInt(++index, distributedServerVO.getHttpPort());
            pstmt.setInt(++index, distributedServerVO.getIsLocal());
            pstmt.setString(++index, distributedServerVO.getRemark());
            pstmt.setString(++index, distributedServerVO.getServerId());
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 删除操作
     *
     * @param filter String
     * @throws WorkflowException WorkflowException
     */
    public void delete(String filter) throws WorkflowException {
        Statement stmt = null;
        Connection conn = null;
        try {
            String sql = "delete from Wf_DistributedServer ";
            // filter is raw SQL text placed after WHERE as given. A null or empty filter produces
            // a statement with no WHERE clause, which deletes every row of Wf_DistributedServer.
            if (filter != null && filter.length() > 0) {
                sql = sql + " where " + filter;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 删除操作
     *
     * @param serverId String
     * @throws WorkflowException WorkflowException
     */
    public void deleteById(String serverId) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "delete from Wf_DistributedServer where ServerId=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // Only rows whose ServerId equals the argument are removed. A ServerId with no row is
            // not treated as an error.
            pstmt.setString(1, serverId);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }


    /**
     * 查询操作
     *
     * @param filter String
     * @return 返回值
     * @throws WorkflowException Execption
     */
    public List findList(String filter) throws WorkflowException {
        Statement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        // The list is created before the query runs, so no matching rows means an empty list
        // rather than null.
        List dv = new ArrayList();

        try {

            String sql = "select * from Wf_DistributedServer ";
            // The same filter rule as delete applies: the text follows WHERE as given, and a null
            // or empty filter returns every row of the table.
            if (filter != null && filter.length() > 0) {
                sql = sql + " where " + filter;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);

            // The list keeps the order in which the database returns rows. No ORDER BY is added
            // here, so any ordering must come from the filter text.
            while (rs.next()) {
                dv.add(mapRow(rs));
            }

        } catch (Exception e) {
            throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }

        }
        return dv;
    }

    /**
     * 按主键查询
     *
     * @param serverId String
     * @return 返回值
     * @throws WorkflowException Execption
     */
    public DistributedServerVO findById(String serverId) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        DistributedServerVO distributedServerVO = null;
        try {
            String sql = "select * from Wf_DistributedServer where ServerId=? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, serverId);
            rs = pstmt.executeQuery();
            // Only the first row is mapped. If nothing matches, the method returns null; extra
            // rows with the same ServerId are ignored.
            if (rs.next()) {
                distributedServerVO = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                // The result set is closed first, then the statement, then the connection is
                // released, reversing the order they were opened.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }

        }
        // A null return means no row had this ServerId; query failures arrive as a
        // WorkflowException instead.
        return distributedServerVO;
    }
}
