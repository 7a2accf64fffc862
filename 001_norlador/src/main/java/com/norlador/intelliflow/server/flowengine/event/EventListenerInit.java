/*
 * Remote client view of the event session bean: handing in events, reactivating or changing queued
 * events, deleting queue entries, and searching event watches. Each method declares
 * RemoteException, as remote EJB calls require, and arguments and results are copied across the
 * call.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.query.QueryCondition;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * 对应EJB Session Bean的接口
 */

public interface EventListenerInit extends EJBObject
{
    // 接收事件
    boolean processEvent( WorkflowEvent event ) throws WorkflowException, RemoteException;

    // 结束事件监控的重新激活
    boolean processEventReActivate( EventQueueVO eventQueueVO ) throws WorkflowException, RemoteException;

    // 根据POID删除事件监控队列
    void deleteEventQueueByPOID( String eventQueuePOID ) throws WorkflowException, RemoteException;

    // 根据POID集合删除事件监控队列
    void deleteEventQueuesByPOIDS( List eventQueuePOIDs ) throws WorkflowException, RemoteException;

    // 修改参数为EventQueueVO的事件
    boolean changeEventQueue( EventQueueVO vo, boolean progVersion ) throws WorkflowException, RemoteException;

    // 修改参数为EventQueueVO的集合中的多个事件
    boolean changeEventQueueSet( List eventQueueVOs ) throws WorkflowException, RemoteException;

    /**
     * The bean's method of the same name answers this through EventService.findEventsByKey.
     */
    List searchEventWatchByTitle( String title ) throws WorkflowException, RemoteException;

    List searchEventWatchByCondition( String condition ) throws WorkflowException, RemoteException;
    
    /**
     * index is the page index; the bean passes it and pageSize to EventService without checks.
     */
    List searchEventWatchByQueryCondition( String condition, int index, int pageSize ) throws WorkflowException, RemoteException;
    
    /**
     * Total for the same condition text as the paged search.
     */
    int getEventWatchCountByQueryCondition( String condition ) throws WorkflowException, RemoteException;
    
    EventWatchVO searchEventWatchByPOID( String poid ) throws WorkflowException, RemoteException;
    
    /**
     * The bean and the local view call this parameter eventWatchPOID and pass it to
     * EventService.listEventWatches.
     */
    List searchEventQueue( String condition ) throws WorkflowException, RemoteException;

    /**
     * Takes a QueryCondition object, not condition text; the bean hands it to
     * EventService.cleanupEvents.
     */
    void deleteEventQueue( QueryCondition condition ) throws WorkflowException, RemoteException;
    
    /**
     * Builds the full query object for one watch through EventService.queryEventWatch.
     */
    EventWatchQueryVO getFullEventWatchQueryVO( EventWatchVO eventWatchVO ) throws WorkflowException, RemoteException;
}
