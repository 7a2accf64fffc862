/*
 * Reads and writes rows of the Wf_TaskVarMapping table, turning each row into a TaskVarMappingVO
 * made of POID, NodeHandle, an integer Kind, VariableName and UserExtColumnName, keyed by POID.
 * Each public method opens its own connection through DBConnection, runs a single statement, then
 * closes the statement and any result set and returns the connection with releaseConnection.
 * Neither the connection nor any transaction carries over from one call to the next. Both query
 * methods build their objects through mapRow. Any error is rethrown as a WorkflowException whose
 * message holds the stack trace.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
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
 * 任务扩展字段映射表的数据访问对象
 */

public class TaskVarMappingDao {

    /**
     * Reads the current row only and never advances the cursor, so callers must call rs.next()
     * first. Under JDBC getInt yields 0 for a SQL NULL, so a NULL Kind cannot be told apart from a
     * stored 0 once mapped.
     */
    protected TaskVarMappingVO mapRow(ResultSet rs) throws SQLException {
        TaskVarMappingVO po = new TaskVarMappingVO();
        po.setPOID(rs.getString("POID"));
        po.setNodeHandle(rs.getString("NodeHandle"));
        po.setKind(rs.getInt("Kind"));
        po.setVariableName(rs.getString("VariableName"));
        po.setUserExtColumnName(rs.getString("UserExtColumnName"));
        return po;
    }

    /**
     * 新增
     * @param po TaskVarMappingVO
     * @throws WorkflowException
     */
    public void insert(TaskVarMappingVO po) throws WorkflowException {
        // Both start as null so that finally closes only what was actually opened before a
        // failure.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "insert into Wf_TaskVarMapping"
		            + "(POID,NodeHandle,Kind,VariableName,UserExtColumnName) values(?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // The pre-increment makes the first value bind to placeholder 1. Kind goes to
            // placeholder 3 through setInt, matching its spot in the column list, so the SQL
            // column order and these calls must change together.
            int i = 0;
            ps.setString(++i, po.getPOID());
            ps.setString(++i, po.getNodeHandle());
            ps.setInt(++i, po.getKind() );
            ps.setString(++i, po.getVariableName());
            ps.setString(++i, po.getUserExtColumnName());

            ps.execute();
        } catch (Exception e) {
            // Every exception is turned into a WorkflowException with the stack trace text
            // appended, so callers only handle that one type.
            throw new WorkflowException("新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released, each in its own try. A
            // close error is dropped, so it cannot hide the WorkflowException or stop the
            // connection from being returned.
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
     * @param po TaskVarMappingVO
     * @throws WorkflowException
     */
    public void update(TaskVarMappingVO po) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_TaskVarMapping set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=?"
                + " where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // The four SET values take placeholders 1 to 4 in the order of the SET list.
            int i = 0;
            ps.setString(++i, po.getNodeHandle());
            ps.setInt(++i, po.getKind() );
            ps.setString(++i, po.getVariableName());
            ps.setString(++i, po.getUserExtColumnName());

            // POID binds to the WHERE placeholder at the fixed index 5; adding a SET column means
            // raising this index too. POID itself is never changed by an update.
            ps.setString(5, po.getPOID());

            // The number of rows changed is ignored, so an unknown POID updates nothing and gives
            // no error.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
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
            String sql = "delete from Wf_TaskVarMapping ";
            // With a null or empty condition no WHERE clause is added, and every mapping row is
            // deleted. Otherwise the text is joined as is; "Kind=1" becomes "delete from
            // Wf_TaskVarMapping  where Kind=1".
            if (whereCondition != null && whereCondition.length() > 0) {
                sql += " where " + whereCondition;
            }

            conn = DBConnection.getConnection();
            // A plain Statement is used because the SQL, condition included, is complete text with
            // no placeholders to bind.
            stmt = conn.createStatement();

            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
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
     * 根据POID进行删除
     * @param id POID
     * @throws WorkflowException
     */
    public void deleteByPoid(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String sql = "delete from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, id);

            // Deleting a POID that does not exist completes quietly, with zero rows affected.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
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
        // Created before the query, so a query that matches nothing returns an empty list instead
        // of null. The raw list holds TaskVarMappingVO elements.
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_TaskVarMapping ";
            // The same rule as deleteByCondition applies: no condition means every row of the
            // table is returned.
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
            throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                // Closing runs in reverse order of opening: result set, statement, then connection
                // release.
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
     * 根据POID获取
     * @param id POID
     * @return 返回实体对象
     * @throws WorkflowException
     */
    public TaskVarMappingVO findByPoid(String id) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Left null when no row has the given POID, and that null is what the method returns.
        TaskVarMappingVO po = null;

        try {
            String sql = "select * from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, id);

            rs = ps.executeQuery();
            // Only the first row is turned into an object. If several rows share a POID, the
            // others are skipped, and the database decides which row comes first.
            if (rs.next()) {
                po = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下："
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
