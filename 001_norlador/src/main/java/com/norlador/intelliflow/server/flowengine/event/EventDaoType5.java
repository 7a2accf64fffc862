/*
 * EventDaoFactory picks this implementation for database type 5, and every call is forwarded to a
 * DAO from the dao6 package. The EventDataAccess methods are mapped onto that package's names:
 * insert, deleteById and findByCondition for watches; insertEvent, updateEvent, queryEvents and
 * the watch queries for the queue; insert, update, deleteByPoid and queryList for consumed events.
 * The watch list, paging, count and POID lookup are served by EventQueueDao.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.dao6.ConsumedEventDao;
import com.norlador.intelliflow.dao6.EventQueueDao;
import com.norlador.intelliflow.dao6.EventWatchDao;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * EventDataAccess backed by the type5 queue and consumed-event DAOs, with watches stored through
 * EventWatchDao. It holds no state; each method creates a new DAO per call.
 */
public class EventDaoType5  implements EventDataAccess {

	public EventDaoType5() {
	}

	public void saveEventWatch(EventWatchVO eventWatchVO)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		ewd.insert(eventWatchVO);
	}

	public void deleteEventWatch(String arg1) throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		ewd.deleteById(arg1);
	}

	public List searchEventWatchByCondition(String arg1)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		return ewd.findByCondition(arg1);
	}

	public List searchEventWatchByTitle(String arg0) throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		// Builds EventTitle = '...' with each single quote doubled, so a'b becomes 'a''b'. For a
		// null title the condition becomes EventTitle = 'null'.
		return ewd.findByCondition("EventTitle = '" + (arg0 == null ? null : arg0.replace("'", "''")) + "'");

	}

	public void deleteEventWatchesByProcessPOID(String arg0)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		// Watches are first looked up by ProcessPOID, with the same quote doubling, and then
		// removed individually with deleteById.
		List eventWatches = ewd.findByCondition("ProcessPOID = '" + (arg0 == null ? null : arg0.replace("'", "''")) + "'");
		// No matches, or a null list, leaves nothing to delete.
		if (eventWatches == null || eventWatches.isEmpty()) {
			return;
		}
		// If one delete throws, the loop stops and the remaining watches stay in place.
		for (int i = 0; i < eventWatches.size(); i++) {
			EventWatchVO eventWatch = (EventWatchVO) eventWatches.get(i);
			ewd.deleteById(eventWatch.getPOID());
		}

	}

	public void saveEventQueue(EventQueueVO eq) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.insertEvent(eq);
	}

	public void deleteEventQueueByPOID(String poid) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.deleteEventByPoid(poid);
	}

	public void deleteEventQueuesByProcessPOID(String arg0)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The process POID goes to deleteEvents unchanged, with no quoting added here.
		eqd.deleteEvents(arg0);

	}

	public List searchEventQueueByCondition(String arg0)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		return eqd.queryEvents(arg0);
	}

	public void updateEventQueue(EventQueueVO eq) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.updateEvent(eq);

	}

	public List searchEventQueue(String condition) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The unpaged watch listing comes from EventQueueDao.queryWatchQueries.
		return eqd.queryWatchQueries(condition);

	}

	public List searchEventWatchByQueryCondition(String condition, int offset,
			int limit) throws WorkflowException {

		EventQueueDao eqd = new EventQueueDao();
		// Offset and limit pass through unchanged. countEventWatchByQueryCondition with the same
		// condition supplies the total for paging.
		return eqd.queryWatchPage(condition, offset, limit);
	}

	public int countEventWatchByQueryCondition(String condition)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		return eqd.countWatches(condition);
	}

	public EventWatchVO searchEventWatchByPOID(String condition)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// Single watches are looked up through the queue DAO, not through EventWatchDao.
		return eqd.findWatchByPoid(condition);
	}

	public boolean changeEventQueue(EventQueueVO eventQueue, boolean clearDate)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The clearDate flag is forwarded to saveEvent, and its boolean result is returned as is.
		return eqd.saveEvent(eventQueue, clearDate);
	}

	public void saveConsumedEvent(ConsumedEventVO consumedEventVO)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.insert(consumedEventVO);

	}

	public void updateConsumedEvent(ConsumedEventVO consumedEventVO)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.update(consumedEventVO);
	}

	public void deleteConsumedEvent(String arg0) throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		// Removes one consumed event by POID. The bulk variant below uses deleteWhere instead.
		ced.deleteByPoid(arg0);

	}

	public void deleteConsumedEventsByPOID(String arg0)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.deleteWhere(arg0);

	}

	public List searchConsumedEvents(String arg0) throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		return ced.queryList(arg0);
	}

	public ConsumedEventVO searchConsumedEventByPOID(String arg0)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		return ced.findByPoid(arg0);

	}

}
