/*
 * begin, commit and rollback all return without doing anything, so a transaction taken from a
 * cache connection neither groups nor undoes the operations run through it.
 */
package com.norlador.intelliflow.ram.connection;

import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;

/**
 * 内存缓存本地事务（空实现）
 *
 */
public class RamLocalTransaction implements LocalTransaction {

    protected RamConnection connection;

    public RamLocalTransaction(RamConnection connection) {
        this.connection = connection;
    }

    /**
     * 开始事务处理
     */
    public void begin() throws ResourceException {
    }

    /**
     * 提交事务处理
     */
    public void commit() throws ResourceException {
    }

    /**
     * 回滚事务处理
     */
    public void rollback() throws ResourceException {
    }
}
