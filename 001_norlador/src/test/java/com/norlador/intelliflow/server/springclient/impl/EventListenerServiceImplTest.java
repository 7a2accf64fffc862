package com.norlador.intelliflow.server.springclient.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.EventListenerInit;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;

/**
 * The eventListenerInitService bean on the running engine, with the event flow of
 * WorklistServiceImplTest (a process waits at its event node for the event keyed by its ticket).
 * Needs the database of scripts/db.sh.
 */
public class EventListenerServiceImplTest {

	private ConfigurableApplicationContext context;

	@Before
	public void start() throws Exception {
		TestDb.init();
		Engine.getInstance().stopEngine();
		context = TestSpring.context();
	}

	@After
	public void stop() throws Exception {
		Engine.getInstance().stopEngine();
		context.close();
		WorklistServiceImplTest.removeMonitorPackage();
	}

	/**
	 * The waiting process's watch is listed and found by its title; an event no watch takes is
	 * queued, listed, changed to the waiting process's ticket and reactivated, which resumes the
	 * process.
	 */
	@Test
	public void watchesAreListedAndAQueuedEventIsChangedAndReactivated() throws Exception {
		Worklist worklist = WorklistServiceImplTest.startWithMonitorPackage(context);
		EventListenerInit events = (EventListenerInit) context.getBean("eventListenerInitService");
		String ticket = "Q_wait" + WorklistServiceImplTest.SUFFIX;
		String processId = WorklistServiceImplTest.startEventFlow(worklist, ticket);

		String byProcess = "Wf_EventWatch.ProcessPOID='" + processId + "'";
		List watches = events.searchEventWatchByCondition(byProcess);
		assertEquals(1, watches.size());
		EventWatchVO watch = (EventWatchVO) watches.get(0);
		assertEquals(WorklistServiceImplTest.EVENT_TITLE, watch.getEventTitle());
		assertEquals(1, events.getEventWatchCountByQueryCondition(byProcess));
		assertEquals(processId, events.searchEventWatchByPOID(watch.getPOID()).getProcessPOID());
		List titled = events.searchEventWatchByTitle(WorklistServiceImplTest.EVENT_TITLE);
		assertEquals(1, titled.size());
		assertEquals(watch.getPOID(), ((EventWatchVO) titled.get(0)).getPOID());

		worklist.sendSyncEvent(WorklistServiceImplTest.event("Q_late" + WorklistServiceImplTest.SUFFIX));
		String byTitle = "Title='" + WorklistServiceImplTest.EVENT_TITLE + "'";
		List queued = events.searchEventQueue(byTitle);
		assertEquals(1, queued.size());
		EventQueueVO event = (EventQueueVO) queued.get(0);
		// still no watch for it: it stays queued
		assertFalse(events.processEventReActivate(event));
		assertEquals(1, events.searchEventQueue(byTitle).size());

		event.setEvent(WorkflowEventUtil.getEventXmlStr(WorkflowEventUtil.constructEvent(WorklistServiceImplTest.event(ticket))));
		assertTrue(events.changeEventQueue(event, false));
		assertTrue(events.processEventReActivate((EventQueueVO) events.searchEventQueue(byTitle).get(0)));
		assertEquals(4, WorklistServiceImplTest.waitForStatus(worklist, processId, 4));
		assertEquals(0, events.searchEventQueue(byTitle).size());
		assertEquals(0, events.getEventWatchCountByQueryCondition(byProcess));
	}
}
