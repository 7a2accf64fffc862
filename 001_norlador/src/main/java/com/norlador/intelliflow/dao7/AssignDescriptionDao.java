package com.norlador.intelliflow.dao7;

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
   * Construct an instance form a JDBC ResultSet.
   * @param rs the JDBC ResultSet
   * @return an object constructed from the row the result set is currently
   * pointing at.
   * @throws SQLException exception when access the database.
   */
  protected AssignDescriptionVO mapRow(ResultSet rs) throws SQLException {
    AssignDescriptionVO assigndescription = new AssignDescriptionVO();
    assigndescription.setPOID(rs.getString("POID"));
    assigndescription.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
    assigndescription.setCondition(rs.getString("Condition"));
    assigndescription.setPolicyScript(rs.getString("PolicyScript"));
    assigndescription.setEnabled(rs.getBoolean("Enabled"));
    assigndescription.setRemark(rs.getString("Remark"));
    return assigndescription;
  }

  /**
   * Insert the informations of the assigndescription into the database.
   * @param  assigndescription
   *        the informations of the assigndescription to be insert
   * @exception WorkflowException
   *            when insert the assigndescription information failed.
   */
  public void insert(AssignDescriptionVO assigndescription) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "insert into Wf_AssignDescription(POID,AssignPolicyPOID,Condition,PolicyScript,Enabled,Remark) " +
          "values(?,?,?,?,?,?)";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;
      prestmt.setString(++index, assigndescription.getPOID());
      prestmt.setString(++index, assigndescription.getAssignPolicyPOID());
      prestmt.setString(++index, assigndescription.getCondition());
      prestmt.setString(++index, assigndescription.getPolicyScript());
      prestmt.setBoolean(++index, assigndescription.isEnabled());
      prestmt.setString(++index, assigndescription.getRemark());
      prestmt.execute();
    } catch (Exception ex) {
      throw new WorkflowException("新增分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, prestmt, connection);
    }
  }

  /**
   * Update the informations of the assigndescription in the database.
   * @param  assigndescription
   *        the informations of the assigndescription to be udpated
   * @exception WorkflowException
   *            when udpate the assigndescription information failed.
   */
  public void update(AssignDescriptionVO assigndescription) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "update Wf_AssignDescription set AssignPolicyPOID=?,Condition=?,PolicyScript=?,Enabled=?,Remark=? where POID=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;
      prestmt.setString(++index, assigndescription.getAssignPolicyPOID());
      prestmt.setString(++index, assigndescription.getCondition());
      prestmt.setString(++index, assigndescription.getPolicyScript());
      prestmt.setBoolean(++index, assigndescription.isEnabled());
      prestmt.setString(++index, assigndescription.getRemark());
      prestmt.setString(++index, assigndescription.getPOID());
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("更新分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, prestmt, connection);
    }
  }

  /**
   * Delete the assigndescriptions according to the additional condition.
   * @param  condition
   *        the additional condition, if it is null or empty, delete all assigndescriptions.
   * @exception WorkflowException
   *            when delete the assigndescription information failed.
   */
  public void deleteWhere(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    try {
      String sql = "delete from Wf_AssignDescription ";
      if (condition != null && condition.length() > 0) {
        sql += " where " + condition;
      }
      connection = DBConnection.getConnection();
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } catch (Exception ex) {
      throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, stmt, connection);
    }
  }

  /**
   * Delete the assigndescription of the given POID.
   * @param  poid the POID of the assigndescription
   * @exception WorkflowException
   *            when delete the assigndescription information failed.
   */
  public void deleteByPOID(String poid) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "delete from Wf_AssignDescription where POID=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, poid);
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, prestmt, connection);
    }
  }

  /**
   * Query the assigndescriptions according to the additional condition.
   * @param  condition
   *        the additional condition, if it is null or empty, query all assigndescriptions.
   * @return the list of AssignDescriptionVO
   * @exception WorkflowException
   *            when query the assigndescription information failed.
   */
  public List findList(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    List list = new ArrayList();
    try {
      String sql = "select * from Wf_AssignDescription ";
      if (condition != null && condition.length() > 0) {
        sql += " where " + condition;
      }
      connection = DBConnection.getConnection();
      stmt = connection.createStatement();
      rs = stmt.executeQuery(sql);
      while (rs.next()) {
        list.add(mapRow(rs));
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(rs, stmt, connection);
    }
    return list;
  }

  /**
   * Query the assigndescription of the given POID.
   * @param  poid the POID of the assigndescription
   * @return the AssignDescriptionVO, or null when there is none
   * @exception WorkflowException
   *            when query the assigndescription information failed.
   */
  public AssignDescriptionVO findByPOID(String poid) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    ResultSet rs = null;
    AssignDescriptionVO assigndescription = null;
    try {
      String sql = "select * from Wf_AssignDescription where POID=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, poid);
      rs = prestmt.executeQuery();
      if (rs.next()) {
        assigndescription = mapRow(rs);
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(rs, prestmt, connection);
    }
    return assigndescription;
  }

  private void close(ResultSet rs, Statement stmt, Connection connection) {
    try {
      if (rs != null) {
        rs.close();
      }
    } catch (Exception ex1) {}
    try {
      if (stmt != null) {
        stmt.close();
      }
    } catch (Exception ex1) {}
    try {
      if (connection != null) {
        DBConnection.releaseConnection(connection);
      }
    } catch (Exception ex1) {}
  }
}
