/*
 * Carries a data source name and a handler class name. The managed connection factory reads the
 * handler class name to choose which handler to instantiate. Equality compares both names, and the
 * hash code is precomputed and recomputed by the constructor and by each setter.
 */
package com.norlador.intelliflow.ramconnector;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * 定制的ConnectionRequestInfo
 */
public class RamConnectionRequestInfo implements ConnectionRequestInfo {

    protected String dataSourceName;
    protected String ramHandlerClassName;

    /**
     * Cached as 29 * hash(dataSourceName) + hash(ramHandlerClassName), with null counting as 0;
     * two nulls give 0.
     */
    protected int hash;

    /**
     * Leaves both names null and hash at 0, which is what the formula gives for two nulls, so
     * equals and hashCode stay consistent.
     */
    public RamConnectionRequestInfo() {}

    public RamConnectionRequestInfo(String dataSourceName, String ramHandlerClassName) {
        this.dataSourceName = dataSourceName;
        this.ramHandlerClassName = ramHandlerClassName;
        hash = dataSourceName != null ? dataSourceName.hashCode() : 0;
        hash = 29 * hash + (ramHandlerClassName != null ? ramHandlerClassName.hashCode() : 0);
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
        hash = dataSourceName != null ? dataSourceName.hashCode() : 0;
        hash = 29 * hash + (ramHandlerClassName != null ? ramHandlerClassName.hashCode() : 0);
    }

    public void setRamHandlerClassName(String ramHandlerClassName) {
        this.ramHandlerClassName = ramHandlerClassName;
        hash = dataSourceName != null ? dataSourceName.hashCode() : 0;
        hash = 29 * hash + (ramHandlerClassName != null ? ramHandlerClassName.hashCode() : 0);
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getRamHandlerClassName() {
        return ramHandlerClassName;
    }


    public boolean equals(Object
            other) {
        if (this == other) return true;
        // Requires exactly the same class, so an instance of a subclass is never equal.
        if (other == null || getClass() != other.getClass()) return false;

        RamConnectionRequestInfo that = (RamConnectionRequestInfo) other;

        if (dataSourceName != null ? !dataSourceName.equals(that.dataSourceName) : that.dataSourceName != null)
            return false;
        if (ramHandlerClassName != null ? !ramHandlerClassName.equals(that.ramHandlerClassName) : that.ramHandlerClassName != null)
            return false;

        return true;
    }


    public int hashCode
            () {
        // Returns the cached value; since the setters change it, changing an instance already held
        // in a hash-based collection leaves it under its old hash.
        return hash;
    }


    public String toString
            () {
        return "RamConnectionRequestInfo{" +
                "ramHandlerClassName='" + ramHandlerClassName + '\'' +
                ", dataSourceName='" + dataSourceName + '\'' +
                '}';
    }
}
