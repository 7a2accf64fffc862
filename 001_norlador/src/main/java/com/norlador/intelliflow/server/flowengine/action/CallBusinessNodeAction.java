/*
 * Runs a call-business node action. It loads all process variables, returns true early when the
 * action condition fails, and then reads the action's template definition. A skip adapter
 * short-circuits the action: it marks the activity's task and post actions done and returns false.
 * Otherwise it builds an input VariableSet from predefined context variables, template params and
 * three system variables. It then loads and instantiates the named adapter class through
 * ClassCache, times the invoke call and may log it, and writes the returned variables back to the
 * process.
 */
package com.norlador.intelliflow.server.flowengine.action;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.Param;
import com.norlador.intelliflow.flowmodel.xml.ParamsItem;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.log.LogService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ParameterMapper;
import com.norlador.intelliflow.util.ParameterTypeManager;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Set;

/**
 * 应用逻辑动作的执行过程如下：
 * <ol>
 * <li>获取流程当前变量值；</li>
 * <li>判断应用逻辑动作的执行条件，若结果为false则退出执行并返回true；</li>
 * <li>若适配器为跳过适配器，则设置当前活动任务动作和后置动作为完成并返回false；</li>
 * <li>初始化增加模板中预定义的参数，根据属性kind决定使用常量值还是变量。</li>
 * <li>将sys_processInfo、activityInfo与mpid变量塞入调用应用逻辑的变量中。</li>
 * <li>调用适配器，执行应用逻辑；</li>
 * <li>将应用逻辑返回的变量保存到流程变量中。</li>
 * </ol>
 * 
 */

public class CallBusinessNodeAction extends BaseNodeAction {

	public CallBusinessNodeAction(NodeActionVO action, ActivityInstance activity) {
		super(action, activity);
	}

	@Override
	public boolean execute() throws WorkflowException {
		ProcessManager pmgr = new ProcessManager();
		ProcessVO processVO = this.activity.getProcess();
		ActivityVO activityVO = this.activity.getActivityVO();
   		VariableSet currentValues = pmgr.getAllVariables(activityVO.getProcessPOID());
		// A false condition returns true, not false, so the caller still moves on to the next
		// action.
		if (!super.checkCondition(this.action.getCondition(), currentValues)) {
			return true;
		}
		FlowTemplateService service = new FlowTemplateService();
		CallBusinessAction callBusAction = (CallBusinessAction) service.getNodeAttribute(action.getNodeHandle(), action.getActionCategory(),
				action.getSeq());
		// The exact class name is checked before any parameter mapping or class loading; returning
		// false tells the caller to run no further actions.
		if (callBusAction.getAdapterName().equals("com.norlador.intelliflow.server.flowengine.adapter.SkipActivityAdapter")) {
			activity.getActivityVO().setTaskActionCursor(1);
			activity.getActivityVO().setPostActionCursor(1);
			WorkflowLog.debug("应用逻辑动作执行过程中，流程模板(模板Id="+processVO.getTemplateId()+"，主版本号="+processVO.getMainVersion()+"，子版本号="+processVO.getSubVersion()+")中结点"+activityVO.getNodeId()+")遇到跳过适配器，设置活动任务动作和后置动作为完成！");
			return false;
		}
		ParamsItem[] paramItems = callBusAction.getParams().getParamsItem();
		VariableSet in = new VariableSet();
		// Predefined context variables go in first, and template params are added to the same set
		// after them.
		copyPredefinedVariables(in, currentValues);
		ParameterMapper paramMapper = new ParameterMapper();
		Variable var = null;
		if (paramItems != null) {
			for (int i = 0; i < paramItems.length; i++) {
				Param param = paramItems[i].getParam();
				var = null;
				// Kind 1 evaluates the param value as an expression over the current variables;
				// any other kind is a constant whose text Variable.valueOf converts according to
				// that kind.
				if (param.getKind() == 1) {// 变量类型
					try {
						String expression = param.getValue().getContent();
						var = paramMapper.doMap(currentValues, expression, param.getName());
					} catch (Exception e) {
						// Workflow errors from the mapper propagate unchanged; anything else is
						// wrapped with code 1024.
						if (e instanceof WorkflowException)
							throw (WorkflowException) e;
						throw new WorkflowException(1024, e);
					}
					// An unmapped param is left out of the adapter input rather than failing the
					// action.
					if (var == null)// 映射失败时，var为null
						continue;
				} else {// 常量类型
					var = new Variable(param.getName(), param.getKind(),
							Variable.valueOf(param.getKind(), param.getValue().getContent()));
				}
				in.addVariable(var);
			}
		}
		// 固定增加系统属性变量_intelliFlow_sys_processInfo
		Variable processVar = currentValues.getVariable("_intelliFlow_sys_processInfo");
		// 固定增加系统属性变量_intelliFlow_sys_activityInfo
		Variable activityVar = super.buildActivityInfoVariable(activityVO);
		// 固定增加系统属性变量_intelliFlow_sys_mpid
		Variable mpidVariable = currentValues.getVariable("_intelliFlow_sys_mpid");
		// System variables are added after the template params; the process info and mpid come
		// straight from the process variables, while the activity info is rebuilt from activityVO.
		in.addVariable(processVar);
		in.addVariable(activityVar);
		in.addVariable(mpidVariable);
		WorkflowLog.debug("应用逻辑动作执行过程中，将默认的sys_processInfo和current_activityInfo变量默认设入适配器invokeParam变量集中！");
		IBusinessAdapter adapter = null;
		Class adapterClass = null;
		try {
			// Load failures get separate codes: 1023 for a missing class, 1039 for any other
			// Throwable; every error path here attaches the same process, template, node and
			// adapter details as message params.
			adapterClass = ClassCache.getInstance().getClass(callBusAction.getAdapterName());
		} catch (ClassNotFoundException e) {
			WorkflowException we = new WorkflowException(1023, e);
			we.setMsgParam("Handle", processVO.getPOID());
			we.setMsgParam("TemplateId", processVO.getTemplateId());
			we.setMsgParam("MainVersion", "" + processVO.getMainVersion());
			we.setMsgParam("SubVersion", "" + processVO.getSubVersion());
			we.setMsgParam("NodeId", activityVO.getNodeId());
			we.setMsgParam("AdapterName", callBusAction.getAdapterName());
			throw we;
		} catch (Throwable e) {
			WorkflowException we = new WorkflowException(1039, e);
			we.setMsgParam("Handle", processVO.getPOID());
			we.setMsgParam("TemplateId", processVO.getTemplateId());
			we.setMsgParam("MainVersion", "" + processVO.getMainVersion());
			we.setMsgParam("SubVersion", "" + processVO.getSubVersion());
			we.setMsgParam("NodeId", activityVO.getNodeId());
			we.setMsgParam("AdapterName", callBusAction.getAdapterName());
			throw we;
		}
		try {
			// Class.newInstance needs an accessible no-argument constructor; a new adapter
			// instance is created on each execution, and creation failures map to code 1036.
			adapter = (IBusinessAdapter) adapterClass.newInstance();
		} catch (Exception e) {
			WorkflowException we = new WorkflowException(1036, e);
			we.setMsgParam("Handle", processVO.getPOID());
			we.setMsgParam("TemplateId", processVO.getTemplateId());
			we.setMsgParam("MainVersion", "" + processVO.getMainVersion());
			we.setMsgParam("SubVersion", "" + processVO.getSubVersion());
			we.setMsgParam("NodeId", activityVO.getNodeId());
			we.setMsgParam("AdapterName", callBusAction.getAdapterName());
			throw we;
		}
		VariableSet out = null;
		try {
			LogService ls = new LogService();
			boolean isunbled = ls.isLogEnabled();
			StringBuffer buffer = null;
			// beginTime is taken before the begin log entry is built and written, so the logged
			// cost includes that logging.
			long beginTime = System.currentTimeMillis();
			if (isunbled) {
				buffer = new StringBuffer(255);
				buffer.append("Template: ").append(processVO.getPackageName()).append(".").append(processVO.getTemplateName()).append(" v")
						.append(processVO.getMainVersion()).append(".").append(processVO.getSubVersion()).append(";");
				
				buffer.append("Node: ").append(activityVO.getNodeName()).append(";");
				buffer.append("BizAdapter: " + adapterClass.getName());
				// Log text is cut to 255 characters. The same buffer is extended after the call,
				// so the end entry repeats the begin text plus ";Time cost: Nms", and long
				// template or node names can push the timing past the cut.
				ls.logSystemAction(processVO.getMPID(), activityVO.getPOID(), "BeginCallBizAdapter", buffer.length()>255?buffer.substring(0,255):buffer.toString());
			}
			out = adapter.invoke(in);
			if (isunbled) {
				long endTime = System.currentTimeMillis();
				buffer.append(";").append("Time cost: " + (endTime - beginTime)).append("ms");
				ls.logSystemAction(processVO.getMPID(), activityVO.getPOID(), "EndCallBizAdapter", buffer.length()>255?buffer.substring(0,255):buffer.toString());
			}
		} catch (WorkflowException we) {
			// WorkflowExceptions from the adapter or the logging pass through as they are; every
			// other Throwable becomes code 1037.
			throw we;
		} catch (Throwable e) {
			WorkflowException we = new WorkflowException(1037, e);
			we.setMsgParam("Handle", processVO.getPOID());
			we.setMsgParam("TemplateId", processVO.getTemplateId());
			we.setMsgParam("MainVersion", "" + processVO.getMainVersion());
			we.setMsgParam("SubVersion", "" + processVO.getSubVersion());
			we.setMsgParam("NodeId", activityVO.getNodeId());
			we.setMsgParam("AdapterName", callBusAction.getAdapterName());
			throw we;
		}
		// A null result leaves process variables untouched; otherwise the adapter's output is
		// stored on the process, and returning true lets the following actions run.
		if (out != null)
			pmgr.setVariables(activityVO.getProcessPOID(), out);
		return true;
	}
	
	private void copyPredefinedVariables(VariableSet target, VariableSet source) throws WorkflowException {
		// When this switch is off, only template params and system variables reach the adapter.
		if (ParameterTypeManager.ENABLE_PUSH_PREDEFINED_IN_CALL_BUSINESS==false) {
			return;
		}
		for (String varName : (Set<String>) source.getNameSet()) {
			// Names already in the target are skipped, so existing entries are not replaced; only
			// names that ParameterTypeManager reports as predefined are copied.
			if (target.getVariable(varName)!=null) {
				// 已存在的变量不再加入
				continue;
			} else if (ParameterTypeManager.isPredefinedVariable(varName)) {
				target.addVariable(source.getVariable(varName));
			}
		}
	}
}
