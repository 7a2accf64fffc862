/*
 * Implements PackageService over the dao3 data-access classes: package tree lookups, design and
 * deployed template queries, cascading template deletion, staff org lookups, generic record saving
 * and named shared definitions. Most methods build a SQL where clause from escaped keys and hand
 * it to a DAO obtained through a lazily filled field, so one instance reuses one DAO of each kind.
 * Template deletion must list a template's nodes before removing them, because the per-node child
 * records are found through those node handles. Org lookups go to the default org engine, and
 * shared definitions use a new SharedDefinitionDao on each call.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao3.NodeActionDao;
import com.norlador.intelliflow.dao3.NodeDao;
import com.norlador.intelliflow.dao3.NodeEventWatchDao;
import com.norlador.intelliflow.dao3.NodeTimerDao;
import com.norlador.intelliflow.dao3.NodeVariableDao;
import com.norlador.intelliflow.dao3.PackageDao;
import com.norlador.intelliflow.dao3.ProcessDao;
import com.norlador.intelliflow.dao3.RouteDao;
import com.norlador.intelliflow.dao3.SharedDefinitionDao;
import com.norlador.intelliflow.dao3.SubFlowCallDao;
import com.norlador.intelliflow.dao3.TaskVarMappingDao;
import com.norlador.intelliflow.dao3.TemplateDao;
import com.norlador.intelliflow.dao3.TemplateGraphicsDao;
import com.norlador.intelliflow.dao3.TemplateVariableDao;
import com.norlador.intelliflow.dao3.DesignTemplateDao;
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

public class PackageTemplateService implements PackageService {

	/**
	 * Each DAO field here starts null, is created by its getter on first use and is then reused
	 * for the life of this instance; nodeVariableDao alone is created up front and used directly.
	 */
	private PackageDao packageDao = null;
	private TemplateDao templateDao = null;
	private DesignTemplateDao designTemplateDao = null;
	private ProcessDao templateLinkDao = null;
	private NodeDao nodeDao = null;
	private SubFlowCallDao subFlowCallDao = null;
	private NodeTimerDao nodeTimerDao = null;
	private TemplateGraphicsDao graphicsDao = null;
	private NodeActionDao nodeActionDao = null;
	private NodeVariableDao nodeVariableDao = new NodeVariableDao();
	private RouteDao routeDao = null;
	/**
	 * A second PackageDao, separate from packageDao, used only for the suffix match in
	 * listPackageAncestry.
	 */
	private PackageDao packageLookupDao = null;
	private TaskVarMappingDao taskVarMappingDao = null;
	private TemplateVariableDao templateVariableDao = null;
	private NodeEventWatchDao eventWatchDao = null;
	private NodeEventWatchDao getEventWatchDao() {
		if(eventWatchDao == null){
			eventWatchDao = new NodeEventWatchDao();
		}
		return eventWatchDao;
	}
	private TemplateVariableDao getTemplateVariableDao(){
		if(templateVariableDao == null){
			templateVariableDao = new TemplateVariableDao();
		}
		return templateVariableDao;
	}
	
	
	private TaskVarMappingDao getTaskVarMappingDao(){
		if(taskVarMappingDao == null){
			taskVarMappingDao = new TaskVarMappingDao();
		}
		return taskVarMappingDao;
	}

	private PackageDao getPackageLookupDao() {
		if (packageLookupDao == null) {
			packageLookupDao = new PackageDao();
		}
		return packageLookupDao;
	}

	/**
	 * Returns the lazily created RouteDao held in routeDao; deleteTemplate uses it to clear route
	 * records by TemplateHandle.
	 */
	private RouteDao getNodeTimerDao() {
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

	/**
	 * Returns the NodeTimerDao used for the per-node timer deletes.
	 */
	private NodeTimerDao getNodeTimerDaoOf() {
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

	private ProcessDao getTemplateLinkDao() {
		if (templateLinkDao == null) {
			templateLinkDao = new ProcessDao();
		}
		return templateLinkDao;
	}

	private DesignTemplateDao getDesignTemplateDao() {
		if (designTemplateDao == null) {
			designTemplateDao = new DesignTemplateDao();
		}
		return designTemplateDao;
	}

	/**
	 * Doubles single quotes so a key stays inside its '...' SQL literal, e.g. a'b becomes a''b;
	 * null passes through unchanged.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Passes an empty where clause, so no filter is applied here.
	 */
	public List listAllPackages() throws WorkflowException {
		return getPackageDao().findList("");
	}

	/**
	 * Two lookups: the design template supplies its PackageHandle, which is then fetched as a
	 * package; an unknown template handle gives null.
	 */
	public PackageVO getPackageOfTemplate(String handle)
			throws WorkflowException {
		DesignTemplateVO vo = getDesignTemplateDao().findByHandle(handle);
		if (vo == null) {
			return null;
		}
		return getPackageDao().findByHandle(vo.getPackageHandle());
	}

	/**
	 * A WorkflowException from the delete is printed and reported as false rather than thrown;
	 * canDeletePackage is not consulted first.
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
	 * Any non-empty result blocks deletion, so the order of the checks does not change the answer;
	 * true only when the package has no templates, no subpackages and no design templates.
	 */
	public boolean canDeletePackage(String handle) throws WorkflowException {

		// the package contains templates, cannot be deleted.
		List list = getTemplateDao().query(" PackageHandle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return false;
		}

		// the package has got any subpackages, cannot be deleted.
		list = getPackageDao().findList(" SuperPkgHandle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return false;
		}

		// the package contains any design templates
		list = getDesignTemplateDao().findList(
				" PackageHandle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return false;
		}

		// the package is referenced by any templates
		list = getTemplateDao().query(" PackageHandle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return false;
		}

		return true;
	}

	public boolean hasTemplateHandle(String handle) throws WorkflowException {
		List list = getTemplateDao().query(" Handle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Searches the ProcessDao records for any whose TemplateHandle is this handle; a single match
	 * makes it true.
	 */
	public boolean isTemplateReferenced(String handle)
			throws WorkflowException {
		List list = getTemplateLinkDao().findWhere(
				" TemplateHandle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasPackageHandle(String handle) throws WorkflowException {
		List list = getPackageDao().findList(" Handle='" + escapeLiteral(handle) + "'");
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasDesignTemplate(String handle) throws WorkflowException {
		return getDesignTemplateDao().findByHandle(handle) != null ? true
				: false;
	}

	/**
	 * Sorted by Name, then MainVersion, both descending; SubVersion plays no part in the order.
	 */
	public List listDesignTemplates(String handle) throws WorkflowException {
		return getDesignTemplateDao().findList(
				"PackageHandle='" + escapeLiteral(handle)
						+ "'  order by Name desc, MainVersion desc");
	}

	public DesignTemplateVO getDesignTemplate(String handle)
			throws WorkflowException {
		return getDesignTemplateDao().findByHandle(handle);
	}

	/**
	 * Several packages may share one Id, so the template id is searched in all of them. A
	 * mainVersion of 0 accepts any version. The descending sort plus get(0) then picks the highest
	 * MainVersion, then the highest SubVersion. Returns null when no package or template matches.
	 */
	public DesignTemplateVO findDesignTemplate(String packageId,
			String templateId, int mainVersion, int subVersion)
			throws WorkflowException {
		try {
			DesignTemplateVO designTempVO = null;
			List listPackage = getPackageDao().findList(
					" Id='" + escapeLiteral(packageId) + "'");
			if (listPackage == null || listPackage.isEmpty()) {
				return null;
			}

			// build an IN list of the handles of all packages with this id
			String handleStr = "( '";
			Iterator itrPack = listPackage.iterator();
			PackageVO packVO = null;
			while (itrPack.hasNext()) {
				packVO = (PackageVO) itrPack.next();
				handleStr += escapeLiteral(packVO.getHandle()) + "' , '";
			}
			// Cuts off the trailing separator and closes the list: for handles A and B the loop
			// leaves ( 'A' , 'B' , ' and this yields ( 'A' , 'B' ). The package list is non-empty
			// here, so a separator is always present.
			handleStr = handleStr.substring(0, handleStr.lastIndexOf(" , '"))
					+ " )";

			String whereStr = " Id='" + escapeLiteral(templateId) + "' and "
					+ " PackageHandle in " + handleStr;

			// 0 works as a wildcard, and subVersion is then ignored as well.
			if (mainVersion != 0) {
				whereStr += "  and MainVersion=" + mainVersion + "  and  SubVersion="
						+ subVersion + " ";
			}
			whereStr += " order by MainVersion desc,SubVersion desc";

			List listTemplates = null;
			designTempVO = null;
			listTemplates = getDesignTemplateDao().findList(whereStr);
			if (listTemplates == null || listTemplates.isEmpty()) {
				return null;
			}
			designTempVO = (DesignTemplateVO) listTemplates.get(0);
			return designTempVO;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Cascades a template delete. Nodes are listed first, and their handles drive the per-node
	 * deletes of sub-flow calls, timers, node variables, actions, event watches and task variable
	 * mappings. The node rows are removed only after that, because once they are gone those
	 * handles can no longer be found. Template variables, routes, the design template, graphics
	 * and the TemplateDao record follow.
	 */
	public void deleteTemplate(String handle) throws WorkflowException {
		try {
			List nodeVOList = new ArrayList();
			String quotedHandle = escapeLiteral(handle);
			// delete the records attached to each node of the template
			nodeVOList = getNodeDao().queryList(
					" TemplateHandle='" + quotedHandle + "'");

			for (Iterator nodeIt = nodeVOList.iterator(); nodeIt.hasNext();) {
				NodeVO nodeVO = (NodeVO) nodeIt.next();
				// Node handles are escaped as well, since they go into the same quoted literals.
				String nodeHandle = escapeLiteral(nodeVO.getHandle());
				getSubFlowCallDao().deleteWhere(
						" NodeHandle='" + nodeHandle + "'");
				getNodeTimerDaoOf()
						.delete(" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteWhere(
						" NodeHandle= '" + nodeHandle + "'");
				getEventWatchDao().deleteWhere("NodeHandle='"+nodeHandle+"'");
				this.getTaskVarMappingDao().delete("NodeHandle='"+nodeHandle+"'");
			}
			getTemplateVariableDao().deleteWhere("TemplateHandle='"+quotedHandle+"'");
			getNodeDao().deleteWhere(" TemplateHandle= '" + quotedHandle + "'");
			// getNodeTimerDao returns the RouteDao, so this clears route records for the template,
			// not timers.
			getNodeTimerDao().deleteAll(" TemplateHandle= '" + quotedHandle + "'");
			getDesignTemplateDao().deleteWhere(" Handle='" + quotedHandle + "'");
			getGraphicsDao().deleteWhere(" TemplateHandle='" + quotedHandle + "'");
			getTemplateDao().delete(" Handle='" + quotedHandle + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * Same cascade as deleteTemplate, except that it also runs a task variable mapping delete with
	 * the template handle as NodeHandle, and it leaves the design template record in place.
	 */
	public void deleteTemplateWithVariables(String handle)
	throws WorkflowException {
		try {
			List nodeVOList = new ArrayList();
			String quotedHandle = escapeLiteral(handle);
			// delete the records attached to each node of the template
			nodeVOList = getNodeDao().queryList(
					" TemplateHandle='" + quotedHandle + "'");

			for (Iterator nodeIt = nodeVOList.iterator(); nodeIt.hasNext();) {
				NodeVO nodeVO = (NodeVO) nodeIt.next();
				String nodeHandle = escapeLiteral(nodeVO.getHandle());
				getSubFlowCallDao().deleteWhere(
						" NodeHandle='" + nodeHandle + "'");
				getNodeTimerDaoOf()
						.delete(" NodeHandle='" + nodeHandle + "'");
				nodeVariableDao.deleteWhere(" NodeHandle= '" + nodeHandle + "'");
				getNodeActionDao().deleteWhere(
						" NodeHandle= '" + nodeHandle + "'");
				getEventWatchDao().deleteWhere("NodeHandle='"+nodeHandle+"'");
				this.getTaskVarMappingDao().delete("NodeHandle='"+nodeHandle+"'");
			}
			this.getTaskVarMappingDao().delete("NodeHandle='"+quotedHandle+"'");
			getTemplateVariableDao().deleteWhere("TemplateHandle='"+quotedHandle+"'");
			getNodeDao().deleteWhere(" TemplateHandle= '" + quotedHandle + "'");
			getNodeTimerDao().deleteAll(" TemplateHandle= '" + quotedHandle + "'");
			getGraphicsDao().deleteWhere(" TemplateHandle='" + quotedHandle + "'");
			getTemplateDao().delete(" Handle='" + quotedHandle + "'");
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public boolean hasPackageId(String id) throws WorkflowException {
		try {
			List listPackages = getPackageDao().findList(
					"  Id='" + escapeLiteral(id) + "'");
			if (listPackages != null && listPackages.size() > 0) {
				return true;
			}
		} catch (WorkflowException e) {
			throw e;
		}
		return false;
	}

	/**
	 * The package handle comes from TemplateVersioner.generateHandle(packageId) rather than from a
	 * package lookup, so the package table is not read here.
	 */
	public boolean hasTemplateInPackage(String packageId, String templateId)
			throws WorkflowException {
		try {
			String pkgHandle = TemplateVersioner.generateHandle(packageId);
			List listTemp = getDesignTemplateDao().findList(
					" Id='" + escapeLiteral(templateId) + "' and " + "PackageHandle='"
							+ escapeLiteral(pkgHandle) + "'");
			if (listTemp != null && listTemp.size() > 0) {
				return true;
			}
		} catch (WorkflowException e) {
			throw e;
		}
		return false;
	}

	/**
	 * Checks TemplateDao records in the first package whose Id matches, and in no other; a
	 * mainVersion of 0 accepts any version, and no package with this Id gives false.
	 */
	public boolean hasTemplateVersion(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {

		try {
			List listPkg = getPackageDao()
					.findList("  Id='" + escapeLiteral(packageId) + "'");
			if (listPkg == null || listPkg.size() <= 0) {
				return false;
			}

			PackageVO pkgVO = (PackageVO) listPkg.get(0);
			String queryStr = " PackageHandle='" + escapeLiteral(pkgVO.getHandle())
					+ "' AND " + "Id='" + escapeLiteral(templateId) + "'";
			if (mainVersion != 0) {
				queryStr += " AND MainVersion=" + mainVersion
						+ "  AND SubVersion=" + subVersion;
			}

			List listTemp = getTemplateDao().query(queryStr);

			if (listTemp != null && listTemp.size() > 0) {
				return true;
			}
		} catch (WorkflowException e) {
			throw e;
		}
		return false;
	}

	/**
	 * Handle of the first package with this Id, or null when none has it.
	 */
	public String getPackageHandleById(String id) throws WorkflowException {
		try {
			List listPkg = getPackageDao().findList(
					" Id='" + escapeLiteral(id) + "'");

			if (listPkg != null && listPkg.size() > 0) {
				PackageVO pkgVO = (PackageVO) listPkg.get(0);
				return pkgVO.getHandle();
			}
		} catch (WorkflowException e) {
			throw e;
		}
		return null;
	}

	/**
	 * Reads Handle directly from Wf_DesignTemplate for the first package with this Id. Each row
	 * map is read with the key HANDLE, so the column name must come back upper case. An empty
	 * array, not null, is returned when the package or its templates are missing.
	 */
	public String[] listTemplateHandles(String packageId, String templateId)
			throws WorkflowException {
		try {
			List listPkg = getPackageDao().findList(
					" Id='" + escapeLiteral(packageId) + "'");
			ArrayList arrayList = new ArrayList();
			if (listPkg != null && listPkg.size() > 0) {
				PackageVO pkgVO = (PackageVO) listPkg.get(0);
				List listmap = ResultSetReader
						.queryMaps("select Handle from Wf_DesignTemplate where "
								+ "PackageHandle='"
								+ escapeLiteral(pkgVO.getHandle())
								+ "' AND "
								+ "Id='"
								+ escapeLiteral(templateId) + "'");
				if (listmap != null && listmap.size() > 0) {
					for (int i = 0; i < listmap.size(); i++) {
						HashMap hash = (HashMap) listmap.get(i);
						arrayList.add(hash.get("HANDLE"));
					}
				}
			}
			String[] array = new String[arrayList.size()];
			array = (String[]) arrayList.toArray(array);
			return array;
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void addDesignTemplate(DesignTemplateVO vo)
			throws WorkflowException {
		getDesignTemplateDao().insert(vo);
	}

	public void addPackage(PackageVO vo) throws WorkflowException {
		getPackageDao().insert(vo);
	}

	public void updateDesignTemplate(DesignTemplateVO vo)
			throws WorkflowException {
		getDesignTemplateDao().update(vo);
	}

	public void updatePackage(PackageVO vo) throws WorkflowException {
		getPackageDao().update(vo);
	}

	public List listSubPackages(String handle) throws WorkflowException {
		return getPackageDao().findList(
				" SuperPkgHandle='" + escapeLiteral(handle) + "'");
	}

	/**
	 * Root packages are those whose SuperPkgHandle is null.
	 */
	public List listRootPackages() throws WorkflowException {
		return getPackageDao().findList(
				" SuperPkgHandle is null");
	}

	public PackageVO getPackageByHandle(String handle)
			throws WorkflowException {
		return getPackageDao().findByHandle(handle);
	}

	public PackageVO getPackageById(String packageId) throws WorkflowException {
		String whereCls = "Id='" + escapeLiteral(packageId) + "'";
		List pkgList = getPackageDao().findList(whereCls);
		if (pkgList != null && pkgList.size() > 0) {
			return (PackageVO) pkgList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Two lookups: the package by handle, then the package named by its SuperPkgHandle; an unknown
	 * handle gives null. For a root package the second lookup gets a null handle, and the outcome
	 * is up to PackageDao.
	 */
	public PackageVO getParentPackage(String handle) throws WorkflowException {
		PackageVO packageVO = getPackageDao().findByHandle(handle);
		if (packageVO != null) {
			return getPackageDao().findByHandle(packageVO.getSuperPkgHandle());
		} else {
			return null;
		}

	}

	public void deleteDesignTemplate(String handle) throws WorkflowException {
		getDesignTemplateDao().deleteByHandle(handle);
	}

	/**
	 * Builds the chain of packages leading to the first package whose Id ends with id.
	 * PackageUtils.splitPrefixes splits that Id, and every entry but the last is looked up by Id
	 * and added in order. The matched package itself is appended at the end. If any lookup finds
	 * nothing, the partial list so far is returned without the matched package, and no match at
	 * all gives an empty list.
	 */
	public List listPackageAncestry(String id) throws WorkflowException {

		List list = new ArrayList();
		try {
			// The wildcard is leading only, so id is matched as a suffix: an id of b matches an Id
			// of ab as well as b.
			String whereClause = "Id like '%" + escapeLiteral(id) + "'";

			List listPackage = null;
			listPackage = getPackageLookupDao().findList(whereClause);

			if (listPackage != null && listPackage.size() > 0) {
				PackageVO selectedPackage = (PackageVO) listPackage.get(0);
				String[] packageIds = PackageUtils.splitPrefixes(selectedPackage
						.getId());
				for (int i = 0; i < packageIds.length - 1; i++) {
					PackageVO temp = getPackageById(packageIds[i]);
					if (temp != null) {
						list.add(temp);
					} else {
						return list;
					}
				}
				list.add(selectedPackage);
			}

		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	

    /**
     * Resolves the staff's unit through the default org engine. If that unit's kind is not ORG
     * (compared ignoring case), it is replaced by the owner org of that unit. A null unit is
     * returned as null.
     */
    public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {
    	WfUnitVO unitVO = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(staffId);
    	if (unitVO != null && !unitVO.getKind().equalsIgnoreCase("ORG"))
    	{
    		unitVO = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(unitVO.getUnitId());
    	}
        return unitVO;
    }
	
	public WfPositionVO[] getStaffPositions(String staffId) throws WorkflowException {
		return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(staffId);
	}

	/**
	 * Picks the DAO by the object's runtime class and inserts through a new DAO instance rather
	 * than the cached fields; any other type, including null, raises a WorkflowException.
	 */
	public void saveObject(Object obj) throws WorkflowException{
		if(obj instanceof PackageVO){
			new PackageDao().insert((PackageVO)obj);
		}else if(obj instanceof TemplateVO){
			new TemplateDao().insert((TemplateVO)obj);
		}else if(obj instanceof NodeVO){
			new NodeDao().insert((NodeVO)obj);
		}else if(obj instanceof NodeActionVO){
			new NodeActionDao().insert((NodeActionVO)obj);
		}else if(obj instanceof NodeEventWatchVO){
			new NodeEventWatchDao().insert((NodeEventWatchVO)obj);
		}else if(obj instanceof TaskVarMappingVO){
			new TaskVarMappingDao().insert((TaskVarMappingVO)obj);
		}else if(obj instanceof NodeVariableVO){
			new NodeVariableDao().insert((NodeVariableVO)obj);
		}else if(obj instanceof NodeTimerVO){
			new NodeTimerDao().insert((NodeTimerVO)obj);
		}else if(obj instanceof RouteVO){
			new RouteDao().insert((RouteVO)obj);
		}else if(obj instanceof TemplateGraphicsVO){
			new TemplateGraphicsDao().insert((TemplateGraphicsVO)obj);
		}else if(obj instanceof SubFlowCallVO){
			new SubFlowCallDao().insert((SubFlowCallVO)obj);
		}else if(obj instanceof TemplateVariableVO){
			new TemplateVariableDao().insert((TemplateVariableVO)obj);
		}else{
			throw new WorkflowException("保存的类型不正确");
		}
	}


	/**
	 * The stored definition text, or null when no record has this name.
	 */
	public String getSharedDefinition(String name) throws WorkflowException {
		SharedDefinitionVO sharedDefinitionVO = new SharedDefinitionDao().findByName(name);
		if(sharedDefinitionVO!=null){
			return sharedDefinitionVO.getDefinition();
		}else{
			return null;
		}
	}

  /**
   * Upsert by name: the record is looked up first, then written by update when found and by insert
   * otherwise. Only name and definition are set on the value object that is written.
   */
  public void saveSharedDefinition(String name, String definition) throws WorkflowException {
    SharedDefinitionDao dao = new SharedDefinitionDao();
    SharedDefinitionVO vo = new SharedDefinitionVO();
    vo.setName(name);
    vo.setDefinition(definition);
    
    SharedDefinitionVO sdvo = dao.findByName(name);
    if(sdvo!=null){
      dao.update(vo);
    }else{
      dao.insert(vo);
    }
    
  }

  public void deleteSharedDefinition(String name) throws WorkflowException {
    new SharedDefinitionDao().deleteByName(name);
    
  }
	
}
