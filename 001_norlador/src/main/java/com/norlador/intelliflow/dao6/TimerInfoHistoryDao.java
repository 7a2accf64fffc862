/*
 * Stores and queries rows of the Wf_TimerInfoHistory table, each identified by POID and mapped to
 * a TimerInfoHistoryVO of 21 fields. Row conversion goes through the inner TimerInfoHistoryMapper,
 * which toTimerInfoHistory creates and which findList and findByPOID reach for every row they
 * read. Each public method gets its own connection from DBConnection, runs one statement, and
 * returns the connection through DBConnection.releaseConnection in finally, so calls share no
 * state. Condition-based methods append caller text after " where ", and key lookups bind POID as
 * a parameter. Every failure is rethrown as a WorkflowException carrying the cause's stack trace
 * text.
 */
package com.norlador.intelliflow.dao6;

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
     * Converts the current result-set row by column name. As an inner, non-static class, each
     * instance is tied to a TimerInfoHistoryDao. Integer and long columns are read with getInt and
     * getLong, which return 0 for SQL NULL, so absent times or counts arrive as 0 rather than
     * null.
     */
    class TimerInfoHistoryMapper extends RowMapper {
        @Override
        public Object mapRow(ResultSet rs) throws SQLException {
            TimerInfoHistoryVO vo = new TimerInfoHistoryVO();
            vo.setPOID(rs.getString("POID"));
            vo.setMPID(rs.getString("MPID"));
            vo.setProcessPOID(rs.getString("ProcessPOID"));
            vo.setActivityPOID(rs.getString("ActivityPOID"));
            vo.setTargetPOID(rs.getString("TargetPOID"));
            vo.setTargetType(rs.getInt("TargetType"));
            vo.setStatus(rs.getInt("Status"));
            vo.setLoopKind(rs.getInt("LoopKind"));
            vo.setLoopInterval(rs.getLong("LoopInterval"));
            vo.setTimes(rs.getInt("Times"));
            vo.setDuration(rs.getLong("Duration"));
            vo.setRegisteredTime(rs.getLong("RegisteredTime"));
            vo.setTriggerTime(rs.getLong("TriggerTime"));
            vo.setEndTime(rs.getLong("EndTime"));
            vo.setPolicyName(rs.getString("PolicyName"));
            vo.setRemainPercent(rs.getInt("RemainPercent"));
            vo.setRemainTime(rs.getString("RemainTime"));
            vo.setAdapterName(rs.getString("AdapterName"));
            vo.setExceptionHandler(rs.getString("ExceptionHandler"));
            vo.setDurationKind(rs.getInt("DurationKind"));
            vo.setIntervalKind(rs.getInt("IntervalKind"));
            return vo;
        }
    }

    /**
     * A new mapper is created for every row. Because mapRow returns Object, the cast relies on
     * this mapper building a TimerInfoHistoryVO. The caller must have positioned the cursor with
     * next() first.
     */
    public  TimerInfoHistoryVO toTimerInfoHistory(ResultSet rs) throws SQLException{
        TimerInfoHistoryMapper mapper = new TimerInfoHistoryMapper();
        return (TimerInfoHistoryVO)mapper.mapRow(rs);
    }



    public void insert(TimerInfoHistoryVO vo) throws WorkflowException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            sql = "insert into Wf_TimerInfoHistory(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn =DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // The 21 parameters are bound in exactly the order of the column list, so index 1 is
            // POID and index 21 is IntervalKind. Adding a column means changing the column list,
            // the placeholder count and this sequence together; otherwise a value lands in the
            // wrong column or execute fails on an unset parameter.
            int nCol=1;
            pstmt.setString(nCol++, vo.getPOID());
            pstmt.setString(nCol++, vo.getMPID());
            pstmt.setString(nCol++, vo.getProcessPOID());
            pstmt.setString(nCol++, vo.getActivityPOID());
            pstmt.setString(nCol++, vo.getTargetPOID());
            pstmt.setInt(nCol++, vo.getTargetType());
            pstmt.setInt(nCol++, vo.getStatus());
            pstmt.setInt(nCol++, vo.getLoopKind());
            // Interval, duration and time fields are bound with setLong, matching the getLong
            // reads in the mapper, so values beyond the int range are kept on the round trip.
            pstmt.setLong(nCol++, vo.getLoopInterval());
            pstmt.setInt(nCol++, vo.getTimes());
            pstmt.setLong(nCol++, vo.getDuration());
            pstmt.setLong(nCol++, vo.getRegisteredTime());
            pstmt.setLong(nCol++, vo.getTriggerTime());
            pstmt.setLong(nCol++, vo.getEndTime());
            pstmt.setString(nCol++, vo.getPolicyName());
            pstmt.setInt(nCol++, vo.getRemainPercent());
            pstmt.setString(nCol++, vo.getRemainTime());
            pstmt.setString(nCol++, vo.getAdapterName());
            pstmt.setString(nCol++, vo.getExceptionHandler());
            pstmt.setInt(nCol++, vo.getDurationKind());
            pstmt.setInt(nCol++, vo.getIntervalKind());
            pstmt.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Errors while closing are swallowed separately, so the connection is still released
            // and the exception from the try block is not replaced.
            try{if (pstmt != null) {pstmt.close();pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }



    public List findList(String where) throws WorkflowException {

        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_TimerInfoHistory ";
            // A null or empty condition selects every history row. Otherwise the condition is
            // appended verbatim: "ProcessPOID='p1'" yields select * from Wf_TimerInfoHistory
            // where ProcessPOID='p1'.
            if((where != null) && (where.length() > 0)){
                sql += (" where " + where);
            }
            conn =DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
                list.add(this.toTimerInfoHistory(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (rs != null) { rs.close(); rs = null;}}catch (Exception e) {}
            try{if (stmt != null) { stmt.close(); stmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
        // When no row matches, the result is an empty list, not null.
        return list;
    }



    /**
     * The timerId argument is matched against the POID column.
     */
    public TimerInfoHistoryVO findByPOID(String timerId)throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        TimerInfoHistoryVO vo = null;
        try {
            sql = "select * from Wf_TimerInfoHistory where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, timerId);
            rs = pstmt.executeQuery();
            // Only the first matching row is read, and null is returned when none matches.
            if(rs.next()){
                vo = this.toTimerInfoHistory(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (rs != null) { rs.close();rs = null;}}catch (Exception e) {}
            try{if (pstmt != null) {pstmt.close();pstmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }

        return vo;
    }

    public void  deleteWhere(String where) throws WorkflowException{
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_TimerInfoHistory ";
            // With a null or empty condition, the statement has no where clause and removes all
            // rows from the history table.
            if((where != null) && (where.length() > 0)){
                sql += (" where " + where);
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除定时器历史信息出错，请检查定时器历史表Wf_TimerInfoHistory的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if (stmt != null) { stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (conn != null){ DBConnection.releaseConnection( conn ); conn = null;}}catch (Exception e) {}
        }
    }


}
