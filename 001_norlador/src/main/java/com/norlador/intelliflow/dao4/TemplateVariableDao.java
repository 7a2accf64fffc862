/*
 * Stores the variables defined for workflow templates in Wf_TemplateVariable, one row per variable
 * keyed by POID, with TemplateHandle linking each row to its template. Rows are mapped to and from
 * TemplateVariableVO, including an int Kind and a boolean BizKey. As in TemplateGraphicsDao, each
 * public method opens its own connection from DBConnection, runs a single statement and wraps any
 * failure in a WorkflowException carrying the stack trace. It releases everything in finally, so
 * calls share no state. The keyed methods bind POID as a parameter, while findList and deleteWhere
 * append a condition written by the caller.
 */
package com.norlador.intelliflow.dao4;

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
 * 具体的数据库操作
 */
public class TemplateVariableDao {

    /**
     * Builds one value object from the current row, so rs.next() must already have returned true.
     * getInt and getBoolean turn a SQL NULL in Kind or BizKey into 0 and false, so a null there
     * cannot be told apart from a stored zero or false.
     */
    protected TemplateVariableVO fromResultSet(ResultSet rs) throws SQLException {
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
     * 新增
     * @param vo
     * @throws WorkflowException
     */
    public void insert(TemplateVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,?,?,?)";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // Each ++n advances the index, from 1 for POID to 8 for BizName, in the same order as
            // the column list of the insert statement.
            int n = 0;
            // The POID is taken from the caller as given; nothing in this method generates it.
            ps.setString(++n, vo.getPOID()); // 主键
            ps.setString(++n, vo.getTemplateHandle());
            ps.setString(++n, vo.getName());
            // Kind and BizKey are bound with typed setters, matching how fromResultSet reads them
            // back with getInt and getBoolean.
            ps.setInt(++n, vo.getKind());
            ps.setBoolean(++n, vo.isBizKey());
            ps.setString(++n, vo.getValue());
            ps.setString(++n, vo.getRemark());
            ps.setString(++n, vo.getBizName());
            ps.execute();
        }catch (Exception e){
            throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // The statement and the connection are released in separate try blocks, so a failure
            // on one still lets the other run, and errors at this stage are dropped.
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 更新
     * @param vo
     * @throws WorkflowException
     */
    public void update(TemplateVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "update Wf_TemplateVariable "
                + "set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Value=?,Remark=?,BizName=? "
                + "where POID=?";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            int n = 0;
            // TemplateHandle is part of the SET list, so an update can move a variable to another
            // template; only POID identifies the row.
            ps.setString(++n, vo.getTemplateHandle());
            ps.setString(++n, vo.getName());
            ps.setInt(++n, vo.getKind());
            ps.setBoolean(++n, vo.isBizKey());
            ps.setString(++n, vo.getValue());
            ps.setString(++n, vo.getRemark());
            ps.setString(++n, vo.getBizName());
            // Since n counts on from 7, POID lands at index 8, the where placeholder; because it
            // uses ++n, adding a SET column moves it along with no other edit.
            ps.setString(++n, vo.getPOID()); // 主键放在最后
            // An unknown POID updates zero rows, and this is not reported.
            ps.executeUpdate();
        }catch (Exception e){
            throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 删除
     * @param condition
     * @throws WorkflowException
     */
    public void deleteWhere(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try{
            String sql = "delete from Wf_TemplateVariable ";
            // With a null or empty condition the where clause is left off, and every variable of
            // every template is deleted.
            if (condition != null && condition.length() > 0) {
                // The condition goes into the SQL exactly as written; for example,
                // "TemplateHandle='T1'" removes all the variables of template T1.
                sql += " where " + condition;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }catch (Exception e){
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 根据主键删除
     * @throws WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "delete from Wf_TemplateVariable "
                + "where POID = ? ";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            // A POID that is not present is silent, because the affected-row count is ignored.
            ps.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 查询
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public List findList(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created up front, so no matches gives an empty list rather than null; its
        // elements are TemplateVariableVO.
        List list = new ArrayList();
        try{
            String sql = "select * from Wf_TemplateVariable ";
            if (condition != null && condition.length() > 0) {
                // The text is appended after where with no checks, so the caller supplies valid
                // SQL, and a condition such as "TemplateHandle='T1'" lists the variables of one
                // template.
                sql += " where " + condition;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);

            // One value object is built per row, in the order the database returns them.
            while (rs.next()) {
                list.add(fromResultSet(rs));
            }
        }catch (Exception e){
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                // Resources are closed in reverse order of opening: the result set, then the
                // statement, then the connection through DBConnection.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }catch (Exception e){}

            try{
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
        return list;
    }

    /**
     * 查询
     * @param poid
     * @return
     * @throws WorkflowException
     */
    public TemplateVariableVO findByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The value is left null when no row has this POID, and that null is how callers detect
        // not found.
        TemplateVariableVO vo = null;
        try{
            String sql = "select * from Wf_TemplateVariable "
                + "where POID = ? ";
           
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            rs = ps.executeQuery();

            // Only the first row is read; later rows, if any, are ignored.
            if (rs.next()) {
                vo = fromResultSet(rs); 
            }
        } catch(Exception e) {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {

            }

            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
        // This line is reached only after a successful query, because the catch always rethrows.
        return vo;
    }
}
