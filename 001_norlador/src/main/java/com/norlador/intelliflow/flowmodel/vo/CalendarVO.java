/*
 * A serializable bean for one work calendar row, paired with static strings naming its columns for
 * query criteria. The fifteen static names match the fifteen instance fields one to one. Each
 * name's value is its field name with the first letter capitalised. Setters store their arguments
 * as given and getters return them, so the Date fields share their objects with the caller.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Work calendar row of table Wf_Calendar. Content holds the calendar XML (icalendar.xml.ICalendar).
 */
public class CalendarVO implements Serializable {

    /**
     * A fixed stream identifier. Changing it makes CalendarVO objects serialized before the change
     * fail to deserialize.
     */
    private static final long serialVersionUID = 976219677348315101L;

    /**
     * Column names for query criteria; each equals the suffix of its getter's name.
     */
    public static String CalendarId = "CalendarId";
    /**
     * The names are listed in the same order as the fields below, from CalendarId to Remark. A new
     * column needs both a name here and a field whose name matches it apart from the first letter.
     */
    public static String CalendarName = "CalendarName";
    public static String CreatorId = "CreatorId";
    public static String CreatorName = "CreatorName";
    public static String CreatedDatetime = "CreatedDatetime";
    public static String LastModifierId = "LastModifierId";
    public static String LastModifierName = "LastModifierName";
    public static String LastModifiedDatetime = "LastModifiedDatetime";
    public static String Enabled = "Enabled";
    public static String UnitId = "UnitId";
    public static String Ext1 = "Ext1";
    public static String Ext2 = "Ext2";
    public static String Ext3 = "Ext3";
    public static String Content = "Content";
    public static String Remark = "Remark";

    private String calendarId;
    private String calendarName;
    private String creatorId;
    private String creatorName;
    /**
     * Both timestamps are java.util.Date objects held by reference. A caller that mutates the Date
     * after setting it changes the stored time, and so does one that mutates the Date a getter
     * returned.
     */
    private Date createdDatetime;
    private String lastModifierId;
    private String lastModifierName;
    private Date lastModifiedDatetime;
    /**
     * This is a primitive boolean, so a new CalendarVO reads as disabled (false) until
     * setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * Org unit whose calendar this is; CalendarMan looks calendars up by it.
     */
    private String unitId;
    /**
     * Three spare extension columns whose meaning is not fixed in this class.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    /**
     * Holds the whole calendar XML as one string. This class neither parses nor validates it, so
     * malformed content is stored and returned as is.
     */
    private String content;
    private String remark;

    public CalendarVO() {

    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getCalendarName() {
        return calendarName;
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

    public boolean isEnabled() {
        return enabled;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
