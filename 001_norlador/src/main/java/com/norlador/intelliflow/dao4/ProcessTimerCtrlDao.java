/*
 * Stores and reads timer-control records in Wf_ProcessTimerCtrl, each keyed by POID and tied to a
 * process through MPID and ProcessPOID. insert and update bind the fields of a ProcessTimerCtrlVO
 * to SQL parameters. queryList and findByPoid turn result rows back into ProcessTimerCtrlVO
 * objects through mapRow, which hands each row to the inner ProcessTimerCtrlRowMapper. Each method
 * takes its own connection from DBConnection and returns it in finally, and every failure surfaces
 * as a WorkflowException with the stack trace embedded.
 */
package com.norlador.intelliflow.dao4;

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
 * 流程定时器控制信息处理类
 *
 */
public class ProcessTimerCtrlDao {

    /**
     * Creates a fresh ProcessTimerCtrlRowMapper for every row and casts its Object result, giving
     * queryList and findByPoid a typed value without subclassing RowMapper themselves.
     */
    public ProcessTimerCtrlVO mapRow(ResultSet rs) throws SQLException {
        return (ProcessTimerCtrlVO) new ProcessTimerCtrlRowMapper().mapRow(rs);
    }

    /**
     * 新增流程定时器控制信息
     *
     * @param vo ProcessTimerCtrlVO
     */
    public void insert(ProcessTimerCtrlVO vo) throws WorkflowException
    {
        Connection cc = null;
        PreparedStatement preStmt = null;
        String sql = "";
        try
        {
            // The column list and the 15 placeholders must stay in the same order as the setter
            // calls below. Adding a column means adding a placeholder and a setter at the matching
            // position.
            sql = "insert into Wf_ProcessTimerCtrl(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status,LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            cc = DBConnection.getConnection();
            preStmt = cc.prepareStatement(sql);
            // Pre-increment makes the first bind use index 1, so POID binds to parameter 1 and
            // IntervalKind to parameter 15.
            int index = 0;
            preStmt.setString(++index, vo.getPOID());
            preStmt.setString(++index, vo.getMPID());
            preStmt.setString(++index, vo.getProcessPOID());
            preStmt.setString(++index, vo.getOperatorId());
            preStmt.setString(++index, vo.getOperatorName());
            preStmt.setString(++index, vo.getNodeHandle());
            preStmt.setInt(++index, vo.getStatus());
            preStmt.setInt(++index, vo.getLoopKind());
            preStmt.setString(++index, vo.getLoopInterval());
            preStmt.setInt(++index, vo.getTimes());
            preStmt.setString(++index, vo.getDuration());
            preStmt.setTimestamp(++index, vo.getCreatedTime());
            preStmt.setString(++index, vo.getEndTime());
            preStmt.setInt(++index, vo.getDurationKind());
            preStmt.setInt(++index, vo.getIntervalKind());
            preStmt.execute();
        }
        catch (Exception e)
        {
            // Driver errors, such as a duplicate POID or a missing column, all reach callers as
            // this single WorkflowException type.
            throw new WorkflowException("新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Statement then connection are released, each in its own try with errors ignored, so
            // a failing close does not keep the connection from being returned or replace the
            // exception being thrown.
            try
            {
                if (preStmt != null)
                {
                    preStmt.close();
                    preStmt = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * 更新流程定时器控制信息
     *
     * @param vo ProcessTimerCtrlVO
     */
    public void update(ProcessTimerCtrlVO vo) throws WorkflowException
    {
        Connection cc = null;
        PreparedStatement preStmt = null;
        try
        {
            // Thirteen columns are rewritten from the VO, and POID selects the row. MPID and POID
            // themselves are never changed by an update, and a POID with no row changes nothing
            // silently.
            String sql = "update Wf_ProcessTimerCtrl set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=? where POID=?";
            cc = DBConnection.getConnection();
            preStmt = cc.prepareStatement(sql);
            int index = 0;
            preStmt.setString(++index, vo.getProcessPOID());
            preStmt.setString(++index, vo.getOperatorId());
            preStmt.setString(++index, vo.getOperatorName());
            preStmt.setString(++index, vo.getNodeHandle());
            preStmt.setInt(++index, vo.getStatus());
            preStmt.setInt(++index, vo.getLoopKind());
            preStmt.setString(++index, vo.getLoopInterval());
            preStmt.setInt(++index, vo.getTimes());
            preStmt.setString(++index, vo.getDuration());
            preStmt.setTimestamp(++index, vo.getCreatedTime());
            preStmt.setString(++index, vo.getEndTime());
            preStmt.setInt(++index, vo.getDurationKind());
            preStmt.setInt(++index, vo.getIntervalKind());
            // POID is bound last because its placeholder sits in the WHERE clause after all
            // thirteen SET placeholders.
            preStmt.setString(++index, vo.getPOID());

            preStmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (preStmt != null)
                {
                    preStmt.close();
                    preStmt = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * 根据查询条件删除流程定时器控制信息
     *
     * @param where String
     */
    public void deleteByCondition(String where) throws WorkflowException
    {
        Connection cc = null;
        Statement stmt = null;
        try
        {
            String sql = "delete from Wf_ProcessTimerCtrl ";
            // A null or empty condition removes every row in the table. Otherwise the text is
            // appended verbatim, e.g. "MPID='m1'" becomes "delete from Wf_ProcessTimerCtrl  where
            // MPID='m1'".
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }
            cc = DBConnection.getConnection();
            stmt = cc.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception ex)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 根据POID删除流程定时器控制信息
     *
     * @param poid String
     */
    public void deleteByPoid(String poid) throws WorkflowException
    {
        Connection cc = null;
        PreparedStatement stmt = null;
        try
        {
            // Deletes by key with a bound parameter. An unknown POID deletes nothing and raises no
            // error.
            String sql = "delete from Wf_ProcessTimerCtrl where POID = ? ";
            cc = DBConnection.getConnection();
            stmt = cc.prepareStatement(sql);
            stmt.setString(1, poid);
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception ex)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 根据查询条件查询流程定时器控制信息
     *
     * @param where String
     * @return List
     */
    public List queryList(String where) throws WorkflowException
    {
        Connection cc = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the query, so a query with no matching rows returns an empty
        // list rather than null.
        List<ProcessTimerCtrlVO> list = new ArrayList<ProcessTimerCtrlVO>();
        try
        {
            String sql = "select * from Wf_ProcessTimerCtrl ";
            // The condition follows the same rule as deleteByCondition: empty or null selects
            // every timer record, and any other text is used directly as the WHERE clause.
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }
            cc = DBConnection.getConnection();
            stmt = cc.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                list.add(mapRow(rs));
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Resources are closed in reverse order of opening (result set, statement,
            // connection), each guarded separately so one failure does not skip the rest.
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception ex)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return list;
    }

    /**
     * 根据POID查询流程定时器控制
     *
     * @param poid String
     * @return ProcessTimerCtrlVO
     */
    public ProcessTimerCtrlVO findByPoid(String poid) throws WorkflowException
    {
        Connection cc = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ProcessTimerCtrlVO vo = null;
        try
        {
            String sql = "select * from Wf_ProcessTimerCtrl where POID = ? ";
            cc = DBConnection.getConnection();
            stmt = cc.prepareStatement(sql);
            stmt.setString(1, poid);
            rs = stmt.executeQuery();
            // Only the first row is mapped, and null is returned when no record has that POID.
            if (rs.next())
            {
                vo = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception ex)
            {
            }
            try
            {
                if (cc != null)
                {
                    DBConnection.releaseConnection(cc);
                    cc = null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return vo;
    }


    /**
     * A non-static inner class, so each instance is tied to the enclosing DAO. It holds the single
     * column-to-field mapping that both query methods depend on.
     */
    class ProcessTimerCtrlRowMapper extends RowMapper {
        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            ProcessTimerCtrlVO vo = new ProcessTimerCtrlVO();
            vo.setPOID(rs.getString("POID"));
            vo.setMPID(rs.getString("MPID"));
            vo.setProcessPOID(rs.getString("ProcessPOID"));
            vo.setOperatorId(rs.getString("OperatorId"));
            vo.setOperatorName(rs.getString("OperatorName"));
            vo.setNodeHandle(rs.getString("NodeHandle"));
            // getInt returns 0 for a SQL NULL, so a NULL Status, LoopKind, Times, DurationKind or
            // IntervalKind reads back as 0 and cannot be told apart from a stored 0.
            vo.setStatus(rs.getInt("Status"));
            vo.setLoopKind(rs.getInt("LoopKind"));
            vo.setLoopInterval(rs.getString("LoopInterval"));
            vo.setTimes(rs.getInt("Times"));
            vo.setDuration(rs.getString("Duration"));
            // CreatedTime is read as a Timestamp, which is null for a NULL column. EndTime,
            // LoopInterval and Duration are kept as strings, just as insert and update write them.
            vo.setCreatedTime(rs.getTimestamp("CreatedTime"));
            vo.setEndTime(rs.getString("EndTime"));
            vo.setDurationKind(rs.getInt("DurationKind"));
            vo.setIntervalKind(rs.getInt("IntervalKind"));
            return vo;
        }
    }
}
