/*
 * Answers flow model lookups by creating a fresh DAO from the dao6 package in every method,
 * turning handles and ids into condition strings and returning what the DAO yields, sometimes
 * narrowed to one row. The class has no fields, so calls share no state and need no particular
 * order. String arguments placed in a condition go through escapeLiteral, int versions are
 * concatenated directly, and the caller-written conditions of queryTemplates, queryPackages and
 * queryTemplatesByCondition pass through untouched. The ByClass dispatchers reuse
 * listTemplateVariables, listNodeActions, listNodeEventWatches, getSubFlowCall and
 * listNodeInputMappings.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.dao6.TaskVarMappingDao;
import com.norlador.intelliflow.dao6.TemplateGraphicsDao;
import com.norlador.intelliflow.dao6.DesignTemplateDao;
import com.norlador.intelliflow.dao6.NodeDao;
import com.norlador.intelliflow.dao6.SubFlowCallDao;
import com.norlador.intelliflow.dao6.TemplateVariableDao;
import com.norlador.intelliflow.dao6.PackageDao;
import com.norlador.intelliflow.dao6.RouteDao;
import com.norlador.intelliflow.dao6.NodeTimerDao;
import com.norlador.intelliflow.dao6.NodeActionDao;
import com.norlador.intelliflow.dao6.TemplateDao;
import com.norlador.intelliflow.dao6.NodeEventWatchDao;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基于备用DAO的流程模型查询实现
 */
public class FlowModelQueryAltImpl implements FlowModelQuery
{
    /**
     * 按流程模板句柄查询流程模板对象
     *
     * @param templateHandle 流程模板句柄
     * @return 流程模板对象
     */
    public TemplateVO getTemplate(String templateHandle)
            throws WorkflowException
    {
        // Looks the template up by handle and hands back whatever the DAO returns, a null for a
        // missing template included.
        TemplateDao templateDao = new TemplateDao();
        TemplateVO templateVO = templateDao.findByHandle(templateHandle);
        return templateVO;
    }

    /**
     * 按流程模板打包标识、模板编号和版本编号查询流程模板对象
     *
     * @param templatePackageID 模板打包标识
     * @param templateID        模板编号
     * @param mainVersion       主版本编号
     * @param subVersion        子版本编号
     * @return 流程模板对象
     */
    public TemplateVO getTemplateByVersion(
            String templatePackageID, String templateID, int mainVersion, int subVersion)
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        // Both string parts are quoted and escaped, while the int versions need no quoting; for
        // example, package P, id T and versions 1 and 2 give PackageId='P' and Id='T' and
        // MainVersion=1 and SubVersion=2.
        String condition = "PackageId='" + escapeLiteral(templatePackageID)
            + "' and Id='" + escapeLiteral(templateID)
            + "' and MainVersion=" + mainVersion
            + " and SubVersion=" + subVersion;
        List templateList = templateDao.findWhere(condition);
        // A null or empty result becomes null; if several rows match, only the first one is
        // returned.
        return templateList == null || templateList.isEmpty() ? null : (TemplateVO) templateList.get(0);
    }

    /**
     * 按流程模板打包标识、模板编号查询最新版本流程模板对象
     *
     * @param templatePackageID 模板打包标识
     * @param templateID        模板编号
     * @return 流程模板对象
     */
    public TemplateVO getLatestTemplate(String templatePackageID, String templateID)
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        // Fetches every version of the template in the package; the newest is chosen in memory
        // below, not by the query.
        String condition = "PackageId='" + escapeLiteral(templatePackageID)
            + "' and Id='" + escapeLiteral(templateID) + "'";
        List templateList = templateDao.findWhere(condition);

        // Only a null list returns early; an empty list skips the loop and also yields null,
        // because latestTemplateVO is never set.
        if (templateList == null)
        {
            return null;
        }
        else
        {
            // These zeros are no floor: the first row is taken unconditionally through the
            // latestTemplateVO == null test, so a lone template at version (0,0) is still
            // returned.
            int maxMainVersion = 0;
            int maxSubVersion = 0;
            TemplateVO latestTemplateVO = null;
            for (int i = 0; i < templateList.size(); i++)
            {
                TemplateVO templateVO = (TemplateVO) templateList.get(i);
                // Keeps the highest main version, then the highest sub version within it; for
                // example, rows (1,5), (2,0), (2,3) in that order end at (2,3). Because both
                // comparisons are strict, the earliest row with the top version pair wins a tie.
                if (latestTemplateVO == null || templateVO.getMainVersion() > maxMainVersion)
                {
                    maxMainVersion = templateVO.getMainVersion();
                    maxSubVersion = templateVO.getSubVersion();
                    latestTemplateVO = templateVO;
                }
                else if (templateVO.getMainVersion() == maxMainVersion
                    && templateVO.getSubVersion() > maxSubVersion)
                {
                    maxSubVersion = templateVO.getSubVersion();
                    latestTemplateVO = templateVO;
                }
            }
            return latestTemplateVO;
        }
    }

    /**
     * 查询流程模板类型的变量列表
     *
     * @param clazz          类型
     * @param templateHandle 流程模板句柄
     * @return 需要返回的对象列表
     */
    public List listTemplateVariablesByClass(Class clazz, String templateHandle) throws WorkflowException
    {
        // Compares exact class-name strings, so a subclass or any other class gets null, and a
        // null clazz throws NullPointerException.
        if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO"))
            return listTemplateVariables(templateHandle);
        else
            return null;
    }

    /**
     * 按流程模板句柄查询流程开始节点对象
     *
     * @param templateHandle 流程模板句柄
     * @return 流程开始节点对象
     */
    public NodeVO getStartNode(String templateHandle)
            throws WorkflowException
    {
        NodeDao nodeDao = new NodeDao();
        // Keeps only the template's nodes whose Kind is 2; the first returned row is used, and no
        // match gives null.
        String condition = "TemplateHandle='" + escapeLiteral(templateHandle)
            + "' and Kind=" + 2;
        List nodeList = nodeDao.queryList(condition);
        return nodeList == null || nodeList.isEmpty() ? null : (NodeVO) nodeList.get(0);
    }

    /**
     * 按节点句柄查询节点对象
     *
     * @param nodeHandle 节点句柄
     * @return 节点对象
     */
    public NodeVO getNode(String nodeHandle)
            throws WorkflowException
    {
        NodeDao nodeDao = new NodeDao();
        NodeVO nodeVO = nodeDao.queryByHandle(nodeHandle);
        return nodeVO;
    }

    /**
     * 查询节点类型的变量列表
     *
     * @param clazz      类型
     * @param nodeHandle 节点句柄
     * @return 需要返回的对象列表
     */
    public List listNodeVOsByClass(Class clazz, String nodeHandle)
            throws WorkflowException
    {
        // Each branch compares the full class name; a class matching none of them returns null
        // rather than an empty list.
        if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeActionVO"))
            return listNodeActions(nodeHandle);
        else if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO"))
            return listNodeEventWatches(nodeHandle);
        else if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO"))
        {

            // Wraps the single subflow call in a list so this branch returns the same shape as the
            // others; a null from getSubFlowCall leaves the list empty, not null.
            List<SubFlowCallVO> subFlowCallList = new ArrayList<SubFlowCallVO>();
            SubFlowCallVO subFlowCallVO = getSubFlowCall(nodeHandle);
            if (subFlowCallVO != null)
                subFlowCallList.add(subFlowCallVO);
            return subFlowCallList;
        }
        else if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO"))
            return listNodeInputMappings(nodeHandle);
        else
            return null;
    }

    /**
     * 查询模板变量列表
     *
     * @param templateHandle 流程模板句柄
     * @return 流程模块变量对象列表
     */
    public List listTemplateVariables(String templateHandle)
            throws WorkflowException
    {
        TemplateVariableDao templateVariableDao = new TemplateVariableDao();
        String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
        List list = templateVariableDao.queryTemplateVariables(condition);
        return list;
    }

    /**
     * 查询模板变量集合对象
     *
     * @param templateHandle 流程模板句柄
     * @return 变量集合对象
     */
    public VariableSet getTemplateVariableSet(String templateHandle)
            throws WorkflowException
    {
        TemplateVariableDao templateVariableDao = new TemplateVariableDao();
        String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
        // Runs the same condition as listTemplateVariables, but each row is then copied into a
        // Variable instead of being returned as is.
        List list = templateVariableDao.queryTemplateVariables(condition);

        Iterator it = list.iterator();
        VariableSet variableSet = new VariableSet();
        while (it.hasNext())
        {
            TemplateVariableVO templatevariableVO = (TemplateVariableVO) it.next();
            Variable variable = new Variable();
            variable.setName(templatevariableVO.getName());
            variable.setKind(templatevariableVO.getKind());
            // Converts the stored value with Variable.valueOf using the row's kind, so the
            // Variable holds a value typed by that kind rather than the raw stored value.
            variable.setValue(Variable.valueOf(templatevariableVO.getKind(), templatevariableVO.getValue()));
            variable.setRemark(templatevariableVO.getRemark());
            variable.setBizName(templatevariableVO.getBizName());
            // Template-level variables are built with no object UUID.
            variable.setObjectUUID(null);
            // Variables are added in the order the DAO returned the rows.
            variableSet.addVariable(variable);
        }
        return variableSet;
    }

    /**
     * 按节点句柄查询节点所有的输出流向
     *
     * @param nodeHandle 节点句柄
     * @return 流程路由对象列表
     */
    public List listOutgoingLinks(String nodeHandle)
            throws WorkflowException
    {
        RouteDao routeDao = new RouteDao();
        // Outgoing routes are those whose FromNodeHandle equals this node; listIncomingLinks
        // matches ToNodeHandle in the same way.
        String condition = "FromNodeHandle='" + escapeLiteral(nodeHandle) + "'";
        List list = routeDao.findWhere(condition);
        return list;
    }

    /**
     * 按节点句柄查询节点所有的输入流向
     *
     * @param nodeHandle 节点句柄
     * @return 流程路由对象列表
     */
    public List listIncomingLinks(String nodeHandle)
            throws WorkflowException
    {
        RouteDao routeDao = new RouteDao();
        String condition = "ToNodeHandle='" + escapeLiteral(nodeHandle) + "'";
        List list = routeDao.findWhere(condition);
        return list;
    }

    /**
     * 查询所有流程打包的列表
     *
     * @return 流程打包对象的列表：PackageVO
     */
    public List listPackages()
            throws WorkflowException
    {
        PackageDao packageDao = new PackageDao();
        // listPackages and listAllPackages both send the same empty condition to a new PackageDao.
        List list = packageDao.queryList("");
        return list;
    }

    /**
     * 查询某流程打包下的所有模板列表
     *
     * @param packageHandle 流程模板打包句柄
     * @return 流程模板对象的列表：TemplateVO
     */
    public List listTemplatesOfPackage(String packageHandle)
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        // The sort order is carried inside the condition text: Handle descending, then MainVersion
        // and SubVersion descending, so within one handle the newest version comes first.
        String condition = "PackageHandle='" + escapeLiteral(packageHandle) + "'"
            + " order by Handle desc,MainVersion desc,SubVersion desc";
        List list = templateDao.findWhere(condition);
        return list;
    }

    /**
     * 查询某准模板
     *
     * @param designTemplateHandle 准模板句柄
     * @return 准模板对象：DesignTemplateVO
     */
    public DesignTemplateVO getDesignTemplate(String designTemplateHandle)
            throws WorkflowException
    {
        DesignTemplateDao designTemplateDao = new DesignTemplateDao();
        DesignTemplateVO designTemplateVO = designTemplateDao.findByHandle(designTemplateHandle);
        return designTemplateVO;
    }

    /**
     * 按打包句柄查询流程打包对象
     *
     * @param packageHandle 流程模板打包句柄
     * @return 流程模板打包对象
     */
    public PackageVO getPackage(String packageHandle)
            throws WorkflowException
    {
        PackageDao packageDao = new PackageDao();
        PackageVO packageVO = packageDao.queryByHandle(packageHandle);
        return packageVO;
    }

    /**
     * 查询所有流程打包的列表
     *
     * @return 流程打包对象的列表：PackageVO
     */
    public List listAllPackages()
            throws WorkflowException
    {
        PackageDao packageDao = new PackageDao();
        List list = packageDao.queryList("");
        return list;
    }

    /**
     * 查询所有准模板
     *
     * @return 准模板对象的列表：DesignTemplateVO
     */
    public List listDesignTemplates()
            throws WorkflowException
    {
        DesignTemplateDao designTemplateDao = new DesignTemplateDao();
        List list = designTemplateDao.queryList("");
        return list;
    }

    /**
     * 查询所有流程模块的列表
     *
     * @return 流程模板对象的列表：TemplateVO
     */
    public List listAllTemplates()
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        List list = templateDao.findWhere("");
        return list;
    }

    /**
     * 查询某流程模板的图形相关信息
     *
     * @param handle 流程模板句柄
     * @return 流程模板图形对象：TemplateGraphicsVO
     */
    public TemplateGraphicsVO getTemplateGraphics(String handle)
            throws WorkflowException
    {
        TemplateGraphicsDao dao = new TemplateGraphicsDao();
        // Uses the template handle as the lookup key for the graphics record and returns the DAO
        // result unchanged.
        TemplateGraphicsVO templateGraphicsVO = dao.queryByHandle(handle);
        return templateGraphicsVO;
    }

    /**
     * 查询某流程模板下所包含的节点列表
     *
     * @param templateHandle 流程模板句柄
     * @return 节点对象的列表：NodeVO
     */
    public List listNodesOfTemplate(String templateHandle)
            throws WorkflowException
    {
        NodeDao nodeDao = new NodeDao();
        String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
        List list = nodeDao.queryList(condition);
        return list;
    }

    /**
     * 查询所有的节点路由的列表
     *
     * @return 节点路由对象的列表
     */
    public List listAllLinks()
            throws WorkflowException
    {
        RouteDao routeDao = new RouteDao();
        List list = routeDao.findWhere("");
        return list;
    }

    /**
     * 查询所有节点列表
     *
     * @return 节点对象的列表：NodeVO
     */
    public List listAllNodes()
            throws WorkflowException
    {
        NodeDao nodeDao = new NodeDao();
        List list = nodeDao.queryList("");
        return list;
    }

    /**
     * 查询某节点的所有的动作
     *
     * @param nodeHandle 节点句柄
     * @return 节点动作对象列表：NodeActionVO
     */
    public List listNodeActions(String nodeHandle)
            throws WorkflowException
    {
        NodeActionDao nodeActionDao = new NodeActionDao();
        String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'";
        List list = nodeActionDao.queryList(condition);
        return list;
    }

    /**
     * 获取某节点的子流程调用
     *
     * @param nodeHandle 子流程节点句柄
     * @return 子流程调用对象：SubFlowCallVO
     */
    public SubFlowCallVO getSubFlowCall(String nodeHandle)
            throws WorkflowException
    {
        SubFlowCallDao subflowDao = new SubFlowCallDao();
        // Returns the DAO result as is; listNodeVOsByClass relies on a null here to produce an
        // empty list.
        SubFlowCallVO subFlowCallVO = subflowDao.findByNodeHandle(nodeHandle);
        return subFlowCallVO;
    }

    /**
     * 获取某节点的定时器
     *
     * @param nodeHandle 定时器节点句柄
     * @return 节点定时器对象：NodeTimerVO
     */
    public NodeTimerVO getNodeTimer(String nodeHandle)
            throws WorkflowException
    {
        NodeTimerDao timerDao = new NodeTimerDao();
        NodeTimerVO timerVO = timerDao.findByNodeHandle(nodeHandle);
        return timerVO;
    }

    /**
     * 查询某节点的输出变量映射列表
     *
     * @param nodeHandle 节点句柄
     * @return 变量映射对象列表：TaskVarMappingVO
     */
    public List listNodeOutputMappings(String nodeHandle)
            throws WorkflowException
    {
        TaskVarMappingDao dao = new TaskVarMappingDao();
        // Output mappings are the node's rows with Kind 1 and input mappings those with Kind 0;
        // both use findByCondition on a new TaskVarMappingDao.
        String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'"
            + " and Kind=" + 1;
        List list = dao.findByCondition(condition);
        return list;
    }

    /**
     * 查询某节点的输入变量映射列表
     *
     * @param nodeHandle 节点句柄
     * @return 变量映射对象列表：TaskVarMappingVO
     */
    public List listNodeInputMappings(String nodeHandle)
            throws WorkflowException
    {
        TaskVarMappingDao dao = new TaskVarMappingDao();
        String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'"
            + " and Kind=" + 0;
        List list = dao.findByCondition(condition);
        return list;
    }

    /**
     * 查询某节点的所有的事件监听
     *
     * @param nodeHandle 节点句柄
     * @return 事件监听对象列表：NodeEventWatchVO
     */
    public List listNodeEventWatches(String nodeHandle)
            throws WorkflowException
    {
        NodeEventWatchDao watchDao = new NodeEventWatchDao();
        String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'";
        List list = watchDao.queryList(condition);
        return list;
    }

    /**
     * 按条件查询流程模板
     *
     * @param condition 查询条件
     * @return 流程模板对象的列表: TemplateVO
     * @throws WorkflowException
     */
    public List queryTemplates(String condition)
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        // Uses condition verbatim, unlike the handle-based methods, so any literals must already
        // be quoted and escaped by the caller; queryPackages and queryTemplatesByCondition do the
        // same.
        List list = templateDao.findWhere(condition);
        return list;
    }

    /**
     * 查询模板入口节点
     *
     * @param templateHandle 流程模板句柄
     * @return 列表：NodeVO
     * @throws Exception
     */
    public List listTemplateEntryNodes(String templateHandle)
            throws Exception
    {
        NodeDao nodeDao = new NodeDao();
        // Returns every node of the template with Kind 1, not just the first, unlike getStartNode.
        String condition = " TemplateHandle ='" + escapeLiteral(templateHandle) + "' "
            + "and "
            + "Kind= " + 1;
        List list = nodeDao.queryList(condition);
        return list;
    }

    /**
     * 按相对标识查询流程打包列表
     *
     * @param relativeId 相对标识
     * @return 流程打包对象的列表：PackageVO
     */
    public List listPackagesByRelativeId(String relativeId)
            throws WorkflowException
    {
        // A null, empty or whitespace-only value such as "  " returns null without a query, so
        // null can mean either a blank argument or a null from the DAO.
        if (relativeId == null || relativeId.trim().equals(""))
        {
            return null;
        }
        PackageDao packageDao = new PackageDao();
        List list = packageDao.queryList("RelativeId='" + escapeLiteral(relativeId) + "'");
        return list;
    }

    /**
     * 按条件查询流程打包
     *
     * @param condition 查询条件
     * @return 流程打包对象的列表: PackageVO
     * @throws WorkflowException
     */
    public List queryPackages(String condition)
            throws WorkflowException
    {
        PackageDao packageDao = new PackageDao();
        List list = packageDao.queryList(condition);
        return list;
    }

    /**
     * 按条件查询流程模板
     *
     * @param condition 查询条件
     * @return 流程模板对象的列表: TemplateVO
     * @throws WorkflowException
     */
    public List queryTemplatesByCondition(String condition)
            throws WorkflowException
    {
        TemplateDao templateDao = new TemplateDao();
        List list = templateDao.findWhere(condition);
        return list;
    }

    /**
     * 按流程模板打包Id查询流程模板打包对象
     *
     * @param id 编号
     * @return 流程模板打包对象：PackageVO
     * @throws WorkflowException
     */
    public PackageVO getPackageById(String id) throws WorkflowException
    {
        // Applies the same blank guard as listPackagesByRelativeId; after it, the first matching
        // package is returned, or null for a null or empty list.
        if (id == null || id.trim().equals(""))
        {
            return null;
        }
        PackageDao packageDao = new PackageDao();
        List list = packageDao.queryList("Id='" + escapeLiteral(id) + "'");

        if (list == null || list.size() == 0)
        {
            return null;
        }
        else
        {
            return (PackageVO) list.get(0);
        }
    }

    /**
     * 根据流程Handle和节点Id查询节点信息
     *
     * @param templateHandle 模板Handle
     * @param id             节点Id
     * @return 查询到的节点信息：NodeVO
     * @throws WorkflowException
     */
    public NodeVO getNodeById(String templateHandle, String id) throws WorkflowException
    {
        NodeDao nodeDao = new NodeDao();
        // Quotes and escapes both values; the first matching node wins and no match gives null.
        String condition =
            " TemplateHandle = '" + escapeLiteral(templateHandle) + "'"
                + " and "
                + " Id = '" + escapeLiteral(id) + "'";
        List list = nodeDao.queryList(condition);

        if (list != null && list.size() > 0)
        {
            return (NodeVO) list.get(0);
        }
        return null;
    }

    /**
     * 转义字符串字面量中的单引号
     *
     * @param value 字符串值
     * @return 转义后的字符串值
     */
    private static String escapeLiteral(String value)
    {
        // Doubles each single quote so the value stays inside its quoted literal; for example, a'b
        // becomes a''b. A null comes back as null, and string concatenation then writes the text
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
