/*
 * Persists and reads rows of the Wf_ProcessException table. Each row records a failure in a
 * workflow process with its process, node, template and initiator data, five reference strings, an
 * error code and message, and a status with resolver details. mapRow turns one result row into a
 * ProcessExceptionVO; queryAll and queryByPoid call it directly, and queryPage hands a new
 * instance of this class to PagedQuery. Each method that touches the database takes its own
 * connection from DBConnection and binds parameters by a running index that must follow the column
 * order in its SQL. Any failure is wrapped in a WorkflowException carrying the stack trace text,
 * and the statement and connection are released in finally blocks.
 */
package com.norlador.intelliflow.dao4;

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
 * Holds no fields, so every call works only with its own connection and statements, and instances
 * can be created freely, as queryPage does.
 */
public class ProcessExceptionDao extends RowMapper {

    public ProcessExceptionDao() {
        super();
    }

    /**
     * Reads columns by name, so the select must return every column listed here. For SQL NULL,
     * getString yields null and getInt yields 0, so a NULL NodeKind, MainVersion, ExpCode or
     * Status reads back as 0.
     */
    @Override
    public Object mapRow(ResultSet resultSet) throws SQLException {
        ProcessExceptionVO vo = new ProcessExceptionVO();
        vo.setPOID(resultSet.getString("POID"));
        vo.setProcessPOID(resultSet.getString("ProcessPOID"));
        vo.setMPID(resultSet.getString("MPID"));
        vo.setActivityPOID(resultSet.getString("ActivityPOID"));
        vo.setNodeId(resultSet.getString("NodeId"));
        vo.setNodeName(resultSet.getString("NodeName"));
        vo.setNodeKind(resultSet.getInt("NodeKind"));
        vo.setPackageId(resultSet.getString("PackageId"));
        vo.setPackageName(resultSet.getString("PackageName"));
        vo.setTemplateId(resultSet.getString("TemplateId"));
        vo.setTemplateName(resultSet.getString("TemplateName"));
        vo.setMainVersion(resultSet.getInt("MainVersion"));
        vo.setSubVersion(resultSet.getInt("SubVersion"));
        vo.setSubject(resultSet.getString("Subject"));
        vo.setInitiatorId(resultSet.getString("InitiatorId"));
        vo.setInitiatorName(resultSet.getString("InitiatorName"));
        vo.setInitiatorPositionId(resultSet.getString("InitiatorPositionId"));
        vo.setOwnerOrgId(resultSet.getString("OwnerOrgId"));

        // tmp and date are shared by the three timestamp columns; a NULL timestamp leaves the VO's
        // date null.
        Timestamp tmp;
        Date date = null;
        if ((tmp = resultSet.getTimestamp("InitiateDatetime")) != null) {
            // Copies the millisecond value into a plain java.util.Date, so the VO holds a Date
            // rather than the driver's Timestamp.
            date = new java.util.Date(tmp.getTime());
        }
        vo.setInitiateDatetime(date);

        // Columns are read by name, so calling fillRefs here rather than after ExpCode changes
        // nothing.
        fillRefs(resultSet, vo);

        vo.setExpCode(resultSet.getInt("ExpCode"));
        vo.setExpMessage(resultSet.getString("ExpMessage"));
        vo.setStatus(resultSet.getInt("Status"));
        // This reset is needed: without it a NULL CreatedDatetime would inherit InitiateDatetime's
        // value, and the same holds for ResolvedDatetime below.
        date = null;
        if ((tmp = resultSet.getTimestamp("CreatedDatetime")) != null) {
            date = new java.util.Date(tmp.getTime());
        }
        vo.setCreatedDatetime(date);
        vo.setResolverId(resultSet.getString("ResolverId"));
        vo.setResolverName(resultSet.getString("ResolverName"));
        date = null;
        if ((tmp = resultSet.getTimestamp("ResolvedDatetime")) != null) {
            date = new java.util.Date(tmp.getTime());
        }
        vo.setResolvedDatetime(date);
        return vo;
    }

    /**
     * Ref1 to Ref5 are read as strings by column name; a NULL column leaves the matching ref null.
     */
    private void fillRefs(ResultSet resultSet, ProcessExceptionVO vo) throws SQLException {
        vo.setRef1(resultSet.getString("Ref1"));
        vo.setRef2(resultSet.getString("Ref2"));
        vo.setRef3(resultSet.getString("Ref3"));
        vo.setRef4(resultSet.getString("Ref4"));
        vo.setRef5(resultSet.getString("Ref5"));
    }

    /**
     * Writes all 31 columns in one statement. Nothing is generated here, so the VO must already
     * carry its POID and every other value to store; null strings and null dates are stored as
     * NULL.
     */
    public void insert(ProcessExceptionVO vo) throws WorkflowException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            // 31 column names are matched by 31 placeholders, split across the string pieces as
            // 10, 9, 8 and 4. The binds below must fill positions 1 through 31 in exactly this
            // column order.
            String sql = "insert into Wf_ProcessException(POID,ProcessPOID,MPID,ActivityPOID,NodeId,NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,InitiateDatetime," +
                         "Ref1,Ref2,Ref3,Ref4,Ref5,ExpCode,ExpMessage,Status,CreatedDatetime,ResolverId,ResolverName,ResolvedDatetime) values(?,?,?,?,?,?,?,?,?,?," +
                         "?,?,?,?,?,?,?,?,?," +
                         "?,?,?,?,?,?,?,?," +
                         "?,?,?,?)";
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            // idx is incremented before each bind, so the first bind uses position 1. Adding or
            // removing a column means adding or removing an idx++ and setter pair at the same
            // spot.
            int idx = 0;
            idx++;
            preparedStatement.setString(idx, vo.getPOID());
            idx++;
            preparedStatement.setString(idx, vo.getProcessPOID());
            idx++;
            preparedStatement.setString(idx, vo.getMPID());
            idx++;
            preparedStatement.setString(idx, vo.getActivityPOID());
            idx++;
            preparedStatement.setString(idx, vo.getNodeId());
            idx++;
            preparedStatement.setString(idx, vo.getNodeName());
            idx++;
            preparedStatement.setInt(idx, vo.getNodeKind());
            idx++;
            preparedStatement.setString(idx, vo.getPackageId());
            idx++;
            preparedStatement.setString(idx, vo.getPackageName());
            idx++;
            preparedStatement.setString(idx, vo.getTemplateId());
            idx++;
            preparedStatement.setString(idx, vo.getTemplateName());
            idx++;
            preparedStatement.setInt(idx, vo.getMainVersion());
            idx++;
            preparedStatement.setInt(idx, vo.getSubVersion());
            idx++;
            preparedStatement.setString(idx, vo.getSubject());
            idx++;
            preparedStatement.setString(idx, vo.getInitiatorId());
            idx++;
            preparedStatement.setString(idx, vo.getInitiatorName());
            idx++;
            preparedStatement.setString(idx, vo.getInitiatorPositionId());
            idx++;
            preparedStatement.setString(idx, vo.getOwnerOrgId());
            // Position 19, InitiateDatetime: a null date is bound as a null Timestamp, otherwise
            // the Date's milliseconds are wrapped. Both branches advance idx exactly once, which
            // keeps later positions aligned.
            if (vo.getInitiateDatetime() == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(vo.getInitiateDatetime().getTime()));
            }
            idx++;
            preparedStatement.setString(idx, vo.getRef1());
            idx++;
            preparedStatement.setString(idx, vo.getRef2());
            idx++;
            preparedStatement.setString(idx, vo.getRef3());
            idx++;
            preparedStatement.setString(idx, vo.getRef4());
            idx++;
            preparedStatement.setString(idx, vo.getRef5());
            // Ref1 to Ref5 occupy positions 20 to 24, so ExpCode, ExpMessage and Status land at
            // 25, 26 and 27.
            idx++;
            preparedStatement.setInt(idx, vo.getExpCode());
            idx++;
            preparedStatement.setString(idx, vo.getExpMessage());
            idx++;
            preparedStatement.setInt(idx, vo.getStatus());
            if (vo.getCreatedDatetime() == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(vo.getCreatedDatetime().getTime()));
            }
            idx++;
            preparedStatement.setString(idx, vo.getResolverId());
            idx++;
            preparedStatement.setString(idx, vo.getResolverName());
            // ResolvedDatetime is the 31st and last placeholder, so idx reaches 31 before execute.
            if (vo.getResolvedDatetime() == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(vo.getResolvedDatetime().getTime()));
            }
            preparedStatement.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close failures are swallowed so they cannot replace a WorkflowException already
            // thrown from the catch block; the statement is closed before the connection is handed
            // back.
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    // The connection goes back through DBConnection.releaseConnection rather than
                    // being closed here.
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Rewrites only ProcessPOID, ActivityPOID and the exception, status and resolution columns of
     * rows whose POID equals vo.getPOID(). Node, template and initiator columns keep their stored
     * values, and nothing is reported when no row matches.
     */
    public void update(ProcessExceptionVO vo) throws WorkflowException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            String sql = "update Wf_ProcessException set ProcessPOID=?,ActivityPOID=?,ExpCode=?,ExpMessage=?,Status=?,CreatedDatetime=?,ResolverId=?,ResolverName=?,ResolvedDatetime=? where POID=?";
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            int idx = 0;
            idx++;
            preparedStatement.setString(idx, vo.getProcessPOID());
            idx++;
            preparedStatement.setString(idx, vo.getActivityPOID());
            idx++;
            preparedStatement.setInt(idx, vo.getExpCode());
            idx++;
            preparedStatement.setString(idx, vo.getExpMessage());
            idx++;
            preparedStatement.setInt(idx, vo.getStatus());
            // CreatedDatetime is position 6; a null date overwrites the stored value with NULL
            // instead of leaving it unchanged.
            if (vo.getCreatedDatetime() == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(vo.getCreatedDatetime().getTime()));
            }
            idx++;
            preparedStatement.setString(idx, vo.getResolverId());
            idx++;
            preparedStatement.setString(idx, vo.getResolverName());
            if (vo.getResolvedDatetime() == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(vo.getResolvedDatetime().getTime()));
            }
            // POID is the tenth placeholder and is set by a literal index. The running binds above
            // stop at 9 (ProcessPOID 1 through ResolvedDatetime 9), so adding a column to the SET
            // list means changing this number too.
            preparedStatement.setString(10, vo.getPOID());
            preparedStatement.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sets the status and resolver fields for one POID without reading or building a VO; a null
     * resolvedDatetime writes NULL. Positions run Status 1, ResolverId 2, ResolverName 3,
     * ResolvedDatetime 4 and POID 5.
     */
    public void updateResolution(String poid, String resolverId, String resolverName, Date resolvedDatetime,
                                 int status) throws WorkflowException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            String sql = "update Wf_ProcessException set Status=?,ResolverId=?,ResolverName=?,ResolvedDatetime=? where POID=?";
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            int idx = 0;
            idx++;
            preparedStatement.setInt(idx, status);
            idx++;
            preparedStatement.setString(idx, resolverId);
            idx++;
            preparedStatement.setString(idx, resolverName);
            if (resolvedDatetime == null) {
                idx++;
                preparedStatement.setTimestamp(idx, null);
            } else {
                idx++;
                preparedStatement.setTimestamp(idx, new Timestamp(resolvedDatetime.getTime()));
            }
            idx++;
            preparedStatement.setString(idx, poid);
            preparedStatement.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The where text is appended as raw SQL after " where ", so it must be a complete condition in
     * the database's own syntax. A null or empty value deletes every row in the table; for
     * example, "Status=1" yields "delete from Wf_ProcessException  where Status=1".
     */
    public void deleteAll(String where) throws WorkflowException {
        Connection connection = null;
        Statement statement = null;
        try {
            String sql = "delete from Wf_ProcessException ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            // A plain Statement is used because the condition text carries no parameters to bind.
            statement = connection.createStatement();
            statement.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Removes every row whose POID equals the argument; when none matches, nothing is deleted and
     * no error is raised.
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            String sql = "delete from Wf_ProcessException where POID = ? ";
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setString(1, poid);
            preparedStatement.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds the same select and optional raw condition as queryAll and leaves paging to
     * PagedQuery.queryPage, passing a new instance of this class as the RowMapper. No order by is
     * added, and page and pageSize are passed on unchecked.
     */
    public List queryPage(String where, int page, int pageSize) throws WorkflowException {
        String sql = "select * from Wf_ProcessException ";
        if (where != null && where.length() > 0) {
            sql += " where " + where;
        }
        return PagedQuery.queryPage(sql, page, pageSize, new ProcessExceptionDao());
    }

    /**
     * Counts rows under the same optional condition as queryPage, so both can be given one where
     * string; the count column is aliased wfrowcount.
     */
    public int countRows(String where) throws WorkflowException {
        String sql = "select count(*) as wfrowcount from Wf_ProcessException ";
        if (where != null && where.length() > 0) {
            sql += " where " + where;
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * Loads every matching row into memory at once. An empty result returns an empty list, never
     * null, and each element is a ProcessExceptionVO built by mapRow.
     */
    public List queryAll(String where) throws WorkflowException {
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_ProcessException ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
            while (resultSet.next()) {
                list.add(mapRow(resultSet));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The result set, statement and connection are released in reverse order of creation,
            // each in its own try so one failure does not skip the rest.
            try {
                if (resultSet != null) {
                    resultSet.close();
                    resultSet = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
        // Reached only when no exception escaped, because the catch block throws, so a partially
        // filled list is never returned.
        return list;
    }

    /**
     * Returns null when no row has the given POID; if several share it, only the first row the
     * driver returns is mapped.
     */
    public ProcessExceptionVO queryByPoid(String poid) throws WorkflowException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        ProcessExceptionVO vo = null;
        try {

            String sql = "select * from Wf_ProcessException where POID = ? ";
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setString(1, poid);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                // The cast holds because mapRow always builds a ProcessExceptionVO.
                vo = (ProcessExceptionVO) mapRow(resultSet);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                    resultSet = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
        return vo;
    }
}
