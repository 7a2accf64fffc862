package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for staff workload (table Wf_StaffWorkload).
 */
public class StaffWorkloadDao {

  /**
   * Construct an instance form a JDBC ResultSet.
   * @param rs the JDBC ResultSet
   * @return an object constructed from the row the result set is currently
   * pointing at.
   * @throws SQLException exception when access the database.
   */
  protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
    StaffWorkloadVO vo = new StaffWorkloadVO();
    vo.setStaffId(rs.getString("StaffId"));
    vo.setStaffName(rs.getString("StaffName"));
    vo.setWorkload(rs.getInt("Workload"));
    return vo;
  }

  /**
   * Insert the workload of a staff member.
   * @param vo the workload to insert
   * @exception WorkflowException when the insert failed.
   */
  public void insert(StaffWorkloadVO vo) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "insert into Wf_StaffWorkload(StaffId,StaffName,Workload) values(?,?,?)";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, vo.getStaffId());
      prestmt.setString(2, vo.getStaffName());
      prestmt.setInt(3, vo.getWorkload());
      prestmt.execute();
    } catch (Exception ex) {
      throw new WorkflowException("新增员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, prestmt, connection);
    }
  }

  /**
   * Update the name and workload of a staff member by its StaffId.
   * @param vo the workload to update
   * @exception WorkflowException when the update failed.
   */
  public void update(StaffWorkloadVO vo) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    try {
      String sql = "update Wf_StaffWorkload set StaffName=?,Workload=? where StaffId=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, vo.getStaffName());
      prestmt.setInt(2, vo.getWorkload());
      prestmt.setString(3, vo.getStaffId());
      prestmt.executeUpdate();
    } catch (Exception ex) {
      throw new WorkflowException("更新员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(null, prestmt, connection);
    }
  }

  /**
   * Query the workload of a staff member.
   * @param staffId the staff id
   * @return the workload, or null when the staff member has no row
   * @exception WorkflowException when the query failed.
   */
  public StaffWorkloadVO findByStaffId(String staffId) throws WorkflowException {
    Connection connection = null;
    PreparedStatement prestmt = null;
    ResultSet rs = null;
    StaffWorkloadVO vo = null;
    try {
      String sql = "select * from Wf_StaffWorkload where StaffId=?";
      connection = DBConnection.getConnection();
      prestmt = connection.prepareStatement(sql);
      prestmt.setString(1, staffId);
      rs = prestmt.executeQuery();
      if (rs.next()) {
        vo = mapRow(rs);
      }
    } catch (Exception ex) {
      throw new WorkflowException("查询员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    } finally {
      close(rs, prestmt, connection);
    }
    return vo;
  }

  private void close(ResultSet rs, PreparedStatement prestmt, Connection connection) {
    try {
      if (rs != null) {
        rs.close();
      }
    } catch (Exception ex1) {}
    try {
      if (prestmt != null) {
        prestmt.close();
      }
    } catch (Exception ex1) {}
    try {
      if (connection != null) {
        DBConnection.releaseConnection(connection);
      }
    } catch (Exception ex1) {}
  }
}
