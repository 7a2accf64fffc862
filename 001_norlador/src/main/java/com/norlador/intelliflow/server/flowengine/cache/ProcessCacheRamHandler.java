/*
 * Buffers process, process-variable and task changes from the first phase of a two-phase commit as
 * CacheEntry objects, where the key is "INSERT", "UPDATE" or "DELETE" and the category is one of
 * the ProcessCacheDao types. The write method replays the buffer in insertion order against the
 * IProcessCache from CacheFactory. queryData reads through the buffer, checking the newest entries
 * before falling back to the store, so a caller sees its own uncommitted changes. Every condition
 * list starts with the category, followed by an ID and, for variables, a payload. Errors in any
 * method are logged and swallowed, and write leaves pendingOps in place until clearCachedData is
 * called.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.ramdriver.BaseRamHandler;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 两阶段提交的流程缓存数据处理器 </p>
 */

public class ProcessCacheRamHandler extends BaseRamHandler {

    private static final long serialVersionUID = 4810021534176722466L;
    private IProcessCache processStore = null;
    
    /**
     * 缓冲的提交删除、更新和插入操作
     */
    private List pendingOps = new ArrayList();

    /**
     * 构造函数。
     */
    public ProcessCacheRamHandler() {
        this.processStore = CacheFactory.getProcessCache();
    }

    @Override
    public boolean checkAccess(String password, String password1) {
        return true;
    }

    /**
     * 设置队列缓存相关参数
     *
     * @param properties 需要设置的队列缓存相关参数
     */
    @Override
    public void setProperties(Map properties) {
    }

    /**
     * 提交全部一阶段持久化缓冲的流程数据。
     */
    @Override
    public void write() {
        try {
        	
            // Order matters: replaying in insertion order means that, for example, an INSERT
            // followed by a DELETE of the same process leaves it removed in the store.
            for (int i = 0; i < this.pendingOps.size(); i++) {
                CacheEntry ce = (CacheEntry) pendingOps.get(i);

                String type = ce.getCategory(); //可以是流程、流程变量或者活动

                String operation = ce.getKey(); //可以是INSERT、UPDATE和DELETE

                if (type.equals(ProcessCacheDao.processType)) { //如果是流程的缓存提交
                    if (operation.equals("INSERT")) {
                        ProcessVO process = (ProcessVO) ce.getValue();
                        processStore.addProcess(process);
                    } else if (operation.equals("UPDATE")) {
                        ProcessVO process = (ProcessVO) ce.getValue();
                        processStore.updateProcess(process);
                    } else if (operation.equals("DELETE")) {
                        String pid = (String) ce.getValue();
                        processStore.removeProcess(pid);
                    }
                } else if (type.equals(ProcessCacheDao.variableType)) { //如果是流程变量的缓存提交
                    if (operation.equals("INSERT")) {
                        // Variable entries store a two-element list: the process ID, then a
                        // VariableSet for INSERT and UPDATE, or a list for DELETE.
                        List l = (List) ce.getValue();
                        processStore.addVariables((String) l.get(0),
                                (VariableSet) l.get(1));
                    } else if (operation.equals("UPDATE")) {
                        List l = (List) ce.getValue();
                        processStore.updateVariables((String) l.get(0),
                                (VariableSet) l.get(1));
                    } else if (operation.equals("DELETE")) {
                        List l = (List) ce.getValue();
                        processStore.removeVariables((String) l.get(0),
                                (List) l.get(1));
                    }
                } else if (type.equals(ProcessCacheDao.taskType)) { //如果是活动的缓存提交
                    if (operation.equals("INSERT")) {
                        this.processStore.addTask((TaskVO) ce.getValue());
                    } else if (operation.equals("UPDATE")) {
                        this.processStore.updateTask((TaskVO) ce.getValue());
                    } else if (operation.equals("DELETE")) {
                        String taskID = (String) ce.getValue();
                        this.processStore.removeTaskById(taskID);
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable stops the replay at the failing entry. The entries before it stay
            // applied in the store, and the caller gets no exception.
            WorkflowLog.error("两阶段提交的流程缓存处理器提交缓冲数据时出错，异常信息如下："+ 
            		ExceptionMsgUtil.getStacktrace(e));
        }
    }

    @Override
    public Object queryData(List conditions) {
        
        Object retObj = null;
        try {
            String category = (String) conditions.get(0);
            if (category.trim().equals(ProcessCacheDao.processType)) {
                String pid = (String) conditions.get(1);
                // Scans from the newest entry back, so the latest buffered change to a process
                // wins. For example, with [INSERT p1, DELETE p1] the DELETE is seen first and null
                // is returned, while with [DELETE p1, INSERT p1] the inserted ProcessVO is
                // returned.
                for (int j = pendingOps.size(); j > 0; j--) {
                    CacheEntry ce = (CacheEntry) pendingOps.get(j -
                            1);

                    if (ce.getCategory().equals(ProcessCacheDao.processType)) {
                        if ("DELETE".equals(ce.getKey())) {
                            // A buffered DELETE for this ID means the process is gone in this
                            // phase, so the store is not consulted.
                            if (pid.equals(ce.getValue())) {
                                return null;
                            }
                            // DELETE values are plain ID strings; skipping them keeps the
                            // ProcessVO cast below from failing on another process's delete.
                            continue;
                        }
                        ProcessVO pvo = (ProcessVO) ce.getValue();

                        if (pvo.getPOID().equals(pid)) {
                            retObj = pvo;
                            break;
                        }
                    }
                }

                // Only when no buffered entry mentions the ID does the committed store answer.
                if (retObj == null) { //已经提交给流程缓存了
                    retObj = processStore.getProcess(pid);
                }

                return retObj;
                
            } else if (category.trim().equals(ProcessCacheDao.variableType)) {

                String pid = (String) conditions.get(1);
                // Conditions are [category, process ID]; the committed variables are fetched
                // first, and buffered values are then laid over them.
                VariableSet mergedVS = processStore.getVariables(pid);
                return mergeVariables(pid, mergedVS);
                
            } else if (category.trim().equals(ProcessCacheDao.taskType)) {

                String taskID = (String) conditions.get(1);

                // Uses the same newest-first rule as the process branch, applied to task IDs and
                // TaskVO entries.
                for (int j = pendingOps.size(); j > 0; j--) {
                    CacheEntry ce = (CacheEntry) pendingOps.get(j -
                            1);

                    if (ce.getCategory().equals(ProcessCacheDao.taskType)) {
                        if ("DELETE".equals(ce.getKey())) {
                            if (taskID.equals(ce.getValue())) {
                                return null;
                            }
                            continue;
                        }
                        TaskVO tvo = (TaskVO) ce.getValue();

                        if (tvo.getPOID().equals(taskID)) {
                            retObj = tvo;
                            break;
                        }
                    }
                }

                if (retObj == null) {
                    retObj = this.processStore.getTaskById(taskID);
                }
                return retObj;
            }
        }catch (Throwable e) {
           // After an error the method returns whatever retObj holds, which is normally null.
           WorkflowLog.error("两阶段提交的流程缓存处理器查询缓冲数据时出错，异常信息如下："+ 
        		   ExceptionMsgUtil.getStacktrace(e));
        }
        
        return retObj;

    }

    @Override
    public void deleteData(List cachedObjects) {
        try {
            String category = (String) cachedObjects.get(0);
            // A null category is ignored, and so is any category that matches no type.
            if (category == null)
              return;
            if (category.trim().equals(ProcessCacheDao.processType)) {
                String pid = (String) cachedObjects.get(1);
                //将此操作加入待执行的操作中
                CacheEntry ce = new CacheEntry("DELETE",
                                               ProcessCacheDao.processType,
                                               pid);
                pendingOps.add(ce);
            } else if (category.trim().equals(ProcessCacheDao.variableType)) {
                // Expects [category, process ID, second element]; the second element is what write
                // later passes as the list to removeVariables.
                List l = new ArrayList();
                l.add(cachedObjects.get(1));
                l.add(cachedObjects.get(2));

                CacheEntry ce = new CacheEntry("DELETE",
                                               ProcessCacheDao.variableType,
                                               l);

                pendingOps.add(ce);
            } else if (category.trim().equals(ProcessCacheDao.taskType)) {
                CacheEntry ce = new CacheEntry("DELETE",
                                               ProcessCacheDao.taskType,
                                               cachedObjects.get(1));
                pendingOps.add(ce);
            }
        } catch (Throwable e) {
            WorkflowLog.error("两阶段提交的流程缓存处理器删除缓冲数据时出错，异常信息如下："+ 
            		ExceptionMsgUtil.getStacktrace(e));
        }

    }

    @Override
    public void updateData(List cachedObjects) {
        try {
            String category = (String) cachedObjects.get(0);
            if (category == null)
              return;
            if (category.trim().equals(ProcessCacheDao.processType)) {
                ProcessVO vo = (ProcessVO) cachedObjects.get(1);
                CacheEntry ce = new CacheEntry("UPDATE",
                                               ProcessCacheDao.processType,
                                               vo);
                pendingOps.add(ce);
            } else if (category.trim().equals(ProcessCacheDao.variableType)) {
                // Expects [category, process ID, VariableSet]; only the last two elements are
                // kept.
                List l = new ArrayList();
                l.add(cachedObjects.get(1));
                l.add(cachedObjects.get(2));
                CacheEntry ce = new CacheEntry("UPDATE",
                                               ProcessCacheDao.variableType,
                                               l);
                pendingOps.add(ce);
            } else if (category.trim().equals(ProcessCacheDao.taskType)) {
                TaskVO vo = (TaskVO) cachedObjects.get(1);
                CacheEntry ce = new CacheEntry("UPDATE",
                                               ProcessCacheDao.taskType,
                                               vo);
                pendingOps.add(ce);
            }
        } catch (Throwable e) {
            WorkflowLog.error("两阶段提交的流程缓存处理器更新缓冲数据时出错，异常信息如下："+ 
            		ExceptionMsgUtil.getStacktrace(e));
        }
    }

    @Override
    public void insertData(List cachedObjects) {
    	
    	try {
            //将此操作加入待执行的操作中
            String category = (String) cachedObjects.get(0);
            if (category == null)
              return;
            if (category.trim().equals(ProcessCacheDao.processType)) {
                ProcessVO vo = (ProcessVO) cachedObjects.get(1);
                CacheEntry ce = new CacheEntry("INSERT",
                                               ProcessCacheDao.processType,
                                               vo);
                pendingOps.add(ce);
            } else if (category.trim().equals(ProcessCacheDao.variableType)) { //缓冲变量

                List l = new ArrayList();
                l.add(cachedObjects.get(1));
                l.add(cachedObjects.get(2));

                CacheEntry ce = new CacheEntry("INSERT",
                                               ProcessCacheDao.variableType,
                                               l);
                pendingOps.add(ce);
                
            } else if (category.trim().equals(ProcessCacheDao.taskType)) { //如果是活动
                TaskVO vo = (TaskVO) cachedObjects.get(1);

                CacheEntry ce = new CacheEntry("INSERT",
                                               ProcessCacheDao.taskType,
                                               vo);
                pendingOps.add(ce);
            }
           
        } catch (Throwable e) {
        	WorkflowLog.error("两阶段提交的流程缓存处理器插入缓冲数据时出错，异常信息如下："+ 
            		ExceptionMsgUtil.getStacktrace(e));
        }

    }

    /**
     * 清除流程缓存数据处理器中暂时存储的各种流程操作对象
     */
    @Override
    public void clearCachedData() {
        // This is the only place where the buffer is emptied, so it must follow write to keep the
        // same operations from being replayed.
        pendingOps.clear(); //清空活动中缓存中增、删和改的对象
    }

    /**
     * 将本阶段已更新的流程变量与缓存中的流程变量合并 
     * 
     * @param pid 流程标识
     * @param mergedVS 缓存中的流程变量
     * @return 合并后的流程变量
     */
    private VariableSet mergeVariables(String pid, VariableSet mergedVS) {
        Map varsHashMap = new HashMap();

        // Walks the buffer newest-first and keeps only the first value seen for each name, so the
        // newest buffered value of a variable wins. For example, UPDATE x=1 followed by UPDATE x=2
        // leaves x=2. DELETE entries are skipped and are not applied to the result.
        for (int i = pendingOps.size(); i > 0; i--) {
            CacheEntry ce = (CacheEntry) pendingOps.get(i -
                    1);

            if (ce.getCategory().equals(ProcessCacheDao.variableType)
                    && !"DELETE".equals(ce.getKey())) {
                List vset = (List) ce.getValue();
                if (((String) vset.get(0)).equals(pid)) {
                    VariableSet VSinTrans = (VariableSet) vset.get(1);

                    Iterator itVSinTrans = VSinTrans.getNameSet().
                                           iterator();
                    while (itVSinTrans.hasNext()) {
                        Variable vt = VSinTrans.getVariable(
                                (String) itVSinTrans.next());
                        if (!varsHashMap.containsKey(vt.getName())) {
                            varsHashMap.put(vt.getName(), vt);
                        }
                    }
                }
            }
        }

        //如果缓存中有待更新的流程变量

        if (varsHashMap.size() != 0) {
            //构造流程的所有变量

            Iterator itIdsInDBCache = mergedVS.getNameSet().
                                      iterator();
            // Only names already present in mergedVS get a buffered value. A variable that exists
            // only in the buffer is not added, and the values are set on the VariableSet that was
            // passed in.
            while (itIdsInDBCache.hasNext()) {
                Variable varInCache = mergedVS.getVariable(
                        (String) itIdsInDBCache.next());

                if (varsHashMap.containsKey(varInCache.getName())) {
                    Variable varFromUtx = (Variable) varsHashMap.get(varInCache.getName());

                    try {
                        (varInCache).setValue(varFromUtx.getValue());
                    } catch (WorkflowException ex) {
                    	// A failed setValue is logged and that variable keeps its committed value;
                    	// the rest are still merged.
                    	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
                    }
                }
            }
        }

        return mergedVS;
    }

}
