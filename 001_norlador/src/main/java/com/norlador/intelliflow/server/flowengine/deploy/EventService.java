/*
 * Matches incoming workflow events against stored event watches and either resumes the waiting
 * activities or keeps the event in a persistent queue. handleEvent locks the target process tree
 * when one is named, then consumeByWatchers finds watches whose title, keys string and values
 * string all equal the event's. Each match is deleted, the event parameters are written to that
 * watch's process, its activity is resumed with the result placed in RamQueueCache, and one
 * consumed-event record is saved. An unmatched event goes to queueEvent with an optional expiry,
 * and consumeQueuedEvent can retry it later. The remaining public methods pass straight through to
 * EventWatchFacade.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.xml.Event;
import com.norlador.intelliflow.flowmodel.xml.EventKeys;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.FlowEngineHelper;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.query.QueryCondition;
import com.norlador.intelliflow.util.xml.Duration;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EventService {

    /**
     * 处理Event
     * @param event
     * @return true:如果找到EventWatch并继续流程;false:没有找到EventWatch,将event存到EventQueue.
     * @throws WorkflowException
     */
    public boolean handleEvent(WorkflowEvent event) throws WorkflowException {
        // The lock is taken only when the event names a target process MPID; events without one
        // are matched and queued with no lock.
        String pfMPID = event.getEventTargetProcessMPID();
        if (pfMPID != null) {
            FlowEngineHelper.lockProcessTree(pfMPID);
        }
        // Queueing happens only when no watch matched, so an event is either consumed or stored,
        // never both.
        boolean consumed = consumeByWatchers(event);
        if (!consumed) {
            queueEvent(event);
        }
        return consumed;
    }

    private boolean consumeByWatchers(WorkflowEvent event) throws WorkflowException {
        // Keys and values are flattened by buildEventKeysMap into the string forms stored on
        // watches, so the match below is plain string equality on all three columns.
        Event e = WorkflowEventUtil.constructEvent(event);
        EventKeys eveKeys = e.getEventHeader().getEventKeys();
        String title = event.getEventTitle();
        Map map = EventWatchFacade.buildEventKeysMap(eveKeys, null, null, null);
        String eveKeysStr = (String) map.get(WorkflowEventUtil.KeysString);
        String eveValuesStr = (String) map.get(WorkflowEventUtil.ValuesString);
        // Each single quote is doubled so the value fits inside the quoted SQL literals; a title
        // of O'Neil becomes 'O''Neil'.
        String whereClauses = " EventTitle='" + StringUtils.replace(title, "'", "''") + "' and EventKeys='"
                              + StringUtils.replace(eveKeysStr, "'", "''") + "' and EventValues='"
                              + StringUtils.replace(eveValuesStr, "'", "''") + "' ";
        EventWatchFacade facade = new EventWatchFacade();
        List ews = facade.findEventWatches(whereClauses);
        if (ews != null && !ews.isEmpty()) {
            ProcessManager pm = new ProcessManager();
            ActivityService service = new ActivityService();
            StringBuffer txt = new StringBuffer();
            int k = 0;
            for (Iterator iter = ews.iterator(); iter.hasNext();) {
                EventWatchVO ew = (EventWatchVO) iter.next();
                // Builds a comma-separated list of the resumed activity POIDs, such as a1,a2 for
                // two watches, which becomes the consumer id of the record below.
                if (k > 0) {
                    txt.append(",");
                }
                txt.append(ew.getEventActivityPOID());
                k++;
                // The watch row is deleted before its activity is resumed, and every matched watch
                // is handled in this loop, not just the first.
                facade.removeEventWatchByPoid(ew.getPOID());
                // Sets the event's parameters as variables on the watching process ahead of
                // resuming its activity.
                pm.setVariables(ew.getProcessPOID(), event.getEventParams());
                // Whatever resumeActivityById returns is placed in the in-memory queue cache
                // rather than acted on here.
                RamQueueCache.insertQueueItem((Object) service.resumeActivityById(ew.getEventActivityPOID()));
            }

            // A single consumed-event record covers all matched watches and carries one timestamp
            // as both its received and its consumed time.
            ConsumedEventVO cmd = new ConsumedEventVO();
            String cmdid = UUIDGenerator.generate(null);
            cmd.setPOID(cmdid);
            cmd.setConsumerId(txt.toString());
            cmd.setConsumerKind(1);
            cmd.setStatus(1);
            cmd.setTitle(title);
            cmd.setEventKeys(eveKeysStr);
            cmd.setEventValues(eveValuesStr);
            Timestamp nowtime = new Timestamp(System.currentTimeMillis());
            cmd.setReceivedDatetime(nowtime);
            cmd.setConsumedDatetime(nowtime);
            // Stores the full event XML so the record keeps the whole payload next to the
            // flattened keys and values.
            cmd.setEvent(WorkflowEventUtil.getEventXmlStr(e));
            facade.saveConsumedEvent(cmd);
            return true;
        } else {
            // No watch matched and nothing is written here; the caller decides whether to queue
            // the event.
            WorkflowLog.warn("Receive an event, but do not find an event watcher, save the received event.");
            return false;
        }
    }

    /**
     * Persists an unmatched event as a queue row holding its title, flattened keys and values,
     * full XML and creation time.
     */
    private void queueEvent(WorkflowEvent event) throws WorkflowException {

        Event e = WorkflowEventUtil.constructEvent(event);
        String xmlstr = WorkflowEventUtil.getEventXmlStr(e);
        Map map = EventWatchFacade.buildEventKeysMap(e.getEventHeader().getEventKeys(), null, null, null);
        String eveKeysStr = (String) map.get(WorkflowEventUtil.KeysString);
        String eveValuesStr = (String) map.get(WorkflowEventUtil.ValuesString);
        EventQueueVO eq = new EventQueueVO();
        String eqId = UUIDGenerator.generate(null);
        eq.setPOID(eqId);
        eq.setTitle(e.getEventHeader().getEventTitle());
        eq.setEventKeys(eveKeysStr);
        eq.setEventValues(eveValuesStr);
        Date now = new Date();
        eq.setCreateDatetime(now);
        // Duration stays 0 when the event has none; a parse failure is rethrown as
        // WorkflowException carrying the stack trace text.
        long duration = 0;
        if (event.getDuration() != null) {
            try {
                duration = Duration.parseDuration(event.getDuration()).toLong();
            } catch (Exception excep) {
                throw new WorkflowException("Parse duration exception on saving event to queue, exception info: "
                                            + ExceptionMsgUtil.getStacktrace(excep));
            }
        }
        // The value is added to now.getTime(), so it is treated as milliseconds: below 1000 the
        // row gets no expiry, while 60000 expires it one minute after creation.
        if (duration < 1000) {
            eq.setInvalidateDatetime(null);
        } else {
            Date invalidateDatetime = new Date(now.getTime() + duration);
            eq.setInvalidateDatetime(invalidateDatetime);//等待处理的事件有duration属性
        }
        eq.setEvent(xmlstr);
        EventWatchFacade facade = new EventWatchFacade();
        facade.addEventQueue(eq);
    }

    private void removeWatchers(List ews) throws WorkflowException {
        EventWatchFacade facade = new EventWatchFacade();
        for (Iterator iter = ews.iterator(); iter.hasNext();) {
            EventWatchVO ew = (EventWatchVO) iter.next();
            facade.removeEventWatchByPoid(ew.getPOID());
        }

    }

    /**
     * Rebuilds the event from its stored XML and calls consumeByWatchers directly instead of
     * handleEvent, so an unmatched retry updates the existing row instead of queueing a duplicate,
     * and no process-tree lock is taken.
     */
    public boolean consumeQueuedEvent(EventQueueVO eq) throws WorkflowException {
        WorkflowEvent e = WorkflowEventUtil.constructWorkflowEvent(eq.getEvent());
        boolean consumed = consumeByWatchers(e);
        if (consumed) {
            new EventWatchFacade().removeEventQueue(eq.getPOID());
        } else {
            new EventWatchFacade().updateEventQueue(eq);
        }
        return consumed;
    }

    public void deleteQueuedEvent(String eventQueueId) throws WorkflowException {
        new EventWatchFacade().removeEventQueue(eventQueueId);
    }

    /**
     * Each list element must be a queue POID string, not an EventQueueVO.
     */
    public void deleteQueuedEvents(List eqs) throws WorkflowException {
        Iterator iter = eqs.iterator();
        EventWatchFacade facade = new EventWatchFacade();
        while (iter.hasNext()) {
            facade.removeEventQueue((String) iter.next());
        }
    }

    /**
     * With commitFlag false, only the queue row's state is updated and true is returned without
     * any matching; with true it behaves exactly like consumeQueuedEvent.
     */
    public boolean consumeQueuedEventIf(EventQueueVO eq, boolean commitFlag) throws WorkflowException {
        if (!commitFlag) {//该事件不进行提交时,只更新该事件的状态
            new EventWatchFacade().updateEventQueueState(eq, commitFlag);
            return true;
        } else {//该事件进行提交时,判断事件是否匹配,并将匹配的事件删除,不匹配的事件更新.
            return consumeQueuedEvent(eq);
        }

    }

    /**
     * Marks every listed queue row with state false without trying to match any of them, and
     * returns true regardless.
     */
    public boolean consumeQueuedEvents(List eqs) throws WorkflowException {
        EventWatchFacade facade = new EventWatchFacade();
        for (Iterator iter = eqs.iterator(); iter.hasNext();) {
            EventQueueVO e = (EventQueueVO) iter.next();
            facade.updateEventQueueState(e, false);
        }
        return true;
    }

    public List findEventsByKey(String docParamValues) throws WorkflowException {
        return new EventWatchFacade().findEventWatchesByTitle(docParamValues);
    }

    public List pageEventQueue(String poid, int pageNo, int pageSize) throws WorkflowException {
        return new EventWatchFacade().findEventQueuesPage(poid, pageNo, pageSize);
    }

    public List listEventQueue(String queryCannel) throws WorkflowException {
        return new EventWatchFacade().findEventQueues(queryCannel);
    }

    public int countEventQueue(String queryCannel) throws WorkflowException {
        return new EventWatchFacade().countEventQueues(queryCannel);
    }

    public EventWatchVO getEventWatch(String eventWatchId) throws WorkflowException {
        return new EventWatchFacade().getEventWatch(eventWatchId);
    }

    public List listEventWatches(String arCond) throws WorkflowException {
        EventWatchFacade facade = new EventWatchFacade();
        return facade.findEventQueueList(arCond);
    }

    public void cleanupEvents(QueryCondition queryCondition) throws WorkflowException {

    }

    public EventWatchQueryVO queryEventWatch(EventWatchVO eventWatch) throws WorkflowException {
        EventWatchFacade facade = new EventWatchFacade();
        return facade.getEventWatchQuery(eventWatch);
    }

}
