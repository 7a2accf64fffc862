package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.server.flowengine.deploy.TimerManager;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * Each method creates its own TimerManager and delegates exactly one call, so the class holds no
 * state. Unlike StudioServiceImpl it logs nothing, so every WorkflowException is seen only by the
 * caller.
 */
public class TimerManServiceImpl implements TimerMan {
    /**
     * Description 显示到期的定时器
     * 
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimerInfoList()
     */
    public List searchTimerInfoList() throws WorkflowException {
        // The null start is always overwritten by the manager's result. Whatever findDueTimers
        // returns, including an empty list or null, is what the caller gets.
        List timerInfoList = null;
        timerInfoList = new TimerManager().findDueTimers();

        return timerInfoList;
    }

    /**
     * Description 添加定时器信息
     * 
     * @param timerInfoVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#addTimerInfo(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public void addTimerInfo(TimerInfoVO timerInfoVO) throws WorkflowException {
        new TimerManager().addTimer(timerInfoVO);
    }

    /**
     * Description 更新定时器信息
     * 
     * @param timerInfoVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#upateTimerInfo(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public void upateTimerInfo(TimerInfoVO timerInfoVO) throws WorkflowException {
        new TimerManager().updateTimer(timerInfoVO);
    }

    /**
     * Description 删除定时器
     * 
     * @param timerInfoVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#deleteTimerInfo(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public void deleteTimerInfo(TimerInfoVO timerInfoVO)
            throws WorkflowException {
        // Removal is keyed by the whole value object, while deleteTimerInfoByPOID below takes only
        // an id string. The two go to different manager methods.
        new TimerManager().removeTimer(timerInfoVO);
    }

    /**
     * Description 删除定时器信息
     * 
     * @param id
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#deleteTimerInfoByPOID(java.lang.String)
     */
    public void deleteTimerInfoByPOID(String id) throws WorkflowException {
        new TimerManager().deleteTimer(id);
    }

    /**
     * Description 过滤定时器信息
     * 
     * @param targetObjectId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#clearByTarget(java.lang.String)
     */
    public void clearByTarget(String targetObjectId) throws WorkflowException {
        // Clear, invalidate and validate all take a target id but map to three different manager
        // calls: remove, cancel and resume. Keep each interface method on its own call.
        new TimerManager().removeTimersByTarget(targetObjectId);
    }

    /**
     * Description 作废定时器
     * 
     * @param targetId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#invalidateTimerByTarget(java.lang.String)
     */
    public void invalidateTimerByTarget(String targetId)
            throws WorkflowException {
        // Goes to cancelTimersByTarget. validateTimerByTarget below goes to resumeTimersByTarget
        // for the same kind of id.
        new TimerManager().cancelTimersByTarget(targetId);
    }

    /**
     * Description 有效定时器
     * 
     * @param targetId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#validateTimerByTarget(java.lang.String)
     */
    public void validateTimerByTarget(String targetId) throws WorkflowException {
        new TimerManager().resumeTimersByTarget(targetId);
    }

    /**
     * Description 过滤流程实例
     * 
     * @param processInstanceId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#clearByProcess(java.lang.String)
     */
    public void clearByProcess(String processInstanceId)
            throws WorkflowException {
        // The process-instance operations mirror the target ones. Clear removes, pause maps to
        // suspend, and resume maps to resume, all keyed by processInstanceId.
        new TimerManager().removeTimersByProcess(processInstanceId);
    }

    /**
     * Description 暂停流程
     * 
     * @param processInstanceId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#pauseTimerInfo(java.lang.String)
     */
    public void pauseTimerInfo(String processInstanceId)
            throws WorkflowException {
        new TimerManager().suspendTimersByProcess(processInstanceId);
    }

    /**
     * Description 恢复流程
     * 
     * @param processInstanceId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#resumeTimerInfo(java.lang.String)
     */
    public void resumeTimerInfo(String processInstanceId)
            throws WorkflowException {
        new TimerManager().resumeTimersByProcess(processInstanceId);
    }

    /**
     * Description 过滤活动实例
     * 
     * @param activityInstanceId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#clearByActivity(java.lang.String)
     */
    public void clearByActivity(String activityInstanceId)
            throws WorkflowException {
        // Keyed by activity instance id, a third scope beside target and process. The id is passed
        // on unchecked.
        new TimerManager().removeTimersByActivity(activityInstanceId);
    }

    /**
     * Description 显示定时器信息
     * 
     * @param targetID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimeInfo(java.lang.String)
     */
    public List searchTimeInfo(String targetID) throws WorkflowException {
        return new TimerManager().findTimersByTarget(targetID);
    }

    /**
     * Description 查看定时器列表
     * 
     * @param condition
     * @param pagelength
     * @param pageindex
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimeInfoByCondition(java.lang.String,
     *      int, int)
     */
    public List searchTimeInfoByCondition(String condition, int pagelength,
            int pageindex) throws WorkflowException {
        // condition, page length and page index are passed in that order. No range check is made
        // here, so zero or negative values reach the manager unchanged.
        return new TimerManager().findTimersPage(condition, pagelength,
                pageindex);
    }

    /**
     * Description 获取定时器数量
     * 
     * @param condition
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#getTimeInfoCountByCondition(java.lang.String)
     */
    public int getTimeInfoCountByCondition(String condition)
            throws WorkflowException {
        // Takes the same condition string as the paged search above, and returns the manager's
        // count unchanged.
        return new TimerManager().countTimers(condition);
    }

    /**
     * Description 根据条件获取定时器信息
     * 
     * @param condition
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimeInfoByCondition(java.lang.String)
     */
    public List searchTimeInfoByCondition(String condition)
            throws WorkflowException {
        // This one-argument overload returns every match for the condition, with no page length or
        // index applied here.
        return new TimerManager().findTimersByCondition(condition);
    }

    /**
     * Description 显示定时器历史信息
     * 
     * @param targetID
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimerInfoHis(java.lang.String)
     */
    public TimerInfoHistoryVO searchTimerInfoHis(String targetID)
            throws WorkflowException {

        // Returns a single history object for the target, unlike searchTimerInfoHisByCondition
        // below, which returns a list.
        return new TimerManager().getTimerHistory(targetID);
    }

    /**
     * Description 根据条件查看定时器历史记录
     * 
     * @param condition
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimerInfoHisByCondition(java.lang.String)
     */
    public List searchTimerInfoHisByCondition(String condition)
            throws WorkflowException {
        return new TimerManager().findTimerHistories(condition);
    }

    /**
     * Description 添加流程控制信息
     * 
     * @param timerCtrlVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#addTimerCtrl(com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO)
     */
    public void addTimerCtrl(ProcessTimerCtrlVO timerCtrlVO)
            throws WorkflowException {
        new TimerManager().addProcessTimerCtrl(timerCtrlVO);
    }

    /**
     * Description 更新流程控制信息
     * 
     * @param timerCtrlVO
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#upateTimerCtrl(com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO)
     */
    public void upateTimerCtrl(ProcessTimerCtrlVO timerCtrlVO)
            throws WorkflowException {
        new TimerManager().updateProcessTimerCtrl(timerCtrlVO);
    }

    /**
     * Description 通过条件删除流程控制
     * 
     * @param definitionId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#deleteTimerCtrlByCondition(java.lang.String)
     */
    public void deleteTimerCtrlByCondition(String definitionId)
            throws WorkflowException {
        // This deletion is keyed by definitionId, while deleteTimerCtrlByPOID below is keyed by
        // process instance id. They use different manager methods.
        new TimerManager().deleteProcessTimerCtrlsByCondition(definitionId);
    }

    /**
     * Description 根据POID删除ProcessInstance
     * 
     * @param processInstanceId
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#deleteTimerCtrlByPOID(java.lang.String)
     */
    public void deleteTimerCtrlByPOID(String processInstanceId)
            throws WorkflowException {
        new TimerManager().deleteProcessTimerCtrlByPoid(processInstanceId);
    }

    /**
     * Description 查询流程控制记录
     * 
     * @param processInstanceId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimerCtrl(java.lang.String)
     */
    public ProcessTimerCtrlVO searchTimerCtrl(String processInstanceId)
            throws WorkflowException {
        return new TimerManager().findProcessTimerCtrl(processInstanceId);
    }

    /**
     * Description 根据流程流程ID获得流程控制信息
     * 
     * @param processInstanceId
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#searchTimerCtrlByCondition(java.lang.String)
     */
    public List searchTimerCtrlByCondition(String processInstanceId)
            throws WorkflowException {
        // The lookup key is still processInstanceId, but the result is a list, unlike
        // searchTimerCtrl above, which returns a single value object.
        return new TimerManager().findProcessTimerCtrls(processInstanceId);
    }

    /**
     * Description 
     * @param timerInfoVO
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#timerTrigger(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public TimerInfoVO timerTrigger(TimerInfoVO timerInfoVO)
            throws WorkflowException {
        // The catch rethrows the same exception without logging. A value is therefore returned
        // only after fireTimer completes normally, and it is exactly that method's result.
        TimerInfoVO out=null;
        try {
            out=new TimerManager().fireTimer(timerInfoVO);
        } catch (WorkflowException workflowException) {
            throw workflowException;
        }
        return out;
    }
    
    /**
     * Description
     * @param timerInfoVO
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#triggerProcessOvertimeHandle(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public boolean triggerProcessOvertimeHandle(TimerInfoVO timerInfoVO)
            throws WorkflowException {

        // The boolean from fireProcessTimer is returned unchanged. Failures propagate as
        // WorkflowException.
        return new TimerManager().fireProcessTimer(timerInfoVO);
    }

    /**
     * Description 触发结点超时处理
     * 
     * @param timerInfoVO
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#triggerActivityOvertimeHandle(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public boolean triggerActivityOvertimeHandle(TimerInfoVO timerInfoVO)
            throws WorkflowException {
        return new TimerManager().acknowledgeTimer(timerInfoVO);
    }

    /**
     * Description 触发任务超时处理
     * 
     * @param timerInfoVO
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#triggerTaskOvertimeHandle(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public boolean triggerTaskOvertimeHandle(TimerInfoVO timerInfoVO)
            throws WorkflowException {
        // Returns fireTaskTimer's boolean as is. The value object goes to the manager unmodified.
        return new TimerManager().fireTaskTimer(timerInfoVO);
    }

    /**
     * Description 触发定时器超时处理
     * 
     * @param timerInfoVO
     * @return
     * @throws WorkflowException
     * @see com.norlador.intelliflow.server.springclient.TimerMan#triggerTimerNodeHandle(com.norlador.intelliflow.flowmodel.vo.TimerInfoVO)
     */
    public boolean triggerTimerNodeHandle(TimerInfoVO timerInfoVO)
            throws WorkflowException {
        // The value object goes to rescheduleTimer unmodified, and its boolean is returned as is.
        return new TimerManager().rescheduleTimer(timerInfoVO);
    }

}
