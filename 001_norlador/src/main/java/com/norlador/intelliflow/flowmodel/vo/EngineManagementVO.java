/*
 * Holds one row of the engine management table: the engine instance id, name, network address,
 * HTTP port, status, whether it is the main engine, whether it uses an encrypted connection, and a
 * remark. Getters and setters pass values through without checks. Equality and hashing depend only
 * on the id, so changing status or address leaves an instance's identity and hash bucket
 * unchanged.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 对引擎管理表进行映射的值对象
 */
public class EngineManagementVO implements Serializable {
    private static final long serialVersionUID = 5966510367702795742L;

    private String id;// 引擎实例Id

    // 引擎实例信息
    private String name; // 引擎实例名称
    private String netAddress; // 引擎实例网络地址
    private int httpPort; // 引擎实例端口号
    /**
     * status is a primitive int and defaults to 0.
     */
    private int status; // 引擎状态
    /**
     * The boolean getters are named isIsMainEngine and isIsHTTPS, so bean properties appear as
     * isMainEngine and isHTTPS.
     */
    private boolean isMainEngine;// 是否为主引擎
    private boolean isHTTPS;// 是否使用加密连接
    private String remark; // 备注

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIsMainEngine() {
        return isMainEngine;
    }

    public boolean isIsHTTPS() {
        return isHTTPS;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsMainEngine(boolean isMainEngine) {
        this.isMainEngine = isMainEngine;
    }

    public void setIsHTTPS(boolean isHTTPS) {
        this.isHTTPS = isHTTPS;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 判断两个对象(判断标准为引擎实例Id)是否一样。
     */
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        // Compares only the id; a subclass instance with the same id is equal, and two null ids
        // are equal.
        if (o instanceof EngineManagementVO) {
            EngineManagementVO em = (EngineManagementVO) o;

            return new EqualsBuilder().append(this.getId(), em.getId())
                    .isEquals();
        } else {
            return false;
        }
    }

    /**
     * 获取该对象的哈希码
     */
    public int hashCode() {

        // Hash from the id alone, matching equals; a null id gives 629.
        return new HashCodeBuilder().append(this.getId()).toHashCode();

    }

    @Override
    public String toString() {
        // Prints all eight instance fields.
        return "EngineManagementVO{" + "id='" + id + '\'' + ", name='" + name
                + '\'' + ", netAddress='" + netAddress + '\'' + ", httpPort="
                + httpPort + ", status=" + status + ", isMainEngine="
                + isMainEngine + ", isHTTPS=" + isHTTPS + ", remark='" + remark
                + '\'' + '}';
    }
}
