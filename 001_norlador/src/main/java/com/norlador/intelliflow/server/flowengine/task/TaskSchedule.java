/*
 * Holds a task's priority and due date as a mutable pair with plain getters and setters and no
 * validation.
 */
package com.norlador.intelliflow.server.flowengine.task;

import java.util.Date;

public class TaskSchedule {

    /**
     * 优先级
     */
    private int priority;

    /**
     * 截止时间
     */
    private Date dueDate;

    /**
     * 构造函数
     *
     * @param priority 任务的优先级
     * @param dueDate  任务的截止时间
     */
    public TaskSchedule(int priority, Date dueDate) {
        this.priority = priority;
        // The Date is stored by reference, not copied, and null is accepted.
        this.dueDate = dueDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
}
