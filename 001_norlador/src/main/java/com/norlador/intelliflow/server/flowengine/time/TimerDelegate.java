package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * DAO层接口TimerInfoService的一个代理，直接转发调用并返回结果。
 */
public class TimerDelegate {
	private TimerInfoService store;
	
	public TimerDelegate(){
		store = TimerServiceFactory.createTimerInfoService();
	}
	/**
	 * 增加超时时间信息对象。
	 * @param timerInfo TimerInfoVO 超时时间信息对象
	 * @throws WorkflowException
	 */
	public void add(TimerInfoVO timerInfo) throws WorkflowException {
		store.insertTimerInfo(timerInfo);
	}
	/**
	 * 修改超时时间信息对象。
	 * @param timerInfo TimerInfoVO 超时时间信息对象
	 * @throws WorkflowException
	 */
	public void update(TimerInfoVO timerInfo) throws WorkflowException {
		store.updateTimerInfo(timerInfo);
	}
	/**
	 * 删除超时时间信息对象。
	 * @param timerInfo TimerInfoVO 超时时间信息对象
	 * @throws WorkflowException
	 */
	public void remove(TimerInfoVO timerInfo) throws WorkflowException {
		store.deleteTimerInfo(timerInfo);
	}
	/**
	 * 移除超时时间信息对象。
	 * @param taskId String 超时时间信息标识
	 * @throws WorkflowException
	 */
	public void clear(String taskId) throws WorkflowException {
		store.deleteTimerInfoById(taskId);		
	}
	/**
	 * 取出某一动态对象的超时时间信息对象列表。
	 * @param targetPoid	String 动态对象标识
	 * @return List TimerInfoVO 超时时间信息对象列表
	 * @throws WorkflowException
	 */
	public List searchByTargetPoid(String targetPoid) throws WorkflowException {
		return store.listTimerInfoByTargetPoid(targetPoid);
	}
	/**
	 * 按指定查询条件取超时时间信息对象列表。
	 * @param condition	String 查询条件
	 * @return List TimerInfoVO 超时时间信息对象列表
	 * @throws WorkflowException
	 */
	public List searchByCondition(String condition) throws WorkflowException {
		return store.listTimerInfoByCondition(condition);
	}
	/**
	 * 取出一页指定查询条件的超时时间信息对象列表。
	 * @param condition 查询条件
	 * @param pageSize	每页最大记录条数
	 * @param pageIndex	页码
	 * @return List	TimerInfoVO 超时时间信息对象列表
	 * @throws WorkflowException
	 */
	public List searchPage(String condition, int pageSize, int pageIndex) throws WorkflowException {
		return store.pageTimerInfos(condition,pageSize,pageIndex);
	}
	/**
	 * 统计指定查询条件的超时时间信息对象数量。
	 * @param condition	String 查询条件
	 * @return int 记录数
	 * @throws WorkflowException
	 */
	public int countByCondition(String condition) throws WorkflowException {
		return store.countTimerInfos(condition);
	}
	/**
	 * 按指定查询条件取超时时间信息对象列表（含活动、流程信息）。
	 * @param condition String 查询条件
	 * @return List TimerInfoVO 超时时间信息对象列表
	 * @throws WorkflowException
	 */
	public List searchDetailsByCondition(String condition) throws WorkflowException {
		return store.listTimerInfosByPoid(condition);
	}
	/**
	 * 取出指定的超时时间信息对象。
	 * @param poid	String 超时时间信息标识
	 * @return TimerInfoVO 超时时间信息对象
	 * @throws WorkflowException
	 */
	public TimerInfoVO find(String poid) throws WorkflowException {
		return store.getTimerInfo(poid);
	}
	/**
	 * 删除指定流程的超时时间信息。
	 * @param mpid String 流程MPID
	 * @throws WorkflowException
	 */
	public void deleteByMpid(String mpid) throws WorkflowException {
		store.deleteTimerInfosByMpid(mpid);
	}	
}
