/*
 * Receives notifications over a persistent socket that carries serialized SocketMessage objects.
 * connect() opens the socket and its object streams, then starts this thread. run() first sends a
 * login message naming the identity and the target service class. It then reads messages until
 * running is false or a read fails, passing the body of each route-message command to the
 * listener. disconnect() sends a logout message and closes the socket, which also ends a read that
 * run has blocked on. The identity and listener must be set before connect.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SocketNotificationConnecter 
             extends  Thread
             implements NotificationConnecter {
  
  private String host = Constants.defaultHost;
  private int    port = Constants.defaultPort;
  private Socket socket;
  private ObjectInputStream input;
  private ObjectOutputStream output;
  private boolean running = true;
  /**
   * Both the constructor and setIdentity prepend "ClientSocketTaskNotificationConnecter", so an id
   * "abc" reaches the server as "ClientSocketTaskNotificationConnecterabc".
   */
  private  String identity;
  private NotificationListener  listener = null;
  
  public SocketNotificationConnecter(){
  }
  
  public SocketNotificationConnecter(String host, int port,String indentity)
  {
    this.host = host;
    this.port = port;
    this.identity = "ClientSocketTaskNotificationConnecter"+indentity;
    
  }

  public void run(){
    SocketMessage message;
    String cmd;
    
    try{
       message = new SocketMessage();
       message.setAttribute(Constants.tagCommand,Constants.cmdLogin);
       message.setAttribute(Constants.tagServiceId,identity);
       //specify the classid on server
       message.setAttribute(Constants.tagTargetServiceClassId,"ClientSocketTaskNotificationConnecter");
       // The login goes out before the read loop, so the server learns whom the socket belongs to
       // before it routes anything here.
       output.writeObject(message);
       output.flush();
       DebugLog.info("SocketTaskNotificationConnecter writeobject(CMD_LOGIN):"+message);
     
      while(this.running){
         message = (SocketMessage)input.readObject();
         cmd = (String)message.getAttribute(Constants.tagCommand);
         DebugLog.info("SocketTaskNotificationConnecter readObject(CMD_COMMAND):"+cmd);
         // Commands other than route-message are read and ignored.
         if(cmd.equals(Constants.cmdRouteMsg)){
           deliver(message.getAttribute(Constants.tagMsgBody));
         }else{
           //do nothing
         }
       }
    }catch(Exception e){
      // Any error ends the thread for good, including the socket being closed by disconnect; the
      // socket is closed as well.
      DebugLog.info("SocketTaskNotificationConnecter run exception:"+e.toString());
      this.running = false;
      closeSocket();
    }
  }

  private void closeSocket(){
    try{
      if(socket != null){
        socket.close();
      }
    }catch(Exception ignore){
    }
  }
  
  private void deliver(Object body){
     this.listener.onNotify(body);
  }
  /**
   * 必须在connect前设好
   * @param listener
   */
  public void setListener(NotificationListener listener){
     this.listener = listener;
  }
  public boolean connect(){
    try{
      socket = new Socket(InetAddress.getByName(host),port);
      output = new ObjectOutputStream(socket.getOutputStream());
      // Flushing sends the stream header at once, and output is built before input, so neither
      // side blocks in its ObjectInputStream constructor waiting for the other's header.
      output.flush();
      input  = ObjectSerializationUtil.filteredInputStream(socket.getInputStream());
      //logon
      this.start();
      return true;
    }catch(Exception e){
      DebugLog.info("SocketTaskNotificationConnecter startListen exception:"+e.toString());
      closeSocket();
      return false;
    }
  }

  public boolean disconnect(){
    SocketMessage message;

    try{
      message = new SocketMessage();
      message.setAttribute(Constants.tagCommand,Constants.cmdLogout);
      message.setAttribute(Constants.tagServiceId,identity);
      output.writeObject(message);
      output.flush();
      DebugLog.info("SocketTaskNotificationConnecter writeobject(CMD_LOGOUT):"+message);
      // The socket is closed before running is cleared; run's pending read then fails, and its
      // catch also clears running.
      socket.close();
      this.running = false;
      return true;
    }catch(Exception e){
      DebugLog.info("SocketTaskNotificationConnecter closing exception:"+e.toString());
      this.running = false;
      closeSocket();
      return false;
    }
  }

  public void setIdentity(Object identity){
     this.identity = "ClientSocketTaskNotificationConnecter" + (String)identity;
  }
  
  /**
   * Takes the identity from args[0], logs each delivered message through NotificationLogListener,
   * and does not check what connect returns.
   */
  public static void startFromArgs(String[] args){
     SocketNotificationConnecter connecter = new SocketNotificationConnecter();
     connecter.setIdentity(args[0]);
     DebugLog.info("SocketTaskNotificationConnecter set principle:"+args[0]);
     connecter.setListener(new NotificationLogListener());
     connecter.connect();
     DebugLog.info("SocketTaskNotificationConnecter startListen!");
  }
  
}
