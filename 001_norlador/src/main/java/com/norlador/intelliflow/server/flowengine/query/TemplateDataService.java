/*
 * Implements `FlowModelQuery` by reading flow-model rows directly through DAO classes. Each method
 * creates a fresh DAO and usually builds a condition string in SQL style. String values are placed
 * inside single quotes after passing through `escapeLiteral`. Some methods post-process the rows:
 * they take the first match, pick the highest version, or convert variable rows into a
 * `VariableSet`. No fields exist, so calls share no state and need no ordering.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.dao4.DesignTemplateDao;
import com.norlador.intelliflow.dao4.NodeActionDao;
import com.norlador.intelliflow.dao4.NodeEventWatchDAO;
import com.norlador.intelliflow.dao4.RouteDao;
import com.norlador.intelliflow.dao4.TemplateDao;
import com.norlador.intelliflow.dao4.TemplateGraphicsDao;
import com.norlador.intelliflow.dao4.SubFlowCallDao;
import com.norlador.intelliflow.dao4.NodeTimerDao;
import com.norlador.intelliflow.dao4.PackageDao;
import com.norlador.intelliflow.dao4.TaskVarMappingDao;
import com.norlador.intelliflow.dao4.TemplateVariableDao;
import com.norlador.intelliflow.dao4.NodeDao;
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

public class TemplateDataService
    implements FlowModelQuery
{

    public TemplateDataService()
    {
    }

    public TemplateVO getTemplate(String objHandle)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        return dao.findByHandle(objHandle);
    }

    public TemplateVO getTemplateByVersion(String packageId, String templateId, int mainVersion, int sub)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        // For package "p1", template "t1" and versions 3 and 0, the condition reads PackageId='p1'
        // and Id='t1' and MainVersion=3 and SubVersion=0. The version numbers are appended
        // unquoted.
        List lst = dao.queryList((new StringBuilder("PackageId='")).append(escapeLiteral(packageId)).append("'").append(" and ").append("Id=").append("'").append(escapeLiteral(templateId)).append("'").append(" and ").append("MainVersion=").append(mainVersion).append(" and ").append("SubVersion=").append(sub).toString());
        if(lst != null && !lst.isEmpty())
        {
            TemplateVO template = (TemplateVO)lst.get(0);
            return template;
        } else
        {
            return null;
        }
    }

    public TemplateVO getLatestTemplate(String packageId, String templateId)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        List lst = dao.queryList((new StringBuilder("PackageId='")).append(escapeLiteral(packageId)).append("'").append(" and ").append("Id=").append("'").append(escapeLiteral(templateId)).append("'").toString());
        // A null list gives null; an empty list skips the loop and also returns null.
        if(lst == null)
            return null;
        int minVersion = 0;
        int subVersion = 0;
        TemplateVO vo = null;
        // keep the template with the highest main version, then the highest sub version
        for(int i = 0; i < lst.size(); i++)
        {
            TemplateVO temp = (TemplateVO)lst.get(i);
            // The `vo == null` test makes the first row the starting choice whatever its versions.
            // For rows (1,5), (2,0), (2,3): (1,5) is taken first, (2,0) replaces it because 2 > 1,
            // and (2,3) replaces that because the main versions match and 3 > 0. A row with equal
            // main and sub versions leaves the earlier choice in place.
            if(vo == null || temp.getMainVersion() > minVersion)
            {
                minVersion = temp.getMainVersion();
                subVersion = temp.getSubVersion();
                vo = temp;
            } else
            if(temp.getMainVersion() == minVersion && temp.getSubVersion() > subVersion)
            {
                subVersion = temp.getSubVersion();
                vo = temp;
            }
        }

        return vo;
    }

    public List listTemplateVariablesByClass(Class clazz, String templateHandle)
        throws WorkflowException
    {
        // Only this one class name is handled; any other class returns null.
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO"))
            return listTemplateVariables(templateHandle);
        else
            return null;
    }

    public NodeVO getStartNode(String templateHandle)
        throws WorkflowException
    {
        NodeDao dao = new NodeDao();
        // Selects the template's nodes with Kind=2 and returns the first row, or null when there
        // are none.
        String condition = (new StringBuilder("TemplateHandle='")).append(escapeLiteral(templateHandle)).append("' and ").append("Kind").append("=").append(2).toString();
        List lst = dao.findAll(condition);
        if(lst == null || lst.isEmpty())
            return null;
        return (NodeVO)lst.get(0);
    }

    public NodeVO getNode(String nodeHandle)
        throws WorkflowException
    {
        NodeDao dao = new NodeDao();
        return dao.findById(nodeHandle);
    }

    public List listNodeVOsByClass(Class clazz, String handle)
        throws WorkflowException
    {
        // Dispatches on the class name. `SubFlowCallVO` is wrapped in a zero-or-one-element list,
        // `TaskVarMappingVO` maps to the input mappings (Kind=0), and any other class returns
        // null.
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeActionVO"))
            return listNodeActions(handle);
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO"))
            return listNodeEventWatches(handle);
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO"))
        {
            List subFlowCallSet = new ArrayList();
            SubFlowCallVO subFlowCall = getSubFlowCall(handle);
            if(subFlowCall != null)
                subFlowCallSet.add(subFlowCall);
            return subFlowCallSet;
        }
        if(clazz.getName().equals("com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO"))
            return listNodeInputMappings(handle);
        else
            return null;
    }

    public List listTemplateVariables(String templateHandle)
        throws WorkflowException
    {
        TemplateVariableDao dao = new TemplateVariableDao();
        String condition = (new StringBuilder("TemplateHandle='")).append(escapeLiteral(templateHandle)).append("'").toString();
        return dao.findList(condition);
    }

    public VariableSet getTemplateVariableSet(String templateHandle)
        throws WorkflowException
    {
        TemplateVariableDao dao = new TemplateVariableDao();
        String condition = (new StringBuilder("TemplateHandle='")).append(escapeLiteral(templateHandle)).append("'").toString();
        List vars = dao.findList(condition);
        // The row list is iterated without a null check, so `findList` must return a list,
        // possibly empty.
        Iterator iter = vars.iterator();
        VariableSet varSet = new VariableSet();
        while(iter.hasNext())
        {
            TemplateVariableVO vo = (TemplateVariableVO)iter.next();
            Variable variable = new Variable();
            variable.setName(vo.getName());
            variable.setKind(vo.getKind());
            // Each stored value is converted by `Variable.valueOf` according to the variable's
            // kind. The object UUID is cleared on every variable built here.
            variable.setValue(Variable.valueOf(vo.getKind(), vo.getValue()));
            variable.setRemark(vo.getRemark());
            variable.setBizName(vo.getBizName());
            variable.setObjectUUID(null);
            varSet.addVariable(variable);
        }

        return varSet;
    }

    public List listOutgoingLinks(String nodeHandle)
        throws WorkflowException
    {
        RouteDao dao = new RouteDao();
        // Outgoing links are routes whose FromNodeHandle is the node; `listIncomingLinks` filters
        // on ToNodeHandle instead.
        String condition = (new StringBuilder("FromNodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").toString();
        return dao.list(condition);
    }

    public List listIncomingLinks(String nodeHandle)
        throws WorkflowException
    {
        RouteDao dao = new RouteDao();
        String condition = (new StringBuilder("ToNodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").toString();
        return dao.list(condition);
    }

    public List listPackages()
        throws WorkflowException
    {
        PackageDao dao = new PackageDao();
        // Issues the same empty-condition query as `listAllPackages`.
        List lst = dao.queryList("");
        return lst;
    }

    public List listTemplatesOfPackage(String packageHandle)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        // The ORDER BY clause follows the filter: Handle descending, then MainVersion and
        // SubVersion descending, so each handle's newest version comes first.
        String condition = (new StringBuilder("PackageHandle='")).append(escapeLiteral(packageHandle)).append("'").append(" order by ").append("Handle").append(" desc,").append("MainVersion").append(" desc,").append("SubVersion").append(" desc").toString();
        List lst = dao.queryList(condition);
        return lst;
    }

    public DesignTemplateVO getDesignTemplate(String designTempHandle)
        throws WorkflowException
    {
        DesignTemplateDao dao = new DesignTemplateDao();
        DesignTemplateVO vo = dao.queryDesignTemplateByHandle(designTempHandle);
        return vo;
    }

    public PackageVO getPackage(String handle)
        throws WorkflowException
    {
        PackageDao dao = new PackageDao();
        PackageVO vo = dao.findByHandle(handle);
        return vo;
    }

    public List listAllPackages()
        throws WorkflowException
    {
        PackageDao dao = new PackageDao();
        return dao.queryList("");
    }

    /**
     * Passes an empty condition to `queryDesignTemplates`.
     */
    public List listDesignTemplates()
        throws WorkflowException
    {
        DesignTemplateDao dao = new DesignTemplateDao();
        String condition = "";
        List lst = dao.queryDesignTemplates(condition);
        return lst;
    }

    public List listAllTemplates()
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        return dao.queryList("");
    }

    public TemplateGraphicsVO getTemplateGraphics(String templateHandle)
        throws WorkflowException
    {
        TemplateGraphicsDao dao = new TemplateGraphicsDao();
        return dao.findByHandle(templateHandle);
    }

    public List listNodesOfTemplate(String templateHandle)
        throws WorkflowException
    {
        NodeDao dao = new NodeDao();
        String condition = (new StringBuilder("TemplateHandle='")).append(escapeLiteral(templateHandle)).append("'").toString();
        List lst = dao.findAll(condition);
        return lst;
    }

    public List listAllLinks()
        throws WorkflowException
    {
        RouteDao dao = new RouteDao();
        return dao.list("");
    }

    public List listAllNodes()
        throws WorkflowException
    {
        NodeDao dao = new NodeDao();
        return dao.findAll("");
    }

    public List listNodeActions(String nodeHandle)
        throws WorkflowException
    {
        NodeActionDao dao = new NodeActionDao();
        String condition = (new StringBuilder("NodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").toString();
        return dao.queryNodeActions(condition);
    }

    public SubFlowCallVO getSubFlowCall(String nodeHandle)
        throws WorkflowException
    {
        SubFlowCallDao dao = new SubFlowCallDao();
        return dao.findSubFlowCall(nodeHandle);
    }

    public NodeTimerVO getNodeTimer(String nodeHandle)
        throws WorkflowException
    {
        NodeTimerDao dao = new NodeTimerDao();
        return dao.findByNodeHandle(nodeHandle);
    }

    public List listNodeOutputMappings(String nodeHandle)
        throws WorkflowException
    {
        TaskVarMappingDao dao = new TaskVarMappingDao();
        // Output mappings are the node's rows with Kind=1; `listNodeInputMappings` uses Kind=0.
        String condition = (new StringBuilder("NodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").append(" and ").append("Kind").append("=").append(1).toString();
        return dao.queryList(condition);
    }

    public List listNodeInputMappings(String nodeHandle)
        throws WorkflowException
    {
        TaskVarMappingDao dao = new TaskVarMappingDao();
        String condition = (new StringBuilder("NodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").append(" and ").append("Kind").append("=").append(0).toString();
        return dao.queryList(condition);
    }

    public List listNodeEventWatches(String nodeHandle)
        throws WorkflowException
    {
        NodeEventWatchDAO dao = new NodeEventWatchDAO();
        String condition = (new StringBuilder("NodeHandle='")).append(escapeLiteral(nodeHandle)).append("'").toString();
        return dao.queryList(condition);
    }

    public List queryTemplates(String condition)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        return dao.queryList(condition);
    }

    public List listTemplateEntryNodes(String templateHandle)
        throws Exception
    {
        NodeDao dao = new NodeDao();
        java.lang.StringBuilder condition = (new StringBuilder(" TemplateHandle ='")).append(escapeLiteral(templateHandle)).append("'").append(" and ");
        condition.append("Kind").append("= ").append(1);
        List lst = dao.findAll(condition.toString());
        return lst;
    }

    public List listPackagesByRelativeId(String relativeId)
        throws WorkflowException
    {
        // A null or whitespace-only id returns null without touching storage; otherwise matching
        // packages are listed by RelativeId.
        if(relativeId != null && !relativeId.trim().equals(""))
        {
            PackageDao dao = new PackageDao();
            java.lang.StringBuilder condition = (new StringBuilder("RelativeId")).append("='").append(escapeLiteral(relativeId));
            condition.append("'");
            List lst = dao.queryList(condition.toString());
            return lst;
        } else
        {
            return null;
        }
    }

    public List queryPackages(String queryCon)
        throws WorkflowException
    {
        PackageDao dao = new PackageDao();
        return dao.queryList(queryCon);
    }

    public List queryTemplatesByCondition(String queryCon)
        throws WorkflowException
    {
        TemplateDao dao = new TemplateDao();
        return dao.queryList(queryCon);
    }

    public PackageVO getPackageById(String packageId)
        throws WorkflowException
    {
        // Follows the same blank-id rule as `listPackagesByRelativeId`. Returns the first package
        // with that Id, or null when none exists.
        if(packageId != null && !packageId.trim().equals(""))
        {
            PackageDao dao = new PackageDao();
            List lst = dao.queryList((new StringBuilder("Id")).append("=").append("'").append(escapeLiteral(packageId)).append("'").toString());
            if(lst == null || lst.size() == 0)
                return null;
            PackageVO temp = (PackageVO)lst.get(0);
            return temp;
        } else
        {
            return null;
        }
    }

    public NodeVO getNodeById(String templateHandle, String Id)
        throws WorkflowException
    {
        NodeDao dao = new NodeDao();
        // Matches on both template handle and node id and returns the first row, or null when
        // nothing matches.
        List lst = dao.findAll((new StringBuilder(" TemplateHandle = '")).append(escapeLiteral(templateHandle)).append("'").append(" and ").append(" Id = '").append(escapeLiteral(Id)).append("'").toString());
        if(lst != null && lst.size() > 0)
        {
            NodeVO temp = (NodeVO)lst.get(0);
            return temp;
        } else
        {
            return null;
        }
    }

    /**
     * Doubles each single quote so a value stays inside its quoted literal; for example a'b
     * becomes a''b. Null passes through as null.
     */
    private static String escapeLiteral(String value)
    {
        if(value == null)
            return null;
        return value.replace("'", "''");
    }
}
