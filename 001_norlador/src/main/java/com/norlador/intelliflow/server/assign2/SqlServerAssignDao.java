/*
 * Implements the assignment lookups on the dao5 data-access classes, turning package, template,
 * version, node and owner-unit arguments into SQL WHERE conditions and returning what those
 * classes find. A package id is resolved to its handle, the handle and template id (plus version,
 * when given) to a template handle, and the template handle to its nodes. Policies and
 * descriptions are queried directly by their own columns. All string arguments in conditions pass
 * through quote; versions are concatenated as ints. With no fields and a new DAO built in each
 * method, the calls hold no shared state and need no order.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.dao5.AssignDescriptionDao;
import com.norlador.intelliflow.dao5.AssignPolicyDao;
import com.norlador.intelliflow.dao5.NodeDao;
import com.norlador.intelliflow.dao5.PackageDao;
import com.norlador.intelliflow.dao5.ProcessDao;
import com.norlador.intelliflow.dao5.StaffWorkloadDao;
import com.norlador.intelliflow.dao5.TemplateDao;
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

import java.util.ArrayList;
import java.util.List;

public class SqlServerAssignDao implements AssignDao
{
	/**
	 * Each single quote is doubled to keep the value within its '...' literal, e.g. p'q becomes
	 * p''q; String.valueOf makes a null argument the text null.
	 */
	private static String quote(String value)
	{
		return String.valueOf(value).replaceAll("'", "''");
	}

	public List listPackages() throws WorkflowException
	{
		return new PackageDao().queryList("");
	}

	public List listTemplates(String packageId) throws WorkflowException
	{
		PackageDao packageDao = new PackageDao();
		// If no package has this id, get(0) throws IndexOutOfBoundsException; when several do,
		// only the first row's handle is used.
		List packageList = packageDao.queryList("Id='" + quote(packageId) + "'");
		PackageVO packageVO = (PackageVO) packageList.get(0);

		TemplateDao templateDao = new TemplateDao();
		// Templates are found through the package handle, not the package id, hence the package
		// lookup before this one.
		List templateList = templateDao.findTemplates("PackageHandle='" + quote(packageVO.getHandle()) + "'");

		return templateList;
	}


	public TemplateVO getTemplate(String templateHandle) throws WorkflowException
	{
		TemplateDao templateDao = new TemplateDao();
		return templateDao.findTemplateByHandle(templateHandle);
	}

	public List listNodesByVersion(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException
	{
		PackageDao packageDao = new PackageDao();
		List packageList = packageDao.queryList("Id='" + quote(packageId) + "'");
		PackageVO packageVO = (PackageVO) packageList.get(0);

		TemplateDao templateDao = new TemplateDao();
		// Version 1.4 gives MainVersion=1  and SubVersion=4 in the condition; only the string ids
		// are quoted.
		List templateList = templateDao.findTemplates("PackageHandle='" + quote(packageVO.getHandle()) + "' "
			+ " and Id='" + quote(templateId) + "' and MainVersion=" + mainVersion + " "
			+ " and SubVersion=" + subVersion);
		// An unknown template id or version leaves this list empty, and no nodes are listed.
		if (templateList.isEmpty())
		{
			return new ArrayList();
		}
		TemplateVO templateVO = (TemplateVO) templateList.get(0);

		NodeDao nodeDao = new NodeDao();
		// Nodes are selected by the template handle, so they all belong to the first matching
		// template row.
		List nodeList = nodeDao.queryList("TemplateHandle='" + quote(templateVO.getHandle()) + "'");
		return nodeList;
	}

	public NodeVO getNode(String nodeHandle) throws WorkflowException
	{
		NodeDao nodeDao = new NodeDao();
		return nodeDao.queryByHandle(nodeHandle);
	}

	public List listNodesByTemplate(String packageId, String templateId) throws WorkflowException
	{
		PackageDao packageDao = new PackageDao();
		List packageList = packageDao.queryList("Id='" + quote(packageId) + "'");
		PackageVO packageVO = (PackageVO) packageList.get(0);

		TemplateDao templateDao = new TemplateDao();
		List templateList = templateDao.findTemplates("PackageHandle='" + quote(packageVO.getHandle()) + "' "
			+ " and Id='" + quote(templateId) + "'");
		// No version is filtered, so several versions may match; only the first row's nodes are
		// listed, and no match returns an empty list.
		if (templateList.isEmpty())
		{
			return new ArrayList();
		}
		TemplateVO templateVO = (TemplateVO) templateList.get(0);

		NodeDao nodeDao = new NodeDao();
		List nodeList = nodeDao.queryList("TemplateHandle='" + quote(templateVO.getHandle()) + "'");
		return nodeList;
	}


	public AssignPolicyVO findAssignPolicy(String packageId, String templateId,
		int mainVersion, int subVersion, String nodeId, String ownerUnitId)
		throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		List assignPolicyList = assignPolicyDao.queryList("PackageId='" + quote(packageId) + "' and TemplateId='" + quote(templateId) + "'"
			+ " and MainVersion=" + mainVersion + " and SubVersion=" + subVersion
			+ " and NodeId='" + quote(nodeId) + "' and OwnerUnitId='" + quote(ownerUnitId) + "'");

		// The loop repeats the node id check from the query and keeps the first equal policy; null
		// means no policy matched.
		AssignPolicyVO policyVO = null;
		if (assignPolicyList != null && assignPolicyList.size() > 0)
		{
			for (int i = 0; i < assignPolicyList.size(); i++)
			{
				AssignPolicyVO apVO = (AssignPolicyVO) assignPolicyList.get(i);
				if (apVO.getNodeId().equals(nodeId))
				{
					policyVO = apVO;
					break;
				}
			}
		}
		return policyVO;
	}

	public AssignPolicyVO getAssignPolicy(String poid) throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		return assignPolicyDao.findById(poid);
	}


	public List listAssignPoliciesByOwner(String packageId, String templateId, String nodeId,
		String ownerUnitId) throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		// Version is left out of this filter, so policies for every version at this node and owner
		// unit are returned.
		List assignPolicyList = assignPolicyDao.queryList("PackageId='" + quote(packageId) + "' and TemplateId='" + quote(templateId)
			+ "' and NodeId='" + quote(nodeId) + "' and OwnerUnitId='" + quote(ownerUnitId) + "'");
		return assignPolicyList;
	}

	public List listAssignPoliciesByVersionNode(String packageId, String templateId,
		int mainVersion, int subVersion, String nodeId) throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		// The owner unit is not filtered, so policies of all owner units for this version and node
		// are included.
		List assignPolicyList = assignPolicyDao.queryList("PackageId='" + quote(packageId) + "' and TemplateId='" + quote(templateId) + "'"
			+ " and MainVersion=" + mainVersion + " and SubVersion=" + subVersion					+ " and NodeId='" + quote(nodeId) + "'");
		return assignPolicyList;
	}

	public List listAssignPoliciesByTemplate(String packageId, String templateId,
		String nodeId) throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		// Only package, template and node are filtered; every version and owner unit is returned.
		List assignPolicyList = assignPolicyDao.queryList("PackageId='" + quote(packageId) + "' " 	 + "and TemplateId='" + quote(templateId) + "' and NodeId='" + quote(nodeId) + "'");
		return assignPolicyList;
	}

	public List listAllAssignPolicies() throws WorkflowException
	{
		AssignPolicyDao assignPolicyDao = new AssignPolicyDao();
		List assignPolicyList = assignPolicyDao.queryList("");
		return assignPolicyList;
	}

	public AssignDescriptionVO getAssignDescription(String poid)
		throws WorkflowException
	{
		AssignDescriptionDao assignDescriptionDao = new AssignDescriptionDao();
		// Returns one description by its POID, while listAssignDescriptions returns all
		// descriptions of one policy.
		return assignDescriptionDao.findByPoid(poid);
	}


	public java.util.Set getVariables(String packageId, String templateId, int mainVersion, int subVersion)
		throws WorkflowException
	{	    //TODO  获取变量
		WorkflowLog.debug("AssignDAOSqlserverImpl_getVariables:暂时没有实现!");
		return null;
	}

	public java.util.Set getPrecedentNodes(String packageId, String templateId, int mainVersion,
		int submainVersion, String nodeId) throws WorkflowException
	{    //TODO  获取前置节点
		WorkflowLog.debug("AssignDAOSqlserverImpl_getPrecedentNodes:暂时没有实现");
		return null;
	}


	public ProcessVO getProcess(String poid) throws WorkflowException
	{
		ProcessDao processDao = new ProcessDao();
		return processDao.queryById(poid);
	}

	public com.norlador.intelliflow.util.var.VariableSet loadVariables(String processId, String[] varNameList)
		throws WorkflowException
	{
		ProcessManager pm = new ProcessManager();
		// The variable values are read from the running process through a new ProcessManager, not
		// through the dao5 classes.
		return pm.getVariables(processId, varNameList);
	}


	public List listAssignDescriptions(String assignPolicyId)
		throws WorkflowException
	{
		// Descriptions refer to their policy by the AssignPolicyPOID column, so the argument must
		// be a policy POID.
		return new AssignDescriptionDao().findList("AssignPolicyPOID='" + quote(assignPolicyId) + "'");
	}


/***********************************************************************************************************
 *********************************先不实现*****************************************************************
 **********************************************************************************************************/

	public List listRoleStaffs(String packageId, String roleId)
		throws WorkflowException
	{
//TODO  先不实现
		return null;
	}

	public List listUnitStaffs(String packageId, String unitId)
		throws WorkflowException
	{
//TODO  先不实现
		return null;
	}

	public List listAssignmentsByUnit(String unitId) throws WorkflowException
	{
//TODO  先不实现
		return null;
	}

	public void setWorkload(String staffId, int workload)
		throws WorkflowException
	{

		StaffWorkloadDao staffWorkloadDao = new StaffWorkloadDao();
		// The staff id is passed to findByHandle; without a row a new one with an empty staff name
		// is inserted, otherwise the found row keeps its name and only its workload is updated.
		StaffWorkloadVO workloadVO = staffWorkloadDao.findByHandle(staffId);
		if (workloadVO == null)
		{
			StaffWorkloadVO vo = new StaffWorkloadVO();
			vo.setStaffId(staffId);
			vo.setStaffName("");
			vo.setWorkload(workload);
			staffWorkloadDao.insert(vo);
		}
		else
		{
			workloadVO.setWorkload(workload);
			staffWorkloadDao.update(workloadVO);
		}
	}

	public int getWorkload(String staffId) throws WorkflowException
	{

		StaffWorkloadDao staffWorkloadDao = new StaffWorkloadDao();
		// A staff id with no stored row reads as workload 0, the same value as a stored zero.
		StaffWorkloadVO workloadVO = staffWorkloadDao.findByHandle(staffId);
		if (workloadVO != null)
		{
			return workloadVO.getWorkload();
		}
		else
		{
			return 0;
		}
	}


}
