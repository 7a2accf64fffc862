/*
 * Gathers workflow engine control and process and template queries behind one stateless class:
 * engine status and lifecycle calls go to the Engine singleton, while queries and deletions go to
 * service, DAO and flow-model query objects obtained inside each method. Organization-based
 * process lists go through StrategyHolder, which picks a strategy from DatabaseUtil's type value
 * on every call. Several methods turn ProcessVO lists into condition strings such as ProcessPOID
 * in ('A','B'). Tree methods recurse over child processes to collect subtrees, summarize a tree's
 * status and tasks, or clear event watches before deleting records kept under one id.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.activity.ActivityDataFacade2;
import com.norlador.intelliflow.server.flowengine.dao.EngineAndServerService;
import com.norlador.intelliflow.server.flowengine.event.EventDaoProxy;
import com.norlador.intelliflow.server.flowengine.query.FlowModelQuery;
import com.norlador.intelliflow.server.flowengine.query.FlowQueryFactory;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.log.LogDaoFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessLockFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionDaoProxy;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.server.flowengine.time.ProcessTimerCtrlFacade;
import com.norlador.intelliflow.server.flowengine.time.TimerDelegate;
import com.norlador.intelliflow.server.flowengine.time.TimerHistoryFacade;
import com.norlador.intelliflow.server.flowengine.transition.TransitionManager;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 流程查询工作流外观类.
 * <p>通过本类可以实现对流程信息的各种查询，实现与查询流程相关的功能.</p>
*/
public class WorkflowFacade {

    private static final long serialVersionUID = 337430739550985526L;

    /**
     * Builds a new EngineAndServerService per call and returns its engine list unchanged.
     */
    public List listEngines() throws WorkflowException
    {
        EngineAndServerService service = new EngineAndServerService();
        return service.getEngines();
    }

    /**
     * The engine control methods below delegate to the Engine singleton, so every WorkflowFacade
     * instance reads and drives the same engine state.
     */
    public int getEngineStatus() throws WorkflowException
    {
        return Engine.getInstance().getStatus();
    }

    /**
     * engineId is passed to Engine.startEngine as given; no checks on it happen here.
     */
    public void startEngine(String engineId) throws WorkflowException
    {
        Engine.getInstance().startEngine(engineId);
    }

    public void stopEngine() throws WorkflowException
    {
        Engine.getInstance().stopEngine();
    }

    public void pauseEngine() throws WorkflowException
    {
        Engine.getInstance().pauseEngine();
    }

    public void resumeEngine() throws WorkflowException
    {
        Engine.getInstance().resumeEngine();
    }

    public int getQueueSize() throws WorkflowException
    {
        return Engine.getInstance().getQueueSize();
    }

    /**
     * Same pattern as listEngines, reading the server list from a fresh EngineAndServerService.
     */
    public List listServers() throws WorkflowException
    {
        EngineAndServerService service = new EngineAndServerService();
        return service.getServers();
    }

    /**
     * 根据组织机构查询流程
     * @param list 组织机构列表
     * @return List 流程
     * @throws WorkflowException
     */
    public List queryProcessesByList(List list) throws WorkflowException
    {
        // A new StrategyHolder per call means DatabaseUtil's type is read again each time; the
        // strategy concatenates its two lookups, so duplicates can appear in the result.
        StrategyHolder s = new StrategyHolder();
        return s.queryAll(list);
    }

    /**
     * 根据节点POID查询对应的流程
     * @param s 节点POID
     * @return ProcessVO 流程
     * @throws WorkflowException
     */
    public ProcessVO getProcessByActivity(String s) throws WorkflowException
    {
        // Resolves s through ProcessExceptionDaoProxy.getByPoid, then loads the process named by
        // that record's ProcessPOID; getProcessOfActivity instead resolves s through
        // ActivityDataFacade2.
        ProcessExceptionDaoProxy e = new ProcessExceptionDaoProxy();
        return this.getProcess(e.getByPoid(s).getProcessPOID());
    }

    /**
     * 根据流程列表查询相关组织机构
     *
     * @param list 流程列表
     * @return List 组织机构列表
     * @throws WorkflowException
     */
    public List queryRelatedByList(List list) throws WorkflowException
    {
        // Same per-call strategy selection as queryProcessesByList; the strategy's result is
        // returned without copying or filtering.
        StrategyHolder s = new StrategyHolder();
        return s.queryRelated(list);
    }

    /**
     * 获得节点对应的流程
     * @param s 节点POID
     * @return ProcessVO 流程
     * @throws WorkflowException
     */
    public ProcessVO getProcessOfActivity(String s) throws WorkflowException
    {
        // Loads the activity by its POID, then the process whose POID that activity stores.
        ActivityDataFacade2 adf = new ActivityDataFacade2();
        ActivityVO act = adf.findActivity(s);
        ProcessService ps = new ProcessService();
        return ps.getProcess(act.getProcessPOID());
    }

    /**
     * 根据流程实例编号查询父流程
     * @param s 流程实例编号
     * @return ProcessVO 父流程
     * @throws WorkflowException
     */
    public ProcessVO getParentProcess(String s) throws WorkflowException
    {
        // A null or blank (whitespace-only) parent POID means s is a top-level process, so null is
        // returned without a second lookup.
        ProcessVO p = getProcess(s);
        if(p.getParentProcPOID() != null && !p.getParentProcPOID().trim().equals(""))
        {
            return getProcess(p.getParentProcPOID());
        }else
        {
            return null;
        }
    }

     /**
     * 根据流程句柄查询子流程
     * @param s 流程句柄
     * @return List 流程列表
     * @throws WorkflowException
     */
    public List listChildProcesses(String s) throws WorkflowException
    {
        // listProcessTree and listProcessDescendants recurse on this lookup to reach deeper
        // levels.
        ProcessService p = new ProcessService();
        return p.listChildProcesses(s);
    }

    /**
     * 根据流程实例编号查询流程
     * @param s 流程实例编号
     * @return ProcessVO 返回流程
     * @throws WorkflowException
     */
    public ProcessVO getProcess(String s) throws WorkflowException
    {
        // Single-process lookup that getParentProcess, getRootProcess, getProcessByActivity and
        // getProcessStatusMap all build on.
        ProcessService p = new ProcessService();
        return p.getProcess(s);
    }

    /**
     * 根据流程列表查询流程相关记录
     * @param inPuts 流程列表
     * @return List 查询结果，参数为空时返回null
     * @throws WorkflowException
     */
    public List queryProcessTasks(List inPuts) throws WorkflowException
    {
        // Null or empty input returns null rather than an empty list, so callers must check before
        // iterating.
        if (inPuts != null && inPuts.size() != 0) {
            Iterator it = inPuts.iterator();
            String poid = null;
            Object task = null;
            String msg = null;
            StringBuffer buf = new StringBuffer();
            while (it.hasNext()) {
                ProcessVO proc = (ProcessVO) it.next();
                poid = proc.getPOID();
                // Each POID is quoted and followed by a comma; for POIDs A and B the buffer holds
                // 'A','B', which is why the last character is cut off below.
                buf.append("'" + poid + "',");
            }
            // Example result: ProcessPOID  in ('A','B'), handed as a where condition to
            // ProcessExceptionDaoProxy.listWhere.
            msg = "ProcessPOID  in (" + buf.substring(0, buf.length() - 1) +
                  ")";
            ProcessExceptionDaoProxy p = new ProcessExceptionDaoProxy();
            return p.listWhere(msg);
        } else {
            return null;
        }
    }

    /**
     * 该功能暂不实现
     * @param inPuts 列表
     * @return 返回值暂时设定为null
     * @throws WorkflowException
     */
    public List queryEmptyList(List inPuts) throws WorkflowException
    {
        return null;
    }

    /**
     * 根据查询条件查询模板实例
     * @param s 查询条件
     * @return 模板列表
     * @throws WorkflowException
     */
    public List listTemplateProcesses(String s) throws WorkflowException
    {

        CachedFlowService c = new CachedFlowService();
        return c.queryTemplates(s);
    }

    /**
     * 根据查询条件获取缓存中的流程变量，引擎未处于运行状态时抛出异常
     * @param s 查询条件
     * @return 获取到的流程变量列表
     * @throws WorkflowException
     */
    public VariableSet getTemplateVariables(String s) throws
            WorkflowException
    {
        WorkflowException f = null;
        // Unless the Engine status equals Constant.ENGINE_STATUS_RUNNING, a WorkflowException with
        // code 101 is thrown, its Operation parameter describing this call, and the cache is never
        // read.
        if(Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING)
        {
            f = new WorkflowException(101);
            f.setMsgParam("Operation","获取流程模板变量");
            throw f;
        }
        CachedFlowService c = new CachedFlowService();
        return c.getCachedVariableSet(s);
    }

    /**
     * 根据包的编号查询相关模板
     * @param s 查询条件
     * @return List 模板列表
     * @throws Exception
     */
    public List listPackageTemplates(String s) throws Exception
    {
        // This and the flow-model query methods after it obtain a FlowModelQuery from
        // FlowQueryFactory.createQuery() inside the call and return its result directly.
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.listTemplateEntryNodes(s);
    }

    /**
     * 根据查询条件获取模板相关信息
     * @param packageId 包ID
     * @param templateId 模板ID
     * @return 返回相关模板的TemplateVO
     * @throws Exception
     */
    public TemplateVO getTemplate(String packageId, String templateId) throws Exception
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.getLatestTemplate(packageId,templateId);
    }

    /**
     * 按照版本查询模板
     * @param packageId 包ID
     * @param templateId 模板ID
     * @param mainVersion 主版本号
     * @param subVersion 子版本号
     * @return TemplateVO 模板
     * @throws WorkflowException 工作流异常
     */
    public TemplateVO getTemplateByVersion(String packageId, String templateId,
                                   int mainVersion, int subVersion) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        // Only the pair 0 and 0 selects the latest version; any other pair, including 0 and 3,
        // asks for that exact version. Example: (pkg, tpl, 0, 0) behaves like getTemplate(pkg,
        // tpl).
        if (mainVersion == 0 && subVersion == 0) {
            return f.getLatestTemplate(packageId, templateId);
        } else {
            return f.getTemplateByVersion(packageId, templateId,
                                          mainVersion, subVersion);
        }
    }

    /**
     * 根据包编码查询相关的模板信息
     * @param s 查询条件包编码
     * @return List 模板列表
     * @throws WorkflowException
     */
    public List listTemplates(String s) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.listTemplatesOfPackage(s);
    }

    /**
     * 按照模板ID，列出参数包下所有最新版本的模板
     * @param packageId 模板包ID
     * @return  按照模板ID，列出参数包下所有最新版本的模板
     * @throws WorkflowException 工作流异常
     */
    public List listLatestTemplates(String packageId) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        List templates = f.listTemplatesOfPackage(packageId);

        // Maps each template id to the newest TemplateVO seen so far, compared by main version and
        // then by sub version.
        HashMap map = new HashMap();
        Iterator iter = templates.iterator();

        while (iter.hasNext()) {
            TemplateVO current = (TemplateVO) iter.next();
            TemplateVO cached = (TemplateVO) map.get(current.getId());
            // A template replaces the stored one only when its main version is higher, or the main
            // versions match and its sub version is higher; equal versions keep the first seen.
            // Example: 1.5, 2.0 and 2.1 of one id leave 2.1.
            if (cached == null) {
                map.put(current.getId(), current);
            }
            else if (current.getMainVersion() > cached.getMainVersion()) {
                map.put(current.getId(), current);
            }
            else if (current.getMainVersion() == cached.getMainVersion()
                     && current.getSubVersion() > cached.getSubVersion()) {
                map.put(current.getId(), current);
            }
        }
        // The order of the returned list follows HashMap iteration, not the order from
        // listTemplatesOfPackage.
        return new ArrayList(map.values());
    }

    /**
     * 按照包ID查找包
     * @param packageId 包ID
     * @return PackageVO 包
     * @throws WorkflowException 工作流异常
     */
    public PackageVO getPackage(String packageId) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.getPackageById(packageId);
    }

    /**
     * 按照模板ID，列出模板下所有的相关包
     * @param templateId 模板ID
     * @return 按照模板ID，列出模板下所有的相关包
     * @throws WorkflowException 工作流异常
     */
    public List listPackageInstances(String templateId) throws
            WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();

        return f.listPackagesByRelativeId(templateId);
    }
    /**
     * 按照查询条件查询数据
     * @param s 查询条件
     * @return List 查询结果列表
     * @throws WorkflowException
     */
    public List listTemplateNodes(String s) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.queryPackages(s);
    }
    /**
     * 按照查询条件查询模板数据
     * @param s 查询条件
     * @return List 查询结果列表
     * @throws WorkflowException
     */
    public List listTemplateEvents(String s) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();

        return f.queryTemplatesByCondition(s);
    }

    /**
     * 按照包的HANDLE查找包
     * @param s 包的HANDLE
     * @return PackageVO 包
     * @throws WorkflowException
     */
    public PackageVO getPackageByHandle(String s) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.getPackage(s);
    }

    /**
     * 获取模板实例
     * @param s 模板实例的HANDE
     * @return 模板实例
     * @throws WorkflowException
     */
    public TemplateVO getTemplateByHandle(String s) throws WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.getTemplate(s);
    }

    /**
     * 获取包下某个模板的节点信息
     * @param s 包实例编号
     * @param s1 模板包实例编号
     * @return 节点信息
     * @throws WorkflowException
     */
    public NodeVO getNodeByTemplate(String s, String s1) throws
            WorkflowException
    {
        FlowModelQuery f = FlowQueryFactory.createQuery();
        return f.getNodeById(s,s1);
    }

    /**
     * 显示流程树
     * @param s 流程句柄
     * @return 此流程句柄下的所有子孙流程，没有子流程时返回null
     * @throws WorkflowException
     */
    public List listProcessTree(String s) throws WorkflowException
    {
        // Depth-first collection: direct children are added first, then each child's subtree in
        // child order. Example: root R with children A and B, where A has child C, gives [A, B,
        // C]. Returns null, not an empty list, when s has no children, so a leaf adds nothing.
        WorkflowFacade f = new WorkflowFacade();
        List list = f.listChildProcesses(s);
        if (list == null || list.size() == 0)
            return null;

        List result = new ArrayList();

        result.addAll(list);

        Iterator iter = list.iterator();
        ProcessVO process = null;

        while (iter.hasNext()) {
            process = (ProcessVO)iter.next();

            // One recursive call per child, so the recursion depth equals the depth of the process
            // tree.
            List temp = this.listProcessTree(process.getPOID());

            if (temp != null && temp.size() != 0) {
                result.addAll(temp);
            }
        }

        return result;
    }

    /**
     * 得到流程的多状态Map
     * @param s 流程实例编号
     * @return Map 每个流程的不同状态
     * @throws WorkflowException
     */
    public HashMap getProcessStatusMap(String s) throws WorkflowException
    {
        WorkflowFacade f = new WorkflowFacade();
        List all = new ArrayList();
        ProcessVO parent = f.getProcess(s);
        // A missing top process raises WorkflowException 2001 carrying the handle and an operation
        // description.
        if(parent == null)
        {
            WorkflowException f1 = new WorkflowException(2001);
            f1.setMsgParam("Handle",s);
            f1.setMsgParam("Operation","获取当前流程信息");
            throw f1;
        }
        all.add(parent);
        // all holds s first, then its whole subtree in listProcessTree order.
        List list = this.listProcessTree(s);
        if (list != null && list.size() > 0) {
            all.addAll(list);
        }
        // Summary status: the first process in all whose status is 0x20 (32) or 8 decides, checked
        // parent first; if none matches, the parent's own status is kept. Example: parent 1 with
        // children 8 and 32 in that order gives 8.
        int status1 = parent.getStatus();
        int status = status1;
        for(Iterator it = all.iterator(); it.hasNext();)
        {
            ProcessVO p = (ProcessVO)it.next();
            status1 = p.getStatus();
            if(status1 == 0x20)
            {
                status = status1;
                break;
            }
            if(status1 == 8)
            {
                status = status1;
                break;
            }
        }
        // all always holds at least the parent, so the trailing-comma cut below always has a
        // character to remove.
        StringBuffer buf = new StringBuffer();
        for (Iterator iter = all.iterator(); iter.hasNext(); ) {
            ProcessVO proc = (ProcessVO) iter.next();
            buf.append("'" + proc.getPOID() + "',");

        }

        String ss = buf.substring(0, buf.length() - 1);
        StringBuilder condition = new StringBuilder();
        // Resulting condition for POIDs P and C: ProcessPOID in ('P','C') and Status in(1,2,8),
        // selecting tasks of the listed processes in those three statuses.
        condition.append(" ProcessPOID in (").append(ss).append(") and Status in(").
                append(1).
                append(",");
        condition.append(2).append(",").append(
                8).append(")");

        TaskFacade t = new TaskFacade();
        List tasks = t.findTasks(condition.toString());
        // ProcessStatus always holds the summary status as an Integer; TaskList is present only
        // when at least one task matched, so callers must handle its absence.
        HashMap ret = new HashMap();
        Integer sta = new Integer(status);
        ret.put("ProcessStatus",sta);
        if(tasks != null && tasks.size() > 0)
        ret.put("TaskList",tasks);

        return ret;
    }

    /**
     * 根据Handle获取子流程
     * @param s 流程句柄
     * @return List 此句柄对应的子流程列表
     * @throws WorkflowException
     */
    public List listProcessDescendants(String s) throws WorkflowException
    {
        // Same depth-first shape as listProcessTree but built on listActiveProcesses, so a child
        // removed by that filter is neither returned nor descended into, which hides its whole
        // subtree. Returns null when nothing remains at the first level.
        WorkflowFacade f = new WorkflowFacade();
        List list = f.listActiveProcesses(s);
        if (list == null || list.size() == 0)
            return null;

        List result = new ArrayList();

        result.addAll(list);

        Iterator iter = list.iterator();
        ProcessVO process = null;

        while (iter.hasNext()) {
            process = (ProcessVO)iter.next();

            List temp = this.listProcessDescendants(process.getPOID());

            if (temp != null && temp.size() != 0) {
                result.addAll(temp);
            }
        }

        return result;
    }

    /**
     * 根据流程handle查询子流程，去除符合状态标志或执行模式为2的流程
     * @param s 流程handle
     * @return List ProcessVO列表
     */
    public List listActiveProcesses(String s) throws WorkflowException
    {
        ProcessService p = new ProcessService();
        // Children whose status StatusControlTool reports as ended, or whose exec mode is 2, are
        // removed in place; it.remove() requires the list from listChildProcesses to be
        // modifiable.
        List list =  p.listChildProcesses(s);
        if(list != null && list.size() > 0)
        {
            ProcessVO flow = null;
            for(Iterator it = list.iterator(); it.hasNext(); )
            {
                flow = (ProcessVO)it.next();
                if(StatusControlTool.isProcessEnded(flow.getStatus()) || flow.getExecMode() == 2)
                {
                    it.remove();
                }
            }

        }
        // The possibly shortened list is returned as it is, and a null or empty list from
        // listChildProcesses passes through unchanged.
        return list;
    }
    /**
     * 查询流程列表中各流程的节点列表
     * @param list 流程列表
     * @return List 查询到节点列表
     * @throws WorkflowException
     */
    public List listActivitiesOfProcesses(List list) throws WorkflowException
    {
        List temp = null;
        // Null or empty input yields an empty list, unlike queryProcessTasks, which returns null.
        List result = new ArrayList();
        ActivityDataFacade2 a = new ActivityDataFacade2();
        temp = null;
        if(list != null && list.size() > 0)
        {
            for(Iterator it = list.iterator(); it.hasNext(); )
            {
                ProcessVO p = (ProcessVO)it.next();
                // For each process, fetches activities whose status matches StatusControlTool's
                // not-ended mask, with null passed as the second filter; addAll requires
                // findActivities to return a non-null list.
                temp = a.findActivities(p.getPOID(),null,StatusControlTool.getActivityNotEndedMask());
                result.addAll(temp);
            }

        }
        return result;
    }

    /**
     * 根据状态查询流程相关的任务列表
     * @param list 流程列表
     * @return  List 根据状态查询到的任务列表
     * @throws WorkflowException
     */
    public List listTasksOfProcesses(List list) throws WorkflowException
    {
        List temp = null;
        List result = new ArrayList();
        TaskFacade t  = new TaskFacade();
        temp = null;
        if(list != null && list.size() > 0)
        {
            for(Iterator it = list.iterator(); it.hasNext(); )
            {
                ProcessVO p = (ProcessVO)it.next();
                String p1 = p.getPOID();
                // Each process gets the where condition ProcessPOID='X' plus the not-ended task
                // mask; results from all processes are concatenated in input order.
                temp = t.findTasksByStatus("ProcessPOID='" + p1 + "' ",StatusControlTool.getTaskNotEndedMask());
                result.addAll(temp);
            }

        }
        return result;
    }
    /**
     * 根据流程实例编号查找对应的顶级父流程
     * @param s 流程句柄
     * @return ProcessVO 顶级父流程
     * @throws WorkflowException
     */
    public ProcessVO getRootProcess(String s) throws WorkflowException
    {
        // Climbs parent links one getProcess lookup at a time until a process reports a null
        // parent POID and returns that process; when s's own parent POID is null, s's process is
        // returned.
        ProcessVO p = getProcess(s);
        for(; p.getParentProcPOID() != null; p = getProcess(p.getParentProcPOID()));
        return p;
    }

    /**
     * 根据查询条件查询流程信息
     * @param s 查询条件
     * @return List 流程信息列表
     * @throws WorkflowException
     */
    public List listProcessesByQuery(String s) throws WorkflowException
    {
        // A null, empty or whitespace-only query is rejected with WorkflowException code 12 before
        // any strategy work.
        if(s == null || s.trim().equals("")){
            throw new WorkflowException(12);
        }
        // Only queryByHandle is used; building the holder still runs StrategyFactory, but the
        // query goes to ResultSetReader.queryRows.
        StrategyHolder sh = new StrategyHolder();
        return sh.queryByHandle(s);
    }

    /**
     * 按照模板版本删除由该模板实例化的顶级流程及其相关信息
     * @param packageId 包ID
     * @param templateId 模板ID
     * @param mainVersion 主版本号
     * @param subVersion 子版本号
     * @throws WorkflowException 模板不存在时抛出
     */
    public void deleteTemplateInstance(String packageId, String templateId,
                                       int mainVersion, int subVersion) throws
            WorkflowException
    {
        // Looks up the exact template version through CachedFlowService; a null result leads to
        // the 1007 exception below, filled with the identifying parameters.
        CachedFlowService m = new CachedFlowService();
        TemplateVO t = m.getTemplateByVersion(packageId, templateId,
                                             mainVersion, subVersion);
        if (t != null) {
            ProcessService p = new ProcessService();
            // Selects only top-level process instances of that template handle (ParentProcPOID is
            // null); each one's MPID is then passed to deleteProcessTree.
            List tre = p.findProcessList("TemplateHandle='" + t.getHandle() + "' and ParentProcPOID is null");

            if (tre != null && tre.size() > 0) {
                for(int i=0; i<tre.size(); i++) {

                  ProcessVO vo = (ProcessVO)tre.get(i);
                  this.deleteProcessTree(vo.getMPID());
                }
            }
        } else {
            WorkflowException ex = new WorkflowException(1007);
            ex.setMsgParam("Handle", "");
            ex.setMsgParam("PackageId", packageId);
            ex.setMsgParam("TemplateId", templateId);
            ex.setMsgParam("MainVersion", mainVersion + "");
            ex.setMsgParam("SubVersion", subVersion + "");
            ex.setMsgParam("Location", "删除模板实例化信息");
            throw ex;
        }
    }

    /**
     * 删除流程树及流程的相关信息
     * @param s 流程实例编号
     * @throws WorkflowException
     */
    public void deleteProcessTree(String s) throws WorkflowException
    {
        // All helpers are created up front; the ProcessService and EventDaoProxy instances are
        // shared with deleteProcessEvents.
        LogDaoFacade logDao = new LogDaoFacade();
        ProcessExceptionDaoProxy peDao = new ProcessExceptionDaoProxy();
        TimerDelegate td = new TimerDelegate();
        TimerHistoryFacade th = new TimerHistoryFacade();
        ProcessTimerCtrlFacade timerCtrlDP = new ProcessTimerCtrlFacade();
        TaskFacade tf1 = new TaskFacade();
        ActivityDataFacade2 af1 = new ActivityDataFacade2();
        TransitionManager tm = new TransitionManager();

        ProcessLockFacade sd = new ProcessLockFacade();
        ProcessService ps = new ProcessService();

        EventDaoProxy ep = new EventDaoProxy();

        // Runs first, walking s and its child processes through ps before removeProcess,
        // resetProcess and archiveProcess are called for s.
        this.deleteProcessEvents(ps, ep, s);

        // Each record kind tied to s is then deleted in turn: logs, process exceptions, timers,
        // timer history, tasks, activities, timer controls and transitions.
        logDao.deleteByMpid(s);
        peDao.deleteByMpid(s);
        td.deleteByMpid(s);
        th.deleteTimerHistoryByMpid(s);
        tf1.deleteByMpid(s);
        tf1.deleteMpidOnly(s);
        af1.deleteByHandle(s);
        timerCtrlDP.deleteProcessTimerCtrlsByMpid(s);
        tm.removeByMPID(s);
        af1.cancelActivity(s);

        ps.removeProcess(s);
        ps.resetProcess(s);

        // Locks are deleted only after removeProcess and resetProcess, so they stay in place while
        // the process record is removed; archiveProcess runs last.
        sd.deleteLocksByMpid(s);
        ps.archiveProcess(s);
    }

     /**
     * 删除流程及其所有子流程的事件监听
     * @param s 流程编号
     * @throws WorkflowException
     */
    public void deleteProcessEvents(ProcessService ps, EventDaoProxy eventDao, String s)
            throws WorkflowException {
        // Removes the watches whose ProcessPOID equals s one at a time through
        // removeEventWatchByPoid, then recurses into each child's POID, clearing the whole subtree
        // depth first.
        List eventWatchList = eventDao.findEventWatches(
                "ProcessPOID='" + s + "'");
        if (eventWatchList != null && eventWatchList.size() > 0) {
            for (int i = 0; i < eventWatchList.size(); i++) {
                EventWatchVO vo = (EventWatchVO)eventWatchList.get(i);
                eventDao.removeEventWatchByPoid(vo.getPOID());
            }
        }

        // Recursion ends at processes whose child list is null or empty, so its depth equals the
        // tree depth.
        List ret = ps.listChildProcesses(s);
        if (ret != null && ret.size() != 0) {
            for (int i = 0; i < ret.size(); i++) {
                ProcessVO process = (ProcessVO) ret.get(i);
                this.deleteProcessEvents(ps, eventDao, process.getPOID());
            }
        }
    }

}
