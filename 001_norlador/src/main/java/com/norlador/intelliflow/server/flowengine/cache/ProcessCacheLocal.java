/*
 * Caches process instances in local memory. A single instance keeps a ProcessRuntime entry per
 * process ID, holding the ProcessVO, its variable set and its tasks, plus a second map from task
 * ID to TaskVO so a task can be found without its process ID. A doubly linked list orders the
 * entries by recent use: reads and writes move an entry's node to the front, and adding a process
 * when the cache is full evicts the entry at the tail together with its tasks. Every instance
 * method is synchronized, and most failures are caught and logged, so callers get null, an empty
 * set or no change.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.BiLinkedList;
import com.norlador.intelliflow.util.BiLinkedListNode;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessCacheLocal implements IProcessCache, Serializable {
    private static final long serialVersionUID = 8510808448828142435L;
    /**
     * All state is static and is set up by the private constructor, which getInstance runs once.
     */
    private static ProcessCacheLocal instance = null;
    private static Map processEntries = null;
    private static Map taskMap = null;
    /**
     * Each node holds a process ID, which clear and the eviction in addProcess cast to String. The
     * first node is the most recently used and the last is the next to be evicted.
     */
    private static BiLinkedList lruList = null; // Least Recently Used算法所需要的list
    /**
     * Upper bound on cached processes, parsed from the "ProcessCacheSize" config value; a value
     * that is not a number makes Integer.parseInt throw from the constructor.
     */
    private static int cacheSize = 0;

    private ProcessCacheLocal() {
        lruList = new BiLinkedList();
        processEntries = new HashMap();
        taskMap = new HashMap();
        cacheSize = Integer.parseInt(ConfigInfo.getConfigParameterValue("ProcessCacheSize"));
    }

    /**
     * Lazy singleton. Being synchronized on the class ensures the maps and list are built once.
     */
    public static synchronized IProcessCache getInstance() {
        if (instance == null) {
            instance = new ProcessCacheLocal();
        }
        return instance;
    }

    public synchronized ProcessVO getProcess(String processId) {
        ProcessVO process = null;
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry != null) {
                process = entry.getProcess();
                // A read counts as a use, so a cache hit moves the entry to the front of the list
                // and delays its eviction.
                lruList.adjustToFirst(entry.getNode());
            }
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存获取流程信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        return process;
    }

    public synchronized void addProcess(ProcessVO process) {
        try {
            ProcessRuntime entry = ProcessRuntime.create(process);
            // A process already cached under this ID is dropped first, with its node and tasks.
            removeProcess(process.getPOID());
            // The size is checked after any entry with the same ID has been removed, so replacing
            // a cached process never evicts another one. Example: with cacheSize 2 holding B at
            // the front and A at the tail, adding C evicts A and its task IDs, then puts C at the
            // front, leaving C and B.
            if (processEntries.size() >= cacheSize) {
                String processId = (String) lruList.removeLast().getData();
                ProcessRuntime removedEntry = (ProcessRuntime) processEntries.remove(processId);
                if (removedEntry != null) {
                    // An evicted entry's tasks are also dropped from taskMap, so getTaskById
                    // cannot return a task whose process has left the cache.
                    Map tasks = removedEntry.getTasks();
                    Iterator it = tasks.keySet().iterator();
                    while (it.hasNext()) {
                        taskMap.remove(it.next());
                    }
                    tasks.clear();
                }
            }
            processEntries.put(process.getPOID(), entry);
            lruList.addFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存插入流程信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized void updateProcess(ProcessVO process) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(process.getPOID());
            entry.setProcess(process);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存更新流程信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized void removeProcess(String processId) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry != null) {
                // The node, the entry and the task IDs are removed together so that lruList,
                // processEntries and taskMap stay in step.
                lruList.remove(entry.getNode());
                processEntries.remove(processId);
                Map tasks = entry.getTasks();
                Iterator it = tasks.keySet().iterator();
                while (it.hasNext()) {
                    taskMap.remove((String) it.next());
                }
                tasks.clear();
            }
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存删除流程信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized VariableSet getVariables(String processId) {
        // Returned as is when the process is not cached or has no variables; a failed clone also
        // falls back to it, because the inner catch only prints.
        VariableSet vars = new VariableSet();
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry != null) {
                if (entry.getVariables() != null) {
                    try {
                        // Hands out a copy, so callers can change it without touching the cache;
                        // changes reach the cache only through the add, update and remove methods.
                        vars = (VariableSet) ObjectCloner.clone(entry.getVariables());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存获取流程变量信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
        return vars;
    }

    /**
     * Adds or replaces one variable: an existing name is modified and a new name is added. A
     * process that is not cached is ignored.
     */
    public synchronized void addVariable(String processId, Variable var) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry == null) {
                return;
            }
            VariableSet vars = entry.getVariables();
            if (vars == null) {
                vars = new VariableSet();
            }
            if (vars.contains(var.getName())) {
                vars.modifyVariable(var);
            } else {
                vars.addVariable(var);
            }
            // Setting the set back is needed because a VariableSet created here is not yet
            // attached to the entry.
            entry.setVariables(vars);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存插入流程变量信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized void updateVariables(String processId, VariableSet vars) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            VariableSet tmpVars = entry.getVariables();
            // Merges the given variables into the cached set through modifyVariables instead of
            // replacing the set.
            tmpVars.modifyVariables(vars);
            entry.setVariables(tmpVars);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存更新流程变量信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    /**
     * Applies the same add-or-modify rule as addVariable to each variable in the set. Null input
     * changes nothing, and an uncached process is only logged at info level.
     */
    public synchronized void addVariables(String processId, VariableSet vars) {
        if (vars == null)
            return;

        try
        {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry != null) {
                VariableSet procVars = entry.getVariables();
                if (procVars == null) {
                    procVars = new VariableSet();
                }
                Variable procVar = null;
                Set allVarNames = vars.getNameSet();
                Iterator it = allVarNames.iterator();
                while (it.hasNext()) {
                    procVar = vars.getVariable((String) it.next());
                    if (procVars.contains(procVar.getName())) {
                        procVars.modifyVariable(procVar);
                    } else {
                        procVars.addVariable(procVar);
                    }
                }
                entry.setVariables(procVars);
                lruList.adjustToFirst(entry.getNode());
            } else {
                WorkflowLog.info("ProcessInstanceCacheLocal.insertProcessVariable对应的流程不在cache中，流程变量不cache");
            }
        } catch (Throwable e) {
            // Failures here go to the stack trace and a debug line, not to the error log used by
            // the other methods.
            e.printStackTrace();
            WorkflowLog.debug("ProcessInstanceCacheLocal.insertProcessVariable");
        }
    }

    public synchronized void removeVariables(String processId, List names) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            VariableSet vars = entry.getVariables();
            String varName = null;
            // Names are removed one by one in list order; the entry is then set and moved to the
            // front once.
            for (int i = 0; i < names.size(); i++) {
                varName = (String) names.get(i);
                vars.removeVariable(varName);
            }
            entry.setVariables(vars);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存删除流程变量信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    /**
     * A task is stored twice, in its process entry's map and in taskMap, both keyed by task ID. A
     * task whose process is not cached is not stored at all.
     */
    public synchronized void addTask(TaskVO taskVO) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(taskVO.getProcessPOID());
            if (entry == null) {
                return;
            }
            Map tasks = entry.getTasks();
            if (tasks == null) {
                tasks = new HashMap();
            }
            tasks.put(taskVO.getPOID(), taskVO);
            entry.setTasks(tasks);
            taskMap.put(taskVO.getPOID(), taskVO);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存插入任务信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized void updateTask(TaskVO taskVO) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(taskVO.getProcessPOID());
            if (entry == null) {
                return;
            }
            Map tasks = entry.getTasks();
            if (tasks == null) {
                tasks = new HashMap();
            }
            // As in addTask, put replaces any task with the same ID, so an update also inserts a
            // task that was not yet cached.
            tasks.put(taskVO.getPOID(), taskVO);
            entry.setTasks(tasks);
            taskMap.put(taskVO.getPOID(), taskVO);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存更新任务信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized void removeTask(String processId, String taskId) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry == null) {
                return;
            }
            Map tasks = entry.getTasks();
            if (tasks == null) {
                return;
            }
            tasks.remove(taskId);
            taskMap.remove(taskId);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存删除任务信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    /**
     * Looks in taskMap to find the owning process, then removes the task from both maps; a task ID
     * that is not in taskMap changes nothing.
     */
    public synchronized void removeTaskById(String taskId) {
        try {
            TaskVO taskVO = (TaskVO) taskMap.get(taskId);
            if (taskVO == null) {
                return;
            }
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(taskVO.getProcessPOID());
            if (entry == null) {
                return;
            }
            Map tasks = entry.getTasks();
            if (tasks == null) {
                return;
            }
            tasks.remove(taskId);
            taskMap.remove(taskId);
            lruList.adjustToFirst(entry.getNode());
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存删除任务信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }
    }

    public synchronized TaskVO getTask(String processId, String taskId) {
        try {
            ProcessRuntime entry = (ProcessRuntime) processEntries.get(processId);
            if (entry == null) {
                return null;
            }
            Map tasks = entry.getTasks();
            if (tasks == null) {
                return null;
            }
            // The entry moves to the front even when the task ID is not in its map.
            lruList.adjustToFirst(entry.getNode());
            return (TaskVO) tasks.get(taskId);
        } catch (Throwable e) {
            WorkflowLog.error("本地流程缓存获取任务信息出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
            return null;
        }
    }

    public synchronized TaskVO getTaskById(String taskId) {
        // Answered from taskMap alone, so it needs no process ID and does not change the
        // recent-use order.
        return (TaskVO) taskMap.get(taskId);
    }

    public synchronized void clear() {
        // Takes process IDs from the front of the list and calls removeProcess for each, so each
        // entry and its tasks leave both maps; the loop stops when the list yields no more nodes.
        BiLinkedListNode node = lruList.removeFirst();
        while (node != null) {
            removeProcess((String) node.getData());
            node = lruList.removeFirst();
        }
    }
}
