/*
 * Answers a query-building screen's questions about a list of QueryFieldDesc entries given through
 * setFields. It returns display names, field names and types by index, the comparison signs
 * allowed for a type, and the display strings of a field's fixed value list. It also owns the
 * process-wide CURR_DB_TYPE setting that QueryCondition.getDBDateTimeFunc reads to choose SQL date
 * syntax. setFields must be called before getFieldsDispName, getFieldType, fieldValueSourceIsEmpty
 * or getFieldValue, which use the list without a null check.
 */
package com.norlador.intelliflow.util.query;

import java.util.List;

/**
 * @description 查询控制管理类
 * 从用户请求获取的输入到组装并生成Filterstring
 *这个类和QueryCondition不同，QueryCondition写死是和数据库苦苦相关的，但这个不用
 *用户输入就行了
     注意：本类能用于单表查询条件的组装，对于多表关联的情况，应当用本类管理各个单表的查询条件，
           然后自行进行增加关联查询条件的组装
 *
 */

public class QueryConditionController {
	   /**
	    * Raw List of QueryFieldDesc. Every reader casts its elements, so any other element type
	    * throws ClassCastException. setFields stores the caller's list itself, so later changes to
	    * it show up here.
	    */
	   private List fieldDescs;
	   public QueryCondition theQueryCondition;

	   private DelegateInputClass dataTimeSelectDelegater;

	   /**
	    * Static and mutable, so one value applies to the whole JVM and to every QueryCondition.
	    * getDBDateTimeFunc recognises lower-case oracle, sqlserver, sybase, db2, informix and
	    * mysql, and gives plain quoted date literals for anything else.
	    */
	   public static String CURR_DB_TYPE="sqlserver";

	   public void setFields(List aFieldDescs) {
	        fieldDescs = aFieldDescs;
	    }

	    public void setTableName(String aTableName){

	    }

	    /**
	     * Builds an array the same length as the list, with one display name per position, so
	     * index i here matches getFieldType(i) and getFieldName(i). A null element throws
	     * NullPointerException.
	     */
	    public String[] getFieldsDispName(){
	        String[] returnValue = new String[fieldDescs.size()];
	        for(int i = 0;i < fieldDescs.size();i++){
	            returnValue[i] = ((QueryFieldDesc)fieldDescs.get(i)).getDispName();
	        }
	        return returnValue;
	    }

	    public QueryCondition getQueryCondition(){
	        return theQueryCondition;
	    }


	    public void setDataTimeSelectDelegater(DelegateInputClass aDataTimeSelectDelegater){
	        dataTimeSelectDelegater =  aDataTimeSelectDelegater;
	    }
	    public DelegateInputClass getDataTimeSelectDelegater(){
	        return dataTimeSelectDelegater;
	    }


	    public List getCompireListFromFieldType(String aFieldType){

	          return null;
	      }

	      public String getFieldTypeFromFieldName(String aFieldName){
	        return null;
	      }

	    public String getInputFieldName(){

	        return null;
	    }

	    public String getInputFieldType(){
	      return null;
	    }

	    public String getInputCompire(){
	        return null;
	    }


	    public List getCompireListOfDatetime(){
	      return null;
	    }
	    public List getCompireListOfString(){
	      return null;
	    }
	    public List getCompireListOfInt(){
	      return null;
	    }
	    public void setInputFieldName(String aInputFieldName){

	    }
	    public void setInputFieldType(String aInputFieldType){

	    }
	    public void setInputCompire(String aInputCompire){

	    }

	    public void setInputValue(Object aInputValue){

	    }
	    public Object getInputValue(){
	        return null;
	    }

	    public void setCurrModel(int aCurrModel){}
	    public int getCurrModel(){
	      return 0;
	    }

	    public List getCompireListOfBoolean(){
	        return null;
	    }


	    public QueryFieldDesc getQueryFieldDesc(String aFieldName){
	        return null;
	    }

	    public void readyValueInput(QueryFieldDesc aQueryFieldDesc,QueryFilter aQueryFilter){
	    }

	    /**
	     * Returns null for an index out of range or a null entry instead of throwing; for example,
	     * index 3 on a three-element list gives null.
	     */
	    public String getFieldType(int aIndex){
	        String returnFieldType = null;
	        if(aIndex>=0 && aIndex<fieldDescs.size() && fieldDescs.get(aIndex)!=null){
	            returnFieldType = ((QueryFieldDesc)fieldDescs.get(aIndex)).getFieldType();
	        }
	        return returnFieldType;
	    }

	    /**
	     * Maps a TYPE_* constant to its sign array from QueryCompareSign. TYPE_OBJECT, any other
	     * string and null all give null.
	     */
	    public String[] getCompareSign(String aFieldType){
	        if(aFieldType!=null){
	            if(aFieldType.equals(QueryCondition.TYPE_INT)){
	                return QueryCompareSign.integerCompareSign;
	            }else if(aFieldType.equals(QueryCondition.TYPE_BOOLEAN)){
	                return QueryCompareSign.booleanCompareSign;
	            }else if(aFieldType.equals(QueryCondition.TYPE_FLOAT)){
	                return QueryCompareSign.floatCompareSign;
	            }else if(aFieldType.equals(QueryCondition.TYPE_STRING)){
	                return QueryCompareSign.stringCompareSign;
	            }else if(aFieldType.equals(QueryCondition.TYPE_DATETIME)){
	                return QueryCompareSign.dateCompareSign;
	            }
	        }
	        return null;
	    }

	    /**
	     * Returns true when the index is out of range, the entry is null, or the entry has no
	     * value source. It returns false only when a QueryFieldValueSourceDesc is attached.
	     */
	    public boolean fieldValueSourceIsEmpty(int aIndex){
	        boolean returnFlag =true;
	        if(aIndex>=0 && aIndex<fieldDescs.size() && fieldDescs.size()>0){
	            QueryFieldDesc theQueryFieldDescTemp = (QueryFieldDesc)fieldDescs.get(aIndex);
	            if(theQueryFieldDescTemp!=null && theQueryFieldDescTemp.getFieldValueSourceDesc()!=null){
	                returnFlag = false;
	            }
	        }
	        return returnFlag;
	    }

	    /**
	     * Unlike getFieldType and getFieldValue, this also tolerates a null field list and returns
	     * null.
	     */
	    public QueryFieldDesc getQueryFieldDesc(int aIndex){
	        QueryFieldDesc returnValue= null;
	        if(fieldDescs!=null && aIndex>=0 && aIndex<fieldDescs.size()){
	            returnValue = (QueryFieldDesc)fieldDescs.get(aIndex);
	        }
	        return returnValue;
	    }

	    public String getFieldName(int aIndex){
	        QueryFieldDesc theQueryFieldDescTemp=null;
	        String returnValue = null;
	        if(fieldDescs!=null && aIndex>=0 && aIndex<fieldDescs.size()){
	            theQueryFieldDescTemp= (QueryFieldDesc)fieldDescs.get(aIndex);
	            if(theQueryFieldDescTemp!=null){
	                returnValue = theQueryFieldDescTemp.getFieldName();
	            }
	        }
	        return returnValue;
	    }

	    /**
	     * Returns null when the index is out of range, the entry is null, or it has no value
	     * source. Otherwise it returns an array as long as the value list, where position i holds
	     * the display string of item i, or stays null for a null item; a list of two
	     * QueryListValue items yields two strings. A value source whose list is null throws
	     * NullPointerException.
	     */
	    public String[] getFieldValue(int aIndex){
	        String[] returnValue = null;
	        QueryFieldDesc theQueryFieldDescTemp=null;
	        QueryFieldValueSourceDesc theQueryFieldValueSourceDescTemp;
	        if(aIndex>=0 && aIndex<fieldDescs.size()){
	            theQueryFieldDescTemp = (QueryFieldDesc)fieldDescs.get(aIndex);
	            if(theQueryFieldDescTemp!=null){
	                theQueryFieldValueSourceDescTemp = theQueryFieldDescTemp.getFieldValueSourceDesc();
	                if(theQueryFieldValueSourceDescTemp!=null){
	                    List aList = theQueryFieldValueSourceDescTemp.getValueList();
	                    returnValue = new String[aList.size()];
	                    QueryListValue aQueryListValueTemp;
	                    for(int i=0;i<aList.size();i++){
	                        aQueryListValueTemp= (QueryListValue)aList.get(i);
	                        if(aQueryListValueTemp!=null){
	                            returnValue[i] = aQueryListValueTemp.getDispStr();
	                        }
	                    }
	                }
	            }
	        }
	        return returnValue;
	    }

	}
