/*
 * Declares the remote EJB component contract through which clients drive the workflow server:
 * reading deployed packages and templates, starting process instances and sending events, moving
 * tasks through receive, commit, save, return, reject, retract, skip and cancel, querying
 * processes, activities and tasks, and reading or writing variables. A client gets an instance
 * from WorklistHome.create(), and WorklistUtil.getHome() finds that home in JNDI. Tasks, processes
 * and activities are addressed by string keys (taskPoid, processPoid, activityPoid). A template is
 * addressed either by packageId, name, version and build, or by one handle or key string. Every
 * method declares RemoteException for transport failures, and every method except getLastTemplate
 * declares WorkflowException for business failures.
 */
package com.norlador.intelliflow.server.client.worklist;

import java.rmi.RemoteException;

/**
 * Extending EJBObject makes each method callable through a container stub. Under EJB rules,
 * argument and result types such as VariableSet, Operator and the VO classes must be legal
 * RMI-IIOP types. EJBObject also contributes remove(), getHandle() and isIdentical(), so a client
 * ends its use of the bean with remove().
 */
public interface Worklist extends javax.ejb.EJBObject
{
	/**
	 * Takes no argument, while searchWfPackage below narrows by name. The raw List fixes no
	 * element type, so callers cast each element to whatever the bean puts in it.
	 */
	public java.util.List getPackageList() throws com.norlador.intelliflow.util.exception.WorkflowException,RemoteException;
	//模板
	public java.util.List searchDeployedTemplates(String name) throws com.norlador.intelliflow.util.exception.WorkflowException,RemoteException;
	/**
	 * Identifies a template by the four-part key packageId, name, version and build.
	 * getDesignTemplateModel, getAssignPolicy and the four-argument getTemplateRasterImage use the
	 * same key shape, though getTemplateRasterImage names its first part packageHandle.
	 */
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getTemplate(String packageId, String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	/**
	 * Takes only packageId and name, with no version or build. It is the one method here that
	 * declares the broad Exception instead of WorkflowException, so callers must catch Exception
	 * and cannot tell failures apart by type.
	 */
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getLastTemplate(String packageId, String name) throws Exception ,java.rmi.RemoteException;
	/**
	 * Looks a template up by one key string instead of the four-part key. This string is named
	 * templateId, while getTemplateVariableSet, executeAssignPolicy and executeCondition take a
	 * templateHandle.
	 */
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getTemplateByPK(String templateId) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	public java.util.List getAllTemplatesByPackageHandle(String packageHandle) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	/**
	 * Returns a VariableSet, the same container type that initiateProcess, commitTask and the
	 * other task actions accept as processVariables.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getTemplateVariableSet(String templateHandle) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	public com.norlador.intelliflow.flowmodel.DesignTemplateModel getDesignTemplateModel(String packageId, String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	/**
	 * Adds activityId and policyName to the four-part template key and returns the policy as a
	 * plain String. By contrast, executeAssignPolicy takes a templateHandle and process variables
	 * and returns a ParticipantSet.
	 */
	public java.lang.String getAssignPolicy(String packageId, String name, int version, int build, String activityId, String policyName) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	public java.util.List searchWfPackage(String name) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * Chooses the template through a TemplateInitDescriptor rather than the four-part key, and
         * takes initVariables and globalVariables as separate sets. It is the only method here
         * that accepts global variables as input; getGlobalVariables and
         * getGlobalVariablesByTaskPOID only read them.
         */
        public java.lang.String initiateProcess(com.norlador.intelliflow.flowmodel.TemplateInitDescriptor initDescriptor, com.norlador.intelliflow.util.var.VariableSet initVariables, java.lang.String processName, com.norlador.intelliflow.util.var.VariableSet globalVariables) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        /**
         * All three event methods return void, so a caller learns of a failure only through the
         * declared exceptions.
         */
        public void sendEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public void sendSyncEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        /**
         * This overload also takes a processPoid and a VariableSet, so variables can travel with
         * the event. The one-argument form above carries the event alone.
         */
        public void sendSyncEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event, String processPoid, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * The two receiveTask overloads differ in shape. This one names a single task by taskPoid
         * and returns nothing; the next selects by operator, an int taskType, a TaskType object
         * and a taskName, and returns a raw List.
         */
        public void receiveTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        /**
         * Takes both an int taskType and a TaskType object. The contract does not relate the two,
         * so callers must supply values the bean expects for both.
         */
        public java.util.List receiveTask(com.norlador.intelliflow.flowmodel.Operator operator, int taskType, com.norlador.intelliflow.flowmodel.TaskType type, java.lang.String taskName, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        /**
         * Has the same parameters as the taskPoid form of receiveTask and, like it, no
         * processVariables, unlike commitTask and saveTask.
         */
        public void returnTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * commitTask, saveTask, cancelProcessByTaskPOID, cancelProcess, retractTask and
	 * resolveException share one parameter pattern: a key, the acting Operator, a processVariables
	 * set, an opinion string and an attachFileSets set.
	 */
	public void commitTask( String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets ) throws com.norlador.intelliflow.util.exception.WorkflowException,
		java.rmi.RemoteException;
	public void saveTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,
		java.rmi.RemoteException;
	/**
	 * Unlike commitTask and saveTask, takes no variables or opinion and instead returns a
	 * VariableSet.
	 */
	public com.norlador.intelliflow.util.var.VariableSet continueTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * Takes the same processPoid plus FlowTarget pair as getUnassertTasksForReject,
         * getUnassertTasksForRejectActivity and getUnassertTasksForSkip. searchTasksOnRetrackPath
         * below takes the process key alone.
         */
        public java.util.List searchTasksOnRejectPath(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public java.util.List searchTasksOnRetrackPath(String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * The two cancel methods differ only in their first key: this one gets a taskPoid,
	 * cancelProcess a processPoid. The same ByTaskPOID pairing recurs for variable access, process
	 * lookup, pause and resume.
	 */
	public void cancelProcessByTaskPOID( String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets ) throws com.norlador.intelliflow.util.exception.WorkflowException,
		java.rmi.RemoteException;
	public void cancelProcess(String processPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,
		java.rmi.RemoteException;

        /**
         * Here the parameter named operator has type Participant and operator2 has type Operator.
         * Everywhere else in this interface a parameter named operator is an Operator. Because the
         * types differ, a swapped call fails to compile.
         */
        public void resetTaskOwner(String taskPoid, com.norlador.intelliflow.assign.Participant operator, com.norlador.intelliflow.flowmodel.Operator operator2) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Returns a typed TaskVO, whereas searchTask and the other queries return raw Lists.
	 */
	public com.norlador.intelliflow.flowmodel.vo.TaskVO getTask(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Reaches a process trace only through a task key; no process-key form is declared.
	 */
	public java.util.List getProcessTraceByTaskPOID(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * getTaskCount and searchTask each come in two overloads, one keyed by processPoid and one
         * by CriteriaImpl. Pair a count with the search of the same form.
         */
        public int getTaskCount(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        /**
         * Takes an int type plus firstResult and maxResults. getTaskCount(String) takes no type
         * argument, so it cannot apply whatever this type value selects.
         */
        public java.util.List searchTask(java.lang.String processPoid, int type, int firstResult, int maxResults) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Processes, activities and tasks each have a count method and a search method over the same
	 * CriteriaImpl type, so one criteria object can be passed to both.
	 */
	public int getProcessCount( com.norlador.intelliflow.util.CriteriaImpl criteriaImpl ) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
	public java.util.List searchProcess( com.norlador.intelliflow.util.CriteriaImpl criteriaImpl ) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
        public int getActivityCount(com.norlador.intelliflow.util.CriteriaImpl criteria) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
        public java.util.List searchActivity(com.norlador.intelliflow.util.CriteriaImpl criteria) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;

        public int getTaskCount(com.norlador.intelliflow.util.CriteriaImpl criteriaImpl) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
	public java.util.List searchTask(com.norlador.intelliflow.util.CriteriaImpl criteriaImpl)
			throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;

	/**
	 * getProcessVariables and getProcessVariablesByTaskPOID are each overloaded with and without a
	 * String[] of variable names. The forms without the array take only the key.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getProcessVariables(java.lang.String processPoid, java.lang.String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	 public com.norlador.intelliflow.util.var.VariableSet getProcessVariablesByTaskPOID(String taskPoid, String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
         public com.norlador.intelliflow.util.var.VariableSet getProcessVariables(String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
         public com.norlador.intelliflow.util.var.VariableSet getProcessVariablesByTaskPOID(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * Both process lookups return the same ProcessVO type, reached from a process key or a
         * task key.
         */
        public com.norlador.intelliflow.flowmodel.vo.ProcessVO getProcess(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public com.norlador.intelliflow.flowmodel.vo.ProcessVO getProcessByTaskPOID(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Needs no process or task key, only names, while getGlobalVariablesByTaskPOID adds a task
	 * key. Neither has a no-names overload like the process-variable readers have.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getGlobalVariables(java.lang.String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	 public com.norlador.intelliflow.util.var.VariableSet getGlobalVariablesByTaskPOID(String taskPoid, String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * Each of the three setters takes the acting Operator last. setProcessVariable writes one
         * Variable, while the other two write a VariableSet.
         */
        public void setProcessVariables(String processPoid, com.norlador.intelliflow.util.var.VariableSet processVariables, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public void setProcessVariablesByTaskPOID(String taskPoid, com.norlador.intelliflow.util.var.VariableSet processVariables, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public void setProcessVariable(String processPoid, com.norlador.intelliflow.util.var.Variable processVariable, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Overloaded like getTemplate: the four-part key here and a single templateHandle below. Both
	 * forms return a String rather than a byte array.
	 */
	public java.lang.String getTemplateRasterImage(java.lang.String packageHandle, java.lang.String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	public java.lang.String getTemplateRasterImage(java.lang.String templateHandle) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * pauseProcess and resumeProcess each have a ByTaskPOID twin, and all four take only a key
         * and the acting Operator.
         */
        public void pauseProcess(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public void pauseProcessByTaskPOID(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        public void resumeProcess(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
        public void resumeProcessByTaskPOID(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

        /**
         * Takes a ParticipantSet, the type executeAssignPolicy returns, along with the usual
         * Operator, variables, opinion and attachments.
         */
        public void dynamicAssignTask(java.lang.String taskPoid, com.norlador.intelliflow.assign.parser.ParticipantSet participantSet, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

	/**
	 * Rejectable targets come from a task key here, or from an activity key in the ByActivity
	 * form. The List elements are untyped, so any cast to FlowTarget for rejectTask or
	 * rejectActivity depends on the bean.
	 */
	public java.util.List getRejectableTargets(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	public java.util.List getRejectableTargetsByActivity(java.lang.String activityPoid) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
	/**
	 * Both FlowTarget-based reject methods take a boolean retract next to the target, so every
	 * caller must choose a value for it.
	 */
	public void rejectTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			boolean retract, com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,
			java.rmi.RemoteException;
	public void rejectActivity(java.lang.String activityPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			boolean retract, com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;
    /**
     * This overload takes a NodeDescriptor instead of a FlowTarget and has no retract flag,
     * variables or attachments. It also puts opinion before operator, the reverse of the other
     * task actions.
     */
    public void rejectTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.NodeDescriptor desc, String opinion, com.norlador.intelliflow.flowmodel.Operator operator)throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    public java.util.List getUnassertTasksForReject(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
    public java.util.List getUnassertTasksForRejectActivity(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException, java.rmi.RemoteException;

    /**
     * assertAbandonable and unassertAbandonable form a pair with identical parameters, both keyed
     * by processPoid.
     */
    public void assertAbandonable(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
    public void unassertAbandonable(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    /**
     * Declares a concrete HashMap rather than a Map, and is keyed by processPoid, while
     * retractTask below takes a taskPoid.
     */
    public java.util.HashMap checkTaskRetraction(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
    public void retractTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator,com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    /**
     * The skip group follows the reject group: targets from a task key, then skipTask with a
     * FlowTarget but no retract flag.
     */
    public java.util.List getSkipableTargets(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
	public void skipTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,
			java.rmi.RemoteException;
    public java.util.List getUnassertTasksForSkip(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    public void resolveException(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    /**
     * Takes an operatorId String instead of an Operator object, and returns a String rather than a
     * List.
     */
    public java.lang.String searchTaskPage(java.lang.String operatorId) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    /**
     * The priority is a plain int; this contract states no range, so callers must stay within what
     * the bean accepts.
     */
    public void setTaskPriority(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, int priority) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

    /**
     * executeAssignPolicy and executeCondition both take a templateHandle, an id within that
     * template and a process VariableSet. One yields a ParticipantSet, the other a primitive
     * boolean.
     */
    public com.norlador.intelliflow.assign.parser.ParticipantSet executeAssignPolicy(java.lang.String templateHandle, java.lang.String activityId, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;
    public boolean executeCondition(java.lang.String templateHandle, java.lang.String conditionId, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException,java.rmi.RemoteException;

}
