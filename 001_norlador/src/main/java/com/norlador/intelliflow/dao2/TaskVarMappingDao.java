/*
 * Reads and writes rows of Wf_TaskVarMapping, each keyed by POID and linking a node handle, an
 * integer kind and a variable name to a UserExtColumnName. Each public method opens its own
 * connection from DBConnection and runs a single statement. A finally block then releases the
 * statement, result set and connection, so no state carries over between calls and they can be
 * made in any order. Query methods turn rows into TaskVarMappingVO objects through mapRow, and
 * every failure reaches the caller as a WorkflowException carrying the cause as text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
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
 * Description: 任务变量-UDEX表字段的映射信息数据操作类,提供相应的增加、更新、删除、查询Wf_TaskVarMapping表数据的方法
 */
public class TaskVarMappingDao
{

    /**
     * 解析结果集中的任务扩展字段映射信息
     */
    protected TaskVarMappingVO mapRow (ResultSet rs) throws SQLException
    {
        // Maps the current cursor row by column name into a new TaskVarMappingVO; the caller must
        // have advanced the result set with next() first.
        TaskVarMappingVO obj = new TaskVarMappingVO();

        obj.setPOID(rs.getString("POID"));
        obj.setNodeHandle(rs.getString("NodeHandle"));
        // JDBC getInt returns 0 for an SQL NULL, so a missing Kind reads back as 0 and cannot be
        // told apart from a stored 0 here.
        obj.setKind(rs.getInt("Kind"));
        obj.setVariableName(rs.getString("VariableName"));
        obj.setUserExtColumnName(rs.getString("UserExtColumnName"));
        return obj;
    }

    /**
     * 新增任务扩展字段映射信息
     * @param valueObject - 任务扩展字段映射信息
     * @throws WorkflowException 
     */
    public void insert (TaskVarMappingVO valueObject) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            // The placeholder order POID, NodeHandle, Kind, VariableName, UserExtColumnName must
            // match the five setters below, which bind positions 1 to 5.
            query = "insert into Wf_TaskVarMapping(POID,NodeHandle,Kind,VariableName,UserExtColumnName) values(?,?,?,?,?)";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            int index = 0;
            stmt.setString(++index,valueObject.getPOID());
            stmt.setString(++index,valueObject.getNodeHandle());
            stmt.setInt(++index,valueObject.getKind());
            stmt.setString(++index,valueObject.getVariableName());
            stmt.setString(++index,valueObject.getUserExtColumnName());
            // execute is used rather than executeUpdate and its boolean result is ignored, so
            // success is known only by the absence of an exception.
            stmt.execute();
        }
        catch (Exception e)
        {
            // Any exception in the try is wrapped, including a NullPointerException from a null
            // valueObject or a failure to get a connection. The original survives only as the text
            // from ExceptionMsgUtil.getStacktrace.
            throw new WorkflowException("新增任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            ///Close statement
            try
            {
                // Statement close and connection release are guarded separately and their errors
                // dropped, so release still runs when close fails and the WorkflowException from
                // the catch is not replaced.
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
                    // The connection goes back through DBConnection.releaseConnection rather than
                    // being closed directly, pairing with the getConnection call at the start of
                    // the method.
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
     * 更新任务扩展字段映射信息
     * @param valueObject - 任务扩展字段映射信息
     * @throws WorkflowException 
     */
    public void update (TaskVarMappingVO valueObject) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            // POID is the match key and is not changed. The four other columns are all
            // overwritten, so every field of the value object is written, null ones included.
            query = "update Wf_TaskVarMapping set NodeHandle=?,Kind=?,VariableName=?,UserExtColumnName=? where POID=?";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            int index = 0;

            stmt.setString(++index,valueObject.getNodeHandle());
            stmt.setInt(++index,valueObject.getKind());
            stmt.setString(++index,valueObject.getVariableName());
            stmt.setString(++index,valueObject.getUserExtColumnName());
            // The four setters leave index at 4, so POID lands in placeholder 5, the where clause.
            // If no row has that POID, the update changes nothing and raises no error.
            stmt.setString(++index,valueObject.getPOID());
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
     * 根据SQL语句的where条件语句from_clause_where删除任务扩展字段映射信息数据表中符合条件的数据 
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
            query = "delete from Wf_TaskVarMapping ";
            // Without a condition the statement becomes delete from Wf_TaskVarMapping and removes
            // every mapping in the table.
            if (from_clause_where != null && from_clause_where.length() > 0)
            {
                // The condition is pasted after where exactly as given, so it must be valid SQL
                // for this table's columns; for example NodeHandle='N1' gives delete from
                // Wf_TaskVarMapping  where NodeHandle='N1'.
                query += " where " + from_clause_where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();

            // The affected row count is discarded, so the caller cannot tell how many mappings
            // were removed.
            stmt.executeUpdate(query);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
     * 根据指定POID删除任务扩展字段映射信息 
     * @param paramPOID - POID的值
     * @throws WorkflowException  
     */
    public void deleteByPoid (String paramPOID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";

        try
        {
            query = "delete from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            // Deletes only the rows whose POID equals the argument; an unknown POID removes
            // nothing and is not reported.
            stmt.setString(1,paramPOID);
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
     * 根据SQL语句from_clause_where查询任务扩展字段映射信息表返回任务扩展字段映射信息列表 
     * @param from_clause_where - 查询条件
     * @return List - 任务扩展字段映射信息列表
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
            // select * relies on mapRow reading columns by name, so extra table columns are
            // fetched but ignored.
            query = "select * from Wf_TaskVarMapping    ";
            if (from_clause_where != null && from_clause_where.length() > 0)
            {
                // A null or empty condition selects all rows; otherwise the text follows where
                // unchanged. With no order by, the rows come back in the database's order.
                query += " where " + from_clause_where;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);

            // Each row yields one TaskVarMappingVO; when nothing matches, the result is the empty
            // list created above, never null.
            while (rs.next())
            {
                resultList.add(mapRow(rs));
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Closing runs result set, statement, then connection, each in its own try, so a
            // failure closing one still lets the later ones close.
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

        // The list is raw-typed, so callers cast each element to TaskVarMappingVO.
        return resultList;
    }
    

    /**
     * 根据指定POID返回任务扩展字段映射信息 
     * @param paramPOID - 任务扩展字段映射信息的ID
     * @return TaskVarMappingVO - 任务扩展字段映射信息
     * @throws WorkflowException 
     */
    public TaskVarMappingVO findByPoid (String paramPOID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = "";
        ResultSet rs = null;
        // Returned as null when the POID has no row.
        TaskVarMappingVO resultObj = null;

        try
        {
            query = "select * from Wf_TaskVarMapping where POID = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setString(1,paramPOID);
            rs = stmt.executeQuery();

            // An if rather than a while means only the first matching row is mapped, and any
            // further rows with the same POID are ignored.
            if (rs.next())
            {
                resultObj = mapRow(rs);
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询任务扩展字段映射信息出错，请检查任务扩展字段映射表Wf_TaskVarMapping的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
