/*
 * Records one transition in a process as a serializable bean: its own poid, the process and mpid
 * it belongs to, a route handle, an int kind, a creation time and the poids of the activities it
 * leads from and to. Fields are plain properties with no checks, and identity rests on the poid
 * alone.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TransitionVO implements Serializable {


    private static final long serialVersionUID = -4958517335611923858L;
    private String poid;
    private String processPOID;
    private String mpid;
    private String routeHandle;
    private int kind;
    private Date createdDatetime;
    /**
     * fromActivityPOID and toActivityPOID are independent strings; nothing here requires them to
     * differ or to be non-null.
     */
    private String fromActivityPOID;
    private String toActivityPOID;

    public String getPOID() {
        return poid;
    }

    public String getProcessPOID() {
        return processPOID;
    }

    public String getMPID() {
        return mpid;
    }

    public String getRouteHandle() {
        return routeHandle;
    }

    public int getKind() {
        return kind;
    }

    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public String getFromActivityPOID() {
        return fromActivityPOID;
    }

    public String getToActivityPOID() {
        return toActivityPOID;
    }

    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setProcessPOID(String processPOID) {
        this.processPOID = processPOID;
    }

    public void setMPID(String mpid) {
        this.mpid = mpid;
    }

    public void setRouteHandle(String routeHandle) {
        this.routeHandle = routeHandle;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setFromActivityPOID(String fromActivityPOID) {
        this.fromActivityPOID = fromActivityPOID;
    }

    public void setToActivityPOID(String toActivityPOID) {
        this.toActivityPOID = toActivityPOID;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Only another TransitionVO or a subclass can match, compared by poid alone; two
        // transitions with null poids count as equal even when they link different activities.
        if (obj instanceof TransitionVO) {
            TransitionVO model = (TransitionVO) obj;
            return new EqualsBuilder().append(getPOID(), model.getPOID()).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the poid only, matching equals, so a transition must keep its poid while it sits
        // in a HashSet or serves as a HashMap key.
        return new HashCodeBuilder().append(getPOID()).toHashCode();
    }

    @Override
    public String toString() {
        return "TransitionVO{" +
                "poid='" + poid + '\'' +
                ", processPOID='" + processPOID + '\'' +
                ", mpid='" + mpid + '\'' +
                ", routeHandle='" + routeHandle + '\'' +
                ", kind=" + kind +
                ", createdDatetime=" + createdDatetime +
                ", fromActivityPOID='" + fromActivityPOID + '\'' +
                ", toActivityPOID='" + toActivityPOID + '\'' +
                '}';
    }
}
