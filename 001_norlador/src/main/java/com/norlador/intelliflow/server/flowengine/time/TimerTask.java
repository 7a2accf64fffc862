package com.norlador.intelliflow.server.flowengine.time;

/**
 * 表示一个定时任务接口，管理线程将定期调用本类的execute()方法。
 *
 */
public interface TimerTask {

    /**
     * 返回定时任务的下次执行需要等待的以“毫秒”为单位的间隔。
     *
     * @return 等待间隔（毫秒）
     */
    public long getIntervalMillis();

    /**
     * 管理线程在每轮等待之前调用此方法，返回true时管理线程马上调用execute()。
     */
    public boolean shouldRun();

    /**
     * 管理线程在销毁被管理线程时被调用。
     */
    public void stop();

    /**
     * 线程的核心方法，系统定期调用此方法执行相关任务。
     *
     * @throws Exception
     */
    public void execute() throws Exception;

    /**
     * 如果在执行execute()过程中产生了异常，管理线程捕获这异常后会调用此方法。
     *
     * @param t 捕获的异常
     */
    public void handleError(Throwable t);
}
