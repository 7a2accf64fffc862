/*
 * Reads and writes rows of the Wf_AssignContext table, keyed by ActivityPOID, and turns each row
 * into an AssignContextVO through mapRow. Every method takes its own connection from
 * DBConnection.getConnection and runs one statement. Its finally block then closes the statement
 * (and result set) and hands the connection back with DBConnection.releaseConnection. The class
 * has no fields, so calls share no state and need no set order. Any failure, whether from SQL or
 * from a null argument, comes out as a WorkflowException whose message carries the stack trace
 * text.
 */
package com.norlador.intelliflow.dao3;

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

public class AssignContextDao {

    /**
     * Copies the six columns of the row under the cursor into a new AssignContextVO, so the caller
     * must already have called next(). ExitCount and AssignMode are read with getInt, which gives
     * 0 for a SQL NULL, so a missing value reads back the same as a stored 0.
     */
    protected AssignContextVO mapRow(ResultSet rs) throws SQLException {
      AssignContextVO tempObj = new AssignContextVO();
      tempObj.setActivityPOID(rs.getString("ActivityPOID"));
      tempObj.setMPID(rs.getString("MPID"));
      tempObj.setProcessPOID(rs.getString("ProcessPOID"));
      tempObj.setExitCount(rs.getInt("ExitCount"));
      tempObj.setExitCondition(rs.getString("ExitCondition"));
      tempObj.setAssignMode(rs.getInt("AssignMode"));

      return tempObj;
    }

    /**
     * Adds one row from all six fields of the value object. The column list, the placeholder list
     * and the setter calls below must keep the same length and order, or values land in the wrong
     * columns or the statement fails.
     */
    public void insert(AssignContextVO assignContextItem) throws
            WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            sbSQL.append("insert into Wf_AssignContext(");
            sbSQL.append("ActivityPOID,");
            sbSQL.append("MPID,");
            sbSQL.append("ProcessPOID,");
            sbSQL.append("ExitCount,");
            sbSQL.append("ExitCondition,");
            sbSQL.append("AssignMode");

            sbSQL.append(") values(");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?,");
            sbSQL.append("?");
            sbSQL.append(")");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());

            // JDBC parameters start at 1, so pre-incrementing from 0 binds ActivityPOID to
            // parameter 1 and AssignMode to parameter 6.
            int index = 0;
            pstmt.setString(++index, assignContextItem.getActivityPOID());
            pstmt.setString(++index, assignContextItem.getMPID());
            pstmt.setString(++index, assignContextItem.getProcessPOID());
            pstmt.setInt(++index, assignContextItem.getExitCount());
            pstmt.setString(++index, assignContextItem.getExitCondition());
            pstmt.setInt(++index, assignContextItem.getAssignMode());

            pstmt.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Each cleanup step has its own try, so a failure closing the statement neither skips
            // releasing the connection nor replaces the exception already leaving the method.
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }

    /**
     * Rewrites the four non-key columns of the rows whose ActivityPOID matches, and leaves MPID as
     * stored. The update count is ignored, so when no row matches nothing changes and no error is
     * raised.
     */
    public void update(AssignContextVO assignContextItem) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            sbSQL.append("update Wf_AssignContext set ");
            sbSQL.append("ProcessPOID=?,");
            sbSQL.append("ExitCount=?,");
            sbSQL.append("ExitCondition=?,");
            sbSQL.append("AssignMode=?");
            sbSQL.append(" where ActivityPOID=?");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());

            // Parameters 1 to 4 fill the SET list and parameter 5 is the ActivityPOID in the WHERE
            // clause. A new column's setter must go before the condition's setter.
            int index = 0;
            pstmt.setString(++index, assignContextItem.getProcessPOID());
            pstmt.setInt(++index, assignContextItem.getExitCount());
            pstmt.setString(++index, assignContextItem.getExitCondition());
            pstmt.setInt(++index, assignContextItem.getAssignMode());

            //条件
            pstmt.setString(++index,assignContextItem.getActivityPOID());

            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }

    /**
     * Appends the caller's condition text verbatim after WHERE. A null or empty whereSQL adds no
     * WHERE clause, so every row of the table is removed.
     */
    public void deleteWhere(String whereSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            sbSQL.append("delete from Wf_AssignContext ");
            if( whereSQL!=null && whereSQL.length()>0 ) {
                sbSQL.append(" where " + whereSQL);
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            stmt.executeUpdate(sbSQL.toString());
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(stmt!=null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }

    /**
     * Binds the key as a parameter and removes every row whose ActivityPOID equals it. Finding no
     * match is not an error.
     */
    public void deleteByActivityPOID(String activityPOID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        StringBuffer sbSQL = new StringBuffer();

        try {
            sbSQL.append("delete from Wf_AssignContext ");
            sbSQL.append("where ActivityPOID = ? ");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());

            pstmt.setString(1, activityPOID);
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }
    }


    /**
     * Returns a raw List of AssignContextVO, one per row in the order the database returns them.
     * whereSQL follows the same rule as in deleteWhere, so a null or empty value returns the whole
     * table. With no matches the list is empty, not null.
     */
    public List queryList(String whereSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer sbSQL = new StringBuffer();

        List itemList = new ArrayList();

        try {
            sbSQL.append("select * from Wf_AssignContext ");
            if( whereSQL!=null && whereSQL.length()>0 ) {
                sbSQL.append(" where " + whereSQL);
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sbSQL.toString());
            while(rs.next()) {
                itemList.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Cleanup runs in the reverse order of opening: result set, then statement, then
            // connection.
            try {
                if(rs!=null) {
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {
            }
            try {
                if(stmt!=null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }

        return itemList;
    }

    /**
     * Maps only the first matching row and returns null when none matches, so callers must check
     * before using the result.
     */
    public AssignContextVO findByActivityPOID(String activityPOID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sbSQL = new StringBuffer();

        AssignContextVO assignContextItem = null;

        try {
            sbSQL.append("select * ");
            sbSQL.append("from Wf_AssignContext ");
            sbSQL.append("where ActivityPOID = ? ");

            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sbSQL.toString());

            pstmt.setString(1, activityPOID);
            rs = pstmt.executeQuery();

            if(rs.next()) {
                assignContextItem = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询分派上下文信息出错，请检查分派上下文表Wf_AssignContext的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if(rs!=null) {
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {
            }
            try {
                if(pstmt!=null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch(Exception e) {
            }

            try {
                if(conn!=null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch(Exception e) {
            }
        }

        return assignContextItem;
    }
}
