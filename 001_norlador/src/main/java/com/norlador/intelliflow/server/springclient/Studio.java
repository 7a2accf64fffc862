/*
 * Declares the design-studio side of the server. It covers the package tree (roots, children,
 * parent, emptiness, save and delete) and design templates (existence checks, save, move, update,
 * delete, deploy and undeploy, version lookups, XML retrieval). It also covers assignment policies
 * and their policy file, shared definitions stored under a string key, server-side auth and studio
 * properties, and browsing the organisation through units, positions, groups and staff. Packages
 * and templates are addressed by id, by handle string, or by package id, template id and major and
 * minor version. Every method declares WorkflowException.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Several operations come as overloads. saveDesignTemplate takes a WfPackage alone, or together
 * with AssignPolicies[] and ActionMappings. isDeployedTemplate takes a template id alone, or with
 * package id and version. updateDesignPolicy accepts one AssignPolicies, an array of them or a
 * DesignPolicyVO. deleteAssignPolicy returns boolean when given a poid and returns void when given
 * only package, template and version. Deployment is split across deployTemplate (by WfPackage or
 * by template id), deploySingleTemplate and deployFullTemplate. getDesignPolicy,
 * getDesignPolicyList and getWfFile share the package, template and version keys.
 */
public interface Studio {
    /**
     * Bean identifier constant. Because it is a String constant, it is inlined into callers at
     * compile time, so changing the value requires recompiling every class that references it.
     */
    public static final String BEAN_ID = "studioService" ;
    
    /**
     * 检查是否存在当前的包ID
     */
    public boolean hasPackageId(String packageId) throws WorkflowException;
    
    /**
     * 查找PackageHandle值
     */
    public String getPackageHandle(String packageId) throws WorkflowException;
    
    /**
     * 取所有包的名称
     */
    public List getPackages() throws WorkflowException;
    
    /**
     * 取所有的根包
     */
    List getRootPackages() throws WorkflowException;
    
    /**
     * 取子包
     */
    List getChildPackages(String packageId) throws WorkflowException;
    
    /**
     * 包是否为空
     */
    boolean isEmptyPackage(String packageId) throws WorkflowException;
    
    /**
     * 取指定的包
     */
    public PackageVO getPackage(String packageId) throws WorkflowException;
    
    /**
     * 得到父包
     */
    public PackageVO getParentPackage(String packageId) throws WorkflowException;
    
    /**
     * 保存包到数据库
     */
    public void addPackage(PackageVO packageVO) throws WorkflowException;
    
    /**
     * 更新包到数据库
     */
    public void updatePackage(PackageVO packageVO) throws WorkflowException;
    
    /**
     * 删除空包
     */
    public boolean deleteEmptyPackage(String packageId) throws WorkflowException;
    
    /**
     * 是否已经存在PO对象(PackageVO代表的)
     */
    public boolean isSavedPackage(String packageId) throws WorkflowException;
    
    /**
     * 检查是否存在当前的模板ID
     */
    public boolean hasTemplateId(String templateId, String packageId) throws WorkflowException;

    /**
     * 查找旧的TemplateHandle值
     */
    public String[] getTemplateHandle(String templateId, String packageId) throws WorkflowException;
    
    /**
     * 判断当前的模板ID版本在数据库存在否
     */
    public boolean isSavedDesignTemplate(String templateId) throws WorkflowException;
    
    /**
     * 保存模板到数据库
     */
    public boolean saveDesignTemplate(WfPackage wfPackage) throws WorkflowException;
    
    /**
     * 模板连带assignPolicyXml以及mappingXml一起保存到数据库
     */
    public boolean saveDesignTemplate(WfPackage wfPackage,AssignPolicies[] assignPolicies,ActionMappings mappings) throws WorkflowException;
    
    /**
     * 添加包
     */
    public void addAllPackages(String packageId, String packageName, ParentPackagePath parentPackagePath) throws WorkflowException;
    
    /**
     * 判断模版是否已部署
     */
    public boolean isDeployedTemplate(String templateId) throws WorkflowException;

    /**
     * 判断是否是已经部署的最新版本模板
     */
    public boolean isDeployedTemplate(String templateId, String packageId, int majorVersion, int minorVersion) throws WorkflowException;

    /**
     * 部署多个模板
     */
    public boolean deployTemplate(WfPackage wfPackage) throws WorkflowException;
    
    /**
     * 部署单个模板
     */
    public boolean deploySingleTemplate(WfPackage wfPackage) throws WorkflowException;
    
    /**
     * 部署模板
     */
    public boolean deployTemplate(String templateId) throws WorkflowException;
    
    /**
     * 部署完整模板
     */
    public boolean deployFullTemplate(String templateId) throws WorkflowException;
    
    /**
     * 添加模板,存入数据库
     */
    public void addTemplate(DesignTemplateVO templateVO) throws WorkflowException;
    
    /**
     * 移动模板
     */
    public void moveTemplate(String templateId, WfPackage targetPackage) throws WorkflowException;
    
    /**
     * 更新模板信息
     */
    public void updateDesignTemplate(DesignTemplateVO designTemplateVO) throws WorkflowException;

    /**
     * 删除模板
     */
    public boolean deleteTemplate(String templateId) throws WorkflowException;

    /**
     * 反部署模板
     */
    public void undeployTemplate(String templateId) throws WorkflowException;

    /**
     * 得到指定的包
     */
    public PackageVO getXMLPackageByTmplHandle(String packageId) throws WorkflowException;
    
    /**
     * 检索指定包下的模板
     */
    public List getXMLTemplates(String tmplHandle) throws WorkflowException;
    
    /**
     * 检索指定的模板
     */
    public DesignTemplateVO getXMLTemplate(String tmplHandle) throws WorkflowException;
    
    /**
     * 得到模版的XML信息(数据库中)
     */
    public String getTemplateString(String templateHandle, String activityHandle, int templateMajorVersion, int templateMinorVersion) throws WorkflowException;

    /**
     * 得到模板最新的版本号
     */
    public int getTemplateLastVersion(String templateId, String newStudioUrl) throws WorkflowException;
    
    /**
     * 判断是否存在指定的流程
     */
    boolean hasProcess(String processId) throws WorkflowException;
    
    /**
     * 得到数据库中模板最新的版本号
     */
    public int getDBLastVersion(String certainTmplHandle,String studioUrl) throws WorkflowException;

    /**
     * 获取路径
     */
    public List getPathXMLPackageList(String tmplHandle) throws WorkflowException;
    
    /**
     * 获取指定的部门
     */
    public WfUnitVO getOrgUnitVO(String unitId) throws WorkflowException;
    
    /**
     * 获得用户所有的身份
     */
    public WfPositionVO[] getPositionsByStaffId(String staffId) throws WorkflowException;
    
    /**
     * 从服务器上获取权限的属性
     */
    public HashMap getAuthPropertiesFromSever() throws WorkflowException;
    
    /**
     * 从服务器上获取工作平台配置
     */
    public HashMap getStudioPropertiesFromSever() throws WorkflowException;
    
    /**
     * 获取共享定义
     */
    String getSharedDefinition(String key) throws WorkflowException;
    
    /**
     * 保存共享定义
     */
    public void saveSharedDefinition(String key, String packageXml) throws WorkflowException;
    
    /**
     * 删除共享定义
     */
    public void deleteSharedDefinition(String key) throws WorkflowException;
    
    /**
     * 更新活动分配策略
     */
    public void updateDesignPolicy(AssignPolicies policy) throws WorkflowException;
    
    /**
     * 更新活动分配策略
     */
    public void updateDesignPolicy(AssignPolicies[] policies) throws WorkflowException;
    
    /**
     * 更新活动分配策略
     */
    public void updateDesignPolicy(DesignPolicyVO policyVO) throws WorkflowException;
    
    //org========================
    /**
     * 获取组织列表
     */
    public Vector getOrgList(String filterText, String orgService, int level, int seq) throws WorkflowException;

    /**
     * Starts an organisation browse. Root units come from the named orgService, and getSubUnit
     * takes a unit id with the same orgService to descend. getUnitPosition and getAllUserOfUnit
     * take only the unit id. getOrgList instead filters by text with level and seq integers, and
     * returns a Vector rather than an array.
     */
    public WfUnitVO[] getRootOrg(String orgService) throws WorkflowException;
    
    /**
     * 取部门下的所有子部门
     */
    public WfUnitVO[] getSubUnit(String unitId, String orgService) throws WorkflowException;
    
    /**
     * 取部门下的所有岗位
     */
    public WfPositionVO[] getUnitPosition(String unitId) throws WorkflowException;
    
    /**
     * 取部门下的所有员工
     */
    public WfStaffVO[] getAllUserOfUnit(String unitId) throws WorkflowException;
    
    /**
     * 取所有组
     */
    WfGroupVO[] getAllGroup() throws WorkflowException;
    
    /**
     * 取组下的所有员工
     */
    public WfStaffVO[] getAllUserOfGroup(String groupId) throws WorkflowException;
    
    /**
     * 获取流程策略
     */
    public DesignPolicyVO getDesignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String poid)
        throws WorkflowException;
    
    /**
     * 获取当前包下的模板配置信息列表
     */
    public List getDesignPolicyList(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException;
    
    /**
     * 部署流程策略
     */
    public void deployDesignPolicy(AssignPolicies policy) throws WorkflowException;
    
    /**
     * 生成单个流程策略vo
     */
    public void deployOneSuiteDesignPolicy(String packageId, String templateId, int tempMajorVersion, int majorVersion, String policyName) throws WorkflowException;
    
    /**
     * 部署多个流程策略vo
     */
    public void deployAllDesignPolicies(String packageId, String packageId2, int tempMajorVersion, int majorVersion) throws WorkflowException;
    
    /**
     * 删除流程配置信息
     */
    public boolean deleteAssignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String poid) throws WorkflowException;
    
    /**
     * 删除流程配置信息
     */
    public void deleteAssignPolicy(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException;
    
    /**
     * 根据包名和模板名获得流程配置信息文件(PolicyXML)
     */
    public WfFile getWfFile(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException;
}
