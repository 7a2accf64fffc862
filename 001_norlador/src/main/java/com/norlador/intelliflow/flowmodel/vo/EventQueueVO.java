/*
 * Holds one entry of the global event queue: its key, a title, the event keys and values as flat
 * strings, the creation and invalidation times, and the event text. Fields move in and out through
 * getters and setters with no checks or copying. equals and hashCode use only the POID, so two
 * loads of the same entry are interchangeable in hash-based collections.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 对全局事件队列表进行映射的值对象
 */
public class EventQueueVO implements Serializable
{
    private static final long serialVersionUID = 5310325038147557788L;

    private String poid;                //消息队列项的主键

    //消息队列基本信息
    private String Title;
    private String EventKeys;
    private String EventValues;
    /**
     * Both Date fields are returned by reference; changing a returned Date changes this entry.
     */
    private Date createDatetime;
    private Date invalidateDatetime;
    private String event;

    public String getPOID()
    {
        return poid;
    }

    public void setPOID(String poid)
    {
        this.poid = poid;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getEventKeys()
    {
        return EventKeys;
    }

    public void setEventKeys(String eventKeys)
    {
        EventKeys = eventKeys;
    }

    public String getEventValues()
    {
        return EventValues;
    }

    public void setEventValues(String eventValues)
    {
        EventValues = eventValues;
    }

    public Date getCreateDatetime()
    {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime)
    {
        this.createDatetime = createDatetime;
    }

    public Date getInvalidateDatetime()
    {
        return invalidateDatetime;
    }

    public void setInvalidateDatetime(Date invalidateDatetime)
    {
        this.invalidateDatetime = invalidateDatetime;
    }

    public String getEvent()
    {
        return event;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    /**
     * 判断两个对象(判断标准为根据业务主键)是否一样
     */
    @Override
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }

        // Only the POID is compared; subclasses with the same POID match, and two null POIDs
        // match.
        if(o instanceof EventQueueVO)
        {
            EventQueueVO eq = (EventQueueVO)o;

            return new EqualsBuilder()
                    .append(this.getPOID(), eq.getPOID()).isEquals();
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
        // Hashes just the POID, matching equals; a null POID gives 629.
        return new HashCodeBuilder()
                .append(this.getPOID()).toHashCode();
    }

    @Override
    public String toString() {
        // The escaped apostrophes in these string literals print as plain single quotes around
        // each string value.
        return "EventQueueVO{" +
                "poid='" + poid + "\'" +
                ", Title='" + Title + "\'" +
                ", EventKeys='" + EventKeys + "\'" +
                ", EventValues='" + EventValues + "\'" +
                ", createDatetime=" + createDatetime +
                ", invalidateDatetime=" + invalidateDatetime +
                ", event='" + event + "\'" +
                '}';
    }
}
