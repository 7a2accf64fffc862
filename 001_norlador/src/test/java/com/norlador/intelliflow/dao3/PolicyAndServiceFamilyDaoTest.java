/*
 * Round-trips the assignment policy, assignment description, design policy, staff workload,
 * calendar, mail, distributed server and engine management DAOs, each by insert, find, change,
 * update, find and delete. Two further tests go through the PolicyService interface instead of a
 * DAO: one gets its implementation from PolicyServiceFactory and uses ids that contain
 * apostrophes, and the other constructs AssignPolicyService directly and checks that add followed
 * by update changes a stored design policy. In both, a design policy is looked up by package,
 * template, main version, a 0 argument and owner org, and deleted by the same values without the
 * org.
 */
package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.studio.design.AssignPolicyService;
import com.norlador.intelliflow.studio.design.PolicyService;
import com.norlador.intelliflow.studio.design.PolicyServiceFactory;

/**
 * Insert, find, update and delete round trips of the dao3 assignment policy, calendar, mail and
 * server DAOs on MariaDB.
 */
public class PolicyAndServiceFamilyDaoTest {

	/**
	 * Runs once before any test of the class, so every DAO and service below works on the
	 * initialised database.
	 */
	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Keys are "t-" plus a random UUID, so each run writes rows that cannot clash with earlier
	 * runs and lookups see only this test's rows.
	 */
	static String id() {
		return "t-" + UUID.randomUUID();
	}

	@Test
	public void assignPolicyTablesRoundTrip() throws Exception {
		AssignPolicyDao policyDao = new AssignPolicyDao();
		AssignPolicyVO p = new AssignPolicyVO();
		p.setPOID(id());
		p.setNodeId("n1");
		p.setAssignMode(1);
		// Policies are added, found, updated and deleted by POID; the assign mode goes from 1 to
		// 2.
		policyDao.addPolicy(p);
		assertEquals("n1", policyDao.findPolicy(p.getPOID()).getNodeId());
		p.setAssignMode(2);
		policyDao.updatePolicy(p);
		assertEquals(2, policyDao.findPolicy(p.getPOID()).getAssignMode());
		policyDao.deletePolicy(p.getPOID());
		assertNull(policyDao.findPolicy(p.getPOID()));

		AssignDescriptionDao descDao = new AssignDescriptionDao();
		AssignDescriptionVO d = new AssignDescriptionVO();
		d.setPOID(id());
		// The description points at the policy's POID, whose row was already deleted above.
		d.setAssignPolicyPOID(p.getPOID());
		d.setCondition("amount > 10");
		d.setEnabled(true);
		descDao.insert(d);
		assertEquals("amount > 10", descDao.findByPoid(d.getPOID()).getCondition());
		// Enabled goes from true to false, so assertFalse shows that update writes the false
		// value.
		d.setEnabled(false);
		descDao.update(d);
		assertFalse(descDao.findByPoid(d.getPOID()).isEnabled());
		descDao.deleteByPoid(d.getPOID());
		assertNull(descDao.findByPoid(d.getPOID()));

		DesignPolicyDao designDao = new DesignPolicyDao();
		DesignPolicyVO dp = new DesignPolicyVO();
		dp.setHandle(id());
		dp.setContent("<p/>");
		designDao.insert(dp);
		assertEquals("<p/>", designDao.findByHandle(dp.getHandle()).getContent());
		dp.setOwnerOrgName("Sales");
		designDao.update(dp);
		assertEquals("Sales", designDao.findByHandle(dp.getHandle()).getOwnerOrgName());
		designDao.deleteByHandle(dp.getHandle());
		assertNull(designDao.findByHandle(dp.getHandle()));

		// Wf_StaffWorkload
		StaffWorkloadDao workloadDao = new StaffWorkloadDao();
		StaffWorkloadVO w = new StaffWorkloadVO();
		w.setStaffId(id());
		w.setStaffName("Ann");
		w.setWorkload(3);
		workloadDao.insert(w);
		// findByName is called with the staff id, not the staff name, and deleteByName is called
		// the same way.
		assertEquals(3, workloadDao.findByName(w.getStaffId()).getWorkload());
		w.setWorkload(5);
		workloadDao.update(w);
		assertEquals(5, workloadDao.findByName(w.getStaffId()).getWorkload());
		// findList takes a where clause on StaffId and must return exactly one row because the id
		// is fresh.
		assertEquals(1, workloadDao.findList("StaffId='" + w.getStaffId() + "'").size());
		workloadDao.deleteByName(w.getStaffId());
		assertNull(workloadDao.findByName(w.getStaffId()));
	}

	/** Ids with an apostrophe, as a unit named O'Neil has, through the PolicyService of MariaDB. */
	@Test
	public void designPolicyWithAnApostropheInItsIds() throws Exception {
		PolicyService service = PolicyServiceFactory.createPolicyService();
		// The package starts with an apostrophe-bearing word and ends with a fresh id, so the
		// listing by package can see only this test's policy.
		String pkg = "O'Neil " + id();
		DesignPolicyVO dp = new DesignPolicyVO();
		dp.setHandle(id());
		dp.setPackageId(pkg);
		dp.setTemplateId("O'Neil's template");
		dp.setMainVersion(1);
		dp.setOwnerOrgId("O'Neil");
		service.addDesignPolicy(dp);
		// has, get and list all repeat the same apostrophe-bearing package, template and org
		// values, so each must match the stored values exactly to find the policy.
		assertTrue(service.hasDesignPolicy(pkg, "O'Neil's template", 1, 0, "O'Neil"));
		assertEquals(dp.getHandle(), service.getDesignPolicy(pkg, "O'Neil's template", 1, 0, "O'Neil").getHandle());
		assertEquals(1, service.listDesignPolicies(pkg, "O'Neil's template", 1, 0).size());
		service.deleteDesignPolicies(pkg, "O'Neil's template", 1, 0);
		// The deletion is checked through DesignPolicyDao by handle, apart from the service's own
		// queries.
		assertNull(new DesignPolicyDao().findByHandle(dp.getHandle()));
	}

	/** The DB2 PolicyService, whose SQL runs on MariaDB too: add stores a new design policy, update changes it. */
	@Test
	public void db2DesignPolicyIsAddedThenUpdated() throws Exception {
		// Constructed directly rather than through the factory, so this test covers that
		// implementation whatever the factory returns.
		PolicyService service = new AssignPolicyService();
		DesignPolicyVO dp = new DesignPolicyVO();
		dp.setHandle(id());
		dp.setPackageId(id());
		dp.setTemplateId("db2");
		dp.setMainVersion(1);
		dp.setOwnerOrgId("org");
		service.addDesignPolicy(dp);
		assertTrue(service.hasDesignPolicy(dp.getPackageId(), "db2", 1, 0, "org"));
		// Only the remark changes between add and update, and get must return the new remark.
		dp.setRemark("changed");
		service.updateDesignPolicy(dp);
		assertEquals("changed", service.getDesignPolicy(dp.getPackageId(), "db2", 1, 0, "org").getRemark());
		assertEquals(1, service.listDesignPolicies(dp.getPackageId(), "db2", 1, 0).size());
		// The delete only removes the test's row; its effect is not asserted.
		service.deleteDesignPolicies(dp.getPackageId(), "db2", 1, 0);
	}

	@Test
	public void calendarMailAndServerTablesRoundTrip() throws Exception {
		CalendarDao calendarDao = new CalendarDao();
		CalendarVO c = new CalendarVO();
		c.setCalendarId(id());
		c.setCalendarName("Work days");
		c.setCreatedDatetime(new Date());
		// The calendar is keyed by its id; only the name changes between insert and update.
		c.setEnabled(true);
		calendarDao.insert(c);
		assertEquals("Work days", calendarDao.findById(c.getCalendarId()).getCalendarName());
		c.setCalendarName("Holidays");
		calendarDao.update(c);
		assertEquals("Holidays", calendarDao.findById(c.getCalendarId()).getCalendarName());
		calendarDao.delete(c.getCalendarId());
		assertNull(calendarDao.findById(c.getCalendarId()));

		MailDao mailDao = new MailDao();
		MailVO m = new MailVO();
		m.setMailNo(id());
		// Mail rows are keyed by MailNo and have no find by key, so the checks read the list
		// filtered on MailNo and take its first element.
		m.setReceiver("a@example.org");
		m.setSubject("hello");
		m.setFlag("0");
		m.setCreatedDate(new Date());
		mailDao.insert(m);
		String byNo = "MailNo='" + m.getMailNo() + "'";
		assertEquals("hello", ((MailVO) mailDao.queryList(byNo).get(0)).getSubject());
		// updateSendStatus takes the mail number and the new flag, changing it here from "0" to
		// "1".
		mailDao.updateSendStatus(m.getMailNo(), "1");
		assertEquals("1", ((MailVO) mailDao.queryList(byNo).get(0)).getFlag());
		mailDao.deleteByMailNo(m.getMailNo());
		// After the delete the filtered list is empty rather than null.
		assertEquals(0, mailDao.queryList(byNo).size());

		DistributedServerDao serverDao = new DistributedServerDao();
		DistributedServerVO s = new DistributedServerVO();
		s.setServerId(id());
		s.setNetAddress("10.0.0.1");
		// The port goes from 8080 to 8443 through update, and the server is found by its server
		// id.
		s.setHttpPort(8080);
		serverDao.insert(s);
		assertEquals("10.0.0.1", serverDao.findByServerId(s.getServerId()).getNetAddress());
		s.setHttpPort(8443);
		serverDao.update(s);
		assertEquals(8443, serverDao.findByServerId(s.getServerId()).getHttpPort());
		serverDao.deleteByServerId(s.getServerId());
		assertNull(serverDao.findByServerId(s.getServerId()));

		EngineManagementDao engineDao = new EngineManagementDao();
		EngineManagementVO e = new EngineManagementVO();
		// Engine rows are keyed by id; only the name changes between insert and update.
		e.setId(id());
		e.setName("engine 1");
		engineDao.insert(e);
		assertEquals("engine 1", engineDao.findById(e.getId()).getName());
		e.setName("engine 2");
		engineDao.update(e);
		assertEquals("engine 2", engineDao.findById(e.getId()).getName());
		engineDao.deleteById(e.getId());
		assertNull(engineDao.findById(e.getId()));
	}
}
