/*
 * Serializable record tying a variable name to a user ext column name under a node handle, with an
 * int kind code and a POID that alone serves as its identity in equals and hashCode.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TaskVarMappingVO implements Serializable {

    private static final long serialVersionUID = -4394762998102340966L;

    /**
     * Primitive, so it reads 0 until setKind runs; its accessors sit after hashCode.
     */
    private int kind;

    private String poid;

    private String nodeHandle;

    private String variableName;

    private String userExtColumnName;

    public String getPOID() {
        return poid;
    }

    public String getNodeHandle() {
        return nodeHandle;
    }

    public String getVariableName() {
        return variableName;
    }

    public String getUserExtColumnName() {
        return userExtColumnName;
    }

    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setNodeHandle(String nodeHandle) {
        this.nodeHandle = nodeHandle;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public void setUserExtColumnName(String userExtColumnName) {
        this.userExtColumnName = userExtColumnName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof TaskVarMappingVO) {
            TaskVarMappingVO vo = (TaskVarMappingVO) o;
            // Only POIDs are compared; two mappings with null POIDs are equal under EqualsBuilder,
            // and any subclass instance passes the instanceof check.
            return new EqualsBuilder().append(this.getPOID(), vo.getPOID()).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same formula as TaskVO: a null POID gives 629, otherwise 629 plus the POID string's
        // hash.
        return new HashCodeBuilder().append(this.getPOID()).toHashCode();
    }

    public int getKind() {
        return kind;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Prints every field, strings in single quotes, so a null value appears as 'null'.
        return "TaskVarMappingVO{" +
                "kind=" + kind +
                ", poid='" + poid + '\'' +
                ", nodeHandle='" + nodeHandle + '\'' +
                ", variableName='" + variableName + '\'' +
                ", userExtColumnName='" + userExtColumnName + '\'' +
                '}';
    }

}
