/*
 * Pairs a value with the text shown for it in a selection list.
 * QueryConditionController.getFieldValue reads only the display text.
 */
package com.norlador.intelliflow.util.query;

public class QueryListValue {
    Object listValue;
    String dispStr;
    public QueryListValue(String aDispStr, Object aListValue){
        dispStr = aDispStr;
        listValue = aListValue;
    }
    public Object getListValue(){
        return listValue;
    }
    public String getDispStr(){
        return dispStr;
    }

}
