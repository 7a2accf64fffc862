/*
 * Accepts HTTP requests carrying one of four command parameters and relays three of them to the
 * message server over a short-lived socket connection. doGet checks the parameters in a fixed
 * order, opens a fresh MessageSender into the client field, hands it to the matching handler, then
 * closes it. Each relaying handler logs in as the adapter name plus the parameter value, routes
 * one request to the self-start server, writes the reply back as a serialized Java object, and
 * logs out. Failures inside a handler are only logged, so the caller may then receive an empty
 * body.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.MessageSender;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;

public class HttpNotifyServlet extends HttpServlet
{
	private static final long serialVersionUID = 7301545068479134556L;
	private static final String CONTENT_TYPE = "text/html; charset=GB18030";
	/**
	 * Reassigned on every relayed request and read by the handlers, so it only holds a live
	 * connection while doGet is running.
	 */
	private MessageSender client = null;
	/**
	 * Host and port come from the socket constants; nothing in this class changes them.
	 */
	private String host = Constants.defaultHost;
	private int port = Constants.defaultPort;

	public void init() throws ServletException{}

	/**
	 * Synchronized because the handlers reach the connection through the client field; without it
	 * a second request could replace the field while the first is still using it. Only the first
	 * matching parameter is served, checked in the order getMessages, readyListen, closeListen,
	 * beginTest. A request with none of them gets no body.
	 */
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException
	{
		response.setContentType(CONTENT_TYPE);

		String key = request.getParameter(NotifyConstants.getMessagesCommand);
		
		if(key != null)
		{
			client = new MessageSender(host,port);
			handleGetMessages(request,response,key);
			client.close();
			return;
		}
		
		key = request.getParameter(NotifyConstants.readyListenCommand);
		
		if(key != null)
		{
			client = new MessageSender(host,port);
			handleReadyListen(request,response,key);
			client.close();
			return;
		}

		key = request.getParameter(NotifyConstants.closeListenCommand);
		
		if(key != null)
		{
			client = new MessageSender(host,port);
			handleCloseListen(request,response,key);
			client.close();
			return;
		}
		
		key = request.getParameter(NotifyConstants.beginTestCommand);
		if(key != null)
		{
			// The test command needs no message server, so no connection is opened for it.
			handleSendTest(request,response); 
			return;
		}
	}
	
	/**
	 * POST is served exactly like GET, including the synchronized dispatch.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request,response);
	}
	
	public void destroy(){}

	private void handleSendTest(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			ServletOutputStream out = response.getOutputStream();
			out.println("sendTaskNotification...");
			DebugLog.info("Http TaskNotificationAdapter beginTest Exception:");
		}
		catch(Exception ex) {DebugLog.info("Http TaskNotificationAdapter beginTest Exception:" + ex.toString());}
	}
	
	private void handleReadyListen(HttpServletRequest request, HttpServletResponse response,Object obj)
	{
		try
		{
			//login server
			String key = (String)obj;
			SocketMessage loginMsg = new SocketMessage();
			loginMsg.setAttribute(Constants.tagCommand,Constants.cmdLogin);
			loginMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			client.send(loginMsg);
		
			//handle readyListen
			SocketMessage msg = new SocketMessage();
			msg.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
			msg.setAttribute(Constants.actCommand,Constants.actValueLogin);
			msg.setAttribute(Constants.actValueSender,key);
			msg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			msg.setAttribute(Constants.tagTargetServiceId,Constants.selfStartServerName);
			// Blocks for the server's reply; here a null reply is written as a serialized null,
			// unlike in handleGetMessages.
			Object result = client.sendAndReceive(msg);
			// The reply is written with Java serialization, so the HTTP caller must read it with
			// an ObjectInputStream rather than as text.
			ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());
			oos.writeObject(result);
			oos.flush();
			
			//logout server
			SocketMessage logoutMsg = new SocketMessage();
			logoutMsg.setAttribute(Constants.tagCommand,Constants.cmdLogout);
			logoutMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			// Logout is sent only after the reply has been flushed; if any earlier step throws,
			// the catch below skips it.
			client.send(logoutMsg);
			
			DebugLog.info("Http TaskNotificationAdapter readyListen Success!");
		}
		catch(Exception ex) {DebugLog.info("Http TaskNotificationAdapter readyListen Exception:" + ex.toString());}
	}
	
	private void handleGetMessages(HttpServletRequest request, HttpServletResponse response,Object obj)
	{
		try
		{
			String key = (String)obj;

			//login server
			SocketMessage loginMsg = new SocketMessage();
			loginMsg.setAttribute(Constants.tagCommand,Constants.cmdLogin);
			loginMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			client.send(loginMsg);
		
			//handle getMessages
			SocketMessage msg = new SocketMessage();
			msg.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
			msg.setAttribute(Constants.actCommand,Constants.actValueGetMsg);
			msg.setAttribute(Constants.actValueSender,key);
			msg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			msg.setAttribute(Constants.tagTargetServiceId,Constants.selfStartServerName);
			Object result = client.sendAndReceive(msg);

			ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());

			// A null reply is replaced by the no-task marker, so a successful call always yields a
			// non-null object and the caller can tell "nothing pending" from a body left empty by
			// a logged exception.
			if(result != null)
				oos.writeObject(result);
			else
				oos.writeObject(NotifyConstants.noTaskTag);
			
			oos.flush();
			
			//logout server
			SocketMessage logoutMsg = new SocketMessage();
			logoutMsg.setAttribute(Constants.tagCommand,Constants.cmdLogout);
			logoutMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			client.send(logoutMsg);
			
			DebugLog.info("Http TaskNotificationAdapter getMessages success!");
		}
		catch(Exception ex) { DebugLog.info("Http TaskNotificationAdapter getMessages Exception:" + ex.toString());}
	}
	
	private void handleCloseListen(HttpServletRequest request, HttpServletResponse response,Object obj)
	{			
		try
		{
			String key = (String)obj;

			//login server
			SocketMessage loginMsg = new SocketMessage();
			loginMsg.setAttribute(Constants.tagCommand,Constants.cmdLogin);
			loginMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			client.send(loginMsg);

			//handle closeListen
			SocketMessage msg = new SocketMessage();				
			msg.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
			msg.setAttribute(Constants.actValueSender,key);
			// Same login, route and logout sequence as readyListen; only the action value differs.
			msg.setAttribute(Constants.actCommand,Constants.actValueLogout);
			msg.setAttribute(Constants.tagTargetServiceId,Constants.selfStartServerName);
			msg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			Object result = client.sendAndReceive(msg);
			ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());
			oos.writeObject(result);
			oos.flush();
			
			//logout server
			SocketMessage logoutMsg = new SocketMessage();
			logoutMsg.setAttribute(Constants.tagCommand,Constants.cmdLogout);
			logoutMsg.setAttribute(Constants.tagServiceId,Constants.adapterName + key);
			client.send(logoutMsg);
			
			DebugLog.info("Http TaskNotificationAdapter closeListen success!");
		}
		catch(Exception ex){DebugLog.info("Http TaskNotificationAdapter closeListen Exception:" + ex.toString());}			
	}
}
