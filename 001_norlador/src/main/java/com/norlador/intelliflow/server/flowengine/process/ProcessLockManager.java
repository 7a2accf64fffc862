/*
 * Implements the process-lock service by handing each operation to a newly created ProcessLockDao,
 * keyed by the process ID, with no state or caching of its own. The catch blocks rethrow the same
 * exception unchanged, so DAO failures reach the caller as they are.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.dao4.ProcessLockDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

//流程锁的DAO实现
public class ProcessLockManager implements ProcessLockService{

	 public ProcessLockManager(){
    }

     /**
      * 根据业务流程ID插入流程锁记录
      * @param processId
      * @throws WorkflowException
      */
     public void insertLock(String processId)throws WorkflowException{
        try{
            ProcessLockDao dao = new ProcessLockDao();
            dao.insert(processId);
        }catch(WorkflowException exc){
            throw exc;
        }
    }
    
    /**
     * 根据业务流程ID锁定流程
     * @param processId
     * @throws WorkflowException
     */
    public void lock(String processId)throws WorkflowException{
        try{
            ProcessLockDao dao = new ProcessLockDao();
            dao.lock(processId);
        }catch(WorkflowException exc){
            throw exc;
        }
    }
    
    /**
     * 根据业务流程ID获取该锁定标识
     * @param processId
     * @return ProcessLockVO
     * @throws WorkflowException
     */
    public ProcessLockVO getLock(String processId)throws WorkflowException{
        try{
            ProcessLockDao dao = new ProcessLockDao();
            return dao.findByMpid(processId);
        }catch(WorkflowException exc){
            throw exc;
        }
    }
    
    /**
     * 根据业务流程ID删除流程锁
     */
    public void removeLocks(String processId)throws WorkflowException{
        // The ID is placed inside a raw MPID condition string, so its single quotes are doubled
        // first. Every lock row that matches the ID is removed.
        new ProcessLockDao().deleteByCondition("MPID='" + escapeLiteral(processId) + "'");
    }

    /**
     * Doubles each single quote so the value stays inside one SQL string literal; for example, a'b
     * becomes a''b. Null is returned as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

}
