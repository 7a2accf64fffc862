/*
 * Serializable holder for one configuration category, with a no-argument constructor, getters and
 * setters that store and return each field as given, and a toString that lists every field for
 * logging. Categories form a tree because upperCategoryPOID carries the poid of the parent row.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

/**
 * Configuration category row (table Wf_ConfigCategory). A null upperCategoryPOID marks a root category.
 */
public class ConfigCategoryVO implements Serializable {

    /**
     * Fixed serialization id, so serialized instances stay readable after recompiling as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 527873186185962749L;

    private String poid;
    private String type;
    private String upperCategoryPOID;
    private String category;
    private String remark;

    public ConfigCategoryVO() {

    }

    public String getPOID() {
        return poid;
    }

    public String getType() {
        return type;
    }

    public String getUpperCategoryPOID() {
        return upperCategoryPOID;
    }

    public String getCategory() {
        return category;
    }

    public String getRemark() {
        return remark;
    }

    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpperCategoryPOID(String upperCategoryPOID) {
        this.upperCategoryPOID = upperCategoryPOID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Every field is quoted, nulls included, so a root category prints
        // upperCategoryPOID='null' rather than an empty value.
        final StringBuilder sb = new StringBuilder("ConfigCategoryVO{");
        sb.append("poid='").append(poid).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", upperCategoryPOID='").append(upperCategoryPOID).append('\'');
        sb.append(", category='").append(category).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
