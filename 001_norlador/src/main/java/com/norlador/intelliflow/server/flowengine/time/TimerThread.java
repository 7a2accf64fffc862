/*
 * Drives a TimerTask in a daemon loop. Each round asks shouldRun, calls execute when it returns
 * true, hands any error to handleError, then sleeps for getIntervalMillis. destroy sets the stop
 * flag and calls task.stop, and the loop exits only after the sleep that follows.
 */
package com.norlador.intelliflow.server.flowengine.time;

/**
 * 定时控制器使用的线程，主要目的是屏蔽繁琐的线程动作，使开发更关注于业务功能。
 * 每次执行完毕后，管理线程等待getIntervalMillis()返回的毫秒时间后再次检查定时任务，如果需要执行则立即执行一次。
 * 线程访问TimerTask接口来执行任务。
 *
 */
public class TimerThread extends Thread {

    // 需要执行的任务
    private TimerTask task = null;

    /**
     * 设置为true后，线程在当前一轮结束时退出循环。
     */
    public volatile boolean stopRequested = false;

    /**
     * 构造一个定时任务线程，线程开始后将每次从指定的定时任务实例访问需要做的任务。
     *
     * @param _task 定时任务
     */
    public TimerThread(TimerTask _task) {
        this.task = _task;
    }

    /**
     * 以守护线程方式启动线程
     */
    @Override
    public synchronized void start() {
        // Daemon status has to be set before super.start; as a daemon, this thread does not keep
        // the JVM alive.
        setDaemon(true);
        super.start();
    }

    /**
     * 终止线程
     */
    @Override
    public synchronized void destroy() {
        // This sets stopRequested and calls task.stop(). The loop exits after the current round.
        stopRequested = true;
        task.stop();
    }

    @Override
    public void run() {
        for (;;) {
            try {
                // The outer catch swallows anything handleError itself throws, so one failing
                // round never ends the loop.
                try {
                    if (task.shouldRun())
                        task.execute();
                } catch (Throwable t) {
                    task.handleError(t);
                }
            } catch (Throwable t) {
                // 忽略异常
            }

            try {
                // An interrupt during sleep is swallowed as well, so only stopRequested ends the
                // loop.
                sleep(task.getIntervalMillis());
            } catch (Throwable t) {
                // 忽略异常
            }

            // The flag is tested only after the sleep, so a stop request waits out the current
            // interval, and at least one round runs even if the flag was set before start.
            if (stopRequested)
                break;
        }
    }
}
