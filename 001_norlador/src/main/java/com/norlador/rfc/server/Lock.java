/*
 * Lets a thread sleep on this object up to a timeout, and lets callup wake it early.
 */
package com.norlador.rfc.server;

/**
 * 一个简单的同步锁对象
 */
public class Lock {

    public synchronized void waitting(long timeOut) {
        try {
            this.wait(timeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void callup() {
        this.notifyAll();
    }
}
