/*
 * Declares the administrative operations of the workflow server in one interface: registering and
 * driving engines, inspecting and resolving process exceptions, browsing and purging logs, saving,
 * deploying and deleting templates, computing times against working calendars, refreshing caches,
 * reading and updating configuration, and running raw query and update commands. Exception and log
 * lookups come in count-and-search pairs that take the same CriteriaImpl, so a caller can size a
 * result before fetching it. Templates are addressed either by a single handle string or by
 * package id, template id and major and minor version. Every method declares WorkflowException.
 * Collection results are raw List or HashMap, so callers must cast their elements.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Engine lifecycle calls (start, stop, pause, resume) take an engine id and an Operator, while
 * getEngineStatus and getEngineLoad take no engine id at all. deleteLog removes logs by a Date
 * range rather than by id. resolveException has the same parameter list as
 * Worklist.resolveException. isMatchTemplatePolicy matches the MappingMgmt method of that name,
 * except that it declares WorkflowException instead of MappingException. saveAndDeployAssignPolicy
 * has the same parameter shape as MappingMgmt.saveAndDeployActionMapping and also returns an int.
 * The three template-saving methods take a file path and return a HashMap.
 */
public interface Console {
    /**
     * Identifier for this service. The other springclient interfaces each declare their own
     * BEAN_ID with a different value, so a class implementing two of them must qualify the
     * constant by interface name or the reference is ambiguous. As a String constant initialised
     * from a literal, its value is inlined into every class that reads it, so changing it means
     * recompiling those callers too.
     */
    public static final String BEAN_ID = "consoleService" ;
    
    /**
     * 得到所有引擎
     */
    public List getAllEngines() throws WorkflowException;  

    /**
     * 注册一个引擎
     */
    public void addEngine(String engineId, String engineName, String netAddress, int httpPort, boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException;

    /**
     * 修改一个引擎的注册信息
     */
    public void updateEngine(String engineId, String engineName, String netAddress, int httpPort, boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException;

    /**
     * 删除一个引擎
     */
    public void deleteEngine(String engineId) throws WorkflowException;

    /**
     * 获取引擎的状态
     */
    public int getEngineStatus() throws WorkflowException;

    /**
     * 启动一个引擎
     */
    public void startEngine(String engineId, Operator operator) throws WorkflowException;

    /**
     * 停止一个引擎
     */
    public void stopEngine(String engineId, Operator operator) throws WorkflowException;

    /**
     * 暂停一个引擎
     */
    public void pauseEngine(String engineId, Operator operator) throws WorkflowException;

    /**
     * 恢复暂停的引擎
     */
    public void resumeEngine(String engineId, Operator operator) throws WorkflowException;
    
    /**
     * 获得引擎的负载
     */
    public int getEngineLoad() throws WorkflowException;
    
    /**
     * 获得所有流程运转服务器
     */
    public List getAllServers() throws WorkflowException;
    
    /**
     * 根据流程例id获得异常信息
     */
    public ProcessExceptionVO getProcessException(String processId) throws WorkflowException;

    /**
     * 检索异常信息的数量
     */
    public int getProcessExceptionCount(CriteriaImpl criteria) throws WorkflowException;

    /**
     * 检索异常信息
     */
    public List searchProcessException(CriteriaImpl criteria) throws WorkflowException;

    /**
     * 获得流程的运转活动信息
     */
    public List getProcessActivities(String processId) throws WorkflowException;

    /**
     * 获得流程的运转迁移信息
     */
    public List getProcessTransitions(String processId) throws WorkflowException;

    /**
     * 获得日志信息
     */
    public LogVO getLog(String logId) throws WorkflowException;

    /**
     * 获得日志数
     */
    public int getLogCount(CriteriaImpl criteria) throws WorkflowException;

    /**
     * 检索日志
     */
    public List searchLog(CriteriaImpl criteria) throws WorkflowException;

    /**
     * 删除日志
     */
    public void deleteLog(Date startDate, Date endDate) throws WorkflowException;

    /**
     * 解决异常信息
     */
    public void resolveException(String processId, Operator operator,
                                 VariableSet globalVariableSet, String activityId,
                                 VariableSet activityVariableSet) throws WorkflowException;
    
    /**
     * 保存模板
     */
    public HashMap saveTemplate(String filePath) throws WorkflowException;
    
    /**
     * 覆盖模板
     */
    public HashMap overrideTemplate(String filePath) throws WorkflowException;
    
    /**
     * 创建新版本模板
     */
    public HashMap saveNewVersionTemplate(String filePath) throws WorkflowException;
    
    /**
     * @description To save as and deploy assign policy
     */
    public int saveAndDeployAssignPolicy(String packageId, String oldPoid, int tempMajorVersion, int tempMinorVersion, String newPoid) throws WorkflowException;
    
    /**
     * @description 判断模板分配策略是否匹配
     */
    boolean isMatchTemplatePolicy(String actDef,String currentPolicy,String currentActivity) throws WorkflowException;
    
    /**
     * 得到模板
     */
    public DesignTemplateVO getTemplate(String templateHandle) throws WorkflowException;
    
    /**
     * 得到模板
     */
    public Template getUnmarshalledTemplate(String templateHandle) throws WorkflowException;

    /**
     * 运用模板
     */
    public boolean deployTemplate(String templateHandle) throws WorkflowException;

    /**
     * 反发布模板
     */
    public void antiDeployTemplate(String templateHandle) throws WorkflowException;
    
    /**
     * 删除模板
     */
    public void deleteTemplate(String templateHandle) throws WorkflowException;

    /**
     * 删除template对应的数据
     */
    public void deleteTemplateInfo(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException;

    /**
     * 删除template instance对应的数据
     */
    public void deleteTemplateInstanceInfo(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException;

    /**
     * 删除process对应的数据
     */
    public void deleteProcessInfo(String processId) throws WorkflowException;
    
    /**
     * 检索工作日历
     */
    public List searchCalendar(CriteriaImpl criteria) throws WorkflowException;

    /**
     * 根据工作日历计算实际时间
     */
    public long getRealTimeByCalendarId(String calendarId, long interval, String startExpr) throws WorkflowException;
    
    /**
     * 计算工作时间
     */
    public long countWorkTime(String exp1, String exp2, String calendarId) throws WorkflowException;
    
    /**
     * 判断是否为工作时间
     */
    public int isWorkTime(String calendarId, long time) throws WorkflowException;
    
    /**
     * 刷新组织树的缓存
     */
    public void refreshOrgCache() throws WorkflowException;
    
    /**
     * 刷新引擎引导数据
     */
    public void refreshEngineCache() throws WorkflowException;
    
    /**
     * 所有的配置
     */
    public List getAllConfigCategories() throws WorkflowException;
    
    /**
     * 最上面的配置
     */
    public List getTopConfigCategories() throws WorkflowException;
    
    /**
     * 指定类别的子类
     */
    public List getSubConfigCategories(String categoryId) throws WorkflowException;
    
    /**
     * 所有的配置项
     */
    public List getAllConfig() throws WorkflowException;
    
    /**
     * 指定配置类别下的配置项
     */
    public List getConfigOfCategory(String categoryId) throws WorkflowException;
    
    /**
     * 更新配置项
     */
    public int updateConfig(String key, String value) throws WorkflowException;
    
    /**
     * 执行查询命令
     */
    public List query(String command) throws WorkflowException;
    
    /**
     * 执行更新命令
     */
    public int update(String command) throws WorkflowException; 
}
