/*
 * Data access for the Wf_TimerInfo table. Insert, update, delete and lookup of one row by POID use
 * prepared statements. Bulk delete and the list queries append a caller-written condition after
 * WHERE. Plain rows become TimerInfoVO through TimerInfoRowMapper. Joined rows that also carry
 * activity, process and package columns go through TimerInfoQueryMapper, either directly or
 * through PagedQuery for paging and counting. Every method takes its own connection from
 * DBConnection, hands it back with releaseConnection in a finally block, and turns any failure
 * into a WorkflowException, and no state is kept between calls.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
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

public class TimerInfoDao {

    /**
     * 构造函数
     */
    public TimerInfoDao(){
       
    }

    /**
     * Maps only the row the cursor is on, so the caller must already have called next(). Each call
     * builds a new TimerInfoRowMapper.
     */
    public TimerInfoVO mapTimerInfo(ResultSet rs) throws SQLException
    {
        return (TimerInfoVO)new TimerInfoRowMapper().mapRow(rs);
    }

    /**
     * 插入一条定时器信息记录
     *
     * @param vo 信息VO
     */
    public void insert(TimerInfoVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // Twenty-one columns match twenty-one placeholders. idx is pre-incremented from 0, so
            // POID binds to position 1 and IntervalKind to position 21. The setter calls below
            // must follow this exact column order. Adding a column means changing the list, a
            // placeholder and one setter at the same position.
            String sql = "insert into Wf_TimerInfo(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int idx = 0;
            ps.setString(++idx, vo.getPOID());
            ps.setString(++idx, vo.getMPID());
            ps.setString(++idx, vo.getProcessPOID());
            ps.setString(++idx, vo.getActivityPOID());
            ps.setString(++idx, vo.getTargetPOID());
            ps.setInt(++idx, vo.getTargetType());
            ps.setInt(++idx, vo.getStatus());
            ps.setInt(++idx, vo.getLoopKind());
            ps.setLong(++idx, vo.getLoopInterval());
            ps.setInt(++idx, vo.getTimes());
            ps.setLong(++idx, vo.getDuration());
            ps.setLong(++idx, vo.getRegisteredTime());
            ps.setLong(++idx, vo.getTriggerTime());
            ps.setLong(++idx, vo.getEndTime());
            ps.setString(++idx, vo.getPolicyName());
            ps.setInt(++idx, vo.getRemainPercent());
            ps.setString(++idx, vo.getRemainTime());
            ps.setString(++idx, vo.getAdapterName());
            ps.setString(++idx, vo.getExceptionHandler());
            ps.setInt(++idx, vo.getDurationKind());
            ps.setInt(++idx, vo.getIntervalKind());
           
            // A constraint or type failure on the insert surfaces as the WorkflowException below,
            // with the driver's stack trace appended.
            ps.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Closing errors are swallowed per resource, so the connection is still released even
            // if closing the statement fails.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * 修改一条定时器信息记录
     *
     * @param vo 信息VO
     */
    public void update(TimerInfoVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // ROWLOCK is a SQL Server table hint that asks for row-level locks. MPID is not in the
            // SET list, so it keeps its inserted value. POID is bound last, as parameter 20, after
            // the nineteen SET values.
            String sql = "update Wf_TimerInfo with(ROWLOCK) set ProcessPOID=?,ActivityPOID=?,TargetPOID=?,TargetType=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,RegisteredTime=?,TriggerTime=?,EndTime=?,PolicyName=?,RemainPercent=?,RemainTime=?,AdapterName=?,ExceptionHandler=?,DurationKind=?,IntervalKind=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int idx = 0;
	    ps.setString(++idx, vo.getProcessPOID());
            ps.setString(++idx, vo.getActivityPOID());
            ps.setString(++idx, vo.getTargetPOID());
            ps.setInt(++idx, vo.getTargetType());
            ps.setInt(++idx, vo.getStatus());
            ps.setInt(++idx, vo.getLoopKind());
            ps.setLong(++idx, vo.getLoopInterval());
            ps.setInt(++idx, vo.getTimes());
            ps.setLong(++idx, vo.getDuration());
            ps.setLong(++idx, vo.getRegisteredTime());
            ps.setLong(++idx, vo.getTriggerTime());
            ps.setLong(++idx, vo.getEndTime());
            ps.setString(++idx, vo.getPolicyName());
            ps.setInt(++idx, vo.getRemainPercent());
            ps.setString(++idx, vo.getRemainTime());
            ps.setString(++idx, vo.getAdapterName());
            ps.setString(++idx, vo.getExceptionHandler());
            ps.setInt(++idx, vo.getDurationKind());
            ps.setInt(++idx, vo.getIntervalKind());
            ps.setString(++idx, vo.getPOID());
            // A POID that matches no row changes nothing and raises no error, because the row
            // count from executeUpdate is not checked.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * 删除Wf_TimerInfo表数据
     * @param where where后面的条件语句
     * @throws WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String sql = "delete from Wf_TimerInfo ";
            // The where text is appended after WHERE as raw SQL, so it must be a complete
            // condition on Wf_TimerInfo columns. A null or empty string leaves the statement with
            // no condition, and it then removes every row in the table.
            if (where != null && where.length() > 0) {
                sql = sql + " where " + where;
            }
            conn = DBConnection.getConnection();
            // A plain Statement is used because the whole SQL text, condition included, is built
            // as a string and nothing is bound.
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }

    }

    /**
     * 根据POID删除Wf_TimerInfo表记录
     * @param poid String
     * @throws WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // Deleting a POID that does not exist is not an error; the statement just affects zero
            // rows.
            String sql = "delete from Wf_TimerInfo where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            ps.executeUpdate() ;
        } catch (Exception ex) {
            throw new WorkflowException ("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * 在数据库中查询定时器信息
     * @param where where后面的条件语句
     * @throws WorkflowException
     */
    public List queryList(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List l = new ArrayList();
        try {
            // NOLOCK is a SQL Server hint that reads without taking shared locks, so the results
            // can include rows from transactions that have not committed.
            String sql = "select * from Wf_TimerInfo    with(NOLOCK)   ";
            // A null or empty where returns every timer row. The list is empty, not null, when
            // nothing matches.
            if (where != null && where.length() > 0) {
                sql = sql + " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                l.add(mapTimerInfo(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }
        return l;
    }

    /**
     * 根据POID查询Wf_TimerInfo表数据
     * @param poid String
     * @throws WorkflowException
     */
    public TimerInfoVO findByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TimerInfoVO vo = null;
        try {
            String sql = "select * from Wf_TimerInfo with(NOLOCK)   where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            rs=ps.executeQuery();
            // Only the first matching row is mapped. When no row matches, the method returns null,
            // so callers must check before using the result.
            if(rs.next()){
            	vo = mapTimerInfo(rs) ;
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }
        return vo ;
    }
    
    /**
     * Builds the query VO from the current row through a new TimerInfoQueryMapper. It is called on
     * rows of the joined query, which carry activity, process and package columns as well as timer
     * columns.
     */
    protected TimerInfoQueryVO mapTimerInfoQuery(ResultSet rs,TimerInfoVO vo) throws SQLException{
		return (TimerInfoQueryVO) new TimerInfoQueryMapper().mapRow(rs);
	}
    
    /**
     * The left joins keep timers whose activity, process, template or package row is missing, and
     * those joined columns then read as NULL. Timer columns are qualified and aliased because the
     * joined tables also have columns such as POID. Wf_Template is joined only to reach
     * Wf_Package. The trailing space lets a where clause be appended directly.
     */
    private static final String JOIN_SQL = 
		"SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind," +
		"Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName " +
		"FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
		"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
		"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
		"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
    
    /**
     * 查询定时器信息分页
     * @param where String
     * @param page int
     * @param pageSize int
     * @return List
     * @throws WorkflowException
     */
    public List queryPage(String where, int page, int pageSize) throws WorkflowException {
        // The caller's condition may reference any joined table, for example Wf_Process.Subject,
        // since it is appended after the joins.
        String sql = JOIN_SQL;
        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }
        // Paging and statement cleanup are handled by PagedQuery, and the one TimerInfoQueryMapper
        // passed here maps every row of the page.
        return PagedQuery.queryPage(sql, page, pageSize, new TimerInfoQueryMapper());
    }

    /**
     * 查询定时器信息个数
     * @param where String
     * @return int
     * @throws WorkflowException
     */
    public int countTimerInfos(String where) throws WorkflowException {
            // Uses the same FROM and LEFT JOIN chain as JOIN_SQL. A condition written for
            // queryPage is therefore valid here, and the count equals the number of rows that
            // queryPage pages through.
            String sql = "SELECT count(*) as wfrowcount FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }
        // The count is returned under the label wfrowcount, and PagedQuery runs the statement and
        // releases its resources.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 定时器查询连接SQL语句
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List queryTimerInfoJoins(String where) throws WorkflowException {

        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List l = new ArrayList();
        try {
            // Same text as JOIN_SQL, written out again here, so both must change together when the
            // selected columns or joins change.
            String querySql = 
		"SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID,Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration,RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent,Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler,Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind," +
		"Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName " +
		"FROM Wf_TimerInfo LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
		"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
		"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
		"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
            if (where != null && where.length() > 0) {
                querySql = querySql + " where " + where;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(querySql);
            while (rs.next()) {
                // Each row goes through both mappers, and only the TimerInfoQueryVO is added, so
                // the list holds TimerInfoQueryVO objects.
                TimerInfoVO t =mapTimerInfo(rs);
                TimerInfoQueryVO  vo=mapTimerInfoQuery(rs,t);
                l.add(vo);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex2) {
            }
        }

        // Returns an empty list when no rows match.
        return l;
    }
}
