/*
 * Looks up a JMS Queue and opens QueueConnections through JNDI. The no-argument methods store the
 * Queue and the connection factory in static fields, so the directory is searched only until a
 * lookup succeeds. The Hashtable variants use the given environment and search again on every
 * call. Each InitialContext is closed in a finally block, even when the lookup throws.
 */
package com.norlador.intelliflow.server.flowengine.event;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 辅助类，用于获取Queue和 QueueConnectionFactory。
 */

public class EventListenerBeanUtil {

	// 私有属性
	private static Queue queue = null;
	private static QueueConnectionFactory queueConnectionFactory = null;

	// 获得Queue对象
	public static Queue getQueue() throws NamingException {
		// If the lookup throws, queue stays null, so the next call tries again.
		if (queue == null) {
			InitialContext initialcontext = new InitialContext();

			try {
				queue = (Queue) initialcontext.lookup(queueJndiName);
			} finally {
				initialcontext.close();
			}
		}

		return queue;
	}

	// 获得Queue对象，与上一个的区别是使用了特殊设置的环境
	public static Queue getQueue(Hashtable env) throws NamingException {
		InitialContext initialcontext = new InitialContext(env);

		try {
			return (Queue) initialcontext.lookup(queueJndiName);
		} finally {
			initialcontext.close();
		}
	}

	// 获得QueueConnection对象
	public static QueueConnection getQueueConnection() throws NamingException,
			JMSException {
		if (queueConnectionFactory == null) {
			InitialContext initialcontext = new InitialContext();

			try {
				queueConnectionFactory = (QueueConnectionFactory) initialcontext
						.lookup(queueConnectionFactoryJndiName);
			} finally {
				initialcontext.close();
			}
		}
		// Only the factory is cached; each call opens a new connection, which the caller must
		// close.
		return queueConnectionFactory.createQueueConnection();
	}

	// 获得QueueConnection对象，与上一个的区别是使用了特殊设置的环境
	public static QueueConnection getQueueConnection(Hashtable env)
			throws NamingException, JMSException {
		InitialContext initialcontext = new InitialContext(env);

		try {
			// This variant caches neither the factory nor anything else; each call creates a new
			// context, looks the factory up, and opens a connection.
			return ((QueueConnectionFactory) initialcontext
					.lookup(queueConnectionFactoryJndiName))
					.createQueueConnection();
		} finally {
			initialcontext.close();
		}
	}

	// 常量定义
	private static final String queueJndiName = "";
	/**
	 * The cached methods and the environment-specific ones resolve these same names.
	 */
	private static final String queueConnectionFactoryJndiName = "";
}
