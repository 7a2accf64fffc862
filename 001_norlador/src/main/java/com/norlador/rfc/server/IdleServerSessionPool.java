/*
 * Keeps reusable server sessions in arrival order, keyed by the millisecond time each one became
 * idle. get hands out the oldest idle session and put appends one. removeLongIdleSession closes
 * the oldest sessions that have idled past a timeout, while keeping at least the minimum count.
 * Every method is synchronized on the one instance, and the limits are read from RfcServlet
 * settings when that instance is built.
 */
package com.norlador.rfc.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 空闲服务器会话池：维护服务器上的空闲会话，每次取出或增删一个会话是同步的
 */
public class IdleServerSessionPool {
    private int maxCount = 150; // 空闲会话池容纳的最多空闲会话数
    private int minCount = 20;  // 空闲会话池容纳的最少空闲会话数
    /**
     * Each key added here is also put into sessionMap; the list gives the order and the map gives
     * the session.
     */
    LinkedList idleKeys; // 按进入空闲的时间排列的会话键
    HashMap sessionMap;

    private static IdleServerSessionPool instance = null;

    private IdleServerSessionPool() {
        this.idleKeys = new LinkedList();
        // The map is built before minCount and maxCount are read, so its initial capacity uses the
        // field default of 150.
        this.sessionMap = new HashMap(this.maxCount);
        this.minCount = RfcServlet.sessionPoolMinCount;
        this.maxCount = RfcServlet.sessionPoolMaxCount;
    }

    public static synchronized IdleServerSessionPool getInstance() {
        if (instance == null) {
            instance = new IdleServerSessionPool();
        }
        return instance;
    }

    public synchronized ServerSession get() {
        if (this.idleKeys.size() > 0) {
            // Taking the head returns the session that has been idle longest. An empty pool
            // returns null, and the caller then builds a new session.
            return (ServerSession) this.sessionMap.remove(this.idleKeys.removeFirst());
        } else {
            return null;
        }
    }

    public synchronized void put(ServerSession sess) {
        Long idleTime = new Long(SessionIdGenerator.getSystemTimeMillis());
        this.idleKeys.addLast(idleTime);
        this.sessionMap.put(idleTime, sess);
    }

    public synchronized boolean isFull() {
        // Callers check this before put, because put itself does not enforce the limit.
        return (this.idleKeys.size() >= this.maxCount);
    }

    /**
     * 清除空闲过久的会话
     *
     * @param intervalMillis 空闲会话的清除超时时间
     */
    public synchronized void removeLongIdleSession(long intervalMillis) {
        if(intervalMillis <= 0){
            intervalMillis = 15*60*1000; // 默认为15分钟
        }
        int count = this.idleKeys.size(); // 会话池目前的空闲会话数量
        if (count <= this.minCount) {// 如果池空或者经过清理后只剩所指定的会话数，则直接返回不需要进行清理
            return;
        }
        long nowTime = SessionIdGenerator.getSystemTimeMillis(); // 当前时间

        // 清理空闲超过预定时间的会话
        Long idleTime;
        // For example, 25 idle sessions with minCount 20 give m = 5, so at most the five oldest
        // are examined. The loop stops at the first session younger than the timeout, since every
        // later key is newer.
        int m = count - this.minCount; // 最多只清理出这么多部分的会话
        for (int i = 0; i < m; i++) {
            idleTime = (Long) this.idleKeys.getFirst();
            if (nowTime - idleTime.longValue() >= intervalMillis) {
                this.idleKeys.removeFirst();
                ServerSession session = (ServerSession) this.sessionMap.remove(idleTime);
                session.close();
            } else {
                break;
            }
        }
    }

    public synchronized void clear() {
        Object key = null;
        for (Iterator it = this.idleKeys.iterator(); it.hasNext(); ) {
            key = it.next();
            ServerSession session = (ServerSession) this.sessionMap.remove(key);
            session.close();
        }
        this.idleKeys.clear();
        this.sessionMap.clear();
    }

    public synchronized int size() {
        return this.idleKeys.size();
    }
}
