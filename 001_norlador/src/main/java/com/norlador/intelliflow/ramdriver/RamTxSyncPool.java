/*
 * Keeps a process-wide FIFO list of RamTxSynchronization instances for reuse. getFromPool hands
 * out the oldest returned instance, or builds a new one when the list is empty. addToPool appends
 * at the tail, and getStatus reports the current count. Every method synchronizes on the class, so
 * the shared list is only touched by one thread at a time.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.LinkedList;

/**
 * 提供一个对RamTxSynchronization的存取池，以不断循环利用内存
 * 
 */
public class RamTxSyncPool {

    /**
     * 可复用实例对象的列表
     */
    private static LinkedList txSynList = new LinkedList();

    /**
     * 从池中获取一个可用的RamTxSynchronization实例对象，池为空时新建一个
     * 
     * @return RamTxSynchronization
     */
    public synchronized static RamTxSynchronization getFromPool() {
        // An empty pool never blocks or fails; it simply constructs a fresh, unconfigured
        // instance.
        if (txSynList.isEmpty())
            return new RamTxSynchronization();
        else
            return (RamTxSynchronization) txSynList.removeFirst();
    }

    /**
     * 归还一个RamTxSynchronization实例到池中
     * 
     * @param txSync RamTxSynchronization
     */
    public synchronized static void addToPool(RamTxSynchronization txSync) {
        txSynList.addLast(txSync);
    }

    /**
     * 返回可用对象池状态
     * 
     * @return String
     */
    public synchronized static String getStatus() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("RamTxSyncPool status:\n");
        buffer.append("    Pool Size: " + txSynList.size() + "\n");
        return buffer.toString();
    }

}
