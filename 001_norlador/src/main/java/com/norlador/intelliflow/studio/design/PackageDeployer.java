/*
 * Deploys a workflow package by turning its parsed XML model into persistence records. Entry
 * points take a file path, a File, an XML string or an already parsed WfPackage; the first three
 * unmarshal into a WfPackage and all of them end in deployTemplate for each template.
 * deployTemplate saves the template record, then nodes of each kind with their actions, routes,
 * variables and graphics, writing every record through the one static store. Nested XML parts such
 * as timers, event watches, action bodies and subflow mappings are marshalled back to XML strings
 * and kept as text columns.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVariableVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.RouteVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.flowmodel.xml.Action;
import com.norlador.intelliflow.flowmodel.xml.ActionChoice;
import com.norlador.intelliflow.flowmodel.xml.AssignTaskAction;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.EventWatches;
import com.norlador.intelliflow.flowmodel.xml.EventWatchesItem;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.ListData;
import com.norlador.intelliflow.flowmodel.xml.MapData;
import com.norlador.intelliflow.flowmodel.xml.MultiCallMappings;
import com.norlador.intelliflow.flowmodel.xml.MultiReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.MultiTemplateMultiInstance;
import com.norlador.intelliflow.flowmodel.xml.Nodes;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.ObjectData;
import com.norlador.intelliflow.flowmodel.xml.OneTemplateMultiInstance;
import com.norlador.intelliflow.flowmodel.xml.OneTemplateOneInstance;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.PostActions;
import com.norlador.intelliflow.flowmodel.xml.PostActionsItem;
import com.norlador.intelliflow.flowmodel.xml.PreActions;
import com.norlador.intelliflow.flowmodel.xml.PreActionsItem;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.RecordData;
import com.norlador.intelliflow.flowmodel.xml.ReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.ScriptAction;
import com.norlador.intelliflow.flowmodel.xml.SendMessageAction;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowDefinition;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskActions;
import com.norlador.intelliflow.flowmodel.xml.TaskActionsItem;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMappings;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMappingsItem;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplateContainer;
import com.norlador.intelliflow.flowmodel.xml.TemplateGraphics;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.flowmodel.xml.Variable;
import com.norlador.intelliflow.flowmodel.xml.Variables;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.svg.ImageTranscoder;
import com.norlador.intelliflow.util.svg.SvgExporter;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;

/**
 * Stateless apart from the shared static store, so instances can be created freely and the static
 * save methods can be called without one.
 */
public class PackageDeployer {
	
	/**
	 * Created once when the class is loaded and shared by every instance and every static save
	 * method below; every record of a deployment goes through this one service.
	 */
	private static PackageService store = DatabaseServiceFactory.create ();
	
	
	/**
	 * Only wraps the path in a File, so a missing or unreadable path fails inside deployFile as
	 * error 1002.
	 */
	public void deployFromPath (String path) throws WorkflowException {
		deployFile (new File (path));
		
	}
	
	/**
	 * Parses the whole file into a WfPackage before anything is saved, so a malformed file stores
	 * nothing.
	 */
	public void deployFile (File file) throws WorkflowException {
		
		WfPackage wp = null;
		FileReader filereader = null;
		try {
			// The reader is declared outside the try so the finally block can close it whether or
			// not unmarshalling succeeds.
			filereader = new  FileReader(file);
			wp = WfPackage.unmarshal(filereader);
		}
		catch (Exception ex) {
			// Any parse or I/O failure, including a missing file, is reported as code 1002 with
			// the cause's message appended.
			throw new WorkflowException (1002, "read source wrong:" + ex.getMessage());
		}
		finally {
			// The reader is null only when opening the file threw, in which case there is nothing
			// to close.
			if (filereader != null) {
				try {
					filereader.close();
				}
				catch (IOException ioe) {
					// A failed close is only logged; the package has already been read, so
					// deployment still goes ahead.
					WorkflowLog.error("close source error");
				}
			}
		}
		
		// Reached only after a successful parse, because the catch above always throws.
		this.deployPackage (wp);
	}
	
	
	/**
	 * Same flow as deployFile but reads from an in-memory string, so no resource has to be closed.
	 */
	public void deployXml (String xml) throws WorkflowException {
		
		
		WfPackage wp = null;
		try {
			StringReader sr = new StringReader(xml);
			// Unmarshalling failures become WorkflowException 1002; the message is appended
			// directly after "read source wrong" with no separator.
			wp = WfPackage.unmarshal(sr);
		}
		catch (Exception ex) {
			throw new WorkflowException (1002, "read source wrong" + ex.getMessage());
		}
		
		this.deployPackage (wp);
	}
	
	/**
	 * Copies the package identity into a PackageVO and hands its handle and id to every template;
	 * templates are deployed one after another in document order.
	 */
	public void deployPackage (WfPackage wp) throws WorkflowException {
		
		PackageVO vo = new PackageVO ();
		vo.setHandle (wp.getHandle ());
		vo.setId (wp.getId ());
		// Deployed packages get no relative id and no parent package handle here.
		vo.setRelativeId (null);
		vo.setSuperPkgHandle (null);
		vo.setName (wp.getName ());
		vo.setRemark (wp.getRemark ());
		// With zero template items the loop body never runs and the call returns without writing
		// any record.
		if (wp.getTemplates ().getTemplatesItemCount ()>0) {
			for (int i=0; i<wp.getTemplates ().getTemplatesItemCount (); i++) {
				// Each template is deployed completely, nodes and graphics included, before the
				// next one starts; an exception in one template stops the loop, and templates
				// already written stay as saved.
				deployTemplate( wp.getTemplates ().getTemplatesItem (i).getTemplate (), vo.getHandle (), vo.getId ());
			}
		}	
	}
	
	/**
	 * Persists one template: the template row first, then template-level task column mappings,
	 * then start, done, event, join and nop nodes, then routes, then split, subflow, task and
	 * timer nodes, then variables and finally graphics. Nothing here undoes earlier saveObject
	 * calls if a later step throws.
	 */
	public void deployTemplate(Template template, String packageHandle,String packageId)throws WorkflowException     
	{	   
		
		// Step1: save template
		TemplateVO templateVO = new TemplateVO();
		templateVO.setPackageHandle(packageHandle);
		templateVO.setPackageId(packageId);
		templateVO.setHandle(template.getHandle());
		templateVO.setId(template.getId());
		templateVO.setName(template.getName());
		templateVO.setSchemaVersion(template.getSchemaVersion());
		templateVO.setMainVersion(template.getMainVersion());
		templateVO.setSubVersion(template.getSubVersion());
		templateVO.setRemark(template.getRemark());
		// Every newly deployed template is marked enabled, whatever the source XML says.
		templateVO.setEnabled(true);
		// String concatenation turns the creator id into text because the VO stores it as a
		// string.
		templateVO.setCreatorId(""+template.getCreatorId());
		templateVO.setCreatorName(template.getCreatorName());
		templateVO.setCreatedDatetime(template.getCreatedDatetime());
		// The deployment time is the current server time, not a value taken from the XML.
		templateVO.setDeployedDatetime(new Date());
		templateVO.setLastModifiedDatetime(template.getLastModifiedDatetime());
		templateVO.setLastModifierId(template.getLastModifyPersonId());
		templateVO.setLastModifierName(template.getLastModifyPersonName());		
		
		//deal with overtime policies
		OvertimePolicies ovPolicies = template.getOvertimePolicies();
		// Duration is only copied when the overtime policies element exists and carries a
		// duration; otherwise the VO's duration is left unset.
		if (ovPolicies!=null && ovPolicies.getDuration()!=null){
			templateVO.setDuration(template.getOvertimePolicies().getDuration().toString());
		}
		
		// The full overtime policies element, duration included, is also kept as marshalled XML so
		// every policy detail survives deployment.
		if (ovPolicies!=null){
			StringWriter xmlWriter = new StringWriter();
			try {
				template.getOvertimePolicies().marshal(xmlWriter);
			}
			catch (Exception e1) {				
				WorkflowLog.error("save template overtime policies error");
				throw new WorkflowException(1005, "save template wrong"+e1.getMessage());
			}      
			templateVO.setOvertimePolicies (xmlWriter.toString());
		}
		
		ProcessCancelActions  cancelActionGroups=template.getProcessCancelActions();
		String cancelActionsXml;
		// Cancel actions are stored only when at least one item exists; an empty
		// ProcessCancelActions element leaves the VO's cancel actions unset.
		if (cancelActionGroups!=null&&cancelActionGroups.getProcessCancelActionsItemCount()>0){ 
			StringWriter xmlWriter = new StringWriter();
			try {
				template.getProcessCancelActions().marshal(xmlWriter);
				cancelActionsXml=xmlWriter.toString();
			}
			catch (Exception e1) {				
				WorkflowLog.error("save template processCancel actions error");
				throw new WorkflowException(1005, "save template wrong"+e1.getMessage());
			}
			templateVO.setCancelActions(cancelActionsXml);
		}
		
		// The template row is written before any node, route or variable, all of which refer back
		// to it by template handle.
		store.saveObject (templateVO);
		
		//save task column mappings
		saveTaskUserExtColumns (template.getTaskUserExtColumnMappings (), template.getHandle ());
		
		// Step2:save Nodes
		saveStartNode(template);		
		// Done nodes follow the start node; each node kind is saved by its own method that walks
		// the matching enumeration in the Nodes element.
		saveDoneNodes (template);		
		saveEventNodes (template);		
		saveJoinNodes (template);			
		saveNopNodes (template);	
		
		// Step3:save Routes
		saveRoutes(template);					
		
		// Step4:split,subflow,task,timer nodes
		saveSplitNodes(template);
		// Subflow nodes also write a SubFlowCallVO through saveSubflowCall, right after the node
		// record.
		saveSubflowNodes (template);
		// Task nodes additionally save node-level column mappings and node variables.
		saveTaskNodes (template);
		// Timer nodes additionally save their marshalled Timer element as a NodeTimerVO.
		saveTimerNodes (template);
		
		//save Variable
		saveVariables (template);
		
		// Step5:save Graphics;
		saveGraphics(template);
		
	}
	
	/**
	 * @param taskext task user ext column mappings
	 * @param handle template handle
	 */
	private void saveTaskUserExtColumns (com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMappings taskext,
			String handle) {
		// Exceptions in this block are printed and swallowed, so a bad template-level mapping
		// never stops the deployment that called it.
		try {
			//task user extend columns mapping
			if (taskext != null) {
				TaskUserExtColumnMappingsItem[] items = taskext.getTaskUserExtColumnMappingsItem ();
				for (int j=0; j<items.length; j++){
					TaskUserExtColumnMappingsItem temp = items [j];
					TaskVarMappingVO i = new TaskVarMappingVO ();
					// The POID is generated from the VO itself before any field is filled in.
					i.setPOID(UUIDGenerator.generate (i));
					i.setNodeHandle (handle);
					// The template handle goes into the node handle column, and the kind value
					// tells these rows apart from node-level mappings, which saveTaskNodes writes
					// with kind 0.
					i.setKind (1); //template task ext columns kind is 1
					i.setVariableName (temp.getTaskUserExtColumnMapping ().getVariableName ());
					i.setUserExtColumnName(temp.getTaskUserExtColumnMapping ().getTaskUserExtColumnName ());
					store.saveObject (i);
				}
			}
		}
		catch (Exception ex) {
			// Because the stack trace is only printed, mappings saved before the failing item
			// remain and later items are skipped.
			ex.printStackTrace ();
		}
	}

	/**
	 * Saves the single start node with fixed flags and then its task actions; the code reads
	 * getStartNode and getTaskActions without null checks, so both must be present.
	 */
	public static void saveStartNode(Template template) throws WorkflowException{
		StartNode startNode=template.getNodes().getStartNode();		
		NodeVO node=new NodeVO();
		node.setHandle(startNode.getHandle());
		node.setId(startNode.getId());
		node.setName(startNode.getName());
		node.setRemark(startNode.getRemark());
		// Exec mode for a start node is always 0.
		node.setKind(2); // start node
		node.setExecMode(0);
		node.setTemplateHandle (template.getHandle());
		node.setTemplateName (template.getName());
		// Start nodes are always stored as reversible and not secret, regardless of the XML.
		node.setIsReversable (true);
		node.setIsSecret (false);
		
		store.saveObject(node);
		// Task actions are read by enumeration, so their saved order matches document order.
		Enumeration enTaskActions=startNode.getTaskActions().enumerateTaskActionsItem();
		int count=0;
		while (enTaskActions.hasMoreElements()) {
			TaskActionsItem taskaction = (TaskActionsItem)enTaskActions.nextElement();
			Action action = taskaction.getAction();
		    // count starts at 0 and saveAction adds one, so the first task action gets seq 1, the
		    // second seq 2, and so on; category 2 marks task actions.
		    saveAction(node.getHandle(), count++,action,2);
						
		}
	}

	/**
	 * Saves every done node in the template, each followed by its task actions; a template with no
	 * done nodes writes nothing here.
	 */
	public static void saveDoneNodes(Template template) throws WorkflowException{
		Nodes nodes = template.getNodes();
		NodeVO node = null;
		Enumeration enDone = nodes.enumerateDoneNode();
		while(enDone.hasMoreElements()){
			DoneNode doneNode = (DoneNode)enDone.nextElement();
			node = new NodeVO();
			node.setHandle(doneNode.getHandle());
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setId(doneNode.getId());
			node.setName(doneNode.getName());
			node.setKind(3); // done node
			// The done node's own done mode becomes the exec mode of the saved node.
			node.setExecMode(doneNode.getDoneMode());
			node.setRemark(doneNode.getRemark());
			// Done nodes, like start nodes, are always stored reversible and not secret.
			node.setIsReversable (true);
			node.setIsSecret (false);
			store.saveObject(node);
			TaskActions taskActions = doneNode.getTaskActions();
			// Done nodes may omit task actions; only then is the action loop skipped.
			if (taskActions != null) {
				Enumeration enTaskActions = taskActions.enumerateTaskActionsItem();
				int count = 0;
				while (enTaskActions.hasMoreElements()) {
					Action action = ((TaskActionsItem)enTaskActions.nextElement()).getAction();
					// Sequence numbering restarts at 1 for each done node because count is reset
					// per node.
					saveAction(doneNode.getHandle(), count++, action, 2);
				}
			}		
		}
	}
	
	/**
	 * Saves each event node, one NodeEventWatchVO per watch, then its pre actions (category 1) and
	 * post actions (category 3); event nodes have no task-action pass here.
	 */
	public static void saveEventNodes(Template template) throws WorkflowException{
		Nodes nodes = template.getNodes();
		Enumeration enEventNodes = nodes.enumerateEventNode();
		NodeVO node=null;
		EventNode eventNode = new EventNode();
		EventWatches eventWatches = new EventWatches ();
		EventWatch eventWatch;
		while (enEventNodes.hasMoreElements()) {
			eventNode = (EventNode)enEventNodes.nextElement ();
			node=new NodeVO();
			node.setHandle(eventNode.getHandle());
			node.setId(eventNode.getId());
			node.setName(eventNode.getName());
			node.setRemark(eventNode.getRemark()); 
			node.setKind(7); // event node
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setExecMode(0);            
			// The XML flags are integers; only 1 means true, any other value, 0 included, is
			// stored as false.
			node.setIsReversable(eventNode.getIsReversable() == 1 ? true : false);
			node.setIsSecret(eventNode.getIsSecret() == 1 ? true : false);
			store.saveObject(node);
			//save node event watches definition, one record for each item
			eventWatches=eventNode.getEventWatches();
			// getEventWatches is used without a null check, so every event node is expected to
			// carry an EventWatches element, even an empty one.
			int size = eventWatches.getEventWatchesItemCount();
			EventWatchesItem[] eventWatchesItem = eventWatches.getEventWatchesItem ();
			StringWriter xmlWriter;
			// Each watch item becomes its own record; for example, an event node with three
			// watches produces three NodeEventWatchVO rows, all pointing at the same node handle.
			for(int i=0;i<size;i++){
				EventWatchesItem item=eventWatchesItem[i];
				eventWatch=item.getEventWatch ();
				// A fresh writer per watch keeps each stored definition to exactly one marshalled
				// watch.
				xmlWriter = new StringWriter();
				String xml = new String();
				try {
					eventWatch.marshal(xmlWriter);
					WorkflowLog.debug(xml);
					xml=xmlWriter.toString();
				}
				catch (Exception e) {
					WorkflowLog.error("save node error");
					throw new WorkflowException(1005, "save node wrong"+e.getMessage());
				}	
				// The event title is copied out of the watch header as its own column, while the
				// full watch XML goes into the definition column.
				NodeEventWatchVO eventWatchVO = new NodeEventWatchVO();
				eventWatchVO.setEventTitle(eventWatch.getEventHeader().getEventTitle());
				eventWatchVO.setEventWatchDefinition (xml);
				eventWatchVO.setNodeHandle(eventNode.getHandle());			
				// Each watch row gets its own generated POID, since many rows share one node
				// handle.
				eventWatchVO.setPOID(UUIDGenerator.generate(eventWatchVO));
				store.saveObject(eventWatchVO);
			}	
			
			PreActions preActions = eventNode.getPreActions ();
			// A null PreActions element skips the loop; j is passed as seq, and saveAction turns
			// index 0 into seq 1.
			for (int j = 0; preActions!=null&&preActions!=null&&j < preActions.getPreActionsItemCount(); j++) {
				PreActionsItem preitem = preActions.getPreActionsItem(j);
				Action action = preitem.getAction();
				// Category 1 marks actions that run before the node; saveAction stores which list
				// an action came from.
				saveAction(eventNode.getHandle(), j, action, 1);
			}
			PostActions postactions = eventNode.getPostActions ();
			for (int j = 0; postactions!=null&&j < postactions.getPostActionsItemCount(); j++) {     
				PostActionsItem postitem = postactions.getPostActionsItem(j);
				Action action = postitem.getAction();
				// Category 3 marks post actions; their seq numbering starts at 1 again,
				// independent of the pre actions.
				saveAction(eventNode.getHandle(), j, action, 3); 
			}
		}
	}
	
	/**
	 * Saves each join node with its match id and logic kind, followed by its pre, task and post
	 * actions in that order.
	 */
	public static void saveJoinNodes(Template template)throws WorkflowException{
		Nodes nodes=template.getNodes();
		NodeVO node = null;
		Enumeration enJoin=nodes.enumerateJoinNode();
		while (enJoin.hasMoreElements()){
			JoinNode joinNode=(JoinNode)enJoin.nextElement();
			node = new NodeVO();
			node.setHandle(joinNode.getHandle());
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setId(joinNode.getId());
			node.setKind(5); // join node
			// For joins the logic kind from the XML is stored as the exec mode.
			node.setExecMode(joinNode.getLogicKind());
			// The match id is copied only for join nodes; the other node kinds in this file never
			// set it.
			node.setMatchId(joinNode.getMatchId());
			node.setName(joinNode.getName());
			node.setRemark(joinNode.getRemark());
			// Integer flag mapping again: 1 gives true, anything else false.
			node.setIsReversable (joinNode.getIsReversable () == 1 ? true : false);
			node.setIsSecret (joinNode.getIsSecret () == 1 ? true : false);
			store.saveObject(node);
			PreActions preActions = joinNode.getPreActions();
			if (preActions != null) {
				for (int i = 0; preActions!=null&&i < preActions.getPreActionsItemCount(); i++) {
					PreActionsItem preItem = preActions.getPreActionsItem(i);
		   			Action action = preItem.getAction();
		   			// Each action list numbers its items from 1 on its own, so a join node can
		   			// have a pre action, a task action and a post action all with seq 1, told
		   			// apart by category.
		   			saveAction(node.getHandle(), i, action, 1);
				}
			}
			TaskActions taskActions = joinNode.getTaskActions();
			if (taskActions != null) {
				for (int i = 0; taskActions!=null&&i < taskActions.getTaskActionsItemCount(); i++) {
					TaskActionsItem actionitem = taskActions.getTaskActionsItem(i);
					Action action = actionitem.getAction();
					saveAction(node.getHandle(), i, action, 2); 
				}
			}
			PostActions postActions = joinNode.getPostActions();
			if (postActions != null) {
				for (int i = 0; postActions!=null&&i < postActions.getPostActionsItemCount(); i++) {
					PostActionsItem postItem = postActions.getPostActionsItem(i);
					Action action = postItem.getAction();
					saveAction(node.getHandle(), i, action, 3); 
				}
			}
		}
	}
	
	/**
	 * Saves each nop node with fixed flags and then its task actions only.
	 */
	public static void saveNopNodes(Template template) throws WorkflowException{
		Nodes nodes = template.getNodes();
		Enumeration enNops = nodes.enumerateNopNode();
		NodeVO node =null;
		NopNode nopNode = null;
		while (enNops.hasMoreElements()){
			nopNode = (NopNode)enNops.nextElement();
			node = new NodeVO();
			node.setHandle(nopNode.getHandle());
			node.setId(nopNode.getId());
			node.setName(nopNode.getName());
			node.setRemark(nopNode.getRemark()); 
			node.setKind(10); // nop node
			// Nop nodes always get exec mode 1.
			node.setExecMode(1);
			node.setTemplateHandle (template.getHandle());
			node.setTemplateName (template.getName());
			// As with start and done nodes, reversibility and secrecy are fixed here rather than
			// read from the XML.
			node.setIsReversable(true);
			node.setIsSecret(false);
			store.saveObject(node);
			TaskActions taskActions = nopNode.getTaskActions();
			if (taskActions != null) {
				for (int i = 0; taskActions!=null&&i < taskActions.getTaskActionsItemCount(); i++) {
					TaskActionsItem actionitem = taskActions.getTaskActionsItem(i);
					Action action = actionitem.getAction();
					// Task actions use category 2 with seq counting from 1 per node.
					saveAction(node.getHandle(), i, action, 2); 
				}
			}
		}
	}
	
	/**
	 * Saves each split node with its logic kind and its task actions; split nodes get no pre or
	 * post action pass.
	 */
	public static void saveSplitNodes(Template template)throws WorkflowException{
		Nodes nodes = template.getNodes();
		Enumeration enNodes = nodes.enumerateSplitNode();
		NodeVO node=null;
		SplitNode splitNode = null; 
		while (enNodes.hasMoreElements()){   			
			splitNode = (SplitNode)enNodes.nextElement();   			
			node = new NodeVO();
			// The split's logic kind becomes the exec mode, the same mapping join nodes use.
			node.setExecMode (splitNode.getLogicKind());			
			node.setHandle(splitNode.getHandle());
			node.setId(splitNode.getId());
			node.setKind(4); // split node
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setName(splitNode.getName());
			node.setRemark(splitNode.getRemark());   			
			// Flags are read from the XML here, unlike the start, done and nop nodes.
			node.setIsReversable (splitNode.getIsReversable () == 1 ? true : false);
			node.setIsSecret (splitNode.getIsSecret () == 1 ? true : false);
			store.saveObject(node);   			 
			TaskActions taskActions = splitNode.getTaskActions();
	        if (taskActions != null) {
	            for (int i = 0; taskActions!=null&&i < taskActions.getTaskActionsItemCount(); i++) {                
	                TaskActionsItem taskActionItem = taskActions.getTaskActionsItem(i);
	                Action  action = taskActionItem.getAction();	    	       
	                // Category 2, seq numbering from 1 per split node.
	                saveAction(node.getHandle(), i, action,2); 
	            }        
	        }
		}		
	}
	
	/**
	 * Saves each subflow node, then its call definition, then its pre and post actions.
	 */
	public static void saveSubflowNodes(Template template)throws WorkflowException{
		Nodes nodes = template.getNodes();
		Enumeration enSub = nodes.enumerateSubflowNode();
		NodeVO node=null;
		SubflowNode subNode = null;
		while (enSub.hasMoreElements()) {   			
			subNode = (SubflowNode)enSub.nextElement();   			
			node = new NodeVO();
			// The call mode from the XML is kept as the node's exec mode.
			node.setExecMode (subNode.getCallMode());
			node.setHandle(subNode.getHandle());
			node.setId(subNode.getId());
			node.setKind(6); // subflow node
			node.setName(subNode.getName());
			node.setRemark(subNode.getRemark());
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setIsReversable (subNode.getIsReversable () == 1 ? true : false);
			node.setIsSecret (subNode.getIsSecret () == 1 ? true : false);
			store.saveObject(node);
			SubflowDefinition subflowDefinition= subNode.getSubflowDefinition();
			// The call record is written after the node record and before the node's actions; a
			// marshalling or save failure there stops the remaining subflow nodes.
			saveSubflowCall(subNode);
			PreActions preActions = subNode.getPreActions ();
			if (preActions != null) {
				for (int i = 0; preActions!=null&&i < preActions.getPreActionsItemCount(); i++) {
					PreActionsItem preActionsItem = preActions.getPreActionsItem(i);
					Action  action = preActionsItem.getAction();               
					// Pre actions of a subflow node use category 1, post actions below use
					// category 3.
					saveAction(node.getHandle(), i, action, 1);               
				}
			}
			PostActions postActions = subNode.getPostActions ();
			if (postActions != null) {
				for (int i = 0; postActions!=null&&i < postActions.getPostActionsItemCount(); i++) {                                
					PostActionsItem postActionsItem = postActions.getPostActionsItem(i);
					Action  action = postActionsItem.getAction();	    	  
					saveAction(node.getHandle(), i, action, 3); 
				}		 
			}
		}
	}
	
	/**
	 * Saves each task node together with its pre, task and post actions, node-level column
	 * mappings and node variables.
	 */
	public static void saveTaskNodes(Template template)throws WorkflowException{
		//there are 5 kinds of taskNode
		Nodes nodes = template.getNodes();
		Enumeration enTaskNodes = nodes.enumerateTaskNode();
		NodeVO node=null;
		TaskNode taskNode = new TaskNode();
		while (enTaskNodes.hasMoreElements()){  		 
			taskNode = (TaskNode)enTaskNodes.nextElement ();
			node = new NodeVO();  			
			node.setHandle(taskNode.getHandle());
			node.setId(taskNode.getId());
			node.setName(taskNode.getName());
			node.setRemark(taskNode.getRemark());
			node.setExecMode(0);  
			// Maps the XML task node kind to the stored node kind: 1 to 1, 2 to 9, 3 to 12, 4 to 9
			// and 5 to 25. Kinds 2 and 4 both end up as 9, and any other value leaves the kind
			// unset by this method.
			if (taskNode.getTaskNodeKind ()==1){
				node.setKind (1);
			} else if (taskNode.getTaskNodeKind ()==2){
				node.setKind (9);
			}else if (taskNode.getTaskNodeKind ()==3){
				node.setKind (12);
			}else if (taskNode.getTaskNodeKind ()==4){
				node.setKind (9);
			}else if (taskNode.getTaskNodeKind ()==5){
				node.setKind (25);
			}
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setIsReversable (taskNode.getIsReversable () == 1 ? true : false);
			node.setIsSecret (taskNode.getIsSecret () == 1 ? true : false);
			store.saveObject(node);
			
			// Pre, task and post actions are saved in that order, each list numbering its items
			// from seq 1.
			PreActions preActions = taskNode.getPreActions ();
			if (preActions != null) {
				for (int i = 0; preActions!=null&&i < preActions.getPreActionsItemCount(); i++) {
					PreActionsItem preActionsItem = preActions.getPreActionsItem(i);
					Action  action = preActionsItem.getAction();               
					saveAction(node.getHandle(), i, action, 1);               
				}
			}
			TaskActions taskActions = taskNode.getTaskActions();
			if (taskActions != null) {
				for (int i = 0; taskActions!=null&&i < taskActions.getTaskActionsItemCount(); i++) {
					TaskActionsItem taskActionsItem = taskActions.getTaskActionsItem(i);
					Action  action = taskActionsItem.getAction();               
					saveAction(node.getHandle(), i, action, 2);               
				}
			}	
			PostActions postActions = taskNode.getPostActions();
			if (postActions != null) {
				for (int i = 0; postActions!=null&&i < postActions.getPostActionsItemCount(); i++) {                                
					PostActionsItem postActionsItem = postActions.getPostActionsItem(i);
					Action  action = postActionsItem.getAction();	    	  
					saveAction(node.getHandle(), i, action, 3); 
				}
			}
			//saving task nodes deployment data
			TaskUserExtColumnMappings taskext=taskNode.getTaskUserExtColumnMappings ();
			// Node-level mappings use the task node's own handle and kind 0, while template-level
			// ones are written with kind 1 and the template handle.
			if (taskext!=null){
				TaskUserExtColumnMappingsItem[] items=taskext.getTaskUserExtColumnMappingsItem ();
				for (int j=0; j<items.length; j++){
					TaskUserExtColumnMappingsItem temp=items[j];
					TaskVarMappingVO i=new TaskVarMappingVO();
					i.setPOID(UUIDGenerator.generate(i));
					i.setNodeHandle(taskNode.getHandle());
					// Kind 0 marks a mapping that belongs to a single task node.
					i.setKind(0);
					i.setVariableName(temp.getTaskUserExtColumnMapping ().getVariableName ());
				    i.setUserExtColumnName(temp.getTaskUserExtColumnMapping ().getTaskUserExtColumnName ());
					store.saveObject(i);
				}
			}
			// Null entries in the variable array are skipped instead of saved.
			Variables variables=taskNode.getVariables ();
			if (variables!=null){
				Variable[] variableArray = variables.getVariable ();
				for (int j=0; j<variableArray.length; j++){
					Variable variableItem = variableArray[j];
	            	if (variableItem != null) {
	                	NodeVariableVO nodeVariable = new NodeVariableVO();
	                	nodeVariable.setPOID(UUIDGenerator.generate(nodeVariable));
	                	nodeVariable.setKind(variableItem.getKind());
	                	nodeVariable.setName(variableItem.getName());
	                	nodeVariable.setRemark(variableItem.getRemark());
	                	nodeVariable.setNodeHandle(taskNode.getHandle());
	                	// Only the plain content of the value is stored; unlike saveVariables,
	                	// structured list, record, map or object data is not marshalled here, and
	                	// getValue is read without a null check.
	                	nodeVariable.setValue(variableItem.getValue().getContent());
	                	store.saveObject(nodeVariable);
	            	}
				}				
			}   	            
		}
	}
	
	/**
	 * Saves each timer node, its marshalled timer definition, then its pre and task actions;
	 * timers get no post action pass.
	 */
	public static void saveTimerNodes(Template template)throws WorkflowException{
		Nodes nodes = template.getNodes();
		Enumeration enTimerNodes = nodes.enumerateTimerNode();
		NodeVO node=null;
		TimerNode timerNode=null;
		String xml =new String();
		StringWriter xmlWriter=new StringWriter();
		while (enTimerNodes.hasMoreElements()) {
			timerNode = (TimerNode)enTimerNodes.nextElement();   			
			node = new NodeVO();
			node.setHandle(timerNode.getHandle());
			node.setId(timerNode.getId());
			node.setName(timerNode.getName());
			// The timing mode from the XML becomes the exec mode.
			node.setExecMode (timerNode.getTimingMode());
			node.setKind(8); // timer node
			node.setRemark(timerNode.getRemark());
			node.setTemplateHandle(template.getHandle());
			node.setTemplateName(template.getName());
			node.setIsReversable (timerNode.getIsReversable () == 1 ? true : false);
			node.setIsSecret (timerNode.getIsSecret () == 1 ? true : false);
			store.saveObject(node);
				
			//Timer data deployed
			Timer Timer = timerNode.getTimer ();
			// One timer row per timer node, keyed only by node handle.
			NodeTimerVO nodeTimerVO = new NodeTimerVO();
			nodeTimerVO.setNodeHandle(timerNode.getHandle());
			StringWriter sw=new StringWriter();
			String whyWrong="what is the reason";
			try{
				// getTimer is marshalled without a null check, so every timer node must carry a
				// Timer element.
				Timer.marshal (sw);
				xml=sw.toString();
			} catch(Exception e){
				WorkflowLog.error("write error");
				// Timer marshalling failures use code 1006, not the 1005 used for other node
				// parts.
				throw new WorkflowException(1006, "save node wrong"+e.getMessage());
			}
			// xml holds the output of this iteration's marshal, so each timer row gets its own
			// node's definition.
			nodeTimerVO.setTimerDefinition (xml);
			store.saveObject (nodeTimerVO);
			
			PreActions preActions = timerNode.getPreActions ();
			if (preActions != null) {
				for (int i = 0; preActions!=null&&i < preActions.getPreActionsItemCount(); i++) {
					PreActionsItem preActionsItem = preActions.getPreActionsItem(i);
					Action  action = preActionsItem.getAction();               
					saveAction(node.getHandle(), i, action, 1);               
				}
			}
			TaskActions taskActions = timerNode.getTaskActions();
			if (taskActions != null) {
				for (int i = 0; taskActions!=null&&i < taskActions.getTaskActionsItemCount(); i++) {
					TaskActionsItem taskActionsItem = taskActions.getTaskActionsItem(i);
					Action  action = taskActionsItem.getAction();               
					saveAction(node.getHandle(), i, action, 2);               
				}
			}	
		}			
	}
	
	/**
	 * Writes one RouteVO per route item in document order; getRoutes is read without a null check,
	 * so the template must contain a Routes element.
	 */
	public static void saveRoutes(Template template) throws WorkflowException{
		// Routes are saved after the start, done, event, join and nop nodes but before the split,
		// subflow, task and timer nodes.
		RoutesItem[] routesItems = template.getRoutes().getRoutesItem ();
		Route route=null;
		RouteVO routeVO = null;
		for (int i=0; i<routesItems.length; i++) {
			route = routesItems [i].getRoute ();
			routeVO = new RouteVO();              
			// The condition is kept as written in the XML; routes refer to their nodes only
			// through the from and to handles.
			routeVO.setCondition(route.getCondition());   
			routeVO.setHandle(route.getHandle());   
			routeVO.setIsDefault(route.getIsDefault());
			// From and to handles are copied as given; this method does not check that those nodes
			// exist.
			routeVO.setFromNodeHandle(route.getFromNodeHandle());
			routeVO.setToNodeHandle(route.getToNodeHandle());
			routeVO.setRemark(route.getRemark());
			routeVO.setTemplateHandle(template.getHandle());
			routeVO.setNotation (route.getNotation ());
			routeVO.setIsVisible (route.getIsVisible ());
			store.saveObject(routeVO);
		}
	}
	
	/**
	 * Stores the graphics XML together with an SVG rendering and a Base64 JPEG of the same
	 * template in one TemplateGraphicsVO.
	 */
	public static void saveGraphics(Template template) throws WorkflowException {
		TemplateGraphics graph = template.getTemplateGraphics(); 
		// Templates without graphics skip this step entirely, so no graphics row is written for
		// them.
		if(graph == null) {
			return;
		}
		TemplateGraphicsVO make = new TemplateGraphicsVO();     		
		String result = new String();
		StringWriter stringWriter = new StringWriter();
		try { 
			// The graphics definition is marshalled first; a failure here throws code 1003 before
			// any image work starts.
			graph.marshal(stringWriter);
		} catch (Exception e) {
			WorkflowLog.error("graphics marshal error");
			throw new WorkflowException(1003, "graphics marshal wrong"+e.getMessage());
		}
		// The stored definition is the re-marshalled graphics element, not the raw text of the
		// source file.
		make.setGraphicsDefinition (stringWriter.toString());
		make.setTemplateHandle(template.getHandle());
		try {
			// The SVG column uses getSvgXmlWithGB, while the raster image below is built from
			// getSvgXml; the two exporter calls are kept separate.
			make.setSvg (SvgExporter.getSvgXmlWithGB(template));
			// ImageTranscoder converts the SVG to JPEG and returns it Base64-encoded, so it fits
			// in a text field next to the image kind.
			String rasterImage = ImageTranscoder.convertJPEG_Base64(SvgExporter.getSvgXml(template));
			make.setImageKind("image/jpeg");
			make.setRasterImage(rasterImage);
		} catch (Exception ex) {
			// Export or transcode failures are wrapped with the full stack trace text; the
			// graphics row is saved only if all three conversions succeed.
			throw new WorkflowException("TemplateDeploy.deployGraphics:" + ExceptionMsgUtil.getStacktrace(ex));
		}
		store.saveObject(make);  
	}
	
	/**
	 * Saves each template variable with its business key and name; structured kinds are stored as
	 * marshalled XML and all others as plain content.
	 */
	public static void saveVariables(Template template)throws WorkflowException{
		//store in Variables
		Variables variables = template.getVariables();
		// A template without a Variables element has nothing to save and returns at once.
		if(variables == null){
			return;
		}
		// Variables are saved in array order, one TemplateVariableVO per entry, each with a fresh
		// POID.
		Variable[] Var=variables.getVariable();
		for (int i=0; i<Var.length; i++){
			TemplateVariableVO tempVar = new TemplateVariableVO();
			tempVar.setBizKey(Var[i].getBizKey()); 
			int kind=Var[i].getKind();
			tempVar.setKind(kind);
			tempVar.setName(Var[i].getName());
			// The POID is generated after kind and name have been set on the VO.
			tempVar.setPOID (UUIDGenerator.generate (tempVar));
			tempVar.setRemark (Var[i].getRemark ());
			tempVar.setBizName (Var[i].getBizName ());
			tempVar.setTemplateHandle(template.getHandle ());
			Value v =Var[i].getValue();
			String xml = null;
			// structured kinds are stored as marshalled XML, others as plain content
			if(kind == 13) {
	            // Kind 13 reads list data; if the value holds no list data, xml stays null and a
	            // null value is saved.
	            ListData listData = v.getListData();
	            if(listData != null) {
					try {
		            	xml = EngineXmlParser.marshal(listData, true);
					}
					catch (Exception ex) {
	            		throw new WorkflowException("VariableUtil.marshall2XmlString exception: " + ex.getMessage());
	            	}
	            }
	        } else if(kind == 12) {
	            // Kind 12 reads record data, marshalled the same way as lists.
	            RecordData recordData = v.getRecordData();
	            if(recordData != null) {
	                try {
	                	xml = EngineXmlParser.marshal(recordData, true);
	                }
	                catch (Exception ex) {
	                	throw new WorkflowException("VariableUtil.marshall2XmlString exception: " + ex.getMessage());
	                }
	            }                
	        } else if(kind == 14) {
	            // Kind 14 reads map data; only EngineXmlParser's output is used as the stored
	            // value.
	            MapData mapData = v.getMapData();
	            if(mapData != null) {
					try {
						StringWriter stringWriter = new StringWriter();
		            	xml = EngineXmlParser.marshal(mapData, true);
					}
					catch (Exception ex) {
	            		throw new WorkflowException("VariableUtil.marshall2XmlString exception: " + ex.getMessage());
	            	}
	            }
	        } else if(kind == 10) {
	            // Kind 10 reads object data; as with the other structured kinds, missing data
	            // leaves the stored value null.
	            ObjectData objectData = v.getObjectData();
	            if(objectData != null) {
	                try {
	                	xml = EngineXmlParser.marshal(objectData, true);
	                }
	                catch (Exception ex) {
	                	throw new WorkflowException("VariableUtil.marshall2XmlString exception: " + ex.getMessage());
	                }
	            }
	        } else {
	            // Every other kind stores the value's text content directly, so for example a
	            // string or number variable keeps its literal text.
	            xml = v.getContent();
	        }
			// Whatever the branch produced, null included, becomes the stored value.
			tempVar.setValue (xml);
			// save
			store.saveObject (tempVar);
		}
	}
	
	/**
     * Saves the sub flow call definition of a subflow node.
     * @param subNode the subflow node
     * @throws WorkflowException  save wrong
     */
    private static void saveSubflowCall(SubflowNode subNode)throws WorkflowException
    {       
        // Only the first non-null of the three shapes is used, checked in the order one template
        // one instance, one template multiple instances, multiple templates multiple instances.
        SubflowDefinition subflowDefinition= subNode.getSubflowDefinition();
        SubFlowCallVO subflowcall = new SubFlowCallVO();    
        // The subflow node kind is stored as the call mode, and the remote server id is copied
        // unchanged.
        subflowcall.setSubFlowCallMode (subNode.getSubflowNodeKind());
        subflowcall.setRemoteServerId(subNode.getRemoteServerId());
        
	    String calledTemplateXml = new String();
	    String callMappingsXml = new String();
	    String returnMappingsXml = new String();
        
        
    	OneTemplateOneInstance oneTemplateOneInstance = subflowDefinition.getOneTemplateOneInstance();
    	OneTemplateMultiInstance oneTemplateMultiInstance = subflowDefinition.getOneTemplateMultiInstance();
    	MultiTemplateMultiInstance multiTemplateMultiInstance = subflowDefinition.getMultiTemplateMultiInstance();
    	subflowDefinition.getMultiTemplateMultiInstance(); 
        // For this shape the called template, call mappings and return mappings are each
        // marshalled only if present; an absent part stays an empty string, not null.
        if (oneTemplateOneInstance != null) {   
	        try {
		    	CalledTemplate calledTemplate = oneTemplateOneInstance.getCalledTemplate();  
		    	if (calledTemplate != null) {
		    		StringWriter stringWriter=new StringWriter();
		    		calledTemplate.marshal(stringWriter);
		    		calledTemplateXml = stringWriter.toString();
		    	}            	
				CallMappings callMappings= oneTemplateOneInstance.getCallMappings();
		    	if(callMappings!=null){
		    		StringWriter stringWriter=new StringWriter();
		    		callMappings.marshal(stringWriter);
		    		callMappingsXml = stringWriter.toString();
		    	}
		    	ReturnMappings returnMappings = oneTemplateOneInstance.getReturnMappings ();
		    	if (returnMappings!=null) {
		    		StringWriter stringWriter=new StringWriter();
		    		returnMappings.marshal(stringWriter);
		    		returnMappingsXml = stringWriter.toString();
		    	}
	        }
	        catch (Exception ex) {
				WorkflowLog.error("save sub flow node error");
				throw new WorkflowException(1005, "save node wrong"+ex.getMessage());
			}
	        subflowcall.setSubFlowCallType (1); // one template, one instance
        }
        else  if (oneTemplateMultiInstance != null) {
        	// Same pattern as above, but with the multi variants of call and return mappings.
        	try {
		    	CalledTemplate calledTemplate = oneTemplateMultiInstance.getCalledTemplate ();
		    	if (calledTemplate != null) {
		    		StringWriter stringWriter=new StringWriter();
		    		calledTemplate.marshal(stringWriter);
		    		calledTemplateXml = stringWriter.toString();
	        	}
				MultiCallMappings callMappings= oneTemplateMultiInstance.getMultiCallMappings ();
		    	if(callMappings!=null){
		    		StringWriter stringWriter=new StringWriter();
		    		callMappings.marshal(stringWriter);
		    		callMappingsXml = stringWriter.toString();   		
		    	}
		    	MultiReturnMappings returnMappings = oneTemplateMultiInstance.getMultiReturnMappings ();
		    	if (returnMappings!=null) {
		    		StringWriter stringWriter=new StringWriter();
		    		returnMappings.marshal(stringWriter);
		    		returnMappingsXml = stringWriter.toString();   		
		    	}
        	}
        	catch (Exception ex) {
				WorkflowLog.error("save sub flow node error");
				throw new WorkflowException(1005, "save node wrong"+ex.getMessage());
			}
		    subflowcall.setSubFlowCallType (2); // one template, multiple instances
        }
        else  if (multiTemplateMultiInstance != null) {
        	try {
        		// For multiple templates the template container is marshalled into the
        		// called-template column, since there is no single called template.
        		TemplateContainer templateContainer = multiTemplateMultiInstance.getTemplateContainer ();
        		if (templateContainer!=null){
		    		StringWriter stringWriter=new StringWriter();
		    		templateContainer.marshal(stringWriter);
		    		calledTemplateXml = stringWriter.toString();
        		}
				MultiCallMappings callMappings= multiTemplateMultiInstance.getMultiCallMappings ();
		    	if(callMappings!=null){
		    		StringWriter stringWriter=new StringWriter();
		    		callMappings.marshal(stringWriter);
		    		callMappingsXml = stringWriter.toString();   		
		    	}
		    	MultiReturnMappings returnMappings = multiTemplateMultiInstance.getMultiReturnMappings ();
		    	if (returnMappings!=null) {
		    		StringWriter stringWriter=new StringWriter();
		    		returnMappings.marshal(stringWriter);
		    		returnMappingsXml = stringWriter.toString();   		
		    	}
        	}
        	catch (Exception ex) {
				WorkflowLog.error("save sub flow node error");
				throw new WorkflowException(1005, "save node wrong"+ex.getMessage());
			}
        	  subflowcall.setSubFlowCallType (3); // multiple templates, multiple instances
        }
        // If none of the three shapes is present, the call type is not set and all three XML
        // columns are saved as empty strings.
        subflowcall.setCallMappings (callMappingsXml);
        subflowcall.setCalledTemplate (calledTemplateXml);
        subflowcall.setNodeHandle (subNode.getHandle());
        subflowcall.setReturnMappings (returnMappingsXml);
        // Save failures for the call record use the same 1005 code as marshalling failures.
        try {
        	store.saveObject(subflowcall);
        }
        catch (Exception ex) {
			WorkflowLog.error("save node error");
			throw new WorkflowException(1005, "save node wrong"+ex.getMessage());
		}	
    }        
    
    /**
     * Saves one action of a node, tagged with category 1, 2 or 3 (pre, task or post list, as
     * chosen by the callers) and a 1-based sequence; the action body is stored as marshalled XML,
     * or as raw script text for script actions.
     */
    private static void saveAction(String nodeHandle, int seq, com.norlador.intelliflow.flowmodel.xml.Action action, int actionCategory)throws WorkflowException{   	  
    	StringWriter stringWriter=new StringWriter();
     	String xml = new String();
     	String Xml= new String();
     	String issueWork = new String();
    	// One VO serves all four branches below, so every branch that runs shares the same POID,
    	// seq, condition and category.
    	NodeActionVO vo = new NodeActionVO();
		vo.setCondition(action.getCondition());
    	vo.setActionCategory(actionCategory);
    	vo.setNodeHandle(nodeHandle);
    	// Callers pass a 0-based index, so index 0 is stored as seq 1.
    	vo.setSeq (seq+1);
    	// The POID is generated once per call, before the choice is examined.
    	vo.setPOID (UUIDGenerator.generate (vo));
    	// getActionChoice is used without a null check, so every action must carry a choice
    	// element.
    	ActionChoice actionchoice=action.getActionChoice ();
    	AssignTaskAction assignTaskAction= actionchoice.getAssignTaskAction ();
    	CallBusinessAction callBusinessAction=actionchoice.getCallBusinessAction ();
    	SendMessageAction sendMessageAction=actionchoice.getSendMessageAction ();
    	ScriptAction scriptAction=actionchoice.getScriptAction ();
    	// Each branch checks its own choice independently; an action whose choice holds none of
    	// the four kinds saves no row at all.
    	if (assignTaskAction!=null){
    		try {
				assignTaskAction.marshal (stringWriter);
				xml=stringWriter.toString ();
			} catch (Exception e) {
				WorkflowLog.error("save task action error");
				throw new WorkflowException(1005, "save node wrong"+e.getMessage());			}
    		vo.setActionDefinition(xml);
    		vo.setActionKind(1); // assign task
    		vo.setRemark(assignTaskAction.getRemark ());
    		vo.setTransactionKind(assignTaskAction.getTransactionKind ());
    		vo.setTransactionKind(assignTaskAction.getTransactionKind ());
    		try {
				store.saveObject(vo);
			}
			catch (Exception e) {
				WorkflowLog.error("save node error");
				throw new WorkflowException(1005, "save node wrong"+e.getMessage());
			}
    	}
    	// A new writer keeps this branch's XML separate from anything the assign-task branch
    	// wrote.
    	if (callBusinessAction!=null){
    		
    		// Reassigning the writer matters because the assign-task branch may already have
    		// written to the previous one.
    		stringWriter=new StringWriter ();
    		try {
				// A marshal error in this branch aborts the deployment with 1005, as in the
				// assign-task branch.
				callBusinessAction.marshal (stringWriter);
			} catch (Exception e1) {
				WorkflowLog.error("save call business action error");
				throw new WorkflowException(1005, "save node wrong"+e1.getMessage());
			}
    		vo.setActionDefinition(stringWriter.toString ());
    		vo.setActionKind(2); // call business
    		vo.setRemark(callBusinessAction.getRemark ());
    		vo.setTransactionKind(callBusinessAction.getTransactionKind ());
    		try {
				store.saveObject(vo);
			}
			catch (Exception e) {
				WorkflowLog.error("save node error");
				throw new WorkflowException(1005, "save node wrong"+e.getMessage());
			}
    	   
    	}
    	// Send-message actions get action kind 3 and their own writer, for the same reason.
    	if (sendMessageAction!=null){
    		stringWriter=new StringWriter();
    		try {
    			sendMessageAction.marshal (stringWriter);
    		} catch (Exception e2) {
				WorkflowLog.error("save send message action error");
				throw new WorkflowException(1005, "save node wrong"+e2.getMessage());
			}
    		Xml=stringWriter.toString ();
    		vo.setActionDefinition(Xml);
    		vo.setActionKind(3); // send message
    		vo.setRemark(sendMessageAction.getRemark ());
    		vo.setTransactionKind(sendMessageAction.getTransactionKind ());
    		try {
				store.saveObject(vo);
			}
			catch (Exception e) {
				WorkflowLog.error("save node error");
				throw new WorkflowException(1005, "save node wrong"+e.getMessage());
			}
    	}
    	// Script actions are not marshalled: only the script text goes into the definition column,
    	// with action kind 4.
    	if (scriptAction!=null){//script
    		// The definition column therefore holds code for kind 4 and XML for kinds 1 to 3.
    		vo.setActionDefinition (scriptAction.getScript ());
    		vo.setActionKind(4);
    		vo.setRemark(scriptAction.getRemark ());
    		vo.setTransactionKind(scriptAction.getTransactionKind ());
    		try{
    			store.saveObject (vo);
    		}catch (Exception e ){
    			WorkflowLog.error("save node error");
    			throw new WorkflowException(1005, "save node wrong"+e.getMessage());
    		}
    	}
	} 
}
