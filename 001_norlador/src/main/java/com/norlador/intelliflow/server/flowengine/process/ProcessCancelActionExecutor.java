/*
 * Runs the cancel actions defined on a process's template. executeCancelActions loads the action
 * list by template handle and reads every process variable once. For each action whose condition
 * holds it calls one of three handlers: a business call builds an input variable set, creates the
 * named adapter and writes the returned variables back to the process; a send-message action
 * builds a WorkflowEvent and queues it through JmsCacheWriter; a script action only logs. The
 * variable set read at the start is shared by all conditions and handlers and is not reloaded, so
 * values written back by one business call are not seen by later conditions in the same run.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.xml.Action;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.EventHeader;
import com.norlador.intelliflow.flowmodel.xml.EventKey;
import com.norlador.intelliflow.flowmodel.xml.EventKeysItem;
import com.norlador.intelliflow.flowmodel.xml.Param;
import com.norlador.intelliflow.flowmodel.xml.ParamsItem;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.ScriptAction;
import com.norlador.intelliflow.flowmodel.xml.SendMessageAction;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.server.flowengine.cache.JmsCacheWriter;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.JndiNameUtil;
import com.norlador.intelliflow.util.ParameterMapper;
import com.norlador.intelliflow.util.ParameterTypeManager;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ProcessCancelActionExecutor {
	public ProcessCancelActionExecutor() {
	}
	
	/**
	 * Actions run in template order. When the template defines no cancel actions, the method
	 * returns before any process variable is read.
	 */
	public void executeCancelActions(ProcessVO processVO) throws WorkflowException {
		String templateHandle = processVO.getTemplateHandle();
		FlowTemplateService aFlowTemplateService = new FlowTemplateService();
		ProcessCancelActions processCancelActions = 
			aFlowTemplateService.getProcessCancelActions(templateHandle);
		if(processCancelActions == null) return; //流程取消动作未定义
		
		ProcessManager aProcessManager = new ProcessManager();
		VariableSet procVarSet = aProcessManager.getAllVariables(processVO.getPOID());
		      
		for(int i = 0, n = processCancelActions.getProcessCancelActionsItemCount(); i < n; i++) {
			Action aAction = processCancelActions.getProcessCancelActionsItem(i).getAction();
			// A null or blank condition counts as true, so that action runs. A ParseException in
			// any condition ends the whole loop as a WorkflowException, and later actions do not
			// run.
			boolean b = evalCondition2(aAction.getCondition(), procVarSet);
			if(b) {
				// If more than one choice is set, only the first in the order business call, send
				// message, script runs. If none is set, the action is skipped without error.
				CallBusinessAction callBusinessAction = aAction.getActionChoice().getCallBusinessAction();
				SendMessageAction sendMessageAction = aAction.getActionChoice().getSendMessageAction();
				ScriptAction scriptAction = aAction.getActionChoice().getScriptAction();
				if(callBusinessAction != null) {
					executeCallBusinessAction(processVO.getPOID(), callBusinessAction, procVarSet);
				} else if(sendMessageAction != null) {
					executeSendMessageAction(processVO.getPOID(), sendMessageAction, procVarSet);
				} else if(scriptAction != null) {
					executeScriptAction(processVO.getPOID(), scriptAction, procVarSet);
				}
			}
		}
	}
	
	/**
	 * Builds the adapter input from the declared params. A param of kind 1 is resolved by
	 * ParameterMapper from its content against procVarSet and is dropped when that yields null.
	 * Any other kind is converted from its literal content by Variable.valueOf and is always
	 * added. For example, a kind-1 param whose expression finds no value adds nothing, while a
	 * literal param with kind and content always adds one variable.
	 */
	public void executeCallBusinessAction(String processPoid, CallBusinessAction callBusinessAction, VariableSet procVarSet) 
			throws WorkflowException {
		ProcessManager aProcessManager = new ProcessManager();
		String adapterName = callBusinessAction.getAdapterName();
		ParamsItem[] paramsItems = callBusinessAction.getParams().getParamsItem();
		VariableSet vs = new VariableSet();
		for(int i = 0; paramsItems != null && i < paramsItems.length; i++) {
			Param aParam = paramsItems[i].getParam();
			Variable aVariable = null;
			if(aParam.getKind() == 1) {
				try {
					aVariable = new ParameterMapper().doMap(procVarSet, aParam.getValue().getContent(), aParam.getName());
				} catch(WorkflowException e) {
					throw e;
				} catch(ParseException pe) {
					throw new WorkflowException("\u6267\u884c\u4e1a\u52a1\u52a8\u4f5c\u83b7\u53d6\u8f93\u5165\u53c2\u6570\u6d41\u7a0b\u53d8\u91cf\u503c\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(pe));
				}
				if(aVariable == null) continue; //这里允许为空
			} else {
				aVariable = new Variable(aParam.getName(), aParam.getKind(), 
						Variable.valueOf(aParam.getKind(), aParam.getValue().getContent()));
			}
			vs.addVariable(aVariable);
		}
		//将系统变量了processInfo和mpid加入
		Variable processInfo = procVarSet.getVariable("_intelliFlow_sys_processInfo");
		Variable mpid = procVarSet.getVariable("_intelliFlow_sys_mpid");
		vs.addVariable(processInfo);
		vs.addVariable(mpid);
		//PREDEFINED变量的动态绑定
		pushPredefinedVariables(vs, procVarSet);
		
		VariableSet outVs = null;
		// Each call creates a new adapter instance from the class that ClassCache finds by name.
		// The class must implement IBusinessAdapter, or the cast fails.
		try {
			outVs = ((IBusinessAdapter)ClassCache.getInstance().getClass(adapterName).newInstance()).invoke(vs);
		} catch(ClassNotFoundException e) {
			// A missing adapter class is reported as error 1023. Its message parameters come from
			// the process re-read by POID, and NodeId is set to an empty string.
			ProcessVO processVO = aProcessManager.getProcess(processPoid);
			WorkflowException workflowException = new WorkflowException(1023, e);
			workflowException.setMsgParam("Handle", processVO.getPOID());
			workflowException.setMsgParam("TemplateId", processVO.getTemplateId());
			workflowException.setMsgParam("MainVersion", "" + processVO.getMainVersion());
			workflowException.setMsgParam("SubVersion", "" + processVO.getSubVersion());
			workflowException.setMsgParam("NodeId", "");			
			throw workflowException;
		} catch(InstantiationException e) {
			throw new WorkflowException("\u6267\u884c\u4e1a\u52a1\u52a8\u4f5c\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(e));
		} catch(IllegalAccessException e) {
			throw new WorkflowException("\u6267\u884c\u4e1a\u52a1\u52a8\u4f5c\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(e));
		}
		// A null result leaves the process variables as they were.
		if(outVs != null) aProcessManager.setVariables(processPoid, outVs);
	}
	
	
	/**
	 * A key of kind 1 is resolved from process variables, and the EventKey object itself is then
	 * rewritten with the resolved kind and string value, so the event carries a literal. Other
	 * keys are added as they are, and a kind-1 key that resolves to null is left out.
	 */
	public void executeSendMessageAction(String processPoid, SendMessageAction sendMessageAction, VariableSet procVarSet) 
			throws WorkflowException {
		EventHeader eventHeader = sendMessageAction.getEvent().getEventHeader();
		WorkflowEvent aEvent = new WorkflowEvent();
		aEvent.setEventTitle(eventHeader.getEventTitle());
		EventKeysItem[] eventKeyItems =	eventHeader.getEventKeys().getEventKeysItem();
		for(int i = 0; eventKeyItems != null && i < eventKeyItems.length; i++) {
			EventKey aEventKey = eventKeyItems[i].getEventKey();
			Variable aVariable = null;
			if(aEventKey.getKind() == 1) {
				try {
					aVariable = new ParameterMapper().doMap(procVarSet, aEventKey.getValue().getContent(), aEventKey.getName());
				} catch(WorkflowException e) {
					throw e;
				} catch(ParseException pe) {
					throw new WorkflowException("\u6267\u884c\u53d1\u9001\u6d88\u606f\u52a8\u4f5c\u83b7\u53d6\u8f93\u5165\u53c2\u6570\u6d41\u7a0b\u53d8\u91cf\u503c\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(pe));
				}
				if(aVariable == null) continue; //这里允许为空
				aEventKey.setKind(aVariable.getKind());
				Value tvalue = new Value();
				tvalue.setContent(aVariable.getValueString());
				aEventKey.setValue(tvalue);
			}
			aEvent.addEventKey(aEventKey);
		}
		// Event params follow the same rules as business-call params, except that a literal param
		// also keeps the remark copied from the template param.
		ParamsItem[] paramsItems = sendMessageAction.getEvent().getParams().getParamsItem();
		for(int i = 0; paramsItems != null && i < paramsItems.length; i++) {
			Param aParam = paramsItems[i].getParam();
			Variable aVariable = new Variable();
			aVariable.setName(aParam.getName());
			aVariable.setRemark(aParam.getRemark());
			if(aParam.getKind() == 1) {
				try {
					aVariable = new ParameterMapper().doMap(procVarSet, aParam.getValue().getContent(), aParam.getName());
				} catch(WorkflowException e) {
					throw e;
				} catch(ParseException pe) {
					throw new WorkflowException("\u6267\u884c\u53d1\u9001\u6d88\u606f\u52a8\u4f5c\u83b7\u53d6\u8f93\u5165\u53c2\u6570\u6d41\u7a0b\u53d8\u91cf\u503c\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(pe));
				}
				if(aVariable == null) continue; //这里允许为空
			} else {
				aVariable.setKind(aParam.getKind());
				aVariable.setValue(Variable.valueOf(aParam.getKind(), aParam.getValue().getContent()));
			}
			aEvent.addEventParam(aVariable);
		}
		//PREDEFINED参数的静态绑定
		pushPredefinedEventParams(aEvent, procVarSet);
		
		// The event goes to JmsCacheWriter inside a map that holds the event queue JNDI name, null
		// properties and the event itself.
		HashMap hs = new HashMap();
		hs.put("queueName", JndiNameUtil.getEventQueuJndiName());
		hs.put("properties", null);
		hs.put("event", aEvent);
		JmsCacheWriter.insertJmsMessage(hs);
	}
	
	public void executeScriptAction(String processPoid, ScriptAction scriptAction, VariableSet procVarSet) throws WorkflowException {
		WorkflowLog.debug("ProcessCancelActionUtil.executeScriptAction\u6682\u65f6\u672a\u5b9e\u73b0");
	}
	
	public boolean evalCondition2(String condition, VariableSet vs) throws WorkflowException {
		if(condition == null || condition.trim().equals("")) return true;
		try {
			// ExpressionParser evaluates the condition against the given variables. A parse
			// failure is wrapped in a WorkflowException that includes the stack trace text.
			return new ExpressionParser().evalCondition(condition, vs);
		} catch(ParseException pe) {
			throw new WorkflowException("\u6d41\u7a0b\u53d6\u6d88\u52a8\u4f5c\u5de5\u5177\u786e\u8ba4\u6761\u4ef6\u662f\u5426\u6210\u7acb\u65f6\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b" + ExceptionMsgUtil.getStacktrace(pe));
		}
	}
	
	
	//PREDEFINED变量的动态传入
	private void pushPredefinedVariables(VariableSet out, VariableSet source) throws WorkflowException {
		// Both push helpers do nothing unless
		// ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_PROCESS_CANCEL_ACTION is set.
		if(!ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_PROCESS_CANCEL_ACTION) return;
		Set nameSet = source.getNameSet();
		for(Iterator iter = nameSet.iterator(); iter.hasNext();) { //对于每一个预定义参数名称，若没有加上此参数
			String name = (String)iter.next();
			//已存在同名变量则跳过
			if(out.getVariable(name) != null) continue;
			// Only names that ParameterTypeManager reports as predefined are copied, and the
			// Variable object taken from source is added as it is. Because explicit params are
			// added first, an explicitly mapped value wins over the pushed one.
			if(ParameterTypeManager.isPredefinedVariable(name)) { //动态传入PREDEFINED参数
				Variable aVariable = source.getVariable(name);
				out.addVariable(aVariable);
			}
		}
	}
	
	//PREDEFINED参数的静态传入
	private void pushPredefinedEventParams(WorkflowEvent event, VariableSet source) throws WorkflowException {
		if(!ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_PROCESS_CANCEL_ACTION) return;
		// Duplicates are checked against the params already on the event, which are those added
		// from the template in executeSendMessageAction.
		VariableSet tempVs = event.getEventParams();
		Set nameSet = source.getNameSet();
		for(Iterator iter = nameSet.iterator(); iter.hasNext();) { //对于每一个预定义参数名称，若没有加上此参数
			String name = (String)iter.next();
			//已存在同名参数则跳过
			if(tempVs.getVariable(name) != null) continue;
			if(ParameterTypeManager.isPredefinedVariable(name)) { //动态传入PREDEFINED参数
				Variable aVariable = source.getVariable(name);
				event.addEventParam(aVariable);
			}
		}
		
	}	
}
