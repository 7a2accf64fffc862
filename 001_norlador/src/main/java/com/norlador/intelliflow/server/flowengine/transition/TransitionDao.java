/*
 * Moves a process forward after an activity finishes. findNextActivities loads the node's outgoing
 * routes and sorts them, and chooseRoutes picks the ones to follow. It then starts one successor
 * per chosen route through ActivityService and records each hop through TransitionRouter. Process
 * variables are loaded only when some route has a condition to evaluate.
 */
package com.norlador.intelliflow.server.flowengine.transition;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 流转：根据节点的出边路由及其条件确定后继节点，创建后继活动并记录变迁。
 * <p>An AND split (node kind 4, logic kind 5) takes every outgoing route, an OR split (logic kind
 * 6) every route whose condition holds, any other node the first route whose condition holds. The
 * default route is taken when no other route holds. A join successor is merged into the pending
 * join activity of the process by ActivityService.startActivityNode.</p>
 */
public class TransitionDao {

	public TransitionDao() {
	}

	/**
	 * 查找并创建活动完成后的后继活动
	 *
	 * @param from 已完成的活动实例
	 * @return List&lt;ActivityInstance&gt; 后继活动实例
	 * @throws WorkflowException
	 */
	public List findNextActivities(ActivityInstance from) throws WorkflowException {
		ActivityVO fromVO = from.getActivityVO();
		List result = new ArrayList();

		FlowTemplateService templateService = new FlowTemplateService();
		List routes = templateService.listLinksOfNode(fromVO.getNodeHandle());
		// A node without outgoing routes yields an empty list rather than an error.
		if (routes == null || routes.isEmpty())
			return result;
		// The cached routes are a set: sorting by handle gives every evaluation the same order.
		routes = new ArrayList(routes);
		Collections.sort(routes, new Comparator() {
			public int compare(Object o1, Object o2) {
				String h1 = ((RouteVO) o1).getHandle();
				String h2 = ((RouteVO) o2).getHandle();
				// Null handles sort first, so handles null, r2, r1 come out as null, r1, r2.
				return h1 == null ? (h2 == null ? 0 : -1) : (h2 == null ? 1 : h1.compareTo(h2));
			}
		});

		ProcessVO process = from.getProcess();
		ProcessManager processManager = new ProcessManager();
		// The process is reloaded by POID only when the finished instance carries none.
		if (process == null)
			process = processManager.getProcess(fromVO.getProcessPOID());

		List chosen = chooseRoutes(fromVO, routes, processManager);
		// Reaching this means no route held and there was no default route. It is reported as
		// error 1014 before any successor is started.
		if (chosen.isEmpty()) {
			WorkflowException we = new WorkflowException(1014,
					"No outgoing route of node '" + fromVO.getNodeName() + "' (" + fromVO.getNodeHandle()
					+ ") holds and the node has no default route.");
			throw we;
		}

		ActivityService activityService = new ActivityService();
		TransitionRouter router = new TransitionRouter();
		for (int i = 0; i < chosen.size(); i++) {
			RouteVO route = (RouteVO) chosen.get(i);
			ActivityInstance next = activityService.startActivityNode(process,
					route.getToNodeHandle(), -1, fromVO.getPOID());
			// A successor that comes back without a process gets the one used here, so every
			// returned instance has it set.
			if (next.getProcess() == null)
				next.setProcess(process);
			// Each transition stores the handle of the route it followed and is typed as a normal
			// transition.
			router.createTransition(fromVO.getPOID(), next.getActivityVO(), route.getHandle(),
					Constant.TRANSITION_TYPE_NORMAL);
			result.add(next);
		}
		WorkflowLog.debug("Activity '" + fromVO.getNodeName() + ":" + fromVO.getPOID() + "' routed to "
				+ result.size() + " activities.");
		return result;
	}

	/**
	 * 根据节点类型和路由条件选择要经过的路由
	 */
	private List chooseRoutes(ActivityVO fromVO, List routes, ProcessManager processManager)
			throws WorkflowException {
		List chosen = new ArrayList();
		RouteVO defaultRoute = null;
		boolean isSplit = fromVO.getNodeKind() == Constant.NODE_KIND_SPLITNODE;
		int logicKind = fromVO.getExecMode();

		// An AND split takes every route, including a default one, without evaluating conditions
		// or loading variables.
		if (isSplit && logicKind == Constant.EXECUTE_MODE_AND) {
			chosen.addAll(routes);
			return chosen;
		}

		// Variables are fetched at most once, on the first non-blank condition, and reused for the
		// remaining routes.
		VariableSet vars = null;
		ExpressionParser parser = new ExpressionParser();
		for (int i = 0; i < routes.size(); i++) {
			RouteVO route = (RouteVO) routes.get(i);
			// Default routes are never evaluated; only the first one in handle order is kept as
			// the fallback.
			if (route.isIsDefault()) {
				if (defaultRoute == null)
					defaultRoute = route;
				continue;
			}
			String condition = route.getCondition();
			boolean holds = true;
			// A null or blank condition counts as true, so a route without a condition is taken.
			if (condition != null && !condition.trim().equals("")) {
				if (vars == null)
					vars = processManager.getAllVariables(fromVO.getProcessPOID());
				try {
					holds = parser.evalCondition(condition, vars);
				} catch (ParseException e) {
					// A parse error in a route condition surfaces as WorkflowException 1022
					// carrying the parser's message.
					WorkflowException we = new WorkflowException(1022, e.getMessage());
					throw we;
				}
			}
			if (holds) {
				chosen.add(route);
				// Only an OR split keeps collecting; any other node stops at the first route that
				// holds. With r1 false and r2, r3 true, an OR split takes r2 and r3, while other
				// nodes take only r2.
				if (!(isSplit && logicKind == Constant.EXECUTE_MODE_OR))
					break;
			}
		}
		if (chosen.isEmpty() && defaultRoute != null)
			chosen.add(defaultRoute);
		return chosen;
	}

	/**
	 * 查询活动的变迁
	 *
	 * @param activityPOID 活动POID
	 * @param direction 1 进入该活动的变迁，2 从该活动发出的变迁
	 * @return List&lt;TransitionVO&gt;
	 */
	public List findTransitions(String activityPOID, int direction) throws WorkflowException {
		return new TransitionRouter().findTransitions(activityPOID, direction);
	}
}
