/*
 * Local, in-JVM view of the same session bean, with the same operations as the remote interface
 * but without RemoteException. Local EJB calls pass arguments and results by reference, so the
 * caller and the bean work on the same objects.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.query.QueryCondition;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * 对应EJB Session Bean的本地接口
 */

public interface EventListenerInitLocal extends EJBLocalObject {
	// 接收事件
	boolean processEvent(WorkflowEvent event) throws WorkflowException;

	// 结束事件监控的重新激活
	boolean processEventReActivate(EventQueueVO eventQueueVO) throws WorkflowException;

	// 根据POID删除事件监控队列中的事件
	void deleteEventQueueByPOID(String eventWatchPOID) throws WorkflowException;

	// 删除事件监控队列
	void deleteEventQueuesByPOIDS(List eventQueuePOIDs) throws WorkflowException;
	
	// 修改参数为EventQueueVO的事件的属性
	boolean changeEventQueue(EventQueueVO vo, boolean progVersion) throws WorkflowException;

	// 修改参数为EventQueueVO的集合中的多个事件的属性
	boolean changeEventQueueSet(List eventQueueVOSet) throws WorkflowException;

	// 根据事件监控的主题查找事件监控
	List searchEventWatchByTitle(String title) throws WorkflowException;

	// 多条件查找事件监控
	List searchEventWatchByCondition(String condition) throws WorkflowException;
	
	// 多条件分页查找事件监控
	List searchEventWatchByQueryCondition(String condition, int index, int pageSize) throws WorkflowException;
	
	// 多条件分页查找的结果数目
	int getEventWatchCountByQueryCondition(String condition) throws WorkflowException;
	
	// 根据POID查找事件监控
	EventWatchVO searchEventWatchByPOID(String poid) throws WorkflowException;
	
	/**
	 * Searches by watch POID; the bean forwards it to EventService.listEventWatches.
	 */
	List searchEventQueue(String eventWatchPOID) throws WorkflowException;
	
	// 删除事件监控队列
	void deleteEventQueue(QueryCondition conition) throws WorkflowException;
	
	// 获得事件监控对应的完整查询VO
	EventWatchQueryVO getFullEventWatchQueryVO(EventWatchVO eventWatchVO) throws WorkflowException;
}
