/*
 * Tests the assignment-policy round trip of the studio servlet, with each request built and
 * answered by StudioCalls.call. A design is saved, read back, deployed and reloaded into the
 * engine's policy cache, and its script is then parsed into the staff it names. Other tests check
 * that saving and deploying again replace earlier entries, that a policy survives being saved
 * twice, that the HTTP client works against a separate server process, and how staff workload is
 * counted. All tests share one Spring context and the org rows made in start(). Every row they
 * write sits under PKG, so clean() can remove them between tests and at the end.
 */
package com.norlador.intelliflow.studio;

import static com.norlador.intelliflow.studio.StudioCalls.args;
import static com.norlador.intelliflow.studio.StudioCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.Assignment;
import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.xml.AssignDescription;
import com.norlador.intelliflow.assign.xml.AssignDescriptions;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.assign.AssignPolicyLookup;
import com.norlador.intelliflow.server.assign.ParticipantAssigner;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.studio.design.AssignOperateManByHttp;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.rfc.server.EmbeddedRfcServer;

/**
 * The studio designs an assignment policy of a unit through /assignMgmtServlet, deploys
 * it, the engine's policy cache reloads it, and a task of the node goes to the staff the policy
 * names. Needs the database of scripts/db.sh.
 */
public class AssignMgmtServletTest {

	/**
	 * Every policy, design and description these tests write carries this package id, which is
	 * what clean() deletes by.
	 */
	static final String PKG = "K_apkg";
	static final String TMPL = "K_atmpl";

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// Must run before any servlet call: it points DBConnection at the context's data source,
		// which the servlets then use.
		context = StudioCalls.start();
		// Creates K_ORG, K_DEPT and K_S_BOB, which getAllUserOfUnit and the AssignByStaff script
		// depend on.
		StudioCalls.org();
		// Removes leftovers of an aborted earlier run, so the row counts asserted below start from
		// zero.
		clean();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Runs while the context is still open and before the org rows go, mirroring the order of
		// start().
		clean();
		StudioCalls.dropOrg();
		StudioCalls.stop(context);
	}

	static void clean() throws Exception {
		TestDb.update("delete from Wf_StaffWorkload where StaffId='K_S_BOB'");
		// Descriptions are found through their policy's POID, so they must be deleted before the
		// policies; otherwise this subquery would no longer reach them.
		TestDb.update("delete from Wf_AssignDescription where AssignPolicyPOID in"
				+ " (select POID from Wf_AssignPolicy where PackageId=?)", PKG);
		TestDb.update("delete from Wf_AssignPolicy where PackageId=?", PKG);
		TestDb.update("delete from Wf_DesignPolicy where PackageId=?", PKG);
	}

	/** The policies of unit K_ORG for node auto of the template: the script given. */
	public static AssignPolicies policies(String script) {
		// One policy for node auto at version 1.0, owned by K_ORG, with a single enabled
		// description that has an empty condition; these values match key() and the lookup in
		// designDeployAndCache.
		AssignPolicies policies = new AssignPolicies();
		policies.setPackageId(PKG);
		policies.setTemplateId(TMPL);
		policies.setMainVersion(1);
		policies.setSubVersion(0);
		policies.setOwnerUnitId("K_ORG");
		policies.setOwnerUnitName("K office");
		policies.setSchemaVersion("3.2.1");
		AssignPolicy policy = new AssignPolicy();
		policy.setNodeId("auto");
		policy.setMainVersion(1);
		policy.setSubVersion(0);
		// designDeployAndCache asserts that this value comes back unchanged from the cache and
		// passes it on to the parser.
		policy.setAssignMode(1);
		policy.setExitCount(1);
		policy.setExitCondition("");
		AssignDescription description = new AssignDescription();
		description.setCondition("");
		description.setPolicyScript(script);
		description.setEnabled(1);
		AssignDescriptions descriptions = new AssignDescriptions();
		descriptions.addAssignDescription(description);
		policy.setAssignDescriptions(descriptions);
		policies.addAssignPolicy(policy);
		return policies;
	}

	public static String script(String staffId) {
		// For example, script("K_S_BOB") gives { AssignByStaff("K_S_BOB") }, the same text the
		// deploy test later reads back from Wf_AssignDescription.
		return "{ AssignByStaff(\"" + staffId + "\") }";
	}

	/** The design policy as the studio sends it: the policies as XML. */
	static DesignPolicyVO design(AssignPolicies policies) throws Exception {
		DesignPolicyVO vo = new DesignPolicyVO();
		// The design carries the policies as marshalled XML in its content, and its key fields
		// repeat those of policies().
		vo.setContent(EngineXmlParser.marshal(policies, false));
		vo.setPackageId(PKG);
		vo.setTemplateId(TMPL);
		vo.setMainVersion(1);
		vo.setSubVersion(0);
		vo.setOwnerOrgId("K_ORG");
		vo.setOwnerOrgName("K office");
		vo.setRemark("");
		return vo;
	}

	static Map key() {
		// Versions are sent as the strings "1" and "0", the form the servlet reads them in; each
		// call gets a fresh map, so callers may change it.
		return args("pkgId", PKG, "tmplId", TMPL, "mainVersion", "1", "subVersion", "0", "orgId", "K_ORG");
	}

	@Test
	public void designDeployAndCache() throws Exception {
		// The servlet is constructed directly and never initialised; call() drives its service
		// method alone.
		AssignMgmtServlet servlet = new AssignMgmtServlet();
		// the staff the studio picks from
		WfStaffVO[] staff = (WfStaffVO[]) call(servlet, "getAllUserOfUnit", args("unitId", "K_DEPT"));
		// K_DEPT holds exactly one staff member in org(), so any other count means the org rows or
		// the org engine are stale.
		assertEquals(1, staff.length);
		assertEquals("K_S_BOB", staff[0].getStaffId());

		assertEquals(Boolean.TRUE, call(servlet, "updateDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, design(policies(script("K_S_BOB"))))));
		List designed = (List) call(servlet, "getDesignPolicy", key());
		assertEquals("K_ORG", ((DesignPolicyVO) designed.get(0)).getOwnerOrgId());
		Vector owners = (Vector) call(servlet, "getOrgList", key());
		assertEquals("K_ORG", ((AssignOrgInfo) owners.get(0)).getOrgId());

		// Turns the saved design into the deployed policy, which the reload below loads into the
		// cache.
		assertEquals(Boolean.TRUE, call(servlet, "deployOneSuiteDesignPolicy", key()));
		// what the deploy broadcasts to each engine
		Map reload = new HashMap(key());
		reload.put("methodName", "reloadOneSuiteAssignPolicyToCache");
		call(servlet, reload, null);
		// the engine's look-up for a task of node auto started by unit K_ORG: the policy from the
		// cache, its script naming the staff
		AssignPolicyLookup lookup = new AssignPolicyLookup();
		// Looks up the policy by package, template, version 1.0, node auto and unit K_ORG, the
		// same key policies() wrote.
		AssignPolicyVO policy = lookup.queryPolicy(PKG, TMPL, 1, 0, "auto", "K_ORG");
		assertEquals(1, policy.getAssignMode());
		// assertSame shows that the lookup hands back the cached object itself rather than a copy.
		assertSame(policy, Engine.getInstance().getAssignPolicyCache().findMatchingPolicy(PKG, TMPL, 1, 0, "auto", "K_ORG"));
		AssignDescriptionVO description = (AssignDescriptionVO) lookup.listDescriptions(policy).get(0);
		// The parser needs the policy's assign mode before parsing; the script uses no variables,
		// so an empty VariableSet and a process with only a POID are enough.
		AssignPolicyParser parser = new AssignPolicyParser();
		parser.setAssignMode(policy.getAssignMode());
		ProcessVO process = new ProcessVO();
		process.setPOID("K_proc");
		Assignment assignment = parser.parseAssignPolicy(description.getPolicyScript(), new VariableSet(), process);
		// AssignByStaff names one staff member, so exactly one participant is expected, and it
		// must be K_S_BOB.
		HashSet participants = assignment.getParticipantSet().getParticipantSet();
		assertEquals(1, participants.size());
		assertEquals("K_S_BOB", ((Participant) participants.iterator().next()).getStaffId());

		assertEquals(Boolean.TRUE, call(servlet, "deleteOneSuiteAssignPolicy", key()));
		// After the delete, getDesignPolicy still answers with a list, but its first element is
		// null.
		assertNull(((List) call(servlet, "getDesignPolicy", key())).get(0));
		// Deleting also removes the deployed policy row, not only the design.
		assertEquals(0, ResultSetReader.queryMaps("select POID from Wf_AssignPolicy where PackageId='" + PKG + "'").size());
	}

	/**
	 * A unit keeps one design policy per template version, and a deploy replaces the unit's
	 * deployed entries rather than adding to them.
	 */
	@Test
	public void savingAndDeployingAgainReplaces() throws Exception {
		AssignMgmtServlet servlet = new AssignMgmtServlet();
		call(servlet, "updateDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, design(policies(script("K_S_ANN")))));
		call(servlet, "updateDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, design(policies(script("K_S_BOB")))));
		// An empty orgId still finds the unit's design; a size of 1 shows the second save replaced
		// the first rather than adding a row.
		List designed = (List) call(servlet, "getDesignPolicy", args("pkgId", PKG, "tmplId", TMPL, "mainVersion", "1",
				"subVersion", "0", "orgId", ""));
		assertEquals(1, designed.size());
		// The check is > 0 because the id sits inside the XML and never at its start.
		assertTrue(((DesignPolicyVO) designed.get(0)).getContent().indexOf("K_S_BOB") > 0);

		assertEquals(Boolean.TRUE, call(servlet, "deployAllDesignPolicies", key()));
		// deployDesignPolicy takes AssignPolicies directly, not a DesignPolicyVO; after both
		// deploys only the K_S_CAT description remains.
		assertEquals(Boolean.TRUE, call(servlet, "deployDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, policies(script("K_S_CAT")))));
		List scripts = ResultSetReader.queryMaps("select d.PolicyScript from Wf_AssignDescription d, Wf_AssignPolicy p"
				+ " where d.AssignPolicyPOID=p.POID and p.PackageId='" + PKG + "'");
		assertEquals(1, scripts.size());
		// queryMaps returns the column under its upper-case name here.
		assertEquals(script("K_S_CAT"), ((Map) scripts.get(0)).get("POLICYSCRIPT"));
		// Cleans here because @AfterClass runs only once; without it the next test would see these
		// rows. A failed assertion skips this, and the next clean() catches it.
		clean();
	}

	/** Policies saved a second time from the same object keep their script as written. */
	@Test
	public void savingTheSamePoliciesAgainKeepsTheScript() throws Exception {
		AssignMgmtServlet servlet = new AssignMgmtServlet();
		AssignPolicies policies = policies(script("K_S_BOB"));
		// The same object is marshalled twice, and the script read back after unmarshalling must
		// equal the one written.
		call(servlet, "updateDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, design(policies)));
		call(servlet, "updateDesignPolicy", args(AssignOperateManByHttp.assignPoliciesParam, design(policies)));
		DesignPolicyVO saved = (DesignPolicyVO) ((List) call(servlet, "getDesignPolicy", key())).get(0);
		AssignPolicies stored = (AssignPolicies) EngineXmlParser.unmarshal(AssignPolicies.class, saved.getContent(), false);
		assertEquals(script("K_S_BOB"), stored.getAssignPolicy(0).getAssignDescriptions().getAssignDescription(0).getPolicyScript());
		clean();
	}

	/**
	 * The studio's client AssignOperateManByHttp against the servlet in Tomcat (a JVM of its own,
	 * at the Tomcat.HttpUrl of WorkflowEngine.properties): it saves, reads, lists, deploys and
	 * deletes the unit's policies and reads the root units.
	 */
	@Test
	public void studioClientCallsTheServletOverHttp() throws Exception {
		// The server runs as its own process on a free port and is destroyed in the finally block.
		int port = EmbeddedRfcServer.freePort();
		Process server = EmbeddedRfcServer.start(port);
		try {
			J2EEServerUtil.setContextPath("/intelliflow");
			// initConfig loads the properties first, so the URL set through reflection goes into
			// the object the client reads.
			PropertiesUtil.initConfig();
			Field properties = PropertiesUtil.class.getDeclaredField("properties");
			properties.setAccessible(true);
			((Properties) properties.get(null)).setProperty("Tomcat.HttpUrl", "http://127.0.0.1:" + port);

			assertTrue(AssignOperateManByHttp.saveDesignPolicy(policies(script("K_S_BOB"))));
			assertEquals("K_ORG", AssignOperateManByHttp.getDesignPolicy(PKG, TMPL, 1, 0, "K_ORG").getOwnerOrgId());
			DistributedServerVO engine = new DistributedServerVO();
			engine.setNetAddress("127.0.0.1");
			engine.setHttpPort(port);
			// getDesignPolicyFromServer uses the address and port of the given server, not
			// Tomcat.HttpUrl, so this also reaches the embedded server.
			assertEquals("K_ORG", AssignOperateManByHttp.getDesignPolicyFromServer(engine, PKG, TMPL, 1, 0, "K_ORG").getOwnerOrgId());
			assertEquals("K_ORG", ((AssignOrgInfo) AssignOperateManByHttp.getOrgList(PKG, TMPL, 1, 0).get(0)).getOrgId());
			boolean root = false;
			// The database may hold other root units, so the test only requires that K_ORG is one
			// of them.
			for (WfUnitVO unit : AssignOperateManByHttp.getRootOrg())
				root |= unit.getUnitId().equals("K_ORG");
			assertTrue(root);
			// The deploy returns nothing checked here; the row count that follows is the check.
			AssignOperateManByHttp.deployDesignPolicy(policies(script("K_S_CAT")));
			assertEquals(1, ResultSetReader.queryMaps("select POID from Wf_AssignPolicy where PackageId='" + PKG + "'").size());
			assertTrue(AssignOperateManByHttp.deleteAssignPolicy(PKG, TMPL, 1, 0, "K_ORG"));
			assertEquals(0, ResultSetReader.queryMaps("select POID from Wf_AssignPolicy where PackageId='" + PKG + "'").size());
		} finally {
			// destroy is followed by waitFor, so the process has ended before clean() and the next
			// test run.
			server.destroy();
			server.waitFor();
			clean();
		}
	}

	/** The workload of a staff, kept as tasks are given and taken, never drops below 0. */
	@Test
	public void workloadIsKept() throws Exception {
		ParticipantAssigner assigner = new ParticipantAssigner();
		try {
			// Starts from no row, since clean() removed it: 0+3=3, then 3+2=5.
			assertEquals(3, assigner.increaseWorkload("K_S_BOB", 3));
			assertEquals(5, assigner.increaseWorkload("K_S_BOB", 2));
			assertEquals(5, assigner.getWorkload("K_S_BOB"));
			// 5-7 would be -2, and the stored workload stops at 0 instead.
			assertEquals(0, assigner.decreaseWorkload("K_S_BOB", 7));
		} finally {
			TestDb.update("delete from Wf_StaffWorkload where StaffId='K_S_BOB'");
		}
	}
}
