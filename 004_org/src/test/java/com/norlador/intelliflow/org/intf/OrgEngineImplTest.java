/*
 * Checks the org engine's lookups against fixed rows: units, positions, staff, groups, roles,
 * delegation and the management relation. The rows are loaded once per class from
 * org-testdata.sql. Setup runs the whole script and then resets the factory, so the shared default
 * engine is built after the data is in place. Teardown runs only the script's deletes. Results are
 * reduced to sets of ids by ids(), so most assertions ignore order; indexed checks pin it down.
 * The cache test switches the shared engine to its cache and switches it back in a finally block,
 * because every test uses the same static engine.
 */
package com.norlador.intelliflow.org.intf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.org.util.ManagementRelation;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.org.util.OrgEngineUtil;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * The org engine on the small organisation of org-testdata.sql (two units, three positions, four staff
 * plus a deleted one, a group, a role, one delegation, two report paths), read from MariaDB and from the
 * org cache.
 */
public class OrgEngineImplTest {

	/**
	 * This is the factory's default engine, shared by all tests of the class.
	 */
	private static OrgEngine engine;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.init();
		// The data is loaded before the engine is created.
		runScript(true);
		// The reset makes the next getDefaultOrgEngine build a new engine rather than return one
		// created earlier.
		OrgEngineFactory.resetDefaultOrgEngine();
		engine = OrgEngineFactory.getDefaultOrgEngine();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The engine is reset before the rows are deleted.
		OrgEngineFactory.resetDefaultOrgEngine();
		runScript(false);
	}

	/**
	 * Runs the deletes of org-testdata.sql, and its inserts too when withInserts is set.
	 */
	private static void runScript(boolean withInserts) throws Exception {
		// If the resource is missing, getResourceAsStream returns null and the InputStreamReader
		// constructor throws.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				OrgEngineImplTest.class.getResourceAsStream("/org-testdata.sql"), "UTF-8"));
		List statements = new ArrayList();
		StringBuffer sql = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null) {
			// Only whole lines beginning with "--" are skipped. A trailing "--" remark on a line
			// of SQL stays in the statement.
			if (line.trim().startsWith("--"))
				continue;
			sql.append(line).append('\n');
			// A statement ends at the first line whose trimmed text ends with ';'. Lines after the
			// last ';' never form a statement and are dropped.
			if (line.trim().endsWith(";")) {
				String s = sql.toString().trim();
				// This drops the final ';'. For example, "delete from Wf_Group\nwhere x;\n" trims
				// to a string ending in ';', and "delete from Wf_Group\nwhere x" is run.
				statements.add(s.substring(0, s.length() - 1));
				sql.setLength(0);
			}
		}
		in.close();
		Connection conn = TestDb.dataSource().getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < statements.size(); i++) {
				String s = (String) statements.get(i);
				// Statements run in script order. Without inserts, only those starting with the
				// lowercase word "delete" run; the match is case-sensitive.
				if (withInserts || s.startsWith("delete"))
					st.executeUpdate(s);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Maps each unit, position, staff or group VO to its id. Any other object, such as a plain
	 * string, is added as it is.
	 */
	private static Set ids(Object[] vos) {
		Set set = new HashSet();
		for (int i = 0; i < vos.length; i++) {
			if (vos[i] instanceof WfUnitVO)
				set.add(((WfUnitVO) vos[i]).getUnitId());
			else if (vos[i] instanceof WfPositionVO)
				set.add(((WfPositionVO) vos[i]).getPositionId());
			else if (vos[i] instanceof WfStaffVO)
				set.add(((WfStaffVO) vos[i]).getStaffId());
			else if (vos[i] instanceof WfGroupVO)
				set.add(((WfGroupVO) vos[i]).getGroupId());
			else
				set.add(vos[i]);
		}
		return set;
	}

	/**
	 * Builds a set to compare with the result of ids().
	 */
	private static Set set(String... ids) {
		return new HashSet(Arrays.asList(ids));
	}

	@Test
	public void defaultEngineIsTheInternalOneAndShared() throws Exception {
		assertTrue(engine instanceof OrgEngineInternalImpl);
		assertSame(engine, OrgEngineFactory.getDefaultOrgEngine());
		assertEquals("Sales", engine.getUnit("C2T_DEPT").getUnitName());
		try {
			// A class that does not implement OrgEngine is refused with a WorkflowException.
			OrgEngineFactory.createOrgEngine("java.lang.String");
			fail("a class that is no OrgEngine must be refused");
		} catch (WorkflowException expected) {
		}
	}

	@Test
	public void units() throws Exception {
		// With null, getRootOrg gives the top-level units. With a unit id, it gives the units
		// directly under that unit.
		Set roots = ids(engine.getRootOrg(null));
		assertTrue(roots.contains("C2T_ORG"));
		assertFalse(roots.contains("C2T_DEPT"));
		assertEquals(set("C2T_DEPT"), ids(engine.getRootOrg("C2T_ORG")));

		WfUnitVO dept = engine.getUnit("C2T_DEPT");
		assertEquals("C2T_ORG", dept.getSuperUnitId());
		assertEquals("C2T_ORG", dept.getSuperUnitIdByBiz());
		assertEquals("DEPT", dept.getKind());
		assertEquals("2", dept.getUnitLevel());
		assertEquals("sales@c2t.example", dept.getEmail());
		assertNull(engine.getUnit("C2T_NONE"));

		assertEquals("C2T_ORG", engine.getSuperUnit("C2T_DEPT", null, null).getUnitId());
		// A kind filter that the superior unit does not match yields null rather than an empty
		// result.
		assertNull(engine.getSuperUnit("C2T_DEPT", "DEPT", null));
		assertNull(engine.getSuperUnit("C2T_DEPT", null, "OTHER"));
		assertEquals(set("C2T_DEPT"), ids(engine.getSubUnit("C2T_ORG", null, null)));
		// The kind filter ORG excludes the DEPT sub unit, leaving an empty array.
		assertEquals(0, engine.getSubUnit("C2T_ORG", "ORG", null).length);
		assertEquals("C2T_ORG", engine.getOwnerOrg("C2T_DEPT").getUnitId());
		assertEquals("C2T_DEPT", engine.getUnitOfStaff("C2T_S_CAT").getUnitId());
		assertEquals("C2T_ORG", engine.getOwnerOrgOfStaff("C2T_S_BOB").getUnitId());
		assertEquals(set("C2T_ORG"), ids(engine.getAllSuperUnit("C2T_DEPT")));
		// The department lies under the organisation, so only the organisation counts as a top
		// unit.
		assertEquals(set("C2T_ORG"), ids(engine.getTopUnit(Arrays.asList(new String[] { "C2T_DEPT", "C2T_ORG" }))));
	}

	@Test
	public void positions() throws Exception {
		WfPositionVO[] ofDept = engine.getPositionOfUnit("C2T_DEPT");
		// ordered by Kind: the manager first
		assertEquals("C2T_P_HEAD", ofDept[0].getPositionId());
		assertEquals("C2T_P_CLERK", ofDept[1].getPositionId());
		assertEquals(set("C2T_P_HEAD"), ids(engine.getMgmtPositionOfUnit("C2T_DEPT")));
		assertEquals(set("C2T_P_CLERK"), ids(engine.getNormalPositionOfUnit("C2T_DEPT")));
		// The data has no vice-manager position, and the answer is an empty array, not null.
		assertEquals(0, engine.getViceMgmtPositionOfUnit("C2T_DEPT").length);

		WfPositionVO clerk = engine.getPosition("C2T_P_CLERK");
		assertEquals("Sales clerk", clerk.getPositionName());
		assertEquals("3", clerk.getLevel());
		assertEquals("C2T_R_CLERK", clerk.getRoleId());
		assertEquals("C2T_DEPT", engine.getUnitOfPosition("C2T_P_HEAD").getUnitId());
		assertEquals("C2T_P_CLERK", engine.getPositionByRoleInUnit("C2T_DEPT", "C2T_R_CLERK").getPositionId());
		assertEquals("Clerk", engine.getRoleOfPosition("C2T_P_CLERK").getRoleName());
		assertEquals(set("C2T_P_CLERK"), ids(engine.getPositionOfRole("C2T_R_CLERK")));

		// a normal position is managed by its unit's managers, a manager by those of the unit above;
		// a report path for a business type overrides the unit tree for that type only
		assertEquals(set("C2T_P_HEAD"), ids(engine.getManagerPosition("C2T_P_CLERK", null)));
		assertEquals(set("C2T_P_DIR"), ids(engine.getManagerPosition("C2T_P_HEAD", null)));
		// The FIN report path sends the clerk to the director instead of the head.
		assertEquals(set("C2T_P_DIR"), ids(engine.getManagerPosition("C2T_P_CLERK", "FIN")));
		// The head has no FIN path, so for FIN it has no manager position.
		assertEquals(0, engine.getManagerPosition("C2T_P_HEAD", "FIN").length);
		assertEquals(set("C2T_P_CLERK"), ids(engine.getSubordinatePosition("C2T_P_HEAD", null)));
		assertEquals(set("C2T_P_CLERK"), ids(engine.getSubordinatePosition("C2T_P_DIR", "FIN")));
	}

	@Test
	public void staff() throws Exception {
		WfStaffVO ann = engine.getStaff("C2T_S_ANN");
		assertEquals("Ann Director", ann.getStaffName());
		assertEquals("1970-01-31", ann.getBirthday());
		assertEquals("ann@c2t.example", ann.getEmail());
		assertEquals("C2T_ORG", ann.getOwnerUnitId());
		// deleted rows (DelFlag 'y') are not seen
		assertNull(engine.getStaff("C2T_S_EVE"));
		// getStaffByLoginName is reached through a cast because it is declared on
		// AbstractOrgEngine.
		assertEquals("C2T_S_CAT", ((AbstractOrgEngine) engine).getStaffByLoginName("c2t.cat").getStaffId());
		// a login name with an apostrophe is looked up as it is
		assertNull(((AbstractOrgEngine) engine).getStaffByLoginName("c2t.o'neil"));

		WfPositionVO[] ofBob = engine.getPositionOfStaff("C2T_S_BOB");
		assertEquals(set("C2T_P_HEAD", "C2T_P_CLERK"), ids(ofBob));
		WfPositionVO defaultOfBob = engine.getDefaultPositionOfStaff("C2T_S_BOB");
		assertEquals("C2T_P_HEAD", defaultOfBob.getPositionId());
		// isDefault is filled from Wf_Duty for the chosen position.
		assertEquals("1", defaultOfBob.getIsDefault());

		WfStaffVO[] clerks = engine.getStaffOfPosition("C2T_P_CLERK");
		// Only the first holder's place in the order is asserted; the other holders are compared
		// as a set.
		assertEquals("C2T_S_BOB", clerks[0].getStaffId());
		assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(clerks));
		assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(engine.getStaffOfUnit("C2T_DEPT")));

		assertEquals(set("C2T_S_BOB"), ids(engine.getManager("C2T_S_CAT", null)));
		assertEquals(set("C2T_S_ANN"), ids(engine.getManager("C2T_S_CAT", "FIN")));
		// an explicit report path without business type comes before the unit tree
		assertEquals(set("C2T_S_ANN"), ids(engine.getManager("C2T_S_DAN", null)));
		assertTrue(ids(engine.getSubordinate("C2T_S_ANN", null)).contains("C2T_S_DAN"));
		// for FIN, Cat reports to Ann and so do the holders of C2T_P_CLERK (a path of that business type
		// listed before Dan's path that has none)
		assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(engine.getSubordinate("C2T_S_ANN", "FIN")));
		Set underBob = ids(engine.getSubordinate("C2T_S_BOB", null));
		assertTrue(underBob.containsAll(set("C2T_S_CAT", "C2T_S_DAN")));
		// Eve's row is deleted, so she appears among no one's subordinates.
		assertFalse(underBob.contains("C2T_S_EVE"));
	}

	@Test
	public void groupsAndRoles() throws Exception {
		assertTrue(ids(engine.getAllGroup()).contains("C2T_G_REVIEW"));
		assertEquals("Reviewers", engine.getGroup("C2T_G_REVIEW").getGroupName());
		WfStaffVO[] members = engine.getGroupMember("C2T_G_REVIEW");
		assertEquals(2, members.length);
		// Members come in a fixed order, Ann before Cat.
		assertEquals("C2T_S_ANN", members[0].getStaffId());
		assertEquals("C2T_S_CAT", members[1].getStaffId());
		assertEquals(set("C2T_G_REVIEW"), ids(engine.getGroupOfStaff("C2T_S_CAT")));
		assertEquals(0, engine.getGroupOfStaff("C2T_S_DAN").length);

		boolean found = false;
		// Once a match is seen, |= keeps found true for the rest of the loop.
		for (int i = 0; i < engine.getAllRole().length; i++)
			found |= "C2T_R_CLERK".equals(engine.getAllRole()[i].getRoleId());
		assertTrue(found);
		assertEquals("Clerk", engine.getRole("C2T_R_CLERK").getRoleName());
		// An unknown role id gives null.
		assertNull(engine.getRole("C2T_R_NONE"));
	}

	@Test
	public void delegation() throws Exception {
		// The single delegation makes the clerk position stand in for the head, and Cat stand in
		// for Bob.
		assertEquals("C2T_P_CLERK", engine.getAgentPosition("C2T_P_HEAD"));
		assertEquals("C2T_S_CAT", engine.getAgentStaff("C2T_S_BOB"));
		assertArrayEquals(new String[] { "C2T_P_CLERK" }, engine.getAllAgentPosition("C2T_P_HEAD"));
		assertArrayEquals(new String[] { "C2T_S_CAT" }, engine.getAllAgentStaff("C2T_S_BOB"));
		assertEquals("C2T_P_CLERK", engine.getFirstAgentPosition("C2T_P_HEAD"));
		assertEquals("C2T_S_CAT", engine.getFirstAgentStaff("C2T_S_BOB"));
		// A position that delegates to no one has no agent and gives null.
		assertNull(engine.getAgentPosition("C2T_P_CLERK"));
		assertEquals(0, engine.getAllAgentStaff("C2T_S_CAT").length);
		// who the given positions/staff stand in for
		assertArrayEquals(new String[] { "C2T_P_HEAD" }, engine.getAllAgentedPosition(new String[] { "C2T_P_CLERK" }));
		// Cat stands in for Bob and Dan for no one, so only Bob is returned.
		assertArrayEquals(new String[] { "C2T_S_BOB" }, engine.getAllAgentedStaff(new String[] { "C2T_S_CAT", "C2T_S_DAN" }));
		assertEquals(0, engine.getAllAgentedStaff(new String[] { "C2T_S_DAN" }).length);
	}

	@Test
	public void managementRelation() throws Exception {
		// The chain runs upward from the clerk, through the head, to the director.
		ManagementRelation relation = OrgEngineUtil.getManagementRelation("C2T_P_CLERK");
		assertEquals("Sales clerk", relation.getStartPosition().getPositionName());
		assertTrue(relation.isInManagementRelation("C2T_P_DIR"));
		assertFalse(relation.isInManagementRelation("C2T_P_NONE"));
		assertEquals(set("C2T_P_HEAD"), ids(relation.getSuperManagementPosition("C2T_P_CLERK")));
		// The director is the top of the chain and has no superior, so the answer is null.
		assertNull(relation.getSuperManagementPosition("C2T_P_DIR"));
		assertEquals(set("C2T_P_HEAD"), ids(relation.getSubordinatePosition("C2T_P_DIR")));
		WfPositionVO[] all = relation.getAllSuperManagementPosition();
		assertEquals(2, all.length);
		assertEquals("C2T_P_HEAD", all[0].getPositionId());
		assertEquals("C2T_P_DIR", all[1].getPositionId());
		try {
			// This position is not in the chain.
			relation.getSuperManagementPosition("C2T_P_NONE");
			fail("a position outside the relation must be refused");
		} catch (WorkflowException expected) {
		}
	}

	/**
	 * UseOrgCache=1: the engine is switched to its cache and the cache loaded, as EngineFacade.refreshOrgCache
	 * (Console.refreshOrgCache) does. The look-ups then give the same answers without reading the tables
	 * until the next refresh.
	 */
	@Test
	public void lookupsFromTheOrgCache() throws Exception {
		AbstractOrgEngine cached = (AbstractOrgEngine) engine;
		// The flag is set before the refresh, so the refresh fills the cache this engine will
		// read.
		cached.setUseCache(true);
		try {
			cached.refreshOrgCache();
			assertTrue(cached.isUseCache());
			assertEquals("C2T_ORG", cached.getUnit("C2T_DEPT").getSuperUnitId());
			assertEquals("C2T_ORG", cached.getSuperUnit("C2T_DEPT", null, null).getUnitId());
			// the top unit has no superior unit, and the department no sub units
			assertNull(cached.getSuperUnit("C2T_ORG", "ORG", null));
			assertEquals(0, cached.getSubUnit("C2T_DEPT", null, null).length);
			assertEquals(set("C2T_DEPT"), ids(cached.getSubUnit("C2T_ORG", null, null)));
			assertEquals(set("C2T_P_HEAD", "C2T_P_CLERK"), ids(cached.getPositionOfUnit("C2T_DEPT")));
			assertEquals(set("C2T_P_HEAD"), ids(cached.getMgmtPositionOfUnit("C2T_DEPT")));
			assertEquals("Sales clerk", cached.getPosition("C2T_P_CLERK").getPositionName());
			assertEquals("Clerk", cached.getRoleOfPosition("C2T_P_CLERK").getRoleName());
			assertNull(cached.getStaff("C2T_S_EVE"));
			assertEquals("C2T_S_CAT", cached.getStaffByLoginName("c2t.cat").getStaffId());
			assertEquals("C2T_P_HEAD", cached.getDefaultPositionOfStaff("C2T_S_BOB").getPositionId());
			assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(cached.getStaffOfPosition("C2T_P_CLERK")));
			assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(cached.getStaffOfUnit("C2T_DEPT")));
			assertEquals(set("C2T_P_HEAD"), ids(cached.getManagerPosition("C2T_P_CLERK", null)));
			assertEquals(set("C2T_P_DIR"), ids(cached.getManagerPosition("C2T_P_CLERK", "FIN")));
			assertEquals(set("C2T_S_BOB"), ids(cached.getManager("C2T_S_CAT", null)));
			assertEquals(set("C2T_S_ANN"), ids(cached.getManager("C2T_S_DAN", null)));
			assertTrue(ids(cached.getSubordinate("C2T_S_ANN", null)).contains("C2T_S_DAN"));
			assertEquals(set("C2T_S_BOB", "C2T_S_CAT", "C2T_S_DAN"), ids(cached.getSubordinate("C2T_S_ANN", "FIN")));
			assertEquals(set("C2T_S_ANN", "C2T_S_CAT"), ids(cached.getGroupMember("C2T_G_REVIEW")));
			assertEquals("Reviewers", cached.getGroup("C2T_G_REVIEW").getGroupName());
			assertEquals("Clerk", cached.getRole("C2T_R_CLERK").getRoleName());
			// OrgEngineUtil goes through the default engine, which is this same cached instance.
			assertEquals("C2T_P_DIR", OrgEngineUtil.getManagementRelation("C2T_P_CLERK").getAllSuperManagementPosition()[1].getPositionId());

			// answers come from the cache until it is refreshed
			Connection conn = TestDb.dataSource().getConnection();
			try {
				PreparedStatement ps = conn.prepareStatement("update Wf_Staff set StaffName=? where StaffId=?");
				ps.setString(1, "Dan Renamed");
				ps.setString(2, "C2T_S_DAN");
				ps.executeUpdate();
				ps.close();
			} finally {
				conn.close();
			}
			// The rename is not visible yet, because the old name still comes from the cache.
			assertEquals("Dan Clerk", cached.getStaff("C2T_S_DAN").getStaffName());
			cached.refreshOrgCache();
			assertEquals("Dan Renamed", cached.getStaff("C2T_S_DAN").getStaffName());
		} finally {
			// Switching the cache off and clearing it sends later tests on the shared engine back
			// to the tables.
			cached.setUseCache(false);
			cached.clearOrgCache();
		}
	}
}
