/*
 * Checks a workflow Template for structural and semantic problems and collects the results as
 * message strings instead of stopping at the first one. The constructor or setTemplate indexes
 * every node's handle and id and allocates an empty node-to-node reachability matrix. validate
 * then runs a fixed sequence of checks; checkRoutes fills the matrix and the from/to handle sets
 * that several later checks read, so the order of those calls matters. Results come back through
 * getErrorMessages and getWarningMessages as insertion-ordered sets, so an identical message
 * produced more than once appears only once.
 */
package com.norlador.intelliflow.flowmodel.util;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.graph.FlowModelGraph;
import com.norlador.intelliflow.flowmodel.xml.ActionChoice;
import com.norlador.intelliflow.flowmodel.xml.AssignTaskAction;
import com.norlador.intelliflow.flowmodel.xml.BizVariable;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.Nodes;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.PostActions;
import com.norlador.intelliflow.flowmodel.xml.PreActions;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.SendMessageAction;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskActions;
import com.norlador.intelliflow.flowmodel.xml.TaskActionsItem;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Variable;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 语法校验类
 */
public class SyntaxValidator {
	private static Log LOG = LogFactory.getLog(SyntaxValidator.class);

	/** 被校验的模板 */
	private Template template = null;

	/** 全局变量集 */
	private BizVariableSet globalVariableSet = null;

	/** 校验发现的错误信息 */
	private Set errorMessages = new LinkedHashSet();

	/** 校验给出的警告信息 */
	private Set warningMessages = new LinkedHashSet();

	/** 路由的Handle */
	private Set routeHandles = new HashSet();

	/** 结点的Handle */
	private Set nodeHandles = new HashSet();

	/** 出结点的Handle */
	private Set fromNodeHandles = new HashSet();

	/** 入结点的Handle */
	private Set toNodeHandles = new HashSet();

	/** 结点Id的集合 */
	private ArrayList nodeIds = new ArrayList();

	/** 结点Handle与Id的映射 */
	private Map handleToIdMap = new HashMap();

	/** 结点之间的连接关系 */
	private boolean[][] reachable;

	/** 结点Handle数组 */
	private String[] handleArray;

	/**
	 * 用一个模板和全局变量集构造校验对象
	 * 
	 * @param template
	 *            模板
	 * @param globalVariableSet
	 *            全局变量集
	 */
	public SyntaxValidator(Template template, BizVariableSet globalVariableSet) {
		// A null template leaves every field at its default, so a later validate returns at once
		// and both result sets stay empty.
		if (template == null)
			return;

		this.template = template;
		this.globalVariableSet = globalVariableSet;
		// initialize indexes node handles and ids and sizes the reachability matrix; validate
		// depends on this having happened, because it never builds the index itself.
		initialize();
	}

	/**
	 * 设置校验的模板
	 * 
	 * @param template
	 *            模板
	 */
	public void setTemplate(Template template) {
		if (template == null)
			return;

		// Only the three node indexes are cleared before reindexing. The error and warning sets
		// and the route, from-node and to-node handle sets keep whatever earlier validate calls
		// added, so results accumulate on a reused instance.
		this.template = template;
		nodeHandles.clear();
		nodeIds.clear();
		handleToIdMap.clear();
		initialize();
	}

	/**
	 * 设置全局变量集
	 * 
	 * @param globalVariableSet
	 *            全局变量集
	 */
	public void setGlobalVariableSet(BizVariableSet globalVariableSet) {
		// No reindexing is needed, because the global set is read only when isVariableDeclared
		// looks up a name during validate.
		this.globalVariableSet = globalVariableSet;
	}

	/** 初始化工作 */
	private void initialize() {
		// collectNodes must run first, because initReachability sizes its arrays from the handles
		// it collects. Without a start node nothing is collected, and validate reports only that.
		if (template.getNodes().getStartNode() == null)
			return;
		collectNodes();
		initReachability();
	}

	/**
	 * 校验的入口函数
	 */
	public void validate() throws WorkflowException {
		if (template == null)
			return;
		// Every check below starts from the start node, so a template without one gets that
		// report alone.
		if (template.getNodes().getStartNode() == null) {
			checkStartNode();
			return;
		}

		// Messages from FlowModelGraph are added first, so they lead the insertion-ordered error
		// set.
		collectWellFormedErrors(); // 收集结构上的错误
		// Reads nodeIds, which collectNodes filled at construction or setTemplate time, not during
		// validate.
		checkDuplicateNodeIds(); // 检测结点Id的重复
		checkMainVersion(); // 检测主版本号
		// checkRoutes must stay ahead of checkIsolatedNodes, checkStartNode and
		// checkDoneNodeOutgoing, since it fills the reachability matrix and the from/to handle
		// sets they read. With an all-false matrix, for example, checkIsolatedNodes would report
		// every node as isolated.
		checkRoutes(); // 检测路由
		checkIsolatedNodes(); // 检测是否有孤立的结点
		// The start node is known to exist at this point, so this call only tests whether any
		// route targets it.
		checkStartNode(); // 开始结点的入边检查
		checkDoneNodeOutgoing(); // 结束结点的出边检查
		checkAndSplitConditions(); // 与分支结点不能设置条件
		checkNodeActions(); // 检测结点的各组件
		checkDefaultRoutes(); // 检测缺省路由
		checkOrJoinMatchId(); // 检测OR-Join是否设置MatchId
		checkJoinMatchIds(); // 检测OR-Join和AND-Join的MatchId

		// These variable checks consult the template's variables and then the global set, so
		// setGlobalVariableSet has to be called before validate to take effect.
		checkUserExtColumnVariables(); // 检测任务扩展列的变量是否声明
		checkRouteConditionVariables(); // 检测路由条件中的变量是否声明
		checkRemoteServerNames(); // 检测在线模板中所用到的远程工作流服务器名称
		checkTaskNodeDefaultRoute();// 检测任务结点的多条出边中是否设置了缺省路由

		doNothing();
	}

	/** 返回校验后的结果，错误信息列表 */
	public Set getErrorMessages() {
		// The field itself is returned, so later validate calls on this instance keep adding to
		// the set the caller holds.
		return errorMessages;
	}

	/** 返回校验后的结果，警告信息列表 */
	public Set getWarningMessages() {
		// Only checkDefaultRoutes adds warnings.
		return warningMessages;
	}

	/**
	 * 检测前驱动作
	 * 
	 * @param nodeId
	 *            该动作所属结点的id
	 */
	private void checkPreActions(String nodeId, PreActions preActions) {
		// Each item's action and action choice are dereferenced without a null test, so both must
		// be present. The three choice kinds are tested independently, so an item carrying more
		// than one of them gets every matching check.
		int preActionsItemCount = preActions.getPreActionsItemCount();
		for (int i = 0; i < preActionsItemCount; i++) {
			ActionChoice actionChoice = preActions.getPreActionsItem(i)
					.getAction().getActionChoice();
			AssignTaskAction assignTaskAction = actionChoice
					.getAssignTaskAction();
			CallBusinessAction callBussinessAction = actionChoice
					.getCallBusinessAction();
			SendMessageAction sendMessageAction = actionChoice
					.getSendMessageAction();
			// Pre-actions may never hold an AssignTaskAction; the only place one is accepted is
			// the TaskActions of a manual task node, through checkManualTaskActions.
			if (assignTaskAction != null) {
				String errorMessage = "结点" + nodeId + "的前驱PreActions中不能包含"
						+ "AssignTaskAction";
				errorMessages.add(errorMessage);
			}
			if (callBussinessAction != null) {
				checkCallBusinessAction(nodeId, callBussinessAction);
			}
			if (sendMessageAction != null) {
				checkSendMessageAction(nodeId, sendMessageAction);
			}
		}
	}

	/**
	 * 检测任务动作
	 * 
	 * @param nodeId
	 *            该动作所属结点的id
	 */
	private void checkTaskActions(String nodeId, TaskActions taskActions) {
		// Follows the same walk as checkPreActions and serves the TaskActions of every node except
		// manual task nodes, so here too any AssignTaskAction is reported.
		int taskActionsItemCount = taskActions.getTaskActionsItemCount();
		for (int i = 0; i < taskActionsItemCount; i++) {
			ActionChoice actionChoice = taskActions.getTaskActionsItem(i)
					.getAction().getActionChoice();
			AssignTaskAction assignTaskAction = actionChoice
					.getAssignTaskAction();
			CallBusinessAction callBussinessAction = actionChoice
					.getCallBusinessAction();
			SendMessageAction sendMessageAction = actionChoice
					.getSendMessageAction();

			if (assignTaskAction != null) {
				String errorMessage = " 结点" + nodeId + "的TaskActions中不能包含"
						+ "AssignTaskAction";
				errorMessages.add(errorMessage);
			}

			if (callBussinessAction != null) {
				checkCallBusinessAction(nodeId, callBussinessAction);
			}

			if (sendMessageAction != null) {
				checkSendMessageAction(nodeId, sendMessageAction);
			}
		}
	}

	/**
	 * 检测人工任务的Actions项
	 * 
	 * @param nodeId
	 *            该动作所属结点的id
	 */
	private boolean checkManualTaskActions(String nodeId, TaskActions taskActions) {
		// 人工任务结点必须设置AssignTaskAction
		if (taskActions == null || taskActions.getTaskActionsItemCount() == 0) {
			// A null or empty list produces one error and an early return, which keeps the later
			// steps from dereferencing a null list.
			String errorMessage = " 任务结点"
					+ nodeId + "没有设置AssignTaskAction,运行时不会分派任务！";
			errorMessages.add(errorMessage);
			// Both exits return true, and checkNodeActions ignores the value.
			return true;
		}

		// 人工任务结点第一个必须是AssignTaskAction

		TaskActionsItem ti = taskActions.getTaskActionsItem(0);
		// Position 0 must resolve all the way to an AssignTaskAction. A missing item, action or
		// choice there counts as the same failure.
		if (ti == null || ti.getAction() == null
				|| ti.getAction().getActionChoice() == null
				|| ti.getAction().getActionChoice().getAssignTaskAction() == null) {
			String errorMessage = "人工任务结点第一个必须是AssignTaskAction,"
					+ "任务结点Id:" + nodeId;
			errorMessages.add(errorMessage);
		}
		// 人工任务结点只能有一个AssignTaskAction
		int assignTaskActionCount = 0;
		// Each AssignTaskAction after the first adds the same message. For example, items [Assign,
		// Call, Assign, Assign] reach counts 2 and 3, and both add one identical string that the
		// set stores once.
		for (int i = 0; i < taskActions.getTaskActionsItemCount(); i++) {
			TaskActionsItem item = taskActions.getTaskActionsItem(i);
			// Items with no action or choice are skipped here without a message; only position 0
			// is reported for that case.
			if (item == null || item.getAction() == null
					|| item.getAction().getActionChoice() == null)
				continue;
			AssignTaskAction assignTaskAction = taskActions
					.getTaskActionsItem(i).getAction().getActionChoice()
					.getAssignTaskAction();
			CallBusinessAction callBussinessAction = taskActions
					.getTaskActionsItem(i).getAction().getActionChoice()
					.getCallBusinessAction();
			SendMessageAction sendMessageAction = taskActions
					.getTaskActionsItem(i).getAction().getActionChoice()
					.getSendMessageAction();
			if (assignTaskAction != null) {
				assignTaskActionCount++;
				if (assignTaskActionCount > 1) {
					String errorMessage = "人工任务结点只能有一个AssignTaskAction,"
							+ "任务结点Id:" + nodeId;
					errorMessages.add(errorMessage);
				}
			} else {
				// This is an else-if, so an item holding both a call-business and a send-message
				// action has only the call checked, and AssignTaskAction items get neither check.
				if (callBussinessAction != null) {
					checkCallBusinessAction(nodeId, callBussinessAction);
				} else if (sendMessageAction != null) {
					checkSendMessageAction(nodeId, sendMessageAction);
				}
			}
		}
		return true;
	}

	/***************************************************************************
	 * 检测后驱action的AssignTaskAction项
	 * 
	 ***************************************************************************/
	private void checkPostActions(String nodeId, PostActions postActions) {
		// Same pattern as checkPreActions: an AssignTaskAction in post-actions is an error, and
		// call and send actions get their own checks.
		int postActionsItemCount = postActions.getPostActionsItemCount();
		for (int i = 0; i < postActionsItemCount; i++) {
			ActionChoice actionChoice = postActions.getPostActionsItem(i)
					.getAction().getActionChoice();
			AssignTaskAction assignTaskAction = actionChoice
					.getAssignTaskAction();
			CallBusinessAction callBussinessAction = actionChoice
					.getCallBusinessAction();
			SendMessageAction sendMessageAction = actionChoice
					.getSendMessageAction();
			if (assignTaskAction != null) {
				String errorMessage = " 结点"
						+ nodeId
						+ " 的后驱PostActions中不能包含AssignTaskAction";
				errorMessages.add(errorMessage);
			}
			if (callBussinessAction != null) {
				checkCallBusinessAction(nodeId, callBussinessAction);
			}
			if (sendMessageAction != null) {
				checkSendMessageAction(nodeId, sendMessageAction);
			}
		}
	}

	/**
	 * 检测AssignTaskAction项
	 * 
	 * @param assignTaskAction
	 *            AssignTaskAction对象
	 */
	private void checkAssignTaskAction(String nodeId,
			AssignTaskAction assignTaskAction) {
	}

	/**
	 * 检测CallBusinessAction项
	 * 
	 * @param callBusinessAction
	 *            CallBusinessAction对象
	 */
	private void checkCallBusinessAction(String nodeId,
			CallBusinessAction callBusinessAction) {
		// The adapter name must be non-null, since trim is called on it directly. Because it is
		// trimmed first, a name made only of whitespace also counts as unset.
		String adapterName = callBusinessAction.getAdapterName().trim();
		if (adapterName.equals("")) {
			String errorMessage = "自动任务结点CallBusinessAction中AdapterName必须设置"
					+ "\t,结点Id:" + nodeId;
			errorMessages.add(errorMessage);
		}
	}

	/**
	 * 检测SendMessageAction项
	 * 
	 * @param sendMessageAction
	 *            SendMessageAction对象
	 */
	private void checkSendMessageAction(String nodeId,
			SendMessageAction sendMessageAction) {
		// The event, its header and its title must all be non-null. A title that is blank after
		// trimming is reported.
		String eventTitle = sendMessageAction.getEvent().getEventHeader()
				.getEventTitle().trim();
		if (eventTitle.equals("")) {
			String errorMessage = "自动任务结点SendMessageAction中EventTitle必须设置"
					+ ",结点Id:" + nodeId;
			errorMessages.add(errorMessage);
		}
	}

	/**
	 * 检测结点的各组件
	 */
	private void checkNodeActions() {
		// Lists checked per node type: start and done get task actions; event gets pre and post;
		// split gets task; join gets pre, task and post; nop gets task; timer gets pre and task;
		// subflow gets pre and post; task nodes get pre, post and task.
		PreActions preActions = null;
		TaskActions taskActions = null;
		PostActions postActions = null;

		// 开始结点
		StartNode startNode = template.getNodes().getStartNode();

		// Each empty if-branch below is how a null or empty list is skipped; only non-empty lists
		// reach a check method.
		taskActions = startNode.getTaskActions();
		if ((taskActions == null)
				|| (taskActions.getTaskActionsItemCount() <= 0)) {
		} else {
			checkTaskActions(startNode.getId(), taskActions);
		}

		// 结束结点
		int doneCount = template.getNodes().getDoneNodeCount();
		if (doneCount > 0) {
			for (int k = 0; k < doneCount; k++) {
				DoneNode doneNode = template.getNodes().getDoneNode(k);
				taskActions = doneNode.getTaskActions();
				if ((taskActions == null)
						|| (taskActions.getTaskActionsItemCount() <= 0)) {
				} else {
					checkTaskActions(doneNode.getId(), taskActions);
				}
			}
		}

		// 事件结点
		int eventCount = template.getNodes().getEventNodeCount();
		if (eventCount > 0) {
			for (int k = 0; k < eventCount; k++) {
				EventNode eventNode = template.getNodes().getEventNode(k);
				preActions = eventNode.getPreActions();
				if ((preActions == null)
						|| (preActions.getPreActionsItemCount() <= 0)) {
				} else {
					checkPreActions(eventNode.getId(), preActions);
				}
				postActions = eventNode.getPostActions();
				if ((postActions == null)
						|| (postActions.getPostActionsItemCount() <= 0)) {
				} else {
					checkPostActions(eventNode.getId(), postActions);
				}
			}
		}

		// 分支结点
		int splitCount = template.getNodes().getSplitNodeCount();
		if (splitCount > 0) {
			for (int k = 0; k < splitCount; k++) {
				SplitNode splitNode = template.getNodes().getSplitNode(k);
				taskActions = splitNode.getTaskActions();
				if ((taskActions == null)
						|| (taskActions.getTaskActionsItemCount() <= 0)) {
				} else {
					checkTaskActions(splitNode.getId(), taskActions);
				}
			}
		}

		// 汇聚结点
		int joinCount = template.getNodes().getJoinNodeCount();
		if (joinCount > 0) {
			for (int k = 0; k < joinCount; k++) {
				JoinNode joinNode = template.getNodes().getJoinNode(k);

				preActions = joinNode.getPreActions();
				if ((preActions == null)
						|| (preActions.getPreActionsItemCount() <= 0)) {
				} else {
					checkPreActions(joinNode.getId(), preActions);
				}

				taskActions = joinNode.getTaskActions();
				if ((taskActions == null)
						|| (taskActions.getTaskActionsItemCount() <= 0)) {
				} else {
					checkTaskActions(joinNode.getId(), taskActions);
				}

				postActions = joinNode.getPostActions();
				if ((postActions == null)
						|| (postActions.getPostActionsItemCount() <= 0)) {
				} else {
					checkPostActions(joinNode.getId(), postActions);
				}
			}
		}

		// 空结点
		int nopCount = template.getNodes().getNopNodeCount();
		if (nopCount > 0) {
			for (int k = 0; k < nopCount; k++) {
				NopNode nopNode = template.getNodes().getNopNode(k);
				taskActions = nopNode.getTaskActions();

				if ((taskActions == null)
						|| (taskActions.getTaskActionsItemCount() <= 0)) {
				} else {
					checkTaskActions(nopNode.getId(), taskActions);
				}
			}
		}

		// 定时结点
		int timerCount = template.getNodes().getTimerNodeCount();
		if (timerCount > 0) {
			for (int k = 0; k < timerCount; k++) {
				TimerNode timerNode = template.getNodes().getTimerNode(k);
				preActions = timerNode.getPreActions();

				if ((preActions == null)
						|| (preActions.getPreActionsItemCount() <= 0)) {
				} else {
					checkPreActions(timerNode.getId(), preActions);
				}

				taskActions = timerNode.getTaskActions();

				if ((taskActions == null)
						|| (taskActions.getTaskActionsItemCount() <= 0)) {
				} else {
					checkTaskActions(timerNode.getId(), taskActions);
				}
			}
		}

		// 子流程结点
		int subflowCount = template.getNodes().getSubflowNodeCount();
		if (subflowCount > 0) {
			for (int k = 0; k < subflowCount; k++) {
				SubflowNode subflowNode = template.getNodes().getSubflowNode(k);
				preActions = subflowNode.getPreActions();
				if ((preActions == null)
						|| (preActions.getPreActionsItemCount() <= 0)) {
				} else {
					checkPreActions(subflowNode.getId(), preActions);
				}

				postActions = subflowNode.getPostActions();
				if ((postActions == null)
						|| (postActions.getPostActionsItemCount() <= 0)) {
				} else {
					checkPostActions(subflowNode.getId(), postActions);
				}
			}
		}

		// 任务结点
		int taskCount = template.getNodes().getTaskNodeCount();
		if (taskCount > 0) {
			for (int k = 0; k < taskCount; k++) {
				TaskNode taskNode = template.getNodes().getTaskNode(k);
				preActions = taskNode.getPreActions();
				if ((preActions == null)
						|| (preActions.getPreActionsItemCount() <= 0)) {
				} else {
					checkPreActions(taskNode.getId(), preActions);
				}

				postActions = taskNode.getPostActions();
				if ((postActions == null)
						|| (postActions.getPostActionsItemCount() <= 0)) {
				} else {
					checkPostActions(taskNode.getId(), postActions);
				}

				// 类型不是2、4、5的任务结点按人工任务检查AssignTaskAction
				if (taskNode.getTaskNodeKind() != 2
						&& taskNode.getTaskNodeKind() != 4
						&& taskNode.getTaskNodeKind() != 5) {
					taskActions = taskNode.getTaskActions();
					// Unlike the branch below, here an absent or empty TaskActions is itself an
					// error, because checkManualTaskActions reports it instead of skipping it.
					checkManualTaskActions(taskNode.getId(), taskActions);
				} else {
					// 其余任务结点只做一般的TaskActions检查
					taskActions = taskNode.getTaskActions();

					if ((taskActions == null)
							|| (taskActions.getTaskActionsItemCount() <= 0)) {
					} else {
						checkTaskActions(taskNode.getId(), taskActions);
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 收集工作流的结构错误
	 ***************************************************************************/
	private void collectWellFormedErrors() {
		// A fresh FlowModelGraph is built on each call. Its list is merged into the set, so a
		// message it repeats is kept only once.
		List errList = new FlowModelGraph(template).checkWellFormed();
		errorMessages.addAll(errList);
	}

	/***************************************************************************
	 * 检测路由
	 ***************************************************************************/
	private void checkRoutes() {
		// Every route's condition must be non-null: this method trims it for self-loops, and later
		// checks trim it for all routes.
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			String routeHandle = route.getHandle();
			String fromNodeHandle = route.getFromNodeHandle();
			String toNodeHandle = route.getToNodeHandle();

			// toNodeHandles and fromNodeHandles feed checkStartNode and checkDoneNodeOutgoing.
			// They also take handles of routes whose ends match no declared node.
			routeHandles.add(routeHandle);
			fromNodeHandles.add(fromNodeHandle);
			toNodeHandles.add(toNodeHandle);

			// A linear search for each end maps a handle to its matrix index. For example, with
			// handleArray [h1, h2, h3], a route h2 to h3 gives fromIndex 1 and toIndex 2 and sets
			// reachable[1][2].
			int arrayLen = handleArray.length;
			int fromIndex = -1, toIndex = -1;
			for (int j = 0; j < arrayLen; j++) {
				if (handleArray[j].equals(fromNodeHandle)) {
					fromIndex = j;
					break;
				}
			}
			for (int j = 0; j < arrayLen; j++) {
				if (handleArray[j].equals(toNodeHandle)) {
					toIndex = j;
					break;
				}
			}

			// If either end matches no collected handle, the matrix is left unchanged and the two
			// checks below report the missing end.
			if (fromIndex >= 0 && toIndex >= 0)
				reachable[fromIndex][toIndex] = true;

			// 检测自循环结点
			if (fromNodeHandle.equals(toNodeHandle)) {
				// A route from a node back to itself needs a non-blank condition, so that the loop
				// can end. Such a route also sets reachable[i][i].
				String condition = route.getCondition().trim();
				if (condition.equals("")) {
					// getNodeIdByHandle returns null for an unknown handle, and string
					// concatenation then prints it as "null".
					String errorMessage = "自循环结点需要设置循环终止条件,结点Id:"
							+ getNodeIdByHandle(fromNodeHandle) + "\t边Handle:"
							+ route.getHandle();
					errorMessages.add(errorMessage);
				}
			}

			// nodeHandles holds only the handles gathered by collectNodes, so each route end
			// naming any other handle adds its own message.
			if (!nodeHandles.contains(fromNodeHandle)) {
				String errorMessage = "边的起始结点不存在" + ",边Handle:"
						+ route.getHandle() + ",起始Handle:"
						+ route.getFromNodeHandle();
				errorMessages.add(errorMessage);
			}
			if (!nodeHandles.contains(toNodeHandle)) {
				String errorMessage = "边的结束结点不存在" + ",边Handle:"
						+ route.getHandle() + ",起始Handle:"
						+ route.getToNodeHandle();
				errorMessages.add(errorMessage);
			}
		}
	}

	/***************************************************************************
	 * 检测是否有孤立的结点
	 ***************************************************************************/
	private void checkIsolatedNodes() {
		// A node counts as isolated only when both its row and its column in the matrix are all
		// false. For example, with routes A to B only, node C has neither, so C is reported while
		// A and B are not.
		int nodeCount = reachable.length;
		for (int i = 0; i < nodeCount; i++) {
			boolean isolated = true;

			// Determine whether there is back route
			for (int j = 0; j < nodeCount; j++) {
				// Any outgoing edge clears isolation, a self-loop included.
				if (reachable[i][j]) {
					isolated = false;
					// Routes run both ways between the two nodes here. findRoute cannot return
					// null, because reachable is set only from an existing route with those
					// handles; when parallel routes exist, it picks the first in list order.
					if ((reachable[i][j]) && (reachable[j][i])) {
						String handleA = handleArray[i];
						String handleB = handleArray[j];

						Route abRoute = findRoute(handleA, handleB);
						Route baRoute = findRoute(handleB, handleA);
						String abCondition = abRoute.getCondition().trim();
						String baCondition = baRoute.getCondition().trim();
						// One conditioned edge in either direction is enough to pass this check.
						if (abCondition.equals("") && baCondition.equals("")) {
							String errorMessage = "两结点互为后续结点,其中一边需设置条件,结点Id:"
									+ getNodeIdByHandle(handleA)
									+ "和"
									+ getNodeIdByHandle(handleB)
									+ ",边Handle:" + abRoute.getHandle();
							errorMessages.add(errorMessage);
						}
					}
				}
			}
			// Incoming edges are scanned only when the node has no outgoing edge.
			if (isolated == true) {
				for (int j = 0; j < nodeCount; j++) {
					if (reachable[j][i]) {
						isolated = false;
					}
				}
			}
			if (isolated) {
				String handle = handleArray[i];
				String errorMessage = "发现孤立节点" + getNodeIdByHandle(handle);
				errorMessages.add(errorMessage);
			}
		}
	}

	/***************************************************************************
	 * 开始结点的入边检查
	 ***************************************************************************/
	private void checkStartNode() {
		// validate reaches this method both without and with a start node, so the null case
		// reports the missing start node and stops there.
		StartNode startNode = template.getNodes().getStartNode();
		if (startNode == null) {
			errorMessages.add("没有开始结点.");
			return;
		}

		String startNodeHandle = template.getNodes().getStartNode().getHandle();
		// toNodeHandles comes from checkRoutes, so this works only after that method has run.
		if (toNodeHandles.contains(startNodeHandle)) {
			String errorMessage = "模板" + template.getId() + "\t"
					+ "的开始结点不允许有入边.";
			errorMessages.add(errorMessage);
		}
	}

	/***************************************************************************
	 * 结束结点的出边检查
	 ***************************************************************************/
	private void checkDoneNodeOutgoing() {
		// The message names the template, not the node, so several done nodes that have outgoing
		// edges still produce a single entry in the set.
		for (int i = 0; i < template.getNodes().getDoneNodeCount(); i++) {
			DoneNode doneNode = template.getNodes().getDoneNode(i);
			if (fromNodeHandles.contains(doneNode.getHandle())) {
				String errorMessage = "\t" + "模板" + template.getId()
						+ "的结束结点不允许有出边.";
				errorMessages.add(errorMessage);
			}
		}
	}

	/***************************************************************************
	 * 与分支的所有出边不能设置条件
	 ***************************************************************************/
	private void checkAndSplitConditions() {
		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) {
			SplitNode splitNode = template.getNodes().getSplitNode(i);

			// Only splits with logic kind 5 are checked; the outgoing edges of any other split
			// kind may carry conditions.
			if (splitNode.getLogicKind() == 5) {
				List outRoutes = getRoutesFrom(splitNode.getHandle());

				if (outRoutes.isEmpty() == false) {
					Iterator iter = outRoutes.iterator();
					while (iter.hasNext()) {
						Route outRoute = (Route) iter.next();
						// Each conditioned edge adds the same message for its split, which the set
						// stores once.
						String condition = outRoute.getCondition().trim();

						if (condition.equals("") == false) {
							String errorMessage = "AND-Split的出边上不能设置条件,"
									+ "Split结点Id:" + splitNode.getId()
									+ "\tHandle:" + splitNode.getHandle();
							errorMessages.add(errorMessage);
						}
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 检测主版本号
	 ***************************************************************************/
	private void checkMainVersion() {
		// A version of zero or a negative value is reported; 1 and above pass.
		long mainVersion = template.getMainVersion();
		String errorMessage = "";

		if (mainVersion < 1) {
			errorMessage = "\t" + "模板" + template.getId() + "\t"
					+ "的主版本号必须大于1";
			errorMessages.add(errorMessage);
		}
	}

	/**
	 * * 缺省路由检测
	 * */
	private void checkDefaultRoutes() {
		// The loop below works per route, not per node. A node with three outgoing routes is
		// evaluated three times, and each identical message collapses into one set entry.
		int outRoutesCount = 0;
		int routeCount = 0;
		String fromNodeHandle = "";

		Vector splitNodeHandlesVector = new Vector();
		// 缺省边检测应该排除分支结点
		Nodes nodes = template.getNodes();
		// Split handles are gathered first so that routes leaving a split are skipped; their
		// conditions are handled by checkAndSplitConditions.
		if (nodes != null && nodes.getSplitNodeCount() > 0) {
			int count = nodes.getSplitNodeCount();
			for (int i = 0; i < count; i++) {
				SplitNode splitNode = template.getNodes().getSplitNode(i);
				splitNodeHandlesVector.add(new String(splitNode.getHandle()));
			}
		}

		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			fromNodeHandle = route.getFromNodeHandle();
			// Vector.contains compares with equals, so wrapping the handles in new String objects
			// does not change which routes are skipped.
			if (splitNodeHandlesVector.contains(new String(fromNodeHandle)))
				continue;
			List outList = this.getRoutesFrom(route.getFromNodeHandle());
			if (outList != null) {
				routeCount = outList.size();
				if (routeCount > 1) {
					// 当出边大于1条时,必须检查缺省路由设置
					outRoutesCount = 0;
					Iterator iterator = outList.iterator();
					while (iterator.hasNext()) {
						Route tempRoute = (Route) iterator.next();
						// Example: routes A to B marked default, A to C marked default and A to D
						// not marked give a count of 2, so an error is added.
						if (tempRoute.getIsDefault())
							outRoutesCount++;
					}

					// 如果缺省边超过1条必须报错
					if (outRoutesCount > 1) {
						String errorMessage = "\t一个结点的多条出边中只有其中的一条出边可以设置为缺省边"
								+ ",结点Id:"
								+ getNodeIdByHandle(route.getFromNodeHandle());
						errorMessages.add(errorMessage);
					}
				} else if (routeCount == 1) {
					// 只有一条出边的结点如果在出边上设置了条件，给出警告
					String conditionStr = route.getCondition();
					if (StringUtils.isNotBlank(conditionStr)) {
						String msg = "一个节点("
								+ getNodeIdByHandle(route.getFromNodeHandle())
								+ ")如果只有一条出边,那么出边上一般不设置条件.";
						warningMessages.add(msg);
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 检测任务结点的多条出边中是否设置了缺省路由，出边大于1条时不允许设置缺省路由
	 * 
	 ***************************************************************************/
	private void checkTaskNodeDefaultRoute() {
		// A task node with more than one outgoing route may have no default route at all.
		// checkDefaultRoutes separately allows at most one, so a task node with two defaults gets
		// both messages.
		int outRoutesCount = 0;
		int routeCount = 0;
		int taskCount = template.getNodes().getTaskNodeCount();
		if (taskCount > 0) {
			for (int k = 0; k < taskCount; k++) {
				TaskNode taskNode = template.getNodes().getTaskNode(k);
				List outList = this.getRoutesFrom(taskNode.getHandle());
				if (outList != null) {
					routeCount = outList.size();
					if (routeCount > 1) {
						// 当出边大于1条时,必须检查缺省路由设置
						outRoutesCount = 0;
						Iterator iterator = outList.iterator();
						while (iterator.hasNext()) {
							Route tempRoute = (Route) iterator.next();
							if (tempRoute.getIsDefault()) {
								outRoutesCount++;
								// Stopping after the first default is enough, because the count is
								// only compared with zero.
								break;
							}
						}
						// 如果缺省边超过0条(含1条)必须报错
						if (outRoutesCount > 0) {
							// This message identifies the node by its handle, not by its id.
							String errorMessage = "\t一个任务结点的多条出边中,不可以设置缺省边"
									+ ",结点Id:" + taskNode.getHandle();
							errorMessages.add(errorMessage);
						}
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 检测OR-Join和AND-Join的MatchId
	 ***************************************************************************/
	private void checkJoinMatchIds() {
		// splitIds holds every split's id; matched records which split ids have already been
		// claimed by a join.
		Set splitIds = new HashSet();
		Map matched = new HashMap();

		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) {
			String id = template.getNodes().getSplitNode(i).getId();
			splitIds.add(id);
		}

		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) {
			JoinNode joinNode = template.getNodes().getJoinNode(i);
			String matchId = joinNode.getMatchId();

			// The match id must equal a split id exactly. For example, with splits S1 and S2 and
			// joins J1 to S1, J2 to S1 and J3 to X, J2 fails as a duplicate and J3 fails as naming
			// no split.
			if (splitIds.contains(matchId) == false) {
				String errorMessage = "汇聚结点的MatchId必须为分支结点Id"
						+ ",汇聚结点Id:" + joinNode.getId() + ",MatchId:"
						+ matchId;
				errorMessages.add(errorMessage);
			} else if (matched.get(matchId) == null) {
				// Only the key's presence matters here; the Boolean value is never read.
				matched.put(matchId, new Boolean(true));
			} else {
				String errorMessage = "汇聚结点的MatchId不允许重复"
						+ "设置为同一个分支结点," + "汇聚结点Id:" + joinNode.getId()
						+ ",MatchId:" + matchId;
				errorMessages.add(errorMessage);
			}
		}
	}

	/***************************************************************************
	 * 检测OR-Join是否设置MatchId
	 ***************************************************************************/
	private void checkOrJoinMatchId() {
		// Join logic kind 6 must have a non-blank match id. getMatchId must be non-null, since it
		// is trimmed.
		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) {
			JoinNode joinNode = template.getNodes().getJoinNode(i);

			if (joinNode.getLogicKind() == 6
					&& joinNode.getMatchId().trim().equals("")) {
				String errorMessage = "OR-Join必须设置MatchId"
						+ ",结点Id:" + joinNode.getId();
				errorMessages.add(errorMessage);
			}
		}
	}

	/***************************************************************************
	 * 检测任务扩展列的变量是否声明
	 ***************************************************************************/
	private void checkUserExtColumnVariables() {
		for (int i = 0; i < template.getNodes().getTaskNodeCount(); i++) {
			TaskNode taskNode = template.getNodes().getTaskNode(i);
			// 获取相关属性
			ExpressionParser exprParser = new ExpressionParser();

			// A new ExpressionParser is created for each task node. Nodes without mappings are
			// skipped.
			if (taskNode.getTaskUserExtColumnMappings() != null) {
				for (int j = 0; j < taskNode.getTaskUserExtColumnMappings()
						.getTaskUserExtColumnMappingsItemCount(); j++) {
					TaskUserExtColumnMapping taskUserExtColumnMapping = taskNode
							.getTaskUserExtColumnMappings()
							.getTaskUserExtColumnMappingsItem(j)
							.getTaskUserExtColumnMapping();

					String[] usedVars = null;
					// If parsing fails, usedVars stays null and the loop below is skipped, so each
					// unparsable mapping adds exactly one error.
					try {
						usedVars = exprParser.getVarNames(taskUserExtColumnMapping.getVariableName());

					} catch (ParseException ex) {
						LOG.error(ex);
						errorMessages.add("TaskUserExtColumnMappings中的变量名无法解析"
								+ ",任务结点Id:" + taskNode.getId()
								+ ",变量名称:" + taskUserExtColumnMapping.getVariableName());
					}

					// The message quotes the mapping's whole variable text, not the undeclared
					// name, so several undeclared names in one mapping collapse into one entry.
					for (int m = 0; usedVars != null && m < usedVars.length; m++) {

						// 遍历变量声明
						if (!isVariableDeclared(template, usedVars[m])) {
							String errorMessage = "TaskUserExtColumnMappings中的变量名必须是已定义的"
									+ ",任务结点Id:"
									+ taskNode.getId()
									+ " 结点Id:"
									+ getNodeIdByHandle(taskNode.getHandle())
									+ ",变量名称:"
									+ taskUserExtColumnMapping.getVariableName();
							errorMessages.add(errorMessage);
						}
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 检测子类流程调用时所设置的远程服务器名称是否为空
	 ***************************************************************************/
	private void checkRemoteServerNames() {
		// Any exception is only logged. It also ends the scan, so subflows after the failing one
		// go unchecked and no error message is added for them.
		try {
			String RemoteServerId = null;
			for (int i = 0; i < template.getNodes().getSubflowNodeCount(); i++) {
				SubflowNode subflowNode = template.getNodes().getSubflowNode(i);
				// Only subflow kind 2 requires a server id, and both a null id and a blank id are
				// reported.
				if (subflowNode.getSubflowNodeKind() == 2
						&& ((null == subflowNode.getRemoteServerId()) || (subflowNode
								.getRemoteServerId().trim().equals("")))

				) {
					String errorMessage = "远程服务器名为空:子流程结点(Handle:"
							+ subflowNode.getHandle() + " Id:"
							+ subflowNode.getId() + ")调用类型为远程时"
							+ "远程服务器名必须填写.";
					errorMessages.add(errorMessage);
				}
			}
		} catch (Exception ex) {
			LOG.error(ex);
		}
	}

	/***************************************************************************
	 * 检测路由条件中的变量是否声明
	 ***************************************************************************/
	private void checkRouteConditionVariables() {
		// Any exception, parse failures included, is logged and ends the scan, so routes after the
		// failing one go unchecked and no error message is added for them.
		try {
			ExpressionParser exprParser = new ExpressionParser();

			for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
				Route route = template.getRoutes().getRoutesItem(i).getRoute();
				String condition = route.getCondition();

				// Blank conditions are skipped. The condition itself must be non-null, because
				// trim is called on it directly.
				if (condition.trim().equals(""))
					continue;

				String[] usedVars = exprParser.getVarNames(condition);
				for (int m = 0; m < usedVars.length; m++) {

					// 遍历变量声明
					if (!isVariableDeclared(template, usedVars[m])) {
						// The message quotes the whole condition, not the variable, so several
						// undeclared variables in one condition produce one entry.
						String errorMessage = "路由条件中使用的变量没有在模板变量中声明," + "路由条件:"
								+ route.getCondition();
						errorMessages.add(errorMessage);
					}
				}
			}
		} catch (Exception ex) {
			LOG.error(ex);
		}
	}

	/***************************************************************************
	 * 结点的Handle和Id的映射
	 * 
	 * @param handle
	 *            Handle
	 * 
	 * @return 结点Id
	 ***************************************************************************/
	private String getNodeIdByHandle(String handle) {
		// The map is filled only by collectNodes. An unknown handle yields null, and when nodes
		// share a handle, the id collected last wins.
		return (String) handleToIdMap.get(handle);
	}

	/***************************************************************************
	 * 检测结点Id重复
	 ***************************************************************************/
	private void checkDuplicateNodeIds() {
		// Every pair is compared. An id appearing three times matches at pairs (0,1), (0,2) and
		// (1,2), but the identical message is stored once.
		Object[] array = nodeIds.toArray();
		for (int i = 0; i < array.length; i++) {
			String nodeId = array[i].toString();

			for (int j = i + 1; j < array.length; j++) {
				if (array[j].toString().equals(nodeId)) {
					String errorMessage = "结点Id(" + nodeId + ")重复";
					errorMessages.add(errorMessage);
					continue;
				}
			}
		}
	}

	/***************************************************************************
	 * 判断Variable是否声明
	 * 
	 * @param template
	 *            模板
	 * @param variableName
	 *            变量名
	 * 
	 * @return 已声明则返回true，否则返回false
	 ***************************************************************************/
	private boolean isVariableDeclared(Template template, String variableName) {
		// A null template or a missing variable list returns false straight away, without
		// consulting the global set.
		if (template == null || template.getVariables() == null)
			return false;

		for (int i = 0; i < template.getVariables().getVariableCount(); i++) {
			Variable variable = template.getVariables().getVariable(i);

			// The variable name must match exactly, while the business name is trimmed first, so a
			// business name of " amount " still matches "amount".
			if (variable.getName().equals(variableName))
				return true;

			// 也可以通过业务名匹配自定义变量
			if (variable.getBizName() != null
					&& variable.getBizName().trim().equals(variableName))
				return true;
		}

		BizVariableSet bizVariableSet = null;

		// 使用已经装载的全局变量集
		bizVariableSet = globalVariableSet;
		if (bizVariableSet != null) {
			for (int i = 0; i < bizVariableSet.getBizVariableCount(); i++) {
				BizVariable bizVariable = bizVariableSet.getBizVariable(i);

				if (bizVariable.getBizName().equals(variableName)
						|| bizVariable.getName().equals(variableName))
					return true;
			}
		}

		return false;
	}

	/***************************************************************************
	 * 根据两个handle查路由
	 * 
	 * @param fromHandle
	 *            边的起点Handle
	 * @param toHandle
	 *            边的终点Handle
	 * 
	 * @return 找到返回Route,否则返回null
	 ***************************************************************************/
	private Route findRoute(String fromHandle, String toHandle) {
		Route route = null;
		// Routes are searched in list order, and the first route with both matching ends is
		// returned.
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			route = template.getRoutes().getRoutesItem(i).getRoute();
			if (route.getFromNodeHandle().equals(fromHandle)
					&& route.getToNodeHandle().equals(toHandle)) {
				return route;
			}
		}
		return null;
	}

	/***************************************************************************
	 * 找某结点的出边
	 * 
	 * @param handle
	 *            Handle
	 * 
	 * @return 出边的集合
	 ***************************************************************************/
	private List getRoutesFrom(String handle) {
		// A new list is always returned, empty when no route leaves the handle, with routes in
		// template order.
		List list = new ArrayList();
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			if (route.getFromNodeHandle().equals(handle)) {
				list.add(route);
			}
		}
		return list;
	}

	/***************************************************************************
	 * 收集结点的Id和Handle
	 ***************************************************************************/
	private void collectNodes() {
		// Requires a start node, which initialize checks before calling this. Node types are
		// collected in the order start, task, join, split, event, timer, subflow, nop, done.
		nodeHandles.add(template.getNodes().getStartNode().getHandle());
		nodeIds.add(template.getNodes().getStartNode().getId());
		handleToIdMap.put(template.getNodes().getStartNode().getHandle(),
				template.getNodes().getStartNode().getId());

		for (int i = 0; i < template.getNodes().getTaskNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getTaskNode(i).getHandle());
			// nodeIds is a list and keeps duplicate ids so that checkDuplicateNodeIds can find
			// them, while the nodeHandles set keeps each handle once.
			nodeIds.add(template.getNodes().getTaskNode(i).getId());
			handleToIdMap.put(template.getNodes().getTaskNode(i).getHandle(),
					template.getNodes().getTaskNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getJoinNode(i).getHandle());
			nodeIds.add(template.getNodes().getJoinNode(i).getId());
			handleToIdMap.put(template.getNodes().getJoinNode(i).getHandle(),
					template.getNodes().getJoinNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getSplitNode(i).getHandle());
			nodeIds.add(template.getNodes().getSplitNode(i).getId());
			handleToIdMap.put(template.getNodes().getSplitNode(i).getHandle(),
					template.getNodes().getSplitNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getEventNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getEventNode(i).getHandle());
			nodeIds.add(template.getNodes().getEventNode(i).getId());
			handleToIdMap.put(template.getNodes().getEventNode(i).getHandle(),
					template.getNodes().getEventNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getTimerNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getTimerNode(i).getHandle());
			nodeIds.add(template.getNodes().getTimerNode(i).getId());
			handleToIdMap.put(template.getNodes().getTimerNode(i).getHandle(),
					template.getNodes().getTimerNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getSubflowNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getSubflowNode(i).getHandle());
			nodeIds.add(template.getNodes().getSubflowNode(i).getId());
			handleToIdMap.put(template.getNodes().getSubflowNode(i).getHandle(),
					template.getNodes().getSubflowNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getNopNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getNopNode(i).getHandle());
			nodeIds.add(template.getNodes().getNopNode(i).getId());
			handleToIdMap.put(template.getNodes().getNopNode(i).getHandle(),
					template.getNodes().getNopNode(i).getId());
		}

		for (int i = 0; i < template.getNodes().getDoneNodeCount(); i++) {
			nodeHandles.add(template.getNodes().getDoneNode(i).getHandle());
			nodeIds.add(template.getNodes().getDoneNode(i).getId());
			handleToIdMap.put(template.getNodes().getDoneNode(i).getHandle(),
					template.getNodes().getDoneNode(i).getId());
		}
	}

	/***************************************************************************
	 * 图初始化
	 ***************************************************************************/
	private void initReachability() {
		// The matrix is sized by distinct handles, so nodes sharing a handle share one row and one
		// column.
		int nodeCount = nodeHandles.size();
		handleArray = new String[nodeCount];
		reachable = new boolean[nodeCount][nodeCount];

		// Entry i of handleArray labels row i and column i of reachable. The order comes from
		// HashSet iteration and is unspecified, but checkRoutes and checkIsolatedNodes both read
		// this same array.
		Iterator iter = nodeHandles.iterator();
		int tempCount = 0;
		while (iter.hasNext()) {
			handleArray[tempCount] = (String) iter.next();
			tempCount++;
		}

		for (int i = 0; i < nodeCount; i++) {
			for (int j = 0; j < nodeCount; j++) {
				reachable[i][j] = false;
			}
		}
	}

	/** 校验结束时调用，不做任何处理 */
	private void doNothing() {
	}
}
