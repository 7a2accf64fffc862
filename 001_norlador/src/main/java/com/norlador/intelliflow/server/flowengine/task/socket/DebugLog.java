/*
 * Adds a fixed marker to each message and passes it to WorkflowLog. It keeps the first exception
 * given to recordException until clearException resets it, and getException returns that
 * exception.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.util.log.WorkflowLog;

/**
 * 日志记录
 */
public class DebugLog {
    static Exception lastException = null;

    public synchronized static void info(String msg) {
        WorkflowLog.info("===TaskNotify Debug===" + msg);
    }

    public static void recordException(Exception e) {  //keeps only the first recorded exception
        if (lastException == null) lastException = e;
    }

    public static void clearException() {
        lastException = null;
    }

    public static Exception getException() {
        return lastException;
    }

}
