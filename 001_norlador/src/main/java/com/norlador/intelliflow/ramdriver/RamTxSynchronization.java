/*
 * Ties a RamHandler's write to the JTA transaction lifecycle according to commitMode. In
 * TX_XA_BEFORE_TX_COMMIT mode, beforeCompletion writes and then releases the handler. In
 * TX_XA_AFTER_TX_COMMIT mode, afterCompletion writes only on a committed outcome and otherwise
 * just releases the handler. Any other mode leaves the handler untouched here. Callers set the
 * handler, mode and transaction before registering the instance; afterCompletion clears all three
 * and returns the instance to RamTxSyncPool.
 */
package com.norlador.intelliflow.ramdriver;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;

/**
 * 对内存表处理器进行事务同步处理的类
 * 
 * 
 */
public class RamTxSynchronization implements Synchronization {

    /**
     * 待同步的内存表处理器
     */
    RamHandler ramHandler = null;

    /**
     * XA事务提交模式，用于标识可创建的内存表处理器的事务处理类型<br>
     * 可取下述常量值中的其中一个：<br>
     * RamSQLConstant.TX_LOCAL, <br>
     * RamSQLConstant.TX_XA_AFTER_TX_COMMIT, <br>
     * RamSQLConstant.TX_XA_IN_TX_COMMIT <br>
     * RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     * 
     * @see RamSQLConstant.TX_LOCAL
     * @see RamSQLConstant.TX_XA_AFTER_TX_COMMIT
     * @see RamSQLConstant.TX_XA_IN_TX_COMMIT
     * @see RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     */
    int commitMode;

    /**
     * 待同步的事务对象
     */
    Transaction tx = null;

    /**
     * 构建本类的实例，不指定内存表处理器
     */
    public RamTxSynchronization() {
    }

    /**
     * 构建本类的实例，并指定用户自定义的内存表处理器
     * 
     * @param handler 用户自定义的内存表处理器，将被同步的目标对象
     */
    public RamTxSynchronization(RamHandler handler) {
        // Only the handler is set; commitMode stays at its default 0, which matches none of the
        // TX_ constants until setCommitMode is called.
        this.ramHandler = handler;
    }

    /**
     * 获取同步目标对象（用户自定义的内存表处理器）
     * 
     * @return 用户自定义的内存表处理器实例
     */
    public RamHandler getRamHandler() {
        return ramHandler;
    }

    /**
     * 设置同步目标对象（用户自定义的内存表处理器），该对象将被本类处理
     * 
     * @param ramHandler 用户自定义的内存表处理器实例
     */
    public void setRamHandler(RamHandler ramHandler) {
        this.ramHandler = ramHandler;
    }

    /**
     * 获取指定的同步和提交方式
     * 
     * @return 包括下述常量值中的其中一个，用于标识事务的同步和提交处理方式：<br>
     * RamSQLConstant.TX_LOCAL <br>
     * RamSQLConstant.TX_XA_AFTER_TX_COMMIT <br>
     * RamSQLConstant.TX_XA_IN_TX_COMMIT <br>
     * RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     * 
     * @see RamSQLConstant.TX_LOCAL
     * @see RamSQLConstant.TX_XA_AFTER_TX_COMMIT
     * @see RamSQLConstant.TX_XA_IN_TX_COMMIT
     * @see RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     */
    public int getCommitMode() {
        return commitMode;
    }

    /**
     * 设置指定的同步和提交方式
     * 
     * @param commitMode 包括下述常量值中的其中一个，用于标识事务的同步和提交处理方式：<br>
     * RamSQLConstant.TX_LOCAL <br>
     * RamSQLConstant.TX_XA_AFTER_TX_COMMIT <br>
     * RamSQLConstant.TX_XA_IN_TX_COMMIT <br>
     * RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     * 
     * @see RamSQLConstant.TX_LOCAL
     * @see RamSQLConstant.TX_XA_AFTER_TX_COMMIT
     * @see RamSQLConstant.TX_XA_IN_TX_COMMIT
     * @see RamSQLConstant.TX_XA_BEFORE_TX_COMMIT
     */
    public void setCommitMode(int commitMode) {
        // The value is not checked; anything outside the four TX_ constants, such as 0, makes both
        // callbacks skip writing and releasing.
        this.commitMode = commitMode;
    }

    /**
     * 获取待同步的事务对象
     * 
     * @return 待同步的事务对象
     */
    public Transaction getTransaction() {
        return tx;
    }

    /**
     * 设置待同步的事务对象
     * 
     * @param tx 待同步的事务对象
     */
    public void setTransaction(Transaction tx) {
        // The transaction is only used to mark it rollback-only when a callback fails; when it is
        // null, a failure is just logged.
        this.tx = tx;
    }

    /**
     * @see javax.transaction.Synchronization#beforeCompletion()
     */
    public void beforeCompletion() {
        try {
            // A null handler turns beforeCompletion into a no-op.
            if (ramHandler != null) {
                if (commitMode == RamSQLConstant.TX_XA_BEFORE_TX_COMMIT) {
                    try {
                        // The write runs before the transaction manager commits. The finally
                        // releases the handler whether write succeeds or throws, and a thrown
                        // exception then reaches the outer catch.
                        ramHandler.write();
                    } finally {
                        ((BaseRamHandler) ramHandler).release();
                    }
                }
            }
        } catch (Exception ex) {
            // 事务提交前数据传播出错，则必须将事务回滚
            if (tx != null) {
                try {
                    // If setRollbackOnly itself fails, that failure is ignored so the original
                    // error below is still logged.
                    tx.setRollbackOnly();
                } catch (Exception e) {
                }
            }
            // The fixed message text is joined with the full stack trace, so the log entry keeps
            // the cause.
            String msg = "\u5728\u4e24\u9636\u6bb5\u63d0\u4ea4\u4e8b\u52a1\u540c\u6b65\u4e2d\uff0c\u4e8b\u52a1\u63d0\u4ea4\u524d\u6267\u884c\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                    + ExceptionMsgUtil.getStacktrace(ex);
            WorkflowLog.error(msg);
        }
    }

    /**
     * @see javax.transaction.Synchronization#afterCompletion(int)
     */
    public void afterCompletion(int txStatus) {
        try {
            if (ramHandler != null) {
                if (commitMode == RamSQLConstant.TX_XA_AFTER_TX_COMMIT) {
                    // Only a committed outcome writes. For example, STATUS_ROLLEDBACK or any other
                    // status just releases the handler, so data from an undone transaction is not
                    // written.
                    if (txStatus == Status.STATUS_COMMITTED) {
                        try {
                            ramHandler.write();
                        } finally {
                            ((BaseRamHandler) ramHandler).release();
                        }
                    } else if (txStatus == Status.STATUS_ROLLEDBACK) {
                        ((BaseRamHandler) ramHandler).release();
                    } else {
                        ((BaseRamHandler) ramHandler).release();
                    }
                }
            }
        } catch (Exception ex) {
            // Same handling as in beforeCompletion: mark rollback-only, ignore any failure of that
            // call, then log the stack trace.
            if (tx != null) {
                try {
                    tx.setRollbackOnly();
                } catch (Exception e) {
                }
            }
            String msg = "\u5728\u4e24\u9636\u6bb5\u63d0\u4ea4\u4e8b\u52a1\u540c\u6b65\u4e2d\uff0c\u4e8b\u52a1\u63d0\u4ea4\u524d\u6267\u884c\u51fa\u9519\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"
                    + ExceptionMsgUtil.getStacktrace(ex);
            WorkflowLog.error(msg);
        } finally {
            // 清空状态后放回池以回收对象
            ramHandler = null;
            // This reset sits in finally, so the instance is cleared and pooled even when write or
            // release throws. Resetting commitMode to 0 means a reused instance does nothing until
            // it is configured again.
            commitMode = 0;
            tx = null;
            // Once the instance is added, the pool may hand this object to another caller, so none
            // of its fields should be relied on after this call.
            RamTxSyncPool.addToPool(this);
        }

    }

}
