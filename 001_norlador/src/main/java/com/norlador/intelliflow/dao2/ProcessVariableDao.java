/*
 * Reads and writes rows of the Wf_ProcessVariable table as ProcessVariableVO objects, mapping
 * columns one-to-one onto VO properties. Every public method gets its own connection from
 * DBConnection, runs one or more statements, and in its finally block closes JDBC resources before
 * handing the connection back through DBConnection.releaseConnection. Any failure is rethrown as a
 * WorkflowException whose message includes the full stack trace text. Both read methods share
 * mapProcessVariable, so a column added to the table must be added there and in the insert SQL to
 * round-trip.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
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
 * Keeps no instance state, so a single instance can be shared; every call is independent.
 */
public class ProcessVariableDao {
    
    /**
     * Requires rs to be positioned on a row. Columns are read by name, so a missing column raises
     * SQLException. Under JDBC, a NULL Kind reads as 0 and a NULL BizKey or ExtStore reads as
     * false, so null and the default value look the same on the VO.
     */
    protected ProcessVariableVO mapProcessVariable(ResultSet rs) throws SQLException {
        ProcessVariableVO processvariableVO = new ProcessVariableVO();
        processvariableVO.setPOID(rs.getString("POID"));
        processvariableVO.setMPID(rs.getString("MPID"));
        processvariableVO.setProcessPOID(rs.getString("ProcessPOID"));
        processvariableVO.setName(rs.getString("Name"));
        processvariableVO.setKind(rs.getInt("Kind"));
        processvariableVO.setBizKey(rs.getBoolean("BizKey"));
        processvariableVO.setRemark(rs.getString("Remark"));
        processvariableVO.setExtStore(rs.getBoolean("ExtStore"));
        processvariableVO.setValue(rs.getString("Value"));
        processvariableVO.setBizName(rs.getString("BizName"));
        return processvariableVO;
    }

    /**
     * 批量新增
     * @param processvariableList
     */
    public void insertBatch(List processvariableList) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        // Placeholder positions 1 to 10 follow this column order, and the
        // setString/setInt/setBoolean calls below must keep the same order.
        String sql = "insert into Wf_ProcessVariable(POID,MPID,ProcessPOID,Name,Kind,BizKey,Remark,ExtStore,Value,BizName) "
                   + "values(?,?,?,?,?,?,?,?,?,?)";
        ProcessVariableVO processvariableVO = null;
        try{
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // An empty list runs no statement, but a connection is still taken and a statement
            // prepared.
            int length = processvariableList.size();
            for(int i = 0; i < length; i++){
                // Elements must be ProcessVariableVO; any other type throws ClassCastException,
                // which the catch wraps, after earlier elements have already been executed.
                processvariableVO = (ProcessVariableVO)processvariableList.get(i);
                ps.setString(1,processvariableVO.getPOID());
                ps.setString(2,processvariableVO.getMPID());
                ps.setString(3,processvariableVO.getProcessPOID());
                ps.setString(4,processvariableVO.getName());
                ps.setInt(5,processvariableVO.getKind());
                ps.setBoolean(6,processvariableVO.isBizKey());
                ps.setString(7,processvariableVO.getRemark());
                ps.setBoolean(8,processvariableVO.getExtStore());
                ps.setString(9,processvariableVO.getValue());
                ps.setString(10,processvariableVO.getBizName());
                // One executeUpdate per element, not JDBC batching; the same prepared statement is
                // reused and every parameter is overwritten on each pass, so no value carries over
                // between rows.
                ps.executeUpdate();
            }
        }catch (Exception e){
            // Catches Exception rather than only SQLException, so casting errors and null-element
            // errors are reported with the same table-structure message.
            throw new WorkflowException("新增流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Each cleanup step has its own try with an empty catch, so a failing close still lets
            // the connection be released and never replaces the exception thrown from the try
            // block.
            try{
                if(ps != null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    // The connection goes back through DBConnection instead of being closed here,
                    // matching how it was obtained.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
    }
    
    /**
     * 批量更新流程变量信息
     * @param processvariableVOList
     */
    public void updateBatch(List processvariableVOList) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        // Only ExtStore and Value change; POID is the key. A POID with no matching row updates
        // nothing and raises no error.
        String sql = "update Wf_ProcessVariable set ExtStore=?, Value=? where POID=?";
        ProcessVariableVO processvariableVO = null;
        try{
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int length = processvariableVOList.size();
            for(int i = 0; i < length; i++){
                // Same element rule as insertBatch: each item must be a ProcessVariableVO.
                processvariableVO = (ProcessVariableVO) processvariableVOList.get(i);
                ps.setBoolean(1,processvariableVO.getExtStore());
                ps.setString(2,processvariableVO.getValue());
                ps.setString(3,processvariableVO.getPOID());
                ps.executeUpdate();
            }
        }catch (Exception e){
            throw new WorkflowException("更新流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps != null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * 按条件删除流程变量信息
     * @param whereClause
     */
    public void deleteWhere(String whereClause) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        // The trailing space lets " where " be appended directly.
        String sql = "delete from Wf_ProcessVariable ";
        try{
            // whereClause is appended verbatim as SQL. With null or an empty string no where is
            // added and every row in the table is deleted. For example, "ProcessPOID='p1'"
            // produces "delete from Wf_ProcessVariable  where ProcessPOID='p1'".
            if(whereClause != null && whereClause.length() > 0)
                sql += " where " + whereClause;
            conn = DBConnection.getConnection();
            // A plain Statement is used because the condition is already part of the SQL text.
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }catch(Exception e){
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(stmt != null){
                    stmt.close();
                    stmt = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
    }
    
    /**
     * 按POID删除流程变量信息
     * @param processvariableList
     */
    public void deleteByPoids(List processvariableList) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "delete from Wf_ProcessVariable where POID=? ";
        try{
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int length = processvariableList.size();
            for(int i = 0; i < length; i++){
                // Unlike insertBatch and updateBatch, this list holds POID strings rather than
                // VOs. A POID with no row deletes nothing and is not reported.
                ps.setString(1,(String)processvariableList.get(i));
                ps.executeUpdate();
            }
        }catch (Exception e){
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(ps != null){
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
    }
    
    /**
     * 按条件查找流程变量信息列表
     * @param whereClause 查询条件
     */
    public List findList(String whereClause) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        ResultSet rs = null;
        List processvariableList = new ArrayList();
        try{
            // Selects all columns so mapProcessVariable can find each one by name. The where
            // clause follows the same verbatim, empty-means-all rule as deleteWhere.
            sql = "select * from Wf_ProcessVariable    ";
            if(whereClause != null && whereClause.length() > 0)
                sql += " where " + whereClause;
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Every row is mapped in result order. No rows gives an empty list, never null.
            while(rs.next()){
                processvariableList.add(this.mapProcessVariable(rs));
            }
        }catch(Exception e){
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                // The result set is closed first, then the statement, then the connection is
                // released: the reverse of the order they were opened.
                if(rs != null){
                    rs.close();
                    rs = null;
                }
            }catch(Exception e){
            }
            try{
                if(stmt != null){
                    stmt.close();
                    stmt = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
        // Returned only when no exception was thrown; the finally cleanup has already run by this
        // point.
        return processvariableList;
    }
    
    /**
     * 根据POID查询流程变量信息
     * @param poid
     */
    public ProcessVariableVO findByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = ""; 
        ResultSet rs = null;
        ProcessVariableVO processvariableVO = null;

        try{
            // The POID is bound as a parameter, not concatenated, unlike the whereClause methods.
            sql = "select * from Wf_ProcessVariable where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1,poid);
            rs = ps.executeQuery();
            // Only the first matching row is mapped; if several rows share the POID, the rest are
            // ignored.
            if(rs.next()){
                processvariableVO = this.mapProcessVariable(rs);
            }
        }catch(Exception e){
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if(rs != null){
                    rs.close();
                    rs = null;
                }
            }catch(Exception e){
            }
            try{
                if(ps != null){
                     ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }
            try{
                if(conn != null){
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch(Exception e){
            }
        }
        // Null when no row has this POID, so callers must check before use.
        return processvariableVO;
    }

}
