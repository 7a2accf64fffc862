/*
 * Declares engine-side execution. executeFragment runs from an ActivityInstance under an int
 * strategy and returns a List. handleException receives a WorkflowException for such an instance.
 * searchActivity selects activities by expression under a strategy.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface Executor {
    public static final String BEAN_ID = "executorService" ;
    
    List executeFragment(ActivityInstance activityInstance, int strategy) throws WorkflowException;  
    
    public void handleException(ActivityInstance activityInstance,WorkflowException workflowException) throws WorkflowException;
    
    List searchActivity(String strExpression,int strategy) throws WorkflowException;
}
