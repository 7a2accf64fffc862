/*
 * Stores template variables in Wf_TemplateVariable, one row per POID, holding a TemplateHandle,
 * Name, a numeric Kind, a BizKey flag, Value, Remark and BizName. Each method opens its own
 * connection through DBConnection, runs a single statement, and releases the statement and
 * connection in finally, so calls share no state and may come in any order. Reads map rows to
 * TemplateVariableVO through mapRow. Any failure is reported as a WorkflowException whose message
 * embeds the stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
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
 * 模版变量信息表对应的Dao
 */
public class TemplateVariableDao
{

    /**
     * Kind and BizKey are read with getInt and getBoolean, so a SQL NULL in those columns arrives
     * as 0 and false. It cannot be told apart from a stored 0 or false.
     */
    protected TemplateVariableVO mapRow(ResultSet rs) throws SQLException
    {
        TemplateVariableVO vo = new TemplateVariableVO();
        vo.setPOID(rs.getString("POID"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setName(rs.getString("Name"));
        vo.setKind(rs.getInt("Kind"));
        vo.setBizKey(rs.getBoolean("BizKey"));
        vo.setValue(rs.getString("Value"));
        vo.setRemark(rs.getString("Remark"));
        vo.setBizName(rs.getString("BizName"));
        return vo;
    }

    /**
     * 新增方法
     * @param vo TemplateVariableVO
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void insert(TemplateVariableVO vo) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,?,?,?)";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // The pre-incremented counter numbers the eight parameters 1 through 8 in the order of
            // the column list. A column added to the SQL must be bound at the matching position
            // here.
            int i=0;
            ps.setString(++i, vo.getPOID());
            ps.setString(++i, vo.getTemplateHandle());
            ps.setString(++i, vo.getName());
            ps.setInt(++i, vo.getKind());
            ps.setBoolean(++i, vo.isBizKey());
            ps.setString(++i, vo.getValue());
            ps.setString(++i, vo.getRemark());
            ps.setString(++i, vo.getBizName());
            ps.execute();
        }
        catch (Exception e)
        {
            // The message holds the stack trace as text because the cause itself is not attached
            // to the WorkflowException.
            throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Errors while closing are swallowed so they cannot replace the exception thrown
            // above. The separate try blocks let the connection be released even if closing the
            // statement fails.
            try{if (ps != null) {ps.close();ps = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }

    /**
     * 修改方法
     * @param vo TemplateVariableVO
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void update(TemplateVariableVO vo) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "update Wf_TemplateVariable set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Value=?,Remark=?,BizName=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // POID is bound last, as parameter 8, because it belongs to the where clause after the
            // seven updated columns. Every column except POID is overwritten from the VO, and a
            // POID with no row updates nothing without error.
            int i=0;
            ps.setString(++i, vo.getTemplateHandle());
            ps.setString(++i, vo.getName());
            ps.setInt(++i, vo.getKind());
            ps.setBoolean(++i, vo.isBizKey());
            ps.setString(++i, vo.getValue());
            ps.setString(++i, vo.getRemark());
            ps.setString(++i, vo.getBizName());
            ps.setString(++i, vo.getPOID());
            ps.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
        // The where argument is SQL text appended after the keyword where, for example POID='p1'.
        // A null or empty string leaves no where clause and removes every template variable in the
        // table.
        Connection con = null;
        Statement stmt = null;
        try
        {
            String sql = "delete from Wf_TemplateVariable ";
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
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try{if (stmt != null) {stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
    }
    
    /**
     * 根据POID删除
     * @param poid 表Wf_TemplateVariable的主键
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public void deleteByPOID(String poid) throws WorkflowException
    {
        // Removes the rows whose POID equals the argument. A POID that matches nothing deletes
        // nothing and is not reported, since the update count is not checked.
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            String sql = "delete from Wf_TemplateVariable where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, poid);
            ps.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * @return 返回值类型List<TemplateVariableVO>
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public List queryList(String where) throws WorkflowException
    {
        // Rows are added in the order the result set returns them; with no order by clause, that
        // order is up to the database. No match gives an empty list, and the method returns a list
        // or throws, never null.
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try
        {
            String sql = "select * from Wf_TemplateVariable ";
            if (where != null && where.length() > 0)
            {        	
                sql = sql + " where " + where;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                TemplateVariableVO vo = mapRow(rs);
                list.add(vo);                
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Resources are closed in reverse order of opening. Each close has its own try, so a
            // failed close does not keep the connection from being released.
            try{if (rs != null) {rs.close();rs = null;}}catch (Exception e) {}
            try{if (stmt != null) {stmt.close();stmt = null;}}catch (Exception e) {}
            try{if (con != null) {DBConnection.releaseConnection(con);con = null;}}catch (Exception e) {}
        }
        return list;
    }
    
    /**
     * 根据POID来查询模版变量
     * @param poid 表Wf_TemplateVariable的主键
     * @return TemplateVariableVO 查询满足条件的TemplateVariableVO
     * @throws WorkflowException 当出现异常时抛出自定义异常
     */
    public TemplateVariableVO getByPOID(String poid) throws WorkflowException
    {
        // vo stays null when no row has this POID, so callers must check for null. When several
        // rows match, only the first is mapped.
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TemplateVariableVO vo = null;
        try
        {
            String sql = "select * from Wf_TemplateVariable where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            ps.setString(1, poid);
            rs = ps.executeQuery();
            if (rs.next())
            {
                vo = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
