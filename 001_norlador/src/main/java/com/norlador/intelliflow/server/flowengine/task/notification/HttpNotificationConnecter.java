/*
 * Keeps a client subscribed to the notification servlet by plain HTTP polling. connect() sends the
 * ready-listen command with the identity as a query parameter and reads one serialized reply. It
 * then starts a background thread on this object, whose run() sleeps pollInterval seconds, asks
 * for pending messages and hands each element of the reply's message-body list to the listener.
 * disconnect() posts the close-listen command and clears the running flag, so the loop stops after
 * its current pass. The listener and identity must be set before connect, because the requests and
 * the polling thread both read them.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class HttpNotificationConnecter 
             implements NotificationConnecter, Runnable {
  
  private String host = NotifyConstants.host;
  private String port = NotifyConstants.port;
  private String path = NotifyConstants.path;
  /**
   * Seconds between polls; run multiplies it by 1000 for Thread.sleep, so the default 2 waits 2000
   * ms.
   */
  private int    pollInterval = 2;
  /**
   * Volatile because disconnect() writes it on the caller's thread while run() reads it on the
   * polling thread.
   */
  private volatile boolean running = true;
  private Thread thread;
  private  Object identity;
  private NotificationListener  listener = null;
  
  public HttpNotificationConnecter(){
  }
  
  public HttpNotificationConnecter(String host, 
                               String port,
                               String path){
    this.host = host;
    this.port = port;
    this.path = path;
    
  }

  public void run(){
    while(this.running){
      try{
         DebugLog.info("ClientHttpTaskNotificationConnecter is running...");
         
         // The sleep comes before each request, so the first poll happens pollInterval seconds
         // after connect.
         Thread.sleep(pollInterval*1000);
         Object response = readResponse(new URL("http://"+this.host+":"+this.port+this.path
               +"?"+NotifyConstants.getMessagesCommand+"="+(String)identity).openConnection().getInputStream());
         // A reply that is not a SocketMessage, or whose body is not a List, is skipped and the
         // loop simply polls again.
         if(response instanceof SocketMessage
               && ((SocketMessage)response).getAttribute(Constants.tagMsgBody) instanceof List){
           List messages = (List)((SocketMessage)response).getAttribute(Constants.tagMsgBody);
           for(int i=0;i<messages.size();i++)
             this.listener.onNotify(messages.get(i));
         }
      }catch(Exception e){
         // Every failure is logged and the loop keeps going, so an unreachable server gives one
         // log line per interval until running is cleared.
         DebugLog.info("Client HttpTaskNotificationConnecter run get a exception:"+e.toString());
      }
    }
  }
  
  public void setListener(NotificationListener listener){
     this.listener = listener;
  }
  
  public boolean connect(){
    URLConnection connection;
    Object response;
    String url_str = "http://"+this.host+":"+this.port+this.path;
    String args = "?"+NotifyConstants.readyListenCommand+"="+(String)identity;
    String call = url_str+args;
    
    try{
      // The polling thread is started only when the server answered and its reply could be
      // deserialized; otherwise connect returns false with no thread.
      connection = new URL(call).openConnection();
      response = readResponse(connection.getInputStream());
      
      DebugLog.info("ClientHttpTaskNotificationConnecter startListen\'s get a response:"+response.toString());
      thread = new Thread(this);
      thread.start();
      return true;
    }catch(Exception e){
      DebugLog.info("ClientHttpTaskNotificationConnecter startListen exception:"+e.toString());
      e.printStackTrace();
      return false;
    }
  }

  public boolean disconnect(){
    URLConnection connection;
    OutputStreamWriter writer;
    OutputStream out;
    BufferedOutputStream bos;
    Object response;
    String url_str = "http://" + this.host + ":" + this.port + this.path;
    // Unlike connect, the close command travels in the request body, written in GB18030, and call
    // is the bare URL without a query string.
    String args = NotifyConstants.closeListenCommand + "=" + (String)identity;
    String call = url_str;
    try{
      connection = new URL(call).openConnection();
      connection.setDoOutput(true);

      out      = connection.getOutputStream();
      bos      = new BufferedOutputStream(out);
      writer = new OutputStreamWriter(bos, "GB18030");
      writer.write(args);
      writer.flush();
      writer.close();

      response = readResponse(connection.getInputStream());
      DebugLog.info(
          "ClientHttpTaskNotificationConnecter stopListen\'s get a response:" +
          response.toString());
      // Running is cleared only after the server replied; if the post or the read fails, polling
      // goes on.
      this.running = false;
      return true;
    }catch(Exception e){
      DebugLog.info("ClientHttpTaskNotificationConnecter stopListen exception:"+e.toString());
      e.printStackTrace();
      return false;
    }
  }

  // reads the one object of a reply and closes the reply's stream, also when it can't be read
  private static Object readResponse(InputStream raw) throws Exception{
    try{
      return ObjectSerializationUtil.filteredInputStream(raw).readObject();
    }finally{
      raw.close();
    }
  }

  public void setIdentity(Object identity){
    this.identity = identity;
  }
  public void setPollInterval(int i){
     this.pollInterval = i;
  }
  
}
