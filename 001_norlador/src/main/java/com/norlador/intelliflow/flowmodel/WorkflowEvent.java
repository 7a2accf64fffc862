/*
 * Holds the parameters for one operation on a process instance: the target process id, a title,
 * event keys, event and adapter parameter sets, and a duration. The title field stores two values
 * in one string, the title before the first '#' and executor info after it. The title and executor
 * accessors split and rebuild that string so that setting one part keeps the other. Event keys are
 * kept in a map by name, and the collections are created on first add.
 */
package com.norlador.intelliflow.flowmodel;

import com.norlador.intelliflow.flowmodel.xml.EventKey;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 工作流引擎提供给外部应用的流程实例上的操作所需要的事件参数与执行控制参数
 *
 */
public class WorkflowEvent implements Serializable
{
    private static final long serialVersionUID = -4233632639538664120L;
    
    //目标流程实例的标识
    private String processMPID;
   
    //事件内容
    private String eventTitle;

    //事件键及其值
    protected HashMap eventKeys; //多个EventKey, String

    //事件的参数
    protected VariableSet eventParams;

    protected VariableSet adapterParams;
    
    //过期时间
    protected String duration;
    
    public String getEventTargetProcessMPID()
    {
        return processMPID;
    }
    
    public void setEventTargetProcessMPID(String processMPID)
    {
        this.processMPID = processMPID;
    }

    /**
     * Returns only the part before the first '#'; for "Approve#alice" this gives "Approve".
     */
    public String getEventTitle()
    {
    	if(this.eventTitle == null) return null;
    	
    	int index = this.eventTitle.indexOf("#");

        if (index >= 0){
            return this.eventTitle.substring(0, index);
        }else{
        	return this.eventTitle;
        }
    }
    
    /**
     * A null argument is treated as "", and input is trimmed. If the new title has no '#', any
     * executor suffix already stored is kept: stored "Approve#alice" set to "Reject" becomes
     * "Reject#alice". A title containing '#' replaces the whole string.
     */
    public void setEventTitle(String eventTitle)
    {
        String _eventTitle = "";
        if(eventTitle != null) _eventTitle = eventTitle.trim();
        
    	if(this.eventTitle == null){
    		this.eventTitle = _eventTitle;
    	}else if(_eventTitle.indexOf("#") >= 0){
    		this.eventTitle = _eventTitle;
    	}else{
    		int index = this.eventTitle.indexOf("#");
    		if (index >= 0){
    			String temp = this.eventTitle.substring(index + 1);
    			this.eventTitle = _eventTitle + "#" + temp;
            }else{
            	this.eventTitle = _eventTitle;
            }
    	}
    }
    
    /**
     * Returns the raw combined string, including any '#' and executor part, unlike getEventTitle.
     */
    public String getFullEventTitle()
    {
    	return this.eventTitle;
    }
    
    /**
     * Stores the string as given, with no trimming and no keeping of an existing executor suffix.
     */
    public void setFullEventTitle(String eventTitle)
    {
        this.eventTitle = eventTitle;
    }
       
    /**
     * Returns the trimmed text after the first '#', or null when there is no '#'.
     */
    public String getExecutorInfo()
    {
    	if(this.eventTitle == null) return null;
    	
    	int index = this.eventTitle.indexOf("#");

        if (index >= 0){
            return this.eventTitle.substring(index+1, this.eventTitle.length()).trim();
        }else{
        	return null;
        }
    }
    
    /**
     * Blank or null input leaves the title unchanged. Any existing suffix is cut before appending,
     * so "Approve#alice" with "bob" becomes "Approve#bob". With no stored title the result is
     * "#bob".
     */
    public void setExecutorInfo(String executorInfo)
    {
    	if(executorInfo == null || executorInfo.trim().equals("")) return;
    	
    	if(this.eventTitle == null){
    		this.eventTitle = "#" + executorInfo;
    	}else{
    		int index = this.eventTitle.indexOf("#");
    		if (index >= 0){
    			this.eventTitle = this.eventTitle.substring(0, index);
            }
            this.eventTitle += "#" + executorInfo;
    	}
    }
    public HashMap getEventKeys()
    {
        return eventKeys;
    }
    
    /**
     * Copies name, kind, remark and the value as a string into an EventKey. If reading the value
     * string throws, the stack trace is printed and no key is added.
     */
    public void addEventKey(Variable eventKey)
    {
        EventKey key = new EventKey();
        
        key.setName(eventKey.getName());
        key.setKind(eventKey.getKind());
        key.setRemark(eventKey.getRemark());
        
        Value value = new Value();
        try
        {
            value.setContent(eventKey.getValueString());
        }catch (WorkflowException e)
        {
            e.printStackTrace();
            return;
        }
        key.setValue(value);
        
        addEventKey(key);
    }
    
    /**
     * Keys are stored by name, so a second key with the same name replaces the first. getEventKeys
     * returns null until the first key is added.
     */
    public void addEventKey(EventKey eventKey)
    {
        if (this.eventKeys == null)
        {
            this.eventKeys = new HashMap();
        }
        
        this.eventKeys.put(eventKey.getName(), eventKey);
    }
    
    public VariableSet getEventParams()
    {
        return eventParams;
    }

    public void setEventParams(VariableSet eventParams) throws WorkflowException
    {
        this.eventParams = eventParams;
    }

    /**
     * Creates the set on first use, so parameters added here accumulate on whatever set
     * setEventParams last stored.
     */
    public void addEventParam(Variable eventParam) throws WorkflowException
    {
        if (this.eventParams == null)
        {
            this.eventParams = new VariableSet();
        }
        
        this.eventParams.addVariable(eventParam);
    }
    
    public VariableSet getAdapterParams()
    {
        return adapterParams;
    }

    public void setAdapterParams(VariableSet adapterParams)
       throws WorkflowException
    {
        this.adapterParams = adapterParams;
    }

    public void addAdapterParams(Variable adapterParams)
       throws WorkflowException
    {
        if (this.adapterParams == null)
        {
            this.adapterParams = new VariableSet();
        }
        
        this.adapterParams.addVariable(adapterParams);
    }
    public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
    /**
     * Shows the split title and executor parts rather than the raw combined title.
     */
    public String toString()
    {
        return "[[EventTitle: " + this.getEventTitle() + "] " +
                "[ExecutorInfo: " + this.getExecutorInfo() + "] " +
                "[EventKeys: " + this.eventKeys + "] " +
                "[EventParams: " + this.eventParams + "]]";
    }

}
