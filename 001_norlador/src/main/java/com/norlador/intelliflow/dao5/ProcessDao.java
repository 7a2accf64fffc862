/*
 * Converts rows of the Wf_Process table to ProcessVO objects and writes them back, covering
 * insert, updates of status, overdue, backup status and done time, deletes, counts and queries.
 * Each public method gets its own connection from DBConnection, runs a single statement, and hands
 * the connection back through DBConnection.releaseConnection in a finally block, so calls share no
 * state and need no set order. mapRow is the one row-to-object conversion: queryList and queryById
 * call it directly, and selectPage hands this DAO to PagedQuery as the mapper. Any failure reaches
 * the caller as a WorkflowException whose message carries the stack trace text.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>Title:ProcessDao</p>
 * <p>Description:流程数据表的访问类</p>
 *
 */
public class ProcessDao extends RowMapper {

    /**
     * 读取记录
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // Reads columns by name, not position, so column order in the table or in "select *" does
        // not matter, but every column named here must exist in the result set or a SQLException
        // is thrown.
        ProcessVO m = new ProcessVO();
        m.setPOID(rs.getString("POID"));
        m.setMPID(rs.getString("MPID"));
        m.setTemplateHandle(rs.getString("TemplateHandle"));
        m.setPackageId(rs.getString("PackageId"));
        m.setPackageName(rs.getString("PackageName"));
        m.setTemplateId(rs.getString("TemplateId"));
        m.setTemplateName(rs.getString("TemplateName"));
        // Per JDBC, getInt returns 0 for a SQL NULL, so a null MainVersion, SubVersion, StartMode,
        // ExecMode, Status, Flag or Overdue arrives as 0 and cannot be told apart from a stored 0.
        m.setMainVersion(rs.getInt("MainVersion"));
        m.setSubVersion(rs.getInt("SubVersion"));
        m.setLocalServerId(rs.getString("LocalServerId"));
        m.setStartMode(rs.getInt("StartMode"));
        m.setTriggerSource(rs.getString("TriggerSource"));
        m.setExecMode(rs.getInt("ExecMode"));
        m.setParentProcPOID(rs.getString("ParentProcPOID"));
        m.setParentActivityPOID(rs.getString("ParentActivityPOID"));
        m.setSubject(rs.getString("Subject"));
        m.setInitiatorId(rs.getString("InitiatorId"));
        m.setInitiatorName(rs.getString("InitiatorName"));
        m.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        m.setOwnerOrgId(rs.getString("OwnerOrgId"));
        m.setStatus(rs.getInt("Status"));
        m.setFlag(rs.getInt("Flag"));
        m.setBackupStatus(rs.getString("BackupStatus"));
        m.setOverdue(rs.getInt("Overdue"));
        // The three timestamp columns are converted the same way: a SQL NULL stays null, otherwise
        // the millisecond value is copied into a plain java.util.Date, so callers never hold a
        // java.sql.Timestamp.
        java.sql.Timestamp dateItem;
        java.util.Date dateValue;
        dateItem = rs.getTimestamp("StartDatetime");
        dateValue = null;
        // Without this null check, dateItem.getTime() would throw a NullPointerException for any
        // process that has no start time yet.
        if (dateItem != null) {
            dateValue = new java.util.Date(dateItem.getTime());
        }
        m.setStartDatetime(dateValue);
        dateItem = rs.getTimestamp("Deadline");
        dateValue = null;
        if (dateItem != null) {
            dateValue = new java.util.Date(dateItem.getTime());
        }
        m.setDeadline(dateValue);
        dateItem = rs.getTimestamp("DoneDatetime");
        dateValue = null;
        if (dateItem != null) {
            dateValue = new java.util.Date(dateItem.getTime());
        }
        m.setDoneDatetime(dateValue);
        // The five reference columns are read last; the separate helper does not change the column
        // set, which must still hold Ref1 to Ref5.
        readRefs(rs, m);
        return m;
    }

    /**
     * Copies Ref1 to Ref5 as strings into the value object; a SQL NULL stays null.
     */
    private void readRefs(ResultSet rs, ProcessVO m) throws SQLException {
        m.setRef1(rs.getString("Ref1"));
        m.setRef2(rs.getString("Ref2"));
        m.setRef3(rs.getString("Ref3"));
        m.setRef4(rs.getString("Ref4"));
        m.setRef5(rs.getString("Ref5"));
    }

    /**
     * 添加记录
     */
    public void insert(ProcessVO m) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // The 32 placeholders must match the 32 columns in this list one for one, and the
            // setter calls below must bind them in the same order; adding a column means changing
            // the list, the placeholder count and the binding sequence together.
            String insertSQL = "insert into Wf_Process(POID,MPID,TemplateHandle,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,LocalServerId,StartMode,TriggerSource,ExecMode,ParentProcPOID,ParentActivityPOID,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,Status,Flag,BackupStatus,Overdue,StartDatetime,Deadline,DoneDatetime,Ref1,Ref2,Ref3,Ref4,Ref5) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(insertSQL);
            // index is incremented before each bind, so it runs 1 to 32; POID is 1, Status is 21,
            // Flag is 22, Overdue is 24, the three timestamps are 25 to 27 and Ref1 to Ref5 are 28
            // to 32.
            int index = 0;
            index++;
            stmt.setString(index, m.getPOID());
            index++;
            stmt.setString(index, m.getMPID());
            index++;
            stmt.setString(index, m.getTemplateHandle());
            index++;
            stmt.setString(index, m.getPackageId());
            index++;
            stmt.setString(index, m.getPackageName());
            index++;
            stmt.setString(index, m.getTemplateId());
            index++;
            stmt.setString(index, m.getTemplateName());
            index++;
            stmt.setInt(index, m.getMainVersion());
            index++;
            stmt.setInt(index, m.getSubVersion());
            index++;
            stmt.setString(index, m.getLocalServerId());
            index++;
            stmt.setInt(index, m.getStartMode());
            index++;
            stmt.setString(index, m.getTriggerSource());
            index++;
            stmt.setInt(index, m.getExecMode());
            index++;
            stmt.setString(index, m.getParentProcPOID());
            index++;
            stmt.setString(index, m.getParentActivityPOID());
            index++;
            stmt.setString(index, m.getSubject());
            index++;
            stmt.setString(index, m.getInitiatorId());
            index++;
            stmt.setString(index, m.getInitiatorName());
            index++;
            stmt.setString(index, m.getInitiatorPositionId());
            index++;
            stmt.setString(index, m.getOwnerOrgId());
            index++;
            stmt.setInt(index, m.getStatus());
            index++;
            // Flag is bound as the literal 1, whatever m.getFlag() holds, so every newly inserted
            // process row starts with Flag 1.
            stmt.setInt(index, 1);
            index++;
            stmt.setString(index, m.getBackupStatus());
            index++;
            stmt.setInt(index, m.getOverdue());
            // A null date binds a SQL NULL; a non-null date is wrapped in a java.sql.Timestamp
            // with the same milliseconds. Both branches advance index by exactly one, which keeps
            // the later positions aligned.
            if (m.getStartDatetime() == null) {
                index++;
                stmt.setTimestamp(index, null);
            } else {
                index++;
                stmt.setTimestamp(index, new java.sql.Timestamp(m.getStartDatetime().getTime()));
            }
            if (m.getDeadline() == null) {
                index++;
                stmt.setTimestamp(index, null);
            } else {
                index++;
                stmt.setTimestamp(index, new java.sql.Timestamp(m.getDeadline().getTime()));
            }
            if (m.getDoneDatetime() == null) {
                index++;
                stmt.setTimestamp(index, null);
            } else {
                index++;
                stmt.setTimestamp(index, new java.sql.Timestamp(m.getDoneDatetime().getTime()));
            }
            index++;
            stmt.setString(index, m.getRef1());
            index++;
            stmt.setString(index, m.getRef2());
            index++;
            stmt.setString(index, m.getRef3());
            index++;
            stmt.setString(index, m.getRef4());
            index++;
            stmt.setString(index, m.getRef5());
            // execute() runs the insert; a duplicate key, a value too long for its column or a
            // missing column surfaces here as a SQLException and is wrapped below.
            stmt.execute();
        } catch (Exception ex) {
            // Any exception, including one from DBConnection.getConnection, is turned into a
            // WorkflowException whose message contains the full stack trace text.
            throw new WorkflowException("新增流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The statement is closed before the connection is released, and each step has its own
            // try so that an error while closing the statement still lets the connection be
            // returned; cleanup errors are dropped so they never hide the original exception.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 更新流程状态
     */
    public void updateStatus(String processPOID, int status) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // Only Status changes. If no row has this POID, executeUpdate affects zero rows and no
            // error is raised.
            String updateSQL = "update Wf_Process set Status=? where POID=?";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(updateSQL);
            int index = 1;
            stmt.setInt(index++, status);
            stmt.setString(index++, processPOID);
            // The affected row count is not checked, so callers cannot tell from this method
            // whether the process existed.
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 更新流程状态和逾期状态
     */
    public void updateStatusAndOverdue(String processPOID, int status, int overdue) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // Sets Status and Overdue in one statement, so both columns change together for the
            // matching row.
            String updateSQL = "update Wf_Process set Status=?, Overdue=? where POID=?";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(updateSQL);
            int index = 1;
            stmt.setInt(index++, status);
            stmt.setInt(index++, overdue);
            stmt.setString(index++, processPOID);
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 更新流程状态和备份状态
     */
    public void updateStatusAndBackup(String processPOID, int status, String backupStatus) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // Sets Status and BackupStatus together; BackupStatus is bound as a string, and a null
            // value writes SQL NULL.
            String updateSQL = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(updateSQL);
            int index = 1;
            stmt.setInt(index++, status);
            stmt.setString(index++, backupStatus);
            stmt.setString(index++, processPOID);
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 更新流程状态和完成日期
     */
    public void updateStatusAndDoneTime(String processPOID, int status, Date doneDatetime) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // Sets Status and DoneDatetime together, so a status change and its completion time
            // land in the same statement.
            String updateSQL = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(updateSQL);
            int index = 1;
            stmt.setInt(index++, status);
            // A null doneDatetime clears the column to SQL NULL instead of throwing; a non-null
            // date keeps its milliseconds as a Timestamp.
            if (doneDatetime == null) {
                stmt.setTimestamp(index++, null);
            } else {
                stmt.setTimestamp(index++, new java.sql.Timestamp(doneDatetime.getTime()));
            }
            stmt.setString(index++, processPOID);
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 更新逾期状态
     */
    public void updateOverdue(String processPOID, int overdue) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // Changes only Overdue and leaves Status as it is; a POID with no match updates zero
            // rows without error.
            String updateSQL = "update Wf_Process set Overdue=? where POID=?";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(updateSQL);
            int index = 1;
            stmt.setInt(index++, overdue);
            stmt.setString(index++, processPOID);
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 根据条件删除记录
     */
    public void deleteWhere(String whereString) throws WorkflowException {
        Connection dbConn = null;
        Statement stmt = null;
        try {
            // whereString is appended verbatim after " where ", so it must be a complete SQL
            // condition. A null or empty whereString leaves no where clause, and every row of
            // Wf_Process is deleted.
            String deleteSQL = "delete from Wf_Process ";
            if (whereString != null && whereString.length() > 0) {
                deleteSQL += " where " + whereString;
            }
            dbConn = DBConnection.getConnection();
            // A plain Statement is used because the condition is already part of the SQL text, so
            // there are no parameters to bind.
            stmt = dbConn.createStatement();
            stmt.executeUpdate(deleteSQL);
        } catch (Exception ex) {
            throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 根据ID删除记录
     */
    public void deleteById(String pOID) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        try {
            // POID is bound as a parameter, so at most the rows with that exact POID are removed;
            // a POID that is not found deletes nothing and raises no error.
            String deleteSQL = "delete from Wf_Process where POID = ? ";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(deleteSQL);
            stmt.setString(1, pOID);
            stmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
    }

    /**
     * 分页查询
     */
    public List selectPage(String whereString, int startRow, int rowCount) throws WorkflowException {
        // 组SQL语句
        String sql1 = "select * from Wf_Process  with(NOLOCK)  ";
        // As in the other condition methods, a null or empty whereString selects every row, and a
        // non-empty one is appended as raw SQL. The with(NOLOCK) table hint is SQL Server syntax
        // that reads without taking shared locks, so results may include uncommitted changes.
        if (whereString != null && whereString.length() > 0) {
            sql1 += " where " + whereString;
        }
        // Passing this as the RowMapper hands paging of the SQL to PagedQuery, and each row is
        // turned into an object by this class's mapRow.
        return PagedQuery.queryPage(sql1, startRow, rowCount, this);
    }

    /**
     * 统计记录数
     */
    public int countWhere(String whereString) throws WorkflowException {
        // The count is aliased wfrowcount. Unlike the select queries, this one has no with(NOLOCK)
        // hint.
        String sql = "select count(*) as wfrowcount from Wf_Process    ";
        if (whereString != null && whereString.length() > 0) {
            sql += " where " + whereString;
        }
        // The caller's where condition goes unchanged into PagedQuery.queryRowCount, so the same
        // whereString given to selectPage yields the total that matches that page query.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 查询所有记录
     */
    public List queryList(String whereString) throws WorkflowException {
        Connection dbConn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the try, so a query that matches no rows returns an empty
        // list, never null.
        List rows = new ArrayList();
        try {
            // Reads every matching row in one go with no paging; a broad or empty whereString
            // loads the whole table into memory.
            String sql = "select * from Wf_Process  with(NOLOCK)  ";
            if (whereString != null && whereString.length() > 0) {
                sql += " where " + whereString;
            }
            dbConn = DBConnection.getConnection();
            stmt = dbConn.createStatement();
            rs = stmt.executeQuery(sql);
            // Each row becomes a ProcessVO through mapRow, in the order the database returns them,
            // since no order by is added.
            while (rs.next()) {
                rows.add(this.mapRow(rs));
            }
        } catch (Exception ex) {
            // A failure part-way through the loop discards the rows already read and throws, so
            // callers never get a partial list.
            throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            // Closing runs in reverse order of opening: result set, then statement, then
            // connection.
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
        // Returns a raw List whose elements are ProcessVO objects; callers cast each element
        // themselves.
        return rows;
    }

    /**
     * 根据ID查询记录
     */
    public ProcessVO queryById(String pOID) throws WorkflowException {
        Connection dbConn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ProcessVO obj = null;
        try {
            // The POID is bound as a parameter; the with(NOLOCK) hint means the row read may
            // reflect changes that are not yet committed.
            String sql = "select * from Wf_Process  with(NOLOCK)  where POID = ? ";
            dbConn = DBConnection.getConnection();
            stmt = dbConn.prepareStatement(sql);
            stmt.setString(1, pOID);
            rs = stmt.executeQuery();
            // Only the first matching row is mapped; any further rows with the same POID are
            // ignored.
            if (rs.next()) {
                obj = (ProcessVO) this.mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception igored) {
            }
            try {
                if (dbConn != null) {
                    DBConnection.releaseConnection(dbConn);
                    dbConn = null;
                }
            } catch (Exception igored) {
            }
        }
        // Returns null when no row has this POID, so callers must check for null before use.
        return obj;
    }
}
