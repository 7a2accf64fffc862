/*
 * Exposes event handling and event-queue operations by passing each call to a new EventService and
 * returning its result. Each method catches WorkflowException only to rethrow the same object,
 * with no logging, so callers see exactly what EventService threw. No state is kept between calls.
 */
package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.server.flowengine.deploy.EventService;
import com.norlador.intelliflow.server.springclient.EventListenerInit;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.query.QueryCondition;

import java.util.List;

public class EventListenerServiceImpl implements EventListenerInit {
	/**
	 * Returns the boolean from handleEvent for the event as given.
	 */
	public boolean processEvent(WorkflowEvent we) throws WorkflowException {
		try {
			return  new EventService().handleEvent(we);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Feeds one queued event back through consumeQueuedEvent and returns its boolean.
	 */
	public boolean processEventReActivate(EventQueueVO eventQueueVO) throws WorkflowException {
		try {
			return new EventService().consumeQueuedEvent(eventQueueVO);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void deleteEventQueueByPOID(String POID) throws WorkflowException {
		try {
			new EventService().deleteQueuedEvent(POID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Takes a list of POIDs and removes them in one deleteQueuedEvents call, not one at a time.
	 */
	public void deleteEventQueuesByPOIDS(List POID) throws WorkflowException {
		try {
			new EventService().deleteQueuedEvents(POID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * The autoTriggerProcess flag is passed to consumeQueuedEventIf unchanged, so the choice to
	 * trigger the process is made there.
	 */
	public boolean changeEventQueue(EventQueueVO eventQueueVO, boolean autoTriggerProcess) throws WorkflowException {
		try {
			return new EventService().consumeQueuedEventIf(eventQueueVO, autoTriggerProcess);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Hands the whole list to consumeQueuedEvents and returns its single boolean.
	 */
	public boolean changeEventQueueSet(List setEventQueueVO) throws WorkflowException {
		try {
			return new EventService().consumeQueuedEvents(setEventQueueVO);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public List searchEventWatchByTitle(String listenerName) throws WorkflowException {
		try {
			return new EventService().findEventsByKey(listenerName);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * The sql string goes to listEventQueue unchanged.
	 */
	public List searchEventWatchByCondition(String sql) throws WorkflowException {
		try {
			return new EventService().listEventQueue(sql);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * pageSize comes before pageNumber here and in the pageEventQueue call; swapping them would
	 * compile and return the wrong page.
	 */
	public List searchEventWatchByQueryCondition(String sql, int pageSize, int pageNumber) throws WorkflowException {
		try {
			return new EventService().pageEventQueue(sql, pageSize, pageNumber);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Counts with the same sql string the paging query uses.
	 */
	public int getEventWatchCountByQueryCondition(String sql) throws WorkflowException {
		try {
			return new EventService().countEventQueue(sql);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public EventWatchVO searchEventWatchByPOID(String POID) throws WorkflowException {
		try {
			return new EventService().getEventWatch(POID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Lists watches for one event registration poid through listEventWatches.
	 */
	public List searchEventQueue(String eventRegistrationPoid) throws WorkflowException {
		try {
			return new EventService().listEventWatches(eventRegistrationPoid);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void deleteEventQueue(QueryCondition queryCondition) throws WorkflowException {
		try {
			new EventService().cleanupEvents(queryCondition);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Builds the full query VO from the watch VO through queryEventWatch.
	 */
	public EventWatchQueryVO getFullEventWatchQueryVO(EventWatchVO eventWatchVO) throws WorkflowException {
		try {
			return new EventService().queryEventWatch(eventWatchVO);
		} catch (WorkflowException e) {
			throw e;
		}
	}
}
