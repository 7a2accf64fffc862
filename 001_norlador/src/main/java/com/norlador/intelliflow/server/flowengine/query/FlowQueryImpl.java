/*
 * Answers read-only queries about process definitions by building condition strings and passing
 * them to a new DAO on each call. The definitions covered are packages, templates and their
 * versions, nodes, routes, variables, actions, event watches, timers, subflow calls and variable
 * mappings. String values from callers are quote-escaped through escapeLiteral before they go into
 * a condition. queryTemplates, queryTemplatesByCondition and queryPackages pass their condition
 * through as given. The two ByClass methods dispatch on a VO class name to the matching list
 * method, and lookups that expect one row take the first element of the list or return null.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.dao7.DesignTemplateDao;
import com.norlador.intelliflow.dao7.NodeActionDao;
import com.norlador.intelliflow.dao7.NodeDao;
import com.norlador.intelliflow.dao7.NodeEventWatchDao;
import com.norlador.intelliflow.dao7.NodeTimerDao;
import com.norlador.intelliflow.dao7.PackageDao;
import com.norlador.intelliflow.dao7.RouteDao;
import com.norlador.intelliflow.dao7.SubFlowCallDao;
import com.norlador.intelliflow.dao7.TaskVarMappingDao;
import com.norlador.intelliflow.dao7.TemplateDao;
import com.norlador.intelliflow.dao7.TemplateGraphicsDAO;
import com.norlador.intelliflow.dao7.TemplateVariableDao;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowQueryImpl implements FlowModelQuery{

	/**
     * 根据模板句柄取模板
     */
    public TemplateVO getTemplate(String templateHandle) throws WorkflowException {
        // Handle lookups go straight to the DAO's handle finder, so no condition string is built
        // here.
        return new TemplateDao().findByHandle(templateHandle);
    }
    
    /**
     * 取指定版本的模板
     * @param packageId 包ID
     * @param templateId 模板ID
     * @param mainVersion 主版本号
     * @param subVersion 副版本号
     * @return 模板VO对象，找不到时返回null
     * @throws WorkflowException
     */
    public TemplateVO getTemplateByVersion(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException{
    	// The version numbers are ints, so they go into the condition unquoted, and only the two
    	// string IDs are escaped. If several rows match, the first row returned is used.
    	List list = new TemplateDao().queryList("PackageId='" +escapeLiteral(packageId)  + "' and Id='" + escapeLiteral(templateId) + 
    			                                     "' and MainVersion=" + mainVersion + " and SubVersion=" + subVersion);
    	if(list == null || list.isEmpty()){
    		return null;
    	}else{
    		return (TemplateVO)list.get(0);
    	}
    }
    
	/**
     * 根据Package Id和Template Id取得该模板的最新版本（主版本号、副版本号值最大）
     */
    public TemplateVO getLatestTemplate(String packageId, String templateId) throws WorkflowException{
    	// Keeps the highest main version, then the highest sub version within it. For example,
    	// 1.2, 2.0 and 2.1 give 2.1. On a tie the earlier row wins. An empty list gives null.
    	List list = new TemplateDao().queryList("PackageId='" +escapeLiteral(packageId)  + "' and Id='" + escapeLiteral(templateId) + "'");
    	if(list == null){
    		return null;
    	}
    	TemplateVO max = null;
    	// The zero starting values are only placeholders: the max == null test makes the first row
    	// the initial pick, whatever its versions are.
    	int maxMainVer = 0, maxSubVer = 0;
    	for(int i=0; i<list.size(); i++){
    		TemplateVO template = (TemplateVO)list.get(i);
    		if(max == null || template.getMainVersion() > maxMainVer){
    			maxMainVer = template.getMainVersion();
    			maxSubVer = template.getSubVersion();
    			max = template;
    		}else if(template.getMainVersion() == maxMainVer && template.getSubVersion() > maxSubVer){
    			maxSubVer = template.getSubVersion();
    			max = template;
    		}
    	}
    	return max;
    }

    /**
     * 根据VO类取得指定模板的变量定义
     */
    public List listTemplateVariablesByClass(Class voClass, String templateHandle) throws WorkflowException{
    	// Matches on the fully qualified name string rather than on class identity, so any other
    	// class, subclasses included, gets null.
    	String className = voClass.getName();
    	if(className.equals("com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO")){
    		return listTemplateVariables(templateHandle);
    	}else{
    		return null;
    	}
    }

    /**
     * 取起始节点
     */
    public NodeVO getStartNode(String templateHandle) throws WorkflowException {
        // If no node matches, null is returned.
        List list = new NodeDao().findNodes("TemplateHandle='" + escapeLiteral(templateHandle) + 
                                            "' and Kind=" + 2);
        // If the template has several nodes of this kind, only the first one in the DAO's result
        // is used.
        return list == null || list.isEmpty() ? null : (NodeVO)list.get(0);
    }

    /**
     * 取节点
     */
    public NodeVO getNode(String nodeHandle) throws WorkflowException {
        return new NodeDao().findNode(nodeHandle);
    }
    
    /**
     * 根据VO类取得指定节点的定义
     */
    public List listNodeVOsByClass(Class voClass, String nodeHandle) throws WorkflowException{
    	// Any class other than the four named here returns null, so callers must tell an
    	// unsupported class apart from an empty result.
    	String className = voClass.getName();
    	if(className.equals("com.norlador.intelliflow.flowmodel.vo.NodeActionVO")){
    		return listNodeActions(nodeHandle);
    	}else if(className.equals("com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO")){
    		return listNodeEventWatches(nodeHandle);
    	}else if(className.equals("com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO")){
    		// Wraps the single call in a list, which is empty when the node has none.
    		List list = new ArrayList();
    		SubFlowCallVO call = getSubFlowCall(nodeHandle);
    		if(call != null)
    			list.add(call);
    		return list;
    	}else if(className.equals("com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO")){
    		// This branch returns only input mappings, the Kind 0 rows; output mappings come from
    		// listNodeOutputMappings.
    		return listNodeInputMappings(nodeHandle);
    	}else
    		return null;
    }

    /**
     * 按模板句柄取变量定义列表
     */
    public List listTemplateVariables(String templateHandle) throws WorkflowException {
        // Returns the raw VO rows, while getTemplateVariableSet below turns the same rows into
        // typed Variables.
        return new TemplateVariableDao().findVariables("TemplateHandle='" + escapeLiteral(templateHandle) + "'");
    }

    /**
     * 按模板句柄取变量集
     */
    public VariableSet getTemplateVariableSet(String templateHandle) throws WorkflowException{
        List vars = new TemplateVariableDao().findVariables("TemplateHandle='" + escapeLiteral(templateHandle) + "'");
        Iterator iter = vars.iterator();
        VariableSet vs = new VariableSet();
        while(iter.hasNext()) {
            // Each row is copied into a new Variable. Variable.valueOf turns the stored value text
            // into a typed value using the row's kind, and the object UUID is set to null.
            TemplateVariableVO tv = (TemplateVariableVO)iter.next();
            Variable tvar = new Variable();
            tvar.setName(tv.getName());
            tvar.setKind(tv.getKind());
            tvar.setValue(Variable.valueOf(tv.getKind(), tv.getValue()));
            tvar.setRemark(tv.getRemark());
            tvar.setBizName(tv.getBizName());
            tvar.setObjectUUID(null);
            vs.addVariable(tvar);
        }
        // A template with no variable rows gives an empty set rather than null.
        return vs;
    }
    
    /**
     * 取出节点的全部输出连线
     */
    public List listOutgoingLinks(String nodeHandle) throws WorkflowException {
        // The outgoing and incoming link queries differ only in whether FromNodeHandle or
        // ToNodeHandle is matched.
        return new RouteDao().findByCondition("FromNodeHandle='" + escapeLiteral(nodeHandle) + "'");
    }
    
    /**
     * 取出节点的全部输入连线
     */
    public List listIncomingLinks(String nodeHandle) throws WorkflowException {
        return new RouteDao().findByCondition("ToNodeHandle='" + escapeLiteral(nodeHandle) + "'");
    }
 
    /**
     * 取包对象列表
     */
    public List listPackages() throws WorkflowException {
        // An empty condition lists every package, and listAllPackages sends the same query.
        return new PackageDao().findByCondition("");
    }
    
    /**
     * 取指定包中的所有模板定义
     */
    public List listTemplatesOfPackage(String packageHandle) throws WorkflowException {
        // Rows are sorted by handle, then main version, then sub version, all descending, so among
        // rows that share a handle the highest version comes first.
        return new TemplateDao().queryList("PackageHandle='" + escapeLiteral(packageHandle) + "'" +
        		                            " order by Handle desc,MainVersion desc,SubVersion desc");
    }

    /**
     * 取设计模板信息
     */
    public DesignTemplateVO getDesignTemplate(String templateHandle) throws WorkflowException {
        return new DesignTemplateDao().getDesignTemplate(templateHandle);
    }

    /**
     * 取包信息
     */
    public PackageVO getPackage(String packageHandle) throws WorkflowException {
        return new PackageDao().findByHandle(packageHandle);
    }

    /**
     * 列出包列表
     */
    public List listAllPackages() throws WorkflowException {
        return new PackageDao().findByCondition("");
    }

    /**
     * 列出设计模板列表
     */
    public List listDesignTemplates() throws WorkflowException {
        return new DesignTemplateDao().listDesignTemplates("");
    }

    /**
     * 列出模板列表
     */
    public List listAllTemplates() throws WorkflowException {
        // The empty condition returns every template row, across all packages and versions.
        return new TemplateDao().queryList("");
    }

    /**
     * 根据图形对应模板的句柄查找图形对象实例
     */
    public TemplateGraphicsVO getTemplateGraphics(String templateHandle)throws WorkflowException{
        return new TemplateGraphicsDAO().findByHandle(templateHandle);
    }

    /**
     * 列出指定模板的节点列表
     */
    public List listNodesOfTemplate(String templateHandle) throws WorkflowException {
        return new NodeDao().findNodes("TemplateHandle='" + escapeLiteral(templateHandle) + "'");
    }

    /**
     * 列出所有连线
     */
    public List listAllLinks() throws WorkflowException{
        return new RouteDao().findByCondition("");
    }

    /**
     * 列出所有节点
     */
    public List listAllNodes()throws WorkflowException{
        return new NodeDao().findNodes("");
    }
    
    /**
     * 取全部直接处理动作
     * @param nodeHandle
     * @return list
     * @throws WorkflowException
     */
    public List listNodeActions(String nodeHandle)throws WorkflowException{
        return new NodeActionDao().queryList("NodeHandle='" + escapeLiteral(nodeHandle) + "'");
    }

    /**
     * 取子流程调用对象
     * @param nodeHandle
     * @return 子流程调用对象
     * @throws WorkflowException
     */
    public SubFlowCallVO getSubFlowCall(String nodeHandle)throws WorkflowException{
        return new SubFlowCallDao().findByNodeHandle(nodeHandle);   
    }

    /**
     * 获取定时对象
     * @throws WorkflowException
     */
    public NodeTimerVO getNodeTimer(String nodeHandle) throws WorkflowException{
        return new NodeTimerDao().findByNodeHandle(nodeHandle);
    }

    /**
     * 列出指定节点的所有输出映射关系
     * @param nodeHandle
     * @return list
     * @throws WorkflowException
     */
    public List listNodeOutputMappings(String nodeHandle)throws WorkflowException{
        // Output mappings are the Kind 1 rows and input mappings the Kind 0 rows of the same
        // table, keyed by node handle.
        return new TaskVarMappingDao().findList("NodeHandle='" + escapeLiteral(nodeHandle) + "' and Kind=" + 1);
    }
       
    /**
     * 列出指定节点的所有输入映射关系
     * @param nodeHandle
     * @return list
     * @throws WorkflowException
     */
    public List listNodeInputMappings(String nodeHandle)throws WorkflowException{
        return new TaskVarMappingDao().findList("NodeHandle='" + escapeLiteral(nodeHandle) + "' and Kind=" + 0);
    }
            
    /**
     * 取节点的全部事件监听
     * @param nodeHandle
     * @return list
     * @throws WorkflowException
     */
    public List listNodeEventWatches(String nodeHandle)throws WorkflowException{
        return new NodeEventWatchDao().findByCondition("NodeHandle='" + escapeLiteral(nodeHandle) + "'");
    }
                        
    /**
     * 取模板列表
     * @throws WorkflowException
     */
    public List queryTemplates(String condition) throws WorkflowException{
        // The condition goes to the DAO unescaped, so the caller must pass a well-formed condition
        // with any string literals already quoted. queryTemplatesByCondition sends the same query.
        return new TemplateDao().queryList(condition);
    }
            
    /**
     * 列出指定模板的入口节点
     * @param templateHandle
     * @return list
     * @throws Exception
     */
    public List listTemplateEntryNodes(String templateHandle)throws Exception{
        // Entry nodes are the Kind 1 rows, and all of them are returned, while getStartNode asks
        // for Kind 2 and returns only the first. This method declares Exception rather than
        // WorkflowException.
        return new NodeDao().findNodes(" TemplateHandle ='" + escapeLiteral(templateHandle) +
                               "' and Kind= " + 1); 
    }
            
    /**
     * 根据包关联ID取对应的包列表
     * @param relativeId
     * @return List
     * @throws WorkflowException
     */
    public List listPackagesByRelativeId(String relativeId)throws WorkflowException{
        // A null or blank ID returns null before any query runs, not an empty list.
        if(relativeId == null || relativeId.trim().equals(""))
            return null;
        return new PackageDao().findByCondition("RelativeId='" + escapeLiteral(relativeId) + "'");
    }
        
    /**
     * 取包列表
     * @param condition
     * @return List
     * @throws WorkflowException
     */
    public List queryPackages(String condition) throws WorkflowException{
        return new PackageDao().findByCondition(condition);
    }
           
    /**
     * 根据条件取模板清单
     * @param condition
     * @return List
     * @throws WorkflowException
     */
    public List queryTemplatesByCondition(String condition) throws WorkflowException{
        return new TemplateDao().queryList(condition);
    }
    
    /**
     * Uses the same blank check as listPackagesByRelativeId. When several packages share the ID,
     * the first row returned is used, and an empty result gives null.
     */
    public PackageVO getPackageById(String id)throws WorkflowException{
        if(id == null || id.trim().equals("")) return null;
        List list = new PackageDao().findByCondition("Id='" + escapeLiteral(id) + "'");
        if(list == null || list.size() == 0)
            return null;
        else
            return (PackageVO)list.get(0);
    }
        
    public NodeVO getNodeById(String templateHandle, String id)throws WorkflowException {
        // Looks up a node by its ID within one template and returns the first match, or null when
        // none exists. Both values are quote-escaped before they go into the condition.
        String strCondition = " TemplateHandle = '" + escapeLiteral(templateHandle) + "'" + " and " + " Id = '" + escapeLiteral(id) + "'";
        List list = new NodeDao().findNodes(strCondition);
        if(list == null || list.size() <= 0)
            return null;
        else
            return (NodeVO)list.get(0);
    }

    /**
     * Doubles every single quote so a value cannot end its surrounding literal early; for example,
     * x'y becomes x''y. Null is returned as null. Every condition in this class that embeds a
     * caller's string goes through this helper.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }


}
