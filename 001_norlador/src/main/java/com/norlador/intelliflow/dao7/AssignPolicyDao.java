package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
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

public class AssignPolicyDao {

  /**
   * Construct an instance form a JDBC ResultSet.
   * @param rs the JDBC ResultSet
   * @return an object constructed from the row the result set is currently
   * pointing at.
   * @throws SQLException exception when access the database.
   */
  protected AssignPolicyVO mapRow(ResultSet rs) throws SQLException {
    AssignPolicyVO assignpolicy = new AssignPolicyVO();
    assignpolicy.setPOID(rs.getString("POID"));
    assignpolicy.setPackageId(rs.getString("PackageId"));
    assignpolicy.setTemplateId(rs.getString("TemplateId"));
    assignpolicy.setMainVersion(rs.getInt("MainVersion"));
    assignpolicy.setSubVersion(rs.getInt("SubVersion"));
    assignpolicy.setNodeId(rs.getString("NodeId"));
    assignpolicy.setAssignMode(rs.getInt("AssignMode"));
    assignpolicy.setExitCount(rs.getInt("ExitCount"));
    assignpolicy.setExitCondition(rs.getString("ExitCondition"));
    assignpolicy.setOwnerUnitId(rs.getString("OwnerUnitId"));
    assignpolicy.setRemark(rs.getString("Remark"));
    return assignpolicy;
  }

  /**
   * Insert the informations of the assignpolicy into the database.
   * @param  assignpolicy
   *        the informations of the assignpolicy to be insert
   * @exception WorkflowException
   *            when insert the assignpolicy information failed.
   */
  public void insert(AssignPolicyVO assignpolicy) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql =
          "insert into Wf_AssignPolicy(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,AssignMode,ExitCount,ExitCondition,OwnerUnitId,Remark) " +
          "values(?,?,?,?,?,?,?,?,?,?,?)";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;

      //POID
      index++;
      prestmt.setString(index, assignpolicy.getPOID());

      //PackageId
      index++;
      prestmt.setString(index, assignpolicy.getPackageId());

      //TemplateId
      index++;
      prestmt.setString(index, assignpolicy.getTemplateId());

      //MainVersion
      index++;
      prestmt.setInt(index, assignpolicy.getMainVersion());

      //SubVersion
      index++;
      prestmt.setInt(index, assignpolicy.getSubVersion());
      //NodeId
      index++;
      prestmt.setString(index, assignpolicy.getNodeId());
      //AssignMode
      index++;
      prestmt.setInt(index, assignpolicy.getAssignMode());
      //ExitCount
      index++;
      prestmt.setInt(index, assignpolicy.getExitCount());
      //ExitCondition
      index++;
      prestmt.setString(index, assignpolicy.getExitCondition());
      //OwnerUnitId
      index++;
      prestmt.setString(index, assignpolicy.getOwnerUnitId());
      //Remark
      index++;
      prestmt.setString(index, assignpolicy.getRemark());

      prestmt.execute();

    } catch (Exception ex) {
      throw new WorkflowException("新增分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (prestmt != null) {
          prestmt.close();
          prestmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
  }

  /**
   * Update the informations of the assignpolicy  in the database.
   * @param  assignpolicy
   *        the informations of the assignpolicy to be udpated
   * @exception WorkflowException
   *            when udpate the assign policy information failed.
   */
  public void update(AssignPolicyVO assignpolicy) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql =
          "update Wf_AssignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,NodeId=?,AssignMode=?,ExitCount=?,ExitCondition=?,OwnerUnitId=?,Remark=? where POID=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;
      //PackageId
      index++;
      prestmt.setString(index, assignpolicy.getPackageId());
      //TemplateId
      index++;
      prestmt.setString(index, assignpolicy.getTemplateId());
      //MainVersion
      index++;
      prestmt.setInt(index, assignpolicy.getMainVersion());
      //SubVersion
      index++;
      prestmt.setInt(index, assignpolicy.getSubVersion());
      //NodeId
      index++;
      prestmt.setString(index, assignpolicy.getNodeId());
      //AssignMode
      index++;
      prestmt.setInt(index, assignpolicy.getAssignMode());
      //ExitCount
      index++;
      prestmt.setInt(index, assignpolicy.getExitCount());
      //ExitCondition
      index++;
      prestmt.setString(index, assignpolicy.getExitCondition());
      //OwnerUnitId
      index++;
      prestmt.setString(index, assignpolicy.getOwnerUnitId());
      //Remark
      index++;
      prestmt.setString(index, assignpolicy.getRemark());
      //POID
      index++;
      prestmt.setString(index, assignpolicy.getPOID());
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("更新分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (prestmt != null) {
          prestmt.close();
          prestmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
  }

  /**
   * Delete the informations of the assign policy information according to the
   * additional condition  in the database.
   * @param  condition
   *        the additional condition,if it is null or empty, delete all assign policys.
   * @exception WorkflowException
   *            when delete the assign policy information failed.
   */
  public void delete(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    try {
      String sql = "delete from Wf_AssignPolicy ";
      if (condition != null && condition.length() > 0) {
        sql += " where " + condition;
      }
      connection = DBConnection.getConnection();
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } catch (Exception ex) {
      throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
  }

  /**
   * Delete the informations of the AssignPolicy information acording to POID
   * in the database.
   * @param  poid
   *        the POID of assign policy
   * @exception WorkflowException
   *            when delete the assign policy information failed.
   */
  public void deleteByPoid(String poid) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "delete from Wf_AssignPolicy where POID = ? ";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, poid);
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("删除分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (prestmt != null) {
          prestmt.close();
          prestmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
  }

  /**
   * Query the information of all assign policys according to the additional condition,
   * if the additional condition is null or empty, whill query all assign policys.
   * @param  condition
   *        the additional condition.
   * @return
   *        the informations of the assign policys in list structure.
   * @exception WorkflowException
   *            when Query the assign policy informations failed.
   */
  public List queryList(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    List rtnList = new ArrayList();
    try {
      String sql = "select * from Wf_AssignPolicy ";
      if (condition != null && condition.length() > 0) {
        sql += " where " + condition;
      }
      connection = DBConnection.getConnection();
      stmt = connection.createStatement();
      rs = stmt.executeQuery(sql);

      while (rs.next()) {
        rtnList.add(mapRow(rs));
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception ex1) {}
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
    return rtnList;
  }

  /**
   * Query the assignpolicy information according to POID
   * @param  poid
   *        the POID of assign policy
   * @return
   *        the informations of the assignpolicy, or null if none is found.
   * @exception WorkflowException
   *            when Query the assign policy informations failed.
   */
  public AssignPolicyVO queryByPoid(String poid) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    ResultSet rs = null;
    AssignPolicyVO assignpolicy = null;
    try {
      String sql = "select * from Wf_AssignPolicy where POID = ? ";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, poid);
      rs = prestmt.executeQuery();
      if (rs.next()) {
        assignpolicy = mapRow(rs);
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询分派策略信息出错，请检查分派策略表Wf_AssignPolicy的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception ex1) {}
      try {
        if (prestmt != null) {
          prestmt.close();
          prestmt = null;
        }
      } catch (Exception ex1) {}
      try {
        if (connection != null) {
          DBConnection.releaseConnection(connection);
          connection = null;
        }
      } catch (Exception ex1) {}
    }
    return assignpolicy;
  }

}
