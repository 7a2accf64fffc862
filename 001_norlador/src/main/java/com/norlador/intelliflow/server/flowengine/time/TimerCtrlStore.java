package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 表 ProcessTimerCtrl 的 DAO操作接口interface。
 * <p>
 * 工作流引擎中，定时器模块的功能实现类: 
 * <br/> * 包含了 定时器控制器信息的  增、删、改、查 操作。
 * <br/> * 其中查询、删除操作，又有按 主键、按条件 两种方式。
 * <br/> * 有一个删除操作：按 流程实例标识 进行删除。
 */
public interface TimerCtrlStore {

	public void add(ProcessTimerCtrlVO timerCtrl) throws WorkflowException;
	
	public void update(ProcessTimerCtrlVO timerCtrl) throws WorkflowException;
	
	public void deleteByCondition(String sql) throws WorkflowException;
	
	public void deleteByPoid(String poid) throws WorkflowException;
	
	public ProcessTimerCtrlVO find(String poid) throws WorkflowException;
	
	public List searchByCondition(String sql) throws WorkflowException;
	
	public void deleteByProcess(String processPoid) throws WorkflowException;
}
