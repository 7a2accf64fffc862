/*
 * Implements AssignDao for Sybase on the dao4 table DAOs, whose method names differ: queryList,
 * findList, findAll, findById and queryByCondition. Conditions are built from the arguments the
 * same way as in AssignDaoInformix, with string values passed through escapeQuotes and versions
 * appended as integers. Node listing resolves package id, then package handle, then template
 * handle, then nodes. Workload storage creates one StaffWorkloadVO per staff id on first write and
 * updates it afterwards.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.dao4.AssignDescriptionDao;
import com.norlador.intelliflow.dao4.AssignPolicyDao;
import com.norlador.intelliflow.dao4.NodeDao;
import com.norlador.intelliflow.dao4.PackageDao;
import com.norlador.intelliflow.dao4.ProcessDao;
import com.norlador.intelliflow.dao4.StaffWorkloadDao;
import com.norlador.intelliflow.dao4.TemplateDao;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.StaffWorkloadVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * Sybase 数据库下的分派数据访问实现
 * </pre>
 */
public class AssignDaoSybase implements AssignDao
{
  public List listPackages()
    throws WorkflowException
  {
    return new PackageDao().queryList("");
  }

  public List listTemplates(String pkgID)
    throws WorkflowException
  {
    // get(0) runs without a size check, so the package id must exist; only the first match is
    // used.
    List pckgs = new PackageDao().queryList("Id='" + escapeQuotes(pkgID) + "'");
    PackageVO pckg = (PackageVO)pckgs.get(0);

    return new TemplateDao().queryList("PackageHandle='" + escapeQuotes(pckg.getHandle()) + "'");
  }

  public TemplateVO getTemplate(String id) throws WorkflowException
  {
    TemplateDao templDao = new TemplateDao();
    return templDao.findByHandle(id);
  }

  public List listNodesByVersion(String packageId, String templateId, int mainVersion, int subVersion)
    throws WorkflowException
  {
    List pckgs = new PackageDao().queryList("Id='" + escapeQuotes(packageId) + "'");
    PackageVO pckg = (PackageVO)pckgs.get(0);

    // Templates are matched by package handle, id and exact main and sub version. The first
    // match's nodes come from findAll; no match returns a fresh empty list.
    List templates = new TemplateDao().queryList("PackageHandle='" + escapeQuotes(pckg.getHandle()) + "' " + " and Id='" + escapeQuotes(templateId) + "'" + " and " + "MainVersion=" + mainVersion + " " + " and " + "SubVersion=" + subVersion);
    if (templates.isEmpty()) {
      return new ArrayList();
    }

    TemplateVO template = (TemplateVO)templates.get(0);

    return new NodeDao().findAll("TemplateHandle='" + escapeQuotes(template.getHandle()) + "'");
  }

  public NodeVO getNode(String nodeId)
    throws WorkflowException
  {
    NodeDao dao = new NodeDao();
    // Nodes are fetched with findById, whereas the Informix class resolves the argument as a
    // handle.
    return dao.findById(nodeId);
  }

  public List listNodesByTemplate(String packageId, String templateId)
    throws WorkflowException
  {
    List pckgs = new PackageDao().queryList("Id='" + escapeQuotes(packageId) + "'");
    PackageVO pckg = (PackageVO)pckgs.get(0);

    // No version filter, so the first template with that id in any version supplies the nodes.
    List templates = new TemplateDao().queryList("PackageHandle='" + escapeQuotes(pckg.getHandle()) + "' " + " and Id='" + escapeQuotes(templateId) + "'");
    if (templates.isEmpty()) {
      return new ArrayList();
    }

    TemplateVO template = (TemplateVO)templates.get(0);

    return new NodeDao().findAll("TemplateHandle='" + escapeQuotes(template.getHandle()) + "'");
  }

  public AssignPolicyVO findAssignPolicy(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, String ownerUnitId)
    throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();

    // All six parts are equality tests; for example, owner unit "0" only matches rows stored with
    // that exact value.
    List results = dao.findList("PackageId='" + escapeQuotes(packageId) + "' " + "and TemplateId='" + escapeQuotes(templateId) + "' " + "and " + "MainVersion=" + mainVersion + " " + "and " + "SubVersion=" + subVersion + " " + "and " + "NodeId='" + escapeQuotes(nodeId) + "' " + "and " + "OwnerUnitId='" + escapeQuotes(ownerUnitId) + "'");

    // The first row whose node id equals nodeId is returned. A null, empty or non-matching result
    // list yields null.
    if ((results != null) && (results.size() > 0)) {
      for (int i = 0; i < results.size(); i++) {
        AssignPolicyVO result = (AssignPolicyVO)results.get(i);
        if (result.getNodeId().equals(nodeId))
          return result;
      }
      return null;
    }
    return null;
  }

  public AssignPolicyVO getAssignPolicy(String policyId) throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();
    return dao.findById(policyId);
  }

  public List listAssignPoliciesByOwner(String packageId, String templateId, String nodeId, String ownerUnitId) throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();

    // Versions are not filtered, so every version's policy for that node and owner unit is
    // included.
    List results = dao.findList("PackageId='" + escapeQuotes(packageId) + "' " + "and TemplateId='" + escapeQuotes(templateId) + "' " + "and " + "NodeId='" + escapeQuotes(nodeId) + "' " + "and " + "OwnerUnitId='" + escapeQuotes(ownerUnitId) + "'");

    return results;
  }

  public List listAssignPoliciesByVersionNode(String packageId, String templateId, int mainVersion, int subVersion, String nodeId) throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();

    // Owner unit is not filtered, so all owner units' policies for that node version are returned.
    List results = dao.findList("PackageId='" + escapeQuotes(packageId) + "' " + "and " + "TemplateId='" + escapeQuotes(templateId) + "' " + "and " + "MainVersion=" + mainVersion + " " + "and " + "SubVersion=" + subVersion + " " + "and " + "NodeId='" + escapeQuotes(nodeId) + "'");

    return results;
  }

  public List listAssignPoliciesByTemplate(String packageId, String templateId, String nodeId) throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();

    // Only package, template and node are filtered, so policies of all versions and owner units
    // come back.
    List results = dao.findList("PackageId='" + escapeQuotes(packageId) + "' " + "and " + "TemplateId='" + escapeQuotes(templateId) + "' " + "and " + "NodeId='" + escapeQuotes(nodeId) + "'");

    return results;
  }

  public AssignDescriptionVO getAssignDescription(String poidStr) throws WorkflowException
  {
    AssignDescriptionDao descDao = new AssignDescriptionDao();
    return descDao.findByPOID(poidStr);
  }

  public Set getVariables(String packageId, String templateId, int mainVersion, int subVersion)
    throws WorkflowException
  {
    WorkflowLog.debug("AssignDAOSybaseImpl_getVariables:暂时没有实现!");
    return null;
  }

  public Set getPrecedentNodes(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
    throws WorkflowException
  {
    WorkflowLog.debug("AssignDAOSybaseImpl_getPrecedentNodes:暂时没有实现");
    return null;
  }
  public ProcessVO getProcess(String processID) throws WorkflowException {
    ProcessDao processDao = new ProcessDao();
    // The process is looked up with queryById on the given id.
    ProcessVO processVO = processDao.queryById(processID);
    return processVO;
  }

  public VariableSet loadVariables(String processId, String[] varNames) throws WorkflowException
  {
    ProcessManager processManager = new ProcessManager();
    return processManager.getVariables(processId, varNames);
  }

  public List listAssignDescriptions(String policyPOID)
    throws WorkflowException
  {
    AssignDescriptionDao DescriptDao = new AssignDescriptionDao();
    // Descriptions are selected by the owning policy's POID, in the order the DAO returns them.
    return DescriptDao.queryByCondition("AssignPolicyPOID='" + escapeQuotes(policyPOID) + "'");
  }

  public List listRoleStaffs(String roleId, String organId) throws WorkflowException
  {
    return null;
  }

  public List listUnitStaffs(String unitId, String roleId) throws WorkflowException
  {
    return null;
  }

  public List listPrecedentStaffs(String templateNodePOID) throws WorkflowException
  {
    return null;
  }

  /**
   * Upsert by staff id. An absent record is inserted with an empty staff name; an existing one has
   * its workload replaced and is updated.
   */
  public void setWorkload(String staffId, int workload) throws WorkflowException {
    StaffWorkloadDao staffWorkloadDao = new StaffWorkloadDao();
    StaffWorkloadVO staffWorkloadVO = staffWorkloadDao.findById(staffId);
    if (staffWorkloadVO == null) {
      staffWorkloadVO = new StaffWorkloadVO();
      staffWorkloadVO.setStaffId(staffId);
      staffWorkloadVO.setStaffName("");
      staffWorkloadVO.setWorkload(workload);
      staffWorkloadDao.insert(staffWorkloadVO);
    } else {
      staffWorkloadVO.setWorkload(workload);
      staffWorkloadDao.update(staffWorkloadVO);
    }
  }

  /**
   * Returns 0 when no record exists for the staff id, so a first increment starts from zero.
   */
  public int getWorkload(String staffId) throws WorkflowException {
    StaffWorkloadDao staffWorkloadDao = new StaffWorkloadDao();
    StaffWorkloadVO staffWorkloadVO = null;

    staffWorkloadVO = staffWorkloadDao.findById(staffId);
    if (staffWorkloadVO != null) {
      return staffWorkloadVO.getWorkload();
    }

    return 0;
  }

  public List listAllAssignPolicies()
    throws WorkflowException
  {
    AssignPolicyDao dao = new AssignPolicyDao();
    return dao.findList("");
  }

  /**
   * Each single quote is doubled to keep the value inside its quoted literal: a'b becomes a''b.
   * Null stays null and is concatenated as the text null.
   */
  private static String escapeQuotes(String value)
  {
    if (value == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer(value.length() + 8);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') {
        buf.append('\'');
      }
      buf.append(c);
    }
    return buf.toString();
  }
}
