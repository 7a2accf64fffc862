/*
 * Runs as a periodic timer task: each scan fetches the timers ready to fire, saves each with
 * status 4, and submits a TimerTriggerTask for it to a thread pool. Timers come from an EJB
 * TimerMan when Engine.isEJB is set, and from the Spring bean timerService otherwise. If that bean
 * is absent, the scan does nothing. The pool is built once per scanner and serves every scan until
 * stop is called.
 */
package com.norlador.intelliflow.server.flowengine.time;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.List;

/**
 * 定时器扫描线程类。负责取出所有的可被执行的定时器，并调用响应的方法执行定时器的触发命令
 */
public class TimerScanner implements TimerTask {
    private PooledExecutor executor = null;
    /**
     * The field is static, so the interval read first is cached for every instance. A value of 0
     * means it has not been read yet.
     */
    private static long scanInterval = 0;

    public TimerScanner() {
        BoundedBuffer buffer = new BoundedBuffer(20);

        // Allows at most 20 threads and up to 20 queued tasks. With abortWhenBlocked, execute
        // throws instead of waiting once both are full, so a scan never stalls on a busy pool.
        executor = new PooledExecutor(buffer, 20);
        executor.setMinimumPoolSize(10);
        executor.abortWhenBlocked();
        // Starts the 10 core threads at once instead of on first use.
        executor.createThreads(10);

    }

    public void execute() throws Exception {
        scanAndFireTimers();
    }

    public long getIntervalMillis() {
        if (scanInterval == 0) {
            try {
                // Non-numeric text (NumberFormatException) and a failed config read
                // (WorkflowException) both fall back to 15000 ms. A configured 0 leaves the field
                // at 0, so the property is read again on every call.
                scanInterval = Long.parseLong(PropertiesUtil
                        .getPropertyValue("Timer_Scan_Interval"));
            } catch (NumberFormatException nfe) {
                scanInterval = 15000;
                WorkflowLog
                        .warn("无法读取引擎配置文件中设置的定时器扫描间隔Timer_Scan_Interval，但不影响运行，默认为15000毫秒！");
            } catch (WorkflowException e) {
                scanInterval = 15000;
                WorkflowLog
                        .warn("无法读取引擎配置文件中设置的定时器扫描间隔Timer_Scan_Interval，但不影响运行，默认为15000毫秒！");
            }
        }
        return scanInterval;
    }

    public boolean shouldRun() {
        return true;
    }

    public void handleError(Throwable ex) {
        WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
    }

    // 关闭所有定时器触发线程
    public void stop() {
        executor.interruptAll();
        executor.shutdownAfterProcessingCurrentlyQueuedTasks();
    }

    /**
     * 取出所有可被执行的定时器（由TimerMan维护），更新其状态后创建触发命令，并将其加入到命令执行线程池中执行。
     */
    public void scanAndFireTimers() throws Exception {
        List list = null;
        TimerManLocal timer = null;
        com.norlador.intelliflow.server.springclient.TimerMan tman = null;
        if (Engine.isEJB) {
            timer = TimerManUtil.getLocalHome().create();
            list = timer.searchTimerInfoList();
        } else {
            String tname = "timerService";
            if (ContextUtil.getApplicationContext().containsBean(tname)) {
                tman = (com.norlador.intelliflow.server.springclient.TimerMan) ContextUtil
                        .getBean(tname);
                list = tman.searchTimerInfoList();
            }
        }

        if (list == null) {
            return;
        }
        for (Object objVo : list) {
            TimerInfoVO vo = (TimerInfoVO) objVo;
            // The new status is saved before the task is submitted. A rejected submission below is
            // only logged and does not restore the earlier status.
            vo.setStatus(4);
            if (Engine.isEJB) {
                timer.upateTimerInfo(vo);
            } else {
                tman.upateTimerInfo(vo);
            }
            try {
                TimerTriggerTask ttt = new TimerTriggerTask(vo);
                // This throws when the pool and queue are full. The catch logs the error and the
                // loop moves on to the next timer.
                executor.execute(ttt);
            } catch (Throwable te) {
                WorkflowLog.error("定时器触发调用出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(te));
            }
        }
    }
}
