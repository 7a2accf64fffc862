/*
 * Reads and writes rows of the Wf_Activity table, one row per ActivityVO, through plain JDBC.
 * Every method follows the same steps: it takes a connection from DBConnection.getConnection,
 * builds a statement, binds values by position and executes it. A finally block then closes the
 * result set and statement and returns the connection with DBConnection.releaseConnection. Any
 * exception along the way is rethrown as a WorkflowException whose message carries the text from
 * ExceptionMsgUtil.getStacktrace. Reads go through mapRow, which turns the current result-set row
 * into an ActivityVO; writes are one insert, a set of POID-keyed updates that each touch a fixed
 * group of columns, and two deletes.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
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
 * Declares no fields, so nothing carries over between calls; all state lives in the Wf_Activity
 * rows and in the locals of each method.
 */
public class ActivityDao {

    /**
     * Copies the row the cursor is on into a new ActivityVO, looking up each column by name, so
     * the query must return every column read here; findList and findByPoid use select * for that
     * reason. It never moves the cursor, so callers must call rs.next() first. For SQL NULL,
     * getString gives null, but getInt gives 0 and getBoolean gives false, so a NULL Status or
     * IsReversable reads the same as 0 or false.
     */
    protected ActivityVO mapRow(ResultSet rs) throws SQLException {
        ActivityVO vo = new ActivityVO();
        /**
         * ActivityVO属性注释
         */
        //流程节点ID
        vo.setPOID(rs.getString("POID"));
        //流程实例ID
        vo.setMPID(rs.getString("MPID"));
        //流程实例事务ID
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        //节点句柄
        vo.setNodeHandle(rs.getString("NodeHandle"));
        //Package模块ID
        vo.setPackageId(rs.getString("PackageId"));
        //流程模板ID
        vo.setTemplateId(rs.getString("TemplateId"));
        //主版本
        vo.setMainVersion(rs.getInt("MainVersion"));
        //子版本
        vo.setSubVersion(rs.getInt("SubVersion"));
        //节点ID
        vo.setNodeId(rs.getString("NodeId"));
        //节点名称
        vo.setNodeName(rs.getString("NodeName"));
        //节点类型
        vo.setNodeKind(rs.getInt("NodeKind"));
        //任务执行方式
        vo.setExecMode(rs.getInt("ExecMode"));
        //节点调用方式
        vo.setCallMode(rs.getInt("CallMode"));
        //路由至本地设备ID
        vo.setLocalServerId(rs.getString("LocalServerId"));
        //路由至跨节点的设备ID
        vo.setRemoteServerId(rs.getString("RemoteServerId"));
        //节点状态
        vo.setStatus(rs.getInt("Status"));
        //节点标志
        vo.setFlag(rs.getInt("Flag"));
        //备份状态
        vo.setBackupStatus(rs.getString("BackupStatus"));
        //有否逾期任务
        vo.setOverdue(rs.getInt("Overdue"));
        //前置动作执行指针
        vo.setPreActionCursor(rs.getInt("PreActionCursor"));
        //任务分配动作执行指针
        vo.setTaskAssignActionCursor(rs.getInt("TaskAssignActionCursor"));
        //任务动作执行指针
        vo.setTaskActionCursor(rs.getInt("TaskActionCursor"));
        //后置动作执行指针
        vo.setPostActionCursor(rs.getInt("PostActionCursor"));
        //记录包含某个节点的子流程的个数
        vo.setValve(rs.getInt("Valve"));
        //节点启动日期
        Date startDatetime = null;
        // Each timestamp column becomes a plain java.util.Date built from its millisecond count,
        // which drops any precision finer than a millisecond. A NULL column stays null instead of
        // becoming a date. Example: a stored StartDatetime whose getTime() is 1000 becomes new
        // Date(1000).
        Timestamp startDatetimeTimestamp;
        // The assignment inside the condition reads the column once and tests that same value for
        // null, so getTimestamp is not called twice.
        if ((startDatetimeTimestamp = rs.getTimestamp("StartDatetime")) != null) {
            startDatetime = new Date(startDatetimeTimestamp.getTime());
        }
        vo.setStartDatetime(startDatetime);
        //计划完成日期
        Date deadline = null;
        Timestamp deadlineTimestamp;
        // Uses the same null-keeping conversion as StartDatetime, so a row with no planned
        // deadline yields a VO whose deadline is null.
        if ((deadlineTimestamp = rs.getTimestamp("Deadline")) != null) {
            deadline = new Date(deadlineTimestamp.getTime());
        }
        vo.setDeadline(deadline);
        //实际完成日期
        Date doneDatetime = null;
        Timestamp doneDatetimeTimestamp;
        // A row not yet finished can have a NULL DoneDatetime, which arrives in the VO as null
        // rather than as some default date.
        if ((doneDatetimeTimestamp = rs.getTimestamp("DoneDatetime")) != null) {
            doneDatetime = new Date(doneDatetimeTimestamp.getTime());
        }
        vo.setDoneDatetime(doneDatetime);
        //能否逆向回退
        vo.setIsReversable(rs.getBoolean("IsReversable"));
        //能否正面主动回退
        vo.setIsAssertBackable(rs.getBoolean("IsAssertBackable"));
        //有否登记孔方式跳转
        vo.setHoleFlag(rs.getInt("HoleFlag"));
        //分配任务方式
        vo.setAssignExecType(rs.getInt("AssignExecType"));
        // A fresh object is built on every call and nothing is cached, so two reads of the same
        // row give two independent VOs.
        return vo;
    }

    /**
     * 新增
     *
     * @param vo
     * @throws WorkflowException
     */
    public void insert(ActivityVO vo) throws WorkflowException {
        // Writes a complete new row from the VO in one INSERT. A running index is incremented
        // before each set call, so the first value is bound at position 1 and the last,
        // AssignExecType, at 31. A column added to the table must go into the column list, the
        // placeholder list and this set sequence at the same spot. Otherwise every later value
        // moves into the wrong column.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // The column order in this text is the order the set calls below must follow. Any
            // value the database refuses makes executing the statement throw, and the catch block
            // wraps that exception.
            String sql = "insert into Wf_Activity(POID,MPID,ProcessPOID,NodeHandle,PackageId,TemplateId,MainVersion,SubVersion,NodeId,NodeName,NodeKind,ExecMode,CallMode,LocalServerId,RemoteServerId,Status,Flag,BackupStatus,Overdue,PreActionCursor,TaskAssignActionCursor,TaskActionCursor,PostActionCursor,Valve,StartDatetime,Deadline,DoneDatetime,IsReversable,IsAssertBackable,HoleFlag,AssignExecType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // Starts at 0 because each step increments before it binds, and JDBC parameter
            // positions start at 1.
            int index = 0;
            /**
             * ActivityVO属性注释
             */
            //流程节点ID
            index++;
            ps.setString(index, vo.getPOID());
            //流程实例ID
            index++;
            ps.setString(index, vo.getMPID());
            //流程实例事务ID
            index++;
            ps.setString(index, vo.getProcessPOID());
            //节点句柄
            index++;
            ps.setString(index, vo.getNodeHandle());
            //Package模块ID
            index++;
            ps.setString(index, vo.getPackageId());
            //流程模板ID
            index++;
            ps.setString(index, vo.getTemplateId());
            //主版本
            index++;
            ps.setInt(index, vo.getMainVersion());
            //子版本
            index++;
            ps.setInt(index, vo.getSubVersion());
            //节点ID
            index++;
            ps.setString(index, vo.getNodeId());
            //节点名称
            index++;
            ps.setString(index, vo.getNodeName());
            //节点类型
            index++;
            ps.setInt(index, vo.getNodeKind());
            //任务执行方式
            index++;
            ps.setInt(index, vo.getExecMode());
            //节点调用方式
            index++;
            ps.setInt(index, vo.getCallMode());
            //路由至本地设备ID
            index++;
            ps.setString(index, vo.getLocalServerId());
            //路由至跨节点的设备ID
            index++;
            ps.setString(index, vo.getRemoteServerId());
            //节点状态
            index++;
            ps.setInt(index, vo.getStatus());
            //节点标志，新增时固定为1
            index++;
            // The VO's own flag value is never read here: whatever the caller set, the new row
            // gets 1. Flag is the 17th column, so index is 17 when this binds.
            ps.setInt(index, 1);
            //备份状态
            index++;
            ps.setString(index, vo.getBackupStatus());
            //有否逾期任务
            index++;
            ps.setInt(index, vo.getOverdue());
            //前置动作执行指针
            index++;
            ps.setInt(index, vo.getPreActionCursor());
            //任务分配动作执行指针
            index++;
            ps.setInt(index, vo.getTaskAssignActionCursor());
            //任务动作执行指针
            index++;
            ps.setInt(index, vo.getTaskActionCursor());
            //后置动作执行指针
            index++;
            ps.setInt(index, vo.getPostActionCursor());
            //记录包含某个节点的子流程的个数
            index++;
            ps.setInt(index, vo.getValve());
            //节点启动日期
            if (vo.getStartDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(vo.getStartDatetime().getTime()));
            }
            //计划完成日期
            if (vo.getDeadline() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(vo.getDeadline().getTime()));
            }
            //实际完成日期
            if (vo.getDoneDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(vo.getDoneDatetime().getTime()));
            }
            //能否逆向回退
            index++;
            // IsReversable is written only here; no update method in this class changes it after
            // the row exists.
            ps.setBoolean(index, vo.isIsReversable());
            //能否正面主动回退
            index++;
            ps.setBoolean(index, vo.isIsAssertBackable());
            //有否登记孔方式跳转
            index++;
            ps.setInt(index, vo.getHoleFlag());
            //分配任务方式
            index++;
            // AssignExecType is the last column in the list, so index ends at 31, matching the
            // last placeholder.
            ps.setInt(index, vo.getAssignExecType());
            // execute() is used instead of executeUpdate(), and its boolean result is not checked.
            // Success means only that no exception was thrown.
            ps.execute();
        } catch (Exception e) {
            // Every failure ends here: a failure in getConnection, a bad column, or a null VO that
            // throws on its first getter. The WorkflowException constructor receives only a
            // string, so the caught exception survives only as the text from
            // ExceptionMsgUtil.getStacktrace.
            throw new WorkflowException("新增活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The statement is closed before the connection is released, each in its own try. A
            // failure while closing the statement therefore still lets the connection be returned.
            // Errors from either step are dropped, so they never replace an exception already
            // thrown from the catch block.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    // Runs only if getConnection succeeded; if it threw, conn is still null and
                    // there is nothing to release.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 根据POID更新节点状态
     *
     * @param strPOID
     * @param status
     */
    public void updateStatus(String strPOID, int status) throws WorkflowException {
        // Changes only the Status column of the row with this POID; dates, cursors and the other
        // columns keep their stored values. The row count from executeUpdate is ignored, so a POID
        // that matches no row finishes normally and changes nothing.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // Positions follow the SQL text: 1 is the new value in the SET clause, 2 is the POID
            // in the WHERE clause.
            ps.setInt(1, status);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            // Uses the same wrapping as insert: any failure, including one from getConnection, is
            // rethrown as a WorkflowException carrying the stack trace text.
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新有否逾期任务
     *
     * @param strPOID
     * @param overdue
     */
    public void updateOverdue(String strPOID, int overdue) throws WorkflowException {
        // Same single-column pattern as updateStatus, here for Overdue. The int is stored as
        // passed with no range check, so any value the column accepts can be written.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Overdue=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, overdue);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新前置动作执行指针
     *
     * @param strPOID
     * @param preActionCursor
     */
    public void updatePreActionCursor(String strPOID, int preActionCursor) throws WorkflowException {
        // Sets PreActionCursor alone. Nothing here compares the new value with the stored one, so
        // the cursor can move back, be reset to 0 or jump ahead; this method checks no order.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set PreActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, preActionCursor);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新任务分配动作执行指针
     *
     * @param strPOID
     * @param taskAssignActionCursor
     */
    public void updateTaskAssignActionCursor(String strPOID, int taskAssignActionCursor) throws WorkflowException {
        // Writes only TaskAssignActionCursor. When TaskActionCursor must change at the same time,
        // updateTaskAssignActionAndTaskActionCursors does both in one statement.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set TaskAssignActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, taskAssignActionCursor);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新任务动作执行指针
     *
     * @param strPOID
     * @param taskActionCursor
     */
    public void updateTaskActionCursor(String strPOID, int taskActionCursor) throws WorkflowException {
        // Writes only TaskActionCursor. The pre, assignment and post cursors are untouched, so
        // they keep whatever the last write to them stored.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set TaskActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, taskActionCursor);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新后置动作执行指针
     *
     * @param strPOID
     * @param postActionCursor
     */
    public void updatePostActionCursor(String strPOID, int postActionCursor) throws WorkflowException {
        // Writes only PostActionCursor. Like the other cursor setters, the value goes in as given
        // without being added to the stored number.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set PostActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, postActionCursor);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新任务分配动作执行指针,任务动作执行指针
     *
     * @param strPOID
     * @param taskAssignActionCursor
     * @param taskActionCursor
     */
    public void updateTaskAssignActionAndTaskActionCursors(String strPOID, int taskAssignActionCursor, int taskActionCursor) throws WorkflowException {
        // Writes both cursors in a single UPDATE, so the row does not pass through a state with
        // the new assignment cursor and the old task cursor. That state can exist between two
        // separate single-column calls.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set TaskAssignActionCursor=?, TaskActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            // Binding order matches the SET clause: assignment cursor at 1, task cursor at 2, POID
            // last at 3. Both cursor arguments are int, so swapping them at a call site compiles
            // and stores each in the other column.
            ps.setInt(1, taskAssignActionCursor);
            ps.setInt(2, taskActionCursor);
            ps.setString(3, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新前置动作执行指针,任务动作执行指针,后置动作执行指针
     *
     * @param strPOID
     * @param preActionCursor
     * @param taskActionCursor
     * @param postActionCursor
     */
    public void updatePreTaskAndPostActionCursors(String strPOID, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
        // Updates the pre, task and post cursors together and leaves TaskAssignActionCursor as
        // stored. Example: the arguments (p, 0, 0, 0) set all three to 0 for row p, while the
        // assignment cursor keeps its value.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, preActionCursor);
            ps.setInt(2, taskActionCursor);
            ps.setInt(3, postActionCursor);
            ps.setString(4, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新记录包含某个节点的子流程的个数
     *
     * @param strPOID
     * @param valve
     */
    public void updateValve(String strPOID, int valve) throws WorkflowException {
        // The count is written as given, not added to the stored value. A caller that wants to
        // change it by one passes the new total, for example a stored 2 plus one means passing 3.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Valve=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, valve);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,计划完成日期
     *
     * @param strPOID
     * @param deadline
     * @param status
     */
    public void updateStatusAndDeadline(String strPOID, int status,
                                        Date deadline) throws WorkflowException {
        // The argument order (status, deadline) matches the placeholders, and the POID binds
        // third. Deadline is always part of the SET clause, so passing null does not mean "keep
        // the old deadline". The null is handed to setTimestamp as it is, without calling
        // getTime() on it.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, Deadline=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            if (deadline == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(deadline.getTime()));
            }
            ps.setString(3, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,备份状态
     *
     * @param strPOID
     * @param backupStatus
     * @param status
     */
    public void updateStatusAndBackupStatus(String strPOID, int status, String backupStatus) throws WorkflowException {
        // BackupStatus is a string column, unlike the int Status, so it is bound with setString
        // exactly as passed, null included. Both columns change in the one UPDATE.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, BackupStatus=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setString(2, backupStatus);
            ps.setString(3, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,任务分配动作执行指针
     *
     * @param strPOID
     * @param taskAssignActionCursor
     * @param status
     */
    public void updateStatusAndTaskAssignActionCursor(String strPOID, int status, int taskAssignActionCursor) throws WorkflowException {
        // Sets Status and TaskAssignActionCursor in one statement. TaskActionCursor, the pre and
        // post cursors, and Valve stay as stored.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setInt(2, taskAssignActionCursor);
            ps.setString(3, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,任务分配动作执行指针,任务动作执行指针,记录包含某个节点的子流程的个数
     *
     * @param strPOID
     * @param taskAssignActionCursor
     * @param taskActionCursor
     * @param status
     * @param valve
     */
    public void updateStatusTaskAssignTaskActionAndValve(String strPOID, int status, int taskAssignActionCursor, int taskActionCursor, int valve) throws WorkflowException {
        // Changes four columns in one statement. The signature order (status, assignment cursor,
        // task cursor, valve) is the placeholder order, and the POID binds last at 5. All four
        // values are ints, so the compiler cannot catch arguments passed in the wrong order.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, TaskAssignActionCursor=?, TaskActionCursor=?, Valve=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setInt(2, taskAssignActionCursor);
            ps.setInt(3, taskActionCursor);
            ps.setInt(4, valve);
            ps.setString(5, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新有否登记孔方式跳转
     *
     * @param strPOID
     * @param holeFlag
     */
    public void updateHoleFlag(String strPOID, int holeFlag) throws WorkflowException {
        // Stores HoleFlag as an int, exactly as passed. mapRow reads it back with getInt, so a
        // NULL stored in another way would come back as 0.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set HoleFlag=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, holeFlag);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新能否正面主动回退
     *
     * @param strPOID
     * @param isAssertBackable
     */
    public void updateIsAssertBackable(String strPOID, boolean isAssertBackable) throws WorkflowException {
        // Of the two boolean columns, only IsAssertBackable has its own update method;
        // IsReversable is set only when the row is inserted.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set IsAssertBackable=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setBoolean(1, isAssertBackable);
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新实际完成日期
     *
     * @param strPOID
     * @param doneDatetime
     */
    public void updateDoneDatetime(String strPOID, Date doneDatetime)
            throws WorkflowException {
        // A null date skips the Timestamp conversion but still takes part in the write, because
        // DoneDatetime is always in the SET clause. A non-null date is stored through its
        // millisecond value.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set DoneDatetime=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            if (doneDatetime == null) {
                ps.setTimestamp(1, null);
            } else {
                ps.setTimestamp(1, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(2, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,实际完成日期
     *
     * @param strPOID
     * @param doneDatetime
     * @param status
     */
    public void updateStatusAndDoneDatetime(String strPOID, int status,
                                            Date doneDatetime) throws WorkflowException {
        // Status and DoneDatetime are written by the same UPDATE, so a caller finishing a node
        // sets both with one call instead of pairing updateStatus with updateDoneDatetime.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, DoneDatetime=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            ps.setString(3, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,实际完成日期,前置动作执行指针,任务动作执行指针,后置动作执行指针
     *
     * @param strPOID
     * @param doneDatetime
     * @param status
     * @param preActionCursor
     * @param taskActionCursor
     * @param postActionCursor
     */
    public void updateStatusDoneDatetimeAndCursors(String strPOID, int status,
                                                   Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
        // Positions: status at 1, the date at 2, then the pre, task and post cursors at 3 to 5,
        // and the POID at 6. TaskAssignActionCursor, Valve and every other column are left alone.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            if (doneDatetime == null) {
                ps.setTimestamp(2, null);
            } else {
                ps.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
            }
            ps.setInt(3, preActionCursor);
            ps.setInt(4, taskActionCursor);
            ps.setInt(5, postActionCursor);
            ps.setString(6, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,记录包含某个节点的子流程的个数,实际完成日期,前置动作执行指针,任务动作执行指针,后置动作执行指针
     *
     * @param strPOID
     * @param status
     * @param valve
     * @param doneDatetime
     * @param preActionCursor
     * @param taskActionCursor
     * @param postActionCursor
     */
    public void updateStatusValveDoneDatetimeAndCursors(String strPOID, int status, int valve,
                                                        Date doneDatetime, int preActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
        // Adds Valve at position 2. That moves the date to 3, the pre, task and post cursors to 4
        // through 6, and the POID to 7.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, PreActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setInt(2, valve);
            if (doneDatetime == null) {
                ps.setTimestamp(3, null);
            } else {
                ps.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
            }
            ps.setInt(4, preActionCursor);
            ps.setInt(5, taskActionCursor);
            ps.setInt(6, postActionCursor);
            ps.setString(7, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 根据POID更新节点状态,记录包含某个节点的子流程的个数,实际完成日期,任务分配动作执行指针,任务动作执行指针,后置动作执行指针
     *
     * @param strPOID
     * @param status
     * @param valve
     * @param doneDatetime
     * @param taskAssignActionCursor
     * @param taskActionCursor
     * @param postActionCursor
     */
    public void updateStatusValveDoneDatetimeAndTaskCursors(String strPOID, int status, int valve,
                                                            Date doneDatetime, int taskAssignActionCursor, int taskActionCursor, int postActionCursor) throws WorkflowException {
        // Same shape and positions as updateStatusValveDoneDatetimeAndCursors, except that
        // position 4 is TaskAssignActionCursor instead of PreActionCursor, so PreActionCursor
        // keeps its stored value. Both methods take seven arguments of the same types in the same
        // order, so calling the wrong one compiles and writes the fourth argument into the other
        // cursor column.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update Wf_Activity set Status=?, Valve=?, DoneDatetime=?, TaskAssignActionCursor=?, TaskActionCursor=?, PostActionCursor=? where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, status);
            ps.setInt(2, valve);
            if (doneDatetime == null) {
                ps.setTimestamp(3, null);
            } else {
                ps.setTimestamp(3, new Timestamp(doneDatetime.getTime()));
            }
            ps.setInt(4, taskAssignActionCursor);
            ps.setInt(5, taskActionCursor);
            ps.setInt(6, postActionCursor);
            ps.setString(7, strPOID);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 按条件删除活动信息，条件为空时删除全部
     *
     * @param whereString
     * @throws WorkflowException
     */
    public void deleteWhere(String whereString) throws WorkflowException {
        // Uses a plain Statement because the condition arrives as SQL text, not as a value to
        // bind. The caller supplies the condition without the where keyword, for example MPID =
        // 'a'. The text is appended as it is, so any quoting inside it is the caller's
        // responsibility.
        Connection conn = null;
        Statement st = null;
        try {
            String sql = "delete from Wf_Activity ";
            // Both null and the empty string mean no WHERE clause. A string of only spaces has
            // length above 0, so it is appended and produces a dangling where, which the database
            // rejects and the catch block reports.
            if (whereString != null && whereString.length() > 0) {
                sql += " where " + whereString;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            // The number of deleted rows is discarded, so a condition that matches nothing returns
            // normally.
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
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
     * 根据POID删除活动信息
     *
     * @throws WorkflowException
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        // Counterpart of deleteWhere that binds the POID as a parameter. A POID with no row
        // deletes nothing and raises no error.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "delete from Wf_Activity where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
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
     * 按条件查询活动信息列表，条件为空时查询全部
     *
     * @param whereString
     * @throws WorkflowException
     */
    public List findList(String whereString) throws WorkflowException {
        // Starts from an empty list, so a query with no matching rows returns an empty list, not
        // null. On failure an exception is thrown and any partly filled list is never returned.
        // Elements are ActivityVO objects from mapRow, held in a raw List.
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            // with(NOLOCK) is a SQL Server table hint that reads without taking shared locks, so
            // rows written by transactions not yet committed can appear in the result. The hint
            // follows the table name, which is why any where clause is appended after it.
            String sql = "select * from Wf_Activity  with(NOLOCK)  ";
            // Same rule as deleteWhere: null or empty gives every row, and the condition text is
            // spliced in as it is.
            if (whereString != null && whereString.length() > 0) {
                sql += " where " + whereString;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            // Each row is mapped while the cursor is on it. mapRow does not advance rs, so no row
            // is skipped.
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Cleanup runs in reverse order of acquisition: result set, then statement, then
            // connection, each step guarded on its own so one failure does not stop the next.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        // Returned after the finally block has run. mapRow read every column before the result set
        // was closed, so the VOs do not need the connection.
        return list;
    }
    /**
     * 根据POID查询活动信息
     *
     * @throws WorkflowException
     */
    public ActivityVO findByPoid(String poid) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ActivityVO vo = null;
        try {
            // Unlike findList, the POID is a bound parameter, so its value never becomes part of
            // the SQL text.
            String sql = "select * from Wf_Activity with(NOLOCK) where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, poid);
            rs = ps.executeQuery();
            // The loop with break reads at most one row. If several rows shared the POID, only the
            // first one the database returns is mapped, and which one that is is not fixed, since
            // the query has no ORDER BY.
            while (rs.next()) {
                vo = mapRow(rs);
                break;
            }
        } catch (Exception e) {
            throw new WorkflowException("查询活动信息出错，请检查活动表Wf_Activity的表结构，异常信息如下："
                                                + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex) {
            }
        }
        // Still null if the result set had no rows, so callers must check before using the result.
        return vo;
    }
}
