/*
 * Answers the flow engine's read-only model queries (templates, nodes, routes, packages,
 * variables, node mappings, timers and event watches) through the DAO classes in dao5. Each method
 * creates its own DAO and builds a condition string. Every string parameter is quoted in that
 * string after escapeLiteral doubles its single quotes, and the method returns the DAO's list or
 * object as it comes. Single-row lookups take the first row of a list and give null when the list
 * is null or empty. The class has no fields, so calls share no state and may come in any order;
 * the two ByClass methods route to the typed list methods by comparing class names.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.dao5.DesignTemplateDao;
import com.norlador.intelliflow.dao5.NodeActionDao;
import com.norlador.intelliflow.dao5.NodeDao;
import com.norlador.intelliflow.dao5.NodeEventWatchDao;
import com.norlador.intelliflow.dao5.NodeTimerDao;
import com.norlador.intelliflow.dao5.PackageDao;
import com.norlador.intelliflow.dao5.RouteDao;
import com.norlador.intelliflow.dao5.SubFlowCallDao;
import com.norlador.intelliflow.dao5.TaskVarMappingDao;
import com.norlador.intelliflow.dao5.TemplateDao;
import com.norlador.intelliflow.dao5.TemplateGraphicsDao;
import com.norlador.intelliflow.dao5.TemplateVariableDao;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowQueryDbType1 implements FlowModelQuery {
	
	/**
	 * Looks the template up directly by handle with no condition string, so the handle is not
	 * escaped on this path.
	 */
	public TemplateVO getTemplate(String handle) throws WorkflowException{
		TemplateDao dao = new TemplateDao();
		return dao.findTemplateByHandle(handle);
	}
	
	/**
	 * Both ids are quoted string literals in the condition, while the two version numbers are ints
	 * written unquoted; if several rows match, the first one the DAO returns wins.
	 */
	public TemplateVO getTemplateByVersion(String packageId, String id,
			int mainVersion, int subVersion) throws WorkflowException {
		TemplateDao dao = new TemplateDao();
		String condition = "PackageId='"+escapeLiteral(packageId)+"' and Id='"+escapeLiteral(id)+"' and MainVersion="+mainVersion+" and SubVersion="+subVersion;
		List list = dao.findTemplates(condition);
		if(list == null || list.isEmpty()){
			return null;
		} else {
			return (TemplateVO)list.get(0);
		}
	}
	
	/**
	 * Picks the highest main version, then the highest sub version within it, in one pass over
	 * every template with this package and id. Example: rows 1.2, 2.0, 2.3, 1.9 in that order: 1.2
	 * is taken because result is still null, 2.0 replaces it (main 2 > 1), 2.3 replaces it (same
	 * main, sub 3 > 0), and 1.9 is skipped, giving 2.3. An exact tie keeps the earlier row, and an
	 * empty list gives null just as a null one does.
	 */
	public TemplateVO getLatestTemplate(String packageId, String id) throws WorkflowException {
		TemplateDao dao = new TemplateDao();
		String condition = "PackageId='"+escapeLiteral(packageId)+"' and Id='"+escapeLiteral(id)+"'";
		List templateList = dao.findTemplates(condition);
		if(templateList == null){
			return null;
		}
		int maxMainVesion = 0; 
		int maxSubVersion = 0;
		TemplateVO result = null; 
		for(int i=0;i<templateList.size();i++){
			TemplateVO template = (TemplateVO)templateList.get(i);
			// The result == null test makes the first row the starting candidate whatever its
			// numbers, so a template whose versions are zero or negative can still be returned.
			if(result == null || template.getMainVersion()>maxMainVesion){
				maxMainVesion = template.getMainVersion();
				maxSubVersion = template.getSubVersion();
				result = template;
			} else if(template.getMainVersion()==maxMainVesion && template.getSubVersion()>maxSubVersion){
				maxSubVersion = template.getSubVersion();
				result = template;
			}
		}
		return result;
	}
	
	/**
	 * Only TemplateVariableVO, matched by fully qualified class name, is supported; any other
	 * class gives null rather than an empty list.
	 */
	public List listTemplateVariablesByClass(Class clazz,String templateHandle) throws WorkflowException{
		if(clazz.getName().equals(TemplateVariableVO.class.getName())){
			return listTemplateVariables(templateHandle);
		}
		return null;
	}
	public NodeVO getStartNode(String templateHandle) throws WorkflowException{
		NodeDao dao = new NodeDao();
		// node kind 2 is the start node
		String condition = "TemplateHandle='"+escapeLiteral(templateHandle)+"' and Kind=2";
		List nodeList = dao.queryList(condition);
		// Only the first row of the result is returned, or null when there is none.
		if(nodeList == null || nodeList.isEmpty()){
			return null;
		}
		return (NodeVO)nodeList.get(0);
	}
	/**
	 * The node is read through the DAO's handle lookup, so no condition string or escaping is
	 * involved.
	 */
	public NodeVO getNode(String handle) throws WorkflowException{
		NodeDao dao = new NodeDao();
		return dao.queryByHandle(handle);
	}
	/**
	 * Dispatches on class name. SubFlowCallVO yields a list of at most one call, and TaskVarMappingVO
	 * yields input mappings only (kind 0). Any other class gives null.
	 */
	public List listNodeVOsByClass(Class clazz,String nodeHandle) throws WorkflowException{
		if(clazz.getName().equals(NodeActionVO.class.getName())){
			return listNodeActions(nodeHandle);
		} else if(clazz.getName().equals(NodeEventWatchVO.class.getName())){
			return listNodeEventWatches(nodeHandle);
		} else if(clazz.getName().equals(SubFlowCallVO.class.getName())){
			// This branch builds its own list, so for SubFlowCallVO the result is an empty list,
			// not null, when the node has no call.
			List list = new ArrayList();
			SubFlowCallVO call = getSubFlowCall(nodeHandle);
			if(call != null)
				list.add(call);
			return list;
		} else if(clazz.getName().equals(TaskVarMappingVO.class.getName())){
			return listNodeInputMappings(nodeHandle);
		} else {
			return null;
		}
	}
	public List listTemplateVariables(String templateHandle) throws WorkflowException{
		TemplateVariableDao dao = new TemplateVariableDao();
		String condition = "TemplateHandle='"+escapeLiteral(templateHandle)+"'";
		List result = dao.findList(condition);
		return result;
	}
	/**
	 * Turns each variable row of the template into a Variable, in the order the DAO lists them.
	 * Name, kind, remark and business name are copied, the stored value is converted by
	 * Variable.valueOf according to the kind, and the object UUID is set to null.
	 */
	public VariableSet getTemplateVariableSet(String templateHandle) throws WorkflowException{
		TemplateVariableDao dao = new TemplateVariableDao();
		String condition = "TemplateHandle='"+escapeLiteral(templateHandle)+"'";
		List varList = dao.findList(condition);
		Iterator it = varList.iterator();
		VariableSet result = new VariableSet();
		while(it.hasNext()){
			TemplateVariableVO varVO = (TemplateVariableVO)it.next();
			Variable var = new Variable();
			var.setName(varVO.getName());
			var.setKind(varVO.getKind());
			var.setValue(Variable.valueOf(varVO.getKind(), varVO.getValue()));
			var.setRemark(varVO.getRemark());
			var.setBizName(varVO.getBizName());
			var.setObjectUUID(null);
			result.addVariable(var);
		}
		return result;
	}
	/**
	 * Routes are filtered on their source node here and on their target node in listIncomingLinks,
	 * so the two together give both directions of a node's links.
	 */
	public List listOutgoingLinks(String nodeHandle) throws WorkflowException{
		RouteDao dao = new RouteDao();
		String condition = "FromNodeHandle='"+escapeLiteral(nodeHandle)+"'";
		List result = dao.queryRoutes(condition);
		return result;
	}
	public List listIncomingLinks(String nodeHandle) throws WorkflowException{
		RouteDao dao = new RouteDao();
		String condition = "ToNodeHandle='"+escapeLiteral(nodeHandle)+"'";
		List result = dao.queryRoutes(condition);
		return result;
	}
	/**
	 * Runs the same empty-condition query as listAllPackages.
	 */
	public List listPackages() throws WorkflowException{
		PackageDao dao = new PackageDao();
		return dao.queryList("");
	}
	public List listTemplatesOfPackage(String packageHandle) throws WorkflowException{
		TemplateDao dao = new TemplateDao();
		// The order clause rides on the end of the filter text, grouping rows by handle in
		// descending order and, within one handle, putting the highest main and then sub version
		// first.
		String condition = "PackageHandle='"+escapeLiteral(packageHandle)+"'"+" order by Handle desc,MainVersion desc,SubVersion desc";
		List result = dao.findTemplates(condition);
		return result;
	}
	public DesignTemplateVO getDesignTemplate(String handle) throws WorkflowException{
		DesignTemplateDao dao = new DesignTemplateDao();
		DesignTemplateVO result = dao.findByHandle(handle);
		return result;
	}
	public PackageVO getPackage(String handle) throws WorkflowException{
		PackageDao dao = new PackageDao();
		return dao.findByHandle(handle);
	}
	public List listAllPackages() throws WorkflowException{
		PackageDao dao = new PackageDao();
		List result = dao.queryList("");
		return result;
	}
	
	public List listDesignTemplates() throws WorkflowException{
		DesignTemplateDao dao = new DesignTemplateDao();
		List result = dao.findByCondition("");
		return result;
	}
	
	public List listAllTemplates() throws WorkflowException{
		TemplateDao dao = new TemplateDao();
		List result = dao.findTemplates("");
		return result;
	}
	public TemplateGraphicsVO getTemplateGraphics(String templateHandle) throws WorkflowException{
		TemplateGraphicsDao dao = new TemplateGraphicsDao();
		return dao.findById(templateHandle);
	}
	public List listNodesOfTemplate(String templateId) throws WorkflowException{
		NodeDao dao = new NodeDao();
		String condition = "TemplateHandle='"+escapeLiteral(templateId)+"'";
		List result = dao.queryList(condition);
		return result;
	}
	public List listAllLinks() throws WorkflowException{
		RouteDao dao = new RouteDao();
		List result = dao.queryRoutes("");
		return result;
	}
	public List listAllNodes() throws WorkflowException{
		NodeDao dao = new NodeDao();
		List result = dao.queryList("");
		return result;
	}
	public List listNodeActions(String nodeHandle) throws WorkflowException{
		NodeActionDao dao = new NodeActionDao();
		String condition = "NodeHandle='"+escapeLiteral(nodeHandle)+"'";
		List result = dao.queryList(condition);
		return result;
	}
	public SubFlowCallVO getSubFlowCall(String nodeHandle) throws WorkflowException{
		SubFlowCallDao dao = new SubFlowCallDao();
		return dao.queryByNodeHandle(nodeHandle);
	}
	public NodeTimerVO getNodeTimer(String nodeHandle) throws WorkflowException{
		return new NodeTimerDao().findByNodeHandle(nodeHandle);
	}
	public List listNodeOutputMappings(String nodeHandle) throws WorkflowException{
		TaskVarMappingDao dao = new TaskVarMappingDao();
		// mapping kind 1 is output
		String condition = "NodeHandle='"+escapeLiteral(nodeHandle)+"' and Kind=1";
		List result = dao.findList(condition);
		return result;
	}
	/**
	 * listNodeVOsByClass sends TaskVarMappingVO here, so output mappings (kind 1) are reachable
	 * only through listNodeOutputMappings.
	 */
	public List listNodeInputMappings(String nodeHandle) throws WorkflowException{
		TaskVarMappingDao dao = new TaskVarMappingDao();
		// mapping kind 0 is input
		String condition = "NodeHandle='"+escapeLiteral(nodeHandle)+"' and Kind=0";
		List result = dao.findList(condition);
		return result;
	}
	public List listNodeEventWatches(String nodeHandle) throws WorkflowException{
		NodeEventWatchDao dao = new NodeEventWatchDao();
		String condition = "NodeHandle='"+escapeLiteral(nodeHandle)+"'";
		List result = dao.queryList(condition);
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.norlador.intelliflow.server.flowengine.query.FlowQuery#queryTemplates(java.lang.String)
	 */
	public List queryTemplates(String condition) throws WorkflowException{
		// The caller's condition text goes to the DAO unchanged and nothing in it is escaped here,
		// so quoting any literal in it is the caller's job.
		TemplateDao dao = new TemplateDao();
		List result = dao.findTemplates(condition);
		return result;
	}
	
	public List listTemplateEntryNodes(String templateHandle) throws Exception {
		NodeDao dao = new NodeDao();
		// node kind 1 is the flow entry node
		String condition = " TemplateHandle ='"+escapeLiteral(templateHandle)+"' and Kind= 1";
		List nodeList = dao.queryList(condition);
		return nodeList;
	}
	/**
	 * A null, empty or whitespace-only id returns null before any query is made, which differs
	 * from whatever the DAO returns when no package matches.
	 */
	public List listPackagesByRelativeId(String relativeId)throws WorkflowException{
		if(relativeId == null || relativeId.trim().equals("")) return null;
		PackageDao dao = new PackageDao();
		String condition = "RelativeId='"+escapeLiteral(relativeId)+"'";
		List packageList = dao.queryList(condition);
		return packageList;
	}
	public List queryPackages(String condition) throws WorkflowException{
		PackageDao dao = new PackageDao();
		return dao.queryList(condition);
	}
	/**
	 * Makes the same findTemplates call as queryTemplates, passing the condition through
	 * untouched.
	 */
	public List queryTemplatesByCondition(String condition)throws WorkflowException{
		TemplateDao dao = new TemplateDao();
		return dao.findTemplates(condition);
	}
	/**
	 * Blank ids are rejected up front with null, by the same rule as listPackagesByRelativeId;
	 * otherwise the first package whose Id matches is returned.
	 */
	public PackageVO getPackageById(String packageId)throws WorkflowException{
		if(packageId == null || packageId.trim().equals("")){
			return null;
		}
		PackageDao dao = new PackageDao();
		List packageList = dao.queryList("Id='"+escapeLiteral(packageId)+"'");
		if(packageList == null || packageList.size()==0){
			return null;
		} else {
			return (PackageVO)packageList.get(0);
		}
	}
	/**
	 * Both the template handle and the node id must match; the first matching row is returned, or
	 * null when there is none.
	 */
	public NodeVO getNodeById(String templateHandle,String nodeId) throws WorkflowException{
		NodeDao dao = new NodeDao();
		String condition = 
			" TemplateHandle = '"+escapeLiteral(templateHandle)+"'"+" and "+
			" Id = '"+escapeLiteral(nodeId)+"'";
		List nodeList = dao.queryList(condition);
		if(nodeList != null && nodeList.size()>0){
			return (NodeVO)nodeList.get(0);
		} else {
			return null;
		}
	}
	/**
	 * Doubles each single quote so the value stays inside one SQL string literal, for example a'b
	 * becomes a''b. Null comes back as null, and string concatenation then writes the word null
	 * between the quotes.
	 */
	private static String escapeLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}
}
