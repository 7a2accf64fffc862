package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

/**
 * 说明：本类提供关于策略（MoreAttr的按名存储）的操作管理接口 
 */
public interface PolicyService {
	
	/***************设计策略******************/
	/**
	 * 保存更新设计策略
	 * @param policyVo
	 *            设计策略
	 * @throws WorkflowException
	 */
	public void updateDesignPolicy(DesignPolicyVO policyVo) throws WorkflowException;
	/**
	 * 新增设计策略
	 * @param policyVo
	 *            设计策略
	 * @throws WorkflowException
	 */
	public void addDesignPolicy(DesignPolicyVO policyVo) throws WorkflowException;
	/**
	 * 判断设计策略供性能调接口是否存在
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @return 如果存在,返回true;
	 * @throws WorkflowException
	 */
	public boolean hasDesignPolicy(String pkgID, String dgnID, int mainVer, int subVer, String policyName)throws WorkflowException;
	/**
	 * 根据模板和策略名判断设计策略值
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @param policyName 策略名称
	 * @return 模版策略值,存在返回true
	 * @throws WorkflowException
	 */
	public boolean isDesignPolicyAllowed(String pkgID, String dgnID, int mainVer, int subVer, String policyName)throws WorkflowException;
	/**
	 * 获取设计策略实现类调用名称
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @param policyName 策略名称
	 * @return 模版策略名称
	 * @throws WorkflowException
	 */
	public String getDesignPolicyValue(String pkgID, String dgnID, int mainVer, int subVer, String policyName)throws WorkflowException;
	/**
	 * 获取模板所有设置策略的策略名称
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @return 模版策略名称
	 * @throws WorkflowException
	 */
	public Vector listDesignPolicyNames(String pkgID, String dgnID, int mainVer, int subVer)throws WorkflowException;
	/**
	 * 根据模板和策略名拿 设计模板中可变部分
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @param policyName 策略名称
	 * @return 模版DesignPolicyVO
	 * @throws WorkflowException
	 */
	public DesignPolicyVO getDesignPolicy(String pkgID, String dgnID, int mainVer, int subVer, String policyName)throws WorkflowException;
	/**
	 * 删除指定机构的设计策略
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @param policyName 策略名称
	 * @throws WorkflowException
	 */
	public void deleteDesignPolicy(String pkgID, String dgnID, int mainVer, int subVer, String policyName) throws WorkflowException;	
	/**
	 * 删除某个模板的所有策略
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @throws WorkflowException
	 */
	public void deleteDesignPolicies(String pkgID, String dgnID, int mainVer,
			int subVer)  throws WorkflowException;
	/**
	 * 获取设计时模板所有策略
	 * @param pkgID 包ID
	 * @param dgnID 模板ID
	 * @param mainVer 主版本号
	 * @param subVer 次版本号
	 * @return 模版策略名称
	 * @throws WorkflowException
	 */
	public List listDesignPolicies(String pkgID, String dgnID, int mainVer,int subVer)throws WorkflowException;
	/***************执行指派策略******************/
	/**
	 * 新增指派策略
	 * @param assignPolicy AssignPolicyVO
	 * @throws WorkflowException
	 */
	public void addAssignPolicy(AssignPolicyVO assignPolicy) throws WorkflowException;
	/**
	 * 删除指派策略
	 * @param assignPolicy AssignPolicyVO
	 * @throws WorkflowException
	 */
	public void deleteAssignPolicy(AssignPolicyVO assignPolicy)throws WorkflowException;
	/**
	 * 更新指派策略
	 * @param assignPolicy AssignPolicyVO
	 * @throws WorkflowException
	 */
	public void updateAssignPolicy(AssignPolicyVO assignPolicy)throws WorkflowException;
	/**
	 * 获取指派策略信息
	 * @param wfNodeHandle 流程节点句柄
	 * @return List 指派策略方案明细
	 * @throws WorkflowException
	 */
	public List listAssignPolicies(String wfNodeHandle) throws WorkflowException;
	/**
	 * 清空指派策略信息
	 * @param wfNodeHandle 流程节点句柄
	 * @throws WorkflowException
	 */
	public void clearAssignPolicies(String wfNodeHandle) throws WorkflowException;
	/**
	 * 新增指派方案说明
	 * @param assignDes 
	 * @throws WorkflowException
	 */
	public void addAssignDescription(AssignDescriptionVO assignDes)throws WorkflowException;
	/**
	 * 删除指派方案说明
	 * @param assignDes AssignDescriptionVO
	 * @throws WorkflowException
	 */
	public void deleteAssignDescription(AssignDescriptionVO assignDes)throws WorkflowException;
	/**
	 * 更新指派方案说明
	 * @param assignDes AssignDescriptionVO
	 * @throws WorkflowException
	 */
	public void updateAssignDescription(AssignDescriptionVO assignDes)throws WorkflowException;
	/**
	 * 根据句柄规则删除指派策略
	 * @param ruleCasHandle
	 * @throws WorkflowException
	 */
	public void deleteAssignPoliciesByHandle(String ruleCasHandle) throws WorkflowException;

}//end of PolicyService
