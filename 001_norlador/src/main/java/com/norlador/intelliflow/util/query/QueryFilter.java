/*
 * Represents one filter condition of a query; QueryCondition's addFilter, changeFilter and
 * addSubFilter take it as an argument. Its only stored state is the owning QueryCondition
 * reference, which getParentCondition returns.
 */
package com.norlador.intelliflow.util.query;

/**
 * @description 单体条件类，描述单体的条件信息，便于进行组装
 *
 */
public class QueryFilter {
      private QueryCondition parentCondition;

      public QueryFilter(int aIndex,String aFieldName, String aCompire,String aFieldType,Object aValue, String aConnTag) {

      }

      public QueryFilter() {

      }

      public String getFieldName() {
          return null;
       }

       public String getCompire() {
          return null;
       }
       public Object getValue() {
          return null;
       }
       public String getConnTag() {
          return null;
       }

       public String getFieldType(){
          return null;
       }
       public QueryCondition getParentCondition(){
          return parentCondition;
       }
       public int getIndex(){
         return 0;
       }

       public void setFieldName(String aFieldName) {

       }
       public void setCompire(String aCompire) {

       }
       public void setValue(Object aValue) {

       }
       public void setConnTag(String aConnTag) {

       }

       public void setFieldType(String aFieldType){

       }

       public void setIndex(int aIndex){

       }

}
