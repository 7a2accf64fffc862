/*
 * Runs one worker thread that takes ActivityInstance items from a shared ActivityQueue and
 * executes them. The executor is either an EJB Executor or the Spring bean named
 * "executorService", chosen by Engine.isEJB at start. The follow-on activities each execution
 * returns are fed back into a queue, and TxCounterManager and SchedulerMonitor are updated under
 * this scheduler's index around each execution. A WorkflowException goes to the executor's
 * handleException; other throwables are only logged, and the loop continues until stopped is set.
 * stopWithCounter ends the loop gracefully and signals a LongCounter, while forceStop stops the
 * thread outright.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.executor.Executor;
import com.norlador.intelliflow.server.flowengine.executor.ExecutorUtil;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.List;

/**
 * 工作流调度器
 *
 */
public class FlowScheduler implements Runnable {
  private ActivityQueue queue;

  private int index = 0;

  private volatile boolean stopped = false;

  private Thread thread;

  private Executor ejbExecutor = null;
  private com.norlador.intelliflow.server.springclient.Executor springExecutor = null;

  /**
   * Supplied by stopWithCounter and decremented once when run exits.
   */
  private LongCounter completionCounter = null;

  public FlowScheduler(ActivityQueue queue, int index) {
    this.queue = queue;
    this.index = index;
  }

  public void start() {
    try {
      if (Engine.isEJB)
        ejbExecutor = ExecutorUtil.getHome().create();
      else {
    	  String beanName = "executorService";
	      if(ContextUtil.getApplicationContext().containsBean(beanName)) {
	    	  springExecutor = (com.norlador.intelliflow.server.springclient.Executor)ContextUtil.getBean(beanName);//executorService
	      }
      }

      thread = new Thread(this);
      // Names are one-based and padded to three digits: index 0 gives WfScheduler-001.
      thread.setName("WfScheduler-" + zeroPad(index + 1, 3));
      thread.start();
      WorkflowLog.debug("IntelliFlow scheduler " + index + " started!");
    }
    catch (Throwable ex) {
      WorkflowLog.error("Start IntelliFlow scheduler " + index + " error. Following is the exception message:\n" +
               ExceptionMsgUtil.getStacktrace(ex));
    }
  }

  public void run() {
    ActivityInstance ai = null;
    List plist = null;
    while (!stopped) {
      try {
        ai = queue.take();
        // take returns null only after the queue was stopped, so the loop goes back to re-check
        // stopped; this path does not touch the active-scheduler count.
        if (ai == null)
          continue;		//队列已停止，重新检查停止标志

        TxCounterManager.add(index);
        TxCounterManager.increaseActiveScheduler();
        SchedulerMonitor.markActivityStart(index, ai);

        try {
          if (Engine.isEJB)
            plist = ejbExecutor.executeFragment(ai, 0);
          else
            plist = springExecutor.executeFragment(ai, 0);
        }
        catch (Exception ex) {
          throw ex;
        }
        finally {
          // Clears the monitor entry for this index whether execution succeeded or threw.
          SchedulerMonitor.markActivityEnd(index);
        }

        if (ai.getActivityVO().getNodeKind() == 3) {
          /**
           * 该启动模式下，后续活动通过触发源的远程服务在事务中提交。
           */
          if (ai.getProcess().getStartMode() == 16) {

            // Follow-on activities go to the engine named by the process trigger source, inside
            // one remote transaction. Any error rolls the transaction back, errors other than
            // WorkflowException are wrapped so the handler below passes them to handleException,
            // and the session is closed in every case.
            if (plist != null && plist.size() > 0) {
              String appID = ai.getProcess().getTriggerSource();
              EngineRemoteService service = new EngineRemoteService();
              String sessionHandle = service.openSession(appID);
              try {
                service.beginTransaction(appID, sessionHandle);

                service.engineAddActivities(appID, sessionHandle, plist);

                service.commitTransaction(appID, sessionHandle);
              }
              catch (WorkflowException ex) {
                service.rollbackTransaction(appID, sessionHandle);
                throw ex;
              }
              catch (Throwable ex) {
                service.rollbackTransaction(appID, sessionHandle);
                throw new WorkflowException(ex);
              }
              finally {
                service.closeSession(appID, sessionHandle);
              }
            }
          }
          /**
           * 否则直接加入本地活动队列
           */
          else {
            // Follow-on activities are queued locally only while this scheduler is not stopping
            // and the engine status is running.
            if (!stopped && plist != null && plist.size() > 0 &&
                Engine.getInstance().getStatus() == Constant.ENGINE_STATUS_RUNNING) {
              Engine.getInstance().getActivityQueue().addAll(plist);
            }
          }
        }
        else {
          if (!stopped && plist != null && plist.size() > 0 &&
              Engine.getInstance().getStatus() == Constant.ENGINE_STATUS_RUNNING) {
            Engine.getInstance().getActivityQueue().addAll(plist);
          }
        }
      }
      catch (WorkflowException ex) {
        WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        try {
          // handleException receives the activity that failed; if it throws, the error is only
          // logged and the thread keeps going.
          if (Engine.isEJB)
            ejbExecutor.handleException(ai, ex);
          else
            springExecutor.handleException(ai, ex);
        }
        catch (Exception e) {
          WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
        }
      }
      catch (Throwable ex) {
        WorkflowLog.error("IntelliFlow scheduler " + index +
                 " encounters thread control problem. Following is the exception message:\n" +
                 ExceptionMsgUtil.getStacktrace(ex));
      }

      // Balances increaseActiveScheduler for each taken activity, including ones whose execution
      // failed.
      TxCounterManager.decreaseActiveScheduler();
    }

    // Once the loop ends, releases the thread, executors and queue, then decrements the completion
    // counter if one was supplied.
    thread = null;
    ejbExecutor = null;
    springExecutor = null;
    queue = null;
    if (completionCounter != null) {
      completionCounter.decrement();
      completionCounter = null;
    }
  }

  /**
   * Only sets the flag. A thread blocked in take wakes only when the queue gets an item or is
   * stopped, and a thread running an activity finishes it first.
   */
  public void stopWithCounter(LongCounter completionCounter) {
    SchedulerMonitor.markActivityEnd(index);
    this.completionCounter = completionCounter;
    stopped = true;
  }

  public void forceStop() {
    SchedulerMonitor.markActivityEnd(index);
    stopped = true;
    if (thread != null) {
      try {
        // Thread.stop aborts the thread wherever it is, so the cleanup at the end of run may not
        // execute.
        thread.stop();
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * False before start and after run clears thread on exit.
   */
  public boolean isRunning() {
    boolean rc = false;
    if (thread != null)
      rc = thread.isAlive();
    return rc;
  }

  public Thread getThread() {
    return thread;
  }

  /**
   * Left-pads with zeros to the given width: 7 with width 3 gives "007", while a longer number
   * such as 1234 is returned unchanged.
   */
  private static String zeroPad(int no, int width) {
    String intstr = Integer.toString(no);
    if (intstr.length() < width) {
      StringBuffer result = new StringBuffer(width);
      int count = width - intstr.length();
      for (int i = 0; i < count; i++)
        result.append("0");
      result.append(intstr);
      return result.toString();
    }
    else
      return intstr;
  }

}
