/*
 * Stores and reads timer history rows in the Wf_TimerInfoHistory table as TimerInfoHistoryVO
 * objects. It offers insert, query by condition, query by POID and delete by condition, but no
 * update. Both query methods pass each row through readTimerInfoHistory, which delegates to the
 * inner TimerInfoHistoryRowMapper, so the 21-column mapping lives in one place beside the insert's
 * column list. Each method takes a connection from DBConnection, runs one statement and wraps any
 * failure in a WorkflowException with the cause's text. In finally it closes result set and
 * statement before releasing the connection, each in its own try.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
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

public class TimerInfoHistoryDao {

  /**
   * Builds a new mapper for every row and casts its Object result; the cast holds because mapRow
   * below returns a TimerInfoHistoryVO. The cursor must already sit on a row.
   */
  public TimerInfoHistoryVO readTimerInfoHistory(ResultSet rs) throws SQLException {
    RowMapper rowMapper = new TimerInfoHistoryRowMapper();
    return (TimerInfoHistoryVO) rowMapper.mapRow(rs);
  }

  /**
   * A non-static inner class, so each instance is tied to an enclosing TimerInfoHistoryDao; it
   * overrides mapRow to copy columns by label rather than by position.
   */
  class TimerInfoHistoryRowMapper extends RowMapper {

    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
      TimerInfoHistoryVO timerInfoHistory = new TimerInfoHistoryVO();
      timerInfoHistory.setPOID(rs.getString("POID"));
      timerInfoHistory.setMPID(rs.getString("MPID"));
      timerInfoHistory.setProcessPOID(rs.getString("ProcessPOID"));
      timerInfoHistory.setActivityPOID(rs.getString("ActivityPOID"));
      timerInfoHistory.setTargetPOID(rs.getString("TargetPOID"));
      // getInt and getLong return 0 for a SQL NULL, so a missing kind, status, count or time reads
      // back as 0, while the string columns read back as null.
      timerInfoHistory.setTargetType(rs.getInt("TargetType"));
      timerInfoHistory.setStatus(rs.getInt("Status"));
      timerInfoHistory.setLoopKind(rs.getInt("LoopKind"));
      timerInfoHistory.setLoopInterval(rs.getLong("LoopInterval"));
      timerInfoHistory.setTimes(rs.getInt("Times"));
      timerInfoHistory.setDuration(rs.getLong("Duration"));
      timerInfoHistory.setRegisteredTime(rs.getLong("RegisteredTime"));
      timerInfoHistory.setTriggerTime(rs.getLong("TriggerTime"));
      timerInfoHistory.setEndTime(rs.getLong("EndTime"));
      timerInfoHistory.setPolicyName(rs.getString("PolicyName"));
      timerInfoHistory.setRemainPercent(rs.getInt("RemainPercent"));
      timerInfoHistory.setRemainTime(rs.getString("RemainTime"));
      timerInfoHistory.setAdapterName(rs.getString("AdapterName"));
      timerInfoHistory.setExceptionHandler(rs.getString("ExceptionHandler"));
      timerInfoHistory.setDurationKind(rs.getInt("DurationKind"));
      timerInfoHistory.setIntervalKind(rs.getInt("IntervalKind"));
      return timerInfoHistory;
    }
  }

  public void insert(TimerInfoHistoryVO obj) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      // There are 21 columns and 21 placeholders; the setters below must follow this order, so ++i
      // reaches 9 at LoopInterval and 21 at IntervalKind.
      sql = "insert into Wf_TimerInfoHistory(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      int i = 0;
      pstmt.setString(++i, obj.getPOID());
      pstmt.setString(++i, obj.getMPID());
      pstmt.setString(++i, obj.getProcessPOID());
      pstmt.setString(++i, obj.getActivityPOID());
      pstmt.setString(++i, obj.getTargetPOID());
      pstmt.setInt(++i, obj.getTargetType());
      pstmt.setInt(++i, obj.getStatus());
      pstmt.setInt(++i, obj.getLoopKind());
      pstmt.setLong(++i, obj.getLoopInterval());
      pstmt.setInt(++i, obj.getTimes());
      pstmt.setLong(++i, obj.getDuration());
      pstmt.setLong(++i, obj.getRegisteredTime());
      pstmt.setLong(++i, obj.getTriggerTime());
      pstmt.setLong(++i, obj.getEndTime());
      pstmt.setString(++i, obj.getPolicyName());
      pstmt.setInt(++i, obj.getRemainPercent());
      pstmt.setString(++i, obj.getRemainTime());
      pstmt.setString(++i, obj.getAdapterName());
      pstmt.setString(++i, obj.getExceptionHandler());
      pstmt.setInt(++i, obj.getDurationKind());
      pstmt.setInt(++i, obj.getIntervalKind());
      pstmt.execute();
    } catch (Exception e) {
      throw new WorkflowException("新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      // Closing the statement in its own try lets a close failure still reach the connection
      // release; close errors are discarded.
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
  }// end insert

  /**
   * Returns a raw List of TimerInfoHistoryVO in database order, with no order by. It is empty,
   * never null, when nothing matches. A non-empty where is raw SQL appended after the keyword.
   */
  public List findList(String where) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    List list = new ArrayList();
    try {
      // NOLOCK is a SQL Server hint that reads without shared locks, so rows still being written
      // by another transaction can appear.
      sql = "select * from Wf_TimerInfoHistory with(NOLOCK)   ";
      // A null or empty where leaves the query unfiltered, returning every history row.
      if (where != null && where.length() > 0) {
        sql += " where " + where;
      }
      conn = DBConnection.getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);
      while (rs.next()) {
        list.add(readTimerInfoHistory(rs));
      }
    } catch (Exception e) {
      throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
    return list;
  }// end findList

  public TimerInfoHistoryVO findByPoid(String poid) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    TimerInfoHistoryVO obj = null;
    try {
      sql = "select * from Wf_TimerInfoHistory with(NOLOCK) where POID = ? ";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, poid);
      rs = pstmt.executeQuery();
      // Only the first matching row is mapped; with no match obj stays null, so callers must check
      // for null.
      if (rs.next()) {
        obj = readTimerInfoHistory(rs);
      }
    } catch (Exception e) {
      throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
    return obj;
  }// end findByPoid

  /**
   * where is inserted as raw SQL text after the keyword; callers build and quote the condition
   * themselves.
   */
  public void delete(String where) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    Statement stmt = null;
    try {
      sql = "delete from Wf_TimerInfoHistory ";
      // A null or empty where produces a delete with no condition, which clears the whole history
      // table.
      if (where != null && where.length() > 0) {
        sql += " where " + where;
      }
      conn = DBConnection.getConnection();
      stmt = conn.createStatement();
      stmt.executeUpdate(sql);
    } catch (Exception e) {
      throw new WorkflowException("删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
  }// end delete

}// end class TimerInfoHistoryDao
