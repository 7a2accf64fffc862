package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 门面类，流程定时控制管理模块的接口类,用来封装TimerInfoHistory的具体实现
 *
 */
public class TimerHistoryFacade {

	/** TimerInfoHistoryOperations 的实例 */
	private TimerInfoHistoryOperations service = TimerHistoryStoreFactory
			.create();

	/**
	 * 存储流程定时控制器
	 * 
	 * @param _vo:
	 *            流程定时控制器信息
	 * @throws WorkflowException
	 */
	public void saveTimerHistory(TimerInfoHistoryVO _vo)
			throws WorkflowException {
		// service is created once per facade, and every call goes to that same instance.
		service.saveTimerInfoHistory(_vo);
	}

	/**
	 * 获取流程定时控制器的集合
	 * 
	 * @param _poid:
	 *            流程定时控制器的源文对象ID
	 * @return 流程定时控制器的集合
	 * @throws WorkflowException
	 */
	public List listTimerHistory(String _poid) throws WorkflowException {
		// _poid is passed to listTimerInfoHistory unchanged.
		return service.listTimerInfoHistory(_poid);
	}

	/**
	 * 获取流程定时控制器
	 * 
	 * @param _poid:
	 *            流程定时控制器的源文对象ID
	 * @return 流程定时控制器
	 * @throws WorkflowException
	 */
	public TimerInfoHistoryVO getTimerHistory(String _poid)
			throws WorkflowException {
		return service.getTimerInfoHistory(_poid);
	}

	/**
	 * 删除流程定时控制器
	 * 
	 * @param _mpid:
	 *            流程定时控制器对应的processId
	 * @throws WorkflowException
	 */
	public void deleteTimerHistoryByMpid(String _mpid) throws WorkflowException {
		// Only the bare MPID is passed here. The store escapes it and builds the condition.
		service.deleteTimerInfoHistory(_mpid);
	}
}
