/*
 * Stateless session bean whose business methods match EventListenerInit and
 * EventListenerInitLocal. Each method creates a new EventService, makes one call on it, and
 * returns the result, so no state is shared between calls or clients. Event intake, changes to
 * queued events and watch searches all go through that service, and WorkflowException reaches the
 * caller unchanged. Only setSessionContext stores anything; the other lifecycle callbacks do
 * nothing.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.server.flowengine.deploy.EventService;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.query.QueryCondition;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 无状态会话Bean类，作为进入EJB入口
 */

public class EventListenerInitBean implements SessionBean {

	
	/**
	 * SessionBean is Serializable through EnterpriseBean, so a fixed id keeps serialized forms
	 * compatible.
	 */
	private static final long serialVersionUID = -4869475956488279836L;
	/**
	 * Set only by the container, through setSessionContext.
	 */
	SessionContext sessionContext = null;

	// 接收事件
	public boolean processEvent(WorkflowEvent event) throws WorkflowException {
        // The boolean from handleEvent is passed back to the client as is.
        return new EventService().handleEvent(event);
	}

	// 结束事件监控的重新激活
	public boolean processEventReActivate(EventQueueVO eventQueueVO) throws WorkflowException  {
        // Reactivation here means having the service consume the given queue entry.
        return new EventService().consumeQueuedEvent(eventQueueVO);
	}

	// 根据POID删除事件监控队列
	public void deleteEventQueueByPOID(String eventWatchPOID) throws WorkflowException  {
        // The parameter is the POID of the event watch and goes to deleteQueuedEvent unchanged.
        new EventService().deleteQueuedEvent(eventWatchPOID);
	}

	// 根据POID集合删除事件监控队列
	public void deleteEventQueuesByPOIDS(List eventQueuePOIDs) throws WorkflowException {
        // The whole POID list goes to the service in one call; handling of each item is left to
        // the service.
        new EventService().deleteQueuedEvents(eventQueuePOIDs);
	}

	// 修改参数为EventQueueVO的事件
	public boolean changeEventQueue(EventQueueVO eventQueueVO,
			boolean progVersion) throws WorkflowException  {
        // Returns consumeQueuedEventIf's boolean; progVersion is not read here.
        return new EventService().consumeQueuedEventIf(eventQueueVO, progVersion);
	}

	// 修改参数为EventQueueVO的集合中的多个事件
	public boolean changeEventQueueSet(List eventQueueVOSet) throws WorkflowException {
        // The full set goes to consumeQueuedEvents in one call.
        return new EventService().consumeQueuedEvents(eventQueueVOSet);
	}

	// 根据事件监控的主题查找事件监控
	public List searchEventWatchByTitle(String title) throws WorkflowException {
        // The title is passed to findEventsByKey without quoting or checks.
        return new EventService().findEventsByKey(title);

	}

	// 多条件查找事件监控
	public List searchEventWatchByCondition(String condition) throws WorkflowException  {
        // Served by EventService.listEventQueue with the raw condition text.
        return new EventService().listEventQueue(condition);

	}
    
	// 多条件分页查找事件监控
	public List searchEventWatchByQueryCondition(String condition, int pageIndex, int pageSize) throws WorkflowException {
        // pageIndex and pageSize are forwarded without checks.
        return new EventService().pageEventQueue(condition, pageIndex, pageSize);
    }

	// 多条件分页查找的结果数目
    public int getEventWatchCountByQueryCondition(String condition) throws WorkflowException {
        // Count for the same condition text as the paged search.
        return new EventService().countEventQueue(condition);
    }

	// 根据POID查找事件监控
    public EventWatchVO searchEventWatchByPOID(String poid) throws WorkflowException {
        // Single watch by POID from EventService.getEventWatch.
        return new EventService().getEventWatch(poid);
    }

	// 查找事件监控队列
	public List searchEventQueue(String eventWatchPOID) throws WorkflowException  {
        // The watch POID goes to EventService.listEventWatches.
        return new EventService().listEventWatches(eventWatchPOID);
	}

	// 删除事件监控队列
	public void deleteEventQueue(QueryCondition condition) throws WorkflowException {
        // The QueryCondition object goes to cleanupEvents unchanged.
        new EventService().cleanupEvents(condition);
	}

	// 获得事件监控对应的完整查询VO
    public EventWatchQueryVO getFullEventWatchQueryVO(EventWatchVO eventWatchVO) throws WorkflowException {
        // Filling in the full query object is left to the service.
        return new EventService().queryEventWatch(eventWatchVO);
    }

	public void setSessionContext(SessionContext context) throws EJBException {
		// Kept so the container context is available to the bean.
		sessionContext = context;
	}

	public void unsetSessionContext() {
	}

	public void ejbCreate() throws CreateException {
	}
    
	public void ejbRemove() throws EJBException {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}
    
}
