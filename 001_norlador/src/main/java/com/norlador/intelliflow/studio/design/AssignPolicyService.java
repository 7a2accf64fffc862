/*
 * Reads and writes the design-policy records of workflow templates, plus their assign-policy and
 * assign-description records. Design policies are keyed by package id, template id, main version,
 * sub version and owner org id. Each design-policy method builds a SQL where clause from those
 * keys and passes it to the shared DesignPolicyDao. It then turns the returned list into a flag, a
 * handle, one record or a list. The assign-policy and assign-description methods each create a
 * fresh DAO and pass the value object or handle on unchanged.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao7.AssignDescriptionDao;
import com.norlador.intelliflow.dao7.AssignPolicyDao;
import com.norlador.intelliflow.dao7.DesignPolicyDao;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

public class AssignPolicyService implements PolicyService {

	/**
	 * Shared by every design-policy method of this instance; the assign DAOs further down are
	 * created anew in each call instead.
	 */
	DesignPolicyDao policyDao = new DesignPolicyDao();

	/**
	 * Doubles each single quote so the value stays inside the '...' literals of the where clauses,
	 * e.g. a'b becomes a''b. A null passes through, and string concatenation then writes the text
	 * null between the quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	public void updateDesignPolicy(DesignPolicyVO vo) throws WorkflowException {
		policyDao.update(vo);
	}

	public void addDesignPolicy(DesignPolicyVO vo) throws WorkflowException {
		policyDao.insert(vo);
	}

	/**
	 * True when at least one row matches all five keys, whatever its IsDeployed value;
	 * isDesignPolicyAllowed is the variant that also requires IsDeployed=1.
	 */
	public boolean hasDesignPolicy(String packageId, String templateId,
			int mainVersion, int subVersion, String ownerOrgId)
			throws WorkflowException {
		boolean rtnValue = false;

		// The versions are ints and go in unquoted; only the string keys pass through
		// escapeLiteral.
		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion + " and OwnerOrgId='"
				+ escapeLiteral(ownerOrgId) + "'";

		List list = policyDao.queryList(whereStr);
		if (list.size() > 0) {
			rtnValue = true;
		}

		return rtnValue;
	}
	
	/**
	 * Same five-key match as hasDesignPolicy plus IsDeployed=1, so a matching row whose IsDeployed
	 * is not 1 yields false.
	 */
	public boolean isDesignPolicyAllowed(String packageId, String templateId,
			int mainVersion, int subVersion, String ownerOrgId)
	throws WorkflowException {
		boolean rtnValue = false;

		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
		+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
		+ " and SubVersion=" + subVersion + " and OwnerOrgId='"
		+ escapeLiteral(ownerOrgId) + "' and IsDeployed=1";

		List list = policyDao.queryList(whereStr);
		if (list.size() > 0) {
			rtnValue = true;
		}

		return rtnValue;
	}

	/**
	 * Returns the handle of the first matching row, or null when none match; the where clause asks
	 * for no ordering, so with several matches the code does not pick a particular one.
	 */
	public String getDesignPolicyValue(String packageId, String templateId,
			int mainVersion, int subVersion, String ownerOrgId)
			throws WorkflowException {
		String rtnValue = null;

		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion + " and OwnerOrgId='"
				+ escapeLiteral(ownerOrgId) + "'";

		List list = policyDao.queryList(whereStr);
		if (list.size() > 0) {
			rtnValue = ((DesignPolicyVO) list.get(0)).getHandle();
		}

		return rtnValue;
	}
	
	/**
	 * No owner filter: each row for this template version becomes one AssignOrgInfo of owner org
	 * id and name. An org with several rows therefore appears several times, and no rows gives an
	 * empty Vector.
	 */
	public Vector listDesignPolicyNames(String packageId, String templateId,
			int mainVersion, int subVersion)
			throws WorkflowException {
		Vector rtnValue = new Vector();
		AssignOrgInfo info = null;

		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion;

		List list = policyDao.queryList(whereStr);
		for (int i=0;i<list.size();i++) {
			DesignPolicyVO _vo = (DesignPolicyVO)list.get(i);
			info = new AssignOrgInfo(_vo.getOwnerOrgId(),_vo.getOwnerOrgName());
			rtnValue.add(info);
		}

		return rtnValue;
	}
	

	/**
	 * Same lookup as getDesignPolicyValue, but returns the whole first matching record instead of
	 * its handle, or null.
	 */
	public DesignPolicyVO getDesignPolicy(String packageId, String templateId,
			int mainVersion, int subVersion, String ownerOrgId)
			throws WorkflowException {
		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion + " and OwnerOrgId='"
				+ escapeLiteral(ownerOrgId) + "'";

		List list = policyDao.queryList(whereStr);
		if (list.size() > 0) {
			return (DesignPolicyVO) list.get(0);
		}
		return null;
	}

	/**
	 * Without the owner key this returns the rows of all owner orgs for the version, in whatever
	 * order the DAO yields.
	 */
	public List listDesignPolicies(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {

		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion;
		return policyDao.queryList(whereStr);
	}

	public void deleteDesignPolicy(String packageId, String templateId,
			int mainVersion, int subVersion, String ownerOrgId)
			throws WorkflowException {

		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion + " and OwnerOrgId='"
				+ escapeLiteral(ownerOrgId) + "'";

		policyDao.deleteWhere(whereStr);
	}

	/**
	 * Removes the policies of every owner org for this template version, whereas
	 * deleteDesignPolicy removes only one owner's rows.
	 */
	public void deleteDesignPolicies(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {
		String whereStr = " PackageId='" + escapeLiteral(packageId) + "' and TemplateId='"
				+ escapeLiteral(templateId) + "' and MainVersion=" + mainVersion
				+ " and SubVersion=" + subVersion;

		policyDao.deleteWhere(whereStr);
	}

	public void addAssignPolicy(AssignPolicyVO vo) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.insert(vo);
	}

	public void deleteAssignPolicy(AssignPolicyVO vo) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		// Deletion is by the record's POID alone; no other field of vo is read.
		dao.deleteByPoid(vo.getPOID());
	}

	public void updateAssignPolicy(AssignPolicyVO vo) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.update(vo);
	}

	/**
	 * The handle goes to the DAO as is, unlike the design-policy queries above, which build their
	 * where clause here.
	 */
	public List listAssignPolicies(String handle) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		return dao.queryList(handle);
	}

	public void clearAssignPolicies(String handle) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.delete(handle);
	}
	
	public void addAssignDescription(AssignDescriptionVO vo) throws WorkflowException{
		AssignDescriptionDao dao=new AssignDescriptionDao();
		dao.insert(vo);
	}
	
	public void deleteAssignDescription(AssignDescriptionVO vo)throws WorkflowException{
		AssignDescriptionDao dao=new AssignDescriptionDao();
		dao.deleteByPOID(vo.getPOID());
	}
	
	public void updateAssignDescription(AssignDescriptionVO vo)throws WorkflowException{
		AssignDescriptionDao dao=new AssignDescriptionDao();
		dao.update(vo);
	}
	
	/**
	 * The handle goes to AssignDescriptionDao.deleteWhere, not to the AssignPolicyDao that
	 * clearAssignPolicies uses, so this acts on assign-description records.
	 */
	public void deleteAssignPoliciesByHandle(String handle)throws WorkflowException{
		AssignDescriptionDao dao=new AssignDescriptionDao();
		dao.deleteWhere(handle);
	}

}
