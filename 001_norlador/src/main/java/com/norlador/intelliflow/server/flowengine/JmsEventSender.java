/*
 * Sends a WorkflowEvent as a persistent JMS ObjectMessage to a named queue. send2 opens a fresh
 * connection from a connection factory that is looked up once and cached in a static field. It
 * then starts the connection, creates a non-transacted auto-acknowledge session, resolves the
 * queue through JNDI, builds the message with createMessage, and closes the connection in finally.
 * Lookup and JMS failures are reported as WorkflowException with a numeric code.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.HashMap;
import java.util.Iterator;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>Description: 使用JMS发送工作流事件</p>
 */
public class JmsEventSender {

	/**连接工厂*/
	private static QueueConnectionFactory connectionFactory = null;

	private static QueueConnection openConnection() throws WorkflowException {
		// The factory is looked up on the first call; if the lookup fails it stays null, and the
		// next call tries again.
		if (connectionFactory == null) {
			try {
				InitialContext ctx = new InitialContext();
				// JBoss servers use the global name ConnectionFactory. Other servers try the
				// java:comp/env resource reference first and fall back to the plain
				// jms/TxJmsQueueCF name.
				if (J2EEServerUtil.getJ2EEServerType().indexOf("JBoss") != -1) {
					connectionFactory = (QueueConnectionFactory) ctx.lookup("ConnectionFactory");//JBOSS的JNDI
				}
				else {
					// The resource-ref of web.xml (the container's factory in TomEE), else the plain name
					try {
						connectionFactory = (QueueConnectionFactory)ctx.lookup("java:comp/env/jms/TxJmsQueueCF");
					}
					catch (NamingException e) {
						connectionFactory = (QueueConnectionFactory)ctx.lookup("jms/TxJmsQueueCF");//WAS的JNDI
					}
				}
			}
			catch (Exception ex) {
				throw new WorkflowException(403, ex);
			}
		}

		try {
			return connectionFactory.createQueueConnection();
		}
		catch (javax.jms.JMSException ex) {
			throw new WorkflowException(403, ex);
		}
	}

	private static void closeConnection(QueueConnection conn) throws
			WorkflowException {
		try {
			if (conn != null) {
				// Closing the connection also closes the session and sender created from it, so
				// send2 needs no separate close for them.
				conn.close();
				conn = null;
			}
		}
		catch (javax.jms.JMSException ex) {
			throw new WorkflowException(406, ex);
		}
	}

	private static Queue lookupQueue(String queueName) throws WorkflowException {
		Queue queue = null;
		try {
			InitialContext ctx = new InitialContext();
			// Names starting with jms/ are resolved under java:comp/env, so jms/events is looked
			// up as java:comp/env/jms/events; other names are used as given.
			if (queueName.startsWith("jms/")) {
				queue = (Queue)ctx.lookup("java:comp/env/" + queueName);
			}
			else {
				queue = (Queue)ctx.lookup(queueName);
			}
		}
		catch (javax.naming.NamingException ex) {
			throw new WorkflowException(404, ex);
		}
		return queue;
	}

	public static void send2(String queueName, HashMap props,
							 WorkflowEvent wfevent) throws WorkflowException {
		QueueSender sender = null;
		Queue queue = null;
		QueueConnection conn = null;
		QueueSession sess = null;

		try {
			conn = openConnection();
			conn.start();
			sess = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queue = lookupQueue(queueName);
			sender = sess.createSender(queue);
			Message msg = createMessage(sess,props,wfevent);
			sender.send(msg, DeliveryMode.PERSISTENT, Message.DEFAULT_PRIORITY,
						Message.DEFAULT_TIME_TO_LIVE);
			WorkflowLog.debug("\u4f7f\u7528JMS\u53d1\u9001\u4e8b\u4ef6\uff08"+wfevent.toString()+"\uff09\u6210\u529f\uff01");
		}
		catch (WorkflowException ex) {
			// Rethrown unchanged so that the codes set by openConnection and lookupQueue reach the
			// caller; any other exception is wrapped with code 303.
			throw ex;
		}
		catch (Exception ex) {
			throw new WorkflowException(303, ex);
		}
		finally {
			sender = null;
			queue = null;
			closeConnection(conn);
			conn = null;
		}
	}

	private static Message createMessage(Session sess, HashMap props, WorkflowEvent wfevent) throws
			JMSException, NamingException {
		String name;
		Object value;
		Destination replyTo;
		Message msg = sess.createObjectMessage(wfevent);
		// Starts from an empty property set, so only entries from props end up on the message.
		msg.clearProperties();
		if (props != null) {
			for (Iterator it = props.keySet().iterator(); it.hasNext(); ) {
				name = (String) it.next();
				value = props.get(name);
				/**JMS属性特殊考虑*/
				if (name.startsWith("JMS")) {
					if (name.equalsIgnoreCase("JMSCorrelationID")) {
						if (value instanceof byte[]) {
							msg.setJMSCorrelationIDAsBytes((byte[])value);
						}
						else {
							msg.setJMSCorrelationID(value.toString());
						}
						continue;
					}
					if (name.equalsIgnoreCase("JMSReplyTo")) {
						InitialContext ctx;
						replyTo = null;
						if (value instanceof Destination) {
							replyTo = (Destination) value;
						}
						else{
							ctx = new InitialContext();
							replyTo = (Destination)ctx.lookup(value.toString());
						}
						if (replyTo != null) {
							msg.setJMSReplyTo(replyTo);
						}
						continue;
					}
					if (name.equalsIgnoreCase("JMSType")) {
						msg.setJMSType(value.toString());
						continue;
					}
				}
				// Per JMS, setObjectProperty accepts only String and primitive wrapper values.
				msg.setObjectProperty(name, value);
			}
		}
		return msg;
	}
}
