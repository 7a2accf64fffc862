/*
 * Serves the JSON data behind a process-monitoring page for one process instance, chosen by the
 * processPOID request parameter. When sType is "flow", it loads the instance's template,
 * activities and transitions and builds a DrawProcessObj. That object holds node and route drawing
 * data, flow-ball animation paths, a toolbar chain of parent and sibling processes, the process
 * info and its business variables. For any other sType, it returns one node's activity and its
 * tasks instead. Every backend call goes through either an EJB home or a Spring bean, chosen by
 * Engine.isEJB. Two static caches are shared by all requests: getTemplate fills them, and
 * showTemplate reads vertex positions from them, so getTemplate must run first.
 */
package com.norlador.intelliflow.monitor.servlet;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.Edge;
import com.norlador.intelliflow.flowmodel.xml.EdgesItem;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Vertex;
import com.norlador.intelliflow.flowmodel.xml.VertexesItem;
import com.norlador.intelliflow.monitor.model.DrawProcessObj;
import com.norlador.intelliflow.monitor.model.NodeActyTaskObj;
import com.norlador.intelliflow.monitor.model.ball.FlowBallNode;
import com.norlador.intelliflow.monitor.model.ball.FlowBallPolyLine;
import com.norlador.intelliflow.monitor.model.ball.FlowBallRoute;
import com.norlador.intelliflow.monitor.model.process.ProcessInfo;
import com.norlador.intelliflow.monitor.model.process.ProcessVariable;
import com.norlador.intelliflow.monitor.model.template.Node;
import com.norlador.intelliflow.monitor.model.template.PolyLine;
import com.norlador.intelliflow.monitor.model.tool.ToolBar;
import com.norlador.intelliflow.monitor.model.trace.NodeTrace;
import com.norlador.intelliflow.monitor.model.trace.ProcessTrace;
import com.norlador.intelliflow.server.client.console.ConsoleUtil;
import com.norlador.intelliflow.server.client.worklist.WorklistLocal;
import com.norlador.intelliflow.server.client.worklist.WorklistUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.Console;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;
import com.sdicons.json.mapper.JSONMapper;
import com.sdicons.json.mapper.MapperException;
import com.sdicons.json.model.JSONValue;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * doGet and doPost run identical logic, so any change to the request handling must be made in
 * both. The class has no instance fields, so the only state shared between requests is the two
 * static caches below.
 */
public class FlowMonitor extends HttpServlet {

	/**
	 * Maps a template handle to its unmarshalled Template, shared across all requests. Only
	 * getTemplate writes to it, and nothing in this class removes entries. The synchronized
	 * wrapper makes each single call atomic, but the containsKey check and the later put are
	 * separate calls.
	 */
	private static Map tplCache = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a vertex handle to its Vertex for every template cached so far, all in one key space.
	 * It is filled only when a template first enters tplCache, and showTemplate reads node
	 * coordinates from it.
	 */
	private static Map vertexCache = Collections.synchronizedMap(new HashMap());

	/**
	 * sType is required: if the parameter is missing, sType.equals throws before anything is
	 * written to the response. nodeId is only read in the non-flow branch.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		String processPOID = request.getParameter("processPOID");

		String nodeId = request.getParameter("nodeId");
		String sType = request.getParameter("sType");

		try {
			JSONValue json = null;
			// The order matters here: getTemplate fills vertexCache, which showTemplate needs.
			// showTemplate then creates the DrawProcessObj that the next steps add to or replace
			// fields on.
			if (sType.equals("flow")) {
				Template template = getTemplate(processPOID);
				
				List actList = getActivityByProcessPOID(processPOID);
				DrawProcessObj drawProcessObj = null;
				// With a null template, showTemplate skips every node and route block and returns
				// an object with empty lists and maxHeight 0.
				drawProcessObj = showTemplate(template, actList, processPOID);
				
				// getProcessInfo returns null when the process is not found or a lookup fails, so
				// processInfo may end up null in the JSON.
				drawProcessObj.setProcessInfo(getProcessInfo(processPOID));
				drawProcessObj = getFlowBall(template, processPOID, drawProcessObj, actList);
				drawProcessObj.setToolBarList(getToolBarList(processPOID, actList));
				
				// Attaches the process's business variables; if the lookup fails, the object comes
				// back without them.
				drawProcessObj=setProcessValue( processPOID, drawProcessObj);
				
				// ToJSONObject returns null when mapping fails, so json.render below relies on
				// mapping succeeding.
				json = ToJSONObject(drawProcessObj);
			} else {
				// Any sType other than "flow" takes this branch and returns the activity and tasks
				// of the node named by nodeId.
				NodeActyTaskObj nodeActyTaskObj = showNodeActyTaskInfo(processPOID, nodeId);
				json = ToJSONObject(nodeActyTaskObj);
			}

			response.setCharacterEncoding("utf-8");
			response.setHeader("Pragma", "No-Cache");
			response.setHeader("Cache-Control", "No-Cache");
			response.setDateHeader("Expires", -10);
			PrintWriter out = response.getWriter();
			out.write(json.render(false));
		} catch (IOException e) {
			
			// Only IOException is caught here; runtime exceptions from the helpers reach the
			// servlet container.
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
	}

	/**
	 * Same steps as doGet, in the same order; see the comments there for why the order matters.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		String processPOID = request.getParameter("processPOID");

		String nodeId = request.getParameter("nodeId");
		String sType = request.getParameter("sType");

		try {
			JSONValue json = null;
			if (sType.equals("flow")) {
				Template template = getTemplate(processPOID);
				List actList = getActivityByProcessPOID(processPOID);
				
				DrawProcessObj drawProcessObj = null;
				drawProcessObj = showTemplate(template, actList, processPOID);
				
				// 取得流程实例信息
				drawProcessObj.setProcessInfo(getProcessInfo(processPOID));
				// 取得流程流动信息
				drawProcessObj = getFlowBall(template, processPOID, drawProcessObj, actList);
				// 取得流程条信息
				drawProcessObj.setToolBarList(getToolBarList(processPOID, actList));
				
				drawProcessObj=setProcessValue( processPOID, drawProcessObj);
				
				json = ToJSONObject(drawProcessObj);
			} else {
				NodeActyTaskObj nodeActyTaskObj = showNodeActyTaskInfo(processPOID, nodeId);
				json = ToJSONObject(nodeActyTaskObj);
			}

			response.setCharacterEncoding("utf-8");
			response.setHeader("Pragma", "No-Cache");
			response.setHeader("Cache-Control", "No-Cache");
			response.setDateHeader("Expires", -10);
			PrintWriter out = response.getWriter();
			// The JSON is rendered in compact form (render(false)) and written with the UTF-8
			// encoding set above.
			out.write(json.render(false));
		} catch (IOException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
	}

	/**
	 * Builds the node detail reply: the activity recorded for nodeId plus all tasks whose
	 * ProcessPOID and NodeId both match. It returns null when the activity list could not be
	 * loaded. On a lookup exception it returns whatever was filled in before the failure.
	 */
	private NodeActyTaskObj showNodeActyTaskInfo(String processPOID, String nodeId) {

		NodeActyTaskObj nato = null;
		List activityVOList = null;
		List taskVOList = null;
		WorklistLocal worklist = null;
		Worklist worklistService = null;
		try {
			nato = new NodeActyTaskObj();
			activityVOList = getActivityByProcessPOID(processPOID);

			ActivityVO actyVO;
			// A null list means the console lookup failed or no console bean exists; an empty list
			// still runs the task search.
			if (activityVOList != null) {
				int count = activityVOList.size();
				// There is no break, so when several activities share the node id the last one in
				// list order is kept. When none match, the activity stays unset.
				for (int i = 0; i < count; i++) {
					actyVO = (ActivityVO) activityVOList.get(i);
					if (actyVO.getNodeId().equals(nodeId)) {
						nato.setActivity(actyVO);
					}
				}
				// 取得指定环节取得任务列表
				// 根据ProcessPOID和nodeId 查找 Task
				CriteriaImpl taskCriteria = new CriteriaImpl(TaskVO.class);
				// Both restrictions are joined with and, so tasks of the same node id in other
				// processes are excluded.
				taskCriteria.add(Restrictions.and(Restrictions.eq(TaskVO.ProcessPOID, processPOID), Restrictions.eq(
						TaskVO.NodeId, nodeId)));
				if (Engine.isEJB) {
					worklist = WorklistUtil.getLocalHome().create();
					taskVOList = worklist.searchTask(taskCriteria);
				} else {
					String beanName = "worklistService";
					// Without a worklistService bean, taskVOList stays null and the reply carries
					// a null task list.
					if (ContextUtil.getApplicationContext().containsBean(beanName)) {
						worklistService = (Worklist) ContextUtil.getBean(beanName);
						taskVOList = worklistService.searchTask(taskCriteria);
					}
				}

				nato.setTaskList(taskVOList);
			} else {
				nato = null;
			}
		} catch (NamingException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (WorkflowException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return nato;
	}

	// 从 xml模板的缓存中取得xml模板
	private Template getTemplate(String processPOID) {
		// Looks up the process to get its template handle, then returns the cached Template or
		// unmarshals it through the console service and caches it. It returns null when the
		// process is not found, when no worklist bean exists, or when any checked lookup exception
		// is logged.
		Template tpl = null;
		ProcessVO process = null;
		WorklistLocal worklist = null;
		Worklist worklistService = null;
		try {
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
				process = worklist.getProcess(processPOID);
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
					process = worklistService.getProcess(processPOID);
				}
			}

			if (process == null) {
				return null;
			} else {
				String tplHandle = process.getTemplateHandle();
				// A cache hit hands back the shared Template instance used by every request, so
				// callers must treat it as read-only.
				if (tplCache != null && tplCache.containsKey(tplHandle)) {
					return (Template) tplCache.get(tplHandle);
				} else {
					Console consoleService = null;
					com.norlador.intelliflow.server.client.console.Console console = null;
					if (Engine.isEJB) {
						console = ConsoleUtil.getHome().create();
						tpl = console.getUnmarshalledTemplate(process.getTemplateHandle());
					} else {
						String beanName = "consoleService";
						if (ContextUtil.getApplicationContext().containsBean(beanName)) {
							consoleService = (Console) ContextUtil.getBean(beanName);
							tpl = consoleService.getUnmarshalledTemplate(process.getTemplateHandle());
						}
					}

					// Vertices are stored before the template is put in tplCache. A request that
					// finds the template cached can then rely on vertexCache already holding its
					// vertices.
					if (tplCache != null && !tplCache.containsKey(tplHandle)) {
						int vertexCount = tpl.getTemplateGraphics().getVertexes().getVertexesItemCount();
						// Every vertex of the template's graphics is stored by its handle; a
						// handle already present from another template is overwritten.
						for (int i = 0; i < vertexCount; i++) {
							Vertex vertex = tpl.getTemplateGraphics().getVertexes().getVertexesItem(i).getVertex();
							vertexCache.put(vertex.getHandle(), vertex);
						}
						tplCache.put(tplHandle, tpl);
					}

					return tpl;
				}
			}

		} catch (NamingException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (RemoteException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (WorkflowException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return null;
	}

	/**
	 * Turns the template's nodes and routes into drawing objects for one instance. Each node gets
	 * a type code for its kind, its vertex position from vertexCache and the status of its
	 * recorded activity. Each route becomes polyline segments, trimmed at both ends and marked by
	 * whether this instance has taken it. maxHeight is the largest y of any node or segment end.
	 */
	private DrawProcessObj showTemplate(Template template, List activityList, String processPOID) {
		// Reused as the item count of each node kind in turn, and finally as the route count.
		int cell_size; // cell_size活动节点在模板对象中的大小数目

		Vertex vertex = null;
		List nodeList = new ArrayList();
		List routeList = new ArrayList();
		if (template != null && template.getNodes().getStartNode() != null) {
			StartNode m_objStartNode = template.getNodes().getStartNode();
			// A status of 0 means no activity was recorded for this node. The loop has no break,
			// so when a node ran more than once, the status of the last matching activity in list
			// order is used.
			int status = 0;
			if (activityList != null) {
				Iterator iterator = activityList.iterator();
				ActivityVO av = null;
				while (iterator.hasNext()) {
					av = (ActivityVO) iterator.next();
					if (m_objStartNode.getHandle().equals(av.getNodeHandle())) {
						status = av.getStatus();
					}
				}
			}
			// Node coordinates come from vertexCache, which getTemplate filled when it loaded this
			// template.
			vertex = (Vertex) vertexCache.get(m_objStartNode.getHandle());
			Node node = new Node();
			// The start node is type 2. nodeTypeFlag 0 marks a node without subprocess links; only
			// subflow nodes get 1 or 2 below.
			node.setType(2);
			node.setId(m_objStartNode.getId());
			node.setName(m_objStartNode.getName());
			node.setX(vertex.getCoordinate().getXOffset());
			node.setY(vertex.getCoordinate().getYOffset());
			node.setStatus(status);
			node.setNodeTypeFlag(0);
			nodeList.add(node);
		}

		if (template != null && template.getNodes().getNopNodeCount() > 0) {
			cell_size = template.getNodes().getNopNodeCount();
			for (int i = 0; i < cell_size; i++) {
				NopNode nopNode = template.getNodes().getNopNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (nopNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(nopNode.getHandle());
				Node node = new Node();
				// Nop nodes are type 10; the status lookup is the same last-match scan as for the
				// start node.
				node.setType(10);
				node.setId(nopNode.getId());
				node.setName(nopNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);

			}
		}

		if (template != null && template.getNodes().getDoneNodeCount() > 0) {
			cell_size = template.getNodes().getDoneNodeCount();
			for (int i = 0; i < cell_size; i++) {
				DoneNode m_objDoneNode = template.getNodes().getDoneNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objDoneNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objDoneNode.getHandle());
				Node node = new Node();
				// Done nodes are type 3, and a template may have several.
				node.setType(3);
				node.setId(m_objDoneNode.getId());
				node.setName(m_objDoneNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);
			}
		}

		if (template != null && template.getNodes().getEventNodeCount() > 0) {
			cell_size = template.getNodes().getEventNodeCount();
			for (int i = 0; i < cell_size; i++) {
				EventNode m_objEventNode = template.getNodes().getEventNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objEventNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objEventNode.getHandle());
				Node node = new Node();
				// Event nodes are type 7.
				node.setType(7);
				node.setId(m_objEventNode.getId());
				node.setName(m_objEventNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);
			}
		}

		if (template != null && template.getNodes().getJoinNodeCount() > 0) {
			cell_size = template.getNodes().getJoinNodeCount();
			for (int i = 0; i < cell_size; i++) {
				JoinNode m_objJoinNode = template.getNodes().getJoinNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objJoinNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objJoinNode.getHandle());
				Node node = new Node();
				// A join node with AND logic gets type 22; any other logic kind gets 24.
				if (Constant.EXECUTE_MODE_AND == m_objJoinNode.getLogicKind()) {
					node.setType(22);
				} else {
					node.setType(24);
				}
				node.setId(m_objJoinNode.getId());
				node.setName(m_objJoinNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);
			}
		}

		if (template != null && template.getNodes().getSplitNodeCount() > 0) {
			cell_size = template.getNodes().getSplitNodeCount();
			for (int i = 0; i < cell_size; i++) {
				SplitNode m_objSplitNode = template.getNodes().getSplitNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objSplitNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objSplitNode.getHandle());
				Node node = new Node();
				// Split nodes follow the same rule: AND logic gives 21, any other logic kind gives
				// 23.
				if (Constant.EXECUTE_MODE_AND == m_objSplitNode.getLogicKind()) {
					node.setType(21);
				} else {
					node.setType(23);
				}
				node.setId(m_objSplitNode.getId());
				node.setName(m_objSplitNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);

			}
		}
		if (template != null && template.getNodes().getTaskNodeCount() > 0) {
			cell_size = template.getNodes().getTaskNodeCount();
			for (int i = 0; i < cell_size; i++) {
				TaskNode m_objTaskNode = template.getNodes().getTaskNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objTaskNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objTaskNode.getHandle());
				Node node = new Node();
				// 由节点种类得出显示用的任务类型
				if (m_objTaskNode.getTaskNodeKind() == 11) {
					// The task kind maps to a display task type: kinds 11 and 2 both give 2, kinds
					// 1, 3, 4 and 5 keep their own value, and any other kind falls back to 1. For
					// example, kind 11 gives taskType 2. Every task node is type 11.
					node.setTaskType(2);
				} else if (m_objTaskNode.getTaskNodeKind() == 1) {
					node.setTaskType(1);
				} else if (m_objTaskNode.getTaskNodeKind() == 3) {
					node.setTaskType(3);
				} else if (m_objTaskNode.getTaskNodeKind() == 4) {
					node.setTaskType(4);
				} else if (m_objTaskNode.getTaskNodeKind() == 2) {
					node.setTaskType(2);
				}else if (m_objTaskNode.getTaskNodeKind() == 5) {
					node.setTaskType(5);
				}
				else {
					node.setTaskType(1);
				}
				// The type is set after taskType and does not depend on the kind.
				node.setType(11);
				node.setId(m_objTaskNode.getId());
				node.setName(m_objTaskNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);

			}
		}

		if (template != null && template.getNodes().getTimerNodeCount() > 0) {
			cell_size = template.getNodes().getTimerNodeCount();
			for (int i = 0; i < cell_size; i++) {
				TimerNode m_objTimerNode = template.getNodes().getTimerNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objTimerNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objTimerNode.getHandle());
				Node node = new Node();
				// 由计时方式得出节点类型
				if (m_objTimerNode.getTimingMode() == 1) {
					// Timing mode 2 gives type 16; mode 1 and any other mode give 15.
					node.setType(15);
				} else if (m_objTimerNode.getTimingMode() == 2) {
					node.setType(16);
				} else {
					node.setType(15);
				}
				node.setId(m_objTimerNode.getId());
				node.setName(m_objTimerNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				node.setNodeTypeFlag(0);
				nodeList.add(node);
			}

		}

		if (template != null && template.getNodes().getSubflowNodeCount() > 0) {
			String parentActivityPoid = null;
			cell_size = template.getNodes().getSubflowNodeCount();
			for (int i = 0; i < cell_size; i++) {
				// Reset for each subflow node, so a node that no activity reached keeps an empty
				// POID and the length checks below match no child process.
				parentActivityPoid = "";
				SubflowNode m_objSubflowNode = template.getNodes().getSubflowNode(i);
				int status = 0;
				if (activityList != null) {
					Iterator iterator = activityList.iterator();
					ActivityVO av = null;
					while (iterator.hasNext()) {
						av = (ActivityVO) iterator.next();
						if (m_objSubflowNode.getHandle().equals(av.getNodeHandle())) {
							status = av.getStatus();
							// Remembers the POID of the last matching activity. Child processes
							// record this as their parent activity, which is how they are linked
							// back to this node.
							parentActivityPoid = av.getPOID();
						}
					}
				}
				vertex = (Vertex) vertexCache.get(m_objSubflowNode.getHandle());
				Node node = new Node();
				node.setId(m_objSubflowNode.getId());
				node.setName(m_objSubflowNode.getName());
				node.setX(vertex.getCoordinate().getXOffset());
				node.setY(vertex.getCoordinate().getYOffset());
				node.setStatus(status);
				// The child-process query is repeated for each subflow node and returns every
				// child of this process, across all subflow nodes. The loops below keep only the
				// children started by this node's activity.
				try { // 获得所有其父流程为processPOID的子流程
					CriteriaImpl criteria = new CriteriaImpl(ProcessVO.class);
					// Restrictions.eq is given a copy of processPOID built with new String.
					criteria.add(Restrictions.eq("ParentProcPOID", new String(processPOID)));

					List rs = null;
					WorklistLocal worklist = null;
					Worklist worklistService = null;
					if (Engine.isEJB) {
						worklist = WorklistUtil.getLocalHome().create();
						rs = worklist.searchProcess(criteria);
					} else {
						String beanName = "worklistService";
						if (ContextUtil.getApplicationContext().containsBean(beanName)) {
							worklistService = (Worklist) ContextUtil.getBean(beanName);
							rs = worklistService.searchProcess(criteria);
						}
					}
					// In one-instance mode a matching child sets flag 1 and a one-element id list.
					// If several children match, the last one in query order replaces the list.
					// With no match, the flag stays 0 and no list is set.
					if (m_objSubflowNode.getSubflowDefinition().getOneTemplateOneInstance() != null) { // 1次模板1个实例
						if (rs != null && rs.size() > 0) {
							for (int k = 0; k < rs.size(); k++) {
								ProcessVO processVO = (ProcessVO) rs.get(k);
								if (parentActivityPoid != null && parentActivityPoid.length() > 0
										&& parentActivityPoid.equals(processVO.getParentActivityPOID())) {
									List tmpList = new ArrayList();
									tmpList.add(processVO.getPOID());
									node.setNodeTypeFlag(1);
									node.setSubProcIdList(tmpList);
								}
							}
						}
					} else if (m_objSubflowNode.getSubflowDefinition().getOneTemplateMultiInstance() != null) { // 1次模板多个实例
						List subProcIdList = new ArrayList();
						if (rs != null && rs.size() > 0) {
							for (int k = 0; k < rs.size(); k++) {
								ProcessVO processVO = (ProcessVO) rs.get(k);
								if (parentActivityPoid != null && parentActivityPoid.length() > 0
										&& parentActivityPoid.equals(processVO.getParentActivityPOID())) {
									subProcIdList.add(processVO.getPOID());
								}
							}
						}
						node.setNodeTypeFlag(2);
						node.setSubProcIdList(subProcIdList);
					}
				} catch (WorkflowException e) {
					e.printStackTrace();
				} catch (NamingException e) {
					e.printStackTrace();
				} catch (CreateException e) {
					e.printStackTrace();
				}
				// 由调用模式得出节点类型
				if (m_objSubflowNode.getCallMode() == 1) {
					node.setType(13);
				} else if (m_objSubflowNode.getCallMode() == 2) {
					node.setType(14);
				} else {
					node.setType(13);
				}

				nodeList.add(node);
			}
		}
		
		
		if (template != null && template.getRoutes().getRoutesItemCount() > 0) {
			cell_size = template.getRoutes().getRoutesItemCount();
			// A route counts as taken when any recorded transition names its handle. Duplicate
			// handles are harmless, because only indexOf is checked against -1.
			List transitionList = this.getTransitionByProcessPOID(processPOID);
			
			List routeHandleList=new ArrayList();
			if (transitionList!=null && transitionList.size()>0){
				for(int i=0;i<transitionList.size();i++){
					TransitionVO transition= (TransitionVO)transitionList.get(i);	
					routeHandleList.add(transition.getRouteHandle());
				}
			}			
			
			for (int i = 0; i < cell_size; i++) {
				RoutesItem m_objRoutItem = template.getRoutes().getRoutesItem(i);
				Route m_objRoute = m_objRoutItem.getRoute();
				EdgesItem edgesItem;
				Edge edge = null;
				// Each route is matched to its edge by scanning all edges, so the work grows with
				// routes times edges.
				int edgecount = template.getTemplateGraphics().getEdges().getEdgesItemCount();
				for (int j = 0; j < edgecount; j++) {
					edgesItem = template.getTemplateGraphics().getEdges().getEdgesItem(j);
					if (m_objRoute.getHandle().equals(edgesItem.getEdge().getHandle())) {
						edge = edgesItem.getEdge();

						// This is the monitor model's Route, not the template's Route imported
						// above, which is why the full name is used.
						com.norlador.intelliflow.monitor.model.template.Route route = new com.norlador.intelliflow.monitor.model.template.Route();
						
						// The route's id in the JSON is its template handle, the same value the
						// transitions record.
						route.setId(m_objRoute.getHandle());
						route.setName(m_objRoute.getNotation());
						route.setBizCondition(m_objRoute.getBizCondition());
						int routeIndex = routeHandleList.indexOf(m_objRoute.getHandle());
						// Type "1" marks a route this instance has taken; "2" marks one it has
						// not.
						if (routeIndex!=-1){
							route.setType("1");
						}
						else{
							route.setType("2");
						}
						route.setDefaultPass(m_objRoute.getIsDefault());
						// An edge with n coordinates gives n-1 segments, so an edge with 0 or 1
						// coordinates yields an empty polyline list.
						int count = edge.getCoordinates().getCoordinatesItemCount();
						List sideModelList = new ArrayList();

						int xFrom;
						int yFrom;
						int xTo;
						int yTo;

						for (int k = 0; k < count - 1; k++) {
							xFrom = edge.getCoordinates().getCoordinatesItem(k).getCoordinate().getXOffset();
							yFrom = edge.getCoordinates().getCoordinatesItem(k).getCoordinate().getYOffset();
							xTo = edge.getCoordinates().getCoordinatesItem(k + 1).getCoordinate().getXOffset();
							yTo = edge.getCoordinates().getCoordinatesItem(k + 1).getCoordinate().getYOffset();
							
							// The first point is replaced by the from node's vertex position plus
							// 2, and the last point by the to node's position plus 2. This variant
							// of getNodeInfo applies no offset of its own. With only two
							// coordinates, the single segment gets both replacements.
							if (k == 0) { 
								NodeTrace nodeFrom = this.getNodeInfo(template, m_objRoute.getFromNodeHandle(),
										processPOID);
								xFrom = nodeFrom.getX() + 2;
								yFrom = nodeFrom.getY() + 2;
							}
							if ((k + 2) == count) { 
								NodeTrace nodeTo = this
										.getNodeInfo(template, m_objRoute.getToNodeHandle(), processPOID);
								xTo = nodeTo.getX() + 2;
								yTo = nodeTo.getY() + 2;
							}
							// Moves the start point 18 pixels toward the end point: the new start
							// lies l-18 from the end along the same line. For example, from (0,0)
							// to (100,0): l=100, dX=-100, dX0=-82, so xFrom becomes 18.
							if (k == 0) {
								double l = Math.sqrt((xFrom - xTo) * (xFrom - xTo) + (yFrom - yTo) * (yFrom - yTo));
								
								double dX = xFrom - xTo;
								double dY = yFrom - yTo;
								
								double dX0 = (dX * (l - 18) / l);
								double dY0 = (dY * (l - 18) / l);
								
								xFrom = ((int) (dX0 + xTo));
								yFrom = ((int) (dY0 + yTo));
							}
							// Pulls the end point 18 pixels back toward the start, using a length
							// computed from the already-trimmed start. Continuing the example,
							// from (18,0) to (100,0): l=82, dX=-82, dX0=-18, so xTo becomes 82.
							if ((k + 2) == count) {
								double l = Math.sqrt((xFrom - xTo) * (xFrom - xTo) + (yFrom - yTo) * (yFrom - yTo));
								
								double dX = xFrom - xTo;
								double dY = yFrom - yTo;
								
								double dX0 = (dX * ((double) (18)) / l);
								double dY0 = (dY * ((double) (18)) / l);

								xTo = ((int) (dX0 + xTo));
								yTo = ((int) (dY0 + yTo));
							}
							 
							PolyLine lineSegment = new PolyLine();
							
							lineSegment.setFromX(xFrom);
							lineSegment.setFromY(yFrom);
							lineSegment.setToX(xTo);
							lineSegment.setToY(yTo);
							// Only the segment that reaches the target node gets endFlag true.
							if ((k + 2) == count) {
								lineSegment.setEndFlag(true);
							} else {
								lineSegment.setEndFlag(false);
							}
							sideModelList.add(lineSegment);
						}
						route.setPolyLineList(sideModelList);
						// The label position is set only when the edge stores a notation
						// coordinate; otherwise nameX and nameY keep their defaults.
						if (edge.getNotationCoordinate() != null) {
							route.setNameX(edge.getNotationCoordinate().getCoordinate().getXOffset());
							route.setNameY(edge.getNotationCoordinate().getCoordinate().getYOffset());
						}
						routeList.add(route);
					}
				}
			}
		}
		
		DrawProcessObj drawProcessObj = new DrawProcessObj();
		drawProcessObj.setNodeList(nodeList);
		drawProcessObj.setRouteList(routeList);
		
		// Starts at 0, so content lying entirely above y=0 still yields 0. Only y values are
		// compared; widths are not tracked.
		int maxHeight = 0;
		for (int i = 0; i < nodeList.size(); i++) {
			Node tmpNode = (Node) nodeList.get(i);
			if (maxHeight < tmpNode.getY()) {
				maxHeight = tmpNode.getY();
			}
		}
		// Route points can lie below every node, so the segment endpoints are checked as well.
		for (int i = 0; i < routeList.size(); i++) {
			com.norlador.intelliflow.monitor.model.template.Route tmpRoute = (com.norlador.intelliflow.monitor.model.template.Route) routeList
					.get(i);
			List polyLineList = tmpRoute.getPolyLineList();
			for (int j = 0; j < polyLineList.size(); j++) {
				PolyLine polyLine = (PolyLine) polyLineList.get(j);
				if (maxHeight < polyLine.getFromY()) {
					maxHeight = polyLine.getFromY();
				}
				if (maxHeight < polyLine.getToY()) {
					maxHeight = polyLine.getToY();
				}
			}
		}
		drawProcessObj.setMaxHeight(maxHeight);
		return drawProcessObj;
	}

	/**
	 * Maps a process status code to its display label: 32 cancelled, 4 completed, 8 exception, 16
	 * timed out and 2 paused. Code 1 and every other value, including combinations of these codes,
	 * read as running.
	 */
	private String getProcStatusInfo(int status) {
		String statusInfo = "运行";
		if (status == 32) {
			statusInfo = "取消";
		} else if (status == 4) {
			statusInfo = "完成";
		} else if (status == 8) {
			statusInfo = "异常";
		} else if (status == 16) {
			statusInfo = "超时";
		} else if (status == 2) {
			statusInfo = "暂停";
		} else if (status == 1) {
			statusInfo = "运行";
		} else {
			statusInfo = "运行";
		}
		return statusInfo;
	}

	/**
	 * Builds the flow-ball animation data from the instance's transitions, in the order the
	 * console returns them. Nodes are the distinct activities in first-seen order, starting with
	 * the first transition's source. Each transition gives one FlowBallRoute that points at its
	 * target's index. A second pass links each node to the indexes of the routes leaving and
	 * entering it and fixes its position from those routes.
	 */
	private DrawProcessObj getFlowBall(Template template, String processPOID, DrawProcessObj drawFrocessObj, List actList) {
		List flowBallNodeList = new ArrayList();
		List flowBallRouteList = new ArrayList();

		// Kept in step with flowBallNodeList, so an activity's index here is its node sequence
		// number.
		List avIdList = new ArrayList();
		List transitionList = this.getTransitionByProcessPOID(processPOID);

		if (transitionList != null && transitionList.size() > 0) {
			String fromActivityId = "";
			String toActivityId = "";
			String routeHandle = "";

			TransitionVO transition = null;
			for (int i = 0; i < transitionList.size(); i++) {
				FlowBallRoute flowBallRoute = null;
				transition = (TransitionVO) transitionList.get(i);
				routeHandle = transition.getRouteHandle();
				fromActivityId = transition.getFromActivityPOID();
				toActivityId = transition.getToActivityPOID();
				// Only the first transition contributes its source activity, since each later
				// source is the target of an earlier transition.
				if (i == 0) {
					FlowBallNode flowBallNode = new FlowBallNode();
					flowBallNode.setActivityId(fromActivityId);
					flowBallNodeList.add(flowBallNode);

					avIdList.add(fromActivityId);
				}

				// For example, transitions A→B, B→C, C→B give nodes [A,B,C], and their routes get
				// toNodeSeq 1, 2 and 1.
				if (avIdList.indexOf(toActivityId) == -1) {
					FlowBallNode flowBallNode = new FlowBallNode();
					flowBallNode.setActivityId(toActivityId);
					flowBallNodeList.add(flowBallNode);

					avIdList.add(toActivityId);
				}
				
				// 这几种流转不沿模板路由，直接连接两个节点
				if (transition.getKind()==Constant.TRANSITION_TYPE_RETRACT) {
					flowBallRoute = getFlowBallInfo(processPOID,actList ,fromActivityId,toActivityId,avIdList.indexOf(toActivityId));
				}
				else if (transition.getKind()==Constant.TRANSITION_TYPE_REJECT){
					flowBallRoute = getFlowBallInfo(processPOID,actList ,fromActivityId,toActivityId,avIdList.indexOf(toActivityId));
				}
				else if (transition.getKind()==Constant.TRANSITION_TYPE_SKIP){
					flowBallRoute = getFlowBallInfo(processPOID,actList ,fromActivityId,toActivityId,avIdList.indexOf(toActivityId));
				}
				else{
					flowBallRoute = getRouteInfo(template, processPOID, routeHandle, fromActivityId, toActivityId, actList,avIdList.indexOf(toActivityId));
				}

				
				// Null routes are added too, so route index j still matches transition index j;
				// the pass below skips them.
				flowBallRouteList.add(flowBallRoute);
			}

			for (int i = 0; i < flowBallNodeList.size(); i++) {
				FlowBallNode flowBallNode = (FlowBallNode) flowBallNodeList.get(i);
				List disjoinRouteSeqList = new ArrayList();
				List joinRouteSeqList = new ArrayList();
				String avId = flowBallNode.getActivityId();
				for (int j = 0; j < flowBallRouteList.size(); j++) {
					FlowBallRoute flowBallRoute = (FlowBallRoute) flowBallRouteList.get(j);
					if (flowBallRoute == null) {
						continue;
					}
					// Route indexes leaving this node go into the disjoin list. Only the first
					// node takes its position from an outgoing route, using the start of that
					// route's first segment.
					if (avId.equals(flowBallRoute.getFromAvId())) {
						disjoinRouteSeqList.add(new Integer(j));
						if (i == 0) {
							flowBallNode
									.setNodeX(((FlowBallPolyLine) flowBallRoute.getPolyLineList().get(0)).getFromX());
							flowBallNode
									.setNodeY(((FlowBallPolyLine) flowBallRoute.getPolyLineList().get(0)).getFromY());
						}
					}
					// Every later node takes the end point of an incoming route's last segment;
					// when several routes enter, the last one in transition order sets the
					// position.
					if (avId.equals(flowBallRoute.getToAvId())) {
						joinRouteSeqList.add(new Integer(j));
						if (i != 0) {

							flowBallNode.setNodeX(((FlowBallPolyLine) flowBallRoute.getPolyLineList().get(flowBallRoute.getPolyLineList().size() - 1)).getToX());
							flowBallNode.setNodeY(((FlowBallPolyLine) flowBallRoute.getPolyLineList().get(flowBallRoute.getPolyLineList().size() - 1)).getToY());
						}
					}
				}
				flowBallNode.setJoinRouteSeqList(joinRouteSeqList);
				flowBallNode.setDisjoinRouteSeqList(disjoinRouteSeqList);
				// joinNum is the number of non-null routes that end at this node.
				flowBallNode.setJoinNum(joinRouteSeqList.size());
			}

		}
		drawFrocessObj.setFlowBallNodeList(flowBallNodeList);
		drawFrocessObj.setFlowBallRouteList(flowBallRouteList);
		return drawFrocessObj;
	}

	/**
	 * Builds the animation path for one route-following transition from its template edge. The
	 * first point is the source activity's node position and the last point is the target
	 * activity's node position, both less 15 through getNodeInfo. Interior segments shift both
	 * ends by -15 on each axis. It returns null as soon as a route item has no Route or
	 * routeHandle is null.
	 */
	private FlowBallRoute getRouteInfo(Template template, String processPOID, String routeHandle, String fromActivityId,
			String toActivityId, List actList,int toNodeSeq) {

		FlowBallRoute flowBallRoute = new FlowBallRoute();
		List flowBallPolyLineList = new ArrayList();
		int cell_size = (template != null ? template.getRoutes().getRoutesItemCount() : 0);
		EdgesItem edgesItem;
		Edge edge = null;
		int count = 0;
		// The 15-pixel shift matches the divWidth and divHeight that getNodeInfo subtracts from
		// activity positions.
		int divWidth = 15;
		int divHeight = 15;
		int x1 = 0, y1 = 0;
		int x2 = 0, y2 = 0;

		// There is no break, so every route is scanned. If several share the handle, later ones
		// add more segments to the same list.
		for (int i = 0; i < cell_size; i++) {
			RoutesItem m_objRoutItem = template.getRoutes().getRoutesItem(i);
			Route m_objRoute = m_objRoutItem.getRoute();
			if (m_objRoute == null || routeHandle == null) {

				return null;
			}
			if (routeHandle.equals(m_objRoute.getHandle())) {
				edge = null;
				int edgeCount = template.getTemplateGraphics().getEdges().getEdgesItemCount();
				// If more than one edge carries the handle, the last one is used.
				for (int j = 0; j < edgeCount; j++) {
					edgesItem = template.getTemplateGraphics().getEdges().getEdgesItem(j);
					if (routeHandle.equals(edgesItem.getEdge().getHandle())) {
						edge = edgesItem.getEdge();
					}
				}
				count = (edge != null ? edge.getCoordinates().getCoordinatesItemCount() : 0);
				if (edge != null && count != 0) {
					for (int k = 0; k < count - 1; k++) {
						FlowBallPolyLine flowBallPolyLine = new FlowBallPolyLine();
						x1 = edge.getCoordinates().getCoordinatesItem(k).getCoordinate().getXOffset();
						y1 = edge.getCoordinates().getCoordinatesItem(k).getCoordinate().getYOffset();
						x2 = edge.getCoordinates().getCoordinatesItem(k + 1).getCoordinate().getXOffset();
						y2 = edge.getCoordinates().getCoordinatesItem(k + 1).getCoordinate().getYOffset();

						if (k == 0) { // 第一点不要掉到圆心了
							NodeTrace nodeTrace = this.getNodeInfo(template, fromActivityId, actList);
							x1 = nodeTrace.getX();
							y1 = nodeTrace.getY();
						}
						if ((k + 2) == count) { // 最后一点不要掉到圆心了
							NodeTrace nodeTrace = this.getNodeInfo(template, toActivityId, actList);
							x2 = nodeTrace.getX();
							y2 = nodeTrace.getY();
						}
						// The shift applies only to segments that neither start nor end the edge.
						// The first and last segments keep their raw inner point, while
						// neighbouring interior segments have theirs shifted.
						if (k != 0 && (k + 2) != count) {
							x1 -= divWidth;
							x2 -= divWidth;
							y1 -= divHeight;
							y2 -= divHeight;
						}
						flowBallPolyLine.setFromX(x1);
						flowBallPolyLine.setFromY(y1);
						flowBallPolyLine.setToX(x2);
						flowBallPolyLine.setToY(y2);
						flowBallPolyLineList.add(flowBallPolyLine);
					}
				}
			}
		}

		flowBallRoute.setPolyLineList(flowBallPolyLineList);
		flowBallRoute.setFromAvId(fromActivityId);
		flowBallRoute.setToAvId(toActivityId);
		flowBallRoute.setToNodeSeq(toNodeSeq);
		return flowBallRoute;
	}

	/**
	 * Builds a one-segment straight path for a retract, reject or skip transition. It runs between
	 * the raw vertex positions of the two activities' template nodes, with no offset. It returns
	 * null when either activity is missing from actList. It leaves the polyline list unset when
	 * either node has no vertex in the template.
	 */
	private FlowBallRoute getFlowBallInfo(String processPOID, List actList, String fromActivityId, String toActivityId,
			int toNodeSeq) {

		FlowBallRoute flowBallRoute = new FlowBallRoute();
		flowBallRoute.setFromAvId(fromActivityId);
		flowBallRoute.setToAvId(toActivityId);
		flowBallRoute.setToNodeSeq(toNodeSeq);
		
		Vertex fromVertex = null;
		Vertex toVertex = null;

		ActivityVO fromAv = this.getActVOFromList(actList, fromActivityId);
		ActivityVO toAv = this.getActVOFromList(actList, toActivityId);
		if (fromAv == null || toAv == null) {
			return null;
		}
		String fromNodeHandle = fromAv.getNodeHandle();
		String toNodeHandle = toAv.getNodeHandle();
		
		// Gets the template again through getTemplate, which normally serves it from tplCache, and
		// scans its vertices directly rather than vertexCache.
		Template template = getTemplate(processPOID);
		int vertexCount = template.getTemplateGraphics().getVertexes().getVertexesItemCount();
		for (int j = 0; j < vertexCount; j++) {
			VertexesItem vertexesItem = template.getTemplateGraphics().getVertexes().getVertexesItem(j);

			if (fromNodeHandle.equals(vertexesItem.getVertex().getHandle())) { 
				fromVertex = vertexesItem.getVertex();
			}

			if (toNodeHandle.equals(vertexesItem.getVertex().getHandle())) {
				toVertex = vertexesItem.getVertex();
			}
		}
		
		if (fromVertex!=null && toVertex!=null){
			FlowBallPolyLine flowBallPolyLine = new FlowBallPolyLine();
			
			flowBallPolyLine.setFromX(fromVertex.getCoordinate().getXOffset());
			flowBallPolyLine.setFromY(fromVertex.getCoordinate().getYOffset());
			flowBallPolyLine.setToX(toVertex.getCoordinate().getXOffset());
			flowBallPolyLine.setToY(toVertex.getCoordinate().getYOffset());
			
			List tList = new ArrayList();
			tList.add(flowBallPolyLine);
			flowBallRoute.setPolyLineList(tList);
		}
		return flowBallRoute;

	}

	/**
	 * Finds the template vertex of the node that an activity POID ran on and returns its position
	 * less 15 on each axis, which the code's own comment calls the node's top-left corner. If the
	 * activity is not in actList, or no vertex matches, the fields keep their NodeTrace defaults.
	 */
	private NodeTrace getNodeInfo(Template template, String activityPoid, List actList) {

		ActivityVO av = this.getActVOFromList(actList, activityPoid);
		if (av == null) {
			return new NodeTrace();
		}
		av.getProcessPOID();
		// Activities store the node handle, which is the key vertices are matched on.
		String nodeHandle = av.getNodeHandle();
		NodeTrace nodeTrace = new NodeTrace();
		av.getTemplateId();
		int divWidth = 15;
		int divHeight = 15;
		Vertex vertex = null;
		int vertexCount = template == null ? 0 : template.getTemplateGraphics().getVertexes().getVertexesItemCount();
		for (int j = 0; j < vertexCount; j++) {
			VertexesItem vertexesItem = template.getTemplateGraphics().getVertexes().getVertexesItem(j);

			if (nodeHandle.equals(vertexesItem.getVertex().getHandle())) { // 为节点的起始位置，左上角
				vertex = vertexesItem.getVertex();
				nodeTrace.setX(vertex.getCoordinate().getXOffset() - divWidth);
				nodeTrace.setY(vertex.getCoordinate().getYOffset() - divHeight);
				nodeTrace.setNodeTypeFlag(0);

			}
		}
		return nodeTrace;
	}

	/**
	 * Finds a vertex by node handle and returns its raw position, since both offsets are 0. Unlike
	 * the activity variant, the template must be non-null. showTemplate adds 2 to the result
	 * itself.
	 */
	private NodeTrace getNodeInfo(Template template, String nodeHandle, String processPOID) {
		NodeTrace nodeTrace = new NodeTrace();
		int divWidth = 0;
		int divHeight = 0;
		Vertex vertex = null;
		int vertexCount = template.getTemplateGraphics().getVertexes().getVertexesItemCount();
		for (int j = 0; j < vertexCount; j++) {
			VertexesItem vertexesItem = template.getTemplateGraphics().getVertexes().getVertexesItem(j);

			if (nodeHandle.equals(vertexesItem.getVertex().getHandle())) { // 为节点的起始位置，左上角
				vertex = vertexesItem.getVertex();
				nodeTrace.setX(vertex.getCoordinate().getXOffset() - divWidth);
				nodeTrace.setY(vertex.getCoordinate().getYOffset() - divHeight);
				nodeTrace.setNodeTypeFlag(0);
			}
		}
		return nodeTrace;
	}

	/**
	 * Builds the toolbar chain from the top-level ancestor down to this process. Each level of a
	 * subprocess gets a ToolBar listing its sibling processes, and the root gets a summary
	 * ToolBar. After the list is reversed, the root comes first at x=startX and each later entry
	 * gets an arrow and image position. It returns null if this process is not found or a checked
	 * lookup exception is logged.
	 */
	private List getToolBarList(String processPOID, List actList) {
		int startX = 0;
		int imageWidth = 48;
		int arrowWidth = 18;
		boolean haveParentFlag = false;
		List allProcessList = new ArrayList();
		List backProcessList = new ArrayList();
		try {
			WorklistLocal worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
				}
			}

			ProcessVO selfProcess;
			if (Engine.isEJB) {
				selfProcess = worklist.getProcess(processPOID);
			} else {
				selfProcess = worklistService.getProcess(processPOID);
			}
			if (selfProcess == null) {
				return null;
			}
			String parentPoid = selfProcess.getParentProcPOID();
			// This process has a parent, so the code walks upward. Each pass adds the sibling bar
			// for the current level and then moves to its parent.
			if (parentPoid != null && parentPoid.length() > 0) { // 向上循环选择父流程
				haveParentFlag = true;
				String tParentProcId = processPOID;
				// Only the first level, the requested process itself, gets the "*" marker; it is
				// cleared before the walk moves up.
				String selectedFlag = "*";
				while (haveParentFlag) {
					ToolBar tToolBar = getBrotherProcess(tParentProcId, selectedFlag);
					allProcessList.add(tToolBar);
					String tSuperProcId;
					if (Engine.isEJB) {
						// tParentProcId becomes the parent of the current level and tSuperProcId
						// the grandparent. When a grandparent exists, the loop repeats one level
						// higher.
						tParentProcId = worklist.getProcess(tParentProcId).getParentProcPOID();
						tSuperProcId = worklist.getProcess(tParentProcId).getParentProcPOID();
					} else {
						tParentProcId = worklistService.getProcess(tParentProcId).getParentProcPOID();
						tSuperProcId = worklistService.getProcess(tParentProcId).getParentProcPOID();
					}

					if (tSuperProcId != null && tSuperProcId.length() > 0) {
						haveParentFlag = true;
						selectedFlag = "";
						continue;
					} else {
						haveParentFlag = false;
					}
					// Reached only when the parent has no parent of its own, so this is the root
					// summary bar and the loop ends after it.
					ToolBar tProcessInfo = getSuperProcess(tParentProcId, startX);
					allProcessList.add(tProcessInfo);

				}
			} else {
				ToolBar toolBar = getSuperProcess(processPOID, startX);
				allProcessList.add(toolBar);
			}
			// The list is in bottom-up order, so it is read backwards and the root comes first.
			for (int i = allProcessList.size() - 1; i > -1; i--) {
				ToolBar toolBar = (ToolBar) allProcessList.get(i);
				if (i == allProcessList.size() - 1) {
					backProcessList.add(toolBar);
				} else {
					// With imageWidth 48 and arrowWidth 18 the step per entry is 66. The second
					// entry gets arrowX 48 and imageX 66; the third gets arrowX 114 and imageX
					// 132.
					toolBar.setArrowX(startX + imageWidth + (backProcessList.size() - 1) * (imageWidth + arrowWidth));
					toolBar.setImageX(toolBar.getArrowX() + arrowWidth);
					backProcessList.add(toolBar);
				}
			}
			return backProcessList;

		} catch (WorkflowException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {

			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (NamingException e) {
			
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return null;

	}

	/**
	 * Makes the summary ToolBar for one process. showInfo holds its template name, start time and
	 * status label, separated by <br> tags. The image sits at startX. It returns null when the
	 * process is not found or a lookup fails.
	 */
	private ToolBar getSuperProcess(String processPOID, int startX) {
		ToolBar toolBar = new ToolBar();
		String showInfo = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ProcessVO selfProcess = null;
		try {
			WorklistLocal worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
				selfProcess = worklist.getProcess(processPOID);
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
					selfProcess = worklistService.getProcess(processPOID);
				}
			}
			if (selfProcess == null) {
				return null;
			} else {
				showInfo = "流程名称：" + selfProcess.getTemplateName() + "<br>";
				// The start time uses the yyyy-MM-dd HH:mm:ss pattern. A new formatter is made on
				// each call, which keeps SimpleDateFormat out of shared state.
				showInfo += "创建时间：" + formatter.format(selfProcess.getStartDatetime()) + "<br>";
				showInfo += "流程状态：" + this.getProcStatusInfo(selfProcess.getStatus()) + "<br>";
				toolBar.setShowInfo(showInfo);
				toolBar.setImageX(startX);
				toolBar.setProcessId(processPOID);
				return toolBar;
			}
		} catch (WorkflowException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (NamingException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return null;

	}

	/**
	 * Makes the ToolBar for one subprocess level. It lists every child of the same parent process
	 * that was started by the same parent activity, in searchProcess order, with ids, status
	 * labels and numbered names. It returns an empty ToolBar when the parent activity cannot be
	 * found, and null when the process itself is missing or a lookup fails.
	 */
	private ToolBar getBrotherProcess(String processPOID, String selectedFlag) {
		String showInfo = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			WorklistLocal worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
				}
			}

			ProcessVO selfProcess;
			if (Engine.isEJB) {
				selfProcess = worklist.getProcess(processPOID);
			} else {
				selfProcess = worklistService.getProcess(processPOID);
			}
			if (selfProcess == null) {
				return null;
			} else {
				String parentPoid = selfProcess.getParentProcPOID();
				ToolBar toolBar = new ToolBar();

				// The parent's activities are loaded to find the activity that started this
				// subprocess; its node name becomes the bar's entry node name.
				List actList = this.getActivityByProcessPOID(parentPoid);
				ActivityVO activityVO = this.getActVOFromList(actList, selfProcess.getParentActivityPOID());
				if (activityVO == null) {
					return toolBar;
				}
				String activityId = activityVO.getPOID();

				CriteriaImpl criteria = new CriteriaImpl(ProcessVO.class);
				criteria.add(Restrictions.eq("ParentProcPOID", new String(parentPoid)));
				List directChildProcess;
				if (Engine.isEJB) {
					directChildProcess = worklist.searchProcess(criteria);
				} else {
					directChildProcess = worklistService.searchProcess(criteria);
				}
				List procIdList = new ArrayList();
				List procNameList = new ArrayList();
				List procStatusList = new ArrayList();
				for (int i = 0; i < directChildProcess.size(); i++) {
					ProcessVO subProcess = (ProcessVO) directChildProcess.get(i);
					// Children started by other activities of the same parent are left out.
					if (activityId.equals(subProcess.getParentActivityPOID())) {
						procIdList.add(subProcess.getPOID());
						procStatusList.add(getProcStatusInfo(subProcess.getStatus()));
						// Names are numbered from 1 in match order, and only this process gets the
						// flag as a prefix. With three siblings, this one second and flag "*", the
						// names read "T - 1", "*T - 2" and "T - 3", where T is the template name.
						if (processPOID.equals(subProcess.getPOID())) { // 如果找到的子流程就是本子流程，名称上就带上*号
							procNameList.add(selectedFlag + subProcess.getTemplateName() + " - "
									+ String.valueOf(procNameList.size() + 1));
						} else {
							procNameList.add(subProcess.getTemplateName() + " - "
									+ String.valueOf(procNameList.size() + 1));
						}
						// showInfo describes this process, not the sibling being listed. It is
						// rebuilt with the same text on each match and stays empty if nothing
						// matches.
						showInfo = "流程名称：" + selfProcess.getTemplateName() + "<br>";
						showInfo += "创建时间：" + formatter.format(selfProcess.getStartDatetime()) + "<br>";
						showInfo += "流程状态：" + this.getProcStatusInfo(selfProcess.getStatus()) + "<br>";
						toolBar.setShowInfo(showInfo);
						toolBar.setEnterNodeName(activityVO.getNodeName());
						toolBar.setSubProcIdList(procIdList);
						toolBar.setSubProcNameList(procNameList);
						toolBar.setSubProcStatusList(procStatusList);
						toolBar.setProcessId(processPOID);
						toolBar.setEnterNodeName(activityVO.getNodeName());
					}
				}
				return toolBar;
			}
		} catch (WorkflowException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (NamingException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return null;

	}



	/**
	 * Returns a new ProcessTrace carrying the same from/to node names, sequences and subFlag as
	 * the given one; string values are shared, not copied.
	 */
	private ProcessTrace copyProcessTrace(ProcessTrace fromProcessTrace) {
		ProcessTrace toProcessTrace = new ProcessTrace();
		toProcessTrace.setFromNodeName(fromProcessTrace.getFromNodeName());
		toProcessTrace.setFromSequence(fromProcessTrace.getFromSequence());
		toProcessTrace.setSubFlag(fromProcessTrace.getSubFlag());
		toProcessTrace.setToNodeName(fromProcessTrace.getToNodeName());
		toProcessTrace.setToSequence(fromProcessTrace.getToSequence());
		return toProcessTrace;

	}
	
	/**
	 * Reads the process variables through the remote worklist home rather than the local one and
	 * returns those with a non-empty business name. Object, record, list and map values are turned
	 * into Base64-encoded XML. It returns null when any caught exception occurs.
	 */
	private List getProcessValue(String processPoid) {
		VariableSet vs = null;
		List rs = new ArrayList();
		ProcessVariable tmplVar = null;
		try {
			com.norlador.intelliflow.server.client.worklist.Worklist worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getHome().create();
				vs = worklist.getProcessVariables(processPoid);
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
					vs = worklistService.getProcessVariables(processPoid);
				}
			}
			HashMap hm = vs.getVariableMap();
			Set nameSet = vs.getNameSet();
			Iterator it = nameSet.iterator();
			while (it.hasNext()) {
				tmplVar = new ProcessVariable();
				Object key = it.next();
				// The map is read with the keys from the name set, so each listed name is expected
				// to have an entry.
				Variable var = (Variable) hm.get(key);
				tmplVar.setBizName(var.getBizName());
				tmplVar.setName(var.getName());
				int kind = var.getKind();
				tmplVar.setKind(kind);
				tmplVar.setKindString(Variable.getKindString(kind));
				String val = var.getValueString();
				// 这几种类型的值转为Base64编码的XML
				if (kind==Constant.VAR_KIND_OBJECT || kind==Constant.VAR_KIND_RECORD ||
						kind==Constant.VAR_KIND_LIST ||kind==Constant.VAR_KIND_MAP){
					val = VariableUtil.convertToBase64Xml(var);
				}
				tmplVar.setValue(val);
				// Variables without a business name are treated as internal and left out of the
				// list.
				if (var.getBizName() != null && !"".equals(var.getBizName())) {
					rs.add(tmplVar);
				}
			}
			return rs;
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (CreateException e) {
			e.printStackTrace();
		} catch (WorkflowException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Collects the business variables in the same way as getProcessValue, but through the local
	 * worklist, and stores them on the given DrawProcessObj. On a caught exception it returns the
	 * object without setting the variable list.
	 */
	private DrawProcessObj setProcessValue(String processPoid, DrawProcessObj drawProcessObj) {
		VariableSet vs = null;
		List rs = new ArrayList();
		ProcessVariable tmplVar = null;
		try {
			WorklistLocal worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
				vs = worklist.getProcessVariables(processPoid);
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
					vs = worklistService.getProcessVariables(processPoid);
				}
			}

			HashMap hm = vs.getVariableMap();
			Set nameSet = vs.getNameSet();
			Iterator it = nameSet.iterator();
			while (it.hasNext()) {
				tmplVar = new ProcessVariable();
				Object key = it.next();
				Variable var = (Variable) hm.get(key);
				tmplVar.setBizName(var.getBizName());
				tmplVar.setName(var.getName());
				int kind = var.getKind();
				tmplVar.setKind(kind);
				tmplVar.setKindString(Variable.getKindString(kind));
				String val = var.getValueString();
				// 这几种类型的值转为Base64编码的XML
				if (kind==Constant.VAR_KIND_OBJECT || kind==Constant.VAR_KIND_RECORD ||
						kind==Constant.VAR_KIND_LIST ||kind==Constant.VAR_KIND_MAP){
					val = VariableUtil.convertToBase64Xml(var);
				}
				tmplVar.setValue(val);
				if (var.getBizName() != null && !"".equals(var.getBizName())) {
					rs.add(tmplVar);
				}
			}
			drawProcessObj.setProcessVar(rs);
			return drawProcessObj;
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (CreateException e) {
			e.printStackTrace();
		} catch (WorkflowException e) {
			e.printStackTrace();
		}
		return drawProcessObj;
	}

	/**
	 * Copies the process header into a ProcessInfo: ids, template name, versions as strings,
	 * subject, formatted start time, status code and label. It returns null when the process is
	 * not found or a lookup fails.
	 */
	private ProcessInfo getProcessInfo(String processPOID) {

		ProcessInfo processInfo = new ProcessInfo();
		try {
			ProcessVO process = null;
			WorklistLocal worklist = null;
			Worklist worklistService = null;
			if (Engine.isEJB) {
				worklist = WorklistUtil.getLocalHome().create();
				process = worklist.getProcess(processPOID);
			} else {
				String beanName = "worklistService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					worklistService = (Worklist) ContextUtil.getBean(beanName);
					process = worklistService.getProcess(processPOID);
				}
			}
			if (process == null) {
				return null;
			}
			processInfo.setProcessPOID(processPOID);
			processInfo.setTemplateId(process.getTemplateId());
			processInfo.setTemplateName(process.getTemplateName());
			processInfo.setMainVersion(String.valueOf(process.getMainVersion()));
			processInfo.setSubVersion(String.valueOf(process.getSubVersion()));
			processInfo.setSubject(process.getSubject());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			processInfo.setCreatedDateTime(formatter.format(process.getStartDatetime()));
			int status = process.getStatus();
			processInfo.setStatus(status);
			processInfo.setStatusInfo(this.getProcStatusInfo(status));
			// Both a null and an empty parent POID become null, so the client can test one value
			// for a top-level process.
			if (process.getParentProcPOID() != null && process.getParentProcPOID().length() > 0) {
				processInfo.setParentProcId(process.getParentProcPOID());
			} else {
				processInfo.setParentProcId(null);
			}
			return processInfo;
		} catch (NamingException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (WorkflowException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return null;
	}

	/**
	 * Linear search by activity POID that returns the first match. It returns null when the list
	 * or the id is null, or when nothing matches.
	 */
	private ActivityVO getActVOFromList(List actList, String activityPOID) {
		ActivityVO actVO = null;
		if (actList != null && activityPOID != null) {
			int count = actList.size();
			for (int i = 0; i < count; i++) {
				actVO = (ActivityVO) actList.get(i);
				if (actVO.getPOID().equals(activityPOID)) {
					return actVO;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the recorded transitions of the instance through the console service. It returns null
	 * when no console bean exists or a lookup exception is logged, and callers treat null as no
	 * transitions.
	 */
	private List getTransitionByProcessPOID(String processPOID) {
		List transitionList = null;
		try {
			if (Engine.isEJB) {
				com.norlador.intelliflow.server.client.console.Console console = ConsoleUtil.getHome().create();
				transitionList = console.getProcessTransitions(processPOID);
			} else {
				String beanName = "consoleService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					Console consoleService = (Console) ContextUtil.getBean(beanName);
					transitionList = consoleService.getProcessTransitions(processPOID);
				}
			}
		} catch (NamingException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (RemoteException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (WorkflowException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return transitionList;
	}

	/**
	 * Gets the recorded activities of the instance through the console service. It returns null
	 * when no console bean exists or a lookup exception is logged, and callers treat null as no
	 * activities.
	 */
	private List getActivityByProcessPOID(String processPOID) {
		List actList = null;
		try {
			if (Engine.isEJB) {
				com.norlador.intelliflow.server.client.console.Console console = ConsoleUtil.getHome().create();
				actList = console.getProcessActivities(processPOID);
			} else {
				String beanName = "consoleService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					Console consoleService = (Console) ContextUtil.getBean(beanName);
					actList = consoleService.getProcessActivities(processPOID);
				}
			}
		} catch (NamingException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (CreateException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (RemoteException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		} catch (WorkflowException e) {
			WorkflowLog.error("monitor   ：  "+ExceptionMsgUtil.getStacktrace(e));
		}
		return actList;

	}

	/**
	 * Maps any model object to a JSON value with JSONMapper; a mapping failure is printed and null
	 * is returned.
	 */
	private JSONValue ToJSONObject(Object obj) {
		JSONValue json = null;
		try {
			json = JSONMapper.toJSON(obj);
		} catch (MapperException e) {
			e.printStackTrace();
		}
		return json;
	}

}
