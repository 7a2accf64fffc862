/*
 * Describes one queryable field: its column name, the label shown to the user, its TYPE_* type
 * string and an optional source of allowed values. A null value source means no fixed value list,
 * which QueryConditionController.fieldValueSourceIsEmpty reports as true. The value source field
 * is public, so it can be replaced directly.
 */
package com.norlador.intelliflow.util.query;

public class QueryFieldDesc {
    private String fieldName;
    private String dispName;
    private String fieldType;
    public QueryFieldValueSourceDesc theQueryFieldValueSourceDesc;

    public QueryFieldDesc(){
    }
    public QueryFieldDesc(String aFieldName,
                          String aDispName,
                          String aFieldType,
                          QueryFieldValueSourceDesc aQueryFieldValueSourceDesc){
        fieldName = aFieldName;
        dispName = aDispName;
        fieldType = aFieldType;
        theQueryFieldValueSourceDesc = aQueryFieldValueSourceDesc;
    }
    public String getFieldName(){
        return fieldName;
    }
    public String getDispName(){
        return dispName;
    }
    public String getFieldType(){
        return fieldType;
    }

    public QueryFieldValueSourceDesc getFieldValueSourceDesc(){
        return theQueryFieldValueSourceDesc;
    }
}
