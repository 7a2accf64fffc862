/*
 * Serializable data holder that carries assignment settings for one node of a process. Its fields
 * cover the owner organization, the assign and exec modes, the exit count and condition, a
 * participant list, a modified variable set and a task priority. Each field is reached only
 * through a plain getter and setter pair. The class holds no logic, and the constructor sets only
 * one default.
 */
package com.norlador.intelliflow.assign;

import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 流程片段指派规则中数据传递对象</p>
 *
 * <p>Description: </p>
 *
 */
public class TaskAssignment implements Serializable
{
    private static final long serialVersionUID = -3222887233545947418L;

    /**
     * Flag values 1 and 2 for assignment outcomes; nothing in this class reads them.
     */
    public static int ACQUIESCENT_PASS = 1;

    public static int SKIP = 2;

    private String processPOID;

    private String nodeId;

    private String ownerOrgId;

    private String ownerOrgName;

    private int assignMode;

    private int exitCount;

    private String exitCondition;

    /**
     * Raw List, so the element type is not checked here; callers decide what it holds.
     */
    private List participantList;

    private VariableSet modifiedVarSet;

    private int execMode;

    private int taskPriority;

    public TaskAssignment()
    {
        // -1 marks a priority that was never set; every other int field starts at Java's default
        // of 0 and every reference at null.
        taskPriority = -1;
    }

    public int getTaskPriority()
    {
        return taskPriority;
    }

    public void setTaskPriority(int taskPriority)
    {
        this.taskPriority = taskPriority;
    }

    public int getAssignMode()
    {
        return assignMode;
    }

    public void setAssignMode(int assignMode)
    {
        this.assignMode = assignMode;
    }

    public int getExitCount()
    {
        return exitCount;
    }

    public void setExitCount(int exitCount)
    {
        this.exitCount = exitCount;
    }

    public String getExitCondition()
    {
        return exitCondition;
    }

    public void setExitCondition(String exitCondition)
    {
        this.exitCondition = exitCondition;
    }

    public String getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }

    public String getOwnerOrgId()
    {
        return ownerOrgId;
    }

    public void setOwnerOrgId(String ownerOrgId)
    {
        this.ownerOrgId = ownerOrgId;
    }

    public List getParticipantList()
    {
        return participantList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getParticipantList.
     */
    public void setParticipantList(List participantList)
    {
        this.participantList = participantList;
    }

    public String getProcessPOID()
    {
        return processPOID;
    }

    public void setProcessPOID(String processPOID)
    {
        this.processPOID = processPOID;
    }

    public String getOwnerOrgName()
    {
        return ownerOrgName;
    }

    public void setOwnerOrgName(String ownerOrgName)
    {
        this.ownerOrgName = ownerOrgName;
    }

    public VariableSet getModifiedVarSet()
    {
        return modifiedVarSet;
    }

    /**
     * Keeps the same VariableSet reference the caller passed in, as setParticipantList does.
     */
    public void setModifiedVarSet(VariableSet modifiedVarSet)
    {
        this.modifiedVarSet = modifiedVarSet;
    }

    public int getExecMode()
    {
        return execMode;
    }

    public void setExecMode(int execMode)
    {
        this.execMode = execMode;
    }
}
