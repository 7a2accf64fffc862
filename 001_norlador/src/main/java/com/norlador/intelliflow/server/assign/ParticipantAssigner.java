/*
 * Turns a template node's assignment policy into an AssignmentConfig holding participants,
 * execution mode, priority and modified variables, and keeps per-staff workload counts. Both
 * public entries, assign and assignForActivity, go through findPolicyAndAssign. It looks a policy
 * up through AssignPolicyLookup and passes any policy found to assignByPolicy. That method
 * evaluates each description's condition in list order, parses the first matching script with
 * AssignPolicyParser, and in execution mode 1 may narrow the candidates to one using the
 * SingleAssignStrategy setting.
 */
package com.norlador.intelliflow.server.assign;

import com.norlador.intelliflow.assign.AssignmentConfig;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.parser.Assignment;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.ActivityInfo;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.util.CollectionConvertUtil;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;
import java.util.Random;

/**
 * <pre>
 * 用户、任务 分派类
 * 主要负责全局分派策略与个性化分派策略的查找与启用,全局分派策略与个性化分派策略的解析以及用户、任务的分派。
 * </pre>
 */
public class ParticipantAssigner {
	private static final long serialVersionUID = 4743312232686216600L;

	/**
	 * One generator shared by every instance; it is used only for the RANDOM single-participant
	 * choice.
	 */
	static private Random random = new Random();

	/**
	 * <pre>
	 * 通过分派策略分派任务
	 * </pre>
	 * 
	 * @param process 流程
	 * @param vars 流程变量
	 * @param policy 分派策略
	 * @param ownerUnitId 发起单元
	 * @param nodeId 结点ID
	 * @return 分派结果
	 */
	private AssignmentConfig assignByPolicy(ProcessVO process, VariableSet vars, AssignPolicyVO policy, String ownerUnitId,
			String nodeId) throws WorkflowException {
		// These header fields are set before any description is examined, so they appear on every
		// returned config, including the one returned when no condition matches.
		AssignmentConfig config = new AssignmentConfig();
		config.setName(process != null ? process.getPOID() : null);
		config.setStaffName(ownerUnitId);
		config.setGroupName(nodeId);
		config.setServerId("");
		config.setExecMode(policy.getAssignMode());
		// Assign modes 1 and 3 get a fixed target type of 101. Every other mode copies the
		// policy's exit count into the target type and its exit condition into the label.
		if (policy.getAssignMode() == 1 || policy.getAssignMode() == 3) {
			config.setTargetType(101);
		}
		else {
			config.setTargetType(policy.getExitCount());
			config.setLabel(policy.getExitCondition());
		}

		try {

			// 1 得到所有的分派描述
			AssignPolicyLookup policyFinder = new AssignPolicyLookup();
			// An absent or empty description list is an error rather than an empty result. Code
			// 2215 carries the node id, plus the package, template and versions when a process is
			// known.
			List descripts = policyFinder.listDescriptions(policy);
			if (descripts == null || descripts.size() == 0) {
				WorkflowException e = new WorkflowException(2215);
				if (process != null) {
					e.setMsgParam("PackageId", process.getPackageId());
					e.setMsgParam("TemplateId", process.getTemplateId());
					e.setMsgParam("MainVersion", "" + process.getMainVersion());
					e.setMsgParam("SubVersion", "" + process.getSubVersion());
				}
				e.setMsgParam("NodeId", nodeId);
				throw e;
			}

			// 2 遍历得到分派描述
			Assignment assign;
			// Descriptions are tried in list order and only the first whose condition holds is
			// used. If none holds, the loop ends and the config with only its header fields is
			// returned.
			for (int i = 0; i < descripts.size(); i++) {
				// 2.1 循环，判断是否能够找到与条件相匹配的分派描述
				AssignDescriptionVO descript = (AssignDescriptionVO) descripts.get(i);
				String cond = descript.getCondition();
				boolean condOkey = new ExpressionParser().evalCondition(cond, vars);
				if (!condOkey)
					continue;

				// 2.2. 但能找到与条件相一致的分派描述
				// 那么， 解析脚本，并执行脚本
				String script = descript.getPolicyScript();
				AssignPolicyParser parser = new AssignPolicyParser();
				parser.setAssignMode(policy.getAssignMode());
				// The parser gets the policy's assign mode before parsing. A null result becomes
				// error 2212, whose message leaves out the template coordinates when process is
				// null.
				assign = parser.parseAssignPolicy(script, vars, process);
				if (assign == null) { throw new WorkflowException(2212, "流程人工结点没有定义任务分派策略, 流程: " + (process == null ? "" : process.getPackageId() + "."
						+ process.getTemplateId() + " v" + process.getMainVersion() + "." + process.getSubVersion()) + ", 结点ID：" + nodeId); }

				config.setFlags(assign.getExecMode());// 任务执行方式
				config.setVariables(assign.getModifiedVarSet());// 修改的变量
				config.setPriority(assign.getTaskPriority());// 优先级
				List participants = CollectionConvertUtil.toList(assign.getParticipantSet().getParticipantSet());// participant列表
				// 如果经过分派策略计算的任务执行方式为"单人执行"，则按相应的分派机制从候选参与者中选出一个参与者
				if (config.getExecMode() == 1) {
					Participant singleParticipant = null;
					// A missing SingleAssignStrategy setting behaves as RANDOM. With CUSTOMIZED or
					// any unrecognised value, no participant is picked and the full candidate list
					// is kept.
					String singleAssignStrategy = ConfigInfo.getConfigParameterValue("SingleAssignStrategy");
					if (singleAssignStrategy == null || "RANDOM".equals(singleAssignStrategy)) {
						// 随机分派
						int count = participants.size();
						// One candidate is taken directly. With none, singleParticipant stays null
						// and the empty list is kept.
						if (count == 1) {
							singleParticipant = (Participant) participants.get(0);
						}
						else if (count > 1) {
							// nextDouble lies in [0,1), so count 3 with a draw of 0.72 gives
							// floor(2.16) = 2. The check below pulls an index equal to count back
							// to the last element.
							int index = (int) Math.floor(count * random.nextDouble());
							if (index == count) {
								index--;
							}
							singleParticipant = (Participant) participants.get(index);
						}
					}
					else if ("LEAST_WORKLOAD".equals(singleAssignStrategy)) {
						// 最小任务分派
						for (int i1 = 0; i1 < participants.size(); i1++) {
							Participant p = (Participant) participants.get(i1);
							// Strict greater-than keeps the earliest of tied candidates, so
							// workloads 5, 3, 3 select the second participant.
							if (singleParticipant == null || singleParticipant.getWorkload() > p.getWorkload()) {
								singleParticipant = p;
							}
						}
					}
					else if ("CUSTOMIZED".equals(singleAssignStrategy)) {
						// 这里可根据项目需要定制
					}
					if (singleParticipant != null) {
						participants.clear();
						participants.add(singleParticipant);
					}
				}
				config.setParticipants(participants);

				// 成功解析分派策略，返回结果
				return config;
			}
			return config;
		}
		catch (ParseException e) {
			// A parser failure is wrapped as code 1022 with a Location message parameter. Other
			// exceptions propagate unwrapped.
			WorkflowException e1 = new WorkflowException(1022, e);
			e1.setMsgParam("Location", "处理分派策略");
			throw e1;
		}
	}

	/**
	 * <pre>
	 * 根据条件查找分派策略，然后进行分派
	 * </pre>
	 * 
	 * @param process 流程
	 * @param vars 流程变量
	 * @param ownerUnitId 发起单元
	 * @param packageId 模板所在包ID
	 * @param templateId 模板定义ID
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 * @param nodeId 结点ID
	 * @return 分派结果，找不到分派策略时返回null
	 * @throws WorkflowException
	 */
	private AssignmentConfig findPolicyAndAssign(ProcessVO process, VariableSet vars, String ownerUnitId, String packageId,
			String templateId, int mainVersion, int subVersion, String nodeId) throws WorkflowException {
		// 1 获取分派策略
		// 流程模型分派取值时先寻找包含相应发起单元的分派, 若没有则取缺省发起单元的分派, 若还是没有再取无发起单元的分派
		AssignPolicyLookup policyFinder = new AssignPolicyLookup();
		// Each query runs only if the one before returned null. The first two pass the caller's
		// ownerUnitId and the last two pass owner unit "0". Null after all four is returned as
		// null, not thrown.
		AssignPolicyVO policy = policyFinder.queryPolicy(packageId, templateId, mainVersion, subVersion, nodeId, ownerUnitId);
		if (policy == null) {
			policy = policyFinder.queryPolicyWithOwner(packageId, templateId, mainVersion, subVersion, nodeId, ownerUnitId);
			// 2 取不到包含发起单元的分派策略，则取缺省发起单元的分派策略
			if (policy == null) {
				policy = policyFinder.queryPolicyDefaultOwner(packageId, templateId, mainVersion, subVersion, nodeId);
				// 3 取不到包含缺省发起单元的分派策略，则取无发起单元的分派策略
				if (policy == null) {
					policy = policyFinder.queryPolicyNoOwner(packageId, templateId, mainVersion, subVersion, nodeId);
					// 4 若用户还是找不到分派策略，则用户没有分派策略
					if (policy == null) { return null; }
				}
			}
		}

		// 2 根据分派策略计算出候选参与者及任务执行方式
		return assignByPolicy(process, vars, policy, ownerUnitId, nodeId);
	}

	/**
	 * With no process record, the config name is null and error messages omit the template
	 * details. The variables are used exactly as given.
	 */
	public AssignmentConfig assign(VariableSet vars, String ownerUnitId, String packageId, String templateId, int mainVersion,
			int subVersion, String nodeId) throws WorkflowException {
		return findPolicyAndAssign(null, vars, ownerUnitId, packageId, templateId, mainVersion, subVersion, nodeId);
	}

	public AssignmentConfig assignForActivity(ProcessVO process, ActivityVO activity, String ownerUnitId, String packageId,
			String templateId, int mainVersion, int subVersion, String nodeId) throws WorkflowException {
		// Needs a non-null process and activity. All process variables are loaded, then an
		// ActivityInfo holding the activity's POID and node id is added under
		// _intelliFlow_sys_activityInfo with type code 10. Condition evaluation and script parsing
		// receive it with the rest of the set.
		VariableSet vars = new ProcessManager().getAllVariables(process.getPOID());
		ActivityInfo activityInfo = new ActivityInfo();
		activityInfo.setActivityPOID(activity.getPOID());
		activityInfo.setNodeId(activity.getNodeId());
		vars.addVariable(new Variable("_intelliFlow_sys_activityInfo", 10, activityInfo));

		return findPolicyAndAssign(process, vars, ownerUnitId, packageId, templateId, mainVersion, subVersion, nodeId);
	}

	/**
	 * Reads, then writes, through two separate lookup calls: a stored 4 increased by 2 is saved
	 * and returned as 6.
	 */
	public int increaseWorkload(String staffId, int workload) throws WorkflowException {
		AssignPolicyLookup assignPolicyLookup = new AssignPolicyLookup();
		int oldWorkload = assignPolicyLookup.getWorkload(staffId);
		int newWorkload = oldWorkload + workload;
		assignPolicyLookup.setWorkload(staffId, newWorkload);
		return newWorkload;
	}

	/**
	 * Floored at zero: a stored 2 decreased by 5 is saved and returned as 0, not -3.
	 */
	public int decreaseWorkload(String staffId, int workload) throws WorkflowException {
		AssignPolicyLookup assignPolicyLookup = new AssignPolicyLookup();
		int oldWorkload = assignPolicyLookup.getWorkload(staffId);
		int newWorkload = oldWorkload - workload;
		if (newWorkload < 0) {
			newWorkload = 0;
		}
		assignPolicyLookup.setWorkload(staffId, newWorkload);
		return newWorkload;
	}

	public int getWorkload(String staffId) throws WorkflowException {
		AssignPolicyLookup assignPolicyLookup = new AssignPolicyLookup();
		return assignPolicyLookup.getWorkload(staffId);
	}
}
