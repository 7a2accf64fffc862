/*
 * Maps rows of the Wf_AssignContext table to AssignContextVO objects and back, with methods to
 * insert, update, delete and query them. Each public method takes its own connection from
 * DBConnection, runs one statement, and hands the connection back through
 * DBConnection.releaseConnection in a finally block, so nothing is held between calls and the
 * methods need no call order. readRow is the single row-to-VO mapping, shared by both query
 * methods. Any failure, including a SQL error, is rethrown as a WorkflowException whose message
 * carries the full stack trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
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
 * Has no fields; every connection, statement and result set is local to one method call, so an
 * instance keeps no state between calls.
 */
public class AssignContextDao {

    /**
     * Copies the row under the cursor into a new VO by column name and does not move the cursor,
     * so the caller must already have called next() and got true. An SQL NULL in ExitCount or
     * AssignMode comes back from getInt as 0, so a null and a stored zero look the same
     * afterwards.
     */
    protected AssignContextVO readRow(ResultSet rs) throws SQLException {
        AssignContextVO vo = new AssignContextVO();
        String as_ActivityPOID;
        String as_MPID;
        String as_ProcessPOID;
        int ai_ExitCount;
        String as_ExitCondition;
        int ai_AssignMode;

        as_ActivityPOID = rs.getString("ActivityPOID");
        vo.setActivityPOID(as_ActivityPOID);
        as_MPID = rs.getString("MPID");
        vo.setMPID(as_MPID);
        as_ProcessPOID = rs.getString("ProcessPOID");
        vo.setProcessPOID(as_ProcessPOID);
        ai_ExitCount = rs.getInt("ExitCount");
        vo.setExitCount(ai_ExitCount);
        as_ExitCondition = rs.getString("ExitCondition");
        vo.setExitCondition(as_ExitCondition);
        ai_AssignMode = rs.getInt("AssignMode");
        vo.setAssignMode(ai_AssignMode);
        return vo;
    }

    /**
     * Writes one new row from every field of the VO, MPID included. Values bind in the order of
     * the column list, so a column added to the list needs a bind added at the matching position.
     */
    public void insert(AssignContextVO avo_AssignContext) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        int iPos = 0;
        try {
            ls_SQL = "insert into Wf_AssignContext(ActivityPOID,MPID,ProcessPOID,"
                    + "ExitCount,ExitCondition,AssignMode)" + " values(?,?,?,?,?,?)";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            // iPos is raised before each bind because JDBC parameter indexes start at 1; the six
            // binds fill placeholders 1 to 6.
            iPos++;
            lps.setString(iPos, avo_AssignContext.getActivityPOID());
            iPos++;
            lps.setString(iPos, avo_AssignContext.getMPID());
            iPos++;
            lps.setString(iPos, avo_AssignContext.getProcessPOID());
            iPos++;
            lps.setInt(iPos, avo_AssignContext.getExitCount());
            iPos++;
            lps.setString(iPos, avo_AssignContext.getExitCondition());
            iPos++;
            lps.setInt(iPos, avo_AssignContext.getAssignMode());
            lps.execute();
        } catch (Exception ex) {
            // Every exception, checked or unchecked, ends here. Only the stack trace text from
            // ExceptionMsgUtil goes into the new WorkflowException; the original exception object
            // is not passed on.
            throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // The statement is closed before the connection is released. Each close sits in its
            // own try with an empty catch, so a failed close neither skips the next step nor
            // replaces the WorkflowException thrown above.
            try {
                if (lps != null) {
                    lps.close();
                    lps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    // The connection is returned through DBConnection.releaseConnection, which
                    // pairs with DBConnection.getConnection, rather than by closing it directly.
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Updates the row identified by the ActivityPOID of the given VO; MPID is not changed.
     * 
     * @param avo_AssignContext
     */
    public void update(AssignContextVO avo_AssignContext) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        int iPos = 0;
        try {
            // ActivityPOID appears only in the where clause, so it binds last, at position 5. The
            // count from executeUpdate is ignored, so an ActivityPOID that matches no row changes
            // nothing and raises no error.
            ls_SQL = "update Wf_AssignContext set ProcessPOID=?,ExitCount=?,ExitCondition=?,"
                    + "AssignMode=? where ActivityPOID=?";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);

            iPos++;
            lps.setString(iPos, avo_AssignContext.getProcessPOID());
            iPos++;
            lps.setInt(iPos, avo_AssignContext.getExitCount());
            iPos++;
            lps.setString(iPos, avo_AssignContext.getExitCondition());
            iPos++;
            lps.setInt(iPos, avo_AssignContext.getAssignMode());
            iPos++;
            lps.setString(iPos, avo_AssignContext.getActivityPOID());

            lps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (lps != null) {
                    lps.close();
                    lps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Deletes rows matching a raw where clause; a null or empty clause deletes all rows.
     * 
     * @param as_Where
     */
    public void deleteByCondition(String as_Where) throws WorkflowException {
        Connection lc = null;
        Statement ls = null;
        String ls_SQL = "";
        try {
            ls_SQL = "delete from Wf_AssignContext ";
            // A non-empty clause is appended verbatim after " where ". It carries no placeholders,
            // which is why a plain Statement is used here instead of a PreparedStatement.
            if (as_Where != null && as_Where.length() > 0) {
                ls_SQL = ls_SQL + " where " + as_Where;
            }
            lc = DBConnection.getConnection();
            ls = lc.createStatement();
            ls.executeUpdate(ls_SQL);
        } catch (Exception ex) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ls != null) {
                    ls.close();
                    ls = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    public void deleteByActivityPOID(String as_ActivityPOID) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        try {
            ls_SQL = "delete from Wf_AssignContext where ActivityPOID = ? ";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            // Every row with this ActivityPOID is removed. The update count is not checked, so a
            // value that matches nothing returns normally.
            lps.setString(1, as_ActivityPOID);

            lps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (lps != null) {
                    lps.close();
                    lps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the VOs of all rows matching a raw where clause; a null or empty clause returns all rows.
     * 
     * @param as_Where
     * @return list of AssignContextVO
     */
    public List queryByCondition(String as_Where) throws WorkflowException {
        Connection lc = null;
        Statement ls = null;
        ResultSet lrs;
        String ls_SQL = "";
        List list = new ArrayList();
        lrs = null;
        try {
            // select * feeds readRow, which looks up all six columns by name. If the table lacks
            // one of them, readRow throws and the method ends in the catch block.
            ls_SQL = "select * from Wf_AssignContext ";
            if (as_Where != null && as_Where.length() > 0) {
                ls_SQL = ls_SQL + " where " + as_Where;
            }
            lc = DBConnection.getConnection();
            ls = lc.createStatement();
            lrs = ls.executeQuery(ls_SQL);
            // The loop has no body: each pass calls next(), and only when it returns true does the
            // update part add readRow's VO. With two rows the sequence is next true, add row 1,
            // next true, add row 2, next false, stop, giving a list of size 2; no rows leave the
            // list empty, not null.
            for (; lrs.next(); list.add(readRow(lrs))) {
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                // Resources close in the reverse of the order they were opened: result set, then
                // statement, then connection.
                if (lrs != null) {
                    lrs.close();
                    lrs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (ls != null) {
                    ls.close();
                    ls = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
        // Reached only when no exception was thrown. The raw List holds AssignContextVO objects.
        return list;
    }

    /**
     * @param as_ActivityPOID
     * @return the matching VO, or null if there is none
     */
    public AssignContextVO findByActivityPOID(String as_ActivityPOID) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        ResultSet lrs;
        AssignContextVO vo = null;
        lrs = null;
        try {
            ls_SQL = "select * from Wf_AssignContext where ActivityPOID = ? ";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            lps.setString(1, as_ActivityPOID);

            lrs = lps.executeQuery();
            // Only the first matching row is mapped. The query has no ORDER BY, so if several rows
            // share the ActivityPOID, the database decides which one comes first.
            if (lrs.next()) {
                vo = readRow(lrs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (lrs != null) {
                    lrs.close();
                    lrs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lps != null) {
                    lps.close();
                    lps = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (lc != null) {
                    DBConnection.releaseConnection(lc);
                    lc = null;
                }
            } catch (Exception ex) {
            }
        }
        return vo;
    }
}
