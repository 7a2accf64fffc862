/*
 * Same park-and-signal pair as the request side; FuncCaller blocks on it until callup releases the
 * servlet thread.
 */
package com.norlador.rfc.server;

public class ResponseSemaphor {
    private boolean waiting = false;

    public synchronized void waitting() {
        try {
            this.waiting = true;
            this.wait(); // 没有时间限制
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void callup() {
        this.notifyAll();
        this.waiting = false;
    }
    public synchronized boolean isWaitting() {
        return this.waiting;
    }
}
