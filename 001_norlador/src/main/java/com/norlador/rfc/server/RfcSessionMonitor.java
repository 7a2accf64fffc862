/*
 * Every 10 seconds, walks the session ids from the pool's time map. For each session the pool
 * reports as timed out, it removes the session, rolls it back and resets it. The session is then
 * kept as idle, or closed if the idle pool is full. start and stop use the same thread-field and
 * Lock pattern as the idle monitor.
 */
package com.norlador.rfc.server;

import com.norlador.rfc.common.ExceptionMsgUtil;

import java.util.Set;

/**
 * 对所有事务会话进行运行监控
 */
public class RfcSessionMonitor implements Runnable {
    private long checkInterval = 10 * 1000;  // 默认间隔时间为：10秒
    private Thread thread;  // 运行线程
    private Lock lock = new Lock(); // 同步锁
    private static RfcSessionMonitor instance = null; // 单例类

    private RfcSessionMonitor() {
    }

    public static RfcSessionMonitor getInstance() {
        if (instance == null) {
            instance = new RfcSessionMonitor();
        }
        return instance;
    }

    public void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void stop() {
        if (this.thread != null) {
            this.thread = null;
            this.lock.callup();
        }
    }

    public void run() {
        ServerSession session;
        Set keys;
        ServerSession deledSession;
        while (this.thread != null) {
            try {
                keys = ServerSessionPool.getInstance().cloneSessionTimeMap().keySet();
                for (String sessionId : (Set<String>)keys) {
                    // 检查Session是否已经超时的
                    session = ServerSessionPool.getInstance().checkTimeoutByMonitor(sessionId);
                    if (session != null) {
                        // 从服务器会话池中删除该超时Session并进行回卷
                        deledSession = ServerSessionPool.getInstance().remove(sessionId);
                        // The session is rolled back and reset before it can re-enter the idle
                        // pool, where SESSION_INIT may hand it to a new client.
                        deledSession.rollback();
                        deledSession.cleanEnv();
                        if (IdleServerSessionPool.getInstance().isFull()) {
                            deledSession.close();
                        } else {
                            IdleServerSessionPool.getInstance().put(deledSession);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any exception ends the rest of this pass. It is only logged, and the remaining
                // sessions are checked on the next pass after the wait.
                String errorMessage1 = "RfcSessionMonitor.run，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
                System.out.println(errorMessage1);
            } finally {
                this.lock.waitting(this.checkInterval);
            }
        }
        System.out.println("RfcSessionMonitor stopped.");
    }
}
