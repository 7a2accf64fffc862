/*
 * Reads and writes process exception records in the Wf_ProcessException table over plain JDBC,
 * turning each row into a ProcessExceptionVO and back. mapRow is the single row-to-object
 * conversion. findByCondition and findByPoid call it directly, and findPage hands it to
 * PagedQuery, so a column change must be made in mapRow and in the insert and update SQL together.
 * The ExpMessage text lives in a CLOB column that is never bound as a normal parameter: insert and
 * update write it through ClobHelper after their main statement, and mapRow reads it back through
 * ClobHelper. Every method that runs its own statement takes a connection from DBConnection, wraps
 * any failure in a WorkflowException carrying the stack trace text, and releases its resources in
 * finally.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 描述： 流程异常Dao类
 *
 */
public class ProcessExceptionDao extends RowMapper {

    /**
     * 构造方法
     */
    public ProcessExceptionDao() {
    }

    /**
     * 将结果集游标映射为一个对象，供查询以及分页查询使用。
     * @param rs - JDBC结果集游标。
     * @return 用结果集中对应字段值填充的一个对象。
     * @throws SQLException
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // Columns are read by name, so the order of the select list does not matter, but every
        // name must exist in the result set or a SQLException is thrown. For int columns such as
        // NodeKind, MainVersion or Status, JDBC getInt returns 0 for SQL NULL, so a NULL and a
        // stored zero look the same here.
        ProcessExceptionVO vo = new ProcessExceptionVO();
        vo.setPOID(rs.getString("POID"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setActivityPOID(rs.getString("ActivityPOID"));
        vo.setNodeId(rs.getString("NodeId"));
        vo.setNodeName(rs.getString("NodeName"));
        vo.setNodeKind(rs.getInt("NodeKind"));
        vo.setPackageId(rs.getString("PackageId"));
        vo.setPackageName(rs.getString("PackageName"));
        vo.setTemplateId(rs.getString("TemplateId"));
        vo.setTemplateName(rs.getString("TemplateName"));
        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubVersion(rs.getInt("SubVersion"));
        vo.setSubject(rs.getString("Subject"));
        vo.setInitiatorId(rs.getString("InitiatorId"));
        vo.setInitiatorName(rs.getString("InitiatorName"));
        vo.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
        java.sql.Timestamp initiateDatetime;

        java.util.Date initiateDate = null;
        // The timestamp is copied into a java.util.Date with the same millisecond value, and a
        // NULL column stays null instead of being wrapped. For example, a row with no
        // InitiateDatetime yields a VO whose getInitiateDatetime() is null.
        if ((initiateDatetime = rs.getTimestamp("InitiateDatetime")) != null) {
            initiateDate = new java.util.Date(initiateDatetime.getTime());
        }
        vo.setInitiateDatetime(initiateDate);
        // Fills Ref1 to Ref5 between the initiator fields and ExpCode, and any SQLException from
        // it propagates unchanged.
        fillRefColumns(rs, vo);
        vo.setExpCode(rs.getInt("ExpCode"));

        String expMessage = null;
        try {
            // ExpMessage is a CLOB, so it is read through ClobHelper rather than getString. Any
            // failure there, checked or unchecked, is rewrapped as a SQLException with the cause
            // kept, so mapRow only ever throws the type its signature declares.
            expMessage = ClobHelper.readClobColumn(rs, "ExpMessage");
        } catch (Exception e) {
            throw new SQLException("读取流程异常信息ExpMessage字段出错", e);
        }
        vo.setExpMessage(expMessage);
        vo.setStatus(rs.getInt("Status"));
        java.sql.Timestamp createdDatetime;

        java.util.Date createdDate = null;
        // Same NULL handling as InitiateDatetime: a missing creation time leaves the VO field
        // null.
        if ((createdDatetime = rs.getTimestamp("CreatedDatetime")) != null) {
            createdDate = new java.util.Date(createdDatetime.getTime());
        }
        vo.setCreatedDatetime(createdDate);
        vo.setResolverId(rs.getString("ResolverId"));
        vo.setResolverName(rs.getString("ResolverName"));
        java.sql.Timestamp resolvedDatetime;

        java.util.Date resolvedDate = null;
        // A NULL ResolvedDatetime, for example on an unresolved exception, leaves the field null
        // rather than producing a zero date.
        if ((resolvedDatetime = rs.getTimestamp("ResolvedDatetime")) != null) {
            resolvedDate = new java.util.Date(resolvedDatetime.getTime());
        }
        vo.setResolvedDatetime(resolvedDate);
        return vo;
    }

    /**
     * 将结果集游标中参照字段映射到流程异常对象。
     * @param rs - JDBC结果集游标。
     * @param vo - 流程异常对象。
     * @throws SQLException
     */
    private void fillRefColumns(ResultSet rs, ProcessExceptionVO vo) throws SQLException {
        // Reads the five reference columns as plain strings; a NULL column gives a null field.
        vo.setRef1(rs.getString("Ref1"));
        vo.setRef2(rs.getString("Ref2"));
        vo.setRef3(rs.getString("Ref3"));
        vo.setRef4(rs.getString("Ref4"));
        vo.setRef5(rs.getString("Ref5"));
    }

    /**
     * 使用JDBC方式新增流程异常信息。
     * @param vo - 流程异常VO
     * @exception WorkflowException 当操作不成功时
     */
    public void insert(ProcessExceptionVO vo) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        try {
            // The statement lists 31 columns but only 30 placeholders. ExpMessage gets
            // empty_clob() so the row starts with an empty CLOB, and the real text is written
            // afterwards by ClobHelper. The column order here must match the order of the iIndex
            // steps below.
            String sql = "insert into Wf_ProcessException(" +
                         "POID,ProcessPOID,MPID,ActivityPOID,NodeId," +
                         "NodeName,NodeKind,PackageId,PackageName,TemplateId," +
                         "TemplateName,MainVersion,SubVersion,Subject,InitiatorId," +
                         "InitiatorName,InitiatorPositionId,OwnerOrgId,InitiateDatetime,Ref1," +
                         "Ref2,Ref3,Ref4,Ref5,ExpCode," +
                         "Status,CreatedDatetime,ResolverId,ResolverName,ResolvedDatetime," +
                         "ExpMessage) values(?,?,?,?,?,?,?,?,?,?,"+
                         "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,empty_clob())";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // iIndex is advanced before each bind, so it runs from 1 to 30. For example, POID is
            // 1, InitiateDatetime 19, Ref1 20 and ResolvedDatetime 30. Inserting a column means
            // adding its step at the matching position.
            int iIndex = 0;
            iIndex++;
            ps.setString(iIndex, vo.getPOID());

            iIndex++;
            ps.setString(iIndex, vo.getProcessPOID());

            iIndex++;
            ps.setString(iIndex, vo.getMPID());

            iIndex++;
            ps.setString(iIndex, vo.getActivityPOID());

            iIndex++;
            ps.setString(iIndex, vo.getNodeId());

            iIndex++;
            ps.setString(iIndex, vo.getNodeName());

            iIndex++;
            ps.setInt(iIndex, vo.getNodeKind());

            iIndex++;
            ps.setString(iIndex, vo.getPackageId());

            iIndex++;
            ps.setString(iIndex, vo.getPackageName());

            iIndex++;
            ps.setString(iIndex, vo.getTemplateId());

            iIndex++;
            ps.setString(iIndex, vo.getTemplateName());

            iIndex++;
            ps.setInt(iIndex, vo.getMainVersion());

            iIndex++;
            ps.setInt(iIndex, vo.getSubVersion());

            iIndex++;
            ps.setString(iIndex, vo.getSubject());

            iIndex++;
            ps.setString(iIndex, vo.getInitiatorId());

            iIndex++;
            ps.setString(iIndex, vo.getInitiatorName());

            iIndex++;
            ps.setString(iIndex, vo.getInitiatorPositionId());

            iIndex++;
            ps.setString(iIndex, vo.getOwnerOrgId());

            // A null date binds SQL NULL; otherwise the millisecond value becomes a
            // java.sql.Timestamp. Both branches advance iIndex exactly once, so later indexes stay
            // aligned.
            if (vo.getInitiateDatetime() == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex,
                    new java.sql.Timestamp(vo.getInitiateDatetime().getTime()));
            }

            iIndex++;
            ps.setString(iIndex, vo.getRef1());

            iIndex++;
            ps.setString(iIndex, vo.getRef2());

            iIndex++;
            ps.setString(iIndex, vo.getRef3());

            iIndex++;
            ps.setString(iIndex, vo.getRef4());

            iIndex++;
            ps.setString(iIndex, vo.getRef5());

            iIndex++;
            ps.setInt(iIndex, vo.getExpCode());

            iIndex++;
            ps.setInt(iIndex, vo.getStatus());

            if (vo.getCreatedDatetime() == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex,
                    new java.sql.Timestamp(vo.getCreatedDatetime().getTime()));
            }

            iIndex++;
            ps.setString(iIndex, vo.getResolverId());

            iIndex++;
            ps.setString(iIndex, vo.getResolverName());

            if (vo.getResolvedDatetime() == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex,
                    new java.sql.Timestamp(vo.getResolvedDatetime().getTime()));
            }

            // writeClob is given the table, the key column POID and the VO's POID. It runs after
            // execute so that the row it is keyed by already exists.
            ps.execute();
            ClobHelper.writeClob(conn, "Wf_ProcessException", "POID",
                                 vo.getPOID(), "ExpMessage", vo.getExpMessage());
        } catch (Exception ex) {
            // Any exception, including one from ClobHelper, becomes a WorkflowException whose
            // message embeds the full stack trace text from ExceptionMsgUtil.
            throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Close errors are ignored so cleanup never replaces the exception thrown from the try
            // block. The statement is closed before the connection is handed back.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    // The connection goes back through DBConnection.releaseConnection instead of
                    // being closed directly.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据主键使用JDBC方式更新流程异常信息。
     * @param vo - 流程异常VO
     * @exception WorkflowException 当操作不成功时
     */
    public void update(ProcessExceptionVO vo) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        try {
            // Only these eight columns and ExpMessage are changed. Node, template, initiator,
            // reference and initiate-time columns keep their stored values whatever the VO holds.
            String sql = "update Wf_ProcessException set " +
                         "ProcessPOID=?,ActivityPOID=?,ExpCode=?,Status=?,CreatedDatetime=?," +
                         "ResolverId=?,ResolverName=?,ResolvedDatetime=? "+
                         "where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int iIndex = 0;

            iIndex++;
            ps.setString(iIndex, vo.getProcessPOID());

            iIndex++;
            ps.setString(iIndex, vo.getActivityPOID());

            iIndex++;
            ps.setInt(iIndex, vo.getExpCode());

            iIndex++;
            ps.setInt(iIndex, vo.getStatus());

            // A null CreatedDatetime in the VO overwrites the stored value with NULL.
            if (vo.getCreatedDatetime() == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex,
                    new java.sql.Timestamp(vo.getCreatedDatetime().getTime()));
            }

            iIndex++;
            ps.setString(iIndex, vo.getResolverId());

            iIndex++;
            ps.setString(iIndex, vo.getResolverName());

            if (vo.getResolvedDatetime() == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex,
                    new java.sql.Timestamp(vo.getResolvedDatetime().getTime()));
            }
            // The POID is bound at fixed index 9, the placeholder after the eight SET values that
            // iIndex has reached. Adding a SET column means moving this index too.
            ps.setString(9, vo.getPOID());

            // The update count is not checked, so a POID with no matching row neither raises an
            // error nor stops the following writeClob call for that POID.
            ps.executeUpdate();
            ClobHelper.writeClob(conn, "Wf_ProcessException", "POID",
                                 vo.getPOID(), "ExpMessage", vo.getExpMessage());
        } catch (Exception ex) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 修改异常的解决情况。
     * @param poid - 异常对象POID。
     * @param resolverId - 异常修复人编号
     * @param resolverName - 异常修复人名称
     * @param resolvedDatetime - 异常修复时间
     * @param status - 异常修复状态
     * @exception WorkflowException 当操作不成功时
     */
    public void updateResolution(String poid, String resolverId,
                                 String resolverName,
                                 java.util.Date resolvedDatetime,
                                 int status) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        try {
            // Touches only the resolution fields, and no CLOB write follows, so ExpMessage and
            // every other column keep their stored values. A null resolvedDatetime stores NULL,
            // which clears an earlier resolution time.
            String sql = "update Wf_ProcessException set " +
                         "Status=?,ResolverId=?,ResolverName=?," +
                         "ResolvedDatetime=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            int iIndex = 0;

            iIndex++;
            ps.setInt(iIndex, status);

            iIndex++;
            ps.setString(iIndex, resolverId);

            iIndex++;
            ps.setString(iIndex, resolverName);

            if (resolvedDatetime == null) {
                iIndex++;
                ps.setTimestamp(iIndex, null);
            } else {
                iIndex++;
                ps.setTimestamp(iIndex, new java.sql.Timestamp(resolvedDatetime.getTime()));
            }
            // POID is bound fifth, after the four SET values, matching the where placeholder.
            iIndex++;
            ps.setString(iIndex, poid);

            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据SQL方式删除流程异常信息。
     * @param condition - WHERE条件
     * @exception WorkflowException 当操作不成功时
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.Statement stmt = null;
        try {
            // The condition is appended verbatim after " where ", so it must be a complete SQL
            // predicate over this table's columns. A null or empty condition leaves the statement
            // without a where clause, and it deletes every row of the table.
            String sql = "delete from Wf_ProcessException ";
            if (condition != null && condition.length() > 0) {
                sql += (" where " + condition);
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据主键使用JDBC方式删除流程异常信息。
     * @param poid - 流程异常VO的POID
     * @exception WorkflowException 当操作不成功时
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        try {
            // Deleting a POID that has no row is not an error, because the update count is
            // ignored.
            String sql = "delete from Wf_ProcessException where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, poid);

            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据动态SQL语句，查询流程异常信息，并分页返回。
     * @param condition - WHERE条件。
     * @param start - 起始行
     * @param count - 记录行数
     * @return 流程异常VO列表
     * @exception WorkflowException 当操作不成功时
     */
    public List findPage(String condition, int start, int count) throws WorkflowException {
        // Builds the same select as findByCondition and passes a fresh instance of this class as
        // the row mapper, so paged rows are converted by mapRow. start and count go to
        // PagedQuery.queryPage unchanged.
        String sql = "select * from Wf_ProcessException    ";
        if (condition != null && condition.length() > 0) {
            sql += (" where " + condition);
        }
        return PagedQuery.queryPage(sql, start, count, new ProcessExceptionDao());
    }

    /**
     * 根据动态SQL语句，查询流程异常信息的记录数。
     * @param condition - WHERE条件。
     * @return 记录总行数
     * @exception WorkflowException 当操作不成功时
     */
    public int countByCondition(String condition) throws WorkflowException {
        // Uses the same condition handling as findPage, so the same condition gives a total that
        // matches the paged rows; a null or empty condition counts every row. The count column is
        // aliased wfrowcount.
        String sql = "select count(*) as wfrowcount from Wf_ProcessException    ";
        if (condition != null && condition.length() > 0) {
            sql += (" where " + condition);
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 根据动态SQL语句，查询流程异常信息，不使用分页查询。
     * @param condition - WHERE条件。
     * @return List: 流程异常VO列表。
     * @throws WorkflowException
     */
    public java.util.List findByCondition(String condition) throws
        WorkflowException {
        java.sql.Connection conn = null;
        java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        // The list exists before the query runs, so no matching rows returns an empty list, never
        // null. A failure throws instead of returning a partial list.
        java.util.List list = new java.util.ArrayList();
        try {
            String sql = "select * from Wf_ProcessException    ";
            if (condition != null && condition.length() > 0) {
                sql += (" where " + condition);
            }
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            // Every matching row is mapped and held in memory at once, with no row limit, unlike
            // findPage.
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The result set, then the statement, then the connection are closed, each in its own
            // try, so one failing close does not skip the others.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * 根据主键使用JDBC方式查询流程异常信息。
     * @param poid - 异常对象POID。
     * @return ProcessExceptionVO: 流程异常VO，如果不存在返回null。
     * @throws WorkflowException 当操作不成功时
     */
    public ProcessExceptionVO findByPoid(String poid) throws WorkflowException {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        java.sql.ResultSet rs = null;
        // Stays null when no row matches, which is how callers detect a missing record.
        ProcessExceptionVO vo = null;
        try {
            String sql = "select * from Wf_ProcessException  " +
                         " where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, poid);

            rs = ps.executeQuery();
            // Only the first row is read, because the lookup is by the primary key POID and at
            // most one row is expected.
            if (rs.next()) {
                vo = (ProcessExceptionVO) mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        return vo;
    }
}
