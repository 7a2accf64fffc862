/*
 * Reads and writes rows of Wf_ProcessVariableObject, where each row holds a Value string keyed by
 * ObjectUUID together with an MPID column. Every public method gets its own connection from
 * DBConnection, runs one statement or loops over one prepared statement, and hands the connection
 * back in a finally block, so no connection or state is kept between calls. Queries turn rows into
 * ProcessVariableObjectVO objects through mapRow. Every failure, including a null or wrongly typed
 * argument, is rethrown as a WorkflowException carrying the full stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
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
 * 流程复杂变量Value信息表对应的Dao
 */
public class ProcessVariableObjectDao
{

    /**
     * Copies the three columns by name from the row the cursor is on, so callers must move the
     * cursor with next() first. Any extra columns that select * returns are ignored.
     */
    protected ProcessVariableObjectVO mapRow(ResultSet rs) throws SQLException
    {
        ProcessVariableObjectVO vo = new ProcessVariableObjectVO();
        vo.setObjectUUID(rs.getString("ObjectUUID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setValue(rs.getString("Value"));
        return vo;
    }

    /**
     * 新增方法
     * @param list <ProcessVariableObjectVO>列表
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void insertList(List list) throws WorkflowException
    {
        // Runs the insert once per list element with the same prepared statement, binding all
        // three parameters again each time. An empty list prepares the statement but writes
        // nothing. A null list, or an element that is not a ProcessVariableObjectVO, ends in the
        // catch block, and elements after the failing one are not inserted.
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "insert into Wf_ProcessVariableObject(ObjectUUID,MPID,Value) values(?,?,?)";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                ProcessVariableObjectVO vo = (ProcessVariableObjectVO) list.get(i);
                ps.setString(1, vo.getObjectUUID());
                ps.setString(2, vo.getMPID());
                ps.setString(3, vo.getValue());
                ps.executeUpdate();
            }
        }
        catch (Exception e)
        {
            // The cause is not passed on as an object, so its whole stack trace is kept only as
            // text inside the message.
            throw new WorkflowException("新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // The statement is closed before the connection is handed back. Errors while closing
            // are swallowed so they cannot replace the WorkflowException thrown above. Each
            // resource has its own try, so one failed close does not skip the other.
            try{if (ps != null) {ps.close();ps = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }

    /**
     * 修改方法
     * @param list <ProcessVariableObjectVO>列表
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void updateList(List list) throws WorkflowException
    {
        // Only Value is changed, matched by ObjectUUID; the MPID in the VO is not used. The update
        // count is not checked, so an element whose ObjectUUID matches no row changes nothing and
        // raises no error.
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "update Wf_ProcessVariableObject set Value=? where ObjectUUID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                ProcessVariableObjectVO vo = (ProcessVariableObjectVO) list.get(i);                
                // Bind order follows the SQL text: parameter 1 is the new Value and parameter 2 is
                // the key in the where clause.
                ps.setString(1, vo.getValue());
                ps.setString(2, vo.getObjectUUID());
                ps.executeUpdate();
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try{if (ps != null) {ps.close();ps = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }

    /**
     * 根据某些条件进行删除
     * @param where 删除条件
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void deleteWhere(String where) throws WorkflowException
    {
        // The where argument is SQL text without the keyword and is appended as is. For example,
        // ObjectUUID='a1' gives delete from Wf_ProcessVariableObject  where ObjectUUID='a1'. A
        // null or empty condition leaves out the where clause, so every row of the table is
        // deleted.
        Connection con = null;
        Statement stmt = null;
        try
        {
            String sql = "delete from Wf_ProcessVariableObject ";
            if (where != null && where.length() > 0)
            {
                sql = sql + " where " + where;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try{if (stmt != null) {stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }
    
    /**
     * 根据ObjectUUID列表删除
     * @param list ObjectUUID列表
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void deleteByObjectUUIDs(List list) throws WorkflowException
    {
        // Runs one delete per key. Elements must be Strings; otherwise the cast fails and the loop
        // stops with a WorkflowException after the earlier keys have already been executed.
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "delete from Wf_ProcessVariableObject where ObjectUUID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                ps.setString(1, (String) list.get(i) );
                ps.executeUpdate();
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try{if (ps != null) {ps.close();ps = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }        
    
    /**
     * 根据某些条件进行查询
     * @param where 查询条件
     * @return 返回值类型List<ProcessVariableObjectVO>
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public List queryList(String where) throws WorkflowException
    {
        // The list is created before the try, so a query that matches nothing returns an empty
        // list, not null. As in deleteWhere, the condition is appended after where, and a null or
        // empty condition selects the whole table.
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try
        {
            String sql = "select * from Wf_ProcessVariableObject ";
            if (where != null && where.length() > 0)
            {        	
                sql = sql + " where " + where;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                ProcessVariableObjectVO vo = mapRow(rs);
                list.add(vo);                
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // The result set, statement and connection are released in that order, the reverse of
            // how they were opened.
            try{if (rs != null) {rs.close();rs = null;}}catch (Exception e) {}
            try{if (stmt != null) {stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
        return list;
    }
    
    /**
     * 根据ObjectUUID来查询流程复杂变量
     * @param strObjectUUID 表Wf_ProcessVariableObject的主键
     * @return ProcessVariableObjectVO 查询满足条件的ProcessVariableObjectVO
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public ProcessVariableObjectVO getByObjectUUID(String strObjectUUID) throws WorkflowException
    {
        // Returns null when no row has this ObjectUUID. If several rows match, only the first one
        // read is mapped.
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ProcessVariableObjectVO vo = null;
        try
        {
            String sql = "select * from Wf_ProcessVariableObject where ObjectUUID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            ps.setString(1, strObjectUUID);
            rs = ps.executeQuery();
            if (rs.next())
            {
                vo = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try{if (rs != null) {rs.close();rs = null;}}catch (Exception e) {}
            try{if (ps != null) {ps.close();ps = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
        return vo;

    }
}
