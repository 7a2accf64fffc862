/*
 * Holds one flow template's description as a mutable serializable bean: its handle, its package
 * links, name and remark, a schema version and two int version numbers, three string-valued
 * settings, creator and last-modifier stamps, a deployment time, an enabled flag and a validity
 * window. Every field is set and read only through plain getters and setters, with no validation
 * or defaulting, so whatever the caller stores comes back unchanged. Identity rests on the handle
 * alone: equals and hashCode both read getHandle(), so two instances with the same handle act as
 * the same key in sets and maps whatever their other fields hold.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TemplateVO implements Serializable {

    /**
     * Pinned explicitly so that Java serialization does not derive a value from the class shape;
     * streams written before a compatible field change can still be read as long as this number is
     * kept.
     */
    private static final long serialVersionUID = -7936195707498064244L;



    /**
     * The only field that takes part in equals and hashCode; changing it while the instance sits
     * in a HashSet or serves as a HashMap key leaves it filed under its old hash.
     */
    private String handle;

    private String packageHandle;
    private String packageId;
    private String id;

    private String name;
    private String remark;

    private String schemaVersion;
    /**
     * mainVersion and subVersion are independent ints that start at 0 and are not checked against
     * each other or against schemaVersion in this class.
     */
    private int mainVersion;
    private int subVersion;

    private String duration;
    private String overtimePolicies;
    private String cancelActions;

    private String creatorId;
    private String creatorName;
    private Date createdDatetime;
    private String lastModifierId;
    private String lastModifierName;
    private Date lastModifiedDatetime;

    private Date deployedDatetime;
    /**
     * Primitive, so a newly created instance reads as not enabled until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    /**
     * validFrom and validTo are stored as given; nothing here requires validFrom to come before
     * validTo or either one to be non-null.
     */
    private Date validFrom;
    private Date validTo;

    public String getHandle() {
        return handle;
    }

    public String getPackageHandle() {
        return packageHandle;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getDuration() {
        return duration;
    }

    public String getOvertimePolicies() {
        return overtimePolicies;
    }

    public String getCancelActions() {
        return cancelActions;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public String getLastModifierId() {
        return lastModifierId;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public Date getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public Date getDeployedDatetime() {
        return deployedDatetime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setPackageHandle(String packageHandle) {
        this.packageHandle = packageHandle;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOvertimePolicies(String overtimePolicies) {
        this.overtimePolicies = overtimePolicies;
    }

    public void setCancelActions(String cancelActions) {
        this.cancelActions = cancelActions;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setLastModifierId(String lastModifierId) {
        this.lastModifierId = lastModifierId;
    }

    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

    public void setLastModifiedDatetime(Date lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public void setDeployedDatetime(Date deployedDatetime) {
        this.deployedDatetime = deployedDatetime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is rejected first; then any TemplateVO, subclasses included, is compared
        // by handle only, and two instances whose handles are both null count as equal because
        // EqualsBuilder treats a pair of null references as a match.
        if (obj == null)
            return false;
        if (obj instanceof TemplateVO) {
            TemplateVO model = (TemplateVO) obj;
            return new EqualsBuilder().append(getHandle(), model.getHandle()).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing the handle alone, so equal objects share a hash; with
        // HashCodeBuilder's default seeds 17 and 37, a null handle gives 17 * 37 = 629.
        return new HashCodeBuilder().append(getHandle()).toHashCode();
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; null strings print as 'null' inside the quotes,
        // and dates use Date.toString, so the text depends on the default time zone.
        return "TemplateVO{" +
                "handle='" + handle + '\'' +
                ", packageHandle='" + packageHandle + '\'' +
                ", packageId='" + packageId + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", schemaVersion='" + schemaVersion + '\'' +
                ", mainVersion=" + mainVersion +
                ", subVersion=" + subVersion +
                ", duration='" + duration + '\'' +
                ", overtimePolicies='" + overtimePolicies + '\'' +
                ", cancelActions='" + cancelActions + '\'' +
                ", creatorId='" + creatorId + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", createdDatetime=" + createdDatetime +
                ", lastModifierId='" + lastModifierId + '\'' +
                ", lastModifierName='" + lastModifierName + '\'' +
                ", lastModifiedDatetime=" + lastModifiedDatetime +
                ", deployedDatetime=" + deployedDatetime +
                ", enabled=" + enabled +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                '}';
    }
}
