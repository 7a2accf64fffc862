/*
 * Checks a workflow template for structural and configuration problems and collects the findings
 * as message strings in two insertion-ordered sets, errors and warnings, instead of stopping at
 * the first one. Setting a template indexes its nodes by handle and id and sizes an empty
 * adjacency matrix over the distinct handles. validate then runs the checks in a fixed order.
 * checkRoutes fills that matrix and the sets of route source and target handles, and the orphan,
 * start-node and done-node checks read them afterwards. Route conditions and task column mappings
 * are parsed, and each variable name found is looked up among the template variables and a shared
 * business-variable definition fetched through DatabaseServiceFactory.
 */
package com.norlador.intelliflow.studio.support.validation;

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
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.flowmodel.xml.Variable;
import com.norlador.intelliflow.flowmodel.xml.Variables;
import com.norlador.intelliflow.studio.design.DatabaseServiceFactory;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Each instance holds the state of one template at a time. setTemplate clears what was collected
 * so the same instance can check another template. The no-argument constructor leaves template
 * null, which makes validate return at once.
 */
public class TemplateValidator 

{

	// 验证对象
	private Template template = null;
	
	//错误
	private Set errors = new LinkedHashSet();
	
	//警告
	private Set warnings = new LinkedHashSet();
	
	//边Handle集合
	private Set routeHandles = new HashSet();

	//结点Handle集合
	private Set nodeHandles = new HashSet();

	//出边起点集合
	private Set sourceHandles = new HashSet();
	
	//入边终点集合
	private Set targetHandles = new HashSet();
	
	//结点Id集合
	private ArrayList nodeIds = new ArrayList();
	
	/**
	 * Maps each node handle to its id so messages can show ids. When two nodes share a handle the
	 * later put wins. An unknown handle yields null, which string concatenation prints as "null".
	 */
	private Map handleToIdMap = new HashMap();
	
	/**
	 * Row i lists the successors of the node at nodeHandleArray[i] and column i its predecessors.
	 * initMatrix creates it all false, and checkRoutes sets one cell for each route whose two
	 * handles are both known.
	 */
	private boolean[][] adjacency;

	/**
	 * Fixes the matrix index of each distinct handle. The order is the iteration order of the
	 * nodeHandles HashSet, so it need not follow the order of nodes in the template.
	 */
	private String[] nodeHandleArray;  //顺序与结点顺序对应
	
	//BizVariableSet的Key值
	public static String bizVarSetKey = "BizVarSet";	
	
	// 业务变量定义集合
	private BizVariableSet templateBizVariables = new BizVariableSet();
	
	// 全局业务变量定义集合 相应的全局业务变量定义集合
	private BizVariableSet globalBizVariables = new BizVariableSet();

	//局部业务变量集合
	private BizVariableSet localBizVariables = new BizVariableSet();
	
	
	//流程业务变量定义集合 相应的流程变量定义集合
	private BizVariableSet flowBizVariables = new BizVariableSet();

	//局部变量定义集合
	private Variables localVariables = new Variables();
	
	//全局变量定义集合
	private Variables globalVariables = new Variables();

	
	/**
	 * 模板流程验证器的构造方法
	 */
	public TemplateValidator() 
	{

	}

	/**
	 * 模板流程验证器的构造方法
	 * @param template
	 *            将验证的模板对象
	 */
	public TemplateValidator(Template template) 
	{
		// A null template is ignored, leaving the validator without a template so that validate
		// does nothing.
		if (template == null)
			return;

		this.template = template;
		// Indexing must happen here because checkRoutes and checkOrphanNodes index nodeHandleArray
		// and adjacency, which only init creates.
		init();
	}

	/**
	 * Switches the validator to another template. A null argument keeps the previous template and
	 * all collected state.
	 */
	public void setTemplate(Template template) 
	{
		if (template == null)
			return;
		this.template = template;
		// Every collection is emptied before init so that handles, ids and messages of the
		// previous template do not leak into the new index or results. adjacency and
		// nodeHandleArray need no clearing because initMatrix replaces them.
		nodeHandles.clear();
		nodeIds.clear();
		handleToIdMap.clear();
		routeHandles.clear();
		sourceHandles.clear();
		targetHandles.clear();
		errors.clear();
		warnings.clear();
		init();
	}

	private void init() 
	{
		// collectNodes must run first, because initMatrix sizes the matrix from the number of
		// handles it gathered.
		collectNodes();
		initMatrix();
	}

	/**
	 * 验证流程模板
	 * 
	 * @throws WorkflowException
	 * 
	 */
	public void validate() throws WorkflowException 
	{
		// With no template set there is nothing to check, and both result sets stay as they are.
		if (template == null)
			return;

		checkWellFormed2();        //初始BPM图校验
		checkDuplicateNodeIds();   //结点ID重复性校验

		checkMainVersion();

		// checkRoutes must run before checkOrphanNodes, checkStartNode and checkDoneNodes. It
		// fills adjacency, sourceHandles and targetHandles, which those three read, and run later
		// they would see no routes.
		checkRoutes();  //拓扑结构完整性校验
		checkOrphanNodes();
		checkStartNode();
		checkDoneNodes();

		checkSplitConditions();
		checkNodeActions();    
		checkSplitBranches();
		// checkOrJoinMatchId flags an OR-Join with a blank MatchId. checkJoinMatchIds then checks
		// every join's MatchId against the split ids, so such a join can get a message from both.
		checkOrJoinMatchId();
		checkJoinMatchIds();
		// This check and the route condition check call isVariableDefined, which reads the shared
		// business-variable definition once per variable name looked up.
		checkTaskColumnMappings();
		checkRouteConditionVars();
		checkSubflowRemoteServers();   //子流程远程服务器名校验
		checkExtras();
	}

	/**
	 * Checks each pre-action of one node. An AssignTaskAction anywhere is an error, and
	 * call-business and send-message actions get their own field checks. A choice carrying several
	 * kinds is checked for each kind it carries.
	 */
	public void checkPreActions(String nodeId,PreActions preActions) 
	{
		int preActionCount = preActions.getPreActionsItemCount();
		for(int i = 0;i < preActionCount;i++)
		{
		   	ActionChoice actionChoice=preActions.getPreActionsItem(i).getAction().getActionChoice();
		   	
		   	AssignTaskAction assignTaskAction=actionChoice.getAssignTaskAction();
		    CallBusinessAction callBusinessAction=actionChoice.getCallBusinessAction();
		    SendMessageAction sendMessageAction=actionChoice.getSendMessageAction();
		    if(assignTaskAction!=null)
		    {
		    	String err="模板Handle："+this.template.getHandle()+ " 结点Id："+nodeId +" 前驱PreActions中不能包含AssignTaskAction";
				errors.add(err);
		    }
		    if(callBusinessAction!=null)
		    {
		    	checkCallBusinessAction(nodeId,callBusinessAction);
		    }
		    if(sendMessageAction!=null)
		    {
		    	checkSendMessageAction(nodeId,sendMessageAction);
		    }
		    
		}
	}
	
	/**
	 * Applies the same rules as checkPreActions to task actions. In checkNodeActions every node
	 * kind reaches it except manual task nodes, which go through checkTaskActionsAssign instead.
	 */
	public void checkTaskActions(String nodeId,TaskActions taskAction) 
	{
		int taskActionCount = taskAction.getTaskActionsItemCount();
		for(int i = 0;i < taskActionCount;i++)
		{
		   	ActionChoice actionChoice=taskAction.getTaskActionsItem(i).getAction().getActionChoice();
		   	
		   	AssignTaskAction assignTaskAction=actionChoice.getAssignTaskAction();
		    CallBusinessAction callBusinessAction=actionChoice.getCallBusinessAction();
		    SendMessageAction sendMessageAction=actionChoice.getSendMessageAction();
		    if(assignTaskAction!=null)
		    {
		    	String err="模板Handle："+this.template.getHandle()+ " 结点Id："+nodeId +"  TaskActions中不能包含AssignTaskAction";
				errors.add(err);
		    }
		    if(callBusinessAction!=null)
		    {
		    	checkCallBusinessAction(nodeId,callBusinessAction);
		    }
		    if(sendMessageAction!=null)
		    {
		    	checkSendMessageAction(nodeId,sendMessageAction);
		    }
		    
		}
	}
	
	
	//人工任务结点的第一个动作必须是分派动作，且只能有一个分派动作
	private boolean checkTaskActionsAssign(String nodeId,TaskActions taskAction)
	{
		// For a manual task node the first task action must carry an AssignTaskAction, and no
		// later item may carry another one. A null or empty list is only a warning that no task
		// will be assigned at run time.
		if(taskAction==null || taskAction.getTaskActionsItemCount()==0) 
		{
			String warn=" 任务"+nodeId+"没有设置AssignTaskAction，运行时不会分派任务！";

			warnings.add(warn);
			return true;
		}

	   	// Only item 0 decides the first-position rule. An assign found later still counts toward
	   	// the limit below but does not lift this error.
	   	AssignTaskAction assignTaskAction=taskAction.getTaskActionsItem(0).getAction().getActionChoice().getAssignTaskAction();
	    
	    if(assignTaskAction==null )
	    {
	    	String err="模板Handle："+this.template.getHandle()+ "\t\t人工任务结点第一个必须是AssignTaskAction  \t任务结点Id："+nodeId ;
			errors.add(err);
	    }
	    
	    // count tracks the assigns seen so far. For actions [Assign, Call, Assign] it reaches 2 at
	    // index 2 and adds one error, while the Call at index 1 is checked by
	    // checkCallBusinessAction.
	    int count = 0;
		int taskActionCount = taskAction.getTaskActionsItemCount();
		for(int i = 0;i < taskActionCount;i++)
		{
			assignTaskAction=taskAction.getTaskActionsItem(i).getAction().getActionChoice().getAssignTaskAction();
			CallBusinessAction callBusinessAction=taskAction.getTaskActionsItem(i).getAction().getActionChoice().getCallBusinessAction();
		    SendMessageAction sendMessageAction=taskAction.getTaskActionsItem(i).getAction().getActionChoice().getSendMessageAction();
		    // The branches form an else-if chain, unlike checkTaskActions. An item that carries an
		    // assign is not also checked as a call or send action.
		    if(assignTaskAction!=null)
		    {
		    	count++;
		    	if(count >1)
		    	{
		    		String err="模板Handle："+this.template.getHandle()+ "\t\t人工任务结点只能有一个AssignTaskAction  \t任务结点Id："+nodeId ;
					errors.add(err);
		    	}
		    }
		    else if(callBusinessAction!=null)
		    {
		    	checkCallBusinessAction(nodeId,callBusinessAction);
		    }
		    else if(sendMessageAction!=null)
		    {
		    	checkSendMessageAction(nodeId,sendMessageAction);
		    }
		}
		// The result is true on every path.
		return true;
	}

	/**
	 * Mirrors checkPreActions for post-actions: assigns are errors, and call or send actions are
	 * checked field by field.
	 */
	public void checkPostActions(String nodeId,PostActions postActions) 
	{
		int postActionCount = postActions.getPostActionsItemCount();
		for(int i = 0;i < postActionCount;i++)
		{
		   	ActionChoice actionChoice=postActions.getPostActionsItem(i).getAction().getActionChoice();
		   	
		   	AssignTaskAction assignTaskAction=actionChoice.getAssignTaskAction();
		    CallBusinessAction callBusinessAction=actionChoice.getCallBusinessAction();
		    SendMessageAction sendMessageAction=actionChoice.getSendMessageAction();
		    if(assignTaskAction!=null)
		    {
		    	String err="模板Handle："+this.template.getHandle()+ " 结点Id："+nodeId +"   后驱PostActions中不能包含AssignTaskAction";
				errors.add(err);
		    }
		    if(callBusinessAction!=null)
		    {
		    	checkCallBusinessAction(nodeId,callBusinessAction);
		    }
		    if(sendMessageAction!=null)
		    {
		    	checkSendMessageAction(nodeId,sendMessageAction);
		    }
		    
		}
	}
	
	/**
	 * Reports a blank adapter name. The node id only labels the message.
	 */
	public void checkCallBusinessAction(String nodeId,CallBusinessAction callBusinessAction) 
	{
	   	String adapterName=callBusinessAction.getAdapterName();
	   	// Trimming makes a name made only of spaces count as unset, as does an empty one.
	   	if(adapterName.trim().equals("")){
	   		String err="模板Handle："+this.template.getHandle()+ "\t\t自动任务结点CallBusinessAction中AdapterName必须设置"+
	   		           "\t\t任务结点Id："+nodeId ;
			errors.add(err);
	   	}
	}

	public void checkSendMessageAction(String nodeId,SendMessageAction sendMessageAction) 
	{
		// The title is trimmed before the test, so a title of only spaces is reported as unset.
		String eventTitle=sendMessageAction.getEvent().getEventHeader().getEventTitle().trim();
	   	if(eventTitle.equals("")){
	   		String err="模板Handle："+this.template.getHandle()+ "\t\t自动任务结点SendMessageAction中EventTitle必须设置"+
  		           "\t\t结点Id："+nodeId ;
			errors.add(err);
	   	}
	    
	}
	
	
	//校验所有结点Action
	public void checkNodeActions(){
		// Walks every node kind and passes only non-empty action lists to the matching checker.
		// Start, done, split and nop nodes have their task actions checked, and event and subflow
		// nodes their pre- and post-actions. Join nodes get all three, timer nodes pre- and task
		// actions, and task nodes pre- and post-actions plus task actions chosen by node kind.
		Template template_in=template;
		PreActions preActions=null;
		TaskActions taskActions=null;
		PostActions postActions=null;
		
	    //检查StartNode
		StartNode startNode=template_in.getNodes().getStartNode();
		// A template without a start node is let through here, because checkStartNode reports that
		// case.
		taskActions=startNode!=null ? startNode.getTaskActions() : null;
		if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
		{
			checkTaskActions(startNode.getId(),taskActions);		
		}

		//检查DoneNode
		int nodeCount=template_in.getNodes().getDoneNodeCount();
	    if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   DoneNode doneNode = template_in.getNodes().getDoneNode(i);
			   taskActions=doneNode.getTaskActions();
				if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
				{
					checkTaskActions(doneNode.getId(),taskActions);		
				}
		   }
	   }
	   //检查EventNode
	   nodeCount=template_in.getNodes().getEventNodeCount();
	   if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   EventNode eventNode = template_in.getNodes().getEventNode(i);
			   preActions=eventNode.getPreActions();
			   if(preActions!=null && preActions.getPreActionsItemCount()>0)
				{
					checkPreActions(eventNode.getId(),preActions);		
				}
			   postActions=eventNode.getPostActions();
			   if(postActions!=null && postActions.getPostActionsItemCount()>0)
				{
					checkPostActions(eventNode.getId(),postActions);		
				}
		   }
	   }
	   
	   //检查SplitNode
	   nodeCount=template_in.getNodes().getSplitNodeCount();
	   if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   SplitNode splitNode = template_in.getNodes().getSplitNode(i);
			   taskActions=splitNode.getTaskActions();
				if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
				{
					checkTaskActions(splitNode.getId(),taskActions);		
				}
		   }
	   }
	   
	   //检查JoinNode
	   nodeCount=template_in.getNodes().getJoinNodeCount();
	   if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   JoinNode joinNode = template_in.getNodes().getJoinNode(i);
			   preActions=joinNode.getPreActions();
			   if(preActions!=null && preActions.getPreActionsItemCount()>0)
				{
					checkPreActions(joinNode.getId(),preActions);		
				}
				taskActions=joinNode.getTaskActions();
				if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
				{
					checkTaskActions(joinNode.getId(),taskActions);		
				}
				postActions=joinNode.getPostActions();
				if(postActions!=null && postActions.getPostActionsItemCount()>0)
				{
					checkPostActions(joinNode.getId(),postActions);		
				}
		   }
	   }
	   
		//检查NopNode
		   nodeCount=template_in.getNodes().getNopNodeCount();
		   if(nodeCount>0){
			   for(int i=0;i<nodeCount;i++)
			   {
				   NopNode nopNode = template_in.getNodes().getNopNode(i);
				   taskActions=nopNode.getTaskActions();
					if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
					{
						checkTaskActions(nopNode.getId(),taskActions);		
					}
			   }
		   }
		   
	   //检查TimerNode
	   nodeCount=template_in.getNodes().getTimerNodeCount();
	   if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   TimerNode timerNode = template_in.getNodes().getTimerNode(i);
			   preActions=timerNode.getPreActions();
			   if(preActions!=null && preActions.getPreActionsItemCount()>0)
				{
					checkPreActions(timerNode.getId(),preActions);		
				}
				taskActions=timerNode.getTaskActions();
				if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
				{
					checkTaskActions(timerNode.getId(),taskActions);		
				}
		   }
	   }
	   
	   //检查SubflowNode
	   nodeCount=template_in.getNodes().getSubflowNodeCount();
	   if(nodeCount>0){
		   for(int i=0;i<nodeCount;i++)
		   {
			   SubflowNode subflowNode = template_in.getNodes().getSubflowNode(i);
			   preActions=subflowNode.getPreActions();
			   if(preActions!=null && preActions.getPreActionsItemCount()>0)
				{
					checkPreActions(subflowNode.getId(),preActions);		
				}
		   
				postActions=subflowNode.getPostActions();
				if(postActions!=null && postActions.getPostActionsItemCount()>0)
				{
					checkPostActions(subflowNode.getId(),postActions);		
				}
		   }
	   }
	   
	    //检查TaskNode
		 nodeCount=template_in.getNodes().getTaskNodeCount();
		   if(nodeCount>0){
			   for(int i=0;i<nodeCount;i++)
			   {
				   TaskNode taskNode = template_in.getNodes().getTaskNode(i);
				   preActions=taskNode.getPreActions();
				   if(preActions!=null && preActions.getPreActionsItemCount()>0)
					{
						checkPreActions(taskNode.getId(),preActions);		
					}
				   
				   postActions=taskNode.getPostActions();
				   if(postActions!=null && postActions.getPostActionsItemCount()>0)
					{
						checkPostActions(taskNode.getId(),postActions);		
					}
				   
				   
				   //自动任务结点
				  if(taskNode.getTaskNodeKind()==2 || taskNode.getTaskNodeKind()==4)
				  {
					  taskActions=taskNode.getTaskActions();
					if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
					{
						checkTaskActions(taskNode.getId(),taskActions);		
					}
				  }else
				  {
					  //人工任务结点
					  taskActions=taskNode.getTaskActions();
						if(taskActions!=null && taskActions.getTaskActionsItemCount()>0)
						{
							checkTaskActionsAssign(taskNode.getId(),taskActions);		
						}  
				  }
			   }
		   }
	}
	

	/**
	 * Builds a FlowModelGraph from the template and turns each finding of its checkWellFormed into
	 * an error.
	 */
	public void checkWellFormed2() 
	{
		// The graph is built from the start node; checkStartNode reports a missing one.
		if (template.getNodes().getStartNode() == null)
			return;
		FlowModelGraph fg = new FlowModelGraph(template);
		// The local list shadows the warnings field. Everything the graph check returns is added
		// to errors, not to warnings.
		List warnings = fg.checkWellFormed();
		errors.addAll(warnings);
	}

	private void checkRoutes() 
	{
		// Besides checking each route, this loop records the route, source and target handles and
		// marks the adjacency cell, state that later checks depend on.
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) 
		{
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			String routeHandle = route.getHandle();
			String fromHandle = route.getFromNodeHandle();
			String toHandle = route.getToNodeHandle();
			
			//设置Route参数
			routeHandles.add(routeHandle);
			sourceHandles.add(fromHandle);
			targetHandles.add(toHandle);
						
			// Handles are found by linear search in nodeHandleArray. A handle not in it leaves its
			// position at -1, so the route stays out of the matrix and is reported by the
			// existence checks below.
			int length=nodeHandleArray.length;
			int fromPosition=-1;
			int toPosition=-1;
			for(int j=0;j<length;j++)
			{
				if(nodeHandleArray[j].equals(fromHandle))
				{
					fromPosition=j;
					break;
				}
			}
			for(int j=0;j<length;j++)
			{
				if(nodeHandleArray[j].equals(toHandle))
				{
					toPosition=j;
					break;
				}
			}
			// The edge is entered in the matrix only when both of its handles are known.
			if(fromPosition>=0 && toPosition>=0)
				adjacency[fromPosition][toPosition]=true;
			
			// 检查自循环边是否有条件 
			if(fromHandle.equals(toHandle))
			{
				// A route from a node to itself needs a non-blank loop termination condition. For
				// example, a self-route whose condition is "  " trims to empty and is an error.
				if(route.getCondition().trim().equals(""))
				{
					String err="模板Handle："+this.template.getHandle()+ "\t自循环结点需要设置循环终止条件。\t结点Id："
					+ getNodeId(fromHandle) +"\t边Handle："+route.getHandle();
			        errors.add(err);
				}
		   }

			
			//  检查边的起始结点是否存在
			if (!nodeHandles.contains(fromHandle)) 
			{
				// A missing start or end node is reported per route, so a route naming two unknown
				// handles yields two errors.
				String err="模板Handle："+this.template.getHandle()+ "\t边的起始结点不存在。\t边Handle："
				+ route.getHandle()+"\t起始Handle："+route.getFromNodeHandle();
	            errors.add(err);
			}

			//  检查边的结束结点是否存在
			if (!nodeHandles.contains(toHandle)) 
			{
				String err="模板Handle："+this.template.getHandle()+ "\t边的结束结点不存在。\t边Handle："
				+ route.getHandle()+"\t起始Handle："+route.getToNodeHandle();
	            errors.add(err);
			}
			
		}
	}

	private void checkOrphanNodes() 
	{
		// For each node, the row scan looks for an outgoing edge and, for each one found, also for
		// a pair of nodes that lead to each other. inDegree is set to 1 on any edge, and only if
		// the row is empty does the column scan look for an incoming edge. With nodes A, B and C
		// and one route A to B, A has a row entry, B a column entry and C neither, so C is
		// reported as isolated.
		int length=adjacency.length;
		int inDegree=0;
		
		for(int i=0;i<length;i++)
		{
			inDegree=0;
			for(int j=0;j<length;j++)
			{
				if(adjacency[i][j]==true)
				{
					inDegree=1;
					
					// 检查两个结点是否互为后续结点，其中一边必须存在条件
					if(adjacency[i][j]==true && adjacency[j][i]==true)
					{
						String startHandle=nodeHandleArray[i];
						String endHandle=nodeHandleArray[j];
						// Both lookups find a route, since a cell is set only when a route with
						// exactly these end handles exists. With several such routes the first in
						// route order is used.
						Route route=findRoute(startHandle,endHandle);
						Route route2=findRoute(endHandle,startHandle);
						if(route.getCondition().trim().equals("")&&route2.getCondition().trim().equals(""))
						{
							// The pair is met again from the other node's row, which adds a second
							// message with the ids and route handle swapped. A self-route also
							// passes this test with i equal to j, so a blank self-route gets this
							// message besides the one from checkRoutes.
							String err="模板Handle："+this.template.getHandle()+ "\t两结点互为后续结点，其中一边需设置条件\t\t结点Id："
							+ getNodeId(startHandle)+ "和" + getNodeId(endHandle) +"\t边Handle："+route.getHandle();
				            errors.add(err);	
						}

					}
					
				}
			}
			
			//  孤立结点的出度和入度都为0
			if(inDegree==0)
			{
				for(int j=0;j<length;j++)
				{
					if(adjacency[j][i]==true)
					{
						inDegree=1;
					}
				}
			}

			//  检查是否有孤立结点
			if (inDegree == 0) 
			{
				String err="模板Handle："+this.template.getHandle()+ "\t模板Id："+this.template.getId()
				+ "\t\t孤立结点\t\t结点Id："+ getNodeId(nodeHandleArray[i]);
	            errors.add(err);
			}
		}
	}

	private void checkStartNode() 
	{
		//  检查是否有开始结点
		if (template.getNodes().getStartNode() == null) 
		{
			String err="模板Handle："+this.template.getHandle()+ "\t模板Id："+this.template.getId()
			+ "\t没有开始结点。";
            errors.add(err);
            return;
		}

		//  检查开始结点是否有入边
		String handle = template.getNodes().getStartNode().getHandle();
		// Any route ending at the start node's handle is an error, including a self-route on the
		// start node.
		if (targetHandles.contains(handle)) 
		{
			String err="模板Handle："+this.template.getHandle()+ "\t模板Id："+this.template.getId()
			+ "\t开始结点不允许有入边。";
            errors.add(err);
		}
	}

	private void checkDoneNodes() {
		for (int i = 0; i < template.getNodes().getDoneNodeCount(); i++) {
			// A done node that is the source of any route is reported. The message carries no node
			// id, so several such done nodes give one identical entry in the errors set.
			DoneNode node = template.getNodes().getDoneNode(i);

			//  检查结束结点是否有出边
			if (sourceHandles.contains(node.getHandle())) 
			{
				String err="模板Handle："+this.template.getHandle()+ "\t模板Id："+this.template.getId()
						+ "\t结束结点不允许有出边。";
	            errors.add(err);
			}
		}
	}

	private void checkSplitConditions() {
		SplitNode splitNode;
		List fromRoutes;
		Route route;
		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) {
			splitNode = template.getNodes().getSplitNode(i);

			//  检查 AND-Split 的出边不能有条件
			if (splitNode.getLogicKind() == 5) {
				// Logic kind 5 is the AND-Split named in the message. A split with no outgoing
				// routes is skipped.
				fromRoutes = findRoutesFrom(splitNode.getHandle());
				if (fromRoutes.isEmpty())
					continue;
				for (int j = 0; j < fromRoutes.size(); j++) {
					route = (Route) fromRoutes.get(j);
					// The message names the split, not the route, so several conditioned routes on
					// one split collapse into one entry of the errors set.
					if (!route.getCondition().trim().equals("")) {
						String err="模板Handle："+this.template.getHandle()+ "\tAND-Split的出边上不能设置条件。"
							   +"\tSplit结点Id："+splitNode.getId()+"\tHandle："+splitNode.getHandle();
				        errors.add(err);
					}
				}
			}
		}
	}

	private void checkMainVersion() 
	{
		// A main version of 1 or more passes. A version of 0 or below adds one error.
		if (template.getMainVersion() < 1) 
		{
			String err="模板Handle："+this.template.getHandle()+ "\t模板Id："
			+ this.template.getId() + "\t主版本号必须大于1";
            errors.add(err);
		}
	}

	private void checkSplitBranches() 
	{
		//取得该模板中所有的Split结点的Handle
		Vector SplitsHandle = new Vector();
		Nodes nodes = template.getNodes();
		// Split handles are gathered first so that their outgoing routes can be skipped below.
		if (nodes != null && nodes.getSplitNodeCount() > 0) 
		{
			int splitsCount = nodes.getSplitNodeCount();
			for (int j = 0; j < splitsCount; j++) 
			{
				SplitNode split = template.getNodes().getSplitNode(j);
				SplitsHandle.add(new String(split.getHandle()));
			}
		}

		// Each route is processed, so a node with n outgoing routes is examined n times. The
		// identical messages this produces are absorbed by the errors and warnings sets.
		for (int j = 0; j < template.getRoutes().getRoutesItemCount(); j++) 
		{
			Route routeTemp = template.getRoutes().getRoutesItem(j).getRoute();
			String startHandle = routeTemp.getFromNodeHandle();

			//排除Split结点
			if (SplitsHandle.contains(new String(startHandle)))
				continue;

			List list = findRoutesFrom(routeTemp.getFromNodeHandle());
			if (list == null)
				continue;

			//  一个结点的多条出边中只有其中的一条出边可以设置为缺省边
			if (list.size() > 1) 
			{
				// With three outgoing routes of which two are default, dflCount ends at 2 and the
				// node is reported. The message goes to errors, despite its variable name.
				int dflCount = 0;
				for (Iterator it = list.iterator(); it.hasNext();) 
				{
					Route route = (Route) it.next();
					if (route.getIsDefault())
						dflCount++;
				}
				if (dflCount > 1) 
				{
					String warn="模板Handle："+this.template.getHandle()+ "\t一个结点的多条出边中只有其中的一条出边可以设置为缺省边。"
					+"\t\t结点Id："+getNodeId(routeTemp.getFromNodeHandle());
		            errors.add(warn);
				}
			}

			//  一个节点如果只有一条出边，那么出边上一般不设置条件
			else if (list.size() == 1) 
			{
				// When the list holds one route it is routeTemp itself, so its condition decides
				// the warning.
				if (!routeTemp.getCondition().trim().equals("")) 
				{
					String warn="模板Handle："+this.template.getHandle()+ "\t\t一个节点如果只有一条出边，那么出边上一般不设置条件。"
					+"\t结点Id："+getNodeId(routeTemp.getFromNodeHandle());
		            warnings.add(warn);
				}
			}
		}
	}

	private void checkJoinMatchIds() {
		// Each join's MatchId must be a split id, and no two joins may share one. With split S1
		// and joins J1(S1), J2(S1) and J3(X), J1 claims S1, J2 is reported as a repeat and J3 as
		// not matching any split.
		Set splitNodeIdSet = new HashSet();
		Map matchIdSet = new HashMap();

		//  将SplitNode的Id放入集合中
		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) {
			SplitNode node = template.getNodes().getSplitNode(i);
			splitNodeIdSet.add(node.getId());
		}

		//  检查每个JoinNode的matchId是否为SplitNode的Id
		JoinNode node;
		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) 
		{
			node = template.getNodes().getJoinNode(i);
			String matchId = node.getMatchId();
			if (!splitNodeIdSet.contains(matchId)) 
			{
				String err="模板Handle："+this.template.getHandle()+ "\t\t汇聚结点的MatchId必须为分支结点Id"
				+"\t\t汇聚结点Id："+node.getId()+"\t MatchId："+matchId;
		         errors.add(err);
			}

			//  检查MatchId是否不同的join是匹配同一个Split
			else if (matchIdSet.get(matchId) == null) 
			{
				// Only whether a key is present matters. The stored Boolean is just a non-null
				// marker.
				matchIdSet.put(matchId, new Boolean(true));
			}
			else 
			{
				String err="模板Handle："+this.template.getHandle()+ "\t\t汇聚结点的MatchId不允许重复设置为同一个分支结点"
				+"\t\t汇聚结点Id："+node.getId()+"\t MatchId："+matchId;
		        errors.add(err);
			}
		}
	}

	private void checkOrJoinMatchId() 
	{
		JoinNode joinNode;

		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) 
		{
			joinNode = template.getNodes().getJoinNode(i);
			// Logic kind 6 is the OR-Join named in the message. A MatchId of only spaces counts as
			// unset.
			if (joinNode.getLogicKind() == 6 && joinNode.getMatchId().trim().equals("")) {
				String err="模板Handle："+this.template.getHandle()+ "\t\tOR-Join必须设置MatchId"
				+"\t结点Id："+joinNode.getId();
		        errors.add(err);
			}
		}
	}

	private void checkExtras() 
	{
	}

	private void checkTaskColumnMappings() 
	{
		TaskNode node;
		TaskUserExtColumnMapping col;
		ExpressionParser ep ;
		String[] names = null;

		for (int i = 0; i < template.getNodes().getTaskNodeCount(); i++) 
		{
			node = template.getNodes().getTaskNode(i);
			// A fresh parser is made for each task node and reused for all of that node's
			// mappings.
			ep = new ExpressionParser();
			if (node.getTaskUserExtColumnMappings() == null)
				continue; 
			for (int j = 0; j < node.getTaskUserExtColumnMappings().getTaskUserExtColumnMappingsItemCount(); j++) 
			{
				col = node.getTaskUserExtColumnMappings().getTaskUserExtColumnMappingsItem(j).getTaskUserExtColumnMapping();
				names = null;
				// A mapping that fails to parse is printed, reported and skipped. names stays null,
				// so the loop below does not run for it.
				try {
					names = ep.getVarNames(col.getVariableName());
				} catch (ParseException e) {
					e.printStackTrace();
					String err="模板Handle："+this.template.getHandle()+ "\t\tTaskUserExtColumnMappings中的变量表达式无法解析"
					+"\t任务结点Id："+node.getId()+"\t 变量名称："+col.getVariableName();
					errors.add(err);
				}
				for (int k = 0; names != null && k < names.length; k++) 
				{
					// Each undefined name adds a message quoting the whole mapping expression, so
					// several undefined names in one mapping give one set entry. Each lookup calls
					// isVariableDefined, which reads the shared definition again.
					if (!isVariableDefined(template, names[k])) 
					{
						String err="模板Handle："+this.template.getHandle()+ "\t\tTaskUserExtColumnMappings中的变量名必须是已定义的"
						+"\t任务结点Id："+node.getId()+" 结点Id："+getNodeId(node.getHandle())
						+"\t 变量名称："+col.getVariableName();
			            errors.add(err);
					}
				}
			}
		}
	}

	private void checkSubflowRemoteServers() {
		// Any exception ends the loop and is printed and swallowed. The errors already added are
		// kept.
		try 
		{
	        
			String errorMessage = null;
			SubflowNode subflowNode;
			for (int i = 0; i < template.getNodes().getSubflowNodeCount(); i++) 
			{
				subflowNode = template.getNodes().getSubflowNode(i);
				// Kind 2 is the remote call type according to the message below. A null or blank
				// remote server id is an error.
				if (subflowNode.getSubflowNodeKind() == 2) 
				{
					//	远程子流程检查是否配置了远程服务器名：
					if (subflowNode.getRemoteServerId() == null
							|| subflowNode.getRemoteServerId().trim().equals("")) {
						errorMessage = "远程服务器名为空："
								+ "子流程结点(Handle:"
								+ subflowNode.getHandle()
								+ " Id:"
								+ subflowNode.getId()
								+ ")调用类型为远程时远程服务器名必须填写。";
						errors.add(errorMessage);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//  检查路由条件中使用的变量是否已声明
	private void checkRouteConditionVars() {
		// A condition that fails to parse is reported, and the checks go on with the next route.
		try {
			ExpressionParser parser = new ExpressionParser();
			for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) 
			{
				Route route = template.getRoutes().getRoutesItem(i).getRoute();
				String condition = route.getCondition();
				// Blank conditions are skipped. Only the variable names the parser extracts are
				// checked.
				if (!condition.trim().equals("")) 
				{
					String[] varNames;
					try {
						varNames = parser.getVarNames(condition);
					} catch (ParseException e) {
						String err="模板Handle："+this.template.getHandle()+ "\t\t路由条件无法解析"
						+"\t\t路由条件："+route.getCondition();
						errors.add(err);
						continue;
					}
					for (int k = 0; k < varNames.length; k++) 
					{
						// As in checkTaskColumnMappings, the message quotes the condition, so
						// several undefined names in one condition yield one entry.
						if (!isVariableDefined(template, varNames[k])) 
						{
							String err="模板Handle："+this.template.getHandle()+ "\t\t路由条件中使用的变量没有在模板变量中声明"
							+"\t\t路由条件："+route.getCondition();
							errors.add(err);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any other exception ends the whole scan and is printed and swallowed, keeping the
			// errors already added.
			e.printStackTrace();
		}
	}

	//  取得节点 Id
	private String getNodeId(String handle) 
	{
		// Returns null for a handle that belongs to no collected node.
		return (String) handleToIdMap.get(handle);
	}

	//  检查节点 Id 是否有重复
	private void checkDuplicateNodeIds() 
	{
		String nodeId;
		// Ids are compared pairwise in collection order. With ids [A, B, A, A] the pairs (0,2),
		// (0,3) and (2,3) all build the same message, which the errors set keeps once.
		Object[] ids = nodeIds.toArray();
		for (int i = 0; i < ids.length; i++) {
			nodeId = ids[i].toString();
			for (int j = i + 1; j < ids.length; j++) {
				if (ids[j].toString().equals(nodeId)) {
					String err="模板Handle："+this.template.getHandle()+ "\t\t结点Id有重复"
					+"\t\t结点Id："+nodeId;
					errors.add(err);
				}
			}
		}
	}

	/**
	 * 检查变量是否已经定义
	 * @param template
	 * @param varName
	 * @return 变量已在模板变量或业务变量中定义时返回true
	 */
	private boolean isVariableDefined(Template template,String varName) 
	{
		// A name matches a template variable by its name, or a shared business variable by either
		// its business name or its name.
		if(template==null) return false;

		//同时检查业务变量
		BizVariable bizVar = null;
		// The set searched is the global one returned by loadBizVariables. It holds only business
		// variables of type 3, and it is reloaded on every call.
		BizVariableSet bizSet =loadBizVariables();

		// The biz set is searched after the template variables, even when the template declares
		// none.
		for(int i=0;template.getVariables()!=null && i<template.getVariables().getVariableCount();i++){
			if(template.getVariables().getVariable(i).getName().equals(varName))
				return true;
		}
		for(int j=0;j<bizSet.getBizVariableCount();j++){
			bizVar=bizSet.getBizVariable(j);
			if(bizVar.getBizName().equals(varName) || bizVar.getName().equals(varName))
				return true;
		}

		return false;
	}

	/**
	 * Reads the shared definition stored under bizVarSetKey, parses it as XML into
	 * templateBizVariables, and then sorts those variables by type.
	 */
	private BizVariableSet loadBizVariables(){
		try {
		   String xml = DatabaseServiceFactory.create().getSharedDefinition(bizVarSetKey);
		   if(xml!=null && !xml.equals(""))
			   templateBizVariables = BizVariableSet.unmarshal(new StringReader(xml));
		   // The stored value is the template biz set. The sets are rebuilt only when it is
		   // non-empty and holds biz variables. Otherwise the previous global set is returned
		   // unchanged. A failure is printed, and the same set is returned anyway.
		   if(xml!=null && !xml.equals("")
			  && templateBizVariables!=null
			  && templateBizVariables.getBizVariableCount()>0)
		   {
		       splitBizVariablesByType();
		       buildLocalVariables();
		       buildGlobalVariables();
		   }
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Callers receive the field itself, so its contents change on the next successful reload.
		return this.globalBizVariables;
	}



	// 把业务变量按类型分类为流变量、局部变量和全局变量
	private void splitBizVariablesByType() 
	{
		int count=this.templateBizVariables.getBizVariableCount();
		BizVariable bizVar = null;

		// The three sets are emptied first so that a reload replaces their contents rather than
		// appending. Type 2 goes to flow, 1 to local and 3 to global, and a variable of any other
		// type goes into none of them.
		if(this.flowBizVariables!=null) this.flowBizVariables.removeAllBizVariable(); 
		if(this.localBizVariables!=null)this.localBizVariables.removeAllBizVariable();
		if(this.globalBizVariables!=null)this.globalBizVariables.removeAllBizVariable();

		for(int i=0;i<count;i++){
			bizVar = this.templateBizVariables.getBizVariable(i);

			if(bizVar.getVarType()==2) {
				this.flowBizVariables.addBizVariable(bizVar);
			}
			else if(bizVar.getVarType()==1){
				this.localBizVariables.addBizVariable(bizVar);	            	
			}
			else if(bizVar.getVarType()==3){
				this.globalBizVariables.addBizVariable(bizVar);	            	
			}
		}
	}

	//把局部业务变量定义集合（localBizVariables）初始化为局部变量集合（localVariables）
	private void buildLocalVariables(){
		Variable var = null;
		Value var_value = null;
		// Each local business variable becomes a Variable with the same business name, name, kind
		// and remark. A null value is replaced by a Value with empty content, so every built
		// variable has a value.
		int count=this.localBizVariables.getBizVariableCount();
		if(this.localVariables!=null) this.localVariables.removeAllVariable();

		for(int i=0;i<count;i++){
			BizVariable bizVar=this.localBizVariables.getBizVariable(i);
			if(bizVar!=null){
				var=new Variable();
				var.setBizName(bizVar.getBizName());
				var.setName(bizVar.getName());
				var.setKind(bizVar.getKind());
				var.setRemark(bizVar.getRemark());
				if(bizVar.getValue()==null){
					var_value=new Value();
					var_value.setContent("");
					var.setValue(var_value);
				}
				else{
					var.setValue(bizVar.getValue());
				}
				this.localVariables.addVariable(var);
			}
		}
	}

	//把全局业务变量定义集合（globalBizVariables）初始化为全局变量集合（globalVariables）
	private void buildGlobalVariables(){
		Variable var = null;
		Value var_value = null;
		// The same conversion as buildLocalVariables, applied to the global set. globalVariables
		// is emptied first.
		int count=this.globalBizVariables.getBizVariableCount();
		this.globalVariables.removeAllVariable();

		for(int i=0;i<count;i++){
			BizVariable bizVar=this.globalBizVariables.getBizVariable(i);
			if(bizVar!=null){
				var=new Variable();
				var.setBizName(bizVar.getBizName());
				var.setName(bizVar.getName());
				var.setKind(bizVar.getKind());
				var.setRemark(bizVar.getRemark());
				if(bizVar.getValue()==null){
					var_value=new Value();
					var_value.setContent("");
					var.setValue(var_value);
				}
				else{
					var.setValue(bizVar.getValue());
				}
				this.globalVariables.addVariable(var);
			}
		}
	}

	//  取得两个节点之间的边
	private Route findRoute(String sourceHandle, String targetHandle) 
	{
		// Returns the first route in template order with exactly these end handles, or null when
		// none exists.
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) 
		{
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			if(route.getFromNodeHandle().equals(sourceHandle) && route.getToNodeHandle().equals(targetHandle))
			{
				return route;
			}
		}
		return null;
	}
	
	// 找出所有从节点出发的边
	private List findRoutesFrom(String handle) 
	{
		// Collects routes in template order. The list is empty, never null, when no route leaves
		// the handle.
		List routes = new ArrayList();
		Route r;
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) 
		{
			r = template.getRoutes().getRoutesItem(i).getRoute();
			if(r.getFromNodeHandle().equals(handle))
			{
				routes.add(r);
			}
		}
		return routes;
	}

	//  收集所有结点
	private void collectNodes() 
	{
		// The start node is optional, and the other kinds follow in a fixed order. nodeHandles
		// keeps one copy of each handle, while nodeIds is a list that keeps every id, so duplicate
		// ids stay visible to checkDuplicateNodeIds.
		if (template.getNodes().getStartNode() != null)
		{
		nodeHandles.add(template.getNodes().getStartNode().getHandle());
		nodeIds.add(template.getNodes().getStartNode().getId());
		handleToIdMap.put(template.getNodes().getStartNode().getHandle(), template.getNodes().getStartNode().getId());
		}
			
		for (int i = 0; i < template.getNodes().getTaskNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getTaskNode(i).getHandle());
			nodeIds.add(template.getNodes().getTaskNode(i).getId());
			handleToIdMap.put(template.getNodes().getTaskNode(i).getHandle(), template.getNodes().getTaskNode(i).getId());
		}
				
		for (int i = 0; i < template.getNodes().getJoinNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getJoinNode(i).getHandle());
			nodeIds.add(template.getNodes().getJoinNode(i).getId());
			handleToIdMap.put(template.getNodes().getJoinNode(i).getHandle(), template.getNodes().getJoinNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getSplitNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getSplitNode(i).getHandle());
			nodeIds.add(template.getNodes().getSplitNode(i).getId());
			handleToIdMap.put(template.getNodes().getSplitNode(i).getHandle(), template.getNodes().getSplitNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getEventNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getEventNode(i).getHandle());
			nodeIds.add(template.getNodes().getEventNode(i).getId());
			handleToIdMap.put(template.getNodes().getEventNode(i).getHandle(), template.getNodes().getEventNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getTimerNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getTimerNode(i).getHandle());
			nodeIds.add(template.getNodes().getTimerNode(i).getId());
			handleToIdMap.put(template.getNodes().getTimerNode(i).getHandle(), template.getNodes().getTimerNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getSubflowNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getSubflowNode(i).getHandle());
			nodeIds.add(template.getNodes().getSubflowNode(i).getId());
			handleToIdMap.put(template.getNodes().getSubflowNode(i).getHandle(), template.getNodes().getSubflowNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getNopNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getNopNode(i).getHandle());
			nodeIds.add(template.getNodes().getNopNode(i).getId());
			handleToIdMap.put(template.getNodes().getNopNode(i).getHandle(), template.getNodes().getNopNode(i).getId());
		}
		for (int i = 0; i < template.getNodes().getDoneNodeCount(); i++) 
		{
			nodeHandles.add(template.getNodes().getDoneNode(i).getHandle());
			nodeIds.add(template.getNodes().getDoneNode(i).getId());
			handleToIdMap.put(template.getNodes().getDoneNode(i).getHandle(), template.getNodes().getDoneNode(i).getId());
		}
	}
	/**
	 * 初始化有向图的邻接矩阵
	 */
	private void initMatrix()
	{
		// The size is the number of distinct handles. For example, five nodes of which two share a
		// handle give a 4 by 4 matrix and a four-entry array.
		int length=nodeHandles.size();
		nodeHandleArray=new String[length];
		adjacency=new boolean[length][length];
		
		//生成结点顺序数组和邻接矩阵
		int i=0;
		for (Iterator it = nodeHandles.iterator(); it.hasNext();) 
		{
			String tmp = (String) it.next();
			nodeHandleArray[i]=tmp;
			i++;
		}
		for(int j=0;j<length;j++)
		{
			for(int k=0;k<length;k++)
		        adjacency[j][k]=false;
		}
		
	}
	/**
	 * @return Returns the errors.
	 */
	Set getErrors() 
	{
		// Returns the live set. setTemplate clears it and later validate calls extend it.
		return errors;
	}
	/**
	 * @return Returns the warnings.
	 */
	Set getWarnings() 
	{
		// Returns the live warnings set, cleared and extended in the same way as the errors set.
		return warnings;
	}

	
}
