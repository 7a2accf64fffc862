/*
 * Loads flow template data for the engine through CachedFlowService. Every method except
 * findLatestTemplate creates a new CachedFlowService and returns what the matching call gives,
 * either unchanged or reduced to the first element of a list. findLatestTemplate instead reads
 * through the FlowModelQuery that FlowQueryFactory picks for the configured database type. Two
 * methods chain lookups: they resolve a template by package, id and version first, then use its
 * handle to fetch the variable set or the graphics. The class keeps no fields, so calls need no
 * order and share nothing here.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;

/**
 * 得到流程模板数据的数据加载器。
 */
public class FlowTemplateService {

	public List listNodeMappings(String handle) throws WorkflowException {
		CachedFlowService service = new CachedFlowService();
		List templates = service.queryTemplates(handle);
		return templates;
	}
	/**
	 * The result is not checked here; getTemplateGraphics calls this method and then reads the
	 * handle of whatever it returns.
	 */
	public TemplateVO findTemplateByVersion(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		TemplateVO templateData = service.getTemplateByVersion(packageId,
				templateId, mainVersion, subVersion);
		return templateData;
	}
	/**
	 * Unlike its neighbours, this method reads through FlowQueryFactory, so the answer comes from
	 * the query class for the configured database type. The factory's result is used without a
	 * null check, so that type must be one the factory maps.
	 */
	public TemplateVO findLatestTemplate(String packageId,String templateId) throws Exception {
		FlowModelQuery query = FlowQueryFactory.createQuery();
		return query.getLatestTemplate(packageId, templateId);
	}
	public TemplateVO findTemplateById(String handle)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		TemplateVO templateData = service.getCachedTemplate(handle);
		return templateData;
	}
	public TemplateVO findTemplateByRef(String templateRef)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		TemplateVO templateData = service.loadTemplate(templateRef);
		return templateData;
	}
	public List listTemplateVariables(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		List varList = service.getCachedObjects(TemplateVariableVO.class,templateHandle);
		return varList;
	}
	
	/**
	 * A template must exist for the given package, flow and version, because its handle is read
	 * without a null check before the variable set is fetched by that handle.
	 */
	public VariableSet buildVariableSetByVersion(String packageId,String flowRef,int mainVersion,int subVersion) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		TemplateVO templateData = null;
		// version 0.0 stands for the latest version
		if(mainVersion == 0 && subVersion == 0){
			// This branch is taken only when both versions are 0; a request for 0.3 or 2.0 is
			// matched exactly in the else branch.
			templateData = service.getLatestTemplate(packageId, flowRef);
		} else {
			templateData = service.getTemplateByVersion(packageId, flowRef, mainVersion, subVersion);
		}
		VariableSet varSet = service.getCachedVariableSet(templateData.getHandle());
		return varSet;
	}
	public VariableSet buildVariableSet(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		VariableSet varSet = service.getCachedVariableSet(templateHandle);
		return varSet;
	}
	public NodeVO findSpecialNode(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		NodeVO node = service.getCachedStartNode(templateHandle);
		return node;
	}
	public NodeVO findNode(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		NodeVO node = service.getCachedNode(nodeHandle);
		return node;
	}
	public List listNodesByKind(String nodeHandle,int kind) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		List resultList = service.getCachedNodeActions(nodeHandle,kind);
		return resultList;
	}
	public String getNodeXml(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		String xml = service.getTimerDefinition(nodeHandle);
		return xml;
	}
	/**
	 * The class token picks which kind of node data the cache returns; the same call serves event
	 * watches, sub-flow calls and task variable mappings in this class.
	 */
	public List listEventWatches(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		List watchList = service.getCachedObjectsOfType(NodeEventWatchVO.class,nodeHandle);
		return watchList;
	}
	/**
	 * Returns the node's sub-flow call or raises error 1019 when there is none; a null return
	 * happens only when some other exception is caught.
	 */
	public SubFlowCallVO getRequiredSubFlowCall(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		try{
			// A null or empty list raises error 1019 with the node handle as its Handle parameter.
			// The catch below passes that error on to the caller.
			List list = service.getCachedObjectsOfType(SubFlowCallVO.class, nodeHandle);
			if(list == null || list.isEmpty()){
				WorkflowException ex = new WorkflowException(1019);
				ex.setMsgParam("Handle",nodeHandle);
				throw ex;
			} else {
				return (SubFlowCallVO)list.get(0);
			}
		}catch(WorkflowException e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public String getTemplateXml(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		String callMappings = service.getCallMappings(templateHandle);
		return callMappings;
	}
	public String getProcessXml(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		String returnMappings = service.getReturnMappings(templateHandle);
		return returnMappings;
	}
	public List listTaskVarMappings(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		List mappings = service.getCachedObjectsOfType(TaskVarMappingVO.class, nodeHandle);
		return mappings;
	}
	
	/**
	 * Takes the first node from the cached list for this template and node id; a null or empty
	 * list gives null.
	 */
	public NodeVO findNodeById(String templateHandle, String nodeId) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		List nodeList = service.getCachedNodesById(templateHandle, nodeId);
		if(nodeList != null && !nodeList.isEmpty()){
			return (NodeVO)nodeList.get(0);
		} else {
			return null;
		}
	}
	
	public List listLinksOfNode(String nodeHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.getCachedNodeMappings(nodeHandle);
	}
	public List listAllPackages() throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.listAllPackages();
	}

	public PackageVO findPackageByHandle(String packageHandle) throws WorkflowException {
		CachedFlowService service = new CachedFlowService();
		return service.getPackage(packageHandle);
	}
	public PackageVO findPackageByName(String packageRef) throws WorkflowException {
		CachedFlowService service = new CachedFlowService();
		return service.getPackageFromStorage(packageRef);
	}
	public List listTemplatesByPackage(String packageHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.getTemplatesByPackageHandle(packageHandle);
	}
	
	/**
	 * This method and getDesignTemplateByHandle take the same handle but call different
	 * CachedFlowService methods, getDesignTemplate and getDesignTemplateFromStorage.
	 */
	public DesignTemplateVO getDesignTemplate(String handle) throws WorkflowException {
		CachedFlowService service = new CachedFlowService();
		return service.getDesignTemplate(handle);
	}
	
	public DesignTemplateVO getDesignTemplateByHandle(String handle) throws WorkflowException {
		CachedFlowService service = new CachedFlowService();
		return service.getDesignTemplateFromStorage(handle);
	}
	public String getTemplateDescription(String templateHandle) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.getTemplateContent(templateHandle);
	}
	/**
	 * Resolves the template for the given version first and then reads graphics by its handle, so
	 * a template must exist for that version because the handle is read unchecked.
	 */
	public TemplateGraphicsVO getTemplateGraphics(String packageId,String templateId,int mainVersion,int subVersion) throws WorkflowException{
		TemplateVO template = this.findTemplateByVersion(packageId, templateId, mainVersion, subVersion);
		CachedFlowService service = new CachedFlowService();
		TemplateGraphicsVO tg = service.getTemplateGraphics(template.getHandle());
		return tg;
	}
	public SubFlowCallVO findSubFlowCall(String caseNodeHandle)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.getSubFlowCall(caseNodeHandle);
	}
	/**
	 * Kind and index are handed to getCachedObject unchanged, and no range check is applied to
	 * them here.
	 */
	public Object getNodeAttribute(String nodeHandle,int kind,int index)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		return service.getCachedObject(nodeHandle, kind, index);
	}
	public EventWatch getEventWatch(String packageId,String eventId) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		EventWatch watch = service.getEventWatch(packageId, eventId);
		return watch;
	}
	public Object[] listNodeRecords(String templateHandle)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		Object[] nodeRecords = service.getCachedProcessObjects(templateHandle);
		return nodeRecords;
	}
	public Timer getTimer(String timerRef) throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		Timer timer = service.getTimer(timerRef);
		return timer;
	}
	public ProcessCancelActions getProcessCancelActions(String folwRef)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		ProcessCancelActions pro=service.getProcessCancelActions(folwRef);
		return pro;
	}
	public OvertimePolicies getOvertimePolicies(String flowRef)throws WorkflowException{
		CachedFlowService service = new CachedFlowService();
		OvertimePolicies oper=service.getOvertimePolicies(flowRef);
		return oper;
	}
}
