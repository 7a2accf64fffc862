/*
 * Stores and queries design policies, keyed by package id, template id, main version, sub version
 * and owner org id, along with assign policies and assign descriptions. The design-policy methods
 * share one DesignPolicyDao and pass conditions with ? placeholders, with the values following in
 * placeholder order. The assign methods build a new DAO on every call. In several methods, the
 * parameter named revision is bound to the SubVersion column.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao4.AssignDescriptionDao;
import com.norlador.intelliflow.dao4.AssignPolicyDao;
import com.norlador.intelliflow.dao4.DesignPolicyDao;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

public class PolicyServiceImpl implements PolicyService{  		

	/**
	 * Created with the service and shared by every design-policy method.
	 */
	DesignPolicyDao designPolicyDao=new  DesignPolicyDao();

	public void updateDesignPolicy(DesignPolicyVO vo)throws WorkflowException {
		designPolicyDao.update(vo);
	}

	public void addDesignPolicy(DesignPolicyVO vo) throws WorkflowException {
		designPolicyDao.insert(vo);
	}
	/**
	 * True when at least one policy matches all five keys exactly.
	 */
	public boolean hasDesignPolicy(String packageId, String templateId,
		int mainVersion,int subVersion, String ownerOrgId) throws WorkflowException {
		boolean isTrue=false;
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?" +
		 " and OwnerOrgId=?";
		// Values bind in placeholder order: packageId, templateId, mainVersion, subVersion,
		// ownerOrgId.
		List list = designPolicyDao.findList(condition, packageId, templateId, mainVersion, subVersion, ownerOrgId);    
		if(list.size()>0)
		{
			isTrue=true;
		}
		return isTrue;
	}
	/**
	 * Works like hasDesignPolicy but also requires IsDeployed to be 1. That value is written into
	 * the condition text rather than bound as a parameter.
	 */
	public boolean isDesignPolicyAllowed(String packageId, String templateId,
			int mainVersion, int revision,String ownerOrgId) throws WorkflowException 
	{
		boolean isTrue=false;
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?" +
		 " and OwnerOrgId=?"+
		 " and IsDeployed="+1;
		List list = designPolicyDao.findList(condition, packageId, templateId, mainVersion, revision, ownerOrgId);    
		if(list.size()>0)
		{
			isTrue=true;
		}
		return isTrue;
	
	}

	/**
	 * Returns the handle of the first policy matching all five keys, or null when none matches.
	 */
	public String getDesignPolicyValue(String packageId, String templateId,
			int mainVersion, int revision,String ownerOrgId) throws WorkflowException {
		
		String handle=null;
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?" +
		 " and OwnerOrgId=?";
		List list = designPolicyDao.findList(condition, packageId, templateId, mainVersion, revision, ownerOrgId);
		if(list.size()>0)
		{
			handle=((DesignPolicyVO)list.get(0)).getHandle();
		}
		return handle;
	}
	/**
	 * Returns one AssignOrgInfo per policy of the template version, built from its owner org id
	 * and name, whatever the owner.
	 */
	public Vector listDesignPolicyNames(String packageId,String templateId,int mainVersion,int revision) throws WorkflowException 
	{	
		Vector v=new Vector();;
		List list = null;
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?" ;
		 list = designPolicyDao.findList(condition, packageId, templateId, mainVersion, revision);	 
		 for(int i=0;i<list.size();i++)
		 {
			 DesignPolicyVO dpv= (DesignPolicyVO)list.get(i);
			 AssignOrgInfo info=new AssignOrgInfo(dpv.getOwnerOrgId(),dpv.getOwnerOrgName());
			 v.add(info);
		 }
		 return v;
	}

	/**
	 * Runs the same lookup as getDesignPolicyValue but returns the whole first matching policy, or
	 * null.
	 */
	public DesignPolicyVO getDesignPolicy(String packageId, String templateId,
			int mainVersion, int revision,String ownerOrgId) throws WorkflowException {
		DesignPolicyVO dpv = null; 
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?" +
		 " and OwnerOrgId=?";
		 List list = designPolicyDao.findList(condition, packageId, templateId, mainVersion, revision, ownerOrgId);
		 if(list.size()>0)
			{
				 dpv=(DesignPolicyVO)list.get(0);
			}
		 return dpv;
	}

	
	public List listDesignPolicies(String packageId, String templateId,
			int mainVersion, int revision) throws WorkflowException {
		
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?";
		 return designPolicyDao.findList(condition, packageId, templateId, mainVersion, revision);
	}

	/**
	 * Deletes only one owner org's policy; deleteDesignPolicies below removes every owner's policy
	 * for the version.
	 */
	public void deleteDesignPolicy(String packageId, String templateId,
			int mainVersion, int revision,String ownerOrgId) throws WorkflowException {
		String condition =" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?"+
		 " and OwnerOrgId=?";
		designPolicyDao.deleteByCondition(condition, packageId, templateId, mainVersion, revision, ownerOrgId)	;
	}
	public void deleteDesignPolicies(String packageId, String templateId,
			int mainVersion, int revision) throws WorkflowException {
		String condition=" PackageId=?"+
		 " and TemplateId=?" +
		 " and MainVersion=?"+
		 " and SubVersion=?";
		designPolicyDao.deleteByCondition(condition, packageId, templateId, mainVersion, revision)		;
	}
	public void addAssignPolicy(AssignPolicyVO vo) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.insert(vo);
	}

	/**
	 * Deletes by the VO's POID alone; the other fields are not used.
	 */
	public void deleteAssignPolicy(AssignPolicyVO vo)
			throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.deleteById(vo.getPOID());
	}
	public void updateAssignPolicy(AssignPolicyVO vo) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.update(vo);
	}

	/**
	 * The handle is passed as is to AssignPolicyDao.findList.
	 */
	public List listAssignPolicies(String handle) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		return dao.findList(handle);
	}

	public void clearAssignPolicies(String handle) throws WorkflowException {
		AssignPolicyDao dao = new AssignPolicyDao();
		dao.deleteByCondition(handle);		
	}

	public void addAssignDescription(AssignDescriptionVO vo)
			throws WorkflowException {
    AssignDescriptionDao dao = new AssignDescriptionDao();
	dao.insert(vo);
			
		
	}

	public void deleteAssignDescription(AssignDescriptionVO vo) throws WorkflowException {
	   AssignDescriptionDao dao = new AssignDescriptionDao();
	     dao.deleteByPOID(vo.getPOID());
	}

	public void updateAssignDescription(AssignDescriptionVO vo)
			throws WorkflowException {
		 AssignDescriptionDao dao = new AssignDescriptionDao();
         dao.update( vo );		
	}
	/**
	 * Goes through AssignDescriptionDao.deleteByCondition, not AssignPolicyDao;
	 * clearAssignPolicies is the method that deletes through AssignPolicyDao.
	 */
	public void deleteAssignPoliciesByHandle(String handle)throws WorkflowException {
		
		AssignDescriptionDao dao = new AssignDescriptionDao();
		dao.deleteByCondition(handle);
	
	}

	
}
