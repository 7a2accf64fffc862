package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.AbstractStaffWorkloadDao;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for staff workload (table Wf_StaffWorkload).
 */
public class StaffWorkloadDao extends AbstractStaffWorkloadDao {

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
   * @param vo the staff member's workload
   * @exception WorkflowException when the insert failed.
   */
  public void insert(StaffWorkloadVO vo) throws WorkflowException {
    insertRow(vo);
  }

  /**
   * Update the workload of a staff member.
   * @param vo the staff member's workload
   * @exception WorkflowException when the update failed.
   */
  public void update(StaffWorkloadVO vo) throws WorkflowException {
    updateRow(vo);
  }

  /**
   * Query the workload of a staff member.
   * @param staffId the staff id
   * @return the workload, or null when the staff member has no row
   * @exception WorkflowException when the query failed.
   */
  public StaffWorkloadVO findByStaffId(String staffId) throws WorkflowException {
    return findRow(staffId);
  }
}
