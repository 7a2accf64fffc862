/*
 * Registers a timer for a timer node of a workflow process and moves the activity's step cursors
 * forward. loadActions reads the pre, task and post cursors in that order and dispatches on the
 * first one still at zero. registerTimer gets a timer service through an EJB local home or a
 * Spring bean, chosen by Engine.isEJB, and reads the timer settings. It converts duration strings
 * to milliseconds, computes trigger time and end time or repeat count, and registers a
 * TimerInfoVO. Finally it sets the assign cursor to 1 and persists the cursors.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.time.TimerManLocal;
import com.norlador.intelliflow.server.flowengine.time.TimerManUtil;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.xml.Duration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Activity whose task step registers a timer instead of assigning work; executeAssign does
 * nothing, so progress depends only on the cursors.
 */
public class TimerActivity extends ActivityInstance {

	private static final long serialVersionUID = 7368034961216275093L;

	public TimerActivity(NodeVO nodeVo, ProcessVO processVo)
			throws WorkflowException {
		super(nodeVo, processVo);

		// The post cursor starts at 1, so once the task cursor leaves 0, loadActions skips
		// runPostActions and goes straight to completeActivity.
		activityVO.setTaskActionCursor(0);
		activityVO.setPostActionCursor(1);

	}

	public TimerActivity() {
		super();
	}

	public TimerActivity(ActivityVO activityVo) {
		// Wraps an already loaded ActivityVO as it is, leaving its cursors untouched.
		activityVO = activityVo;
	}

	@Override
	public Object clone() {
		// copyInto fills a fresh TimerActivity with this instance's state.
		return super.copyInto(new TimerActivity());
	}

	@Override
	public List loadActions(int preSave) throws WorkflowException {
		// The checks below run in order and the first zero cursor wins; for example pre=1, task=0,
		// assign=0 calls registerTimer, while pre=1, task=0, assign=1 calls executeAssign and gets
		// null.
		int beforeCommit = activityVO.getPreActionCursor();
		int inProcess = activityVO.getTaskActionCursor();
		int afterCommit = activityVO.getPostActionCursor();

		// 0.初始
		if (beforeCommit == 0)
			return runPreActions();
		else if (inProcess == 0) {
			int assignCursor = activityVO.getTaskAssignActionCursor();
			// Both 0 and 100 lead to registration; registerTimer sets the assign cursor to 1, so a
			// later call reaches executeAssign and does not register a second timer.
			if (assignCursor == 0 || assignCursor == 100)
				return registerTimer();
			else
				return executeAssign(false);
		} else if (afterCommit == 0)
			return runPostActions();
		else
			return new ActivityService().completeActivity(this);
	}

	/**
	 * 注册定时器
	 */
	public List registerTimer() throws WorkflowException {
		// Only reached from loadActions once the pre cursor is non-zero; builds the TimerInfoVO
		// step by step and returns either a list holding this activity or null, depending on exec
		// mode.
		FlowTemplateService service = new FlowTemplateService();

		ActivityService activityService = new ActivityService();

		TimerManLocal timerManLocal = null;

		TimerMan timerMan = null;

		try {
			// Only one of timerManLocal and timerMan gets set here, and every later service call
			// branches on the same flag to pick it.
			if (Engine.isEJB) {
				timerManLocal = TimerManUtil.getLocalHome().create();
			} else {
				String beanId = "timerService";
				if (ContextUtil.getApplicationContext().containsBean(beanId)) {
					timerMan = (TimerMan) ContextUtil.getBean(beanId);
				}
			}
		} catch (NamingException ne) {
			// Naming and creation failures are both wrapped in WorkflowException with the same
			// location parameter, so callers only handle one exception type.
			WorkflowException e = new WorkflowException(4, ne);
			e.setMsgParam("Location", "执行定时活动调用");
			throw e;
		} catch (CreateException ne) {
			WorkflowException e = new WorkflowException(19, ne);
			e.setMsgParam("Location", "执行定时活动调用");
			throw e;
		}

		String nodeHandle = activityVO.getNodeHandle();
		String activityPOID = activityVO.getMPID();
		String processPOID = activityVO.getProcessPOID();

		TimerInfoVO timerInfoVO = new TimerInfoVO();

		// MPID comes from the activity's MPID, while target and activity POID both take the
		// activity's own POID.
		timerInfoVO.setMPID(activityPOID);
		timerInfoVO.setProcessPOID(processPOID);
		timerInfoVO.setTargetPOID(activityVO.getPOID());
		// target type: activity
		timerInfoVO.setTargetType(4);

		timerInfoVO.setActivityPOID(activityVO.getPOID());

		timerInfoVO.setStatus(1);

		timerInfoVO.setRegisteredTime(System.currentTimeMillis());

		// 获取定时器设置的参数,按如下顺序获取:
		// ①跟据ProcessPOID和NodeHandle从数据库中获取
		// ②数据库中为空,则取xml模板中的设置
		int loopKind = 0; // 循环类型
		int durationKind = 0; // 设置类型
		int intervalKind = 0; // 循环间隔设置类型
		int times = 0; // 最大循环次数

		long duration = 0; // 持续时间(毫秒)
		String durationStr = null;
		long loopInterval = 0; // 间隔时间(毫秒)
		String loopIntervalStr = null;
		long delayTime = 0;
		String delayTimeStr = null;

		// Values are passed through quote, so a handle such as a'b becomes a''b inside the
		// literal.
		String where = " ProcessPOID = '" + quote(processPOID)
				+ "' and NodeHandle = '" + quote(nodeHandle) + "'";

		List timerCtrls = null;
		if (Engine.isEJB) {
			timerCtrls = timerManLocal.searchTimerCtrlByCondition(where);
		} else {
			timerCtrls = timerMan.searchTimerCtrlByCondition(where);
		}

		ProcessTimerCtrlVO myTimerCtrl = null;

		// Only the first matching control record is used, and it supplies no delay string, so
		// delayTime stays 0 on this path.
		if (timerCtrls != null && timerCtrls.size() > 0) {
			Iterator it = timerCtrls.iterator();
			if (it.hasNext()) {
				myTimerCtrl = (ProcessTimerCtrlVO) it.next();

				loopKind = myTimerCtrl.getLoopKind(); // 循环类型
				durationKind = myTimerCtrl.getDurationKind(); // 设置类型
				intervalKind = myTimerCtrl.getIntervalKind(); // 循环间隔设置类型
				durationStr = myTimerCtrl.getDuration();
				loopIntervalStr = myTimerCtrl.getLoopInterval();
				times = myTimerCtrl.getTimes();
			}
		} else {

			// Fallback to the node's template settings, the only source of a delay time.
			Timer timer = service.getTimer(nodeHandle);

			loopKind = timer.getLoopKind(); // 循环类型
			durationKind = timer.getDurationKind(); // 设置类型
			intervalKind = timer.getIntervalKind(); // 循环间隔设置类型
			durationStr = timer.getDuration();
			loopIntervalStr = timer.getLoopInterval();
			delayTimeStr = timer.getDelayTime();
			times = timer.getTimes();

		}

		timerInfoVO.setLoopKind(loopKind);

		// Kinds left at 0 by either source default to 1 before they are stored and used below.
		if (durationKind == 0) {
			durationKind = 1;
		}

		timerInfoVO.setDurationKind(durationKind);

		if (intervalKind == 0) {
			intervalKind = 1;
		}

		timerInfoVO.setIntervalKind(intervalKind);

		if (durationStr != null) {
			try {
				// Kind 2 treats the string as a calendar date and time, so duration becomes
				// absolute epoch milliseconds rather than a length. The month is reduced by 1
				// because Calendar months start at 0, and seconds and milliseconds are zeroed.
				if (durationKind == 2) {
					Duration durationWithDate = Duration
							.parseDuration(durationStr);

					Calendar calTmp = Calendar.getInstance();

					calTmp.set(Calendar.YEAR, durationWithDate.getYear());
					calTmp.set(Calendar.MONTH, durationWithDate.getMonth() - 1);
					calTmp.set(Calendar.DATE, durationWithDate.getDay());

					calTmp.set(Calendar.HOUR_OF_DAY, durationWithDate.getHour());
					calTmp.set(Calendar.MINUTE, durationWithDate.getMinute());
					calTmp.set(Calendar.SECOND, 0);
					calTmp.set(Calendar.MILLISECOND, 0);

					duration = calTmp.getTimeInMillis();
				} else
					duration = Duration.parseDuration(durationStr).toLong();
			} catch (ParseException pe) {
				WorkflowException e = new WorkflowException(1022, pe);
				e.setMsgParam("Location", "解析定时器设置");
				throw e;
			}
		}

		timerInfoVO.setDuration(duration);

		if (loopIntervalStr != null) {
			try {
				loopInterval = Duration.parseDuration(loopIntervalStr)
						.toLong();
			} catch (ParseException pe) {
				WorkflowException e = new WorkflowException(1022, pe);
				e.setMsgParam("Location", "解析定时器设置");
				throw e;
			}
		}

		timerInfoVO.setLoopInterval(loopInterval);

		if (delayTimeStr != null) {
			try {
				delayTime = Duration.parseDuration(delayTimeStr).toLong();
			} catch (ParseException pe) {
				WorkflowException e = new WorkflowException(1022, pe);
				e.setMsgParam("Location", "解析定时器设置");
				throw e;
			}
		}

		// Any loop kind other than 1 derives the trigger from the interval kind; loop kind 1
		// derives it from the duration.
		if (loopKind != 1) {
			Calendar calTmp = null;

			switch (intervalKind) {
			case 1:
				// Relative to now; for example, a 10-minute interval with no delay triggers 600000
				// ms from now.
				timerInfoVO.setTriggerTime(delayTime + loopInterval
						+ System.currentTimeMillis());
				break;
			case 2:
				// daily: counted from today's midnight
				calTmp = Calendar.getInstance();
				calTmp.set(Calendar.HOUR_OF_DAY, 0);
				calTmp.set(Calendar.MINUTE, 0);
				calTmp.set(Calendar.SECOND, 0);
				calTmp.set(Calendar.MILLISECOND, 0);

				// Anchored at today's midnight; for example, an 8-hour offset checked at 09:00 has
				// already passed, so the trigger moves to tomorrow at 08:00.
				if (System.currentTimeMillis() > calTmp.getTimeInMillis()
						+ loopInterval + delayTime)
					calTmp.add(Calendar.DATE, 1);

				timerInfoVO.setTriggerTime(calTmp.getTimeInMillis() + loopInterval
						+ delayTime);
				break;
			case 3:
				// weekly: counted from the start of this week
				calTmp = Calendar.getInstance();
				// Anchored at midnight on the Sunday of the current week, moving one week ahead if
				// the offset has already passed.
				calTmp.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				calTmp.set(Calendar.HOUR_OF_DAY, 0);
				calTmp.set(Calendar.MINUTE, 0);
				calTmp.set(Calendar.SECOND, 0);
				calTmp.set(Calendar.MILLISECOND, 0);

				if (System.currentTimeMillis() > calTmp.getTimeInMillis()
						+ loopInterval + delayTime)
					calTmp.add(Calendar.WEEK_OF_YEAR, 1);

				timerInfoVO.setTriggerTime(calTmp.getTimeInMillis() + loopInterval
						+ delayTime);
				break;
			case 4:
				// monthly: counted from the first day of this month
				calTmp = Calendar.getInstance();
				calTmp.set(Calendar.DAY_OF_MONTH, 1);
				calTmp.set(Calendar.HOUR_OF_DAY, 0);
				calTmp.set(Calendar.MINUTE, 0);
				calTmp.set(Calendar.SECOND, 0);
				calTmp.set(Calendar.MILLISECOND, 0);

				// next loop time (the trigger below is one day earlier than the offset)
				if (System.currentTimeMillis() > calTmp.getTimeInMillis()
						+ loopInterval + delayTime - 24L * 60 * 60 * 1000)
					calTmp.add(Calendar.MONTH, 1);

				// Remembers the anchor month so the loop below can pull the trigger back into it
				// when the offset overflows.
				int nowMonth = calTmp.get(Calendar.MONTH);

				calTmp.setTimeInMillis(calTmp.getTimeInMillis() + loopInterval
						+ delayTime);
				// add -1 day
				calTmp.add(Calendar.DATE, -1);

				int nextMonth = calTmp.get(Calendar.MONTH);

				// step back until the time falls within the loop's month
				while (nowMonth != nextMonth) {
					calTmp.add(Calendar.DATE, -1);

					nextMonth = calTmp.get(Calendar.MONTH);
				}

				timerInfoVO.setTriggerTime(calTmp.getTimeInMillis());

				break;
			}
		} else {
			// Kind 1 is a length counted from now; any other kind already holds an absolute time,
			// so only the delay is added to it.
			if (durationKind == 1) {
				// 需要在注册时就设定
				timerInfoVO.setTriggerTime(delayTime + duration
						+ System.currentTimeMillis());
			} else
				// 不需要在注册时就设定
				timerInfoVO.setTriggerTime(delayTime + duration);
		}

		// Loop kind 2 ends at the same moment a one-shot timer would fire; loop kind 3 caps the
		// repeats instead; other kinds set neither.
		switch (loopKind) {
		case 2:
			if (durationKind == 1)
				timerInfoVO.setEndTime(delayTime + duration
						+ System.currentTimeMillis());
			else
				timerInfoVO.setEndTime(delayTime + duration);
			break;
		case 3:
			timerInfoVO.setTimes(times);
			break;
		}

		// 注册定时器
		if (Engine.isEJB) {
			// Registration happens before any cursor change, so if addTimerInfo throws, the
			// activity's cursors stay as they were.
			timerManLocal.addTimerInfo(timerInfoVO);
		} else {
			timerMan.addTimerInfo(timerInfoVO);
		}

		// 将执行状态修改为：执行定时器
		getActivityVO().setTaskAssignActionCursor(1);

		// In exec mode 2 the task cursor also moves to 1 and this activity is returned, so the
		// next loadActions call reaches completeActivity. Otherwise only the assign cursor, status
		// and valve are persisted, the task cursor stays 0, and null is returned.
		if (activityVO.getExecMode() == 2) {
			activityVO.setTaskActionCursor(1);
			activityService.updateStatusAndCursor(activityVO.getPOID(), getActivityVO()
					.getTaskAssignActionCursor(), getActivityVO()
					.getTaskActionCursor());

			List activities = new ArrayList();

			activities.add(this);

			return activities;
		} else {
			activityService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve());

			return null;
		}
	}

	public List executeAssign(boolean preSave) throws WorkflowException {
		// Does no work and returns null, whatever the flag.
		return null;
	}

	// escapes single quotes for use inside a quoted SQL literal
	private static String quote(String value) {
		// A null value comes back as null; otherwise each single quote is doubled.
		return value == null ? null : value.replace("'", "''");
	}
}
