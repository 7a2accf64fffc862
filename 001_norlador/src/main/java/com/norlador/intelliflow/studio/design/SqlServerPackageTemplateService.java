/*
 * Stores and queries design-time workflow packages, templates and their parts through the dao5
 * DAOs, plus one raw SQL query run with ResultSetReader. Filters are where-clause strings built by
 * wrapping handles and ids in single quotes. DAOs are created lazily by private getters and then
 * reused; the exception is NodeVariableDao, which is created with the instance. Template deletion
 * first walks the template's nodes and removes their child rows, then removes the template-level
 * rows. saveObject sends a value object to the insert method of the DAO for its type. Staff
 * organisation and position queries go to OrgEngineFactory's default organisation engine.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao5.DesignTemplateDao;
import com.norlador.intelliflow.dao5.NodeActionDao;
import com.norlador.intelliflow.dao5.NodeDao;
import com.norlador.intelliflow.dao5.NodeEventWatchDao;
import com.norlador.intelliflow.dao5.NodeTimerDao;
import com.norlador.intelliflow.dao5.NodeVariableDao;
import com.norlador.intelliflow.dao5.PackageDao;
import com.norlador.intelliflow.dao5.ProcessDao;
import com.norlador.intelliflow.dao5.RouteDao;
import com.norlador.intelliflow.dao5.SharedDefinitionDao;
import com.norlador.intelliflow.dao5.SubFlowCallDao;
import com.norlador.intelliflow.dao5.TaskVarMappingDao;
import com.norlador.intelliflow.dao5.TemplateDao;
import com.norlador.intelliflow.dao5.TemplateGraphicsDao;
import com.norlador.intelliflow.dao5.TemplateVariableDao;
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
 * <p>流程包与模板的设计期数据服务</p>
 */
public class SqlServerPackageTemplateService implements PackageService {

    /**
     * Every DAO field except nodeVariableDao starts null and is filled on first use by its getter
     * below.
     */
    private PackageDao packageDao = null;
    private TemplateDao templateDao = null;
    private DesignTemplateDao designTemplateDao = null;
    private ProcessDao templateDataDao = null;
    private NodeDao nodeDao = null;
    private SubFlowCallDao subFlowCallDao = null;
    private NodeTimerDao nodeTimerDao = null;
    private TemplateGraphicsDao templateGraphicsDao = null;
    private NodeActionDao nodeActionDao = null;
    /**
     * Initialised here instead of lazily, so the template deletion methods use the field directly,
     * without a getter or a null check.
     */
    private NodeVariableDao nodeVariableDao = new NodeVariableDao();
    private RouteDao routeDao = null;
    /**
     * A second PackageDao instance, separate from packageDao; only listPackageAncestry uses it.
     */
    private PackageDao packageSearchDao = null;
    private TaskVarMappingDao taskVarMappingDao = null;
    private TemplateVariableDao templateVariableDao = null;
    private NodeEventWatchDao nodeEventWatchDao = null;

    /**
     * Lazy getter: it creates the DAO on the first call and returns the same instance on later
     * calls. The getters that follow all work the same way.
     */
    private NodeEventWatchDao getNodeEventWatchDao()
    {
        if(nodeEventWatchDao==null)
        {
            nodeEventWatchDao = new NodeEventWatchDao();
        }
        return nodeEventWatchDao;
    }

    private TemplateVariableDao getTemplateVariableDao()
    {
        if(templateVariableDao==null)
        {
            templateVariableDao = new TemplateVariableDao();
        }
        return templateVariableDao;
    }

    private TaskVarMappingDao getTaskVarMappingDao()
    {
    	if(taskVarMappingDao==null)
    	{
    		taskVarMappingDao = new TaskVarMappingDao();
    	}
    	return taskVarMappingDao;
    }

    private PackageDao getPackageSearchDao() {
        if (packageSearchDao == null) {
            packageSearchDao = new PackageDao();
        }
        return packageSearchDao;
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

    private ProcessDao getTemplateDataDao() {
        if (templateDataDao == null) {
            templateDataDao = new ProcessDao();
        }
        return templateDataDao;
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' literal; for example a'b
     * becomes a''b. A null input stays null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 列举出全部的流程包
     *
     * @return 流程包列表
     * @throws WorkflowException
     */
    public List listAllPackages() throws WorkflowException {
        // Hands the DAO an empty condition string instead of any filter.
        return getPackageDao().queryList("");
    }

    /**
     * 根据模板handle找到包对象
     *
     * @param handle 模板handle
     * @return 包对象
     */
    public PackageVO getPackageOfTemplate(String handle)
            throws WorkflowException {
        // A two-step lookup: the design template by its handle, then the package named by its
        // PackageHandle. It returns null early if the template is missing.
        DesignTemplateVO template = getDesignTemplateDao().findByHandle(handle);
        if (template == null) {
            return null;
        }
        return getPackageDao().findByHandle(template.getPackageHandle());
    }

    /**
     * 删除模板包
     *
     * @param packageHandle 模板包的handle
     * @return 是否成功删除指定包
     */
    public boolean deletePackage(String packageHandle)
            throws WorkflowException {
        // Any WorkflowException from the delete is printed and turned into false, so callers see
        // only the boolean result.
        try {
            getPackageDao().deleteByHandle(packageHandle);
            return true;
        } catch (WorkflowException wfe) {
            wfe.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否可以删除模板包
     *
     * @param packageHandle 模板包的handle
     * @return true则表明包下已经没有模板，可以删除模板包
     */
    public boolean canDeletePackage(String packageHandle)
            throws WorkflowException {
        // 包下存在模板、子包或设计期模板时不允许删除
        packageHandle = escape(packageHandle);
        // The checks run in order and return false at the first non-empty result; a null list
        // counts as empty. The handle was already escaped on the line above.
        List templates = getTemplateDao().findTemplates(" PackageHandle='" + packageHandle + "'");
        if (templates != null && templates.size() > 0) {
            return false;
        }
        List subPackages = getPackageDao().queryList(" SuperPkgHandle='" + packageHandle + "'");
        if (subPackages != null && subPackages.size() > 0) {
            return false;
        }
        List dtemplates = getDesignTemplateDao().findByCondition(" PackageHandle='" + packageHandle + "'");
        if (dtemplates != null && dtemplates.size() > 0) {
            return false;
        }
        List ttemplates = getTemplateDao().findTemplates(" PackageHandle='" + packageHandle + "'");
        if (ttemplates != null && ttemplates.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否存在指定handle的模板
     *
     * @param handle 模板handle
     * @return 是否存在指定handle的模板
     */
    public boolean hasTemplateHandle(String handle)
            throws WorkflowException {
        List templates = getTemplateDao().findTemplates(" Handle='" + handle + "'");
        if (templates != null && templates.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts a template as referenced when the ProcessDao list has any row whose TemplateHandle
     * equals this handle.
     */
    public boolean isTemplateReferenced(String templateHandle) throws WorkflowException {
        List templates = getTemplateDataDao().queryList(" TemplateHandle='" + templateHandle + "'");
        if (templates != null && templates.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否存在指定的包
     *
     * @param handle 包的handle
     * @return 是否存在指定handle的包
     */
    public boolean hasPackageHandle(String handle) throws WorkflowException {
        List pkgs = getPackageDao().queryList(" Handle='" + handle + "'");
        if (pkgs != null && pkgs.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否存在指定的设计期模板
     *
     * @param handle 设计期模板的handle
     * @return 是否存在指定的设计期模板
     * @throws WorkflowException
     */
    public boolean hasDesignTemplate(String handle) throws WorkflowException {
        // Relies on findByHandle returning null when no design template has this handle.
        return getDesignTemplateDao().findByHandle(handle) != null;
    }

    /**
     * 列出指定包的设计期模板
     *
     * @param packageHandle 包的handle
     * @return 设计期模板集合
     * @throws WorkflowException
     */
    public List listDesignTemplates(String packageHandle) throws WorkflowException {
        // The order by clause travels inside the condition string. Results are sorted by Name,
        // then MainVersion, both descending.
        return getDesignTemplateDao().findByCondition("PackageHandle='" + packageHandle + "' " +
                " order by Name desc, MainVersion desc");
    }

    /**
     * 根据handle获取设计期模板
     *
     * @param id 设计期模板的handle
     * @return 设计期模板对象VO
     * @throws WorkflowException
     */
    public DesignTemplateVO getDesignTemplate(String id) throws WorkflowException {
        return getDesignTemplateDao().findByHandle(id);
    }

    /**
     * 根据包id，模板id和版本，找到指定的设计期模板VO对象
     *
     * @throws WorkflowException
     */
    public DesignTemplateVO findDesignTemplate(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        try {
            String condition = null;
            // Several packages may share one Id, so the handles of all of them go into an IN list.
            List pkgs = getPackageDao().queryList(" Id='" + packageId + "'");
            if (pkgs == null || pkgs.isEmpty()) {
                return null;
            }
            // For handles h1 and h2 the loop builds "( 'h1' , 'h2' , '". Cutting at the last " ,
            // '" and appending " )" gives "( 'h1' , 'h2' )". The isEmpty return above matters:
            // with no handles lastIndexOf gives -1 and substring would throw.
            String container = "( '";
            for (Iterator i = pkgs.iterator(); i.hasNext();) {
                PackageVO container2 = (PackageVO) i.next();
                container += container2.getHandle() + "' , '";
            }
            container = container.substring(0, container.lastIndexOf(" , '")) + " )";
            condition = " Id='" + templateId + "' and  PackageHandle in " + container;
            // A majorVersion of 0 skips the version filter. The descending sort then puts the
            // highest MainVersion and SubVersion first, so get(0) is the newest version. A
            // non-zero majorVersion requires an exact main and sub match.
            if (majorVersion
                    != 0) {
                condition += "  and MainVersion=" + majorVersion + "  and  SubVersion=" + minorVersion + " ";
            }
            String reCondition = condition + " order by MainVersion desc,SubVersion desc";
            List dtemplates = null;
            dtemplates = getDesignTemplateDao().findByCondition(reCondition);
            if (dtemplates == null || dtemplates.isEmpty()) {
                return null;
            }
            return (DesignTemplateVO) dtemplates.get(0);
        } catch (WorkflowException w) {
            throw w;
        }
    }

    /**
     * 删除模板
     *
     * @param templateHandle 模板的handle
     * @throws WorkflowException
     */
    public void deleteTemplate(String templateHandle) throws WorkflowException {
        try {
            templateHandle = escape(templateHandle);
            // For each node, its sub-flow calls, timers, variables, actions, event watches and
            // task-variable mappings are deleted first, all keyed by the node handle. Only then
            // are the template-level rows removed.
            List nodes = new ArrayList();
            nodes = getNodeDao().queryList(" TemplateHandle='" + templateHandle + "'");
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                NodeVO node = (NodeVO) i.next();
                String nodeHandle = node.getHandle();
                getSubFlowCallDao().deleteByCondition(" NodeHandle='" + nodeHandle + "'");
                getNodeTimerDao().deleteByCondition(" NodeHandle='" + nodeHandle + "'");
                nodeVariableDao.deleteNodeVariablesWhere(" NodeHandle= '" + nodeHandle + "'");
                getNodeActionDao().deleteWhere(" NodeHandle= '" + nodeHandle + "'");
                getNodeEventWatchDao().deleteByCondition("NodeHandle='" + nodeHandle + "'");
                getTaskVarMappingDao().deleteWhere("NodeHandle='" + nodeHandle + "'");
            }
            // After the nodes, this removes template variables, node rows, routes, the design
            // template row, graphics and finally the template row, all keyed by the escaped
            // template handle.
            getTemplateVariableDao().deleteWhere("TemplateHandle='" + templateHandle + "'");
            getNodeDao().deleteByCondition(" TemplateHandle= '" + templateHandle + "'");
            getRouteDao().deleteRoutesWhere(" TemplateHandle= '" + templateHandle + "'");
            getDesignTemplateDao().deleteByCondition(" Handle='" + templateHandle + "'");
            getTemplateGraphicsDao().deleteWhere(" TemplateHandle='" + templateHandle + "'");
            getTemplateDao().deleteTemplatesWhere(" Handle='" + templateHandle + "'");
        } catch (WorkflowException w) {
            throw w;
        }
    }

    /**
     * Same cascade as deleteTemplate with two differences. It also deletes task-variable mappings
     * whose NodeHandle holds the template handle. It does not delete the DesignTemplateDao row.
     */
    public void deleteTemplateWithVariables(String templateHandle) throws WorkflowException {
        try {
            templateHandle = escape(templateHandle);
            List nodes = new ArrayList();
            nodes = getNodeDao().queryList(" TemplateHandle='" + templateHandle + "'");
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                NodeVO node = (NodeVO) i.next();
                String nodeHandle = node.getHandle();
                getSubFlowCallDao().deleteByCondition(" NodeHandle='" + nodeHandle + "'");
                getNodeTimerDao().deleteByCondition(" NodeHandle='" + nodeHandle + "'");
                nodeVariableDao.deleteNodeVariablesWhere(" NodeHandle= '" + nodeHandle + "'");

                getNodeActionDao().deleteWhere(" NodeHandle= '" + nodeHandle + "'");
                getNodeEventWatchDao().deleteByCondition("NodeHandle='" + nodeHandle + "'");
                getTaskVarMappingDao().deleteWhere("NodeHandle='" + nodeHandle + "'");
            }
			// Matches mappings whose NodeHandle column holds the template handle itself, rather
			// than a node handle.
			getTaskVarMappingDao().deleteWhere("NodeHandle='" + templateHandle + "'");
            getTemplateVariableDao().deleteWhere("TemplateHandle='" + templateHandle + "'");
            getNodeDao().deleteByCondition(" TemplateHandle= '" + templateHandle + "'");
            getRouteDao().deleteRoutesWhere(" TemplateHandle= '" + templateHandle + "'");
            getTemplateGraphicsDao().deleteWhere(" TemplateHandle='" + templateHandle + "'");
            getTemplateDao().deleteTemplatesWhere(" Handle='" + templateHandle + "'");

        } catch (WorkflowException w) {
            throw w;
        }
    }

    public boolean hasPackageId(String id) throws WorkflowException {
        try {
            List pkgs = getPackageDao().queryList("  Id='" + id + "'");
            if (pkgs != null && pkgs.size() > 0) {
                return true;
            }
            return false;
        } catch (WorkflowException w) {
            throw w;
        }
    }

    /**
     * Derives the package handle from the id with TemplateVersioner.generateHandle instead of
     * reading the package row, then searches design templates.
     */
    public boolean hasTemplateInPackage(String packageId, String templateId) throws WorkflowException {
        try {
            String pkgHandle = TemplateVersioner.generateHandle(packageId);
            List templates = getDesignTemplateDao().findByCondition(" Id='" + templateId + "' and PackageHandle='" + pkgHandle + "'");
            if (templates != null && templates.size() > 0) {
                return true;
            }
            return false;
        } catch (WorkflowException w) {
            throw w;
        }
    }

    public boolean hasTemplateVersion(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        try {
            // Only the first package with this Id is considered. The version check then runs
            // against TemplateDao, not design templates.
            List pkg = getPackageDao().queryList("  Id='" + packageId + "'");
            if (pkg == null || pkg.size() <= 0) {
                return false;
            }
            PackageVO thisPkg = (PackageVO) pkg.get(0);
            String pkgHandle = thisPkg.getHandle();
            String condition = " PackageHandle='" + pkgHandle + "' AND Id='" + templateId + "'";
            // As in findDesignTemplate, majorVersion 0 accepts any version of the template.
            if (majorVersion != 0) {
                condition = condition + " AND MainVersion=" + majorVersion + "  AND SubVersion=" + minorVersion;

            }
            List templates = getTemplateDao().findTemplates(condition);
            if (templates != null && templates.size() > 0) {
                return true;
            }
            return false;
        } catch (WorkflowException w) {
            throw w;

        }
    }

    /**
     * Handle of the first package with this Id, or null when none exists. Errors are printed and
     * then rethrown.
     */
    public String getPackageHandleById(String packageId)
            throws WorkflowException {
        try {

            List pkgs = getPackageDao().queryList(" Id='" + packageId + "'");
            if (pkgs == null || pkgs.size() <= 0) {
                return null;
            }
            return ((PackageVO) pkgs.get(0)).getHandle();

        } catch (WorkflowException w) {
            w.printStackTrace();
            throw w;
        }
    }

    public String[] listTemplateHandles(String packageId, String templateId)
            throws WorkflowException {
        try {
            List pkgs = getPackageDao().queryList(" Id='" + packageId + "'");
            ArrayList container = new ArrayList();
            if (pkgs != null && pkgs.size() > 0) {
                PackageVO pkg = (PackageVO) pkgs.get(0);
                // Raw SQL against Wf_DesignTemplate through ResultSetReader. templateId is escaped
                // here; the package handle comes from the stored row.
                String sql = "select Handle from Wf_DesignTemplate where PackageHandle='" + pkg.getHandle() + "'" +
                        " AND Id='" + escape(templateId) + "'";
                List handles = ResultSetReader.queryMaps(sql);
                if (handles != null && handles.size() > 0) {
                    for (int i = 0; i < handles.size(); i++) {
                        // Each row map is read under the key "HANDLE". A map that uses another key
                        // gives a null entry in the result.
                        Object aHandle = ((HashMap) handles.get(i)).get("HANDLE");
                        container.add(aHandle);
                    }
                }
            }
            // Returns an empty array, not null, when the package is missing or has no matching
            // templates.
            String[] temps = new String[container.size()];
            temps = (String[]) container.toArray(temps);
            return temps;
        } catch (WorkflowException w) {
            throw w;
        }
    }

    /**
     * The add and update methods pass the value object straight to the DAO's insert or update.
     */
    public void addDesignTemplate(DesignTemplateVO designTemplateVO) throws WorkflowException {
        getDesignTemplateDao().insert(designTemplateVO);
    }

    public void addPackage(PackageVO packageVO) throws WorkflowException {
        getPackageDao().insert(packageVO);
    }

    public void updateDesignTemplate(DesignTemplateVO designTemplateVO) throws WorkflowException {
        getDesignTemplateDao().update(designTemplateVO);
    }

    public void updatePackage(PackageVO packageVO) throws WorkflowException {
        getPackageDao().update(packageVO);

    }

    public List listSubPackages(String superPkgHandle) throws WorkflowException {
        return getPackageDao().queryList(" SuperPkgHandle='" + superPkgHandle + "'");
    }

    /**
     * Root packages are the rows whose SuperPkgHandle is null.
     */
    public List listRootPackages() throws WorkflowException {
        return getPackageDao().queryList(" SuperPkgHandle is null");
    }

    public PackageVO getPackageByHandle(String handle) throws WorkflowException {
        return getPackageDao().findByHandle(handle);
    }

    /**
     * First package with this Id, or null when none exists.
     */
    public PackageVO getPackageById(String packageId) throws WorkflowException {
        String condition = "Id='" + packageId + "'";
        List packages = getPackageDao().queryList(condition);
        if (packages != null && packages.size() > 0) {
            return (PackageVO) packages.get(0);
        }
        return null;
    }

    public PackageVO getParentPackage(String pkgHandle) throws WorkflowException {
        // Resolves the package, then looks up its SuperPkgHandle. It returns null when the package
        // itself is not found.
        PackageVO thisPackage = getPackageDao().findByHandle(pkgHandle);
        if (thisPackage != null) {
            return getPackageDao().findByHandle(thisPackage.getSuperPkgHandle());
        }
        return null;
    }

    public void deleteDesignTemplate(String designTemplateHandle) throws WorkflowException {
        getDesignTemplateDao().deleteByHandle(designTemplateHandle);
    }

    public List listPackageAncestry(String packageId) throws WorkflowException {
        List ancestry = new ArrayList();
        try {
            // Matches any package whose Id ends with packageId (LIKE '%x') and takes the first row
            // returned.
            String condition = "Id like '%" + packageId + "'";
            List pkgs = getPackageSearchDao().queryList(condition);
            if (pkgs != null && pkgs.size() > 0) {
                PackageVO target = (PackageVO) pkgs.get(0);
                // Each entry of splitPrefixes except the last is looked up by Id and added in
                // array order. The found target is appended at the end.
                String[] ids = PackageUtils.splitPrefixes(target.getId());
                for (int i = 0; i < ids.length - 1; i++) {
                    PackageVO p = getPackageById(ids[i]);
                    // A missing ancestor stops the walk. Only the ancestors gathered so far are
                    // returned, without the target.
                    if (p == null) {
                        return ancestry;
                    } else {
                        ancestry.add(p);
                    }
                }
                ancestry.add(target);
            }
            return ancestry;
        } catch (WorkflowException wfe) {
            wfe.printStackTrace();
            throw wfe;
        }
    }

    /**
     * If the staff member's unit kind is not ORG (compared ignoring case), the method moves up to
     * the owning organisation via getOwnerOrg. A null unit is returned as it is.
     */
    public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException {
        WfUnitVO unit = OrgEngineFactory.getDefaultOrgEngine().getUnitOfStaff(staffId);
        if (unit != null && !unit.getKind().equalsIgnoreCase("ORG")) {
            unit = OrgEngineFactory.getDefaultOrgEngine().getOwnerOrg(unit.getUnitId());
        }
        return unit;
    }
    /**
     * Returns the positions exactly as the default organisation engine reports them.
     */
    public WfPositionVO[] getStaffPositions(String staffId) throws WorkflowException {
        return OrgEngineFactory.getDefaultOrgEngine().getPositionOfStaff(staffId);
    }

    /**
     * Chooses the DAO by runtime type, testing the types in the order listed, and calls that DAO's
     * insert method. Each branch creates its own DAO instead of using the lazy fields. Any other
     * type, including null (which fails every instanceof), raises WorkflowException.
     */
    public void saveObject(Object obj) throws WorkflowException {

        if (obj instanceof PackageVO) {
            PackageDao dao = new PackageDao();
            dao.insert((PackageVO) obj);
        }
        else if (obj instanceof TemplateVO) {
            TemplateDao dao = new TemplateDao();
            dao.insertTemplate((TemplateVO) obj);
        }
        else if (obj instanceof NodeVO) {
            NodeDao dao = new NodeDao();
            dao.insert((NodeVO) obj);
        }
        else if (obj instanceof NodeActionVO) {
            NodeActionDao dao = new NodeActionDao();
            dao.insert((NodeActionVO) obj);
        }
        else if (obj instanceof NodeEventWatchVO) {
            NodeEventWatchDao dao = new NodeEventWatchDao();
            dao.insert((NodeEventWatchVO) obj);
        }
        else if (obj instanceof TaskVarMappingVO) {
            TaskVarMappingDao dao = new TaskVarMappingDao();
            dao.insert((TaskVarMappingVO) obj);
        }
        else if (obj instanceof NodeVariableVO) {
            NodeVariableDao dao = new NodeVariableDao();
            dao.insertNodeVariable((NodeVariableVO) obj);
        }
        else if (obj instanceof NodeTimerVO) {
            NodeTimerDao dao = new NodeTimerDao();
            dao.insert((NodeTimerVO) obj);
        }
        else if (obj instanceof RouteVO) {
            RouteDao dao = new RouteDao();
            dao.addRoute((RouteVO) obj);
        }
        else if (obj instanceof TemplateGraphicsVO) {
            TemplateGraphicsDao dao = new TemplateGraphicsDao();
            dao.insert((TemplateGraphicsVO) obj);
        }
        else if (obj instanceof SubFlowCallVO)
        {
            SubFlowCallDao dao = new SubFlowCallDao();
            dao.insert((SubFlowCallVO) obj);
        }
        else if(obj instanceof TemplateVariableVO)
        {
            TemplateVariableDao dao = new TemplateVariableDao();
            dao.insert((TemplateVariableVO)obj);
        }
        else
            throw new WorkflowException("保存的类型不正确");

    }

    /**
     * Returns the stored definition text for the name, or null when no row has that name.
     */
    public String getSharedDefinition(String name) throws WorkflowException
    {
        SharedDefinitionVO definition = new SharedDefinitionDao().findByName(name);
        if(definition!=null)
            return definition.getDefinition();
        return null;
    }

    /**
     * Insert-or-update keyed by name. The findByName result is used only as an existence check;
     * the update writes the newly built object.
     */
    public void saveSharedDefinition(String name, String src) throws WorkflowException
    {
        SharedDefinitionDao dao = new SharedDefinitionDao();
        SharedDefinitionVO vo = new SharedDefinitionVO();
        vo.setName(name);
        vo.setDefinition(src);
        SharedDefinitionVO vo2 = dao.findByName(name);
        if(vo2!=null)
            dao.update(vo);
        else
            dao.insert(vo);
    }

    /**
     * Removes the shared definition row stored under this name.
     */
    public void deleteSharedDefinition(String name) throws WorkflowException
    {
        new SharedDefinitionDao().deleteByName(name);
    }
}
