/*
 * Keeps idle RamHandler instances in one first-in, first-out queue per data source name inside a
 * static map, and every method is static synchronized, so the class lock guards it. getFromPool
 * takes the oldest handler for a name or, when the queue is empty, builds one from the class name
 * RamDriver gives for that data source. A newly built handler goes into no queue, so a handler is
 * pooled only after a caller passes it to addToPool.
 */
package com.norlador.intelliflow.ramdriver;

import com.norlador.intelliflow.util.ClassCache;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * <p>Title: 两阶段提交驱动</p>
 *
 * <p>Description: RamHandler存储池</p>
 *
 */
//RamHandlerPool
public class RamHandlerPool {
    //每个数据源对应一个LinkedList来存放RamHandler对象
    private static HashMap ramHandlersByDataSource=new HashMap();
    //获取RamHandler对象
    public static synchronized RamHandler getFromPool(String dsName) throws SQLException{
        try{
            LinkedList ramHandlers=(LinkedList)ramHandlersByDataSource.get(dsName);
            if(ramHandlers==null){
                //如果没有这个数据源对应的linklist，则新建一个并加入
                ramHandlers=new LinkedList();
                ramHandlersByDataSource.put(dsName,ramHandlers);
            }
            //如果改数据源对应的list为空，则新建一个RamHandler对象，这里可以采用反射机制，new出来
            if(ramHandlers.isEmpty()){
                // The instance must be a BaseRamHandler, since a failed cast ends up as the
                // SQLException below like any other error.
                String handlerClassName=RamDriver.getRamHandler(dsName);
                BaseRamHandler ramHandler=(BaseRamHandler)ClassCache.getInstance().getClass(handlerClassName).newInstance();
                ramHandler.setDataSourceName(dsName);
                return ramHandler;
            }
            else{
                //如果可以从list中获取，则获取到并返回
                return (RamHandler)ramHandlers.removeFirst();
            }
        }catch(Exception e){
            // Any failure, such as an unknown class name or a failed newInstance, is logged with
            // its stack trace and rethrown as an SQLException with the same text.
            String msg = "根据数据库名称"+dsName+"，从两阶段提交处理器池种提取处理器时出现异常，异常信息如下："+ExceptionMsgUtil.getStacktrace(e);
            WorkflowLog.error(msg);
            throw new SQLException(msg);
        }
    }
    //存放RamHandler
    public static synchronized void addToPool(String dsName,RamHandler handler){
        LinkedList ramHandlers=(LinkedList)ramHandlersByDataSource.get(dsName);
        if(ramHandlers==null){
            ramHandlers=new LinkedList();
            ramHandlersByDataSource.put(dsName,ramHandlers);
        }
        ramHandlers.addLast(handler);
    }

    //查询当前管理器的状态
    public static synchronized String getStatus(){
        StringBuffer buffer=new StringBuffer();
        buffer.append("RamHandlerPool status:\n");
        buffer.append("DataSource Number: "+ramHandlersByDataSource.size()+"\n");
        Iterator itr1=ramHandlersByDataSource.keySet().iterator();
        while(itr1.hasNext()){
            String dsName=(String)itr1.next();
            buffer.append("    DataSource Name: "+dsName+", ");
            LinkedList handlers=(LinkedList)ramHandlersByDataSource.get(dsName);
            buffer.append("    Pooled Size: "+handlers.size()+"\n");
        }
        return buffer.toString();
    }
}
