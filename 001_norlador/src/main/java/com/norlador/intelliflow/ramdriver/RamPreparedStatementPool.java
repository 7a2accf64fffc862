/*
 * Recycles RamPreparedStatement objects in one shared static queue under the class lock:
 * getFromPool reuses the oldest or makes an empty one when none is left, and
 * RamPreparedStatement.close returns each through addToPool.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.LinkedList;

/**
 * <p>Title: 两阶段提交驱动程序 </p>
 *
 * <p>Description: RamPreparedStatement存储池</p>
 *
 */

//RamPreparedStatementPool
public class RamPreparedStatementPool {
    private static LinkedList pstmtList=new LinkedList();
    public synchronized static RamPreparedStatement getFromPool() {
        if(pstmtList.isEmpty()) {
            return new RamPreparedStatement();
        }
        else {
            return (RamPreparedStatement)pstmtList.removeFirst();
        }
    }
    public synchronized static void addToPool(RamPreparedStatement pstmt) {
        pstmtList.addLast(pstmt);
    }

    //查询当前管理器的状态
    public synchronized static String getStatus(){
        StringBuffer buffer=new StringBuffer();
        buffer.append("RamPreparedStatementPool status:\n");
        buffer.append("    Pool Size: "+pstmtList.size()+"\n");
        return buffer.toString();
    }
}
