package com.norlador.intelliflow.dao;

import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * The SQL of the staff workload table Wf_StaffWorkload, with its values as parameters, shared by
 * the StaffWorkloadDao of each database package (dao2-dao7): each maps a row with its own mapRow
 * and offers the inserts, updates, deletes and queries under the names of its package.
 */
public abstract class AbstractStaffWorkloadDao {

    protected abstract StaffWorkloadVO mapRow(ResultSet rs) throws SQLException;

    /**
     * 新增员工工作量记录
     * @param vo StaffWorkloadVO
     * @throws WorkflowException
     */
    protected void insertRow(StaffWorkloadVO vo) throws WorkflowException {
        execute("insert into Wf_StaffWorkload(StaffId,StaffName,Workload) values(?,?,?)",
                new Object[] {vo.getStaffId(), vo.getStaffName(), new Integer(vo.getWorkload())}, "新增");
    }

    /**
     * 按员工ID更新员工姓名与工作量
     * @param vo StaffWorkloadVO
     * @throws WorkflowException
     */
    protected void updateRow(StaffWorkloadVO vo) throws WorkflowException {
        execute("update Wf_StaffWorkload set StaffName=?,Workload=? where StaffId=?",
                new Object[] {vo.getStaffName(), new Integer(vo.getWorkload()), vo.getStaffId()}, "更新");
    }

    /**
     * 按条件删除员工工作量记录，条件为空时删除全部
     * @param condition 条件
     * @throws WorkflowException
     */
    protected void deleteRows(String condition) throws WorkflowException {
        execute(withCondition("delete from Wf_StaffWorkload", condition), new Object[0], "删除");
    }

    /**
     * 按员工ID删除员工工作量记录
     * @param staffId 员工ID
     * @throws WorkflowException
     */
    protected void deleteRow(String staffId) throws WorkflowException {
        execute("delete from Wf_StaffWorkload where StaffId=?", new Object[] {staffId}, "删除");
    }

    /**
     * 按条件查询员工工作量记录，条件为空时查询全部
     * @param condition 条件
     * @return List StaffWorkloadVO的列表
     * @throws WorkflowException
     */
    protected List findRows(String condition) throws WorkflowException {
        return query(withCondition("select * from Wf_StaffWorkload", condition), new Object[0]);
    }

    /**
     * 按员工ID查找员工工作量记录
     * @param staffId 员工ID
     * @return StaffWorkloadVO 不存在时为null
     * @throws WorkflowException
     */
    protected StaffWorkloadVO findRow(String staffId) throws WorkflowException {
        List list = query("select * from Wf_StaffWorkload where StaffId=?", new Object[] {staffId});
        return list.isEmpty() ? null : (StaffWorkloadVO) list.get(0);
    }

    private static String withCondition(String sql, String condition) {
        return condition != null && condition.length() > 0 ? sql + " where " + condition : sql;
    }

    /** Runs one insert, update or delete with its values bound in order. */
    private void execute(String sql, Object[] params, String action) throws WorkflowException {
        try {
            SqlUpdater.update(sql, params);
        } catch (WorkflowException e) {
            throw new WorkflowException(action + "员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    /** Runs a select with its values bound in order and maps every row with mapRow. */
    private List query(String sql, Object[] params) throws WorkflowException {
        try {
            return ResultSetReader.query(sql, params, new RowMapper() {
                public Object mapRow(ResultSet rs) throws SQLException {
                    return AbstractStaffWorkloadDao.this.mapRow(rs);
                }
            });
        } catch (WorkflowException e) {
            throw new WorkflowException("查询员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }
}
