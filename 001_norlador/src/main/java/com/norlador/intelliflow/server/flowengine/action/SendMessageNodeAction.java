/*
 * Runs a send-message node action by turning the template's event definition into a WorkflowEvent
 * and handing it to EventExecutorManager. After it loads the process variables and checks the
 * action condition, it copies the event title and builds event keys and params from constants or
 * mapped expressions. It picks out the target process MPID key and appends predefined context
 * variables as params. Both of its return paths return true, so it never stops the node's later
 * actions itself.
 */
package com.norlador.intelliflow.server.flowengine.action;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.xml.EventHeader;
import com.norlador.intelliflow.flowmodel.xml.EventKey;
import com.norlador.intelliflow.flowmodel.xml.EventKeysItem;
import com.norlador.intelliflow.flowmodel.xml.Param;
import com.norlador.intelliflow.flowmodel.xml.ParamsItem;
import com.norlador.intelliflow.flowmodel.xml.SendMessageAction;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.event.executor.EventExecutorManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.util.ParameterMapper;
import com.norlador.intelliflow.util.ParameterTypeManager;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Iterator;

/**
 * 发送事件的执行过程如下：
 * <ol>
 * <li>获取流程当前上下文变量值；</li>
 * <li>判断发送事件的执行条件，若结果为false则退出执行并返回true；</li>
 * <li>查找出事件对象以及事件头部的其他信息</li>
 * <li>根据kind决定事件KEY和参数使用常量值还是变量。</li>
 * <li>调用EventExecutorManager.processEvent(event)处理事件。</li>
 * </ol>
 * 
 */
public class SendMessageNodeAction extends BaseNodeAction {

	public SendMessageNodeAction(NodeActionVO action, ActivityInstance activity) {
		super(action, activity);
	}

	@Override
	public boolean execute() throws WorkflowException {
			ProcessManager pmgr = new ProcessManager();
			ActivityVO activityVO = this.activity.getActivityVO();
			VariableSet currentValues = pmgr.getAllVariables(activityVO
					.getProcessPOID());
			// A false condition skips the event entirely but still returns true.
			if (!super.checkCondition(this.action.getCondition(), currentValues))// 判断执行条件
				return true;
			FlowTemplateService flowSvr = new FlowTemplateService();
			SendMessageAction sendMsgAction = (SendMessageAction) flowSvr
					.getNodeAttribute(this.action.getNodeHandle(), this.action
							.getActionCategory(), this.action.getSeq());
			// 事件对象
			EventHeader eventHeader = sendMsgAction.getEvent()
					.getEventHeader();
			WorkflowEvent event = new WorkflowEvent();
			
			// 事件标题
			String eventTitle = eventHeader.getEventTitle();
			event.setEventTitle(eventTitle);

			// 事件KEY
			EventKeysItem[] eventKeysItems = eventHeader.getEventKeys()
					.getEventKeysItem();
			// 事件KEY在模板中可以没有配置
			if (eventKeysItems != null) {
				Variable var = null;
				for (int i = 0; i < eventKeysItems.length; i++) {
					EventKey eventKey = eventKeysItems[i].getEventKey();
					var = null;
					// 事件KEY是常量还是变量决定：
					if (eventKey.getKind() == 1) {
						// Kind 1 maps the key's value as an expression; only ParseException is
						// wrapped here, and other errors propagate.
						try {
							ParameterMapper paramMapper = new ParameterMapper();
							String variableName = eventKey.getName();
							var = paramMapper.doMap(currentValues, eventKey
									.getValue().getContent(), variableName);
						} catch (ParseException e) {
							throw new WorkflowException(e);
						}
						// A key that fails to map is left off the event, and if that key is
						// eventTargetProcessMPID the target is never set.
						if (var == null)// 映射失败时，var为null
							continue;
					} else {
						// Constant keys convert their text with Variable.valueOf using the key's
						// kind.
						var = new Variable();
						var.setName(eventKey.getName());
						var.setKind(eventKey.getKind());
						var.setValue(Variable.valueOf(eventKey.getKind(),
								eventKey.getValue().getContent()));
					}
					// The target MPID takes the raw configured content for a constant key, and the
					// mapped value for a variable key.
					if(eventKey.getName().equals("eventTargetProcessMPID")){
						if (eventKey.getKind() == 1)
							event.setEventTargetProcessMPID(String.valueOf(var.getValue()));
						else
							event.setEventTargetProcessMPID(eventKey.getValue().getContent());
					}
					// Each resulting key, including the target MPID one, is also added to the
					// event's key set.
					event.addEventKey(var);
				}
			}
			// 参数
			ParamsItem[] paramItems = sendMsgAction.getEvent()
					.getParams().getParamsItem();
			// 事件参数在模板中可以没有配置
			if (paramItems != null) {
				Variable var = null;
				for (int i = 0; i < paramItems.length; i++) {
					Param param = paramItems[i].getParam();
					// The remark is set only on this new Variable; the variable branch replaces it
					// with the mapper's result.
					var = new Variable();
					var.setName(param.getName());
					var.setRemark(param.getRemark());
					// 事件参数是常量还是变量决定：
					if (param.getKind() == 1) {// 变量类型
						try {
							ParameterMapper paramMapper = new ParameterMapper();
							String variableName = param.getName();
							// 表达式
							String expression = param.getValue().getContent();

							var = paramMapper.doMap(currentValues, expression,
									variableName);
						} catch (Exception e) {
							// Unlike keys, any mapping failure for a param is printed and the
							// param skipped, so the event is still sent without it.
							e.printStackTrace();
							var = null;
						}
						if (var == null)// 映射失败时，var为null
							continue;
					} else {// 常量类型
						var.setKind(param.getKind());
						var.setValue(Variable.valueOf(param.getKind(), param.getValue().getContent()));
					}
						event.addEventParam(var);
				}		
			}
			// 活动的上下文变量加入到参数中
			copyPredefinedVariables(event, currentValues);
			// Any exception from processing propagates and aborts the action.
			EventExecutorManager.getExectorManager().processEvent(event);
		return true;
	}
	
	private void copyPredefinedVariables(WorkflowEvent event, VariableSet currentValues) throws WorkflowException {
		// A separate switch from the one used by the call-business copy controls this.
		if (ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_SEND_MESSAGE==false) {
			return;
		}
		VariableSet eventParamVars = event.getEventParams();
		// When getEventParams returns null, the loop condition ends at once and no context
		// variable is copied.
		for (Iterator itr = currentValues.getNameSet().iterator(); itr.hasNext() && eventParamVars!=null;) {
			String varName = (String)itr.next();
			// Names already present as params are kept; only names that ParameterTypeManager
			// reports as predefined are added.
			if (eventParamVars.getVariable(varName)!=null) {
				// 已存在的变量不再加入
				continue;
			} else if (ParameterTypeManager.isPredefinedVariable(varName)) {
				event.addEventParam(currentValues.getVariable(varName));
			}
		}
	}
}
