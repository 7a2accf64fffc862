/*
 * Holds one row of a per-consumer event queue: the consumer the event is addressed to and what
 * kind of consumer it is, the event title, its keys and values as flat strings, when it was
 * received and consumed, and a status code. Getters and setters copy values straight in and out
 * with no checks. Equality and hashing use only the POID, so instances loaded twice for the same
 * row compare equal and collapse into one entry in hash-based collections.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 对消息队列表进行映射的值对象
 */
public class ConsumedEventVO implements Serializable
{
    private static final long serialVersionUID = 5572473446022644324L;

    private String poid;                          //消息队列项的主键

    //消息队列基本信息
    private String consumerId;                    //消费者流程实例或活动实例主键
    /**
     * consumerKind and status are primitives and read as 0 when never set.
     */
    private int consumerKind;                    //消费者类型
    private String title;
    /**
     * Keys and values are kept as single strings; this class neither splits nor parses them.
     */
    private String eventKeys;
    private String eventValues;
    /**
     * Timestamps are held and returned by reference, not copied.
     */
    private Timestamp receivedDatetime;
    private Timestamp consumedDatetime;
    private String event;

    private int status;

    public String getPOID()
    {
        return poid;
    }

    public void setPOID(String poid)
    {
        this.poid = poid;
    }

    public Timestamp getConsumedDatetime()
    {
        return consumedDatetime;
    }

    public void setConsumedDatetime(Timestamp consumedDatetime)
    {
        this.consumedDatetime = consumedDatetime;
    }

    public String getConsumerId()
    {
        return consumerId;
    }

    public void setConsumerId(String consumerId)
    {
        this.consumerId = consumerId;
    }

    public int getConsumerKind()
    {
        return consumerKind;
    }

    public void setConsumerKind(int consumerKind)
    {
        this.consumerKind = consumerKind;
    }

    public String getEvent()
    {
        return event;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public String getEventKeys()
    {
        return eventKeys;
    }

    public void setEventKeys(String eventKeys)
    {
        this.eventKeys = eventKeys;
    }

    public String getEventValues()
    {
        return eventValues;
    }

    public void setEventValues(String eventValues)
    {
        this.eventValues = eventValues;
    }

    public Timestamp getReceivedDatetime()
    {
        return receivedDatetime;
    }

    public void setReceivedDatetime(Timestamp receivedDatetime)
    {
        this.receivedDatetime = receivedDatetime;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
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

        // Any ConsumedEventVO or subclass with the same POID is equal; two objects that both lack
        // a POID are also equal.
        if(o instanceof ConsumedEventVO)
        {
            ConsumedEventVO ps = (ConsumedEventVO)o;

            return new EqualsBuilder()
                    .append(this.getPOID(), ps.getPOID()).isEquals();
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
        // Hashes the same single field that equals compares: a null POID hashes to 629 (17*37),
        // matching every other instance without a POID.
        return new HashCodeBuilder()
                .append(this.getPOID()).toHashCode();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints each of the ten instance fields; null strings appear as 'null'.
        return "ConsumedEventVO{" +
                "poid='" + poid + '\'' +
                ", consumerId='" + consumerId + '\'' +
                ", consumerKind=" + consumerKind +
                ", title='" + title + '\'' +
                ", eventKeys='" + eventKeys + '\'' +
                ", eventValues='" + eventValues + '\'' +
                ", receivedDatetime=" + receivedDatetime +
                ", consumedDatetime=" + consumedDatetime +
                ", event='" + event + '\'' +
                ", status=" + status +
                '}';
    }
}
