/*
 * Carries the state of one process instance as a mutable bean. It holds the poid and mpid, the
 * template handle, the package and template ids and names with main and sub version, the local
 * server id, start mode, trigger source and exec mode, and the parent process and parent activity
 * ids. It also holds the subject and initiator details, status, flag, backup status and overdue
 * value, start, deadline and done times, and five reference strings. Callers fill it with setters
 * and read it with getters, and no value is derived. Identity rests on poid alone through equals
 * and hashCode, and toString gives a one-line dump.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProcessVO implements Serializable {
    /**
     * Fixed stream version for Java serialization. Altering it, or making an incompatible field
     * change while keeping it, breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 6604189322154153992L;
    /**
     * Each of these string keys repeats the constant's own name, which is the matching field name
     * with a leading capital, such as TemplateHandle for templateHandle. They are static, so one
     * copy serves every instance.
     */
    public static String POID = "POID";
    public static String MPID = "MPID";
    public static String TemplateHandle = "TemplateHandle";
    public static String PackageId = "PackageId";
    public static String PackageName = "PackageName";
    public static String TemplateId = "TemplateId";
    public static String TemplateName = "TemplateName";
    public static String MainVersion = "MainVersion";
    public static String SubVersion = "SubVersion";
    public static String LocalServerId = "LocalServerId";
    public static String StartMode = "StartMode";
    public static String TriggerSource = "TriggerSource";
    public static String ExecMode = "ExecMode";
    public static String Subject = "Subject";
    public static String InitiatorId = "InitiatorId";
    public static String InitiatorName = "InitiatorName";
    public static String InitiatorPositionId = "InitiatorPositionId";
    public static String OwnerOrgId = "OwnerOrgId";
    public static String Status = "Status";
    public static String Overdue = "Overdue";
    public static String StartDatetime = "StartDatetime";
    public static String Deadline = "Deadline";
    public static String DoneDatetime = "DoneDatetime";


    public static String Ref1 = "Ref1";
    public static String Ref2 = "Ref2";
    public static String Ref3 = "Ref3";
    public static String Ref4 = "Ref4";
    public static String Ref5 = "Ref5";

    /**
     * Sole identity field for equals and hashCode. Assign it before the object is stored in a
     * hash-based collection, since a later change alters the hash and strands the entry.
     */
    private String poid;
    private String mpid;
    private String templateHandle;
    private String packageId;
    private String packageName;
    private String templateId;
    private String templateName;
    private int mainVersion;
    private int subVersion;
    private String localServerId;
    private int startMode;
    private String triggerSource;
    private int execMode;
    /**
     * These are plain strings that stay null unless their setters are called; nothing in this
     * class ties them to poid.
     */
    private String parentProcPOID;
    private String parentActivityPOID;
    private String subject;
    private String initiatorId;
    private String initiatorName;
    private String initiatorPositionId;
    private String ownerOrgId;
    /**
     * status, flag and overdue are primitive ints that read 0 until set. backupStatus is held as a
     * string, so it cannot be compared with status directly.
     */
    private int status;
    private int flag;
    private String backupStatus;
    private int overdue;
    /**
     * The three Date fields keep the caller's reference as given, so later mutation of that Date
     * is seen through the getter. toString prints each in the JVM default time zone.
     */
    private Date startDatetime;
    private Date deadline;
    private Date doneDatetime;
    private String ref1;
    private String ref2;
    private String ref3;
    private String ref4;
    private String ref5;

    /**
     * JavaBeans introspection keeps a property name as is when its first two letters are upper
     * case. These getters therefore expose POID and MPID, matching the POID and MPID keys.
     */
    public String getPOID() {
        return poid;
    }

    public String getMPID() {
        return mpid;
    }

    public String getTemplateHandle() {
        return templateHandle;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getLocalServerId() {
        return localServerId;
    }

    public int getStartMode() {
        return startMode;
    }

    public String getTriggerSource() {
        return triggerSource;
    }

    public int getExecMode() {
        return execMode;
    }

    public String getParentProcPOID() {
        return parentProcPOID;
    }

    public String getParentActivityPOID() {
        return parentActivityPOID;
    }

    public String getSubject() {
        return subject;
    }

    public String getInitiatorId() {
        return initiatorId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getInitiatorPositionId() {
        return initiatorPositionId;
    }

    public String getOwnerOrgId() {
        return ownerOrgId;
    }

    public int getStatus() {
        return status;
    }

    public Date getStartDatetime() {
        return startDatetime;
    }

    public Date getDeadline() {
        return deadline;
    }

    public Date getDoneDatetime() {
        return doneDatetime;
    }

	public void setPOID(
        String poid)
    {
        this.poid = poid;
    }
	public void setMPID(
        String mpid)
    {
        this.mpid = mpid;
    }
	public void setTemplateHandle(
        String templateHandle)
    {
        this.templateHandle = templateHandle;
    }
	public void setPackageId(
        String packageId)
    {
        this.packageId = packageId;
    }
	public void setPackageName(
        String packageName)
    {
        this.packageName = packageName;
    }
    	public void setTemplateId(
        String templateId)
    {
        this.templateId = templateId;
    }
	public void setTemplateName(
        String templateName)
    {
        this.templateName = templateName;
    }
	public void setMainVersion(
        int mainVersion)
    {
        this.mainVersion = mainVersion;
    }
	public void setSubVersion(
        int subVersion)
    {
        this.subVersion = subVersion;
    }
	public void setLocalServerId(
        String localServerId)
    {
        this.localServerId = localServerId;
    }
	public void setStartMode(
        int startMode)
    {
        this.startMode = startMode;
    }
	public void setTriggerSource(
        String triggerSource)
    {
        this.triggerSource = triggerSource;
    }
	public void setExecMode(
        int execMode)
    {
        this.execMode = execMode;
    }
	public void setParentProcPOID(
        String parentProcPOID)
    {
        this.parentProcPOID = parentProcPOID;
    }
	public void setParentActivityPOID(
        String parentActivityPOID)
    {
        this.parentActivityPOID = parentActivityPOID;
    }
	public void setSubject(
        String subject)
    {
        this.subject = subject;
    }
	public void setInitiatorId(
        String initiatorId)
    {
        this.initiatorId = initiatorId;
    }
	public void setInitiatorName(
        String initiatorName)
    {
        this.initiatorName = initiatorName;
    }
	public void setInitiatorPositionId(
        String initiatorPositionId)
    {
        this.initiatorPositionId = initiatorPositionId;
    }
	public void setOwnerOrgId(
        String ownerOrgId)
    {
        this.ownerOrgId = ownerOrgId;
    }
	public void setStatus(
        int status)
    {
        this.status = status;
    }
	public void setStartDatetime(
        Date startDatetime)
    {
        this.startDatetime = startDatetime;
    }
	public void setDeadline(
        Date deadline)
    {
        this.deadline = deadline;
    }
	public void setDoneDatetime(
        Date doneDatetime)
    {
        this.doneDatetime = doneDatetime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(String backupStatus) {
        this.backupStatus = backupStatus;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getRef1() {
        return ref1;
    }

    /**
     * A null argument is skipped and the old value kept, so setRef1("x") followed by setRef1(null)
     * still returns "x". Through this setter, ref1 cannot go back to null.
     */
    public void setRef1(
        String ref1)
    {
    	if(ref1!=null){
        this.ref1 = ref1;  }}

    public String getRef2() {
        return ref2;
    }

    /**
     * setRef2 follows the same null-skipping rule as setRef1, and so do setRef3, setRef4 and
     * setRef5.
     */
    public void setRef2(
        String ref2)
    {
    	if(ref2!=null){
        this.ref2 = ref2;  }}

    public String getRef3() {
        return ref3;
    }

    public void setRef3(
        String ref3)
    {
    	if(ref3!=null){
        this.ref3 = ref3;  }}
    
    public String getRef4() {
        return ref4;
    }

    public void setRef4(
        String ref4)
    {
    	if(ref4!=null){
        this.ref4 = ref4;}
    }
    public String getRef5() {
        return ref5;
    }

    public void setRef5(
        String ref5)
    {
    	if(ref5!=null){
    		this.ref5 = ref5;
    		}
    }
    

    /**
     * True only for another ProcessVO, or a subclass instance, with the same poid by
     * String.equals. All other fields are ignored, so two snapshots of one process in different
     * states compare equal. Two null poids count as equal under EqualsBuilder, and null or a
     * different type gives false.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o instanceof ProcessVO)
        {
            ProcessVO other = (ProcessVO) o;
            EqualsBuilder builder = new EqualsBuilder();
                return builder
                    .append(this.getPOID(), other.getPOID())
                    .isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * Built from poid only so it agrees with equals. HashCodeBuilder's seed 17 times its
     * multiplier 37 gives 629 for a null poid, and a poid of "A" gives 629 + 65 = 694.
     */
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(this.getPOID())
            .toHashCode();
    }

    /**
     * Single-line dump for logs. Unset strings print as the text null inside quotes, ints print
     * without quotes, and Dates go through Date.toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProcessVO{");
        sb.append("poid='").append(poid).append('\'');
        sb.append(", mpid='").append(mpid).append('\'');
        sb.append(", templateHandle='").append(templateHandle).append('\'');
        sb.append(", templateId='").append(templateId).append('\'');
        sb.append(", templateName='").append(templateName).append('\'');
        sb.append(", mainVersion=").append(mainVersion);
        sb.append(", subVersion=").append(subVersion);
        sb.append(", localServerId='").append(localServerId).append('\'');
        sb.append(", startMode=").append(startMode);
        sb.append(", triggerSource='").append(triggerSource).append('\'');
        sb.append(", execMode=").append(execMode);
        sb.append(", parentProcPOID='").append(parentProcPOID).append('\'');
        sb.append(", parentActivityPOID='").append(parentActivityPOID).append('\'');
        sb.append(", subject='").append(subject).append('\'');
        sb.append(", initiatorId='").append(initiatorId).append('\'');
        sb.append(", initiatorName='").append(initiatorName).append('\'');
        sb.append(", initiatorPositionId='").append(initiatorPositionId).append('\'');
        sb.append(", ownerOrgId='").append(ownerOrgId).append('\'');
        sb.append(", status=").append(status);
        sb.append(", flag=").append(flag);
        sb.append(", backupStatus='").append(backupStatus).append('\'');
        sb.append(", overdue=").append(overdue);
        sb.append(", startDatetime=").append(startDatetime);
        sb.append(", deadline=").append(deadline);
        sb.append(", doneDatetime=").append(doneDatetime);
        sb.append(", ref1='").append(ref1).append('\'');
        sb.append(", ref2='").append(ref2).append('\'');
        sb.append(", ref3='").append(ref3).append('\'');
        sb.append(", ref4='").append(ref4).append('\'');
        sb.append(", ref5='").append(ref5).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
