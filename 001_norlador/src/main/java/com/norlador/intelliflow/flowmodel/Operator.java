/*
 * A serializable value holder for the user on the worklist. Every field starts null, is filled
 * through its setter after the no-arg constructor, and is returned unchanged by its getter.
 */
package com.norlador.intelliflow.flowmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The user who works on the worklist: the staff member, the position acting in, the units, and the
 * positions (WfPositionVO), units (WfUnitVO) and groups (WfGroupVO) whose shared tasks the user may receive.
 */
public class Operator implements Serializable {

    /**
     * A fixed stream identifier, so serialized Operators stay readable after compatible class
     * changes. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1693633974194284631L;

    private String staffId;
    private String staffName;
    private String positionId;
    private String ownerOrgId;
    private String ownerUnitId;
    /**
     * The three query lists are raw Lists stored and returned by reference. A caller that changes
     * a list after passing it in changes what the getter returns. Element types are not checked
     * here, and serialization succeeds only if the list and its elements are serializable.
     */
    private List queryPositionList;
    private List queryUnitList;
    private List queryGroupList;

    public Operator() {

    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getOwnerOrgId() {
        return ownerOrgId;
    }

    public String getOwnerUnitId() {
        return ownerUnitId;
    }

    public List getQueryPositionList() {
        return queryPositionList;
    }

    public List getQueryUnitList() {
        return queryUnitList;
    }

    public List getQueryGroupList() {
        return queryGroupList;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setOwnerOrgId(String ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public void setOwnerUnitId(String ownerUnitId) {
        this.ownerUnitId = ownerUnitId;
    }

    public void setQueryPositionList(List queryPositionList) {
        this.queryPositionList = queryPositionList;
    }

    public void setQueryUnitList(List queryUnitList) {
        this.queryUnitList = queryUnitList;
    }

    public void setQueryGroupList(List queryGroupList) {
        this.queryGroupList = queryGroupList;
    }

}
