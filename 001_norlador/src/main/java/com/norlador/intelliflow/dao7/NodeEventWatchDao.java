/*
 * Stores and reads node event watch records in the Wf_NodeEventWatch table, one row per
 * NodeEventWatchVO keyed by POID. Each public method gets a connection from DBConnection, runs one
 * statement, and returns the connection through DBConnection.releaseConnection in a finally block,
 * so nothing is kept between calls. Both finders build value objects through mapRow. Any exception
 * raised inside a try block, including one from a null argument, comes out as a WorkflowException
 * carrying the full stack trace text. Writes bind values by position, so the column lists and the
 * bind order must stay aligned.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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

public class NodeEventWatchDao {

    /**
     * Copies four columns of the current cursor row, read by column name, into a new value object;
     * the caller must already have moved the cursor with next(), and any other columns in the row
     * are ignored.
     */
    protected  NodeEventWatchVO mapRow(ResultSet rs) throws SQLException {
        NodeEventWatchVO vo= new NodeEventWatchVO();
        vo.setPOID(rs.getString("POID"));
        vo.setNodeHandle(rs.getString("NodeHandle"));
        vo.setEventTitle(rs.getString("EventTitle"));
        vo.setEventWatchDefinition(rs.getString("EventWatchDefinition"));
        return vo;
    }

    public void insert(NodeEventWatchVO vo) throws WorkflowException {
        Connection con = null;

        PreparedStatement pst = null;

        try {
            String sb="insert into Wf_NodeEventWatch"+
                    "("+
                    "POID,NodeHandle,EventTitle,EventWatchDefinition" +
                    ")"+
                    " values(?,?,?,?)";
            con = DBConnection.getConnection();
            pst = con.prepareStatement(sb);
            // The counter is pre-incremented, so binding starts at index 1 and the four setString
            // calls must follow the column order written in the insert text.
            int i = 0;
            pst.setString(++i, vo.getPOID());
            pst.setString(++i, vo.getNodeHandle());
            pst.setString(++i,vo.getEventTitle());
            pst.setString(++i, vo.getEventWatchDefinition());
            pst.execute();

        } catch (Exception e) {
            // Because Exception is caught, a null vo also ends up here: its getters throw inside
            // the try block, and that exception is wrapped like a database error.
            throw new WorkflowException("新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each resource is closed in its own try, so a failure closing the statement still
            // lets the connection be released; close errors are swallowed and never replace the
            // exception thrown from the try block.
            try {
                if (null != pst) {
                    pst.close();
                    pst = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    // The connection goes back through DBConnection rather than being closed
                    // directly.
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
    }

    public void update(NodeEventWatchVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement pst = null;

        try {
            String sb = "update Wf_NodeEventWatch" +
                    " set NodeHandle=?,EventTitle=?,EventWatchDefinition=?" +
                    " where POID=?";
            con = DBConnection.getConnection();

            pst = con.prepareStatement(sb);

            int i = 0;
            pst.setString(++i, vo.getNodeHandle());
            pst.setString(++i,vo.getEventTitle());
            pst.setString(++i, vo.getEventWatchDefinition());
            // POID fills the fourth placeholder, the one in the where clause, with a literal
            // index. After the three ++i calls i is 3, so 4 is the next slot; adding a column to
            // the set clause means this 4 must change too.
            pst.setString(4, vo.getPOID());

            // The returned row count is not checked, so updating a POID that has no row completes
            // without an error.
            pst.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (null != pst) {
                    pst.close();
                    pst = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
    }

    // condition is appended as a raw SQL where clause; empty deletes all rows
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement st = null;

        try {
            String sql = "delete from Wf_NodeEventWatch ";
            // Both null and an empty string skip the where clause.
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            st = con.createStatement();
            st.executeUpdate(sql);
        } catch (Exception e) {
        	throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (null != st) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
    }

    public void deleteByPoid(String poid) throws WorkflowException {
        Connection con = null;

        PreparedStatement pt = null;

        try {
            String sql = "delete from Wf_NodeEventWatch where POID = ? ";
            con = DBConnection.getConnection();
            pt = con.prepareStatement(sql);
            pt.setString(1, poid);
            // A POID with no matching row deletes nothing and raises no error.
            pt.executeUpdate();
        } catch (Exception e) {
        	throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (null != pt) {
                    pt.close();
                    pt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
    }

    // condition is appended as a raw SQL where clause; empty selects all rows
    public List findByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        // Created before the try so that a query with no rows returns an empty list, not null; its
        // elements are NodeEventWatchVO objects.
        List listVo = new ArrayList();
        try {
            String sql = "select * from Wf_NodeEventWatch ";
            if (condition != null && condition.length() > 0) {
                sql += " where " + condition;
            }

            con = DBConnection.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                NodeEventWatchVO vo = mapRow(rs);
                listVo.add(vo);
            }
        } catch (Exception e) {
        	throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection.
            try {
                if (null != rs) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != st) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
        return listVo;
    }

    public NodeEventWatchVO findByPoid(String poid) throws WorkflowException {

        Connection con = null;
        PreparedStatement pt = null;
        ResultSet rs = null;
        NodeEventWatchVO vo = null;
        try {
            String sql = "select * from Wf_NodeEventWatch where POID = ? ";
            con = DBConnection.getConnection();
            pt = con.prepareStatement(sql);
            pt.setString(1, poid);
            rs = pt.executeQuery();
            // Only the first row is mapped; with no match vo stays null, so callers must check for
            // null, and any further rows with the same POID are ignored.
            if (rs.next()) {
                vo = mapRow(rs);
            }
        } catch (Exception e) {
        	throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (null != rs) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != pt) {
                    pt.close();
                    pt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {

            }
        }
        return vo;
    }
    
}
