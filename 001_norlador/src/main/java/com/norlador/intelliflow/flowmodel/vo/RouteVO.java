/*
 * Describes one route of a flow template: the handles of the node it leaves and the node it
 * reaches, the template it belongs to, a condition string, a notation, a remark, and default and
 * visible flags. The class has only the implicit no-arg constructor, so every value arrives
 * through a setter. Equality and hashing look at handle alone.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 类说明：路由实体类
 */
public class RouteVO implements Serializable {
	
	// ---------------- Fields ---------------------
	private static final long serialVersionUID = -349882944407539699L;

	/**
	 * 路由的ID handle
	 */
	private String handle;
	
	/**
	 * 路由条件
	 */
	private String condition;
	
	/**
	 * 路由标识
	 */
	private String notation;
	
	/**
	 * 路由备注
	 */
	private String remark;
	
	/**
	 * 所属模板的handle
	 */
	private String templateHandle;
	
	/**
	 * 定义路由的起始节点的handle
	 */
	private String fromNodeHandle;
	
	/**
	 * 定义路由的目标节点的handle
	 */
	private String toNodeHandle;
	
	/**
	 * 是否是一个缺省路由
	 */
	private boolean isDefault;
	
	/**
	 * 是否可见
	 */
	private boolean isVisible;
		
	
	// ---------------- Handler Functions ---------------------
	public String getHandle() {
		return handle;
	}

	public String getCondition() {
		return condition;
	}

	public String getNotation() {
		return notation;
	}

	public String getRemark() {
		return remark;
	}

	public String getTemplateHandle() {
		return templateHandle;
	}

	public String getFromNodeHandle() {
		return fromNodeHandle;
	}

	public String getToNodeHandle() {
		return toNodeHandle;
	}

	/**
	 * Because the field is named isDefault, the accessors are isIsDefault and setIsDefault, which
	 * bean introspection reports as a boolean property called isDefault; isIsVisible below follows
	 * the same pattern.
	 */
	public boolean isIsDefault() {
		return isDefault;
	}

	public boolean isIsVisible() {
		return isVisible;
	}
	

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setNotation(String notation) {
		this.notation = notation;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTemplateHandle(String templateHandle) {
		this.templateHandle = templateHandle;
	}

	public void setFromNodeHandle(String fromNodeHandle) {
		this.fromNodeHandle = fromNodeHandle;
	}

	public void setToNodeHandle(String toNodeHandle) {
		this.toNodeHandle = toNodeHandle;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}



	// ---------------- Override Methods ---------------------
	@Override
	public boolean equals(Object obj){
		//如果不是同类型的对象，则不相等
		if(obj == null){
			// The instanceof test below would also reject null, so this check only returns early.
			return false;
		}
		
		if(obj instanceof RouteVO){
			RouteVO otherRouteVO = (RouteVO)obj;
			// Routes match by handle only: two routes with the same handle are equal even if their
			// from and to nodes or conditions differ, and two routes with null handles are equal.
			return new EqualsBuilder().append(getHandle(), 
					otherRouteVO.getHandle()).isEquals();
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode(){
		// Uses handle alone to agree with equals; changing a handle after the route is stored in a
		// hash-based collection strands the entry under its old hash.
		return new HashCodeBuilder().append(getHandle()).toHashCode();
	}
	
	@Override
	public String toString() {
		return "RouteVO{" +
				"handle='" + handle + '\'' +
				", condition='" + condition + '\'' +
				", notation='" + notation + '\'' +
				", remark='" + remark + '\'' +
				", templateHandle='" + templateHandle + '\'' +
				", fromNodeHandle='" + fromNodeHandle + '\'' +
				", toNodeHandle='" + toNodeHandle + '\'' +
				", isDefault=" + isDefault +
				", isVisible=" + isVisible +
				'}';
	}



}
