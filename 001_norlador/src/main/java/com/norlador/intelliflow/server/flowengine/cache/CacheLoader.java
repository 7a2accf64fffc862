/*
 * Fills a FlowModelCache from the flow-model store reached through FlowQueryFactory, and keeps
 * single templates current afterwards. loadCache does a full pass in three stages. First come
 * packages with their template sets. Then each template's design, graphics, parsed flow model,
 * cancel and overtime policies, nodes and variables. Last, each node's actions, sub-flow call,
 * timer, input mappings, event watches and routes. reloadTemplate uses an operation code to pick
 * loadTemplate, clearTemplate, or a clear followed by a load for one template handle. XML text
 * from the value objects is parsed as it loads, so the cache holds both raw VOs and their parsed
 * forms under the same template or node handle.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.coloring.FlowColoring;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.MultiCallMappings;
import com.norlador.intelliflow.flowmodel.xml.MultiReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.ReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.query.FlowModelQuery;
import com.norlador.intelliflow.server.flowengine.query.FlowQueryFactory;
import com.norlador.intelliflow.server.flowengine.util.CollectionConvertUtil;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * 缓存加载器
 * 
 */
public class CacheLoader {
	/**
	 * Only adds entries and never removes any, so it expects a fresh cache. Packages go in first
	 * so template sets can be attached to their package handle. Route sets are built by scanning
	 * the whole link list once per node, so the cost grows with nodes times links.
	 */
	public static void loadCache(FlowModelCache cache) throws WorkflowException{
		FlowModelQuery query = FlowQueryFactory.createQuery();
		Set pkgSet = CollectionConvertUtil.toSet(query.listAllPackages());
		PackageVO pkg = null;
		for(Iterator ite = pkgSet.iterator();ite.hasNext();){
			pkg = (PackageVO)ite.next();
			cache.putPackage(pkg);
			String packageHandle = pkg.getHandle();
			cache.addTemplateSet(packageHandle,CollectionConvertUtil.toSet(query.listTemplatesOfPackage(packageHandle)));
		}
		
		Set templates = CollectionConvertUtil.toSet(query.listAllTemplates());
		
		// Handles a null or empty result. Either way no template data is loaded, but the node pass
		// below still runs.
		if(templates!=null&&templates.size()>0){
			TemplateVO vo = null;
			for(Iterator ite = templates.iterator();ite.hasNext();){
				vo = (TemplateVO)ite.next();
				cache.putTemplateVO(vo.getHandle(), vo);
				// Each listed template must have a design template, because its content is read
				// below without a check.
				DesignTemplateVO design = query.getDesignTemplate(vo.getHandle());
				cache.putDesignTemplate(vo.getHandle(), design);
				TemplateGraphicsVO graphics = query.getTemplateGraphics(vo.getHandle());
				if(graphics!=null){
					cache.putTemplateGraphics(vo.getHandle(),graphics);
				}
				
				FlowColoring flowModel = null;
				
				String contents = design.getContent();
				StringReader reader = new StringReader(contents);
				// If the design fails to unmarshal or validate, only a stack trace is printed. The
				// template stays cached without a flow model, and loading moves on to the next
				// template.
				try {
					Template template = Template.unmarshal(reader);
					flowModel = new FlowColoring(template);
				} catch (MarshalException e) {
					e.printStackTrace();
				} catch (ValidationException e) {
					e.printStackTrace();
				}
				if(flowModel!=null){
					cache.putFlowModel(vo.getHandle(),flowModel);
				}
				
				String cancelContents = vo.getCancelActions();
				// Cancel actions and overtime policies are optional. A null column means nothing
				// is cached under that key.
				if(cancelContents!=null){
					ProcessCancelActions cancelActions = EngineXmlParser.parseProcessCancelActions(cancelContents);
					cache.putCancelAction(vo.getHandle(), cancelActions);
				}
				String overtimeContents = vo.getOvertimePolicies();
				if(overtimeContents!=null){
					OvertimePolicies overtimePolicies = EngineXmlParser.parseOvertimePolicies(overtimeContents);
					cache.putOvertimePolicy(vo.getHandle(), overtimePolicies);
				}
				// These nodes are recorded only as the template's references. The node objects
				// themselves are cached in the separate node pass below, which lists all nodes
				// independently of templates.
				Set nodes = CollectionConvertUtil.toSet(query.listNodesOfTemplate(vo.getHandle()));
				cache.addTemplateRef(vo.getHandle(), nodes);
				
				VariableSet variableSet = query.getTemplateVariableSet(vo.getHandle());
				cache.putVariableSet(vo.getHandle(),variableSet);
				
				Set nodeSet = CollectionConvertUtil.toSet(query.listTemplateVariables(vo.getHandle()));
				cache.addNodeSet(vo.getHandle(),nodeSet);
			}
		}
		// Fetched once, outside the node loop, and reused for every node's route scan.
		Set links = CollectionConvertUtil.toSet(query.listAllLinks());
		
		Set nodes = CollectionConvertUtil.toSet(query.listAllNodes());
		if(nodes!=null&&nodes.size()>0){
			NodeVO node = null;
			for(Iterator ite = nodes.iterator();ite.hasNext();){
				node = (NodeVO)ite.next();
				cache.putNode(node);
				
				Set nodeActions = CollectionConvertUtil.toSet(query.listNodeActions(node.getHandle()));
				// The raw action VOs are stored as the node's set. Each one is also parsed into a
				// typed action and put into a slot addressed by its category and sequence number.
				cache.addSubFlowSet(node.getHandle(), nodeActions);
				NodeActionVO nodeAction = null;
				for(Iterator iteActions = nodeActions.iterator();iteActions.hasNext();){
					nodeAction = (NodeActionVO)iteActions.next();
					int seq = nodeAction.getSeq();
					int kind = nodeAction.getActionKind();
					int category = nodeAction.getActionCategory();
					String definition = nodeAction.getActionDefinition();
					Object obj = null;
					// Kinds other than 1, 2 and 3 leave obj null, and that null is still put into
					// the slot.
					switch(kind){
					case 1://AssignTaskAction
						obj = EngineXmlParser.parseAssignTaskAction(definition);
						break;
					case 2://CallbusinessAction
						obj = EngineXmlParser.parseCallBusinessAction(definition);
						break;
					case 3://SendMessageAction
						obj = EngineXmlParser.parseSendMessageAction(definition);
						break;
					}
					cache.putNodeSlot(node.getHandle(), obj, category, seq);
				}
				
				SubFlowCallVO subFlow = query.getSubFlowCall(node.getHandle());
				if(subFlow!=null){
					cache.putSubFlowCall(subFlow);
					// Type 1 parses single call and return mappings, and type 2 the Multi mapping
					// variants. For any other type only the SubFlowCallVO is cached and no called
					// template is recorded.
					int callType = subFlow.getSubFlowCallType();
					if(callType==1){
						CalledTemplate calledTemplate = EngineXmlParser.parseCalledTemplate(subFlow.getCalledTemplate());
						CallMappings callMappings = EngineXmlParser.parseCallMappings(subFlow.getCallMappings());
						ReturnMappings returnMappings = EngineXmlParser.parseReturnMappings(subFlow.getReturnMappings());
						cache.putCalledTemplate(node.getHandle(),calledTemplate,callMappings,returnMappings);
					}else if(callType==2){
						CalledTemplate calledTemplate = EngineXmlParser.parseCalledTemplate(subFlow.getCalledTemplate());
						MultiCallMappings multiMapping = EngineXmlParser.parseMutilCallMappings(subFlow.getCallMappings());
						MultiReturnMappings multiReturn = EngineXmlParser.parseMultiReturnMappings(subFlow.getReturnMappings());
						cache.putCalledTemplate(node.getHandle(), calledTemplate, multiMapping, multiReturn);
					}
				}
				
				NodeTimerVO nodeTimer = query.getNodeTimer(node.getHandle());
				if(nodeTimer!=null){
					cache.putNodeTimer(nodeTimer);
					Timer timer = EngineXmlParser.parseNodeTimer(nodeTimer.getTimerDefinition());
					cache.putTimer(node.getHandle(), timer);
				}
				
				Set inputMappings = CollectionConvertUtil.toSet(query.listNodeInputMappings(node.getHandle()));
				cache.addProcessSet(node.getHandle(), inputMappings);
				
				Set nodeEventWatches = CollectionConvertUtil.toSet(query.listNodeEventWatches(node.getHandle()));
				cache.addEventSet(node.getHandle(), nodeEventWatches);
				NodeEventWatchVO eventWatchVo = null;
				// Each parsed watch is stored under the node handle together with its event title.
				for(Iterator iteWatches=nodeEventWatches.iterator();iteWatches.hasNext();){
					eventWatchVo = (NodeEventWatchVO)iteWatches.next();
					EventWatch eventWatch = EngineXmlParser.parseNodeEventWatch(eventWatchVo.getEventWatchDefinition());
					cache.putEventWatch(node.getHandle(), eventWatchVo.getEventTitle(),eventWatch);
				}
				
				// With no links at all, the node gets no dependent or related set, not even empty
				// ones.
				if(links!=null&&links.size()>0){
					Iterator iteLinks = links.iterator();
					Set dependentSet = new HashSet();
					Set relatedSet = new HashSet();
					while(iteLinks.hasNext()){
						RouteVO vo = (RouteVO)iteLinks.next();
						String fromNodeHandle = vo.getFromNodeHandle();
						String toNodeHandle = vo.getToNodeHandle();
						// Links leaving the node count as related and links arriving as dependent.
						// Because of the else-if, a link from a node to itself is recorded only as
						// related.
						if(fromNodeHandle != null && fromNodeHandle.equals(node.getHandle())){
							relatedSet.add(vo);
						}else if(toNodeHandle != null && toNodeHandle.equals(node.getHandle())){
							dependentSet.add(vo);
						}
					}
					cache.addDependentSet(node.getHandle(), dependentSet);
					cache.addRelatedSet(node.getHandle(), relatedSet);
				}
			}
		}
	}
	
	/**
	 * Code "1" loads the template, "2" removes it, and "3" removes and then reloads it. Clearing
	 * always reports true, and an unknown code changes nothing and also returns true. A null
	 * operateType throws NullPointerException from equals. The cache used is the engine
	 * singleton's.
	 */
	public static boolean reloadTemplate(String templateHandle,String operateType) throws WorkflowException{
		FlowModelCache cache = Engine.getInstance().getWorkflowCache();
		
		boolean flag = true;
		if(operateType.equals("1")){
			flag=loadTemplate(templateHandle,cache);
		}else if(operateType.equals("2")){
			clearTemplate(templateHandle,cache);
		}else if(operateType.equals("3")){
			flag=refreshTemplate(templateHandle, cache);
		}
		return flag;
	}
	
	/**
	 * Clearing first drops every cached entry for the template and its nodes, so the reload cannot
	 * mix old and new entries. The result is whatever loadTemplate returns.
	 */
	private static boolean refreshTemplate(String templateHandle,FlowModelCache cache)
		throws WorkflowException{
		
		clearTemplate(templateHandle, cache);
		
		return loadTemplate(templateHandle, cache);
	}
	
	/**
	 * Package-private, so code in this package can evict a template without reloading it. The
	 * package handle is derived from the template handle itself, so no cached template VO is
	 * needed for that step.
	 */
	static void clearTemplate(String templateHandle,FlowModelCache cache)
	throws WorkflowException{
		String packageHandle = TemplateHandleUtil.buildPrefixHandle(templateHandle);
		cache.removeRecentKey(templateHandle);
		
		cache.removeTemplateFromSet(packageHandle, templateHandle);
		
		cache.removeDesignTemplate(templateHandle);
		
		cache.removeTemplate(templateHandle);
		
		cache.removeTemplateVO(templateHandle);
		
		cache.removeTemplateGraphics(templateHandle);
		
		cache.removeFlowModel(templateHandle);
		
		cache.removeCancelAction(templateHandle);
		
		cache.removeOvertimePolicy(templateHandle);
		
		cache.removeTemplateRef(templateHandle);
		
		cache.removeVariableSet(templateHandle);
		
		cache.removeNodeSet(templateHandle);
		
		// Per-node entries are found by asking the store for the template's current nodes. Each
		// node handle then has all of its node-level keys removed.
		List nodes = FlowQueryFactory.createQuery().listNodesOfTemplate(templateHandle);
		
		if(nodes!=null&&nodes.size()>0){
			NodeVO node = null;
			for(Iterator ite = nodes.iterator();ite.hasNext();){
				node = (NodeVO)ite.next();
				cache.removeNode(node.getHandle());
				
				cache.removeSubFlowSet(node.getHandle());
				cache.removeNodeSlot(node.getHandle());
				
				cache.removeSubFlowCall(node.getHandle());
				cache.removeCalledTemplate(node.getHandle());
				
				cache.removeNodeTimer(node.getHandle());
				cache.removeTimer(node.getHandle());
				
				cache.removeProcessSet(node.getHandle());
				
				cache.removeEventSet(node.getHandle());
				cache.removeEventWatches(node.getHandle());
				
				cache.removeDependentSet(node.getHandle());
				cache.removeRelatedSet(node.getHandle());
			}
		}
	}
	
	/**
	 * Returns false when the store has no such template. Otherwise it returns true only if the
	 * design content became a flow model, and all other entries are cached even when that parse
	 * fails.
	 */
	private static boolean loadTemplate(String templateHandle, FlowModelCache cache) throws WorkflowException{
		FlowModelQuery query = FlowQueryFactory.createQuery();
		
		TemplateVO vo = query.getTemplate(templateHandle);
		if(vo==null)return false;
		PackageVO pkg = query.getPackage(vo.getPackageHandle());
		// The package is put only when absent, so an already cached package VO is kept. pkg is
		// still used below, so the store must return it.
		if(cache.getPackage(vo.getPackageHandle())==null){
			cache.putPackage(pkg);
		}
		
		Set set = new HashSet();
		set.add(vo);
		cache.addTemplateSet(pkg.getHandle(), set);
		
		DesignTemplateVO design = query.getDesignTemplate(vo.getHandle());
		cache.putDesignTemplate(templateHandle, design);
		
		cache.putTemplateVO(templateHandle, vo);
		
		TemplateGraphicsVO graphics = query.getTemplateGraphics(vo.getHandle());
		if(graphics!=null){
			cache.putTemplateGraphics(templateHandle,graphics);
		}
		
		FlowColoring flowModel = null;
		
		String contents = design.getContent();
		StringReader reader = new StringReader(contents);
		try {
			// Unlike the full load, the parsed Template is cached too, before it is wrapped in
			// FlowColoring.
			Template template = Template.unmarshal(reader);
			cache.putTemplate(templateHandle, template);
			flowModel = new FlowColoring(template);
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		}
		if(flowModel!=null){
			cache.putFlowModel(templateHandle,flowModel);
		}
		
		String cancelContents = vo.getCancelActions();
		if(cancelContents!=null){
			ProcessCancelActions cancelActions = EngineXmlParser.parseProcessCancelActions(cancelContents);
			cache.putCancelAction(templateHandle, cancelActions);
		}
		
		String overtimeContents = vo.getOvertimePolicies();
		if(overtimeContents!=null){
			OvertimePolicies overtimePolicies = EngineXmlParser.parseOvertimePolicies(overtimeContents);
			cache.putOvertimePolicy(templateHandle, overtimePolicies);
		}
		
		Set nodes = CollectionConvertUtil.toSet(query.listNodesOfTemplate(vo.getHandle()));
		cache.addTemplateRef(templateHandle,nodes);
		
		VariableSet variableSet = query.getTemplateVariableSet(vo.getHandle());
		cache.putVariableSet(templateHandle,variableSet);
		
		Set nodeSet = CollectionConvertUtil.toSet(query.listTemplateVariables(vo.getHandle()));
		cache.addNodeSet(templateHandle, nodeSet);
		

		// Template-wide output mappings, keyed by user extension column name, form a base map that
		// is merged into every node's input mappings below. When two mappings share a column name,
		// the later one replaces the earlier.
		List l1=null; 
		HashMap result = new HashMap();
		//处理系统扩展变量inputMapping
		l1 = query.listNodeOutputMappings(vo.getHandle());
		if (l1!= null && l1.size() > 0){
			for (int i = 0; i < l1.size(); i++){
				TaskVarMappingVO tv = (TaskVarMappingVO)l1.get(i);
				result.put(tv.getUserExtColumnName(), tv);
			}
		}
		
		if(nodes!=null&&nodes.size()>0){
			NodeVO node = null;
			for(Iterator ite = nodes.iterator();ite.hasNext();){
				node = (NodeVO)ite.next();
				cache.putNode(node);
				
				Set nodeActions = CollectionConvertUtil.toSet(query.listNodeActions(node.getHandle()));
				cache.addSubFlowSet(node.getHandle(), nodeActions);
				NodeActionVO nodeAction = null;
				for(Iterator iteActions = nodeActions.iterator();iteActions.hasNext();){
					nodeAction = (NodeActionVO)iteActions.next();
					int seq = nodeAction.getSeq();
					int kind = nodeAction.getActionKind();
					int category = nodeAction.getActionCategory();
					String definition = nodeAction.getActionDefinition();
					Object obj = null;
					switch(kind){
					case 1://AssignTaskAction
						obj = EngineXmlParser.parseAssignTaskAction(definition);
						break;
					case 2://CallbusinessAction
						obj = EngineXmlParser.parseCallBusinessAction(definition);
						break;
					case 3://SendMessageAction
						obj = EngineXmlParser.parseSendMessageAction(definition);
						break;
					}
					cache.putNodeSlot(node.getHandle(), obj, category, seq);
				}
				
				SubFlowCallVO subFlow = query.getSubFlowCall(node.getHandle());
				if(subFlow!=null){
					cache.putSubFlowCall(subFlow);
					int callType = subFlow.getSubFlowCallType();
					if(callType==1){
						CalledTemplate calledTemplate = EngineXmlParser.parseCalledTemplate(subFlow.getCalledTemplate());
						CallMappings callMappings = EngineXmlParser.parseCallMappings(subFlow.getCallMappings());
						ReturnMappings returnMappings = EngineXmlParser.parseReturnMappings(subFlow.getReturnMappings());
						cache.putCalledTemplate(node.getHandle(),calledTemplate,callMappings,returnMappings);
					}else if(callType==2){
						CalledTemplate calledTemplate = EngineXmlParser.parseCalledTemplate(subFlow.getCalledTemplate());
						MultiCallMappings multiMapping = EngineXmlParser.parseMutilCallMappings(subFlow.getCallMappings());
						MultiReturnMappings multiReturn = EngineXmlParser.parseMultiReturnMappings(subFlow.getReturnMappings());
						cache.putCalledTemplate(node.getHandle(), calledTemplate, multiMapping, multiReturn);
					}
				}
				
				NodeTimerVO nodeTimer = query.getNodeTimer(node.getHandle());
				if(nodeTimer!=null){
					cache.putNodeTimer(nodeTimer);
					Timer timer = EngineXmlParser.parseNodeTimer(nodeTimer.getTimerDefinition());
					cache.putTimer(node.getHandle(), timer);
				}
				
				Set inputMappings = null;
				List tempInput = new ArrayList();
				List l2 = query.listNodeInputMappings(node.getHandle());
				// With no template-wide mappings, the node's own list is used as is. Otherwise the
				// base map is cloned for each node, so one node's entries never carry over to the
				// next, and node mappings overwrite template ones with the same column name.
				// Example: base {A: t1, B: t2} and node {B: n1} give {A: t1, B: n1}.
				if (l1 == null || l1.size() == 0){
					tempInput = l2;
				}
				else{
					HashMap result2 = (HashMap)result.clone();
					for (int m = 0; m < l2.size(); m++){
						TaskVarMappingVO tv = (TaskVarMappingVO)l2.get(m);
						result2.put(tv.getUserExtColumnName(), tv);
					}
			
					for(Iterator it = result2.values().iterator();it.hasNext();){								
						tempInput.add((TaskVarMappingVO)it.next());
					}
				}
				inputMappings = CollectionConvertUtil.toSet(tempInput);
				cache.addProcessSet(node.getHandle(), inputMappings);
				
				Set nodeEventWatches = CollectionConvertUtil.toSet(query.listNodeEventWatches(node.getHandle()));
				cache.addEventSet(node.getHandle(), nodeEventWatches);
				NodeEventWatchVO eventWatchVo = null;
				for(Iterator iteWatches=nodeEventWatches.iterator();iteWatches.hasNext();){
					eventWatchVo = (NodeEventWatchVO)iteWatches.next();
					EventWatch eventWatch = EngineXmlParser.parseNodeEventWatch(eventWatchVo.getEventWatchDefinition());
					cache.putEventWatch(node.getHandle(), eventWatchVo.getEventTitle(),eventWatch);
				}
				
				// Unlike the full load, routes come from per-node incoming and outgoing link
				// queries, so a link from a node to itself can appear in both sets.
				Set inRouterSet = new HashSet();
				Set inRouter = CollectionConvertUtil.toSet(query.listIncomingLinks(node.getHandle()));
				Set outRouterSet = new HashSet();
				Set outRouter = CollectionConvertUtil.toSet(query.listOutgoingLinks(node.getHandle()));	
				cache.addDependentSet(node.getHandle(),inRouter);
				cache.addRelatedSet(node.getHandle(),outRouter);
			}
		}
		return flowModel!=null;
	}
	
	/**
	 * Reads len characters as hex pairs, each pair making one byte, and shifts earlier bytes left.
	 * len must be even and within the string, or charAt throws. Characters above '9' are read as
	 * uppercase A-F. Example: "1F" with len 2 gives 1*16+15 = 31. Past eight characters, the high
	 * bytes shift out of the int.
	 */
	public static int parseHex(String hex,int len) {
		int r = 0;
		for (int i = 0; i < len; i += 2) {
			int val1;
			char s1 = hex.charAt(i);
			if (s1 <= '9')
				val1 = s1 - '0';
			else
				val1 = 10 + s1 - 'A';

			int val2;
			char s2 = hex.charAt(i + 1);
			if (s2 <= '9')
				val2 = s2 - '0';
			else
				val2 = 10 + s2 - 'A';

			r <<= 8;
			r |= ((val1 & 0xff) << 4) | (val2 & 0xff);
		}
		return r;
	}
}
