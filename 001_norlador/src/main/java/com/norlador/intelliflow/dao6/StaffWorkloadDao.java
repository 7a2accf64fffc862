package com.norlador.intelliflow.dao6;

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
 * 类名：StaffWorkloadDao
 * 描述：员工工作量表Wf_StaffWorkload的数据访问类
 */
public class StaffWorkloadDao extends AbstractStaffWorkloadDao {

    /**
     * 将数据库记录行转换成StaffWorkloadVO对象
     * @param rs ResultSet	结果集
     * @return StaffWorkloadVO
     */
	protected StaffWorkloadVO mapRow(java.sql.ResultSet rs) throws SQLException {
		StaffWorkloadVO obj = new StaffWorkloadVO();

		obj.setStaffId(rs.getString("StaffId"));
		obj.setStaffName( rs.getString("StaffName") );
		obj.setWorkload( rs.getInt("Workload") );
		return obj;
	}

	public void deleteWhere(String condition) throws WorkflowException {
		deleteRows(condition);
	}

	public void deleteById(String staffId) throws WorkflowException {
		deleteRow(staffId);
	}

	public List queryList(String condition) throws WorkflowException {
		return findRows(condition);
	}

	public StaffWorkloadVO queryById(String staffId) throws WorkflowException {
		return findRow(staffId);
	}

	public static void main(String[] args) throws WorkflowException {
		try{
			StaffWorkloadDao insys = new StaffWorkloadDao();
			StaffWorkloadVO obj = new StaffWorkloadVO();
			insys.deleteById("321");
			PropertyUtils.setSimpleProperty(obj,"StaffId","321");
			insys.update(obj);
			List lst = insys.queryList("");
			WorkflowLog.debug(" total size is " + lst.size() );
			obj = insys.queryById("321");
			WorkflowLog.debug("pkvalue must 321,but this is   " + obj.getStaffId() );
			insys.insert(obj);
		}catch(Exception ex ){
			ex.printStackTrace();
		}
	}
}
