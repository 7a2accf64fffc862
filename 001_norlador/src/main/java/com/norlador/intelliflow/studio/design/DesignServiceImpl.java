/*
 * Reads and writes workflow packages, templates, design templates and their node-level rows, and
 * also looks up staff organization data and named shared definitions. Each DAO sits in a field and
 * its private getter builds it on first use, so one service instance reuses the same DAO objects
 * across calls; saveObject and the shared-definition methods instead build new DAOs on every call.
 * Queries are built as SQL WHERE fragments by string concatenation and handed to the DAOs.
 * Template deletion removes per-node rows first, then template-level rows, and it reads the node
 * list before any node is removed.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao4.DesignTemplateDao;
import com.norlador.intelliflow.dao4.NodeActionDao;
import com.norlador.intelliflow.dao4.NodeDao;
import com.norlador.intelliflow.dao4.NodeEventWatchDAO;
import com.norlador.intelliflow.dao4.NodeTimerDao;
import com.norlador.intelliflow.dao4.NodeVariableDao;
import com.norlador.intelliflow.dao4.PackageDao;
import com.norlador.intelliflow.dao4.ProcessDao;
import com.norlador.intelliflow.dao4.RouteDao;
import com.norlador.intelliflow.dao4.SharedDefinitionDAO;
import com.norlador.intelliflow.dao4.SubFlowCallDao;
import com.norlador.intelliflow.dao4.TaskVarMappingDao;
import com.norlador.intelliflow.dao4.TemplateDao;
import com.norlador.intelliflow.dao4.TemplateGraphicsDao;
import com.norlador.intelliflow.dao4.TemplateVariableDao;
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
 * The only state is the DAO fields below; nothing read from the database is kept between calls.
 */
public class DesignServiceImpl implements PackageService {
	private PackageDao packageDao = null;

	private TemplateDao templateDao = null;

	private DesignTemplateDao designTemplateDao = null;

	private ProcessDao templateRelationDao = null;

	private NodeDao nodeDao = null;

	private SubFlowCallDao subFlowCallDao = null;

	private NodeTimerDao timerDao = null;

	private TemplateGraphicsDao graphicsDao = null;

	private NodeActionDao nodeActionDao = null;
	/**
	 * Created eagerly with the service and used directly, unlike the other DAOs, which are reached
	 * only through their lazy getters.
	 */
	private NodeVariableDao nodeVariableDao = new NodeVariableDao();
	private RouteDao routeDao = null;

	/**
	 * A second PackageDao instance, separate from packageDao; only listPackageAncestry uses it,
	 * through getPackageCacheDao.
	 */
	private PackageDao packageCacheDao = null;

	private TaskVarMappingDao taskVarMappingDao = null;

	private TemplateVariableDao templateVariableDao = null;
	
	private NodeEventWatchDAO eventWatchDao=null;
	/**
	 * Returns the cached DAO and creates it on the first call; every getter below follows the same
	 * pattern for its own field.
	 */
	private NodeEventWatchDAO getEventWatchDao()
	{
		if(eventWatchDao==null)
		{
			eventWatchDao=new NodeEventWatchDAO();
		}
		return eventWatchDao;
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

	private PackageDao getPackageCacheDao() {
		if (packageCacheDao == null) {
			packageCacheDao = new PackageDao();
		}
		return packageCacheDao;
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

	private TemplateGraphicsDao getGraphicsDao() {
		if (graphicsDao == null) {
			graphicsDao = new TemplateGraphicsDao();
		}
		return graphicsDao;
	}

	private NodeTimerDao getTimerDao() {
		if (timerDao == null) {
			timerDao = new NodeTimerDao();
		}
		return timerDao;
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

	private ProcessDao getTemplateRelationDao() {
		if (templateRelationDao == null) {
			templateRelationDao = new ProcessDao();
		}
		return templateRelationDao;
	}

	public List listAllPackages() throws WorkflowException {
		return getPackageDao().queryList("");
	}

	/**
	 * Works in two steps: it finds the design template by handle, then the package named by that
	 * template's PackageHandle. It returns null when no design template has that handle.
	 */
	public PackageVO getPackageOfTemplate(String templateHandle)
			throws WorkflowException {
		DesignTemplateVO dt = getDesignTemplateDao().queryDesignTemplateByHandle(
				templateHandle);
		if (dt == null) {
			return null;
		}
		return getPackageDao().findByHandle(dt.getPackageHandle());
	}

	/**
	 * A failed delete prints the stack trace and returns false instead of throwing. This method
	 * does not look for templates or sub-packages; canDeletePackage makes that check separately.
	 */
	public boolean deletePackage(String packageHandle) throws WorkflowException {
		try {
			getPackageDao().deleteByHandle(packageHandle);
			return true;
		} catch (WorkflowException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false at the first non-empty result. It checks, in turn, templates in the package,
	 * child packages whose SuperPkgHandle is this handle, design templates in the package, and
	 * then the template query again. It returns true only when every query comes back null or
	 * empty.
	 */
	public boolean canDeletePackage(String packageHandle)
			throws WorkflowException {
		String condition;
		List cachedTemplates;
		cachedTemplates = getTemplateDao().queryList(
				" PackageHandle='" + packageHandle + "'");
		if (cachedTemplates != null && cachedTemplates.size() > 0) {
			return false;
		}
		// 判断是否有下级模板包
		condition = " SuperPkgHandle='" + packageHandle + "'";
		cachedTemplates = getPackageDao().queryList(condition);
		if (cachedTemplates != null && cachedTemplates.size() > 0) {
			return false;
		}
		cachedTemplates = getDesignTemplateDao().queryDesignTemplates(
				" PackageHandle='" + packageHandle + "'");
		if (cachedTemplates != null && cachedTemplates.size() > 0) {
			return false;
		}
		// 判断是否有下级模板
		condition = " PackageHandle='" + packageHandle + "'";
		cachedTemplates = getTemplateDao().queryList(condition);
		if (cachedTemplates != null && cachedTemplates.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * True when at least one template row has this handle; a null or empty list counts as absent.
	 */
	public boolean hasTemplateHandle(String templateHandle)
			throws WorkflowException {
		String condition = " Handle='" + templateHandle + "'";
		List l = getTemplateDao().queryList(condition);
		if (l != null && l.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A template counts as referenced when the relation DAO, a ProcessDao, holds any row whose
	 * TemplateHandle equals this handle.
	 */
	public boolean isTemplateReferenced(String templateHandle)
			throws WorkflowException {
		String condition = " TemplateHandle='" + templateHandle + "'";
		List list = getTemplateRelationDao().queryList(condition);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasPackageHandle(String packageHandle)
			throws WorkflowException {
		String condition = " Handle='" + packageHandle + "'";
		List l = this.getPackageDao().queryList(condition);
		if (l != null && l.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasDesignTemplate(String templateHandle)
			throws WorkflowException {
		DesignTemplateVO designTemplate = getDesignTemplateDao()
				.queryDesignTemplateByHandle(templateHandle);
		if (designTemplate != null) {
			return true;
		}
		return false;
	}

	/**
	 * The ORDER BY clause is appended to the condition text, so it works only if the DAO puts the
	 * condition at the end of its query. Results come back sorted by Name, then MainVersion, both
	 * descending.
	 */
	public List listDesignTemplates(String packageHandle)
			throws WorkflowException {
		String condition = "PackageHandle='" + packageHandle
				+ "'  order by Name desc, MainVersion desc";
		return getDesignTemplateDao().queryDesignTemplates(condition);
	}

	public DesignTemplateVO getDesignTemplate(String templateHandle)
			throws WorkflowException {
		return getDesignTemplateDao().queryDesignTemplateByHandle(templateHandle);
	}

	/**
	 * The node list is read first. For each node, its sub-flow calls, timers, node variables,
	 * actions, event watches and task variable mappings are removed; only after that are template
	 * variables, nodes, routes, the design template row, graphics and the template row deleted.
	 * Deleting nodes first would mean findAll no longer returns their handles, so their per-node
	 * rows could not be reached here. A template with no nodes skips the loop and still runs the
	 * template-level deletes.
	 */
	public void deleteTemplate(String templateHandle) throws WorkflowException {
		try {
			List list = new ArrayList();
			list = getNodeDao().findAll(
					" TemplateHandle='" + templateHandle + "'");
			for (int i = 0; i < list.size(); i++) {
				NodeVO vo = (NodeVO) list.get(i);
				String nodeHandle = vo.getHandle();
				getSubFlowCallDao().deleteSubFlowCalls(
						" NodeHandle='" + nodeHandle + "'");
				getTimerDao().deleteByCondition(
						" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteNodeActionsWhere(
						" NodeHandle= '" + nodeHandle + "'");
				//事件监视点
				getEventWatchDao().deleteWhere("NodeHandle='"+nodeHandle+"'");
				//删除任务变量映射
				getTaskVarMappingDao().deleteByCondition("NodeHandle='"+nodeHandle+"'");
			}
			// 删除参与者  template variable
			getTemplateVariableDao().deleteWhere("TemplateHandle='"+templateHandle+"'");
			// Nodes are deleted only after the loop above has used their handles.
			getNodeDao().deleteWhere(
					" TemplateHandle= '" + templateHandle + "'");
			getRouteDao().delete(" TemplateHandle= '" + templateHandle + "'");
			getDesignTemplateDao().deleteDesignTemplatesWhere(
					" Handle='" + templateHandle + "'");
			getGraphicsDao().deleteWhere(
					" TemplateHandle='" + templateHandle + "'");
			getTemplateDao().deleteWhere(" Handle='" + templateHandle + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}
	/**
	 * Finds a design template by template id among all packages with the given package id, or
	 * returns null when there is no such package or template. A mainVersion of 0 drops the version
	 * filter, and the descending sort then makes the result the highest MainVersion with its
	 * highest SubVersion. A non-zero mainVersion matches only that exact version pair.
	 */
	public DesignTemplateVO findDesignTemplate(String packageId, String id,
			int mainVersion, int subVersion) throws WorkflowException {
		try {
			DesignTemplateVO designTemplate = null;
			List cachedPackages = null;
			// 获得PackageId下面的Package VO
			cachedPackages = getPackageDao().queryList(" Id='" + packageId + "'");
			if (cachedPackages == null || cachedPackages.isEmpty()) {
				return null;
			}
			// Builds an SQL IN list from the package handles. For handles H1 and H2 the loop
			// yields ( 'H1' , 'H2' , ' and cutting at the last " , '" leaves ( 'H1' , 'H2'. Adding
			// " )" then gives ( 'H1' , 'H2' ). The list is known to be non-empty here, so the cut
			// point exists.
			String str1 = "( '";
			for (Iterator iter = cachedPackages.iterator(); iter.hasNext();) {
				PackageVO pkgVO = (PackageVO) iter.next();
				str1 = str1 + pkgVO.getHandle() + "' , '";
			}
			str1 = str1.substring(0, str1.lastIndexOf(" , '"));
			str1 = str1 + " )";
			String condition = " Id='" + quoteValue(id) + "' and  PackageHandle in " + str1 ;
			if (mainVersion != 0) {
				condition = condition + "  and MainVersion=" + mainVersion
						+ "  and  SubVersion=" + subVersion + " ";
			}
			condition = condition + " order by MainVersion desc,SubVersion desc";
			List cachedTemplates = null;
			cachedTemplates = getDesignTemplateDao().queryDesignTemplates(condition);
			if (cachedTemplates == null || cachedTemplates.isEmpty()) {
				return null;
			}
			// Only the first row is used; with no version filter, that row is the newest version.
			designTemplate = (DesignTemplateVO) cachedTemplates.get(0);
			return designTemplate;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Runs the same cascade as deleteTemplate but leaves the design template row in place. After
	 * the node loop, it also deletes task variable mappings whose NodeHandle equals the template
	 * handle itself.
	 */
	public void deleteTemplateWithVariables(String templateHandle)
			throws WorkflowException {
		try {
			List list = new ArrayList();
			list = getNodeDao().findAll(
					" TemplateHandle='" + templateHandle + "'");
			for (int i = 0; i < list.size(); i++) {
				NodeVO vo = (NodeVO) list.get(i);
				String nodeHandle = vo.getHandle();
				getSubFlowCallDao().deleteSubFlowCalls(
						" NodeHandle='" + nodeHandle + "'");
				getTimerDao().deleteByCondition(
						" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteNodeActionsWhere(
						" NodeHandle= '" + nodeHandle + "'");
				//删除事件监视点
				getEventWatchDao().deleteWhere("NodeHandle='"+nodeHandle+"'");
				//删除任务变量映射
				getTaskVarMappingDao().deleteByCondition("NodeHandle='"+nodeHandle+"'");
			}
			getTaskVarMappingDao().deleteByCondition("NodeHandle='"+templateHandle+"'");
			getTemplateVariableDao().deleteWhere("TemplateHandle='"+templateHandle+"'");
			getNodeDao().deleteWhere(
					" TemplateHandle= '" + templateHandle + "'");
			getRouteDao().delete(" TemplateHandle= '" + templateHandle + "'");
			getGraphicsDao().deleteWhere(
					" TemplateHandle='" + templateHandle + "'");
			getTemplateDao().deleteWhere(" Handle='" + templateHandle + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Removes only the design template row; nodes, routes and the other template rows stay.
	 */
	public void deleteDesignTemplate(String templateHandle)
			throws WorkflowException {
		getDesignTemplateDao().deleteDesignTemplateByHandle(templateHandle);
	}

	public boolean hasPackageId(String packageId) throws WorkflowException {
		try {
			String condition = "  Id='" + packageId + "'";
			List cachedPackages = getPackageDao().queryList(condition);
			if (cachedPackages == null || cachedPackages.size() <= 0) {
				return false;
			}
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Derives the package handle from the id through TemplateVersioner.generateHandle instead of
	 * querying the package table. It then looks for a design template with that id in that
	 * package.
	 */
	public boolean hasTemplateInPackage(String packageId, String templateId)
			throws WorkflowException {
		try {
			String packageHandle = TemplateVersioner
					.generateHandle(packageId);
			String condition = " Id='" + quoteValue(templateId) + "' and PackageHandle='"
					+ packageHandle + "'";
			List cachedTemplates = getDesignTemplateDao().queryDesignTemplates(
					condition);
			if (cachedTemplates == null || cachedTemplates.size() <= 0) {
				return false;
			}
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Uses the first package with the id and queries the template table, not the design template
	 * table. A mainVersion of 0 matches any version of the template.
	 */
	public boolean hasTemplateVersion(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {
		try {
			String condition = "  Id='" + packageId + "'";
			List cachedPackages = getPackageDao().queryList(condition);
			if (cachedPackages == null || cachedPackages.size() <= 0) {
				return false;
			}
			PackageVO packageVO = (PackageVO) cachedPackages.get(0);
			condition = " PackageHandle='" + packageVO.getHandle()
					+ "' AND Id='" + quoteValue(templateId) + "'";
			if (mainVersion != 0) {
				condition = condition + " AND MainVersion=" + mainVersion
						+ "  AND SubVersion=" + subVersion;
			}
			List cachedTemplates = getTemplateDao().queryList(condition);
			if (cachedTemplates == null || cachedTemplates.size() <= 0) {
				return false;
			}
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Returns the handle of the first package with this id, or null if there is none. Errors are
	 * printed and then rethrown.
	 */
	public String getPackageHandleById(String packageId)
			throws WorkflowException {
		try {
			String condition = " Id='" + packageId + "'";
			List cachedPackages = getPackageDao().queryList(condition);
			if (cachedPackages == null || cachedPackages.size() <= 0) {
				return null;
			}
			PackageVO packageVO = (PackageVO) cachedPackages.get(0);
			return packageVO.getHandle();
		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal; for example, a'b
	 * becomes a''b. Null is returned as null and would be concatenated as the text null.
	 */
	private static String quoteValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void addDesignTemplate(DesignTemplateVO template)
			throws WorkflowException {
		getDesignTemplateDao().insertDesignTemplate(template);
	}

	public void addPackage(PackageVO childPackage) throws WorkflowException {
		getPackageDao().insert(childPackage);
	}

	public void updateDesignTemplate(DesignTemplateVO template)
			throws WorkflowException {
		getDesignTemplateDao().updateDesignTemplate(template);
	}

	public void updatePackage(PackageVO packageVO) throws WorkflowException {
		getPackageDao().update(packageVO);
	}

	public List listSubPackages(String superPackageHandle)
			throws WorkflowException {
		String condition = " SuperPkgHandle='" + superPackageHandle + "'";
		return getPackageDao().queryList(condition);
	}

	public List listRootPackages() throws WorkflowException {
		String condition = " SuperPkgHandle is null";
		return getPackageDao().queryList(condition);
	}

	public PackageVO getPackageByHandle(String packageHandle)
			throws WorkflowException {
		return getPackageDao().findByHandle(packageHandle);
	}

	public PackageVO getPackageById(String packageId) throws WorkflowException {
		String condition = "Id='" + packageId + "'";
		List cachedPackages = this.getPackageDao().queryList(condition);
		if (cachedPackages != null && cachedPackages.size() > 0) {
			return (PackageVO) cachedPackages.get(0);
		}
		return null;
	}

	public PackageVO getParentPackage(String packageHandle)
			throws WorkflowException {
		PackageVO packageVO = getPackageDao().findByHandle(packageHandle);
		if (packageVO != null) {
			return getPackageDao().findByHandle(
					packageVO.getSuperPkgHandle());
		}
		return null;
	}

	/**
	 * Returns the handles of every design template with this template id in the first package with
	 * the given id, read with a raw SELECT on Wf_DesignTemplate. An unknown package or no matching
	 * rows gives an empty array, never null.
	 */
	public String[] listTemplateHandles(String packageId, String templateId)
			throws WorkflowException {
		try {
			String condition = " Id='" + packageId + "'";
			List cachedPackages = this.getPackageDao().queryList(condition);

			List handles = new ArrayList();
			if (cachedPackages != null && cachedPackages.size() > 0) {
				PackageVO packageVO = (PackageVO) cachedPackages.get(0);
				String sql = "select Handle from Wf_DesignTemplate where PackageHandle='"
						+ quoteValue(packageVO.getHandle()) + "' AND Id='" + quoteValue(templateId)
						+ "'";
				List l = ResultSetReader.queryMaps(sql);
				if (l != null && l.size() > 0) {
					for (int i = 0; i < l.size(); i++) {
						HashMap map = (HashMap) l.get(i);
						// Each row comes back as a map, and the handle is read under the
						// upper-case key HANDLE.
						Object handle = map.get("HANDLE");
						handles.add(handle);
					}
				}
			}
			return (String[]) handles
					.toArray(new String[handles.size()]);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Builds the chain of packages leading to the package whose Id ends with packageId; the LIKE
	 * pattern has only a leading wildcard. The matched package's Id is split by
	 * PackageUtils.splitPrefixes. Every prefix except the last is looked up by id and added in
	 * array order, and the matched package itself is added last. If any prefix has no package, the
	 * list gathered so far is returned without the matched package; no match at all gives an empty
	 * list.
	 */
	public List listPackageAncestry(String packageId) throws WorkflowException {
		List ancestries = new ArrayList();
		try {
			String condition = "Id like '%" + packageId + "'";
			List cachedPackages = getPackageCacheDao().queryList(condition);
			if (cachedPackages != null && cachedPackages.size() > 0) {
				PackageVO packageVO = (PackageVO) cachedPackages.get(0);
				String[] prefies = PackageUtils
						.splitPrefixes(packageVO.getId());
				for (int i = 0; i < prefies.length - 1; i++) {
					PackageVO prefVO = getPackageById(prefies[i]);
					if (prefVO == null) {
						return ancestries;
					}
					ancestries.add(prefVO);
				}
				ancestries.add(packageVO);
			}
			return ancestries;
		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the staff member's unit when its kind is ORG, in any letter case. Otherwise it
	 * replaces the unit with the unit's owning organization from the org engine. A null unit is
	 * returned as null.
	 */
	public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {
		WfUnitVO unit = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(
				staffId);
		if (unit != null && !unit.getKind().equalsIgnoreCase("ORG")) {
			unit = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(
					unit.getUnitId());
		}
		return unit;
	}

	public WfPositionVO[] getStaffPositions(String staffId)
			throws WorkflowException {
		return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(staffId);
	}

	/**
	 * Inserts the object with a new DAO chosen by its runtime type; each branch uses a fresh
	 * instance, not the cached DAO fields. Any other type raises WorkflowException, and so does
	 * null, because every instanceof test is false for it.
	 */
	public void saveObject(Object object) throws WorkflowException {
		if (object instanceof PackageVO) {
			new PackageDao().insert((PackageVO) object);
		} else if (object instanceof TemplateVO) {
			new TemplateDao().insert((TemplateVO) object);
		} else if (object instanceof NodeVO) {
			new NodeDao().insert((NodeVO) object);
		} else if (object instanceof NodeActionVO) {
			new NodeActionDao().insertNodeAction((NodeActionVO) object);
		}else if (object instanceof NodeEventWatchVO) {
			new NodeEventWatchDAO().insert((NodeEventWatchVO) object);
		} else if (object instanceof TaskVarMappingVO) {
			new TaskVarMappingDao().insert((TaskVarMappingVO) object);
		} else if (object instanceof NodeVariableVO) {
			new NodeVariableDao().insert((NodeVariableVO) object);
		} else if (object instanceof NodeTimerVO) {
			new NodeTimerDao().insert((NodeTimerVO) object);
		} else if (object instanceof RouteVO) {
			new RouteDao().insert((RouteVO) object);
		} else if (object instanceof TemplateGraphicsVO) {
			new TemplateGraphicsDao().insert((TemplateGraphicsVO) object);
		} else if (object instanceof SubFlowCallVO) {
			new SubFlowCallDao().insertSubFlowCall((SubFlowCallVO) object);
		} else if (object instanceof TemplateVariableVO) {
			new TemplateVariableDao().insert((TemplateVariableVO) object);
		} else {
			throw new WorkflowException("保存的类型不正确");
		}
	}
	/**
	 * Returns null when no shared definition has that name.
	 */
	public String getSharedDefinition(String name) throws WorkflowException
	{
		SharedDefinitionDAO dao = new SharedDefinitionDAO();	
		SharedDefinitionVO vo = dao.findByName(name);
		String definition = null;
		if(vo != null)
			definition = vo.getDefinition();
		return definition;
	}
	/**
	 * Updates the row if one with this name exists and inserts one otherwise. The VO sent holds
	 * only the name and definition set here.
	 */
	public void saveSharedDefinition(String name, String definition) throws WorkflowException
	{
		SharedDefinitionDAO dao = new SharedDefinitionDAO();
		SharedDefinitionVO vo = new SharedDefinitionVO();
		vo.setName(name);
		vo.setDefinition(definition);
		SharedDefinitionVO old_vo = dao.findByName(name);
		if(old_vo != null)
			dao.update(vo);
		else
			dao.insert(vo);
	}
	public void deleteSharedDefinition(String name) throws WorkflowException
	{
		SharedDefinitionDAO dao = new SharedDefinitionDAO();
		dao.deleteByName(name);
	}

}
