package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;

/**
 * 流程缓存接口，包含流程、流程变量及任务的缓存操作
 */
public interface IProcessCache {
    /**
     * 根据流程ID查找流程实例信息
     * 
     * @param processId
     * @return 流程实例对象
     */
    public ProcessVO getProcess(String processId);

    /**
     * 以流程实例的ID为关键字向缓存中插入流程实例
     * 
     * @param processVO
     */
    public void addProcess(ProcessVO processVO);

    /**
     * 更新流程实例信息
     * 
     * @param processVO
     */
    public void updateProcess(ProcessVO processVO);

    /**
     * 删除流程实例信息
     * 
     * @param processId
     */
    public void removeProcess(String processId);

    /**
     * 获取当前流程的流程变量集合
     * 
     * @param processId
     * @return 流程变量集合
     */
    public VariableSet getVariables(String processId);

    /**
     * 向当前流程实例添加流程变量集合
     * 
     * @param processId
     * @param vars
     */
    public void addVariables(String processId, VariableSet vars);

    /**
     * 更新流程的流程变量集合
     * 
     * @param processId
     * @param vars
     */
    public void updateVariables(String processId, VariableSet vars);

    /**
     * 删除流程的流程变量
     * 
     * @param processId
     * @param names
     */
    public void removeVariables(String processId, List names);

    /**
     * 向流程添加一个新的任务信息
     * 
     * @param taskVO
     */
    public void addTask(TaskVO taskVO);

    /**
     * 更新流程中的任务信息
     * 
     * @param taskVO
     */
    public void updateTask(TaskVO taskVO);

    /**
     * 删除流程中的任务信息
     * 
     * @param processId
     * @param taskId
     */
    public void removeTask(String processId, String taskId);

    /**
     * 删除流程中的任务信息
     * 
     * @param taskId
     */
    public void removeTaskById(String taskId);

    /**
     * 根据流程ID和任务ID获取任务信息
     * 
     * @param processId
     * @param taskId
     * @return 任务对象
     */
    public TaskVO getTask(String processId, String taskId);

    /**
     * 根据任务ID获取任务对象
     * 
     * @param taskId
     * @return 任务对象
     */
    public TaskVO getTaskById(String taskId);

    /**
     * 清除缓存，删容器中对对象
     */
    public void clear();

}
