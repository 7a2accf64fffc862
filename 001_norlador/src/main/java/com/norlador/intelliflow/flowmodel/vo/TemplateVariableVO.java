/*
 * Describes one variable attached to a template, keyed by its poid and linked to its template
 * through templateHandle, with a name, an int kind, a business-key flag, a string value, a remark
 * and a bizName. All fields are plain bean properties; equality and hashing use the poid alone, so
 * bizName, value and the rest never affect whether two instances match.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TemplateVariableVO implements Serializable {


    private static final long serialVersionUID = 8900581078755710663L;

    private String poid;
    private String templateHandle;
    private String name;
    private int kind;
    private boolean bizKey;
    private String value;
    private String remark;


    private String bizName;

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Because the accessor names begin with two capitals, JavaBeans introspection reports this
     * property as POID rather than poid, which matters to any tool that binds by property name.
     */
    public String getPOID() {
        return poid;
    }

    public String getTemplateHandle() {
        return templateHandle;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    public boolean isBizKey() {
        return bizKey;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setTemplateHandle(String templateHandle) {
        this.templateHandle = templateHandle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setBizKey(boolean bizKey) {
        this.bizKey = bizKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and non-TemplateVariableVO arguments give false; otherwise only the poids are
        // compared, and two null poids count as equal.
        if (obj == null)
            return false;
        if (obj instanceof TemplateVariableVO) {
            TemplateVariableVO model = (TemplateVariableVO) obj;
            return new EqualsBuilder().append(getPOID(), model.getPOID()).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the poid only, matching equals, so a variable must keep its poid unchanged while
        // it is stored in a hash-based collection.
        return new HashCodeBuilder().append(getPOID()).toHashCode();
    }

    @Override
    public String toString() {
        return "TemplateVariableVO{" +
                "poid='" + poid + '\'' +
                ", templateHandle='" + templateHandle + '\'' +
                ", name='" + name + '\'' +
                ", kind=" + kind +
                ", bizKey=" + bizKey +
                ", value='" + value + '\'' +
                ", remark='" + remark + '\'' +
                ", bizName='" + bizName + '\'' +
                '}';
    }
}
