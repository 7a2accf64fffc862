/*
 * Serializable value object for one configuration entry: its own id, its category's id, a name, a
 * key, a value and a remark, all strings with plain getters and setters.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

public class ConfigVO implements Serializable {

    /**
     * Fixed explicitly rather than computed by the runtime from the class shape.
     */
    private static final long serialVersionUID = -2329902402884357702L;

    private String poid;
    private String categoryPOID;
    private String configName;
    private String configKey;
    private String configValue;
    private String remark;

    /**
     * Leaves every field null until the setters fill it.
     */
    public ConfigVO() {

    }

    /**
     * Accessor names spell the poid field as POID.
     */
    public String getPOID() {
        return poid;
    }

    public String getCategoryPOID() {
        return categoryPOID;
    }

    public String getConfigName() {
        return configName;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Setters store the value as given, with no null or format checks.
     */
    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setCategoryPOID(String categoryPOID) {
        this.categoryPOID = categoryPOID;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Produces text such as ConfigVO{poid='1', categoryPOID='2', ...}; a null field prints as
        // null inside the quotes.
        final StringBuilder sb = new StringBuilder("ConfigVO{");
        sb.append("poid='").append(poid).append('\'');
        sb.append(", categoryPOID='").append(categoryPOID).append('\'');
        sb.append(", configName='").append(configName).append('\'');
        sb.append(", configKey='").append(configKey).append('\'');
        sb.append(", configValue='").append(configValue).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
