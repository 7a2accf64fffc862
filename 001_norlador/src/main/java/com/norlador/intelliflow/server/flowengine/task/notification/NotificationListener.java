/*
 * Callback that receives each notification body a connector delivers.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

public interface NotificationListener {
  public void onNotify(Object message);
}
