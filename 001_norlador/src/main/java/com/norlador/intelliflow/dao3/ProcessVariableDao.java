/*
 * Reads and writes rows of the Wf_ProcessVariable table as ProcessVariableVO objects, with batch
 * forms that take a list. insertList, updateList and deleteByIds prepare one statement and rerun
 * it for each list element on a single borrowed connection. deleteWhere and queryList build their
 * SQL by appending caller text. Each method takes its connection from DBConnection and returns it
 * through DBConnection.releaseConnection in finally, so no state is kept between calls. The two
 * read methods share mapRow, and any failure is rethrown as WorkflowException with the stack trace
 * in its message.
 */
package com.norlador.intelliflow.dao3;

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
 * 流程参数信息Dao组件。
 */
public class ProcessVariableDao {

    /**
     * 从结果集执行一次Next()后映射VO对象。
     *
     * @param rs 结果集对象
     * @return VO对象
     * @throws SQLException 数据库SQL异常
     */
    protected ProcessVariableVO mapRow(ResultSet rs) throws SQLException {
        // The ten columns are read by label. getInt turns SQL NULL in Kind into 0, and getBoolean
        // turns NULL in BizKey or ExtStore into false, so after mapping a stored NULL cannot be
        // told apart from those values.
        ProcessVariableVO vo = new ProcessVariableVO();
        
        vo.setPOID(rs.getString("POID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));

        vo.setName(rs.getString("Name"));
        vo.setKind(rs.getInt("Kind"));
        vo.setBizKey(rs.getBoolean("BizKey"));
        vo.setRemark(rs.getString("Remark"));

        vo.setExtStore(rs.getBoolean("ExtStore"));
        vo.setValue(rs.getString("Value"));
        vo.setBizName(rs.getString("BizName"));
        
        return vo;
    }

    /**
     * 新增流程参数信息。
     *
     * @param v List型参数值，表示流程参数信息列表
     * @throws WorkflowException 工作流异常
     */
    public void insertList(List v) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ProcessVariableVO vo = null;
        // These are the same ten columns that mapRow reads. Positions 1 to 10 in the loop must
        // stay in this order.
        String sql = "insert into Wf_ProcessVariable(POID,MPID,ProcessPOID,Name,Kind,BizKey,Remark,ExtStore,Value,BizName) values(?,?,?,?,?,?,?,?,?,?)";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            vo = null;
            // An empty list runs no statement but still borrows and releases a connection. A null
            // list throws NullPointerException here, and the catch wraps it into
            // WorkflowException.
            int size = v.size();
            for (int i = 0; i < size; i++) {
                // Every element must be a ProcessVariableVO. Any other type throws
                // ClassCastException, which stops the loop and is wrapped like any other error.
                vo = (ProcessVariableVO) v.get(i);
                // Each pass rebinds all ten parameters before executing, so no value from the
                // previous element carries over.
                pstmt.setString(1, vo.getPOID());
                pstmt.setString(2, vo.getMPID());
                pstmt.setString(3, vo.getProcessPOID());
                pstmt.setString(4, vo.getName());
                pstmt.setInt(5, vo.getKind());
                pstmt.setBoolean(6, vo.isBizKey());
                pstmt.setString(7, vo.getRemark());
                pstmt.setBoolean(8, vo.getExtStore());
                pstmt.setString(9, vo.getValue());
                pstmt.setString(10, vo.getBizName());
                // Each element costs one round trip. The first failure stops the loop and later
                // elements are not inserted, and this method issues no rollback for rows already
                // executed.
                pstmt.executeUpdate();
            }
        }
        catch (Exception e) {
            throw new WorkflowException("新增流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
    }

    /**
     * 更新流程参数的附加信息。
     *
     * @param v List型参数值，表示流程参数信息列表
     * @throws WorkflowException 工作流异常
     */
    public void updateList(List v) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ProcessVariableVO vo = null;
        // Only ExtStore and Value are written. Name, Kind, BizKey and the other columns keep their
        // stored values, whatever the VO holds.
        String sql = "update Wf_ProcessVariable set ExtStore=?, Value=? where POID=?";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            vo = null;
            int size = v.size();
            for (int i = 0; i < size; i++) {
                vo = (ProcessVariableVO) v.get(i);
                pstmt.setBoolean(1, vo.getExtStore());
                pstmt.setString(2, vo.getValue());
                pstmt.setString(3, vo.getPOID());
                // Row counts are not checked. An element whose POID matches no row changes
                // nothing, and the loop continues with the next element.
                pstmt.executeUpdate();
            }
        }
        catch (Exception e) {
            throw new WorkflowException("更新流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
    }

    /**
     * 根据条件删除流程参数信息。
     *
     * @param sqlWhereClause String型参数值，SQL条件语句
     * @throws WorkflowException 工作流异常
     */
    public void deleteWhere(String sqlWhereClause) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;

        String sql = "delete from Wf_ProcessVariable ";
        // A null or empty clause deletes every row of Wf_ProcessVariable. Otherwise the text is
        // used as-is after " where ", so "ProcessPOID='p1'" removes the variables carrying that
        // ProcessPOID.
        if (sqlWhereClause != null && sqlWhereClause.length() > 0) {
            sql += " where " + sqlWhereClause;
        }

        try {
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e) {
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
    }

    /**
     * 删除流程参数信息。
     *
     * @param ids List型参数值，表示待删除的流程变量POID列表
     * @throws WorkflowException 工作流异常
     */
    public void deleteByIds(List ids) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        // One prepared statement is rebound for each id, with the row key passed as a parameter
        // rather than as SQL text. An empty list deletes nothing.
        String sql = "delete from Wf_ProcessVariable where POID=? ";
        try {
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                // Elements must be Strings. A non-String element throws ClassCastException and
                // aborts the remaining deletes, and deletes already executed are not undone here.
                pstmt.setString(1, (String) ids.get(i));
                pstmt.executeUpdate();
            }
        }
        catch (Exception e) {
            throw new WorkflowException("删除流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
    }

    /**
     * 根据条件查询流程参数信息。
     *
     * @param sqlWhereClause String型参数值，SQL条件语句
     * @return List型返回值，VO对象列表
     * @throws WorkflowException 工作流异常
     */
    public List queryList(String sqlWhereClause) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        List v = new ArrayList();

        String sql = "select * from Wf_ProcessVariable ";
        // A null or empty clause selects the whole table. Any other text is appended verbatim
        // after " where ".
        if (sqlWhereClause != null && sqlWhereClause.length() > 0) {
            sql += " where " + sqlWhereClause;
        }

        try {
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            // Rows are mapped in the order the database returns them. The list is empty, never
            // null, when nothing matches.
            while (rs.next()) {
                v.add(mapRow(rs));
            }
        }
        catch (Exception e) {
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // Resources are closed in reverse order of opening, each in its own try. A failing
            // close therefore still lets the connection be released and does not mask the
            // WorkflowException from the catch.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
        return v;
    }
    
    /**
     * 根据流程变量对象ID查询流程变量信息。
     * 
     * @param POID String型参数值，流程变量对象ID
     * @return   VO对象，不存在时为null
     * @throws WorkflowException  工作流异常
     */  
    public ProcessVariableVO findById(String POID) throws WorkflowException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ProcessVariableVO vo = null;
        // Here POID is bound as a parameter, unlike queryList, which takes its condition as raw
        // SQL text.
        String sql = "select * from Wf_ProcessVariable where POID = ? ";
        try {      
            con = DBConnection.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, POID);
            rs = pstmt.executeQuery();
            // If several rows shared this POID, only the first one returned would be mapped.
            if(rs.next()) {
                vo = mapRow(rs);
            }
        }
        catch (Exception e) {
            throw new WorkflowException("查询流程变量信息出错，请检查流程变量表Wf_ProcessVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception pe) {
                ;
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception pe) {
                ;
            }
        }
        return vo;
    }
    
}
