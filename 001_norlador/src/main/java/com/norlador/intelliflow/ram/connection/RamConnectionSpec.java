/*
 * Value object naming the data source and handler class a caller asks for in
 * RamConnectionFactory.getConnection; two specs are equal when each name is equal or null in both.
 */
package com.norlador.intelliflow.ram.connection;

import javax.resource.cci.ConnectionSpec;

/**
 * 连接工厂请求信息定义
 *
 */
public class RamConnectionSpec implements ConnectionSpec {

	protected String dataSourceName;
	protected String handlerClassName;
	protected int hashCode;

	public RamConnectionSpec(String dataSourceName, String handlerClassName) {
		this.dataSourceName = dataSourceName;
		this.handlerClassName = handlerClassName;
		// The hash is computed once from the same two names equals compares, so equal specs share
		// it; for example, a null data source and handler "h" give 29 * 0 + 104 = 104.
		hashCode = (null != dataSourceName) ? dataSourceName.hashCode() : 0;
		hashCode = 29 * hashCode
				+ ((null != handlerClassName) ? handlerClassName.hashCode() : 0);
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getHandlerClassName() {
		return handlerClassName;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		RamConnectionSpec that = (RamConnectionSpec) obj;

		if (dataSourceName != null ? !dataSourceName
				.equals(that.dataSourceName) : that.dataSourceName != null)
			return false;
		if (handlerClassName != null ? !handlerClassName
				.equals(that.handlerClassName) : that.handlerClassName != null)
			return false;

		return true;
	}

	public int hashCode() {
		return hashCode;
	}

	public String toString() {
		return "RamConnectionSpec{" + "dataSourceName='" + dataSourceName
				+ "'" + ", ramHandlerClassName='" + handlerClassName + "'"
				+ "}";
	}
}
