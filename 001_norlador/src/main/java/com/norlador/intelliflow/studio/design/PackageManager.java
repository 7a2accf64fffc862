/*
 * Looks up, creates, updates and deletes workflow packages, templates and their design-time rows
 * through DAO objects, and answers staff organisation questions through the default org engine.
 * Nearly every query is a SQL condition string built by concatenation, with each string value
 * passed through escapeQuotes first. Most DAOs are held in fields and created lazily by private
 * getters, so one manager reuses the same DAO instance across calls, while saveObject and the
 * shared-definition methods build fresh DAOs per call. Template deletion walks the template's
 * nodes first and removes their child rows before removing node, route, graphics and template
 * rows.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao7.DesignTemplateDao;
import com.norlador.intelliflow.dao7.NodeActionDao;
import com.norlador.intelliflow.dao7.NodeDao;
import com.norlador.intelliflow.dao7.NodeEventWatchDao;
import com.norlador.intelliflow.dao7.NodeTimerDao;
import com.norlador.intelliflow.dao7.NodeVariableDao;
import com.norlador.intelliflow.dao7.PackageDao;
import com.norlador.intelliflow.dao7.ProcessDao;
import com.norlador.intelliflow.dao7.RouteDao;
import com.norlador.intelliflow.dao7.SharedDefinitionDao;
import com.norlador.intelliflow.dao7.SubFlowCallDao;
import com.norlador.intelliflow.dao7.TaskVarMappingDao;
import com.norlador.intelliflow.dao7.TemplateDao;
import com.norlador.intelliflow.dao7.TemplateGraphicsDAO;
import com.norlador.intelliflow.dao7.TemplateVariableDao;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.studio.support.PackageUtils;
import com.norlador.intelliflow.studio.support.TemplateVersioner;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 资源定义管理器
 */

public class PackageManager implements PackageService {

	private PackageDao packageDao = null;

	private TemplateDao templateDao = null;

	private DesignTemplateDao designTemplateDao = null;

	private ProcessDao templateLinkDao = null;

	private NodeDao nodeDao = null;

	private SubFlowCallDao subFlowCallDao = null;

	private NodeTimerDao nodeTimerDao = null;

	private TemplateGraphicsDAO templateGraphicsDao = null;

	private NodeActionDao nodeActionDao = null;

	/**
	 * Unlike the other DAO fields, this one is created eagerly, which is why the delete methods
	 * use the field directly instead of a getter.
	 */
	private NodeVariableDao nodeVariableDao = new NodeVariableDao();

	private RouteDao routeDao = null;

	/**
	 * A second PackageDao instance, separate from packageDao, used only by listPackageAncestry.
	 */
	private PackageDao packageIdDao = null;

	private TaskVarMappingDao taskVarMappingDao = null;

	private TemplateVariableDao templateVariableDao = null;

	private NodeEventWatchDao nodeEventWatchDao = null;

	/**
	 * Each getter below creates its DAO on first use and returns the same instance afterwards;
	 * none of them synchronizes, so concurrent first calls may each build an instance.
	 */
	private NodeEventWatchDao getNodeEventWatchDao() {
		if (nodeEventWatchDao == null) {
			nodeEventWatchDao = new NodeEventWatchDao();
		}
		return nodeEventWatchDao;
	}

	private TemplateVariableDao getTemplateVariableDao() {
		if (templateVariableDao == null) {
			templateVariableDao = new TemplateVariableDao();
		}
		return templateVariableDao;
	}

	private TaskVarMappingDao getTaskVarMappingDao() {
		if (taskVarMappingDao == null) {
			taskVarMappingDao = new TaskVarMappingDao();
		}
		return taskVarMappingDao;
	}

	private PackageDao getPackageIdDao() {
		if (packageIdDao == null) {
			packageIdDao = new PackageDao();
		}
		return packageIdDao;
	}

	private RouteDao getRouteDao() {
		if (routeDao == null) {
			routeDao = new RouteDao();
		}
		return routeDao;
	}

	private NodeActionDao getNodeActionDao() {
		if (nodeActionDao == null) {
			nodeActionDao = new NodeActionDao();
		}
		return nodeActionDao;
	}

	private TemplateGraphicsDAO getTemplateGraphicsDao() {
		if (templateGraphicsDao == null) {
			templateGraphicsDao = new TemplateGraphicsDAO();
		}
		return templateGraphicsDao;
	}

	private NodeTimerDao getNodeTimerDao() {
		if (nodeTimerDao == null) {
			nodeTimerDao = new NodeTimerDao();
		}
		return nodeTimerDao;
	}

	private SubFlowCallDao getSubFlowCallDao() {
		if (subFlowCallDao == null) {
			subFlowCallDao = new SubFlowCallDao();
		}
		return subFlowCallDao;
	}

	private NodeDao getNodeDao() {
		if (nodeDao == null) {
			nodeDao = new NodeDao();
		}
		return nodeDao;
	}

	private PackageDao getPackageDao() {
		if (packageDao == null) {
			packageDao = new PackageDao();
		}
		return packageDao;
	}

	private TemplateDao getTemplateDao() {
		if (templateDao == null) {
			templateDao = new TemplateDao();
		}
		return templateDao;
	}

	private DesignTemplateDao getDesignTemplateDao() {
		if (designTemplateDao == null) {
			designTemplateDao = new DesignTemplateDao();
		}
		return designTemplateDao;
	}

	private ProcessDao getTemplateLinkDao() {
		if (templateLinkDao == null) {
			templateLinkDao = new ProcessDao();
		}
		return templateLinkDao;
	}

	/**
	 * Doubles every single quote so the value stays inside the quoted SQL literal it is pasted
	 * into, e.g. a'b becomes a''b; null is returned as null and would be concatenated as the text
	 * "null".
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	public List listAllPackages() throws WorkflowException {
		// An empty condition places no restriction, so every package row is returned.
		return getPackageDao().findByCondition("");
	}

	/**
	 * Goes from a design template handle to its package in two lookups; returns null when the
	 * design template does not exist.
	 */
	public PackageVO getPackageOfTemplate(String templateHandle)
			throws WorkflowException {
		DesignTemplateVO template = getDesignTemplateDao().getDesignTemplate(
				templateHandle);
		if (template == null) {
			return null;
		}
		return getPackageDao().findByHandle(template.getPackageHandle());
	}

	/**
	 * Deletes without checking canDeletePackage first; a WorkflowException is printed and turned
	 * into false, so the declared throws clause only covers other failures.
	 */
	public boolean deletePackage(String handle) throws WorkflowException {
		try {
			getPackageDao().deleteByHandle(handle);
			return true;
		} catch (WorkflowException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false as soon as any row still points at the package: a template, a sub-package
	 * whose SuperPkgHandle is this handle, or a design template; true only when every query comes
	 * back null or empty.
	 */
	public boolean canDeletePackage(String handle) throws WorkflowException {
		List list = getTemplateDao().queryList(
				" PackageHandle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return false;
		}

		list = getPackageDao().findByCondition(
				" SuperPkgHandle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return false;
		}

		list = getDesignTemplateDao().listDesignTemplates(
				" PackageHandle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return false;
		}

		list = getTemplateDao().queryList(" PackageHandle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * True when at least one Template row has exactly this Handle.
	 */
	public boolean hasTemplateHandle(String handle) throws WorkflowException {
		List list = getTemplateDao().queryList(" Handle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断子流程是否被引用
	 */
	public boolean isTemplateReferenced(String handle) throws WorkflowException {
		// Looks in the process link table for rows whose TemplateHandle is this handle; any match
		// means some process refers to the template.
		List list = getTemplateLinkDao().queryList(
				" TemplateHandle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasPackageHandle(String handle) throws WorkflowException {
		List list = getPackageDao().findByCondition(" Handle='" + escapeQuotes(handle) + "'");

		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasDesignTemplate(String handle) throws WorkflowException {
		return getDesignTemplateDao().getDesignTemplate(handle) != null;
	}

	/**
	 * The order clause rides inside the condition string, so results come newest main version
	 * first within each name, with names in descending order.
	 */
	public List listDesignTemplates(String packageHandle)
			throws WorkflowException {
		return getDesignTemplateDao()
				.listDesignTemplates(
						"PackageHandle='" + escapeQuotes(packageHandle)
								+ "'  order by Name desc, MainVersion desc");
	}

	public DesignTemplateVO getDesignTemplate(String handle)
			throws WorkflowException {
		return getDesignTemplateDao().getDesignTemplate(handle);
	}

	/**
	 * Returns the single best design template for a package Id and template Id, or null when no
	 * package or template matches.
	 */
	public DesignTemplateVO findDesignTemplate(String packageId,
			String templateId, int mainVersion, int subVersion)
			throws WorkflowException {
		try {
			DesignTemplateVO desginTemplateVO = null;
			List listPackageVO = getPackageDao().findByCondition(
					" Id='" + escapeQuotes(packageId) + "'");
			// Several packages may share one Id, so every matching handle is collected into an IN
			// list.
			if (listPackageVO != null && !listPackageVO.isEmpty()) {
				// With handles h1 and h2 the loop yields "( 'h1' , 'h2' , '"; cutting at the last
				// " , '" and appending " )" leaves "( 'h1' , 'h2' )".
				String handles = "( '";
				for (Iterator iterator = listPackageVO.iterator(); iterator
						.hasNext();) {
					PackageVO packageVO = (PackageVO) iterator.next();
					handles += escapeQuotes(packageVO.getHandle()) + "' , '";
				}
				handles = handles.substring(0, handles.lastIndexOf(" , '"))
						+ " )";
				String condition = " Id='" + escapeQuotes(templateId)
						+ "' and  PackageHandle in " + handles;
				// A main version of 0 means any version is acceptable; otherwise both main and sub
				// version must match exactly.
				if (mainVersion != 0) {
					condition += "  and MainVersion=" + mainVersion
							+ "  and  SubVersion=" + subVersion + " ";
				}
				// Sorting by descending versions makes the first row the highest version, which is
				// the one returned.
				condition += " order by MainVersion desc,SubVersion desc";
				List listDesignTemplate = null;
				listDesignTemplate = getDesignTemplateDao().listDesignTemplates(
						condition);
				if (listDesignTemplate != null && !listDesignTemplate.isEmpty()) {
					desginTemplateVO = (DesignTemplateVO) listDesignTemplate
							.get(0);
				}
			}
			return desginTemplateVO;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Removes one template and everything hanging off it; the node list is read first because
	 * per-node rows are found by node handle, which would be lost once node rows are deleted.
	 */
	public void deleteTemplate(String templateHandle) throws WorkflowException {
		try {
			String handle;
			String templateHandleText = escapeQuotes(templateHandle);
			List listNodes = new ArrayList();
			listNodes = this.getNodeDao().findNodes(
					" TemplateHandle='" + templateHandleText + "'");
			// For each node, clears sub-flow calls, timers, node variables, actions, event watches
			// and task variable mappings keyed by that node's handle.
			for (Iterator iteratorNodes = listNodes.iterator(); iteratorNodes
					.hasNext();) {
				NodeVO nodeVO = (NodeVO) iteratorNodes.next();
				handle = escapeQuotes(nodeVO.getHandle());
				this.getSubFlowCallDao().deleteByCondition(
						" NodeHandle='" + handle + "'");
				this.getNodeTimerDao().deleteByCondition(
						" NodeHandle='" + handle + "'");
				this.nodeVariableDao.deleteWhere(" NodeHandle= '" + handle
						+ "'");
				this.getNodeActionDao().deleteWhere(
						" NodeHandle= '" + handle + "'");
				this.getNodeEventWatchDao().deleteByCondition(
						"NodeHandle='" + handle + "'");
				this.getTaskVarMappingDao().deleteByCondition(
						"NodeHandle='" + handle + "'");
			}

			// Template-level rows are removed only after the per-node loop finishes, ending with
			// the design template, graphics and template rows.
			this.getTemplateVariableDao().deleteWhere(
					"TemplateHandle='" + templateHandleText + "'");

			this.getNodeDao().deleteNodes(
					" TemplateHandle= '" + templateHandleText + "'");
			this.getRouteDao().deleteWhere(
					" TemplateHandle= '" + templateHandleText + "'");
			this.getDesignTemplateDao().deleteDesignTemplates(
					" Handle='" + templateHandleText + "'");
			this.getTemplateGraphicsDao().deleteWhere(
					" TemplateHandle='" + templateHandleText + "'");
			this.getTemplateDao().delete(" Handle='" + templateHandleText + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 删除模版， 包括申明变量
	 */
	public void deleteTemplateWithVariables(String templateHandle)
			throws WorkflowException {
		try {
			String handle;
			String templateHandleText = escapeQuotes(templateHandle);
			List listNodes = new ArrayList();
			listNodes = this.getNodeDao().findNodes(
					" TemplateHandle='" + templateHandleText + "'");
			for (Iterator iteratorNodes = listNodes.iterator(); iteratorNodes
					.hasNext();) {
				NodeVO nodeVO = (NodeVO) iteratorNodes.next();
				handle = escapeQuotes(nodeVO.getHandle());
				this.getSubFlowCallDao().deleteByCondition(
						" NodeHandle='" + handle + "'");
				this.getNodeTimerDao().deleteByCondition(
						" NodeHandle='" + handle + "'");
				this.nodeVariableDao.deleteWhere(" NodeHandle= '" + handle
						+ "'");
				this.getNodeActionDao().deleteWhere(
						" NodeHandle= '" + handle + "'");
				this.getNodeEventWatchDao().deleteByCondition(
						"NodeHandle='" + handle + "'");
				this.getTaskVarMappingDao().deleteByCondition(
						"NodeHandle='" + handle + "'");
			}
			this.getTaskVarMappingDao().deleteByCondition(
					"NodeHandle='" + templateHandleText + "'");
			this.getTemplateVariableDao().deleteWhere(
					"TemplateHandle='" + templateHandleText + "'");

			this.getNodeDao().deleteNodes(
					" TemplateHandle= '" + templateHandleText + "'");
			this.getRouteDao().deleteWhere(
					" TemplateHandle= '" + templateHandleText + "'");
			this.getTemplateGraphicsDao().deleteWhere(
					" TemplateHandle='" + templateHandleText + "'");
			this.getTemplateDao().delete(" Handle='" + templateHandleText + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * True when any package row has this Id; query failures propagate unchanged.
	 */
	public boolean hasPackageId(String id) throws WorkflowException {
		try {
			List list = getPackageDao().findByCondition(
					"  Id='" + escapeQuotes(id) + "'");
			if (list != null && list.size() > 0) {
				return true;
			}
			return false;
		} catch (WorkflowException e) {
			throw e;
		}

	}

	public boolean hasTemplateInPackage(String packageId, String templateId)
			throws WorkflowException {
		try {
			// The package handle is derived from the package Id by TemplateVersioner rather than
			// read from the package table.
			String packageHandle = TemplateVersioner
					.generateHandle(packageId);
			List list = getDesignTemplateDao().listDesignTemplates(
					" Id='" + escapeQuotes(templateId) + "' and PackageHandle='"
							+ escapeQuotes(packageHandle) + "'");
			if (list != null && list.size() > 0) {
				return true;
			}
			return false;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Checks the Template table, not design templates, and only against the first package found
	 * with the given Id; a main version of 0 skips the version filter.
	 */
	public boolean hasTemplateVersion(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {
		try {
			List listPackages = getPackageDao().findByCondition(
					"  Id='" + escapeQuotes(packageId) + "'");
			if (listPackages != null && listPackages.size() > 0) {
				PackageVO packageVO = (PackageVO) listPackages.get(0);
				String condition = " PackageHandle='" + escapeQuotes(packageVO.getHandle())
						+ "' AND Id='" + escapeQuotes(templateId) + "'";
				if (mainVersion != 0) {
					condition += " AND MainVersion=" + mainVersion
							+ "  AND SubVersion=" + subVersion;
				}
				List listTemplates = getTemplateDao().queryList(condition);
				if (listTemplates != null && listTemplates.size() > 0) {
					return true;
				}
				return false;
			}
			return false;
		} catch (WorkflowException e) {
			// Any query failure is passed on to the caller.
			throw e;
		}
	}

	/**
	 * Returns the handle of the first package with this Id, or null when none exists.
	 */
	public String getPackageHandleById(String id) throws WorkflowException {
		try {
			List list = getPackageDao().findByCondition(
					" Id='" + escapeQuotes(id) + "'");
			if (list != null && list.size() > 0) {

				return ((PackageVO) list.get(0)).getHandle();
			}
			return null;
		} catch (WorkflowException e) {
			// Errors are printed and passed on, so callers can tell a failure from a missing
			// package.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the handles of all design templates with this template Id in the first package
	 * matching packageId; an unknown package gives an empty array rather than null.
	 */
	public String[] listTemplateHandles(String packageId, String templateId)
			throws WorkflowException {
		try {
			List listPackages = getPackageDao().findByCondition(
					" Id='" + escapeQuotes(packageId) + "'");
			List listHandles = new ArrayList();
			if (listPackages != null && listPackages.size() > 0) {
				PackageVO packageVO = (PackageVO) listPackages.get(0);
				// Issues raw SQL through ResultSetReader instead of a DAO, so results come back as
				// maps of column values.
				String sqlstr = "select Handle from Wf_DesignTemplate where PackageHandle='"
						+ escapeQuotes(packageVO.getHandle())
						+ "' AND Id='"
						+ escapeQuotes(templateId)
						+ "'";
				List listTemplateHandlesMaps = ResultSetReader
						.queryMaps(sqlstr);
				if (listTemplateHandlesMaps != null
						&& listTemplateHandlesMaps.size() > 0) {
					for (int i = 0; i < listTemplateHandlesMaps.size(); i++) {
						// The column value is read under the upper-case key HANDLE; a map keyed
						// otherwise would add null entries.
						listHandles.add(((HashMap) listTemplateHandlesMaps.get(i))
								.get("HANDLE"));
					}
				}
			}
			String[] results = (String[]) listHandles
					.toArray(new String[listHandles.size()]);
			return results;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void addDesignTemplate(DesignTemplateVO designTempalate)
			throws WorkflowException {
		this.getDesignTemplateDao().insertDesignTemplate(designTempalate);
	}

	public void addPackage(PackageVO vo) throws WorkflowException {
		this.getPackageDao().insert(vo);
	}

	public void updateDesignTemplate(DesignTemplateVO designTempalate)
			throws WorkflowException {
		this.getDesignTemplateDao().updateDesignTemplate(designTempalate);
	}

	public void updatePackage(PackageVO packageVO) throws WorkflowException {
		this.getPackageDao().update(packageVO);
	}

	/**
	 * Direct children only: packages whose SuperPkgHandle equals the given handle.
	 */
	public List listSubPackages(String handle) throws WorkflowException {
		return getPackageDao().findByCondition(
				" SuperPkgHandle='" + escapeQuotes(handle) + "'");
	}

	/**
	 * Root packages are those with no parent handle stored.
	 */
	public List listRootPackages() throws WorkflowException {
		return getPackageDao().findByCondition(" SuperPkgHandle is null");
	}

	public PackageVO getPackageByHandle(String handle)
			throws WorkflowException {
		return getPackageDao().findByHandle(handle);
	}

	/**
	 * 根据Id获取资源包
	 */
	public PackageVO getPackageById(String id) throws WorkflowException {
		String condition = "Id='" + escapeQuotes(id) + "'";
		List list = getPackageDao().findByCondition(condition);
		if (list != null && list.size() > 0) {
			return (PackageVO) list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Two handle lookups: the package itself, then the package named by its SuperPkgHandle; null
	 * when the starting handle is unknown.
	 */
	public PackageVO getParentPackage(String handle) throws WorkflowException {
		PackageVO packageVO = getPackageDao().findByHandle(handle);
		if (packageVO != null) {
			return getPackageDao().findByHandle(
					packageVO.getSuperPkgHandle());
		}
		return null;
	}

	public void deleteDesignTemplate(String handle) throws WorkflowException {
		getDesignTemplateDao().deleteDesignTemplate(handle);
	}

	/**
	 * Builds the chain of packages from the outermost ancestor down to the package itself, using
	 * Id prefixes to find each ancestor.
	 */
	public List listPackageAncestry(String id) throws WorkflowException {
		List ancestry = new ArrayList();
		try {
			// The leading wildcard matches any package whose Id ends with the given text; only the
			// first such row is used.
			String condition = "Id like '%" + escapeQuotes(id) + "'";
			List list = getPackageIdDao().findByCondition(condition);
			if (list != null && list.size() > 0) {
				PackageVO vo = (PackageVO) list.get(0);
				String[] prefixes = PackageUtils.splitPrefixes(vo.getId());
				// All prefixes but the last are looked up as ancestors by exact Id; with three
				// prefixes, the first two are fetched and the found package is appended as the
				// third entry.
				for (int i = 0; i < prefixes.length - 1; i++) {
					PackageVO ancestor = getPackageById(prefixes[i]);
					// A missing ancestor stops the walk and returns the partial chain without the
					// found package itself.
					if (ancestor == null) {
						return ancestry;
					}
					ancestry.add(ancestor);
				}
				// The package found by the suffix match is always last in a complete chain.
				ancestry.add(vo);
			}
			// An unmatched Id gives an empty list, never null.
			return ancestry;
		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the organisation that owns a staff member: the staff's own unit when its kind is
	 * ORG, otherwise the owning org of that unit.
	 */
	public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {

		WfUnitVO unit = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(
				staffId);

		// Kind is compared case-insensitively, so "org" and "Org" also count as an organisation.
		if (!unit.getKind().equalsIgnoreCase("ORG")) {
			unit = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(
					unit.getUnitId());
		}

		return unit;
	}

	/**
	 * Delegates entirely to the default org engine.
	 */
	public WfPositionVO[] getStaffPositions(String staffId)
			throws WorkflowException {

		return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(
				staffId);

	}

	/**
	 * Inserts any supported design object by picking the DAO that matches its runtime type; it
	 * only inserts and never updates an existing row.
	 */
	public void saveObject(Object obj) throws WorkflowException {
		// Each branch builds a new DAO instead of reusing the lazily created fields.
		if (obj instanceof PackageVO) {
			PackageDao packageDao = new PackageDao();
			packageDao.insert((PackageVO) obj);
		} else if (obj instanceof TemplateVO) {
			TemplateDao templateDao = new TemplateDao();
			templateDao.insert((TemplateVO) obj);
		} else if (obj instanceof NodeVO) {
			NodeDao nodeDao = new NodeDao();
			nodeDao.insertNode((NodeVO) obj);
		} else if (obj instanceof NodeActionVO) {
			NodeActionDao nodeActionDao = new NodeActionDao();
			nodeActionDao.insert((NodeActionVO) obj);
		} else if (obj instanceof NodeEventWatchVO) {
			NodeEventWatchDao nodeEventWatchDao = new NodeEventWatchDao();
			nodeEventWatchDao.insert((NodeEventWatchVO) obj);
		} else if (obj instanceof TaskVarMappingVO) {
			TaskVarMappingDao nodeVarMap = new TaskVarMappingDao();
			nodeVarMap.insert((TaskVarMappingVO) obj);
		} else if (obj instanceof NodeVariableVO) {
			NodeVariableDao nodeVariableDao = new NodeVariableDao();
			nodeVariableDao.insert((NodeVariableVO) obj);
		} else if (obj instanceof NodeTimerVO) {
			NodeTimerDao nodeTimerDao = new NodeTimerDao();
			nodeTimerDao.insert((NodeTimerVO) obj);
		} else if (obj instanceof RouteVO) {
			RouteDao routeDao = new RouteDao();
			routeDao.insert((RouteVO) obj);
		} else if (obj instanceof TemplateGraphicsVO) {
			TemplateGraphicsDAO templateGraphicsDao = new TemplateGraphicsDAO();
			templateGraphicsDao.insert((TemplateGraphicsVO) obj);
		} else if (obj instanceof SubFlowCallVO) {
			SubFlowCallDao subFlowCallDao = new SubFlowCallDao();
			subFlowCallDao.insert((SubFlowCallVO) obj);
		} else if (obj instanceof TemplateVariableVO) {
			TemplateVariableDao variableDao = new TemplateVariableDao();
			variableDao.insertVariable((TemplateVariableVO) obj);
		} else {
			// Any other type, including null, fails with an exception whose message says the saved
			// type is incorrect.
			throw new WorkflowException("保存的类型不正确");
		}
	}

	/**
	 * Reads the definition text stored under a name via a fresh SharedDefinitionDao.
	 */
	public String getSharedDefinition(String name) throws WorkflowException {
		SharedDefinitionDao dao = new SharedDefinitionDao();
		return dao.queryByName(name).getDefinition();
	}

	/**
	 * Upserts by name: an existing row with this name is updated, otherwise a new row is inserted.
	 */
	public void saveSharedDefinition(String name, String definition)
			throws WorkflowException {
		SharedDefinitionDao dao = new SharedDefinitionDao();
		SharedDefinitionVO vo = new SharedDefinitionVO();
		vo.setName(name);
		vo.setDefinition(definition);
		if (dao.queryByName(name) != null) {
			dao.update(vo);
		} else
			dao.insert(vo);
	}

	/**
	 * Deletes the shared definition stored under this name.
	 */
	public void deleteSharedDefinition(String name) throws WorkflowException {
		SharedDefinitionDao dao = new SharedDefinitionDao();
		dao.deleteByName(name);
	}
}
