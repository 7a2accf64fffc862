/*
 * Stores and reads workflow process-exception records in the Wf_ProcessException table, turning
 * each row into a ProcessExceptionVO and back. mapRow (with fillRefs) is the single row-to-object
 * path: queryWhere and findByPoid call it directly, and queryPage hands a fresh instance of this
 * class to PagedQuery so that paged results come back the same way. Each write or read method
 * takes its own connection from DBConnection, builds its SQL, runs it once and releases the
 * statement and connection in a finally block. No state is shared between calls. Any failure,
 * whether from SQL or from a null argument, surfaces to the caller as a WorkflowException carrying
 * the full stack trace text.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>数据访问控制对象</p>
 * 表名：Wf_ProcessException<br/>
 * 对应VO类：工作流流程异常信息表 com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO<br/>
 * 
 */
public class ProcessExceptionDao extends RowMapper
{
    /**
     * 表名：Wf_ProcessException 对应VO类：工作流流程异常信息表
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException
    {
        // Columns are read by name, so the column order of "select *" does not matter, but every
        // listed column must exist in the result or getString/getInt throws SQLException. For SQL
        // NULL, getInt yields 0, so NodeKind, versions, ExpCode and Status can never come back
        // null.
        ProcessExceptionVO vo = new ProcessExceptionVO();
        
        // POID主键
        vo.setPOID(rs.getString("POID"));
        // 流程实例标识
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        // 流程Map时的标识
        vo.setMPID(rs.getString("MPID"));
        // 活动实例标识
        vo.setActivityPOID(rs.getString("ActivityPOID"));
        // 活动节点标识
        vo.setNodeId(rs.getString("NodeId"));
        // 活动节点名称
        vo.setNodeName(rs.getString("NodeName"));
        // 活动节点类型
        vo.setNodeKind(rs.getInt("NodeKind"));
        // 包编码
        vo.setPackageId(rs.getString("PackageId"));
        // 包名称
        vo.setPackageName(rs.getString("PackageName"));
        // 流程编码
        vo.setTemplateId(rs.getString("TemplateId"));
        // 流程名称
        vo.setTemplateName(rs.getString("TemplateName"));
        // 流程模版主版本标识
        vo.setMainVersion(rs.getInt("MainVersion"));
        // 流程模版子版本标识
        vo.setSubVersion(rs.getInt("SubVersion"));
        // 流程实例标题
        vo.setSubject(rs.getString("Subject"));
        // 流程创建者标识
        vo.setInitiatorId(rs.getString("InitiatorId"));
        // 流程创建者名称
        vo.setInitiatorName(rs.getString("InitiatorName"));
        // 流程创建者职位标识
        vo.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        // 流程归属机构标识
        vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
        // 流程创建日期
        Date tempDate = null;
        // One Timestamp variable and one Date variable are reused for the three datetime columns.
        // A NULL column leaves the Date null rather than setting it to the epoch.
        Timestamp tempTimestamp;
        tempTimestamp = rs.getTimestamp("InitiateDatetime");
        if (tempTimestamp != null)
        {
            // Copies the millisecond value into a plain java.util.Date, so the VO does not hold a
            // Timestamp subclass. For example, a Timestamp of 1000 ms gives a Date of 1000 ms.
            tempDate = new java.util.Date(tempTimestamp.getTime());
        }
        vo.setInitiateDatetime(tempDate);
        // 扩展标识 Ref1-Ref5
        fillRefs(rs, vo);
        // 异常编号
        vo.setExpCode(rs.getInt("ExpCode"));
        // 异常消息
        vo.setExpMessage(rs.getString("ExpMessage"));
        // 异常解决状态
        vo.setStatus(rs.getInt("Status"));
        // 流程异常创建时间
        tempDate = null;
        // tempDate was reset to null just above. Without that reset, a NULL CreatedDatetime would
        // inherit the InitiateDatetime value.
        tempTimestamp = rs.getTimestamp("CreatedDatetime");
        if (tempTimestamp != null)
        {
            tempDate = new java.util.Date(tempTimestamp.getTime());
        }
        vo.setCreatedDatetime(tempDate);
        // 异常处理人标识
        vo.setResolverId(rs.getString("ResolverId"));
        // 异常处理人名称
        vo.setResolverName(rs.getString("ResolverName"));
        // 异常处理时间
        tempDate = null;
        // Same reset-then-convert pattern. A NULL ResolvedDatetime, meaning not yet resolved,
        // stays null in the VO.
        tempTimestamp = rs.getTimestamp("ResolvedDatetime");
        if (tempTimestamp != null)
        {
            tempDate = new java.util.Date(tempTimestamp.getTime());
        }
        vo.setResolvedDatetime(tempDate);
        
        // Returned as Object to match the RowMapper contract, so callers such as findByPoid cast
        // it back to ProcessExceptionVO.
        return vo;
    }
    
    /**
     * Reads the five extension columns Ref1 to Ref5 as strings. mapRow calls it between
     * InitiateDatetime and ExpCode, but since reads are by name, the position does not matter
     * here.
     */
    private void fillRefs(ResultSet rs, ProcessExceptionVO vo) throws SQLException
    {
        vo.setRef1(rs.getString("Ref1"));
        vo.setRef2(rs.getString("Ref2"));
        vo.setRef3(rs.getString("Ref3"));
        vo.setRef4(rs.getString("Ref4"));
        vo.setRef5(rs.getString("Ref5"));
    }
    
    /**
     * 新增
     * 
     * @param vo vo
     * @throws WorkflowException WorkflowException
     */
    public void insert(ProcessExceptionVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // JDBC parameter indexes start at 1. Every setter below uses count++, so the order of the
        // set calls must match the column list in the SQL exactly, or values land in the wrong
        // columns.
        int count = 1;
        try
        {
            // There are 31 column names and 31 placeholders. Adding a column needs a name, a "?"
            // and a set call, all at the same position.
            String sql = "insert into Wf_ProcessException"
                + "(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,InitiateDatetime,Ref1,Ref2,Ref3,Ref4,Ref5,ExpCode,ExpMessage,Status,CreatedDatetime,ResolverId,ResolverName,ResolvedDatetime)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The connection comes from DBConnection and is handed back with releaseConnection in
            // the finally block, not closed directly.
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // POID主键
            pstmt.setString(count++, vo.getPOID());
            // 流程实例标识
            pstmt.setString(count++, vo.getProcessPOID());
            // 流程Map时的标识
            pstmt.setString(count++, vo.getMPID());
            // 活动实例标识
            pstmt.setString(count++, vo.getActivityPOID());
            // 活动节点标识
            pstmt.setString(count++, vo.getNodeId());
            // 活动节点名称
            pstmt.setString(count++, vo.getNodeName());
            // 活动节点类型
            pstmt.setInt(count++, vo.getNodeKind());
            // 包编码
            pstmt.setString(count++, vo.getPackageId());
            // 包名称
            pstmt.setString(count++, vo.getPackageName());
            // 流程编码
            pstmt.setString(count++, vo.getTemplateId());
            // 流程名称
            pstmt.setString(count++, vo.getTemplateName());
            // 流程模版主版本标识
            pstmt.setInt(count++, vo.getMainVersion());
            // 流程模版子版本标识
            pstmt.setInt(count++, vo.getSubVersion());
            // 流程实例标题
            pstmt.setString(count++, vo.getSubject());
            // 流程创建者标识
            pstmt.setString(count++, vo.getInitiatorId());
            // 流程创建者名称
            pstmt.setString(count++, vo.getInitiatorName());
            // 流程创建者职位标识
            pstmt.setString(count++, vo.getInitiatorPositionId());
            // 流程归属机构标识
            pstmt.setString(count++, vo.getOwnerOrgId());
            // 流程创建日期
            if (vo.getInitiateDatetime() == null)
            {
                // A null Date is written as SQL NULL, and count still advances, so later
                // parameters keep their positions.
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // Converts the Date's milliseconds into a java.sql.Timestamp for binding.
                pstmt.setTimestamp(count++, new Timestamp(vo.getInitiateDatetime().getTime()));
            }
            // 扩展标识 Ref1-Ref5
            pstmt.setString(count++, vo.getRef1());
            // Ref1 to Ref5 take parameter positions 20 to 24, right after InitiateDatetime at 19.
            pstmt.setString(count++, vo.getRef2());
            pstmt.setString(count++, vo.getRef3());
            pstmt.setString(count++, vo.getRef4());
            pstmt.setString(count++, vo.getRef5());
            // 异常编号
            pstmt.setInt(count++, vo.getExpCode());
            // 异常消息
            pstmt.setString(count++, vo.getExpMessage());
            // 异常解决状态
            pstmt.setInt(count++, vo.getStatus());
            // 流程异常创建时间
            if (vo.getCreatedDatetime() == null)
            {
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // CreatedDatetime binds at position 28, after ExpCode, ExpMessage and Status.
                pstmt.setTimestamp(count++, new java.sql.Timestamp(vo.getCreatedDatetime()
                    .getTime()));
            }
            // 异常处理人标识
            pstmt.setString(count++, vo.getResolverId());
            // 异常处理人名称
            pstmt.setString(count++, vo.getResolverName());
            // 异常处理时间
            if (vo.getResolvedDatetime() == null)
            {
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // ResolvedDatetime is the last parameter, at position 31.
                pstmt.setTimestamp(count++, new java.sql.Timestamp(vo.getResolvedDatetime()
                    .getTime()));
            }
            // Inserts exactly one row. A duplicate POID or a missing column makes the driver
            // throw, and that becomes the WorkflowException below.
            pstmt.execute();
        }
        catch (Exception e)
        {
            // Every exception, including a NullPointerException from a null vo, is wrapped. The
            // message embeds the full stack trace through ExceptionMsgUtil.
            throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Close failures are swallowed so the connection release below still runs.
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception e)
            {
            }
            
            try
            {
                if (conn != null)
                {
                    // Runs even when the insert failed, so a connection is returned on every path.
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
     * 更新当前记录
     * 
     * @param vo vo
     * @throws WorkflowException WorkflowException
     */
    public void update(ProcessExceptionVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        int count = 1;
        try
        {
            // Only nine columns are rewritten. MPID, node, package, template, version, subject,
            // initiator, owner and Ref values keep whatever insert stored. The row is chosen by
            // POID.
            String sql = "update Wf_ProcessException set "
                + "ProcessPOID=?,ActivityPOID=?,ExpCode=?,ExpMessage=?,Status=?,CreatedDatetime=?,ResolverId=?,ResolverName=?,ResolvedDatetime=?"
                + " where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // 流程实例标识
            pstmt.setString(count++, vo.getProcessPOID());
            // 活动实例标识
            pstmt.setString(count++, vo.getActivityPOID());
            // 异常编号
            pstmt.setInt(count++, vo.getExpCode());
            // 异常消息
            pstmt.setString(count++, vo.getExpMessage());
            // 异常解决状态
            pstmt.setInt(count++, vo.getStatus());
            // 流程异常创建时间
            if (vo.getCreatedDatetime() == null)
            {
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // A null CreatedDatetime in the VO overwrites the stored value with NULL, because
                // update sets every listed column.
                pstmt.setTimestamp(count++, new java.sql.Timestamp(vo.getCreatedDatetime()
                    .getTime()));
            }
            // 异常处理人标识
            pstmt.setString(count++, vo.getResolverId());
            // 异常处理人名称
            pstmt.setString(count++, vo.getResolverName());
            // 异常处理时间
            if (vo.getResolvedDatetime() == null)
            {
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // ResolvedDatetime is bound at position 9.
                pstmt.setTimestamp(count++, new java.sql.Timestamp(vo.getResolvedDatetime()
                    .getTime()));
            }
            // POID主键
            pstmt.setString(count, vo.getPOID());
            // POID was bound at position 10 without incrementing count, since it is the last
            // placeholder. The affected-row count is not checked, so an unknown POID changes
            // nothing and raises no error.
            pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception e)
            {
            }
            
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
     * 更新poid对应记录的解决状态、处理人和处理时间
     */
    public void updateResolution(String poid, String resolverId, String resolverName,
        Date resolvedDatetime, int status) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        int count = 1;
        try
        {
            // Writes just the resolution fields (status, resolver and resolution time) for one
            // POID and leaves every other column untouched. Positions run Status 1, ResolverId 2,
            // ResolverName 3, ResolvedDatetime 4 and POID 5.
            String sql = "update Wf_ProcessException set "
                + "Status=?,ResolverId=?,ResolverName=?,ResolvedDatetime=?"
                + " where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // 异常解决状态
            pstmt.setInt(count++, status);
            // 异常处理人标识
            pstmt.setString(count++, resolverId);
            // 异常处理人名称
            pstmt.setString(count++, resolverName);
            // 异常处理时间
            if (resolvedDatetime == null)
            {
                pstmt.setTimestamp(count++, null);
            }
            else
            {
                // Passing a null resolvedDatetime clears the stored resolution time to NULL.
                pstmt.setTimestamp(count++, new java.sql.Timestamp(resolvedDatetime.getTime()));
            }
            // POID主键
            pstmt.setString(count, poid);
            // As in update, zero matched rows passes silently.
            pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception e)
            {
            }
            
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
     * 删除where对应的记录（慎用）
     * 
     * @param where where条件
     * @throws WorkflowException WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        try
        {
            // The where text is appended verbatim after " where ". A null or empty argument adds
            // no condition, so the statement deletes every row in the table.
            String sql = "delete from Wf_ProcessException ";
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // A plain Statement is used because the condition arrives as finished SQL text with no
            // parameters to bind.
            stmt.executeUpdate(sql);
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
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
     * 删除poid对应的记录（慎用）
     * 
     * @param poid poid
     * @throws WorkflowException WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            // Removes the row or rows whose POID equals the bound value. A POID that matches
            // nothing deletes nothing and raises no error.
            String sql = "delete from Wf_ProcessException where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            // The JDBC driver binds the POID value as a parameter.
            pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception e)
            {
            }
            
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
     * 通过分页查询获取List<br>
     * 表名：Wf_ProcessException 对应VO类：工作流流程异常信息表
     * @param where where条件
     * @param pageno 第几页
     * @param pagesize 每页容纳记录数
     * @return List
     */
    public List queryPage(String where, int pageno, int pagesize) throws WorkflowException
    {
        // Builds the same "select *" text as queryWhere. Page arithmetic is left entirely to
        // PagedQuery.queryPage, which receives this SQL plus pageno and pagesize.
        String sql = "select * from Wf_ProcessException ";
        if (where != null && where.length() > 0)
        {
            sql = sql + " where " + where;
        }
        // A new ProcessExceptionDao is passed as the RowMapper, so each paged row goes through the
        // same mapRow as the other queries.
        return PagedQuery.queryPage(sql, pageno, pagesize, new ProcessExceptionDao());
    }

    /**
     * 获得可以查询的记录的数量<br>
     * 表名：Wf_ProcessException 对应VO类：工作流流程异常信息表
     * @param where where条件
     * @return int
     */
    public int countWhere(String where) throws WorkflowException
    {
        // The count column is aliased wfrowcount, and the where text is appended as in queryPage,
        // so the count matches the rows queryPage pages over.
        String sql = "select count(*) as wfrowcount from Wf_ProcessException ";
        if (where != null && where.length() > 0)
        {
            sql = sql + " where " + where;
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 通过SQL语句获取List<br>
     * 表名：Wf_ProcessException 对应VO类：工作流流程异常信息表
     * @param where String或null。SQL语句的where部分
     * @return List包含了com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO
     */
    public List queryWhere(String where) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // Starts empty, so a query with no matching rows returns an empty list rather than null.
        List vec = new ArrayList();
        try
        {
            String sql = "select * from Wf_ProcessException ";
            if (where != null && where.length() > 0)
            {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            // With a null or empty where, every row of the table is read into memory.
            rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                // Each row becomes one ProcessExceptionVO, in the order the database returns them.
                // No ORDER BY is added here.
                vec.add(mapRow(rs));
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Resources close in reverse order of opening: result set, statement, then connection.
            // Each close is in its own try so one failure does not skip the rest.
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
        return vec;
    }
    
    /**
     * 查询poid对应的记录
     * 
     * @param poid poid
     * @throws WorkflowException WorkflowException
     */
    public ProcessExceptionVO findByPoid(String poid) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Remains null when no row has this POID.
        ProcessExceptionVO vo = null;
        try
        {
            String sql = "select * from Wf_ProcessException where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            rs = pstmt.executeQuery();
            // The break makes the loop read at most one row. If several rows shared a POID, only
            // the first returned would be mapped.
            while (rs.next())
            {
                vo = (ProcessExceptionVO) mapRow(rs);
                break;
            }
        }
        catch (Exception e)
        {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
                + ExceptionMsgUtil.getStacktrace(e));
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
                if (pstmt != null)
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (Exception e)
            {
            }
            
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
        // Returns null for an unknown POID, so callers must null-check before use.
        return vo;
    }
}
