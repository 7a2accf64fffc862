/*
 * Answers flow-model lookups: templates, nodes, node actions, event watches, sub-flow calls,
 * variables, timers, packages and design templates. Most lookups read the engine's shared workflow
 * cache from `Engine.getInstance()`, and the class holds no state of its own. Before most cache
 * reads a method calls `TemplateHandleUtil.refreshTemplateByHandle`. When the key is a node
 * handle, the method first passes it through `buildBaseHandle`, then uses the original handle for
 * the cache read. A few methods fall back to a `FlowModelQuery` from `FlowQueryFactory` when the
 * cache gives null, and some read only from that query.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.cache.TemplateHandleUtil;
import com.norlador.intelliflow.server.flowengine.cache.FlowModelCache;
import com.norlador.intelliflow.server.flowengine.util.CollectionConvertUtil;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CachedFlowService
{

    public CachedFlowService()
    {
    }

    public TemplateVO getCachedTemplate(String templateHandle)
        throws WorkflowException
    {
		// The refresh call runs before the cache is read. The same refresh-then-read order is
		// repeated by every cache-backed lookup keyed by a template handle.
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        TemplateVO template = cache.getTemplateVO(templateHandle);
        if(template != null)
        {
			return template;
        } else
        {
			return null;
        }
    }

    /**
     * Skips both the refresh step and the cache and reads the template straight from the query
     * layer, so the result reflects storage rather than the cache.
     */
    public TemplateVO loadTemplate(String templateHandle)
        throws WorkflowException
    {
        FlowModelQuery query = FlowQueryFactory.createQuery();
        TemplateVO template = query.getTemplate(templateHandle);
        return template;
    }

    /**
     * The class is matched by its fully qualified name string. For that name the cache's node set
     * is returned as a list; any other class gives null rather than an empty list.
     */
    public List getCachedObjects(Class clazz, String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        List objs = null;
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO"))
            return CollectionConvertUtil.toList(cache.getNodeSet(templateHandle));
        else
            return objs;
    }

    /**
     * Scans the template's node set and returns the first node whose kind is 2, or null if none
     * matches. If several nodes have kind 2, the one returned depends on the set's iteration
     * order.
     */
    public NodeVO getCachedStartNode(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        Set nodeSet = cache.getTemplateRef(templateHandle);
        java.util.Iterator it = nodeSet.iterator();
        NodeVO startNode = null;
        while(it.hasNext())
        {
            NodeVO node = (NodeVO)it.next();
            if(node.getKind() == 2)
            {
                startNode = node;
                break;
            }
        }

        return startNode;
    }

    public NodeVO getCachedNode(String nodeHandle)
        throws WorkflowException
    {
		// `buildBaseHandle` derives the handle given to the refresh step from the node handle,
		// while the unchanged node handle is the cache key for the read below.
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        NodeVO node = cache.getNode(nodeHandle);
        return node;
    }

    /**
     * Takes the cache's sub-flow set for the node and keeps only the entries whose action category
     * equals the argument. Every element is cast to `NodeActionVO`, so the set must hold only that
     * type; an empty set yields an empty list.
     */
    public List getCachedNodeActions(String nodeHandle, int actionCategory)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        List nodeActions = new ArrayList();
        Set subFlowSet = cache.getSubFlowSet(nodeHandle);
        nodeActions = CollectionConvertUtil.toList(subFlowSet);
        List actions = new ArrayList();
        for(int i = 0; i < nodeActions.size(); i++)
        {
            NodeActionVO vo = (NodeActionVO)nodeActions.get(i);
            if(vo.getActionCategory() == actionCategory)
                actions.add(vo);
        }

        return actions;
    }

    /**
     * Picks one of four cache sets by comparing the class's fully qualified name. An unmatched
     * class returns the empty list created below, not null.
     */
    public List getCachedObjectsOfType(Class clazz, String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        List objs = new ArrayList();
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeActionVO"))
        {
            Set subFlowSet = cache.getSubFlowSet(nodeHandle);
            objs = CollectionConvertUtil.toList(subFlowSet);
        } else
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO"))
        {
            Set evtSet = cache.getEventSet(nodeHandle);
            objs = CollectionConvertUtil.toList(evtSet);
        } else
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO"))
        {
            // The sub-flow call is a single object, so the list holds zero or one element
            // depending on whether the cache has one for the node.
            SubFlowCallVO subFlowCall = cache.getSubFlowCall(nodeHandle);
            if(subFlowCall != null)
                objs.add(subFlowCall);
        } else
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO"))
        {
            Set mappingSet = cache.getProcessSet(nodeHandle);
            objs = CollectionConvertUtil.toList(mappingSet);
        }
        return objs;
    }

    /**
     * Returns every node of the template whose id equals `id`, in set iteration order. `id` must
     * be non-null because `equals` is called on it.
     */
    public List getCachedNodesById(String templateHandle, String id)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        List objs = new ArrayList();
        Set templateRef = cache.getTemplateRef(templateHandle);
        java.util.Iterator it = templateRef.iterator();
        // The do/while with an inner break behaves as a plain while-`hasNext` loop.
        do
        {
            if(!it.hasNext())
                break;
            NodeVO vo = (NodeVO)it.next();
            if(id.equals(vo.getId()))
                objs.add(vo);
        } while(true);
        return objs;
    }

    public VariableSet getCachedVariableSet(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        VariableSet varSet = cache.getVariableSet(templateHandle);
        // The caller receives whatever `ObjectCloner.clone` produces for the cached variable set,
        // cast back to `VariableSet`, rather than the cached reference itself.
        return (VariableSet)ObjectCloner.clone(varSet);
    }

    public List getCachedNodeMappings(String handle)
        throws WorkflowException
    {
		// Refreshes via the base handle, then returns the cache's related set for the original
		// handle as a list.
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(handle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        List tasks = new ArrayList();
        Set taskSet = cache.getRelatedSet(handle);
        tasks = CollectionConvertUtil.toList(taskSet);
        return tasks;
    }

    /**
     * Reads the cache first and queries storage only when the cache has nothing. The result can
     * still be null if storage has no such design template.
     */
    public DesignTemplateVO getDesignTemplate(String designTempHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(designTempHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        DesignTemplateVO designTemplate = cache.getDesignTemplate(designTempHandle);
        if(designTemplate == null)
        {
            FlowModelQuery query = FlowQueryFactory.createQuery();
            designTemplate = query.getDesignTemplate(designTempHandle);
        }
        return designTemplate;
    }

    /**
     * Always goes to storage, bypassing both refresh and cache.
     */
    public DesignTemplateVO getDesignTemplateFromStorage(String designTempHandle)
        throws WorkflowException
    {
        DesignTemplateVO designTemplate = null;
        FlowModelQuery query = FlowQueryFactory.createQuery();
        designTemplate = query.getDesignTemplate(designTempHandle);
        return designTemplate;
    }

    /**
     * Uses the same cache-then-storage fallback as `getDesignTemplate`, but returns only the
     * content. It gives null when neither source has the design template.
     */
    public String getTemplateContent(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        DesignTemplateVO designTemplate = cache.getDesignTemplate(templateHandle);
        if(designTemplate == null)
        {
            FlowModelQuery query = FlowQueryFactory.createQuery();
            designTemplate = query.getDesignTemplate(templateHandle);
        }
        return designTemplate == null ? null : designTemplate.getContent();
    }

    /**
     * The cached timer is dereferenced without a null check, so callers must only ask for nodes
     * that have a timer entry in the cache.
     */
    public String getTimerDefinition(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        return cache.getNodeTimer(nodeHandle).getTimerDefinition();
    }

    /**
     * Like `getReturnMappings`, this requires a cached sub-flow call for the node, because the
     * result is dereferenced directly.
     */
    public String getCallMappings(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        SubFlowCallVO subFlowCall = cache.getSubFlowCall(nodeHandle);
        return subFlowCall.getCallMappings();
    }

    public String getReturnMappings(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        SubFlowCallVO subFlowCall = cache.getSubFlowCall(nodeHandle);
        return subFlowCall.getReturnMappings();
    }

    /**
     * Packages are read from the cache without a refresh step. Storage is consulted only when the
     * cache returns null.
     */
    public PackageVO getPackage(String packageHandle)
        throws WorkflowException
    {
        PackageVO pkg = null;
        pkg = Engine.getInstance().getWorkflowCache().getPackage(packageHandle);
        if(pkg == null)
        {
            FlowModelQuery query = FlowQueryFactory.createQuery();
            pkg = query.getPackage(packageHandle);
        }
        return pkg;
    }

    public PackageVO getPackageFromStorage(String packageHandle)
        throws WorkflowException
    {
        PackageVO pkg = null;
        FlowModelQuery query = FlowQueryFactory.createQuery();
        pkg = query.getPackage(packageHandle);
        return pkg;
    }

    /**
     * The empty list created first is replaced by whatever `listPackages` returns, so the result
     * may be null if the query returns null.
     */
    public List listAllPackages()
        throws WorkflowException
    {
        List lst = new ArrayList();
        FlowModelQuery query = FlowQueryFactory.createQuery();
        lst = query.listPackages();
        return lst;
    }

    /**
     * Delegates to storage; the list's order is whatever `listTemplatesOfPackage` produces.
     */
    public List getTemplatesByPackageHandle(String packageHandle)
        throws WorkflowException
    {
        List lst = new ArrayList();
        FlowModelQuery query = FlowQueryFactory.createQuery();
        lst = query.listTemplatesOfPackage(packageHandle);
        return lst;
    }

    /**
     * Storage-only lookup that turns a missing template into `WorkflowException` 1007 instead of
     * returning null.
     */
    public TemplateVO getLatestTemplate(String packageId, String templateId)
        throws WorkflowException
    {
        FlowModelQuery query = FlowQueryFactory.createQuery();
        TemplateVO vo = query.getLatestTemplate(packageId, templateId);
        if(vo == null)
        {
            WorkflowException e = new WorkflowException(1007);
            // Handle and the two version parameters are set to empty strings because only the
            // package and template ids are known here; Location is a fixed text.
            e.setMsgParam("Handle", "");
            e.setMsgParam("PackageId", packageId);
            e.setMsgParam("TemplateId", templateId);
            e.setMsgParam("MainVersion", "");
            e.setMsgParam("SubVersion", "");
            e.setMsgParam("Location", "\u83B7\u53D6\u6700\u65B0\u6A21\u677F");
            throw e;
        } else
        {
            return vo;
        }
    }

    /**
     * Builds a handle from the four parts, then lets `resolveTemplateHandle` replace it before the
     * cache read. No refresh step runs here.
     */
    public TemplateVO getTemplateByVersion(String packageId, String templateId, int mainVersion, int sub)
        throws WorkflowException
    {
        String templateHandle = TemplateHandleUtil.buildTemplateHandle(packageId, templateId, mainVersion, sub);
        templateHandle = TemplateHandleUtil.resolveTemplateHandle(packageId, templateId, templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        TemplateVO vo = cache.getTemplateVO(templateHandle);
        return vo;
    }

    /**
     * The caller supplies the complete filter text, which reaches the query layer unchanged.
     */
    public List queryTemplates(String filterCondition)
        throws WorkflowException
    {
        FlowModelQuery query = FlowQueryFactory.createQuery();
        return query.queryTemplates(filterCondition);
    }

    public TemplateGraphicsVO getTemplateGraphics(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        TemplateGraphicsVO vo = cache.getTemplateGraphics(templateHandle);
        return vo;
    }

    public ProcessCancelActions getProcessCancelActions(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        ProcessCancelActions actions = cache.getCancelAction(templateHandle);
        return actions;
    }

    public OvertimePolicies getOvertimePolicies(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        OvertimePolicies policies = cache.getOvertimePolicy(templateHandle);
        return policies;
    }

    public SubFlowCallVO getSubFlowCall(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        SubFlowCallVO vo = cache.getSubFlowCall(nodeHandle);
        return vo;
    }

    /**
     * Returns the cached value held for the node under the given object type and id.
     */
    public Object getCachedObject(String nodeHandle, int objectType, int objectId)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        Object obj = cache.getNodeSlotValue(nodeHandle, objectType, objectId);
        return obj;
    }

    /**
     * Finds the node's event watch by event name in the cache.
     */
    public EventWatch getEventWatch(String nodeHandle, String eventName)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        EventWatch ew = cache.getEventWatch(nodeHandle, eventName);
        return ew;
    }

    public Object[] getCachedProcessObjects(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        // The array comes straight from the cache's `getCalledTemplate` for the node.
        return cache.getCalledTemplate(nodeHandle);
    }

    public Timer getTimer(String nodeHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(TemplateHandleUtil.buildBaseHandle(nodeHandle));
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        Timer timer = cache.getTimer(nodeHandle);
        return timer;
    }

    /**
     * Returns the cached XML `Template` model, as distinct from the `TemplateVO` returned by
     * `getCachedTemplate`.
     */
    public Template getTemplateXml(String templateHandle)
        throws WorkflowException
    {
		TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        FlowModelCache cache = Engine.getInstance().getWorkflowCache();
        Template xmlTemplate = cache.getTemplate(templateHandle);
        return xmlTemplate;
    }
}
