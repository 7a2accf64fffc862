/*
 * Holds one process template as designed: its handle, the handle of its package, its id, name,
 * schema version, main and sub version, remark, content and a deployed flag. The class is a plain
 * bean whose equality and hash rest only on the handle. Two objects with the same template id and
 * versions but different handles are therefore not equal. toString prints every field except
 * content.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DesignTemplateVO implements Serializable {
    private static final long serialVersionUID = 2212365566463538774L;
    
    private String handle;//流程模板主键
	private String packageHandle;//流程包主键
	private String id;//流程模板编号
	private String name;//流程模板名称
	private String schemaVersion;//流程模板schema版本
	private int mainVersion;//流程模板主版本
	private int subVersion;//流程模板子版本
	private String remark;//流程模板备注
	private String content;//模板内容
	/**
	 * Exposed as isIsDeployed() and setIsDeployed(), so bean tools see the property as isDeployed
	 * rather than deployed.
	 */
	private boolean isDeployed;//是否已部署
	
	public String getHandle() {
		return handle;
	}
	public String getPackageHandle() {
		return packageHandle;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getSchemaVersion() {
		return schemaVersion;
	}
	public int getMainVersion() {
		return mainVersion;
	}
	public int getSubVersion() {
		return subVersion;
	}
	public String getRemark() {
		return remark;
	}
	public String getContent() {
		return content;
	}
	public boolean isIsDeployed() {
		return isDeployed;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	public void setPackageHandle(String packageHandle) {
		this.packageHandle = packageHandle;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}
	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setIsDeployed(boolean isDeployed) {
		this.isDeployed = isDeployed;
	}
	/**
     * 判断两个对象(判断标准为流程模板主键)是否一样。
     */
    public boolean equals(Object o){
        
        if(o == null){
            return false;
        }
        
        // There is no @Override annotation, but this still overrides Object.equals because the
        // signature matches. A subclass with the same handle also compares equal, as do two
        // objects whose handles are both null.
        if(o instanceof DesignTemplateVO){
            DesignTemplateVO dept = (DesignTemplateVO)o;//强制转型 
            
            return new EqualsBuilder()
            .append(this.getHandle(), dept.getHandle()).isEquals();
        }else{
            return false;
        }
    }
    
    /**
     * 获取该对象的哈希码
     */
    public int hashCode(){
        
        // Only the handle feeds the hash, matching equals; a null handle gives 629.
        return new HashCodeBuilder()
        .append(this.getHandle())
        .toHashCode();
        
    }
	
    public String toString(){
    	 
    	 // content is left out of the printed form; all other fields appear.
    	 return "DesignTemplateVO{" +
                 "handle='" + handle + '\'' +
                 ", packageHandle='" + packageHandle + '\'' +
                 ", id='" + id+ '\'' +
                 ", name='" + name + '\'' +
                 ", schemaVersion='" + schemaVersion + '\'' +
                 ", mainVersion=" + mainVersion +
                 ", subVersion=" + subVersion +
                 ", remark='" + remark + '\'' +
                 ", isDeployed=" + isDeployed +
                 '}';
    }
}
