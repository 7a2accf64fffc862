/*
 * A serializable bean of eleven optional string criteria for the tasks a user receives. A fresh
 * instance from the no-arg constructor has every criterion null, and each setter replaces exactly
 * one field without touching the others.
 */
package com.norlador.intelliflow.flowmodel;

import java.io.Serializable;

/**
 * Filter of the tasks a user receives: package, template and node, and the task's user extension
 * strings. A null value does not filter.
 */
public class TaskType implements Serializable {

    /**
     * A fixed stream identifier. Keeping it across compatible field changes lets TaskType objects
     * serialized earlier still be read, while changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 2162847847383447770L;

    /**
     * Package, template and node are three separate fields. Setting nodeId does not also set
     * templateId or packageId, so a caller filtering by node alone leaves the other two null.
     */
    private String packageId;
    private String templateId;
    private String nodeId;
    /**
     * Eight separate extension strings numbered 1 to 8. They have no default text, and nothing in
     * this class checks their content or length.
     */
    private String userExtString1;
    private String userExtString2;
    private String userExtString3;
    private String userExtString4;
    private String userExtString5;
    private String userExtString6;
    private String userExtString7;
    private String userExtString8;

    public TaskType() {

    }

    public String getPackageId() {
        return packageId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getUserExtString1() {
        return userExtString1;
    }

    public String getUserExtString2() {
        return userExtString2;
    }

    public String getUserExtString3() {
        return userExtString3;
    }

    public String getUserExtString4() {
        return userExtString4;
    }

    public String getUserExtString5() {
        return userExtString5;
    }

    public String getUserExtString6() {
        return userExtString6;
    }

    public String getUserExtString7() {
        return userExtString7;
    }

    public String getUserExtString8() {
        return userExtString8;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setUserExtString1(String userExtString1) {
        this.userExtString1 = userExtString1;
    }

    public void setUserExtString2(String userExtString2) {
        this.userExtString2 = userExtString2;
    }

    public void setUserExtString3(String userExtString3) {
        this.userExtString3 = userExtString3;
    }

    public void setUserExtString4(String userExtString4) {
        this.userExtString4 = userExtString4;
    }

    public void setUserExtString5(String userExtString5) {
        this.userExtString5 = userExtString5;
    }

    public void setUserExtString6(String userExtString6) {
        this.userExtString6 = userExtString6;
    }

    public void setUserExtString7(String userExtString7) {
        this.userExtString7 = userExtString7;
    }

    public void setUserExtString8(String userExtString8) {
        this.userExtString8 = userExtString8;
    }

}
