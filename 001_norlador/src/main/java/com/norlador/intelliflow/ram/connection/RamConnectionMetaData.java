/*
 * Answers CCI metadata queries with fixed strings for the product name, version and user name; no
 * value depends on the connection that created it.
 */
package com.norlador.intelliflow.ram.connection;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;

public class RamConnectionMetaData implements ConnectionMetaData {

    /**
     * 获取内存缓存适配器的名字
     */
    public String getEISProductName() throws ResourceException {
        return "RamCache";
    }

    /**
     * 获取内存缓存适配器的版本
     */
    public String getEISProductVersion() throws ResourceException {
        return "1.0";
    }

    /**
     * 获取与此适配器关联的 EIS 实例中使用的用户名称
     */
    public String getUserName() throws ResourceException {
        return "intelliFlowEngine";
    }

}
