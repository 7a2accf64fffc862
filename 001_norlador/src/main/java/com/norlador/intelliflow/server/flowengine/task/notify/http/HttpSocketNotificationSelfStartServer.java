/*
 * Serves a blocking socket loop that keeps messages per receiver in a MessageManager and hands
 * them out on request. run reads one SocketMessage at a time from the inherited input stream and
 * picks a branch by its command attribute. For get, login and logout it writes a route-message
 * reply, addressed back to the requesting service id, to the inherited output stream; notify only
 * stores. The store is shared by every branch of the single loop, and any exception ends the loop
 * and closes the socket.
 */
package com.norlador.intelliflow.server.flowengine.task.notify.http;

import com.norlador.intelliflow.server.flowengine.task.notification.MessageManager;
import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.SelfStartService;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;

import java.util.List;

public class HttpSocketNotificationSelfStartServer extends SelfStartService {
	/**
	 * Created in the constructor, so content saved by a notify is only visible to get requests
	 * handled by this same instance.
	 */
	private MessageManager messageStore = null;

	public HttpSocketNotificationSelfStartServer() {
		// Delegates with the default host and port from Constants, so both constructors create the
		// message store.
		this(Constants.defaultHost, Constants.defaultPort);
	}

	public HttpSocketNotificationSelfStartServer(String host1, int port1) {
		host=host1;
		port=port1;
		// host, port and serviceId are inherited fields; serviceId appears in every log line that
		// run writes.
		serviceId = Constants.selfStartServerName;

		/** 启动消息存储器 */
		this.messageStore = new MessageManager();
	}

	@Override
	public synchronized void run() {
		try {
			DebugLog.info("A HttpSocketNotificationSelfStartServer named:"
					+ this.serviceId + " is running...");

			// readObject blocks until a whole object arrives, and running is checked only after
			// each message is handled, so clearing it does not end a pending read.
			while (running) {
				// 阻塞
				SocketMessage msg = (SocketMessage) input.readObject();
				DebugLog.info(msg.toString());

				// A message without this attribute leaves act null, and the first equals call then
				// throws, which drops into the catch below and closes the socket.
				String act = (String) msg.getAttribute(Constants.actCommand);
				DebugLog
						.info("HttpSocketNotificationSelfStartServer ["
								+ this.serviceId + "]"
								+ " get a object, COMMAND:" + act
								+ ", Msg info(Follow...):");
				DebugLog.info(msg.toString());

				if (act.equals(Constants.actValueGetMsg)) {
					String tID = (String) msg
							.getAttribute(Constants.tagServiceId);
					String sender = (String) msg
							.getAttribute(Constants.actValueSender);

					SocketMessage newMsg = new SocketMessage();
					newMsg.setAttribute(Constants.tagCommand,
							Constants.cmdRouteMsg);
					newMsg.setAttribute(Constants.tagTargetServiceId, tID);
					List msgl = null;

					// A null result becomes the none-message marker, so the reply always carries a
					// body; a non-null list is sent as the body.
					msgl = this.messageStore.fetchMessages(sender);

					if (msgl == null) {
						newMsg.setAttribute(Constants.tagMsgBody,
								Constants.actValueNoneMsg);
					} else {
						newMsg.setAttribute(Constants.tagMsgBody, (Object) msgl);
					}

					// Flushing after each write pushes the reply out before the loop blocks on the
					// next read.
					output.writeObject(newMsg);
					output.flush();
					DebugLog
							.info("HttpSocketNotificationSelfStartServer pull a message(s) to sender:"
									+ tID);
					continue;
				}

				// Notify gets no reply: the content is filed under the receiver and the loop goes
				// straight back to reading.
				if (act.equals(Constants.actValueNotifyMsg)) {
					String receiver = (String) msg
							.getAttribute(Constants.actValueReceiver);
					Object content = msg
							.getAttribute(Constants.tagMsgBody);

					this.messageStore.saveMessage(receiver, content);
					continue;
				}

				// Login and logout record the sender in the store and answer with the same shape
				// as an empty get reply, body set to the none-message marker.
				if (act.equals(Constants.actValueLogin)) {
					String tID = (String) msg
							.getAttribute(Constants.tagServiceId);
					String sender = (String) msg
							.getAttribute(Constants.actValueSender);
					this.messageStore.login(sender);

					SocketMessage newMsg = new SocketMessage();
					newMsg.setAttribute(Constants.tagCommand,
							Constants.cmdRouteMsg);
					newMsg.setAttribute(Constants.tagTargetServiceId, tID);
					newMsg.setAttribute(Constants.tagMsgBody,
							Constants.actValueNoneMsg);

					output.writeObject(newMsg);
					output.flush();
					DebugLog
							.info("HttpSocketNotificationSelfStartServer get a login from loger:"
									+ sender);
					continue;
				}

				if (act.equals(Constants.actValueLogout)) {
					String tID = (String) msg
							.getAttribute(Constants.tagServiceId);
					String sender = (String) msg
							.getAttribute(Constants.actValueSender);

					this.messageStore.logout(sender);

					SocketMessage newMsg = new SocketMessage();
					newMsg.setAttribute(Constants.tagCommand,
							Constants.cmdRouteMsg);
					newMsg.setAttribute(Constants.tagTargetServiceId, tID);
					newMsg.setAttribute(Constants.tagMsgBody,
							Constants.actValueNoneMsg);

					output.writeObject(newMsg);
					output.flush();
					DebugLog
							.info("HttpSocketNotificationSelfStartServer get a logout from loger:"
									+ sender);
					continue;
				}

				// A command that matches no branch is only logged, and the loop keeps reading.
				DebugLog
						.info("HttpSocketNotificationSelfStartServer get unknow to do msg!"
								+ msg);
			}
		} catch (Exception e) {
			DebugLog.info("HttpSocketNotificationSelfStartServer run exception:"
					+ e.toString());
			e.printStackTrace();
			// Reached after any failure, including end of stream or a failed cast; run then
			// returns and this service stops handling messages.
			closeSocket();
		}
	}

	/**
	 * Both overrides keep the inherited behaviour unchanged.
	 */
	@Override
	public boolean connect() {
		return super.connect();
	}

	@Override
	public boolean disconnect() {
		return super.disconnect();
	}
}
