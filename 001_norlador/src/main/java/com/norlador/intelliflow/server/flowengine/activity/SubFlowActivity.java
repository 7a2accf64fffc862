/*
 * Runs a flow node that starts one or more sub-process instances and later maps their results back
 * into the calling process. loadActions walks the activity's cursors in order: pre actions, then
 * dispatchSubFlow, then post actions, then completion. dispatchSubFlow chooses between starting
 * and returning from the call type and the task-assign cursor. Starting evaluates the target
 * template's coordinates against the caller's variables, builds one variable set per instance,
 * fills each set through the call mappings and hands the sets to the local process manager or the
 * remote engine. The activity's valve counts outstanding instances: the start sets it, each return
 * decrements it through consumeValve, and only the last return sets the task cursor to 1 and hands
 * the activity back.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.Mapping;
import com.norlador.intelliflow.flowmodel.xml.MultiCallMappings;
import com.norlador.intelliflow.flowmodel.xml.MultiReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.ReturnMappings;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.util.ParameterMapper;
import com.norlador.intelliflow.util.ParameterTypeManager;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps parentProcessId beside the persisted ActivityVO. The return paths read the returning
 * instance's variables through that id, and copyPredefinedFromProcess uses it as its source when
 * its flag is false.
 */
public class SubFlowActivity extends ActivityInstance {

	private static final long serialVersionUID = 2343724779215486718L;
	/**
	 * Filled only through the setter and not by any constructor, so it must be set before a return
	 * path or a predefined copy with selfIsSource false runs.
	 */
	private String parentProcessId;

	public SubFlowActivity(NodeVO node, ProcessVO process) throws WorkflowException {
		super(node, process);
		// A zero task cursor makes loadActions enter dispatchSubFlow once the pre-action cursor is
		// non-zero.
		activityVO.setTaskActionCursor(0);

		FlowTemplateService service = new FlowTemplateService();
		// Reads the node's sub-flow call settings so the call mode is stored on the activity
		// record, along with the remote server id when the mode is 2.
		SubFlowCallVO scall = service.getRequiredSubFlowCall(node.getHandle());
		activityVO.setCallMode(scall.getSubFlowCallMode());
		if (scall.getSubFlowCallMode() == 2) {
			activityVO.setRemoteServerId(scall.getRemoteServerId());
		}
	}

	/**
	 * Used only by clone, which fills this empty instance through copyInto.
	 */
	private SubFlowActivity() {

	}

	/**
	 * Wraps an existing activity record as it is; unlike the node constructor, it neither resets
	 * the task cursor nor reads the sub-flow call.
	 */
	public SubFlowActivity(ActivityVO value) {
		this.activityVO = value;
	}

	public String getParentProcessId() {
		return parentProcessId;
	}

	public void setParentProcessId(String parentProcessId) {
		this.parentProcessId = parentProcessId;
	}

	@Override
	public Object clone() {
		SubFlowActivity obj = new SubFlowActivity();
		return super.copyInto(obj);
	}

	@Override
	public List loadActions(int mode) throws WorkflowException {
		List tskList = null;

		// Each phase runs only while its cursor is 0, checked in the order pre, task, post. When
		// all three are non-zero, the activity is being re-entered and is completed through
		// ActivityService. Example: pre 1 and task 0 lead to dispatchSubFlow.
		int preActionCursor = this.activityVO.getPreActionCursor();
		int taskActionCursor = this.activityVO.getTaskActionCursor();
		int postActionCursor = this.activityVO.getPostActionCursor();

		if (preActionCursor == 0) {
			tskList = runPreActions();
		} else if (taskActionCursor == 0) { // 需要调用子流程
			tskList = dispatchSubFlow(mode);
		} else if (postActionCursor == 0) {
			tskList = runPostActions();
		} else {
			// 这里是重新进入的情况，直接返回活动所拥有的任务
			tskList = new ActivityService().completeActivity(this);
		}
		return tskList;
	}

	/**
	 * Call type 1 runs one instance, type 2 runs one instance per container element and type 3 is
	 * the empty call; any other type returns null. A task-assign cursor of 0 or 100 means the
	 * sub-flow has not been started, so the start method runs; any other value means an instance
	 * is returning. The remote start sets that cursor to 1, which sends the next entry here to the
	 * return method.
	 */
	public List dispatchSubFlow(int mode) throws WorkflowException {
		List tsk = null;
		FlowTemplateService service = new FlowTemplateService();
		// The call settings are read again here by node handle rather than taken from what the
		// constructor stored.
		SubFlowCallVO subFlowCall = service.getRequiredSubFlowCall(this.getActivityVO().getNodeHandle());

		int subflowCallType = subFlowCall.getSubFlowCallType();
		int taskAssignActionCursor = this.activityVO.getTaskAssignActionCursor();

		if (subflowCallType == 1) { // 单实例子流程
			if (taskAssignActionCursor == 0 || taskAssignActionCursor == 100) {
				tsk = callSubFlow(subFlowCall);
			} else {
				tsk = returnFromSubFlow(subFlowCall);
			}
		} else if (subflowCallType == 2) { // 多实例子流程
			if (taskAssignActionCursor == 0 || taskAssignActionCursor == 100) {
				tsk = startMultiInstanceSubFlow(subFlowCall);
			} else {
				tsk = returnFromMultiSubFlow(subFlowCall);
			}
		} else if (subflowCallType == 3) { // 空调用
			tsk = skipSubFlow(subFlowCall);
		}
		return tsk;
	}

	/**
	 * call a sub flow
	 * 
	 * @param subFlowCall
	 *            SubFlowCallVO
	 * @return List
	 * @throws WorkflowException
	 */
	public List callSubFlow(SubFlowCallVO subFlowCall) throws WorkflowException {
		// A single instance, so one return opens the valve.
		this.initValve(1);

		int execMode = this.activityVO.getExecMode();
		FlowTemplateService service = new FlowTemplateService();
		// listNodeRecords returns the called template at index 0 and the call mappings at index 1;
		// index 2 holds the return mappings that returnFromSubFlow reads.
		Object[] obj = service.listNodeRecords(subFlowCall.getNodeHandle());
		CalledTemplate template = (CalledTemplate) obj[0];
		CallMappings mappings = (CallMappings) obj[1];

		ProcessManager pMgr = new ProcessManager();
		ExpressionParser psr = new ExpressionParser();
		VariableSet parentVarSet = pMgr.getAllVariables(this.activityVO.getProcessPOID());
		int subMainver = 0;
		int subSubver = 0;
		String subPkgid = null;
		String subTempid = null;
		// Package, template and both versions may be Ant-style expressions over the parent's
		// variables. An unparseable one is reported as error 1012, carrying the caller's process
		// coordinates and node id.
		try {
			subPkgid = psr.evalAntStyleStringExpr(template.getPackageId(), parentVarSet);
			subTempid = psr.evalAntStyleStringExpr(template.getTemplateId(), parentVarSet);
			subMainver = psr.evalAntStyleIntExpr(template.getMainVersion(), parentVarSet);
			subSubver = psr.evalAntStyleIntExpr(template.getSubVersion(), parentVarSet);
		} catch (ParseException pe) {
			WorkflowException we = new WorkflowException(1012, pe);
			we.setMsgParam("Handle", this.getProcess().getPOID());
			we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
			we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
			we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
			we.setMsgParam("NodeId", this.activityVO.getNodeId());
			throw we;
		}
		ProcessService prcService = new ProcessService();
		ProcessVO parentProcess = prcService.getProcess(this.getActivityVO().getProcessPOID());
		String subject = parentProcess.getSubject();
		// The new instance gets the calling process's owner org, initiator and subject.
		TemplateInitDescriptor desc = new TemplateInitDescriptor();
		desc.setPackageId(subPkgid);
		desc.setTemplateId(subTempid);
		desc.setMainVersion(subMainver);
		desc.setSubVersion(subSubver);
		desc.setOwnerOrgId(parentProcess.getOwnerOrgId());
		desc.setStaffId(parentProcess.getInitiatorId());
		desc.setSubject(subject);

		VariableSet vset = null;
		// Mode 1 builds the child's variable set from the local template. Otherwise a session for
		// serverId is loaded from the remote cache, the remote engine supplies the template
		// variables, and the same sessionId is reused for the remote start below.
		int callMode = subFlowCall.getSubFlowCallMode();
		EngineRemoteService eRemote = new EngineRemoteService();
		String serverId = subFlowCall.getRemoteServerId();
		String sessionId = null;
		if (callMode == 1) {
			vset = service.buildVariableSetByVersion(subPkgid, subTempid, subMainver, subSubver);
			// true makes this activity's own process the source of the predefined values copied
			// into the new set.
			this.copyPredefinedFromProcess(vset, true);
		} else {
			sessionId = RemoteCacheDao.loadSession(serverId);
			vset = eRemote.getTemplateVariableSet(serverId, sessionId, subPkgid, subTempid, subMainver, subSubver);
			this.copyPredefinedFromRemote(vset, true);
		}

		// With a null or empty mapping list, the child keeps the template's variables plus any
		// copied predefined values.
		if (mappings != null && mappings.getCallMappingsItemCount() > 0) {
			Mapping mp = null;
			ParameterMapper pm = new ParameterMapper();
			for (int i = 0; i < mappings.getCallMappingsItemCount(); i++) {
				mp = mappings.getCallMappingsItem(i).getMapping();
				String tstr = mp.getMappedName(); // 在子流程中的变量
				int kind = mp.getKind();
				String sourceStr = mp.getValue().getContent(); // 在父流程中的表达式
				// Kind 1 evaluates the source against the parent's variables. Other kinds get no
				// source set: kind 2 content is wrapped in double quotes and passed as a string
				// literal, and any other kind is used as written. A mapping error is thrown as
				// error 1024.
				if (kind != 1) {
					if (kind == 2) {
						sourceStr = "\"" + sourceStr + "\"";
					}
					try {
						pm.doMap(null, vset, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowException we = new WorkflowException(1024, pe);
						we.setMsgParam("Handle", this.getProcess().getPOID());
						we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
						we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
						we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
						we.setMsgParam("NodeId", this.activityVO.getNodeId());
						throw we;
					}
				} else {
					try {
						pm.doMap(parentVarSet, vset, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowException we = new WorkflowException(1024, pe);
						we.setMsgParam("Handle", this.getProcess().getPOID());
						we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
						we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
						we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
						we.setMsgParam("NodeId", this.activityVO.getNodeId());
						throw we;
					}
				}
			}
		}

		// Even a single-instance call passes an array, the form that startSyncSubflows and the
		// remote start also receive from the multi-instance path.
		VariableSet[] vsets = new VariableSet[1];
		vsets[0] = vset;

		List aPList = new ArrayList();
		if (callMode == 1) { // 本地子流程
			// The callee fills aPList, and its content is what this method returns.
			pMgr.startSyncSubflows(desc, execMode, parentProcess, this, vsets, aPList);
			WorkflowLog.debug("子流程已经发起");
		} else { // 远程子流程
			eRemote.subflowRemoteStartProcess(serverId, sessionId, desc, execMode, parentProcess, this, vsets, aPList);
			// Cursor 1 sends the next dispatch to returnFromSubFlow.
			this.getActivityVO().setTaskAssignActionCursor(1);
			ActivityService actyService = new ActivityService();
			if (execMode == 2) { // 异步
				// Asynchronous mode sets task cursor 1, queues this activity in RamQueueCache,
				// then persists both cursors.
				this.getActivityVO().setTaskActionCursor(1);

				RamQueueCache.insertQueueItem((Object) this);

				actyService.updateStatusAndCursor(this.getActivityVO().getPOID(), this.getActivityVO().getTaskAssignActionCursor(), this.getActivityVO().getTaskActionCursor());
				WorkflowLog.debug("远程异步子流程已经发起");
			} else if (execMode == 1) { // 同步
				// Synchronous mode persists status 2 and the task-assign cursor. The task cursor
				// stays 0, so a later loadActions dispatches again and reaches the return path.
				this.getActivityVO().setStatus(2);
				actyService.updateActivityCursor(this.getActivityVO().getPOID(), this.getActivityVO().getStatus(), this.getActivityVO().getTaskAssignActionCursor());
				WorkflowLog.debug("远程同步子流程已经发起");
			}
		}
		return aPList;
	}

	/**
	 * Copies results from the instance whose variables are read under parentProcessId into this
	 * activity's process, then uses the valve to decide whether the activity may continue. Local
	 * mode reads them through ProcessManager. Remote mode opens a session on the configured server
	 * and closes it in a finally block, even if reading fails.
	 */
	public List returnFromSubFlow(SubFlowCallVO subFlowCall) throws WorkflowException {

		FlowTemplateService service = new FlowTemplateService();

		Object[] recs = service.listNodeRecords(subFlowCall.getNodeHandle());
		ReturnMappings rmp = (ReturnMappings) recs[2];
		ActivityService actService = new ActivityService();
		ProcessManager pMgr = new ProcessManager();
		VariableSet parentVarSet = pMgr.getAllVariables(this.activityVO.getProcessPOID());
		Mapping mp = null;
		VariableSet vs = null;
		if (subFlowCall.getSubFlowCallMode() == 1) {
			vs = pMgr.getAllVariables(this.getParentProcessId());
		} else {
			String sId = subFlowCall.getRemoteServerId();
			EngineRemoteService engService = new EngineRemoteService();
			String sessionId = engService.openSession(sId);
			try {
				vs = engService.getProcessVariables(sId, sessionId, this.getParentProcessId());
			} finally {
				engService.closeSession(sId, sessionId);
			}
		}
		if (rmp != null && rmp.getReturnMappingsItemCount() > 0) {
			// false takes the predefined values from the process with id parentProcessId and
			// writes them only into names already present in parentVarSet.
			this.copyPredefinedFromProcess(parentVarSet, false);

			ParameterMapper pm = new ParameterMapper();
			for (int i = 0; i < rmp.getReturnMappingsItemCount(); i++) {
				mp = rmp.getReturnMappingsItem(i).getMapping();
				String tstr = mp.getMappedName(); // 在父流程中的变量
				int kind = mp.getKind();
				String sourceStr = mp.getValue().getContent(); // 在子流程中的表达式
				// Both branches map from vs into parentVarSet. Kind 2 content is first quoted so
				// it is read as a string literal, and any failure is thrown as 1024 with the
				// caller's coordinates.
				if (kind != 1) {
					if (kind == 2) {
						sourceStr = "\"" + sourceStr + "\"";
					}
					try {
						pm.doMap(vs, parentVarSet, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowException we = new WorkflowException(1024, pe);
						we.setMsgParam("Handle", this.getProcess().getPOID());
						we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
						we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
						we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
						we.setMsgParam("NodeId", this.activityVO.getNodeId());
						throw we;
					}
				} else {
					try {
						pm.doMap(vs, parentVarSet, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowException we = new WorkflowException(1024, pe);
						we.setMsgParam("Handle", this.getProcess().getPOID());
						we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
						we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
						we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
						we.setMsgParam("NodeId", this.activityVO.getNodeId());
						throw we;
					}
				}
				// The variables are saved after each mapping, so mappings already applied stay
				// stored if a later one throws.
				pMgr.setVariables(this.activityVO.getProcessPOID(), parentVarSet);
			}
		} else {
			this.copyPredefinedFromProcess(parentVarSet, false);
			pMgr.setVariables(this.activityVO.getProcessPOID(), parentVarSet);
		}

		// Only when the valve opens is task cursor 1 persisted and the activity returned as the
		// single entry; otherwise null is returned and nothing more is written.
		if (this.consumeValve(this.getActivityVO().getPOID())) {
			this.activityVO.setTaskActionCursor(1);
			List plist = new ArrayList();
			plist.add(this);
			actService.updateTaskStatus(this.activityVO.getPOID(), this.activityVO.getTaskActionCursor());
			WorkflowLog.debug("完成同步子流程的返回！");
			return plist;
		} else {
			return null;
		}
	}

	/**
	 * Starts one child instance per key of a Map, or per element of a List, held in a caller
	 * variable. Each instance gets its own variable set carrying an index variable, and all sets
	 * are started in one startSyncSubflows call. The container name, the child's index variable
	 * and the parent's index name come from the parameter container of the multi-call mappings.
	 */
	public List startMultiInstanceSubFlow(SubFlowCallVO subFlowCall) throws WorkflowException {
		int execMode = this.activityVO.getExecMode();

		FlowTemplateService service = new FlowTemplateService();
		Object[] obj = service.listNodeRecords(subFlowCall.getNodeHandle());
		CalledTemplate template = (CalledTemplate) obj[0];
		MultiCallMappings mappings = (MultiCallMappings) obj[1];

		ProcessManager pMgr = new ProcessManager();
		ExpressionParser psr = new ExpressionParser();
		VariableSet parentVarSet = pMgr.getAllVariables(this.activityVO.getProcessPOID());
		int subMainver = 0;
		int subSubver = 0;
		String subPkgid = null;
		String subTempid = null;
		try {
			subPkgid = psr.evalAntStyleStringExpr(template.getPackageId(), parentVarSet);
			subTempid = psr.evalAntStyleStringExpr(template.getTemplateId(), parentVarSet);
			subMainver = psr.evalAntStyleIntExpr(template.getMainVersion(), parentVarSet);
			subSubver = psr.evalAntStyleIntExpr(template.getSubVersion(), parentVarSet);
		} catch (ParseException pe) {
			WorkflowException we = new WorkflowException(1012, pe);
			we.setMsgParam("Handle", this.getProcess().getPOID());
			we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
			we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
			we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
			we.setMsgParam("NodeId", this.activityVO.getNodeId());
			throw we;
		}
		ProcessService prcService = new ProcessService();
		ProcessVO parentProcess = prcService.getProcess(this.getActivityVO().getProcessPOID());
		String subject = parentProcess.getSubject();
		TemplateInitDescriptor desc = new TemplateInitDescriptor();
		desc.setPackageId(subPkgid);
		desc.setTemplateId(subTempid);
		desc.setMainVersion(subMainver);
		desc.setSubVersion(subSubver);
		desc.setOwnerOrgId(parentProcess.getOwnerOrgId());
		desc.setStaffId(parentProcess.getInitiatorId());
		desc.setSubject(subject);

		// 1取得父流程中的容器参数的变量标识
		String parameterName = mappings.getParamContainer().getParamContainerName();
		// 2取得在子流程中保存每次调用索引的变量标识
		String indexVarName = mappings.getParamContainer().getIndexMapping().getContent();
		String indexName = mappings.getParamContainer().getIndexMapping().getIndexName();
		// 3取得在父流程中的容器变量的值
		VariableSet parentVset = pMgr.getAllVariables(this.activityVO.getProcessPOID());
		Variable parentVariable = parentVset.getVariable(parameterName);
		// 4 如果根据容器参数标识取不到变量则出错
		if (parentVariable == null) {
			// 抛出错误
			WorkflowException we = new WorkflowException(1025);
			we.setMsgParam("Location", "单模版多实例子流程结点批量发起子流程");
			we.setMsgParam("Handle", parentProcess.getPOID());
			we.setMsgParam("TemplateId", parentProcess.getTemplateId());
			we.setMsgParam("MainVersion", "" + parentProcess.getMainVersion());
			we.setMsgParam("SubVersion", "" + parentProcess.getSubVersion());
			we.setMsgParam("NodeId", this.getActivityVO().getNodeId());
			throw we;
		}
		Object paramValue = parentVariable.getValue();
		// A missing container gives error 1025; a value that is neither a Map nor a List gives
		// 1038.
		if (!(paramValue instanceof Map) && !(paramValue instanceof List)) {
			WorkflowException we = new WorkflowException(1038);
			we.setMsgParam("Location", "单模版多实例子流程结点批量发起子流程");
			we.setMsgParam("Handle", parentProcess.getPOID());
			we.setMsgParam("TemplateId", parentProcess.getTemplateId());
			we.setMsgParam("MainVersion", "" + parentProcess.getMainVersion());
			we.setMsgParam("SubVersion", "" + parentProcess.getSubVersion());
			we.setMsgParam("NodeId", this.getActivityVO().getNodeId());
			throw we;
		}

		Iterator it = null;
		Object key1 = null;
		int paramType = 0;
		int currentLoop = 0;
		int iCount = 0;
		// The number of Map keys or List elements sets the instance count. Example: a List of 3
		// gives iCount 3, a valve of 3 and a vsets array of length 3.
		if (paramValue instanceof Map) {
			paramType = 1;
			Set theKeySet = ((Map) paramValue).keySet();
			it = theKeySet.iterator();
			iCount = ((Map) paramValue).size();
		} else if (paramValue instanceof List) {
			paramType = 2;
			it = ((List) paramValue).iterator();
			iCount = ((List) paramValue).size();
		}

		VariableSet[] vsets = new VariableSet[iCount];
		ActivityService actService = new ActivityService();
		this.initValve(iCount);
		// The valve is persisted before any child starts, and consumeValve later reads this stored
		// count.
		actService.updateBackupStatus(this.activityVO.getPOID(), this.activityVO.getValve());
		List aPList = new ArrayList();

		// With an empty container no child starts: task cursor 1 is persisted and the activity is
		// completed at once, so its next tasks are returned.
		if (iCount == 0) {
			this.activityVO.setTaskActionCursor(1);
			actService.updateTaskStatus(this.activityVO.getPOID(), this.activityVO.getTaskActionCursor());
			aPList = actService.completeActivity(this);
		} else {
			while (it.hasNext()) {
				key1 = it.next();
				// paramType2 1 marks a string index and 0 an integer index. Example: Map key "a"
				// is mapped as a quoted literal and yields a kind-2 index; Map key 7 maps 7
				// unquoted and yields kind 3, as does the third List element with 2.
				int paramType2 = 1;
				String keyString = null;
				if (paramType == 1) {
					if (key1 instanceof String) {
						keyString = (String) key1;
					} else if (key1 instanceof Integer) {
						paramType2 = 0;
						int tempInt = ((Integer) key1).intValue();
						keyString = "" + tempInt;
					} else {
						// A key of any other type stops the whole start before any child is
						// launched.
						throw new WorkflowException("单模版多实例批量发起子流程的MAP类型容器变量 " + parentVariable.getName() + " 的键既不是字符串也不是整数，流程的流水号 "
								+ parentProcess.getPOID() + ", " + parentProcess.getTemplateId() + " v" + parentProcess.getMainVersion() + "."
								+ parentProcess.getSubVersion() + " " + this.getActivityVO().getNodeId());
					}
				} else if (paramType == 2) {
					paramType2 = 0;
					// List elements are indexed by their position, not by their value.
					keyString = "" + currentLoop;
				}
				// Each instance gets a fresh template variable set, so the mappings of one
				// instance do not touch another's.
				VariableSet vset = service.buildVariableSetByVersion(subPkgid, subTempid, subMainver, subSubver);
				// 为单模版多实例子流程建立每次调用的索引变量
				ParameterMapper pm = new ParameterMapper();
				try {
					if (paramType2 != 0) {
						pm.doMap(null, vset, "\"" + keyString + "\"", indexVarName);
					} else {
						pm.doMap(null, vset, keyString, indexVarName);
					}
				} catch (Exception pe) {
					WorkflowException we = new WorkflowException(1027, pe);
					we.setMsgParam("Handle", this.getProcess().getPOID());
					we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
					we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
					we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
					we.setMsgParam("NodeId", this.activityVO.getNodeId());
					throw we;
				}
				Variable indexVariable = null;
				if (paramType2 != 0) {
					indexVariable = new Variable(indexName, 2, keyString);
				} else {
					indexVariable = new Variable(indexName, 3, new Integer(keyString));
				}
				// Puts the current index into the parent set under indexName, where the kind-1
				// mappings below can refer to it; this set is not saved here.
				parentVset.addVariable(indexVariable);
				this.copyPredefinedFromProcess(vset, true);

				// Unlike the single call, a failed mapping here is only logged, and the instance
				// still starts with the remaining mappings applied.
				for (int i = 0, iLen = mappings.getMappingCount(); i < iLen; i++) {
					Mapping mp = mappings.getMapping(i);
					String tstr = mp.getMappedName(); // 在子流程中的变量
					int kind = mp.getKind();
					String sourceStr = mp.getValue().getContent(); // 在父流程中的表达式
					if (kind != 1) {
						if (kind == 2) {
							sourceStr = "\"" + sourceStr + "\"";
						}
						try {
							pm.doMap(null, vset, sourceStr, tstr);
						} catch (Exception pe) {
							WorkflowLog.error("单模版多实例子流程结点批量发起子流程时，父流程向子流程赋值出错(" + tstr + " = " + sourceStr + ")，异常信息如下：" + ExceptionMsgUtil.getStacktrace(pe));
						}
					} else {
						try {
							pm.doMap(parentVset, vset, sourceStr, tstr);
						} catch (Exception pe) {
							WorkflowLog.error("单模版多实例子流程结点批量发起子流程时，父流程向子流程赋值出错(" + tstr + " = " + sourceStr + ")，异常信息如下：" + ExceptionMsgUtil.getStacktrace(pe));
						}
					}
				}
				// currentLoop is the slot in vsets and, for a List, also the index value.
				vsets[currentLoop] = vset;
				currentLoop++;
			} // end while
			// All instances start together once every set has been built.
			pMgr.startSyncSubflows(desc, execMode, parentProcess, this, vsets, aPList);
		}
		return aPList;
	}

	/**
	 * Handles one returning instance. It reads the instance's variables under parentProcessId,
	 * restores that instance's index into the caller's variables under the parent index name,
	 * applies the return mappings, then removes the index before saving. Mapping errors are
	 * logged, not thrown.
	 */
	public List returnFromMultiSubFlow(SubFlowCallVO subFlowCall) throws WorkflowException {

		FlowTemplateService service = new FlowTemplateService();
		Mapping mp = null;
		Object[] recs = service.listNodeRecords(subFlowCall.getNodeHandle());
		MultiReturnMappings rmp = (MultiReturnMappings) recs[2];
		ActivityService actService = new ActivityService();
		ProcessManager pMgr = new ProcessManager();
		if (rmp != null) {
			VariableSet childVset = pMgr.getAllVariables(this.getParentProcessId());
			VariableSet parentVset = pMgr.getAllVariables(this.activityVO.getProcessPOID());
			String rKey = null;
			int paramType = -1;

			// 取得在子流程中保存每次索引的变量标识
			String indexVarName = rmp.getParamContainer().getIndexMapping().getContent();
			// A blank index variable name is error 1029, a child without that variable is 1028,
			// and an index of any kind other than 2 or 3 is 1030; these are the string and integer
			// kinds the start creates.
			if (indexVarName == null || indexVarName.trim().length() <= 0) {
				// 抛出错误
				WorkflowException we = new WorkflowException(1029);
				we.setMsgParam("Location", "单模版多实例子流程结点的子流程返回");
				we.setMsgParam("Handle", this.getProcess().getPOID());
				we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
				we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
				we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
				we.setMsgParam("NodeId", this.activityVO.getNodeId());
				throw we;
			}

			Variable indexValue = childVset.getVariable(indexVarName);
			if (indexValue == null) {
				// 抛出错误
				WorkflowException we = new WorkflowException(1028);
				we.setMsgParam("Location", "单模版多实例子流程结点的子流程返回");
				we.setMsgParam("Handle", this.getProcess().getPOID());
				we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
				we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
				we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
				we.setMsgParam("NodeId", this.activityVO.getNodeId());
				throw we;
			}
			int kind = indexValue.getKind();
			String indexName = rmp.getParamContainer().getIndexMapping().getIndexName();
			Variable indexVariable = null;
			if (kind == 2) {
				indexVariable = new Variable(indexName, 2, indexValue.getValue());
			} else if (kind == 3) {
				indexVariable = new Variable(indexName, 3, indexValue.getValue());
			} else {
				WorkflowException we = new WorkflowException(1030);
				we.setMsgParam("Location", "单模版多实例子流程结点的子流程返回");
				we.setMsgParam("Handle", this.getProcess().getPOID());
				we.setMsgParam("TemplateId", this.getProcess().getTemplateId());
				we.setMsgParam("MainVersion", "" + this.getProcess().getMainVersion());
				we.setMsgParam("SubVersion", "" + this.getProcess().getSubVersion());
				we.setMsgParam("NodeId", this.activityVO.getNodeId());
				throw we;
			}

			// The index becomes visible to the mapping expressions evaluated into parentVset
			// below.
			parentVset.addVariable(indexVariable);
			this.copyPredefinedFromProcess(parentVset, false);

			for (int i = 0, iLen = rmp.getMappingCount(); i < iLen; i++) {
				mp = rmp.getMapping(i);
				String tstr = mp.getMappedName(); // 在父流程中的变量
				int pKind = mp.getKind();
				String sourceStr = mp.getValue().getContent(); // 在子流程中的表达式
				if (pKind != 1) {
					if (pKind == 2) {
						sourceStr = "\"" + sourceStr + "\"";
					}
					try {
						ParameterMapper pm = new ParameterMapper();
						pm.doMap(null, parentVset, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowLog.error("单模版多实例子流程结点的子流程返回时，子流程向父流程赋值出错(" + tstr + " = " + sourceStr + ")，异常信息如下：" + ExceptionMsgUtil.getStacktrace(pe));
					}
				} else {
					try {
						ParameterMapper pm1 = new ParameterMapper();
						pm1.doMap(childVset, parentVset, sourceStr, tstr);
					} catch (Exception pe) {
						WorkflowLog.error("单模版多实例子流程结点的子流程返回时，子流程向父流程赋值出错(" + tstr + " = " + sourceStr + ")，异常信息如下：" + ExceptionMsgUtil.getStacktrace(pe));
					}
				}
			}
			// Removed before saving, so the index is not stored in the caller's process.
			parentVset.removeVariable(indexName);
			pMgr.setVariables(this.activityVO.getProcessPOID(), parentVset);
		} else {
			// Without return mappings, only predefined variables are copied back.
			VariableSet vset = pMgr.getAllVariables(this.activityVO.getProcessPOID());
			this.copyPredefinedFromProcess(vset, false);
			pMgr.setVariables(this.activityVO.getProcessPOID(), vset);
		}

		// Example with a stored valve of 3: consumeValve sets 2 and returns false, so the cursors
		// and valve 2 are persisted and null is returned. The third return reads 1, sets 0 and
		// hands the activity on with task cursor 1.
		if (this.consumeValve(this.getActivityVO().getPOID())) {
			this.activityVO.setTaskActionCursor(1);
			actService.updateTaskStatus(this.activityVO.getPOID(), this.activityVO.getTaskActionCursor());
			List list = new ArrayList();
			list.add(this);
			return list;
		}
		actService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve());
		return null;
	}

	public List skipSubFlow(SubFlowCallVO subFlowCall) throws WorkflowException {
		return null;
	}

	/**
	 * Reads the valve from the stored record, not from this object. A stored value above 1 is
	 * decremented into this object and false is returned; 1, 0 or a negative value sets 0 and
	 * returns true. Nothing is persisted here; callers write the result.
	 */
	public boolean consumeValve(String activityId) throws WorkflowException {
		ActivityService actService = new ActivityService();
		ActivityVO avo = actService.getActivity(activityId);
		int value = avo.getValve();
		if (value > 1) {
			this.activityVO.setValve(value - 1);
			return false;
		} else {
			this.activityVO.setValve(0);
			return true;
		}
	}

	/**
	 * Sets only the in-memory value; callers persist it when needed.
	 */
	public void initValve(int value) {
		this.activityVO.setValve(value);
	}

	/**
	 * When ENABLE_PUSH_PREDEFINED_IN_SUB_FLOW_ACTIVITY is off, nothing is copied. Otherwise each
	 * predefined variable of the source that also exists in vset gets the source's value, and
	 * names missing from vset are skipped, never added. The source is this activity's process when
	 * selfIsSource is true, and otherwise the process with id parentProcessId.
	 */
	private void copyPredefinedFromProcess(VariableSet vset, boolean selfIsSource) throws WorkflowException {
		if (!ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_SUB_FLOW_ACTIVITY) {
			return;
		}
		VariableSet srcSet = null;
		ProcessManager pMgr = new ProcessManager();
		if (selfIsSource) {
			srcSet = pMgr.getAllVariables(this.activityVO.getProcessPOID());
		} else {
			srcSet = pMgr.getAllVariables(this.parentProcessId);
		}
		Iterator it = srcSet.getNameSet().iterator();
		while (it.hasNext()) {
			String varName = (String) it.next();
			if (!ParameterTypeManager.isPredefinedVariable(varName)) {
				continue;
			}
			if (vset.getVariable(varName) == null) {
				continue;
			}
			vset.getVariable(varName).setValue(srcSet.getVariable(varName).getValue());
		}
	}

	/**
	 * Does the same copy as copyPredefinedFromProcess, but fetches the source variables by process
	 * id through EngineRemoteService.
	 */
	private void copyPredefinedFromRemote(VariableSet vset, boolean selfIsSource) throws WorkflowException {
		if (!ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_SUB_FLOW_ACTIVITY) {
			return;
		}
		EngineRemoteService eRemote = new EngineRemoteService();
		VariableSet srcSet = null;
		if (selfIsSource) {
			srcSet = eRemote.getProcessVariables(this.activityVO.getProcessPOID());
		} else {
			srcSet = eRemote.getProcessVariables(this.parentProcessId);
		}
		Iterator it = srcSet.getNameSet().iterator();
		while (it.hasNext()) {
			String varName = (String) it.next();
			if (!ParameterTypeManager.isPredefinedVariable(varName)) {
				continue;
			}
			if (vset.getVariable(varName) == null) {
				continue;
			}
			vset.getVariable(varName).setValue(srcSet.getVariable(varName).getValue());
		}
	}

}
