/*
 * Declares the service that accepts external WorkflowEvents and manages the queued and watched
 * events behind them. Queue entries (EventQueueVO) can be re-activated, or suspended and resumed
 * singly or as a list. They can be deleted by POID, by a list of POIDs or by a QueryCondition.
 * Watched events (EventWatchVO) are found by POID, by title or by an expression string, or page by
 * page with a matching count.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.query.QueryCondition;

import java.util.List;

/**
 * Paging uses the same expressionString in searchEventWatchByQueryCondition and
 * getEventWatchCountByQueryCondition, with pageNumber and pageSize only on the search.
 * getFullEventWatchQueryVO maps an EventWatchVO to an EventWatchQueryVO.
 */
public interface EventListenerInit {
    /**
     * Bean identifier for this service, distinct from the BEAN_ID values of the sibling interfaces
     * in this package.
     */
    public static final String BEAN_ID = "eventListenerInitService" ;
    
    /**
     * 处理流程外部事件
     */
    public boolean processEvent(WorkflowEvent workflowEvent) throws WorkflowException;
    /**
     * 重新激活事件队列
     */
    public boolean processEventReActivate(EventQueueVO paramEventQueueVO) throws WorkflowException;
    
    /**
     * 根据POID删除订阅服务
     */
    public void deleteEventQueueByPOID(String poid) throws WorkflowException;

    /**
     * 删除订阅服务
     */
    public void deleteEventQueuesByPOIDS(List poid) throws WorkflowException;

    /**
     * 暂停/恢复订阅服务
     */
    public boolean changeEventQueue(EventQueueVO eventQueueVO, boolean isSuspend) throws WorkflowException;

    /**
     * 暂停/恢复订阅服务
     */
    public boolean changeEventQueueSet(List eventQueueVOs) throws WorkflowException;

    /**
     * 检索订阅的事件
     */
    public List searchEventWatchByTitle(String title) throws WorkflowException;

    /**
     * 检索订阅的事件
     */
    public List searchEventWatchByCondition(String expressionString) throws WorkflowException;

    /**
     * 检索订阅的事件
     */
    public List searchEventWatchByQueryCondition(String expressionString, int pageNumber, int pageSize) throws WorkflowException;

    /**
     * 获取检索到的事件的数量
     */
    public int getEventWatchCountByQueryCondition(String expressionString) throws WorkflowException;

    /**
     * 获得订阅的事件
     */
    public EventWatchVO searchEventWatchByPOID(String POID) throws WorkflowException;

    /**
     * 检索定时触发事件
     */
    public List searchEventQueue(String expressionString) throws WorkflowException;

    /**
     * 删除等待中的事件
     */
    public void deleteEventQueue(QueryCondition queryCondition) throws WorkflowException;

    /**
     * 获得完整的EventWatchQueryVO
     */
    public EventWatchQueryVO getFullEventWatchQueryVO(EventWatchVO eventWatchVO) throws WorkflowException;    
}
