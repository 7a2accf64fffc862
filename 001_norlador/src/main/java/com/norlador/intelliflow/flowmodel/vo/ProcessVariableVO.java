/*
 * Holds one process variable as a serializable value object: its own poid, the template mpid and
 * owning processPOID, a numeric kind, business-key settings, a string-form value and an
 * external-storage flag with a serialized-object string. Different constructors fill different
 * subsets of these fields, and setters can change any of them afterwards. Identity rests on poid
 * alone, because equals and hashCode both read only that field.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 流程实例变量实体类
 */
public class ProcessVariableVO implements Serializable
{

	// -----------------Fields-----------------------
	private static final long serialVersionUID = 3737485306909252453L;

	/**
     * POID
     */
    private String poid;
    
    /**
     * 模板POID
     */
    private String mpid;
    
    /**
     * 名称
     */
    private String name;
    
    /**
     * 类型
     */
    private int kind;
    
    /**
     * 是否为业务主键
     */
    private boolean bizKey;
    
    /**
     * 备注
     */
    private String remark;

    /**
     * 变量是否存储在外部
     */
    private boolean extStore;

    /**
     * 字符串形式存储的变量值
     */
    private String value;

    /**
     * 业务主键表达式
     */
    private String bizName;
    
    /**
     * 流程POID
     */
    private String processPOID;
    
    /**
     * 将对象序列化成字符串的形式存储
     */
    private String objString ;
    
    /**
     * 构造方法
     */
    public ProcessVariableVO(String poid, String name, int kind,
             boolean bizKey, String remark, String value, String processPOID,String mpid){
    	// Sets every field except extStore and objString, which stay false and null; bizName gets
    	// an empty string here instead of being left null.
    	this.poid = poid;
    	this.name = name;
    	this.kind = kind;
    	this.bizKey = bizKey;
    	this.remark = remark;
    	this.value = value;
    	this.processPOID = processPOID;
    	this.mpid = mpid;
    	this.bizName = "";
    }

    /**
     * Same as the constructor above, but takes bizName, which sits between value and processPOID;
     * these parameters are all Strings, so a misplaced argument still compiles and silently lands
     * in the wrong field.
     */
    public ProcessVariableVO(String poid, String name, int kind,
             boolean bizKey, String remark, String value, String bizName,String processPOID,String mpid){
    	this.poid = poid;
    	this.name = name;
    	this.kind = kind;
    	this.bizKey = bizKey;
    	this.remark = remark;
    	this.value = value;
    	this.bizName = bizName;
    	this.processPOID = processPOID;
    	this.mpid = mpid;
    }

    public ProcessVariableVO() {
    }
    
    /**
     * Leaves remark, value and bizName null, extStore false and objString null, so callers that
     * need them must use the setters.
     */
    public ProcessVariableVO(String poid, String name, int kind,
            boolean bizKey,String processPOID,String mpid){ 
   	this.poid = poid;
   	this.name = name;
   	this.kind = kind;
   	this.bizKey = bizKey;
   	this.processPOID = processPOID;
   	this.mpid = mpid;
   }
    
	public String getPOID() {
		return poid;
	}

	public void setPOID(String poid) {
		this.poid = poid;
	}

	public String getMPID() {
		return mpid;
	}

	public void setMPID(String mpid) {
		this.mpid = mpid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public boolean isBizKey() {
		return bizKey;
	}

	public void setBizKey(boolean bizKey) {
		this.bizKey = bizKey;
	}

	public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * No constructor sets this flag, so it reads false until setExtStore is called.
	 */
	public boolean getExtStore() {
        return extStore;
    }

    public void setExtStore(boolean extStore) {
        this.extStore = extStore;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProcessPOID() {
        return processPOID;
    }

    public void setProcessPOID(String processPOID) {
        this.processPOID = processPOID;
    }

    /**
     * Only setObjString assigns this field; every constructor leaves it null.
     */
    public String getObjString() {
		return objString;
	}

	public void setObjString(String objString) {
		this.objString = objString;
	}

	@Override
    public String toString() {
        // Prints value and objString verbatim, so logging this writes out the variable's full
        // content.
        return "ProcessVariableVO{" +
                "poid='" + poid + '\'' +
                ", mpid='" + mpid + '\'' +
                ", name='" + name + '\'' +
                ", kind=" + kind +
                ", bizKey=" + bizKey +
                ", remark='" + remark + '\'' +
                ", extStore=" + extStore +
                ", value='" + value + '\'' +
                ", bizName='" + bizName + '\'' +
                ", processPOID='" + processPOID + '\'' +
                ", objString='" + objString + '\'' +
                '}';
    }

	// -----------------override Methods-----------------------
	@SuppressWarnings("squid:S1067")
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so a null argument returns false here without a separate
		// check; subclass instances pass this test.
		if(!(obj instanceof ProcessVariableVO)) {
			return false;
		}
		ProcessVariableVO compare = (ProcessVariableVO)obj;
    	
    	// Only poid is compared: two variables with the same poid are equal even when name, value
    	// or processPOID differ, and two variables whose poid is null are equal to each other.
    	return new EqualsBuilder().
    		   append(this.getPOID(), compare.getPOID()).
			   isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes poid alone to stay consistent with equals; with the builder's defaults of 17 and
		// 37, a poid of "a" gives 17*37 + 97 = 726, and a null poid gives 629. Changing poid with
		// setPOID while the object is a key in a HashMap or HashSet leaves it filed under the old
		// hash, where lookups miss it.
		return new HashCodeBuilder().
			append(this.getPOID()).toHashCode();
	}

}
