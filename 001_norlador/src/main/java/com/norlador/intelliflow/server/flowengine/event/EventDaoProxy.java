package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * Forwards every call to one EventDataAccess chosen when the proxy is built, so the database type
 * is fixed for the lifetime of this object. Results and exceptions pass through unchanged.
 */
public class EventDaoProxy {
	private EventDataAccess dao;

	public EventDaoProxy() {
		// dao is null when the database type is outside 1 to 6, and every later method call then
		// throws NullPointerException.
		this.dao = EventDaoFactory.createEventDao();
	}

	/**
	 * 新加一个事件监听。
	 * 
	 * @param eventWatchVO
	 *            EventWatchVO 事件监听VO。
	 * @throws WorkflowException
	 */
	public void addEventWatch(EventWatchVO eventWatchVO)
			throws WorkflowException {
		this.dao.saveEventWatch(eventWatchVO);
	}

	/**
	 * 根据poid删除一个事件监听。
	 * 
	 * @param poid
	 *            事件监听VO的poid。
	 * @throws WorkflowException
	 */
	public void removeEventWatchByPoid(String poid) throws WorkflowException {
		this.dao.deleteEventWatch(poid);
	}

	/**
	 * 查询事件监听列表。
	 * 
	 * @param condition
	 *            查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventWatches(String condition) throws WorkflowException {
		// condition is a where-clause fragment passed through unchanged; the facade builds text
		// such as EventActivityPOID='x', so callers quote and escape their own values.
		return this.dao.searchEventWatchByCondition(condition);
	}

	/**
	 * 根据title查询事件监听列表。
	 * 
	 * @param title
	 *            事件的标题。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventWatchesByTitle(String title) throws WorkflowException {
		return this.dao.searchEventWatchByTitle(title);
	}

	/**
	 * 查询事件列表。
	 * 
	 * @param condition
	 *            查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueues(String condition) throws WorkflowException {
		// Queue listing maps to searchEventQueue, while paging and counting below map to the
		// watch-query methods of the implementation.
		return this.dao.searchEventQueue(condition);
	}

	/**
	 * 分页查询事件队列。
	 * 
	 * @param condition
	 *            查询条件。
	 * @param offset
	 *            起始记录。
	 * @param size
	 *            记录数。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueuesPage(String condition, int offset, int size)
			throws WorkflowException {
		// offset and size are forwarded unchecked; their exact meaning is defined by the chosen
		// implementation.
		return this.dao.searchEventWatchByQueryCondition(condition, offset,
				size);
	}

	/**
	 * 取得事件监听数。
	 * 
	 * @param condition
	 *            查询条件。
	 * @return int 返回记录数。
	 * @throws WorkflowException
	 */
	public int countEventQueues(String condition) throws WorkflowException {
		return this.dao.countEventWatchByQueryCondition(condition);
	}

	/**
	 * 用POID查询事件监听。
	 * 
	 * @param poid
	 *            事件监听POID。
	 * @return EventWatchVO 返回的事件监听VO。
	 * @throws WorkflowException
	 */
	public EventWatchVO getEventWatch(String poid) throws WorkflowException {
		return this.dao.searchEventWatchByPOID(poid);
	}

	/**
	 * 更新EventQueue的状态。
	 * 
	 * @param eventQueue
	 *            EventQueueVO
	 * @param clearDate
	 *            boolean
	 * @return boolean 更新结果。
	 * @throws WorkflowException
	 */
	public boolean updateEventQueueState(EventQueueVO eventQueue,
			boolean clearDate) throws WorkflowException {
		// Returns whatever the implementation reports; clearDate is forwarded unchanged.
		return this.dao.changeEventQueue(eventQueue, clearDate);

	}

	/**
	 * 根据ProcessPOID删除所有的EventWatch。
	 * 
	 * @param processPOID
	 *            ProcessPOID
	 * @throws WorkflowException
	 */
	public void removeEventWatchesByProcess(String processPOID)
			throws WorkflowException {
		this.dao.deleteEventWatchesByProcessPOID(processPOID);
	}

	/**
	 * 添加EventQueue。
	 * 
	 * @param eq
	 *            EventQueueVO
	 * @throws WorkflowException
	 */
	public void addEventQueue(EventQueueVO eq) throws WorkflowException {
		this.dao.saveEventQueue(eq);
	}

	/**
	 * 根据poid查询删除EventQueue。
	 * 
	 * @param poid
	 *            POID
	 * @throws WorkflowException
	 */
	public void removeEventQueue(String poid) throws WorkflowException {
		this.dao.deleteEventQueueByPOID(poid);
	}

	/**
	 * 根据ActivityPOID删除所有的EventQueue。
	 * 
	 * @param activityPOID
	 *            ActivityPOID
	 * @throws WorkflowException
	 */
	public void removeEventQueuesByActivity(String activityPOID)
			throws WorkflowException {
		this.dao.deleteEventQueuesByProcessPOID(activityPOID);
	}

	/**
	 * 查询EventQueue列表。
	 * 
	 * @param condition
	 *            查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueueList(String condition) throws WorkflowException {
		return this.dao.searchEventQueueByCondition(condition);
	}

	/**
	 * 修改一个事件队列。
	 * 
	 * @param eventQueue
	 *            EventQueueVO
	 * @throws WorkflowException
	 */
	public void updateEventQueue(EventQueueVO eventQueue)
			throws WorkflowException {
		this.dao.updateEventQueue(eventQueue);
	}

	/**
	 * 保存已使用的事件
	 * 
	 * @param consumedEvent
	 *            ConsumedEventVO
	 * @throws WorkflowException
	 */
	public void saveConsumedEvent(ConsumedEventVO consumedEvent)
			throws WorkflowException {
		this.dao.saveConsumedEvent(consumedEvent);
	}

	/**
	 * 修改一个已使用的事件。
	 * 
	 * @param consumedEvent
	 *            ConsumedEventVO
	 * @throws WorkflowException
	 */
	public void updateConsumedEvent(ConsumedEventVO consumedEvent)
			throws WorkflowException {
		this.dao.updateConsumedEvent(consumedEvent);
	}

	/**
	 * 根据流程POID删除所有已使用的事件。
	 * 
	 * @param processPOID
	 *            String 流程POID。
	 * @throws WorkflowException
	 */
	public void removeConsumedEventsByProcess(String processPOID)
			throws WorkflowException {
		this.dao.deleteConsumedEvent(processPOID);
	}

	/**
	 * 根据POID删除一个已使用的事件。
	 * 
	 * @param poid
	 *            String 事件POID。
	 * @throws WorkflowException
	 */
	public void removeConsumedEvents(String poid) throws WorkflowException {
		this.dao.deleteConsumedEvent(poid);
	}

	/**
	 * 查询已使用事件列表。
	 * 
	 * @param condition
	 *            查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findConsumedEvents(String condition) throws WorkflowException {
		return this.dao.searchConsumedEvents(condition);
	}

	/**
	 * 用POID查询已使用事件。
	 * 
	 * @param poid
	 *            事件POID。
	 * @return ConsumedEventVO 返回的事件VO。
	 * @throws WorkflowException
	 */
	public ConsumedEventVO getConsumedEvent(String poid)
			throws WorkflowException {
		return this.dao.searchConsumedEventByPOID(poid);
	}

}
