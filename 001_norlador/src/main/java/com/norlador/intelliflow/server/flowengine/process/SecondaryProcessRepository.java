/*
 * Same contract as the other process repositories, but built on dao7 DAOs and WorkflowQueries, all
 * created once in the constructor and reused. Status setters pair the status with one extra column
 * in a single processDao call. Variable reads resolve complex or CLOB kinds into objString, taking
 * it from the row itself or, when the row is stored externally, from the LOB table via
 * findByObjectUUID with the UUID kept in value. Variable and LOB writes go through separate
 * methods, each touching one DAO, so a caller changing an externally stored value must make both
 * calls.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.dao7.ProcessDao;
import com.norlador.intelliflow.dao7.ProcessVariableDao;
import com.norlador.intelliflow.dao7.ProcessVariableObjectDao;
import com.norlador.intelliflow.dao7.SharedDefinitionDao;
import com.norlador.intelliflow.dao7.WorkflowQueries;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SecondaryProcessRepository implements ProcessRepository {
	/**
	 * Serves instance lookups, paging, the ParentProcPOID query and the MPID delete.
	 */
	ProcessDao           processDao  = null;
	ProcessVariableDao   variableDao = null;
	/**
	 * LOB rows here are found by the UUID that an externally stored variable keeps in value.
	 */
	ProcessVariableObjectDao  lobDao      = null;
	/**
	 * Only countByCriteria and listByCriteria use this.
	 */
	WorkflowQueries criteriaDao = null;

	/**
	 * Every DAO is created here, so all methods find the fields set; only removeActivitiesAndTasks
	 * and getBizVariableSet build helpers per call.
	 */
	public SecondaryProcessRepository() {
		processDao = new ProcessDao();
		variableDao = new ProcessVariableDao();
		lobDao = new ProcessVariableObjectDao();
		criteriaDao = new WorkflowQueries();
	}

	/**
	 * 保存创建一个处理实例
	 * 
	 * @param process 待保存创建的处理实例
	 */
	public void saveProcess(ProcessVO process) throws WorkflowException {
		processDao.insert(process);
	}

	/**
	 * 设置处理实例的状态
	 * 
	 * @param PID 处理编号
	 * @param STATUS 处理状态
	 */
	public void setStatusFlag(String PID, int STATUS) throws WorkflowException {
		processDao.updateStatus(PID, STATUS);
	}

	/**
	 * 设置简单的整型环境变量的值
	 * 
	 * @param PID 处理编号
	 * @param STATUS 处理状态
	 * @param IVAR 简单整型值
	 */
	public void setIntVariable(String PID, int STATUS, int IVAR) throws WorkflowException {
		// The int is written with the status through updateStatusAndOverdue; the variable table is
		// not involved.
		processDao.updateStatusAndOverdue(PID, STATUS, IVAR);
	}

	/**
	 * 设置简单的字符型环境变量的值
	 * 
	 * @param PID 处理编号
	 * @param STATUS 处理状态
	 * @param SVAR 简单字符型值
	 */
	public void setStringVariable(String PID, int STATUS, String SVAR) throws WorkflowException {
		// The string reaches updateStatusAndBackupStatus together with the status.
		processDao.updateStatusAndBackupStatus(PID, STATUS, SVAR);
	}

	/**
	 * 设置简单的时间型环境变量的值
	 * 
	 * @param PID 处理编号
	 * @param STATUS 处理状态
	 * @param DVAR 简单时间型值
	 */
	public void setDateVariable(String PID, int STATUS, Date DVAR) throws WorkflowException {
		// The date reaches updateStatusAndDoneDatetime in the same call as the status.
		processDao.updateStatusAndDoneDatetime(PID, STATUS, DVAR);
	}

	/**
	 * 清除活动相关的数据
	 * 
	 * @param PID 处理编号
	 * @param STATUS 处理状态
	 */
	public void clearVariable(String PID, int STATUS) throws WorkflowException {
		// Only PID and STATUS are passed; no value is written besides them.
		processDao.updateOverdue(PID, STATUS);
	}

	/**
	 * 删除一个处理实例及其环境变量
	 * 
	 * @param process 待删除的处理实例
	 */
	public void deleteProcess(ProcessVO process) throws WorkflowException {
		try {
			// The instance row is removed before its variables, so a failure here leaves the
			// variables. LOB rows are untouched and need deleteLobs or deleteLobsByMpid.
			processDao.deleteByPoid(process.getPOID());

			// POID P100 gives ProcessPOID = 'P100', covering every variable of that instance.
			String where = "ProcessPOID = '" + process.getPOID()
					+ "'";

			variableDao.deleteWhere(where);

		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 按处理编号查找一个处理实例
	 * 
	 * @param PID 处理编号
	 */
	public ProcessVO findProcess(String PID) throws WorkflowException {
		try {
			return processDao.findByPoid(PID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 查找处理实例的分页信息
	 * 
	 * @param where 查询条件
	 * @param start 开始记录数
	 * @param length 分页记录数
	 */
	public List listProcessPage(String where, int start, int length) throws WorkflowException {
		// start and length pass to queryPage unchanged.
		return processDao.queryPage(where, start, length);
	}

	/**
	 * 查找处理实例的总数
	 * 
	 * @param where 查询条件
	 */
	public int countProcesses(String where) throws WorkflowException {
		return processDao.countWhere(where);
	}

	/**
	 * 查找处理实例列表
	 * 
	 * @param where 查询条件
	 */
	public List listProcesses(String where) throws WorkflowException {
		try {
			return processDao.queryList(where);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 根据查询条件的记录数
	 * 
	 * @param criteria 查询条件
	 */
	public int countByCriteria(CriteriaImpl criteria) throws WorkflowException {
		// Criteria queries skip processDao and use WorkflowQueries instead.
		return criteriaDao.countProcesses(criteria);
	}

	/**
	 * 根据查询条件的返回列表
	 * 
	 * @param criteria 查询条件
	 */
	public List listByCriteria(CriteriaImpl criteria) throws WorkflowException {
		return criteriaDao.searchProcesses(criteria);
	}

	/**
	 * 按处理编号查找一个处理环境变量
	 * 
	 * @param PID 处理编号
	 * @param NAME 变量名称
	 */
	public ProcessVariableVO findVariable(String PID, String NAME) throws WorkflowException {
		List list = null;
		ProcessVariableVO var = null;
		String where = null;
		try {
			where = "ProcessPOID = '" + PID + "' AND "
					+ "Name = '" + NAME
					+ "'";
			// With PID P1 and NAME amount, the condition is ProcessPOID = 'P1' AND Name =
			// 'amount'.
			list = variableDao.queryList(where);
			// Returns null for a null or empty list; with duplicate names only the first row
			// counts.
			if (list == null || list.isEmpty()) {
				return null;
			}
			var = (ProcessVariableVO) list.get(0);
			// objString is set only for complex or CLOB kinds and stays unset for all others.
			if (VariableUtil.isComplexOrClob(var.getKind())) {
				if (var.getExtStore())  // 外部存储变量,按UUID查询LOB表
				{
					String UUID = var.getValue();
					// Here value is a UUID, not content; the LOB row's value fills objString and
					// value keeps the UUID.
					var.setObjString(lobDao.findByObjectUUID(UUID).getValue());
				} else
					var.setObjString(var.getValue());
			}
			return var;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 根据查询条件找出环境变量列表
	 * 
	 * @param where 查询条件
	 */
	public List listVariables(String where) throws WorkflowException {
		// The VOs are changed in place and the same list is returned. Each externally stored entry
		// adds one findByObjectUUID query.
		List list = variableDao.queryList(where);
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			ProcessVariableVO var = (ProcessVariableVO) iter.next();
			if (VariableUtil.isComplexOrClob(var.getKind())) {
				if (var.getExtStore())  // 外部存储变量,按UUID查询LOB表
				{
					String UUID = var.getValue();
					var.setObjString(lobDao.findByObjectUUID(UUID).getValue());
				} else
					var.setObjString(var.getValue());
			}
		}
		return list;
	}

	/**
	 * 按处理编号查找该处理所有的环境变量
	 * 
	 * @param PID 处理编号
	 */
	public List listVariablesOfProcess(String PID) throws WorkflowException {
		List list = null;
		try {
			String where = "ProcessPOID = '" + PID
					+ "'";

			list = variableDao.queryList(where);

			// Uses the same resolution as listVariables, restricted to one instance.
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				ProcessVariableVO var = (ProcessVariableVO) iter.next();
				if (VariableUtil.isComplexOrClob(var.getKind())) {
					if (var.getExtStore())  // 外部存储变量,按UUID查询LOB表
					{
						String UUID = var.getValue();
						var.setObjString(lobDao.findByObjectUUID(UUID).getValue());
					} else
						var.setObjString(var.getValue());
				}
			}
			return list;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 批量插入环境变量
	 * 
	 */
	public void insertVariables(List vlist) throws WorkflowException {
		// Only variable rows are written; LOB rows go through insertLobs.
		variableDao.insertBatch(vlist);
	}

	public void insertLobs(List llist) throws WorkflowException {
		lobDao.insert(llist);
	}

	/**
	 * 批量更新环境变量
	 * 
	 * @param vlist 环境变量列表
	 */
	public void updateVariables(List vlist) throws WorkflowException {
		// Variable and LOB updates are separate calls, as with inserts.
		variableDao.updateBatch(vlist);
	}

	public void updateLobs(List llist) throws WorkflowException {
		lobDao.update(llist);
	}

	/**
	 * 批量删除环境变量
	 * 
	 * @param vlist 环境变量列表
	 */
	public void deleteVariables(List vlist) throws WorkflowException {
		// The list is passed to deleteByPOIDs as given; the LOBs behind those variables need
		// deleteLobs.
		variableDao.deleteByPOIDs(vlist);
	}

	public void deleteLobs(List llist) throws WorkflowException {
		lobDao.deleteByObjectUUIDs(llist);
	}

	/**
	 * 清除活动信息
	 * 
	 * @param PID 处理编号
	 */
	public void removeActivitiesAndTasks(String PID) throws WorkflowException {
		ActivityService aService = new ActivityService();
		// The assignment context goes first, then the tasks; if the first step throws, the tasks
		// of PID stay.
		aService.removeAssignContext(PID);
		TaskFacade taskFacade = new TaskFacade();
		taskFacade.deleteByProcess(PID);
	}

	/**
	 * 查找子处理
	 * 
	 * @param PID 父处理编号
	 */
	public List listChildProcesses(String PID) throws WorkflowException {
		// PID P1 becomes ParentProcPOID='P1', so only direct children are returned.
		return processDao.queryList("ParentProcPOID='" + PID + "'");
	}

	/**
	 * 取得包含全局业务变量的缺省变量集
	 * 
	 * @throws WorkflowException
	 */
	public VariableSet getBizVariableSet() throws WorkflowException {
		VariableSet vset = new VariableSet(); //置为缺省变量集合
		SharedDefinitionDao dao = new SharedDefinitionDao();
		// Looks up the shared definition named BizVarSet. If there is none, the default set built
		// above is returned.
		SharedDefinitionVO def = dao.queryByName("BizVarSet");
		if (def == null) {
			return vset;
		}

		// The parsed definition replaces the default rather than adding to it.
		vset = GlobalVariableUtil.getGlobalVariableDefinition(def.getDefinition());
		return vset;
	}

	/**
	 * 按MPID找到对应的处理环境变量，然后删除之
	 */
	public void deleteLobsByMpid(String MPID) throws WorkflowException {
		// Removes LOB rows matching MPID='value' through deleteByCondition, separately from
		// variable rows.
		lobDao.deleteByCondition("MPID='" + MPID + "'");
	}

	/**
	 * 按MPID找到对应的处理环境变量，然后删除之
	 */
	public void deleteVariablesByMpid(String MPID) throws WorkflowException {
		// MPID X1 gives MPID='X1'; the matching LOB rows need deleteLobsByMpid too.
		variableDao.deleteWhere("MPID='" + MPID + "'");
	}

	/**
	 * 按MPID找到对应的处理实例，然后删除之
	 */
	public void deleteLocksByMpid(String MPID) throws WorkflowException {
		// Runs on processDao, so it deletes process rows with that MPID; lock rows are cleared by
		// removeLocks in the lock stores.
		processDao.deleteWhere("MPID='" + MPID + "'");
	}
}
