package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.server.flowengine.cache.AssignPolicyCache;
import com.norlador.intelliflow.server.flowengine.cache.AssignPolicyCacheLoader;
import com.norlador.intelliflow.server.flowengine.cache.CacheLoader;
import com.norlador.intelliflow.server.flowengine.cache.CalendarCache;
import com.norlador.intelliflow.server.flowengine.cache.FlowModelCache;
import com.norlador.intelliflow.server.flowengine.cache.ProcessCacheManager;
import com.norlador.intelliflow.server.flowengine.executor.ExecutorUtil;
import com.norlador.intelliflow.server.flowengine.time.TimerScanner;
import com.norlador.intelliflow.server.flowengine.time.TimerThread;
import com.norlador.intelliflow.server.notify.MailListenerService;
import com.norlador.intelliflow.server.notify.NotifyServiceStarter;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.List;

/**
 * 工作流引擎。
 * <p>The engine singleton: it holds the flow model, assignment policy and calendar caches, the
 * activity queue and the schedulers that drain it, and it starts, stops, pauses and resumes them.
 * Status: 1 running, 2 stopped, 4 paused (Constant.ENGINE_STATUS_*).</p>
 */
public class Engine {

	/**
	 * true when the engine runs inside an EJB container, false in Spring mode. Set by
	 * EngineSelfMgmServlet.init.
	 */
	public static boolean isEJB = false;

	private static Engine instance = null;

	/**
	 * Wait for stopping schedulers to finish their current activity, in milliseconds.
	 */
	private static final long SCHEDULER_STOP_WAIT = 60 * 1000;

	private int status = Constant.ENGINE_STATUS_STOPED;

	private String engineId = null;

	private FlowModelCache workflowCache = null;

	private AssignPolicyCache assignPolicyCache = null;

	private CalendarCache calendarCache = null;

	private ProcessCacheManager cacheManager = new ProcessCacheManager();

	private ActivityQueue activityQueue = new ActivityQueue();

	private FlowScheduler[] schedulers = null;

	private SchedulerMonitor schedulerMonitor = null;

	private TimerThread timerThread = null;

	/**
	 * The caches start empty, so templates can be deployed before the engine starts; startEngine
	 * fills them.
	 */
	private Engine() {
		workflowCache = new FlowModelCache();
		assignPolicyCache = new AssignPolicyCache();
		calendarCache = new CalendarCache();
	}

	/**
	 * 工厂方法
	 *
	 * @return Engine
	 */
	public static synchronized Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}
		return instance;
	}

	public int getStatus() {
		return status;
	}

	public String getEngineId() {
		return engineId;
	}

	public FlowModelCache getWorkflowCache() {
		return workflowCache;
	}

	public AssignPolicyCache getAssignPolicyCache() {
		return assignPolicyCache;
	}

	public CalendarCache getCalendarCache() {
		return calendarCache;
	}

	public ProcessCacheManager getCacheManager() {
		return cacheManager;
	}

	public ActivityQueue getActivityQueue() {
		return activityQueue;
	}

	public int getQueueSize() {
		return activityQueue.size();
	}

	public long getTxCount() {
		return TxCounterManager.getTxCount();
	}

	public void resetTxCount() {
		TxCounterManager.reset();
	}

	public int getSchedulerNumber() {
		if (schedulers == null)
			return 0;
		return schedulers.length;
	}

	public int getActiveSchedulerNumber() {
		return TxCounterManager.getActiveSchedulerNumber();
	}

	/**
	 * 启动引擎：加载缓存、启动调度器及其监控线程、恢复可执行的活动、启动定时器扫描、邮件侦听和任务通知服务。
	 * A running or paused engine is left as it is (resumeEngine continues a paused one).
	 *
	 * @param engineId 引擎实例Id
	 * @throws WorkflowException
	 */
	public synchronized void startEngine(String engineId) throws WorkflowException {
		if (status != Constant.ENGINE_STATUS_STOPED)
			return;
		WorkflowLog.info("IntelliFlow engine " + engineId + " is starting...");
		this.engineId = engineId;

		// 1. caches
		loadCaches();

		// 2. queue, counters, the scheduler monitor before any scheduler takes work, schedulers
		activityQueue.clear();
		activityQueue.resume();
		int number = readSchedulerNumber();
		TxCounterManager.initTxCounters(number);
		schedulers = new FlowScheduler[number];
		for (int i = 0; i < number; i++)
			schedulers[i] = new FlowScheduler(activityQueue, i);
		schedulerMonitor = new SchedulerMonitor(activityQueue, schedulers, number);
		for (int i = 0; i < number; i++)
			schedulers[i].start();
		schedulerMonitor.start();

		List runnable = null;
		boolean started = false;
		try {
			// 3. runnable activities left in the database
			runnable = loadRunnableActivities();

			// 4. timer scanner
			timerThread = new TimerThread(new TimerScanner());
			timerThread.start();

			// 5. mail listener and task notification
			MailListenerService.startMailListener();
			NotifyServiceStarter.startNotifyService();
			started = true;
		} finally {
			if (!started) {
				// The status is still stopped; paused lets stopEngine shut down the threads already started.
				status = Constant.ENGINE_STATUS_PAUSED;
				stopEngine();
			}
		}

		// The status is running before the recovered activities are queued, so the schedulers
		// keep the successors of those activities.
		status = Constant.ENGINE_STATUS_RUNNING;
		if (runnable != null && !runnable.isEmpty())
			activityQueue.addAll(runnable);
		WorkflowLog.info("IntelliFlow engine " + engineId + " started with " + number + " schedulers, "
				+ (runnable == null ? 0 : runnable.size()) + " activities recovered.");
	}

	/**
	 * 停止引擎：停止调度器、监控线程、定时器扫描、邮件侦听和任务通知服务，并清空活动队列。
	 */
	public synchronized void stopEngine() throws WorkflowException {
		if (status == Constant.ENGINE_STATUS_STOPED)
			return;
		status = Constant.ENGINE_STATUS_STOPED;

		if (schedulerMonitor != null) {
			schedulerMonitor.stop();
			schedulerMonitor = null;
		}
		if (schedulers != null) {
			stopSchedulers(schedulers);
			schedulers = null;
		}

		if (timerThread != null) {
			timerThread.stopRequested = true;
			try {
				timerThread.destroy();
			} catch (Throwable th) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(th));
			}
			timerThread = null;
		}

		try {
			MailListenerService.stopMailListener();
		} catch (Throwable th) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(th));
		}
		NotifyServiceStarter.stopNotifyService();

		TxCounterManager.clear();
		activityQueue.clear();
		WorkflowLog.info("IntelliFlow engine " + engineId + " stopped.");
	}

	/**
	 * 暂停引擎。The schedulers finish what is queued but no successor is queued and the API
	 * refuses work; the activities stay at status 1 in the database and are queued again on
	 * resume.
	 */
	public synchronized void pauseEngine() throws WorkflowException {
		if (status != Constant.ENGINE_STATUS_RUNNING)
			return;
		status = Constant.ENGINE_STATUS_PAUSED;
		WorkflowLog.info("IntelliFlow engine " + engineId + " paused.");
	}

	/**
	 * 恢复暂停的引擎，重新加载可执行的活动。
	 */
	public synchronized void resumeEngine() throws WorkflowException {
		if (status != Constant.ENGINE_STATUS_PAUSED)
			return;
		activityQueue.resume();
		List runnable = loadRunnableActivities();
		status = Constant.ENGINE_STATUS_RUNNING;
		if (runnable != null && !runnable.isEmpty())
			activityQueue.addActivitiesNotQueued(runnable);
		WorkflowLog.info("IntelliFlow engine " + engineId + " resumed.");
	}

	/**
	 * 重新加载流程模型、分配策略和工作日历缓存。
	 */
	public synchronized void reloadCaches() throws WorkflowException {
		loadCaches();
		WorkflowLog.info("IntelliFlow engine caches reloaded.");
	}

	/**
	 * 增加调度器。
	 *
	 * @param number 增加的调度器数
	 */
	public synchronized void addSchedulers(int number) throws WorkflowException {
		if (number <= 0 || schedulers == null)
			return;
		int oldNumber = schedulers.length;
		int newNumber = oldNumber + number;
		FlowScheduler[] newSchedulers = new FlowScheduler[newNumber];
		System.arraycopy(schedulers, 0, newSchedulers, 0, oldNumber);
		for (int i = oldNumber; i < newNumber; i++)
			newSchedulers[i] = new FlowScheduler(activityQueue, i);
		rebuildMonitor(newSchedulers);
		for (int i = oldNumber; i < newNumber; i++)
			newSchedulers[i].start();
		WorkflowLog.info("IntelliFlow engine schedulers added: " + oldNumber + " -> " + newNumber);
	}

	/**
	 * 减少调度器，至少保留一个。
	 *
	 * @param number 减少的调度器数
	 */
	public synchronized void removeSchedulers(int number) throws WorkflowException {
		if (number <= 0 || schedulers == null)
			return;
		int oldNumber = schedulers.length;
		if (number >= oldNumber)
			throw new WorkflowException("Cannot remove " + number + " of " + oldNumber
					+ " schedulers: at least one scheduler must remain.");
		int newNumber = oldNumber - number;
		FlowScheduler[] removed = new FlowScheduler[number];
		System.arraycopy(schedulers, newNumber, removed, 0, number);
		FlowScheduler[] newSchedulers = new FlowScheduler[newNumber];
		System.arraycopy(schedulers, 0, newSchedulers, 0, newNumber);

		// The removed schedulers finish their current activity before the monitor's arrays are
		// resized under them.
		stopSchedulers(removed);
		activityQueue.resume();
		rebuildMonitor(newSchedulers);
		WorkflowLog.info("IntelliFlow engine schedulers removed: " + oldNumber + " -> " + newNumber);
	}

	/**
	 * Replaces the scheduler monitor and the transaction counters with ones sized for the given
	 * schedulers.
	 */
	private void rebuildMonitor(FlowScheduler[] newSchedulers) {
		if (schedulerMonitor != null)
			schedulerMonitor.stop();
		schedulers = newSchedulers;
		TxCounterManager.initTxCounters(newSchedulers.length);
		schedulerMonitor = new SchedulerMonitor(activityQueue, newSchedulers, newSchedulers.length);
		schedulerMonitor.start();
	}

	/**
	 * Asks the schedulers to stop, wakes those waiting on the queue and waits until they have
	 * left their loop; those still running after the wait are stopped by force.
	 */
	private void stopSchedulers(FlowScheduler[] list) {
		LongCounter counter = new LongCounter(list.length);
		for (int i = 0; i < list.length; i++)
			list[i].stopWithCounter(counter);
		activityQueue.stop();
		long deadline = System.currentTimeMillis() + SCHEDULER_STOP_WAIT;
		while (counter.getValue() > 0 && System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (counter.getValue() > 0) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].isRunning()) {
					WorkflowLog.warn("IntelliFlow scheduler " + list[i].getThread().getName() + " did not stop in time and is stopped by force.");
					list[i].forceStop();
				}
			}
		}
	}

	private void loadCaches() throws WorkflowException {
		FlowModelCache flowCache = new FlowModelCache();
		CacheLoader.loadCache(flowCache);
		AssignPolicyCache policyCache = new AssignPolicyCache();
		AssignPolicyCacheLoader.loadAllPolicies(policyCache);
		workflowCache = flowCache;
		assignPolicyCache = policyCache;
		calendarCache = new CalendarCache();
	}

	/**
	 * Number of schedulers from the engine setting SchedulerNumber, 5 when it is missing or not a
	 * positive number.
	 */
	private int readSchedulerNumber() {
		int number = 5;
		try {
			String value = ConfigInfo.getConfigParameterValue(ConfigInfo.SchedulerNumber);
			if (value != null && Integer.parseInt(value.trim()) > 0)
				number = Integer.parseInt(value.trim());
		} catch (Exception e) {
			WorkflowLog.warn("无法读取引擎配置中设置的调度器数SchedulerNumber，但不影响运行，默认为5！");
		}
		return number;
	}

	/**
	 * 从数据库加载状态为1（可执行）的活动实例，每次调用在执行器的事务中进行。
	 */
	private List loadRunnableActivities() throws WorkflowException {
		try {
			if (isEJB) {
				return ExecutorUtil.getHome().create().searchActivity(null, 1);
			} else {
				com.norlador.intelliflow.server.springclient.Executor executor =
					(com.norlador.intelliflow.server.springclient.Executor) ContextUtil.getBean("executorService");
				if (executor == null)
					throw new WorkflowException("Cannot find the Spring bean \"executorService\".");
				return executor.searchActivity(null, 1);
			}
		} catch (WorkflowException e) {
			throw e;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
}
