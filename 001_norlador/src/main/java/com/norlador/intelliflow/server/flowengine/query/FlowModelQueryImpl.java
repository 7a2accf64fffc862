/*
 * Implements FlowModelQuery over DAOs from the dao2 package, creating a new DAO inside each method
 * and keeping no fields, so calls are independent and may come in any order. Handle and id
 * arguments are escaped with escapeLiteral and spliced into condition strings, int versions go in
 * unquoted, and caller-written conditions pass through unchanged. Single-object lookups either
 * return the DAO result directly or take the first row of a list, giving null for a null or empty
 * list. getLatestTemplate and getTemplateVariableSet do further work in memory, and the ByClass
 * methods dispatch by class name to other methods of this class.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.dao2.DesignTemplateDao;
import com.norlador.intelliflow.dao2.RouteDao;
import com.norlador.intelliflow.dao2.NodeEventWatchDao;
import com.norlador.intelliflow.dao2.TemplateVariableDao;
import com.norlador.intelliflow.dao2.TemplateDao;
import com.norlador.intelliflow.dao2.TemplateGraphicsDao;
import com.norlador.intelliflow.dao2.SubFlowCallDao;
import com.norlador.intelliflow.dao2.NodeTimerDao;
import com.norlador.intelliflow.dao2.NodeDao;
import com.norlador.intelliflow.dao2.PackageDao;
import com.norlador.intelliflow.dao2.NodeActionDao;
import com.norlador.intelliflow.dao2.TaskVarMappingDao;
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

public class FlowModelQueryImpl implements FlowModelQuery {
  public TemplateVO getTemplate(String templateHandle) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    TemplateVO templateVO = templateDao.findByHandle(templateHandle);
    return templateVO;
  }
  
  public TemplateVO getTemplateByVersion(String templatePackageID, String templateID, int mainVersion, int subVersion) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    // For example, package P'1, template T and versions 3 and 0 give PackageId='P''1' and Id='T'
    // and MainVersion=3 and SubVersion=0.
    String condition = "PackageId='" + escapeLiteral(templatePackageID) + "' and Id='" + escapeLiteral(templateID) + "' and MainVersion=" + mainVersion + " and SubVersion=" + subVersion;
    List templateList = templateDao.findList(condition);
    // If several rows match, the first one is returned; a null or empty list gives null.
    return (templateList == null || templateList.isEmpty()) ? null : (TemplateVO) templateList.get(0);
  }
  
  public TemplateVO getLatestTemplate(String templatePackageID, String templateID) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    String condition = "PackageId='" + escapeLiteral(templatePackageID) + "' and Id='" + escapeLiteral(templateID) + "'";
    List templateList = templateDao.findList(condition);
    // Only a null list returns here; an empty list leaves latestTemplateVO null, and that null is
    // returned after the loop.
    if (templateList == null)
      return null; 
    int maxMainVersion = 0;
    int maxSubVersion = 0;
    TemplateVO latestTemplateVO = null;
    // keep the template with the highest main version, then the highest sub version
    for (int i = 0; i < templateList.size(); i++) {
      TemplateVO templateVO = (TemplateVO)templateList.get(i);
      // The null test makes the first row the initial candidate whatever its versions, so the zero
      // starting maxima filter nothing out; for example, (0,0) alone is returned.
      if (latestTemplateVO == null || templateVO.getMainVersion() > maxMainVersion) {
        maxMainVersion = templateVO.getMainVersion();
        maxSubVersion = templateVO.getSubVersion();
        latestTemplateVO = templateVO;
        // Skips the sub-version test, since a new main maximum has already replaced the candidate;
        // equal version pairs never replace it, so the first of two identical pairs stays.
        continue;
      } 
      if (templateVO.getMainVersion() == maxMainVersion && 
        templateVO.getSubVersion() > maxSubVersion) {
        maxSubVersion = templateVO.getSubVersion();
        latestTemplateVO = templateVO;
      } 
    } 
    return latestTemplateVO;
  }
  
  public List listTemplateVariablesByClass(Class clazz, String templateHandle) throws WorkflowException {
    // Matches the exact class name only; any other class returns null, and a null clazz throws
    // NullPointerException.
    if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO"))
      return listTemplateVariables(templateHandle); 
    return null;
  }
  
  public NodeVO getStartNode(String templateHandle) throws WorkflowException {
    NodeDao nodeDao = new NodeDao();
    // Selects the template's nodes with Kind 2; the first returned one is the result, and none
    // gives null.
    String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "' and Kind=" + 2;
    List nodeList = nodeDao.findAll(condition);
    if (nodeList == null || nodeList.isEmpty())
      return null; 
    return (NodeVO)nodeList.get(0);
  }
  
  public NodeVO getNode(String nodeHandle) throws WorkflowException {
    NodeDao nodeDao = new NodeDao();
    NodeVO nodeVO = nodeDao.findByHandle(nodeHandle);
    return nodeVO;
  }
  
  public List listNodeVOsByClass(Class clazz, String nodeHandle) throws WorkflowException {
    if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeActionVO"))
      return listNodeActions(nodeHandle); 
    if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO"))
      return listNodeEventWatches(nodeHandle); 
    if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO")) {
      // Puts the one subflow call into a list so callers always get a list from this branch; a
      // missing call gives an empty list.
      List<SubFlowCallVO> subFlowCallList = new ArrayList();
      SubFlowCallVO subFlowCallVO = getSubFlowCall(nodeHandle);
      if (subFlowCallVO != null)
        subFlowCallList.add(subFlowCallVO);
      return subFlowCallList;
    } 
    // Returns only the input mappings (Kind 0); output mappings are not reachable through this
    // dispatcher.
    if (clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO"))
      return listNodeInputMappings(nodeHandle); 
    return null;
  }
  
  public List listTemplateVariables(String templateHandle) throws WorkflowException {
    TemplateVariableDao templateVariableDao = new TemplateVariableDao();
    String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
    List list = templateVariableDao.queryByCondition(condition);
    return list;
  }
  
  public VariableSet getTemplateVariableSet(String templateHandle) throws WorkflowException {
    TemplateVariableDao templateVariableDao = new TemplateVariableDao();
    String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
    List list = templateVariableDao.queryByCondition(condition);
    Iterator it = list.iterator();
    VariableSet variableSet = new VariableSet();
    while (it.hasNext()) {
      TemplateVariableVO templatevariableVO = (TemplateVariableVO)it.next();
      Variable variable = new Variable();
      variable.setName(templatevariableVO.getName());
      variable.setKind(templatevariableVO.getKind());
      // Builds the value through Variable.valueOf with the row's kind, so it is typed by that kind
      // and not copied raw.
      variable.setValue(Variable.valueOf(templatevariableVO.getKind(), templatevariableVO.getValue()));
      variable.setRemark(templatevariableVO.getRemark());
      variable.setBizName(templatevariableVO.getBizName());
      // No object UUID is attached to template-level variables.
      variable.setObjectUUID(null);
      variableSet.addVariable(variable);
    } 
    return variableSet;
  }
  
  public List listOutgoingLinks(String nodeHandle) throws WorkflowException {
    RouteDao routeDao = new RouteDao();
    String condition = "FromNodeHandle='" + escapeLiteral(nodeHandle) + "'";
    // Matches routes leaving this node by FromNodeHandle; listIncomingLinks uses ToNodeHandle.
    List list = routeDao.queryList(condition);
    return list;
  }
  
  public List listIncomingLinks(String nodeHandle) throws WorkflowException {
    RouteDao routeDao = new RouteDao();
    String condition = "ToNodeHandle='" + escapeLiteral(nodeHandle) + "'";
    List list = routeDao.queryList(condition);
    return list;
  }
  
  public List listPackages() throws WorkflowException {
    PackageDao packageDao = new PackageDao();
    List list = packageDao.queryList("");
    return list;
  }
  
  public List listTemplatesOfPackage(String packageHandle) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    // The ORDER BY travels inside the condition: Handle descending, then MainVersion and
    // SubVersion descending, so the newest version of each handle is listed first.
    String condition = "PackageHandle='" + escapeLiteral(packageHandle) + "'" + " order by Handle desc,MainVersion desc,SubVersion desc";
    List list = templateDao.findList(condition);
    return list;
  }
  
  public DesignTemplateVO getDesignTemplate(String designTemplateHandle) throws WorkflowException {
    DesignTemplateDao designTemplateDao = new DesignTemplateDao();
    DesignTemplateVO designTemplateVO = designTemplateDao.queryByHandle(designTemplateHandle);
    return designTemplateVO;
  }
  
  public PackageVO getPackage(String packageHandle) throws WorkflowException {
    PackageDao packageDao = new PackageDao();
    PackageVO packageVO = packageDao.queryByHandle(packageHandle);
    return packageVO;
  }
  
  public List listAllPackages() throws WorkflowException {
    PackageDao packageDao = new PackageDao();
    List list = packageDao.queryList("");
    return list;
  }
  
  public List listDesignTemplates() throws WorkflowException {
    DesignTemplateDao designTemplateDao = new DesignTemplateDao();
    List list = designTemplateDao.queryList("");
    return list;
  }
  
  public List listAllTemplates() throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    List list = templateDao.findList("");
    return list;
  }
  
  public TemplateGraphicsVO getTemplateGraphics(String handle) throws WorkflowException {
    TemplateGraphicsDao dao = new TemplateGraphicsDao();
    // The template handle is the key passed to findByTemplateHandle.
    TemplateGraphicsVO templateGraphicsVO = dao.findByTemplateHandle(handle);
    return templateGraphicsVO;
  }
  
  public List listNodesOfTemplate(String templateHandle) throws WorkflowException {
    NodeDao nodeDao = new NodeDao();
    String condition = "TemplateHandle='" + escapeLiteral(templateHandle) + "'";
    List list = nodeDao.findAll(condition);
    return list;
  }
  
  public List listAllLinks() throws WorkflowException {
    RouteDao routeDao = new RouteDao();
    List list = routeDao.queryList("");
    return list;
  }
  
  public List listAllNodes() throws WorkflowException {
    NodeDao nodeDao = new NodeDao();
    List list = nodeDao.findAll("");
    return list;
  }
  
  public List listNodeActions(String nodeHandle) throws WorkflowException {
    NodeActionDao nodeActionDao = new NodeActionDao();
    String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'";
    List list = nodeActionDao.findList(condition);
    return list;
  }
  
  public SubFlowCallVO getSubFlowCall(String nodeHandle) throws WorkflowException {
    SubFlowCallDao subflowDao = new SubFlowCallDao();
    SubFlowCallVO subFlowCallVO = subflowDao.findByNodeHandle(nodeHandle);
    return subFlowCallVO;
  }
  
  public NodeTimerVO getNodeTimer(String nodeHandle) throws WorkflowException {
    NodeTimerDao timerDao = new NodeTimerDao();
    NodeTimerVO timerVO = timerDao.findByNodeHandle(nodeHandle);
    return timerVO;
  }
  
  public List listNodeOutputMappings(String nodeHandle) throws WorkflowException {
    TaskVarMappingDao dao = new TaskVarMappingDao();
    // Output mappings are rows with Kind 1; listNodeInputMappings uses Kind 0 with the same node
    // filter.
    String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'" + " and Kind=" + 1;
    List list = dao.queryList(condition);
    return list;
  }
  
  public List listNodeInputMappings(String nodeHandle) throws WorkflowException {
    TaskVarMappingDao dao = new TaskVarMappingDao();
    String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'" + " and Kind=" + 0;
    List list = dao.queryList(condition);
    return list;
  }
  
  public List listNodeEventWatches(String nodeHandle) throws WorkflowException {
    NodeEventWatchDao watchDao = new NodeEventWatchDao();
    String condition = "NodeHandle='" + escapeLiteral(nodeHandle) + "'";
    List list = watchDao.findAll(condition);
    return list;
  }
  
  public List queryTemplates(String condition) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    // Passes condition verbatim, so literals in it are not escaped here; queryTemplatesByCondition
    // and queryPackages behave the same.
    List list = templateDao.findList(condition);
    return list;
  }
  
  public List listTemplateEntryNodes(String templateHandle) throws Exception {
    NodeDao nodeDao = new NodeDao();
    // Returns every Kind 1 node of the template, unlike getStartNode, which keeps one Kind 2 node.
    String condition = " TemplateHandle ='" + escapeLiteral(templateHandle) + "' " + "and " + "Kind= " + 1;
    List list = nodeDao.findAll(condition);
    return list;
  }
  
  public List listPackagesByRelativeId(String relativeId) throws WorkflowException {
    // Blank input such as "  " returns null without building a DAO or a query.
    if (relativeId == null || relativeId.trim().equals(""))
      return null; 
    PackageDao packageDao = new PackageDao();
    List list = packageDao.queryList("RelativeId='" + escapeLiteral(relativeId) + "'");
    return list;
  }
  
  public List queryPackages(String condition) throws WorkflowException {
    PackageDao packageDao = new PackageDao();
    List list = packageDao.queryList(condition);
    return list;
  }
  
  public List queryTemplatesByCondition(String condition) throws WorkflowException {
    TemplateDao templateDao = new TemplateDao();
    List list = templateDao.findList(condition);
    return list;
  }
  
  public PackageVO getPackageById(String id) throws WorkflowException {
    // Returns null for a blank id; otherwise the first package with that Id is returned, or null
    // when the list is null or empty.
    if (id == null || id.trim().equals(""))
      return null; 
    PackageDao packageDao = new PackageDao();
    List list = packageDao.queryList("Id='" + escapeLiteral(id) + "'");
    if (list == null || list.size() == 0)
      return null; 
    return (PackageVO)list.get(0);
  }
  
  public NodeVO getNodeById(String templateHandle, String id) throws WorkflowException {
    NodeDao nodeDao = new NodeDao();
    // Quotes and escapes both template handle and node id; the first matching node is returned.
    String condition = " TemplateHandle = '" + escapeLiteral(templateHandle) + "'" + " and " + " Id = '" + escapeLiteral(id) + "'";
    List list = nodeDao.findAll(condition);
    if (list != null && list.size() > 0)
      return (NodeVO)list.get(0); 
    return null;
  }
  
  private static String escapeLiteral(String value) {
    // Doubles single quotes, so a'b becomes a''b; null stays null and is then concatenated as the
    // text null inside the quotes.
    return (value == null) ? null : value.replace("'", "''");
  }
}
