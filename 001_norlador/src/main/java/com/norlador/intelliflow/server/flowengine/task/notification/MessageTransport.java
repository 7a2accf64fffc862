package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;

public interface MessageTransport {
  /**
   * 向目标name发送消息message
   * @param message
   * @param name
   */
  public boolean send(SocketMessage message,String name);
  /**
   * 通道的指定name是接受者名称
   * @param name
   */
  public boolean open(String name);
  /**
   * 关闭这个通道
   */
  public boolean close();
 }
