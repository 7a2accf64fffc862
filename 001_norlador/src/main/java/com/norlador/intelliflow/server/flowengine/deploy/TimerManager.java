/*
 * Stores, updates and archives workflow timers and process timer-control records, and carries out
 * what a due timer does. Each method builds a fresh TimerDelegate, TimerHistoryFacade or
 * ProcessTimerCtrlFacade, so the class keeps no state between calls. Timer status is an integer:
 * findDueTimers picks only status 1, suspend turns 1 into 4, resume turns 4 back into 1, and
 * cancelling and archiving write 3. fireTimer dispatches a timer by its target type and then
 * removeTimer moves its row into history. For a repeating timer, rescheduleTimer first inserts a
 * fresh row for the next firing.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.adapter.IOvertimeAdapter;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.server.flowengine.action.NodeActionDispatcher;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.activity.TimerActivity;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.FlowEngineHelper;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.time.ProcessTimerCtrlFacade;
import com.norlador.intelliflow.server.flowengine.time.TimerDelegate;
import com.norlador.intelliflow.server.flowengine.time.TimerHistoryFacade;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class TimerManager {

    /**
     * 查找到期定时器
     * 
     * @return 返回到期定时器的列表
     * @throws WorkflowException
     */
    public List findDueTimers() throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        long current = System.currentTimeMillis();
        // Only status 1 timers whose trigger time is strictly earlier than the current millisecond
        // count as due, so a timer due exactly now waits for the next call. The fragment goes to
        // the delegate as a raw condition string.
        String condition = " Status = 1 and TriggerTime < " + current;
        List result = delegate.searchByCondition(condition);
        return result;
    }

    /**
     * 添加一个定时器
     * 
     * @param timer
     * @throws WorkflowException
     */
    public void addTimer(TimerInfoVO timer) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Any POID already on the timer is replaced by a newly generated one, so passing an
        // already stored timer inserts a separate row instead of overwriting it; rescheduleTimer
        // relies on this.
        timer.setPOID(UUIDGenerator.generate(timer));
        delegate.add(timer);
    }

    /**
     * 更新一个定时器
     * 
     * @param timer
     * @throws WorkflowException
     */
    public void updateTimer(TimerInfoVO timer) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Writes the timer as it stands, including any status change the caller made; no new POID
        // is assigned.
        delegate.update(timer);
    }

    /**
     * 当定时器被触发后，将该定时器从原表中删除
     * 
     * @param vo
     *            待删除的定时器
     * @throws WorkflowException
     */
    public void removeTimer(TimerInfoVO vo) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        TimerHistoryFacade facade = new TimerHistoryFacade();
        // The live row is deleted before the history lookup, so a failure while copying or saving
        // history is raised after the timer has already left the active table.
        delegate.remove(vo);

        // 如果已经存在这条定时器的历史记录，不进行插入
        TimerInfoHistoryVO TimerInfoHistoryVO = facade.getTimerHistory(vo
                .getPOID());
        if (TimerInfoHistoryVO == null) {
            // 如果不存在，则插入一条新的历史记录
            TimerInfoHistoryVO = new TimerInfoHistoryVO();
            try {
                // Copies each readable timer property that has a matching writable property on the
                // history bean, so the history row mirrors the timer before its status is
                // overwritten.
                PropertyUtils.copyProperties(TimerInfoHistoryVO, vo);
            } catch (Exception e) {
                throw new WorkflowException("删除定时信息出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            }
            // Every history row written here gets status 3 whatever the timer had; for example, an
            // active status 1 timer is archived as 3.
            TimerInfoHistoryVO.setStatus(3);
            facade.saveTimerHistory(TimerInfoHistoryVO);
        }
    }

    /**
     * 根据POID删除一个定时器
     * 
     * @param poid
     * @throws WorkflowException
     */
    public void deleteTimer(String poid) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Clears the row by POID only; unlike removeTimer, no history record is written.
        delegate.clear(poid);

    }

    /**
     * 根据对象Poid删除相关定时器
     * 
     * @param targetPoid
     *            对象poid
     * @throws WorkflowException
     */
    public void removeTimersByTarget(String targetPoid) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();

        List result = delegate.searchByTargetPoid(targetPoid);

        // A null or empty result removes nothing, and each exact match goes through removeTimer,
        // so it is archived as well as deleted.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                TimerInfoVO timer = (TimerInfoVO) (result.get(i));
                // searchByTargetPoid can return timers of other targets, so only exact target matches
                // are removed.
                if (timer.getTargetPOID().equals(targetPoid)) {
                    removeTimer(timer);
                }
            }
        }
    }

    /**
     * 根据对象Poid取消定时器
     * 
     * @param targetPoid
     *            取消定时器的对象POID
     */
    public void cancelTimersByTarget(String targetPoid) throws WorkflowException {

        TimerDelegate delegate = new TimerDelegate();
        // java方式工作流引擎取消定时器:状态标志
        List result = delegate.searchByTargetPoid(targetPoid);
        TimerInfoVO timer;
        // Cancelled timers keep their rows. Status 3 takes them out of findDueTimers, which
        // selects only status 1, and no history is written.
        for (int i = 0; i < result.size(); i++) {
            timer = (TimerInfoVO) (result.get(i));
            if (timer.getTargetPOID().equals(targetPoid)) {
                timer.setStatus(3);
                updateTimer(timer);
            }
        }
    }

    /**
     * Resume timer
     * 
     */
    public void resumeTimersByTarget(String targetPOID) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        List timerVOS = delegate.searchByTargetPoid(targetPOID);
        if (timerVOS != null && timerVOS.size() > 0) {
            for (Iterator it = timerVOS.iterator(); it.hasNext();) {
                TimerInfoVO timerVO = (TimerInfoVO) it.next();
                // Only suspended (status 4) timers of this exact target are reactivated; timers in any
                // other status are left unchanged.
                if (timerVO.getTargetPOID().equals(targetPOID) && timerVO.getStatus() == 4) {
                    timerVO.setStatus(1);
                    // Calls the delegate directly, which has the same effect as updateTimer.
                    delegate.update(timerVO);
                }
            }
        }
    }

    /**
     * 根据流程Poid删除所有定时器
     * 
     * @param processPoid
     *            流程poid
     * @throws WorkflowException
     */
    public void removeTimersByProcess(String processPoid)
            throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // escapeSql doubles single quotes so the POID stays inside one quoted literal; a null POID
        // ends up as the text null in the condition.
        String condition = "ProcessPOID ='" + escapeSql(processPoid) + "'";
        // java方式工作流引擎删除定时器:根据条件
        List result = delegate.searchByCondition(condition);
        // A null result ends the method. The rows are checked again by exact process POID, and
        // each match is deleted and archived through removeTimer.
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            TimerInfoVO timer = (TimerInfoVO) (result.get(i));
            if (timer.getProcessPOID().equals(processPoid)) {
                removeTimer(timer);
            }
        }
    }

    /**
     * 根据流程POID暂停所有定时器(拿到1状态的实例定时器,置状态4)
     * 
     * @param poid
     */
    public void suspendTimersByProcess(String poid) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Only active timers are selected, so timers already at status 3 or 4 keep their status;
        // each match becomes 4 and drops out of findDueTimers until it is resumed.
        String condition = " Status = 1 and ProcessPOID = '"
                + escapeSql(poid) + "'";
        List result = delegate.searchByCondition(condition);
        TimerInfoVO timer;
        for (int i = 0; i < result.size(); i++) {
            timer = (TimerInfoVO) (result.get(i));
            timer.setStatus(4);
            updateTimer(timer);
        }
    }

    /**
     * 恢复挂起
     * 
     * @param poid
     * @throws WorkflowException
     */
    public void resumeTimersByProcess(String poid) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Mirror of suspendTimersByProcess: only status 4 rows are selected and each goes back to
        // 1. Trigger times are not moved, so a timer whose time passed while suspended is due on
        // the next findDueTimers call.
        String condition = " Status = 4 and ProcessPOID = '"
                + escapeSql(poid) + "'";
        List timerVOS = delegate.searchByCondition(condition);
        if (timerVOS != null && timerVOS.size() > 0) {
            for (Iterator it = timerVOS.iterator(); it.hasNext();) {
                TimerInfoVO timerVO = (TimerInfoVO) it.next();
                timerVO.setStatus(1);
                delegate.update(timerVO);
            }
        }
    }

    /**
     * 根据活动Poid删除所有定时器
     * 
     * @param activityPoid
     *            活动poid
     * @throws WorkflowException
     */
    public void removeTimersByActivity(String activityPoid)
            throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Same steps as removeTimersByProcess, keyed by activity POID and rechecked by exact
        // activity POID.
        String condition = "ActivityPOID ='" + escapeSql(activityPoid) + "'";
        // java方式工作流引擎删除定时器:根据条件
        List result = delegate.searchByCondition(condition);
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            TimerInfoVO timer = (TimerInfoVO) (result.get(i));
            if (timer.getActivityPOID().equals(activityPoid)) {
                removeTimer(timer);
            }
        }
    }

    /**
     * 根据对象POID查找相关的定时信息
     * 
     * @param targetPoid
     *            待查找定时信息的对象POID
     * @return 与targetPoid相关的定时信息列表
     * @throws WorkflowException
     */
    public List findTimersByTarget(String targetPoid) throws WorkflowException {
        List result;
        // Returns the delegate's list as is, without the exact target check that the remove,
        // cancel and resume methods apply.
        result = new TimerDelegate().searchByTargetPoid(targetPoid);
        return result;
    }

    /**
     * 返回定时器的分页列表
     * 
     * @param condition
     *            查询条件
     * @param offset
     *            分页偏移量
     * @param limit
     *            分页大小
     * @return List的定时器PDO列表
     */
    public List findTimersPage(String condition, int offset, int limit)
            throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // The condition passes through unchanged, so callers own its syntax and quoting; offset
        // and limit go straight to the delegate's paging.
        List result = delegate.searchPage(condition, offset, limit);
        return result;
    }

    /**
     * 取得合乎条件的定时器的数量
     * 
     * @param condition
     *            String 查询条件
     * @return int
     */
    public int countTimers(String condition) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Takes the same raw condition form as findTimersPage, so the two can be paired for a page
        // and its total.
        int result = delegate.countByCondition(condition);
        return result;
    }

    /**
     * 取得合乎条件的所有定时器的列表
     * 
     * @param condition
     *            String 查询条件
     * @return List
     */
    public List findTimersByCondition(String condition) throws WorkflowException {
        TimerDelegate delegate = new TimerDelegate();
        // Uses the delegate's detail search, not the searchByCondition used elsewhere in this
        // class.
        List result = delegate.searchDetailsByCondition(condition);
        return result;
    }

    /**
     * 根据POID取得当前定时器历史记录
     * 
     * @param TimerPOID
     *            定时器POID
     * @return TimerInfoHistoryVO 当前获得的定时器历史记录
     */
    public TimerInfoHistoryVO getTimerHistory(String TimerPOID)
            throws WorkflowException {
        TimerHistoryFacade tf = new TimerHistoryFacade();
        // Same lookup removeTimer uses to decide whether a history row already exists.
        TimerInfoHistoryVO result = tf.getTimerHistory(TimerPOID);
        return result;
    }

    /**
     * 根据被定时的对象POID取得所有定时器的历史记录
     * 
     * @param posID
     * @return List 获得的历史定时器列表
     */
    public List findTimerHistories(String posID) throws WorkflowException {
        TimerHistoryFacade tf = new TimerHistoryFacade();
        List histories = tf.listTimerHistory(posID);
        return histories;
    }

    /**
     * 创建一个新的流程定时控制对象
     * 
     * @param ctrl
     *            流程定时控制对象
     */
    public void addProcessTimerCtrl(ProcessTimerCtrlVO ctrl)
            throws WorkflowException {
        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        // A new POID replaces any value already set before the insert.
        ctrl.setPOID(UUIDGenerator.generate(ctrl));
        facade.insertProcessTimerCtrl(ctrl);
    }

    /**
     * 更新一个流程定时控制对象
     * 
     * @param ctrl
     *            流程定时控制对象
     */
    public void updateProcessTimerCtrl(ProcessTimerCtrlVO ctrl)
            throws WorkflowException {
        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        facade.updateProcessTimerCtrl(ctrl);
    }

    /**
     * 按条件删除流程定时控制对象
     * 
     * @param condition
     *            删除条件
     */
    public void deleteProcessTimerCtrlsByCondition(String condition)
            throws WorkflowException {
        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        // The condition reaches the facade unchanged, with no quoting applied here.
        facade.deleteProcessTimerCtrlsByCondition(condition);
    }

    /**
     * 删除一个流程定时控制对象
     * 
     * @param ctrlPoid
     *            流程定时控制对象POID
     */
    public void deleteProcessTimerCtrlByPoid(String ctrlPoid) throws WorkflowException {
        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        facade.deleteProcessTimerCtrl(ctrlPoid);
    }

    /**
     * 根据流程poid取得流程<B>当前</B>定时控制对象
     * 
     * @param processPoid
     *            流程poid
     * @return 流程定时控制对象
     */
    public ProcessTimerCtrlVO findProcessTimerCtrl(String processPoid)
            throws WorkflowException {

        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        return facade.getProcessTimerCtrl(processPoid);

    }

    /**
     * 取得指定流程下的所有定时控制信息
     * 
     * @param procPoid
     *            被控流程定义POID或者试用流程实例POID
     * @return 流程定时控制对象列表
     */
    public List findProcessTimerCtrls(String procPoid) throws WorkflowException {
        ProcessTimerCtrlFacade facade = new ProcessTimerCtrlFacade();
        return facade.listProcessTimerCtrls(procPoid);

    }

    /**
     * 触发定时信息
     * 
     * @param timer
     *            定时信息
     * @return 始终返回null
     * @throws WorkflowException
     */
    public TimerInfoVO fireTimer(TimerInfoVO timer) throws WorkflowException {
        // Target type picks the handler: 1 process, 2 acknowledgeTimer, 3 task, 4 rescheduleTimer.
        // The handlers' boolean results are ignored here.
        switch (timer.getTargetType()) {
        case 1: {
            fireProcessTimer(timer);
            break;
        }
        case 2: {
            acknowledgeTimer(timer);
            break;
        }
        case 3: {
            fireTaskTimer(timer);
            break;
        }
        case 4: {
            rescheduleTimer(timer);
            break;
        }
        default:
            // An unknown type throws before removeTimer, so such a timer stays in the active table
            // with its status unchanged.
            throw new WorkflowException(205);
        }

        // Runs after each handler that returns, so the fired row moves to history. For a looping
        // timer, rescheduleTimer has already inserted the next row under a new POID and restored
        // this object's POID, so only the old row goes.
        removeTimer(timer);

        TimerInfoVO interval = null;

        // The method's result is always null.
        return interval;
    }

    /**
     * 触发流程定时信息
     * 
     * @param timer
     *            定时信息
     * @return 是否成功触发定时信息
     * @throws WorkflowException
     */
    public boolean fireProcessTimer(TimerInfoVO timer) throws WorkflowException {
        // Equal trigger and end times mark this firing as the end-time deadline. Other firings
        // skip the overdue marking and go straight to the adapter. The process tree is locked
        // before the status write.
        if (timer.getTriggerTime() == timer.getEndTime()) {// 流程超时，则触发期望完成时间时
            // 执行流程超时指令
            FlowEngineHelper.lockProcessTree(timer.getProcessPOID());
            //更新流程超时状态
            ProcessManager pm = new ProcessManager();
            ProcessVO process = pm.getProcess(timer.getProcessPOID());
            // Overdue 16 is written for a process; fireTaskTimer writes 8 for a task and 32 for
            // its activity.
            process.setOverdue(16);
            pm.updateStatusOnly(process, process.getOverdue());

        }
        String adapterName = timer.getAdapterName();
        // A null, empty or whitespace-only adapter name skips the adapter. Otherwise the class is
        // loaded through ClassCache, a new instance is made with its no-argument constructor on
        // each firing, and it gets the target POID, target type and policy name. Each of the three
        // reflection failures is wrapped in WorkflowException with the stack trace text.
        if (adapterName != null && !adapterName.trim().equals("")) {// 如果有适配器，则调用适配器
            try {
                Class clz = ClassCache.getInstance().getClass(adapterName);
                IOvertimeAdapter adapter = (IOvertimeAdapter) clz.newInstance();
                adapter.invoke(timer.getTargetPOID(), timer.getTargetType(),
                        timer.getPolicyName());
            } catch (ClassNotFoundException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            } catch (InstantiationException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            } catch (IllegalAccessException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            }
        }
        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * 触发活动定时信息
     * 
     * @param timer
     *            定时信息
     * @return 是否成功触发定时信息
     * @throws WorkflowException
     */
    public boolean acknowledgeTimer(TimerInfoVO timer) throws WorkflowException {
        // Does nothing, so a type 2 timer is only archived by fireTimer.
        return true;
    }

    /**
     * 触发任务定时信息
     * 
     * @param timer
     *            定时信息
     * @return 是否成功触发定时信息
     * @throws WorkflowException
     */
    public boolean fireTaskTimer(TimerInfoVO timer) throws WorkflowException {
        // On the deadline firing the task gets overdue 8 and its activity 32. The activity is
        // written only when it is not already 32, so a second overdue task in the same activity
        // causes no repeat update.
        if (timer.getTriggerTime() == timer.getEndTime()) {
            TaskManager taskManager=new TaskManager();
            // 执行流程超时指令
            FlowEngineHelper.lockProcessTree(timer.getProcessPOID());
            //更新任务超时状态
            TaskVO task=taskManager.getTask(timer.getTargetPOID());
            task.setOverdue(8);
            taskManager.updateTaskStatusOnly(task,task.getOverdue());
            //更新活动超时状态
            ActivityService activityService=new ActivityService();
            ActivityVO activity= activityService.getActivity(task.getActivityPOID());
            if(activity.getOverdue()!=32){
                activity.setOverdue(32);
                activityService.updateValve(activity.getPOID(), activity.getOverdue());
            }
        }
        String adapterName = timer.getAdapterName();
        // Same adapter call as in fireProcessTimer; it runs on every firing, deadline or not.
        if (adapterName != null && !adapterName.trim().equals("")) {// 如果有适配器，则调用适配器
            try {
                Class clz = ClassCache.getInstance().getClass(adapterName);
                IOvertimeAdapter adapter = (IOvertimeAdapter) clz.newInstance();
                adapter.invoke(timer.getTargetPOID(), timer.getTargetType(),
                        timer.getPolicyName());
            } catch (ClassNotFoundException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            } catch (InstantiationException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            } catch (IllegalAccessException e) {
                throw new WorkflowException("调用定时器适配器出错，异常信息如下："
                        + ExceptionMsgUtil.getStacktrace(e));
            }
        }
        return true;
    }

    /**
     * 触发定时信息本身
     * 
     * @param timer
     *            定时信息
     * @return 是否成功触发定时信息
     * @throws WorkflowException
     */
    public boolean rescheduleTimer(TimerInfoVO timer) throws WorkflowException {

        // POID, trigger time and remaining count are saved because the next-firing row is inserted
        // from this same object. They are restored afterwards so fireTimer's removeTimer archives
        // the original values.
        String savePoid = timer.getPOID();
        int times = timer.getTimes();
        long saveTriggerTime = timer.getTriggerTime();
        // isEnd starts true, so any loop kind other than 2, 3 or 4 fires once and is not
        // rescheduled.
        boolean isEnd = true;

        switch (timer.getLoopKind()) {
        // 计数循环，剩余循环次数, Times
        case 3:
            // Counted loop: Times 3 becomes 2 and the timer is rescheduled with 2 left; Times 1
            // becomes 0 and this firing is the last. Times 0 or less also ends it.
            int t = timer.getTimes();
            t--;
            if (t > 0) {
                timer.setTimes(t);
                isEnd = false;
            }
            break;
        // 期限循环，结束期限EndTime
        case 2:
            // Deadline loop goes on only if one more interval still lands before EndTime. With
            // EndTime 10 minutes ahead and LoopInterval 5 minutes it continues; with LoopInterval
            // 15 minutes it ends.
            if (timer.getEndTime() > (System.currentTimeMillis() + timer
                    .getLoopInterval())) {
                isEnd = false;
            }
            break;
        // 永久循环
        case 4:
            // Endless loop: always rescheduled.
            isEnd = false;
            break;
        default:
            break;
        }

        if (!isEnd) {

            // 定时器周期
            int interval = timer.getIntervalKind();
            // 触发时间偏移
            long offset = timer.getLoopInterval();
            Calendar calendar = null;

            switch (interval) {
            case 1:
                // Interval kind 1 is relative: an offset of 60000 fires one minute from now.
                timer.setTriggerTime(offset + System.currentTimeMillis());
                break;
            case 2:
                // Kind 2: the next day's midnight in the default time zone plus the offset, so an
                // offset of 8 hours gives 08:00 tomorrow.
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                timer.setTriggerTime(calendar.getTimeInMillis() + offset);
                break;
            case 3:
                calendar = Calendar.getInstance();
                // Kind 3: moves one week ahead, sets day 1 of the week (Calendar.SUNDAY) at
                // midnight, then adds the offset. Which Sunday that is follows the default
                // locale's week rules.
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                calendar.set(Calendar.DAY_OF_WEEK, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                timer.setTriggerTime(calendar.getTimeInMillis() + offset);
                break;
            case 4:
                calendar = Calendar.getInstance();

                // Kind 4 starts from midnight on the first of next month and remembers that month.
                // Adding the offset and then taking off one day makes the offset a day number: on
                // 15 March with 10 days plus 9 hours, 1 April becomes 11 April 09:00, then 10
                // April 09:00.
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                int month = calendar.get(Calendar.MONTH);
                calendar.setTimeInMillis(calendar.getTimeInMillis() + offset);
                calendar.add(Calendar.DATE, -1);
                int lastMonth = calendar.get(Calendar.MONTH);
                // 回退到与计算所得月份相同的月份
                while (month != lastMonth) {
                    calendar.add(Calendar.DATE, -1);
                    lastMonth = calendar.get(Calendar.MONTH);
                }
                timer.setTriggerTime(calendar.getTimeInMillis());
                break;
            default:
                break;
            }

            // The copy is re-armed as active before addTimer gives it a new POID and inserts it as
            // the next firing.
            timer.setStatus(1);
            addTimer(timer);
            // Restoring these makes the object describe the fired row again; without it, fireTimer
            // would delete and archive the newly inserted row instead.
            timer.setPOID(savePoid);
            timer.setTriggerTime(saveTriggerTime);
            timer.setTimes(times);
        }

        // 执行动作
        FlowTemplateService templateService = new FlowTemplateService();
        ProcessManager pm = new ProcessManager();
        ActivityService am = new ActivityService();

        // The target POID is read as an activity POID. The activity and its process are wrapped in
        // a TimerActivity that is passed to each action.
        ActivityVO activity = am.getActivity(timer.getTargetPOID());
        ProcessVO process = pm.getProcess(activity.getProcessPOID());
        ActivityInstance activityInstance = new TimerActivity();
        activityInstance.setActivityVO(activity);
        activityInstance.setProcess(process);

        // Node entries of kind 2 under the activity's node handle are the actions run on every
        // firing, including the last.
        List actions = templateService.listNodesByKind(activity
                .getNodeHandle(), 2);
        if (actions != null && !actions.isEmpty()) {

            NodeActionVO[] actionArray = new NodeActionVO[actions.size()];

            for (int i = 0; i < actions.size(); i++) {

                NodeActionVO action = (NodeActionVO) actions.get(i);

                // Actions are placed by Seq, so Seq values must run 1 to n. A Seq outside that
                // range throws ArrayIndexOutOfBoundsException, and a repeated Seq overwrites an
                // earlier action.
                actionArray[action.getSeq() - 1] = action;
            }

            NodeActionDispatcher dispatcher = new NodeActionDispatcher();
            for (int j = 0; j < actionArray.length; j++) {
                // Actions run in Seq order; the first dispatch that returns false stops the rest.
                boolean continued = dispatcher.dispatch(actionArray[j],
                        activityInstance);
                if (!continued) {
                    break;
                }
            }

        }
        // Only on the final firing of an exec mode 1 activity is the task action cursor set to 1
        // and saved, and the activity instance queued in RamQueueCache.
        if (activity.getExecMode() == 1 && isEnd) {
            activityInstance.getActivityVO().setTaskActionCursor(1);
            am.updateTaskStatus(activityInstance.getActivityVO().getPOID(),
                    activityInstance.getActivityVO().getTaskActionCursor());
            // 将活动实例放入队列
            RamQueueCache.insertQueueItem((Object) activityInstance);
        }
        // True means this firing ended the loop and no next row was inserted.
        return isEnd;
    }

    /**
     * 转义查询条件中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Hara becomes O''Hara and stays one literal inside the
        // quoted conditions above; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
