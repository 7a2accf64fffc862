/*
 * Reads and writes rows of Wf_TemplateVariable as TemplateVariableVO objects: insert and update
 * one variable, fetch or delete by POID, and list or delete by a raw filter string. Each call
 * opens a connection with DBConnection.getConnection, runs a single statement and returns the
 * connection in finally via DBConnection.releaseConnection, so no state is shared between calls.
 * Value is a CLOB that never goes through plain binding; mapRow reads it through
 * ClobHelper.readClobColumn, and insert and update write it through ClobHelper.writeClob once the
 * ordinary columns are stored. Errors are wrapped in WorkflowException carrying the table name and
 * stack trace text.
 */
package com.norlador.intelliflow.dao2;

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
 * <p>
 * TemplateVariableDao：TemplateVariable表的Dao类
 * </p>
 */
public class TemplateVariableDao {

    /**
     * Turns the row under the cursor into a VO; queryByCondition and findById both call it, so a
     * column rename here affects both.
     */
    protected TemplateVariableVO mapRow(ResultSet rs) throws SQLException {
        TemplateVariableVO vo = new TemplateVariableVO();
        vo.setPOID(rs.getString("POID"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setName(rs.getString("Name"));
        // JDBC getInt and getBoolean yield 0 and false for SQL NULL, so a NULL Kind or BizKey
        // cannot be told apart from a stored 0 or false.
        vo.setKind(rs.getInt("Kind"));
        vo.setBizKey(rs.getBoolean("BizKey"));
        
        String valueStr = null;
        try {
            // Here the SQLException is built from the cause alone, so its message is the cause's
            // toString rather than just its message text.
            valueStr = ClobHelper.readClobColumn(rs, "Value");
        }
        catch (Exception e) {
            // 读取CLOB失败时抛出异常
            throw new SQLException(e);
        }
        vo.setValue(valueStr);
        
        vo.setRemark(rs.getString("Remark"));
        vo.setBizName(rs.getString("BizName"));
        return vo;
    }

    public void insert(TemplateVariableVO vo) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        PreparedStatement SQLpre = null;
        int i = 0;
        try {
            
            // Eight columns, seven placeholders: Value gets empty_clob() in the SQL, so binding
            // skips it and Remark takes index 6 and BizName index 7 in the calls below.
            SQL =
                    "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,empty_clob(),?,?)";
            conn = DBConnection.getConnection();
            SQLpre = conn.prepareStatement(SQL);
            SQLpre.setString(++i, vo.getPOID());
            SQLpre.setString(++i, vo.getTemplateHandle());
            SQLpre.setString(++i, vo.getName());
            SQLpre.setInt(++i, vo.getKind());
            SQLpre.setBoolean(++i, vo.isBizKey());
            SQLpre.setString(++i, vo.getRemark());
            SQLpre.setString(++i, vo.getBizName());
            SQLpre.execute();
            
            // Must follow execute(), because the CLOB write targets the row located by this POID;
            // the row and the Value text go through the same connection.
            ClobHelper.writeClob(conn, "Wf_TemplateVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        }
        catch (Exception e) {
            // Exceptions from the INSERT and from the CLOB write land in this one handler, so the
            // message does not tell which of the two steps failed.
            throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // Each cleanup step has its own try so that a failed statement close does not stop the
            // connection from being released.
            try {
                if (SQLpre != null) {
                    SQLpre.close();
                    SQLpre = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
    }

    public void update(TemplateVariableVO vo) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        PreparedStatement SQLpre = null;
        int i = 0;
        try {

            // Value is absent from the SET list; it is rewritten separately below, and the POID in
            // the WHERE clause is the seventh placeholder.
            SQL = "update Wf_TemplateVariable set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Remark=?,BizName=? where POID=?";

            conn = DBConnection.getConnection();
            SQLpre = conn.prepareStatement(SQL);

            SQLpre.setString(++i, vo.getTemplateHandle());
            SQLpre.setString(++i, vo.getName());
            SQLpre.setInt(++i, vo.getKind());
            SQLpre.setBoolean(++i, vo.isBizKey());
            SQLpre.setString(++i, vo.getRemark());
            SQLpre.setString(++i, vo.getBizName());
            // Seventh pre-increment of i, matching the placeholder in "where POID=?".
            SQLpre.setString(++i, vo.getPOID());

            SQLpre.executeUpdate();
            
            // Writes Value for the same POID after the UPDATE; if no row has that POID, the UPDATE
            // changes nothing and this call still runs.
            ClobHelper.writeClob(conn, "Wf_TemplateVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        }
        catch (Exception e) {
            throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (SQLpre != null) {
                    SQLpre.close();
                    SQLpre = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
    }

    /**
     * 按条件删除，注意参数condition不含"where"。如果为空则删除所有
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        Statement SQLstate = null;
        try {
            SQL = "delete from Wf_TemplateVariable ";
            // With null or "" the WHERE clause is omitted and the whole table is cleared;
            // otherwise the text is appended as written, so it must be valid SQL without the
            // keyword "where".
            if (condition != null && condition.length() > 0) {
                SQL = SQL + " where " + condition;
            }
            conn = DBConnection.getConnection();
            SQLstate = conn.createStatement();
            // The affected-row count is discarded; a filter that matches nothing completes without
            // error.
            SQLstate.executeUpdate(SQL);

        }
        catch (Exception e) {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (SQLstate != null) {
                    SQLstate.close();
                    SQLstate = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
    }

    /**
     * 根据id删除数据库记录
     */
    public void deleteById(String POID) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        PreparedStatement SQLpre = null;
        int i = 0;
        try {
            SQL = "delete from Wf_TemplateVariable where POID = ? ";
            conn = DBConnection.getConnection();
            SQLpre = conn.prepareStatement(SQL);
            // A POID with no matching row deletes nothing and raises no exception.
            SQLpre.setString(++i, POID);
            SQLpre.executeUpdate();

        }
        catch (Exception e) {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (SQLpre != null) {
                    SQLpre.close();
                    SQLpre = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
    }

    public List queryByCondition(String condition) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        Statement SQLstate = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {

            // The trailing spaces plus the " where " prefix keep the keyword apart from the table
            // name; "Kind=1" gives "select * from Wf_TemplateVariable     where Kind=1".
            SQL = "select * from Wf_TemplateVariable    ";
            if (condition != null && condition.length() > 0) {
                SQL = SQL + " where " + condition;
            }
            conn = DBConnection.getConnection();
            SQLstate = conn.createStatement();
            rs = SQLstate.executeQuery(SQL);
            // Each row goes through mapRow, so a CLOB read failure on any row aborts the query and
            // nothing from the partial list is returned.
            while (rs.next()) {
                list.add(mapRow(rs));
            }

        }
        catch (Exception e) {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (SQLstate != null) {
                    SQLstate.close();
                    SQLstate = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
        return list;
    }

    public TemplateVariableVO findById(String POID) throws WorkflowException {
        String SQL = "";
        Connection conn = null;
        PreparedStatement SQLpre = null;
        int i = 0;
        ResultSet rs = null;
        TemplateVariableVO vo = null;
        try {

            SQL = "select * from Wf_TemplateVariable where POID = ? ";
            conn = DBConnection.getConnection();
            SQLpre = conn.prepareStatement(SQL);
            SQLpre.setString(++i, POID);
            rs = SQLpre.executeQuery();
            // If POID is unknown no row is read and null is returned, so callers must check for
            // null.
            if (rs.next()) {
                vo = this.mapRow(rs);
            }

        }
        catch (Exception e) {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        }
        finally {
            // Closing runs result set first, then statement, then connection, the reverse of how
            // they were opened.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (SQLpre != null) {
                    SQLpre.close();
                    SQLpre = null;
                }
            }
            catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e) {
            }

        }
        return vo;

    }
}
