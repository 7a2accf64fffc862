/*
 * Local business interface that lets callers in the same server reach StudioBean without remote
 * marshalling. Each method declared here has a StudioBean method with the same name and parameter
 * types. Arguments and results are passed by reference, so caller and bean share the same
 * WfPackage, PackageVO or array instances. saveTemplate, overrideTemplate, saveNewVersionTemplate,
 * saveAndDeployAssignPolicy and isMatchTemplatePolicy exist on the bean but are not declared here,
 * so local callers cannot reach them.
 */
package com.norlador.intelliflow.server.client.studio;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBLocalObject;

/**
 * 工作流接口SessionBean的本地接口
 */

public interface StudioLocal extends EJBLocalObject {
	
	/**
	 * Not a synonym for isSavedPackage: StudioBean sends the two calls to different
	 * TemplateDeployBean methods.
	 */
	public boolean hasPackageId(String globalPackageId)	throws WorkflowException;
			
	public boolean isSavedPackage(String globalPackageId)
			throws WorkflowException ;
			
	public String getPackageHandle(String globalPackageId) 
			throws WorkflowException ;
	
	public List getPackages() throws WorkflowException;
	
    public List getRootPackages() throws WorkflowException;
    public List getChildPackages(String parentId) throws WorkflowException;
    public PackageVO getPackage(String packageId)  throws WorkflowException;
    public PackageVO getParentPackage(String path) throws WorkflowException;
    public boolean isEmptyPackage(String packageId)  throws WorkflowException;
    /**
     * In StudioBean, this method and the next two mark the transaction in use as rollback-only
     * when a WorkflowException occurs.
     */
    public void addPackage(PackageVO aPackage) throws WorkflowException;
    public void updatePackage(PackageVO aPackage) throws WorkflowException;
    public boolean deleteEmptyPackage(String packageId) throws WorkflowException;
    
    public boolean hasTemplateId(String packageId, String templateId) throws WorkflowException ;
    public String[] getTemplateHandle(String packageId, String templateId) throws WorkflowException;
    public boolean isSavedDesignTemplate(String packageId)throws WorkflowException;
	
    public boolean saveDesignTemplate(WfPackage xmlPackage) throws WorkflowException;
	/**
	 * This overload hands the policies and mappings to the delegate in the same call as the
	 * package.
	 */
	public boolean saveDesignTemplate(WfPackage xmlPackage, AssignPolicies[] arrAssignPolicy, ActionMappings actionMappings) throws WorkflowException;
	public void addAllPackages(String openPackageId, String handle, ParentPackagePath parentPackagePath) throws WorkflowException;
	
	public boolean isDeployedTemplate(String templateHandle)throws WorkflowException;
	public boolean isDeployedTemplate(String packageId, String templateId, int revNum, int subRevNum)throws WorkflowException;
	public boolean deployTemplate(WfPackage xmlPackage)throws WorkflowException ;
	public boolean deploySingleTemplate(WfPackage xmlPackage)throws WorkflowException;
	/**
	 * Takes a string that StudioBean forwards as a template id to deployDesignTemplate.
	 */
	public boolean deployTemplate(String packageId)throws WorkflowException;
	/**
	 * Takes the same argument as deployTemplate(String), but the bean routes it to
	 * deployTemplateWithPolicies.
	 */
	public boolean deployFullTemplate(String packageId)throws WorkflowException;
	public void addTemplate(DesignTemplateVO designTemplate) throws WorkflowException;
	public void moveTemplate(String packageId, WfPackage xmlPackage)throws WorkflowException;
	public void updateDesignTemplate(DesignTemplateVO designTemplate) throws WorkflowException;
	public boolean deleteTemplate(String packageId) throws WorkflowException;
	public void undeployTemplate(String packageId) throws WorkflowException;
	
	/**
	 * Despite the parameter name, the bean passes this string to getPackageById.
	 */
	public PackageVO getXMLPackageByTmplHandle(String packageHandle) throws WorkflowException;
	public List getXMLTemplates(String packageId) throws WorkflowException;
	public DesignTemplateVO getTemplate(String packageId) throws WorkflowException;
	/**
	 * The string reaches TemplateDeployBean.loadTemplate, and the result is an object rather than
	 * the XML text that getTemplateString returns.
	 */
	public Template getUnmarshalledTemplate(String packageHandle) throws WorkflowException;
	public String getTemplateString(String packageId, String templateId, int revNum, int subRevNum) throws WorkflowException;
	/**
	 * getTemplateLastVersion and getDBLastVersion are served by different delegate methods.
	 */
	public int getTemplateLastVersion(String packageId,String templateId) throws WorkflowException;
	public boolean hasProcess(String templateId) throws WorkflowException;
	public int getDBLastVersion(String packageId,String templateId) throws WorkflowException;
	public List getPathXMLPackageList(String startPathId) throws WorkflowException;
	
	public WfUnitVO getOrgUnitVO(String unitId)throws WorkflowException ;
	public WfPositionVO[] getPositionsByStaffId(String staffId) throws WorkflowException ;
	
	public HashMap getAuthPropertiesFromSever() throws WorkflowException;
	public HashMap getStudioPropertiesFromSever() throws WorkflowException;
	public String getSharedDefinition(String identifier)  throws WorkflowException;
	public void saveSharedDefinition(String identifier, String xpdl)
			throws WorkflowException ;
	public void deleteSharedDefinition(String identifier)
			throws WorkflowException ;

	public void updateDesignPolicy(AssignPolicies designPolicy)
	throws  WorkflowException ;

	/**
	 * A null or empty array is accepted and does nothing. Otherwise the elements are saved in
	 * array order, and the first failure stops the loop and marks rollback.
	 */
	public void updateDesignPolicy(AssignPolicies[] assignPolicies)
			throws  WorkflowException ;

	public void updateDesignPolicy(DesignPolicyVO designPolicy)
			throws  WorkflowException ;

	public Vector getOrgList(String packageId, String processId,
			int version, int subVersion) throws WorkflowException ;

	/**
	 * The string passed here reaches getRootOrgUnits as the parent organization id.
	 */
	public WfUnitVO[] getRootOrg(String nextPolicyStr) throws WorkflowException ;
	/**
	 * The first string goes to getSubUnits as the organization id and the second as its parent id.
	 */
	public WfUnitVO[] getSubUnit(String nextPolicyStr, String curPolicyStr)
			throws WorkflowException ;
	public WfPositionVO[] getUnitPosition(String nextPolicyStr)
			throws WorkflowException ;
	public WfStaffVO[] getAllUserOfUnit(String unitId)
			throws WorkflowException ;
	public WfGroupVO[] getAllGroup() throws WorkflowException ;
	public WfStaffVO[] getAllUserOfGroup(String groupId) throws WorkflowException;
	public DesignPolicyVO getDesignPolicy(String packageId, String processId,
			int version, int subVersion, String policyId)throws WorkflowException;
	public ArrayList getDesignPolicyList(String packageId, String processId,
			int version, int subVersion) throws WorkflowException;
	public void deployDesignPolicy(AssignPolicies assignPolicy)throws WorkflowException;
	/**
	 * StudioBean has no rollback handling for this method or for deployAllDesignPolicies, so a
	 * failure does not mark the transaction.
	 */
	public void deployOneSuiteDesignPolicy(String packageId, String processId,
			int revision_num, int policy_num, String policy_assign_node_id)throws WorkflowException;
	public void deployAllDesignPolicies(String packageId, String processId,
			int revision_num, int policy_num) throws WorkflowException;
	/**
	 * Returns the delegate's boolean. StudioBean forwards the last string as the policy
	 * identifier.
	 */
	public boolean deleteAssignPolicy(String packageId, String processId,
			int revision_num, int policy_num, String policy_assign_node_id)throws WorkflowException;
	/**
	 * This overload has no policy id, and StudioBean routes it to deleteAllAssignPolicies for the
	 * given version pair.
	 */
	public void deleteAssignPolicy(String packageId, String processId,
			int revision_num, int policy_num)throws WorkflowException;
	/**
	 * templateId and processId pass to exportTemplateArchive in that order, followed by both
	 * version numbers.
	 */
	public WfFile getWfFile(String templateId, String processId,
			int version,
			int subVersion)	throws WorkflowException;
}
