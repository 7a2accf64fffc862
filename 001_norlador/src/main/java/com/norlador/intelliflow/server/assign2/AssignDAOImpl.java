/*
 * Reads workflow assignment data (packages, templates, nodes, assignment policies and their
 * descriptions, processes and process variables) through the dao3 data-access classes, and keeps
 * one workload record per staff member. Node lookups take several hops: the package is found by
 * id, its handle selects templates, and the chosen template's handle selects its nodes. Each
 * filter is built as a text condition in which every string value goes through escapeSql and is
 * wrapped in single quotes, while version numbers are appended as bare integers. The class has no
 * fields, and each call creates its own DAO objects.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.dao3.AssignDescriptionDao;
import com.norlador.intelliflow.dao3.AssignPolicyDao;
import com.norlador.intelliflow.dao3.NodeDao;
import com.norlador.intelliflow.dao3.PackageDao;
import com.norlador.intelliflow.dao3.ProcessDao;
import com.norlador.intelliflow.dao3.StaffWorkloadDao;
import com.norlador.intelliflow.dao3.TemplateDao;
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
 * AssignDAO的实现，适用于数据库mysql
 *
 */
public class AssignDAOImpl implements AssignDao {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listPackages()
	 */
	public List listPackages() throws WorkflowException {
		List packages = new PackageDao().findList("");
		return packages;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listTemplates(java.lang.String)
	 */
	public List listTemplates(String packageId) throws WorkflowException {
		// The first package row for this id is taken with no check for an empty result, so the id
		// must exist. Templates are filed under the package handle, not the package id, which is
		// why the package is loaded first.
		PackageVO packageVo = (PackageVO) new PackageDao().findList("Id='" + escapeSql(packageId) + "'").get(0);
		List templates = new TemplateDao().query("PackageHandle='" + escapeSql(packageVo.getHandle()) + "'");
		return templates;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getTemplate(java.lang.String)
	 */
	public TemplateVO getTemplate(String templateHandle) throws WorkflowException {
		// Looks the template up by its handle directly, with no package step.
		TemplateVO retVo = new TemplateDao().findByHandle(templateHandle);
		return retVo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listNodesByVersion(java.lang.String, java.lang.String, int, int)
	 */
	public List listNodesByVersion(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		PackageVO packageVo = (PackageVO) new PackageDao().findList("Id='" + escapeSql(packageId) + "'").get(0);
		// The version numbers are added unquoted as integers. The first template matching package,
		// id and both versions is taken. If none matches, the list of nodes is empty.
		List templates = new TemplateDao().query("PackageHandle='" + escapeSql(packageVo.getHandle()) + "' "
				+ " and Id='" + escapeSql(templateId) + "'" + " and MainVersion=" + mainVersion + " " + " and SubVersion=" + subVersion);
		if (templates.isEmpty()) {
			return new ArrayList();
		}
		TemplateVO templateVo = (TemplateVO) templates.get(0);

		// Nodes belong to a template through its handle, so the version-specific template chosen
		// above decides which node set comes back.
		List nodeList = new NodeDao().queryList("TemplateHandle='" + escapeSql(templateVo.getHandle()) + "'");

		return nodeList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getNode(java.lang.String)
	 */
	public NodeVO getNode(String id) throws WorkflowException {
		NodeDao nodeDao = new NodeDao();
		NodeVO nodeVo = nodeDao.queryById(id);
		return nodeVo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listNodesByTemplate(java.lang.String, java.lang.String)
	 */
	public List listNodesByTemplate(String packageId, String templateId) throws WorkflowException {
		// Unlike listNodesByVersion, no version is filtered here, so when several versions of the
		// template exist the nodes come from whichever template row the query returns first.
		PackageVO packageVo = (PackageVO) new PackageDao().findList("Id='" + escapeSql(packageId) + "'").get(0);
		List templates = new TemplateDao().query("PackageHandle='" + escapeSql(packageVo.getHandle()) + "' " + " and Id='" + escapeSql(templateId) + "'");
		if (templates.isEmpty()) {
			return new ArrayList();
		}
		TemplateVO templateVo = (TemplateVO) templates.get(0);

		List nodeList = new NodeDao().queryList("TemplateHandle='" + escapeSql(templateVo.getHandle()) + "'");

		return nodeList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#findAssignPolicy(java.lang.String, java.lang.String, int, int,
	 *      java.lang.String, java.lang.String)
	 */
	public AssignPolicyVO findAssignPolicy(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, String ownerId)
			throws WorkflowException {
		// Policies are matched on the package and template ids themselves, not on the package
		// handle as templates are, and every one of the six values must match.
		List policyList = new AssignPolicyDao().findPolicies("PackageId='" + escapeSql(packageId) + "' and TemplateId='" + escapeSql(templateId) + "' and MainVersion="
				+ mainVersion + " and SubVersion=" + subVersion + " and NodeId='" + escapeSql(nodeId) + "' and OwnerUnitId='" + escapeSql(ownerId) + "'");

		AssignPolicyVO retPolicy = null;
		// The query already filters on NodeId, so the loop returns the first row whose node id
		// equals nodeId exactly. A null or empty result gives null.
		if (policyList != null && policyList.size() > 0) {
			for (int i = 0; i < policyList.size(); i++) {
				AssignPolicyVO tempPolicy = (AssignPolicyVO) policyList.get(i);
				if (tempPolicy.getNodeId().equals(nodeId)) {
					retPolicy = tempPolicy;
					break;
				}
			}
		} else {
			return retPolicy;
		}

		return retPolicy;

	}

	/**
	 * 根据分配策略ID，获得一个分配策略的详细内容，包含分配规则向量
	 * 
	 * @param policyId
	 *            分配策略ID
	 * @return 分配策略对象
	 * @throws WorkflowException
	 */
	public AssignPolicyVO getAssignPolicy(String policyId) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		AssignPolicyVO policy = dao.findPolicy(policyId);
		return policy;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listAssignPoliciesByOwner(java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public List listAssignPoliciesByOwner(String packageId, String templateId, String nodeId, String ownerUnitId) throws WorkflowException {
		// There is no version filter, so policies of every template version for this node and
		// owner are listed.
		List list = new AssignPolicyDao().findPolicies("PackageId='" + escapeSql(packageId) + "' and TemplateId='" + escapeSql(templateId) + "'"
				+ " and NodeId='" + escapeSql(nodeId) + "' and OwnerUnitId='" + escapeSql(ownerUnitId) + "'");
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listAssignPoliciesByVersionNode(java.lang.String, java.lang.String, int,
	 *      int, java.lang.String)
	 */
	public List listAssignPoliciesByVersionNode(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
			throws WorkflowException {
		// The owner unit is not filtered, unlike in findAssignPolicy, so policies of all owners of
		// this node and version are listed.
		List list = new AssignPolicyDao().findPolicies("PackageId='" + escapeSql(packageId) + "' and TemplateId='" + escapeSql(templateId) + "'" + " and MainVersion="
				+ mainVersion + " and SubVersion=" + subVersion + " and NodeId='" + escapeSql(nodeId) + "'");
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listAssignPoliciesByTemplate(java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public List listAssignPoliciesByTemplate(String packageId, String templateId, String nodeId) throws WorkflowException {
		// Both version and owner are left open, so every policy of the node in this template is
		// returned.
		List list = new AssignPolicyDao().findPolicies("PackageId='" + escapeSql(packageId) + "' and TemplateId='" + escapeSql(templateId) + "' and NodeId='" + escapeSql(nodeId) + "'");
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getAssignDescription(java.lang.String)
	 */
	public AssignDescriptionVO getAssignDescription(String poid) throws WorkflowException {
		AssignDescriptionDao dao = new AssignDescriptionDao();
		// Finds one description by its own POID. listAssignDescriptions instead finds all
		// descriptions that belong to a policy.
		return dao.findByPoid(poid);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getVariables(java.lang.String, java.lang.String, int, int)
	 */
	public Set getVariables(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		WorkflowLog.debug("AssignDAOMysqlImpl_getVariables:" + "暂时没有实现!");
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getPrecedentNodes(java.lang.String, java.lang.String, int, int,
	 *      java.lang.String)
	 */
	public Set getPrecedentNodes(String packageId, String templateId, int mainVersion, int subVersion, String nodeId) throws WorkflowException {
		WorkflowLog.debug("AssignDAOMysqlImpl_getPrecedentNodes:" + "暂时没有实现");
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#getProcess(java.lang.String)
	 */
	public ProcessVO getProcess(String poid) throws WorkflowException {
		return new ProcessDao().findByPoid(poid);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#loadVariables(java.lang.String, java.lang.String[])
	 */
	public VariableSet loadVariables(String processId, String[] varNames) throws WorkflowException {
		// Reads only the named variables of the given process through ProcessManager.
		return new ProcessManager().getVariables(processId, varNames);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listAssignDescriptions(java.lang.String)
	 */
	public List listAssignDescriptions(String policyObjectId) throws WorkflowException {
		// Descriptions point to their policy through the AssignPolicyPOID column, so the argument
		// is the policy's POID and not its id.
		List list = new AssignDescriptionDao().queryList("AssignPolicyPOID='" + escapeSql(policyObjectId) + "'");
		return list;
	}

	/**
	 * 转义字符串字面量中的反斜杠和单引号。
	 */
	private static String escapeSql(String value) {
		// A null input stays null, and string concatenation then writes it as the text null, so a
		// null packageId yields the condition Id='null'.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes become two quotes. For example O'Brien becomes
		// O''Brien and a\b becomes a\\b, so the value cannot end the quoted literal early.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listRoleStaffs(java.lang.String, java.lang.String)
	 */
	public List listRoleStaffs(String columnName, String roleId) throws WorkflowException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#listUnitStaffs(java.lang.String, java.lang.String)
	 */
	public List listUnitStaffs(String columnName, String unitId) throws WorkflowException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#queryAssignmentsByKey(java.lang.String)
	 */
	public List queryAssignmentsByKey(String shortKey) throws WorkflowException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlador.intelliflow.server.assign2.AssignDao#setWorkload(java.lang.String, int)
	 */
	public void setWorkload(String staffId, int load) throws WorkflowException {
		// 已知：staff，其工作量信息
		// 操作：设定一个staff在数据库中的工作量
		// 语义：1.数据库中保存各用户的工作量信息
		// 2.保存的时候有两种可能——1）数据库中已有该用户的累计工作量，2）数据库中没有该用户的累计工作量
		// 3.对1，直接将该用户修改，对2，将该用户作一个insert，并设其初始值为load
		StaffWorkloadDao staffDao = new StaffWorkloadDao();
		// The record is looked up with findByName using the staff id, so the id is the key that
		// getWorkload must also use.
		StaffWorkloadVO swVo = staffDao.findByName(staffId);
		if (swVo == null) {// 该用户信息不存在，作为新加入的用户，建立信息
			StaffWorkloadVO newStaff = new StaffWorkloadVO();
			newStaff.setStaffId(staffId);
			// A new record gets an empty staff name. Only the id and the workload carry meaning
			// here.
			newStaff.setStaffName("");
			newStaff.setWorkload(load);
			staffDao.insert(newStaff);
		} else {// 该用户原有信息，保持原有信息不变，修改累计工作量
			// The stored value is replaced, not increased. A record holding 7 set with load 3 then
			// holds 3.
			swVo.setWorkload(load);
			staffDao.update(swVo);
		}
	}

	@SuppressWarnings("unchecked")
	public int getWorkload(String staffId) throws WorkflowException {
		// 已知：staff
		// 操作：获得其累计工作量
		StaffWorkloadDao staffDao = new StaffWorkloadDao();
		StaffWorkloadVO swVo = staffDao.findByName(staffId);
		if (swVo != null) {
			return swVo.getWorkload();
		}
		// A staff member with no record reads as 0, the same as one whose recorded workload is 0.
		return 0;
	}

	/**
	 * 获得所有配置的分配策略。
	 */
	public List listAllAssignPolicies() throws WorkflowException {
		List list = new AssignPolicyDao().findPolicies("");
		return list;
	}

}
