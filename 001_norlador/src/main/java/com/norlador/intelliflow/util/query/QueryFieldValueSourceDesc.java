/*
 * Describes where a field's allowed values come from: a list of QueryListValue items read by
 * QueryConditionController.getFieldValue, plus a direct-input flag. Both are set through the
 * two-argument constructor. The no-argument constructor leaves the list null and the flag false.
 */
package com.norlador.intelliflow.util.query;

import java.util.List;

public class QueryFieldValueSourceDesc{
    /**
     * Held by reference, so later changes the caller makes to the list show up in getValueList.
     */
    private List valueList;
    private boolean directInput;

    public QueryFieldValueSourceDesc(){
    }
    public QueryFieldValueSourceDesc(boolean aDirectInput,List aValueList){
        directInput = aDirectInput;
        valueList = aValueList;
    }

    public void setValueList(List aValueList){

    }
    public void setDelegateClassName(String aDelegateClassName){

    };
    public void setDelegateParameter(Object aDelegateParameter){

    }

    public String getDelegateClassName(){
        return null;
    }
    public Object getDelegateParameter(){
        return null;
    }

    public List getValueList(){
        return valueList;
    }
    public boolean isValueList(){
        return true;
    }

    public boolean isDirectInput(){
        return directInput;
    }
    public boolean isDelegateInput(){
        return true;
    }
}
