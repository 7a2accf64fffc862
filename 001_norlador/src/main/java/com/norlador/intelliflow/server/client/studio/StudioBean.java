/*
 * Session bean that serves workflow packages, templates, assignment policies, shared definitions
 * and organization lookups to remote and local clients. Each business method builds a new
 * TemplateDeployBean and forwards its arguments to it, so no data is kept between calls. The only
 * shared state is ejbContext, which the container fills through setSessionContext. Read methods
 * return the delegate's result unchanged and let a WorkflowException pass straight through. The
 * methods wrapped in a try block catch WorkflowException, mark the current transaction
 * rollback-only, log the stack trace and rethrow the same exception, so the caller still sees the
 * failure while the transaction's changes are discarded.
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
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 工作流接口bean，支持外部应用程序对工作流Server的调用
 * 
 */
public class StudioBean implements SessionBean {

	private static final long serialVersionUID = 1L;
	/**
	 * The container sets this through setSessionContext before any business method runs. Every
	 * catch block calls setRollbackOnly on it, so it must be non-null by the time a write fails.
	 */
	public EJBContext ejbContext;

	// 检查PackageID是否已存在
	public boolean hasPackageId(String packageId) throws WorkflowException {
		// This is not a synonym for isSavedPackage. It goes through checkTemplateExists, while
		// isSavedPackage goes through hasPackage, and the two are separate delegate checks.
		return new TemplateDeployBean().checkTemplateExists(packageId);
	}

	/**
	 * 获取包句柄
	 */
	public String getPackageHandle(String globalPackageId) throws WorkflowException {
		return new TemplateDeployBean().getTemplateXml(globalPackageId);
	}

	public List getPackages() throws WorkflowException {
		return new TemplateDeployBean().listAllPackages();
	}

	public List getRootPackages() throws WorkflowException {
		return new TemplateDeployBean().listPackageTree();
	}

	public List getChildPackages(String packageId) throws WorkflowException {
		return new TemplateDeployBean().listChildPackages(packageId);
	}

	// 获得包信息
	public PackageVO getPackage(String packageId) throws WorkflowException {
		return new TemplateDeployBean().getPackage(packageId);
	}

	// 获取父包信息
	public PackageVO getParentPackage(String path) throws WorkflowException {
		// The lookup is by path string rather than by package id, unlike getPackage above.
		return new TemplateDeployBean().getPackageByPath(path);
	}

	// 检查是否还包含有模版
	public boolean isEmptyPackage(String packageId) throws WorkflowException {
		return new TemplateDeployBean().isPackageEmpty(packageId);
	}

	/**
	 * 增加包
	 */
	public void addPackage(PackageVO packageVo) throws WorkflowException {
		try {
			// The catch below covers only WorkflowException. Any other exception type leaves this
			// method without the rollback mark and logging steps shown here.
			new TemplateDeployBean().savePackage(packageVo);
		} catch (WorkflowException ex) {
			// The rollback mark has to come before the rethrow. Once the exception leaves the
			// method, the container may end the transaction and keep what the delegate already
			// wrote.
			ejbContext.setRollbackOnly();
			// The stack trace is logged before the rethrow so it is kept even if the caller
			// discards the exception.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	/**
	 * 更新包
	 */
	public void updatePackage(PackageVO packageVo) throws WorkflowException {
		try {
			new TemplateDeployBean().updatePackage(packageVo);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	// 删除空包
	public boolean deleteEmptyPackage(String packageId) throws WorkflowException {
		try {
			// The delegate's boolean is returned unchanged. A false result is not an exception, so
			// it does not mark the transaction for rollback.
			return new TemplateDeployBean().deletePackage(packageId);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	// 检查PackageID是否已保存
	public boolean isSavedPackage(String packageId) throws WorkflowException {
		return new TemplateDeployBean().hasPackage(packageId);
	}

	// 检查模版id是否存在于该包下
	public boolean hasTemplateId(String packageId, String templateId) throws WorkflowException {
		return new TemplateDeployBean().isTemplateInPackage(packageId, templateId);
	}
	
	/**
	 * 获取模版句柄
	 * 
	 */
	public String[] getTemplateHandle(String packageId, String templateId) throws WorkflowException {
		// Returns the array the delegate builds for this package and template id pair, without
		// copying or filtering it here.
		return new TemplateDeployBean().listTemplateVersionHandles(packageId, templateId);
	}

	// 检查设计模版是否已保存
	public boolean isSavedDesignTemplate(String packageId) throws WorkflowException {
		return new TemplateDeployBean().hasDesignTemplate(packageId);
	}

	/**
	 * 存入模版
	 */
	public boolean saveDesignTemplate(WfPackage xmlPackage) throws WorkflowException {
		try {
			// This overload stores only the package. The next overload also takes assignment
			// policies and action mappings.
			return new TemplateDeployBean().importPackage(xmlPackage);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public boolean saveDesignTemplate(WfPackage xmlPackage, AssignPolicies[] arrAssignPolicy, ActionMappings actionMappings) throws WorkflowException {
		try {
			// The package, policies and mappings reach the delegate in a single call. A
			// WorkflowException from any part therefore triggers the one rollback mark below, and
			// the transaction keeps none of the three.
			return new TemplateDeployBean().importPackageWithPolicies(xmlPackage, arrAssignPolicy, actionMappings);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}

	}

	/**
	 * 增加包树
	 */
	public void addAllPackages(String openPackageId, String handle, ParentPackagePath parentPackagePath) throws WorkflowException {
		try {
			// All three arguments pass through unchanged. The delegate alone decides what to write
			// along parentPackagePath.
			new TemplateDeployBean().ensurePackageHierarchy(openPackageId, handle, parentPackagePath);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}

	}
	
	// 检查模版是否已发布
	public boolean isDeployedTemplate(String templateHandle) throws WorkflowException {
		return new TemplateDeployBean().isDeployed(templateHandle);
	}
	
	//  检查设计模版是否已发布

	public boolean isDeployedTemplate(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		return new TemplateDeployBean().deleteDesignPolicies(packageId, templateId, mainVersion, subVersion);
	}

	/**
	 * 发布模版
	 */
	public boolean deployTemplate(WfPackage xmlPackage) throws WorkflowException {
		try {
			// This overload takes a full WfPackage. The String overload further down deploys by
			// template id through a different delegate method.
			return new TemplateDeployBean().deployWfPackage(xmlPackage);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	//单个程序发布
	public boolean deploySingleTemplate(WfPackage xmlPackage) throws WorkflowException {
		try {
			// Rollback handling matches deployTemplate, but the call is routed to
			// deploySingleTemplate on the delegate.
			return new TemplateDeployBean().deploySingleTemplate(xmlPackage);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	//发布流程模版
	public boolean deployTemplate(String templateId) throws WorkflowException {
		try {
			// Java selects this overload when the argument is a String, so a WfPackage argument
			// never lands here.
			return new TemplateDeployBean().deployDesignTemplate(templateId);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}	
	//发布模版和授权策略
	public boolean deployFullTemplate(String templateId) throws WorkflowException {
		try {
			// Differs from deployTemplate(String) only in the delegate method it calls:
			// deployTemplateWithPolicies instead of deployDesignTemplate.
			return new TemplateDeployBean().deployTemplateWithPolicies(templateId);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}
	/**
	 * 增加模版
	 */
	public void addTemplate(DesignTemplateVO designTemplateVo) throws WorkflowException {
		try {
			new TemplateDeployBean().insertDesignTemplate(designTemplateVo);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	/**
	 * 移动模版包
	 */
	public void moveTemplate(String packageId, WfPackage xmlPackage) throws WorkflowException {
		try {
			// The target packageId and the XML package go together to replaceWfPackage. On failure
			// the whole move is rolled back with the transaction.
			new TemplateDeployBean().replaceWfPackage(packageId, xmlPackage);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	/**
	 * 更新模版
	 */
	public void updateDesignTemplate(DesignTemplateVO designTempalteVo) throws WorkflowException {
		try {
			new TemplateDeployBean().updateDesignTemplate(designTempalteVo);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}
	
	//删除模版
	public boolean deleteTemplate(String packageId) throws WorkflowException {
		try {
			return new TemplateDeployBean().deleteTemplate(packageId);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}	
	
	public void undeployTemplate(String packageId) throws WorkflowException {
		try {
			new TemplateDeployBean().undeployTemplate(packageId);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	/**
	 * 获得XML包
	 */
	public PackageVO getXMLPackageByTmplHandle(String packageId) throws WorkflowException {
		return new TemplateDeployBean().getPackageById(packageId);
	}

	// 模板List
	public List getXMLTemplates(String packageId) throws WorkflowException {
		return new TemplateDeployBean().listPackageTemplates(packageId);
	}

	/**
	 * 根据packageId获得模板
	 */
	public DesignTemplateVO getTemplate(String packageId) throws WorkflowException {
		return new TemplateDeployBean().getDesignTemplate(packageId);
	}

	public Template getUnmarshalledTemplate(String templateHandle) throws WorkflowException {
		// Returns a Template object produced by loadTemplate. getTemplateString below returns text
		// instead, for a given package, template and version pair.
		return new TemplateDeployBean().loadTemplate(templateHandle);
	}

	public String getTemplateString(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		return new TemplateDeployBean().getTemplateContent(packageId, templateId, mainVersion, subVersion);
	}

	/**
	 * 取得模版的最大版本号
	 */
	public int getTemplateLastVersion(String packageId, String templateId) throws WorkflowException {
		// This is backed by getLatestVersionNumber, while getDBLastVersion uses getLatestVersion.
		// This class gives no guarantee that the two return the same number.
		return new TemplateDeployBean().getLatestVersionNumber(packageId, templateId);
	}

	public boolean hasProcess(String templateId) throws WorkflowException {
		return new TemplateDeployBean().hasProcesses(templateId);
	}

	public int getDBLastVersion(String packageId, String templateId) throws WorkflowException {
		return new TemplateDeployBean().getLatestVersion(packageId, templateId);
	}

	// 获取响应路径 下的pacakge里的模板list
	public List getPathXMLPackageList(String startPathId) throws WorkflowException {
		return new TemplateDeployBean().listPackageVersions(startPathId);
	}

	/**
	 * 根据组织机构id取得组织元素VO
	 */
	public WfUnitVO getOrgUnitVO(String orgId) throws WorkflowException {
		return new TemplateDeployBean().getOrgUnit(orgId);
	}

	/**
	 * 根据用户id取得扮演的角色
	 */
	public WfPositionVO[] getPositionsByStaffId(String staffId) throws WorkflowException {
		return new TemplateDeployBean().getPositions(staffId);
	}

	/**
	 * 读取认证配置
	 */
	public HashMap getAuthPropertiesFromSever() throws WorkflowException {
		return new TemplateDeployBean().getStudioConfig();
	}

	/**
	 * 读取服务器上的Studio配置
	 */
	public HashMap getStudioPropertiesFromSever() throws WorkflowException {
		return new TemplateDeployBean().getStudioAdapterConfig();
	}

	//读取共享定义
	public String getSharedDefinition(String identifier) throws WorkflowException {
		return new TemplateDeployBean().getSharedDefinition(identifier);
	}

	public void saveSharedDefinition(String identifier, String xpdl) throws WorkflowException {
		try {
			// The identifier and the xpdl text go to the delegate unchanged, and this bean does
			// not check either of them.
			new TemplateDeployBean().saveSharedDefinition(identifier, xpdl);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public void deleteSharedDefinition(String identifier) throws WorkflowException {
		try {
			// Delegates to removeSharedDefinition, with the same rollback and logging steps as the
			// save above.
			new TemplateDeployBean().removeSharedDefinition(identifier);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public HashMap saveTemplate(String template) throws WorkflowException {
		// There is no try block here or in the two methods after it. A WorkflowException reaches
		// the caller without being logged and without this bean marking the transaction
		// rollback-only.
		return new TemplateDeployBean().saveTemplateFile(template);
	}

	//覆盖模版
	public HashMap overrideTemplate(String template) throws WorkflowException {
		return new TemplateDeployBean().overrideTemplateFile(template);
	}
	
	
	public HashMap saveNewVersionTemplate(String template) throws WorkflowException {
		return new TemplateDeployBean().saveNewVersionTemplateFile(template);
	}
	

	
	public void updateDesignPolicy(AssignPolicies assignPolicy) throws WorkflowException {
		try {
			new TemplateDeployBean().saveAssignPolicies(assignPolicy);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public void updateDesignPolicy(AssignPolicies[] assignPolicies) throws WorkflowException {
		try {
			// A null or empty array returns at once, before any delegate is built. Nothing is
			// written and no exception is raised.
			if ((assignPolicies == null) || (assignPolicies.length == 0)) {
				return;
			}
			// One delegate instance serves every element of the loop, instead of a new one per
			// policy.
			TemplateDeployBean bean = new TemplateDeployBean();
			for (int i = 0; i < assignPolicies.length; ++i) {
				// Policies are saved in array order. For example, if the second of three fails,
				// the catch marks rollback, so the first save is discarded with the transaction
				// and the third is never attempted.
				bean.saveAssignPolicies(assignPolicies[i]);
			}
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public void updateDesignPolicy(DesignPolicyVO designPolicy) throws WorkflowException {
		try {
			// This overload takes a DesignPolicyVO rather than AssignPolicies and routes to
			// saveDesignPolicy instead of saveAssignPolicies.
			new TemplateDeployBean().saveDesignPolicy(designPolicy);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}



	//获取所有组织机构

	public Vector getOrgList(String packageId, String processId, int version, int subVersion) throws WorkflowException {
		// The Vector comes from listDesignPolicyNames for the given package, process and version
		// pair, and nothing is added or removed here.
		return new TemplateDeployBean().listDesignPolicyNames(packageId, processId, version, subVersion);
	}

	//根节点组织机构
	public WfUnitVO[] getRootOrg(String parentOrgId) throws WorkflowException {
		// parentOrgId is the only input. The delegate decides which units are returned.
		return new TemplateDeployBean().getRootOrgUnits(parentOrgId);
	}

	public WfUnitVO[] getSubUnit(String orgId, String parentOrgId) throws WorkflowException {
		// Both ids go to getSubUnits in the same order: orgId first, parentOrgId second.
		return new TemplateDeployBean().getSubUnits(orgId, parentOrgId);
	}

	
	public WfPositionVO[] getUnitPosition(String orgId) throws WorkflowException {
		return new TemplateDeployBean().getPositionsOfOrgUnit(orgId);
	}

	public WfStaffVO[] getAllUserOfUnit(String orgId) throws WorkflowException {
		return new TemplateDeployBean().getStaffOfUnit2(orgId);
	}

	public WfGroupVO[] getAllGroup() throws WorkflowException {
		return new TemplateDeployBean().getAllGroups();
	}

	public WfStaffVO[] getAllUserOfGroup(String groupId) throws WorkflowException {
		return new TemplateDeployBean().getGroupMembers(groupId);
	}

	/**
	 * 取得指定模板某个节点的分配策略
	 */
	public DesignPolicyVO getDesignPolicy(String templateId, String processId, int revision_num, int policy_num, String policy_assign_node_id) throws WorkflowException {
		return new TemplateDeployBean().getDesignPolicy(templateId, processId, revision_num, policy_num, policy_assign_node_id);
	}

	public ArrayList getDesignPolicyList(String packageID, String processId, int revision_num, int policy_num) throws WorkflowException {
		return new TemplateDeployBean().listDesignPolicies(packageID, processId, revision_num, policy_num);
	}


	//发布授权策略
	public void deployDesignPolicy(AssignPolicies policy) throws WorkflowException {
		try {
			// Routes to saveAssignPolicyEntries, which is a different delegate method from the
			// saveAssignPolicies used by updateDesignPolicy.
			new TemplateDeployBean().saveAssignPolicyEntries(policy);
		} catch (WorkflowException ex) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
			throw ex;
		}
	}

	public void deployOneSuiteDesignPolicy(String packageId, String templateId, int revision_num, int policy_num, String policy_assign_node_id) throws WorkflowException {
		// Neither this method nor deployAllDesignPolicies has a try block. Failures propagate
		// without logging and without a rollback mark from this bean.
		new TemplateDeployBean().deployDesignPolicy(packageId, templateId, revision_num, policy_num,
				policy_assign_node_id);
	}

	public void deployAllDesignPolicies(String packageId, String templateId, int revision_num, int policy_num) throws WorkflowException {
		new TemplateDeployBean().deployAssignPolicies(packageId, templateId, revision_num, policy_num);
	}

	//删除授权策略
    public boolean deleteAssignPolicy(String packageId, String templateId, int revision_num, int policy_num, String policyIdentifier) throws WorkflowException {
        int succeeded = 1;
        try {
            // On success the result is just the delegate's return value. A WorkflowException takes
            // the rollback path below instead.
            return new TemplateDeployBean().deleteAssignPolicy(packageId, templateId,revision_num, policy_num,policyIdentifier);
        } catch (WorkflowException ex) {
            int failed = 0;
            this.ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }
    
    public void deleteAssignPolicy(String packageId, String processId, int version, int subVersion) throws WorkflowException {
        try {
            // This four-argument overload has no policy identifier. The call goes to
            // deleteAllAssignPolicies for that package, process and version pair.
            new TemplateDeployBean().deleteAllAssignPolicies( packageId, processId, version,subVersion);
        } catch (WorkflowException ex) {
            this.ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }

	
	//保存并发布策略
    public int saveAndDeployAssignPolicy(String packageId, String templateId, int version, int subVersion, String policyIdentifier) throws WorkflowException {
            // The int result comes straight from the delegate. With no catch, a WorkflowException
            // skips the logging and rollback mark used by the other write methods.
            return new TemplateDeployBean().saveAndDeployAssignPolicy(packageId, templateId,version,subVersion,policyIdentifier);
        
    }    
    
    public boolean isMatchTemplatePolicy(String packageId, String processId, String serialNumber) throws WorkflowException {
    	 return new TemplateDeployBean().isMatchTemplatePolicy(packageId, processId,serialNumber);
    }

	/**
	 * 根据模板ID号和版本号取得相应的模板文件
	 */
    public com.norlador.intelliflow.file.xml.WfFile getWfFile(String templateId, String processId, int version, int subVersion)throws WorkflowException{
    	// Builds a WfFile through exportTemplateArchive from the template id, the process id and
    	// both version numbers.
    	return new TemplateDeployBean().exportTemplateArchive(templateId, processId, version, subVersion);
    }

	/**
	 * The container calls this before ejbCreate and before any business method. That order is what
	 * keeps ejbContext non-null in the catch blocks above.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException {
		ejbContext = ctx;
	}

	/**
	 * Left empty because each business method builds its own TemplateDeployBean, so no
	 * per-instance setup is needed.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void unsetSessionContext() {
	}

	/**
	 * No resources are held between calls, so removal, activation and passivation have nothing to
	 * release or restore.
	 */
	public void ejbRemove() throws EJBException {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	
}
