/*
 * Exposes insert, update, delete and find operations for StaffWorkloadVO by forwarding each call
 * to the matching method inherited from AbstractStaffWorkloadDao. It supplies mapRow to turn a row
 * with StaffId, StaffName and Workload into a value object. A main method runs these operations in
 * sequence for staff id 321.
 */
package com.norlador.intelliflow.dao4;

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
 * Data access for staff workload.
 */
public class StaffWorkloadDao extends AbstractStaffWorkloadDao {
    /** Builds a StaffWorkloadVO from the current row of the result set. */
    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        StaffWorkloadVO vo = new StaffWorkloadVO();
        
        vo.setStaffId(rs.getString("StaffId")); 
        vo.setStaffName(rs.getString("StaffName")); 
        // Workload is read with getInt, so a SQL NULL becomes 0.
        vo.setWorkload(rs.getInt("Workload")); 
        
        return vo;
    }
    
    /**
     * @param  vo
     * @throws WorkflowException
     */
    public void insert(StaffWorkloadVO vo) throws WorkflowException {
        insertRow(vo);
    }
    
    /**
     * @param vo
     * @throws WorkflowException
     */
    public void update(StaffWorkloadVO vo) throws WorkflowException {
        updateRow(vo);
    }
    
    /**
     * @param  sql
     * @throws WorkflowException
     */
    public void delete(String sql) throws WorkflowException {
        // The argument is passed to deleteRows unchanged; this class adds no checks of its own.
        deleteRows(sql);
    }
    
    /**
     * 
     * @param staffId
     * @throws WorkflowException
     */
    public void deleteById(String staffId) throws WorkflowException {
        deleteRow(staffId);
    }
    
    /**
     * @param   condition
     * @return List
     * @throws  WorkflowException
     */
    public List findAll(String condition) throws WorkflowException {
        return findRows(condition);
    }
    
    /**
     * 
     * @param staffId
     * @return
     * @throws WorkflowException
     */
    public StaffWorkloadVO findById(String staffId) throws WorkflowException {
        return findRow(staffId);
    }
    
    public static void main(String[] args) throws WorkflowException {
    	try {
    		StaffWorkloadDao dao = new StaffWorkloadDao();
    		
        	// new a vo
        	StaffWorkloadVO vo = new StaffWorkloadVO();
            
            // Removes any existing row for 321 first, so the insert that follows starts from a
            // known state.
            dao.deleteById("321");
            // PropertyUtils sets staffId through the bean's setter by reflection. Every other
            // field is left as the new object has it.
            PropertyUtils.setSimpleProperty(vo,"staffId","321");
            
            // insert
            dao.insert(vo);
            
            // find all
            List result = dao.findAll("");
            // findAll is called with an empty condition, and only the size of the result is
            // logged.
            WorkflowLog.debug( " total size is " + result.size());
            
            // findById
            StaffWorkloadVO vofind = dao.findById("321");
            // Reads the staff id back from the findById result, so a successful round trip logs
            // 321.
            WorkflowLog.debug("pkvalue must 321,but this is   "+vofind.getStaffId());
            
            // update
            dao.update(vofind);
    	}
    	catch(Exception e) {
    		// Any failure in the sequence is printed rather than rethrown, so the declared
    		// WorkflowException never leaves main.
    		e.printStackTrace();
    	}
    }
}
