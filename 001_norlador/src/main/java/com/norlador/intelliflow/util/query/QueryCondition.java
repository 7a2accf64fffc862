/*
 * Turns date-time strings into database-specific SQL literals and checks typed input values keyed
 * by the TYPE_* string constants. getDBDateTimeFunc reads the shared
 * QueryConditionController.CURR_DB_TYPE to pick a SQL form, escaping quotes through escapeLiteral
 * first. The two checkNumberOrDate overloads parse a value by type, show a Swing error dialog when
 * parsing fails, and return true in that case. An instance holds one assembled condition string
 * through setConditionStr and getConditionStr.
 */
package com.norlador.intelliflow.util.query;

import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * @description 查询条件类,对用户构建的查询条件进行管理，进行查询条件的组装等工作
 *
 */
public class QueryCondition implements Serializable{

	private static final long serialVersionUID = -556208607286786076L;
	//类型内容定义
    public static String TYPE_INT = "TYPE_INT";
    public static String TYPE_BOOLEAN ="TYPE_BOOLEAN";
    public static String TYPE_STRING = "TYPE_STRING";
    public static String TYPE_FLOAT = "TYPE_FLOAT";
    public static String TYPE_OBJECT ="TYPE_OBJECT";
    public static String TYPE_DATETIME = "TYPE_DATETIME";

	/**
	 * Read by position in getDBDateTimeFunc: 0 for oracle, 1 for sqlserver and mysql, 3 for db2.
	 * Index 2 is not read there.
	 */
	public static String[] DB_DATETIME_FUNC = {"to_date","cast","Sybase_Func","timestamp"};

    private String conditionStr;

	 public  QueryCondition(){
	 }

	 /**
	  * For input 2005-08-09 07:45:56 the result is to_date('2005-08-09 07:45:56' , 'yyyy-mm-dd
	  * hh24:mi:ss') on oracle. On sqlserver or mysql it is cast('2005-08-09 07:45:56' as
	  * datetime), and on sybase, informix or any other type it is the bare quoted string. Any
	  * exception is logged and an empty string returned.
	  */
	 public static String getDBDateTimeFunc(String aDateTime){
		try{
			String resultStr="";
			String literal = escapeLiteral(aDateTime);
			// CURR_DB_TYPE is compared case-sensitively, so "Oracle" falls through to the final
			// quoted-string branch.
			if(QueryConditionController.CURR_DB_TYPE.equals("oracle")){
				resultStr = DB_DATETIME_FUNC[0]+"('"+literal+"' , 'yyyy-mm-dd hh24:mi:ss')";
			}else if(QueryConditionController.CURR_DB_TYPE.equals("sqlserver")){
				resultStr =DB_DATETIME_FUNC[1]+"('"+literal+"' as datetime)";
			}else if(QueryConditionController.CURR_DB_TYPE.equals("sybase")){
				resultStr ="'"+literal+"'";
			}else if(QueryConditionController.CURR_DB_TYPE.equals("db2")){
				// db2 takes the date and the time as separate arguments: splitting 2005-08-09
				// 07:45:56 on the space gives timestamp('2005-08-09','07:45:56'). A value without
				// a space has no element 1, throws ArrayIndexOutOfBoundsException and ends in the
				// empty-string catch.
				String [] dateArray = literal.split(" ");
				resultStr =DB_DATETIME_FUNC[3]+"('"+(dateArray[0]).trim()+"','"+(dateArray[1]).trim()+"')";
			}else if(QueryConditionController.CURR_DB_TYPE.equals("informix")){
				resultStr ="'"+literal+"'";
			}else if(QueryConditionController.CURR_DB_TYPE.equals("mysql")){
				resultStr =DB_DATETIME_FUNC[1]+"('"+literal+"' as datetime)";
			}else{
				resultStr ="'"+literal+"'";
			}

			return resultStr;
		}catch(Exception e){
			WorkflowLog.error("日期为空或格式不正确！");
			return "";
		}
	}

	/**
	 * Doubles single quotes for every database so a quote cannot end the literal: it's becomes
	 * it''s. For mysql, backslashes are doubled first because mysql treats them as escapes inside
	 * string literals. Null passes through as null.
	 */
	private static String escapeLiteral(String aValue){
		if(aValue==null){
			return null;
		}
		String result = aValue;
		if("mysql".equals(QueryConditionController.CURR_DB_TYPE)){
			result = result.replace("\\", "\\\\");
		}
		return result.replace("'", "''");
	}

    /**
     *
     * @param aTextField TextField 将以若其为数字或日期时，进行检查的控件放在此内，
     * 如果其为数字或日期类型则返回false,否则返回true
     * @param aValueField String 用于存值的变量
     * @param aClass Object 检查值的数据类型
     * @return boolean
     */
    public static boolean checkNumberOrDate(JTextField aTextField,String aValueField,Object aClass){
        boolean resultFlag =false;
        if(aClass==null){
            return resultFlag;
        }
        if(aValueField==null){
            return resultFlag;
        }

        Date tempDate;
        try{
            if(aClass.equals(TYPE_INT)){
                aTextField.setText(String.valueOf(Integer.parseInt(aValueField)));
            }
            else if(aClass.equals(TYPE_FLOAT)){
                aTextField.setText(String.valueOf(Float.parseFloat(aValueField)));
            }
            else if(aClass.equals(TYPE_DATETIME)){
                tempDate = DatetimeUtil.toDatetime(aValueField);
                // A null result from DatetimeUtil.toDatetime is treated as an invalid date and
                // handled here, apart from the number errors caught below.
                if(tempDate == null ){
                    javax.swing.JOptionPane.showMessageDialog(null,"必须填写格式如\"2005-8-9 07:45:56\"的正确格式日期！","提示",javax.swing.JOptionPane.ERROR_MESSAGE);
                    aTextField.requestFocus();
                    resultFlag = true;
                }else{
                    aTextField.setText(tempDate.toString());
                }
            }
        }catch(NumberFormatException e){
            javax.swing.JOptionPane.showMessageDialog(null,"\""+aClass.toString()+"\"类型时此处必须填写正确的数字！","提示",javax.swing.JOptionPane.ERROR_MESSAGE);
            aTextField.requestFocus();
            resultFlag = true;
        }
        return resultFlag;
    }

    /**
     *
     * @param aValueField String 用于存值的变量
     * @param aClass Object 检查值的数据类型
     * @return boolean 不是数据！
     */
    public static boolean checkNumberOrDate(String aValueField,Object aClass){
        boolean resultFlag =false;
        if(aClass==null){
            return resultFlag;
        }

        Date tempDate;
        try{
            if(aClass.equals(TYPE_INT)){
                Integer.parseInt(aValueField);
            }
            else if(aClass.equals(TYPE_FLOAT)){
                Float.parseFloat(aValueField);
            }
            else if(aClass.equals(TYPE_DATETIME)){
                tempDate = DatetimeUtil.toDatetime(aValueField);
                if(tempDate == null ){
                    javax.swing.JOptionPane.showMessageDialog(null,"必须填写格式如\"2005-8-9 07:45:56\"的正确格式日期！","提示",javax.swing.JOptionPane.ERROR_MESSAGE);
                    resultFlag = true;
                }
            }
        }catch(NumberFormatException e){
            javax.swing.JOptionPane.showMessageDialog(null,"\""+aClass.toString()+"\"类型时此处必须填写正确的数字！","提示",javax.swing.JOptionPane.ERROR_MESSAGE);
            resultFlag = true;
        }
        return resultFlag;
    }

    /**
     *
     * @param aIndex Object
     * @param aQueryFilter QueryFilter
     */
    public void addFilter(Object aIndex,QueryFilter aQueryFilter) {

    }

   /**
     *
     * @param aCompare
     */
    public void removeCondition(int aCompare) {

    }


    /**
     *
     * @param aConditionStr String
     */
    public void setConditionStr(String aConditionStr){
        conditionStr = aConditionStr;
    }
 	public String getConditionStr() {
        return conditionStr;
    }

    public void clearAllCondition() {

    }

    /**
     *
     * @return String
     */
    public String getTableName() {

        return null;
    }
    public void setTableName(String aTableName){

    }

    /**
     *
     * @param aIndex int
     * @param aQueryFilter QueryFilter
     */
    public void changeFilter(int aIndex,QueryFilter aQueryFilter) {

    }

    public void addSubFilter(Object aFilter,QueryFilter aQueryFilter) {

    }

    public void getParentCondition() {

    }

    public int getConditionNumber(){
        return 0;
    }

    public static void main(String[] args) {

    }


}
