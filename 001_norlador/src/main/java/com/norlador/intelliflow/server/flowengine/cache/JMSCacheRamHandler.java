/*
 * Buffers outgoing JMS messages during the first phase of a two-phase commit and sends them when
 * write is called. insertData adds entries to pending, and the engine's messages are sent in order
 * by write, but only while the engine is running. Each buffered entry is a HashMap with the keys
 * "queueName", "properties" and "event". deleteData and clearCachedData drop everything without
 * sending.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.ramdriver.BaseRamHandler;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.JmsEventSender;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <p>Title: 两阶段提交的JMS消息缓存数据处理器 </p>
 */

public class JMSCacheRamHandler extends BaseRamHandler {

	private static final long serialVersionUID = -692517986336152198L;

	Map properties;

	/**
	 * 缓冲的JMS消息队列
	 */
	List pending = new Vector();

	public JMSCacheRamHandler() {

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
	 * 提交全部一阶段持久化缓冲的JMS消息。
	 */
	@Override
	public void write() {
		try {
			// When the engine is not running, nothing is sent and the buffer is kept; only an
			// error is logged.
			if (Engine.getInstance().getStatus() == Constant.ENGINE_STATUS_RUNNING) {
				if (pending != null && pending.size() > 0) {
					int size = pending.size();
					// The size is read once before the loop, so entries added while sending are
					// not sent in this pass.
					for (int i = 0; i < size; i++) {
						HashMap msg = (HashMap) (pending.get(i));

						String queueName = (String) msg.get("queueName");

						HashMap props = (HashMap) msg.get("properties");

						WorkflowEvent evt = (WorkflowEvent) msg.get("event");

						/**
						 * 如果本阶段中没有发生错误，以下这些消息将在此处被发送到消息中间件
						 */
						JmsEventSender.send2(queueName, props, evt);
					}
				}
			} else {
				WorkflowLog.error("工作流引擎没有启动，两阶段提交的JMS缓存处理器无法发送消息！");
			}
		} catch (WorkflowException e) {
			// A failed send ends the loop, so later messages stay unsent, and fails the write for
			// its caller. Write never empties pending itself.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object queryData(List conditions) {
		// Returns the live buffer whatever the conditions are, so the caller sees later changes
		// and can change it.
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
				// A Collection element is unpacked one level and its items are buffered one by
				// one; any other element is buffered as it is.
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
