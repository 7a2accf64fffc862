/*
 * Maps staff workload rows to StaffWorkloadVO, which holds a staff id, a name and an integer
 * workload. The insert, update, delete and query methods each pass straight through to a method
 * inherited from AbstractStaffWorkloadDao. runSample chains these calls for staff id 321.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.AbstractStaffWorkloadDao;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Data access object for staff workload records
 *
 */
public class StaffWorkloadDao extends AbstractStaffWorkloadDao {


    /**
     * Mapping Row to a VO
     */
    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        // A SQL NULL in Workload reads as 0, because getInt returns 0 for NULL.
        StaffWorkloadVO vo = new StaffWorkloadVO();
        vo.setStaffId(rs.getString("StaffId"));
		vo.setStaffName(rs.getString("StaffName"));
		vo.setWorkload(rs.getInt("Workload"));
        return vo;
    }

    /**
     */
    public void insert(StaffWorkloadVO vo) throws WorkflowException {
        insertRow(vo);
    }


    /**
     */
    public void update(StaffWorkloadVO vo)
    throws WorkflowException {
        updateRow(vo);
    }

    /**
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        deleteRows(condition);
    }

    /**
     */
    public void deleteByHandle(String pkvalue) throws WorkflowException {
        deleteRow(pkvalue);
    }


    /**
     */
    public List queryList(String condition) throws WorkflowException {
        return findRows(condition);
    }



    /**
     */
    public StaffWorkloadVO findByHandle(String pkvalue) throws WorkflowException {
        return findRow(pkvalue);
    }



    /**
     * Sample run of the DAO methods with staff id 321
     */
    public static void runSample(String args[]) throws WorkflowException{
    	// The steps run in order: the row for 321 is deleted first so that the insert does not
    	// meet an existing one. Then the table is listed with an empty condition, and the row is
    	// fetched back and written again unchanged. Any exception is printed and not rethrown.
    	try{
        	StaffWorkloadDao dao = new StaffWorkloadDao();
        	StaffWorkloadVO vo = new StaffWorkloadVO();
        	dao.deleteByHandle("321");
        	// Only staffId is set, through the bean property name "staffId", which must match a
        	// setter on StaffWorkloadVO; the other fields keep their defaults.
        	PropertyUtils.setSimpleProperty(vo,"staffId","321");
        	dao.insert(vo);
        	List list = dao.queryList("");
        	WorkflowLog.debug(" total size is "+list.size());
        	StaffWorkloadVO vo1 = dao.findByHandle("321");
        	WorkflowLog.debug("pkvalue must 321,but this is   "+vo1.getStaffId());
        	dao.update(vo1);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

}
