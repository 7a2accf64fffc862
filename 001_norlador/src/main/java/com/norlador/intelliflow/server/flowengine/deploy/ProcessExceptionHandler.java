/*
 * Handles a process that hits an error during execution. handleProcessFailure locks the process
 * tree and, from its root down, moves every process, activity and task to a fixed status, storing
 * a nested backup-status expression on each. It then inserts a process exception record built from
 * the failing activity and its process, and can notify the configured adapters. getNodes locks the
 * tree, returns an empty list when the process is missing or not active, and may adjust one status
 * combination before asking the activity for its next nodes.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.FlowEngineHelper;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.processexception.NotifyAdapterLoader;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionDaoProxy;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProcessExceptionHandler {
	public ProcessExceptionHandler() {
	}

	/**
	 * Every early return gives a new empty list, so callers never receive null.
	 */
	public List getNodes(ActivityInstance instance, int roleFlag) throws WorkflowException {
		String mpid = instance.getActivity().getMPID();
		String processPoid = instance.getActivity().getProcessPOID();

		// The lock is keyed by the activity's MPID and taken before the process is read or
		// updated.
		FlowEngineHelper.lockProcessTree(mpid);
		ProcessManager pm = new ProcessManager();
		ProcessVO process = pm.getProcess(processPoid);
		if (process == null) {
			return new ArrayList(1);
		}
		// isPause holds the result of isActiveFlag for the process status; when that is false, no
		// nodes are returned.
		boolean isPause = StatusControlTool.isActiveFlag(process.getStatus());
		if (!isPause) {
			return new ArrayList(1);
		}

		// Only when flag is 0 and status is 16 are the status and overdue values rewritten, and
		// they are saved before next nodes are computed.
		if (process.getFlag() == 0 && process.getStatus() == 16) {
			process.setStatus(1);
			process.setOverdue(16);
			pm.updateStatusAndCursor(process, process.getStatus(), process.getOverdue());
		}

		List nodes = instance.getNextNodes(roleFlag);
		if (nodes == null) {
			return new ArrayList(1);
		} else {
			return nodes;
		}
	}

	/**
	 * Freezes the whole process tree of the failing activity and records the failure. The lock is
	 * taken first, then processes, activities and tasks are updated in that order. The exception
	 * row is inserted and notifications are sent last.
	 */
	public void handleProcessFailure(ActivityInstance instance, WorkflowException wfExp)
			throws WorkflowException {
		
		String mpid = instance.getActivity().getMPID();
		FlowEngineHelper.lockProcessTree(mpid);

		WorkflowFacade facade = new WorkflowFacade();
		ProcessManager pm = new ProcessManager();
		ActivityService activityService = new ActivityService();
		TaskManager tm = new TaskManager();

		List processList = new ArrayList();
        //取出最上层炼程
		ProcessVO processHead = null;
		String processPOID = instance.getActivity().getProcessPOID();
		// The root is found from the failing activity's process. The list holds the root first and
		// then the root's descendants, so the loops below cover every process in the tree.
		processHead = facade.getRootProcess(instance.getActivity().getProcessPOID());
		String processhandle2_src = processHead.getPOID();
		processList.add(processHead);

        //查出所有子节点
		List processChilds = facade.listProcessDescendants(processhandle2_src);
		if (processChilds != null && processChilds.size() > 0) {
			processList.addAll(processChilds);
		}
		if (processList != null && processList.size() > 0) {
			for (int i = 0, s_i = processList.size(); i < s_i; i++) {
				ProcessVO p = (ProcessVO) processList.get(i);

				// An existing backup status is reused. A null or blank one is replaced with a
				// nested expression wrapping the process's own POID, the kind "P" and its current
				// status.
				String strBackStatus = p.getBackupStatus();
				if (strBackStatus == null || strBackStatus.trim().equals("")) {
					strBackStatus = StatusControlTool.wrapNestedExpression(p.getPOID(),
							"P", p.getStatus());
				}
				// Each new backup is built with the failing process's POID and 5, and only the
				// NewBackupStatus entry of the returned map is used.
				Map newStatusMap = StatusControlTool.buildCompletionStatusMap(strBackStatus,
						processPOID, 5);
				String newBackupStatus = (String) newStatusMap.get("NewBackupStatus");
				p.setStatus(8);
				p.setBackupStatus(newBackupStatus);
				pm.updateStatusAndBackup(p, p.getStatus(), p.getBackupStatus());
			}
		}
	
		// Activities of every process in the tree get the same backup scheme with kind "A"; here
		// only a null or empty string, without trimming, counts as missing.
		List activities = facade.listActivitiesOfProcesses(processList);
		// 保存需要备份的数据
		if (activities != null && activities.size() > 0) {
			for (int i = 0, s_i = activities.size(); i < s_i; i++) {
				ActivityVO activity = (ActivityVO) activities.get(i);
			
				String strBackStatus = activity.getBackupStatus();
				if (strBackStatus == null || strBackStatus.equals("")) {
					strBackStatus = StatusControlTool.wrapNestedExpression(activity.getPOID(),
							"A", activity.getStatus());
				}
				Map newStatusMap = StatusControlTool.buildCompletionStatusMap(strBackStatus,
						processPOID, 5);
				String newBackupStatus = (String) newStatusMap.get("NewBackupStatus");
				activity.setStatus(8);
				activity.setBackupStatus(newBackupStatus);
				activityService.updateStatusAndName(activity.getPOID(), activity.getStatus(),activity.getBackupStatus());
			}
		}
		// Tasks use kind "T" and are set to status 512, not 8, and are saved through
		// updateTaskExecutor.
		List tasks = facade.listTasksOfProcesses(processList);
		// 保存需要备份的数据
		if (tasks != null && tasks.size() > 0) {
			for (int i = 0, s_i = tasks.size(); i < s_i; i++) {
				TaskVO task = (TaskVO) tasks.get(i);
				
				String strBackStatus = task.getBackupStatus();
				if (strBackStatus == null || strBackStatus.equals("")) {
					strBackStatus = StatusControlTool.wrapNestedExpression(task.getPOID(),
							"T", task.getStatus());
				}
				Map newStatusMap = StatusControlTool.buildCompletionStatusMap(strBackStatus,
						processPOID, 5);
				String newBackupStatus = (String) newStatusMap.get("NewBackupStatus");
				task.setStatus(512);
				task.setBackupStatus(newBackupStatus);
				tm.updateTaskExecutor(task,task.getStatus(),newBackupStatus);
			}
		}
		
		ProcessExceptionVO exception = new ProcessExceptionVO();
		// The exception record describes the failing activity and its own process, not the root.
		ProcessVO processInstance = instance.getProcess();
		ActivityVO activityInstance = instance.getActivity();
		
		CachedFlowService service = new CachedFlowService();
		// The template comes from the cache by the process's template handle, and its package
		// handle gives the package id and name.
		TemplateVO cachedTemplateVO = service.getCachedTemplate(processInstance.getTemplateHandle());
		PackageVO packageVO = service.getPackage(cachedTemplateVO.getPackageHandle());
		
		exception.setPOID(UUIDGenerator.generate(exception));
		exception.setProcessPOID(processInstance.getPOID());
		exception.setMPID(processInstance.getMPID());
		exception.setActivityPOID(activityInstance.getPOID());
		exception.setNodeId(activityInstance.getNodeId());
		exception.setNodeName(activityInstance.getNodeName());
		exception.setNodeKind(activityInstance.getNodeKind());
		exception.setPackageId(packageVO.getId());
		exception.setPackageName(packageVO.getName());
		exception.setTemplateId(processInstance.getTemplateId());
		exception.setTemplateName(processInstance.getTemplateName());
		exception.setMainVersion(processInstance.getMainVersion());
		exception.setSubVersion(processInstance.getSubVersion());
		exception.setSubject(processInstance.getSubject());
		exception.setInitiatorId(processInstance.getInitiatorId());
		exception.setInitiatorName(processInstance.getInitiatorName());
		exception.setInitiatorPositionId(processInstance.getInitiatorPositionId());
		exception.setOwnerOrgId(processInstance.getOwnerOrgId());
		exception.setInitiateDatetime(processInstance.getStartDatetime());
		
		exception.setRef1(processInstance.getRef1());
		exception.setRef2(processInstance.getRef2());
		exception.setRef3(processInstance.getRef3());
		exception.setRef4(processInstance.getRef4());
		exception.setRef5(processInstance.getRef5());
		
		exception.setExpCode(wfExp.getCode());
		exception.setExpMessage(wfExp.getMessage());
		// New records start at status 1 with the current time as created time.
		exception.setStatus(1);
		exception.setCreatedDatetime(new Date());
		
		new ProcessExceptionDaoProxy().insert(exception);
		
		// Notification runs only after the insert, and it receives the root process rather than
		// the failing one.
		this.notifyByMail(processHead);
	}
	
	/**
	 * Runs only when the IsMailNotify setting, trimmed, equals "TRUE" in any letter case. A
	 * WorkflowException from one adapter is logged with its stack trace, and the loop goes on to
	 * the next.
	 */
	private void notifyByMail(ProcessVO instance) {
		boolean isMailNotify = false;
		String isMailNotifyValue = ConfigInfo.getConfigParameterValue("IsMailNotify");
		if(isMailNotifyValue != null && isMailNotifyValue.trim().equalsIgnoreCase("TRUE")) {
			isMailNotify = true;
		}
		if(!isMailNotify)
			return;
		
		INotifyAdapter[] notifyAdapters = NotifyAdapterLoader.getNotifyAdapters();
		if(notifyAdapters != null && notifyAdapters.length > 0) {
			for (int i = 0; i < notifyAdapters.length; i++) {
				try {
					notifyAdapters[i].notify(instance);
				}
				catch(WorkflowException wfExp) {
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(wfExp));
				}
			}
		}
	}

	/**
	 * Delegates to ActivityService.loadActivities without locking, unlike getNodes.
	 */
	public List getActivities(String processPoid, int roleFlag) throws WorkflowException {
		ActivityService activityService = new ActivityService();
		return activityService.loadActivities(processPoid, roleFlag);
	}

}
