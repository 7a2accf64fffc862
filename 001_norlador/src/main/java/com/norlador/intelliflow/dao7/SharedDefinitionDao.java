package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDao {

  /**
   * Construct an instance form a JDBC ResultSet.
   * @param rs the JDBC ResultSet
   * @return an object constructed from the row the result set is currently
   * pointing at.
   * @throws SQLException exception when access the database.
   */
  protected SharedDefinitionVO mapRow(ResultSet rs) throws SQLException {
    SharedDefinitionVO value = new SharedDefinitionVO();
    value.setName(rs.getString("Name"));
    value.setDefinition(rs.getString("Definition"));
    return value;
  }

  /**
   * Insert the informations of the shareddefinition into the database.
   * @param  shareddefinition
   *        the informations of the shareddefinition to be insert
   * @exception WorkflowException
   *            when insert the shareddefinition failed.
   */
  public void insert(SharedDefinitionVO shareddefinition) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "insert into Wf_SharedDefinition(Name,Definition) " +
          " values(?,?)";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;

      //Name
      index++;
      prestmt.setString(index, shareddefinition.getName());

      //Definition
      index++;
      prestmt.setString(index, shareddefinition.getDefinition());

      prestmt.execute();

    } catch (Exception ex) {
      throw new WorkflowException("新增共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
   * Update the informations of the shareddefinition information in the database.
   * @param  shareddefinition
   *        the informations of the shareddefinition to be udpated
   * @exception WorkflowException
   *            when udpate the shareddefinition information failed.
   */
  public void update(SharedDefinitionVO shareddefinition) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "update Wf_SharedDefinition set Definition=? where Name=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      int index = 0;
      //Definition
      index++;
      prestmt.setString(index, shareddefinition.getDefinition());
      //Name
      index++;
      prestmt.setString(index, shareddefinition.getName());
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("更新共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
   * Delete the informations of the shareddefinition information according to the
   * additional condition  in the database.
   * @param  condition
   *        the additional condition,if it is null or empty, delete all shareddefinitions.
   * @exception WorkflowException
   *            when delete the shareddefinition information failed.
   */
  public void delete(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    try {
      String sql = "delete from Wf_SharedDefinition ";
      if (condition != null && condition.length() > 0) {
        sql += " where " + condition;
      }
      connection = DBConnection.getConnection();
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } catch (Exception ex) {
      throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
   * Delete the informations of the shareddefinition information acording to name
   * in the database.
   * @param  name
   *        the Name of shareddefinition
   * @exception WorkflowException
   *            when delete the shareddefinition information failed.
   */
  public void deleteByName(String name) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "delete from Wf_SharedDefinition where Name = ? ";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, name);
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
   * Query the information of all shareddefinitions according to the additional
   * condition,if the additional condition is null or empty, whill query all shareddefinition
   * @param  condition
   *        the additional condition.
   * @return
   *        the informations of the shareddefinitions in list structure.
   * @exception WorkflowException
   *            when Query the shareddefinition information failed.
   */
  public List queryList(String condition) throws WorkflowException {
    Connection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    List rtnList = new ArrayList();
    try {
      String sql = "select * from Wf_SharedDefinition ";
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
      throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
   * Query the information of a shareddefinition according to its name
   * @param  name
   *        the Name of shareddefinition.
   * @return
   *        the informations of the shareddefinition, or null if none is found.
   * @exception WorkflowException
   *            when Query the shareddefinition informations failed.
   */
  public SharedDefinitionVO queryByName(String name) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    ResultSet rs = null;
    SharedDefinitionVO shareddefinition = null;
    try {
      String sql = "select * from Wf_SharedDefinition where Name = ? ";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, name);
      rs = prestmt.executeQuery();
      if (rs.next()) {
        shareddefinition = mapRow(rs);
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下：" +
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
    return shareddefinition;
  }
}
