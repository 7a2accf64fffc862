/*
 * Watchdog that replaces flow schedulers stuck on one activity for too long. Each scheduler
 * reports through the static markActivityStart and markActivityEnd, which fill static per-slot
 * arrays sized in the constructor. The constructor must therefore run before any mark call, and a
 * later instance resizes the arrays for every caller. The run loop, started by start() on its own
 * thread, scans the slots every scanInterval and force-stops and replaces each overdue scheduler.
 * It then logs, passes each stuck activity to an executor's handleException and queues an
 * administrator mail. stop() only sets a flag that is checked between scans.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.adapter.AbstractTimerAdapter;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.executor.ExecutorUtil;
import com.norlador.intelliflow.server.springclient.Executor;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.Mns;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 引擎调度器监控线程类，负责监控每个调度器的运行情况，确保每一个调度器不会持续hang住某个活动，导致系统运行停滞。
 */
public class SchedulerMonitor implements Runnable {
	private ActivityQueue activityQueue;
	private int schedulerCount;
	private FlowScheduler[] schedulers;
	private static long[] activityStartTimes;
	private static ActivityInstance[] runningActivities;
	private long scanInterval = 30 * 1000;	//扫描间隔，毫秒
	private long overtimeThreshold = 90 * 1000;	//调度器处理一个Activity最长允许的时间，毫秒
	private volatile boolean stopped = false;
	private Thread monitorThread;
	private Executor springExecutor = null;
	private com.norlador.intelliflow.server.flowengine.executor.Executor ejbExecutor = null;
	
	/**
	 * 定义引擎调度器监控线程类的构造函数
	 * @param activityQueue
	 * @param schedulers
	 * @param schedulerCount
	 */
	public SchedulerMonitor(ActivityQueue activityQueue, FlowScheduler[] schedulers, int schedulerCount) {
		super();
		
		this.activityQueue = activityQueue;
		this.schedulers = schedulers;

		// A missing or non-numeric SchedulerMonitorScanInterval keeps the 30000 ms default; the
		// same rule applies to the overtime threshold below, whose default is 90000 ms.
		try {
			scanInterval = Long.parseLong(ConfigInfo.getConfigParameterValue("SchedulerMonitorScanInterval"));
		} catch(NumberFormatException e) {
			WorkflowLog.warn("无法读取引擎配置中设置的调度器监控扫描间隔SchedulerMonitorScanInterval，但不影响运行，默认为30000毫秒！");
		} catch(Exception e) {
			WorkflowLog.warn("无法读取引擎配置中设置的调度器监控扫描间隔SchedulerMonitorScanInterval，但不影响运行，默认为30000毫秒！");
		}
		
		try {
			overtimeThreshold = Long.parseLong(ConfigInfo.getConfigParameterValue("SchedulerMonitorTransactionOvertime"));
			
		} catch(NumberFormatException e) {
			WorkflowLog.warn("无法读取引擎配置文件中设置的调度器监控事务超时时间SchedulerMonitorTransactionOvertime，但不影响运行，默认为13000毫秒！");
			
		} catch(Exception e) {
			WorkflowLog.warn("无法读取引擎配置文件中设置的调度器监控事务超时时间SchedulerMonitorTransactionOvertime，但不影响运行，默认为13000毫秒！");
		}

		// With null schedulers, schedulerCount stays 0 and the arrays are not allocated, so run()
		// scans nothing.
		if (schedulers != null) {
			this.schedulerCount = schedulerCount;
			activityStartTimes = new long[schedulerCount];
			runningActivities = new ActivityInstance[schedulerCount];
		}
		
		// Lookup failures are only logged; the executor fields then stay null, and run() checks
		// them before reporting.
		try {
			if (Engine.isEJB) {
				ejbExecutor = ExecutorUtil.getHome()
						.create();
			} else {
				String executorBeanName = "executorService";
				if (ContextUtil.getApplicationContext().containsBean(executorBeanName))
					springExecutor = (Executor) ContextUtil
							.getBean(executorBeanName);
			}
		} catch (Throwable th) {
			WorkflowLog.error("SchedulerMonitor get executor bean error. Following is the exception message:\n"
					+ ExceptionMsgUtil.getStacktrace(th));			
		}
	}

	/**
	 * 标记开始处理活动。
	 * @param schedulerNumber 调度器的编号。
	 * @param activity 活动的实例。
	 */
	public static void markActivityStart(int schedulerNumber, ActivityInstance activity) {
		activityStartTimes[schedulerNumber] = System.currentTimeMillis();
		runningActivities[schedulerNumber] = activity;
	}

	/**
	 * 标记完成处理活动。
	 * @param schedulerNumber 调度器的编号。
	 */
	public static void markActivityEnd(int schedulerNumber) {
		// -1 marks an idle slot; run() only considers start times above 0, so both idle and
		// never-used slots are skipped.
		activityStartTimes[schedulerNumber] = -1;
		runningActivities[schedulerNumber] = null;
	}
		
	public void start() {
		try {
			monitorThread = new Thread(this);
			monitorThread.start();
			WorkflowLog.debug("intelliFlow scheduler monitor started!");				
		}catch (Throwable th) {
			WorkflowLog.error("Start intelliFlow scheduler monitor error. Following is the exception message:\n"
					+ ExceptionMsgUtil.getStacktrace(th));			
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The list is reused across scans and emptied in the finally block, so a pass that fails
		// midway does not report its entries again.
		List result = new ArrayList();
		while (!stopped) {
			try {
				long currentTime = System.currentTimeMillis();
				for(int i = 0; i < schedulerCount; i ++) {
					// The test is strictly greater than: with the 90000 ms threshold, an activity
					// started at 1,000,000 is overdue at 1,090,001 but not at 1,090,000.
					if (activityStartTimes[i] > 0 && currentTime - activityStartTimes[i] > overtimeThreshold) {
						result.add(runningActivities[i]);
						
						//停止处理超时的调度器，并用新的调度器替换
						schedulers[i].forceStop();
						TxCounterManager.decreaseActiveScheduler();
						
						// The replacement keeps index i, so its own mark calls land in slot i
						// again.
						schedulers[i] = new FlowScheduler(activityQueue, i);
						schedulers[i].start();
					}
				}
				
				if (!result.isEmpty()) {
					String description;
					StringBuilder sb = new StringBuilder();
					WorkflowLog.error("IntelliFlow scheduler monitor find following activity's dealing time are too long and have to be stoped:\n");
					for(int i = 0; i < result.size(); i ++) {		
						ActivityInstance instance = (ActivityInstance)result.get(i);
						sb.append("In process instance(Handle=").append(instance.getProcess().getPOID())
						  .append(",TemplateId=").append(instance.getProcess().getTemplateId())
						  .append(",Version=").append(instance.getProcess().getMainVersion()).append(".").append(instance.getProcess().getSubVersion()).append("), ")
						  .append("node ").append(instance.getActivityVO().getNodeName())
						  .append("(").append(instance.getActivityVO().getNodeId()).append(")'s activity(Handle=").append(instance.getActivityVO().getPOID()).append(") ")
						  .append("dealing has problems. Probably the business adapters of this activity or other concurrent activities of the same main process hang the scheduler.\n");
						description = sb.toString();
						WorkflowLog.error(description);
						// Cleared per activity so each log entry and handleException description
						// holds only that activity's text.
						sb.setLength(0);
						// The mode chosen at startup decides which executor receives the error;
						// code 313 carries the description built above.
						if (Engine.isEJB) {
							if (this.ejbExecutor != null)	//上面创建这个引用可能失败，需要判断值
								this.ejbExecutor.handleException(instance, new WorkflowException(313, description));
						} else {
							if (this.springExecutor != null)
								this.springExecutor.handleException(instance, new WorkflowException(313, description));
						}
					}
					WorkflowLog.error("System administrator, please checks above activity's operation immediately!\n");
					
					//发送执行错误邮件
					if (com.norlador.intelliflow.adapter.AbstractTimerAdapter.schedulerMonitorMailInfoList.size() < 100) {	//通过上限值限制邮件池大小
						// Caps the shared mail list at 100 pending items; when it is full, this
						// scan's mail is dropped while the log entries above remain.
						HashMap varSet = new HashMap();
						varSet.put("ActivityList", result);
						varSet.put("CurrentDatetime", DateFormat.getDateTimeInstance().format(new Date()));
						
						Mns mns = new Mns();
						// The template receives the full list of stuck activities and the current
						// time, formatted in the JVM's default locale.
						String mailTemplateBody = mns.getMsgBody("schedulerMonitorNotifyTemplate", varSet, null);
						
						HashMap sendItem = new HashMap();
				        String from = ConfigInfo.getConfigParameterValue("SmtpServerUserId");
				        String fromName = ConfigInfo.getConfigParameterValue("SmtpServerUserName");
				        String to = ConfigInfo.getConfigParameterValue("SystemAdminEmail");
				        sendItem.put("sender", from);
						sendItem.put("senderName", fromName);
						sendItem.put("receiver",to);
						sendItem.put("subject","流程引擎调度器处理活动时间过长，请立即排查！");
						sendItem.put("content", mailTemplateBody);

						AbstractTimerAdapter.schedulerMonitorMailInfoList.add(sendItem);
					}
					
				}
				
			}catch (Throwable th) {
				// Catching Throwable keeps the monitor thread alive after any failure in one pass.
				String exceptionMsg = ExceptionMsgUtil.getStacktrace(th);
				WorkflowLog.error("IntelliFlow scheduler monitor encounter error，message: \n" + exceptionMsg);
			} finally {
				result.clear();
			}

			try {
				// An interrupt only ends the current sleep and is logged; the loop continues until
				// stop() sets the flag, so stopping can take up to one scanInterval.
				Thread.sleep(scanInterval);
			}catch (InterruptedException e) {
				String exceptionMsg = ExceptionMsgUtil.getStacktrace(e);
				WorkflowLog.error("IntelliFlow scheduler monitor encounter error，message: \n" + exceptionMsg);
			}
		}
		monitorThread = null;
		ejbExecutor = null;
		springExecutor = null;
	}
	
	/**
	 * Returns at once; the thread exits only after its current scan and sleep finish, and then
	 * clears its own references.
	 */
	public void stop() {
		stopped = true;
	}
}
