/*
 * Implements EventDataAccess, which EventDaoFactory returns for database type 1, by forwarding
 * each call to a DAO from the dao5 package. EventWatchDao inserts, deletes and queries watches by
 * condition. EventQueueDao handles queue rows and also serves the watch list, paged watch queries,
 * watch counts and single-watch lookup. ConsumedEventDao handles consumed-event records. There are
 * no fields and each method builds its own DAO, so calls share no state and need no particular
 * order.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.dao5.ConsumedEventDao;
import com.norlador.intelliflow.dao5.EventQueueDao;
import com.norlador.intelliflow.dao5.EventWatchDao;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class EventDaoType1 implements EventDataAccess {

	public EventDaoType1() {
	}

	public void saveEventWatch(EventWatchVO eventWatchVO)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		ewd.insertEventWatch(eventWatchVO);
	}

	public void deleteEventWatch(String arg1) throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		ewd.deleteEventWatch(arg1);
	}

	public List searchEventWatchByCondition(String arg1)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		return ewd.findEventWatches(arg1);
	}

	public List searchEventWatchByTitle(String arg0) throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		// Builds the condition EventTitle = '...' and doubles each single quote, so a title a'b
		// becomes 'a''b'. A null title is concatenated as the text null, giving EventTitle =
		// 'null'.
		return ewd.findEventWatches("EventTitle = '" + (arg0 == null ? null : arg0.replace("'", "''")) + "'");

	}

	public void deleteEventWatchesByProcessPOID(String arg0)
			throws WorkflowException {
		EventWatchDao ewd = new EventWatchDao();
		// Matching watches are fetched first with the same quote doubling, then deleted one by one
		// by POID through the same DAO instance.
		List eventWatches = ewd.findEventWatches("ProcessPOID = '" + (arg0 == null ? null : arg0.replace("'", "''")) + "'");
		// A null or empty result means there is nothing to delete.
		if (eventWatches == null || eventWatches.isEmpty()) {
			return;
		}
		// An exception on one item propagates and ends the loop, so the watches after it are not
		// attempted in this call.
		for (int i = 0; i < eventWatches.size(); i++) {
			EventWatchVO eventWatch = (EventWatchVO) eventWatches.get(i);
			ewd.deleteEventWatch(eventWatch.getPOID());
		}

	}

	public void saveEventQueue(EventQueueVO eq) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.insert(eq);
	}

	public void deleteEventQueueByPOID(String poid) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.deleteByPoid(poid);
	}

	public void deleteEventQueuesByProcessPOID(String arg0)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The argument is passed to deleteWhere as is; unlike the watch conditions above, no
		// quoting is added here.
		eqd.deleteWhere(arg0);

	}

	public List searchEventQueueByCondition(String arg0)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		return eqd.findWhere(arg0);
	}

	public void updateEventQueue(EventQueueVO eq) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		eqd.update(eq);

	}

	public List searchEventQueue(String condition) throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// Returns the watch listing from EventQueueDao.findWatchList rather than from plain queue
		// rows.
		return eqd.findWatchList(condition);

	}

	public EventWatchVO searchEventWatchByPOID(String condition)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The single-watch lookup by POID goes through EventQueueDao, not EventWatchDao.
		return eqd.findWatchByPoid(condition);

	}

	public List searchEventWatchByQueryCondition(String condition, int offset,
			int limit) throws WorkflowException {

		EventQueueDao eqd = new EventQueueDao();
		// The offset and limit are passed unchanged. Callers page with this method and take the
		// total from countEventWatchByQueryCondition using the same condition.
		return eqd.findWatchPage(condition, offset, limit);
	}

	public int countEventWatchByQueryCondition(String condition)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		return eqd.countWatch(condition);
	}

	public boolean changeEventQueue(EventQueueVO eventQueue, boolean clearDate)
			throws WorkflowException {
		EventQueueDao eqd = new EventQueueDao();
		// The clearDate flag is forwarded, and the DAO's boolean result is returned unchanged.
		return eqd.save(eventQueue, clearDate);
	}

	public void saveConsumedEvent(ConsumedEventVO consumedEventVO)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.insertConsumedEvent(consumedEventVO);

	}

	public void updateConsumedEvent(ConsumedEventVO consumedEventVO)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.updateConsumedEvent(consumedEventVO);
	}

	public void deleteConsumedEvent(String arg0) throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		// Deletes one consumed event by its POID. deleteConsumedEventsByPOID below uses the bulk
		// deleteConsumedEvents call instead.
		ced.deleteConsumedEventByPoid(arg0);

	}

	public void deleteConsumedEventsByPOID(String arg0)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		ced.deleteConsumedEvents(arg0);

	}

	public List searchConsumedEvents(String arg0) throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		return ced.queryConsumedEvents(arg0);
	}

	public ConsumedEventVO searchConsumedEventByPOID(String arg0)
			throws WorkflowException {
		ConsumedEventDao ced = new ConsumedEventDao();
		return ced.findConsumedEvent(arg0);

	}

}
