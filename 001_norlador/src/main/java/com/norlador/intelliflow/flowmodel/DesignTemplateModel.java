/*
 * Read-only query view over one workflow design Template and its per-organisation-unit
 * AssignPolicies. The constructor builds a FlowColoring graph from the template. Graph queries
 * walk that graph's edges, then turn vertex ids back into template data. getNode converts an XML
 * node of any type into a NodeVO with a numeric kind code. findRoute looks up the Route between
 * two node handles. When the template is null, the lookups return null, 0 or empty arrays.
 */
package com.norlador.intelliflow.flowmodel;

import com.norlador.intelliflow.assign.xml.AssignDescription;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.flowmodel.coloring.FlowColoring;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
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
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Vertex;

import java.io.Serializable;
import java.util.List;

public class DesignTemplateModel implements Serializable {

	private static final long serialVersionUID = 5149784595454790653L;

	/** 工作流模板对象 */
	private FlowColoring flowModel = null;

	/** WF包对象 */
	private WfPackage wfPackage = null;

	/** 设计模板对象 */
	private Template designTemplate = null;

	/** 机构(OU)节点的节点分配策略对象列表 */
	private AssignPolicies[] assignPoliciesList = null;

	/** 模板Handle */
	private String templateHandle = null;

	/**
	 * When designTemplate is null, templateHandle and flowModel stay null, and the graph-based
	 * methods fall back to empty arrays.
	 */
	public DesignTemplateModel(Template designTemplate,
			AssignPolicies[] assignPoliciesList) {
		this.designTemplate = designTemplate;
		if (this.designTemplate != null) {
			// Cached once so getOutgoingRoutes can stamp every RouteVO without rereading the
			// template.
			this.templateHandle = this.designTemplate.getHandle();
		}
		this.assignPoliciesList = assignPoliciesList;

		if (designTemplate != null) {
			flowModel = new FlowColoring(designTemplate);
		}
	}

	/**
	 * 获得WF包标识
	 * 
	 * @return
	 */
	public String getPackageId() {
		if (wfPackage != null) {
			return wfPackage.getId();
		}
		return null;
	}

	/**
	 * 获得模板标识
	 * 
	 * @return
	 */
	public String getTemplateId() {
		if (designTemplate != null) {
			return designTemplate.getId();
		}
		return null;
	}

	/**
	 * 获得模板的主版本号
	 * 
	 * @return
	 */
	public int getMainVersion() {
		// Returns 0 when there is no template; getSubVersion below follows the same rule.
		if (designTemplate != null) {
			return designTemplate.getMainVersion();
		}
		return 0;
	}

	/**
	 * 获得模板的子版本号
	 * 
	 * @return
	 */
	public int getSubVersion() {
		if (designTemplate != null) {
			return designTemplate.getSubVersion();
		}
		return 0;
	}

	/**
	 * 获得模板句柄(唯一主键)
	 * 
	 * @return
	 */
	public String getTemplateHandle() {
		if (designTemplate != null) {
			return designTemplate.getHandle();
		}
		return null;
	}

	/**
	 * 获得发起节点
	 * 
	 * @return
	 */
	public NodeVO getStartNode() {
		if (designTemplate == null) {
			return null;
		}

		NodeVO nodevo = new NodeVO();

		// Assumes getNodes() is non-null whenever a template exists; the same holds in
		// getDoneNodes and getNode.
		StartNode startNode = designTemplate.getNodes().getStartNode();
		if (startNode != null) {
			nodevo.setHandle(startNode.getHandle());
			nodevo.setId(startNode.getId());
			nodevo.setName(startNode.getName());
			// Kind 2 marks a start node, the same code getNode uses.
			nodevo.setKind(2);
			nodevo.setRemark(startNode.getRemark());
			return nodevo;
		}
		return null;
	}

	/**
	 * 获得活动的结束节点
	 * 
	 * @return
	 */
	public NodeVO[] getDoneNodes() {
		if (designTemplate == null) {
			return null;
		}

		// Returns null when there is no template, but an empty array when the template has no done
		// nodes.
		NodeVO[] nodevo = null;
		DoneNode[] doneNodes = designTemplate.getNodes().getDoneNode();
		if (doneNodes != null) {
			nodevo = new NodeVO[doneNodes.length];

			for (int i = 0; i < doneNodes.length; i++) {
				DoneNode doneNode = doneNodes[i];

				NodeVO vo = new NodeVO();
				vo.setHandle(doneNode.getHandle());
				vo.setId(doneNode.getId());
				vo.setName(doneNode.getName());

				// doneMode 3 gives kind 17, 4 gives 18, any other mode gives 3; done modes [3, 1]
				// yield kinds [17, 3].
				if (doneNode.getDoneMode() == 3) {
					vo.setKind(17);
				} else if (doneNode.getDoneMode() == 4) {
					vo.setKind(18);
				} else {
					vo.setKind(3);
				}
				vo.setRemark(doneNode.getRemark());
				nodevo[i] = vo;
			}
		} else {
			nodevo = new NodeVO[0];
		}
		return nodevo;
	}

	/**
	 * 根据工作流节点标识获得节点对象
	 * 
	 * @param nodeId
	 * @return
	 */
	public NodeVO getNode(String nodeId) {
		// Searches node types in a fixed order: start, done, task, join, split, event, timer,
		// subflow, nop. The first node whose id equals nodeId wins. A null nodeId matches nothing
		// and returns null. Every node's id must be non-null, because equals is called on it.
		if (designTemplate == null) {
			return null;
		}

		// One NodeVO is shared by all branches and returned only once a match fills it; otherwise
		// it is discarded.
		NodeVO nodevo = new NodeVO();

		StartNode startNode = designTemplate.getNodes().getStartNode();
		if (startNode != null) {
			if (startNode.getId().equals(nodeId)) {
				nodevo.setHandle(startNode.getHandle());
				nodevo.setId(nodeId);
				nodevo.setName(startNode.getName());
				nodevo.setKind(2);
				nodevo.setRemark(startNode.getRemark());
				return nodevo;
			}
		}

		DoneNode[] doneNodes = designTemplate.getNodes().getDoneNode();
		if (doneNodes != null) {
			for (int i = 0; i < doneNodes.length; i++) {
				DoneNode doneNode = doneNodes[i];
				if (doneNode.getId().equals(nodeId)) {
					nodevo.setHandle(doneNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(doneNode.getName());
					if (doneNode.getDoneMode() == 3) {
						nodevo.setKind(17);
					} else if (doneNode.getDoneMode() == 4) {
						nodevo.setKind(18);
					} else {
						nodevo.setKind(3);
					}
					nodevo.setRemark(doneNode.getRemark());
					return nodevo;
				}
			}
		}

		TaskNode[] taskNodes = designTemplate.getNodes().getTaskNode();
		if (taskNodes != null) {
			for (int i = 0; i < taskNodes.length; i++) {
				TaskNode taskNode = taskNodes[i];
				if (taskNode.getId().equals(nodeId)) {
					nodevo.setHandle(taskNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(taskNode.getName());
					// 任务节点种类映射为节点种类
					switch (taskNode.getTaskNodeKind()) {
					case 1: {
						nodevo.setKind(1);
						break;
					}

					case 2: {
						nodevo.setKind(9);
						break;
					}

					case 3: {
						nodevo.setKind(12);
						break;
					}

					case 4: {
						nodevo.setKind(9);
						break;
					}
                        
					case 5: {
                        nodevo.setKind(25);
                        break;
                    }					
                        
					default: {
						break;
					}
					}
					nodevo.setRemark(taskNode.getRemark());
					return nodevo;
				}
			}
		}

		JoinNode[] joinNodes = designTemplate.getNodes().getJoinNode();
		if (joinNodes != null) {
			for (int i = 0; i < joinNodes.length; i++) {
				JoinNode joinNode = joinNodes[i];
				if (joinNode.getId().equals(nodeId)) {
					nodevo.setHandle(joinNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(joinNode.getName());
					// logicKind 5 gives 22, 6 gives 24, anything else gives 5.
					if (joinNode.getLogicKind() == 5) {
						nodevo.setKind(22);
					} else if (joinNode.getLogicKind() == 6) {
						nodevo.setKind(24);
					}
					else {
						nodevo.setKind(5);
					}
					nodevo.setRemark(joinNode.getRemark());
					// Only join nodes carry matchId into the NodeVO.
					nodevo.setMatchId(joinNode.getMatchId());
					return nodevo;
				}
			}
		}

		SplitNode[] splitNodes = designTemplate.getNodes().getSplitNode();
		if (splitNodes != null) {
			for (int i = 0; i < splitNodes.length; i++) {
				SplitNode splitNode = splitNodes[i];
				if (splitNode.getId().equals(nodeId)) {
					nodevo.setHandle(splitNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(splitNode.getName());
					// Same logicKind scheme as joins, with split codes: 5 gives 21, 6 gives 23,
					// otherwise 4.
					if (splitNode.getLogicKind() == 5) {
						nodevo.setKind(21);
					} else if (splitNode.getLogicKind() == 6) {
						nodevo.setKind(23);
					}
					else {
						nodevo.setKind(4);
					}
					nodevo.setRemark(splitNode.getRemark());
					return nodevo;
				}
			}
		}

		EventNode[] eventNodes = designTemplate.getNodes().getEventNode();
		if (eventNodes != null) {
			for (int i = 0; i < eventNodes.length; i++) {
				EventNode eventNode = eventNodes[i];
				if (eventNode.getId().equals(nodeId)) {
					nodevo.setHandle(eventNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(eventNode.getName());
					nodevo.setKind(7);
					nodevo.setRemark(eventNode.getRemark());
					return nodevo;
				}
			}
		}

		TimerNode[] timerNodes = designTemplate.getNodes().getTimerNode();
		if (timerNodes != null) {
			for (int i = 0; i < timerNodes.length; i++) {
				TimerNode timerNode = timerNodes[i];
				if (timerNode.getId().equals(nodeId)) {
					nodevo.setHandle(timerNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(timerNode.getName());
					// timingMode 1 gives 15, 2 gives 16, otherwise 8.
					if (timerNode.getTimingMode() == 1) {
						nodevo.setKind(15);
					} else if (timerNode.getTimingMode() == 2) {
						nodevo.setKind(16);
					} else {
						nodevo.setKind(8);
					}

					nodevo.setRemark(timerNode.getRemark());
					return nodevo;
				}
			}
		}

		SubflowNode[] subflowNodes = designTemplate.getNodes().getSubflowNode();
		if (subflowNodes != null) {
			for (int i = 0; i < subflowNodes.length; i++) {
				SubflowNode subflowNode = subflowNodes[i];
				if (subflowNode.getId().equals(nodeId)) {
					nodevo.setHandle(subflowNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(subflowNode.getName());
					// callMode 1 gives 13, 2 gives 14, otherwise 6.
					if (subflowNode.getCallMode() == 1) {
						nodevo.setKind(13);
					} else if (subflowNode.getCallMode() == 2) {
						nodevo.setKind(14);
					} else {
						nodevo.setKind(6);
					}
					nodevo.setRemark(subflowNode.getRemark());
					return nodevo;
				}
			}
		}

		NopNode[] nopNodes = designTemplate.getNodes().getNopNode();
		if (nopNodes != null) {
			for (int i = 0; i < nopNodes.length; i++) {
				NopNode nopNode = nopNodes[i];
				if (nopNode.getId().equals(nodeId)) {
					nodevo.setHandle(nopNode.getHandle());
					nodevo.setId(nodeId);
					nodevo.setName(nopNode.getName());
					nodevo.setKind(10);
					nodevo.setRemark(nopNode.getRemark());
					return nodevo;
				}
			}
		}

		return null;
	}

	/**
	 * 获得某个工作流节点的外出边的路由对象
	 * 
	 * @param nodeId
	 *            工作流节点标识
	 * @return
	 */
	public RouteVO[] getOutgoingRoutes(String nodeId) {
		if (flowModel == null) {
			return new RouteVO[0];
		}

		Vertex vertex = flowModel.getVertex(nodeId);
		if (vertex == null) {
			return new RouteVO[0];
		}

		RouteVO[] routeArray = null;
		// Each graph edge is resolved back to template data in two steps. The vertex ids at both
		// ends go to getNode to get node handles, and the handles go to findRoute to get the
		// Route. Every edge endpoint must therefore be a template node, and every edge must have a
		// Route.
		List outgoingEdges = this.flowModel.getGraph().outgoingEdgesOf(vertex);
		if (outgoingEdges != null && outgoingEdges.size() > 0) {
			routeArray = new RouteVO[outgoingEdges.size()];
			for (int i = 0; i < outgoingEdges.size(); i++) {
				Edge outedge = (Edge) outgoingEdges.get(i);

				NodeVO sourceNode = this.getNode(outedge.getSource().getId());
				NodeVO targetNode = this.getNode(outedge.getTarget().getId());
				Route route = findRoute(sourceNode.getHandle(), targetNode
						.getHandle());
				RouteVO routevo = new RouteVO();
				routevo.setHandle(route.getHandle());
				routevo.setTemplateHandle(templateHandle);
				routevo.setFromNodeHandle(route.getFromNodeHandle());
				routevo.setToNodeHandle(route.getToNodeHandle());
				routevo.setCondition(route.getCondition());
				// Notation is filled from the condition text as well, so both fields hold the same
				// value.
				routevo.setNotation(route.getCondition());
				routevo.setIsVisible(route.getIsVisible());
				routevo.setIsDefault(route.getIsDefault());
				routevo.setRemark(route.getRemark());

				routeArray[i] = routevo;
			}
		} else {
			routeArray = new RouteVO[0];
		}
		return routeArray;
	}

	/**
	 * 获得某个工作流节点的后继节点
	 * 
	 * @param nodeId
	 *            工作流节点标识
	 * @return
	 */
	public NodeVO[] getPostNodes(String nodeId) {
		if (flowModel == null) {
			return new NodeVO[0];
		}

		Vertex vertex = flowModel.getVertex(nodeId);
		if (vertex == null) {
			return new NodeVO[0];
		}

		NodeVO[] nodeArray = null;
		List outgoingEdges = this.flowModel.getGraph().outgoingEdgesOf(vertex);
		if (outgoingEdges != null && outgoingEdges.size() > 0) {
			nodeArray = new NodeVO[outgoingEdges.size()];
			for (int i = 0; i < outgoingEdges.size(); i++) {
				Edge outedge = (Edge) outgoingEdges.get(i);

				// An element is null when getNode finds no node for the target vertex id.
				NodeVO postNode = this.getNode(outedge.getTarget().getId());
				nodeArray[i] = postNode;
			}
		} else {
			nodeArray = new NodeVO[0];
		}
		return nodeArray;
	}

	/**
	 * 获得Task节点的分配策略
	 * 
	 * @param nodeId
	 * @param orgUnitId
	 * @return
	 */
	public String getAssignPolicy(String nodeId, String orgUnitId) {
		if (assignPoliciesList == null) {
			return null;
		}

		// A missing org unit falls back to the unit id "0".
		if (orgUnitId == null) {
			orgUnitId = "0";
		}

		// Only AssignPolicies whose owner equals orgUnitId are examined; owner ids must be
		// non-null for equals to be called on them.
		for (int index = 0; index < assignPoliciesList.length; index++) {
			AssignPolicies assignPolicies = assignPoliciesList[index];

			if (assignPolicies.getOwnerUnitId().equals(orgUnitId)) {
				AssignPolicy[] policys = assignPolicies.getAssignPolicy();
				if (policys != null) {
					for (int i = 0; i < policys.length; i++) {
						AssignPolicy assignPolicy = policys[i];
						// The first policy for nodeId decides the result, and later entries are
						// not checked. With descriptions [d1, d2], d1's script is returned; with
						// none, null is returned.
						if (assignPolicy.getNodeId().equals(nodeId)) {
							AssignDescription[] descriptions = assignPolicy
									.getAssignDescriptions()
									.getAssignDescription();
							if (descriptions != null && descriptions.length > 0) {
								return descriptions[0].getPolicyScript();
							}
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获得两个节点之间路由的条件
	 * 
	 * @param fromNodeId
	 * @param toNodeId
	 * @return
	 */
	public String getRouteCondition(String fromNodeId, String toNodeId) {
		if (fromNodeId == null || fromNodeId.length() == 0) {
			return null;
		}

		if (toNodeId == null || toNodeId.length() == 0) {
			return null;
		}

		if (designTemplate == null || flowModel == null) {
			return null;
		}

		// Node ids are turned into handles first, because routes are keyed by from and to node
		// handles, not ids.
		NodeVO sourceNode = this.getNode(fromNodeId);
		if (sourceNode == null) {
			return null;
		}

		NodeVO targetNode = this.getNode(toNodeId);
		if (targetNode == null) {
			return null;
		}

		Route route = findRoute(sourceNode.getHandle(), targetNode.getHandle());
		if (route != null) {
			return route.getCondition();
		}
		return null;
	}

	private Route findRoute(String fromHandle, String toHandle) {
		if (fromHandle == null || toHandle == null) {
			return null;
		}

		// Linear scan that returns the first route whose from and to handles both match exactly.
		// Assumes getRoutes() is non-null and every route has non-null handles.
		RoutesItem[] routesItemArray = designTemplate.getRoutes()
				.getRoutesItem();
		if (routesItemArray != null && routesItemArray.length > 0) {
			for (int i = 0; i < routesItemArray.length; i++) {
				Route route = routesItemArray[i].getRoute();
				if (route.getFromNodeHandle().equals(fromHandle)
						&& route.getToNodeHandle().equals(toHandle)) {
					return route;
				}
			}
		}

		return null;
	}
}
