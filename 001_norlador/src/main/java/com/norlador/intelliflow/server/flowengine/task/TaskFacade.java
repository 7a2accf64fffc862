package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.List;

/**
 * 持久层组件中针对实体类TaskVO的String数据库操作的外观模式。
 *
 */
public class TaskFacade {
    TaskDao dao = null;

    /**
     * 构造器
     */
    public TaskFacade() {
        dao = TaskDaoFactory.createTaskDao();
    }

    /**
     * @param taskVO 要保存的实体对象
     * @throws WorkflowException
     */
    public void saveTask(TaskVO taskVO) throws WorkflowException {
        dao.insertTask(taskVO);
    }

    /**
     * 检查钩子，当前不做任何检查
     *
     * @param vo 实体对象
     * @throws WorkflowException
     */
    private void checkTask(TaskVO vo) throws WorkflowException {
    }

    /**
     * 针对taskVO进行任务状态（status）更新
     *
     * @param taskVO taskVO
     * @param status status
     * @throws WorkflowException
     */
    public void updateStatus(TaskVO taskVO, int status) throws WorkflowException {
        checkTask(taskVO);
        dao.updateState(taskVO.getPOID(), status);
    }


    /**
     * 针对taskVO进行任务状态（status）和完成情况（createMode）更新
     *
     * @param taskVO     taskVO
     * @param status     status
     * @param createMode createMode
     * @throws WorkflowException
     */
    public void updateProgress(TaskVO taskVO, int status, int createMode) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskStatus(taskVO.getPOID(), createMode, status);
    }

    /**
     * 将任务的完成情况（createMode）、分配对象（assignTo）、是否需要汇报（assertBackable）、汇报的截至日期（assertBackDay）和反馈（feedback）完成更新
     *
     * @param taskVO              taskVO
     * @param createMode          createMode
     * @param completa_status     completa_status
     * @param duedate             duedate
     * @param assertBackableReson assertBackableReson
     * @param updatetime          updatetime
     * @throws WorkflowException
     */
    public void updateTaskDetail(TaskVO taskVO, int createMode, int completa_status, java.util.Date duedate, String assertBackableReson,
                                 String updatetime) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskDetail(taskVO.getPOID(), createMode, completa_status, duedate, assertBackableReson, updatetime);
    }

    /**
     * 更新任务状态（status）
     *
     * @param taskVO taskVO
     * @param status status
     * @throws WorkflowException
     */
    public void setTaskState(TaskVO taskVO, int status) throws WorkflowException {
        checkTask(taskVO);
        dao.removeTask(taskVO.getPOID(), status);
    }

    /**
     * 更新任务说明（memo）
     *
     * @param taskVO taskVO
     * @param memo   memo
     * @throws WorkflowException
     */
    public void updateField(TaskVO taskVO, String memo) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskText(taskVO.getPOID(), memo);
    }

    /**
     * 更新任务优先级（priority）
     *
     * @param taskVO taskVO
     * @param level  level
     * @throws WorkflowException
     */
    public void updateLevel(TaskVO taskVO, int level) throws WorkflowException {
        checkTask(taskVO);
        dao.resetTask(taskVO.getPOID(), level);
    }

    /**
     * 更新任务（备注状态，备注）
     *
     * @param taskVO         taskVO
     * @param status         status
     * @param updatememo     updatememo
     * @throws WorkflowException
     */
    public void updateNote(TaskVO taskVO, int status, String updatememo) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskNote(taskVO.getPOID(), status, updatememo);
    }

    /**
     * @param taskVO           taskVO
     * @param status           status
     * @param task_start_datetime task_start_datetime
     * @throws WorkflowException
     */
    public void updateDeadline(TaskVO taskVO, int status, java.util.Date task_start_datetime) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskDate(taskVO.getPOID(), status, task_start_datetime);
    }

    /**
     * @param taskVO        taskVO
     * @param status        status
     * @param start_datetime start_datetime
     * @param updatememo    updatememo
     * @param executor      executor
     * @throws WorkflowException
     */
    public void updateSchedule(TaskVO taskVO, int status, java.util.Date start_datetime, String updatememo,
                               String executor) throws WorkflowException {
        checkTask(taskVO);
        dao.finishTaskWithNote(taskVO.getPOID(), status, start_datetime, updatememo, executor);
    }

    /**
     * 指派任务时，更新产生的行级任务
     *
     * @param taskVO        taskVO
     * @param status        status
     * @param start_datetime start_datetime
     * @param task_start_owner task_start_owner
     * @param executor      executor
     * @param updatememo    updatememo
     * @throws WorkflowException
     */
    public void updateAssignment(TaskVO taskVO, int status, Date start_datetime, String task_start_owner,
                                 String executor, String updatememo) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskDateDetail(taskVO.getPOID(), status, start_datetime, task_start_owner, executor, updatememo);
    }

    /**
     * 完成后更新行级任务
     *
     * @param taskVO taskVO
     * @param status status
     * @param time   time
     * @param memo   memo
     * @param exec   exec
     * @throws WorkflowException
     */
    public void markCompleted(TaskVO taskVO, int status, Date time, String memo, String exec) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskDateInfo(taskVO.getPOID(), status, time, memo, exec);
    }

    /**
     * @param taskVO           taskVO
     * @param status           status
     * @param task_end_datetime task_end_datetime
     * @throws WorkflowException
     */
    public void markFinished(TaskVO taskVO, int status, Date task_end_datetime) throws WorkflowException {
        checkTask(taskVO);
        dao.finishTask(taskVO.getPOID(), status, task_end_datetime);

    }

    /**
     * 更新（任务完成状态，完成时间、说明、完成者岗位和完成者Name）
     *
     * @param taskVO        taskVO
     * @param status        status
     * @param start_datetime start_datetime
     * @param extendedField extendedField
     * @param memo          memo
     * @param screenStatus  screenStatus
     * @param exec          exec
     * @throws WorkflowException
     */
    public void updateExtended(TaskVO taskVO, int status, Date start_datetime, String extendedField, String memo,
                               String screenStatus, String exec) throws WorkflowException {
        checkTask(taskVO);
        dao.completeTaskDetail(taskVO.getPOID(), status, start_datetime, extendedField, memo, screenStatus, exec);
    }

    /**
     * 更新（任务完成状态，任务截至日期，任务处理人，备注，岗位，期望成果和实际成果）
     *
     * @param taskVO        taskVO
     * @param createMode    createMode
     * @param completa_status    completa_status
     * @param createTime    createTime
     * @param memo          memo
     * @param executor      executor
     * @param planResult    planResult
     * @param handleResult2 handleResult2
     * @throws WorkflowException
     */
    public void updateTaskFull(TaskVO taskVO, int createMode, Date completa_status, String createTime, String memo,
                               String executor, String planResult, String handleResult2) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskFullDetail(taskVO.getPOID(), createMode, completa_status, createTime, memo, executor, planResult, handleResult2);
    }

    /**
     * 更新（分配到哪个指派对象，任务处理人，备注，处理结果）
     *
     * @param taskVO      taskVO
     * @param key         key
     * @param value       value
     * @param handleResult handleResult
     * @throws WorkflowException
     */
    public void updateFourFields(TaskVO taskVO, String key, String value, String handleResult) throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskFields(taskVO.getPOID(), key, value, handleResult);
    }

    /**
     * 更新（是否需要汇报，汇报时间，任务处理人，备注）
     *
     * @param taskVO        taskVO
     * @param pcode         pcode
     * @param name          name
     * @param pname         pname
     * @param handleResult2 handleResult2
     * @throws WorkflowException
     */
    public void updateFlagged(TaskVO taskVO, boolean pcode, String name, String pname, String handleResult2)
            throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskFlag(taskVO.getPOID(), pcode, name, pname, handleResult2);
    }

    /**
     * 更新（是否需要汇报，汇报时间，任务处理人，备注，处理结果）
     *
     * @param taskVO      taskVO
     * @param pcode       pcode
     * @param name        name
     * @param pname       pname
     * @param handleResult handleResult
     * @param memo        memo
     * @throws WorkflowException
     */
    public void updateFlaggedExt(TaskVO taskVO, boolean pcode, String name, String pname, String handleResult,
                                 String memo) throws WorkflowException {
        dao.updateTaskFlagDetail(taskVO.getPOID(), pcode, name, pname, handleResult, memo);
    }

    /**
     * 更新（分配到哪个指派对象，任务处理人，备注，处理结果）
     *
     * @param taskVO   taskVO
     * @param key      key
     * @param value    value
     * @param memo     memo
     * @param attaches attaches
     * @throws WorkflowException
     */
    public void updateFiveFields(TaskVO taskVO, String key, String value, String memo, String attaches)
            throws WorkflowException {
        checkTask(taskVO);
        dao.updateTaskAssignment(taskVO.getPOID(), key, value, memo, attaches);
    }

    /**
     * 保存任务的上下文信息
     *
     * @param taskVO   taskVO
     * @param varSet varSet
     * @throws WorkflowException
     */
    public void saveTaskContext(TaskVO taskVO, VariableSet varSet) throws WorkflowException {
        dao.saveTaskContext(taskVO, varSet);
    }

    /**
     * 根据任务主键删除任务
     *
     * @param poid poid
     * @throws WorkflowException
     */
    public void deleteTask(String poid) throws WorkflowException {
        dao.deleteTaskByPoid(poid);
    }

    /**
     * @param poid poid
     * @return TaskVO对象
     * @throws WorkflowException
     */
    public TaskVO findTaskById(String poid) throws WorkflowException {
        TaskVO task = null;
        task = dao.getTask(poid);
        return task;
    }

    /**
     * 查找指定处理主体和状态的任务
     *
     * @param ownerUnit 处理任务的主体
     * @param status    任务状态码
     * @return 符合条件的结果集合
     * @throws WorkflowException
     */
    public List findTasksByOwner(String ownerUnit, int status) throws WorkflowException {
        return dao.findTasksByOwner(ownerUnit, status);
    }

    /**
     * 查找符合条件（String类型的条件）的数据数量。
     *
     * @param condition 字符型的查询条件
     * @param statusValue 状态值
     * @return 符合的任务数量
     * @exception WorkflowException
     */
    public int countTasks(String condition, int statusValue) throws WorkflowException {
        return dao.countTasks(condition, statusValue);
    }

    /**
     * 查找符合条件（String类型的条件）的任务
     *
     * @param sql 查询条件
     * @return 任务集合
     * @throws WorkflowException
     */
    public List findTasks(String sql) throws WorkflowException {
        return dao.findTasks(sql);
    }

    /**
     * 查询数据库中符合条件的任务数据
     *
     * @param ownerCondition 任务归属程序的查询条件
     * @param operator       操作符号
     * @param count          任务数量
     * @return 返回查询后的实体对象集合
     * @throws WorkflowException
     */
    public List findTasksPaged(String ownerCondition, String operator, int count) throws WorkflowException {
        return dao.findTasksPaged(ownerCondition, operator, count);
    }


    /**
     * @param cri 查询条件信息
     * @return 返回查询到的数量
     * @throws WorkflowException
     */
    public int countByCriteria(CriteriaImpl cri) throws WorkflowException {
        return dao.countTasksByCriteria(cri);
    }

    /**
     * @param cri 查询条件信息
     * @return List集合，包含查询到的信息
     * @throws WorkflowException
     */
    public List findByCriteria(CriteriaImpl cri) throws WorkflowException {
        return dao.findTasksByCriteria(cri);
    }

    /**
     * 查找符合条件（String类型的条件）的数据信息
     *
     * @param pagecount 页的大小
     * @param pageid    指定获取第几页的数据
     * @param condition 字符型的查询条件
     * @param typeid    类型
     * @return 返回获取的任务集合
     * @exception WorkflowException
     */
    public List findTasksRange(String condition, int pagecount, int pageid, int typeid) throws WorkflowException {
        return dao.findTasksRange(condition, pagecount, pageid, typeid);
    }

    /**
     * 在findTasks的基础上查询条件为任务的“activityPOID”属性的值
     *
     * @param activityPOID 活动标识
     * @throws WorkflowException
     */
    public List findTasksByActivity(String activityPOID) throws WorkflowException {
        return dao.findTasksByActivity(activityPOID);
    }

    /**
     * @param sql      查询条件
     * @param statusid 状态标识
     * @return 查询结果集合
     * @throws WorkflowException
     */
    public List findTasksByStatus(String sql, int statusid) throws WorkflowException {
        return dao.findTasksByFilter(sql, statusid);
    }

    /**
     * @param poid  要更新的实体对象标识
     * @param count 新的优先级
     * @throws WorkflowException
     */
    public void updateRecord(String poid, int count) throws WorkflowException {
        dao.updateTaskCount(poid, count);
    }

    /**
     * @param taskPOID 任务的POID
     * @return VariableSet对象
     * @throws WorkflowException
     */
    public VariableSet loadTaskContext(String taskPOID) throws WorkflowException {
        return dao.getTaskContext(taskPOID);
    }

    /**
     * 根据流程的poid删除该流程的所有任务的所有上下文信息
     *
     * @param processPOID 流程主键
     * @throws WorkflowException
     */
    public void deleteByProcess(String processPOID) throws WorkflowException {
        dao.deleteTaskContextByProcess(processPOID);
    }

    /**
     * 根据流程版本的poid删除该流程所有任务的所有上下文信息
     *
     * @param mpid
     * @throws WorkflowException
     */
    public void deleteByMpid(String mpid) throws WorkflowException {
        dao.deleteTaskContextByMpid(mpid);

    }

    /**
     * 根据流程版本的mpid删除该流程版本的所有任务
     *
     * @param mpid
     * @throws WorkflowException
     */
    public void deleteMpidOnly(String mpid) throws WorkflowException {
        dao.deleteTasksByMpid(mpid);
    }

}
