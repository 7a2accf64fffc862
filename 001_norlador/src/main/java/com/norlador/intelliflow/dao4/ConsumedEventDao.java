/*
 * Reads and writes rows of the Wf_ConsumedEvent table as ConsumedEventVO objects, in the same
 * shape as AssignContextDao. Each public method opens a connection from DBConnection, runs a
 * single statement, and returns the connection through DBConnection.releaseConnection in finally,
 * keeping no state between calls. Update, single delete and lookup are keyed by POID, while
 * queryByCondition and deleteByCondition take a raw where clause. readRow holds the one
 * column-to-field mapping shared by both reads. Every failure surfaces as a WorkflowException
 * carrying the stack trace as text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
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
import java.util.List;

/**
 * Has no fields; every resource is created and released inside a single method call.
 */
public class ConsumedEventDao {

    /**
     * Fills a new VO from the current row by column name without advancing the cursor, so next()
     * must already have returned true. getTimestamp gives null for an SQL NULL, so
     * ReceivedDatetime and ConsumedDatetime may be null, while ConsumerKind and Status fall back
     * to 0 on NULL.
     */
    protected ConsumedEventVO readRow(ResultSet rs) throws SQLException {
        ConsumedEventVO vo = new ConsumedEventVO();
        String as_POID;
        String as_ConsumerId;
        int ai_ConsumerKind;
        String as_Title;
        String as_EventKeys;
        String as_EventValues;
        Timestamp ad_ReceivedDatetime;
        Timestamp ad_ConsumedDatetime;
        String as_Event;
        int ai_Status;

        as_POID = rs.getString("POID");
        vo.setPOID(as_POID);
        as_ConsumerId = rs.getString("ConsumerId");
        vo.setConsumerId(as_ConsumerId);
        ai_ConsumerKind = rs.getInt("ConsumerKind");
        vo.setConsumerKind(ai_ConsumerKind);
        as_Title = rs.getString("Title");
        vo.setTitle(as_Title);
        as_EventKeys = rs.getString("EventKeys");
        vo.setEventKeys(as_EventKeys);
        as_EventValues = rs.getString("EventValues");
        vo.setEventValues(as_EventValues);
        ad_ReceivedDatetime = rs.getTimestamp("ReceivedDatetime");
        vo.setReceivedDatetime(ad_ReceivedDatetime);
        ad_ConsumedDatetime = rs.getTimestamp("ConsumedDatetime");
        vo.setConsumedDatetime(ad_ConsumedDatetime);
        as_Event = rs.getString("Event");
        vo.setEvent(as_Event);
        ai_Status = rs.getInt("Status");
        vo.setStatus(ai_Status);
        return vo;
    }

    /**
     * Inserts one row covering all ten columns, POID included. The POID comes from the caller's
     * VO; nothing in this method generates it.
     */
    public void insert(ConsumedEventVO avo_ConsumedEvent) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        int iPos = 0;
        try {
            ls_SQL = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,"
                    + "ReceivedDatetime,ConsumedDatetime,Event,Status)" + " values(?,?,?,?,?,?,?,?,?,?)";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            // Ten binds fill ten placeholders in column-list order: POID at 1, ConsumerKind at 3,
            // the two timestamps at 7 and 8, and Status at 10. Reordering the column list without
            // reordering these binds would put values into the wrong columns.
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getPOID());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getConsumerId());
            iPos++;
            lps.setInt(iPos, avo_ConsumedEvent.getConsumerKind());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getTitle());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEventKeys());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEventValues());
            iPos++;
            lps.setTimestamp(iPos, avo_ConsumedEvent.getReceivedDatetime());
            iPos++;
            lps.setTimestamp(iPos, avo_ConsumedEvent.getConsumedDatetime());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEvent());
            iPos++;
            lps.setInt(iPos, avo_ConsumedEvent.getStatus());
            lps.execute();
        } catch (Exception ex) {
            // The original exception object is dropped; only its stack trace text, built by
            // ExceptionMsgUtil, is appended to the message.
            throw new WorkflowException("新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Statement first, then connection, each close in its own try, so a failed close
            // cannot stop the release or hide the WorkflowException.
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
     * Updates the row identified by the POID of the given VO.
     *
     * @param avo_ConsumedEvent
     */
    public void update(ConsumedEventVO avo_ConsumedEvent) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        int iPos = 0;
        try {
            // All nine non-key columns are overwritten with whatever the VO's getters return, so a
            // VO with fields left unset writes those values over the stored ones. When only some
            // fields change, load the row with findByPOID first. POID sits in the where clause and
            // binds last, at position 10.
            ls_SQL = "update Wf_ConsumedEvent set ConsumerId=?,ConsumerKind=?,Title=?,EventKeys=?,EventValues=?,"
                    + "ReceivedDatetime=?,ConsumedDatetime=?,Event=?,Status=? where POID=?";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);

            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getConsumerId());
            iPos++;
            lps.setInt(iPos, avo_ConsumedEvent.getConsumerKind());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getTitle());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEventKeys());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEventValues());
            iPos++;
            lps.setTimestamp(iPos, avo_ConsumedEvent.getReceivedDatetime());
            iPos++;
            lps.setTimestamp(iPos, avo_ConsumedEvent.getConsumedDatetime());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getEvent());
            iPos++;
            lps.setInt(iPos, avo_ConsumedEvent.getStatus());
            iPos++;
            lps.setString(iPos, avo_ConsumedEvent.getPOID());

            // The update count is ignored, so a POID with no matching row causes no error.
            lps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
            ls_SQL = "delete from Wf_ConsumedEvent ";
            // A clause such as "Status=1" turns the statement into delete from Wf_ConsumedEvent
            // where Status=1. The text goes in verbatim, so it must be valid SQL for this table.
            if (as_Where != null && as_Where.length() > 0) {
                ls_SQL = ls_SQL + " where " + as_Where;
            }
            lc = DBConnection.getConnection();
            ls = lc.createStatement();
            ls.executeUpdate(ls_SQL);
        } catch (Exception ex) {
            throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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

    public void deleteByPOID(String as_POID) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        try {
            ls_SQL = "delete from Wf_ConsumedEvent where POID = ? ";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            // The POID is bound as a parameter, not concatenated into the SQL, so it needs no
            // quoting. Only rows with exactly that POID are removed, and a miss returns normally.
            lps.setString(1, as_POID);

            lps.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
     * @return list of ConsumedEventVO
     */
    public List queryByCondition(String as_Where) throws WorkflowException {
        Connection lc = null;
        Statement ls = null;
        ResultSet lrs;
        String ls_SQL = "";
        List list = new ArrayList();
        lrs = null;
        try {
            // select * feeds readRow, which needs all ten columns by name. A missing column makes
            // readRow throw, and the method then ends in the catch block.
            ls_SQL = "select * from Wf_ConsumedEvent ";
            if (as_Where != null && as_Where.length() > 0) {
                ls_SQL = ls_SQL + " where " + as_Where;
            }
            lc = DBConnection.getConnection();
            ls = lc.createStatement();
            lrs = ls.executeQuery(ls_SQL);
            // The loop has no body. next() runs first on each pass, and readRow's VO is added only
            // after next() returns true, so three rows give a three-element list and no rows give
            // an empty one.
            for (; lrs.next(); list.add(readRow(lrs))) {
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Result set, statement and connection are closed in that order, each inside its own
            // try.
            try {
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
        // Never null. The raw List holds ConsumedEventVO objects and is returned only when no
        // exception occurred.
        return list;
    }

    /**
     * @param as_POID
     * @return the matching VO, or null if there is none
     */
    public ConsumedEventVO findByPOID(String as_POID) throws WorkflowException {
        Connection lc = null;
        PreparedStatement lps = null;
        String ls_SQL = "";
        ResultSet lrs;
        ConsumedEventVO vo = null;
        lrs = null;
        try {
            ls_SQL = "select * from Wf_ConsumedEvent where POID = ? ";
            lc = DBConnection.getConnection();
            lps = lc.prepareStatement(ls_SQL);
            lps.setString(1, as_POID);

            lrs = lps.executeQuery();
            // Only the first row is mapped. With no match, vo keeps its initial null, which is
            // what the method returns.
            if (lrs.next()) {
                vo = readRow(lrs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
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
