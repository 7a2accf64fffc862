package com.norlador.intelliflow.dao6;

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
 * 描述：数据访问接口类，增删改查目前均为空实现
 */
public class StaffWorkloadDao {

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
     * 更新StaffWorkloadVO对象记录（空实现）
     * @param obj	StaffWorkloadVO
     * @return void
     */
	public void update(StaffWorkloadVO obj) throws WorkflowException {

	}

	/**
     * 插入StaffWorkloadVO对象记录（空实现）
     * @param obj	StaffWorkloadVO
     * @return void
     */
	public void insert(StaffWorkloadVO obj) throws WorkflowException {
	}

	/**
     * 根据条件删除数据（空实现）
     * @param sqlWhere	条件（不含where）
     */
	public void deleteWhere(String sqlWhere) throws WorkflowException {
	}

    /**
     * 根据主键删除记录（空实现）
     * @param id 主键的值
     * @return void
     */
    public void deleteById(String id) throws WorkflowException {
    }

    /**
     * 根据条件查询记录（空实现，始终返回空列表）
     * @param sqlWhere 查询条件
     * @return List<StaffWorkloadVO>
     */
	public List queryList(String sqlWhere) throws WorkflowException {
		List list = new ArrayList();
	return list;
	}

	/**
     * 根据主键获取一条记录（空实现，始终返回null）
     * @param id 主键的值
     * @return StaffWorkloadVO
     */
	public StaffWorkloadVO queryById(String id) throws WorkflowException {
		StaffWorkloadVO obj = null;
	return obj;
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
