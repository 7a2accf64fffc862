/*
 * Holds per-user message queues on the server, keyed by user id. login creates a fresh session and
 * discards any earlier one. saveMessage appends to the queue of a logged-in user whose session has
 * not gone idle. fetchMessages drains the queue in bulk and pollMessage drains it one at a time,
 * both refreshing the activity time. A session idle longer than
 * NotifyConstants.sessionTimeoutMinutes is removed only when a message arrives for it.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MessageManager {
   /**
    * Maps a user id string to its Session2; a missing key means the user is not logged in.
    */
   HashMap sessions = null;

   public MessageManager() {
      sessions = new HashMap();
   }
   /**
    * userid登陆，之前如果曾经登陆过而未退出，那么之前缓存的消息将被全部丢弃
    */
   public boolean login(String userid){
       Session2 mySession = new Session2();
       mySession.reset();
       mySession.setStartTime(System.currentTimeMillis());
       mySession.setLastActiveTime(System.currentTimeMillis());
       sessions.remove(userid);
       sessions.put(userid, mySession);
       return true;
   }

   public boolean logout(String userid){
       sessions.remove(userid);
       return true;
   }


   /**
    * Hands the caller the session's whole Vector and then detaches it by reset, so later messages
    * go into a new Vector. Returns null both for an unknown user and for a session with nothing
    * queued since its last reset.
    */
   public List fetchMessages(String userid){
       Object temp = sessions.get(userid);
       if(temp == null){
           DebugLog.info("MessageManager getNotifyMessages null records for userid:"+userid+"!");
           return null;
       }else{
           Session2 mySession = (Session2)temp;
           List myMessages = mySession.getMessages();
           if(myMessages!=null){
               DebugLog.info("MessageManager getNotifyMessages " + myMessages.size() +
                             " record(s) for userid:" + userid + ".");
               //fetched messages are cleared from the session
               mySession.reset();
               //update session activity time
               mySession.setLastPullTime(System.currentTimeMillis());
               mySession.setLastActiveTime(System.currentTimeMillis());
               return myMessages; 
           }else{
              DebugLog.info("MessageManager getNotifyMessages null records for userid:"+userid+"!");
              return null;
           }
       }
   }
   /**
    * Removes and returns the oldest message at index 0. Even when nothing is queued it refreshes
    * the pull and activity times, so steady polling keeps the session from timing out.
    */
   public Object pollMessage(String userid){
       Object temp = sessions.get(userid);
       if(temp == null){
           return null;
       }else{
           Session2 mySession = (Session2)temp;
           List myMessages = mySession.getMessages();
           if(myMessages!=null && myMessages.size()>0){
               Object msg = myMessages.get(0);
               myMessages.remove(0);
               mySession.setLastPullTime(System.currentTimeMillis());
               mySession.setLastActiveTime(System.currentTimeMillis());
               return msg;
           }else{
              mySession.setLastPullTime(System.currentTimeMillis());
              mySession.setLastActiveTime(System.currentTimeMillis());
              return null;
           }
       }
   }

   public void saveMessage(String userid,Object message){
      DebugLog.info("MessageManager.saveto ready!");
      Session2 mySession = (Session2)sessions.get(userid);
      if(mySession == null){
         //if no session,
         DebugLog.info("MessageManager saveto : userid:" + userid +
                       " not login! so loss his messages");
         return;
      }else if( mySession.getLastActiveTime() + NotifyConstants.sessionTimeoutMinutes * 60 * 1000
                < System.currentTimeMillis()){
         //if overtime
         mySession.reset();
         sessions.remove(userid);
         DebugLog.info("MessageManager.saveto get a > Session time userid and remove All");
         return;
      }else{
         //if everything is ok
         DebugLog.info("MessageManager.saveto save a message for userid:"+userid+"!");
         mySession.addMessage(message);
         // setCreateTime keeps only its first value after a reset, so createTime marks when the
         // oldest queued message arrived.
         mySession.setCreateTime(System.currentTimeMillis());
      }
   }

   public void touch(String userid){
       Object temp = sessions.get(userid);
       if(temp != null){
           Session2 mySession = (Session2)temp;
           mySession.setLastActiveTime(System.currentTimeMillis());
       }
       return;
   }

   /**
    * Returns 0 for a user with no session.
    */
   public long getLastActiveTime(String userid){
       Object temp = sessions.get(userid);
       if(temp == null){
           return 0;
       }else{
           Session2 mySession = (Session2)temp;
           return mySession.getLastActiveTime();
       }
   }
   /**
    * Per-user state; messages stays null until the first addMessage and again after each reset.
    */
   class Session2{
     private long startTime;
     private long lastPullTime;
     private long createTime;
     private long lastActiveTime;
     private Vector messages;
     public void setLastActiveTime(long t){
        lastActiveTime = t;
     }
     public long getLastActiveTime(){
        return lastActiveTime;
     }
     public void setLastPullTime(long t){
         lastPullTime = t;
     }
     public long getLastPullTime(){
         return lastPullTime;
     }

     public void setCreateTime(long t){
       if(createTime == 0){
          createTime = t;
       }
     }
     public void setStartTime(long t){
        startTime = t;
     }
     public long getStartTime(){
        return startTime;
     }

     public long getCreateTime(){
        return createTime;
     }

     public void addMessage(Object message){
        if(messages == null){
            messages = new Vector();
        }
        messages.add(message);
        DebugLog.info("Total elements:" + messages.size());
     }
     public List getMessages(){
       return messages;
     }
     /**
      * Drops the Vector instead of clearing it, so a list already returned by fetchMessages keeps
      * its contents.
      */
     public void reset(){
        messages = null;
        createTime = 0;
     }
   }
}
