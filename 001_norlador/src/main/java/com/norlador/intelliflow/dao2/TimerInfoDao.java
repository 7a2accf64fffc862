/*
 * Stores, changes, deletes and reads rows of the Wf_TimerInfo table through JDBC, using
 * connections from DBConnection that go back to it in each method's finally block. Insert and
 * update bind every column of a TimerInfoVO by position, and the single-row read turns a row back
 * into a TimerInfoVO through readTimerInfo. The list, delete, page and count methods take a
 * caller's where clause as raw SQL. The page and count queries share one FROM clause that
 * left-joins activity, process, template and package data, and the page and list queries map those
 * rows through TimerInfoQueryMapper. Any failure reaches the caller as a WorkflowException that
 * carries the cause's stack trace text.
 */
package com.norlador.intelliflow.dao2;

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

/**
 * 定时器信息数据访问对象
 */
public class TimerInfoDao {

    // daoImpl 辅助方法

    /** 取得一个对象 */
    public TimerInfoVO readTimerInfo(ResultSet resultSet) throws SQLException {
        // Maps only the row the cursor is on now, so the caller must already have moved to it with
        // next(); the cursor is not moved here.
        return (TimerInfoVO) new TimerInfoRowMapper().mapRow(resultSet);
    }

    /** 增加 */
    public void insertTimerInfo(TimerInfoVO tiv) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstm = null;
        String sql = "";
        try {
            // The column list and the 21 placeholders must stay in the same order as the setter
            // calls below, because binding is purely by position.
            sql = "insert into Wf_TimerInfo(" + "POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind" + ")"
                    + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The connection comes from DBConnection and goes back through releaseConnection in
            // finally, not through close(), so every path that obtains it also returns it.
            con = DBConnection.getConnection();
            pstm = con.prepareStatement(sql);
            // The running index starts at 0 and is raised before each bind, so the first parameter
            // is 1 and the last one, IntervalKind, is 21; adding a column means adding one column
            // name, one placeholder and one increment with its setter, all in the same spot.
            int index = 0;
            ++index;
            pstm.setString(index, tiv.getPOID());
            ++index;
            pstm.setString(index, tiv.getMPID());
            ++index;
            pstm.setString(index, tiv.getProcessPOID());
            ++index;
            pstm.setString(index, tiv.getActivityPOID());
            ++index;
            pstm.setString(index, tiv.getTargetPOID());
            ++index;
            // TargetType, Status, LoopKind, Times, RemainPercent and the two Kind fields are bound
            // as int, while intervals, durations and the three time fields are bound as long;
            // RemainTime is bound as a string.
            pstm.setInt(index, tiv.getTargetType());
            ++index;
            pstm.setInt(index, tiv.getStatus());
            ++index;
            pstm.setInt(index, tiv.getLoopKind());
            ++index;
            pstm.setLong(index, tiv.getLoopInterval());
            ++index;
            pstm.setInt(index, tiv.getTimes());
            ++index;
            pstm.setLong(index, tiv.getDuration());
            ++index;
            pstm.setLong(index, tiv.getRegisteredTime());
            ++index;
            pstm.setLong(index, tiv.getTriggerTime());
            ++index;
            pstm.setLong(index, tiv.getEndTime());
            ++index;
            pstm.setString(index, tiv.getPolicyName());
            ++index;
            pstm.setInt(index, tiv.getRemainPercent());
            ++index;
            pstm.setString(index, tiv.getRemainTime());
            ++index;
            pstm.setString(index, tiv.getAdapterName());
            ++index;
            pstm.setString(index, tiv.getExceptionHandler());
            ++index;
            pstm.setInt(index, tiv.getDurationKind());
            ++index;
            pstm.setInt(index, tiv.getIntervalKind());
            // Runs on the connection as DBConnection handed it over, with no commit or rollback
            // here.
            pstm.execute();
        } catch (Exception se) {
            // Every exception, SQL or not, including a null tiv, is caught and wrapped, so callers
            // see only WorkflowException, with the full stack trace flattened into the message.
            throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            // Each close sits in its own try with an empty catch, so a failure closing the
            // statement still lets the connection be released, and no cleanup error hides the
            // exception thrown from the catch block.
            try {
                if (pstm != null) {
                    pstm.close();
                    pstm = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /** 更新 */
    public void updateTimerInfo(TimerInfoVO tiv) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstm = null;
        String sql = "";
        try {
            // MPID is not in the SET list, so an update never changes it; the 19 SET columns take
            // parameters 1 to 19 and POID takes parameter 20 in the WHERE clause.
            sql = "update Wf_TimerInfo set" + " ProcessPOID=?,ActivityPOID=?,TargetPOID=?,TargetType=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,RegisteredTime=?,TriggerTime=?,EndTime=?,PolicyName=?,RemainPercent=?,RemainTime=?,AdapterName=?,ExceptionHandler=?,DurationKind=?,IntervalKind=? " + "where POID=?";
            con = DBConnection.getConnection();
            pstm = con.prepareStatement(sql);
            int index = 0;
            ++index;
            pstm.setString(index, tiv.getProcessPOID());
            ++index;
            pstm.setString(index, tiv.getActivityPOID());
            ++index;
            pstm.setString(index, tiv.getTargetPOID());
            ++index;
            pstm.setInt(index, tiv.getTargetType());
            ++index;
            pstm.setInt(index, tiv.getStatus());
            ++index;
            pstm.setInt(index, tiv.getLoopKind());
            ++index;
            pstm.setLong(index, tiv.getLoopInterval());
            ++index;
            pstm.setInt(index, tiv.getTimes());
            ++index;
            pstm.setLong(index, tiv.getDuration());
            ++index;
            pstm.setLong(index, tiv.getRegisteredTime());
            ++index;
            pstm.setLong(index, tiv.getTriggerTime());
            ++index;
            pstm.setLong(index, tiv.getEndTime());
            ++index;
            pstm.setString(index, tiv.getPolicyName());
            ++index;
            pstm.setInt(index, tiv.getRemainPercent());
            ++index;
            pstm.setString(index, tiv.getRemainTime());
            ++index;
            pstm.setString(index, tiv.getAdapterName());
            ++index;
            pstm.setString(index, tiv.getExceptionHandler());
            ++index;
            pstm.setInt(index, tiv.getDurationKind());
            ++index;
            pstm.setInt(index, tiv.getIntervalKind());
            ++index;
            // POID is bound last because its placeholder comes after all the SET placeholders; if
            // no row has this POID the update changes nothing and no error is raised.
            pstm.setString(index, tiv.getPOID());
            pstm.executeUpdate();
        } catch (Exception se) {
            throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                if (pstm != null) {
                    pstm.close();
                    pstm = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /** 按条件删除 */
    public void deleteTimerInfos(String whereClause) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        String sql = "";
        try {
            // The where clause is appended as SQL text after " where ", so callers must give valid
            // SQL for this table; a null or empty clause leaves no filter, and then every row of
            // Wf_TimerInfo is deleted.
            sql = "delete from Wf_TimerInfo ";
            if (whereClause != null && whereClause.length() > 0)
                sql = sql + " where " + whereClause;
            con = DBConnection.getConnection();
            // A plain Statement is used because the whole SQL text is built above and has no
            // parameters to bind.
            st = con.createStatement();
            st.executeUpdate(sql);
        } catch (Exception se) {
            throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /** 按POID删除 */
    public void deleteTimerInfo(String POID) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstm = null;
        String sql = "";
        try {
            // POID is bound as a parameter, so at most the rows with that exact key are removed; a
            // POID that matches nothing is not an error.
            sql = "delete from Wf_TimerInfo where POID = ? ";
            con = DBConnection.getConnection();
            pstm = con.prepareStatement(sql);
            pstm.setString(1, POID);
            pstm.executeUpdate();
        } catch (Exception se) {
            throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                if (pstm != null) {
                    pstm.close();
                    pstm = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /** 按条件查询 */
    public List queryTimerInfos(String whereClause) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        String sql = "";
        ResultSet rs = null;
        // The list is created before the try, so a query that matches no rows returns an empty
        // list and never null.
        List ret = new ArrayList();
        try {
            // Selects every column so readTimerInfo gets the full row; a null or empty where
            // clause returns all timers.
            sql = "select * from Wf_TimerInfo    ";
            if (whereClause != null && whereClause.length() > 0)
                sql = sql + " where " + whereClause;
            con = DBConnection.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);
            // One TimerInfoVO is added per row, in the order the database returns them, since the
            // query has no ORDER BY.
            while (rs.next()) {
                ret.add(readTimerInfo(rs));
            }
        } catch (Exception se) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                // Result set, then statement, then connection are closed, each guarded separately,
                // so one failed close does not skip the ones after it.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /** 取得一个对象，辅助方法 */
    protected TimerInfoQueryVO readTimerInfoQuery(ResultSet rs, TimerInfoVO _timerInfo) throws SQLException {
        // The object is built from the current row by TimerInfoQueryMapper; the TimerInfoVO
        // argument is not read here.
        return (TimerInfoQueryVO) new TimerInfoQueryMapper().mapRow(rs);
    }

    /** 按条件查询，分页返回  */
	public List queryTimerInfoPage(String whereClause, int start, int limit) throws WorkflowException {
		// Columns that exist in more than one joined table are aliased so that the mapper can look
		// them up by a plain label; LEFT JOINs keep a timer row even when its activity, process,
		// template or package row is absent, and then the joined columns come back null.
		String query = "SELECT " + "Wf_TimerInfo.POID as POID, "
                    			+ "Wf_TimerInfo.ProcessPOID as ProcessPOID,"
                    			+ "Wf_TimerInfo.ActivityPOID as ActivityPOID,"
                    			+ "Wf_TimerInfo.TargetPOID as TargetPOID,"
                    			+ "Wf_TimerInfo.TargetType as TargetType,"
                    			+ "Wf_TimerInfo.Status as Status,"
                    			+ "LoopKind," + "LoopInterval," + "Times," + "Wf_TimerInfo.Duration as Duration,"
                    			+ "RegisteredTime," + "TriggerTime," + "Wf_TimerInfo.EndTime," + "Wf_TimerInfo.PolicyName as PolicyName, "
                    			+ "Wf_TimerInfo.RemainPercent as RemainPercent,"
                    			+ "Wf_TimerInfo.RemainTime as RemainTime,"
                    			+ "Wf_TimerInfo.AdapterName as AdapterName,"
                    			+ "Wf_TimerInfo.ExceptionHandler as ExceptionHandler,"
                    			+ "Wf_TimerInfo.DurationKind as DurationKind,"
                    			+ "Wf_TimerInfo.IntervalKind as IntervalKind,"
                    			+ "Wf_Activity.NodeName,"
                    			+ "Wf_Activity.StartDatetime,"
                    			+ "Wf_Process.Subject,"
                    			+ "Wf_Process.MainVersion,"
                    			+ "Wf_Process.TemplateName,"
                    			+ "Wf_Package.Name as PackageName"
                    + " FROM Wf_TimerInfo"
                    	    + " LEFT JOIN Wf_Activity"
                    	    + " ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID"
                    	    + " LEFT JOIN Wf_Process"
                    	    + " ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID"
                    	    + " LEFT JOIN Wf_Template"
                    	    + " ON Wf_Process.TemplateHandle = Wf_Template.Handle"
                    	    + " LEFT JOIN Wf_Package"
                    	    + " ON Wf_Template.PackageHandle = Wf_Package.Handle ";
        // The caller's clause goes after a FROM with several joined tables, so a column name found
        // in more than one of them, such as POID, must carry its table prefix in the clause or the
        // database rejects it as ambiguous.
        if (whereClause != null && whereClause.length() > 0) {
            query = query + " where " + whereClause;
        }

        // The paging itself, and how start and limit are read, is left to PagedQuery, which gets
        // the full unpaged SQL and the mapper for each row.
        return PagedQuery.queryPage(query, start, limit, new TimerInfoQueryMapper() );
    }

    /** 按条件查询，分页查询行数  */
    public int countTimerInfos(String whereClause) throws WorkflowException {
    	// The FROM and JOIN part must stay the same as in queryTimerInfoPage, so that a where
    	// clause naming joined columns is valid in both and the count agrees with the rows the
    	// page query returns; the count comes back under the label wfrowcount.
    	String query = "SELECT count(*) as wfrowcount FROM Wf_TimerInfo"
                    	    + " LEFT JOIN Wf_Activity"
                    	    + " ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID"
                    	    + " LEFT JOIN Wf_Process"
                    	    + " ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID"
                    	    + " LEFT JOIN Wf_Template"
                    	    + " ON Wf_Process.TemplateHandle = Wf_Template.Handle"
                    	    + " LEFT JOIN Wf_Package"
                    	    + " ON Wf_Template.PackageHandle = Wf_Package.Handle ";
        if (whereClause != null && whereClause.length() > 0) {
            query = query + " where " + whereClause;
        }

        // With a null or empty clause this counts every timer; the left joins add no rows unless a
        // join key matches more than one row.
        return PagedQuery.queryRowCount(query);
    }

    /** 查询定时器相关信息（包括进程信息及活动信息） */
    public List queryTimerInfoQueries(String whereClause) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        String query = "";
        ResultSet rs = null;
        List ret = new ArrayList();
        try {
            // Same select list and joins as queryTimerInfoPage, but every matching row is read
            // here in one pass and not a page at a time.
            query = "SELECT " + "Wf_TimerInfo.POID as POID, "
            			+ "Wf_TimerInfo.ProcessPOID as ProcessPOID,"
            			+ "Wf_TimerInfo.ActivityPOID as ActivityPOID,"
            			+ "Wf_TimerInfo.TargetPOID as TargetPOID,"
            			+ "Wf_TimerInfo.TargetType as TargetType,"
            			+ "Wf_TimerInfo.Status as Status,"
            			+ "LoopKind," + "LoopInterval," + "Times," + "Wf_TimerInfo.Duration as Duration,"
            			+ "RegisteredTime," + "TriggerTime," + "Wf_TimerInfo.EndTime," + "Wf_TimerInfo.PolicyName as PolicyName, "
            			+ "Wf_TimerInfo.RemainPercent as RemainPercent,"
            			+ "Wf_TimerInfo.RemainTime as RemainTime,"
            			+ "Wf_TimerInfo.AdapterName as AdapterName,"
            			+ "Wf_TimerInfo.ExceptionHandler as ExceptionHandler,"
            			+ "Wf_TimerInfo.DurationKind as DurationKind,"
            			+ "Wf_TimerInfo.IntervalKind as IntervalKind,"
            			+ "Wf_Activity.NodeName,"
            			+ "Wf_Activity.StartDatetime,"
            			+ "Wf_Process.Subject,"
            			+ "Wf_Process.MainVersion,"
            			+ "Wf_Process.TemplateName,"
            			+ "Wf_Package.Name as PackageName"
            + " FROM Wf_TimerInfo"
                    	    + " LEFT JOIN Wf_Activity"
                    	    + " ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID"
                    	    + " LEFT JOIN Wf_Process"
                    	    + " ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID"
                    	    + " LEFT JOIN Wf_Template"
                    	    + " ON Wf_Process.TemplateHandle = Wf_Template.Handle"
                    	    + " LEFT JOIN Wf_Package"
                    	    + " ON Wf_Template.PackageHandle = Wf_Package.Handle ";
            if (whereClause != null && whereClause.length() > 0) {
                query = query + " where " + whereClause;
            }
            con = DBConnection.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(query);
            // For each row the current cursor position is read twice, first into a TimerInfoVO and
            // then into the TimerInfoQueryVO that goes into the list; only the second object is
            // returned.
            while (rs.next()) {
                // readTimerInfo reads columns by the labels in the select list above, so aliases
                // and names there must stay as the row mappers expect them.
                TimerInfoVO oneInfo = readTimerInfo(rs);
                ret.add(readTimerInfoQuery(rs, oneInfo));
            }
        } catch (Exception se) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /** 按照 POID 取得对象 */
    public TimerInfoVO queryTimerInfo(String POID) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstm = null;
        String sql = "";
        ResultSet rs = null;
        // Stays null when no row has this POID, so callers must check for null before using the
        // result.
        TimerInfoVO ret = null;
        try {
            sql = "select * from Wf_TimerInfo where POID = ? ";
            con = DBConnection.getConnection();
            pstm = con.prepareStatement(sql);
            pstm.setString(1, POID);
            rs = pstm.executeQuery();
            // Only the first row is read; if the key were duplicated, the other rows would be
            // ignored.
            if (rs.next()) {
                ret = readTimerInfo(rs);
            }
        } catch (Exception se) {
            throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(se));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (pstm != null) {
                    pstm.close();
                    pstm = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
