/*
 * Declares the remote business interface that clients use for studio work on workflow packages,
 * templates, their deployment, assignment policies, shared definitions and organisation data.
 * Calls travel through the EJBObject stub, so every method can fail with RemoteException besides
 * WorkflowException. Templates are named in two ways: a handle string, or the tuple of package id,
 * template id, main version and sub version, and several operations have an overload for each.
 * Collections come back as raw List, ArrayList, Vector or HashMap, so these signatures do not fix
 * their element types.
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

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface Studio extends EJBObject {

    /**
     * Package operations keyed by packageId; getPackageHandle returns a String handle, and
     * deleteEmptyPackage, getRootOrg and getSubUnit take a parameter named packageHandle rather
     * than an id.
     */
    public boolean hasPackageId(String packageId) throws WorkflowException, RemoteException;
    public String getPackageHandle(String packageId) throws WorkflowException, RemoteException;
    public List getPackages() throws WorkflowException, RemoteException;
    public List getRootPackages() throws WorkflowException, RemoteException;
    public List getChildPackages(String packageId) throws WorkflowException, RemoteException;
    public PackageVO getPackage(String packageId) throws WorkflowException, RemoteException;
    public PackageVO getParentPackage(String packageId) throws WorkflowException, RemoteException;
    /**
     * Takes a package path rather than an id, as hasProcess, getXMLTemplates and
     * getPathXMLPackageList also do.
     */
    public boolean isEmptyPackage(String packagePath) throws WorkflowException, RemoteException;
    /**
     * addPackage and updatePackage both take a whole PackageVO rather than separate fields.
     */
    public void addPackage(PackageVO packageVO) throws WorkflowException, RemoteException;
    public void updatePackage(PackageVO pkg) throws WorkflowException, RemoteException;
    /**
     * Reports its outcome as a boolean instead of throwing for a package it does not delete.
     */
    public boolean deleteEmptyPackage(String packageHandle) throws WorkflowException, RemoteException;
    public boolean isSavedPackage(String packageId) throws WorkflowException, RemoteException;

    /**
     * Unlike getPackageHandle, getTemplateHandle returns a String array rather than a single
     * string.
     */
    public boolean hasTemplateId(String packageId, String templateId) throws WorkflowException, RemoteException;
    public String[] getTemplateHandle(String packageId, String templateId) throws WorkflowException, RemoteException;
    public boolean isSavedDesignTemplate( String templateHandle ) throws WorkflowException, RemoteException;
    /**
     * The longer overload also carries AssignPolicies and ActionMappings, the same ActionMappings
     * type that MappingMgmt.updateDesignMapping accepts.
     */
    public boolean saveDesignTemplate( WfPackage wfPackage ) throws WorkflowException, RemoteException;
    public boolean saveDesignTemplate( WfPackage pkg, AssignPolicies[] policies, ActionMappings mappings )
                                           throws WorkflowException, RemoteException;
    /**
     * Has no public modifier, but interface members are implicitly public, so it is as callable as
     * the rest.
     */
    void addAllPackages( String userAccount, String fromCode, ParentPackagePath parentPackagePath )
                                           throws WorkflowException, RemoteException;

    /**
     * Two overloads: one takes a template handle, the other the id-and-version tuple.
     */
    public boolean isDeployedTemplate(String templateHandle) throws WorkflowException, RemoteException;
    public boolean isDeployedTemplate(String packageId, String templateId,
                                      int mainVersion, int subVersion)
                                          throws WorkflowException, RemoteException;
    /**
     * Deployment comes in four forms, two taking a WfPackage and two a template handle, each
     * answering with a boolean.
     */
    public boolean deployTemplate( WfPackage pkg ) throws WorkflowException, RemoteException;
    public boolean deploySingleTemplate(WfPackage wfPackage) throws WorkflowException, RemoteException;
    public boolean deployTemplate(String templateHandle) throws WorkflowException, RemoteException;
    public boolean deployFullTemplate(String templateHandle) throws WorkflowException, RemoteException;
    public void addTemplate(DesignTemplateVO template) throws WorkflowException, RemoteException;
    /**
     * Takes the handle of the current package and the WfPackage that the template moves to.
     */
    public void moveTemplate(String pkgHandle, WfPackage newPkg) throws WorkflowException, RemoteException;
    public void updateDesignTemplate(DesignTemplateVO template) throws WorkflowException, RemoteException;
    /**
     * deleteTemplate returns a boolean, while undeployTemplate returns nothing and reports failure
     * only by exception.
     */
    public boolean deleteTemplate(String templateHandle) throws WorkflowException, RemoteException;
    public void undeployTemplate( String templateHandle ) throws WorkflowException, RemoteException;
    public PackageVO getXMLPackageByTmplHandle(String templateHandle) throws WorkflowException, RemoteException;

    /**
     * Template reads: getTemplate returns a DesignTemplateVO, getUnmarshalledTemplate the
     * flowmodel xml Template type, and getTemplateString a String addressed by the id-and-version
     * tuple.
     */
    public List getXMLTemplates(String packagePath) throws WorkflowException, RemoteException;
    public DesignTemplateVO getTemplate( String templateHandle )
                                           throws WorkflowException, RemoteException;
    public Template getUnmarshalledTemplate( String templateHandle )
                                           throws WorkflowException, RemoteException;
    public String getTemplateString(String packageId, String templateId, int mainVersion, int subVersion) 
                                          throws WorkflowException, RemoteException;
    /**
     * getTemplateLastVersion and getDBLastVersion both take only package and template id and
     * return an int version, with no main or sub version argument.
     */
    public int getTemplateLastVersion(String packageId, String templateId) 
                                          throws WorkflowException, RemoteException;
    public boolean hasProcess(String packagePath) 
                                          throws WorkflowException, RemoteException;
    public int getDBLastVersion(String packageId, String templateId) 
                                          throws WorkflowException, RemoteException;

    public List getPathXMLPackageList(String path) 
                                          throws WorkflowException, RemoteException;

    /**
     * getOrgUnitVO looks up by unitId, and getPositionsByStaffId takes a parameter named account.
     */
    public WfUnitVO getOrgUnitVO(String unitId) 
                                          throws WorkflowException, RemoteException;

    public WfPositionVO[] getPositionsByStaffId(String account) 
                                          throws WorkflowException, RemoteException;
    /**
     * Both return a raw HashMap, so callers must cast keys and values themselves.
     */
    public HashMap getAuthPropertiesFromSever() throws WorkflowException, RemoteException;
    public HashMap getStudioPropertiesFromSever() throws WorkflowException, RemoteException;

    /**
     * Shared definitions are read, saved and deleted by name; saving takes the resource as a
     * String.
     */
    public String getSharedDefinition(String name)
                                          throws WorkflowException, RemoteException;
    public void saveSharedDefinition(String name, String resource)
                                          throws WorkflowException, RemoteException;
    public void deleteSharedDefinition(String name)
                                          throws WorkflowException, RemoteException;
    /**
     * Three overloads: one AssignPolicies, an array of them, or a DesignPolicyVO.
     */
    public void updateDesignPolicy(AssignPolicies policy)
                                          throws WorkflowException, RemoteException;
    public void updateDesignPolicy(AssignPolicies[] policy)
                                          throws WorkflowException, RemoteException;
    public void updateDesignPolicy(DesignPolicyVO policyVO)
                                          throws WorkflowException, RemoteException;

    /**
     * Returns a raw Vector for one template version given as the id-and-version tuple.
     */
    public Vector getOrgList( String packageId, String templateId, int mainVersion, int subVersion )
                                          throws WorkflowException, RemoteException;

    /**
     * getRootOrg and getSubUnit are scoped by a package handle, while getUnitPosition and
     * getAllUserOfUnit take only a unit id and getAllGroup takes no argument.
     */
    public WfUnitVO[] getRootOrg( String packageHandle)
                                          throws WorkflowException, RemoteException;
    public WfUnitVO[] getSubUnit(String packageHandle, String unitId )
                                          throws WorkflowException, RemoteException;
    public WfPositionVO[] getUnitPosition(String unitId )
                                          throws WorkflowException, RemoteException;
    public WfStaffVO[] getAllUserOfUnit(String unitId )
                                          throws WorkflowException, RemoteException;
    public WfGroupVO[] getAllGroup(  )
                                          throws WorkflowException, RemoteException;
    public WfStaffVO[] getAllUserOfGroup( String groupId)
                                          throws WorkflowException, RemoteException;

    /**
     * Picks one policy by the id-and-version tuple plus its name.
     */
    public DesignPolicyVO getDesignPolicy(String packageId, String templateId,
                                          int mainVersion, int subVersion,
                                          String name )
                                          throws WorkflowException, RemoteException;
    /**
     * Takes version and lastFinishedVersion ints in place of the main and sub version used
     * elsewhere, and returns a raw ArrayList.
     */
    public ArrayList getDesignPolicyList(
                                       String packageId, String templateId,
                                       int version, int lastFinishedVersion )
                                       throws WorkflowException, RemoteException;
    /**
     * Policy deployment covers one AssignPolicies object, one named suite of a version, or all
     * policies of a version.
     */
    public void deployDesignPolicy( AssignPolicies policy )
                                          throws WorkflowException, RemoteException;
    public void deployOneSuiteDesignPolicy( String packageId, String templateId,
                                            int mainVersion, int subVersion, String name )
                                            throws WorkflowException, RemoteException;
    public void deployAllDesignPolicies(  String packageId, String templateId,
                                          int mainVersion, int subVersion )
                                          throws WorkflowException, RemoteException;
    /**
     * The overload with a name returns a boolean; the one without a name returns nothing.
     */
    public boolean deleteAssignPolicy(String packageId, String templateId,
                                      int mainVersion, int subVersion,
                                      String name)
                                          throws WorkflowException, RemoteException;
    public void deleteAssignPolicy( String packageId, String templateId,
                                    int mainVersion, int subVersion )
                                          throws WorkflowException, RemoteException;
    /**
     * Returns the WfFile for one template version given as the id-and-version tuple.
     */
    public WfFile getWfFile(String packageId, String templateId, int mainVersion, int subVersion)
                                          throws WorkflowException, RemoteException;

}
