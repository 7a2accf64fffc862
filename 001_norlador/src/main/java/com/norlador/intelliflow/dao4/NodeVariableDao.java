/*
 * Reads and writes rows of the Wf_NodeVariable table, each row held as one NodeVariableVO keyed by
 * POID. Every public method borrows a connection from DBConnection, runs one statement, and in its
 * finally block closes the result set and statement before returning the connection through
 * DBConnection.releaseConnection. mapRow is the single place a result-set row becomes a value
 * object, and both queryList and findByPoid use it. insert and update bind the same six columns in
 * the order their SQL text lists them. Any failure, including failing to obtain a connection,
 * reaches the caller as a WorkflowException carrying the table name and the stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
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

public class NodeVariableDao {


    /**
     * Copies the six columns of the row the cursor is on into a new NodeVariableVO and does not
     * move the cursor. Kind is read with getInt, so a SQL NULL in that column comes back as 0
     * rather than null.
     */
    protected NodeVariableVO mapRow(ResultSet rs) throws SQLException
    {

        NodeVariableVO obj = new NodeVariableVO();
        obj.setPOID(rs.getString("POID"));
        obj.setNodeHandle(rs.getString("NodeHandle"));
        obj.setName(rs.getString("Name"));
        obj.setKind(rs.getInt("Kind"));
        obj.setRemark(rs.getString("Remark"));
        obj.setValue(rs.getString("Value"));
        return obj;
    }


    public void insert(NodeVariableVO obj) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;

        try
        {
            // The column list and the six placeholders must stay in the same order as the binds
            // below. Adding a column means adding it to both strings and adding one bind at the
            // matching position.
            String sql = "insert into Wf_NodeVariable"
                    + "(POID,NodeHandle,Name,Kind,Remark"
                    + ",Value) values"
                    + "(?,?,?,?,?"
                    + ",?)";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            // index is incremented before each bind because JDBC parameters are numbered from 1.
            // After the last bind it is 6, which matches the placeholder count.
            int index=0;

            index++;ps.setString(index, obj.getPOID());
            index++;ps.setString(index, obj.getNodeHandle());
            index++;ps.setString(index, obj.getName());
            index++;ps.setInt(index, obj.getKind());
            index++;ps.setString(index, obj.getRemark());

            index++;ps.setString(index, obj.getValue());

            // POID is bound from the object itself and nothing is read back after execute, so the
            // caller must set POID before inserting.
            ps.execute();
        }
        catch (Exception e)
        {
            // Any exception from getting the connection, preparing or executing is wrapped here,
            // so callers see only WorkflowException. The original stack trace is kept as text in
            // the message.
            throw new WorkflowException("新增结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Each cleanup step has its own try with an empty catch. A failing close therefore
            // still lets the connection be released, and it does not replace the exception thrown
            // from the catch block above.
            try
            {
                if (ps != null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    public void update(NodeVariableVO obj) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;

        try
        {
            // POID is only the key in the WHERE clause and is not changed. The other five columns
            // are all overwritten from obj, whatever their current values.
            String sql = "update Wf_NodeVariable set "
                    + "NodeHandle=?,Name=?,Kind=?,Remark=?,Value=?"
                    + " where POID=?";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            int index = 0;
            index++;
            ps.setString(index, obj.getNodeHandle());
            index++;
            ps.setString(index, obj.getName());
            index++;
            ps.setInt(index, obj.getKind());
            index++;
            ps.setString(index, obj.getRemark());

            index++;
            ps.setString(index, obj.getValue());

            // POID is bound last, as parameter 6, because its placeholder follows the five SET
            // placeholders in the SQL text.
            index++;
            ps.setString(index, obj.getPOID());

            // The affected-row count is discarded, so a POID with no matching row updates nothing
            // and raises no exception.
            ps.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (ps != null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    // where is a raw SQL condition appended as-is; empty deletes all rows
    public void deleteWhere(String where) throws WorkflowException
    {
        Connection con = null;
        Statement stmt = null;

        try
        {
            // A null where skips the WHERE keyword just as an empty string does. The trailing
            // space here and the leading space before "where" keep the words apart.
            String sql = "delete from Wf_NodeVariable ";
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }

            con = DBConnection.getConnection();
            // A plain Statement is used because the condition arrives as finished SQL text with no
            // parameters to bind.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    public void deleteByPoid(String poid) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;

        try
        {
            // Removes every row whose POID equals poid. Zero matching rows is not treated as an
            // error.
            String sql = "delete from Wf_NodeVariable where POID = ? ";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, poid);
            ps.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (ps != null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    // where is a raw SQL condition appended as-is; empty selects all rows
    public List queryList(String where) throws WorkflowException
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the query, so a query with no matching rows returns an empty
        // list rather than null.
        List list = new ArrayList();
        try
        {
            String sql = "select * from Wf_NodeVariable ";
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            // Rows are added in the order the database returns them, since no ORDER BY is added
            // here.
            while (rs.next())
            {
                list.add( mapRow(rs));
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Cleanup runs result set, then statement, then connection, the reverse of the order
            // they were opened.
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return list;
    }

    public NodeVariableVO findByPoid(String poid) throws WorkflowException
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        NodeVariableVO obj = null;
        try
        {
            String sql = "select * from Wf_NodeVariable where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // poid is bound as a parameter, so its value is passed as data and never spliced into
            // the SQL text.
            ps.setString(1, poid);
            rs = ps.executeQuery();
            // Only the first row is mapped. If no row matches, obj stays null and null is
            // returned, so callers must check for it.
            if (rs.next())
            {
                obj = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询结点变量信息出错，请检查结点变量表Wf_NodeVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (ps != null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (con != null)
                {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return obj;
    }

}
