/*
 * A serializable bean holding the parameters used to start a process instance from a template. The
 * caller fills it through setters after the no-arg constructor, and the getters return the stored
 * values unchanged.
 */
package com.norlador.intelliflow.flowmodel;

import java.io.Serializable;

/**
 * What a process is started with: the template (package, template, version), the starting staff
 * and position, the owner org, the subject, the references Ref1 to Ref5 and whether the first manual task is done at once.
 */
public class TemplateInitDescriptor implements Serializable {

    /**
     * A fixed stream identifier. Keep it when fields change compatibly, or descriptors serialized
     * earlier can no longer be read.
     */
    private static final long serialVersionUID = -775656510882948881L;

    private String packageId;
    private String templateId;
    /**
     * The version is split into two primitive ints, so an unset version is 0, not null. A
     * descriptor whose versions were never set reports mainVersion 0 and subVersion 0, the same as
     * one deliberately set to version 0.0.
     */
    private int mainVersion;
    private int subVersion;
    private String ownerOrgId;
    /**
     * The starter is described by three separate strings. staffName is stored as given and is not
     * derived from staffId here.
     */
    private String staffId;
    private String staffName;
    private String staffPositionId;
    private String subject;
    /**
     * ref1 to ref5 are five independent strings with no default value and no checks in this class.
     */
    private String ref1;
    private String ref2;
    private String ref3;
    private String ref4;
    private String ref5;
    /**
     * This is a primitive boolean, so a descriptor that never calls the setter reads false. The
     * first manual task is then not done at once.
     */
    private boolean doFirstManualTask;

    public TemplateInitDescriptor() {

    }

    public String getPackageId() {
        return packageId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getOwnerOrgId() {
        return ownerOrgId;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPositionId() {
        return staffPositionId;
    }

    public String getSubject() {
        return subject;
    }

    public String getRef1() {
        return ref1;
    }

    public String getRef2() {
        return ref2;
    }

    public String getRef3() {
        return ref3;
    }

    public String getRef4() {
        return ref4;
    }

    public String getRef5() {
        return ref5;
    }

    public boolean isDoFirstManualTask() {
        return doFirstManualTask;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    public void setOwnerOrgId(String ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffPositionId(String staffPositionId) {
        this.staffPositionId = staffPositionId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRef1(String ref1) {
        this.ref1 = ref1;
    }

    public void setRef2(String ref2) {
        this.ref2 = ref2;
    }

    public void setRef3(String ref3) {
        this.ref3 = ref3;
    }

    public void setRef4(String ref4) {
        this.ref4 = ref4;
    }

    public void setRef5(String ref5) {
        this.ref5 = ref5;
    }

    public void setDoFirstManualTask(boolean doFirstManualTask) {
        this.doFirstManualTask = doFirstManualTask;
    }

}
