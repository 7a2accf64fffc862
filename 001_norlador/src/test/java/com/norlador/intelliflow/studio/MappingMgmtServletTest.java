/*
 * Tests the page-mapping servlet. A template's action mappings are saved as a design, deployed
 * into node configuration, and then read by NodeConfigService as the engine does. Further checks
 * show that a redeploy replaces the configuration, that a lost design mapping can be rebuilt from
 * it on revert, and that the two delete calls remove different things. Both tests share one Spring
 * context and delete their rows by PKG.
 */
package com.norlador.intelliflow.studio;

import static com.norlador.intelliflow.studio.StudioCalls.args;
import static com.norlador.intelliflow.studio.StudioCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.mapping.xml.ActionMapping;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.studio.nodeconfig.NodeConfigService;

/**
 * The studio saves and deploys the page mapping of a template through /mappingMgmtServlet
 * (mappingMgmtService); the engine reads the deployed node configuration. Needs the database of
 * scripts/db.sh.
 */
public class MappingMgmtServletTest {

	static final String PKG = "K_mpkg";
	static final String TMPL = "K_mtmpl";

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		context = StudioCalls.start();
		// Removes rows left by an aborted earlier run, so the config counts start from zero.
		clean();
	}

	@AfterClass
	public static void stop() throws Exception {
		clean();
		StudioCalls.stop(context);
	}

	static void clean() throws Exception {
		// The two tables name the package column differently: PackageId and PkgId.
		TestDb.update("delete from Wf_NodeConfig where PackageId=?", PKG);
		TestDb.update("delete from Wf_DesignMapping where PkgId=?", PKG);
	}

	/** Node auto of version 1.0 opens the page forward. */
	static ActionMappings mappings(String forward) {
		// One mapping for node auto at version 1.0, with the given forward page and the biz code
		// chain K_biz.
		ActionMappings mappings = new ActionMappings();
		mappings.setPackageId(PKG);
		mappings.setTemplateId(TMPL);
		mappings.setMainVersion(1);
		mappings.setSubVersion(0);
		mappings.setSchemaVersion("3.2.1");
		ActionMapping mapping = new ActionMapping();
		mapping.setNodeId("auto");
		mapping.setNodeName("Automatic");
		mapping.setForward(forward);
		mapping.setBizCodeChain("K_biz");
		mappings.addActionMapping(mapping);
		return mappings;
	}

	static Map key(boolean revert) {
		// revert travels in the serialized body as a Boolean object, while the versions are sent
		// as strings.
		return args("pkgId", PKG, "tmplId", TMPL, "mainVersion", "1", "subVersion", "0", "revert", Boolean.valueOf(revert));
	}

	static List nodeConfigs() throws Exception {
		// The node id comes before the versions in this call, unlike in the servlet's key.
		return new NodeConfigService().findByIds(PKG, TMPL, "auto", 1, 0);
	}

	@Test
	public void saveDeployAndReadNodeConfig() throws Exception {
		MappingMgmtServlet servlet = new MappingMgmtServlet();
		assertEquals(Boolean.TRUE, call(servlet, "updateDesignMapping", args("actionMappings", mappings("/k/auto.jsp"))));
		DesignMappingVO design = (DesignMappingVO) call(servlet, "getDesignMapping", key(false));
		assertTrue(design.getContent().indexOf("/k/auto.jsp") > 0);

		// The deploy is handed the mappings again rather than reading the saved design.
		assertEquals(Boolean.TRUE, call(servlet, "deployDesignMapping", args("actionMappings", mappings("/k/auto.jsp"))));
		List configs = nodeConfigs();
		assertEquals(1, configs.size());
		NodeConfigVO config = (NodeConfigVO) configs.get(0);
		assertEquals("/k/auto.jsp", config.getTaskPage());
		assertEquals("K_biz", config.getBizCodeChain());
	}

	/**
	 * A deploy replaces the node configuration; a page mapping lost is rebuilt from the deployed
	 * configuration when asked to revert; deleteNodeConfig removes only the configuration,
	 * deleteActionMapping both.
	 */
	@Test
	public void redeployRevertAndDelete() throws Exception {
		MappingMgmtServlet servlet = new MappingMgmtServlet();
		call(servlet, "deployDesignMapping", args("actionMappings", mappings("/k/one.jsp")));
		call(servlet, "deployDesignMapping", args("actionMappings", mappings("/k/two.jsp")));
		// Two deploys leave one configuration row for the node, carrying the later page.
		assertEquals(1, nodeConfigs().size());
		assertEquals("/k/two.jsp", ((NodeConfigVO) nodeConfigs().get(0)).getTaskPage());

		// Removes the design directly, simulating a design mapping that has been lost.
		TestDb.update("delete from Wf_DesignMapping where PkgId=?", PKG);
		assertNull(call(servlet, "getDesignMapping", key(false)));
		// With revert set, the mapping is rebuilt from the deployed configuration, which still
		// holds /k/two.jsp.
		DesignMappingVO rebuilt = (DesignMappingVO) call(servlet, "getDesignMapping", key(true));
		assertTrue(rebuilt.getContent().indexOf("/k/two.jsp") > 0);

		assertEquals(Boolean.TRUE, call(servlet, "deleteNodeConfig", key(false)));
		assertEquals(0, nodeConfigs().size());
		// The design mapping is present again after the revert read above, and deleteNodeConfig
		// leaves it in place.
		assertTrue(call(servlet, "getDesignMapping", key(false)) != null);

		// Deploys again so that deleteActionMapping2 has configuration as well as a design to
		// remove.
		call(servlet, "deployDesignMapping", args("actionMappings", mappings("/k/two.jsp")));
		assertEquals(Boolean.TRUE, call(servlet, "deleteActionMapping2", key(false)));
		assertEquals(0, nodeConfigs().size());
		assertNull(call(servlet, "getDesignMapping", key(false)));
	}
}
