/*
 * Runs a background thread that, every 30 seconds, asks the idle session pool to close sessions
 * idle longer than the configured timeout. stop clears the thread field and wakes the sleeping
 * loop. The loop then exits when it next checks the field, at the latest after one more wait
 * interval.
 */
package com.norlador.rfc.server;

/**
 * 用于空闲会话的运行监视
 *
 */
public class IdleSessionMonitor implements Runnable {

    private Thread thread = null;
    private long waitInterval = 30 * 1000; // 监视时间间隔为30秒
    private long idleTimeout = 60 * 1000;  // 空闲会话的清理超时值
    private Lock lock = new Lock();

    private static IdleSessionMonitor instance = null;

    private IdleSessionMonitor(){
        // RfcServlet.sessionIdleTimeout is in seconds, so 300 becomes 300000 ms. It is read once
        // here, so RfcServlet.init must set it before the first getInstance.
        this.idleTimeout = RfcServlet.sessionIdleTimeout * 1000;
    }

    public static IdleSessionMonitor getInstance(){
        if(instance == null){
            instance = new IdleSessionMonitor();
        }
        return instance;
    }

    /**
     * 启动监视线程
     */
    public void start() {
        // 启动运行
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
        System.out.println("IdleSessionMonitor started.");
    }

    public void stop() {
        if (this.thread != null) {
            this.thread = null;
            this.lock.callup();
        }
    }

    public void run() {
        while (this.thread != null) {
            try {
                IdleServerSessionPool.getInstance().removeLongIdleSession(this.idleTimeout);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The wait sits in finally, so a failed pass still pauses before the next one
                // instead of spinning.
                this.lock.waitting(this.waitInterval);
            }
        }
        System.out.println("IdleSessionMonitor stopped.");
    }
}
