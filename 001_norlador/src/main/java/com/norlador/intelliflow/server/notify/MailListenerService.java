/*
 * Runs mail-listening timer tasks on one shared java.util.Timer, driven by engine configuration.
 * startMailListener first calls loadMailConfig, which swaps in a fresh timer and reloads the
 * enabled flags, the interval and the custom adapter class name into static fields. It then
 * creates the default adapter when message nodes are enabled and the custom adapter when one is
 * configured, each through ClassCache, and schedules each to run at once and then repeat every
 * interval. stopMailListener cancels the timer.
 */
package com.norlador.intelliflow.server.notify;

import com.norlador.intelliflow.adapter.AbstractTimerAdapter;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.Timer;

/**
 * 启动邮件侦听服务。
 * 
 */
public class MailListenerService {
	// 间隔时间。
	private static int intervalMillis = 0;

	/**
	 * This is the class name read from MailChannelAdapter. It is blank or null when no custom
	 * adapter is configured.
	 */
	private static String customAdapterClass;

	private static Timer timer = new Timer();

	private static boolean mailNotifyEnabled = false;

	private static boolean needMessageNode = false;

	private static String defaultAdapterClass = "com.norlador.intelliflow.server.flowengine.task.SendMailService";

	public static void startMailListener() {
		try {
			loadMailConfig();
			// A configured interval of 0 stops startup here with an error, and this check comes
			// before the enabled flag is looked at.
			if (intervalMillis == 0) {
				WorkflowLog.error("当前邮件侦听服务的循环间隔时间为0，请在工作流引擎配置文件WorkflowEngine.properties中进行正确配置！");
				return;
			}
			if (!mailNotifyEnabled) {
				return;
			}
			if (needMessageNode) {// 启动消息结点通知的邮件侦听服务
				AbstractTimerAdapter timerTask = (AbstractTimerAdapter) ClassCache
						.getInstance().getClass(defaultAdapterClass)
						.newInstance();

				// The task first runs immediately and then repeats with a fixed delay of
				// intervalMillis. For a 5-minute setting, each run starts about 300000 ms after
				// the previous one.
				timer.schedule(timerTask, 0, intervalMillis);

				WorkflowLog.info("消息结点上的邮件侦听服务已经启动！");
			}

			if (customAdapterClass != null
					&& !customAdapterClass.trim().equals("")) {
				// The custom adapter is skipped only when it names the default class and that
				// class was already scheduled above. With message nodes off, the same class still
				// starts here as the custom adapter.
				if (customAdapterClass.trim().equals(defaultAdapterClass)
						&& needMessageNode)
					WorkflowLog
							.warn("用户自定义的邮件侦听服务适配器和默认的相同，不再重复启动！");
				else {
					AbstractTimerAdapter timerTask = (AbstractTimerAdapter) ClassCache
							.getInstance().getClass(customAdapterClass)
							.newInstance();
					timer.schedule(timerTask, 0, intervalMillis);
					WorkflowLog.info("用户自定义的邮件侦听服务已经启动！");
				}
			}

		} catch (Exception t) {
			// Any exception, including a bad interval value or a class that fails to load or cast,
			// is logged here. Tasks scheduled before the failure stay scheduled.
			WorkflowLog.error("启动邮件侦听服务出错，异常信息如下：\n"
					+ ExceptionMsgUtil.getStacktrace(t));
		}
	}

	public static void stopMailListener() {
		timer.cancel();
		// This leaves the field null, and loadMailConfig checks for null before it cancels the
		// timer.
		timer = null;
		WorkflowLog.info("邮件侦听服务已经停止！");
	}

	public static void loadMailConfig() {
		// The timer is replaced on every load; any earlier timer is cancelled first.
		if (timer != null)
			timer.cancel();
		timer = new Timer();

		String mailNotifyFlag = ConfigInfo
				.getConfigParameterValue("IsMailNotify");

		if (mailNotifyFlag != null
				&& mailNotifyFlag.trim().equalsIgnoreCase("TRUE")) {
			mailNotifyEnabled = true;
		} else {
			mailNotifyEnabled = false;
		}

		// Converts minutes to milliseconds in int arithmetic, so 5 becomes 300000 and any value
		// above 35791 overflows. A missing or non-numeric value makes parseInt throw
		// NumberFormatException, which startMailListener catches.
		intervalMillis = Integer.parseInt(ConfigInfo
				.getConfigParameterValue("MsgListenInterval")) * 60 * 1000;

		customAdapterClass = ConfigInfo
				.getConfigParameterValue("MailChannelAdapter");

		String isNeedMessageNode = ConfigInfo
				.getConfigParameterValue("IsNeedMessageNode");
		if (isNeedMessageNode != null
				&& isNeedMessageNode.trim().equalsIgnoreCase("TRUE")) {
			needMessageNode = true;
		} else {
			needMessageNode = false;
		}
	}

}
