package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.dao.SqlUpdater;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.rfc.common.ExceptionMsgUtil;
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
public class StaffWorkloadDao {


    /**
     * Mapping Row to a VO
     */
    protected StaffWorkloadVO mapRow(ResultSet rs) throws SQLException {
        StaffWorkloadVO vo = new StaffWorkloadVO();
        vo.setStaffId(rs.getString("StaffId"));
		vo.setStaffName(rs.getString("StaffName"));
		vo.setWorkload(rs.getInt("Workload"));
        return vo;
    }

    /**
     * 新增员工工作量记录
     * @param vo StaffWorkloadVO
     * @throws WorkflowException
     */
    public void insert(StaffWorkloadVO vo) throws WorkflowException {
        execute("insert into Wf_StaffWorkload(StaffId,StaffName,Workload) values(?,?,?)",
                new Object[] {vo.getStaffId(), vo.getStaffName(), new Integer(vo.getWorkload())}, "新增");
    }

    /**
     * 按员工ID更新员工姓名与工作量
     * @param vo StaffWorkloadVO
     * @throws WorkflowException
     */
    public void update(StaffWorkloadVO vo) throws WorkflowException {
        execute("update Wf_StaffWorkload set StaffName=?,Workload=? where StaffId=?",
                new Object[] {vo.getStaffName(), new Integer(vo.getWorkload()), vo.getStaffId()}, "更新");
    }

    /**
     * 按条件删除员工工作量记录，条件为空时删除全部
     * @param condition 条件
     * @throws WorkflowException
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        String sql = "delete from Wf_StaffWorkload";
        if (condition != null && condition.length() > 0) {
            sql += " where " + condition;
        }
        execute(sql, new Object[0], "删除");
    }

    /**
     * 按员工ID删除员工工作量记录
     * @param staffId 员工ID
     * @throws WorkflowException
     */
    public void deleteByHandle(String staffId) throws WorkflowException {
        execute("delete from Wf_StaffWorkload where StaffId=?", new Object[] {staffId}, "删除");
    }

    /**
     * 按条件查询员工工作量记录，条件为空时查询全部
     * @param condition 条件
     * @return List StaffWorkloadVO的列表
     * @throws WorkflowException
     */
    public List queryList(String condition) throws WorkflowException {
        String sql = "select * from Wf_StaffWorkload";
        if (condition != null && condition.length() > 0) {
            sql += " where " + condition;
        }
        return query(sql, null);
    }

    /**
     * 按员工ID查找员工工作量记录
     * @param staffId 员工ID
     * @return StaffWorkloadVO 不存在时为null
     * @throws WorkflowException
     */
    public StaffWorkloadVO findByHandle(String staffId) throws WorkflowException {
        List list = query("select * from Wf_StaffWorkload where StaffId=?", staffId);
        return list.isEmpty() ? null : (StaffWorkloadVO) list.get(0);
    }

    /** Runs one insert, update or delete with its values bound in order. */
    private void execute(String sql, Object[] params, String action) throws WorkflowException {
        try {
            SqlUpdater.update(sql, params);
        } catch (WorkflowException e) {
            throw new WorkflowException(action + "员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    /** Runs a select with at most one parameter and maps every row. */
    private List query(String sql, String param) throws WorkflowException {
        try {
            return ResultSetReader.query(sql, param == null ? new Object[0] : new Object[] {param}, new RowMapper() {
                public Object mapRow(ResultSet rs) throws SQLException {
                    return StaffWorkloadDao.this.mapRow(rs);
                }
            });
        } catch (WorkflowException e) {
            throw new WorkflowException("查询员工工作量信息出错，请检查员工工作量表Wf_StaffWorkload的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }


    /**
     * Sample run of the DAO methods with staff id 321
     */
    public static void runSample(String args[]) throws WorkflowException{
    	try{
        	StaffWorkloadDao dao = new StaffWorkloadDao();
        	StaffWorkloadVO vo = new StaffWorkloadVO();
        	dao.deleteByHandle("321");
        	PropertyUtils.setSimpleProperty(vo,"StaffId","321");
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
