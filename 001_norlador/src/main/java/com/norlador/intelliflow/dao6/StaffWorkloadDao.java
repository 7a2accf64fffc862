/*
 * Gives StaffWorkloadVO records the same insert, update, delete and query methods as the other
 * DAOs, but each one only forwards to a row method inherited from AbstractStaffWorkloadDao, so the
 * SQL and connection handling live in that superclass. mapRow reads StaffId, StaffName and
 * Workload from a result row, and getInt reads a NULL Workload as 0. A main method runs the calls
 * once in sequence for staff id 321.
 */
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
 * 描述：数据访问接口类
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

	/**
     * 更新StaffWorkloadVO对象记录
     * @param obj	StaffWorkloadVO
     * @return void
     */
	public void update(StaffWorkloadVO obj) throws WorkflowException {
		updateRow(obj);
	}

	/**
     * 插入StaffWorkloadVO对象记录
     * @param obj	StaffWorkloadVO
     * @return void
     */
	public void insert(StaffWorkloadVO obj) throws WorkflowException {
		insertRow(obj);
	}

	/**
     * 根据条件删除数据
     * @param sqlWhere	条件（不含where）
     */
	public void deleteWhere(String sqlWhere) throws WorkflowException {
		deleteRows(sqlWhere);
	}

    /**
     * 根据主键删除记录
     * @param id 主键的值
     * @return void
     */
    public void deleteById(String id) throws WorkflowException {
		deleteRow(id);
    }

    /**
     * 根据条件查询记录
     * @param sqlWhere 查询条件
     * @return List<StaffWorkloadVO>
     */
	public List queryList(String sqlWhere) throws WorkflowException {
		return findRows(sqlWhere);
	}

	/**
     * 根据主键获取一条记录
     * @param id 主键的值
     * @return StaffWorkloadVO
     */
	public StaffWorkloadVO queryById(String id) throws WorkflowException {
		return findRow(id);
	}

	/**
	 * Deletes id 321, then calls update rather than insert on a record that has only staffId set.
	 * It then lists all rows through an empty condition, reloads 321 by key, and inserts what was
	 * loaded. Any exception is printed, not rethrown.
	 */
	public static void main(String[] args) throws WorkflowException {
		try{
			StaffWorkloadDao insys = new StaffWorkloadDao();
			StaffWorkloadVO obj = new StaffWorkloadVO();
			insys.deleteById("321");
			// PropertyUtils sets the property by name through its setter, so staffId resolves to
			// setStaffId.
			PropertyUtils.setSimpleProperty(obj,"staffId","321");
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
