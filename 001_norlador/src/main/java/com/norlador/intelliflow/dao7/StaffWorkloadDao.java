package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.dao.SqlUpdater;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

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
    execute("insert into Wf_StaffWorkload(StaffId,StaffName,Workload) values(?,?,?)",
        new Object[] {vo.getStaffId(), vo.getStaffName(), new Integer(vo.getWorkload())}, "新增");
  }

  /**
   * Update the name and workload of a staff member by its StaffId.
   * @param vo the workload to update
   * @exception WorkflowException when the update failed.
   */
  public void update(StaffWorkloadVO vo) throws WorkflowException {
    execute("update Wf_StaffWorkload set StaffName=?,Workload=? where StaffId=?",
        new Object[] {vo.getStaffName(), new Integer(vo.getWorkload()), vo.getStaffId()}, "更新");
  }

  /**
   * Query the workload of a staff member.
   * @param staffId the staff id
   * @return the workload, or null when the staff member has no row
   * @exception WorkflowException when the query failed.
   */
  public StaffWorkloadVO findByStaffId(String staffId) throws WorkflowException {
    try {
      List list = ResultSetReader.query("select * from Wf_StaffWorkload where StaffId=?", new Object[] {staffId}, new RowMapper() {
        public Object mapRow(ResultSet rs) throws SQLException {
          return StaffWorkloadDao.this.mapRow(rs);
        }
      });
      return list.isEmpty() ? null : (StaffWorkloadVO) list.get(0);
    } catch (WorkflowException ex) {
      throw new WorkflowException("查询员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    }
  }

  /** Runs one insert or update with its values bound in order. */
  private void execute(String sql, Object[] params, String action) throws WorkflowException {
    try {
      SqlUpdater.update(sql, params);
    } catch (WorkflowException ex) {
      throw new WorkflowException(action + "员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" +
          ExceptionMsgUtil.getStacktrace(ex));
    }
  }
}
