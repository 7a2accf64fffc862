/*
 * Reads and writes rows of the Wf_Route table, each row holding a condition, notation, remark,
 * owning template handle, from-node and to-node handles, and default and visible flags. Every
 * public method takes its own connection from DBConnection and runs one statement. A finally block
 * then closes the result set and statement and hands the connection back through
 * DBConnection.releaseConnection, so calls share no state and may come in any order. Reads turn
 * each row into a RouteVO through mapRow. Any failure, from getting the connection to running the
 * SQL, surfaces as a WorkflowException whose message carries the text of the cause.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.RouteVO;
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
 * Description: 流程模板定义路由边数据操作类,提供相应的增加、更新、删除、查询Wf_Route表数据的方法
 */
public class RouteDao
{
    /**
     * 解析结果集中的路由边
     */
    protected RouteVO mapRow (ResultSet rs) throws SQLException
    {
        // Builds one RouteVO from the row the cursor is on, so callers must already have called
        // rs.next() and got true. Columns are read by name, so select * works whatever the column
        // order in the table.
        RouteVO obj = new RouteVO();

        obj.setHandle(rs.getString("Handle"));
        obj.setCondition(rs.getString("Condition"));
        obj.setNotation(rs.getString("Notation"));
        obj.setRemark(rs.getString("Remark"));
        obj.setTemplateHandle(rs.getString("TemplateHandle"));
        obj.setFromNodeHandle(rs.getString("FromNodeHandle"));
        obj.setToNodeHandle(rs.getString("ToNodeHandle"));
        // JDBC getBoolean yields false for an SQL NULL, so a row with no IsDefault or IsVisible
        // value comes back as a non-default, hidden edge.
        obj.setIsDefault(rs.getBoolean("IsDefault"));
        obj.setIsVisible(rs.getBoolean("IsVisible"));
        return obj;
    }

    /**
     * 新增路由边
     * @param valueObject - 路由边
     * @throws WorkflowException 
     */
    public void insert (RouteVO valueObject) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            // The column list and the nine placeholders must stay in the same order as the setter
            // calls below; adding a column means adding a placeholder and a setter at the matching
            // position.
            query = "insert into Wf_Route(Handle,Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            // Pre-increment makes the first placeholder 1, since JDBC parameters are 1-based;
            // after the nine setters index is 9, matching the nine question marks.
            int index = 0;
            stmt.setString(++index,valueObject.getHandle());
            stmt.setString(++index,valueObject.getCondition());
            stmt.setString(++index,valueObject.getNotation());
            stmt.setString(++index,valueObject.getRemark());
            stmt.setString(++index,valueObject.getTemplateHandle());
            stmt.setString(++index,valueObject.getFromNodeHandle());
            stmt.setString(++index,valueObject.getToNodeHandle());
            stmt.setBoolean(++index,valueObject.isIsDefault());
            stmt.setBoolean(++index,valueObject.isIsVisible());
            stmt.execute();
        }
        catch (Exception e)
        {
            // Catching Exception covers SQLException and any runtime error, including one from a
            // null valueObject. The cause reaches the caller only as text inside the message,
            // appended from ExceptionMsgUtil.getStacktrace.
            throw new WorkflowException("新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            ///Close statement
            try
            {
                // Each close sits in its own try whose errors are discarded, so a failing
                // statement close still lets the connection be released, and no cleanup error
                // replaces the WorkflowException already thrown.
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {
            }

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * 更新路由边
     * @param valueObject - 路由边
     * @throws WorkflowException 
     */
    public void update (RouteVO valueObject) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            // Handle is the key in the where clause, so every other column is overwritten with the
            // value object's fields, null strings included. If no row has that Handle, nothing
            // changes and no error is raised.
            query = "update Wf_Route set Condition=?,Notation=?,Remark=?,TemplateHandle=?,FromNodeHandle=?,ToNodeHandle=?,IsDefault=?,IsVisible=? where Handle=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            int index = 0;

            stmt.setString(++index,valueObject.getCondition());
            stmt.setString(++index,valueObject.getNotation());
            stmt.setString(++index,valueObject.getRemark());
            stmt.setString(++index,valueObject.getTemplateHandle());
            stmt.setString(++index,valueObject.getFromNodeHandle());
            stmt.setString(++index,valueObject.getToNodeHandle());
            stmt.setBoolean(++index,valueObject.isIsDefault());
            stmt.setBoolean(++index,valueObject.isIsVisible());
            // The eight setters above leave index at 8, so the Handle for the where clause goes
            // into placeholder 9, the last question mark.
            stmt.setString(9,valueObject.getHandle());
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            ///Close statement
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

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * 根据SQL语句的where条件语句from_clause_where删除路由边数据表中符合条件的数据 
     * @param from_clause_where - where 条件语句
     * @throws WorkflowException  
     */
    public void deleteWhere (String from_clause_where) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String query = "";

        try
        {
            query = "delete from Wf_Route ";
            // A null or empty condition leaves no where clause, so the statement deletes every row
            // of Wf_Route.
            if (from_clause_where != null && from_clause_where.length() > 0)
            {
                // The caller's text is appended verbatim as SQL, so it must be a complete
                // condition without the where keyword; for example TemplateHandle='T1' yields
                // delete from Wf_Route  where TemplateHandle='T1'.
                query += " where " + from_clause_where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();

            // The count of deleted rows is not returned, so deleting nothing looks the same to the
            // caller as deleting many.
            stmt.executeUpdate(query);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            ///Close statement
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

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * 根据指定Handle删除路由边 
     * @param paramHandle - Handle的值
     * @throws WorkflowException  
     */
    public void deleteByHandle (String paramHandle) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            query = "delete from Wf_Route where Handle = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            // Only rows whose Handle equals the argument are removed; a Handle with no row is a
            // silent no-op.
            stmt.setString(1,paramHandle);
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            ///Close statement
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

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * 根据SQL语句from_clause_where查询路由边表返回路由边列表 
     * @param from_clause_where - 查询条件
     * @return List - 路由边列表
     * @throws WorkflowException 
     */
    public List queryList (String from_clause_where) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String query = "";
        ResultSet rs = null;
        List resultList = new ArrayList();

        try
        {
            query = "select * from Wf_Route    ";
            // As in deleteWhere, a null or empty condition returns the whole table, and a
            // non-empty one is added after where as written. There is no order by, so the list
            // follows whatever order the database returns.
            if (from_clause_where != null && from_clause_where.length() > 0)
            {
                query += " where " + from_clause_where;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);

            // Each row becomes a new RouteVO; with no matching rows the loop never runs and an
            // empty list, not null, is returned.
            while (rs.next())
            {
                resultList.add(mapRow(rs));
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection, each on its own so one failing close does not skip the others.
            try
            {
                //Close resultset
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
                //Close statement
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {
            }

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }

        return resultList;
    }
    

    /**
     * 根据指定Handle返回路由边 
     * @param paramHandle - 流程模板定义路由边的ID
     * @return RouteVO - 流程模板定义路由边
     * @throws WorkflowException 
     */
    public RouteVO findByHandle (String paramHandle) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";
        ResultSet rs = null;
        // Stays null when no row matches, which is how callers learn the Handle is unknown.
        RouteVO resultObj = null;

        try
        {
            query = "select * from Wf_Route where Handle = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setString(1,paramHandle);
            rs = stmt.executeQuery();

            // Only the first row is read; if several rows shared the Handle, the rest would be
            // ignored.
            if (rs.next())
            {
                resultObj = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                //Close resultset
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
                //Close statement
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {
            }

            //Close conn
            try
            {
                if (conn != null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch (Exception e)
            {
            }

        }
        return resultObj;
    }
}
