package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.ramdriver.BaseRamHandler;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <p>Title: 两阶段提交的活动队列缓存数据处理器 </p>
 * Holds the activities that a transaction put on QUEUECACHE (RamQueueCache.insertQueueItem) and
 * hands them to the engine's activity queue when the transaction commits.
 */
public class QueueCacheRamHandler extends BaseRamHandler {

	private static final long serialVersionUID = 2617052734116250348L;

	Map properties;

	/**
	 * 缓冲的待执行活动
	 */
	List pending = new Vector();

	public QueueCacheRamHandler() {

	}

	@Override
	public boolean checkAccess(String password, String password1) {
		return true;
	}

	/**
	 * 设置队列缓存相关参数。
	 *
	 * @param properties 需要设置的队列缓存相关参数
	 */
	@Override
	public void setProperties(Map properties) {
		this.properties = properties;
	}

	/**
	 * 提交全部一阶段缓冲的活动到引擎的活动队列。
	 */
	@Override
	public void write() {
		if (pending == null || pending.isEmpty())
			return;
		// Only a running engine takes the activities. Otherwise they stay at status 1 in the
		// database and are queued again when the engine starts or resumes.
		if (Engine.getInstance().getStatus() == 1) {
			Engine.getInstance().getActivityQueue().addAll(new ArrayList(pending));
		} else {
			WorkflowLog.warn("工作流引擎没有运行，两阶段提交的活动队列缓存处理器没有将活动加入队列！");
		}
		pending.clear();
	}

	@Override
	public Object queryData(List conditions) {
		return pending;
	}

	@Override
	public void deleteData(List conditions) {
		pending.clear();
	}

	@Override
	public void updateData(List conditions) {
	}

	@Override
	public void insertData(List cachedObjects) {
		for (Object obj : cachedObjects) {
			if (obj instanceof Collection) {
				// A Collection is flattened one level into pending. Any other object is added as
				// is.
				pending.addAll((Collection) obj);
			} else {
				pending.add(obj);
			}
		}
	}

	@Override
	public void clearCachedData() {
		pending.clear();
	}

}
