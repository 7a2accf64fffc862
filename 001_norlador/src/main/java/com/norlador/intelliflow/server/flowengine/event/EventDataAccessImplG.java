/*
 * Implements EventDataAccess with the dao7 classes: EventWatchDao handles watch rows, EventDao
 * handles queued events along with paged, counted and single watch queries, and ConsumedEventDao
 * handles consumed events. No field is kept, so each call works on a freshly built DAO and calls
 * cannot affect one another through this object. Condition text is assembled only for the title
 * search and for deleting a process's watches. Both of those double single quotes. All other
 * searches forward the caller's condition untouched.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.dao7.ConsumedEventDao;
import com.norlador.intelliflow.dao7.EventDao;
import com.norlador.intelliflow.dao7.EventWatchDao;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 使用动态SQL语句的访问数据库的实现
 */

public class EventDataAccessImplG implements EventDataAccess
{
    // 保存事件监控
    public void saveEventWatch( EventWatchVO eventWatchVO ) throws WorkflowException 
    {
        new EventWatchDao().insert( eventWatchVO );
    }
    
    // 根据POID删除事件监控
    public void deleteEventWatch( String poid ) throws WorkflowException 
    {
        // deleteByPoid deletes one watch by its key.
        new EventWatchDao().deleteByPoid( poid );
    }
    
    // 多条件个查找事件监控
    public List searchEventWatchByCondition( String condition ) throws WorkflowException 
    {
        // EventWatchDao receives the caller's predicate with no quoting added.
        return new EventWatchDao().queryList( condition );
    }
    
    // 根据事件监控的主题，查找事件监控
    public List searchEventWatchByTitle( String title ) throws WorkflowException 
    {
        // Equality on EventTitle with quotes doubled: it's is sent as EventTitle = 'it''s'. A null
        // title produces the text null between the quotes.
        return new EventWatchDao().queryList( "EventTitle = '" + ( title == null ? null : title.replaceAll( "'", "''" ) ) + "'" );
    }
    
    // 根据流程POID删除事件监控
    public void deleteEventWatchesByProcessPOID( String processPoid ) throws WorkflowException
    {
        // Reused below for both the lookup and each deletion.
        EventWatchDao dao = new EventWatchDao();
        // The process POID is escaped the same way before being matched on ProcessPOID.
        List eventWatchVOs = dao.queryList( "ProcessPOID = '" + ( processPoid == null ? null : processPoid.replaceAll( "'", "''" ) ) + "'" );
        // A null or empty result deletes nothing. Each element must be an EventWatchVO, and each
        // watch is removed with its own deleteByPoid call.
        if( eventWatchVOs != null && !eventWatchVOs.isEmpty() )
            for( int i = 0; i < eventWatchVOs.size(); ++i )
                dao.deleteByPoid( ( ( EventWatchVO )eventWatchVOs.get( i ) ).getPOID() );
    }
    
    // 保存事件监控队列中的事件
    public void saveEventQueue( EventQueueVO eventQueueVO ) throws WorkflowException 
    {
        new EventDao().insertEventQueue( eventQueueVO );
    }
    
    // 根据事件监控的poid删除事件监控队列中的所有事件
    public void deleteEventQueueByPOID( String eventWatchPOID ) throws WorkflowException 
    {
        // Removes the queued events tied to the given watch POID.
        new EventDao().deleteEventQueueByPoid( eventWatchPOID );
    }

    // 根据流程POID删除事件监控队列中的事件
    public void deleteEventQueuesByProcessPOID( String processPoid ) throws WorkflowException
    {
    	// deleteEventQueueWhere receives the process POID itself, not condition text.
    	new EventDao().deleteEventQueueWhere( processPoid );
    }
    
    // 多条件查找事件监控队列中的事件
    public List searchEventQueueByCondition( String condition ) throws WorkflowException 
    {
        return new EventDao().queryEventQueues( condition );
    }
    
    // 修改事件监控队列中的事件
    public void updateEventQueue( EventQueueVO eventQueueVO ) throws WorkflowException 
    {
        new EventDao().updateEventQueue( eventQueueVO );
    }
    
    public List searchEventQueue( String condition ) throws WorkflowException 
    {
        // Answered by EventDao.queryEventWatches, a watch query, with the caller's condition.
        return new EventDao().queryEventWatches( condition );
    }
    
    public List searchEventWatchByQueryCondition( String condition, int pageIndex, int pageSize ) throws WorkflowException 
    {
        // Paging values pass through unchecked to queryEventWatchPage.
        return new EventDao().queryEventWatchPage( condition, pageIndex, pageSize );
    }
    
    public int countEventWatchByQueryCondition( String condition ) throws WorkflowException 
    {
        // Counts with the same DAO as the paged search, so the same text yields a consistent
        // total.
        return new EventDao().countEventWatches( condition );
    }
    
    public EventWatchVO searchEventWatchByPOID( String poid ) throws WorkflowException 
    {
        // Single watch through EventDao, not EventWatchDao.
        return new EventDao().queryEventWatchByPoid( poid );
    }
    
    public boolean changeEventQueue( EventQueueVO eventQueueVO, boolean progVersion ) throws WorkflowException 
    {
        // Returns saveEventQueue's boolean unchanged; progVersion is only passed along.
        return new EventDao().saveEventQueue( eventQueueVO, progVersion );
    }
    
    // 保存已使用事件
    public void saveConsumedEvent( ConsumedEventVO consumedEventVO ) throws WorkflowException 
    {
        new ConsumedEventDao().insert( consumedEventVO );
    }
    
    // 更新已使用事件
    public void updateConsumedEvent( ConsumedEventVO consumedEventVO ) throws WorkflowException 
    {
        new ConsumedEventDao().update( consumedEventVO );
    }
    
    // 根据POID删除已使用事件
    public void deleteConsumedEvent( String poid ) throws WorkflowException 
    {
        new ConsumedEventDao().deleteById( poid );
    }
    
    // 根据流程POID删除已使用事件
    public void deleteConsumedEventsByPOID( String processPOID ) throws WorkflowException
    {
        // deleteWhere gets the process POID, and ConsumedEventDao forms the match.
        new ConsumedEventDao().deleteWhere( processPOID );
    }
    
    // 多条件查找已使用事件
    public List searchConsumedEvents( String condition ) throws WorkflowException 
    {
        // Condition forwarded as given.
        return new ConsumedEventDao().queryList( condition );
    }
    
    // 根据POID查找已使用事件
    public ConsumedEventVO searchConsumedEventByPOID( String poid ) throws WorkflowException 
    {
        return new ConsumedEventDao().findById( poid );
    }
}
