/*
 * Extends an event-watch record with display data from the template and process instance: template
 * and package names, main version, subject, start time and node name. It also turns the inherited
 * flat event keys and values into a VariableSet. getVariableSet builds that set lazily on its
 * first call: it parses the '$'-separated key string, where each key reads name:kind, and pairs
 * each key with the value at the same position. A second VariableSet for the process is only
 * stored and returned, never derived here.
 */
package com.norlador.intelliflow.flowmodel.vo;

import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.flowmodel.xml.Variable;
import com.norlador.intelliflow.flowmodel.xml.VariableSet;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;

import java.util.Date;

/**
 * 事件监听查询对象
 */
public class EventWatchQueryVO extends EventWatchVO {
    private static final long serialVersionUID = -51591346660915001L;

    //流程模板基本信息
    private String templateName;
    private String packageName;
    private int mainVersion;

    //流程实例基本信息
    private String subject;

    //流程实例启动时间
    private Date startDatetime;

    //节点名称
    private String nodeName;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(Date startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Stays null until the first getVariableSet call. populateVariableSet writes into it, so it
     * must only run after the set has been created.
     */
    private VariableSet theVariableSet = null;
    private VariableSet processVSet;

    private void populateVariableSet(){
        String eventKeys = getEventKeys();
        // With null or blank keys the set stays empty but non-null.
        if(eventKeys == null || eventKeys.trim().equals("")){
            return;
        }

        String[] variables = null;
        String[] values = null;

        variables = getEventKeys().split("\\$");
        String eventValues = getEventValues();
        // A null or blank value string leaves values null, so each Value gets its kind but no
        // content.
        if(eventValues != null && (!eventValues.trim().equals(""))){
            // The -1 limit keeps trailing empty strings, so an empty last value still has a slot:
            // "100$" splits into "100" and "", which gives the second key empty content.
            values = eventValues.split("\\$", -1);
        }

        for(int i = 0; i<variables.length; i++){
            // Each key is unescaped and then split on ':'. The first part is the name and the
            // second is parsed as an integer kind, so an unescaped key amount:2 yields name amount
            // and kind 2. A non-numeric kind makes Integer.valueOf throw NumberFormatException.
            String[] varAttributes = WorkflowEventUtil.unescapeKeyValue(variables[i]).split(":");
            int varType = Integer.valueOf(varAttributes[1]);

            Variable tempVar = new Variable();
            tempVar.setName(varAttributes[0]);
            tempVar.setKind(varType);

            Value varValue = new Value();
            varValue.setKind(varType);
            // Values are matched to keys by index, so the i-th value belongs to the i-th key.
            if(values!=null){
                varValue.setContent(WorkflowEventUtil.unescapeKeyValue(values[i]));
            }
            tempVar.setValue(varValue);
            theVariableSet.addVariable(tempVar);
        }
    }

    public VariableSet getVariableSet(){
        // The set is built once; later calls return the same object even if the inherited keys or
        // values have changed since.
        if(theVariableSet==null){
            theVariableSet = new VariableSet();
            populateVariableSet();
        }

        return theVariableSet;
    }

    public void setProcessVariableSet(VariableSet processVSet) {
        this.processVSet = processVSet;
    }

    public VariableSet getProcessVariableSet() {
        return processVSet;
    }

    @Override
    public String toString() {
        // Prints only this class's six fields, not the inherited event fields or either
        // VariableSet.
        return "EventWatchQueryVO{" +
                "templateName='" + templateName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", mainVersion=" + mainVersion +
                ", subject='" + subject + '\'' +
                ", startDatetime=" + startDatetime +
                ", nodeName='" + nodeName + '\'' +
                '}';
    }
}
