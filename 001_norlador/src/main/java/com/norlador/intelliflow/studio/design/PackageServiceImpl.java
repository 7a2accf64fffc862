/*
 * Implements the package and template service on top of per-table DAOs. Every where-clause is
 * built by string concatenation, with single quotes doubled by escapeLiteral. Most methods look a
 * package up by handle or by Id, then query the template, design-template, node or process tables
 * filtered on that package's handle. Template deletion walks the template's nodes first, removing
 * each node's dependent rows by NodeHandle, and then removes template-level rows by
 * TemplateHandle. DAOs sit in fields created on first use; saveObject and the shared-definition
 * methods instead build a new DAO on each call.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao6.DesignTemplateDao;
import com.norlador.intelliflow.dao6.NodeActionDao;
import com.norlador.intelliflow.dao6.NodeDao;
import com.norlador.intelliflow.dao6.NodeEventWatchDao;
import com.norlador.intelliflow.dao6.NodeTimerDao;
import com.norlador.intelliflow.dao6.NodeVariableDao;
import com.norlador.intelliflow.dao6.PackageDao;
import com.norlador.intelliflow.dao6.ProcessDao;
import com.norlador.intelliflow.dao6.RouteDao;
import com.norlador.intelliflow.dao6.SharedDefinitionDao;
import com.norlador.intelliflow.dao6.SubFlowCallDao;
import com.norlador.intelliflow.dao6.TaskVarMappingDao;
import com.norlador.intelliflow.dao6.TemplateDao;
import com.norlador.intelliflow.dao6.TemplateGraphicsDao;
import com.norlador.intelliflow.dao6.TemplateVariableDao;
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

public class PackageServiceImpl implements PackageService {
	
	//创建本Service需要的DAO
	private PackageDao packageDao=null;
	private TemplateDao templateDao=null;
	private DesignTemplateDao designTemplateDao=null;
	/**
	 * Queried by TemplateHandle in isTemplateReferenced; any row found there counts as a reference
	 * to the template.
	 */
	private ProcessDao templateRefDao=null;
	private NodeDao nodeDao=null;
	private SubFlowCallDao subFlowCallDao = null; // 子流程调用表
	private NodeTimerDao nodeTimerDao = null; // 延时
	private TemplateGraphicsDao templateGraphicsDao = null; // 图形
	private NodeActionDao nodeActionDao = null; // 预定义动作
	/**
	 * Created with the instance, unlike the other DAO fields, and used directly in both delete
	 * loops rather than through a getter.
	 */
	private NodeVariableDao nodeVariableDao = new NodeVariableDao(); // 节点变量对照
	private RouteDao routeDao = null; // 路由
	/**
	 * A second PackageDao instance, separate from packageDao, used only by listPackageAncestry.
	 */
	private PackageDao packageSearchDao=null; //包
	private TaskVarMappingDao taskVarMappingDao=null; //工作项模板的子流程参数映射代理
	private TemplateVariableDao templateVariableDao=null; //模板变量
	private NodeEventWatchDao nodeEventWatchDao=null;
	
	
	/*创建相关DAO的惰性函数*/
	private NodeEventWatchDao getNodeEventWatchDao()
	{
		// This and each getter below create their DAO on the first call and return that same
		// instance on later calls.
		if (nodeEventWatchDao==null)
		{
			nodeEventWatchDao=new NodeEventWatchDao();
		}
		return nodeEventWatchDao;
	}
	
	private TemplateVariableDao getTemplateVariableDao() 
	{
		if (templateVariableDao==null)
		{
			templateVariableDao=new TemplateVariableDao();
		}
		return templateVariableDao;
	}
	
	private TaskVarMappingDao getTaskVarMappingDao() 
	{
		if (taskVarMappingDao==null)
		{
			taskVarMappingDao=new TaskVarMappingDao();
		}
		return taskVarMappingDao;
	}
	
	
	private PackageDao getPackageSearchDao() 
	{
		if (packageSearchDao==null)
		{
			packageSearchDao=new PackageDao();
		}
		return packageSearchDao;
	}
	
	private RouteDao getRouteDao() {
		if(this.routeDao == null) {
			this.routeDao = new RouteDao();
		}
		return this.routeDao;
	}
	
	private NodeActionDao getNodeActionDao() {
		if(this.nodeActionDao == null) {
			this.nodeActionDao = new NodeActionDao();
		}
		return this.nodeActionDao;
	}
	
	private TemplateGraphicsDao getTemplateGraphicsDao() {
		if(this.templateGraphicsDao == null) {
			this.templateGraphicsDao = new TemplateGraphicsDao();
		}
		return this.templateGraphicsDao;
	}
	
	private NodeTimerDao getNodeTimerDao() {
		if(this.nodeTimerDao == null) {
			this.nodeTimerDao = new NodeTimerDao();
		}
		return this.nodeTimerDao;
	}
	
	private SubFlowCallDao getSubFlowCallDao() {
		if(this.subFlowCallDao == null) {
			this.subFlowCallDao = new SubFlowCallDao();
		}
		return this.subFlowCallDao;
	}
	
	private NodeDao getNodeDao()
	{
		if (nodeDao==null)
		{
			nodeDao=new NodeDao();
		}
		return nodeDao;
	}
	private PackageDao getPackageDao()
	{
		if (packageDao==null)
		{
			packageDao=new PackageDao();
		}
		return packageDao;
	}
	private TemplateDao getTemplateDao()
	{
		if (templateDao==null)
		{
			templateDao=new TemplateDao();
		}
		return templateDao;
	}
	private DesignTemplateDao getDesignTemplateDao()
	{
		if (designTemplateDao==null)
		{
			designTemplateDao=new DesignTemplateDao();
		}
		return designTemplateDao;
	}
	private ProcessDao getTemplateRefDao()
	{
		if (templateRefDao==null)
		{
			templateRefDao=new ProcessDao();
		}
		return templateRefDao;
	}
	
	
	
	/**
	 * Doubles each single quote so the value stays inside a quoted SQL literal: O'Neil becomes
	 * O''Neil. A null input returns null, and concatenation then writes the text null between the
	 * quotes.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	public List listAllPackages() throws WorkflowException {
		return getPackageDao().queryList("");
	}

	/**
	 * Returns null when the handle names no design template.
	 */
	public PackageVO getPackageOfTemplate(String designTemplateHandle) throws WorkflowException {
		DesignTemplateVO template=getDesignTemplateDao().findByHandle(designTemplateHandle);
		if (template==null) return null;
		return getPackageDao().queryByHandle(template.getPackageHandle());
	}

	/**
	 * Does not call canDeletePackage itself. A failed delete is printed and reported as false
	 * instead of being thrown.
	 */
	public boolean deletePackage(String handle) throws WorkflowException {
		try
		{
			getPackageDao().deleteByHandle(handle);
			return true;
		}
		catch (WorkflowException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public boolean canDeletePackage(String handle) throws WorkflowException 
	{
		// Any row that still names this handle blocks the delete: templates in the package, child
		// packages whose SuperPkgHandle is this handle, and design templates in the package.
		// Returns true only when every query comes back null or empty.
		List result=getTemplateDao().findWhere(" PackageHandle='"+escapeLiteral(handle)+"'");
		
		if (result!=null && result.size()>0)
		{
			return false;
		}
		result=getPackageDao().queryList(" SuperPkgHandle='"+escapeLiteral(handle)+"'");
		
		if (result!=null && result.size()>0)
		{
			return false;
		}
		
		result=getDesignTemplateDao().queryList(" PackageHandle='"+escapeLiteral(handle)+"'");
		if (result!=null && result.size()>0)
		{
			return false;
		}
		
		result=getTemplateDao().findWhere(" PackageHandle='"+escapeLiteral(handle)+"'");
		if (result!=null && result.size()>0)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Looks in the template table. hasDesignTemplate looks in the design-template table instead,
	 * so the two can disagree for the same handle.
	 */
	public boolean hasTemplateHandle(String handle) throws WorkflowException 
	{
		List result=getTemplateDao().findWhere(" Handle='"+escapeLiteral(handle)+"'");
		
		if (result!=null && result.size()>0)
		{
			return true;
		}
		return false;
	}

	public boolean isTemplateReferenced(String templateHandle)
			throws WorkflowException {
		List result=getTemplateRefDao().queryList(" TemplateHandle='"+escapeLiteral(templateHandle)+"'");
		
		if (result!=null && result.size()>0)
		{
			return true;
		}
		return false;
	}

	public boolean hasPackageHandle(String handle) throws WorkflowException 
	{
		List result=getPackageDao().queryList(" Handle='"+escapeLiteral(handle)+"'");
		
		if (result!=null && result.size()>0)
		{
			return true;
		}
		return false;
	}

	public boolean hasDesignTemplate(String templateHandle) throws WorkflowException {
		return getDesignTemplateDao().findByHandle(templateHandle)!=null;
	}

	public List listDesignTemplates(String packageHandle) throws WorkflowException {
		// Results are sorted by Name descending, then MainVersion descending, so the versions of
		// each template name sit together with the newest main version first.
		return getDesignTemplateDao().queryList("PackageHandle='"+escapeLiteral(packageHandle)+"'"+"  order by Name desc, MainVersion desc");
	}

	public DesignTemplateVO getDesignTemplate(String templateHandle) throws WorkflowException {
		return getDesignTemplateDao().findByHandle(templateHandle);
	}

	
	public DesignTemplateVO findDesignTemplate(String packageId, String templateId, int mainVersion,int subVersion) throws WorkflowException 
	{
		try
		{
			String whereClause=null;
			List designtemplates=null;
			//找到包
			List packages=null;
			// Several packages may share one Id. The handles of all of them are collected into the
			// IN list built below.
			packages=getPackageDao().queryList(" Id='"+escapeLiteral(packageId)+"'");
			// Returning here also keeps the substring call below from running on "( '" alone. With
			// no " , '" in that string, lastIndexOf gives -1 and substring would throw.
			if (packages==null || packages.isEmpty()) 
			{
				return null;
			}
			String owners="( '";
			Iterator iter= packages.iterator();
			while(iter.hasNext())
			{
				PackageVO tempPack=(PackageVO)iter.next();
				owners+=escapeLiteral(tempPack.getHandle())+"' , '";
						
			}
			// Cuts off the trailing separator and closes the list. For handles h1 and h2 the loop
			// leaves "( 'h1' , 'h2' , '", which becomes "( 'h1' , 'h2' )".
			owners=owners.substring(0,owners.lastIndexOf(" , '"))+" )";
			whereClause=" Id='"+escapeLiteral(templateId)+"' and  PackageHandle in "+owners;
			// A main version of 0 means any version. A non-zero main version must match together
			// with the exact sub version.
			if (mainVersion!=0) //如果有主版本号，脚本也比较次版本号
			{
				whereClause+="  and MainVersion="+mainVersion+"  and  SubVersion="+subVersion+" ";
			}
			// With versions 1.5, 2.1 and 2.3 stored, the descending sort puts 2.3 first, so
			// element 0 below is the highest matching version.
			whereClause+=" order by MainVersion desc,SubVersion desc";
			designtemplates=null;
			designtemplates=getDesignTemplateDao().queryList(whereClause);
			if (designtemplates==null || designtemplates.isEmpty())
			{
				return null;
			} 
			return (DesignTemplateVO)designtemplates.get(0);
		}
		catch( WorkflowException e)
		{
			throw e;
		}
		
	}//findDesignTemplate
	
	public void deleteTemplate(String templateHandle) throws WorkflowException 
	{
		try {
			// Walks the template's nodes before deleting them, because their handles are the only
			// key to each node's sub-flow calls, timers, node variables, actions, event watches
			// and task variable mappings. Deleting the nodes first would leave those rows
			// unreachable.
			List nodes = new ArrayList();
			//删除所有图形,节点,路由
			nodes = getNodeDao().queryList(" TemplateHandle='"
					+ escapeLiteral(templateHandle) + "'");
			NodeVO nodevo = null;
			Iterator iter = nodes.iterator();
			String nodehandle = "";
			while (iter.hasNext()) {
				nodevo = (NodeVO) iter.next();
				nodehandle = escapeLiteral(nodevo.getHandle());
				//删除所有 子流程调用
				this.getSubFlowCallDao().deleteWhere(" NodeHandle='"+ nodehandle + "'");
				// 删除延时
				this.getNodeTimerDao().delete(" NodeHandle='"+ nodehandle + "'");
				//变量映射
				nodeVariableDao.deleteNodeVariables(" NodeHandle= '"+ nodehandle + "'");
				// 删除预定义动作
				this.getNodeActionDao().delete(" NodeHandle= '"+ nodehandle + "'");
				//删除节点 对New_Event_Watch表的引用
				getNodeEventWatchDao().deleteWhere("NodeHandle='"+nodehandle+"'"); 
				//删除工作项模板的子流程参数映射代理
				this.getTaskVarMappingDao().deleteByCondition("NodeHandle='"
						+ nodehandle + "'");
			}
			// After the per-node rows are gone, the rows keyed by the template handle are removed:
			// template variables, nodes, routes, the design template, graphics, and last the
			// template row itself.
			String escapedTemplateHandle = escapeLiteral(templateHandle);
			//模板变量
			getTemplateVariableDao().deleteTemplateVariables("TemplateHandle='"+escapedTemplateHandle+"'");
			// 删除节点
			this.getNodeDao().delete(" TemplateHandle= '" + escapedTemplateHandle + "'");
			// 删除路由
			this.getRouteDao().deleteWhere(" TemplateHandle= '" + escapedTemplateHandle + "'");
			//删除设计模板
			this.getDesignTemplateDao().delete(" Handle='"+escapedTemplateHandle+"'");
			// 删除图形
			this.getTemplateGraphicsDao().deleteWhere(" TemplateHandle='"+ escapedTemplateHandle + "'");
			// 删除 模板
			this.getTemplateDao().deleteWhere(" Handle='"+escapedTemplateHandle+"'");
		} 
		catch ( WorkflowException e) 
		{
			throw e;
		}
	}

	
	
	public void deleteTemplateWithVariables(String templateHandle)
			throws WorkflowException
	{
		try
		{
			List nodes=new ArrayList();
			//删除所有图形,节点,路由
 			nodes=getNodeDao().queryList(" TemplateHandle='"+escapeLiteral(templateHandle)+"'");
			NodeVO nodevo=null;
			Iterator iter=nodes.iterator();
			String nodehandle="";
			while (iter.hasNext()) 
			{
				nodevo=(NodeVO)iter.next();
				nodehandle=escapeLiteral(nodevo.getHandle());
				//删除所有 子流程调用
				this.getSubFlowCallDao().deleteWhere(" NodeHandle='"+nodehandle+"'");
				// 删除延时
				this.getNodeTimerDao().delete(" NodeHandle='"+nodehandle+"'");
				//变量映射
				nodeVariableDao.deleteNodeVariables(" NodeHandle= '"+nodehandle+"'");
				// 删除预定义动作
				this.getNodeActionDao().delete(" NodeHandle= '"+nodehandle+"'");
				//删除节点 对New_Event_Watch表的引用
				getNodeEventWatchDao().deleteWhere("NodeHandle='"+nodehandle+"'");
				//删除工作项模板的子流程参数映射代理
				this.getTaskVarMappingDao().deleteByCondition("NodeHandle='"+nodehandle+"'");
			}
			String escapedTemplateHandle=escapeLiteral(templateHandle);
			//删除模板 对 New_Task_Var_Mapping 表的引用
			this.getTaskVarMappingDao().deleteByCondition("NodeHandle='" +escapedTemplateHandle+"'");
			//模板变量
			getTemplateVariableDao().deleteTemplateVariables("TemplateHandle='"+escapedTemplateHandle+"'");
			// 删除节点
			this.getNodeDao().delete(" TemplateHandle= '"+escapedTemplateHandle+"'");
			// 删除路由
			this.getRouteDao().deleteWhere(" TemplateHandle= '"+escapedTemplateHandle+"'");
			// 删除图形
			this.getTemplateGraphicsDao().deleteWhere(" TemplateHandle='"+escapedTemplateHandle+"'");
			//删除 模板
			this.getTemplateDao().deleteWhere(" Handle='"+escapedTemplateHandle+"'");
		}
		catch( WorkflowException e)
		{
			throw e;
		}
	}//deleteTemplateWithVariables
	

	public boolean hasPackageId(String packageId) throws WorkflowException 
	{
		try
		{
			List result=getPackageDao().queryList("  Id='"+escapeLiteral(packageId)+"'");
			if (result!=null && result.size()>0)
			{
				return true;
			}
			else
			{
				return false;
			}
		} 
		catch (WorkflowException e) 
		{
			throw e;
		}
	}

	public boolean hasTemplateInPackage(String packageId, String templateId) throws WorkflowException {
		try
		{
			// The package handle is computed from the Id by TemplateVersioner rather than looked
			// up in the package table, and the match is made against the design-template table.
			String packHandle=TemplateVersioner.generateHandle(packageId);
			List result=getDesignTemplateDao().queryList(" Id='"+escapeLiteral(templateId)+"' and PackageHandle='"+escapeLiteral(packHandle)+"'");
			if (result!=null && result.size()>0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}	
		catch( WorkflowException e)
		{
			throw e;
		}
		
	}

	/**
	 * @param packageId
	 * @param templateId
	 * @param mainVersion
	 * @param subVersion
	 * @return
	 */
	public boolean hasTemplateVersion(String packageId, String templateId, int mainVersion,int subVersion) throws WorkflowException
	{
		try
		{
			// Only the first package with this Id is checked, and only against the template table.
			// Main version 0 skips the version test. Any WorkflowException is passed on to the
			// caller.
			List result=getPackageDao().queryList("  Id='"+escapeLiteral(packageId)+"'");
			if (result!=null && result.size()>0)
			{
				PackageVO pack=(PackageVO)result.get(0);
				String hql=" PackageHandle='"+escapeLiteral(pack.getHandle())+"' AND Id='"+escapeLiteral(templateId)+"'";
				if (mainVersion!=0)
				{
					hql+=" AND MainVersion="+mainVersion+"  AND SubVersion="+subVersion;
				}
				List templates=getTemplateDao().findWhere(hql);
				if (templates!=null && templates.size()>0)
				{
					return true;
				}
				else
				{
					return false;
				}
				
			}
			else
			{
				return false;
			}
		}catch( WorkflowException e)
		{
			throw e;
		}
	}

	public String getPackageHandleById(String packageId) throws WorkflowException 
	{
		try
		{
			// Returns null when no package has this Id. A failed query is printed and then
			// thrown.
			List result=getPackageDao().queryList(" Id='"+escapeLiteral(packageId)+"'");
			if (result!=null && result.size()>0)
			{
				PackageVO pack=(PackageVO)result.get(0);
				return pack.getHandle();
			}
			else
			{
				return null;
			}
		}catch(WorkflowException e)
		{
			e.printStackTrace();
			throw e;
		}
		
	}

	public String[] listTemplateHandles(String string, String templateId)
			throws WorkflowException 
	{
		try
		{
			// Only the first package with this Id is used. If no package matches, the result is an
			// empty array, not null.
			List packages=getPackageDao().queryList(" Id='"+escapeLiteral(string)+"'");
			ArrayList list=new ArrayList();
			if (packages!=null  && packages.size()>0)
			{
				PackageVO pack=(PackageVO)packages.get(0);
				
				// Queries raw rows through ResultSetReader rather than the design-template DAO,
				// and selects only the Handle column.
				List maps=ResultSetReader.queryMaps("select Handle from Wf_DesignTemplate where PackageHandle='"+escapeLiteral(pack.getHandle())+"' AND Id='"+escapeLiteral(templateId)+"'");
				
				if (maps!=null  && maps.size()>0)
				{
					for (int i = 0; i < maps.size(); i++) 
					{
						HashMap map=(HashMap)maps.get(i);
						// Each row is a HashMap, and the handle is read under the key HANDLE.
						list.add(map.get("HANDLE"));
					}
				}
			}
			return (String[])list.toArray(new String[list.size()]);
		}catch (WorkflowException  e) 
		{
			throw e;
		}
	}

	public void addDesignTemplate(DesignTemplateVO designtemplate) throws WorkflowException 
	{
		getDesignTemplateDao().insert(designtemplate);
	}

	public void addPackage(PackageVO pack) throws WorkflowException 
	{
		getPackageDao().insert(pack);
	}

	public void updateDesignTemplate(DesignTemplateVO designtemplate) throws WorkflowException 
	{
		getDesignTemplateDao().update(designtemplate);
	}

	public void updatePackage(PackageVO pack) throws WorkflowException 
	{
		getPackageDao().update(pack);
	}

	public List listSubPackages(String handle) throws WorkflowException {
		return this.getPackageDao().queryList(" SuperPkgHandle='"+escapeLiteral(handle)+"'");
	}

	/**
	 * Root packages are the rows whose SuperPkgHandle column is null.
	 */
	public List listRootPackages() throws WorkflowException {
		return this.getPackageDao().queryList(" SuperPkgHandle is null");
	}

	public PackageVO getPackageByHandle(String handle) throws WorkflowException {
		return this.getPackageDao().queryByHandle(handle);
	}
	
	/**
	 * When several packages share this Id, the first row returned is used. Returns null when there
	 * is none.
	 */
	public PackageVO getPackageById(String packageId) throws WorkflowException
	{
		String expression="Id='"+escapeLiteral(packageId)+"'";
		List packages=getPackageDao().queryList(expression);
		if (packages!=null && packages.size()>0)
		{
			return (PackageVO)packages.get(0);
		}
		return null;
	}

	public PackageVO getParentPackage(String packageHandle)
			throws WorkflowException
	{
		// Returns null when the given handle names no package. Otherwise the current package's
		// SuperPkgHandle is used to load the parent.
		PackageVO currentPkg=getPackageDao().queryByHandle(packageHandle);
		if (currentPkg!=null)
		{
			return getPackageDao().queryByHandle(currentPkg.getSuperPkgHandle());
		}
		else
		{
			return null;
		}
	}

	/**
	 * 说明: 删除模板
	 * @param templateHandle 模板句柄
	 * @throws WorkflowException
	 */
	public void deleteDesignTemplate(String templateHandle) throws WorkflowException
	{
		this.getDesignTemplateDao().deleteByHandle(templateHandle);
	}
	
	public List listPackageAncestry(String pkgId) throws WorkflowException {
		List packages=new ArrayList();
		try
		{
			// Matches any package whose Id ends with pkgId, and only the first match is used as
			// the current package.
			String condition="Id like '%"+escapeLiteral(pkgId)+"'";
			List currentPkgs=this.getPackageSearchDao().queryList(condition);
			if (currentPkgs==null || currentPkgs.size()<=0)
			{
				return packages;
			}
			
			PackageVO curPkg=(PackageVO)currentPkgs.get(0);
			String[] prefixes=PackageUtils.splitPrefixes(curPkg.getId());
			// Each prefix except the last is loaded by Id as an ancestor, in the order
			// splitPrefixes returns them. The current package is then appended, so it comes last.
			for (int i = 0; i < prefixes.length-1; i++) 
			{
				String prefix=prefixes[i];
				
				PackageVO pack=this.getPackageById(prefix);
				if (pack==null)
				{
					// A missing ancestor stops the walk. The caller then gets only the ancestors
					// found so far, without the current package.
					return packages;
				}
				packages.add(pack);
			}
			
			packages.add(curPkg);
			return packages;
		}catch( WorkflowException e)
		{
			e.printStackTrace();
			throw e;
		}
		
		
	}


	/**
	 * 获得用户所在的行政机构(或部门).
	 * @param staffId
	 * @return
	 * @throws WorkflowException
	 */
	public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {
		WfUnitVO staffUnit = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(staffId);
		// 用户所在的机构一般为扁平的机构，如果staffUnit是部门，就取此部门所属的机构。
		if (staffUnit != null && !staffUnit.getKind().equalsIgnoreCase("ORG")) {
			staffUnit = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(staffUnit.getUnitId());
		}
		return staffUnit;
	}

	public WfPositionVO[] getStaffPositions(String staffId) throws WorkflowException {
		return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(staffId);
	}

	public void saveObject(Object obj) throws WorkflowException {
		// Picks the DAO by the runtime type of obj and always inserts, never updates. Each branch
		// builds a new DAO instead of using the cached fields.
		if (obj instanceof PackageVO)
		{
			new PackageDao().insert((PackageVO)obj);
		}
		else if (obj instanceof TemplateVO)
		{
			new TemplateDao().insert((TemplateVO)obj);
		}
		else if (obj instanceof NodeVO)
		{
			new NodeDao().insert((NodeVO)obj);
		}
		else if (obj instanceof NodeActionVO)
		{
			new NodeActionDao().insert((NodeActionVO)obj);
		}
		else if (obj instanceof NodeEventWatchVO)
		{
			new NodeEventWatchDao().insert((NodeEventWatchVO)obj);
		}
		else if (obj instanceof TaskVarMappingVO)
		{
			new TaskVarMappingDao().insert((TaskVarMappingVO)obj);
		}
		else if (obj instanceof NodeVariableVO)
		{
			new NodeVariableDao().insertNodeVariable((NodeVariableVO) obj);			
		}
		else if (obj instanceof NodeTimerVO)
		{
			new NodeTimerDao().insert((NodeTimerVO) obj);
		}
		else if (obj instanceof RouteVO)
		{
			new RouteDao().insert((RouteVO)obj);
		}
		else if (obj instanceof TemplateGraphicsVO)
		{
			new TemplateGraphicsDao().insertGraphics((TemplateGraphicsVO)obj);
		}
		else if (obj instanceof SubFlowCallVO)
		{
			new SubFlowCallDao().insert((SubFlowCallVO)obj);
		}
		else if (obj instanceof TemplateVariableVO)
		{
			
			new TemplateVariableDao().insertTemplateVariable((TemplateVariableVO)obj);
		}
		else
		{
			// Any type not matched above is refused with a WorkflowException, and nothing is
			// written.
			throw new WorkflowException("保存的类型不正确");
		}
		
	}

	public String getSharedDefinition(String name) throws WorkflowException 
	{
		SharedDefinitionDao dao = new SharedDefinitionDao();
		SharedDefinitionVO vo = dao.findByName(name);
		
		if (vo != null)
		{
			return vo.getDefinition();
		}
		
		// Null means no shared definition is stored under this name.
		return null;
	}

	public void saveSharedDefinition(String name, String definition)
			throws WorkflowException 
	{
		SharedDefinitionDao dao = new SharedDefinitionDao();
		SharedDefinitionVO vo = new SharedDefinitionVO();
		vo.setName(name);
		vo.setDefinition(definition);
		
		// Upsert by name. If a row with this name exists, the new name and definition replace it
		// through update; otherwise a new row is inserted.
		SharedDefinitionVO old = dao.findByName(name);
		
		if (old != null)
		{
			dao.update(vo);
		}
		else
		{
			dao.insert(vo);
		}
	}

	public void deleteSharedDefinition(String name) throws WorkflowException {
		SharedDefinitionDao dao = new SharedDefinitionDao();
		
		dao.deleteByName(name);
	}
	

}
