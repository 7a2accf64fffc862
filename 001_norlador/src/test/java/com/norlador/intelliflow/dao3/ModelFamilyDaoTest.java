/*
 * Round-trips the DAOs of the deployed flow model: packages, templates, design templates, template
 * graphics and template variables in one test, and nodes plus the rows attached to a node in the
 * other. Every block follows the same order: insert, find by key, change one field and update,
 * find again, delete, and check that find then returns null. The node-level rows all share one
 * generated node handle. The node itself is deleted before its actions, subflow call, timer,
 * watch, variables and mappings are inserted, so those rows are written after the node row is
 * already gone.
 */
package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;

/**
 * Insert, find, update and delete round trips of the dao3 DAOs of the deployed flow model on MariaDB.
 */
public class ModelFamilyDaoTest {

	/**
	 * Runs once before any test of the class, so every DAO below works on the initialised
	 * database.
	 */
	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Keys are "t-" plus a random UUID, so each run writes rows that cannot clash with earlier
	 * runs and finds by key see only this test's rows.
	 */
	static String id() {
		return "t-" + UUID.randomUUID();
	}

	@Test
	public void packageTemplateAndGraphicsRoundTrip() throws Exception {
		PackageDao packageDao = new PackageDao();
		PackageVO pkg = new PackageVO();
		// Packages are keyed by a handle rather than a POID; find, update and delete all take that
		// handle.
		pkg.setHandle(id());
		pkg.setName("Sales");
		packageDao.insert(pkg);
		assertEquals("Sales", packageDao.findByHandle(pkg.getHandle()).getName());
		pkg.setName("Sales 2");
		packageDao.update(pkg);
		assertEquals("Sales 2", packageDao.findByHandle(pkg.getHandle()).getName());
		packageDao.deleteByHandle(pkg.getHandle());
		assertNull(packageDao.findByHandle(pkg.getHandle()));

		TemplateDao templateDao = new TemplateDao();
		TemplateVO tpl = new TemplateVO();
		tpl.setHandle(id());
		tpl.setName("Order");
		tpl.setMainVersion(1);
		templateDao.insert(tpl);
		assertEquals("Order", templateDao.findByHandle(tpl.getHandle()).getName());
		// The main version goes from 1 to 2, and the second find must return the number written by
		// update.
		tpl.setMainVersion(2);
		templateDao.update(tpl);
		assertEquals(2, templateDao.findByHandle(tpl.getHandle()).getMainVersion());
		templateDao.deleteByHandle(tpl.getHandle());
		assertNull(templateDao.findByHandle(tpl.getHandle()));

		DesignTemplateDao designDao = new DesignTemplateDao();
		DesignTemplateVO d = new DesignTemplateVO();
		d.setHandle(id());
		// The content is an XML fragment stored as text and compared as the exact string.
		d.setContent("<t/>");
		designDao.insert(d);
		assertEquals("<t/>", designDao.findByHandle(d.getHandle()).getContent());
		// The flag is set only before update, so isIsDeployed returning true shows that update
		// writes it.
		d.setIsDeployed(true);
		designDao.update(d);
		assertTrue(designDao.findByHandle(d.getHandle()).isIsDeployed());
		designDao.deleteByHandle(d.getHandle());
		assertNull(designDao.findByHandle(d.getHandle()));

		TemplateGraphicsDao graphicsDao = new TemplateGraphicsDao();
		TemplateGraphicsVO g = new TemplateGraphicsVO();
		// Graphics rows are keyed by a template handle; the generated id stands for a template
		// that is never inserted here.
		g.setTemplateHandle(id());
		g.setSvg("<svg/>");
		graphicsDao.insert(g);
		assertEquals("<svg/>", graphicsDao.findByHandle(g.getTemplateHandle()).getSvg());
		// The image kind is set only after insert, so the update is what stores it.
		g.setImageKind("png");
		graphicsDao.update(g);
		assertEquals("png", graphicsDao.findByHandle(g.getTemplateHandle()).getImageKind());
		graphicsDao.deleteByHandle(g.getTemplateHandle());
		assertNull(graphicsDao.findByHandle(g.getTemplateHandle()));

		TemplateVariableDao varDao = new TemplateVariableDao();
		TemplateVariableVO v = new TemplateVariableVO();
		// Template variables are keyed by POID and read through getByPOID.
		v.setPOID(id());
		v.setName("amount");
		v.setValue("1");
		varDao.insert(v);
		assertEquals("1", varDao.getByPOID(v.getPOID()).getValue());
		v.setValue("2");
		varDao.update(v);
		assertEquals("2", varDao.getByPOID(v.getPOID()).getValue());
		varDao.deleteByPOID(v.getPOID());
		assertNull(varDao.getByPOID(v.getPOID()));
	}

	@Test
	public void nodeTablesRoundTrip() throws Exception {
		// One handle serves as the node's key and as the node handle of every node-level row
		// below.
		String nodeHandle = id();
		NodeDao nodeDao = new NodeDao();
		NodeVO n = new NodeVO();
		n.setHandle(nodeHandle);
		n.setName("Approve");
		nodeDao.insert(n);
		assertEquals("Approve", nodeDao.queryById(nodeHandle).getName());
		// The kind is set only before update, so the find of 3 shows that update writes it.
		n.setKind(3);
		nodeDao.update(n);
		assertEquals(3, nodeDao.queryById(nodeHandle).getKind());
		// The node row is deleted here, and the rows below still reference its handle.
		nodeDao.deleteById(nodeHandle);
		assertNull(nodeDao.queryById(nodeHandle));

		RouteDao routeDao = new RouteDao();
		RouteVO r = new RouteVO();
		r.setHandle(id());
		// Route conditions are expression strings stored as given; the round trip compares them
		// verbatim.
		r.setCondition("a > 1");
		routeDao.insert(r);
		assertEquals("a > 1", routeDao.findByHandle(r.getHandle()).getCondition());
		r.setCondition("a > 2");
		routeDao.update(r);
		assertEquals("a > 2", routeDao.findByHandle(r.getHandle()).getCondition());
		routeDao.deleteByHandle(r.getHandle());
		assertNull(routeDao.findByHandle(r.getHandle()));

		NodeActionDao actionDao = new NodeActionDao();
		NodeActionVO a = new NodeActionVO();
		a.setPOID(id());
		a.setNodeHandle(nodeHandle);
		a.setCondition("ok");
		actionDao.insert(a);
		assertEquals("ok", actionDao.findByPoid(a.getPOID()).getCondition());
		// The sequence is set only before update, so reading 2 shows that update writes it.
		a.setSeq(2);
		actionDao.update(a);
		assertEquals(2, actionDao.findByPoid(a.getPOID()).getSeq());
		actionDao.deleteByPoid(a.getPOID());
		assertNull(actionDao.findByPoid(a.getPOID()));

		SubFlowCallDao subDao = new SubFlowCallDao();
		SubFlowCallVO s = new SubFlowCallVO();
		// A subflow call has no POID here; it is found, updated and deleted by node handle alone.
		s.setNodeHandle(nodeHandle);
		s.setCalledTemplate("<c/>");
		subDao.insert(s);
		assertEquals("<c/>", subDao.findByNodeHandle(nodeHandle).getCalledTemplate());
		s.setSubFlowCallMode(1);
		subDao.update(s);
		assertEquals(1, subDao.findByNodeHandle(nodeHandle).getSubFlowCallMode());
		subDao.deleteByNodeHandle(nodeHandle);
		assertNull(subDao.findByNodeHandle(nodeHandle));

		NodeTimerDao timerDao = new NodeTimerDao();
		NodeTimerVO t = new NodeTimerVO();
		t.setNodeHandle(nodeHandle);
		t.setTimerDefinition("<t1/>");
		timerDao.insert(t);
		// queryOne takes the node handle and returns the node's single timer row.
		assertEquals("<t1/>", timerDao.queryOne(nodeHandle).getTimerDefinition());
		t.setTimerDefinition("<t2/>");
		timerDao.update(t);
		assertEquals("<t2/>", timerDao.queryOne(nodeHandle).getTimerDefinition());
		timerDao.deleteByNodeHandle(nodeHandle);
		assertNull(timerDao.queryOne(nodeHandle));

		NodeEventWatchDao watchDao = new NodeEventWatchDao();
		NodeEventWatchVO w = new NodeEventWatchVO();
		w.setPOID(id());
		// A node event watch has its own POID and also records the node handle.
		w.setNodeHandle(nodeHandle);
		w.setEventTitle("paid");
		watchDao.insert(w);
		assertEquals("paid", watchDao.findByPoid(w.getPOID()).getEventTitle());
		w.setEventTitle("shipped");
		watchDao.update(w);
		assertEquals("shipped", watchDao.findByPoid(w.getPOID()).getEventTitle());
		watchDao.deleteByPoid(w.getPOID());
		assertNull(watchDao.findByPoid(w.getPOID()));

		NodeVariableDao nodeVarDao = new NodeVariableDao();
		NodeVariableVO nv = new NodeVariableVO();
		nv.setPOID(id());
		// Node variables are keyed by POID and carry the node handle; only the value changes
		// between insert and update.
		nv.setNodeHandle(nodeHandle);
		nv.setValue("1");
		nodeVarDao.insert(nv);
		assertEquals("1", nodeVarDao.findByPoid(nv.getPOID()).getValue());
		nv.setValue("2");
		nodeVarDao.update(nv);
		assertEquals("2", nodeVarDao.findByPoid(nv.getPOID()).getValue());
		nodeVarDao.deleteByPoid(nv.getPOID());
		assertNull(nodeVarDao.findByPoid(nv.getPOID()));

		TaskVarMappingDao mappingDao = new TaskVarMappingDao();
		TaskVarMappingVO m = new TaskVarMappingVO();
		m.setPOID(id());
		m.setNodeHandle(nodeHandle);
		m.setVariableName("amount");
		mappingDao.insert(m);
		assertEquals("amount", mappingDao.findByPoid(m.getPOID()).getVariableName());
		// The user extension column name is set only before update, so the find shows that update
		// writes it.
		m.setUserExtColumnName("UserExtString1");
		mappingDao.update(m);
		assertEquals("UserExtString1", mappingDao.findByPoid(m.getPOID()).getUserExtColumnName());
		mappingDao.deleteByPoid(m.getPOID());
		assertNull(mappingDao.findByPoid(m.getPOID()));
	}
}
