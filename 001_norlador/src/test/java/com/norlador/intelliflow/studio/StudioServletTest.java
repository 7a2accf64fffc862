/*
 * Drives StudioServlet through StudioCalls.call, which takes a method name and named arguments,
 * against a database prepared by StudioCalls and TestDb. Each call's answer is checked, whether it
 * is a Boolean, a value or a message string. Class setup starts the Spring context, then the
 * studio adapters and the organisation data, and clears the test rows; teardown undoes these steps
 * in reverse. Every test saves under the same package and template ids, so all of them share one
 * template handle. Deploy results are checked through the servlet and also by reading the tables
 * directly.
 */
package com.norlador.intelliflow.studio;

import static com.norlador.intelliflow.studio.StudioCalls.args;
import static com.norlador.intelliflow.studio.StudioCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.InvalidClassException;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.xml.Nodes;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.studio.design.StudioManByHttp;
import com.norlador.intelliflow.studio.support.validation.WorkflowValidator;
import com.norlador.intelliflow.util.HandleGenerator;

/**
 * The studio's calls of /studioServlet on the studioService bean of the Spring context.
 * Needs the database of scripts/db.sh.
 */
public class StudioServletTest {

	static final String PKG = "K_pkg";
	static final String TMPL = "K_tmpl";
	/**
	 * Built from the package id, the template id and the numbers 1 and 0; getDBLastVersion later
	 * answers 1 for the same template.
	 */
	static final String TMPL_HANDLE = HandleGenerator.getTemplateHandle(PKG, TMPL, 1, 0);
	static final String PKG_HANDLE = HandleGenerator.getPackageHandle(PKG);

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// The context must exist before the adapters and the organisation rows are set up, and the
		// final clean removes rows an aborted earlier run may have left.
		context = StudioCalls.start();
		StudioCalls.studioAdapters();
		StudioCalls.org();
		clean();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Rows are cleared before the organisation data and adapters are dropped, and the context
		// is stopped last, which is the reverse of start.
		clean();
		StudioCalls.dropOrg();
		StudioCalls.dropStudioAdapters();
		StudioCalls.stop(context);
	}

	static void clean() throws Exception {
		// Tables whose rows point at the template by TemplateHandle are emptied first; the
		// template, its design copy, its package and the inserted process row follow.
		String[] byTemplate = { "Wf_Node", "Wf_Route", "Wf_TemplateVariable", "Wf_TemplateGraphics" };
		for (int i = 0; i < byTemplate.length; i++)
			TestDb.update("delete from " + byTemplate[i] + " where TemplateHandle=?", TMPL_HANDLE);
		TestDb.update("delete from Wf_Template where Handle=?", TMPL_HANDLE);
		TestDb.update("delete from Wf_DesignTemplate where Handle=?", TMPL_HANDLE);
		TestDb.update("delete from Wf_Package where Handle=?", PKG_HANDLE);
		// Only refusedDeployUndeployAndDelete inserts this process row, but clearing it here means
		// a failed run of that test cannot block the next one.
		TestDb.update("delete from Wf_Process where POID='K_proc'");
	}

	@Test
	public void saveListDeployUndeployDelete() throws Exception {
		StudioServlet servlet = new StudioServlet();
		WfPackage pkg = StudioCalls.wfPackage(PKG, TMPL);

		// Saving goes through the same XML key the studio's HTTP client uses, and the whole
		// package is sent, not only the template.
		assertEquals(Boolean.TRUE, call(servlet, "saveDesignTemplate", args(StudioManByHttp.wfPackageXmlKey, pkg)));
		assertEquals(Boolean.TRUE, call(servlet, "isSavedDesignTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.TRUE, call(servlet, "hasPackageId", args("packageId", PKG)));
		assertEquals(Boolean.TRUE, call(servlet, "hasTemplateId", args("packageId", PKG, "templateId", TMPL)));
		assertEquals(PKG_HANDLE, call(servlet, "getPackageHandle", args("packageId", PKG)));
		List templates = (List) call(servlet, "getXMLTemplates", args("packageHandle", PKG_HANDLE));
		assertEquals(1, templates.size());
		assertEquals(TMPL_HANDLE, ((DesignTemplateVO) templates.get(0)).getHandle());
		DesignTemplateVO saved = (DesignTemplateVO) call(servlet, "getXMLTemplate", args("templateHandle", TMPL_HANDLE));
		assertEquals(TMPL, saved.getId());
		// The stored design content is the package XML, which must contain the text Automatic
		// somewhere after its first character.
		assertTrue(saved.getContent().indexOf("Automatic") > 0);

		// Deploy is what writes the Wf_Template row and the Wf_TemplateGraphics row read below.
		assertEquals(Boolean.TRUE, call(servlet, "deployFullTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.TRUE, call(servlet, "isDeployedTemplate", args("templateHandle", TMPL_HANDLE)));
		// the diagram stored at deploy, as SVG and JPEG
		Map graphics = (Map) ResultSetReader.queryMaps("select Svg, ImageKind from Wf_TemplateGraphics where TemplateHandle='"
				+ TMPL_HANDLE + "'").get(0);
		// ResultSetReader hands back the selected columns under upper-case keys, so Svg and
		// ImageKind are read as SVG and IMAGEKIND.
		assertTrue(((String) graphics.get("SVG")).indexOf(">Automatic<") > 0);
		assertEquals("image/jpeg", graphics.get("IMAGEKIND"));
		// versions: the highest main version saved of the template
		assertEquals(Integer.valueOf(1), call(servlet, "getDBLastVersion", args("packageId", PKG, "templateId", TMPL)));
		// No Wf_Process row names the template yet, which is why the undeploy on the next line is
		// allowed.
		assertEquals(Boolean.FALSE, call(servlet, "hasProcess", args("templateHandle", TMPL_HANDLE)));

		assertEquals(Boolean.TRUE, call(servlet, "undeployTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "isDeployedTemplate", args("templateHandle", TMPL_HANDLE)));

		assertEquals(Boolean.TRUE, call(servlet, "deleteTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "isSavedDesignTemplate", args("templateHandle", TMPL_HANDLE)));
		// Once the template is deleted, the servlet answers with this message string instead of a
		// package object.
		assertEquals("StudioServlet.getXMLPackageByTmplHandle packageVO is null",
				call(servlet, "getXMLPackageByTmplHandle", args("templateHandle", TMPL_HANDLE)));
		// With its only template deleted the package is empty and can be removed, unlike the
		// refused case in refusedDeployUndeployAndDelete.
		assertEquals(Boolean.TRUE, call(servlet, "isEmptyPackage", args("packageHandle", PKG_HANDLE)));
		assertEquals(Boolean.TRUE, call(servlet, "deleteEmptyPackage", args("packageHandle", PKG_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "hasPackageId", args("packageId", PKG)));
	}

	@Test
	public void orgLookUpAndLogIn() throws Exception {
		StudioServlet servlet = new StudioServlet();
		// the organisation (not the department) of the staff
		WfUnitVO unit = (WfUnitVO) call(servlet, "getOrgUnitVO", args("staffId", "K_S_BOB"));
		assertEquals("K_ORG", unit.getUnitId());
		WfPositionVO[] positions = (WfPositionVO[]) call(servlet, "getPositionsByStaffId", args("staffId", "K_S_BOB"));
		assertEquals(1, positions.length);
		assertEquals("K_P_CLERK", positions[0].getPositionId());

		assertEquals(Boolean.TRUE, call(servlet, "validateUser", args("staffId", "K_S_BOB", "password", "secret")));
		// logOut has no result; null is its answer.
		assertEquals(null, call(servlet, "logOut", args("staffId", "K_S_BOB")));
	}

	/** An argument of a class outside the classes the studio sends is refused, not read. */
	@Test
	public void argumentOfAnotherClassIsRefused() throws Exception {
		// java.awt.Point is serializable but is not among the argument classes the servlet
		// accepts.
		Object answer = call(new StudioServlet(), "getXMLPackageByTmplHandle", args("templateHandle", new Point(1, 2)));
		// The answer itself is used as the failure message, so an unexpected answer shows in the
		// report; the exception's text must name the refused class.
		assertTrue(String.valueOf(answer), answer instanceof InvalidClassException
				&& answer.toString().indexOf(Point.class.getName()) > 0);
	}

	/**
	 * A deploy that fails half-way leaves nothing deployed (the service's transaction); a deployed
	 * template is not deployed again; a template a process runs on is neither undeployed nor
	 * deleted; a package with templates is not deleted.
	 */
	@Test
	public void refusedDeployUndeployAndDelete() throws Exception {
		StudioServlet servlet = new StudioServlet();
		WfPackage pkg = StudioCalls.wfPackage(PKG, TMPL);
		// without its start node the template is saved, but its deploy fails after the template
		// row is written
		Nodes nodes = pkg.getTemplates().getTemplatesItem(0).getTemplate().getNodes();
		StartNode start = nodes.getStartNode();
		// The start node is kept so it can be put back; only the deployment check is expected to
		// reject the template without it.
		nodes.setStartNode(null);
		assertEquals(Boolean.TRUE, call(servlet, "saveDesignTemplate", args(StudioManByHttp.wfPackageXmlKey, pkg)));
		assertEquals(Boolean.FALSE, call(servlet, "deployFullTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "isDeployedTemplate", args("templateHandle", TMPL_HANDLE)));
		// Checking the table directly shows the partly written template row was rolled back, not
		// just reported as undeployed.
		assertEquals(0, ResultSetReader.queryMaps("select Handle from Wf_Template where Handle='" + TMPL_HANDLE + "'").size());

		nodes.setStartNode(start);
		// Saving again under the same handle replaces the invalid design with the complete one.
		assertEquals(Boolean.TRUE, call(servlet, "saveDesignTemplate", args(StudioManByHttp.wfPackageXmlKey, pkg)));
		assertEquals(Boolean.TRUE, call(servlet, "deployFullTemplate", args("templateHandle", TMPL_HANDLE)));
		// A second deploy of an already deployed template answers FALSE.
		assertEquals(Boolean.FALSE, call(servlet, "deployFullTemplate", args("templateHandle", TMPL_HANDLE)));
		// The package still holds a template, so it is not deleted.
		assertEquals(Boolean.FALSE, call(servlet, "deleteEmptyPackage", args("packageHandle", PKG_HANDLE)));

		// A process row naming the template is enough for hasProcess to see a running process.
		TestDb.update("insert into Wf_Process (POID, MPID, TemplateHandle, PackageId, TemplateId) values ('K_proc', 'K_proc', ?, ?, ?)",
				TMPL_HANDLE, PKG, TMPL);
		assertEquals(Boolean.TRUE, call(servlet, "hasProcess", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "undeployTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.TRUE, call(servlet, "isDeployedTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.FALSE, call(servlet, "deleteTemplate", args("templateHandle", TMPL_HANDLE)));
		assertEquals(Boolean.TRUE, call(servlet, "isSavedDesignTemplate", args("templateHandle", TMPL_HANDLE)));
		// The template stays deployed and the process row stays, so they are removed here and
		// other tests, which save under the same handles, start from empty tables.
		clean();
	}

	/**
	 * A route condition on a global business variable of the shared definition BizVarSet passes the
	 * check that a package file import runs.
	 */
	@Test
	public void aRouteConditionOnASharedBizVariableIsValid() throws Exception {
		// Declares one global business variable, _g_limit, which the route condition below refers
		// to.
		String bizVars = "<BizVariableSet><BizVariable kind=\"2\" var-type=\"3\"><name>_g_limit</name></BizVariable></BizVariableSet>";
		TestDb.update("insert into Wf_SharedDefinition(Name, Definition) values('BizVarSet', ?)", bizVars);
		try {
			Template template = StudioCalls.wfPackage(PKG, TMPL).getTemplates().getTemplatesItem(0).getTemplate();
			// The condition uses only the shared variable, so it can pass only if the validator
			// reads definitions from Wf_SharedDefinition.
			template.getRoutes().getRoutesItem(0).getRoute().setCondition("_g_limit == \"1\"");
			WorkflowValidator validator = new WorkflowValidator(template);
			validator.validate();
			// An empty list of syntax errors prints as "[]".
			assertEquals("[]", validator.getSyntaxErrors().toString());
		} finally {
			// Deleting by both name and definition removes only the row inserted above, leaving
			// any other BizVarSet row in place.
			TestDb.update("delete from Wf_SharedDefinition where Name='BizVarSet' and Definition=?", bizVars);
		}
	}
}
