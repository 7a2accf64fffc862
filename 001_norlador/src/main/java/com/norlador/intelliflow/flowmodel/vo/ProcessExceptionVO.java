/*
 * Carries one process exception record as a mutable bean: the ids of the process, activity and
 * node it concerns, the package and template with main and sub version, the subject and initiator
 * details, five reference strings, the exception code and message, a status, a creation time, and
 * the resolver with a resolution time. Callers fill it through setters and read it through
 * getters, and no field is derived from another. Identity rests on poid alone, which both equals
 * and hashCode read, so the two stay consistent. toString prints all fields on one line for logs.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProcessExceptionVO implements Serializable {
    /**
     * Fixed stream version for Java serialization. Keep it when fields change compatibly, because
     * a different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7518661285690668571L;
    /**
     * Each of these string keys holds the constant's own name, which is the matching field name
     * with its first letter raised, for example ProcessPOID for processPOID. They are static, so
     * every instance shares one copy.
     */
    public static String POID = "POID";
    public static String ProcessPOID = "ProcessPOID";
    public static String MPID = "MPID";
    public static String ActivityPOID = "ActivityPOID";
    public static String NodeId = "NodeId";
    public static String NodeName = "NodeName";
    public static String NodeKind = "NodeKind";
    public static String PackageId = "PackageId";
    public static String PackageName = "PackageName";
    public static String TemplateId = "TemplateId";
    public static String TemplateName = "TemplateName";
    public static String MainVersion = "MainVersion";
    public static String SubVersion = "SubVersion";
    public static String Subject = "Subject";
    public static String InitiatorId = "InitiatorId";
    public static String InitiatorName = "InitiatorName";
    public static String InitiatorPositionId = "InitiatorPositionId";
    public static String OwnerOrgId = "OwnerOrgId";
    public static String InitiateDatetime = "InitiateDatetime";
    public static String Ref1 = "Ref1";
    public static String Ref2 = "Ref2";
    public static String Ref3 = "Ref3";
    public static String Ref4 = "Ref4";
    public static String Ref5 = "Ref5";
    public static String ExpCode = "ExpCode";
    public static String Status = "Status";
    public static String CreatedDatetime = "CreatedDatetime";
    public static String ResolverId = "ResolverId";
    public static String ResolverName = "ResolverName";
    public static String ResolvedDatetime = "ResolvedDatetime";


    /**
     * Only this field defines identity. Set it before the object goes into a HashSet or serves as
     * a HashMap key, because changing it afterwards changes hashCode and the entry can no longer
     * be found.
     */
    private String poid;
    private String processPOID;
    private String mpid;
    private String activityPOID;
    private String nodeId;
    private String nodeName;
    /**
     * Like mainVersion, subVersion, expCode and status, this is a primitive int, so an object
     * whose setter was never called reports 0 rather than null.
     */
    private int nodeKind;
    private String packageId;
    private String packageName;
    private String templateId;
    private String templateName;
    private int mainVersion;
    private int subVersion;
    private String subject;
    private String initiatorId;
    private String initiatorName;
    private String initiatorPositionId;
    private String ownerOrgId;
    /**
     * The Date fields store whatever reference the setter receives, so a caller who later mutates
     * that Date also changes what this object returns.
     */
    private Date initiateDatetime;
    private String ref1;
    private String ref2;
    private String ref3;
    private String ref4;
    private String ref5;
    private int expCode;
    private String expMessage;
    private int status;
    private Date createdDatetime;
    private String resolverId;
    private String resolverName;
    private Date resolvedDatetime;

    /**
     * JavaBeans introspection keeps a property name as is when its first two letters are capitals,
     * so this getter exposes the property POID, matching the POID key; getMPID works the same way.
     */
    public String getPOID() {
        return poid;
    }

    public String getMPID() {
        return mpid;
    }

    public String getProcessPOID() {
        return processPOID;
    }

    public String getActivityPOID() {
        return activityPOID;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeKind() {
        return nodeKind;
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

    public Date getInitiateDatetime() {
        return initiateDatetime;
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

    public int getExpCode() {
        return expCode;
    }

    public String getExpMessage() {
        return expMessage;
    }

    public int getStatus() {
        return status;
    }

    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public String getResolverId() {
        return resolverId;
    }

    public String getResolverName() {
        return resolverName;
    }

    public Date getResolvedDatetime() {
        return resolvedDatetime;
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
    public void setProcessPOID(
        String processPOID)
    {
        this.processPOID = processPOID;
    }
    public void setActivityPOID(
        String activityPOID)
    {
        this.activityPOID = activityPOID;
    }
    public void setNodeId(
        String nodeId)
    {
        this.nodeId = nodeId;
    }
    public void setNodeName(
        String nodeName)
    {
        this.nodeName = nodeName;
    }
    public void setNodeKind(
        int nodeKind)
    {
        this.nodeKind = nodeKind;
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
    public void setInitiateDatetime(
        Date initiateDatetime)
    {
        this.initiateDatetime = initiateDatetime;
    }
    /**
     * Only a non-null argument replaces ref1 and null is ignored. After setRef1("A"), a later
     * setRef1(null) still leaves "A", so through this setter the field cannot be reset to null.
     */
    public void setRef1(
        String ref1)
    {
    	if(ref1!=null){
        this.ref1 = ref1;}
    }
    /**
     * setRef2 follows the same null-skipping rule as setRef1, and so do setRef3, setRef4 and
     * setRef5.
     */
    public void setRef2(
        String ref2)
    {
    	if(ref2!=null){
        this.ref2 = ref2;}
    }
    public void setRef3(
        String ref3)
    {
    	if(ref3!=null){
        this.ref3 = ref3;}
    }
    public void setRef4(
        String ref4)
    {
    	if(ref4!=null){
        this.ref4 = ref4;}
    }
    public void setRef5(
        String ref5)
    {
    	if(ref5!=null){
        this.ref5 = ref5;}
    }
    public void setExpCode(
        int expCode)
    {
        this.expCode = expCode;
    }
    public void setExpMessage(
        String expMessage)
    {
        this.expMessage = expMessage;
    }
    public void setStatus(
        int status)
    {
        this.status = status;
    }
    public void setCreatedDatetime(
        Date createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }
    public void setResolverId(
        String resolverId)
    {
        this.resolverId = resolverId;
    }
    public void setResolverName(
        String resolverName)
    {
        this.resolverName = resolverName;
    }
    public void setResolvedDatetime(
        Date resolvedDatetime)
    {
        this.resolvedDatetime = resolvedDatetime;
    }

    /**
     * Returns true only for another ProcessExceptionVO, or a subclass instance, whose poid matches
     * by String.equals; every other field is ignored. EqualsBuilder treats two null poids as
     * equal, so two records that never had a poid set compare equal to each other. A null poid
     * against a non-null one gives false.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o instanceof ProcessExceptionVO)
        {
            ProcessExceptionVO other = (ProcessExceptionVO) o;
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
     * Hashes poid alone so equal objects always share a hash. HashCodeBuilder starts at 17 and
     * multiplies by 37, so a null poid yields 17 * 37 = 629. A poid of "A" yields 629 + 65 = 694,
     * since "A".hashCode() is 65.
     */
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(this.getPOID())
            .toHashCode();
    }


    /**
     * Builds a single-line dump for logs. StringBuilder writes the text null for a null reference,
     * so an unset string prints as poid='null'. Unset ints print 0, and Dates print through
     * Date.toString in the default time zone.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProcessExceptionVO{");
        sb.append("poid='").append(poid).append('\'');
        sb.append(", processPOID='").append(processPOID).append('\'');
        sb.append(", mpid='").append(mpid).append('\'');
        sb.append(", activityPOID='").append(activityPOID).append('\'');
        sb.append(", nodeId='").append(nodeId).append('\'');
        sb.append(", nodeName='").append(nodeName).append('\'');
        sb.append(", nodeKind=").append(nodeKind);
        sb.append(", packageId='").append(packageId).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", templateId='").append(templateId).append('\'');
        sb.append(", templateName='").append(templateName).append('\'');
        sb.append(", mainVersion=").append(mainVersion);
        sb.append(", subVersion=").append(subVersion);
        sb.append(", subject='").append(subject).append('\'');
        sb.append(", initiatorId='").append(initiatorId).append('\'');
        sb.append(", initiatorName='").append(initiatorName).append('\'');
        sb.append(", initiatorPositionId='").append(initiatorPositionId).append('\'');
        sb.append(", ownerOrgId='").append(ownerOrgId).append('\'');
        sb.append(", initiateDatetime=").append(initiateDatetime);
        sb.append(", ref1='").append(ref1).append('\'');
        sb.append(", ref2='").append(ref2).append('\'');
        sb.append(", ref3='").append(ref3).append('\'');
        sb.append(", ref4='").append(ref4).append('\'');
        sb.append(", ref5='").append(ref5).append('\'');
        sb.append(", expCode=").append(expCode);
        sb.append(", expMessage='").append(expMessage).append('\'');
        sb.append(", status=").append(status);
        sb.append(", createdDatetime=").append(createdDatetime);
        sb.append(", resolverId='").append(resolverId).append('\'');
        sb.append(", resolverName='").append(resolverName).append('\'');
        sb.append(", resolvedDatetime=").append(resolvedDatetime);
        sb.append('}');
        return sb.toString();
    }
}
