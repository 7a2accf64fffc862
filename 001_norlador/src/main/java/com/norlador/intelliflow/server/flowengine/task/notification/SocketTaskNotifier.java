/*
 * Delivers routed messages either over a socket client connection or directly to the in-process
 * message server dispatcher, depending on which constructor is used. In socket mode the
 * constructor connects, open logs in under a key that send then stamps as the sender of every
 * message, and close logs out and closes the connection. In in-process mode open fetches the
 * default dispatcher, send hands messages to it and close shuts it down, so open must come before
 * send and close. main runs a sample session against the default host and port.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.MessageSender;
import com.norlador.intelliflow.server.flowengine.task.socket.MessageServerManager;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;

public class SocketTaskNotifier implements MessageTransport
{
	/**
	 * True only when built with a host and port; it picks the branch taken in send, open and
	 * close.
	 */
	private boolean useSocket = false;
	private MessageSender client = null;
	/**
	 * Set only by open in socket mode; until then send leaves the sender id unset.
	 */
	private String notifyKey = null;

	private MessageServerManager dispatcher = null;

	public SocketTaskNotifier()
	{
		// In-process: send and close go straight to the dispatcher that open() starts, so no
		// client socket is opened here (the server does not listen yet).
	}

	public SocketTaskNotifier(String host,int port)
	{
		useSocket = true;
		client = new MessageSender(host,port);
		client.connect();
	}

	public boolean send(SocketMessage message,String key)
	{
		// The target is written into the caller's own message, so reusing one message for several
		// keys readdresses it on each call.
		message.setAttribute(Constants.tagTargetServiceId,key);
		
		if(notifyKey != null)
			message.setAttribute(Constants.tagServiceId,notifyKey);
			
		if(useSocket)
		{
			try 
			{ 
					client.send(message); 
					DebugLog.info("*********Notify**********");
					DebugLog.info(message.toString());
					return true;
			} 
			catch(Exception ex) 
			{ 
					// Recorded so callers that inspect DebugLog afterwards can raise the failure;
					// this method itself only returns false.
					DebugLog.recordException(ex); 
					DebugLog.info("SocketTaskNotifier notify a msg Exception:" + ex.toString());
					return false; 
			}
		}
		else
		{
			return dispatcher.routeMessage(message,key);
		}
	}

	public boolean open(String key)
	{
		if(useSocket)
		{
			SocketMessage message = new SocketMessage();
			message.setAttribute(Constants.tagCommand,Constants.cmdLogin);
			
			if(key != null)
				notifyKey = key;
			else
				notifyKey = String.valueOf(System.currentTimeMillis());

			message.setAttribute(Constants.tagServiceId,notifyKey);
			client.send(message);
		}
		else
		{
			dispatcher = MessageServerManager.getDefaultInstance();
		}
		
		return true;	
	}
	
	public boolean close()
	{
		if(useSocket)
		{
			if(client != null)
			{
				SocketMessage message = new SocketMessage();
				message.setAttribute(Constants.tagCommand,Constants.cmdLogout);
				if(notifyKey != null) message.setAttribute(Constants.tagServiceId,notifyKey);
				DebugLog.info(message.toString());
				client.send(message);
				DebugLog.info("Logout!");
				client.close();
				return true;
			}
			else
				return true;
		}
		else
		{
			// Returns whatever the dispatcher obtained by open reports from shutdown.
			return dispatcher.shutdown();
		}
	}

	public static void main(String[] args) throws InterruptedException
	{
		String host = Constants.defaultHost;
		int port = Constants.defaultPort;
		SocketTaskNotifier notifier = new SocketTaskNotifier(host,port);
		
		// The first session logs in as Notifierabc and addresses three messages to one client
		// connector by class id and service id.
		notifier.open("Notifierabc");

		DebugLog.info("Begin send notifies....");
		
		SocketMessage msg1 = new SocketMessage();
		msg1.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg1.setAttribute(Constants.tagTargetServiceClassId,"ClientSocketTaskNotificationConnecter");
		// The expiry is 20000000 ms ahead, about 5.6 hours.
		msg1.setAttribute(Constants.tagMsgExpiration,new java.sql.Date(System.currentTimeMillis() + 20000000));
		msg1.setAttribute(Constants.tagMsgBody,"Hello World--AAA-你好中国");
		notifier.send(msg1,"ClientSocketTaskNotificationConnecterabc");

		Thread.sleep(500);

		SocketMessage msg2 = new SocketMessage();
		msg2.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg2.setAttribute(Constants.tagTargetServiceClassId,"ClientSocketTaskNotificationConnecter");
		msg2.setAttribute(Constants.tagMsgExpiration,new java.sql.Date(System.currentTimeMillis() + 20000000));
		msg2.setAttribute(Constants.tagMsgBody,"Hello World--BBB-你好中国");
		notifier.send(msg2,"ClientSocketTaskNotificationConnecterabc");

		Thread.sleep(500);

		SocketMessage msg3 = new SocketMessage();
		msg3.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg3.setAttribute(Constants.tagTargetServiceClassId,"ClientSocketTaskNotificationConnecter");
		msg3.setAttribute(Constants.tagMsgExpiration,new java.sql.Date(System.currentTimeMillis() + 20000000));
		msg3.setAttribute(Constants.tagMsgBody,"Hello World--CCC-你好中国");
		notifier.send(msg3,"ClientSocketTaskNotificationConnecterabc");

		Thread.sleep(500);

		DebugLog.info("Before stopnotifier");

		notifier.close();
		
		// A second connection is opened only after the first has logged out and closed.
		SocketTaskNotifier notifier2 = new SocketTaskNotifier(host,port);
		
		//Initial channel...
		notifier2.open("Notifierefg");
		
		//Send msgs
		SocketMessage msg4 = new SocketMessage();
		msg4.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		// These messages go to the self-start server with the notify action and receiver efg
		// instead of addressing a client connector directly.
		msg4.setAttribute(Constants.actCommand,Constants.actValueNotifyMsg);
		msg4.setAttribute(Constants.actValueReceiver,"efg");
		msg4.setAttribute(Constants.tagMsgBody,"Hello World--DDD-你好中国");
		notifier2.send(msg4,Constants.selfStartServerName);

		//Send msgs
		SocketMessage msg5 = new SocketMessage();
		msg5.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg5.setAttribute(Constants.actCommand,Constants.actValueNotifyMsg);
		msg5.setAttribute(Constants.actValueReceiver,"efg");
		msg5.setAttribute(Constants.tagMsgBody,"Hello World--EEE-你好中国");
		notifier2.send(msg5,Constants.selfStartServerName);

		//Send msgs
		SocketMessage msg6 = new SocketMessage();
		msg6.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg6.setAttribute(Constants.actCommand,Constants.actValueNotifyMsg);
		msg6.setAttribute(Constants.actValueReceiver,"efg");
		msg6.setAttribute(Constants.tagMsgBody,"Hello World--FFF-你好中国");
		notifier2.send(msg6,Constants.selfStartServerName);

		//Close channel
		notifier2.close();

		DebugLog.info("End send notifies");
	}
}
