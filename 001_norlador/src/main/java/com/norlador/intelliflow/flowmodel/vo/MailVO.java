/*
 * Serializable holder for one mail queue row, with only a no-argument constructor and accessors
 * that store and return each field unchanged, with no checks or defaults beyond Java's own. Unlike
 * ConfigCategoryVO and SharedDefinitionVO it has no toString, so logging an instance prints only
 * Object's class name and hash code.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Queued mail row: one message with its receivers, the send attempts made and the time it was sent.
 */
public class MailVO implements Serializable {

    private static final long serialVersionUID = 1802784244185290910L;

    private String mailNo;
    private String sender;
    private String senderName;
    private String receiver;
    private String ccReceiver;
    private String bccReceiver;
    private String subject;
    private String content;
    private Date createdDate;
    private String flag;
    /**
     * Starts at 0 for a new instance, and nothing in this class raises it, so whatever sends the
     * mail must set the number of attempts itself.
     */
    private int tryCount;
    /**
     * Stays null until set, so a null here means no send time has been recorded yet.
     */
    private Date sendDate;

    public MailVO() {

    }

    public String getMailNo() {
        return mailNo;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getCcReceiver() {
        return ccReceiver;
    }

    public String getBccReceiver() {
        return bccReceiver;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getFlag() {
        return flag;
    }

    public int getTryCount() {
        return tryCount;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setCcReceiver(String ccReceiver) {
        this.ccReceiver = ccReceiver;
    }

    public void setBccReceiver(String bccReceiver) {
        this.bccReceiver = bccReceiver;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's Date object itself, not a copy, so changing that Date later changes this
     * row's createdDate too; setSendDate behaves the same way.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

}
