/*
 * Reads and writes rows of the Wf_Package table, turning each row into a PackageVO with six string
 * columns keyed by Handle. Every method takes its own connection from DBConnection, runs one
 * statement and, in finally, closes the statement and any result set before handing the connection
 * back through releaseConnection, so no connection or transaction state is shared between calls.
 * Reads go through mapRow, which copies the columns of the current result row. Any failure reaches
 * the caller as a WorkflowException carrying the full stack trace text.
 */
package com.norlador.intelliflow.dao4;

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

/**
 * 模版包信息表的数据访问对象
 */

public class PackageDao {

    /**
     * Copies the six columns by label from the row the cursor is on now and never moves the
     * cursor, so the caller must have called rs.next() and seen true first; queryList and
     * findByHandle both do this.
     */
    protected PackageVO mapRow(ResultSet rs) throws SQLException {
    	PackageVO po = new PackageVO();
        po.setHandle(rs.getString("Handle"));
        po.setId(rs.getString("Id"));
        po.setRelativeId(rs.getString("RelativeId"));
        po.setName(rs.getString("Name"));
        po.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
        po.setRemark(rs.getString("Remark"));
        return po;
    }

    /**
     * 新增
     * @param po PackageVO
     * @throws WorkflowException
     */
    public void insert(PackageVO po) throws WorkflowException {
        // Both start as null so that finally can tell which resources were actually opened if
        // getConnection or prepareStatement throws part way through.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "insert into Wf_Package"
		            + "(Handle,Id,RelativeId,Name,SuperPkgHandle,Remark) values(?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // The counter is pre-incremented, so the values bind to placeholders 1 to 6 in the
            // order the columns are listed in the SQL; reordering either the column list or these
            // calls breaks the mapping.
            int i = 0;
            ps.setString(++i, po.getHandle());
            ps.setString(++i, po.getId());
            ps.setString(++i, po.getRelativeId());
            ps.setString(++i, po.getName());
            ps.setString(++i, po.getSuperPkgHandle());
            ps.setString(++i, po.getRemark());

            ps.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be released, and close errors are dropped so they cannot replace the
            // WorkflowException thrown from the catch block.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 更新
     * @param po PackageVO
     * @throws WorkflowException
     */
    public void update(PackageVO po) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Package set Id=?,RelativeId=?,Name=?,SuperPkgHandle=?,Remark=?"
            	+ " where Handle=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // The five SET values take placeholders 1 to 5 through the counter, in the same order
            // as the SET list.
            int i = 0;
            ps.setString(++i, po.getId());
            ps.setString(++i, po.getRelativeId());
            ps.setString(++i, po.getName());
            ps.setString(++i, po.getSuperPkgHandle());
            ps.setString(++i, po.getRemark());

            // Handle fills the WHERE placeholder at the fixed index 6, so adding a column to SET
            // means raising this number as well. Handle itself is only used to find the row and is
            // never rewritten.
            ps.setString(6, po.getHandle());

            // The affected row count is discarded, so a Handle with no matching row finishes
            // silently.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据条件进行删除(不要随便调用)
     * @param whereCondition 条件，不需要where字样
     * @throws WorkflowException
     */
    public void deleteByCondition(String whereCondition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;

        try {
            String sql = "delete from Wf_Package ";
            // A null or empty condition adds no WHERE clause, so the statement deletes every row
            // of Wf_Package. Otherwise the text is appended as is; for example "Id='p1'" gives
            // "delete from Wf_Package  where Id='p1'".
            if (whereCondition != null && whereCondition.length() > 0) {
                sql += " where " + whereCondition;
            }

            conn = DBConnection.getConnection();
            // A plain Statement is used because the whole SQL text, condition included, is
            // assembled at run time with nothing left to bind.
            stmt = conn.createStatement();

            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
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
     * 根据Handle进行删除
     * @param id 模版包Handle
     * @throws WorkflowException
     */
    public void deleteByHandle(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String sql = "delete from Wf_Package where Handle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, id);

            // A Handle that matches no row deletes nothing and raises no error.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据条件进行查询
     * @param whereCondition 条件，不需要where字样
     * @return 返回列表信息
     * @throws WorkflowException
     */
    public List queryList(String whereCondition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is built before the query runs, so when nothing matches the caller gets an
        // empty list rather than null. The raw list holds PackageVO elements.
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_Package ";
            // The same null-or-empty rule as in deleteByCondition applies here, so an empty
            // condition returns the whole table.
            if (whereCondition != null && whereCondition.length() > 0) {
                sql += " where " + whereCondition;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();

            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                // Resources are closed in reverse order of opening: result set, then statement,
                // then the connection is released.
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
        return list;
    }

    /**
     * 根据Handle获取
     * @param handle 模版包Handle
     * @return 返回实体对象
     * @throws WorkflowException
     */
    public PackageVO findByHandle(String handle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Stays null unless a row is found, which is how the caller tells a missing Handle apart.
        PackageVO po = null;

        try {
            String sql = "select * from Wf_Package where Handle = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, handle);

            rs = ps.executeQuery();
            // Only the first row is mapped. If several rows share a Handle, the rest are ignored,
            // and which row comes first is up to the database.
            if (rs.next()) {
                po = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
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
                if (ps != null) {
                    ps.close();
                    ps = null;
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
        return po;
    }
}
