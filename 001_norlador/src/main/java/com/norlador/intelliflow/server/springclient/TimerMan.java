/*
 * Declares management of timer records (TimerInfoVO) and process timer controls
 * (ProcessTimerCtrlVO). Timers can be added, updated, deleted, paused, resumed, enabled and
 * disabled, and cleared by target, process or activity instance. Timers and their history can be
 * searched, and a timer is fired through timerTrigger.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface TimerMan {
    /**
     * Bean identifier for this timer service.
     */
    public static final String BEAN_ID = "timerService" ;
    
    /**
     * 检索定时触发信息
     */
    public List searchTimerInfoList()  throws WorkflowException;
    
    
    /**
     * 增加定时触发信息
     */
    public void  addTimerInfo(TimerInfoVO timerInfoVO)throws WorkflowException;

    public void  upateTimerInfo(TimerInfoVO timerInfoVO)throws WorkflowException ;

    /**
     * 删除定时触发信息
     */
    public void  deleteTimerInfo(TimerInfoVO timerInfoVO)throws WorkflowException;
    
    /**
     * 删除定时触发信息
     */
    public void  deleteTimerInfoByPOID(String POID)throws WorkflowException;    
    
    /**
     * 删除定时触发信息
     */
    public void clearByTarget(String target)throws WorkflowException ;
    
    /**
     * 使定时触发信息失效
     */
    public void invalidateTimerByTarget(String target)throws WorkflowException ;
    
    /**
     * 使定时触发信息生效
     */
    public void validateTimerByTarget(String target)throws WorkflowException ;
    
    /**
     * 删除定时触发信息
     */
    public void clearByProcess(String processId) throws WorkflowException;
    
    /**
     * Acts on a single timer by POID; invalidateTimerByTarget and validateTimerByTarget select
     * timers by target instead.
     */
    public void pauseTimerInfo(String POID)throws WorkflowException;
    
    public void resumeTimerInfo(String POID)throws WorkflowException;
    
    /**
     * 删除定时触发信息
     */
    public void clearByActivity(String activityInstanceId)throws WorkflowException ;
    
    public List searchTimeInfo(String expressionString)throws WorkflowException;
    
    /**
     * Paged form: fragmentSize and fragmentIndex select one page of the queryString result, and
     * getTimeInfoCountByCondition with the same queryString gives the total for page counting.
     */
    public List searchTimeInfoByCondition(String queryString, int fragmentSize, int fragmentIndex)
    throws WorkflowException;
    
    public int getTimeInfoCountByCondition(String queryString)
    throws WorkflowException;
    
    /**
     * Unpaged overload returning the whole match for queryString.
     */
    public List searchTimeInfoByCondition(String queryString)
    throws WorkflowException;
    
    public TimerInfoHistoryVO searchTimerInfoHis(String POID) 
        throws WorkflowException;
    
    public List searchTimerInfoHisByCondition(String queryString) 
        throws WorkflowException;
    
    /**
     * Timer controls have their own add, update, delete (by condition or by POID) and search
     * methods, separate from the timer records above.
     */
    public void addTimerCtrl(ProcessTimerCtrlVO processTimerCtrlVO) 
        throws WorkflowException;
    
    public void upateTimerCtrl(ProcessTimerCtrlVO processTimerCtrlVO) 
        throws WorkflowException;
    
    public void deleteTimerCtrlByCondition(String queryString) 
        throws WorkflowException;
    
    public void deleteTimerCtrlByPOID(String POID) 
        throws WorkflowException;
    
    public ProcessTimerCtrlVO searchTimerCtrl(String POID) 
        throws WorkflowException;
    
    public List searchTimerCtrlByCondition(String queryString) 
        throws WorkflowException;
    
    /**
     * Takes a timer record and returns a TimerInfoVO rather than void.
     */
    public TimerInfoVO timerTrigger(TimerInfoVO timerVO) 
        throws WorkflowException;
}
