/*
 * Reads and writes rows of the Wf_AssignDescription table, mapping each row to an
 * AssignDescriptionVO with six fields. Every public method borrows a connection from DBConnection
 * and runs one statement. Any exception becomes a WorkflowException that carries the cause's text.
 * The finally block closes the result set and statement, then hands the connection back through
 * DBConnection.releaseConnection. Both query methods share readAssignDescription, so a new column
 * needs changes there and in the insert and update column lists. The class has no fields, so calls
 * share nothing but the connection source.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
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

public class AssignDescriptionDao {

  /**
   * Copies the current row of rs by column label, so the order of columns in the query does not
   * matter; the caller must already have moved the cursor onto a row. Under JDBC a SQL NULL reads
   * as null for the string columns and as false for Enabled.
   */
  protected AssignDescriptionVO readAssignDescription(ResultSet rs) throws SQLException {
    AssignDescriptionVO ass = new AssignDescriptionVO();
    ass.setPOID(rs.getString("POID"));
    ass.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
    ass.setCondition(rs.getString("Condition"));
    ass.setPolicyScript(rs.getString("PolicyScript"));
    ass.setEnabled(rs.getBoolean("Enabled"));
    ass.setRemark(rs.getString("Remark"));
    return ass;
  }

  public void insert(AssignDescriptionVO obj) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      // The column list, the placeholders and the setter calls below all run in the same order;
      // ++i makes the first index 1, as JDBC requires, and it ends at 6 for Remark.
      sql = "insert into Wf_AssignDescription(POID,AssignPolicyPOID,Condition,PolicyScript,Enabled,Remark) values(?,?,?,?,?,?)";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      int i = 0;
      pstmt.setString(++i, obj.getPOID());
      pstmt.setString(++i, obj.getAssignPolicyPOID());
      pstmt.setString(++i, obj.getCondition());
      pstmt.setString(++i, obj.getPolicyScript());
      pstmt.setBoolean(++i, obj.isEnabled());
      pstmt.setString(++i, obj.getRemark());
      pstmt.execute();
    } catch (Exception e) {
      throw new WorkflowException("新增分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      // Each close sits in its own try, so a failing statement close still lets the connection be
      // released; close errors are dropped so they cannot replace an exception already thrown from
      // the catch block.
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
  }// end insert

  public void update(AssignDescriptionVO obj) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      // ROWLOCK is a SQL Server table hint asking for row-level locks on the rows being changed;
      // POID appears only in the where clause and is never rewritten by this statement.
      sql = "update Wf_AssignDescription  with(ROWLOCK)  set AssignPolicyPOID=?,"
          + "Condition=?,PolicyScript=?,Enabled=?,Remark=? where POID=?";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      int i = 0;
      pstmt.setString(++i, obj.getAssignPolicyPOID());
      pstmt.setString(++i, obj.getCondition());
      pstmt.setString(++i, obj.getPolicyScript());
      pstmt.setBoolean(++i, obj.isEnabled());
      pstmt.setString(++i, obj.getRemark());
      // Index 6 is a literal rather than ++i; it must equal the number of set columns plus one, so
      // adding a column to the set list means renumbering this call.
      pstmt.setString(6, obj.getPOID());
      // The affected-row count is ignored, so an obj whose POID matches no row completes without
      // error.
      pstmt.executeUpdate();
    } catch (Exception e) {
      throw new WorkflowException("更新分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
  }// end update

  /**
   * where is raw SQL text appended after the keyword, so callers must supply a complete condition
   * themselves, including quoting of values.
   */
  public void delete(String where) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    Statement stmt = null;
    try {
      sql = "delete from Wf_AssignDescription ";
      // A null or empty where adds no where clause, so the statement removes every row in the
      // table.
      if (where != null && where.length() > 0) {
        sql += " where " + where;
      }
      conn = DBConnection.getConnection();
      stmt = conn.createStatement();
      stmt.executeUpdate(sql);
    } catch (Exception e) {
      throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try
    }// end try
  }// end delete

  public void deleteByPoid(String poid) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      sql = "delete from Wf_AssignDescription where POID = ? ";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      // A poid that matches no row deletes nothing and raises no error.
      pstmt.setString(1, poid);
      pstmt.executeUpdate();
    } catch (Exception e) {
      throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try

    }// end try
  }// end deleteByPoid

  /**
   * Returns a raw List of AssignDescriptionVO in whatever order the database yields, since there
   * is no order by. It is empty rather than null when nothing matches. A null or empty where
   * returns the whole table, and a non-empty one is appended verbatim as in delete.
   */
  public List findList(String where) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    List list = new ArrayList();
    try {
      // NOLOCK is a SQL Server hint that reads without shared locks, so results may include
      // uncommitted changes from other transactions.
      sql = "select * from Wf_AssignDescription  with(NOLOCK)   ";
      if (where != null && where.length() > 0) {
        sql += " where " + where;
      }
      conn = DBConnection.getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);
      while (rs.next()) {
        list.add(readAssignDescription(rs));
      }
    } catch (Exception e) {
      throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try

    }// end try
    return list;
  }// end findList

  public AssignDescriptionVO findByPoid(String poid) throws WorkflowException {
    String sql = "";
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    AssignDescriptionVO obj = null;
    try {
      sql = "select * from Wf_AssignDescription  with(NOLOCK)  where POID = ? ";
      conn = DBConnection.getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, poid);
      rs = pstmt.executeQuery();
      // Only the first row is read; if several rows share the POID the rest are ignored, and when
      // none match obj stays null and null is returned.
      if (rs.next()) {
        obj = readAssignDescription(rs);
      }
    } catch (Exception e) {
      throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
          + ExceptionMsgUtil.getStacktrace(e));
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e) {
      }// end finally try
      try {
        if (conn != null) {
          DBConnection.releaseConnection(conn);
          conn = null;
        }
      } catch (Exception e) {
      }// end finally try

    }// end try
    return obj;
  }// end findByPoid

}// end class AssignDescriptionDao
