/*
 * Runs against the test database prepared by TestDb.init. One test inserts an action mapping and
 * reads it back by package, template and version. It then updates the condition, reads the mapping
 * again through a where-clause string and deletes it. The other test inserts a design mapping and
 * checks that an update changing only the remark keeps the stored schema version.
 */
package com.norlador.intelliflow.mapping.dao;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;

/**
 * The action mappings (Wf_NodeConfig) through the MappingMgmtDAO that the factory picks for MariaDB.
 */
public class MappingMgmtDAOTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void actionMappingRoundTrip() throws Exception {
		MappingMgmtDAO dao = MappingMgmtDAOFactory.getMappingMgmtDAO();
		// A random UUID suffix keeps the rows of repeated or concurrent runs apart, which the
		// exact-count assertions depend on.
		String pkg = "t-" + UUID.randomUUID();
		ActionMappingVO vo = new ActionMappingVO();
		vo.setPoid(pkg + "-1");
		vo.setPackageId(pkg);
		vo.setTemplateId("order");
		vo.setMainVersion(1);
		vo.setSubVersion(0);
		vo.setNodeId("n1");
		vo.setTaskPage("approve.jsp");
		vo.setCondition("amount > 10");
		dao.insertActionMappingVO(vo);
		List found = dao.selectActionMappingVO(pkg, "order", 1, 0);
		assertEquals(1, found.size());
		assertEquals("amount > 10", ((ActionMappingVO) found.get(0)).getCondition());
		vo.setCondition("amount > 20");
		dao.updateActionMappingVO(vo);
		// This overload takes a SQL condition string instead of key fields, so the package id is
		// quoted into it.
		found = dao.selectActionMappingVO("PackageId='" + pkg + "'");
		assertEquals("amount > 20", ((ActionMappingVO) found.get(0)).getCondition());
		dao.deleteActionMappingVO(vo);
		assertEquals(0, dao.selectActionMappingVO(pkg, "order", 1, 0).size());
	}

	@Test
	public void designMappingUpdateKeepsSchemaVersion() throws Exception {
		MappingMgmtDAO dao = MappingMgmtDAOFactory.getMappingMgmtDAO();
		String pkg = "t-" + UUID.randomUUID();
		DesignMappingVO vo = new DesignMappingVO();
		vo.setHandle(pkg + "-1");
		vo.setPkgId(pkg);
		vo.setTemplateId("order");
		vo.setMainVersion(1);
		vo.setSubVersion(0);
		vo.setContent("<mappings/>");
		vo.setSchemaVersion("3.2");
		dao.insertDesignMapping(vo);
		DesignMappingVO found = dao.getDesignMapping(pkg, "order", 1, 0);
		found.setRemark("checked");
		// The record read back is updated with only its remark changed; the following assertion
		// requires that schema version 3.2 survives the update.
		dao.updateDesignMapping(found);
		assertEquals("3.2", dao.getDesignMapping(pkg, "order", 1, 0).getSchemaVersion());
		// Cleanup runs only when every assertion passed; a row left by a failure cannot disturb
		// later runs because of the random package id.
		dao.deleteDesignMappingByPK(vo.getHandle());
	}
}
