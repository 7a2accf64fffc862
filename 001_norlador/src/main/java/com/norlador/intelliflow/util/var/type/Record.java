/*
 * Stores a named structure whose field values live in a HashMap keyed by field name, so setting an
 * existing field replaces its value; being Serializable, the name and fields travel together.
 */
package com.norlador.intelliflow.util.var.type;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 系统自定义结构类型
 */
 public class Record implements Serializable {
	private static final long serialVersionUID = -4202016141308149011L;
	 HashMap fieldValues = new HashMap();
	String name=null;

	 public Record() {}

	 public void setFieldValue(String fieldName,Object obj){
	  this.fieldValues.put(fieldName,obj);
	 }
	  public Object getFieldValue(String fieldName){
	    return this.fieldValues.get(fieldName);
	  }

	  /**
	   * The array is sized from the current map size and filled in HashMap key iteration order,
	   * which does not follow insertion order; an empty record yields an empty array.
	   */
	  public String[] getFieldNames(){
	     String[] keys= new String[fieldValues.size()];
	     int i=0;
	     for (Iterator iter = this.fieldValues.keySet().iterator(); iter.hasNext(); i++) {
			String key = (String) iter.next();
			keys[i]=key;
	     }
	     return keys;
	  }
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public static void main(String[] args){
		Record nr = new Record();
		nr.setFieldValue("a", 1);
		nr.setFieldValue("b", 2);
		String[] ss = nr.getFieldNames();
	}
}
