/*
 * Declares the in-process counterpart of Worklist for callers running in the same container as the
 * bean. It offers the same workflow operations in the same order, each with matching parameters
 * and return type but without RemoteException. A caller gets it from WorklistLocalHome.create(),
 * and WorklistUtil.getLocalHome() finds that home through JNDI. The two interfaces are separate
 * declarations, so a signature change here has to be made in Worklist as well, and the other way
 * round; otherwise local and remote callers see different contracts.
 */
package com.norlador.intelliflow.server.client.worklist;

/**
 * EJBLocalObject gives local references remove() and isIdentical() but no getHandle(). Under EJB
 * rules, a system failure inside the bean reaches a local caller as the unchecked
 * javax.ejb.EJBException rather than as RemoteException.
 */
public interface WorklistLocal extends javax.ejb.EJBLocalObject
{
	/**
	 * As with every List returned by this interface, the raw type leaves element casts to the
	 * caller.
	 */
	public java.util.List getPackageList() throws com.norlador.intelliflow.util.exception.WorkflowException;
	//模板
	public java.util.List searchDeployedTemplates(String name) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getTemplate(String packageId, String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * The throws clause is Exception, so a local caller must catch or rethrow Exception here.
	 * Every other method narrows its declared failure to WorkflowException.
	 */
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getLastTemplate(String packageId, String name) throws Exception;
	public com.norlador.intelliflow.flowmodel.vo.TemplateVO getTemplateByPK(String templateId) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public java.util.List getAllTemplatesByPackageHandle(String packageHandle) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * templateHandle is passed as one String here, as it is in executeAssignPolicy,
	 * executeCondition and the one-argument getTemplateRasterImage.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getTemplateVariableSet(String templateHandle) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * Returns DesignTemplateModel, a flowmodel class rather than the vo class that getTemplate
	 * returns for the same four-part key.
	 */
	public com.norlador.intelliflow.flowmodel.DesignTemplateModel getDesignTemplateModel(String packageId, String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public java.lang.String getAssignPolicy(String packageId, String name, int version, int build, String activityId, String policyName) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * searchWfPackage and searchDeployedTemplates each take one name String; this contract does
	 * not fix what matching they apply.
	 */
	public java.util.List searchWfPackage(String name) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * The returned String has the same type as the processPoid arguments taken by getProcess,
         * getProcessVariables and cancelProcess.
         */
        public java.lang.String initiateProcess(com.norlador.intelliflow.flowmodel.TemplateInitDescriptor initDescriptor, com.norlador.intelliflow.util.var.VariableSet initVariables, java.lang.String processName, com.norlador.intelliflow.util.var.VariableSet globalVariables) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void sendEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void sendSyncEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event) throws com.norlador.intelliflow.util.exception.WorkflowException;
        /**
         * Of the three event methods, only this overload names a process (by processPoid)
         * alongside the event.
         */
        public void sendSyncEvent(com.norlador.intelliflow.flowmodel.WorkflowEvent event, String processPoid, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * The taskPoid form returns void. The operator-and-type form on the next line returns a
         * raw List and takes no task key.
         */
        public void receiveTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public java.util.List receiveTask(com.norlador.intelliflow.flowmodel.Operator operator, int taskType, com.norlador.intelliflow.flowmodel.TaskType type, java.lang.String taskName, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void returnTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * commitTask and saveTask have identical parameter lists, so only the method name decides
	 * which one a call performs; calling the wrong one still compiles.
	 */
	public void commitTask( String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets ) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public void saveTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * Returns a VariableSet from just a task key and an Operator, whereas saveTask sends a
	 * VariableSet in.
	 */
	public com.norlador.intelliflow.util.var.VariableSet continueTask(String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * The reject-path search needs a FlowTarget besides the process key; the retrack-path search
     * on the next line does not.
     */
    public java.util.List searchTasksOnRejectPath(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public java.util.List searchTasksOnRetrackPath(String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * cancelProcessByTaskPOID and cancelProcess share every parameter except the first, so a
	 * caller holding only a task key can call this form directly without getProcessByTaskPOID
	 * first.
	 */
	public void cancelProcessByTaskPOID( String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets ) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public void cancelProcess(String processPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * Here too the Participant argument is named operator and the Operator argument is named
         * operator2.
         */
        public void resetTaskOwner(String taskPoid, com.norlador.intelliflow.assign.Participant operator, com.norlador.intelliflow.flowmodel.Operator operator2) throws com.norlador.intelliflow.util.exception.WorkflowException;

	public com.norlador.intelliflow.flowmodel.vo.TaskVO getTask(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;

	public java.util.List getProcessTraceByTaskPOID(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * A count keyed only by processPoid. Its List partner, searchTask(String, int, int, int),
         * also takes a type and two int bounds.
         */
        public int getTaskCount(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public java.util.List searchTask(java.lang.String processPoid, int type, int firstResult, int maxResults) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * getProcessCount, getActivityCount and getTaskCount all return int, so a total above
	 * Integer.MAX_VALUE cannot be represented.
	 */
	public int getProcessCount( com.norlador.intelliflow.util.CriteriaImpl criteriaImpl ) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public java.util.List searchProcess( com.norlador.intelliflow.util.CriteriaImpl criteriaImpl ) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public int getActivityCount(com.norlador.intelliflow.util.CriteriaImpl criteria) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public java.util.List searchActivity(com.norlador.intelliflow.util.CriteriaImpl criteria) throws com.norlador.intelliflow.util.exception.WorkflowException;

        public int getTaskCount(com.norlador.intelliflow.util.CriteriaImpl criteriaImpl) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public java.util.List searchTask(com.norlador.intelliflow.util.CriteriaImpl criteriaImpl) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * Passing a String[] selects variables by name; the overloads without the array build the
	 * VariableSet from the key alone.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getProcessVariables(java.lang.String processPoid, java.lang.String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException;
	 public com.norlador.intelliflow.util.var.VariableSet getProcessVariablesByTaskPOID(String taskPoid, String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException;
         public com.norlador.intelliflow.util.var.VariableSet getProcessVariables(String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
         public com.norlador.intelliflow.util.var.VariableSet getProcessVariablesByTaskPOID(String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;

        public com.norlador.intelliflow.flowmodel.vo.ProcessVO getProcess(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public com.norlador.intelliflow.flowmodel.vo.ProcessVO getProcessByTaskPOID(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;

	/**
	 * Global variables can be read here, but no setter for them is declared; initiateProcess is
	 * the only method that accepts them.
	 */
	public com.norlador.intelliflow.util.var.VariableSet getGlobalVariables(java.lang.String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException;
	 public com.norlador.intelliflow.util.var.VariableSet getGlobalVariablesByTaskPOID(String taskPoid, String[] variableNames) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * setProcessVariablesByTaskPOID is the only variable writer keyed by task.
         * setProcessVariable, which writes a single Variable, is keyed only by process.
         */
        public void setProcessVariables(String processPoid, com.norlador.intelliflow.util.var.VariableSet processVariables, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void setProcessVariablesByTaskPOID(String taskPoid, com.norlador.intelliflow.util.var.VariableSet processVariables, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void setProcessVariable(String processPoid, com.norlador.intelliflow.util.var.Variable processVariable, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;

	public java.lang.String getTemplateRasterImage(java.lang.String packageHandle, java.lang.String name, int version, int build) throws com.norlador.intelliflow.util.exception.WorkflowException;
	public java.lang.String getTemplateRasterImage(java.lang.String templateHandle) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * Pause and resume each have a process-key form and a ByTaskPOID form: four methods, all
         * shaped as a key plus an Operator.
         */
        public void pauseProcess(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void pauseProcessByTaskPOID(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;

        public void resumeProcess(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;
        public void resumeProcessByTaskPOID(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;

        /**
         * The one task action that takes a ParticipantSet; it still takes the full Operator,
         * variables, opinion and attachments list.
         */
        public void dynamicAssignTask(java.lang.String taskPoid, com.norlador.intelliflow.assign.parser.ParticipantSet participantSet, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;

	public java.util.List getRejectableTargets(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * Takes an activityPoid, a key that elsewhere only rejectActivity accepts.
	 */
	public java.util.List getRejectableTargetsByActivity(java.lang.String activityPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * retract is a primitive boolean, so it cannot be null and every caller must choose a value.
	 */
	public void rejectTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			boolean retract, com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * Has the same parameter list as the FlowTarget form of rejectTask, except that its first key
	 * is an activityPoid.
	 */
	public void rejectActivity(java.lang.String activityPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			boolean retract, com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
    /**
     * The NodeDescriptor form of rejectTask has only four parameters, with no variables or
     * attachments to pass.
     */
    public void rejectTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.NodeDescriptor desc, String opinion, com.norlador.intelliflow.flowmodel.Operator operator)throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * The unassert queries for reject, reject-by-activity and skip all take processPoid and a
     * FlowTarget. This includes the activity variant, which is not given an activityPoid.
     */
    public java.util.List getUnassertTasksForReject(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public java.util.List getUnassertTasksForRejectActivity(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * Both abandonable calls take only processPoid and Operator, and return void.
     */
    public void assertAbandonable(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public void unassertAbandonable(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.Operator operator) throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * The declared return type is HashMap, so an implementation cannot return another kind of Map
     * without changing both interfaces.
     */
    public java.util.HashMap checkTaskRetraction(java.lang.String processPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public void retractTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator,com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;

    public java.util.List getSkipableTargets(java.lang.String taskPoid) throws com.norlador.intelliflow.util.exception.WorkflowException;
	/**
	 * Takes no retract flag, unlike the FlowTarget forms of rejectTask and rejectActivity.
	 */
	public void skipTask(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget,
			com.norlador.intelliflow.flowmodel.Operator operator,
			com.norlador.intelliflow.util.var.VariableSet processVariables, java.lang.String opinion,
			com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public java.util.List getUnassertTasksForSkip(java.lang.String processPoid, com.norlador.intelliflow.flowmodel.FlowTarget flowTarget) throws com.norlador.intelliflow.util.exception.WorkflowException;

    public void resolveException(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, com.norlador.intelliflow.util.var.VariableSet processVariables, String opinion, com.norlador.intelliflow.util.var.VariableSet attachFileSets) throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * The only method keyed by an operatorId String rather than an Operator object.
     */
    public java.lang.String searchTaskPage(java.lang.String operatorId) throws com.norlador.intelliflow.util.exception.WorkflowException;

    public void setTaskPriority(java.lang.String taskPoid, com.norlador.intelliflow.flowmodel.Operator operator, int priority) throws com.norlador.intelliflow.util.exception.WorkflowException;

    /**
     * executeAssignPolicy returns a ParticipantSet of the type dynamicAssignTask accepts, and
     * executeCondition returns a primitive boolean, so a condition result can never be null.
     */
    public com.norlador.intelliflow.assign.parser.ParticipantSet executeAssignPolicy(java.lang.String templateHandle, java.lang.String activityId, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException;
    public boolean executeCondition(java.lang.String templateHandle, java.lang.String conditionId, com.norlador.intelliflow.util.var.VariableSet processVariables) throws com.norlador.intelliflow.util.exception.WorkflowException;

}
