package com.norlador.intelliflow.util.exception;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable locator of a place in a workflow: handle, package, template, node, and the POIDs of
 * process instance, activity and task. Any field may be null; the no-arg constructor leaves all of
 * them null.
 */
public class WorkflowDescriptor implements Serializable {
	
	/**
	 * Keep this fixed when fields change so that already serialized instances still deserialize.
	 * Changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 2531647908119818231L;
	/**
     * 流水号
     */
    protected String handle;
    protected String packageId;
    protected String templateId;
    /**
     * 定位到节点编号
     */
    protected String nodeId;
    /**
     * 定位到ProcessInstance POID
     */
    protected String processPOID;
    /**
     * 定位到Activity POID
     */
    protected String activityPOID; 
    /**
     * 定位到Task POID
     */
    protected String taskPOID;

    public WorkflowDescriptor() {
    }

    /**
     * All arguments are Strings taken by position, so callers must keep this order: handle,
     * packageId, templateId, nodeId, processPOID, activityPOID, taskPOID.
     */
    public WorkflowDescriptor(String handle, String packageId, String templateId,
            String nodeId, 
            String processPOID, String activityPOID, String taskPOID) {
        this.handle = handle;
        this.packageId = packageId;
        this.templateId = templateId;
        this.nodeId = nodeId;
        this.processPOID = processPOID;
        this.activityPOID = activityPOID;
        this.taskPOID = taskPOID;
    }
	/**
	 * @return Returns the handle.
	 */
	public String getHandle() {
		return handle;
	}
	/**
	 * @param handle The handle to set.
	 */
	public void setHandle(String handle) {
		this.handle = handle;
	}
	/**
	 * @return Returns the packageId.
	 */
	public String getPackageId() {
		return packageId;
	}
	/**
	 * @param packageId The packageId to set.
	 */
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
    /**
     * @return Returns the templateId.
     */
    public String getTemplateId() {
        return templateId;
    }
    /**
     * @param templateId The templateId to set.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
	/**
	 * @return Returns the nodeId.
	 */
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * @param nodeId The nodeId to set.
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	/**
	 * @return Returns the processPOID.
	 */
	public String getProcessPOID() {
		return processPOID;
	}
	/**
	 * @param processPOID The processPOID to set.
	 */
	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}
    /**
     * @return Returns the activityPOID.
     */
    public String getActivityPOID() {
        return activityPOID;
    }
    /**
     * @param activityPOID The activityPOID to set.
     */
    public void setActivityPOID(String activityPOID) {
        this.activityPOID = activityPOID;
    }
    /**
     * @return Returns the taskPOID.
     */
    public String getTaskPOID() {
        return taskPOID;
    }
    /**
     * @param taskPOID The taskPOID to set.
     */
    public void setTaskPOID(String taskPOID) {
        this.taskPOID = taskPOID;
    }

    @Override
    public String toString() {
        // The labels ProcessId and ActivityId differ from the field names processPOID and
        // activityPOID.
        return new ToStringBuilder(this).
            append("Handle", handle).
            append("PackageId", packageId).
            append("TemplateId", templateId).
            append("NodeId", nodeId).
            append("ProcessId", processPOID).
            append("ActivityId", activityPOID).
            append("TaskId", taskPOID).
            toString();
    }
}
