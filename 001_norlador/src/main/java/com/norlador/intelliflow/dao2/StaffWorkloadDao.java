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

    protected StaffWorkloadVO mapStaffWorkload(ResultSet rs) throws
            SQLException {
        StaffWorkloadVO vo = new StaffWorkloadVO();
        vo.setStaffId(rs.getString("StaffId"));
        vo.setStaffName(rs.getString("StaffName"));
        vo.setWorkload(rs.getInt("Workload"));
        return vo;
    }

    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        return mapStaffWorkload(rs);
    }

    public void deleteAll(String condition) throws WorkflowException {
        deleteRows(condition);
    }

    public void delete(String staffId) throws WorkflowException {
        deleteRow(staffId);
    }

    public List findAll(String condition) throws WorkflowException {
        return findRows(condition);
    }

    public StaffWorkloadVO findById(String staffId) throws WorkflowException {
        return findRow(staffId);
    }

    public static void main(String[] args) throws WorkflowException {
        try {
            StaffWorkloadDao dao = new StaffWorkloadDao();
            StaffWorkloadVO sw = new StaffWorkloadVO();
            dao.deleteAll("321");

            PropertyUtils.setSimpleProperty(sw, "StaffId", "321");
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
