/*
 * Holds one row of a process-exception record: its own key, the process and activity instances it
 * belongs to, its code, message and status, and when it was raised and resolved and by whom. It
 * also carries template, subject and initiator details. The class is a plain bean: each field is
 * read and written only through its getter and setter, with no checks, so null strings, null dates
 * and zero ints pass through unchanged. equals and hashCode both read only the POID, so the other
 * fields can change without moving the object to another hash bucket. toString prints every
 * instance field.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 对ComplexProcessException表进行映射的值对象
 */
public class ComplexProcessExceptionVO implements Serializable
{
    /**
     * Fixed serial version, so serialized instances still match this class as long as later field
     * changes stay compatible.
     */
    private static final long serialVersionUID = -703074896541685367L;

    private String  poid;               //异常记录的主键

    private String processPOID;         //流程实例的主键
    private String activityPOID;        //活动实例的主键
    /**
     * expCode and status are primitives, so an unset value reads as 0 rather than null.
     */
    private int     expCode;            //异常错误代码
    private String  expMessage;         //异常消息
    private int     status;             //异常状态

    /**
     * The Date fields are stored and returned by reference; a caller who changes a returned Date
     * changes this object too.
     */
    private Date    createdDatetime;    //异常记录创建时间

    private String  resolverId;         //处理人员工ID
    private String  resolverName;       //处理人员工姓名

    private Date    resolvedDatetime;   //处理时间

    /**
     * These fields, Subject, TemplateName and InitiatorName take no part in equals or hashCode, so
     * two records with the same POID match even if their template details differ.
     */
    private String TemplateId;
    private int MainVersion;
    private int SubVersion;

    private String Subject;

    private String TemplateName;        //流程模板名称
    private String InitiatorName;       //发起人姓名

    public String getTemplateName() {
        return TemplateName;
    }

    public String getInitiatorName() {
        return InitiatorName;
    }

    public String getPOID()
    {
        return poid;
    }

    public String getProcessPOID()
    {
        return processPOID;
    }

    public String getActivityPOID()
    {
        return activityPOID;
    }

    public int getExpCode()
    {
        return expCode;
    }

    public String getExpMessage()
    {
        return expMessage;
    }

    public int getStatus()
    {
        return status;
    }

    public Date getCreatedDatetime()
    {
        return createdDatetime;
    }

    public String getResolverId()
    {
        return resolverId;
    }

    public String getResolverName()
    {
        return resolverName;
    }

    public Date getResolvedDatetime()
    {
        return resolvedDatetime;
    }


    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public void setInitiatorName(String initiatorName) {
        InitiatorName = initiatorName;
    }

    public void setPOID(String poid)
    {
        this.poid = poid;
    }

    public void setProcessPOID(String processPOID)
    {
        this.processPOID = processPOID;
    }

    public void setActivityPOID(String activityPOID)
    {
        this.activityPOID = activityPOID;
    }

    public void setExpCode(int expCode)
    {
        this.expCode = expCode;
    }

    public void setExpMessage(String expMessage)
    {
        this.expMessage = expMessage;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setCreatedDatetime(Date createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }

    public void setResolverId(String resolverId)
    {
        this.resolverId = resolverId;
    }

    public void setResolverName(String resolverName)
    {
        this.resolverName = resolverName;
    }

    public void setResolvedDatetime(Date resolvedDatetime)
    {
        this.resolvedDatetime = resolvedDatetime;
    }

    /**
     * 判断两个对象(判断标准为根据POID)是否一样
     */
    @Override
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }

        // instanceof also accepts subclasses, and EqualsBuilder counts two null POIDs as equal, so
        // two records that both lack a key compare equal.
        if(o instanceof ComplexProcessExceptionVO)
        {
            ComplexProcessExceptionVO ec = (ComplexProcessExceptionVO)o;

            return new EqualsBuilder()
                    .append(this.getPOID(), ec.getPOID()).isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取该对象的哈希码(根据POID)
     */
    @Override
    public int hashCode()
    {
        // HashCodeBuilder starts at 17 and multiplies by 37 for each appended value: a null POID
        // gives 17*37 = 629, and POID "a" (hashCode 97) gives 629 + 97 = 726. Hashing the same
        // single field that equals compares keeps equal objects on equal hashes.
        return new HashCodeBuilder()
                .append(this.getPOID()).toHashCode();
    }

    public int getMainVersion() {
        return MainVersion;
    }

    public void setMainVersion(int mainVersion) {
        MainVersion = mainVersion;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getSubVersion() {
        return SubVersion;
    }

    public void setSubVersion(int subVersion) {
        SubVersion = subVersion;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    @Override
    public String toString() {
        // Null strings print as the word null inside the quotes, as in poid='null'; dates print
        // through Date.toString.
        return "ComplexProcessExceptionVO{" +
                "poid='" + poid + '\'' +
                ", processPOID='" + processPOID + '\'' +
                ", activityPOID='" + activityPOID + '\'' +
                ", expCode=" + expCode +
                ", expMessage='" + expMessage + '\'' +
                ", status=" + status +
                ", createdDatetime=" + createdDatetime +
                ", resolverId='" + resolverId + '\'' +
                ", resolverName='" + resolverName + '\'' +
                ", resolvedDatetime=" + resolvedDatetime +
                ", TemplateId='" + TemplateId + '\'' +
                ", MainVersion=" + MainVersion +
                ", SubVersion=" + SubVersion +
                ", Subject='" + Subject + '\'' +
                ", TemplateName='" + TemplateName + '\'' +
                ", InitiatorName='" + InitiatorName + '\'' +
                '}';
    }
}
