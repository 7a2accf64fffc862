/*
 * Serves as the server-side facade for workflow templates, process instances, tasks and
 * activities, handing each call to managers and services it creates fresh for that call. Most
 * state-changing task operations run the same sequence: load the task, throw a coded
 * WorkflowException if it is missing, branch on the task's create mode, check the engine is
 * running, lock the process tree by main process id, call the manager, then write an action log
 * entry. Tasks whose create mode is not 2 are forwarded to WorkRemoteService at the host named by
 * the task's trigger source. After several of those remote calls the remote task is read back,
 * stamped with create mode 16 and written to the local store. The class declares no fields, so
 * every piece of shared state lives in the engine singleton, caches and managers it calls.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.flowmodel.DesignTemplateModel;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.NodeDescriptor;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.TaskType;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.assign.AssignPolicyLookup;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.FlowEngineHelper;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.cache.JmsCacheWriter;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.log.LogService;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionManager;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowQueryFactory;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.event.executor.EventExecutorManager;
import com.norlador.intelliflow.server.flowengine.process.GlobalVariablesFactory;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.remote.WorkRemoteService;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.studio.design.PolicyServiceFactory;
import com.norlador.intelliflow.studio.nodeconfig.NodeConfigService;
import com.norlador.intelliflow.util.Base64;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.JndiNameUtil;
import com.norlador.intelliflow.util.JsonSerializer;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * The local business api for process/task management
 * 
 */
public class WorkflowService {

	/**
	 * Like the other template lookups that follow it, this builds a new FlowTemplateService or
	 * query object for each call and returns its result unchanged. None of these lookups checks
	 * the engine status, so they still answer while the engine is not running.
	 */
	public List listTemplates() throws WorkflowException {
		return new FlowTemplateService().listAllPackages();
	}
	
	public List listPackageTemplates(String packageId) throws WorkflowException {
		return new FlowTemplateService().listNodeMappings(packageId);
	}
	
	public TemplateVO getTemplate(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		return new FlowTemplateService().findTemplateByVersion(packageId, templateId, mainVersion, subVersion);
	}
	
	public TemplateVO loadTemplate(String pkgID, String tmplID) throws Exception {
		return new FlowTemplateService().findLatestTemplate(pkgID, tmplID);		
	}
	
	public TemplateVO getTemplateByHandle(String handle) throws WorkflowException {
		return FlowQueryFactory.createQuery().getTemplate(handle);
	}
	
	public List listTemplateNodes(String templateHandle) throws WorkflowException {
		return FlowQueryFactory.createQuery().listNodesOfTemplate(templateHandle);
	}
	
	/**
	 * Reads the template's variables from CachedFlowService rather than the template store, but
	 * only while the engine is running.
	 */
	public VariableSet getTemplateVariables(String templateID) throws WorkflowException {
		// Engine status guard used throughout this class: any status other than
		// ENGINE_STATUS_RUNNING throws error code 101, with the "Operation" message parameter
		// naming the attempted action.
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "获取流程模板变量");
			throw we;
		}
		return new CachedFlowService().getCachedVariableSet(templateID);
	}
	
    /**
     * Combines the deployed template definition with its design-time assign policies into one
     * DesignTemplateModel. The template is first resolved through getTemplate, so a missing
     * deployment fails here before any policy is read.
     */
    public DesignTemplateModel getDesignTemplate(String packageId, String templateId, int mainVersion, int subVersion)
			throws WorkflowException {
		TemplateVO templateVO = getTemplate(packageId, templateId, mainVersion, subVersion);
		if (templateVO == null) {
			// A mainVersion of 0 selects the "any version" wording. Any other value reports the
			// exact version asked for, for example "pkg.tmpl v2.1".
			if (mainVersion != 0) {
				throw new WorkflowException("Cannot find the deployed template '" 
						+ packageId + "." + templateId + " v" + mainVersion + "." +  subVersion + "'.");
			} else {
				throw new WorkflowException("Cannot find any version of deployed template '" 
						+ packageId + "." + templateId + "'.");
			}
		}
		// The versions are taken from the resolved TemplateVO, not from the arguments, so the
		// policy lookup below uses the concrete deployed version even when the caller passed 0.
		String theTemplateHandle = templateVO.getHandle();
		int theMainVersion = templateVO.getMainVersion();
		int theSubVersion = templateVO.getSubVersion();
		
		Template builtTemplate = new TemplateDeployBean()
				.loadTemplate(theTemplateHandle);

		List policies = PolicyServiceFactory.createPolicyService()
				.listDesignPolicies(packageId, templateId, theMainVersion, theSubVersion);
		// The array is sized and indexed like the policy list, so policyObjects[i] always belongs
		// to policies.get(i). Slots for policies with blank content stay null.
		AssignPolicies[] policyObjects = new AssignPolicies[policies.size()];
		for (int i = 0; i < policies.size(); i++) {
			DesignPolicyVO policy = (DesignPolicyVO) policies.get(i);
			String content = policy.getContent();
			// A null, empty or whitespace-only content is skipped and leaves a null slot instead
			// of failing the whole model.
			if (content != null && !content.trim().equals("")) {
				StringReader in = new StringReader(content);
			
				try {
					// Castor marshal and validation failures are each wrapped in a
					// WorkflowException, so callers only ever see the engine's exception type from
					// this method.
					policyObjects[i] = (AssignPolicies) EngineXmlParser
							.unmarshal(AssignPolicies.class, in, true);
				} catch (MarshalException e) {
					throw new WorkflowException(e);
				} catch (ValidationException e) {
					throw new WorkflowException(e);
				}
			}
		}

		DesignTemplateModel daTemplateModel = new DesignTemplateModel(builtTemplate, policyObjects);
		return daTemplateModel;
	}
	
	/**
	 * A WorkflowException from the query is rethrown unchanged. Any other exception is wrapped, so
	 * the declared exception type is the only one that escapes.
	 */
	public List listTemplateEntries(String templateHandle) throws WorkflowException {
		try {
			return FlowQueryFactory.createQuery().listTemplateEntryNodes(templateHandle);
		} catch (WorkflowException e) {
			throw e;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Starts a new process instance of the template described by the init descriptor.
	 * 
	 * @param initVarSet
	 *            initial variables of the newly created workflow instance.
	 * @return created process mpid
	 */
	public String startProcess(TemplateInitDescriptor initDescriptor,
			VariableSet initVarSet, String externalContext, VariableSet runtimeVars) throws WorkflowException {
		String mpid = "";
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "发起流程");
			throw we;
		}

		// The four required descriptor fields are checked in this order, and the first null one
		// determines the message. These checks run only after the engine-status check has passed.
		if (initDescriptor.getPackageId() == null)
			throw new WorkflowException(
					"Must provide value for packageId in TemplateInitDescriptor");
		if (initDescriptor.getTemplateId() == null)
			throw new WorkflowException(
					"Must provide value for templateId in TemplateInitDescriptor");
		if (initDescriptor.getStaffId() == null)
			throw new WorkflowException(
					"Must provide value for staffId in TemplateInitDescriptor");
		if (initDescriptor.getOwnerOrgId() == null)
			throw new WorkflowException(
					"Must provide value for ownerOrgId in TemplateInitDescriptor");

		// A null variable set is replaced by an empty one, and the business-name fill is skipped
		// because there is nothing to fill. Caller-supplied sets are completed from the template
		// before use.
		if (initVarSet == null) {
			initVarSet = new VariableSet();
		} else {
			fillBizNames(initDescriptor, initVarSet);
		}
		
		// When the descriptor asks to do the first manual task, two system variables are added,
		// each with type code 3 and value 1. Both are added to the same set that initiateProcess
		// receives below.
		if (initDescriptor.isDoFirstManualTask()) {
			initVarSet.addVariable(new Variable(
					"_intelliFlow_sys_isDoFirstManualTask",
					3,
					new Integer(1)));
			initVarSet.addVariable(new Variable(
					"_intelliFlow_sys_runPathDepth",
					3,
					new Integer(1)));
		}
		
		// The returned mpid is used as both the main process id and the target id of the log
		// entry. A failure inside initiateProcess propagates before anything is logged.
		mpid = new ProcessManager().initiateProcess(initDescriptor, 1, null, null,
				initVarSet, externalContext, runtimeVars);
		LogService logService = new LogService();
		// The start-process log entry is written only when LogService reports logging is enabled.
		if (logService.isLogEnabled()) {
			logService.logMpidAction(mpid, mpid, "发起流程",
					initDescriptor.getStaffId(),
					initDescriptor.getStaffName(), null);
		}
		return mpid;
	}

	/**
	 * Fills the missing business names of the initial variables from the variables of the deployed template.
	 * @param initDescriptor
	 * @param initVarSet
	 * @throws WorkflowException
	 */
	private void fillBizNames(TemplateInitDescriptor initDescriptor,
			VariableSet initVarSet) throws WorkflowException {
		String pkgID = initDescriptor.getPackageId();
		String tmplID = initDescriptor.getTemplateId();
		int mainVer = initDescriptor.getMainVersion();
		int subVer = initDescriptor.getSubVersion();
		// Resolves the exact template version named in the descriptor and builds its variable set
		// by handle, to serve as the source of default business names.
		FlowTemplateService query = new FlowTemplateService();
		TemplateVO template;
		try {
			template = query
					.findTemplateByVersion(pkgID, tmplID, mainVer, subVer);
			// This not-found exception is raised inside the try block, so the catch below turns it
			// into the generic code 2000 exception along with any other failure.
			if (template == null) {
				throw new WorkflowException("Can not find the deployed template ("
						+ pkgID + "." + tmplID + " V" + mainVer + "." + subVer);
			}
			
			VariableSet varsInTemplate = query.buildVariableSet(template.getHandle());
			
			// Only variables already present in the caller's set are visited. Template variables
			// the caller did not supply are not added.
			for(String initVarName : (Set<String>) initVarSet.getNameSet()) {
				Variable initVar = initVarSet.getVariable(initVarName);
				// A business name is copied only when the caller left it null or empty, and only
				// when the template declares a variable with the same name. Non-empty caller
				// values are kept.
				if (initVar.getBizName() == null || initVar.getBizName().length() == 0) {
					Variable templateVar = varsInTemplate.getVariable(initVarName);
					if (templateVar != null) {
						initVar.setBizName(templateVar.getBizName());
					}
				}
			}

		} catch (Exception e) {
			// Any failure during lookup or filling is reported as code 2000, with the package,
			// template, both version numbers and a location label as message parameters.
			WorkflowException we = new WorkflowException(2000, e);
			we.setMsgParam("PackageId", pkgID);
			we.setMsgParam("TemplateId", tmplID);
			we.setMsgParam("MainVersion", "" + mainVer);
			we.setMsgParam("SubVersion", "" + subVer);
			we.setMsgParam("Location", "初始参数化信息");
			throw we;
		}
	}

	public void queueEvent(WorkflowEvent event) throws WorkflowException {
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "send event");
			throw we;
		}
		
		// Wraps the event in a map with the event queue's JNDI name, a null properties entry and
		// the event itself, then hands it to JmsCacheWriter instead of running it in this call.
		HashMap jmsMessage = new HashMap();
		jmsMessage.put("queueName", JndiNameUtil.getEventQueuJndiName());
		jmsMessage.put("properties", null);
		jmsMessage.put("event",event);
		JmsCacheWriter.insertJmsMessage(jmsMessage);
	}
	
	/**
	 * 直接传递一个工作流事件到流程引擎中处理
	 * @param event - 外部系统希望触发的工作流事件
	 * @throws WorkflowException - 引擎未处于工作状态时抛出此异常
	 */
    public void processEvent2(WorkflowEvent event) throws WorkflowException {
        if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "send event");
			throw we;
		}
        	      
       
    	// Unlike queueEvent, this hands the event straight to the event executor manager in the
    	// calling thread, with no external context or runtime variables.
    	EventExecutorManager.getExectorManager().processEvent(event);

    }

    /**
     * 直接传递一个工作流事件到流程引擎中处理
     * @param event - 外部系统希望触发的工作流事件
     * @throws WorkflowException - 引擎未处于工作状态时抛出此异常
     */
    public void processEventWithVariables(WorkflowEvent event,
			String externalContext, VariableSet runtimeVars)
			throws WorkflowException {
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(
					101);
			we.setMsgParam("Operation", "send event");
			throw we;
		}

		// Same direct path as processEvent2, but it also forwards the external context and runtime
		// variables to the executor.
		EventExecutorManager.getExectorManager().processEvent(event,
				externalContext, runtimeVars);
	}
    
	/**
	 * Claims a single task for the operator. A missing task raises code 2200 with a location label
	 * and the handle, before the engine status is checked.
	 */
	public void receiveTask(String taskHandle, Operator operator,
			String receiveDate, VariableSet variables)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "领取任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		// Create mode 2 means the task is handled by this engine. Every other mode is forwarded to
		// the remote host stored in the task's trigger source, and the engine-status check applies
		// only to the local branch.
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "领取任务");
				throw we;
			}
			// The process tree is locked by the task's main process id before the claim, so the
			// task change runs under that lock.
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.claimTask(taskHandle, operator, receiveDate, variables);
			LogService logService = new LogService();
			if (logService.isLogEnabled()) {
				logService.logType3Action(task.getMPID(), taskHandle,
						"领取任务", operator.getStaffId(),
						operator.getStaffName(), null);
			}
		} else {
	        // Remote write operations reuse the session cached for the host in RemoteCacheDao,
	        // instead of opening and closing one as the read-only remote queries below do.
	        String remoteIp = task.getTriggerSource();
		    String remoteSession = RemoteCacheDao.loadSession(remoteIp);
		    WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.receiveTask(remoteIp, remoteSession, taskHandle, operator, receiveDate, variables);
		    
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}

	/** Doubles single quotes so that the value can be placed inside a quoted SQL literal. */
	private static String escapeSqlValue(Object value) {
		// Doubles single quotes so a value fits inside a quoted SQL literal: O'Brien becomes
		// O''Brien. A null stays null, and StringBuffer.append then writes it as the text "null".
		return value == null ? null : value.toString().replace("'", "''");
	}

	/**
	 * Claims up to batchSize tasks in two passes. Tasks owned personally by the operator come
	 * first, then, if the batch is not yet full, tasks assigned to the operator's positions, units
	 * or groups. The returned list holds personal tasks followed by group tasks.
	 */
	public List receiveTasks(Operator operator, int batchSize, TaskType taskType,
			String receiveDate, VariableSet variables)
			throws WorkflowException {
		List result = new ArrayList();
		TaskManager taskMgr = new TaskManager();
		TaskFacade taskFacade = new TaskFacade();
		LogService logService = new LogService();
		
		//fetch tasks assigned to current actor
        String isEnable = ConfigInfo.getConfigParameterValue("BatchReceivePersonalTask");
        // The feature is on unless the parameter is present and trims to "0". For example, a
        // missing parameter, "1" or " yes " all enable it, while " 0 " disables it.
        boolean isPersonalEnabled = !(isEnable != null && "0".equals(isEnable.trim()));
        
        String enableSortByPriority = ConfigInfo.getConfigParameterValue("BatchReceiveAdjacentTask");
        boolean enableSortByPriority2 = !(enableSortByPriority != null && "0".equals(enableSortByPriority.trim()));
        String sortString = null;
        // The second flag follows the same rule. When it is on, both queries sort by priority
        // descending, then by MPID ascending. When it is off, sortString stays null.
        if (enableSortByPriority2) {
        	sortString = "Priority DESC, MPID ASC ";
        }
        
        StringBuffer selectSQL = new StringBuffer(256);
        List personalTasks = null;
        int curTaskCount = 0;
        
        // Personal pass: the filter starts with OwnerId equal to the escaped staff id and is
        // extended by the optional task-type conditions.
        if (isPersonalEnabled) {
	        selectSQL.append("OwnerId='").append(
					escapeSqlValue(operator.getStaffId())).append("'");
	        
	        String pkgId;
	        String templId;
	        String nodeId;
	    
	        // The package, template and node filters are nested, so a node id narrows the query
	        // only when both the package and template ids are also set, and a template id only
	        // when the package id is set.
	        if (taskType != null) {
	            pkgId = taskType.getPackageId();
	            templId = taskType.getTemplateId();
	            nodeId = taskType.getNodeId();
	            if (pkgId != null) {
	                selectSQL.append(" and PackageId='").append(escapeSqlValue(pkgId)).append("' ");
	                if (templId != null) {
	                    selectSQL.append("and TemplateId='").append(escapeSqlValue(templId)).append("' ");
	                    if (nodeId != null) {
	                        selectSQL.append("and NodeId='").append(escapeSqlValue(nodeId)).append("' ");
	                    }
	                }
	            }

	            // Each of the eight user extension strings adds its own equality condition
	            // independently of the others and of the package, template and node filters.
	            if (taskType.getUserExtString1() != null) {
	                selectSQL.append(" and UserExtString1='").append(escapeSqlValue(taskType.getUserExtString1())).append("' ");
	            }                                        
	            if (taskType.getUserExtString2() != null) {
	                selectSQL.append(" and UserExtString2='").append(escapeSqlValue(taskType.getUserExtString2())).append("' ");
	            }
	            if (taskType.getUserExtString3() != null) {
	                selectSQL.append(" and UserExtString3='").append(escapeSqlValue(taskType.getUserExtString3())).append("' ");
	            }
	            if (taskType.getUserExtString4() != null) {
	                selectSQL.append(" and UserExtString4='").append(escapeSqlValue(taskType.getUserExtString4())).append("' ");
	            }
	            if (taskType.getUserExtString5() != null) {
	                selectSQL.append(" and UserExtString5='").append(escapeSqlValue(taskType.getUserExtString5())).append("' ");
	            }
	            if (taskType.getUserExtString6() != null) {
	                selectSQL.append(" and UserExtString6='").append(escapeSqlValue(taskType.getUserExtString6())).append("' ");
	            }
	            if (taskType.getUserExtString7() != null) {
	                selectSQL.append(" and UserExtString7='").append(escapeSqlValue(taskType.getUserExtString7())).append("' ");
	            }
	            if (taskType.getUserExtString8() != null) {
	                selectSQL.append(" and UserExtString8='").append(escapeSqlValue(taskType.getUserExtString8())).append("' ");
	            }
	        }
	        
	        // Personal tasks qualify in status 2 or 1. With no task type the full filter reads
	        // OwnerId='s1' and (Status=2 or Status=1).
	        selectSQL.append(" and (Status=")
	                .append(2)
	                .append(" or Status=")
	                .append(1)
	                .append(")");
	        
	        // Fetches at most batchSize personal tasks with the chosen sort. The count found
	        // becomes curTaskCount, which decides whether the group pass runs.
	        personalTasks = taskFacade.findTasksPaged(selectSQL.toString(), sortString, batchSize);
	        
	        if (personalTasks != null && personalTasks.size() > 0) {
	        	result.addAll(personalTasks);
	            curTaskCount = personalTasks.size();
	            
	            // Personal tasks still in status 1 are moved to status 2 with the current time as
	            // their start date. The deadline is updated from that start time, and each move is
	            // logged when logging is enabled. Tasks already in status 2 are returned
	            // untouched.
	            for (int i = 0; i < curTaskCount; i++) {
	            	TaskVO task = (TaskVO) personalTasks.get(i);
	            	if (task.getStatus() == 1) {
	            		task.setStartDatetime(new Date());
	            		task.setStatus(2);
	            		taskFacade.updateDeadline(task, 2, task.getStartDatetime());
	            		if (logService.isLogEnabled()) {
	            			logService.logType3Action(task.getMPID(), task.getPOID(), 
								"批量领取任务", operator.getStaffId(), operator.getStaffName(), null);
	            		}
	            	}
	            }
	        }
            if (WorkflowLog.isDebug()) {
            	WorkflowLog.debug("Receive personal " + curTaskCount + " tasks for staff " + operator.getStaffId());
            }
        }
        
        //fetch group tasks for current actor
        if (curTaskCount < batchSize) {
        	selectSQL.setLength(0);
            selectSQL.append("(");
            // firstIndex marks the position just after the opening parenthesis, so the check below
            // can tell whether any assign target was added.
            int firstIndex = selectSQL.length();
            
            List queryPositionList = operator.getQueryPositionList();
    		List queryUnitList = operator.getQueryUnitList();
    		List queryGroupList = operator.getQueryGroupList();
            
            // Positions, units and groups all match the same AssignTargetId column. Each id is
            // followed by " or " and joined into one OR-chain.
            if (queryPositionList != null && queryPositionList.size() > 0) {
            	int qPL = queryPositionList.size();
            	for (int i = 0; i < qPL; i++) {
            		WfPositionVO curPos = (WfPositionVO) queryPositionList.get(i);
            		selectSQL.append("AssignTargetId='").append(escapeSqlValue(curPos.getPositionId()))
		            		 .append("' or ");
            	}
            }
            if (queryUnitList != null && queryUnitList.size() > 0) {
            	int qUL = queryUnitList.size();
            	for (int i = 0; i < qUL; i++) {
            		WfUnitVO curUnit = (WfUnitVO) queryUnitList.get(i);
            		selectSQL.append("AssignTargetId='").append(escapeSqlValue(curUnit.getUnitId()))
		            		 .append("' or ");
            	}
            }
            if (queryGroupList != null && queryGroupList.size() > 0) {
            	int qGL = queryGroupList.size();
            	for (int i = 0; i < qGL; i++) {
            		WfGroupVO curGroup = (WfGroupVO) queryGroupList.get(i);
            		selectSQL.append("AssignTargetId='").append(escapeSqlValue(curGroup.getGroupId()))
		            		 .append("' or ");
            	}
            }
            
            // The trailing " or " (4 characters) is cut and the group closed. For position P1 and
            // unit U1 this gives (AssignTargetId='P1' or AssignTargetId='U1'). If the operator has
            // no positions, units or groups, the group pass is skipped entirely.
            if (selectSQL.length() > firstIndex) {
                selectSQL.delete(selectSQL.length()-4, selectSQL.length()).append(")");
	            
	            String pkgId;
		        String templId;
		        String nodeId;
		    
		        // The group pass applies the same task-type filters as the personal pass, with the
		        // same nesting of package, template and node.
		        if (taskType != null) {
		            pkgId = taskType.getPackageId();
		            templId = taskType.getTemplateId();
		            nodeId = taskType.getNodeId();
		            if (pkgId != null) {
		                selectSQL.append(" and PackageId='").append(escapeSqlValue(pkgId)).append("' ");
		                if (templId != null) {
		                    selectSQL.append("and TemplateId='").append(escapeSqlValue(templId)).append("' ");
		                    if (nodeId != null) {
		                        selectSQL.append("and NodeId='").append(escapeSqlValue(nodeId)).append("' ");
		                    }
		                }
		            }

		            if (taskType.getUserExtString1() != null) {
		                selectSQL.append(" and UserExtString1='").append(escapeSqlValue(taskType.getUserExtString1())).append("' ");
		            }                                        
		            if (taskType.getUserExtString2() != null) {
		                selectSQL.append(" and UserExtString2='").append(escapeSqlValue(taskType.getUserExtString2())).append("' ");
		            }
		            if (taskType.getUserExtString3() != null) {
		                selectSQL.append(" and UserExtString3='").append(escapeSqlValue(taskType.getUserExtString3())).append("' ");
		            }
		            if (taskType.getUserExtString4() != null) {
		                selectSQL.append(" and UserExtString4='").append(escapeSqlValue(taskType.getUserExtString4())).append("' ");
		            }
		            if (taskType.getUserExtString5() != null) {
		                selectSQL.append(" and UserExtString5='").append(escapeSqlValue(taskType.getUserExtString5())).append("' ");
		            }
		            if (taskType.getUserExtString6() != null) {
		                selectSQL.append(" and UserExtString6='").append(escapeSqlValue(taskType.getUserExtString6())).append("' ");
		            }
		            if (taskType.getUserExtString7() != null) {
		                selectSQL.append(" and UserExtString7='").append(escapeSqlValue(taskType.getUserExtString7())).append("' ");
		            }
		            if (taskType.getUserExtString8() != null) {
		                selectSQL.append(" and UserExtString8='").append(escapeSqlValue(taskType.getUserExtString8())).append("' ");
		            }
		        }
		        
		        // Only unclaimed tasks (status 1) in one randomly picked AssignTargetRandom bucket
		        // are searched. With a concurrent count of 4 the bucket is one of 0 to 3, so a
		        // call may miss group tasks stored in the other buckets.
		        selectSQL.append(" and Status=").append(1)
		        	     .append(" and AssignTargetRandom=").append((int)(Math.random() * ConfigInfo.getConcurrentCount()));
		        
		        if (WorkflowLog.isDebug()) {
	            	WorkflowLog.debug("Search group tasks with condition: " + selectSQL.toString());
	            }
		        
		        // Claiming is delegated to claimTasksByProcess, which receives the remaining
		        // count, the operator, date and variables. The list it returns is what gets logged
		        // and appended.
		        List groupTasks = taskMgr.claimTasksByProcess(selectSQL.toString(), sortString, batchSize-curTaskCount,
	            		operator, receiveDate, variables);
	            
	            // Each claimed group task is logged with the same batch-receive label used for
	            // personal tasks, but only when logging is enabled.
	            if (groupTasks != null && groupTasks.size() > 0 && logService.isLogEnabled()) {
	            	TaskVO task = null;
	            	int curLength = groupTasks.size();
	            	for (int i = 0; i < curLength; i++) {
	            		task = (TaskVO) groupTasks.get(i);
	            		logService.logType3Action(task.getMPID(), task.getPOID(), 
								"批量领取任务", operator.getStaffId(), operator.getStaffName(), null);
	            	}
	            }
	            
	            if (groupTasks != null && groupTasks.size() > 0) {
	            	result.addAll(groupTasks);
	            }
            }
        }
        
		return result;
	}

	/**
	 * Returns a claimed task for the operator, after checking that the task may enter status 2.
	 * That status check applies to both the local and the remote branch.
	 */
	public void returnTask(String taskHandle, Operator operator,
			String returnDate, VariableSet variables)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "交回任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		// If StatusControlTool rejects moving the task to status 2, code 2219 is thrown with the
		// handle and a location label, before the engine or the remote host is contacted.
		if (!StatusControlTool.canTaskEnter(task, 2)) {
			WorkflowException we = new WorkflowException(2219);
			we.setMsgParam("Handle", taskHandle);
			we.setMsgParam("Location", "交回任务");
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "交回任务");
				throw we;
			}
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.returnTask(taskHandle, operator.getStaffId(),
					operator.getStaffName(), returnDate, variables);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle,
					"交回任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.returnTask(remoteIp, remoteSession, taskHandle, operator, returnDate, variables);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}

	/**
	 * Submits a task. The local branch passes the operator's staff id, name and position id
	 * together with both variable sets to TaskManager.submitTask.
	 */
	public void commitTask(String taskHandle, Operator operator,
			VariableSet variables, String submitDate, VariableSet variables2)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "提交任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "提交任务");
				throw we;
			}
			FlowEngineHelper.lockProcessTree(task.getMPID());
			// The full TaskVO loaded above is passed, not the handle, so submitTask works from the
			// state read before the lock was taken.
			taskMgr.submitTask(task, operator.getStaffId(),
					operator.getStaffName(), operator.getPositionId(),
					variables, submitDate, variables2);
			LogService logService = new LogService();
			if (logService.isLogEnabled()) {
				logService.logType3Action(task.getMPID(), taskHandle,
						"提交任务", operator.getStaffId(), operator.getStaffName(), null);
			}
		} else {
			String remoteIp = task.getTriggerSource();
			String remoteSession = RemoteCacheDao.loadSession(remoteIp);
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.commitTask(remoteIp, remoteSession, taskHandle, operator, variables, submitDate, variables2);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}

	/**
	 * Saves task variables without submitting. Unlike most remote writes in this class, the remote
	 * branch here does not read the task back or update the local copy.
	 */
	public void saveTask2(String taskHandle, Operator operator,
			VariableSet variables, String submitDate, VariableSet variables2)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "保存任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "保存任务");
				throw we;
			}
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.saveTask(taskHandle, variables, submitDate, variables2);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle,
					"保存任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
			String remoteSession = RemoteCacheDao.loadSession(remoteIp);
		    WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.saveTask(remoteIp, remoteSession, taskHandle, operator, variables, submitDate, variables2);
		}
	}
	
	/**
	 * Continues a task and returns the variable set produced by the local TaskManager or the
	 * remote service. The remote branch writes no log entry and does not update the local copy.
	 */
	public VariableSet continueTask2(String taskHandle, Operator operator)
			throws WorkflowException {
		VariableSet variables = null;
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "继续任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "继续任务");
				throw we;
			}
			FlowEngineHelper.lockProcessTree(task.getMPID());
			variables = taskMgr.continueTask(taskHandle);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle,
					"继续任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
			String remoteSession = RemoteCacheDao.loadSession(remoteIp);
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    variables = remoteWorkService.continueTask(remoteIp, remoteSession, taskHandle, operator);
		}
		
		return variables;
	}

	/**
	 * The processID argument is passed to getTask as a task handle, and the result's create mode
	 * picks the local or remote search. There is no null check, so an unknown handle fails on
	 * getCreateMode.
	 */
	public List listRejectPathTasks(String processID, FlowTarget target) throws WorkflowException {
		List tasks = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(processID);
		if (task.getCreateMode() == 2) {
			tasks = taskMgr.findTasksByTarget(processID, target);			
		} else {
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    tasks = remoteWorkService.searchTasksOnRejectPath(processID, target);
		}
		return tasks;
	}

	/**
	 * Same local/remote dispatch as listRejectPathTasks. The local branch asks TaskManager for the
	 * targets of that task.
	 */
	public List listRetrackTasks(String processID) throws WorkflowException {
		List tasks = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(processID);
		if (task.getCreateMode() == 2) {
			tasks = taskMgr.findTargetsByTask(processID);			
		} else {
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    tasks = remoteWorkService.searchTasksOnRetrackPath(processID);
		}
		return tasks;
	}

	/**
	 * Cancels the whole process that owns the task. The local branch cancels task.getMPID(),
	 * meaning the main process, and logs it as a process-level action.
	 */
	public void cancelProcessByTask(String taskHandle, Operator operator, VariableSet variables, String initial, VariableSet variables2)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "取消流程");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "取消流程");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			ProcessManager pm = new ProcessManager();
			pm.cancelProcess(task.getMPID(), operator.getStaffId(), variables,
					initial, variables2);
			LogService logService = new LogService();
			logService.logMpidAction(task.getMPID(), task.getMPID(), 
					"取消流程", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.cancelProcessByTaskPOID(remoteIp, remoteSession, taskHandle, operator, variables, initial, variables2);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}
	
	/**
	 * Cancels by main process id directly, without looking up a task, so there is no local/remote
	 * branch and no existence check before locking.
	 */
	public void cancelProcess(String mpid, Operator operator, VariableSet variables, String initial, VariableSet variables2)
			throws WorkflowException {
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "取消流程");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(mpid);
		ProcessManager pm = new ProcessManager();
		pm.cancelProcess(mpid, operator.getStaffId(), 
				variables, initial, variables2);
		LogService logService = new LogService();
		logService.logMpidAction(mpid, mpid, 
				"取消流程", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * Reassigns a task to another participant. There is no create-mode branch, so the reassignment
	 * is always done locally. The task lookup happens before the engine check.
	 */
	public void reassignTask(String taskHandle, Participant participant, Operator operator)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "改派任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "改派任务");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(task.getMPID());
		taskMgr.reassignTask(taskHandle, participant);
		LogService logService = new LogService();
		logService.logType3Action(task.getMPID(), taskHandle, 
				"改派任务", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * Plain lookup that returns whatever TaskManager returns, null included, without raising code
	 * 2200.
	 */
	public TaskVO getTask(String taskHandle) throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		return taskMgr.getTask(taskHandle);
	}

	/**
	 * Returns the process trace for the task's own process (its process POID), locally or from the
	 * remote host. The getTask result is not null-checked.
	 */
	public List getProcessTrace(String taskHandle) throws WorkflowException {
		List result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			result = taskMgr.traceProcess(task.getProcessPOID());
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    // Read-only remote queries open a fresh session and close it in finally, so the
		    // session is released even when the remote call throws.
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getProcessTraceByTaskPOID(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}

	/**
	 * The caller's selectSQL is passed to TaskManager as given. Unlike receiveTasks, nothing here
	 * builds or escapes the condition.
	 */
	public int countTaskRecords(String selectSQL) throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		return taskMgr.countTasks(selectSQL);
	}

	public List listTasks(String selectSQL, int firstResult, int maxResults, int pageSize) throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		return taskMgr.findTasksPaged(selectSQL, firstResult, maxResults, pageSize);
	}

	/**
	 * The criteria-based count and list methods below pass a CriteriaImpl straight to the process,
	 * activity or task services, with no engine check or locking.
	 */
	public int countProcesses(CriteriaImpl criteria) throws WorkflowException {
		return new ProcessManager().countByCriteria(criteria);
	}
	
	public List listProcesses(CriteriaImpl criteria) throws WorkflowException {
		return new ProcessManager().findByCriteria(criteria);
	}
	
	public int countActivities(CriteriaImpl criteria) throws WorkflowException {
		return new ActivityService().countActivities(criteria);
	}
	
	public List listActivities(CriteriaImpl criteria) throws WorkflowException {
		return new ActivityService().queryActivities(criteria);
	}

	public int countTasks(CriteriaImpl criteria) throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		return taskMgr.countTasksByCriteria(criteria);
	}

	public List listTasks(CriteriaImpl criteria) throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		return taskMgr.findTasksByCriteria(criteria);
	}

	/**
	 * Reads the named variables of one process by id through ProcessManager.
	 */
	public VariableSet getProcessVariables(String processID, String[] names)
			throws WorkflowException {
		ProcessManager pm = new ProcessManager();
		return pm.getVariables(processID, names);
	}
	
	/**
	 * Resolves the task's process POID locally, or asks the remote host by task handle, and
	 * returns the named variables from that process.
	 */
	public VariableSet getTaskProcessVariables(String taskHandle, String[] names)
			throws WorkflowException {
		VariableSet result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			ProcessManager pm = new ProcessManager();
			result = pm.getVariables(task.getProcessPOID(), names);
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getProcessVariablesByTaskPOID(remoteIp, remoteSession, taskHandle, names);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
	/**
	 * Returns every variable of the process, in contrast to the named subset fetched by
	 * getProcessVariables.
	 */
	public VariableSet getAllProcessVariables(String processID)
			throws WorkflowException {
		ProcessManager pm = new ProcessManager();
		return pm.getProcessVariables(processID);
	}

	public VariableSet getTaskProcessVariablesAll(String taskHandle)
			throws WorkflowException {
		VariableSet result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			ProcessManager pm = new ProcessManager();
			result = pm.getProcessVariables(task.getProcessPOID());
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getProcessVariablesByTaskPOID(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}

	public ProcessVO getProcess(String processID) throws WorkflowException {
		return new ProcessManager().getProcess(processID);
	}

	public ProcessVO getTaskProcess(String taskHandle) throws WorkflowException {
		ProcessVO result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			ProcessManager pm = new ProcessManager();
			result = pm.getProcess(task.getProcessPOID());
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getProcessByTaskPOID(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
	/**
	 * Global variables are not tied to a process, so only the requested names are passed to the
	 * shared manager.
	 */
	public VariableSet getGlobalVariables(String[] names)
			throws WorkflowException {
		return GlobalVariablesFactory.getGlobalVariablesManager().getVariables(
				names);
	}
	
	public VariableSet getTaskGlobalVariables(String taskHandle, String[] names)
			throws WorkflowException {
		VariableSet result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		// In the local branch the task only decides the dispatch. The global variables are read
		// exactly as getGlobalVariables reads them.
		if (task.getCreateMode() == 2) {
			result = GlobalVariablesFactory.getGlobalVariablesManager().getVariables(names);
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getGlobalVariablesByTaskPOID(remoteIp, remoteSession, taskHandle, names);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
	/**
	 * Writes variables to a process by id. The process must exist (code 2001 otherwise) before the
	 * engine check. The lock uses the process's MPID, while the write and the log target use
	 * processID.
	 */
	public void setProcessVariables(String processID, VariableSet variables, Operator operator)
			throws WorkflowException {
		ProcessManager pm = new ProcessManager();
		ProcessVO process = pm.getProcess(processID);
		if (process == null) {
			WorkflowException we = new WorkflowException(2001);
			we.setMsgParam("Operation", "设置流程变量");
			we.setMsgParam("Handle", processID);
			throw we;
		}
		
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "设置流程变量");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(process.getMPID());
		pm.setVariables(processID, variables);
		LogService logService = new LogService();
		logService.logMpidAction(process.getMPID(), processID, 
				"设置流程变量", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * The task-based variant writes to the task's process POID. The remote branch forwards the
	 * call without reading the task back.
	 */
	public void setTaskProcessVariables(String taskPOID, VariableSet variables, Operator operator)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskPOID);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "设置流程变量");
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "设置流程变量");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			ProcessManager pm = new ProcessManager();
			pm.setVariables(task.getProcessPOID(), variables);
			LogService logService = new LogService();
			logService.logMpidAction(task.getMPID(), task.getProcessPOID(), 
					"设置流程变量", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.setProcessVariablesByTaskPOID(remoteIp, remoteSession, taskPOID, variables, operator);
		}
	}
	
	/**
	 * Single-variable variant of setProcessVariables. It differs only in calling
	 * ProcessManager.setVariable2 with one Variable.
	 */
	public void setProcessVariable(String processID, Variable variable, Operator operator)
			throws WorkflowException {
		ProcessManager pm = new ProcessManager();
		ProcessVO process = pm.getProcess(processID);
		if (process == null) {
			WorkflowException we = new WorkflowException(2001);
			we.setMsgParam("Operation", "设置流程变量");
			we.setMsgParam("Handle", processID);
			throw we;
		}
		
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "设置流程变量");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(process.getMPID());
		pm.setVariable2(processID, variable);
		LogService logService = new LogService();
		logService.logMpidAction(process.getMPID(), processID, 
				"设置流程变量", operator.getStaffId(), operator.getStaffName(), null);
	}
	
	/**
	 * Returns the raster image string from the template graphics of the given version. If
	 * getTemplateGraphics returns null, the chained call throws a NullPointerException.
	 */
	public String getTemplateRasterImage(String packageId, String templateId, int mainVersion, int subVersion)
			throws WorkflowException {
		String result = new FlowTemplateService().getTemplateGraphics(
				packageId, templateId, mainVersion, subVersion).getRasterImage();
		return result;
	}

	public String getTaskTemplateRasterImage(String taskHandle)
			throws WorkflowException {
		String result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		// The local branch uses the package, template and version recorded on the task, so the
		// image matches the template version the task was created from.
		if (task.getCreateMode() == 2) {
			String packageId = task.getPackageId();
			String templateId = task.getTemplateId();
			int mainVersion = task.getMainVersion();
			int subVersion = task.getSubVersion();
			result = new FlowTemplateService().getTemplateGraphics(
					packageId, templateId, mainVersion, subVersion).getRasterImage();
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getTemplateRasterImage(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
	/**
	 * The processID is used directly as the lock key and as the log's main process id, so the
	 * caller is expected to pass a main process id.
	 */
	public void suspendProcess(String processID, Operator operator)
			throws WorkflowException {
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "暂停流程");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(processID);
		ProcessManager pm = new ProcessManager();
		pm.suspendProcess(processID);
		LogService logService = new LogService();
		logService.logMpidAction(processID, processID, 
				"暂停流程", operator.getStaffId(), operator.getStaffName(), null);
	}
	
	/**
	 * Suspends the task's main process (task.getMPID()), not the task's own process POID. For a
	 * task in a subprocess this suspends the whole tree from the top process.
	 */
	public void suspendTaskProcess(String taskHandle, Operator operator)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "暂停流程");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "暂停流程");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			ProcessManager pm = new ProcessManager();
			pm.suspendProcess(task.getMPID());
			LogService logService = new LogService();
			logService.logMpidAction(task.getMPID(), task.getMPID(), 
					"暂停流程", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.pauseProcessByTaskPOID(remoteIp, remoteSession, taskHandle, operator);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}

	/**
	 * Counterpart of suspendProcess, with the same locking and logging on processID.
	 */
	public void resumeProcess(String processID, Operator operator)
			throws WorkflowException {
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "恢复流程");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(processID);
		ProcessManager pm = new ProcessManager();
		pm.resumeProcess(processID);
		LogService logService = new LogService();
		logService.logMpidAction(processID, processID, 
				"恢复流程", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * Counterpart of suspendTaskProcess: it resumes the task's main process locally, or forwards
	 * to the remote host and then refreshes the local task copy with create mode 16.
	 */
	public void resumeTaskProcess(String taskHandle, Operator operator)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "恢复流程");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "恢复流程");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			ProcessManager pm = new ProcessManager();
			pm.resumeProcess(task.getMPID());
			LogService logService = new LogService();
			logService.logMpidAction(task.getMPID(), task.getMPID(), 
					"恢复流程", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.resumeProcessByTaskPOID(remoteIp, remoteSession, taskHandle, operator);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}

	/**
	 * Dispatches the task to the given participant set. The remote branch forwards every argument
	 * but does not read the task back or update the local copy.
	 */
	public void dynamicAssignTask2(String taskHandle, ParticipantSet participants,
			Operator operator, VariableSet variables, String initial, VariableSet variables2)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "动态分派任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "动态分派任务");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.dispatchTasks(taskHandle, participants, variables, initial, variables2);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle, 
					"动态分派任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
			String remoteSession = RemoteCacheDao.loadSession(remoteIp);
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.dynamicAssignTask(remoteIp, remoteSession, taskHandle, participants, operator, variables, initial, variables2);
		}
	}

	/**
	 * Lists the targets the task can be rejected to. Locally, each FlowTarget gets a target id
	 * that encodes the target itself, so a caller can return it as one opaque string.
	 */
	public List listRejectableTargets(String taskHandle) throws WorkflowException {
		List result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			result = taskMgr.findSubsequentTasks(task);
			if (result != null && result.size() > 0) {
				int length = result.size();
				JsonSerializer mapper = new JsonSerializer();
				for (int i = 0; i < length; i++) {
					FlowTarget subSeqTarget = (FlowTarget) result.get(i);
					// The target is serialized to JSON before its id is replaced, so the encoded
					// text still holds the previous target id. It is then Base64-encoded with
					// escapes, and the false flag is passed through to encodeToStringWithEscapes
					// unchanged.
					subSeqTarget.setTargetId(Base64
							.encodeToStringWithEscapes(mapper.serialize(
									subSeqTarget).getBytes(), false));
					result.set(i, subSeqTarget);
				}
			}
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getRejectableTargets(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
    /**
     * Activity-level version of listRejectableTargets. It gives transition targets the same
     * JSON-then-Base64 target ids, and it has no remote branch.
     */
    public List listActivityRejectTargets(String activityHandle) throws WorkflowException {
    	List result = null;
		ActivityService actService = new ActivityService();
		
		ActivityVO activity = actService.getActivity(activityHandle);
		result = actService.findTransitionTargets(activity);

		if (result != null && result.size() > 0) {
			int length = result.size();
			JsonSerializer mapper = new JsonSerializer();
			for (int i = 0; i < length; i++) {
				FlowTarget subSeqTarget = (FlowTarget) result.get(i);
				subSeqTarget.setTargetId(Base64
						.encodeToStringWithEscapes(mapper.serialize(
								subSeqTarget).getBytes(), false));
				result.set(i, subSeqTarget);
			}
		}
		
		return result;
	}

    /**
     * Rejects a task back to the chosen target. After the remote reject, the task is read back by
     * task.getPOID() rather than by the handle argument, then stored locally with create mode 16.
     */
    public void rejectTask(String taskHandle, FlowTarget rejectToTarget, boolean isRejectToExecutor,
    		Operator operator, VariableSet variables, String initial, VariableSet variables2) 
    		throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "驳回任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "驳回任务");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.rejectToTarget(task, 
					rejectToTarget, isRejectToExecutor, operator, variables, initial, variables2);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle, 
					"驳回任务", operator.getStaffId(), operator.getStaffName(), null);

		} else {
			String remoteIp = task.getTriggerSource();
			String remoteSession = RemoteCacheDao.loadSession(remoteIp);
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.rejectTask(remoteIp, remoteSession, taskHandle, 
		    		rejectToTarget, isRejectToExecutor, operator, variables, initial, variables2);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, task.getPOID());
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
    }

    /**
     * Rejects a task to a node while waiting for redeem. This runs only on the local engine, and
     * it refuses tasks that have already ended or are already waiting.
     */
    public void rejectTaskForRedeem(String taskHandle, NodeDescriptor rejectToNode, String initial,
    		Operator operator) throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "驳回任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		int curStatus = task.getStatus();
		// Status checks run before the engine check, so an ended task is refused even while the
		// engine is stopped.
		if (StatusControlTool.isTaskEnded(curStatus)) {
			throw new WorkflowException("Task " + taskHandle + 
					" is on final status, cannot be rejected for redeem.");
		}
		
		// Status 2048 is the waiting-for-redeem state checked here. A second reject for redeem on
		// the same task is refused with a plain-text exception.
		if (curStatus == 2048) {
			throw new WorkflowException("Task " + taskHandle + 
					" is already be rejected and on status of waiting redeem, cannot be rejected again.");
		}
		
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "驳回任务");
			throw we;
		}
		
		FlowEngineHelper.lockProcessTree(task.getMPID());
		taskMgr.rejectToNode(task, rejectToNode, initial, operator);
		LogService logService = new LogService();
		logService.logType3Action(task.getMPID(), taskHandle, 
				"驳回任务", operator.getStaffId(), operator.getStaffName(), null);
    }

    /**
     * Rejects a whole activity. Before and after the reject it reprocesses pending exceptions and
     * requeues other scheduled activities of the same process. An unknown handle raises code 2100.
     */
    public void rejectActivity(String activityHandle, FlowTarget rejectToTarget, boolean isRejectToExecutor,
    		Operator operator, VariableSet variables, String initial, VariableSet variables2) 
    		throws WorkflowException {
    	ActivityService activityService = new ActivityService();
		ActivityVO activity = activityService.getActivity(activityHandle);
		if (activity == null) {
			WorkflowException we = new WorkflowException(2100);
			we.setMsgParam("Location", "驳回活动");
			we.setMsgParam("Handle", activityHandle);
			throw we;
		}

		// Ended activities and activities in status 1 are refused before locking, so nothing is
		// changed for them.
		if (StatusControlTool.isEndFlag(activity.getStatus())) { // activity has
			// ended
			throw new WorkflowException("Activity "
					+ activityHandle
					+ " is on final status, it cannot be rejected.");
		}

		if (activity.getStatus() == 1) {
			throw new WorkflowException("Activity "
					+ activityHandle
					+ " is being scheduled, "
					+ "please wait a while until it is released from this status.");
		}

		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(
					101);
			we.setMsgParam("Operation", "驳回活动");
			throw we;
		}

		// After locking, every process exception of this MPID in status 1 is reprocessed, with the
		// false flag and no variables, before the reject itself.
		FlowEngineHelper.lockProcessTree(activity.getMPID());
		ProcessExceptionManager pExHandler = new ProcessExceptionManager(); 
		CriteriaImpl impl = new CriteriaImpl(ProcessExceptionVO.class);
		impl.add(Restrictions.and(Restrictions.eq(ProcessExceptionVO.MPID, activity.getMPID()),
				Restrictions.eq(ProcessExceptionVO.Status, new Integer(1))));
		List allExceptions = pExHandler.list(impl);
		for (int j = 0; j < allExceptions.size(); j++) {
			pExHandler.reprocess(((ProcessExceptionVO) allExceptions.get(j)).getPOID(),
					operator.getStaffId(), operator.getStaffName(), null, false);
		}
		
		// The activity is read again because the reprocessing above may have changed it. The
		// reject then works from its current state.
		activity = activityService.getActivity(activityHandle);
		TaskManager taskMgr = new TaskManager();
		// Tasks of the activity affected by the reject are declared transferable one by one,
		// before activityService.rejectActivity runs.
		List affectedTasks = taskMgr.findTasksOfActivity(activity, rejectToTarget);
		for (int i = 0; i < affectedTasks.size(); i++) {
			taskMgr.declareTaskTransferable((TaskVO) affectedTasks.get(i), operator);
		}
		activityService.rejectActivity(activity, rejectToTarget, 
				isRejectToExecutor, operator, variables, initial, variables2);
		
		// requeue the other active activities of the process that are not on the reject target node
		CriteriaImpl activityCriteria = new CriteriaImpl(ActivityVO.class);
		activityCriteria.add(Restrictions.and(Restrictions.eq(ActivityVO.MPID, activity.getMPID()),
				Restrictions.eq(ActivityVO.Status, new Integer(1))));
		List activities = activityService.queryActivities(activityCriteria);
		ActivityVO actVO = null;
		for (int i = 0; i < activities.size(); i++) {
			actVO = (ActivityVO) activities.get(i);
			// Activities are compared by node handle against the reject target's node. Each one
			// that differs is resumed, and the value from resumeActivity is added to
			// RamQueueCache. An activity already on the target node is left alone.
			if (!(actVO.getNodeHandle().equals(rejectToTarget.getNodeVO().getHandle()))) {
				RamQueueCache.insertQueueItem((Object) activityService.resumeActivity(actVO));
			}
		}
		
		// The log uses the activity handle as the target id, under the type-3 action used for
		// tasks.
		LogService logService = new LogService();
		logService.logType3Action(activity.getMPID(), activityHandle, 
				"驳回活动", operator.getStaffId(), operator.getStaffName(), null);
    }

    /**
     * 在人工任务操作处，查询驳回目标节点上需要执行反弹（驳回或前跳）操作的任务集合。
     * 
     * @param curTaskHandle - 当前正在做的任务句柄
     * @param oneTarget - 驳回/跳转目标节点
     * 
     * @return - 该跳转目标节点上其他需要执行反弹操作的任务列表
     * 
     * @throws WorkflowException - 求Task时若出现异常，就往上抛
     */
    public List listUnassertTasksForReject(String curTaskHandle, FlowTarget oneTarget) throws WorkflowException {
		List tasks = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(curTaskHandle);
		// The create mode of the current task decides whether the search runs on
		// TaskManager.findParallelTasks or on the remote host.
		if (task.getCreateMode() == 2) {
			tasks = taskMgr.findParallelTasks(task, oneTarget);			
		} else {
	        String remoteIp = task.getTriggerSource();
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        tasks = remoteWorkService.getUnassertTasksForReject(remoteIp, remoteSession, curTaskHandle, oneTarget);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		return tasks;
    }
    
    /**
     * Local-only lookup of the tasks of an activity affected by a reject to the given target. The
     * activity handle is not null-checked.
     */
    public List listRejectTasksOfActivity(String activityHandle, FlowTarget rejectToTarget) throws WorkflowException {
    	List result = null;
		ActivityService actService = new ActivityService();
		
		ActivityVO activity = actService.getActivity(activityHandle);
		TaskManager taskMgr = new TaskManager();
		result = taskMgr.findTasksOfActivity(activity, rejectToTarget);
		return result;
    }
    
    /**
     * 在人工任务操作处，调用该方法以声明某任务已经可以被别的流程业务人员领取了。
     * @param taskHandle - 需要被操作到的任务句柄
     * @param operator - 做该任务的人员
     */
    public void declareTaskTransferable(String taskHandle, Operator operator) throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "声明任务可被流转");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
		// The remote branch calls assertAbandonable, then refreshes the local task copy with
		// create mode 16 as the other remote writes do.
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "声明任务可被流转");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.declareTaskTransferable(task, operator);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle, 
					"声明任务可被流转", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        remoteWorkService.assertAbandonable(remoteIp, remoteSession, taskHandle, operator);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
    }
    
	/**
	 * 在人工任务操作处，调用该方法以消除某任务已经可以被别的流程业务人员领取了的状态。
	 * 
	 * @param taskHandle -
	 *            需要被操作到的任务句柄
	 * @param operator -
	 *            做该任务的人员
	 */
    public void revokeTaskTransferable(String taskHandle, Operator operator) throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "收回任务可流转声明");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}

		// Mirror of declareTaskTransferable: locally it revokes the declaration by handle, and
		// remotely it calls unassertAbandonable before refreshing the local copy.
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "收回任务可流转声明");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.revokeTransferableDeclaration(taskHandle, operator);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle, 
					"收回任务可流转声明", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        remoteWorkService.unassertAbandonable(remoteIp, remoteSession, taskHandle, operator);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
    }
    
	/**
	 * Returns the map produced by TaskManager.checkRecallable or by the remote host. The map is
	 * passed through without inspection.
	 */
	public HashMap checkTaskRetraction(String taskPOID) throws WorkflowException {
		HashMap result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskPOID);
		if (task.getCreateMode() == 2) {
			result = taskMgr.checkRecallable(task);			
		} else {
	        String remoteIp = task.getTriggerSource();
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.checkTaskRetraction(remoteIp, remoteSession, taskPOID);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		return result;
	}

	/**
	 * Recalls a task locally under the process lock, or forwards it to the remote host and
	 * refreshes the local copy with create mode 16.
	 */
	public void retractTask(String taskPOID, Operator operator, VariableSet variables, String initial, VariableSet variables2)
			throws WorkflowException {
		TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskPOID);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "收回任务");
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
		
		if (task.getCreateMode() == 2) {
			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "收回任务");
				throw we;
			}
			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.recallTask(taskPOID, operator, variables, initial, variables2);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskPOID, 
					"收回任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
		    remoteWorkService.retractTask(remoteIp, remoteSession, taskPOID, operator, variables, initial, variables2);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskPOID);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
	}


	/**
	 * Lists jump targets for the task. Locally, each target id is replaced with the same escaped
	 * Base64 encoding of its JSON form used by listRejectableTargets.
	 */
	public List listSkipableTargets(String taskHandle) throws WorkflowException {
		List result = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task.getCreateMode() == 2) {
			result = taskMgr.findTaskTargets(task);
			if (result != null && result.size() > 0) {
				int length = result.size();
				JsonSerializer mapper = new JsonSerializer();
				for (int i = 0; i < length; i++) {
					FlowTarget preTarget = (FlowTarget) result.get(i);
					preTarget.setTargetId(Base64
							.encodeToStringWithEscapes(mapper.serialize(
									preTarget).getBytes(), false));
					result.set(i, preTarget);
				}
			}
		} else {
			String remoteIp = task.getTriggerSource();
			WorkRemoteService remoteWorkService = new WorkRemoteService();
		    String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        result = remoteWorkService.getSkipableTargets(remoteIp, remoteSession, taskHandle);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		
		return result;
	}
	
    /**
     * Jumps the task to the target through TaskManager.jumpTask locally, or through the remote
     * host followed by a local refresh with create mode 16.
     */
    public void skipTask(String taskHandle, FlowTarget skipToTarget, Operator operator, VariableSet variables,
            String initial, VariableSet variables2) throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "跳转任务");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}
		
   		if (task.getCreateMode() == 2) {
   			if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
   				WorkflowException we = new WorkflowException(101); 
				we.setMsgParam("Operation", "跳转任务");
				throw we;
   			}
   			
			FlowEngineHelper.lockProcessTree(task.getMPID());
			taskMgr.jumpTask(taskHandle, skipToTarget,
					operator, variables, initial, variables2);
			LogService logService = new LogService();
			logService.logType3Action(task.getMPID(), taskHandle, 
					"跳转任务", operator.getStaffId(), operator.getStaffName(), null);
		} else {
			String remoteIp = task.getTriggerSource();
	        String remoteSession = RemoteCacheDao.loadSession(remoteIp);
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        remoteWorkService.skipTask(remoteIp, remoteSession, 
	        		taskHandle, skipToTarget, operator, variables, initial, variables2);
		    TaskVO remoteTask = remoteWorkService.getTask(remoteIp, remoteSession, taskHandle);
   	        //设置标识后，更新本地库
		    remoteTask.setCreateMode(16);
		    taskMgr.updateTaskStatus(remoteTask, remoteTask.getCreateMode());
		}
    }

    /**
     * 此处用来获取跳转到此目标之后，该目标上的未领取任务集合。
     * 
     * @param curTaskHandle - 做跳转的任务句柄
     * @param skipToTarget - 跳转目标
     * @return - 未领取任务集合
     * @throws WorkflowException - 抛出异常
     */
    public List listUnassertTasksForSkip(String curTaskHandle, FlowTarget skipToTarget) throws WorkflowException {
		List tasks = null;
		TaskManager taskMgr = new TaskManager();
		
		TaskVO task = taskMgr.getTask(curTaskHandle);
		// Locally this asks TaskManager for the other tasks on the jump target. Remotely the same
		// question goes to the trigger-source host.
		if (task.getCreateMode() == 2) {
			tasks = taskMgr.findOtherTasksOnTarget(task, skipToTarget);			
		} else {
	        String remoteIp = task.getTriggerSource();
	        WorkRemoteService remoteWorkService = new WorkRemoteService();
	        String remoteSession = remoteWorkService.openSession(remoteIp);
		    try {
		        tasks = remoteWorkService.getUnassertTasksForSkip(remoteIp, remoteSession, curTaskHandle, skipToTarget);
		    } finally {
		        remoteWorkService.closeSession(remoteIp, remoteSession);
		    }
		}
		return tasks;
    }
    
    /**
     * Marks a process exception as resolved, then optionally runs a business adapter and writes
     * its output variables into the exception's process. An unknown exception handle raises code
     * 307.
     */
    public void resolveProcessException(String processExceptionHandle, Operator operator, 
            VariableSet variables, String className, VariableSet runtimeContext) throws WorkflowException {
    	ProcessExceptionManager processExceptionHandler = new ProcessExceptionManager();
    	ProcessExceptionVO processException = processExceptionHandler
    										.getByPoid(processExceptionHandle);
    	if (processException == null) {
			WorkflowException we = new WorkflowException(307);
			we.setMsgParam("Handle", processExceptionHandle);
			throw we;
		}
		
		if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
			WorkflowException we = new WorkflowException(101); 
			we.setMsgParam("Operation", "解决流程异常");
			throw we;
		}
		
	    FlowEngineHelper.lockProcessTree(processException.getMPID());
		// Reprocessing with the true flag happens under the lock and before the adapter runs. A
		// blank or null className stops the work here.
		processExceptionHandler.reprocess(processExceptionHandle, operator.getStaffId(), operator.getStaffName(), variables, true);
	    try {
    		ProcessManager pm = new ProcessManager();
		    if (className != null && className.trim().length() > 0) {
			    // The adapter class is resolved by name through ClassCache and instantiated with
			    // its no-argument constructor. The cast fails if the class does not implement
			    // IBusinessAdapter.
			    IBusinessAdapter businessAdapter = (IBusinessAdapter)
			    			ClassCache.getInstance().getClass(className).newInstance(); 
			    Variable processInfoVar = pm.getVariable(processException.getProcessPOID(), 
			    		"_intelliFlow_sys_processInfo");
				Variable mpidVar = pm.getVariable(processException.getProcessPOID(), 
						"_intelliFlow_sys_mpid");
			    // A null runtime context is replaced by an empty set. The process-info and mpid
			    // system variables are then added, so the adapter always receives at least those
			    // two entries.
			    if (runtimeContext == null) {
			    	runtimeContext = new VariableSet();
			    }
			    runtimeContext.addVariable(processInfoVar);
				runtimeContext.addVariable(mpidVar);
			    // Variables returned by the adapter are written to the exception's process POID,
			    // not to its main process.
			    VariableSet outputVarSet = businessAdapter.invoke(runtimeContext);
			    pm.setVariables(processException.getProcessPOID(), outputVarSet);
			}
    	} catch (WorkflowException we) {
    		throw we;
    	} catch (Exception e) {
    	    throw new WorkflowException(e);
    	}
	    LogService logService = new LogService();
	    logService.logType4Action(processException.getMPID(), processExceptionHandle, 
				"解决流程异常", operator.getStaffId(), operator.getStaffName(), null);
    }
    
    /**
     * 获得并返回动态渲染后的下一节点任务页面信息描述字串
     * 
     * @param curTaskHandle - 当前任务句柄
     * @return 下一节点任务页面信息描述字串
     * @throws WorkflowException
     */
    public String getNextTaskPage(String curTaskHandle) throws WorkflowException {
        // Returns null for a null or empty handle, or for an unknown task, instead of throwing.
        String nextPage = null;
        if (curTaskHandle == null || curTaskHandle.length() == 0) {
            return nextPage;
        }

        try {
            ProcessManager pm = new ProcessManager();
            ExpressionParser expParser = new ExpressionParser();
            VariableSet varSet = new VariableSet();
            String[] condVarNames = null;
            boolean canConditionBeMet = true;
            TaskManager taskMgr = new TaskManager();
            TaskVO curTask = taskMgr.getTask(curTaskHandle);

            if (curTask == null) {
                return nextPage;
            }
            
            String pkgId = curTask.getPackageId();
            String tmplID = curTask.getTemplateId();
            String nodeID = curTask.getNodeId();
            int mainVersion = curTask.getMainVersion();
            int subVersion = curTask.getSubVersion();

            // Node configurations are looked up by the current task's package, template, node and
            // exact version. They are then checked in list order, and the first one whose
            // condition holds supplies the page.
            List nextTaskNodeConfigs = new NodeConfigService()
                    .findByIds(pkgId, tmplID, nodeID, mainVersion, subVersion);
            if (nextTaskNodeConfigs != null && nextTaskNodeConfigs.size() > 0) {
                for (Iterator it = nextTaskNodeConfigs.iterator(); it
                        .hasNext();) {
                    NodeConfigVO curNodeConfig = (NodeConfigVO) it.next();
                    // A config with no condition counts as met, so the first unconditioned config
                    // in list order wins unless an earlier conditioned one matched.
                    canConditionBeMet = true;
                    String condition = curNodeConfig.getCondition();
                    if (condition != null && condition.length() > 0) {
                        // varSet is declared outside the loop. A condition that names no variables
                        // is therefore evaluated against the set loaded for an earlier config, or
                        // against the initial empty set.
                        condVarNames = expParser.getVarNames(condition);
                        if (condVarNames != null && condVarNames.length > 0) {
                            varSet = pm.getVariables(curTask.getProcessPOID(),
                                    condVarNames);
                        }
                        canConditionBeMet = expParser.evalCondition(condition,
                                varSet);
                    }

                    // Only the first matching config is resolved. If none matches, or the matching
                    // one has no page, the method returns null.
                    if (canConditionBeMet) {
                        String pageRes = curNodeConfig.getTaskPage();
                        nextPage = resolveTaskPage(pageRes, curTask.getProcessPOID(),
                                pm);
                        break;
                    }
                }
            }
        } catch (ParseException pe) {
            throw new WorkflowException(pe);
        }

        return nextPage;
    }

    /**在人工任务操作处解析并取得下一节点任务页面
     * @param taskPageRes - 任务页面资源描述字串
     * @param processID - 流程实例POID
     * @param pm -流程管理器，用于获得流程变量
     * @return - 解析替换结果（真实的或改进的URL定位字串）
     * @throws WorkflowException - 表达式解析失败时抛出
     */
    private String resolveTaskPage(String taskPageRes, String processID, ProcessManager pm) 
            throws WorkflowException {
        String pageStr = null;
        StringBuffer retBuff = new StringBuffer();
        // A null or empty page resource yields null, and text without "${" is returned as is with
        // no lookup.
        if (taskPageRes == null || taskPageRes.length() < 1) {
            return pageStr;
        }
        
        if (taskPageRes.indexOf("${") == -1) { //not a variable
            return taskPageRes;
        }
        
        try {
            ExpressionParser expParser = new ExpressionParser();
            // Splitting on "${" leaves each expression at the start of a piece, ended by "}". For
            // example "a/${x}/b${y}" splits into "a/", "x}/b" and "y}".
            String[] varNameExprs = taskPageRes.split("\\$\\{");
            for (int i = 0; i < varNameExprs.length; i++) {
                int endFlagIndex = varNameExprs[i].indexOf("}");
                // Continuing the example: "x}/b" has its "}" at index 1, so "x" is evaluated and
                // "/b" appended after its value. "a/" has no "}" and is copied as is. An empty
                // "${}" gives index 0 and is also copied literally.
                if (endFlagIndex > 0) {
                    VariableSet varSet = new VariableSet();
                    String varExp = varNameExprs[i].substring(0, endFlagIndex);
                    String noVarExp = varNameExprs[i].substring(endFlagIndex + 1);
                    String[] condVarNames = expParser.getVarNames(varExp);
                    if (condVarNames != null && condVarNames.length > 0) {
                        varSet = pm.getVariables(processID, condVarNames);
                    }
                    // Only the variables named in this expression are loaded from the process. A
                    // null result is written as an empty string, so "${missing}" contributes
                    // nothing.
                    Object res = expParser.eval(varExp, varSet);

                    String valStr = "";
                    if (res != null) {
                        valStr = res.toString();
                    }
                    retBuff.append(valStr);
                    retBuff.append(noVarExp);
                } else { //floating end flag "}".
                    retBuff.append(varNameExprs[i]);
                }
            }
            pageStr = retBuff.toString();
        } catch (ParseException pe){
            throw new WorkflowException(pe);
        }

        return pageStr;
    }
    
    /**
     * Passes the priority to TaskManager.setTaskStatus under the process lock. Unlike most
     * mutators here, it has no engine-status check and no local/remote branch.
     */
    public void setTaskPriority(String taskHandle, Operator operator, int priority) throws WorkflowException {
    	TaskManager taskMgr = new TaskManager();
		TaskVO task = taskMgr.getTask(taskHandle);
		if (task == null) {
			WorkflowException we = new WorkflowException(2200);
			we.setMsgParam("Location", "设置任务优先级");
			we.setMsgParam("Handle", taskHandle);
			throw we;
		}

		FlowEngineHelper.lockProcessTree(task.getMPID());
		taskMgr.setTaskStatus(taskHandle, priority);
		LogService logService = new LogService();
		logService.logType3Action(task.getMPID(), taskHandle, 
				"设置任务优先级", operator.getStaffId(), operator.getStaffName(), null);
    }

    /**
     * Evaluates an assign-policy script against one process and returns the participant set it
     * produces. A parse failure becomes a WorkflowException.
     */
    public ParticipantSet getAssignedParticipants(String processHandle, String policyScript, VariableSet inputDataSet)
    		throws WorkflowException {
    	ProcessManager pm = new ProcessManager();
		ProcessVO procVO = pm.getProcess(processHandle);
		if (procVO == null) {
			throw new WorkflowException("Cannot find the process " + processHandle);
		}
		
		// All process variables are loaded, and the caller's inputDataSet is then added to the
		// same set that the parser sees.
		VariableSet procVariableSet = pm.getAllVariablesByNames(processHandle, null);
		procVariableSet.addAll(inputDataSet);
		
		AssignPolicyParser parser = new AssignPolicyParser(); 

		try {
            return parser.parseAssignPolicy(policyScript, procVariableSet, procVO).getParticipantSet();
        } catch (ParseException e) {
            throw new WorkflowException(e);
        }
    }
    
	/**
	 * Looks up the assign-policy script for one manual-task node of a deployed template and
	 * organization handler. It checks that the template exists, that the node exists, that the
	 * node has kind 1, and that a policy exists.
	 */
	public String getAssignPolicyScript(String packageId, String templateId,
			int mainVersion, int subVersion, String nodeId, String handlerId) throws WorkflowException {
		FlowTemplateService query = new FlowTemplateService(); 
		TemplateVO templ = query.findTemplateByVersion(packageId, templateId, mainVersion, subVersion);
		if (templ == null) {
			if (mainVersion != 0) {
				throw new WorkflowException("The workflow template " + packageId + "." 
						+ templateId + " v" + mainVersion + "." + subVersion + " does not be deployed.");
			} else {
				throw new WorkflowException("No any version of the workflow template " + packageId + "." 
						+ templateId + " has been deployed.");
			}
		} else {
            int mainVer = templ.getMainVersion();
            int subVer = templ.getSubVersion();			
			NodeVO node = query.findNodeById(templ.getHandle(), nodeId);
			if (node == null) {
				throw new WorkflowException("The workflow template " + packageId + "." 
						+ templateId + " v" + mainVer + "." + subVer + " does not contain the node " + nodeId + ".");
			} else if (node.getKind() != 1) {
				throw new WorkflowException("The node " + nodeId + " of the workflow template " + packageId + "." 
						+ templateId + " v" + mainVer + "." + subVer + " is not a manual task node.");
			} else {
				AssignPolicyLookup lookup = new AssignPolicyLookup();
				
				// handler organization defaults to "0"
				String feHandlerId = "0";
				// A null handlerId keeps the default organization id "0". Any non-null value,
				// including an empty string, is used as given.
				if (handlerId != null) {
					feHandlerId = handlerId;
				}
								
				AssignPolicyVO assignPolicy = lookup.queryPolicy(packageId, templateId, mainVer, subVer, nodeId, feHandlerId);
				if (assignPolicy == null) {
					throw new WorkflowException("Cannot find the assign policy of the node " + nodeId 
							+ " of the workflow template " + packageId + "." + templateId 
							+ " v" + mainVer + "." + subVer + " setting for organization " + feHandlerId + "." );
				} else {

					// Only the first description's policy script is returned. A policy with no
					// descriptions yields null rather than an exception.
					List descriptions = lookup.listDescriptions(assignPolicy);
					if (descriptions.size() > 0) {
					 return ((AssignDescriptionVO) descriptions.get(0)).getPolicyScript();
					}
					return null;
				}
			}
		}
	}

    /**
     * Evaluates a boolean condition over the process's variables plus the caller's inputs. An
     * unknown process throws before any parsing, and parse failures are wrapped in a
     * WorkflowException.
     */
    public boolean evaluateProcessCondition(String processHandle, String conditionScript, VariableSet inputDataSet)
    		throws WorkflowException {
        ProcessManager pm = new ProcessManager();
        ProcessVO procVO = pm.getProcess(processHandle);
        if (procVO == null) {
            throw new WorkflowException("Cannot find the process " + processHandle);
        }

        VariableSet procVariableSet = pm.getAllVariablesByNames(processHandle, null);
        procVariableSet.addAll(inputDataSet);

        ExpressionParser expParser = new ExpressionParser();
        try {
            return expParser.evalCondition(conditionScript, procVariableSet);
        } catch (ParseException e) {
            throw new WorkflowException(e);
        }
    }
}
