/*
 * Maps rows of the Wf_ProcessException table to ProcessExceptionVO objects and back, and offers
 * insert, update, delete, count and query operations on that table. mapRow turns one result row
 * into a VO; selectList and selectByPoid call it directly, and selectPage hands a new instance of
 * this class to PagedQuery as its row mapper. Each public method gets its own connection from
 * DBConnection and hands it back in a finally block, so calls share no state and can run in any
 * order. Any failure inside a method is rethrown as a WorkflowException whose message carries the
 * full stack trace text. The methods that take a where string append it as raw SQL after the
 * keyword where.
 */
package com.norlador.intelliflow.dao7;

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
 * 提供流程异常信息的数据库访问方法，操作流程异常表(Wf_ProcessException)。
 *
 */
public class ProcessExceptionDao extends RowMapper {

    /**
     * Reads every column by name, so the column order of select * does not matter. NodeKind,
     * MainVersion, SubVersion, ExpCode and Status are read with getInt, so a SQL NULL in them
     * comes back as 0, not null.
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        ProcessExceptionVO pe = new ProcessExceptionVO();
        pe.setPOID(rs.getString("POID"));
        pe.setProcessPOID(rs.getString("ProcessPOID"));
        pe.setMPID(rs.getString("MPID"));
        pe.setActivityPOID(rs.getString("ActivityPOID"));
        pe.setNodeId(rs.getString("NodeId"));
        pe.setNodeName(rs.getString("NodeName"));
        pe.setNodeKind(rs.getInt("NodeKind"));
        pe.setPackageId(rs.getString("PackageId"));
        pe.setPackageName(rs.getString("PackageName"));
        pe.setTemplateId(rs.getString("TemplateId"));
        pe.setTemplateName(rs.getString("TemplateName"));
        pe.setMainVersion(rs.getInt("MainVersion"));
        pe.setSubVersion(rs.getInt("SubVersion"));
        pe.setSubject(rs.getString("Subject"));
        pe.setInitiatorId(rs.getString("InitiatorId"));
        pe.setInitiatorName(rs.getString("InitiatorName"));
        pe.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        pe.setOwnerOrgId(rs.getString("OwnerOrgId"));
        // ts and tmpdate are reused for all three timestamp columns.
        Timestamp ts = null;
        Date tmpdate = null;
        // A non-null Timestamp becomes a java.util.Date through its millisecond value, so any
        // precision below a millisecond is dropped. A NULL column leaves tmpdate null.
        if ((ts = rs.getTimestamp("InitiateDatetime")) != null) {
            tmpdate = new Date(ts.getTime());
        }
        pe.setInitiateDatetime(tmpdate);
        // Ref1 to Ref5 are filled here, between InitiateDatetime and ExpCode, matching the column
        // order that insert uses.
        readRefs(rs, pe);
        pe.setExpCode(rs.getInt("ExpCode"));
        pe.setExpMessage(rs.getString("ExpMessage"));
        pe.setStatus(rs.getInt("Status"));
        // tmpdate must be reset before each timestamp column. Without the reset, a row with
        // InitiateDatetime set and CreatedDatetime NULL would get the initiate date copied into
        // CreatedDatetime.
        tmpdate = null;
        if ((ts = rs.getTimestamp("CreatedDatetime")) != null) {
            tmpdate = new Date(ts.getTime());
        }
        pe.setCreatedDatetime(tmpdate);
        pe.setResolverId(rs.getString("ResolverId"));
        pe.setResolverName(rs.getString("ResolverName"));
        // Same reset for ResolvedDatetime, so an unresolved row keeps a null resolved date instead
        // of the created date.
        tmpdate = null;
        if ((ts = rs.getTimestamp("ResolvedDatetime")) != null) {
            tmpdate = new Date(ts.getTime());
        }
        pe.setResolvedDatetime(tmpdate);
        return pe;
    }

    /**
     * 读取instanceVo的Ref
     *
     * @param rs
     * @param instanceVo
     */
    private void readRefs(ResultSet rs, ProcessExceptionVO instanceVo) throws SQLException {
        // The five reference columns are copied as strings with no conversion, so NULL stays null.
        instanceVo.setRef1(rs.getString("Ref1"));
        instanceVo.setRef2(rs.getString("Ref2"));
        instanceVo.setRef3(rs.getString("Ref3"));
        instanceVo.setRef4(rs.getString("Ref4"));
        instanceVo.setRef5(rs.getString("Ref5"));
    }

    /**
     * 将流程异常信息记录插入到流程异常表(Wf_ProcessException)
     *
     * @param pe -
     *           一个流程异常基本信息的vo
     * @throws WorkflowException
     */
    public void insert(ProcessExceptionVO pe) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // Lists 31 columns and 31 placeholders, grouped 3+7+6+6+7+2. Adding a column means adding
        // it to the column list, adding one placeholder and adding one setter at the same position
        // below.
        String sql = "insert into Wf_ProcessException(POID,ProcessPOID,MPID,"
                + "ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,"
                + "TemplateName,MainVersion,SubVersion,Subject,InitiatorId,InitiatorName,"
                + "InitiatorPositionId,OwnerOrgId,InitiateDatetime,Ref1,Ref2,Ref3,"
                + "Ref4,Ref5,ExpCode,ExpMessage,Status,CreatedDatetime,ResolverId,"
                + "ResolverName,ResolvedDatetime) " + "values(?,?,?," + "?,?,?,?,?,?,?,"
                + "?,?,?,?,?,?," + "?,?,?,?,?,?," + "?,?,?,?,?,?,?,"
                + "?,?)";
        try {
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // wfCount is pre-incremented, so the first bind index is 1 and each setter takes the
            // next index. The setter calls must follow the column list exactly: swapping two lines
            // binds values to the wrong columns without any error when the types happen to match.
            int wfCount = 0;
            pstmt.setString(++wfCount, pe.getPOID());
            pstmt.setString(++wfCount, pe.getProcessPOID());
            pstmt.setString(++wfCount, pe.getMPID());
            pstmt.setString(++wfCount, pe.getActivityPOID());
            pstmt.setString(++wfCount, pe.getNodeId());
            pstmt.setString(++wfCount, pe.getNodeName());
            pstmt.setInt(++wfCount, pe.getNodeKind());
            pstmt.setString(++wfCount, pe.getPackageId());
            pstmt.setString(++wfCount, pe.getPackageName());
            pstmt.setString(++wfCount, pe.getTemplateId());
            pstmt.setString(++wfCount, pe.getTemplateName());
            pstmt.setInt(++wfCount, pe.getMainVersion());
            pstmt.setInt(++wfCount, pe.getSubVersion());
            pstmt.setString(++wfCount, pe.getSubject());
            pstmt.setString(++wfCount, pe.getInitiatorId());
            pstmt.setString(++wfCount, pe.getInitiatorName());
            pstmt.setString(++wfCount, pe.getInitiatorPositionId());
            pstmt.setString(++wfCount, pe.getOwnerOrgId());
            // A null date is written as SQL NULL. Otherwise its millisecond value is wrapped in a
            // Timestamp, the reverse of the conversion in mapRow.
            if (pe.getInitiateDatetime() == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(pe.getInitiateDatetime().getTime()));
            }
            pstmt.setString(++wfCount, pe.getRef1());
            pstmt.setString(++wfCount, pe.getRef2());
            pstmt.setString(++wfCount, pe.getRef3());
            pstmt.setString(++wfCount, pe.getRef4());
            pstmt.setString(++wfCount, pe.getRef5());
            // ExpCode and Status are primitive ints in the insert, so a VO that never set them
            // stores whatever its getters return, not NULL.
            pstmt.setInt(++wfCount, pe.getExpCode());
            pstmt.setString(++wfCount, pe.getExpMessage());
            pstmt.setInt(++wfCount, pe.getStatus());
            if (pe.getCreatedDatetime() == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(pe.getCreatedDatetime().getTime()));
            }
            pstmt.setString(++wfCount, pe.getResolverId());
            pstmt.setString(++wfCount, pe.getResolverName());
            if (pe.getResolvedDatetime() == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(pe.getResolvedDatetime().getTime()));
            }
            pstmt.execute();
        } catch (Exception e) {
            // Every exception lands here, including a NullPointerException when pe is null, and
            // becomes a WorkflowException. The original cause is kept only as stack trace text in
            // the message.
            throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released. Each step has its own
            // try, so a failure while closing the statement still releases the connection, and
            // cleanup errors are swallowed so they cannot replace the exception thrown from the
            // catch block.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) { /*ignore*/ }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) { /*ignore*/ }
        }
    }

    /**
     * 按照poid更新流程异常信息
     * 根据一个流程异常基本信息的vo来更新流程异常表(Wf_ProcessException)中对应的记录
     *
     * @param pe -
     *           一个流程异常基本信息的vo
     * @throws WorkflowException
     */
    public void update(ProcessExceptionVO pe) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // Only nine columns are rewritten. MPID, node, package, template, version, subject,
        // initiator and Ref fields in the VO are ignored, so changing them on the VO has no effect
        // on the stored row.
        String sql = "update Wf_ProcessException set ProcessPOID=?,ActivityPOID=?,"
                + "ExpCode=?,ExpMessage=?," + "Status=?,CreatedDatetime=?,ResolverId=?,"
                + "ResolverName=?,ResolvedDatetime=?" + " where POID=?";
        try {
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            // The bind order follows the set list, with POID last because its placeholder sits in
            // the where clause after the set list.
            int wfCount = 0;
            pstmt.setString(++wfCount, pe.getProcessPOID());
            pstmt.setString(++wfCount, pe.getActivityPOID());

            pstmt.setInt(++wfCount, pe.getExpCode());
            pstmt.setString(++wfCount, pe.getExpMessage());

            pstmt.setInt(++wfCount, pe.getStatus());
            if (pe.getCreatedDatetime() == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(pe.getCreatedDatetime().getTime()));
            }
            pstmt.setString(++wfCount, pe.getResolverId());
            pstmt.setString(++wfCount, pe.getResolverName());
            if (pe.getResolvedDatetime() == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(pe.getResolvedDatetime().getTime()));
            }
            pstmt.setString(++wfCount, pe.getPOID());
            // If no row has the given POID, executeUpdate simply affects zero rows and the method
            // returns normally.
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) { /*ignore*/ }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) { /*ignore*/ }
        }
    }

    /**
     * 更新解决方案 <br>
     * 按照poid更新流程异常信息
     *
     * @param poid            -
     *                        流程异常记录的记录号
     * @param resolverId      -
     *                        异常处理人的员工Id
     * @param resolverName    -
     *                        异常处理人的员工姓名
     * @param resolvedDatetime -
     *                        异常处理日期
     * @param status          -
     *                        流程异常状态
     * @throws WorkflowException
     */
    public void updateResolution(String poid, String resolverId, String resolverName,
                                 java.util.Date resolvedDatetime, int status) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // Touches only the four resolution columns of one row, leaving the exception code, message
        // and creation date as they are.
        String sql = "update Wf_ProcessException set Status=?,"
                + "ResolverId=?,ResolverName=?," + "ResolvedDatetime=?" + " where POID=?";
        try {
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int wfCount = 0;
            // Parameters are bound in the order Status, ResolverId, ResolverName,
            // ResolvedDatetime, POID, which differs from the order of the method arguments.
            pstmt.setInt(++wfCount, status);
            pstmt.setString(++wfCount, resolverId);
            pstmt.setString(++wfCount, resolverName);
            // Passing a null resolvedDatetime clears the stored resolved date to NULL rather than
            // keeping the old value.
            if (resolvedDatetime == null) {
                pstmt.setTimestamp(++wfCount, null);
            } else {
                pstmt.setTimestamp(++wfCount, new Timestamp(resolvedDatetime.getTime()));
            }
            pstmt.setString(++wfCount, poid);
            // A poid that matches no row updates nothing and raises no error.
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) { /*ignore*/ }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) { /*ignore*/ }
        }
    }

    /**
     * 删除流程异常信息
     * 根据where条件来删除流程异常信息
     *
     * @param where -
     *              一个标准SQL的where语句[where除外]，.例如：processPoId in ('sfs','sdf') and status != 2
     * @throws WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        // The trailing space keeps the table name apart from the appended clause.
        String sql = "delete from Wf_ProcessException ";
        try {
            // With a null or empty where, no condition is added and every row in the table is
            // deleted. With "status != 2", the statement becomes "delete from Wf_ProcessException
            // where status != 2".
            if ((where != null) && (where.length() > 0)) {
                sql += " where " + where;
            }
            // The where text is concatenated as given, so the caller must supply a complete, valid
            // SQL condition in the table's own column names.
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 按照poid删除流程异常信息
     *
     * @param poid -
     *             流程异常信息的poid
     * @throws WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // Unlike deleteWhere, the key is bound as a parameter, so a poid value is never parsed as
        // SQL. A poid with no matching row deletes nothing.
        String sql = "delete from Wf_ProcessException where POID = ? ";
        try {
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, poid);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 根据条件分页查询流程异常信息
     * 根据不同的where条件来获取满足条件的流程异常信息
     *
     * @param where -
     *              一个标准SQL的where语句[where除外]，.例如：processPoId in ('sfs','sdf') and status != 2
     * @return List
     *         -满足查询条件的流程异常信息结果集合，集合中的对象是ProcessExceptionVO
     * @throws WorkflowException
     */
    public List selectPage(String where, int start, int pageSize) throws WorkflowException {
        // A null or empty where selects all rows. start and pageSize are passed to PagedQuery
        // unchanged, and their meaning is defined there.
        String sql = "select * from Wf_ProcessException ";
        if ((where != null) && (where.length() > 0)) {
            sql = sql + " where " + where;
        }
        // A fresh ProcessExceptionDao is passed because this class is itself the RowMapper whose
        // mapRow builds each VO.
        return PagedQuery.queryPage(sql, start, pageSize, new ProcessExceptionDao());
    }

    /**
     * count满足条件的流程异常数量
     *
     * @param where
     * @return 满足条件的记录数
     * @throws WorkflowException
     */
    public int countWhere(String where) throws WorkflowException {
        // The count column is given the alias wfrowcount. A null or empty where counts every row
        // in the table.
        String sql = "select count(*) as wfrowcount from Wf_ProcessException ";
        if ((where != null) && (where.length() > 0)) {
            sql = sql + " where " + where;
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 根据条件查询流程异常信息
     * 根据不同的where条件来获取满足条件的流程异常信息
     *
     * @param where -
     *              一个标准SQL的where语句[where除外]，.例如：processPoId in ('sfs','sdf') and status != 2
     * @return List
     *         -满足查询条件的流程异常信息结果集合，集合中的对象是ProcessExceptionVO
     * @throws WorkflowException
     */
    public List selectList(String where) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = "select * from Wf_ProcessException ";
        // The list starts empty, so a query with no matching rows returns an empty list, not null.
        // Each element is a ProcessExceptionVO built by mapRow.
        List list = new ArrayList();
        try {
            // The where clause is appended exactly as in deleteWhere, with the same requirement
            // that it be a valid SQL condition.
            if ((where != null) && (where.length() > 0)) {
                sql += " where " + where;
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            //转换成VO对象
            while (rs.next()) {
                // Rows are added in the order the database returns them. Since no order by is
                // added, that order is not fixed.
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection. Each close has its own try so one failure does not skip the rest.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return list;
    }

    /**
     * 取得流程异常信息
     * 根据流程异常信息的POID可取得相应流程异常信息的vo
     *
     * @param poid -
     *             流程异常信息的POID
     * @return ProcessExceptionVO -
     * 一个流程异常信息的vo
     * @throws WorkflowException
     */
    public ProcessExceptionVO selectByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "select * from Wf_ProcessException where POID = ? ";
        // Stays null unless a row is found, which is how callers can tell that no record exists
        // for the given poid.
        ProcessExceptionVO instanceVo = null;
        try {
            int wfCount = 0;
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(++wfCount, poid);
            rs = pstmt.executeQuery();
            // Only the first row is mapped. If several rows shared a POID, the others would be
            // ignored.
            if (rs.next()) {
                // mapRow always builds a ProcessExceptionVO, so this cast holds.
                instanceVo = (ProcessExceptionVO) mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        // Returns null when no row matches.
        return instanceVo;
    }
}
