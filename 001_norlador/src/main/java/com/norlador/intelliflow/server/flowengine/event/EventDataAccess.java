/*
 * Declares the storage operations the event engine uses for three kinds of record: event watches,
 * the queued events attached to watches, and consumed events. Several classes in this package
 * implement it, and each hands every call to its own set of DAOs, so callers stay the same
 * whichever implementation they are given. Search methods take condition text that the
 * implementations pass to their DAOs as a predicate. Lists come back untyped, so callers cast each
 * element, for example to EventWatchVO. Every operation reports failure as WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 访问数据库的接口
 */

public interface EventDataAccess
{
    // 保存事件监控
    void saveEventWatch( EventWatchVO eventWatchVO ) throws WorkflowException;
    
    // 根据POID删除事件监控
    void deleteEventWatch( String poid ) throws WorkflowException;
    
    // 多条件个查找事件监控
    List searchEventWatchByCondition( String condition ) throws WorkflowException;
    
    // 根据事件监控的主题，查找事件监控
    List searchEventWatchByTitle( String title ) throws WorkflowException;
    
    // 根据流程POID删除事件监控
    void deleteEventWatchesByProcessPOID( String processPoid ) throws WorkflowException;
    
    // 保存事件监控队列中的事件
    void saveEventQueue( EventQueueVO eventQueueVO ) throws WorkflowException;

    // 根据事件监控的poid删除事件监控队列中的所有事件
    void deleteEventQueueByPOID( String eventWatchPOID ) throws WorkflowException;

    // 根据流程POID删除事件监控队列中的事件
    void deleteEventQueuesByProcessPOID( String processPoid ) throws WorkflowException;

    // 多条件查找事件监控队列中的事件
    List searchEventQueueByCondition( String condition ) throws WorkflowException;
    
    // 修改事件监控队列中的事件
    void updateEventQueue( EventQueueVO eventQueueVO ) throws WorkflowException;

    /**
     * Despite its name, every implementation answers this through its DAO's event-watch query
     * method (queryEventWatches or queryEventWatchQueryList), so check that DAO for the element
     * type before casting.
     */
    List searchEventQueue( String condition ) throws WorkflowException;
    
    /**
     * Paged form of the condition search; implementations neither check nor convert pageIndex and
     * pageSize, so their base and range follow the DAO's rules.
     */
    List searchEventWatchByQueryCondition( String condition, int pageIndex, int pageSize ) throws WorkflowException;
    
    /**
     * Row count for the same condition text as the paged search; pass identical text to both or
     * the total will not match the pages.
     */
    int countEventWatchByQueryCondition( String condition ) throws WorkflowException;
    
    /**
     * Fetches one watch by its POID; what comes back when none exists depends on the DAO.
     */
    EventWatchVO searchEventWatchByPOID( String poid ) throws WorkflowException;
    
    /**
     * Stores the queue entry through the DAO's saveEventQueue and returns that call's boolean;
     * progVersion is passed on without being read.
     */
    boolean changeEventQueue( EventQueueVO eventQueueVO, boolean progVersion ) throws WorkflowException;
    
    // 保存已使用事件
    void saveConsumedEvent( ConsumedEventVO consumedEventVO ) throws WorkflowException;
    
    // 更新已使用事件
    void updateConsumedEvent( ConsumedEventVO consumedEventVO ) throws WorkflowException;
    
    // 根据POID删除已使用事件
    void deleteConsumedEvent( String poid ) throws WorkflowException;

    // 根据流程POID删除已使用事件
    void deleteConsumedEventsByPOID( String processPOID ) throws WorkflowException;
    
    // 多条件查找已使用事件
    List searchConsumedEvents( String condition ) throws WorkflowException;
    
    // 根据POID查找已使用事件
    ConsumedEventVO searchConsumedEventByPOID( String poid ) throws WorkflowException;
}
