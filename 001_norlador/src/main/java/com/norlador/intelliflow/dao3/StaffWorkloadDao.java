/*
 * Maps rows holding a staff id, staff name and workload count to StaffWorkloadVO objects. Its
 * insert, update, delete, list and lookup methods each pass straight to the matching inherited
 * method of AbstractStaffWorkloadDao. The main method runs those calls one after another as a
 * manual exercise.
 */
package com.norlador.intelliflow.dao3;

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

    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        StaffWorkloadVO vo = new StaffWorkloadVO();

        vo.setStaffId(rs.getString("StaffId"));
        vo.setStaffName(rs.getString("StaffName"));
        // getInt returns 0 for a SQL NULL, so a missing workload reads as zero.
        vo.setWorkload(rs.getInt("Workload"));

        return vo;
    }

    public void insert(StaffWorkloadVO vo) throws WorkflowException {
        insertRow(vo);
    }

    public void update(StaffWorkloadVO vo) throws WorkflowException {
        updateRow(vo);
    }

    public void deleteByCondition(String condition)
            throws WorkflowException {
        deleteRows(condition);
    }

    public void deleteByName(String a_name)
            throws WorkflowException{
        deleteRow(a_name);
    }

    public List findList(String condition) throws
            WorkflowException {
        return findRows(condition);
    }

    public StaffWorkloadVO findByName(String a_name)
            throws WorkflowException {
        return findRow(a_name);
    }

    public static void main(String[] args) throws WorkflowException{
        StaffWorkloadDao d = null;
        try {
            d = new StaffWorkloadDao();
            StaffWorkloadVO v = new StaffWorkloadVO();
            d.deleteByName("321");
            // PropertyUtils sets staffId through its setter by reflection; the other fields keep
            // their defaults.
            PropertyUtils.setSimpleProperty(v,"staffId","321");

            d.update(v);
            List l = d.findList("");
            WorkflowLog.debug(" total size is " + l.size());

            v = d.findByName("321");
            WorkflowLog.debug("pkvalue must 321,but this is   "+v.getStaffId());
            d.insert(v);

        } catch (Exception ex) {
            // Exceptions from any step are printed rather than rethrown, so the steps after the
            // first failure are skipped.
            ex.printStackTrace();
        }
    }
}
