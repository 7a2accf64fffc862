package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 门面类，流程定时控制管理模块的接口类,用来封装ProcessTimerCtrl的具体实现
 *
 */
public class ProcessTimerCtrlFacade {

	/** TimerCtrlStore的实例 */
	private TimerCtrlStore service = ProcessTimerCtrlServiceFactory
			.createProcessTimerCtrlService();

	/**
	 * 插入流程定时控制器
	 * 
	 * @param _ptc:
	 *            流程定时控制器信息
	 * @throws WorkflowException
	 */
	public void insertProcessTimerCtrl(ProcessTimerCtrlVO _ptc)
			throws WorkflowException {
		// service is fixed when the facade is constructed, using the database type at that moment.
		// If the factory returned null, every method here throws NullPointerException.
		service.add(_ptc);
	}

	/**
	 * 更新流程定时控制器
	 * 
	 * @param _ptc:
	 *            流程定时控制器
	 * @throws WorkflowException
	 */
	public void updateProcessTimerCtrl(ProcessTimerCtrlVO _ptc)
			throws WorkflowException {
		service.update(_ptc);
	}

	/**
	 * 通过给定的条件删除流程定时控制器Bean
	 * 
	 * @param _id:流程定时控制器的显示ID
	 * @throws WorkflowException
	 */
	public void deleteProcessTimerCtrlsByCondition(String _id) throws WorkflowException {
		// The argument goes to the store's deleteByCondition unchanged.
		service.deleteByCondition(_id);
	}

	/**
	 * 通过POID删除流程定时控制器Bean
	 * 
	 * @param _poid:流程定时控制器的源文对象ID
	 * @throws WorkflowException
	 */
	public void deleteProcessTimerCtrl(String _poid) throws WorkflowException {
		// This routes to deleteByPoid, a different store method from deleteProcessTimerCtrlsByCondition.
		service.deleteByPoid(_poid);
	}

	/**
	 * 查询所有流程定时控制器。
	 * 
	 * @param _id:流程定时控制器的显示ID
	 * @return List:ProcessTimerCtrl的列表。
	 * @throws WorkflowException
	 */
	public List listProcessTimerCtrls(String _id) throws WorkflowException {
		// _id is passed to searchByCondition as is.
		return service.searchByCondition(_id);
	}

	/**
	 * 获取流程定时控制器
	 * 
	 * @param _poid:流程定时控制器的源文对象ID
	 * @return 流程定时控制器
	 * @throws WorkflowException
	 */
	public ProcessTimerCtrlVO getProcessTimerCtrl(String _poid)
			throws WorkflowException {
		return service.find(_poid);
	}

	/**
	 * 删除流程定时控制器
	 * 
	 * @param _mpid:流程定时控制器的对应的流程ID
	 * @throws WorkflowException
	 */
	public void deleteProcessTimerCtrlsByMpid(String _mpid)
			throws WorkflowException {
		// Only the bare MPID is passed here, and the store wraps it into the condition.
		service.deleteByProcess(_mpid);
	}
}
