/*
 * Serves the studio's package and design-template operations by turning each request into
 * condition strings for the DAO layer. Most methods join column names with values passed through
 * escapeLiteral into a where-style clause. They hand that clause to one DAO and reduce the
 * returned list to a boolean, the first row, or null. Most DAOs sit in fields and are created on
 * first use by private getters, so one service instance reuses them across calls. The two template
 * delete methods walk from a template's nodes down to per-node records before removing the
 * template-level rows. Staff organisation and position lookups go to the default org engine
 * instead.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao2.DesignTemplateDao;
import com.norlador.intelliflow.dao2.NodeActionDao;
import com.norlador.intelliflow.dao2.NodeDao;
import com.norlador.intelliflow.dao2.NodeEventWatchDao;
import com.norlador.intelliflow.dao2.NodeTimerDao;
import com.norlador.intelliflow.dao2.NodeVariableDao;
import com.norlador.intelliflow.dao2.PackageDao;
import com.norlador.intelliflow.dao2.ProcessDao;
import com.norlador.intelliflow.dao2.RouteDao;
import com.norlador.intelliflow.dao2.SharedDefinitionDao;
import com.norlador.intelliflow.dao2.SubFlowCallDao;
import com.norlador.intelliflow.dao2.TaskVarMappingDao;
import com.norlador.intelliflow.dao2.TemplateDao;
import com.norlador.intelliflow.dao2.TemplateGraphicsDao;
import com.norlador.intelliflow.dao2.TemplateVariableDao;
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
 * Holds no state besides the DAO fields, so an instance made with the no-argument constructor can
 * be used at once; the DAOs appear on demand.
 */
public class PackageTemplateServiceImpl  implements PackageService {
	
	/**
	 * packageDao and packageQueryDao are separate PackageDao instances; only listPackageAncestry
	 * uses the second one, through getPackageQueryDao, while every other package query goes
	 * through getPackageDao.
	 */
	private PackageDao packageDao = null;
	private TemplateDao templateDao  = null;
	private DesignTemplateDao designTemplateDao = null;
	/**
	 * Held as a ProcessDao; isTemplateReferenced looks for rows of it whose TemplateHandle matches
	 * to decide whether a template is in use.
	 */
	private ProcessDao templateUsageDao = null;
	private NodeDao nodeDao = null;
	private SubFlowCallDao subFlowCallDao = null;
	private NodeTimerDao nodeTimerDao = null;
	private TemplateGraphicsDao templateGraphicsDao = null;
	private NodeActionDao nodeActionDao = null;
	/**
	 * Unlike the other fields, this DAO is built together with the service. Both template delete
	 * methods use the field directly, not through a getter.
	 */
	private NodeVariableDao nodeVariableDao = new NodeVariableDao();
	private RouteDao routeDao = null;
	private PackageDao packageQueryDao = null;
	private TaskVarMappingDao taskVarMappingDao = null;
	private TemplateVariableDao templateVariableDao = null;
	private NodeEventWatchDao nodeEventWatchDao = null;
	
	/**
	 * Each getter below creates its DAO on the first call and returns that same instance
	 * afterwards. Callers go through the getter because the field stays null until then.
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
	
	private PackageDao getPackageQueryDao() {
		if (packageQueryDao == null) {
			packageQueryDao = new PackageDao();
		}
		
		return packageQueryDao;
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
	
	private TemplateGraphicsDao getTemplateGraphicsDao() {
		if (templateGraphicsDao == null) {
			templateGraphicsDao = new TemplateGraphicsDao();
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
	
	private ProcessDao getTemplateUsageDao() {
		if (templateUsageDao == null) {
			templateUsageDao = new ProcessDao();
		}
		
		return templateUsageDao;
	}
	
	/**
	 * Doubles every single quote so a value can sit inside a quoted literal in the conditions
	 * built below; for example a'b becomes a''b. A null value comes back as null, and string
	 * concatenation then writes the text null between the quotes.
	 */
	private static String escapeLiteral(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}
	
	public PackageTemplateServiceImpl() {}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#listAllPackages()
	 */
	@SuppressWarnings("unchecked")
	public List listAllPackages() throws WorkflowException {
		// Passes an empty condition string to the package DAO instead of a filter clause.
		return getPackageDao().queryList("");
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getPackageOfTemplate(java.lang.String)
	 */
	public PackageVO getPackageOfTemplate(String templateHandle) throws WorkflowException {
		// Resolves the package in two lookups: the design template supplies its PackageHandle,
		// which is then fetched. An unknown template handle yields null rather than an exception.
		DesignTemplateVO vo = getDesignTemplateDao().queryByHandle(templateHandle);
		if (vo == null) return null;
		return getPackageDao().queryByHandle(vo.getPackageHandle());
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#deletePackage(java.lang.String)
	 */
	public boolean deletePackage(String packageHandle) throws WorkflowException {
		// Failure is reported through the return value: a WorkflowException from the DAO is
		// printed and turned into false. Nothing here calls canDeletePackage first, so a caller
		// that needs that guard must call it itself.
		boolean res = false;
		try {
			getPackageDao().deleteByHandle(packageHandle);
			res = true;
		} catch (WorkflowException e) {
			e.printStackTrace();
			res =false;
		}
		return res;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#canDeletePackage(java.lang.String)
	 */
	@SuppressWarnings("unused")
	public boolean canDeletePackage(String packageHandle) throws WorkflowException {
		// Returns false at the first kind of dependent found: templates in the package, child
		// packages whose SuperPkgHandle points here, or design templates. It returns true only
		// when every query comes back null or empty.
		List templateList = getTemplateDao().findList(" PackageHandle='" + escapeLiteral(packageHandle) + "'");
		
		if (templateList != null && templateList.size() > 0) return false;
		
		List subPackageList = getPackageDao().queryList(" SuperPkgHandle='" + escapeLiteral(packageHandle) + "'");
		if (subPackageList != null && subPackageList.size() > 0) return false;
		List designTemplateList = getDesignTemplateDao().queryList(" PackageHandle='" + escapeLiteral(packageHandle) + "'");
		if (designTemplateList != null && designTemplateList.size() > 0) return false;
		templateList = getTemplateDao().findList(" PackageHandle='" + escapeLiteral(packageHandle) + "'");
		if (templateList != null && templateList.size() > 0) return false;
		return true;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasTemplateHandle(java.lang.String)
	 */
	public boolean hasTemplateHandle(String templateHandle) throws WorkflowException {
		// True when at least one Template row has this handle; a null list counts as none.
		List templateList = getTemplateDao().findList(" Handle='" + escapeLiteral(templateHandle) + "'");
		if (templateList != null && templateList.size() > 0) return true;
		return false;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#isTemplateReferenced(java.lang.String)
	 */
	public boolean isTemplateReferenced(String templateHandle) throws WorkflowException {
		// Any matching usage row marks the template as referenced; a null or empty list means it
		// is not.
		List usageList = getTemplateUsageDao().queryList(" TemplateHandle='" + escapeLiteral(templateHandle) + "'");
		if (usageList != null && usageList.size() > 0) return true;
		return false;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasPackageHandle(java.lang.String)
	 */
	public boolean hasPackageHandle(String packageHandle) throws WorkflowException {
		List packageList = getPackageDao().queryList(" Handle='" + escapeLiteral(packageHandle) + "'");
		if (packageList != null && packageList.size() > 0) return true;
		return false;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasDesignTemplate(java.lang.String)
	 */
	public boolean hasDesignTemplate(String handle) throws WorkflowException {
		DesignTemplateVO vo = getDesignTemplateDao().queryByHandle(handle);
		return (vo == null) ? false : true;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#listDesignTemplates(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List listDesignTemplates(String packageHandle) throws WorkflowException {
		// The order clause is appended after the filter. The package's design templates therefore
		// come sorted by Name, then by MainVersion, both descending.
		return getDesignTemplateDao().queryList("PackageHandle='" + escapeLiteral(packageHandle) + "'" + "  " +
				"order by Name desc, MainVersion desc");
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getDesignTemplate(java.lang.String)
	 */
	public DesignTemplateVO getDesignTemplate(String handle) throws WorkflowException	{
		return getDesignTemplateDao().queryByHandle(handle);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#findDesignTemplate(java.lang.String, java.lang.String, int, int)
	 */
	public DesignTemplateVO findDesignTemplate(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		try {
			DesignTemplateVO vo = null;
			// Several package rows can match the id, so every matching handle goes into an IN
			// list. No match returns null before the template query runs.
			List packageList = getPackageDao().queryList(" Id='" + escapeLiteral(packageId) + "'");
			if (packageList == null || packageList.isEmpty()) return null;
			String temp = "( '";
			for (Iterator itr = packageList.iterator(); itr.hasNext(); ) {
				PackageVO pkg = (PackageVO) itr.next();
				temp += ( escapeLiteral(pkg.getHandle()) + "' , '");
			}
			// Trims the trailing separator. For handles H1 and H2 the loop leaves ( 'H1' , 'H2' ,
			// ' and cutting at the last ' , ' then appending ) gives ( 'H1' , 'H2' ).
			temp = temp.substring(0, temp.lastIndexOf(" , '")) + " )";
			
			String conditions = " Id='" + escapeLiteral(templateId) + "' and  PackageHandle in " + temp;
			// a main version of 0 leaves the version open, so the newest one is returned
			if (mainVersion != 0)
				conditions += ("  and MainVersion=" + mainVersion + "  and  SubVersion=" + subVersion + " ");
			// Sorting newest first lets get(0) below pick the highest MainVersion, then
			// SubVersion, when the version is left open. With a fixed version it picks the first
			// of the exact matches.
			conditions += " order by MainVersion desc,SubVersion desc";
			
			List versionList = null;
			
			versionList = getDesignTemplateDao().queryList(conditions);
			
			if (versionList == null || versionList.isEmpty()) return null;
			vo = ((DesignTemplateVO) versionList.get(0));
			
			return vo;
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/**
	 * Cascading delete of a template in which child rows go before their parents; this variant
	 * also removes the design template row.
	 */
	public void deleteTemplate(String templateHandle) throws WorkflowException {
		try {
			List nodeList = new ArrayList();
			
			// Node handles are gathered before anything is deleted. The per-node records can only
			// be found by NodeHandle, and the node rows that carry those handles are removed later
			// in this method.
			List designTemplateList = getNodeDao().findAll(" TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			for (Iterator itr = designTemplateList.iterator(); itr.hasNext(); ) {
				nodeList.add(((NodeVO) itr.next()).getHandle());
			}
			// For each node this clears sub-flow calls, timers, node variables, actions, event
			// watches and task variable mappings. The escaped handle is reused in all six
			// conditions.
			for (int i = 0; i < nodeList.size(); i++) {
				String nodeHandle = escapeLiteral((String) nodeList.get(i));
				getSubFlowCallDao().deleteWhere(" NodeHandle='" + nodeHandle + "'");
				getNodeTimerDao().deleteWhere(" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				
				getNodeEventWatchDao().deleteAll("NodeHandle='" + nodeHandle + "'");
				getTaskVarMappingDao().deleteWhere("NodeHandle='" + nodeHandle + "'");
			}
			
			// Template-level rows follow in this order: template variables, nodes, routes, the
			// design template, graphics, and last the Template row itself. A WorkflowException is
			// rethrown unchanged and skips the steps after it.
			getTemplateVariableDao().deleteByCondition("TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			
			getNodeDao().deleteWhere(" TemplateHandle= '" + escapeLiteral(templateHandle) + "'");
			
			getRouteDao().deleteWhere(" TemplateHandle= '" + escapeLiteral(templateHandle) + "'");
			getDesignTemplateDao().deleteByCondition(" Handle='" + escapeLiteral(templateHandle) + "'");
			getTemplateGraphicsDao().deleteByCondition(" TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			getTemplateDao().deleteWhere(" Handle='" + escapeLiteral(templateHandle) + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#deleteTemplateWithVariables(java.lang.String)
	 */
	// Removes the template and everything hanging off it, but keeps its design template record.
	@SuppressWarnings("unchecked")
	public void deleteTemplateWithVariables(String templateHandle) throws WorkflowException {
		try {
			List nodeList = new ArrayList();
			// Uses the same node-first walk as deleteTemplate; the two methods differ only in the
			// steps after the loop.
			List designTemplateList = getNodeDao().findAll(" TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			for (Iterator itr = designTemplateList.iterator(); itr.hasNext(); ) {
				nodeList.add(((NodeVO) itr.next()).getHandle());
			}
			for (int i = 0; i < nodeList.size(); i++) {
				String nodeHandle = escapeLiteral((String) nodeList.get(i));
				getSubFlowCallDao().deleteWhere(" NodeHandle='" + nodeHandle + "'");
				getNodeTimerDao().deleteWhere(" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				
				getNodeEventWatchDao().deleteAll("NodeHandle='" + nodeHandle + "'");
				getTaskVarMappingDao().deleteWhere("NodeHandle='" + nodeHandle + "'");
			}
			
			
			// Also removes task variable mappings whose NodeHandle equals the template handle
			// itself, in addition to the per-node mappings removed above.
			getTaskVarMappingDao().deleteWhere("NodeHandle='" + escapeLiteral(templateHandle) + "'");
			
			getTemplateVariableDao().deleteByCondition("TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			getNodeDao().deleteWhere(" TemplateHandle= '" + escapeLiteral(templateHandle) + "'");
			getRouteDao().deleteWhere(" TemplateHandle= '" + escapeLiteral(templateHandle) + "'");
			getTemplateGraphicsDao().deleteByCondition(" TemplateHandle='" + escapeLiteral(templateHandle) + "'");
			getTemplateDao().deleteWhere(" Handle='" + escapeLiteral(templateHandle) + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasPackageId(java.lang.String)
	 */
	@SuppressWarnings("unused")
	public boolean hasPackageId(String packageId) throws WorkflowException {
		try {
			// Any row with this Id gives true; a null or empty list gives false.
			List packageList = getPackageDao().queryList("  Id='" + escapeLiteral(packageId) + "'");
			
			if (packageList == null || packageList.size() <= 0) return false;
			
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasTemplateInPackage(java.lang.String, java.lang.String)
	 */
	public boolean hasTemplateInPackage(String packageHandle, String templateId) throws WorkflowException {
		try {
			// The PackageHandle compared is the value TemplateVersioner.generateHandle returns for
			// the argument, not the argument itself.
			String packageTemplateHandle = TemplateVersioner.generateHandle(packageHandle);
			
			List designTemplateList = getDesignTemplateDao().queryList(" Id='" + escapeLiteral(templateId) + "'" + " and PackageHandle='" +
					escapeLiteral(packageTemplateHandle) + "'");
			
			if (designTemplateList == null || designTemplateList.size() <= 0) return false;
			
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#hasTemplateVersion(java.lang.String, java.lang.String, int, int)
	 */
	public boolean hasTemplateVersion(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		try {
			// Uses only the first package with this id, unlike findDesignTemplate, which searches
			// all of them. The check then runs against Template rows, not design templates.
			List packageList = getPackageDao().queryList("  Id='" + escapeLiteral(packageId) + "'");
			
			if (packageList == null || packageList.size() <= 0) return false;
			
			PackageVO pkg = ((PackageVO) packageList.get(0));
			String conditions = " PackageHandle='" + escapeLiteral(pkg.getHandle()) + "' AND Id='" + escapeLiteral(templateId) + "'";
			
			// A main version of 0 drops both version clauses, so any version of the template makes
			// the result true. Otherwise both MainVersion and SubVersion must match.
			if (mainVersion != 0)
				conditions += (" AND MainVersion=" + mainVersion + "  AND SubVersion=" + subVersion);
			
			List templateList = getTemplateDao().findList(conditions);
			
			if (templateList == null || templateList.size() <= 0) return false;
			
			return true;
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getPackageHandleById(java.lang.String)
	 */
	public String getPackageHandleById(String packageId) throws WorkflowException {
		try {
			// The first row wins when several packages share the id, and null is returned when
			// none do. Errors are printed and then rethrown.
			List packageList = getPackageDao().queryList(" Id='" + escapeLiteral(packageId) + "'");
			
			if (packageList == null || packageList.size() <= 0) return null;
			
			PackageVO pkg = ((PackageVO) packageList.get(0));
			
			return pkg.getHandle();
		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#listTemplateHandles(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unused")
	public String[] listTemplateHandles(String packageId, String templateId) throws WorkflowException {
		try {
			// Reads design-template handles with a direct query through ResultSetReader instead of
			// the DAO. An unknown package id yields an empty array, not null.
			List packageList = getPackageDao().queryList(" Id='" + escapeLiteral(packageId) + "'");
			
			List handles = new ArrayList();
			if (packageList != null && packageList.size() > 0) {
				PackageVO pkg = (PackageVO) packageList.get(0);
				List results = ResultSetReader.queryMaps("select Handle from Wf_DesignTemplate where PackageHandle='" + escapeLiteral(pkg.getHandle()) +
						"' AND Id='" + escapeLiteral(templateId) + "'");
				
				if (results != null && results.size() > 0) {
					for (int i = 0; i < results.size(); ++i) {
						HashMap map = (HashMap) results.get(i);
						
						// Each row map is read with the upper-case key HANDLE. A map without that
						// key adds null, since HashMap.get returns null for a missing key.
						handles.add(map.get("HANDLE"));
					}
				}
			}
			
			// The array length equals the number of rows read; for example, two matching design
			// templates give a two-element array.
			return (String[]) handles.toArray(new String[handles.size()]);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#addDesignTemplate(com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO)
	 */
	public void addDesignTemplate(DesignTemplateVO vo) throws WorkflowException {
		// This and the other add and update methods pass the value object straight to its DAO,
		// with no existence or handle checks of their own.
		getDesignTemplateDao().insert(vo);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#addPackage(com.norlador.intelliflow.flowmodel.vo.PackageVO)
	 */
	public void addPackage(PackageVO vo) throws WorkflowException {
		getPackageDao().insert(vo);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#updateDesignTemplate(com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO)
	 */
	public void updateDesignTemplate(DesignTemplateVO vo) throws WorkflowException {
		getDesignTemplateDao().update(vo);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#updatePackage(com.norlador.intelliflow.flowmodel.vo.PackageVO)
	 */
	public void updatePackage(PackageVO vo) throws WorkflowException {
		getPackageDao().update(vo);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#listSubPackages(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List listSubPackages(String superPackageHandle) throws WorkflowException {
		// Lists direct children only; reaching grandchildren needs a further call with each
		// child's handle.
		return getPackageDao().queryList(" SuperPkgHandle='" + escapeLiteral(superPackageHandle) + "'");
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#listRootPackages()
	 */
	@SuppressWarnings("unchecked")
	public List listRootPackages() throws WorkflowException {
		// Root packages are the rows whose SuperPkgHandle is null.
		return getPackageDao().queryList(" SuperPkgHandle is null");
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getPackageByHandle(java.lang.String)
	 */
	public PackageVO getPackageByHandle(String handle) throws WorkflowException {
		return getPackageDao().queryByHandle(handle);
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getPackageById(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public PackageVO getPackageById(String packageId) throws WorkflowException {
		// Unlike getPackageByHandle, this filters on Id and returns the first match, or null when
		// there is none.
		String conditions = "Id='" + escapeLiteral(packageId) + "'";
		List packageList = getPackageDao().queryList(conditions);
		
		if (packageList == null || packageList.size() <= 0) {
			return null;
		} else {
			return (PackageVO) packageList.get(0);
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getParentPackage(java.lang.String)
	 */
	public PackageVO getParentPackage(String packageHandle) throws WorkflowException {
		// Uses two lookups: the package supplies its SuperPkgHandle, which is then fetched. An
		// unknown handle gives null.
		PackageVO vo = getPackageDao().queryByHandle(packageHandle);
		if (vo != null) {
			return getPackageDao().queryByHandle(vo.getSuperPkgHandle());
		} else {
			return null;
		}
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#deleteDesignTemplate(java.lang.String)
	 */
	public void deleteDesignTemplate(String handle) throws WorkflowException {
		getDesignTemplateDao().deleteByHandle(handle);
	}
	
	/**
	 * Builds the chain of packages from the top ancestor down to the package itself. The package
	 * is found by an Id ending with packageId, through LIKE with a leading %, and the first match
	 * is taken. PackageUtils.splitPrefixes then yields the chain's ids, and each id but the last
	 * is resolved through getPackageById.
	 */
	@SuppressWarnings("unchecked")
	public List listPackageAncestry(String packageId) throws WorkflowException {
		List ancestry = new ArrayList();
		try {
			String conditions = "Id like '%" + escapeLiteral(packageId) + "'";
			List packageList = getPackageQueryDao().queryList(conditions);
			
			if (packageList != null && packageList.size() > 0) {
				PackageVO pkg = (PackageVO) packageList.get(0);
				String[] ids = PackageUtils.splitPrefixes(pkg.getId());
				
				// Stops at the first ancestor id that has no package and returns the parents found
				// so far, without the package itself. For example, with three ids where the second
				// has no row, the result holds only the package for the first.
				for (int i = 0; i < ids.length - 1; ++i) {
					PackageVO parent = getPackageById(ids[i]);
					
					if (parent != null) {
						ancestry.add(parent);
					} else
						return ancestry;
				}
				
				// Appended last, so on success the list ends with the package itself. No match at
				// all leaves the list empty.
				ancestry.add(pkg);
			}
		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
		return ancestry;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getStaffOrgUnit(java.lang.String)
	 */
	public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {
		// A unit whose kind is not ORG, compared ignoring case, is replaced by the org that owns
		// it. A null unit is returned as null.
		WfUnitVO unit = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(staffId);
		if (unit != null && !unit.getKind().equalsIgnoreCase("ORG")) {
			unit = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(unit.getUnitId());
		}
		return unit;
	}
	
	/*
	 * @see com.norlador.intelliflow.studio.design.PackageService#getStaffPositions(java.lang.String)
	 */
	public WfPositionVO[] getStaffPositions(String staffId) throws WorkflowException {
		// Delegates straight to the default org engine and returns whatever array it gives.
		return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(staffId);
	}

	/**
	 * Dispatches on the runtime class to a freshly created DAO, not the cached ones, and the first
	 * matching instanceof wins. Any other type, null included, throws a WorkflowException.
	 */
	public void saveObject(Object object) throws WorkflowException {
		if (object instanceof PackageVO) {
			new PackageDao().insert((PackageVO) object);
		} else if (object instanceof TemplateVO) {
			new TemplateDao().insert((TemplateVO) object);
		} else if (object instanceof NodeVO) {
			new NodeDao().insert((NodeVO) object);
		} else if (object instanceof NodeActionVO) {
			new NodeActionDao().insert((NodeActionVO) object);
		} else if (object instanceof NodeEventWatchVO) {
			new NodeEventWatchDao().insert((NodeEventWatchVO) object);
		} else if (object instanceof TaskVarMappingVO) {
			new TaskVarMappingDao().insert((TaskVarMappingVO) object);
		} else if (object instanceof  NodeVariableVO) {
			new NodeVariableDao().insert((NodeVariableVO) object);
		} else if (object instanceof NodeTimerVO) {
			new NodeTimerDao().insert((NodeTimerVO) object);
		} else if (object instanceof RouteVO) {
			new RouteDao().insert( (RouteVO) object);
		} else if (object instanceof TemplateGraphicsVO) {
			new TemplateGraphicsDao().insert((TemplateGraphicsVO) object);
		} else if (object instanceof SubFlowCallVO) {
			new SubFlowCallDao().insert((SubFlowCallVO) object);
		} else if (object instanceof TemplateVariableVO) {
			new TemplateVariableDao().insert((TemplateVariableVO) object);
		} else 
			throw new WorkflowException("保存的类型不正确");		
	}

	public String getSharedDefinition(String name) throws WorkflowException {
		// Returns null when no shared definition has this name, otherwise its stored definition
		// text.
		SharedDefinitionVO vo = new SharedDefinitionDao().queryByName(name);
		if (vo != null)
			return vo.getDefinition();
		else
			return null;
	}

	/**
	 * Saves by name: a new value object carries the name and definition, and a lookup by name
	 * chooses between update and insert. A second save under the same name therefore goes to
	 * update.
	 */
	public void saveSharedDefinition(String name, String definition) throws WorkflowException {
		SharedDefinitionDao sharedDefinitionDao = new SharedDefinitionDao();
		SharedDefinitionVO vo = new SharedDefinitionVO();
		vo.setName(name);
		vo.setDefinition(definition);
		
		if  (sharedDefinitionDao.queryByName(name) != null) {
			sharedDefinitionDao.update(vo);
		} else {
			sharedDefinitionDao.insert(vo);
		}
		
	}

	public void deleteSharedDefinition(String name) throws WorkflowException {
		// Removes the entry by name through a new SharedDefinitionDao rather than a cached one.
		new SharedDefinitionDao().deleteByName(name);		
	}
}
