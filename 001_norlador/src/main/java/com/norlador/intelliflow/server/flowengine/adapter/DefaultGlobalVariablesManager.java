/*
 * Keeps one global variable set for the whole JVM, seeded from every process-level variable that
 * ProcessService reports. Reads pass the stored entries through ObjectCloner.clone before
 * returning them. Writes put the caller's own objects straight into the shared set, so a write is
 * visible to every manager instance. initialize() rebuilds the set, and destroy() drops it.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Iterator;

/**
 * <p>Description: 标准的全局变量的管理器</p>
 */
public class DefaultGlobalVariablesManager implements IGlobalVariablesManager {
    /**
     * Static, so all instances share one set. The constructor loads it only while it is null, and
     * destroy() clears it and resets it to null, so a later constructor reloads it.
     */
    private static VariableSet globalVariables= null; //全局变量列表
    
    /**
     * 构造器
     * @throws WorkflowException
     */
    public DefaultGlobalVariablesManager() throws WorkflowException {
        if(globalVariables == null){
            initialize();
        }
    }

    public VariableSet getVariables() throws WorkflowException {
        return (VariableSet)ObjectCloner.clone(globalVariables);
    }

    public Variable getVariable(String variableName) throws WorkflowException {
        // A null name returns null without looking at the set.
        if(variableName == null)
            return null;
        Variable val=  globalVariables.getVariable(variableName);
        return (Variable) ObjectCloner.clone(val);
    }

    /**
     * A null array returns the cloned whole set, the same as getVariables(). Names that are not
     * found are skipped without error, so ["a","x"] with only "a" stored gives a one-entry set.
     */
    public VariableSet getVariables(String[] sVarNameArray) throws WorkflowException {
    	VariableSet globalVars=new VariableSet();
    	if(sVarNameArray==null)
    		return (VariableSet)ObjectCloner.clone(globalVariables);
    	Object objVal=null;
        for(int i=0;i<sVarNameArray.length;i++)
    	{
    		Variable fVar=globalVariables.getVariable(sVarNameArray[i]);
    		if(fVar!=null)
    		{    			
    			globalVars.addVariable((Variable)ObjectCloner.clone(fVar));      			
    		}    		
    	}    	
        return globalVars;
    }

    public boolean setVariable(Variable inputVar) throws WorkflowException {
        // Adds the caller's object into the static set and always returns true.
        globalVariables.addVariable(inputVar);
        return true;
    }

    public VariableSet setVariables(VariableSet variables) throws WorkflowException {
    	// Returns the argument it was given, not the merged global set.
    	globalVariables.addAll(variables);
        return variables;
    }
    
    /**
     * 初始化
     * @throws WorkflowException
     */
    public void initialize() throws WorkflowException {
    	VariableSet processVariables = new VariableSet();   //工作流级别变量
    	// Replaces the static set before loading, so calling this on a live manager discards any
    	// values written through setVariable or setVariables.
    	globalVariables=new VariableSet();    	
    	ProcessService processService = new ProcessService();    	
		processVariables = processService.getAllVariables();
		//将尚未存在的变量添加到全局变量中
		Iterator it = processVariables.getNameSet().iterator();
	    String varName = null;
	    while (it.hasNext()) {
	      varName = (String) it.next();
	      // Adds only names not yet present, so an entry already in the set is never overwritten.
	      if(!globalVariables.contains(varName))
	    	  globalVariables.addVariable(processVariables.getVariable(varName));
	    }
    }
    
    /**
     * Leaves the field null. A new manager must be constructed, or initialize() called, before any
     * getter or setter is used again.
     */
    public void destroy() throws WorkflowException {
        globalVariables.clear();
        globalVariables = null;
    }
}
