/*
 * Gives StaffWorkloadVO records a typed public API on top of AbstractStaffWorkloadDao: every
 * public method is a one-line forward to an inherited helper (insertRow, updateRow, deleteRow,
 * deleteRows, findRows, findRow), while the row-to-object mapping is supplied here.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.AbstractStaffWorkloadDao;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class StaffWorkloadDao extends AbstractStaffWorkloadDao {

    /**
     * Reads StaffId, StaffName and Workload from the current row; a NULL Workload becomes 0,
     * because JDBC getInt returns 0 for SQL NULL.
     */
    protected StaffWorkloadVO mapStaffWorkload(ResultSet rs) throws
            SQLException {
        StaffWorkloadVO vo = new StaffWorkloadVO();
        vo.setStaffId(rs.getString("StaffId"));
        vo.setStaffName(rs.getString("StaffName"));
        vo.setWorkload(rs.getInt("Workload"));
        return vo;
    }

    /**
     * Exposes mapStaffWorkload under the name mapRow, so the mapping logic lives in one method.
     */
    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        return mapStaffWorkload(rs);
    }

    /**
     * 新增员工当前工作量
     * @param vo StaffWorkloadVO  员工当前工作量值对象
     * @throws WorkflowException
     */
    public void insert(StaffWorkloadVO vo) throws WorkflowException {
        insertRow(vo);
    }

    /**
     * 更新员工当前工作量
     * @param vo StaffWorkloadVO  员工当前工作量值对象
     * @throws WorkflowException
     */
    public void update(StaffWorkloadVO vo) throws WorkflowException {
        updateRow(vo);
    }

    /**
     * 删除员工当前工作量
     * @param id String员工ID
     * @throws WorkflowException
     */
    public void delete(String id) throws WorkflowException {
        deleteRow(id);
    }

    /**
     * 删除员工当前工作量
     * @param condition java.lang.String 查询条件
     * @throws WorkflowException
     */
    public void deleteAll(String condition) throws WorkflowException {
        deleteRows(condition);
    }

    /**
     * 查询所有员工当前工作量
     * @param condition java.lang.String 查询条件
     * @throws WorkflowException
     * @return List
     */
    public List findAll(String condition) throws WorkflowException {
        return findRows(condition);
    }

    /**
     * 按照员工ID查找员工当前工作量
     * @param id java.lang.String 员工ID
     * @throws WorkflowException
     * @return StaffWorkloadVO
     */
    public StaffWorkloadVO findById(String id) throws WorkflowException {
        return findRow(id);
    }

    /**
     * Exercises the DAO against a live database: it runs deleteAll, inserts a record, lists all
     * records, looks one up by id and updates it. Any exception, WorkflowException included, is
     * caught and printed rather than thrown.
     */
    public static void main(String[] args) throws WorkflowException {
        try {
            StaffWorkloadDao dao = new StaffWorkloadDao();
            StaffWorkloadVO sw = new StaffWorkloadVO();
            dao.deleteAll("321");

            // setSimpleProperty from commons-beanutils sets only staffId through its setter, so
            // the inserted record carries whatever the other fields hold in a fresh
            // StaffWorkloadVO.
            PropertyUtils.setSimpleProperty(sw, "staffId", "321");
            dao.insert(sw);
            List list = dao.findAll("");
            WorkflowLog.debug(" total size is " + list.size());
            sw = dao.findById("321");
            WorkflowLog.debug("pkvalue must 321,but this is   " +
                          sw.getStaffId());
            dao.update(sw);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
