/*
 * Contract for client connectors that pass server notifications for one identity to a listener.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

public interface NotificationConnecter {
 /**
  * 必须先设置listener和identity
  */
 public void setListener(NotificationListener listener);
 
 public boolean connect();
 public boolean disconnect();
 public void setIdentity(Object identity);

}
