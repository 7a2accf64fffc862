package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;

/**
 * <p>Title: 两阶段提交的活动队列缓存数据处理器 </p>
 * Holds the activities that a transaction put on QUEUECACHE (RamQueueCache.insertQueueItem) as
 * JMSCacheRamHandler holds its messages, and hands them to the engine's activity queue when the
 * transaction commits.
 */
public class QueueCacheRamHandler extends JMSCacheRamHandler {

	private static final long serialVersionUID = 2617052734116250348L;

	/**
	 * 提交全部一阶段缓冲的活动到引擎的活动队列。
	 */
	@Override
	public void write() {
		if (pending == null || pending.isEmpty())
			return;
		// Only a running engine takes the activities. Otherwise they stay at status 1 in the
		// database and are queued again when the engine starts or resumes.
		if (Engine.getInstance().getStatus() == Constant.ENGINE_STATUS_RUNNING) {
			Engine.getInstance().getActivityQueue().addAll(new ArrayList(pending));
		} else {
			WorkflowLog.warn("工作流引擎没有运行，两阶段提交的活动队列缓存处理器没有将活动加入队列！");
		}
		pending.clear();
	}
}
