package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * Packages and templates are addressed both by handle and by Id, and lookups by Id use the first
 * package that matches. Every List is untyped; the item type is given per method. String arguments
 * end up inside generated where-clauses, and the implementation escapes single quotes in them.
 */
public interface PackageService {

	/**
	 * <p>列出所有软件包定义.<br>
	 * 
	 * @return 图遍历对象的软件包VO对象集合
	 * @throws WorkflowException
	 */
	public List listAllPackages() throws WorkflowException;
	
	/**
	 * <p>列在指定软件包下的子软件包.
	 * @param pkgHandle 上一层软件包的句柄
	 * @return List 返回软件包句柄集合. 每个集合项是一个 PackageVO 对象
	 * @throws WorkflowException
	 */
	public List listSubPackages(String pkgHandle) throws WorkflowException;
	
	/**
	 * <p>列出顶层(上级软件包为null)的软件包.
	 * @return List 返回软件包句柄集合. 每个集合项是一个 PackageVO 对象
	 * @throws WorkflowException
	 */
	public List listRootPackages() throws WorkflowException;
	
	/**
	 * <p>获取软件包.
	 * @param packageHandle 软件包句柄
	 * @return PackageVO
	 * @throws WorkflowException
	 */
	public PackageVO getPackageByHandle(String packageHandle) throws WorkflowException;
	
	/**
	 * <p>获取软件包.
	 * @param packageID 软件包ID
	 * @return PackageVO 如果找不到软件包, 返回null
	 * @throws WorkflowException
	 */
	public PackageVO getPackageById(String packageID) throws WorkflowException;
	
	/**
	 * <p>获取软件包的上级软件包.
	 * @param packageHandle
	 * @return PackageVO 如果没有上级软件包, 则返回null
	 * @throws WorkflowException
	 */
	public PackageVO getParentPackage(String packageHandle) throws WorkflowException;
	
	/**
	 * <p>获取模板所在的软件包.
	 * @param templateHandle 模板句柄
	 * @return PackageVO
	 * @throws WorkflowException
	 */
	public PackageVO getPackageOfTemplate(String templateHandle) throws WorkflowException;
	
	/**
	 * <p>更新软件包的基本信息. 包括名称、软件包ID、上级软件包等<br>
	 * 
	 * @param pack 软件包VO对象
	 * @throws WorkflowException
	 */
	public void updatePackage(PackageVO pack) throws WorkflowException;
	
	/**
	 * <p>删除软件包. 删除前注意确定该软件包不包含任何内容。
	 * @param handle 删除软件包的句柄
	 * @return 成功, 返回 true
	 */
	public boolean deletePackage(String handle) throws WorkflowException;
	
	/**
	 * <p>创建一个软件包.<br>
	 * 创建前注意检查是否已经存在该软件包ID.
	 * 
	 * @param pack 软件包VO对象
	 * @throws WorkflowException
	 */
	public void addPackage(PackageVO pack) throws WorkflowException;

	/**
	 * <p>判断指定的软件包能否删除.<br>
	 * 这里的判断源于两方面: 该软件包是否在使用. 如设计模板是否还在使用; 该软件包是否引用了别的软件包.
	 * 
	 * @param packHandle 软件包VO对象的句柄
	 * @return 如果可以删除, 返回 true
	 * @throws WorkflowException
	 */
	public boolean canDeletePackage(String packHandle) throws WorkflowException;
	
	/**判断指定的软件包句柄是否已经在数据库中存在.
	 * @param packageHandle
	 * @return boolean 如果已经存在，返回true
	 * @throws WorkflowException
	 */
	public boolean hasPackageHandle(String packageHandle) throws WorkflowException;
	
	/**
	 * Returns true when at least one package has this Id.
	 */
	public boolean hasPackageId(String packageId) throws WorkflowException;

	/**
	 * Returns the handle of the first package with this Id, or null when none exists. A failed
	 * query is thrown.
	 */
	public String getPackageHandleById(String packageId) throws WorkflowException ;
	
	/**
	 * <p>判断指定的模板定义句柄是否存在.
	 * @param templateHandle 模板定义句柄
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean hasTemplateHandle(String templateHandle) throws WorkflowException;
	
	/**
	 * <p>判断指定的模板句柄在数据库库已经存在.<br>
	 * 
	 * @param templateHandle 模板句柄
	 * @return 如果存在, 返回true
	 * @throws WorkflowException
	 */
	public boolean hasDesignTemplate(String templateHandle) throws WorkflowException;
	
	/**
	 * <p>判断指定模板是否已经为流程所引用.<br>
	 * 
	 * @param templateHandle 模板句柄
	 * @return 如果已经引用, 返回true
	 * @throws WorkflowException
	 */
	public boolean isTemplateReferenced(String templateHandle) throws WorkflowException;
	
	/**
	 * <p>获得指定软件包下的设计模板列表.<br>
	 * 
	 * @param packageHandle
	 * @return 返回List, 集合项为 DesignTemplateVO 模板设计对象
	 * @throws WorkflowException
	 */
	public List listDesignTemplates(String packageHandle) throws WorkflowException;
	
	/**
	 * <p>获得指定句柄的设计模板VO对象.<br>
	 * 
	 * @param templateHandle 设计模板句柄
	 * @return 设计模板VO 或null
	 * @throws WorkflowException
	 */
	public DesignTemplateVO getDesignTemplate(String templateHandle) throws WorkflowException;
	
	/**
	 * <p>获得指定软件包ID,模板ID的实例.<br>
	 * 如果主版本号为0,则不限定版本号<br>
	 * 按照主版本号降序排列,次版本号降序排列, 返回第一个
	 * @param packageId 软件包ID
	 * @param templateId 模板ID
	 * @param mainVersion 主版本号
	 * @param subVersion 次版本号
	 * @return DesignTemplateVO
	 * @throws WorkflowException
	 */
	public DesignTemplateVO findDesignTemplate(String packageId, String templateId, int mainVersion,int subVersion)throws WorkflowException;
	
	/**
	 * <p>删除指定的模板.<br>
	 * 

	 * @param template 模板句柄
	 * @throws WorkflowException
	 */
	public void deleteTemplate(String template) throws WorkflowException;
	
	/**
	 * <p>删除指定模板,定义工作项变量,流程变量
	 * 

	 * @param template 模板句柄
	 * @throws WorkflowException
	 */
	public void deleteTemplateWithVariables(String template) throws WorkflowException;
	
	/**
	 * <p>判断指定的软件包中,否已经存在本模板(不加版本号进行比较).<br>
	 * 
	 * @param packageId 软件包id
	 * @param templateId 模板id
	 * @return 如果存在,返回true;
	 * @throws WorkflowException
	 */
	public boolean hasTemplateInPackage(String packageId, String templateId) throws WorkflowException;
	
	/**
	 * <p>判断指定的软件包中,否已经存在本模板版本号.<br>
	 * 
	 * @param packageId 软件包id
	 * @param templateId 模板id
	 * @param mainVersion 主版本号
	 * @param subVersion 子版本号
	 * @return 如果存在,返回true;
	 * @throws WorkflowException
	 */
	public boolean hasTemplateVersion(String packageId, String templateId, int mainVersion,int subVersion) throws WorkflowException;
	
	/**
	 * <p>返回指定软件包ID和模板ID的所有版本的模板句柄
	 * 
	 * @param packageId
	 * @param templateId
	 * @return
	 * @throws WorkflowException
	 */
	public String[] listTemplateHandles(String packageId,String templateId)throws WorkflowException;
	
	/**
	 * <p>新增一个设计时模版.<br>
	 * 
	 * @param templateVO
	 * @throws WorkflowException
	 */
	public void addDesignTemplate(DesignTemplateVO templateVO)throws WorkflowException;
	
	/**
	 * <p>删除设计时模版.<br>
	 * 
	 * @param handle 模版句柄
	 * @throws WorkflowException
	 */
	public void deleteDesignTemplate(String handle)throws WorkflowException;
	
	/**
	 * <p>更新一个设计模版.<br>
	 * 
	 * @param designtemplate
	 * @throws WorkflowException
	 */
	public void updateDesignTemplate(DesignTemplateVO designtemplate)throws WorkflowException;
	
	
	/**
	 * <p>获取指定软件包的上级(先祖)软件包的引用.
	 * 结果中包括当前软件包本身.
	 * @param packageId 软件包的ID
	 * @return List 相包VO列表, 当前软件包在最后. 
	 * @throws WorkflowException
	 */
	public List listPackageAncestry(String packageId) throws WorkflowException;
	
	/**
	 * Returns the organisation the staff member belongs to. If the staff member's unit is of any
	 * kind other than ORG, such as a department, its owning organisation is returned instead. A
	 * null unit comes back as null.
	 */
	public WfUnitVO getStaffOrgUnit(String staffId) throws WorkflowException;
	
	/**
	 * Passed straight to the default organisation engine; the result is returned unchanged.
	 */
	public WfPositionVO[] getStaffPositions(String staffId) throws WorkflowException;
	
	/**
	 * <p>保存数据库对象. 对应的类包括有: <br>
	 * PackageVO,TemplateVO,NodeVO,NodeActionVO,NodeEventWatchVO
	 * TaskVarMappingVO,NodeVariableVO,NodeTimerVO,RouteVO,TemplateGraphicsVO
	 * SubFlowCallVO,TemplateVariableVO<br>
	 * @param obj
	 * @throws WorkflowException
	 */
	public void saveObject(Object obj) throws WorkflowException;
	
	/**
	 * @param name
	 * @return String
	 * @throws WorkflowException
	 */
	public String getSharedDefinition(String name) throws WorkflowException;
	
	/**
	 * 新建或更新共享定义信息.
	 * @param name
	 * @param definition
	 * @throws WorkflowException
	 */
	public void saveSharedDefinition(String name, String definition) throws WorkflowException;
	
	/**
	 * 删除共享定义信息.
	 * @param name
	 * @throws WorkflowException
	 */
	public void deleteSharedDefinition(String name) throws WorkflowException;
	
}
