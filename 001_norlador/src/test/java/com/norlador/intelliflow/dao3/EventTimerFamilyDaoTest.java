/*
 * Exercises the event and timer DAOs against the database that TestDb.init prepares. Each block
 * inserts a value object with a fresh key, reads it back, changes one field, reads it again and
 * deletes it, so that a final find returns null. The event test also inserts a process and an
 * activity so that the watch-query listing, which joins the watch to its process, has rows to
 * return, and removes them afterwards. Timer rows share one generated MPID, which the count and
 * the history delete filter on.
 */
package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;

/**
 * Insert, find, update and delete round trips of the dao3 event and timer DAOs on MariaDB.
 */
public class EventTimerFamilyDaoTest {

	/**
	 * Runs once before any test of the class, so every DAO below works on the initialised
	 * database.
	 */
	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Keys are "t-" plus a random UUID, so each run writes rows that cannot clash with rows left
	 * by an earlier run, and finds by key see only this test's data.
	 */
	static String id() {
		return "t-" + UUID.randomUUID();
	}

	@Test
	public void eventTablesRoundTrip() throws Exception {
		EventQueueDao queueDao = new EventQueueDao();
		EventQueueVO q = new EventQueueVO();
		q.setPOID(id());
		q.setTitle("paid");
		q.setCreateDatetime(new Date());
		// The event is keyed by its POID, and find, update and delete all take that POID; the null
		// after deleteEvent shows that the delete removed that row.
		queueDao.addEvent(q);
		assertEquals("paid", queueDao.findEvent(q.getPOID()).getTitle());
		q.setTitle("refunded");
		queueDao.updateEvent(q);
		assertEquals("refunded", queueDao.findEvent(q.getPOID()).getTitle());
		queueDao.deleteEvent(q.getPOID());
		assertNull(queueDao.findEvent(q.getPOID()));

		// a watch of a process: the watch-query list (column TemplateName) joins the process row
		ProcessVO p = new ProcessVO();
		p.setPOID(id());
		// MPID is the process's own POID; the activity below takes the same MPID, and the cleanup
		// deletes the activity by it.
		p.setMPID(p.getPOID());
		p.setTemplateName("Order flow");
		p.setSubject("order 2");
		new ProcessDao().insert(p);
		// the waiting activity started at a time of day
		ActivityVO a = new ActivityVO();
		a.setPOID(id());
		a.setMPID(p.getMPID());
		a.setProcessPOID(p.getPOID());
		// A fixed millisecond instant, so the assertion on the watch query's start time can
		// compare an exact number rather than a value read from the clock.
		a.setStartDatetime(new Date(1700000000000L));
		new ActivityDao().insertActivity(a);
		EventWatchDao watchDao = new EventWatchDao();
		EventWatchVO w = new EventWatchVO();
		w.setPOID(id());
		w.setProcessPOID(p.getPOID());
		// Links the watch to the activity inserted above, whose start time the watch-query row is
		// expected to carry.
		w.setEventActivityPOID(a.getPOID());
		w.setEventTitle("paid");
		watchDao.insert(w);
		assertEquals("paid", watchDao.findByPoid(w.getPOID()).getEventTitle());
		w.setEventTitle("shipped");
		watchDao.update(w);
		assertEquals("shipped", watchDao.findByPoid(w.getPOID()).getEventTitle());
		// The filter qualifies POID with the table name Wf_EventWatch because the query spans more
		// than one table; the single result must carry the process's template name and the
		// activity's start time.
		List watches = queueDao.queryWatchQueries("Wf_EventWatch.POID='" + w.getPOID() + "'");
		assertEquals(1, watches.size());
		assertEquals("Order flow", ((EventWatchQueryVO) watches.get(0)).getTemplateName());
		assertEquals(1700000000000L, ((EventWatchQueryVO) watches.get(0)).getStartDatetime().getTime());
		// countWatches takes the same filter and must agree with the size of the list above.
		assertEquals(1, queueDao.countWatches("Wf_EventWatch.POID='" + w.getPOID() + "'"));
		watchDao.deleteByPoid(w.getPOID());
		assertNull(watchDao.findByPoid(w.getPOID()));
		// Removes the process and its activity once the watch is gone, so none of this test's rows
		// are left.
		new ProcessDao().deleteByPoid(p.getPOID());
		new ActivityDao().deleteActivities("MPID='" + p.getMPID() + "'");

		ConsumedEventDao consumedDao = new ConsumedEventDao();
		ConsumedEventVO c = new ConsumedEventVO();
		c.setPOID(id());
		c.setTitle("paid");
		c.setStatus(0);
		c.setReceivedDatetime(new Timestamp(System.currentTimeMillis()));
		consumedDao.insert(c);
		// Status starts at 0 and is changed to 1, so the second find shows that update writes the
		// status column.
		assertEquals(0, consumedDao.findById(c.getPOID()).getStatus());
		c.setStatus(1);
		consumedDao.update(c);
		assertEquals(1, consumedDao.findById(c.getPOID()).getStatus());
		consumedDao.deleteById(c.getPOID());
		assertNull(consumedDao.findById(c.getPOID()));
	}

	@Test
	public void timerTablesRoundTrip() throws Exception {
		// One MPID shared by the timer, its history row and the control row; the count and the
		// history deleteWhere select by it.
		String mpid = id();
		TimerInfoDao timerDao = new TimerInfoDao();
		TimerInfoVO t = new TimerInfoVO();
		t.setPOID(id());
		t.setMPID(mpid);
		t.setTriggerTime(1000L);
		t.setPolicyName("remind");
		timerDao.insertTimerInfo(t);
		assertEquals(1000L, timerDao.findTimerInfo(t.getPOID()).getTriggerTime());
		t.setTriggerTime(2000L);
		timerDao.updateTimerInfo(t);
		assertEquals(2000L, timerDao.findTimerInfo(t.getPOID()).getTriggerTime());
		// The count filter on this generated MPID can match only the row inserted here, so it must
		// be 1.
		assertEquals(1, timerDao.countTimerInfos("Wf_TimerInfo.MPID='" + mpid + "'"));
		timerDao.deleteTimerInfo(t.getPOID());
		assertNull(timerDao.findTimerInfo(t.getPOID()));

		TimerInfoHistoryDao historyDao = new TimerInfoHistoryDao();
		TimerInfoHistoryVO h = new TimerInfoHistoryVO();
		h.setPOID(id());
		h.setMPID(mpid);
		h.setPolicyName("remind");
		historyDao.insert(h);
		assertEquals("remind", historyDao.findByPOID(h.getPOID()).getPolicyName());
		// The history row is removed by a where clause on MPID rather than by key; the null find
		// confirms that the clause covered it.
		historyDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(historyDao.findByPOID(h.getPOID()));

		ProcessTimerCtrlDao ctrlDao = new ProcessTimerCtrlDao();
		ProcessTimerCtrlVO c = new ProcessTimerCtrlVO();
		c.setPOID(id());
		c.setMPID(mpid);
		// Times goes from 1 to 2 through update and is read back by queryById each time.
		c.setTimes(1);
		c.setCreatedTime(new Timestamp(System.currentTimeMillis()));
		ctrlDao.insert(c);
		assertEquals(1, ctrlDao.queryById(c.getPOID()).getTimes());
		c.setTimes(2);
		ctrlDao.update(c);
		assertEquals(2, ctrlDao.queryById(c.getPOID()).getTimes());
		ctrlDao.deleteById(c.getPOID());
		assertNull(ctrlDao.queryById(c.getPOID()));
	}
}
