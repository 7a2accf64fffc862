/*
 * Reads and writes rows of the Wf_Process table: mapRow turns a result row into a ProcessVO, and
 * insert writes a ProcessVO back as a new row. Each method that opens its own connection gets it
 * from DBConnection and runs one statement. In a finally block it closes the result set and
 * statement, then hands the connection to DBConnection.releaseConnection, ignoring errors raised
 * while closing. Any failure while running the statement is rethrown as a WorkflowException whose
 * message includes the full stack trace text. queryList, findByPoid and queryPage all depend on
 * mapRow, so every column name mapRow reads must be present in the selected rows.
 */
package com.norlador.intelliflow.dao2;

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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends RowMapper so that queryPage can pass this DAO itself to PagedQuery as the mapper for
 * each row.
 */
public class ProcessDao extends RowMapper {

    /**
     * 从ResultSet中获取一行数据并转换为ProcessVO对象
     *
     * @param rs ResultSet对象
     * @return 将从ResultSet中获取的一行数据 转换为 ProcessVO对象后返回
     */
    @Override
    public Object mapRow(ResultSet rs) throws SQLException {
        // Columns are read by name, so their order in the select does not matter. If any named
        // column is missing from the result, the getter throws SQLException, which the calling
        // query method wraps in a WorkflowException.
        ProcessVO processVO = new ProcessVO();

        processVO.setPOID(rs.getString("POID"));
        processVO.setMPID(rs.getString("MPID"));
        processVO.setTemplateHandle(rs.getString("TemplateHandle"));
        processVO.setPackageId(rs.getString("PackageId"));
        processVO.setPackageName(rs.getString("PackageName"));
        processVO.setTemplateId(rs.getString("TemplateId"));
        processVO.setTemplateName(rs.getString("TemplateName"));
        // Under JDBC, getInt returns 0 for an SQL NULL. A NULL MainVersion, SubVersion, StartMode,
        // ExecMode, Status, Flag or Overdue therefore reads back as 0, the same as a stored 0.
        processVO.setMainVersion(rs.getInt("MainVersion"));
        processVO.setSubVersion(rs.getInt("SubVersion"));
        processVO.setLocalServerId(rs.getString("LocalServerId"));
        processVO.setStartMode(rs.getInt("StartMode"));
        processVO.setTriggerSource(rs.getString("TriggerSource"));
        processVO.setExecMode(rs.getInt("ExecMode"));
        processVO.setParentProcPOID(rs.getString("ParentProcPOID"));
        processVO.setParentActivityPOID(rs.getString("ParentActivityPOID"));
        processVO.setSubject(rs.getString("Subject"));
        processVO.setInitiatorId(rs.getString("InitiatorId"));
        processVO.setInitiatorName(rs.getString("InitiatorName"));
        processVO.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        processVO.setOwnerOrgId(rs.getString("OwnerOrgId"));
        processVO.setStatus(rs.getInt("Status"));
        processVO.setFlag(rs.getInt("Flag"));
        processVO.setBackupStatus(rs.getString("BackupStatus"));
        processVO.setOverdue(rs.getInt("Overdue"));

        // The null check keeps a NULL column as a null Date instead of failing on getTime().
        // Otherwise the Timestamp is copied into a plain java.util.Date by its millisecond value,
        // which drops any precision finer than a millisecond.
        Date tempStartDatetime = null;
        if (rs.getTimestamp("StartDatetime") != null) {
            tempStartDatetime = new Date(rs.getTimestamp("StartDatetime").getTime());
        }
        processVO.setStartDatetime(tempStartDatetime);

        Date tempDeadline = null;
        if (rs.getTimestamp("Deadline") != null) {
            tempDeadline = new Date(rs.getTimestamp("Deadline").getTime());
        }
        processVO.setDeadline(tempDeadline);

        Date tempDoneDatetime = null;
        if (rs.getTimestamp("DoneDatetime") != null) {
            tempDoneDatetime = new Date(rs.getTimestamp("DoneDatetime").getTime());
        }
        processVO.setDoneDatetime(tempDoneDatetime);

        // The five Ref columns are filled last, through a separate helper, after all the typed
        // fields have been set.
        mapRefs(rs, processVO);
        return processVO;
    }

    /**
     * Copies the free-text columns Ref1 to Ref5 unchanged. A NULL column becomes a null String.
     */
    private void mapRefs(ResultSet rs, ProcessVO processVO) throws SQLException {
        processVO.setRef1(rs.getString("Ref1"));
        processVO.setRef2(rs.getString("Ref2"));
        processVO.setRef3(rs.getString("Ref3"));
        processVO.setRef4(rs.getString("Ref4"));
        processVO.setRef5(rs.getString("Ref5"));
    }

    /**
     * 新增流程信息
     *
     * @param processVO ProcessVO
     * @throws WorkflowException
     */
    public void insert(ProcessVO processVO) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // The index is pre-incremented, so the first bound value goes to parameter 1. Each
            // setter must follow the column order in the SQL text. Tracing the calls gives POID at
            // 1, Status at 21, Flag at 22, StartDatetime at 25 and Ref5 at 32, so adding or moving
            // a column means moving its setter to the same position.
            int i = 0;
            String sql = "insert into Wf_Process(POID,MPID,TemplateHandle,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,LocalServerId,StartMode,TriggerSource,ExecMode,ParentProcPOID,ParentActivityPOID,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,Status,Flag,BackupStatus,Overdue,StartDatetime,Deadline,DoneDatetime,Ref1,Ref2,Ref3,Ref4,Ref5) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            ps.setString(++i, processVO.getPOID());
            ps.setString(++i, processVO.getMPID());
            ps.setString(++i, processVO.getTemplateHandle());
            ps.setString(++i, processVO.getPackageId());
            ps.setString(++i, processVO.getPackageName());
            ps.setString(++i, processVO.getTemplateId());
            ps.setString(++i, processVO.getTemplateName());
            ps.setInt(++i, processVO.getMainVersion());
            ps.setInt(++i, processVO.getSubVersion());
            ps.setString(++i, processVO.getLocalServerId());
            ps.setInt(++i, processVO.getStartMode());
            ps.setString(++i, processVO.getTriggerSource());
            ps.setInt(++i, processVO.getExecMode());
            ps.setString(++i, processVO.getParentProcPOID());
            ps.setString(++i, processVO.getParentActivityPOID());
            ps.setString(++i, processVO.getSubject());
            ps.setString(++i, processVO.getInitiatorId());
            ps.setString(++i, processVO.getInitiatorName());
            ps.setString(++i, processVO.getInitiatorPositionId());
            ps.setString(++i, processVO.getOwnerOrgId());
            ps.setInt(++i, processVO.getStatus());
            // Whatever Flag the passed ProcessVO holds is ignored here. Every inserted row gets 1
            // in this position, index 22.
            ps.setInt(++i, 1);//Flag字段初始值为1
            ps.setString(++i, processVO.getBackupStatus());
            ps.setInt(++i, processVO.getOverdue());

            // Each null branch still advances the index by one, so the following date and Ref
            // parameters stay on their columns. A null Date is stored as SQL NULL.
            if (processVO.getStartDatetime() == null) {
                ps.setTimestamp(++i, null);
            } else {
                ps.setTimestamp(++i, new Timestamp(processVO.getStartDatetime().getTime()));
            }

            if (processVO.getDeadline() == null) {
                ps.setTimestamp(++i, null);
            } else {
                ps.setTimestamp(++i, new Timestamp(processVO.getDeadline().getTime()));
            }

            if (processVO.getDoneDatetime() == null) {
                ps.setTimestamp(++i, null);
            } else {
                ps.setTimestamp(++i, new Timestamp(processVO.getDoneDatetime().getTime()));
            }
            ps.setString(++i, processVO.getRef1());
            ps.setString(++i, processVO.getRef2());
            ps.setString(++i, processVO.getRef3());
            ps.setString(++i, processVO.getRef4());
            ps.setString(++i, processVO.getRef5());
            // The result of execute is not inspected. A constraint violation, such as a duplicate
            // POID if the table enforces one, shows up only as an exception wrapped by the catch
            // below.
            ps.execute();
        } catch (Exception e) {
            // Because the catch takes every Exception, a NullPointerException from a null
            // processVO or a connection failure is reported with the same table-structure message
            // as an SQL error.
            throw new WorkflowException("新增流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released. Exceptions from closing
            // are swallowed so they cannot replace a WorkflowException already being thrown.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Changes only the Status column of the row whose POID matches. The update count from
     * executeUpdate is discarded, so a POID matching no row finishes quietly with no error.
     */
    public void updateStatus(String processPOID, int status) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Process set Status=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setString(2, processPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes Status and Overdue in one statement, so both change together for the matching POID.
     * Parameter 3 is the POID in the where clause.
     */
    public void updateStatusAndOverdue(String processPOID, int status, int overdue) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Process set Status=?, Overdue=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setInt(2, overdue);
            ps.setString(3, processPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sets Status together with BackupStatus, which is stored as a String, unlike Status. A null
     * BackupStatus writes SQL NULL.
     */
    public void updateStatusAndBackupStatus(String processPOID, int status, String BackupStatus) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setString(2, BackupStatus);
            ps.setString(3, processPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A null doneDatetime is bound as SQL NULL and clears DoneDatetime. Otherwise the Date becomes
     * a Timestamp with the same millisecond value before binding.
     */
    public void updateStatusAndDoneDatetime(String processPOID, int status, Date doneDatetime) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, status);
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(3, processPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Changes only Overdue for the matching POID and leaves Status untouched. No row matching is
     * not treated as an error.
     */
    public void updateOverdue(String processPOID, int overdue) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Process set Overdue=? where POID=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, overdue);
            ps.setString(2, processPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 依据条件删除流程信息
     *
     * @param where 删除条件
     * @throws WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException {
        // The where text is appended to the SQL as-is, not bound as a parameter. For example,
        // "Status=3" gives "delete from Wf_Process  where Status=3".
        Connection con = null;
        Statement smt = null;
        String sql = "";
        try {
            sql = "delete from Wf_Process ";
            // A null or empty where adds no clause, so the statement runs as "delete from
            // Wf_Process " and removes every row in the table.
            if (where != null && where.length() > 0) {
                sql = sql + " where " + where;
            }
            con = DBConnection.getConnection();
            smt = con.createStatement();
            smt.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (smt != null) {
                    smt.close();
                    smt = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 依据流程POID删除流程信息
     *
     * @param POID 流程POID
     * @throws WorkflowException
     */
    public void deleteByPoid(String POID) throws WorkflowException {
        // Unlike deleteWhere, the POID is bound as a parameter, so only rows whose POID equals it
        // are removed. A POID matching nothing deletes nothing without error.
        Connection con = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "delete from Wf_Process where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, POID);
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 依据条件分页获取List形式的流程信息
     *
     * @param where    查询条件
     * @param currPage 分页时所需的当前页码
     * @param pageSize 每页的记录数
     * @return List形式的流程信息
     * @throws WorkflowException
     */
    public List queryPage(String where, int currPage, int pageSize)
            throws WorkflowException {
        // Builds the same select as queryList, then hands it to PagedQuery with the page number,
        // page size and this DAO as mapper. With where "Status=1", the text passed on is "select *
        // from Wf_Process     where Status=1". With an empty where, no clause is added.
        String sql = "select * from Wf_Process    ";
        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }
        return PagedQuery.queryPage(sql, currPage, pageSize, this);
    }

    /**
     * 依据条件计算流程记录数
     *
     * @param where 查询条件
     * @return 流程信息记录数
     * @throws WorkflowException
     */
    public int countWhere(String where) throws WorkflowException {
        // The count column gets the alias wfrowcount, and the finished SQL goes to
        // PagedQuery.queryRowCount. A null or empty where counts the whole table.
        String sql = "select count(*) as wfrowcount from Wf_Process    ";
        if (where != null && where.length() > 0) {
            sql = sql + " where " + where;
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 依据条件获取List形式的流程信息
     *
     * @param where 查询条件
     * @return List形式的流程信息
     * @throws WorkflowException
     */
    public List queryList(String where) throws WorkflowException {
        // The list is created before the query runs, so a query that matches nothing returns an
        // empty list rather than null. Any failure is thrown instead of returning a partial list.
        Connection con = null;
        Statement smt = null;
        String sql = "";
        ResultSet rs = null;
        List datalist = new ArrayList();
        try {
            sql = "select * from Wf_Process    ";
            if (where != null && where.length() > 0) {
                sql = sql + " where " + where;
            }
            con = DBConnection.getConnection();
            smt = con.createStatement();
            rs = smt.executeQuery(sql);
            // Rows are mapped one by one through mapRow and added in the order the result set
            // delivers them. No ORDER BY is added here, so ordering depends only on what the
            // caller puts in where.
            while (rs.next()) {
                datalist.add(this.mapRow(rs));
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                // Resources are closed in the reverse order of opening: result set, then
                // statement, then connection. Each step has its own try, so a failure in one close
                // does not skip the others.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (smt != null) {
                    smt.close();
                    smt = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
        return datalist;
    }

    /**
     * 依据POID获取VO形式的流程信息
     *
     * @param POID POID
     * @return VO形式的流程信息
     * @throws WorkflowException
     */
    public ProcessVO findByPoid(String POID) throws WorkflowException {
        // The POID is bound as a parameter. The method returns null when no row matches.
        Connection con = null;
        PreparedStatement ps = null;
        String sql = "";
        ResultSet rs = null;
        ProcessVO processVO = null;
        try {
            sql = "select * from Wf_Process where POID = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, POID);
            rs = ps.executeQuery();
            // Only the first row is read. If several rows shared a POID, the rest would be ignored
            // without any error.
            if (rs.next()) {
                processVO = (ProcessVO) this.mapRow(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
        // The result is either the mapped first row or the null set before the query when no row
        // matched.
        return processVO;
    }
}
