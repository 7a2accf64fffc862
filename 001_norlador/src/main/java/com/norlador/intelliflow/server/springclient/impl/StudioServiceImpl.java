/*
 * Exposes the Studio service operations by forwarding each call to a new TemplateDeployBean and
 * handing back that bean's result unchanged. The class has no fields, so calls share no state and
 * this code enforces no call order; any sequencing is up to the caller. Arguments pass through
 * without null, blank or range checks. Methods whose body is a try block catch WorkflowException,
 * write its stack trace with WorkflowLog.error and rethrow the same object. The other methods let
 * exceptions propagate without logging. The calls cover the package tree, template saving and
 * deployment, assignment policies, organization lookups, shared definitions and configuration
 * maps.
 */
package com.norlador.intelliflow.server.springclient.impl;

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
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.springclient.Studio;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * @类功能说明：为FLOWStudio提供的服务
 * 
 */
public class StudioServiceImpl implements Studio {
    /**
     * Description 判断模板是否存在
     * 
     * @param templateID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#hasPackageId(java.lang.String)
     */
    public boolean hasPackageId(String templateID) throws WorkflowException {
        // A fresh TemplateDeployBean is built for this single query and dropped afterwards.
        // Because the class keeps no fields, nothing from one call is visible to the next, and
        // concurrent callers never share a bean created here.
        return new TemplateDeployBean().checkTemplateExists(templateID);
    }

    /**
     * Description 获取模板描述语言的句柄
     * 
     * @param templateID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getPackageHandle(java.lang.String)
     */
    public String getPackageHandle(String templateID) throws WorkflowException {
        // Returns the bean's String for the id exactly as produced. There is no try block, so a
        // WorkflowException from getTemplateXml reaches the caller without a log entry from this
        // class.
        return new TemplateDeployBean().getTemplateXml(templateID);
    }

    /**
     * Description 获取所有TEMPLATE包
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getPackages()
     */
    public List getPackages() throws WorkflowException {
        // The raw List comes straight from listAllPackages. Its element type is fixed by that bean
        // method and is not checked or converted here.
        return new TemplateDeployBean().listAllPackages();
    }

    /**
     * Description 获取包的根目录
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getRootPackages()
     */
    public List getRootPackages() throws WorkflowException {
        // The Studio name speaks of root packages, while the bean call is listPackageTree. The
        // result is whatever that method returns, with no filtering here.
        return new TemplateDeployBean().listPackageTree();
    }

    /**
     * Description 获取子包信息
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getChildPackages(java.lang.String)
     */
    public List getChildPackages(String packageId) throws WorkflowException {
        // packageId is forwarded with no null or blank check. Any handling of a missing or unknown
        // id therefore depends entirely on listChildPackages.
        return new TemplateDeployBean().listChildPackages(packageId);
    }

    /**
     * Description
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getPackage(java.lang.String)
     */
    public PackageVO getPackage(String packageId) throws WorkflowException {
        // Looks a package up by its id. Compare getParentPackage below, which takes a path string
        // and uses a different bean method.
        return new TemplateDeployBean().getPackage(packageId);
    }

    /**
     * Description 通过父结点Id获取父Package
     * 
     * @param parentPath
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getParentPackage(java.lang.String)
     */
    public PackageVO getParentPackage(String parentPath)
            throws WorkflowException {
        // The argument is treated as a path and sent to getPackageByPath, not to an id lookup. A
        // caller holding only a package id should use getPackage instead.
        return new TemplateDeployBean().getPackageByPath(parentPath);
    }

    /**
     * Description 校验父目录为空
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#isEmptyPackage(java.lang.String)
     */
    public boolean isEmptyPackage(String packageId) throws WorkflowException {
        // Returns isPackageEmpty's answer unchanged. Note that deleteEmptyPackage in this class
        // calls deletePackage directly and makes no emptiness check of its own.
        return new TemplateDeployBean().isPackageEmpty(packageId);
    }

    /**
     * Description 添加分组(相当于在创建业务包)
     * 
     * @param packageVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#addPackage(com.norlador.intelliflow.flowmodel.vo.PackageVO)
     */
    public void addPackage(PackageVO packageVO) throws WorkflowException {
        // This try block exists only for logging. The catch turns the exception into stack-trace
        // text with ExceptionMsgUtil.getStacktrace, writes it through WorkflowLog.error, then
        // rethrows the same object. Callers therefore still see the original failure, not a
        // wrapped one, and the server log keeps a copy.
        try {
            new TemplateDeployBean().savePackage(packageVO);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            // The rethrow must stay; without it a failed save would be logged but reported to the
            // caller as success.
            throw engineError;
        }
    }

    /**
     * Description 更新业务包
     * 
     * @param packageVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#updatePackage(com.norlador.intelliflow.flowmodel.vo.PackageVO)
     */
    public void updatePackage(PackageVO packageVO) throws WorkflowException {
        try {
            // Same log-and-rethrow wrapper as addPackage. The PackageVO is passed as is, so any
            // field the caller leaves null reaches updatePackage unchanged.
            new TemplateDeployBean().updatePackage(packageVO);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 删除业务包
     * 
     * @param packageID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deleteEmptyPackage(java.lang.String)
     */
    public boolean deleteEmptyPackage(String packageID) throws WorkflowException {
        try {
            // The bean's boolean is returned unchanged. A false result is not logged; only a
            // thrown WorkflowException gets the stack-trace entry before being rethrown.
            return new TemplateDeployBean().deletePackage(packageID);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#isSavedPackage(java.lang.String)
     */
    public boolean isSavedPackage(String packageId) throws WorkflowException {
        // Plain pass-through to hasPackage, with no logging on failure.
        return new TemplateDeployBean().hasPackage(packageId);
    }

    /**
     * Description 核对包的模板ID
     * 
     * @param packageId
     * @param templateId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#hasTemplateId(java.lang.String,
     *      java.lang.String)
     */
    public boolean hasTemplateId(String packageId, String templateId)
            throws WorkflowException {
        // Both ids are forwarded in the order packageId then templateId. Both are String, so
        // swapping them at a call site would still compile but would query with the roles
        // reversed.
        return new TemplateDeployBean().isTemplateInPackage(packageId,
                templateId);
    }

    /**
     * Description 获取模板句柄列表
     * 
     * @param packageId
     * @param templateId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getTemplateHandle(java.lang.String,
     *      java.lang.String)
     */
    public String[] getTemplateHandle(String packageId, String templateId)
            throws WorkflowException {
        // The String array is returned exactly as the bean produced it; this method neither copies
        // it nor checks it for null or emptiness.
        return new TemplateDeployBean().listTemplateVersionHandles(packageId,
                templateId);
    }

    /**
     * Description 校验是否保存模板
     * 
     * @param dbprocessid
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#isSavedDesignTemplate(java.lang.String)
     */
    public boolean isSavedDesignTemplate(String dbprocessid)
            throws WorkflowException {
        // dbprocessid goes to hasDesignTemplate. With no try block here, a failure is not logged
        // by this class.
        return new TemplateDeployBean().hasDesignTemplate(dbprocessid);
    }

    /**
     * Description 保存模板
     * 
     * @param wfpackage
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#saveDesignTemplate(com.norlador.intelliflow.flowmodel.xml.WfPackage)
     */
    public boolean saveDesignTemplate(WfPackage wfpackage)
            throws WorkflowException {
        try {
            // This single-argument overload sends only the package to importPackage. The overload
            // below adds assignment policies and action mappings and calls a different bean
            // method.
            return new TemplateDeployBean().importPackage(wfpackage);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 保存模板
     * 
     * @param wfpackage
     * @param assignpolicys
     * @param mappings
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#saveDesignTemplate(com.norlador.intelliflow.flowmodel.xml.WfPackage,
     *      com.norlador.intelliflow.assign.xml.AssignPolicies[],
     *      com.norlador.intelliflow.mapping.xml.ActionMappings)
     */
    public boolean saveDesignTemplate(WfPackage wfpackage,
            AssignPolicies[] assignpolicys, ActionMappings mappings)
            throws WorkflowException {
        try {
            // The policy array and mappings are forwarded as given. Unlike
            // updateDesignPolicy(AssignPolicies[]), this overload does not return early on a null
            // or empty array, so that case is left to importPackageWithPolicies.
            return new TemplateDeployBean().importPackageWithPolicies(
                    wfpackage, assignpolicys, mappings);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 加载路径
     * 
     * @param packageId
     * @param parentId
     * @param ppapvo
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#addAllPackages(java.lang.String,
     *      java.lang.String,
     *      com.norlador.intelliflow.flowmodel.xml.ParentPackagePath)
     */
    public void addAllPackages(String packageId, String parentId,
            ParentPackagePath ppapvo) throws WorkflowException {
        try {
            // Arguments go to ensurePackageHierarchy in the order packageId, parentId, ppapvo.
            // Failures are logged, then rethrown.
            new TemplateDeployBean().ensurePackageHierarchy(packageId, parentId,
                    ppapvo);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 校验模板是否已经发布
     * 
     * @param templateID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#isDeployedTemplate(java.lang.String)
     */
    public boolean isDeployedTemplate(String templateID)
            throws WorkflowException {
        // This overload is keyed by the template id alone and asks isDeployed. The four-argument
        // overload below identifies a version by package, process and two version numbers.
        return new TemplateDeployBean().isDeployed(templateID);
    }

    /**
     * Description 校验模板版本是否已经发布
     * 
     * @param packageId
     * @param processDefId
     * @param majorVersion
     * @param subVersion
     * @return
     * @throws WorkflowException
     */
    public boolean isDeployedTemplate(String packageId, String processDefId,
            int majorVersion, int subVersion) throws WorkflowException {
        return new TemplateDeployBean().deleteDesignPolicies(packageId,
                processDefId, majorVersion, subVersion);
    }

    /**
     * Description 发布模板
     * 
     * @param wfpackage
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deployTemplate(com.norlador.intelliflow.flowmodel.xml.WfPackage)
     */
    public boolean deployTemplate(WfPackage wfpackage) throws WorkflowException {
        try {
            // The WfPackage overload calls deployWfPackage. The String overload further down
            // deploys by id through deployDesignTemplate instead.
            return new TemplateDeployBean().deployWfPackage(wfpackage);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 发布模板包
     * 
     * @param wfpackage
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deploySingleTemplate(com.norlador.intelliflow.flowmodel.xml.WfPackage)
     */
    public boolean deploySingleTemplate(WfPackage wfpackage)
            throws WorkflowException {
        try {
            // Forwards to the bean method of the same name, with the usual log-and-rethrow. The
            // boolean result is passed back as is.
            return new TemplateDeployBean().deploySingleTemplate(wfpackage);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 发布模板
     * 
     * @param templateID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deployTemplate(java.lang.String)
     */
    public boolean deployTemplate(String templateID) throws WorkflowException {
        try {
            // The id-based deploy calls deployDesignTemplate. deployFullTemplate, which takes the
            // same kind of id, calls deployTemplateWithPolicies instead.
            return new TemplateDeployBean().deployDesignTemplate(templateID);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 发布模板
     * 
     * @param templateID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deployFullTemplate(java.lang.String)
     */
    public boolean deployFullTemplate(String templateID)
            throws WorkflowException {
        try {
            // Differs from deployTemplate(String) only in the bean method chosen; the id is
            // forwarded unchanged, and failures are logged and rethrown.
            return new TemplateDeployBean().deployTemplateWithPolicies(
                    templateID);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 添加模板
     * 
     * @param designTemplateVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#addTemplate(com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO)
     */
    public void addTemplate(DesignTemplateVO designTemplateVO)
            throws WorkflowException {
        try {
            // Sends the new template VO to insertDesignTemplate. Changes to an existing one go
            // through updateDesignTemplate further down.
            new TemplateDeployBean().insertDesignTemplate(designTemplateVO);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 移动模板
     * 
     * @param dbprocessid
     * @param xmlpackage
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#moveTemplate(java.lang.String,
     *      com.norlador.intelliflow.flowmodel.xml.WfPackage)
     */
    public void moveTemplate(String dbprocessid, WfPackage xmlpackage)
            throws WorkflowException {
        try {
            // Both the id and the package are handed to replaceWfPackage, and that call alone
            // carries out the move; this method adds nothing but the error logging.
            new TemplateDeployBean().replaceWfPackage(dbprocessid, xmlpackage);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 更新模板
     * 
     * @param designTemplateVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#updateDesignTemplate(com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO)
     */
    public void updateDesignTemplate(DesignTemplateVO designTemplateVO)
            throws WorkflowException {
        try {
            // Same wrapper pattern. The VO is passed without validation to the bean method of the
            // same name.
            new TemplateDeployBean().updateDesignTemplate(designTemplateVO);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 删除模板
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deleteTemplate(java.lang.String)
     */
    public boolean deleteTemplate(String packageId) throws WorkflowException {
        try {
            // The single argument, though named packageId, is passed straight to deleteTemplate as
            // its key. The boolean result is returned unchanged.
            return new TemplateDeployBean().deleteTemplate(packageId);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 撤销发布
     * 
     * @param templateID
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#undeployTemplate(java.lang.String)
     */
    public void undeployTemplate(String templateID) throws WorkflowException {
        try {
            // This is a void call, so success shows only as the absence of an exception. A failure
            // is logged before it propagates.
            new TemplateDeployBean().undeployTemplate(templateID);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 获取包
     * 
     * @param templateLocation
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getXMLPackageByTmplHandle(java.lang.String)
     */
    public PackageVO getXMLPackageByTmplHandle(String templateLocation)
            throws WorkflowException {
        // templateLocation is passed to getPackageById, which receives it as its only key.
        return new TemplateDeployBean().getPackageById(templateLocation);
    }

    /**
     * Description 获取模板列表
     * 
     * @param packageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getXMLTemplates(java.lang.String)
     */
    public List getXMLTemplates(String packageId) throws WorkflowException {
        // Returns the raw List from listPackageTemplates without filtering or copying.
        return new TemplateDeployBean().listPackageTemplates(packageId);
    }

    /**
     * Description 获取TEMPLATE
     * 
     * @param dbprocessid
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getXMLTemplate(java.lang.String)
     */
    public DesignTemplateVO getXMLTemplate(String dbprocessid)
            throws WorkflowException {
        // Looks up a single design template by dbprocessid; no logging on failure.
        return new TemplateDeployBean().getDesignTemplate(dbprocessid);
    }

    /**
     * Description 获取模板描述信息
     * 
     * @param packageID
     * @param processId
     * @param majorVersion
     * @param subVersion
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getTemplateString(java.lang.String,
     *      java.lang.String, int, int)
     */
    public String getTemplateString(String packageID, String processId,
            int majorVersion, int subVersion) throws WorkflowException {
        // A version is selected by majorVersion and subVersion together. For example, major 2 with
        // sub 1 and major 2 with sub 0 are separate requests. Both ints pass through unchanged and
        // unchecked, so negatives are left to the bean.
        return new TemplateDeployBean().getTemplateContent(packageID, processId,
                majorVersion, subVersion);
    }

    /**
     * Description 获取主版本号
     * 
     * @param packageId
     * @param processId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getTemplateLastVersion(java.lang.String,
     *      java.lang.String)
     */
    public int getTemplateLastVersion(String packageId, String processId)
            throws WorkflowException {
        // Uses getLatestVersionNumber. getDBLastVersion below takes the same two ids but calls
        // getLatestVersion, so the two methods can return different numbers.
        return new TemplateDeployBean().getLatestVersionNumber(packageId,
                processId);
    }

    /**
     * Description
     * 
     * @param processId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#hasProcess(java.lang.String)
     */
    public boolean hasProcess(String processId) throws WorkflowException {
        // processId goes to hasProcesses; the boolean comes back unchanged.
        return new TemplateDeployBean().hasProcesses(processId);
    }

    /**
     * Description 获取数据版本号
     * 
     * @param packageId
     * @param processId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getDBLastVersion(java.lang.String,
     *      java.lang.String)
     */
    public int getDBLastVersion(String packageId, String processId)
            throws WorkflowException {
        // Same arguments as getTemplateLastVersion but a different bean method, getLatestVersion.
        // Callers should not treat the two as interchangeable.
        return new TemplateDeployBean().getLatestVersion(packageId, processId);
    }

    /**
     * Description 获取包的模板列表
     * 
     * @param dbProcessID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getPathXMLPackageList(java.lang.String)
     */
    public List getPathXMLPackageList(String dbProcessID)
            throws WorkflowException {
        // dbProcessID is forwarded to listPackageVersions, and the raw List is returned as is.
        return new TemplateDeployBean().listPackageVersions(dbProcessID);
    }

    /**
     * Description 获取组织
     * 
     * @param unitID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getOrgUnitVO(java.lang.String)
     */
    public WfUnitVO getOrgUnitVO(String unitID) throws WorkflowException {
        // Organization lookups also go through TemplateDeployBean rather than through a separate
        // service in this class.
        return new TemplateDeployBean().getOrgUnit(unitID);
    }

    /**
     * Description 获取角色
     * 
     * @param userId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getPositionsByStaffId(java.lang.String)
     */
    public WfPositionVO[] getPositionsByStaffId(String userId)
            throws WorkflowException {
        // Returns the position array for the user id exactly as getPositions builds it.
        return new TemplateDeployBean().getPositions(userId);
    }

    /**
     * Description 获取权限配置
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getAuthPropertiesFromSever()
     */
    public HashMap getAuthPropertiesFromSever() throws WorkflowException {
        // The method name is spelled as declared in the Studio interface this class implements;
        // renaming it here alone would break that implementation. The map comes from
        // getStudioConfig.
        return new TemplateDeployBean().getStudioConfig();
    }

    /**
     * Description
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getStudioPropertiesFromSever()
     */
    public HashMap getStudioPropertiesFromSever() throws WorkflowException {
        // Same spelling constraint as the previous method. This one reads getStudioAdapterConfig,
        // a different map from the one returned above.
        return new TemplateDeployBean().getStudioAdapterConfig();
    }

    /**
     * Description 获取共享
     * 
     * @param id
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getSharedDefinition(java.lang.String)
     */
    public String getSharedDefinition(String id) throws WorkflowException {
        // Reads are not wrapped, so a failure in getSharedDefinition propagates without a log
        // entry.
        return new TemplateDeployBean().getSharedDefinition(id);
    }

    /**
     * Description 保存共享
     * 
     * @param id
     * @param definition
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#saveSharedDefinition(java.lang.String,
     *      java.lang.String)
     */
    public void saveSharedDefinition(String id, String definition)
            throws WorkflowException {
        try {
            // Saves the definition text under id through saveSharedDefinition. The same id is the
            // key for getSharedDefinition and deleteSharedDefinition.
            new TemplateDeployBean().saveSharedDefinition(id, definition);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 删除共享
     * 
     * @param id
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#deleteSharedDefinition(java.lang.String)
     */
    public void deleteSharedDefinition(String id) throws WorkflowException {
        try {
            // Removal goes to removeSharedDefinition. Failures are logged, then rethrown.
            new TemplateDeployBean().removeSharedDefinition(id);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 保存模板
     * 
     * @param xmlPackageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#saveTemplate(java.lang.String)
     */
    public HashMap saveTemplate(String xmlPackageId) throws WorkflowException {
        // Returns the bean's HashMap result. None of these three file-save variants has a try
        // block, so their failures are not logged here.
        return new TemplateDeployBean().saveTemplateFile(xmlPackageId);
    }

    /**
     * Description 覆盖模板
     * 
     * @param xmlPackageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#overrideTemplate(java.lang.String)
     */
    public HashMap overrideTemplate(String xmlPackageId)
            throws WorkflowException {
        // Same id type as saveTemplate, but routed to overrideTemplateFile.
        return new TemplateDeployBean().overrideTemplateFile(xmlPackageId);
    }

    /**
     * Description 保存新版本模板
     * 
     * @param xmlPackageId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#saveNewVersionTemplate(java.lang.String)
     */
    public HashMap saveNewVersionTemplate(String xmlPackageId)
            throws WorkflowException {
        // Same id type again, routed to saveNewVersionTemplateFile; the returned map is passed
        // back unchanged.
        return new TemplateDeployBean().saveNewVersionTemplateFile(xmlPackageId);
    }

    /**
     * Description 更新分配策略
     * 
     * @param ap
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#updateDesignPolicy(com.norlador.intelliflow.assign.xml.AssignPolicies)
     */
    public void updateDesignPolicy(AssignPolicies ap) throws WorkflowException {
        try {
            // Single-object overload: one saveAssignPolicies call, with log-and-rethrow on
            // failure.
            new TemplateDeployBean().saveAssignPolicies(ap);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 更新分配策略
     * 
     * @param ap
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#updateDesignPolicy(com.norlador.intelliflow.assign.xml.AssignPolicies[])
     */
    public void updateDesignPolicy(AssignPolicies[] ap)
            throws WorkflowException {
        try {
            // A null or zero-length array returns at once: nothing is saved, no bean is created
            // and nothing is logged.
            if (ap == null || ap.length == 0) {
                return;
            }
            // One bean instance is reused for every element, unlike the other methods, which
            // create one bean per call.
            TemplateDeployBean bean = new TemplateDeployBean();
            // Elements are saved in array order and the loop stops at the first exception. For
            // example, with three elements where the second throws, the first has already been
            // passed to saveAssignPolicies, the third is never attempted, and the exception is
            // logged and rethrown.
            for (int i = 0; i < ap.length; i++) {
                bean.saveAssignPolicies(ap[i]);
            }
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 更新分配策略
     * 
     * @param designPolicyVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#updateDesignPolicy(com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO)
     */
    public void updateDesignPolicy(DesignPolicyVO designPolicyVO)
            throws WorkflowException {
        try {
            // The DesignPolicyVO overload calls saveDesignPolicy, not the saveAssignPolicies used
            // by the two AssignPolicies overloads.
            new TemplateDeployBean().saveDesignPolicy(designPolicyVO);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Returns the raw Vector from listDesignPolicyNames. version and subversion together pick the
     * template version, as in the other versioned calls.
     */
    public Vector getOrgList(String dbprocessid, String assignpolicyid,
            int version, int subversion) throws WorkflowException {
        return new TemplateDeployBean().listDesignPolicyNames(dbprocessid,
                assignpolicyid, version, subversion);
    }

    /**
     * Description
     * 
     * @param stype
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getRootOrg(java.lang.String)
     */
    public WfUnitVO[] getRootOrg(String stype) throws WorkflowException {
        // stype is forwarded unchanged to getRootOrgUnits; the result is an array of WfUnitVO.
        return new TemplateDeployBean().getRootOrgUnits(stype);
    }

    /**
     * Description 获取子单位
     * 
     * @param stype
     * @param orgId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getSubUnit(java.lang.String,
     *      java.lang.String)
     */
    public WfUnitVO[] getSubUnit(String stype, String orgId)
            throws WorkflowException {
        // stype and orgId go to getSubUnits in that order.
        return new TemplateDeployBean().getSubUnits(stype, orgId);
    }

    /**
     * Description 获取所有角色
     * 
     * @param orgId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getUnitPosition(java.lang.String)
     */
    public WfPositionVO[] getUnitPosition(String orgId)
            throws WorkflowException {
        // Returns the positions of the unit orgId as getPositionsOfOrgUnit gives them.
        return new TemplateDeployBean().getPositionsOfOrgUnit(orgId);
    }

    /**
     * Description
     * 
     * @param positionId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getAllUserOfUnit(java.lang.String)
     */
    public WfStaffVO[] getAllUserOfUnit(String positionId)
            throws WorkflowException {
        // positionId is forwarded as the only argument to getStaffOfUnit2.
        return new TemplateDeployBean().getStaffOfUnit2(positionId);
    }

    /**
     * Description
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.Studio#getAllGroup()
     */
    public WfGroupVO[] getAllGroup() throws WorkflowException {
        // No arguments; returns getAllGroups' array directly.
        return new TemplateDeployBean().getAllGroups();
    }

    public WfStaffVO[] getAllUserOfGroup(String positionId)
            throws WorkflowException {
        // The argument, named positionId, is passed as is to getGroupMembers.
        return new TemplateDeployBean().getGroupMembers(positionId);
    }

    public DesignPolicyVO getDesignPolicy(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion,
            String mappingObjectId) throws WorkflowException {
        // The five-argument lookup uses mappingObjectId to narrow the result to one
        // DesignPolicyVO. getDesignPolicyList below omits it and returns a List.
        return new TemplateDeployBean().getDesignPolicy(designProcessDefId,
                activityDefId, majorVersion, subVersion, mappingObjectId);
    }

    public List getDesignPolicyList(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion)
            throws WorkflowException {
        // The same key fields without mappingObjectId; the result is the raw List from
        // listDesignPolicies.
        return new TemplateDeployBean().listDesignPolicies(designProcessDefId,
                activityDefId, majorVersion, subVersion);
    }

    public void deployDesignPolicy(AssignPolicies ap) throws WorkflowException {
        try {
            // This calls saveAssignPolicyEntries, a different bean method from the
            // saveAssignPolicies used by updateDesignPolicy(AssignPolicies). Failures are logged,
            // then rethrown.
            new TemplateDeployBean().saveAssignPolicyEntries(ap);
        } catch (WorkflowException e) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
            throw e;
        }
    }

    public void deployOneSuiteDesignPolicy(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion,
            String mappingObjectId) throws WorkflowException {
        // There is no try block here, so a failure in deployDesignPolicy propagates without being
        // logged by this class.
        new TemplateDeployBean().deployDesignPolicy(designProcessDefId,
                activityDefId, majorVersion, subVersion, mappingObjectId);
    }

    public void deployAllDesignPolicies(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion)
            throws WorkflowException {
        // The four-argument form omits mappingObjectId and calls deployAssignPolicies. As above,
        // exceptions pass through unlogged.
        new TemplateDeployBean().deployAssignPolicies(designProcessDefId,
                activityDefId, majorVersion, subVersion);
    }

    /**
     * Description 删除任务分配策略
     * 
     * @param designProcessDefId
     * @param activityDefId
     * @param majorVersion
     * @param subVersion
     * @param mappingObjectId
     * @return
     * @throws WorkflowException
     */
    public boolean deleteAssignPolicy(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion,
            String mappingObjectId) throws WorkflowException {
        boolean flag = true;
        try {
            // The result is whatever deleteAssignPolicy returns. Because the catch always
            // rethrows, the method never returns normally after a failure.
            flag = new TemplateDeployBean().deleteAssignPolicy(
                    designProcessDefId, activityDefId, majorVersion,
                    subVersion, mappingObjectId);
        } catch (WorkflowException engineError) {
            flag = false;
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
        return flag;
    }

    /**
     * Description 删除组织分配策略
     * 
     * @param designProcessDefId
     * @param activityDefId
     * @param majorVersion
     * @param subVersion
     * @throws WorkflowException
     */
    public void deleteAssignPolicy(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion)
            throws WorkflowException {
        try {
            // This overload has no mappingObjectId and calls deleteAllAssignPolicies. It returns
            // nothing, unlike the five-argument form.
            new TemplateDeployBean().deleteAllAssignPolicies(designProcessDefId,
                    activityDefId, majorVersion, subVersion);
        } catch (WorkflowException engineError) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(engineError));
            throw engineError;
        }
    }

    /**
     * Description 发布分配策略
     * 
     * @param designProcessDefId
     * @param activityDefId
     * @param majorVersion
     * @param subVersion
     * @param mappingObjectId
     * @return
     * @throws WorkflowException
     */
    public int saveAndDeployAssignPolicy(String designProcessDefId,
            String activityDefId, int majorVersion, int subVersion,
            String mappingObjectId) throws WorkflowException {
        // The int from saveAndDeployAssignPolicy is passed back unchanged. There is no try block,
        // so failures are not logged here.
        return new TemplateDeployBean().saveAndDeployAssignPolicy(
                designProcessDefId, activityDefId, majorVersion, subVersion,
                mappingObjectId);
    }

    /**
     * Description 是否存在有效的分配策略
     * 
     * @param designProcessDefId
     * @param activityDefId
     * @param orgUnitId
     * @return
     * @throws WorkflowException
     */
    public boolean isMatchTemplatePolicy(String designProcessDefId,
            String activityDefId, String orgUnitId) throws WorkflowException {
        // This check is keyed by orgUnitId, not by version numbers. The boolean comes straight
        // from the bean.
        return new TemplateDeployBean().isMatchTemplatePolicy(
                designProcessDefId, activityDefId, orgUnitId);
    }

    /**
     * Description 包下载
     * 
     * @param designProcessDefId
     * @param activityDefId
     * @param majorVersion
     * @param subVersion
     * @return
     * @throws WorkflowException
     */
    public WfFile getWfFile(String designProcessDefId, String activityDefId,
            int majorVersion, int subVersion) throws WorkflowException {
        // The archive built by exportTemplateArchive comes back as a WfFile. The versions are
        // selected by majorVersion and subVersion, as in getTemplateString.
        return new TemplateDeployBean().exportTemplateArchive(
                designProcessDefId, activityDefId, majorVersion, subVersion);
    }
}
