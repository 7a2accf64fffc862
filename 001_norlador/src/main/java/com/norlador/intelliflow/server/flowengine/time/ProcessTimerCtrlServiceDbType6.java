/*
 * Stores and reads process timer control records by forwarding each call to a fresh
 * ProcessTimerCtrlDao from the dao3 package, so no DAO state lasts between calls.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.dao3.ProcessTimerCtrlDao;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 表 ProcessTimerCtrl 的 DAO操作实现类（数据库类型6）。
 * <p>
 * 工作流引擎中，定时器模块的功能实现类: 
 * <br/> * 包含了 定时器控制器信息的  增、删、改、查 操作。
 * <br/> * 其中查询、删除操作，又有按 主键、按条件 两种方式。
 * <br/> * 有一个删除操作：按 流程实例标识 进行删除。
 */
public class ProcessTimerCtrlServiceDbType6 implements TimerCtrlStore {

	public void add(ProcessTimerCtrlVO timerCtrl) throws WorkflowException {
		new ProcessTimerCtrlDao().insert(timerCtrl);
	}

	public void update(ProcessTimerCtrlVO timerCtrl) throws WorkflowException {
		new ProcessTimerCtrlDao().update(timerCtrl);
	}

	/**
	 * The condition string reaches the DAO unchanged, so callers must quote and escape any values
	 * inside it.
	 */
	public void deleteByCondition(String sql) throws WorkflowException {
		new ProcessTimerCtrlDao().deleteWhere(sql);
	}

	public void deleteByPoid(String poid) throws WorkflowException {
		new ProcessTimerCtrlDao().deleteById(poid);
	}

	public ProcessTimerCtrlVO find(String poid) throws WorkflowException {
		return new ProcessTimerCtrlDao().queryById(poid);
	}

	/**
	 * The condition is handed to queryList as it is, under the same rule as deleteByCondition.
	 */
	public List searchByCondition(String sql) throws WorkflowException {
		return new ProcessTimerCtrlDao().queryList(sql);
	}
	/**
	 * Builds the MPID condition itself and doubles quotes first, so a process POID of a'b yields
	 * MPID='a''b'.
	 */
	public void deleteByProcess(String processPoid) throws WorkflowException {
		// 单引号转义，防止拼接条件时的 SQL 注入
		new ProcessTimerCtrlDao().deleteWhere("MPID='" + (processPoid == null ? null : processPoid.replace("'", "''")) + "'");
	}
}
