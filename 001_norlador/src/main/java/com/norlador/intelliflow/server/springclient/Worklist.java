/*
 * Declares the end-user workflow API. It reads packages, deployed templates, their variables,
 * design models and images. It starts processes and sends external events. It drives work items
 * through receive, return, save, commit, continue, reassign, reject, retract, skip, cancel, pause
 * and resume. Most task operations take a task id and an Operator; those that move a process on
 * also take a VariableSet for the current step, a next activity id and that activity's
 * VariableSet. Most methods declare WorkflowException; getLastTemplate declares Exception, and the
 * batch receiveTask also declares RemoteException.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.flowmodel.DesignTemplateModel;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.NodeDescriptor;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.TaskType;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

/**
 * Task-keyed and process-keyed variants sit side by side: names ending in ByTaskPOID pair with the
 * plain methods for cancel, pause, resume, process lookup and process and global variables.
 * Rejection has both task and activity forms. getTemplate takes handle, package and version,
 * getLastTemplate omits the version, and getTemplateByPK takes a POID.
 */
public interface Worklist {
    /**
     * Bean identifier for this worklist service, distinct from the sibling interfaces' BEAN_ID
     * values.
     */
    public static final String BEAN_ID = "worklistService" ;
    
    
    /**
     * 获取包
     */
    public List getPackageList() throws WorkflowException;

    /**
     * 检索部署好的模板
     */
    public List searchDeployedTemplates(String packageHandle) throws WorkflowException;

    /**
     * 获取指定的模板
     */
    public TemplateVO getTemplate(String templateHandle,String packageId,int templateMajorVersion,int templateMinorVersion) throws WorkflowException;
    
    /**
     * 获取最新版本的模板
     */
    public TemplateVO getLastTemplate(String templateHandle,String packageId)throws Exception;

    /**
     * 根据内部唯一主键获取指定的模板
     */
    public TemplateVO getTemplateByPK(String POID) throws WorkflowException;

    /**
     * 获取指定包中所有的模板
     */
    List getAllTemplatesByPackageHandle(String packageHandle) throws WorkflowException;
    
    /**
     * 检索局部变量
     */
    public VariableSet getTemplateVariableSet(String templateId) throws WorkflowException;

    /**
     * 检索模板
     */
    public DesignTemplateModel getDesignTemplateModel(String packageId,String templateHandle,int templateMajorVersion,int templateMinorVersion) throws WorkflowException;

    /**
     * 得到指定的分配策略
     */
    public String getAssignPolicy(String packageId,String templateHandle,
    		int templateMajorVersion,int templateMinorVersion,String activityDefId,String policyId)throws WorkflowException;
    
    /**
     * 检索包
     */
    public List searchWfPackage(String exp)throws WorkflowException;
    
    /**
     * 初始化流程
     */
    public String initiateProcess(TemplateInitDescriptor descriptor, VariableSet setVariableSet, String starter, VariableSet templateVariableSet)
    throws WorkflowException;
    
    /**
     * 外部事件触发异步方式
     */    
    public void sendEvent(WorkflowEvent event) throws WorkflowException;
    /**
    * 外部事件触发同步方式
    */    
   public void sendSyncEvent(WorkflowEvent event) throws WorkflowException;
   /**
    * Synchronous overload that also passes an actor string and that actor's VariableSet. sendEvent
    * is the asynchronous counterpart and takes only the event.
    */
   public void sendSyncEvent(WorkflowEvent event, String actor, VariableSet actorVariableSet) throws WorkflowException;
    
    /**
     * 指定资源用户处理指定工作项
     */     
    public void receiveTask(String taskId,Operator operator,String exp,VariableSet variableSet)
    throws WorkflowException ;
    /**
     * 指定资源用户处理指定的工作项
     */
    
    public List receiveTask(Operator operator, int receiveCount, TaskType taskType, String exp, VariableSet actorVariableSet) 
	throws WorkflowException, RemoteException;

    /**
     * 将已经被指定资源用户处理的缺省工作项还原为未指定
     */
    public void returnTask(String taskId,Operator operator,String exp,VariableSet variableSet)
    throws WorkflowException ;

    /**
     * 在指定资源用户提交指定的完成工作项
     */
    public void commitTask(String taskId, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;
    /**
     * 在指定资源用户临时保存指定的工作项
     */
    public void saveTask(String taskId, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables) 
    throws WorkflowException;
    
    /**
     * Takes only a task id and an Operator and returns a VariableSet, unlike saveTask and
     * commitTask, which take variables in and return nothing.
     */
    public VariableSet continueTask(String taskId, Operator operator) 
    throws WorkflowException;

    /**
     * 检索拒绝路径上的工作项
     */
    public List searchTasksOnRejectPath(String taskId, FlowTarget target)
    throws WorkflowException;

    /**
     * 检索回退路径上的工作项
     */
    public List searchTasksOnRetrackPath(String taskId)
    throws WorkflowException;




    /**
     * 取消流程
     */
    public void cancelProcessByTaskPOID(String taskId, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;

    /**
     * 取消流程
     */
    public void cancelProcess(String processId, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;

    /**
     * 重新指定用户来处理指定的工作项
     */
    public void resetTaskOwner(String taskId, Participant participant, Operator operator)
    throws WorkflowException;

    /**
     * 获得指定的工作项
     */
    public TaskVO getTask(String taskId)throws WorkflowException;




    /**
     * 获得流程轨迹
     */
    public List getProcessTraceByTaskPOID(String taskId) throws WorkflowException;

    /**
     * 获得工作项数
     */
    public int getTaskCount(String exp)throws WorkflowException;

    /**
     * 检索工作项
     */
    public List searchTask(String expressionString, int fragmentSize, int fragmentIndex,int direction)
    throws WorkflowException;
    
    /**
     * Criteria-based counterpart to the expression-based getTaskCount and searchTask. Process,
     * activity and task lookups each have a count and a search over the same CriteriaImpl, with no
     * separate paging parameters.
     */
    public int getProcessCount( CriteriaImpl criteria)
    throws WorkflowException;
    
    public List searchProcess(CriteriaImpl criteria)
    throws WorkflowException;
    
	public int getActivityCount(CriteriaImpl criteria)
	throws WorkflowException;

	public List searchActivity(CriteriaImpl criteria)
	throws WorkflowException;

    public int getTaskCount( CriteriaImpl criteria)
    throws WorkflowException;
    
    public List searchTask(CriteriaImpl criteria)
    throws WorkflowException;

    /**
     * The two-argument forms take an array of variable names, while the one-argument forms below
     * take none. The ByTaskPOID variants mirror both with the same parameter shapes.
     */
    public VariableSet getProcessVariables(String processId, String[] varNames)
    throws WorkflowException;

    public VariableSet getProcessVariablesByTaskPOID(String processId, String[] varNames)
    throws WorkflowException;

    public VariableSet getProcessVariables(String processId)
    throws WorkflowException;

    public VariableSet getProcessVariablesByTaskPOID(String processId)
    throws WorkflowException;

    /**
     * Process lookup; getProcessByTaskPOID below has the same parameter shape.
     */
    public ProcessVO getProcess(String processId) throws WorkflowException;
    
    public ProcessVO getProcessByTaskPOID(String processId) throws WorkflowException;




    /**
     * Global variables take only a name array, while getGlobalVariablesByTaskPOID adds a task id
     * in front.
     */
    public VariableSet getGlobalVariables(String[] varNames) throws WorkflowException;

    public VariableSet getGlobalVariablesByTaskPOID(String taskId, String[] varNames)
    throws WorkflowException;

    /**
     * Writes a whole VariableSet under an Operator. setProcessVariable writes a single Variable,
     * and setProcessVariablesByTaskPOID takes a task id in place of the process id.
     */
    public void setProcessVariables(String processId, VariableSet variableSet, Operator operator)
    throws WorkflowException;

    public void setProcessVariablesByTaskPOID(String taskId, VariableSet variableSet, Operator operator)
    throws WorkflowException;

    public void setProcessVariable(String processId, Variable var, Operator operator)
    throws WorkflowException;

    /**
     * Returns the template image as a String, keyed by package, handle and version or, in the
     * overload below, by POID.
     */
    public String getTemplateRasterImage(String packageId,String templateHandle
            ,int templateMajorVersion,int templateMinorVersion)throws WorkflowException;

    public String getTemplateRasterImage(String POID)
    throws WorkflowException;

    /**
     * Pause and resume each have a process-id form and a task-id form, all taking an Operator.
     */
    public void pauseProcess(String processId, Operator operator) throws WorkflowException;

	public void pauseProcessByTaskPOID(String taskId, Operator operator)
	throws WorkflowException;

	public void resumeProcess(String processId, Operator operator) throws WorkflowException;

	public void resumeProcessByTaskPOID(String taskId, Operator operator) throws WorkflowException;


    /**
     * 动态分配工作项给资源用户
     */
    public void dynamicAssignTask(String taskId, ParticipantSet participantSet, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;

    /**
     * Lists rejectable targets for a task. rejectTask, getUnassertTasksForReject and
     * searchTasksOnRejectPath each take a task id with one FlowTarget.
     */
    public List getRejectableTargets(String taskId)
    throws WorkflowException;

    public List getRejectableTargetsByActivity(String activityId)
    throws WorkflowException;

    /**
     * isDirect is passed alongside the target. rejectActivity is the same operation keyed by
     * activity id. The overload taking a NodeDescriptor and a comment replaces the target, the
     * flag and the variable sets.
     */
    public void rejectTask(String taskId, FlowTarget target, boolean isDirect, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;

    public void rejectActivity(String activtyId, FlowTarget target, boolean isDirect, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables)
    throws WorkflowException;

    public void rejectTask(String taskId, NodeDescriptor nd, String comment, Operator operator)
    throws WorkflowException;

    /**
     * Lists the unassert tasks for a candidate reject target; the activity form below takes an
     * activity id instead of a task id.
     */
    public List getUnassertTasksForReject(String taskId, FlowTarget target)
    throws WorkflowException;

	public List getUnassertTasksForRejectActivity(String activtyId,
			FlowTarget target) throws WorkflowException;


    /**
     * assertAbandonable and unassertAbandonable take the same task id and Operator and return
     * nothing.
     */
    public void assertAbandonable(String taskId, Operator operator)
    throws WorkflowException;
	
	public void unassertAbandonable(String taskId, Operator operator) throws WorkflowException;
    
    /**
     * checkTaskRetraction takes only a task id and returns a raw HashMap. retractTask takes the
     * usual Operator, current VariableSet, next activity id and next-activity VariableSet.
     */
    public HashMap checkTaskRetraction(String taskId) throws WorkflowException;
    
    public void retractTask(String taskId, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables) 
    throws WorkflowException;

    /**
     * Skipping mirrors rejection: getSkipableTargets lists targets by task id, while skipTask and
     * getUnassertTasksForSkip each take one FlowTarget.
     */
    public List getSkipableTargets(String taskId) throws WorkflowException ;
	
	public void skipTask(String taskId, FlowTarget target, Operator operator, VariableSet variableSet, String nextActivityId, VariableSet nextActivityVariables) 
	throws WorkflowException ;
	
	public List getUnassertTasksForSkip(String taskId, FlowTarget target)
	throws WorkflowException ;

	/**
	 * Same parameter list as Console.resolveException: a process id, an Operator, a global
	 * VariableSet, an activity id and that activity's VariableSet.
	 */
	public void resolveException(String processId, Operator operator,
			VariableSet globalVariableSet, String activityId,
			VariableSet activityVariableSet) throws WorkflowException;

    /**
     * 检索工作项页面
     */
    public String searchTaskPage(String params) throws WorkflowException;

    /**
     * 设置工作项优先级
     */
    public void setTaskPriority(String taskId, Operator operator
            , int priority) throws WorkflowException;
    
    /**
     * 测试用执行分配策略
     */
    public ParticipantSet executeAssignPolicy(String templateId, String policyName, VariableSet variableSet) 
	throws WorkflowException;

    /**
     * 测试用执行条件的公式计算
     */
    public boolean executeCondition(String templateId, String statement, VariableSet variableSet) 
	throws WorkflowException;

}
