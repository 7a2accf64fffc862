/*
 * Manages workflow process instances from start to end. It creates and saves a process row, its
 * variables and its start activity, registers deadline timers and puts the start activity on
 * RamQueueCache. It also suspends, resumes, cancels and terminates processes, reads and writes
 * their variables, and moves execution back to earlier nodes. Suspend, resume and cancel act on a
 * root process together with the descendants from listProcessDescendants, while terminateProcess
 * acts on one process only. Variable writes look names up through getAllVariables, so global
 * variables are visible and are written through the global manager rather than the process tables.
 * The class keeps no mutable fields: each method builds its own service objects, and timer and
 * executor services come from EJB homes when Engine.isEJB is set and from named
 * application-context beans otherwise.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.AssignmentConfig;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.NodeDescriptor;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.graph.FlowModelGraph;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CallMappingsItem;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.Mapping;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicy;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.server.assign.ParticipantAssigner;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.flowengine.ProcessInfo;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.activity.ActivityDataFacade2;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.activity.SubFlowActivity;
import com.norlador.intelliflow.server.flowengine.activity.TaskActivity2;
import com.norlador.intelliflow.server.flowengine.adapter.IGlobalVariablesManager;
import com.norlador.intelliflow.server.flowengine.cache.TemplateHandleUtil;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.server.flowengine.executor.ExecutorLocal;
import com.norlador.intelliflow.server.flowengine.executor.ExecutorUtil;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionManager;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.time.TimerManBean;
import com.norlador.intelliflow.server.flowengine.time.TimerManLocal;
import com.norlador.intelliflow.server.flowengine.time.TimerManUtil;
import com.norlador.intelliflow.server.flowengine.transition.TransitionRouter;
import com.norlador.intelliflow.server.flowengine.util.WorkCalendarUtil;
import com.norlador.intelliflow.server.springclient.Executor;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.ParameterMapper;
import com.norlador.intelliflow.util.ParameterTypeManager;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.graph.Vertex;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;
import com.norlador.intelliflow.util.xml.Duration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * 流程管理引擎的主要模块和业务逻辑实现体,主要功能包括流程实例的启动,变量的获取和更新,
 * 流程的暂停,恢复和终止,以及其他一些旁路操作如查询.
 */

public class ProcessManager

{
    
    private static final long serialVersionUID = 5501259263600573183L;


	/**
	 * 直接更新流程的状态
	 */
    public void updateStatus(ProcessVO process,
			int status) throws WorkflowException
	{
		// A new ProcessService is built on every call. The status helpers below differ only in
		// which extra column they write together with the status.
		ProcessService prcBean = new ProcessService();
		prcBean.updateStatus(process, status);
	}
    
    /**
	 * 直接更新流程的状态和流程调度游标
	 */
    public void updateStatusAndCursor(ProcessVO process,
			int status, int cursor) throws WorkflowException
	{
		ProcessService prcBean = new ProcessService();
		// Status and scheduling cursor go to storage in one call, so a caller that moves the
		// cursor needs no separate status update.
		prcBean.updateIntPair(process,status,cursor);
	}
    
    /**
	 * 直接更新流程的状态和后备状态
	 */
    public void updateStatusAndBackup(ProcessVO process,
			int status, String backup) throws WorkflowException
	{
		ProcessService prcBean = new ProcessService();
		// suspendProcess and resumeProcess use this to store the new status together with the
		// encoded backup-status string that StatusControlTool built for the same object.
		prcBean.updateStringAttribute(process,status,backup);
		
	}

	
    /**
	 * 直接更新流程的状态和结束时间
	 */	
    public void updateStatusAndTime(ProcessVO process,
			int status, Date doneDatetime) throws WorkflowException
	{
		ProcessService prcBean = new ProcessService();
		// terminateProcess and cancelProcessInternal pass the done time they have just set on the
		// VO, so the stored row and the in-memory VO carry the same instant.
		prcBean.updateDateAttribute(process,status,doneDatetime);
		
	}
    
    /**
	 * 直接更新流程的状态
	 */
    public void updateStatusOnly(ProcessVO process,
			int status) throws WorkflowException
	{
		ProcessService prcBean = new ProcessService();
		// Takes the same inputs as updateStatus but stores them through
		// ProcessService.updateIntAttribute.
		prcBean.updateIntAttribute(process,status);
		
	}
	
	
	/**
	 * 由模板实体(TemplateVO)和流程实体(ProcessVO)生成流程信息变量
	 */
	public Variable createProcessInfoVariable(ProcessVO process, TemplateVO tempVO) throws WorkflowException {
	    // Copies the template identity (package, template, main and sub version) and the process
	    // lineage (MPID, own POID, parent process and parent activity) into one ProcessInfo. For a
	    // root process the parent fields are whatever the VO holds, and initiateProcessCore leaves
	    // them unset in mode 1.
	    ProcessInfo info = new ProcessInfo();
        info.setPackageHandle(tempVO.getPackageHandle());
	    info.setPackageId(tempVO.getPackageId());
	    info.setTemplateHandle(tempVO.getHandle());
	    info.setTemplateId(tempVO.getId());
	    info.setMainVersion(tempVO.getMainVersion());
	    info.setSubVersion(tempVO.getSubVersion());
	    info.setMPID(process.getMPID());
	    info.setProcessPOID(process.getPOID());
        info.setParentProcPOID(process.getParentProcPOID());
        info.setParentActivityPOID(process.getParentActivityPOID());
        
        // Stored under the fixed system name _intelliFlow_sys_processInfo with kind 10.
        // cancelProcess, rollbackTask and jumpToEndNode read it back by this name and pass it to
        // business adapters.
        Variable pvar = new Variable("_intelliFlow_sys_processInfo",
				10, info);
        
        return pvar;
	}

    /**
     * A child inherits all five reference fields from its parent process. Only when parent is null
     * are they taken from the start descriptor, so descriptor values have no effect on a subflow
     * start.
     */
    private void copyReferenceFields(TemplateInitDescriptor tdesc, ProcessVO parent, ProcessVO me) {
        if (parent != null) {
            me.setRef1(parent.getRef1());
            me.setRef2(parent.getRef2());
            me.setRef3(parent.getRef3());
            me.setRef4(parent.getRef4());
            me.setRef5(parent.getRef5());
        } else {
            me.setRef1(tdesc.getRef1());
            me.setRef2(tdesc.getRef2());
            me.setRef3(tdesc.getRef3());
            me.setRef4(tdesc.getRef4());
            me.setRef5(tdesc.getRef5());
        }
    }

    /**
     * 启动流程实例. 流程的启动包含以下步骤：<li>
     * a) 搜索流程模板<li>
     * b) 创建流程<li>
     * c) 调用外部程序接口, 创建并且保存流程的变量列表(包含流程信息)<li>
     * d) 创建流程的开始活动<li>
     * e) 按流程模板的要求设置流程的超时策略列表
     * 
     * @param tdesc 流程模板的启动描述
     * @param processStartMode 流程启动方式
     * @param parentProcess 父流程VO
     * @param parentActivity 父活动VO
     * @param currVariableSet 流程的初始变量集合
     * @param adapterClassName 外部程序接口的类名
     * @param processInitVar 传给外部程序接口的变量集合
     * @return 新流程的POID
     */
	public String initiateProcess(TemplateInitDescriptor tdesc,
            int processStartMode, ProcessVO parentProcess, ActivityVO parentActivity, VariableSet currVariableSet, String adapterClassName, VariableSet processInitVar)
			throws WorkflowException {
        // Public entry that passes no activity list: the new start activity is queued, but the
        // caller gets only the POID back.
        return initiateProcessCore(tdesc, processStartMode, parentProcess,
                parentActivity, currVariableSet, adapterClassName, processInitVar, null);
    }

    /**
     * Shared start path for initiateProcess, both subflow starters, initiateProcessAndWait and
     * initiateProcessInto. The steps run in a fixed order. The template is resolved first. The
     * process row is saved before the lock, variables and start activity that refer to its POID.
     * The start activity is saved before timers are scheduled. The activity goes onto
     * RamQueueCache only at the very end, after all of these rows exist. When activityList is
     * non-null, the start activity is also appended to it.
     */
    private String initiateProcessCore(TemplateInitDescriptor tdesc,
            int processStartMode, ProcessVO parentProcess, ActivityVO parentActivity, VariableSet currVariableSet, String adapterClassName, VariableSet processInitVar, List activityList)
			throws WorkflowException {

		String pkgId = tdesc.getPackageId();
		String tmlId = tdesc.getTemplateId();
		int mainVersion = tdesc.getMainVersion();
		int subVersion = tdesc.getSubVersion();
		String deptId = tdesc.getOwnerOrgId();
		String staffId = tdesc.getStaffId();
		String staffName = tdesc.getStaffName();
        String staffPositionId = tdesc.getStaffPositionId();
		String title = tdesc.getSubject();
        

	    //验证模板是否存在
		FlowTemplateService tmlMgr = new FlowTemplateService();
        // A null result is reported just below as error 1007. The requested versions are passed
        // through unchanged.
        TemplateVO tempVO = tmlMgr.findTemplateByVersion(pkgId, tmlId,
				mainVersion, subVersion);


        int[] vers = {mainVersion, subVersion};

		// vers feeds only the error message. When both requested versions are 0, the versions that
		// TemplateHandleUtil caches for this package and template are reported instead. For
		// example, if the cache holds 3 and 2, the message shows 3 and 2 rather than 0 and 0.
		if (mainVersion == 0 && subVersion == 0) {
			vers = TemplateHandleUtil.getCachedVersions(pkgId, tmlId);
		}

		if (tempVO == null) {
		    
			WorkflowException exp = new WorkflowException(1007);
			exp.setMsgParam("Handle", "");
			exp.setMsgParam("PackageId", pkgId);
			exp.setMsgParam("TemplateId", tmlId);
			exp.setMsgParam("MainVersion", "" + vers[0]);
			exp.setMsgParam("SubVersion", "" + vers[1]);
	          exp.setMsgParam("Location", "initiateProcess");
			throw exp;

		}

		PackageVO pkgVO = tmlMgr.findPackageByHandle(tempVO.getPackageHandle());

		String detail = "";

        
        try {
            String mpid = null;
            ProcessService prcBean = new ProcessService();
			ProcessVO process = new ProcessVO();
			// The POID is generated before any other field is set, so that mode 1 can reuse it as
			// the MPID.
			String processPOID = UUIDGenerator.generate(process);
			process.setPOID(processPOID);
            process.setTemplateHandle(tempVO.getHandle());
			process.setPackageId(pkgId);
            process.setPackageName(pkgVO.getName());
			process.setTemplateId(tempVO.getId());
            process.setTemplateName(tempVO.getName());
			process.setMainVersion(tempVO.getMainVersion());
			process.setSubVersion(tempVO.getSubVersion());
            // Records which server created the instance. Mode 16 children also copy the parent's
            // server id into triggerSource below.
            process.setLocalServerId(EngineInfo.getLocalServer().getServerId());
			process.setStartMode(processStartMode);
			// Exec mode starts at 1 and is replaced from the parent activity in modes 2 and 16.
			process.setExecMode(1);
			process.setSubject(title);
			process.setStatus(1);
			process.setStartDatetime(new Date());

            this.copyReferenceFields(tdesc, parentProcess, process);
            
			// Mode 1 is a top-level start: the new process is its own MPID root. Children started
			// later in modes 2 and 16 take this POID as their MPID.
			if (processStartMode == 1) {
				WorkflowLog.debug("ProcessManBean.startProcess() -- template initiator Id: " + staffId);
                process.setInitiatorId(staffId);
                process.setInitiatorName(staffName);
                process.setInitiatorPositionId(staffPositionId);
				process.setOwnerOrgId(deptId);
                mpid = processPOID;
                process.setMPID(processPOID);
                
                // If the caller's initial set already carries _intelliFlow_sys_mpid, its value is
                // replaced by the new POID before that set is copied into the process variables. A
                // missing entry is not added here.
                if (currVariableSet != null) {
                    if (currVariableSet.getVariable("_intelliFlow_sys_mpid") != null) {
                        currVariableSet.getVariable("_intelliFlow_sys_mpid").setValue(processPOID);
                    }
                }
			}

			// Modes 2 and 16 are child starts: startSyncSubflows uses 2 and startAsyncSubflows
			// uses 16. Both read parentProcess and parentActivity without a null check. The child
			// takes its owner department and MPID from the parent process and its exec mode from
			// the parent activity, which places it in the parent's MPID tree.
			if (processStartMode == 2 || processStartMode == 16) {
                if (processStartMode == 16) {
                    // Only mode 16 records the parent's server id as the trigger source.
                    process.setTriggerSource(parentProcess.getLocalServerId());
                }
				process.setParentProcPOID(parentProcess.getPOID());
				process.setParentActivityPOID(parentActivity.getPOID());
				process.setInitiatorId(staffId);
				process.setInitiatorName(staffName);
                process.setInitiatorPositionId(staffPositionId);
				process.setOwnerOrgId(parentProcess.getOwnerOrgId()); // 流程的责任部门与父流程的责任部门相同
				process.setExecMode(parentActivity.getExecMode());
                mpid = parentProcess.getMPID();
                process.setMPID(mpid);
			}

            // A blank template duration, or one that parses to zero or less, leaves the deadline
            // null, and scheduleOvertimeTimers then registers nothing. Otherwise
            // WorkCalendarUtil.getRealTime derives the deadline from the owner department, the
            // current time and the duration string.
            if (tempVO.getDuration() != null && !tempVO.getDuration().trim().equals("")) {
                String duration = tempVO.getDuration();
                if (Duration.parseDuration(duration).toLong() > 0) {
                    long dl = WorkCalendarUtil.getRealTime(process.getOwnerOrgId(), System.currentTimeMillis(), duration);
                    Date deadline = new Date(dl);
                    process.setDeadline(deadline);
                }
            }
            
            // Saved before the lock, variables and start activity, all of which reference this
            // POID or MPID.
            prcBean.saveProcess(process);
            
            if (processStartMode == 1) {
                // For a root process the MPID equals the new POID, so its lock row is inserted
                // before work begins.
                ProcessLockFacade pmgr2 = new ProcessLockFacade();
                pmgr2.insertLock(process.getMPID());
            } else if (processStartMode == 16) {
                // Mode 16 children share the parent's MPID. The lock row is inserted only when
                // none exists for that MPID, so several asynchronous siblings do not insert it
                // twice. Mode 2 starts insert no lock in this method.
                ProcessLockFacade pmgr2 = new ProcessLockFacade();
                if (pmgr2.findLock(process.getMPID()) == null) {
                    pmgr2.insertLock(process.getMPID());
                }
            }

            //创建流程信息变量
            Variable pvar = createProcessInfoVariable(process, tempVO);
            // Kind 2 string holding the MPID: the new POID in mode 1, the parent's MPID in modes 2
            // and 16.
            Variable mpidVar = new Variable("_intelliFlow_sys_mpid", 2, mpid);

            //调用外部程序接口
            VariableSet currentVariableSet = null;
            // When an adapter class name is given, ClassCache supplies the class and a new
            // instance is made on each call. It is invoked with processInitVar plus the
            // process-info and MPID variables, and a null processInitVar is replaced by an empty
            // set first. The set it returns becomes one more source of initial values.
            if (adapterClassName != null && !adapterClassName.trim().equals("")) {
                IBusinessAdapter iba = (IBusinessAdapter) ClassCache.getInstance().getClass(adapterClassName).newInstance();
                if (processInitVar == null) {
                    processInitVar = new VariableSet();
                }
                processInitVar.addVariable(pvar);
                processInitVar.addVariable(mpidVar);
                currentVariableSet = iba.invoke(processInitVar);
            }
            
            
            //创建流程变量列表
            VariableSet variableSet = tmlMgr.buildVariableSet(tempVO.getHandle());
            // The template's declared variables form the base set, and the order of the two copies
            // sets precedence. Adapter results are copied first and the caller's currVariableSet
            // second, so a name present in both keeps the caller's value. copyVariables overwrites
            // only names the template declares with a matching kind, so any other name is dropped.
            copyVariables(variableSet, currentVariableSet);
            copyVariables(variableSet, currVariableSet);
            // With no template variable set, the two system variables are still saved, so the
            // process has its process-info and MPID rows in either branch.
            if (variableSet != null) {

                variableSet.addVariable(pvar);
                variableSet.addVariable(mpidVar);
                prcBean.saveVariables(mpid, processPOID, variableSet);

            }
            else {

                VariableSet temporaryVariables = new VariableSet();
				temporaryVariables.addVariable(pvar);
                temporaryVariables.addVariable(mpidVar);
                prcBean.saveVariables(mpid, processPOID, temporaryVariables);
			}

            //创建start活动
            ActivityService activityService = new ActivityService();
            TaskActivity2 acti;
            // The start activity is built from the saved process but stored only by saveActivity
            // below. Any first-task flags set in between are therefore stored with it.
            acti = (TaskActivity2) activityService.createStartActivity(process);
            if (currVariableSet != null) {
                Variable isDoFirstTaskVar = currVariableSet.getVariable("_intelliFlow_sys_isDoFirstManualTask");
                Variable runPathDepth = currVariableSet.getVariable("_intelliFlow_sys_runPathDepth");
                // First-manual-task mode is switched on only when
                // _intelliFlow_sys_isDoFirstManualTask equals Integer 1. Other values or types,
                // such as a String "1", leave it off because equals compares against an Integer.
                // The flag, the optional task memo and the run-path depth are then also saved as
                // process variables.
                if (isDoFirstTaskVar != null && isDoFirstTaskVar.getValue().equals(new Integer(1))) {
                    acti.setFirstTaskMode(1);
                    acti.setDoFirstManualTask(true);
                    VariableSet optionalVarSet = new VariableSet();
                    Variable taskMemo = currVariableSet.getVariable("_intelliFlow_sys_taskMemo");
                    if (taskMemo != null) {
                        optionalVarSet.addVariable(taskMemo);
                    }
                    optionalVarSet.addVariable(isDoFirstTaskVar);
                    optionalVarSet.addVariable(runPathDepth);
                    prcBean.saveVariables(mpid, processPOID, optionalVarSet);

                }
            }
            // Saved before scheduleOvertimeTimers runs. That method reads only the deadline, start
            // time, MPID and owner department from the process VO.
            activityService.saveActivity(acti.getActivityVO());

		    //创建超时策略
            OvertimePolicies initProcessTimer = tmlMgr.getOvertimePolicies(tempVO.getHandle());
            //创建超时触发器
            scheduleOvertimeTimers(process, initProcessTimer);
            
			WorkflowLog.debug("流程'" + process.getTemplateName() + "'开始启动，流水号为"
					+ process.getPOID());

            // initiateProcessAndWait and initiateProcessInto read element 0 of their fresh list as
            // this start activity. startAsyncSubflows passes its caller's list through.
            if (activityList != null) {
                activityList.add(acti);
            }
            // The start activity is queued here whether or not it was also added to activityList,
            // so callers must not queue it again.
            RamQueueCache.insertQueueItem((Object) acti);
            	
			return processPOID;

        } catch (WorkflowException exp) {
			// WorkflowExceptions pass through unchanged. Any other failure, including adapter
			// loading or invocation errors, is wrapped as error 2000 with the requested
			// coordinates. Rows saved before the failure are not removed here.
			throw exp;
		} catch (Exception exp) {
			WorkflowException bpmExp = new WorkflowException(2000, exp);
			bpmExp.setMsgParam("PackageId", pkgId);
			bpmExp.setMsgParam("TemplateId", tmlId);
			bpmExp.setMsgParam("MainVersion", "" + mainVersion);
			bpmExp.setMsgParam("SubVersion", "" + subVersion);
			bpmExp.setMsgParam("Location", detail);
			throw bpmExp;
		}

	}
	
	/**
	 * 提供可由Handle直接启动流程的接口
	 * 
	 * 流程的启动包含以下步骤：<li>
	 * a) 由句柄获取流程模板<li>
	 * b) 创建流程<li>
	 * c) 创建并且保存流程的变量列表(包含流程信息) <li>
	 * d) 创建流程的开始活动<li>
	 * e) 按流程模板的要求设置流程的超时策略列表
	 * 
	 * @param handle 流程模板的句柄
	 * @param ownerOrgId 流程的主办部门
	 * @param staffId 用户ID号
	 * @param staffName 用户名称
	 * @param staffPositionId 用户岗位ID
	 * @param subject 流程的主题
	 * @param processStartMode 流程启动方式
	 * @param parentProcess 父流程VO
	 * @param parentActivity 父活动VO
	 * @param vSet 流程的初始变量集合
	 * 
	 * @exception WorkflowException
	 */
	public void startProcessByHandle(String handle, String ownerOrgId,
			String staffId, String staffName, String staffPositionId, String subject, int processStartMode,ProcessVO parentProcess, ActivityVO parentActivity, VariableSet vSet )
	throws WorkflowException {

        // These start as null or zero so that the 1007 and 2000 errors can still report them
        // before the template has been found.
        String pkgId = null;
        String tmlId = null;
        int mainVersion = 0;
        int subVersion = 0;
        String adapterClassName=null;
        VariableSet ptVariableSet=null;
        String detail = "";
			
		try {
			FlowTemplateService tmlMgr = new FlowTemplateService();
            CachedFlowService cfService = new CachedFlowService();
			ProcessService prcBean = new ProcessService();
            
            // The template is found by handle through CachedFlowService, not by package, id and
            // version as in initiateProcessCore.
            TemplateVO tempVO = cfService.getCachedTemplate(handle);

			if (tempVO == null) {

				WorkflowException exp = new WorkflowException(1007);
				exp.setMsgParam("Handle", handle);
                exp.setMsgParam("PackageId", pkgId);
                exp.setMsgParam("TemplateId", tmlId);
                exp.setMsgParam("MainVersion", "" + mainVersion);
                exp.setMsgParam("SubVersion", "" + subVersion);                
				exp.setMsgParam("Location", "发起流程");
				throw exp;

			}

            PackageVO pkgVO = tmlMgr.findPackageByHandle(tempVO.getPackageHandle());

			// Disabled templates are refused with error 1010. initiateProcessCore makes no such
			// check.
			if (!tempVO.isEnabled()) {
				WorkflowException exp = new WorkflowException(1010);
				exp.setMsgParam("Handle", handle);
				exp.setMsgParam("Location", "发起流程");
				throw exp;
			}

            pkgId = tempVO.getPackageId();
            tmlId = tempVO.getId();
            mainVersion = tempVO.getMainVersion();
            subVersion = tempVO.getSubVersion();
			
			
			ProcessVO process = new ProcessVO();
			String processPOID = UUIDGenerator.generate(process);
			process.setPOID(processPOID);
            process.setTemplateHandle(tempVO.getHandle());
            process.setPackageId(pkgId);
            process.setPackageName(pkgVO.getName());
            process.setTemplateId(tempVO.getId());
            process.setTemplateName(tempVO.getName());
            process.setMainVersion(tempVO.getMainVersion());
            process.setSubVersion(tempVO.getSubVersion());
            
			process.setStartMode(processStartMode);
			
			process.setExecMode(1);
			process.setSubject(subject);
			process.setStatus(1);
			process.setStartDatetime(new Date());
            String mpid = null;
			// Unlike initiateProcessCore, this path copies no reference fields, sets no local
			// server id, inserts no process lock and handles only modes 1 and 2 specially.
			if (processStartMode == 1) {
				process.setInitiatorId(staffId);
				process.setInitiatorName(staffName);
                process.setInitiatorPositionId(staffPositionId);
				process.setOwnerOrgId(ownerOrgId);
                // In mode 1 the MPID is not generated. It is taken from a caller-supplied
                // _intelliFlow_sys_mpid variable and stays null when vSet lacks one.
                if (vSet != null) {
                    if (vSet.getVariable("_intelliFlow_sys_mpid") != null) {
                        mpid = (String)vSet.getVariable("_intelliFlow_sys_mpid").getValue();
                        process.setMPID(mpid);
                    }
                }
			}			
            
			// Mode 2 reads parentProcess and parentActivity without a null check. It inherits the
			// owner department and MPID from the parent process and the exec mode from the parent
			// activity.
			if (processStartMode == 2) {
				process.setParentProcPOID(parentProcess.getPOID());
				process.setParentActivityPOID(parentActivity.getPOID());
				process.setInitiatorId(staffId);
				process.setInitiatorName(staffName);
                process.setInitiatorPositionId(staffPositionId);
				process.setOwnerOrgId(parentProcess.getOwnerOrgId()); // 流程的责任部门与父流程的责任部门相同
				process.setExecMode(parentActivity.getExecMode());
                mpid = parentProcess.getMPID();
                process.setMPID(mpid);
			}
            
		    // Same deadline rule as initiateProcessCore: a blank or non-positive duration leaves
		    // the deadline null, and timers are then skipped.
		    if (tempVO.getDuration() != null && !tempVO.getDuration().trim().equals("")) {
                String duration = tempVO.getDuration();
                if (Duration.parseDuration(duration).toLong() > 0) {
                    long dl = WorkCalendarUtil.getRealTime(process.getOwnerOrgId(), System.currentTimeMillis(), duration);
                    Date deadline = new Date(dl);
                    process.setDeadline(deadline);
                }
            }
            
            prcBean.saveProcess(process);
            
            //创建流程信息变量
            Variable pvar = createProcessInfoVariable(process, tempVO);
            // Carries whatever MPID was resolved above, which may be null for a mode 1 start
            // without a supplied MPID.
            Variable mpidVar = new Variable("_intelliFlow_sys_mpid", 2, mpid);
            
          //调用外部程序接口
            VariableSet currentVariableSet = null;
            if (adapterClassName != null && !adapterClassName.trim().equals("")) {
                IBusinessAdapter iba = (IBusinessAdapter) ClassCache.getInstance().getClass(adapterClassName).newInstance();
                if (ptVariableSet == null) {
                    ptVariableSet = new VariableSet();
                }
                ptVariableSet.addVariable(pvar);
                ptVariableSet.addVariable(mpidVar);
                currentVariableSet = iba.invoke(ptVariableSet);
            }
            
            
			// Same precedence as initiateProcessCore: adapter values first, then vSet, each
			// written only onto template-declared names of the same kind.
			VariableSet variableSet = tmlMgr.buildVariableSet(tempVO.getHandle());
            copyVariables(variableSet, currentVariableSet);
            copyVariables(variableSet, vSet);
            if (variableSet != null) {
			    variableSet.addVariable(pvar);
                variableSet.addVariable(mpidVar);
				prcBean.saveVariables(mpid,processPOID,variableSet);
			}else {
                VariableSet temporaryVariables = new VariableSet();
				temporaryVariables.addVariable(pvar);
                temporaryVariables.addVariable(mpidVar);
				prcBean.saveVariables(mpid,processPOID,temporaryVariables);
			}
            
            ActivityService activityService = new ActivityService();
            TaskActivity2 acti2;
            acti2 = (TaskActivity2) activityService.createStartActivity(process);
            // Saves the same first-task flags as initiateProcessCore but no task memo.
            if (vSet != null) {
                Variable isDoFirstTaskVar = vSet.getVariable("_intelliFlow_sys_isDoFirstManualTask");
                Variable runPathDepth = vSet.getVariable("_intelliFlow_sys_runPathDepth");
                if (isDoFirstTaskVar != null && isDoFirstTaskVar.getValue().equals(new Integer(1))) {
                    acti2.setFirstTaskMode(1);
                    acti2.setDoFirstManualTask(true);
                    VariableSet optionalVarSet = new VariableSet();
                    optionalVarSet.addVariable(isDoFirstTaskVar);
                    optionalVarSet.addVariable(runPathDepth);
                    prcBean.saveVariables(mpid, processPOID, optionalVarSet);
                }
            }
            activityService.saveActivity(acti2.getActivityVO());
		    
                        
			//创建装载超时策略
            OvertimePolicies initProcessTimer = tmlMgr.getOvertimePolicies(tempVO.getHandle());
            //创建超时触发器
            scheduleOvertimeTimers(process, initProcessTimer);
            
			// Timers are registered before the start activity is queued, so the queued activity
			// belongs to a process whose timers already exist.
			WorkflowLog.debug("流程'" + process.getTemplateName() + "'开始启动，流水号为"
					+ process.getPOID());

            if (acti2 != null)
                RamQueueCache.insertQueueItem((Object) acti2);  	
		
		} catch (WorkflowException exp) {
			throw exp;			
		} catch (Exception exp) {
			WorkflowException bpmExp = new WorkflowException(2000, exp);
            bpmExp.setMsgParam("PackageId", pkgId);
            bpmExp.setMsgParam("TemplateId", tmlId);
            bpmExp.setMsgParam("MainVersion", "" + mainVersion);
                        bpmExp.setMsgParam("SubVersion", "" + subVersion);
			bpmExp.setMsgParam("Location", "初始参数化信息");
			throw bpmExp;
		}

	}
    
    
    /**
     * Overwrites values in myVarSet from externalVarSet by name, and does nothing when either set
     * is null. Only names already in myVarSet with an equal kind are touched, so the external set
     * cannot add variables or change a kind.
     */
    public void copyVariables(VariableSet myVarSet, VariableSet externalVarSet) throws WorkflowException {
        if (externalVarSet == null || myVarSet == null) {
            return;
        }
        ParameterMapper pmapper = new ParameterMapper();
        Iterator it = externalVarSet.getNameSet().iterator();
        
        while (it.hasNext()) {
            String name = (String)it.next();
            Variable origVar = externalVarSet.getVariable(name);
            Variable tempVar = origVar;
            
            // 表达式变量按计算结果的名称匹配目标变量
            if (origVar.getKind() == 1) {
                // Kind 1 entries are expressions. ParameterMapper evaluates them against myVarSet,
                // and the resulting variable's own name picks the target, so the name written can
                // differ from the external key. A parse error prints its stack trace and skips
                // only that entry.
                try {
                    tempVar = pmapper.computeExprVariable(myVarSet, origVar);
                    name = tempVar.getName();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    continue;
                }
                
            }
            
            Variable tar = myVarSet.getVariable(name);
            // A target is skipped when it is missing or its kind differs. A kind-3 external value
            // never lands on a kind-2 variable of the same name.
            if (tempVar != null && tar != null && tempVar.getKind() == tar.getKind()) {
                tar.setValue(tempVar.getValue());
                // Each replaced value gets a fresh object UUID. toProcessVariable stores this UUID
                // as the value of complex or CLOB variables.
                tar.setObjectUUID(UUIDGenerator.generate(""));
            }
        }
    }
		
    
    /**
     * 将变量集合转变为流程变量数据对象列表
     */
	public List toProcessVariableList(VariableSet vars, String mpid, String processPOID) throws WorkflowException {
        // Returns null rather than an empty list for a null set. Otherwise it builds one VO per
        // name, in the set's name iteration order.
        if (vars == null) {
            return null;
        }
        List retList = new ArrayList();
        Set nameSet = vars.getNameSet();
        for (Iterator it = nameSet.iterator(); it.hasNext();) {
            String name = (String)it.next();
            retList.add(toProcessVariable(vars.getVariable(name), mpid, processPOID));
        }
        return retList;
    }
	
	/**
	 * A new POID is generated on every call, so converting the same variable twice yields two
	 * distinct rows.
	 */
	public ProcessVariableVO toProcessVariable(Variable var, String mpid, String processPOID) throws WorkflowException {
        ProcessVariableVO varVO = new ProcessVariableVO();
        varVO.setPOID(UUIDGenerator.generate(varVO));
        varVO.setMPID(mpid);
        varVO.setProcessPOID(processPOID);
        // bizKey is set to false here. The business name falls back to the variable name when the
        // variable has none.
        varVO.setBizKey(false);
        varVO.setKind(var.getKind());
        varVO.setName(var.getName());
        varVO.setRemark(var.getRemark());
        if (var.getBizName() != null) {
            varVO.setBizName(var.getBizName());
        } else {
            varVO.setBizName(var.getName());
        }
        
        // Complex and CLOB kinds keep the object UUID, when present, in value and their serialized
        // content in objString. All other kinds store their string form directly in value.
        if (VariableUtil.isComplexOrClob(var.getKind())) {
            if (var.getObjectUUID() != null) {
                varVO.setValue(var.getObjectUUID());
            }
            varVO.setObjString(var.getValueString());
        } else {
            varVO.setValue(var.getValueString());
        }
        return varVO;
	}
    
    
	
	/**
	 * 为流程的超时策略注册超时触发器
	 */
	public void scheduleOvertimeTimers(ProcessVO process, OvertimePolicies policies)
	  throws WorkflowException{

        // The timer service is looked up before the early returns, so naming (4) and creation (19)
        // errors surface even when nothing ends up scheduled. Outside EJB mode a missing
        // timerService bean leaves tman null, and every addTimerInfo call below is then skipped.
        TimerManLocal timerMan = null;
        TimerMan tman = null;
   
	      try {
               if (Engine.isEJB) {
                 timerMan = TimerManUtil.getLocalHome().create();
               } else {
                 String beanName = "timerService";
                 if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                     tman = (TimerMan) ContextUtil.getBean(beanName);
                 }
               }
	      } catch (NamingException nex) {
	          WorkflowException wex = new WorkflowException(4, nex);
	          wex.setMsgParam("Location", "设置超时策略");
	          throw wex;
	      } catch (CreateException cex) {
	          WorkflowException wex = new WorkflowException(19, cex);
	          wex.setMsgParam("Location", "设置超时策略");
	          throw wex;
	      }
		

	  // Without policies or a process deadline, no timers are registered at all, not even the
	  // default deadline timer.
	  if (policies == null) {
          return;
      }

      if (process.getDeadline() == null) {//没有截止时间
          return;
      }

	  boolean hasTimer = false;  

	 

      long duration = 0;
      
      try {
          // The policy block's own duration is parsed separately from the template duration that
          // produced the deadline. A malformed value becomes error 1022, and a value of zero or
          // less ends the method with no timers.
          duration = Duration.parseDuration(policies.getDuration()).toLong();
      } catch (java.text.ParseException e) {
          WorkflowException wex = new WorkflowException(1022, e);
          wex.setMsgParam("Location", "设置超时策略");
          throw wex;
      }
      
      int policyNum = policies.getOvertimePolicyCount();
      
      if (duration <= 0) {
          return;
      }
      // Each policy yields one timer on the process (target type 1, status 1). It takes the
      // process start time as its registered time and the deadline as its end time. Only the
      // trigger time and the remaining-time fields vary from policy to policy.
      for (int i = 0; i < policyNum; i++) {
          
            OvertimePolicy policy = policies.getOvertimePolicy(i);
            
            TimerInfoVO tim = new TimerInfoVO();
    
			tim.setPOID(UUIDGenerator.generate(""));
			tim.setMPID(process.getMPID());
			tim.setProcessPOID(process.getPOID());
			tim.setTargetPOID(process.getPOID());
			tim.setTargetType(1);
			tim.setStatus(1);

			tim.setRegisteredTime(process.getStartDatetime().getTime());
			tim.setEndTime(process.getDeadline().getTime());
            tim.setPolicyName(policy.getName());
            tim.setAdapterName(policy.getAdapterName());
  
            // A non-blank beforeTime takes precedence over percent. When it parses to a positive
            // value, getPassedDuration combines the policy duration with beforeTime for the owner
            // department. getRealTime then adds that result to the current clock time, not to the
            // process start. Any failure in this step is wrapped as a WorkflowException.
            String beforeTime = policy.getBeforeTime();
            if (beforeTime != null && !beforeTime.trim().equals("")) {
                Duration aheadTime = null;
                try {
                    if (Duration.parseDuration(beforeTime).toLong() > 0) {
                        String passedDur = WorkCalendarUtil.getPassedDuration(process.getOwnerOrgId(), policies.getDuration(), beforeTime);
                        long triggerTime = WorkCalendarUtil.getRealTime(process.getOwnerOrgId(), System.currentTimeMillis(), passedDur);
                        tim.setRemainTime(beforeTime);
                        tim.setTriggerTime(triggerTime);
                    }
                } catch (Exception e) {
                    throw new WorkflowException(e);
                }
            } else if (policy.getPercent() > 0) {
                // Percent is used only when beforeTime is blank. getPassedDurationByPercent turns
                // the policy duration and percentage into an offset, and getRealTime adds it to
                // the current time on the owner department's calendar.
                int percentage = policy.getPercent();
                String passedDuration = WorkCalendarUtil.getPassedDurationByPercent(process.getOwnerOrgId(), policies.getDuration(), percentage);
                long triggerTime = WorkCalendarUtil.getRealTime(process.getOwnerOrgId(), System.currentTimeMillis(), passedDuration);
                tim.setRemainPercent(policy.getPercent());
                tim.setTriggerTime(triggerTime);
            } else {
                // A policy with neither setting fires exactly at the process deadline.
                tim.setTriggerTime(process.getDeadline().getTime());
            }

            // A policy whose trigger equals the deadline to the millisecond counts as the deadline
            // timer, and that stops the default timer after the loop from being added.
            if (tim.getTriggerTime() == process.getDeadline().getTime()) {
                hasTimer = true;
            }
            
            if (Engine.isEJB) {
              timerMan.addTimerInfo(tim);
            } else if (tman != null) {
              tman.addTimerInfo(tim);
            }
			
       }
    
		    // If no policy landed on the deadline, one extra timer without a policy or adapter
		    // name is added at the deadline. Two policies at 50 percent and at one day before
		    // normally give three timers. A single policy with neither setting gives just one.
		    // Zero policies with a positive duration give only the default.
		    if (hasTimer == false) { // 作为缺省处理, 在结束时间的位置加一个超时触发器
                TimerInfoVO tim2 = new TimerInfoVO();

				tim2.setPOID(UUIDGenerator.generate(""));
                tim2.setMPID(process.getMPID());
				tim2.setProcessPOID(process.getPOID());
				tim2.setTargetPOID(process.getPOID());
				tim2.setTargetType(1);
				tim2.setStatus(1);
    
				tim2.setRegisteredTime(process.getStartDatetime().getTime());
				tim2.setTriggerTime(process.getDeadline().getTime());
				tim2.setEndTime(process.getDeadline().getTime());
    			
				if (Engine.isEJB) {
                  timerMan.addTimerInfo(tim2);
                } else if (tman != null) {
                  tman.addTimerInfo(tim2);
                }    

			}
		
    }

	
    
    
	/**
	 * 终止流程实例. 清除流程的触发器和事件等待, 将流程、未结束的活动和任务的状态置为终止, 并清除流程变量
     * 
     * @param process 流程VO
	 */
	public void terminateProcess(ProcessVO process)
			throws WorkflowException {

        // Ends only this process. Descendants are not visited here, unlike in
        // cancelProcessInternal, and the activities and tasks are selected by this POID alone.
        String processPOID = process.getPOID();

		// Queued activities and cached state for the process are dropped before any row is
		// changed, so no queued work for it remains while its rows are being ended.
		Engine.getInstance().getActivityQueue().removeByProcess(processPOID);
		Engine.getInstance().getCacheManager().clearProcess(processPOID);
        
        //创建时限管理器,停止流程的所有触发器
		  TimerManBean timeBean = new TimerManBean();
	      // Timers are cleared through a TimerManBean built directly, not through the EJB home or
	      // the timerService bean that the other methods look up.
	      timeBean.clearByProcess(processPOID);
        //创建事件服务,清除流程的所有事件等待
		  EventWatchFacade eventFacade = new EventWatchFacade();
	      eventFacade.removeEventWatchesByProcess(processPOID);
		
		ProcessService prcBean = new ProcessService();
		// The VO is updated first and then stored, so the caller's ProcessVO reflects status 4 and
		// the done time after the call.
		process.setStatus(4);
		process.setDoneDatetime(new Date());
		
		updateStatusAndTime(process, process.getStatus(), process.getDoneDatetime());

		ActivityService actiBean = new ActivityService();

		// Only activities matching StatusControlTool.getActivityNotEndedMask() are updated; tasks are selected
		// with StatusControlTool.getTaskNotEndedMask().
		List actiList = new ActivityDataFacade2().findActivities(processPOID, null, StatusControlTool.getActivityNotEndedMask());
		// Only activities that match the not-ended mask are read. Each one gets status 16 and a
		// done time and is stored one row at a time.
		if (actiList != null && actiList.size() > 0) {
			int i = 0;
			ActivityVO acti;
			for (i = 0; i < actiList.size(); i++) {
				acti = (ActivityVO) actiList.get(i);

				acti.setStatus(16);
				acti.setDoneDatetime(new Date());
               
				actiBean.updateStatusAndDatetime(acti.getPOID(), acti.getStatus(), acti.getDoneDatetime());
               
            }
		}

		TaskManager taskMgr = new TaskManager();
		// The POID is placed inside a quoted where clause, so escapeSqlLiteral doubles any single
		// quote to keep the value inside the literal.
		List taskList = new TaskFacade().findTasksByStatus("ProcessPOID='" + escapeSqlLiteral(processPOID) + "' ", StatusControlTool.getTaskNotEndedMask());
		if (taskList != null && taskList.size() > 0) {
			int i = 0;
			TaskVO task;

			for (i = 0; i < taskList.size(); i++) {
				task = (TaskVO) taskList.get(i);

                task.setDoneDatetime(new Date());
				// Each unfinished task gets status 32 and a done time. Its executor id and name
				// are cleared to empty strings before the row is stored.
				task.setStatus(32);
				task.setExecutorId("");
				task.setExecutorName("");
                
                taskMgr.updateTaskDoneInfo(task, task.getStatus(), task.getDoneDatetime(), task.getExecutorId(), task.getExecutorName());
                
            }

		}
		
        // Variables are cleared last, after every status update has been written.
        prcBean.clearProcessVariables(processPOID);
		
		WorkflowLog.debug("流程'" + process.getTemplateName() + "'已经停止，流水号为"
				+ process.getPOID());
	}

    /**
     * 暂停流程
     * 
     * @param processPOID
     * @throws WorkflowException
     */
    public void suspendProcess(String processPOID) throws WorkflowException {
        // Three checks run in order. The process must exist (2001), must have no parent POID
        // (2003) and must have status 1 (2002). A subprocess is therefore suspended only through
        // its root.
        ProcessService prcBean = new ProcessService();
        ActivityService actiBean = new ActivityService();
        TaskManager taskMgr = new TaskManager();
        ProcessVO po = prcBean.getProcess(processPOID);
        
        if (po == null) {
            WorkflowException exp = new WorkflowException(2001);
            exp.setMsgParam("Handle", processPOID);
            exp.setMsgParam("Operation", "暂停流程");
            throw exp;
        }

        if (po.getParentProcPOID() != null) {
            WorkflowException bpmExp = new WorkflowException(2003);
            bpmExp.setMsgParam("Handle", processPOID);
            bpmExp.setMsgParam("TemplateId", po.getTemplateId());
            bpmExp.setMsgParam("MainVersion", "" + po.getMainVersion());
            bpmExp.setMsgParam("SubVersion", "" + po.getSubVersion());
            bpmExp.setMsgParam("Subject", po.getSubject());
            bpmExp.setMsgParam("InitiatorId", po.getInitiatorId());
            bpmExp.setMsgParam("StartDate", DatetimeUtil.toDateString(po.getStartDatetime()));
            bpmExp.setMsgParam("Operation", "暂停流程");
            throw bpmExp;
        }

        if (po.getStatus() != 1) {
            WorkflowException wfex = new WorkflowException(2002);
            wfex.setMsgParam("Handle", processPOID);
            wfex.setMsgParam("TemplateId", po.getTemplateId());
            wfex.setMsgParam("MainVersion", "" + po.getMainVersion());
            wfex.setMsgParam("SubVersion", "" + po.getSubVersion());
            wfex.setMsgParam("Subject", po.getSubject());
            wfex.setMsgParam("InitiatorId", po.getInitiatorId());
            wfex.setMsgParam("StartDate", DatetimeUtil.toDateString(po.getStartDatetime()));
            wfex.setMsgParam("Status", "运行中");
            wfex.setMsgParam("Operation", "暂停流程");
            throw wfex;
        }
        
        
        // The root is put first and its descendants after it, so the whole tree is suspended in a
        // single pass.
        WorkflowFacade wfBean = new WorkflowFacade();
        List subProcesses = new ArrayList();
        subProcesses.add(po);
        List processDescendants = wfBean.listProcessDescendants(processPOID);
        if (processDescendants != null && processDescendants.size() > 0) {
            subProcesses.addAll(processDescendants);
        }
        
        if (subProcesses != null && subProcesses.size() > 0) {
            for (Iterator itt = subProcesses.iterator(); itt.hasNext();) {
                ProcessVO srcpo = (ProcessVO) itt.next();
                
                // The current status is pushed into the backup-status expression before it is
                // overwritten. An empty backup is first seeded by wrapNestedExpression from the
                // object's POID, its type letter (P, A or T) and its current status.
                // buildRollbackStatusMap with argument 3 and the root POID then returns the new
                // expression, which resumeProcess unwinds with argument 4.
                String BStatus = srcpo.getBackupStatus();
                if (BStatus == null || BStatus.equals("")) {
                    BStatus = StatusControlTool.wrapNestedExpression(srcpo.getPOID(), "P", srcpo.getStatus());
                }
                HashMap result = StatusControlTool.buildRollbackStatusMap(BStatus, processPOID, 3);
                                
                // Every process in the tree gets status 2 whatever its previous status was. The
                // previous value survives only inside the backup string.
                srcpo.setStatus(2);
                srcpo.setBackupStatus((String)(result.get("NewBackupStatus")));
                updateStatusAndBackup(srcpo, srcpo.getStatus(), srcpo.getBackupStatus());
                
                // The timer service is looked up again for each process. Outside EJB mode a
                // missing timerService bean means its timers are not paused, while statuses still
                // change.
                TimerManLocal timerMan = null;
                TimerMan tman = null;
           
                try {
                   if (Engine.isEJB) {
                     timerMan = TimerManUtil.getLocalHome().create();
                   } else {
                     String beanName = "timerService";
                     if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                         tman = (TimerMan) ContextUtil.getBean(beanName);
                     }
                   }
                } catch (NamingException nex) {
                  WorkflowException wex = new WorkflowException(4, nex);
                  wex.setMsgParam("Location", "暂停流程");
                  throw wex;   
                } catch (CreateException cex) {
                  WorkflowException wex = new WorkflowException(19, cex);
                  wex.setMsgParam("Location", "暂停流程");
                  throw wex;
                }
                  if (Engine.isEJB) {
                     timerMan.pauseTimerInfo(srcpo.getPOID());
                   } else if (tman != null) {
                    tman.pauseTimerInfo(srcpo.getPOID());
                  }
                
            }
        }
        // Activities of all collected processes get status 64 and tasks get status 4. Each one
        // first records its previous status in its own backup string, in the same way as the
        // processes.
        List subactivities = wfBean.listActivitiesOfProcesses(subProcesses);
        if (subactivities != null && subactivities.size() > 0) {            
            for (Iterator it = subactivities.iterator(); it.hasNext();) {
                ActivityVO activity = (ActivityVO)it.next();
                String BStatus = activity.getBackupStatus();
                if (BStatus == null || BStatus.equals("")) {
                    BStatus = StatusControlTool.wrapNestedExpression(activity.getPOID(), "A", activity.getStatus());
                }
                HashMap result = StatusControlTool.buildRollbackStatusMap(BStatus, processPOID, 3);
                
                activity.setStatus(64);
                activity.setBackupStatus((String)(result.get("NewBackupStatus")));
                actiBean.updateStatusAndName(activity.getPOID(), activity.getStatus(), activity.getBackupStatus());
            }
        }
            
        List subTasks = wfBean.listTasksOfProcesses(subProcesses);
        if (subTasks != null && subTasks.size() > 0) {
            for (Iterator it = subTasks.iterator(); it.hasNext();) {

                TaskVO task = (TaskVO)it.next();                
                String BStatus = task.getBackupStatus();
                if (BStatus == null || BStatus.equals("")) {
                    BStatus = StatusControlTool.wrapNestedExpression(task.getPOID(), "T", task.getStatus());
                }
                HashMap result = StatusControlTool.buildRollbackStatusMap(BStatus, processPOID, 3);
                
                task.setStatus(4);
                String newBStatus = (String)(result.get("NewBackupStatus"));
                task.setBackupStatus(newBStatus);
                // updateTaskExecutor stores the task's new status together with the backup string
                // built just above.
                taskMgr.updateTaskExecutor(task, task.getStatus(), newBStatus);

            }

        }
        
        
        // The root is removed from the queue and cache first. The loop then clears every process
        // in the tree, the root included again, so no queued activity of a suspended process
        // remains.
        Engine.getInstance().getActivityQueue().removeByProcess(processPOID);
        Engine.getInstance().getCacheManager().clearProcess(processPOID);
        if (subProcesses != null && subProcesses.size() > 0) {
            for (Iterator it = subProcesses.iterator(); it.hasNext();) {
                ProcessVO srcpo = (ProcessVO) it.next();
                String poid = srcpo.getPOID();
                Engine.getInstance().getCacheManager().clearProcess(poid);
                Engine.getInstance().getActivityQueue().removeByProcess(poid);
            }
        }
            
        WorkflowLog.debug("流程'" + po.getTemplateName() + "'已经暂停，流水号为"
                    + po.getPOID());
    }
	
    /**
     * 恢复流程
     * @param processPOID
     * @throws WorkflowException
     */
    public void resumeProcess(String processPOID) throws WorkflowException {
        // Mirror of suspendProcess, with the same existence and root-only checks, but the process
        // must have status 2.
        try {
            ProcessService prcBean = new ProcessService();
            TaskManager taskMgr = new TaskManager();
            ActivityService actiBean = new ActivityService();

            ProcessVO po = prcBean.getProcess(processPOID);

            if (po == null) {
                WorkflowException exp = new WorkflowException(2001);
                exp.setMsgParam("Handle", processPOID);
                exp.setMsgParam("Operation", "恢复流程");
                throw exp;
            }
            if (po.getParentProcPOID() != null) {
                WorkflowException bpmExp = new WorkflowException(2003);
                bpmExp.setMsgParam("Handle", processPOID);
                bpmExp.setMsgParam("TemplateId", po.getTemplateId());
                bpmExp.setMsgParam("MainVersion", "" + po.getMainVersion());
                bpmExp.setMsgParam("SubVersion", "" + po.getSubVersion());
                bpmExp.setMsgParam("Subject", po.getSubject());
                bpmExp.setMsgParam("InitiatorId", po.getInitiatorId());
                bpmExp.setMsgParam("StartDate", DatetimeUtil.toDateString(po.getStartDatetime()));
                bpmExp.setMsgParam("Operation", "恢复流程");
                throw bpmExp;
            }

            if (po.getStatus() != 2) {
                WorkflowException wfex = new WorkflowException(2002);
                wfex.setMsgParam("Handle", processPOID);
                wfex.setMsgParam("TemplateId", po.getTemplateId());
                wfex.setMsgParam("MainVersion", "" + po.getMainVersion());
                wfex.setMsgParam("SubVersion", "" + po.getSubVersion());
                wfex.setMsgParam("Subject", po.getSubject());
                wfex.setMsgParam("InitiatorId", po.getInitiatorId());
                wfex.setMsgParam("StartDate", DatetimeUtil.toDateString(po.getStartDatetime()));
                wfex.setMsgParam("Status", "暂停");
                wfex.setMsgParam("Operation", "恢复流程");
                throw wfex;
            }

            WorkflowFacade wfBean = new WorkflowFacade();
            List subProcesses = new ArrayList();
            subProcesses.add(po);
            
            List processDescendants = wfBean.listProcessDescendants(processPOID);
            if (processDescendants != null && processDescendants.size() > 0) {
                subProcesses.addAll(processDescendants);
            }
            
            if (subProcesses != null && subProcesses.size() > 0) {
                for (Iterator itt = subProcesses.iterator(); itt.hasNext();) {
                    ProcessVO srcpo = (ProcessVO) itt.next();
                    
                    // buildRollbackStatusMap with argument 4 and the root POID returns both the
                    // status to restore and the remaining backup string. The stored backup is
                    // passed in as it is, so it must come from an earlier suspendProcess.
                    HashMap result = StatusControlTool.buildRollbackStatusMap(srcpo.getBackupStatus(), processPOID, 4);
                    int instatus = ((Integer)(result.get("NewStatus"))).intValue();
                    String ibStatus = (String)(result.get("NewBackupStatus"));
                    
                    srcpo.setStatus(instatus);
                    srcpo.setBackupStatus(ibStatus);
                    updateStatusAndBackup(srcpo, srcpo.getStatus(), srcpo.getBackupStatus());
                    
                    // The timer service is looked up per process, and timers are resumed by
                    // process POID. Outside EJB mode a missing bean leaves the timers paused.
                    TimerManLocal timerMan = null;
                    TimerMan tman = null;
               
                    try {
                       if (Engine.isEJB) {
                         timerMan = TimerManUtil.getLocalHome().create();
                       } else {
                         String beanName = "timerService";
                         if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                             tman = (TimerMan) ContextUtil.getBean(beanName);
                         }
                       }
                    } catch (NamingException nex) {
                      WorkflowException wex = new WorkflowException(4, nex);
                      wex.setMsgParam("Location", "恢复流程");
                      throw wex;   
                    } catch (CreateException cex) {
                      WorkflowException wex = new WorkflowException(19, cex);
                      wex.setMsgParam("Location", "恢复流程");
                      throw wex;
                    }
                      if (Engine.isEJB) {
                         timerMan.resumeTimerInfo(srcpo.getPOID());
                       } else if (tman != null) {
                        tman.resumeTimerInfo(srcpo.getPOID());
                      }
                    
                }
            }
            List subactivities = wfBean.listActivitiesOfProcesses(subProcesses);
            if (subactivities != null && subactivities.size() > 0) {
                
                for (Iterator it = subactivities.iterator(); it.hasNext();) {
                    ActivityVO activity = (ActivityVO) it.next();
                    HashMap result = StatusControlTool.buildRollbackStatusMap(activity.getBackupStatus(), processPOID, 4);
                    int instatus = ((Integer)(result.get("NewStatus"))).intValue();
                    String ibStatus = (String)(result.get("NewBackupStatus"));
                    
                    activity.setStatus(instatus);
                    activity.setBackupStatus(ibStatus);
                    // Only activities restored to status 1 go back to the engine: the result of
                    // resumeActivity is queued on RamQueueCache. Other activities just have their
                    // status and backup written.
                    if (instatus == 1) {
             	        RamQueueCache.insertQueueItem((Object) actiBean.resumeActivity(activity));                        
                    } else {
                        actiBean.updateStatusAndName(activity.getPOID(), activity.getStatus(),activity.getBackupStatus());
                    }
                }
            }

            List subTasks = wfBean.listTasksOfProcesses(subProcesses);
            if (subTasks != null && subTasks.size() > 0) {
                for (Iterator it = subTasks.iterator(); it.hasNext();) {

                    TaskVO task = (TaskVO) it.next();
                    HashMap result = StatusControlTool.buildRollbackStatusMap(task.getBackupStatus(), processPOID, 4);
                    int instatus = ((Integer)(result.get("NewStatus"))).intValue();
                    String ibStatus = (String)(result.get("NewBackupStatus"));
                    task.setStatus(instatus);
                    task.setBackupStatus(ibStatus);
                    // Tasks get back the status recorded at suspension, and the shortened backup
                    // string is stored with it.
                    taskMgr.updateTaskExecutor(task, instatus, ibStatus);
                }
            }
            
            WorkflowLog.debug("流程'" + po.getTemplateName() + "'已经恢复，流水号为"
                    + po.getPOID());
        } catch (WorkflowException exp) {
            // WorkflowException is the only exception caught, and it is rethrown unchanged.
            throw exp;
        }
    }
	
    /**
     * 根据变量名称获取单个流程变量
     * 
     * @param processPOID 流程ID
     * @param name 变量名称
     * @return 流程变量
     * @exception WorkflowException
     */
    public Variable getVariable(String processPOID, String name)
            throws WorkflowException {
        // A null name returns null without any lookup. Global variables are not consulted here.
        if (name == null) {
          return null;
        }
        ProcessService psBean = new ProcessService();
        return psBean.getVariable2(processPOID, name);
    }
    
    /**
     * 根据变量名称获取流程变量集合
     * 
     * @param processPOID 流程ID
     * @param names 变量名称数组
     * @return VariableSet 流程变量对象集合
     * @exception WorkflowException
     */
    public VariableSet getVariables(String processPOID, String[] names)
			throws WorkflowException {
      // A null names array returns all process variables, and an empty array returns an empty set.
      // Otherwise any name not found is left out silently, so the result can be smaller than the
      // array.
      if (names == null) {
          return getProcessVariables(processPOID);
      }
		if (names != null && names.length == 0) {
			return new VariableSet();
		}

        VariableSet vSet = new VariableSet();
        Variable var;
        for(int i = 0; i < names.length; i++) {
            var = getVariable(processPOID, names[i]);
            if (var != null) {
                vSet.addVariable(var);
            }
        }
        return vSet;

	}
    
	/**
	 * 获得流程全部被定义过的变量集合
     * 注：该方法获取的变量不包括全局变量。
     * 方法getAllVariables()会同时得到全局变量。 
     * 
     * @param processPOID 流程ID
	 * @return VariableSet 流程的变量集
	 */
	public VariableSet getProcessVariables(String processPOID)
			throws WorkflowException {

		VariableSet vSet;
		
		ProcessService psBean = new ProcessService();
		vSet = psBean.getVariableSet(processPOID);
		// Never returns null: a missing set becomes an empty one. Global variables are not
		// included, so use getAllVariables when they are needed.
		if (vSet == null) {
	    	vSet = new VariableSet();
		}
		
		return vSet;
	}
    
	
	/**
	 * 为流程中的一个变量赋新值
     * 
     * @param processPOID 流程ID
     * @param var 待修改的流程变量
     * @return boolean 是否更新成功
     * @exception WorkflowException
	 */
	public boolean setVariable2(String processPOID, Variable var)
    throws WorkflowException {

		// Returns false instead of throwing for null inputs, for a name that is not found, and for
		// a kind mismatch.
		if (processPOID == null || var == null) {
			return false;
		}

	    Variable nvar = var;		
		String name = nvar.getName();

	    // The lookup set includes global variables. An expression is therefore evaluated against
	    // both, and a global name is accepted as a target.
	    VariableSet vSet = getAllVariables(processPOID);
        ParameterMapper pmapper = new ParameterMapper();
        // A kind 1 expression is replaced by its evaluated result, whose own name chooses the
        // target. A parse error is wrapped as a WorkflowException here, whereas copyVariables
        // skips it.
        if(var.getKind() == 1){
            try {
                nvar = pmapper.computeExprVariable(vSet, var);
                name = nvar.getName();
            } catch (ParseException ex) {
              throw new WorkflowException(ex);
            }

        }
	    Variable tar = vSet.getVariable(name);
	    if (tar == null || tar.getKind() != nvar.getKind()) {
	        return false;
	    }
        
        // A global variable is written through the global manager and that result is returned. It
        // never reaches the process variable table.
        if (ParameterTypeManager.isGlobalVariable(name)) {
          IGlobalVariablesManager globalMgr = GlobalVariablesFactory.getGlobalVariablesManager();
          return globalMgr.setVariable(nvar);
        }

	    // Only the single changed variable is sent to updateVariables. It keeps the stored
	    // variable's identity and carries the new value.
	    VariableSet newSet = new VariableSet();
		tar.setValue(nvar.getValue());
        newSet.addVariable(tar);

		ProcessService psBean = new ProcessService();
		psBean.updateVariables(processPOID, newSet);
        
		return true;
	}

    /**
     * 为流程中的若干变量赋新值
     * 
     * @param processPOID 流程ID
     * @param vSet 待修改的流程变量集合
     * @return VariableSet 被成功修改后的变量集合
     * @exception WorkflowException
     */
    public VariableSet setVariables(String processPOID, VariableSet vSet)
			throws WorkflowException {

		// A null id, a null set or an empty set returns an empty set without touching storage.
		// cancelProcess and jumpToEndNode can therefore pass a null adapter result.
		if (processPOID == null || vSet == null || vSet.getVariableMap().isEmpty()) {
			return new VariableSet();
		}

		Variable var;
		Variable nvar;

	    VariableSet allSet = getAllVariables(processPOID);
        
	    Iterator itr = vSet.getNameSet().iterator();
        ParameterMapper pmapper = new ParameterMapper();

        String name = null;
        VariableSet newSet = new VariableSet();
		// Each entry follows the rules of setVariable2, but a missing or mismatched target is
		// skipped instead of reported. Global variables are written at once through the global
		// manager.
		while (itr.hasNext()) {
			name = (String) itr.next();
			nvar = vSet.getVariable(name);
            Variable tmpvar = nvar;
            if(nvar.getKind() == 1) {
                try {
                    tmpvar = pmapper.computeExprVariable(allSet, nvar);
                    nvar = tmpvar;
                    name = nvar.getName();
                } catch (ParseException ex) {
                    throw new WorkflowException(ex); 
                }
            }
			var = allSet.getVariable(name);
			if (var == null || var.getKind() != nvar.getKind()) {
				continue;
			}
            
            if (ParameterTypeManager.isGlobalVariable(name)) {
              IGlobalVariablesManager globalMgr = GlobalVariablesFactory.getGlobalVariablesManager();
              globalMgr.setVariable(nvar);
              continue;
            }
            
			var.setValue(nvar.getValue());
            newSet.addVariable(var);
		}

		// Process variables are written in one updateVariables call after the loop, even when
		// newSet is empty. The returned set lists only those process variables, not the globals
		// that were also written.
		ProcessService psBean = new ProcessService();
		psBean.updateVariables(processPOID, newSet);

        return newSet;
	}


    /**
     * 获取流程实例值对象
     * 
     * @param processPOID 流程ID
     * @return ProcessVO 流程数据对象
     * @exception WorkflowException
     */
    public ProcessVO getProcess(String processPOID)
			throws WorkflowException {
		ProcessService psBean = new ProcessService();
        
		// Returns whatever ProcessService finds. suspendProcess, resumeProcess and cancelProcess
		// treat a null result as error 2001.
		return psBean.getProcess(processPOID);
	}
	
    /**
     * 根据条件查询流程
     * 
     * @param where 查询条件
     * @param start 结果集起始索引
     * @param number 结果集包含行数
     * @return List 流程数据对象列表
     * @exception WorkflowException
     */
    public List listProcesses(String where, int start, int number)
			throws WorkflowException {
        ProcessService psBean = new ProcessService();
        
		// The where string goes to ProcessService unchanged. start and number select the window of
		// rows to return.
		return psBean.queryProcesses(where, start, number);
	}

    /**
     * 根据条件统计流程
     * 
     * @param where 查询条件
     * @return int 满足条件的流程个数
     * @exception WorkflowException
     */
    public int countProcesses(String where) throws WorkflowException {
        ProcessService psBean = new ProcessService();
        
        // Uses the same where string form as listProcesses and returns only the count.
        return psBean.countProcesses(where);
    }
    
    public List findProcesses(String where) throws WorkflowException {
        ProcessService psBean = new ProcessService();
        
        // Same where string as listProcesses, but without a row window.
        return psBean.findProcessList(where);
    }
    
    /**
     * 根据查询条件统计流程
     * 
     * @param criteria 标准查询对象
     * @return int 满足条件的流程个数
     * @exception WorkflowException
     */
    public int countByCriteria(CriteriaImpl criteria) throws WorkflowException{
      ProcessService psBean = new ProcessService();
        
      // Counts with a criteria object instead of a raw where string.
      return psBean.countByCriteria(criteria);
    }
    
    public List findByCriteria(CriteriaImpl criteria) throws WorkflowException {
      ProcessService psBean = new ProcessService();
      
      // Returns the rows that countByCriteria counts for the same criteria.
      return psBean.queryByCriteria(criteria);
    }
    
    
    /**
     * 取消流程的执行
     * @param processPOID 流程ID
     * @param operatorId 操作人的人员Id
     * @param variables
     * @param adapterClassName 外部程序接口的类名
     * @param processInitVar 传给外部程序接口的变量集合
     * @throws WorkflowException
     */
    public void cancelProcess(String processPOID, String operatorId, VariableSet variables, 
        String adapterClassName, VariableSet processInitVar) throws WorkflowException {
        
        // The process must exist (2001) and have no parent POID (2003). Only a process whose
        // status is neither 32 nor 4 may be cancelled, so one with status 2 still can be.
        ProcessService psBean = new ProcessService();
        ProcessVO prcVO = psBean.getProcess(processPOID);
        
        if (prcVO == null) {
            WorkflowException exp = new WorkflowException(2001);
            exp.setMsgParam("Handle", processPOID);
            exp.setMsgParam("Operation", "取消流程");
            throw exp;
        }
        
        if (prcVO.getParentProcPOID() != null) {
            WorkflowException bpmExp = new WorkflowException(2003);
            bpmExp.setMsgParam("Handle", processPOID);
            bpmExp.setMsgParam("TemplateId", prcVO.getTemplateId());
            bpmExp.setMsgParam("MainVersion", "" + prcVO.getMainVersion());
            bpmExp.setMsgParam("SubVersion", "" + prcVO.getSubVersion());
            bpmExp.setMsgParam("Subject", prcVO.getSubject());
            bpmExp.setMsgParam("InitiatorId", prcVO.getInitiatorId());
            bpmExp.setMsgParam("StartDate", DatetimeUtil.toDateString(prcVO.getStartDatetime()));
            bpmExp.setMsgParam("Operation", "取消流程");
            throw bpmExp;
        }
        
        if (prcVO.getStatus() == 32 || prcVO.getStatus() == 4) {
            WorkflowException wfex = new WorkflowException(2002);
            wfex.setMsgParam("Handle", processPOID);
            wfex.setMsgParam("TemplateId", prcVO.getTemplateId());
            wfex.setMsgParam("MainVersion", "" + prcVO.getMainVersion());
            wfex.setMsgParam("SubVersion", "" + prcVO.getSubVersion());
            wfex.setMsgParam("Subject", prcVO.getSubject());
            wfex.setMsgParam("InitiatorId", prcVO.getInitiatorId());
            wfex.setMsgParam("StartDate", DatetimeUtil.toDateString(prcVO.getStartDatetime()));
            wfex.setMsgParam("Status", "取消或结束");
            wfex.setMsgParam("Operation", "取消流程");
            throw wfex;
        }
        
        
        // A second ProcessManager is made for variable access. The class has no instance state, so
        // this acts the same as calling these methods on this object.
        ProcessManager prcManager = new ProcessManager();
        try {
            VariableSet currentVariableSet = null;
            // The adapter receives the stored process-info and MPID variables and a kind-2
            // _intelliFlow_sys_operator with the operator id, added to processInitVar or to a new
            // set.
            if (adapterClassName != null && !adapterClassName.trim().equals("")) {
                IBusinessAdapter iba = (IBusinessAdapter) ClassCache.getInstance().getClass(adapterClassName).newInstance();
                Variable processInfo = prcManager.getVariable(processPOID, "_intelliFlow_sys_processInfo");
                Variable mpid = prcManager.getVariable(processPOID, "_intelliFlow_sys_mpid");
                if (processInitVar == null) {
                    processInitVar = new VariableSet();
                }
                processInitVar.addVariable(processInfo);
                processInitVar.addVariable(mpid);
                processInitVar.addVariable(new Variable("_intelliFlow_sys_operator", 2, operatorId));
                currentVariableSet = iba.invoke(processInitVar);
            }
            // The adapter's result is written back before the cancel actions and the internal
            // cancel run. A null result leaves the variables as they are.
            prcManager.setVariables(processPOID, currentVariableSet);
            
            // Cancel actions run on the process VO before any status in the tree is changed.
            new ProcessCancelActionExecutor().executeCancelActions(prcVO);
            
            this.cancelProcessInternal(prcVO, operatorId);
        } catch (WorkflowException ex) {
            throw ex;
        } catch (Throwable ex) {
            // Any Throwable, including adapter loading errors, becomes error 2006.
            throw new WorkflowException(2006, ex);
        }

    }
    
    /**
     * Shared by cancelProcess, retreatToParentNode and jumpToEndNode, and it makes no status or
     * root check itself. Timer lookup failures such as NamingException fall into the Throwable
     * catch and become error 2006.
     */
    private void cancelProcessInternal(ProcessVO prcVO, String operatorId) throws WorkflowException {
      ProcessService prcBean = new ProcessService();
      ActivityService actiBean = new ActivityService();
      EventWatchFacade eventFacade = new EventWatchFacade();
      WorkflowFacade wfBean = new WorkflowFacade();
      TaskManager taskMgr = new TaskManager();
      ProcessExceptionManager peh = new ProcessExceptionManager();
      
      try {
          TimerManLocal timerMan = null;
          TimerMan tman = null;
	               
	                   if (Engine.isEJB) {
	                     timerMan = TimerManUtil.getLocalHome().create();
	                   } else {
	                     String beanName = "timerService";
	                     if (ContextUtil.getApplicationContext().containsBean(beanName)) {
	                         tman = (TimerMan) ContextUtil.getBean(beanName);
	                     }
	                   }
          
	              // The given process comes first, followed by every descendant, so cancelling a
	              // root also cancels every subflow below it.
	              List subProcesses = new ArrayList();
	              subProcesses.add(prcVO);
	              List processDescendants = wfBean.listProcessDescendants(prcVO.getPOID());
	              if (processDescendants != null && processDescendants.size() > 0) {
	                  subProcesses.addAll(processDescendants);
	              }
	              
	              // Each process is marked 32 with a done time and loses its variables, event
	              // watches, timers and cached state. It is then aborted through
	              // ProcessExceptionManager.
	              if (subProcesses != null && subProcesses.size() > 0) {        
	                  // Processes are handled in list order. Each one's event watches and timers
	                  // are removed right after its status is stored, and then abortProcess runs
	                  // for it with the operator.
	                  for (Iterator itt = subProcesses.iterator(); itt.hasNext();) {
	                      ProcessVO eachpo = (ProcessVO) itt.next();                     
	                      eachpo.setStatus(32);
	                      eachpo.setDoneDatetime(new Date());
	                      updateStatusAndTime(eachpo, eachpo.getStatus(), eachpo.getDoneDatetime());
	                      prcBean.clearProcessVariables(eachpo.getPOID());
	                      eventFacade.removeEventWatchesByProcess(eachpo.getPOID());
	                      if (Engine.isEJB) {
	                        timerMan.clearByProcess(eachpo.getPOID());
	                      } else if (tman != null) {
	                        tman.clearByProcess(eachpo.getPOID());
	                      }
	                      
	                      Engine.getInstance().getCacheManager().clearProcess(eachpo.getPOID());                    
	                      peh.abortProcess(eachpo.getPOID(),operatorId);
	                      WorkflowLog.debug("流程'" + eachpo.getTemplateName() + "'取消，流水号为"
	                              + eachpo.getPOID());
	                  }
	              }
	              
	              // Every activity that listActivitiesOfProcesses returns for the tree is set to
	              // 16 with a done time. This method applies no status filter.
	              List subactivities = wfBean.listActivitiesOfProcesses(subProcesses);
	              if (subactivities != null && subactivities.size() > 0) {
	                  for (Iterator it = subactivities.iterator(); it.hasNext();) {
	                      ActivityVO activity = (ActivityVO)it.next();
	                      activity.setStatus(16);
	                      activity.setDoneDatetime(new Date());
	                      actiBean.updateStatusAndDatetime(activity.getPOID(), activity.getStatus(), activity.getDoneDatetime());
	                  }
	              }
	                  
	              // Tasks are cancelled through TaskManager.cancelTask with the operator and a
	              // null third argument, not by writing a status directly.
	              List subTasks = wfBean.listTasksOfProcesses(subProcesses);
	              if (subTasks != null && subTasks.size() > 0) {
	                  for (Iterator it = subTasks.iterator(); it.hasNext();) {
	                      TaskVO task = (TaskVO)it.next();
	                      taskMgr.cancelTask(task, operatorId,null);
                        
	                  }
	              }    
        
        
      } catch (WorkflowException wfex) {
          throw wfex;
      } catch (Throwable ex) {
          throw new WorkflowException(2006, ex);
      }
      
    }
    
    /**
     * Takes a task inside a subflow and restarts the parent process at toNodeId. The task must
     * exist (2200) and its process must have a parent POID (2221).
     */
    public void retreatToParentNode(String hand, String operatorId, String toNodeId, VariableSet variable, boolean async) throws WorkflowException {
      
      try {
          TaskManager taskMgr = new TaskManager();
          ActivityService actiService = new ActivityService();
          CachedFlowService cfService = new CachedFlowService();

          TaskVO taskVO = taskMgr.getTask(hand);
          if (taskVO == null) {
              WorkflowException exp = new WorkflowException(2200);
              exp.setMsgParam("Location", "回退到父流程结点");
              exp.setMsgParam("Handle", hand);
              throw exp;
          }
          ProcessVO prcVO = this.getProcess(taskVO.getProcessPOID());
          
          String parentProcessPOID = prcVO.getParentProcPOID();
          if (parentProcessPOID == null) {
              throw new WorkflowException(2221, hand);    
          }
          
          String parentActivityPOID = prcVO.getParentActivityPOID();
          ProcessVO parentProcess = this.getProcess(parentProcessPOID);
          ActivityVO parentActivity = actiService.getActivity(parentActivityPOID);
          
          TemplateVO parentTemplate = cfService.getCachedTemplate(parentProcess.getTemplateHandle());
          
          // The backtrack check runs on the parent's template, from the parent activity's node to
          // toNodeId. Error 2233 names the task's node and the target.
          boolean isBacktrackable = isBacktrackable(cfService.getPackage(parentTemplate.getPackageHandle()).getId(), 
                  parentTemplate.getId(), parentTemplate.getMainVersion(), 
                  parentTemplate.getSubVersion(), parentActivity.getNodeId(), toNodeId);
          if (!isBacktrackable) {
              throw new WorkflowException(2233, "从" + taskVO.getNodeId() + "到" + toNodeId);
          }
          
          // The whole child tree is cancelled before the parent is restarted, so the subflow's
          // tasks are gone when the new parent activity begins.
          this.cancelProcessInternal(prcVO, operatorId);
          // A new parent activity is started at the node handle found for toNodeId, and a kind-4
          // transition links the old parent activity to it.
          ActivityInstance actInstance = actiService.startActivity(parentProcess, new FlowTemplateService().findNodeById(parentTemplate.getHandle(), toNodeId).getHandle());
          new TransitionRouter().createTransition(parentActivity, actInstance.getActivityVO(), 4);

          ExecutorLocal executorLocal = null;
          Executor executor = null;
          
          if (Engine.isEJB) {
            executorLocal = ExecutorUtil.getLocalHome().create();  
          } else {
            String beanName = "executorService";
            if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                executor = (Executor) ContextUtil.getBean(beanName);
            } 
          }
          
          // executeFragment gets 0 when async is set and 1 otherwise. Its result is queued on
          // RamQueueCache in both the EJB and the non-EJB case.
          if (Engine.isEJB) {
            if (async) {
              RamQueueCache.insertQueueItem(executorLocal.executeFragment(actInstance, 0));
            } else {
               RamQueueCache.insertQueueItem(executorLocal.executeFragment(actInstance, 1));
            }
          } else {
            if (async) {
              RamQueueCache.insertQueueItem(executor.executeFragment(actInstance, 0));
            } else {
                RamQueueCache.insertQueueItem(executor.executeFragment(actInstance, 1));
            }
          }
          
      } catch (NamingException nex) {
          WorkflowException wex = new WorkflowException(4, nex);
          wex.setMsgParam("Location", "回退至父流程结点");
          throw wex;   
      } catch (CreateException cex) {
          WorkflowException wex = new WorkflowException(19, cex);
          wex.setMsgParam("Location", "回退至父流程结点");
          throw wex;
      }
    }
    
    /**
     * Looks up the template by package, id and version, unmarshals its XML description with
     * Castor, builds a FlowModelGraph and returns the ids of the vertices that graph reports as
     * backtrack targets of toNodeId, in the graph's order. An invalid description gives error 1011
     * and an unreadable one gives error 1004.
     */
    public String [] getBacktrackableNodeIds(String packageId, String templateId, int mainVersion, int subVersion, String toNodeId) throws WorkflowException {
        
        FlowTemplateService tmlMgr = new FlowTemplateService();
        
        try {
                String templateHandle = tmlMgr.findTemplateByVersion(packageId, templateId, mainVersion, subVersion).getHandle();
                String xmlStr = tmlMgr.getTemplateDescription(templateHandle);
                BufferedReader reader = new BufferedReader(new StringReader(xmlStr));
                Template templateImpl = Template.unmarshal(reader);
                FlowModelGraph graph = new FlowModelGraph(templateImpl);
                List vers = graph.getBacktrackableTargets(toNodeId);
                String [] nodeIds = new String[vers.size()];
                for (int i = 0; i < vers.size(); i++) {
                    nodeIds[i] = ((Vertex)(vers.get(i))).getId();
                }
                return nodeIds;
        } catch (ValidationException ve) {
            WorkflowException wfex = new WorkflowException(1011, ve);
            wfex.setMsgParam("Location", "获取可回退列表");
            wfex.setMsgParam("Handle", "");
            wfex.setMsgParam("PackageId", packageId);
            wfex.setMsgParam("TemplateId", templateId);
            wfex.setMsgParam("MainVersion", "" + mainVersion);
            wfex.setMsgParam("SubVersion", "" + subVersion); 
            throw wfex;
        } catch (MarshalException merex) {
            throw new WorkflowException(1004, merex);
        } 
    }
    
    
    
    public List getBacktrackTargets(String packageId, String templateId, int mainVersion, int subVersion, String toNodeId, String processPOID) throws WorkflowException {
        
        FlowTemplateService tmlMgr = new FlowTemplateService();
        
        TemplateVO tempVO = tmlMgr.findTemplateByVersion(packageId, templateId, mainVersion, subVersion);
            
        String [] nodeIds = this.getBacktrackableNodeIds(packageId,templateId,mainVersion,subVersion,toNodeId);
        
        ActivityService actiService = new ActivityService();
        List actiList = actiService.findActivitiesByProcess(processPOID);
            
        // A node counts as visited when any activity of the process at that node has at least one
        // task. An activity without tasks does not qualify its node.
        List completedNodeIds = new ArrayList();
        TaskManager taskMgr = new TaskManager();
        for (Iterator it = actiList.iterator(); it.hasNext();) {
            ActivityVO acti = (ActivityVO)it.next();
            List tVOList = taskMgr.findTasksByActivity(acti.getPOID());
            if (tVOList != null && !tVOList.isEmpty()) {
              completedNodeIds.add(acti.getNodeId());
            }            
        }
            
        List targets = new ArrayList();
        // Only graph targets that were visited become NodeVOs, in graph order. null is returned
        // only when the graph yields no target ids at all; targets that exist but were never
        // visited give an empty list.
        if (nodeIds != null && nodeIds.length > 0) {
            for (int i = 0; i < nodeIds.length; i++) {
                String nodeId = nodeIds[i];
                if (completedNodeIds.contains(nodeId)) {
                    NodeVO nodeVO = tmlMgr.findNodeById(tempVO.getHandle(), nodeId);
                    targets.add(nodeVO);
                }
            }
            return targets;
        }
        return null;
    }
    
    /**
     * The targets are computed from fromNodeId, and toNodeId must be one of them. If the graph
     * returns N2 and N5 for N7, then N7 to N5 is true and N7 to N3 is false.
     */
    public boolean isBacktrackable(String packageId, String templateId, int mainVersion, int subVersion, String fromNodeId, String toNodeId) throws WorkflowException {
        String [] nodeIds = getBacktrackableNodeIds(packageId,templateId,mainVersion,subVersion,fromNodeId);
        boolean isBacktrackable = false;
        for (int i = 0; i < nodeIds.length; i++) {
            if (nodeIds[i].equals(toNodeId)) {
                isBacktrackable = true;
                break;
            }
        }
        return isBacktrackable;
    }
    
    public List getPendingTasksBetween(String processPOID, String fromNodeId, String toNodeId) throws WorkflowException {
        ActivityService actiService = new ActivityService();
        FlowTemplateService tmlService = new FlowTemplateService();
        
        CachedFlowService cfService = new CachedFlowService();
        
        ProcessVO prcVO = this.getProcess(processPOID);
        // The package id is read from the cached template's package, because the process VO holds
        // the template id and versions but the check also needs the package id.
        String packageId = cfService.getPackage(cfService.getCachedTemplate(prcVO.getTemplateHandle()).getPackageHandle()).getId();
        boolean isBacktrackable = this.isBacktrackable(packageId, prcVO.getTemplateId(), prcVO.getMainVersion(), prcVO.getSubVersion(), fromNodeId, toNodeId);
        if (!isBacktrackable) {
            WorkflowException wfex = new WorkflowException(2233);
            wfex.setMsgParam("PackageId", "");
            wfex.setMsgParam("TemplateId", prcVO.getTemplateId());
            wfex.setMsgParam("MainVersion", "" + prcVO.getMainVersion());
            wfex.setMsgParam("SubVersion", "" + prcVO.getSubVersion()); 
            wfex.setMsgParam("FromNodeId", fromNodeId);
            wfex.setMsgParam("TargetNodeId", toNodeId);
            throw wfex;
        }
        
        NodeVO fromNodeVO = tmlService.findNodeById(prcVO.getTemplateHandle(), fromNodeId);
        ActivityService actiBean = new ActivityService();
        // There must be a pending activity at fromNodeId, otherwise error 2234 names that node.
        ActivityVO actiVO = actiBean.findPendingActivity(processPOID, fromNodeVO.getHandle());
        if (actiVO == null) {
            throw new WorkflowException(2234, fromNodeId);
        }
        
        
            
            // Breadth-first walk backwards from the pending activity through
            // findPreviousActivities. It stops as soon as an activity at toNodeId is taken from
            // the queue. Activities with node kind 1 are collected along the way, including the
            // starting and target ones.
            LinkedList queue = new LinkedList();
            // Tasks are later read in the HashSet's iteration order, so the result order is not
            // tied to the order of the walk.
            HashSet set = new HashSet(); //只存放人工节点的活动
            
            // 从起始活动沿前驱活动广度优先搜索, 直到目标节点
            queue.addLast(actiVO);
            for (;!queue.isEmpty(); ) {
                ActivityVO avo = (ActivityVO)queue.removeFirst();
                if (avo.getNodeKind() == 1) {
                    set.add(avo);
                }
                if (avo.getNodeId().equals(toNodeId)) {
                    break;
                }
                List pacis = actiBean.findPreviousActivities(avo); 
                for (Iterator it2 = pacis.iterator(); it2.hasNext();) {
                    ActivityVO ravo = (ActivityVO)it2.next();
                    // The duplicate check looks only at activities still waiting in the queue, not
                    // at ones already taken from it.
                    if (!queue.contains(ravo)) {
                        queue.addLast(ravo);
                    }
                }
            }
            
            // For a walk C then B then A, where A is at toNodeId and all three have kind 1, the
            // tasks of C, B and A are all returned.
            TaskManager taskMgr = new TaskManager();
            List resultTasks = new ArrayList();
            for (Iterator it = set.iterator(); it.hasNext();) {
                ActivityVO avo = (ActivityVO)it.next();
                List tlist = taskMgr.findTasksByActivity(avo.getPOID());
                for (Iterator it2 = tlist.iterator(); it2.hasNext();) {
                    TaskVO tvo = (TaskVO)it2.next();
                    resultTasks.add(tvo);
                }
            }
            
            return resultTasks;
    }
	
    /**
     * The result has at most two keys. SatisfiedEventWatches holds the watches with the event's
     * title. CandidateNodes holds one list of NodeDescriptors for each watch under which staffId
     * can act on a next manual node. With no watches the map is empty, and a blank staffId returns
     * only the watches.
     */
    public HashMap findSatisfiedEventCandidates(WorkflowEvent event, String staffId) throws WorkflowException {        
        HashMap result = new HashMap();
        List candidateNodes = new ArrayList();
        EventWatchFacade eventFacade = new EventWatchFacade();
        CachedFlowService cfService = new CachedFlowService();
        
        List watches = eventFacade.findEventWatchesByTitle(event.getEventTitle());
        if (watches == null || watches.size() == 0) {
            return result;
        }
        result.put("SatisfiedEventWatches", watches);
        
        if (staffId == null || staffId.trim().equals("")) {
            return result;
        }
        
        for (Iterator it = watches.iterator(); it.hasNext();) {
            EventWatchVO watch = (EventWatchVO)it.next();
            ProcessVO pvo = this.getProcess(watch.getProcessPOID());
            ActivityService actiService = new ActivityService();
            ActivityVO eventActVO = actiService.getActivity(watch.getEventActivityPOID());
            VariableSet vSet = this.getProcessVariables(watch.getProcessPOID());
            // The event parameters are laid over a fresh copy of the process variables, so routing
            // conditions see the event's values. Nothing here saves the changed set.
            vSet.modifyVariables(event.getEventParams());
            // The event activity's node id is passed as the starting node of findNextManualNodes.
            List tmpNodes  = this.findNextManualNodes(cfService.getCachedTemplate(pvo.getTemplateHandle()), eventActVO.getNodeId(), pvo.getOwnerOrgId(), staffId, vSet);
            // A watch with no candidate is removed through the iterator from the list already
            // stored under SatisfiedEventWatches, so that entry shrinks as well.
            if (tmpNodes.size() == 0) {
                it.remove();
            }
            if (tmpNodes.isEmpty()) {
                continue;
            }
            candidateNodes.add(tmpNodes);
        }
        
        if (candidateNodes == null || candidateNodes.size() == 0) {
          return result;
        }
        result.put("CandidateNodes", candidateNodes);        
        return result;
    }
	
	
	/**
	 * The value received as processPOID is used as a node id. A null value starts from the first
	 * start vertex of the graph, which is how the recursive subflow call enters a called template.
	 */
	private List findNextManualNodes(TemplateVO tmlVO, String processPOID, String ownerOrgId, String staffId, VariableSet vSet) throws WorkflowException {        
        List nodes = new ArrayList();  
        String nodeId = processPOID;
        FlowTemplateService tmlService = new FlowTemplateService();
        try {
        String xmlStr = tmlService.getTemplateDescription(tmlVO.getHandle());
        BufferedReader reader = new BufferedReader(new StringReader(xmlStr));
  		  Template templateImpl = Template.unmarshal(reader);
  		  reader.close();
        FlowModelGraph graph = new FlowModelGraph(templateImpl);
        if (nodeId == null) {
            nodeId = ((Vertex)(graph.getStartVertices().get(0))).getId(); 
        }
        // Only direct successors that are manual (kind 1) or subflow (kind 6) vertices are
        // returned by the graph for the given variables. A null list gives an empty result.
        List nodeVOs = graph.getDirectSubsequentManualAndSubflowVertices(nodeId, vSet);
        if (nodeVOs == null) {
            return nodes;
        }
        PackageVO pvo = new CachedFlowService().getPackage(tmlVO.getPackageHandle());
        for (Iterator it = nodeVOs.iterator(); it.hasNext();) {
            Vertex vertex = (Vertex)it.next();
            if (vertex.getKind() == 1) {
                // For a manual vertex the participant assignment is computed from vSet, the owner
                // department and the template coordinates. The node is kept only if staffId equals
                // a participant's staff id, and each kept node adds one NodeDescriptor.
                AssignmentConfig cfg = new ParticipantAssigner().assign(vSet, ownerOrgId, pvo.getId(), tmlVO.getId(), tmlVO.getMainVersion(), tmlVO.getSubVersion(), vertex.getId());
                if (cfg == null) {
                    it.remove();
                    continue;
                }
                List currentPartis = cfg.getParticipants();
                boolean flag = true;
                for (Iterator it2 = currentPartis.iterator(); it2.hasNext();) {
                    Participant parti = (Participant)it2.next();
                    if (staffId.equals(parti.getStaffId())) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    it.remove();
                } else {
                    if (nodes != null) {
                        nodes.add(new NodeDescriptor(pvo.getId(), tmlVO.getId(), tmlVO.getMainVersion(), tmlVO.getSubVersion(), vertex.getId()));
                      } 
                }
            } else if (vertex.getKind() == 6) {
                // For a subflow vertex, the SubflowNode with the same id supplies the called
                // template and call mappings from its one-template-one-instance definition.
                Enumeration enu = templateImpl.getNodes().enumerateSubflowNode();
                CalledTemplate cltmp = null;
                CallMappings cmps = null;
                while (enu.hasMoreElements()) {
                    SubflowNode subflow = (SubflowNode)enu.nextElement();
                    if (!subflow.getId().equals(vertex.getId())) {
                        continue;                        
                    }
                    cltmp = subflow.getSubflowDefinition().getOneTemplateOneInstance().getCalledTemplate();
                    cmps = subflow.getSubflowDefinition().getOneTemplateOneInstance().getCallMappings();
                    break;
                }
                if (cltmp != null) {
                    ExpressionParser eparser = new ExpressionParser();
                    String packageId = cltmp.getPackageId();
                    String tmpTemplateId = cltmp.getTemplateId();
                    String mainVersionStr = cltmp.getMainVersion();
                    String subVersionStr = cltmp.getSubVersion();
                    int version1=0;
                    int version2=0;
                    try {
                        // The called package, template id and versions may be Ant-style
                        // expressions, and they are evaluated against the current variables. A
                        // parse error is wrapped as a WorkflowException.
                        packageId = eparser.evalAntStyleStringExpr(packageId, vSet);
                        tmpTemplateId = eparser.evalAntStyleStringExpr(tmpTemplateId, vSet);
                        version1 = eparser.evalAntStyleIntExpr(mainVersionStr, vSet);
                        version2 = eparser.evalAntStyleIntExpr(subVersionStr, vSet);
                    } catch (ParseException ex) {
                        throw new WorkflowException(ex);
                    }
                    
                    TemplateVO tmpVO = tmlService.findTemplateByVersion(packageId, tmpTemplateId, version1, version2);
                    // A fresh variable set of the called template takes the mappings. A kind 1
                    // mapping copies the named parent variable's kind and value under the mapped
                    // name. Any other kind converts the literal content to that kind.
                    VariableSet ntSet = tmlService.buildVariableSetByVersion(packageId, tmpTemplateId, tmpVO.getMainVersion(), tmpVO.getSubVersion());
                    if (cmps != null) {
                        CallMappingsItem[] items = cmps.getCallMappingsItem();
                        for (int i = 0; i < items.length; i++) {
                            Mapping ma = items[i].getMapping();
                            if (ma.getKind() == 1) {
                                Variable fvar = vSet.getVariable(ma.getValue().getContent());
                                Variable ftvar = new Variable(ma.getMappedName(), fvar.getKind(), fvar.getValue());
                                ntSet.modifyVariable(ftvar);
                            } else {
                                ntSet.modifyVariable(new Variable(ma.getMappedName(), ma.getKind(), Variable.valueOf(ma.getKind(), ma.getValue().getContent())));
                            }
                        }
                    }
                    // Recurses into the called template from its start vertex with the mapped
                    // variables and the same owner and staff. Nested subflows are followed as deep
                    // as the templates go.
                    List tmps = this.findNextManualNodes(tmpVO, null, ownerOrgId, staffId, ntSet);
                    nodes.addAll(tmps);
                }
            }
            
        }
        } catch (ValidationException ve) {
            WorkflowException wfex = new WorkflowException(1011, ve);
            wfex.setMsgParam("Location", "返回事件触发");
            wfex.setMsgParam("Handle", tmlVO.getHandle());
            wfex.setMsgParam("PackageId", tmlVO.getPackageId());
            wfex.setMsgParam("TemplateId", tmlVO.getId());
            wfex.setMsgParam("MainVersion", "" + tmlVO.getMainVersion());
            wfex.setMsgParam("SubVersion", "" + tmlVO.getSubVersion()); 
            throw wfex;
        } catch (MarshalException merex) {
            throw new WorkflowException(1004, merex);
        } catch (IOException ex) {
            WorkflowException wfex = new WorkflowException(15, ex);
            wfex.setMsgParam("Location", "返回事件触发");
            throw wfex;
        }
        
        return nodes;
    }
    
    /**
     * Sends a task back to toNodeId in the same process. The backtrack check uses the template
     * coordinates stored on the task, and a failed check gives error 2233 naming both nodes.
     */
    public void rollbackTask(String taskPOID, String operatorId, String toNodeId, VariableSet variable, boolean async, 
        String adapterClassName, VariableSet processInitVar) throws WorkflowException {
    	
        try {
            TaskManager taskMgr = new TaskManager();
            ActivityService actiService = new ActivityService();
            
            TaskVO taskVO = taskMgr.getTask(taskPOID);
            boolean isBacktrackable = this.isBacktrackable(taskVO.getPackageId(), taskVO.getTemplateId(), taskVO.getMainVersion(), taskVO.getSubVersion(), taskVO.getNodeId(), toNodeId);
            
            if (!isBacktrackable) {
                WorkflowException wfex = new WorkflowException(2233);
                wfex.setMsgParam("PackageId", taskVO.getPackageId());
                wfex.setMsgParam("TemplateId", taskVO.getTemplateId());
                wfex.setMsgParam("MainVersion", "" + taskVO.getMainVersion());
                wfex.setMsgParam("SubVersion", "" + taskVO.getSubVersion()); 
                wfex.setMsgParam("FromNodeId", taskVO.getNodeId());
                wfex.setMsgParam("TargetNodeId", toNodeId);
                throw wfex;
            }
            
            // The caller's variables are saved before the adapter runs and the adapter's result
            // afterwards, so adapter values win on shared names.
            this.setVariables(taskVO.getProcessPOID(), variable);
            
          //调用外部程序接口
            VariableSet currentVariableSet = null;
            if (adapterClassName != null && !adapterClassName.trim().equals("")) {
                IBusinessAdapter iba = (IBusinessAdapter) ClassCache.getInstance().getClass(adapterClassName).newInstance();
                Variable processInfo = this.getVariable(taskVO.getProcessPOID(), "_intelliFlow_sys_processInfo");
                Variable mpid = this.getVariable(taskVO.getProcessPOID(), "_intelliFlow_sys_mpid");
                if (processInitVar == null) {
                    processInitVar = new VariableSet();
                }
                processInitVar.addVariable(processInfo);
                processInitVar.addVariable(mpid);
                currentVariableSet = iba.invoke(processInitVar);
                this.setVariables(taskVO.getProcessPOID(), currentVariableSet);
            }
            
            // Open assignments of the task's activity are cancelled with the operator, before the
            // target activity is started.
            actiService.cancelAssignments(taskVO.getActivityPOID(), operatorId, "");
            
            ProcessVO processVO = getProcess(taskVO.getProcessPOID());
            FlowTemplateService formTplSvc = new FlowTemplateService();
            // The target node is resolved in the template version that the task was created under,
            // not in the process's current template handle.
            TemplateVO templateVO = formTplSvc.findTemplateByVersion(
            		taskVO.getPackageId(), taskVO.getTemplateId(), 
                    taskVO.getMainVersion(), taskVO.getSubVersion());
            NodeVO nodeVO = formTplSvc.findNodeById(templateVO.getHandle(), toNodeId);
            ActivityInstance actInstance = 
            	actiService.startActivity(processVO, nodeVO.getHandle());
            // A kind-4 transition links the task's activity to the new activity, as in
            // retreatToParentNode.
            new TransitionRouter().createTransition(
            		actiService.getActivity(taskVO.getActivityPOID()), 
            		actInstance.getActivityVO(), 
            		4);
            ExecutorLocal executorLocal = null;
            Executor executor = null;
            
            if (Engine.isEJB) {
              executorLocal = ExecutorUtil.getLocalHome().create();
            } else {
              String beanName = "executorService";
              if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                  executor = (Executor) ContextUtil.getBean(beanName);
              } 
            }
            
            // 0 is passed for async and 1 otherwise. The result of executeFragment is queued on
            // RamQueueCache.
            if (Engine.isEJB) {
              if (async) {
                RamQueueCache.insertQueueItem(executorLocal.executeFragment(actInstance, 0));
              } else {
                 RamQueueCache.insertQueueItem(executorLocal.executeFragment(actInstance, 1));
              }
            } else {
              if (async) {
                RamQueueCache.insertQueueItem(executor.executeFragment(actInstance, 0));
              } else {
                  RamQueueCache.insertQueueItem(executor.executeFragment(actInstance, 1));
              }
            }
            
            
            
            
        } catch (NamingException nex) {
            WorkflowException wex = new WorkflowException(4, nex);
            wex.setMsgParam("Location", "任务回退");
            throw wex;   
        } catch (CreateException cex) {
            WorkflowException wex = new WorkflowException(19, cex);
            wex.setMsgParam("Location", "任务回退");
            throw wex;
        } catch (WorkflowException wfex) {
            throw wfex;
        } catch (Throwable ex) {
            // Any other Throwable is wrapped without an error code. Naming and creation failures
            // keep their own codes, 4 and 19.
            throw new WorkflowException(ex);
        }
       
    }
    
    /**
     * Ends a running process by cancelling its tree. When the process is a synchronous subflow, it
     * also hands control back to the waiting parent activity.
     */
    public void jumpToEndNode(String processPOID, String operatorId, VariableSet variable, String adapterClassName, VariableSet processInitVar) throws WorkflowException {
        try {
            ProcessManager prcManager = new ProcessManager();
            ProcessVO processVO = getProcess(processPOID);
            if (processVO == null) {
                WorkflowException exp = new WorkflowException(2001);
                exp.setMsgParam("Handle", processPOID);
                exp.setMsgParam("Operation", "跳转至结束结点");
                throw exp;
            }
            
            
            
            // Only status 1 is accepted. Error 2002 reports the expected status together with the
            // process details.
            if (processVO.getStatus() != 1) {
                WorkflowException wfex = new WorkflowException(2002);
                wfex.setMsgParam("Handle", processPOID);
                wfex.setMsgParam("TemplateId", processVO.getTemplateId());
                wfex.setMsgParam("MainVersion", "" + processVO.getMainVersion());
                wfex.setMsgParam("SubVersion", "" + processVO.getSubVersion());
                wfex.setMsgParam("Subject", processVO.getSubject());
                wfex.setMsgParam("InitiatorId", processVO.getInitiatorId());
                wfex.setMsgParam("StartDate", DatetimeUtil.toDateString(processVO.getStartDatetime()));
                wfex.setMsgParam("Status", "运行中");
                wfex.setMsgParam("Operation", "跳转至结束结点");
                throw wfex;
            }
            //调用外部程序接口
            VariableSet currentVariableSet = null;
            if (adapterClassName != null && !adapterClassName.trim().equals("")) {
                IBusinessAdapter iba = (IBusinessAdapter) ClassCache.getInstance().getClass(adapterClassName).newInstance();
                Variable processInfo = prcManager.getVariable(processPOID, "_intelliFlow_sys_processInfo");
                Variable mpid = prcManager.getVariable(processPOID, "_intelliFlow_sys_mpid");
                if (processInitVar == null) {
                    processInitVar = new VariableSet();
                }
                processInitVar.addVariable(processInfo);
                processInitVar.addVariable(mpid);
                processInitVar.addVariable(new Variable("_intelliFlow_sys_operator", 2, operatorId));
                currentVariableSet = iba.invoke(processInitVar);
            }
            // The adapter's result is stored before cancellation. A null result leaves the
            // variables untouched.
            prcManager.setVariables(processPOID, currentVariableSet);
            
            // This cancels the process and its descendants, including status changes, variable
            // clearing and timer removal, before any parent is resumed.
            this.cancelProcessInternal(processVO, operatorId);
            // 同步子流程结束后, 还须激活父流程的子流程活动
            if (this.isSynchronousSubflow(processVO)) {
                // The caller's variables are saved only in the synchronous case, and only after
                // the cancel has run.
                prcManager.setVariables(processPOID,variable);
                String actiPOID = processVO.getParentActivityPOID() ;
                ActivityService actiBean = new ActivityService();
                FlowTemplateService tmlMgr = new FlowTemplateService();
                ActivityVO pActi = actiBean.getActivity(actiPOID);
                  // The parent activity's status is set to 1 in memory before SubFlowActivity
                  // wraps it. It is not written here directly.
                  pActi.setStatus(1);
	
	                  SubFlowCallVO subflowCallVO;
	                  SubFlowActivity paca2;
	
	                  subflowCallVO = tmlMgr.getRequiredSubFlowCall(pActi.getNodeHandle());
                	  
	                  paca2 = new SubFlowActivity(pActi);
	                  paca2.setParentProcessId(processPOID);
	                 
	                  // Call type 1 queues the result of returnFromSubFlow and type 2 that of
	                  // returnFromMultiSubFlow. Any other type queues nothing, and the parent is
	                  // not resumed.
	                  if (subflowCallVO.getSubFlowCallType() == 1) {
	                    RamQueueCache.insertQueueItem(paca2.returnFromSubFlow(subflowCallVO));
	                  }else if(subflowCallVO.getSubFlowCallType() == 2){
	                    RamQueueCache.insertQueueItem(paca2.returnFromMultiSubFlow(subflowCallVO));
	                  }
              
          }
        } catch (WorkflowException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }
    
    /**
     * True only when the parent process POID is non-blank and the parent activity's exec mode is
     * 1. A root process gives false without any lookup.
     */
    private boolean isSynchronousSubflow(ProcessVO prcVO) throws WorkflowException {
        String parentProcPOID = prcVO.getParentProcPOID();
        String parentActivityPOID = prcVO.getParentActivityPOID();
        if (parentProcPOID != null && !parentProcPOID.trim().equals("")) {
            ActivityVO avo = new ActivityService().getActivity(parentActivityPOID);
            if (avo.getExecMode() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Doubles each single quote, so ab'c becomes ab''c and the value can sit inside a '...'
     * literal. null stays null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Reopens a process at nodeId, counting from its latest finished activity with node kind 3.
     */
    public void reactivateNode(String hand, String nodeId,VariableSet variable) throws WorkflowException {
      try {
          
          ProcessService prcBean = new ProcessService();
          CachedFlowService cfs = new CachedFlowService();
          TemplateVO tempVO = null;
          ProcessVO prcVO = null;
          PackageVO pkgVO = null;
          ActivityVO mai = null;
          ActivityVO lai = null;
          NodeVO mN = null;
          NodeVO lN = null;
            
          ActivityService actiBean = new ActivityService();
          prcVO = prcBean.getProcess(hand);
          // Status 1 is stored before any check. A later failure (2014, 2222 or 2233) leaves the
          // process with status 1.
          prcVO.setStatus(1);
          updateStatus(prcVO, prcVO.getStatus());
          
          
		          // The newest activity with NodeKind 3 and Status 4, by DoneDatetime, gives the
		          // from-node for the backtrack check. Without one, error 2014 is thrown.
		          List activities = actiBean.queryActivitiesByPoid( "ProcessPOID ='" + escapeSqlLiteral(hand) + "'  and NodeKind =" +
		            		  3 + " and Status="+4+"   order by  DoneDatetime desc");
		          if (activities!=null && activities.size()>0) {
		        	  lai = (ActivityVO) activities.get(0);  
		        	  lN = cfs.getCachedNode(lai.getNodeHandle());
		        	  }else{
		        		  throw new WorkflowException(2014,"重新激活失败");
		        	  }
	          // The newest activity at nodeId, with the same quote escaping done inline, supplies
	          // the node handle where the new activity starts. Without one, error 2222 is thrown.
	          activities = actiBean.queryActivitiesByPoid( "ProcessPOID='" + escapeSqlLiteral(hand) + "'  and NodeId='"+(nodeId == null ? null : nodeId.replace("'", "''"))+"' order by  DoneDatetime desc ");
	          if (activities!=null && activities.size()>0) {
	        	  mai = (ActivityVO) activities.get(0); 	 
	        	  mN = cfs.getCachedNode(mai.getNodeHandle());
	          }else{
       		  throw new WorkflowException(2222,"重新激活失败");
       	  }
          
          
              
            // The process is loaded into the cache manager before the backtrack check and the new
            // activity.
            Engine.getInstance().getCacheManager().loadProcess(hand);

            ActivityInstance entActi;

              TransitionRouter aca = new TransitionRouter();
              
              TemplateVO tpl;
              tpl = cfs.getCachedTemplate(prcVO.getTemplateHandle());   
                                            
              // The check runs from the kind-3 activity's node to nodeId within the process's own
              // template version.
              boolean isBacktrackable = this.isBacktrackable(cfs.getPackage(tpl.getPackageHandle()).getId(), prcVO.getTemplateId(), prcVO.getMainVersion(), prcVO.getSubVersion(), lN.getId(), nodeId);
              if (!isBacktrackable) {
                  WorkflowException wfex = new WorkflowException(2233);
                  wfex.setMsgParam("PackageId", tpl.getPackageId());
                  wfex.setMsgParam("TemplateId", prcVO.getTemplateId());
                  wfex.setMsgParam("MainVersion", "" + prcVO.getMainVersion());
                  wfex.setMsgParam("SubVersion", "" + prcVO.getSubVersion()); 
                  wfex.setMsgParam("FromNodeId", lN.getId());
                  wfex.setMsgParam("TargetNodeId", nodeId);
                  throw wfex;
              }
              // The caller's variables are saved before the new activity starts, so that activity
              // sees them.
              setVariables(hand, variable);
              entActi = actiBean.startActivity(prcVO,mN.getHandle());
      
              // The transition links the two earlier activities, lai to mai, and not the one just
              // started.
              aca.createTransition(lai,mai,4); 
              
             // The new activity is queued last, after its transition has been recorded.
             RamQueueCache.insertQueueItem((Object) entActi);
            
       
      } catch (WorkflowException exp) {
          throw exp;
      }    
    }
	/**
	 * 为每个变量集合启动一个子流程. 启动方式为2时按异步方式将父活动重新放入队列,
	 * 为1时将父活动置为等待同步子流程的状态
	 * 
	 * @param tdesc 子流程模板的启动描述
	 * @param processStartMode 子流程的调用方式
	 * @param parentProcess 父流程VO
	 * @param acti 父活动
	 * @param listOfVariables 每个子流程的初始变量集合
	 * @param activities 保持为空: 子流程的开始活动由initiateProcessCore直接放入队列
	 */
	public void startSyncSubflows(TemplateInitDescriptor tdesc,
			int processStartMode, ProcessVO parentProcess, ActivityInstance acti, VariableSet[] listOfVariables, List activities)
			throws WorkflowException {
     
        try {
          ActivityService activityBean = new ActivityService();
          
          int i;
          // Starts one child in mode 2 for each variable set, with the parent activity as parent.
          // An empty array starts no child, but the cursor handling below still runs.
          for (i = 0; i < listOfVariables.length; i++) {
                VariableSet vSet = listOfVariables[i];

                // initiateProcessCore queues the child's start activity itself, so it is not also
                // handed back in activities for the scheduler to queue a second time.
                initiateProcessCore(tdesc, 2, parentProcess, acti.getActivityVO(), vSet, null, null, null);

          }
          // 标记已经完成'活动分配'事务
          acti.getActivityVO().setTaskAssignActionCursor(1);

		  // With 2, the parent activity gets task action cursor 1, is queued again, and both
		  // cursors are stored. With 1, it gets status 2, is not queued and waits for its
		  // children. With any other value the assign cursor is only set in memory.
		  if (processStartMode == 2) {
		    acti.getActivityVO().setTaskActionCursor(1);

		    RamQueueCache.insertQueueItem((Object) acti);
		    activityBean.updateStatusAndCursor(acti.getActivityVO().getPOID(), acti.getActivityVO().getTaskAssignActionCursor(), acti.getActivityVO().getTaskActionCursor());
		    WorkflowLog.debug("异步子流程已经发起");

          } else if (processStartMode == 1) {
		    acti.getActivityVO().setStatus(2);
		    activityBean.updateActivityCursor(acti.getActivityVO().getPOID(), acti.getActivityVO().getStatus(), acti.getActivityVO().getTaskAssignActionCursor());
		    WorkflowLog.debug("同步子流程已经发起");
          }
          
        } catch (WorkflowException exp) {
          throw exp;
		}
	}

	
	/**
	 * 以外部启动方式为每个变量集合启动一个子流程
	 * 
	 * @param tdesc 子流程模板的启动描述
	 * @param processStartMode 子流程的调用方式
	 * @param parentProcess 父流程VO
	 * @param acti 父活动
	 * @param listOfVariables 每个子流程的初始变量集合
	 * @param activities 收集子流程开始活动的列表
	 */
	public void startAsyncSubflows(TemplateInitDescriptor tdesc,
			int processStartMode, ProcessVO parentProcess, ActivityInstance acti, VariableSet[] listOfVariables, List activities)
			throws WorkflowException {
      try {

          int i;
          // Each child starts in mode 16, so children share the parent's MPID lock and record the
          // parent's server. Their start activities are appended to activities when it is
          // non-null, and the parent activity is not changed.
          for (i = 0; i < listOfVariables.length; i++) {
        	  VariableSet vSet = listOfVariables[i];
        	  initiateProcessCore(tdesc, 16, parentProcess, acti.getActivityVO(), vSet, null, null, activities);
  		  		  
          }
          
        } catch (WorkflowException exp) {
          throw exp;
        }
	}

	
	/**
	 * 启动流程实例并等待其开始活动执行完毕, 返回任务列表或异常列表
	 * 
	 * @param tdesc 流程模板的启动描述
	 * @param processStartMode 流程启动方式
	 * @param parentProcess 父流程VO
	 * @param parentActivity 父活动VO
	 * @param vSet 流程的初始变量集合
	 */
	public List initiateProcessAndWait(TemplateInitDescriptor tdesc,
            int processStartMode, ProcessVO parentProcess, ActivityVO parentActivity, VariableSet vSet) throws WorkflowException {

        HashMap map = null;
        List acl = new ArrayList();
        try {
            initiateProcessCore(tdesc, processStartMode,
                    parentProcess, parentActivity, vSet, null, null, acl);
            // Element 0 of acl is the start activity that initiateProcessCore appended.
            TaskActivity2 ta = (TaskActivity2)acl.get(0);
            
            // The registry entry holds three fixed keys (synProcessPOID, taskList, exception) plus
            // one key for each outstanding activity POID. A size above 3 therefore means at least
            // one activity is still outstanding.
            map = new HashMap();
            String newUUID = UUIDGenerator.generate("");
            map.put("synProcessPOID",newUUID);
            map.put("taskList",new ArrayList());
            map.put("exception",new ArrayList());
            map.put(ta.getActivityVO().getPOID()," ");
            ProcessMapRegistry.getInstance().getEntries().put(newUUID, map);
            ta.setSynProcessPOID(newUUID);
        } catch (WorkflowException exp) {
            throw exp;
        }
        
        String key = (String)map.get("synProcessPOID");
        HashMap subHash = ProcessMapRegistry.getInstance().getMap(key);
        int i = 0;
        // Polls every 3 seconds while more than the three fixed keys remain, for at most 11 sleeps
        // since i runs from 0 to 10, which is about 33 seconds. An interrupt skips the increment
        // and sleeps again.
        while (subHash != null && subHash.size() > 3 && i <= 10) {
            try {
                java.lang.Thread.sleep(3000);
                i ++;
            } catch (InterruptedException e) {
            }
        }
        
        
        
        List tList = null;
        // taskList is preferred, and exception is used only when taskList is absent. After a
        // timeout the current task list is returned as it is, and the registry entry is not
        // removed here.
        if (subHash.get("taskList") != null) {
          tList = (List)subHash.get("taskList");
        } else if (subHash.get("exception") != null){
          tList = (List)subHash.get("exception");
        } else {
          tList = null;
        }
        return tList;
    }
    
    
    public void initiateProcessInto(String key, TemplateInitDescriptor tdesc, int processStartMode, 
        ProcessVO parentProcess, ActivityVO parentActivity, VariableSet vSet, ArrayList acl, ArrayList nullList) 
        throws WorkflowException {
        
            
           
        try {
            
            initiateProcessCore(tdesc, processStartMode,
                    parentProcess, parentActivity, vSet, null, null, acl);
            // acl should be empty on entry, because element 0 is read as the new start activity.
            TaskActivity2 ta = (TaskActivity2)acl.get(0);
            
            // The new start activity replaces the parent activity among the outstanding POIDs
            // under key. The entry's size stays the same, so initiateProcessAndWait keeps polling
            // for the new chain.
            HashMap map = ProcessMapRegistry.getInstance().getMap(key);
            map.put(ta.getActivityVO().getPOID()," ");
            map.remove(parentActivity.getPOID());
            ta.setSynProcessPOID(key);
            
        } catch (WorkflowException exp) {
              throw exp;
        }
        
        
    }
    

    /**
     * Merges the process variables with the global ones. addAll puts the globals into the very set
     * that getProcessVariables returned. gVarSet stays null when no global manager is available.
     */
    public VariableSet getAllVariables(String processPOID) throws WorkflowException {
        VariableSet retVarSet = null;
        VariableSet prcVarSet = getProcessVariables(processPOID);
        VariableSet gVarSet = null;
        IGlobalVariablesManager gvM  = 
        		GlobalVariablesFactory.getGlobalVariablesManager();
        if (gvM != null) {
          gVarSet = gvM.getVariables();
        }
        
        if (prcVarSet == null) {
            if (gVarSet != null) {
              retVarSet = gVarSet;  
            } else {
              retVarSet = new VariableSet();
            }
        } else {
            // The merged set is the process set itself, so the caller receives that object with
            // the globals added to it.
            prcVarSet.addAll(gVarSet);
            retVarSet = prcVarSet;
        }
        return retVarSet;
    }
    
    /**
     * Same merge limited to names. A null array yields all process variables from getVariables,
     * while the global manager is asked with null.
     */
    public VariableSet getAllVariablesByNames(String processPOID, String [] names) throws WorkflowException  {
        VariableSet retVarSet = null;
        VariableSet prcVarSet = getVariables(processPOID,names);
        VariableSet gVarSet = null;
        IGlobalVariablesManager gvM  = 
        		GlobalVariablesFactory.getGlobalVariablesManager();
        if (gvM != null) {
          gVarSet = gvM.getVariables(names);
        }
        
        if (prcVarSet == null) {
            if (gVarSet != null) {
              retVarSet = gVarSet;  
            } else {
              retVarSet = new VariableSet();
            }
        } else {
            prcVarSet.addAll(gVarSet);
            retVarSet = prcVarSet;
        }
        return retVarSet;
    }
}
