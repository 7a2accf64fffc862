package com.norlador.intelliflow.flowmodel;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.util.Base64;
import com.norlador.intelliflow.util.JsonSerializer;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.util.List;

/**
 *
 *流程下一步之去向点的封装类
 *
 */
public class FlowTarget implements Serializable
{
    private static final long serialVersionUID = 2507002483630216645L;

    private String targetId;
    //进入的流程实例ID
    private String processPOID;
    //进入的节点
    private NodeVO nodeVO;
    //进入节点的路径（VO对象）
    private List nodeVOsInPath;

    //流程类型
    private int flowType;

    //是否跳转并在目标节点改派
    private boolean reAssign;

    //是否自跳转
    private boolean selfCycle;

    //跳转activity对象
    private ActivityVO activity;

    //跳转memo对象
    private String memo;

    public FlowTarget()
    {

    }

    public FlowTarget(String processPOID, NodeVO nodeVO, List nodeVOsInPath)
    {
        this.processPOID = processPOID;
        this.nodeVO = nodeVO;
        this.nodeVOsInPath = nodeVOsInPath;
    }

    /**
     * Getter for property targetId.
     * @return Value of property targetId.
     */
    public String getTargetId()
    {
        return targetId;
    }

    /**
     * Setter for property targetId.
     * @param targetId New value of property targetId.
     */
    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    /**
     * Getter for property processPOID.
     * @return Value of property processPOID.
     */
    public String getProcessPOID()
    {
        return processPOID;
    }

    /**
     * Setter for property processPOID.
     * @param processPOID New value of property processPOID.
     */
    public void setProcessPOID(String processPOID)
    {
        this.processPOID = processPOID;
    }

    /**
     * Getter for property nodeVO.
     * @return Value of property nodeVO.
     */
    public NodeVO getNodeVO()
    {
        return nodeVO;
    }

    /**
     * Setter for property nodeVO.
     * @param nodeVO New value of property nodeVO.
     */
    public void setNodeVO(NodeVO nodeVO)
    {
        this.nodeVO = nodeVO;
    }

    /**
     * Getter for property nodeVOsInPath.
     * @return Value of property nodeVOsInPath.
     */
    public List getNodeVOsInPath()
    {
        return nodeVOsInPath;
    }

    /**
     * Setter for property nodeVOsInPath.
     * @param nodeVOsInPath New value of property nodeVOsInPath.
     */
    public void setNodeVOsInPath(List nodeVOsInPath)
    {
        this.nodeVOsInPath = nodeVOsInPath;
    }

    /**
     * Getter for property flowType.
     * @return Value of property flowType.
     */
    public int getFlowType()
    {
        return flowType;
    }

    /**
     * Setter for property flowType.
     * @param flowType New value of property flowType.
     */
    public void setFlowType(int flowType)
    {
        this.flowType = flowType;
    }

    /**
     * Getter for property reAssign.
     * @return Value of property reAssign.
     */
    public boolean getReAssign()
    {
        return reAssign;
    }

    /**
     * Setter for property reAssign.
     * @param reAssign New value of property reAssign.
     */
    public void setReAssign(boolean reAssign)
    {
        this.reAssign = reAssign;
    }

    /**
     * Getter for property selfCycle.
     * @return Value of property selfCycle.
     */
    public boolean getSelfCycle()
    {
        return selfCycle;
    }

    /**
     * Setter for property selfCycle.
     * @param selfCycle New value of property selfCycle.
     */
    public void setSelfCycle(boolean selfCycle)
    {
        this.selfCycle = selfCycle;
    }

    /**
     * Getter for property activity.
     * @return Value of property activity.
     */
    public ActivityVO getActivity()
    {
        return activity;
    }

    /**
     * Setter for property activity.
     * @param activity New value of property activity.
     */
    public void setActivity(ActivityVO activity)
    {
        this.activity = activity;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        FlowTarget that = (FlowTarget)obj;
        if(nodeVO != null? !nodeVO.equals(that.nodeVO) : that.nodeVO != null)
        {
            return false;
        }
        if(processPOID != null? !processPOID.equals(that.processPOID) : that.processPOID != null)
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        int result = processPOID != null? processPOID.hashCode() : 0;
        result = 29 * result + (nodeVO != null? nodeVO.hashCode() : 0);
        return result;
    }

    public String toString()
    {
    	if(this == null) {
    		WorkflowLog.debug("FlowTarget.toString"+"object is null");
    	}else {
    		  String processPOID = this.getProcessPOID();
    	      NodeVO nodeVO = this.getNodeVO();
    	      List nodeVOsInPath = this.getNodeVOsInPath();
    		WorkflowLog.debug("FlowTarget.toString"+"---FlowTarget---");
    		WorkflowLog.debug("FlowTarget.toString"+"processPOID"+"="+processPOID);
    		WorkflowLog.debug("FlowTarget.toString"+"nodeVO"+"="+(nodeVO == null ? null : nodeVO.getId()+":"+nodeVO.getName()));
    		WorkflowLog.debug("FlowTarget.toString"+"VOsInPath"+(nodeVOsInPath == null ? 0 : nodeVOsInPath.size()));
    		for(int l=0;nodeVOsInPath != null && l<nodeVOsInPath.size();l++) {
    			NodeVO mNodeVO = (NodeVO) nodeVOsInPath.get(l);
    			WorkflowLog.debug("FlowTarget.toString"+"VOsInPath"+"---"+l+"---"+"nodeVO"+"="+mNodeVO.getId()+":"+mNodeVO.getName());
    		}
    	}

        return super.toString();
    }

    public static FlowTarget constructFlowTargetByTargetId(String targetId)
                                                    throws WorkflowException
    {
        targetId = new String(Base64.decodeWithEscapes(targetId));

        FlowTarget flowTarget = (FlowTarget)new JsonSerializer().deserialize(targetId);

        return flowTarget;

    }

}
