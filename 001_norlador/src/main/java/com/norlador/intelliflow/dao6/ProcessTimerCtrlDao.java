/*
 * Reads and writes rows of the Wf_ProcessTimerCtrl table as ProcessTimerCtrlVO objects. Each
 * public method gets its own connection from DBConnection, runs one SQL statement, and in finally
 * closes its JDBC objects and hands the connection back, so no state is kept between calls and
 * callers need no particular call order. Any failure inside the work is rethrown as a
 * WorkflowException whose message carries the stack trace text. Query results turn into VOs
 * through mapRow, which hands each row to the inner ProcessTimerCtrlRowMapper. Insert and the
 * mapper cover the same fifteen columns, while update writes thirteen of them and keys on POID.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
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
 * ProcessTimerCtrl操作类
 * 
 */
public class ProcessTimerCtrlDao {
    /**
     * 根据记录集生成一个vo对象
     * 
     * @param rs 要转换的记录集
     * @return vo对象
     * @throws SQLException
     */
    public ProcessTimerCtrlVO mapRow(ResultSet rs) throws SQLException {
        // A new mapper is built for every row. The cast holds because the inner mapper's mapRow
        // always returns a ProcessTimerCtrlVO.
        return (ProcessTimerCtrlVO) new ProcessTimerCtrlRowMapper()
                .mapRow(rs);
    }

    /**
     * 新增ProcessTimerCtrl对象
     * 
     * @param vo 流程定时器控制vo对象
     * @throws WorkflowException
     *   
     */
    public void insert(ProcessTimerCtrlVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // The fifteen placeholders take their values in the order of the setter calls below. A
            // column added or moved here needs its setter moved to the same position.
            sql = "insert into Wf_ProcessTimerCtrl(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status,LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // i is pre-incremented, so the first setter binds index 1 (JDBC parameters start at 1)
            // and the last binds 15.
            int i = 0;
            pstmt.setString(++i, vo.getPOID());
            pstmt.setString(++i, vo.getMPID());
            pstmt.setString(++i, vo.getProcessPOID());
            pstmt.setString(++i, vo.getOperatorId());
            pstmt.setString(++i, vo.getOperatorName());
            pstmt.setString(++i, vo.getNodeHandle());
            pstmt.setInt(++i, vo.getStatus());
            pstmt.setInt(++i, vo.getLoopKind());
            pstmt.setString(++i, vo.getLoopInterval());
            pstmt.setInt(++i, vo.getTimes());
            pstmt.setString(++i, vo.getDuration());
            // CreatedTime is the only column bound as a Timestamp. EndTime and Duration are bound
            // as strings.
            pstmt.setTimestamp(++i, vo.getCreatedTime());
            pstmt.setString(++i, vo.getEndTime());
            pstmt.setInt(++i, vo.getDurationKind());
            pstmt.setInt(++i, vo.getIntervalKind());
            pstmt.execute();
        } catch (Exception e) {
            // This also catches a failure in DBConnection.getConnection. Only the stack trace text
            // travels on, folded into the message.
            throw new WorkflowException(
                    "新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be released. Close errors are dropped, so they never replace the
            // WorkflowException thrown above.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    // The connection goes back through DBConnection.releaseConnection rather than
                    // conn.close, and only after the statement is closed.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新ProcessTimerCtrl对象
     * 
     * @param vo 流程定时器控制vo对象
     * @throws WorkflowException
     *   
     */
    public void update(ProcessTimerCtrlVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // MPID is not in the SET list, so an update never changes it. POID appears only in the
            // WHERE clause.
            String sql = "update Wf_ProcessTimerCtrl set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int i = 0;
            pstmt.setString(++i, vo.getProcessPOID());
            pstmt.setString(++i, vo.getOperatorId());
            pstmt.setString(++i, vo.getOperatorName());
            pstmt.setString(++i, vo.getNodeHandle());
            pstmt.setInt(++i, vo.getStatus());
            pstmt.setInt(++i, vo.getLoopKind());
            pstmt.setString(++i, vo.getLoopInterval());
            pstmt.setInt(++i, vo.getTimes());
            pstmt.setString(++i, vo.getDuration());
            pstmt.setTimestamp(++i, vo.getCreatedTime());
            pstmt.setString(++i, vo.getEndTime());
            pstmt.setInt(++i, vo.getDurationKind());
            pstmt.setInt(++i, vo.getIntervalKind());
            // POID is parameter 14, the WHERE key. If no row has that POID, executeUpdate changes
            // nothing and the method returns normally.
            pstmt.setString(++i, vo.getPOID());
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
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
     * 删除ProcessTimerCtrl对象
     * 
     * @param condition 条件
     * @throws WorkflowException
     *   
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            // A null or empty condition adds no WHERE clause, so every row in the table is
            // deleted. For example, condition "ProcessPOID='p1'" gives "delete from
            // Wf_ProcessTimerCtrl  where ProcessPOID='p1'". The condition is appended as raw SQL
            // text, not bound as a parameter.
            String sql = "delete from Wf_ProcessTimerCtrl ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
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
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 根据POID删除ProcessTimerCtrl对象
     * 
     * @param dtlPoid POID
     * @throws WorkflowException
     *   
     */
    public void deleteById(String dtlPoid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            String sql = "delete from Wf_ProcessTimerCtrl where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // A POID that matches no row deletes nothing and raises no error.
            pstmt.setString(1, dtlPoid);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException(
                    "删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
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
     * 查询ProcessTimerCtrl对象
     * 
     * @param condition 条件
     * @throws WorkflowException
     *   
     */
    public List findByCondition(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the try, so a query matching no rows returns an empty list
        // rather than null. It holds ProcessTimerCtrlVO elements.
        List list = new ArrayList();
        try {
            // The condition follows the same rule as in deleteByCondition: null or empty selects
            // every row.
            String sql = "select * from Wf_ProcessTimerCtrl ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // Columns are read by name in the mapper, so the column order of select * does not
                // matter.
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
                            + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection.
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
     * 根据POID查询ProcessTimerCtrl对象
     * 
     * @param dtlPoid POID
     * @throws WorkflowException
     *   
     */
    public ProcessTimerCtrlVO findById(String dtlPoid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // vo stays null when no row has the given POID, and that null is what the caller receives.
        ProcessTimerCtrlVO vo = null;
        try {
            String sql = "select * from Wf_ProcessTimerCtrl where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, dtlPoid);
            rs = pstmt.executeQuery();
            // The break keeps only the first row. If several rows share a POID, the one the
            // database returns first wins.
            while (rs.next()) {
                vo = mapRow(rs);
                break;
            }
        } catch (Exception e) {
            throw new WorkflowException(
                    "查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："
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

    /**
     * ProcessTimerCtrlVO的记录集转换类
     * 
      * 
     */
    class ProcessTimerCtrlRowMapper extends RowMapper {
        /**
         * 记录集转换
         * 
         * @param rs
         *            要转换的记录集
         * @return vo对象
         * @throws SQLException
         */
        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            // For SQL NULL, getString returns null and getInt returns 0, so a NULL in Status,
            // LoopKind, Times, DurationKind or IntervalKind reads back as 0.
            ProcessTimerCtrlVO vo = new ProcessTimerCtrlVO();
            vo.setPOID(rs.getString("POID"));
            vo.setMPID(rs.getString("MPID"));
            vo.setProcessPOID(rs.getString("ProcessPOID"));
            vo.setOperatorId(rs.getString("OperatorId"));
            vo.setOperatorName(rs.getString("OperatorName"));
            vo.setNodeHandle(rs.getString("NodeHandle"));
            vo.setStatus(rs.getInt("Status"));
            vo.setLoopKind(rs.getInt("LoopKind"));
            vo.setLoopInterval(rs.getString("LoopInterval"));
            vo.setTimes(rs.getInt("Times"));
            vo.setDuration(rs.getString("Duration"));
            // getTimestamp returns null for a NULL CreatedTime.
            vo.setCreatedTime(rs.getTimestamp("CreatedTime"));
            vo.setEndTime(rs.getString("EndTime"));
            vo.setDurationKind(rs.getInt("DurationKind"));
            vo.setIntervalKind(rs.getInt("IntervalKind"));
            return vo;
        }
    }
}
